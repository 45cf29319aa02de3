/*
 * Shows a five-star rating screen with three checkbox items and a free-text opinion. onCreate
 * sends clicks from the confirm button and from every child of the container view to onClick. A
 * star click goes through setScore, which records the score and repaints the first five children
 * as on or off. Confirm reads the checkboxes and the trimmed opinion, passes them with the score
 * to Constant.saveInfo, calls Constant.sendScroe, then closes the activity.
 */
package com.dallalix.platform2mcPad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;

public class ScoreActivity extends Activity implements View.OnClickListener{
    private ViewGroup mContainer;
    /**
     * Score kept when the user never taps a star; setScore overwrites it with a value from 1 to 5.
     */
    private int mScroe = 5;
    private boolean mFirstItemSelect = false;
    private boolean mSecondItemSelect = false;
    private boolean mThirdItemSelect = false;
    private String mOpinion = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        updateTitle();
        View View = findViewById(R.id.confirm);
        View.setOnClickListener(this);
        // Every child of the container gets this listener, so the stars must be its children;
        // setScore also casts its first five children to ImageView.
        mContainer = (ViewGroup) findViewById(R.id.container);
        int num = mContainer.getChildCount();
        for(int i = 0; i < num; i++){
              mContainer.getChildAt(i).setOnClickListener(this);
        }
    }
    
    @Override
    protected void onStop(){
        super.onStop();
        Constant.CheckForceQuit(this);
    }
    /**
     * The left title button acts as back through onClick, and the right one is hidden.
     */
    private void updateTitle() {
        TextView tv = (TextView) findViewById(R.id.title_left_button);
        tv.setBackgroundResource(R.drawable.style_title_back);
        tv.setOnClickListener(ScoreActivity.this);
        tv = (TextView) findViewById(R.id.title_right_button);
        tv.setVisibility(View.GONE);
        tv = (TextView) findViewById(R.id.title);
        tv.setText(R.string.score_title);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.star_1:
            setScore(1);
            break;
        case R.id.star_2:
            setScore(2);
            break;
        case R.id.star_3:
            setScore(3);
            break;
        case R.id.star_4:
            setScore(4);
            break;
        case R.id.star_5:
            setScore(5);
            break;
        case R.id.confirm:
            CheckBox cb = (CheckBox) findViewById(R.id.scroe_item_1);
            mFirstItemSelect = cb.isChecked();
            cb = (CheckBox) findViewById(R.id.scroe_item_2);
            mSecondItemSelect = cb.isChecked();
             cb = (CheckBox) findViewById(R.id.scroe_item_3);
            mThirdItemSelect = cb.isChecked();
            TextView tv = (TextView) findViewById(R.id.opinion);
            mOpinion = tv.getText().toString().trim();
            // saveInfo runs before sendScroe, which is passed only the activity. The back button
            // finishes without either call, so nothing is saved.
            Constant.saveInfo(this, mScroe, mFirstItemSelect, mSecondItemSelect, mThirdItemSelect, mOpinion);
            Constant.sendScroe(this);
            finish();
            break;
        case R.id.title_left_button:
            finish();
            break;
        }
        
    }

    private void setScore(int score){
        mScroe = score;
        ImageView iv;
        for (int i=0;i<5;i++){
            iv = (ImageView) mContainer.getChildAt(i);
            // Children whose index is below score are lit: setScore(3) turns indexes 0, 1 and 2 on
            // and 3 and 4 off.
            if(i<score)
                iv.setImageResource(R.drawable.favorite_on);
            else
                iv.setImageResource(R.drawable.favorite_off);
        }
    }

}
