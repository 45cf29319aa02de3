/*
 * Slide-menu fragment that turns taps on its entries into messages for the hosting activity's
 * Handler. The activity must call setActivityHandler before any entry is tapped. It must also call
 * deliveryActivityInstant before the record-review entry is used, and checkPlatformVersion does
 * nothing without it. Which entries are shown and acted on depends on the SDK module type and on
 * Constant.isLogIn. The record-review entry also clears play state held in Constant and in the
 * device database.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

public class NavigationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static so other classes can reach the current menu views; reassigned each time onCreateView
     * runs.
     */
    public static TextView userIcon;
    public static TextView loginTxt;
    public static TextView changePwdText;

    private MainActivity mMainActivity;
    LivePreviewFragment mLivePreviewFragment = new LivePreviewFragment();

    private Handler mActivityHandler;

    private static final String TAG = "[IPhoenix][NavigationFragment]";

    /**
     * Every onClick branch that acts posts through this handler, so it must be set before the view
     * can be tapped.
     */
    public void setActivityHandler(Handler handler) {
        mActivityHandler = handler;
    }

    public void deliveryActivityInstant(MainActivity activity) {
        mMainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);

        View liveButton = view.findViewById(R.id.navigation_live);
        liveButton.setOnClickListener(this);

        userIcon = (TextView) view.findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);

        View reviewRecord = view.findViewById(R.id.review_record);
        reviewRecord.setOnClickListener(this);

        View settings = view.findViewById(R.id.navigation_settings);
        settings.setOnClickListener(this);

        loginTxt = (TextView) view.findViewById(R.id.log_out_txt);
        loginTxt.setOnClickListener(this);
        
        changePwdText = (TextView) view.findViewById(R.id.change_pwd_btn);
        changePwdText.setOnClickListener(this);
        // Stays hidden until checkPlatformVersion finds module type 2.
        changePwdText.setVisibility(View.GONE);  /* 默认隐藏 */
        
        SharedPreferences preference = getActivity().getSharedPreferences("iPhoenix", 0);
        // The resolved name is only logged here; a saved preference takes priority, and
        // Constant.username is used only when no name is saved.
        String userName = preference.getString("UserName", "");
        if(userName.equals(""))
        	userName = Constant.username;
        LogEx.d(LogEx.LOGUI, TAG, "onCreateView() : userName = " + userName);
 
        return view;
    }

    /**
     * Looks the views up through the activity, so it only works once this fragment's view is
     * attached. Module type 2 shows record review and change-password; any other type makes record
     * review INVISIBLE, keeping its space, and removes change-password with GONE.
     */
    public void checkPlatformVersion() {
        if (mMainActivity != null) {
            if (Constant.sSDKModualType == 2) {
                View reviewRecord = mMainActivity.findViewById(R.id.review_record);
                reviewRecord.setVisibility(View.VISIBLE);
                
                //更改密码功能与回放一致
                mMainActivity.findViewById(R.id.change_pwd_btn).setVisibility(View.VISIBLE);
            } else {
            	
                mMainActivity.findViewById(R.id.review_record).setVisibility(View.INVISIBLE);
                
                //隐藏更改密码功能
                mMainActivity.findViewById(R.id.change_pwd_btn).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.navigation_live: {
                mActivityHandler.sendEmptyMessage(Constant.MSG_UI_NAV_REAL);
                break;
            }
            case R.id.review_record: {
                // The first tap enters review mode: players stop and the play list and saved
                // device entries are cleared. While review mode is on, a tap sends only MSG_UI_CLOSE_SLIDE_MENU.
                if (!Constant.sRecordReviewOn) {
                    Constant.sRecordReviewOn = true;
                    mMainActivity.stopAllPlayer();
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_REVIEW_RECORD);
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_GET_SYSTEM_TIME_HMS);

                    DeviceDatabaseHelper.clearPlayListData(getActivity());

                    Constant.removeAllInDB(getActivity());
                    // Clears the SDK video source on every one of the MAX_VIDEO_SOURCE
                    // selected-device slots, matching the cleared play list and database entries.
                    for (int i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
                        Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);
                    }
                    break;
                } else {
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
                    break;
                }
            }
            case R.id.navigation_settings: {
                mActivityHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
                mActivityHandler.sendEmptyMessage(Constant.MSG_UI_SHOW_SETTINGS);
                break;
            }
            case R.id.user_icon:
                // The user page and password change respond only when logged in; otherwise the tap
                // is ignored and the menu stays open.
                if (Constant.isLogIn) {
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
                    startActivity(new Intent(getActivity(), UserActivity.class));
                }
                break;
            case R.id.change_pwd_btn:
                if (Constant.isLogIn) {
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_SHOW_PWD);
                }
                break;
            case R.id.log_out_txt: {
                // Logout is posted without closing the menu here; the rest is left to the
                // activity's handler.
                mActivityHandler.sendEmptyMessage(Constant.MSG_UI_LOG_OUT);
                break;
            }

            default:
                break;
        }
    }
}
