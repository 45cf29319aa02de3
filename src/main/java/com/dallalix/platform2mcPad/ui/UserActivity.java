/*
 * Shows the user's name and server on a screen that has a back button, a link to the score screen
 * and a logout action. onCreate wires the clicks to onClick and sets up the title bar through
 * updateTitle. It then fills two text views from the private "iPhoenix" preferences, using values
 * held in Constant when a stored string is empty. Logging out reopens MainActivity with a
 * "log_out" flag and closes this screen.
 */
package com.dallalix.platform2mcPad.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

public class UserActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "[IPhoenix][UserActivity]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        View gotoMark = findViewById(R.id.goto_mark);
        gotoMark.setOnClickListener(this);

        View logOut = findViewById(R.id.log_out);
        logOut.setOnClickListener(this);
        
        updateTitle();
        
        // A missing key and a stored empty string give the same result: both return "" and switch
        // to the Constant value, so both views always get some text.
        SharedPreferences preference = getSharedPreferences("iPhoenix", Activity.MODE_PRIVATE);
        String userName = preference.getString("UserName", "");
        if (userName.equals("")) {
            userName = Constant.username;
        }
        String server = preference.getString("Server", "");
        if (server.equals("")) {
            server = Constant.server;
        }
        LogEx.d(LogEx.LOGUI, TAG, "onCreate() : userName = " + userName + ", server = " + server);
        TextView tvUser = (TextView) findViewById(R.id.user_name);
        tvUser.setText(userName);

        TextView tvIP = (TextView) findViewById(R.id.ip);
        tvIP.setText(server);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Runs on each stop of this screen, including when ScoreActivity covers it or when the
        // screen finishes.
        Constant.CheckForceQuit(this);
    }

    /**
     * Reuses the shared title bar. The left button becomes a back button handled in onClick, and
     * GONE hides the right button so it takes no space.
     */
    private void updateTitle() {
        TextView titleLeft = (TextView) findViewById(R.id.title_left_button);
        titleLeft.setBackgroundResource(R.drawable.style_title_back);
        titleLeft.setOnClickListener(this);

        TextView titleRight = (TextView) findViewById(R.id.title_right_button);
        titleRight.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.user_title);
    }

    /**
     * Dispatches by view ID for the title back button and the two entries registered in onCreate;
     * any other ID is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_left_button: {
                finish();
                break;
            }
            case R.id.goto_mark:
            {
                Intent intent = new Intent(this, ScoreActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.log_out:
            {
                LogEx.d(LogEx.LOGUI, TAG, "onClick() : log_out is clicked.");
                Intent intent = new Intent(this, MainActivity.class);
                // The boolean extra marks this start of MainActivity as a logout. The finish()
                // that follows removes this screen, so pressing back does not return to it.
                intent.putExtra("log_out", true);
                startActivity(intent);

                finish();
                break;
            }
            default:
                break;
        }
    }
}
