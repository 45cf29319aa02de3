/*
 * Settings page that toggles between software and hardware decoding and, for one SDK module type,
 * shows the current vision entry. The decoder flag lives in Constant.sSoftDecoder. onCreateView
 * paints the button from it, and each tap flips it, stores it in shared preferences and repaints.
 * Back and vision taps are not handled here; they are posted to the handler given by
 * setActivityHandler. A PreviewTouchListener is attached to the root view, but its gesture
 * callbacks do nothing.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.platform2mc.struct.DeviceTree;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, PreviewTouchListener.PreviewTouchListenerInterface{
    private Button mSoftDec = null;
    private static final String TAG = "[IPhoenix][SettingsFragment]";
    private Handler mActivityHandler;
    private TextView mVisionText= null;
    private View mVision = null;
	private PreviewTouchListener mPreviewTouchListener = null;
    
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume(){
        super.onResume();
        // The vision row shows only when sSDKModualType is 2, and its name comes from the
        // DeviceTree returned by Constant.GetVisionInfo. onResume runs after onCreateView, so
        // mVision and mVisionText are already set.
        if(Constant.sSDKModualType == 2){
	    	mVision.setVisibility(View.VISIBLE);
	        DeviceTree devTree = Constant.GetVisionInfo(this.getActivity());
	        mVisionText.setText(devTree.getTreeName());
        }else{
        	mVision.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_settings, container,
                false);

        updateTitle(view);
        
        mSoftDec = (Button) view.findViewById(R.id.hardwaredec);
        mSoftDec.setOnClickListener(this);
        // The "on" style marks hardware decoding, that is, sSoftDecoder false; onClick repeats
        // this same mapping after each toggle.
        if(Constant.sSoftDecoder == false)
            mSoftDec.setBackgroundResource(R.drawable.style_soft_dec_on_button);
        else
            mSoftDec.setBackgroundResource(R.drawable.style_soft_dec_off_button);
        
        mVisionText = (TextView) view.findViewById(R.id.current_vision);
        
        mVision = view.findViewById(R.id.vision_setting);
        mVision.setOnClickListener(this);
        
        // Touches on the settings root go to this listener, which reports gestures back through
        // the interface methods at the end of the class.
        mPreviewTouchListener = new PreviewTouchListener(getActivity());
		mPreviewTouchListener.setPreviewTouchListenerInterface(this);
		view.setOnTouchListener(mPreviewTouchListener);
        
        return view;
    }

    private void updateTitle(View view) {
        TextView tv = (TextView) view.findViewById(R.id.title_left_button);
        tv.setOnClickListener(this);
    }
    public void setActivityHandler(Handler handler){
        mActivityHandler = handler;
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
        case R.id.title_left_button:
            // Back and vision taps are forwarded as MSG_UI_HIDE_SETTINGS and MSG_UI_SHOW_VISION_SELECT.
            // setActivityHandler must be called before any click, or mActivityHandler is null.
            mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_SETTINGS);
            break;
        case R.id.hardwaredec:
            Constant.sSoftDecoder = !Constant.sSoftDecoder;
            // Preferences file iPhoenix, mode 0 (private), key SoftDecoder. commit writes
            // synchronously, so the value is stored before the button is repainted.
            SharedPreferences preference = this.getActivity().getSharedPreferences("iPhoenix", 0);
            SharedPreferences.Editor ed = preference.edit();
            ed.putBoolean("SoftDecoder", Constant.sSoftDecoder);
            ed.commit();
            if(Constant.sSoftDecoder == false)
                mSoftDec.setBackgroundResource(R.drawable.style_soft_dec_on_button);
            else
                mSoftDec.setBackgroundResource(R.drawable.style_soft_dec_off_button);
            break;
        case R.id.vision_setting:
            mActivityHandler.sendEmptyMessage(Constant.MSG_UI_SHOW_VISION_SELECT);
            break;
        }
        
    }
    
    @Override
    public void onStop(){
    	LogEx.d(LogEx.LOGUI, TAG, "onstop");
        super.onStop();
    }
    
    @Override
    public void onStart(){
    	LogEx.d(LogEx.LOGUI, TAG, "onstart");
    	super.onStart();
    }
    
	@Override
	public void onFlingUp() 
	{

	}
	
	@Override
	public void onFlingDown() 
	{

	}
	
	@Override
	public void onFlingLeft() 
	{

	}
	
	@Override
	public void onFlingRight() 
	{
	
	}
	
	@Override
	public boolean onSingleTapConfirmed(int order, int event) 
	{
		// Returning false reports the tap as not handled.
		return false;
	}
	
	@Override
	public void onDoubleTap(int order, int event) 
	{
	
	}
}
