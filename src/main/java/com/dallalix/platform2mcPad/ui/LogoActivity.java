/*
 * Splash screen that shows two optional images read from shared preferences and, after a fixed
 * delay, opens MainActivity with a start mode. onCreate loads the images, reads the decoder and
 * auto-login preferences, and posts a delayed MSG_ENTER to mHandler. When auto-login is on and a
 * user name is saved, it also runs LoginTask in the background. LoginTask's onPostExecute records
 * the outcome in mLoginStatus, and the handler re-posts MSG_ENTER every 500 ms until that outcome
 * appears, then picks the start mode. Pressing Back removes the pending MSG_ENTER, so no
 * navigation happens after the activity closes.
 */
package com.dallalix.platform2mcPad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dallalix.platform2mc.ntv.IPhoenixSDK;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.cusdk.LoginInfo;
import com.dallalix.platform2mcPad.cusdk.LoginResult;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class LogoActivity extends Activity{
    private final int MSG_ENTER = 0;
    private final int DELAY_TIME = 2000;//2秒后跳转到首页

    private Context mContext;
    /**
     * Copied from preferences in onCreate and pushed into Constant only when the background login
     * succeeds; being static, they outlive this activity instance.
     */
    private static String username = "";
    private static String password = "";
    private static String server = "";
    private static ImageView mFactory;
    private static ImageView mLogo;
    
    private String TAG = "[IPhoenix][LogoActivity]";
    
    /**
     * True only on the auto-login path; it tells the handler to wait for LoginTask's result
     * instead of going straight to the login screen.
     */
    private boolean mWaitForLogin = false;
    /**
     * -1 means no result yet, 0 a successful login, and 1 a failed or null result; it is reset to
     * -1 after each navigation.
     */
    private int mLoginStatus = -1;
    
    /**
     * 创建 Handler 对象，用来处理消息
     */
    public Handler mHandler = new Handler() {
        // Runs on the main thread, the same thread as onPostExecute, so it sees the status that
        // task wrote. Example: if the login finishes 3.2 s after onCreate, the MSG_ENTER at 2.0 s
        // sees -1 and reposts at 2.5 s, then at 3.0 s; the message at 3.5 s finds status 0 and
        // opens MainActivity.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_ENTER:
                if (mWaitForLogin)
                {
                    if (mLoginStatus == 0) {
                        Intent i = new Intent(LogoActivity.this, MainActivity.class);
                        // The live preview start mode is sent only after a successful auto-login.
                        // Every other path sends the login start mode.
                        i.putExtra("StartMode", Constant.MAINACTIVITY_START_MODE_LIVE_PREVIEW);
                        startActivity(i);
                        finish();
                        
                        mLoginStatus = -1;
                    }
                    else if (mLoginStatus == 1) {
                        Intent i = new Intent(LogoActivity.this, MainActivity.class);
                        i.putExtra("StartMode", Constant.MAINACTIVITY_START_MODE_LOGIN);
                        startActivity(i);
                        finish();
                        
                        mLoginStatus = -1;
                    }
                    else {
                        // Login still pending: poll again in 500 ms, repeating until onPostExecute
                        // sets a status or Back removes the message.
                        mHandler.sendEmptyMessageDelayed(MSG_ENTER, 500);
                    }
                }
                else {
                    // Without auto-login, the delay alone decides when the login screen opens.
                    LogEx.v(LogEx.LOGUI, TAG, "MSG_ENTER");
                    Intent i = new Intent(LogoActivity.this, MainActivity.class);
                    i.putExtra("StartMode", Constant.MAINACTIVITY_START_MODE_LOGIN);
                    startActivity(i);
                    finish();
                    
                    mLoginStatus = -1;
                }
                break;

            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_logo);
        
        mFactory = (ImageView)findViewById(R.id.factory);
        mLogo = (ImageView)findViewById(R.id.logo);
        
        readImage();
        
        // Mode 0 is the private mode, and this is the same file readImage reads; SoftDecoder
        // defaults to true and AutoLogin to false when they were never saved.
        SharedPreferences preference = getSharedPreferences("iPhoenix",0);
        Constant.sSoftDecoder = preference.getBoolean("SoftDecoder", true);
        boolean autoLogin = preference.getBoolean("AutoLogin", false);
        LogEx.d(LogEx.LOGUI, TAG, "onCreate() : autoLogin = " + autoLogin);
        // Auto-login needs both the flag and a saved user name; the password and server fall back
        // to empty strings and the module type to 2 if absent.
        if (autoLogin && preference.contains("UserName"))
        {
            LogEx.d(LogEx.LOGUI, TAG, "AutoLogIn");
            LoginInfo li = new LoginInfo();
            li.mUserName = preference.getString("UserName", "");
            li.mPassWord = preference.getString("PassWord", "");
            li.mServer = preference.getString("Server", "");
            li.mModualType = preference.getInt("ModualType", 2);
            username = li.mUserName;
            password = li.mPassWord;
            server = li.mServer;
            // Set before posting MSG_ENTER so the first delivery already takes the waiting branch;
            // navigation happens only when MSG_ENTER is handled, so the splash lasts at least
            // DELAY_TIME on both paths.
            mWaitForLogin = true;
            mHandler.sendEmptyMessageDelayed(MSG_ENTER, DELAY_TIME);
            LoginTask lt = new LoginTask();
            lt.execute(li);
        }
        else {
            // 延迟 2 秒后，跳转到首页面
            mWaitForLogin = false;
            mHandler.sendEmptyMessageDelayed(MSG_ENTER, DELAY_TIME);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Constant.CheckForceQuit(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            LogEx.v(LogEx.LOGUI, TAG, "KEYCODE_BACK");
            // Removing the pending MSG_ENTER keeps the handler from starting MainActivity after
            // finish; a running LoginTask is not cancelled and may still set mLoginStatus and show
            // toasts.
            mHandler.removeMessages(MSG_ENTER);
            finish(); // 点击返回时直接关闭当前页面
            break;

        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    
    /**
     * Decodes two Base64 images from preferences and sizes them from the screen width. Example for
     * a 1280-pixel-wide screen: the company image becomes 160 x 26 (1280/8, then 160/6 with
     * integer division) and the logo 512 x 102 (1280*0.4, then 512*0.2 truncated). A stored value
     * with no bytes leaves that view as the layout defines it, and any exception stops the method,
     * keeping what was already applied.
     */
    private void readImage() {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        
        ByteArrayInputStream inputStream = null;
        try {
            SharedPreferences factory = getSharedPreferences("iPhoenix", 0);
            String imgbase64_factory = factory.getString("imageCompany", "");
            byte[] imgbyteFactory = Base64.decode(imgbase64_factory.getBytes(), Base64.DEFAULT);
            inputStream = new ByteArrayInputStream(imgbyteFactory);
            if (imgbyteFactory.length > 0) {
                mFactory.setImageDrawable(Drawable.createFromStream(inputStream, "imageCompany"));
                // The cast requires each image view's parent in activity_logo to be a
                // LinearLayout.
                LinearLayout.LayoutParams laParamsFactory = (LinearLayout.LayoutParams) mFactory.getLayoutParams();
                laParamsFactory.width = screenWidth / 8; 
                laParamsFactory.height = laParamsFactory.width / 6;
                mFactory.setLayoutParams(laParamsFactory);
            }
            String imgbase64_logo = factory.getString("imageName", "");
            byte[] imgbyteLogo = Base64.decode(imgbase64_logo.getBytes(), Base64.DEFAULT);
            inputStream = new ByteArrayInputStream(imgbyteLogo);
            if (imgbyteLogo.length > 0) {
                mLogo.setImageDrawable(Drawable.createFromStream(inputStream, "imageName"));
                LinearLayout.LayoutParams laParamsLogo = (LinearLayout.LayoutParams) mLogo.getLayoutParams();
                laParamsLogo.width = (int)(screenWidth * 0.4); 
                laParamsLogo.height = (int)(laParamsLogo.width * 0.2);
                mLogo.setLayoutParams(laParamsLogo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    } 
            
    /**
     * Performs the SDK login off the main thread and passes a LoginResult to onPostExecute, which
     * only records mLoginStatus and shows toasts; the handler does the navigation.
     */
    class LoginTask extends AsyncTask<LoginInfo, Void, LoginResult> {
        IPhoenixSDK mCuSdk;
        LoginInfo mLi;
        @Override
        protected LoginResult doInBackground(LoginInfo... args) {
            LoginResult r = new LoginResult();
            // No LoginInfo was given, so the result stays unsuccessful with error type 1.
            if (args.length == 0) {
                r.mErrorType = 1;
            } else {
                LoginInfo li = args[0];
                // One-element array used as an out-parameter that LogIn fills with the SDK error
                // code.
                int []errorCode = new int[] { 0 };
                Constant.sCurrentFolder = "";
                // ModualSelect runs only when the saved module type differs from the one currently
                // set, so repeated logins with the same type skip it.
                if (li.mModualType != Constant.sSDKModualType) {
                    Constant.sSDKModualType = li.mModualType;
                    LogEx.d(LogEx.LOGCU, TAG,
                            "ModualSelect(): ModualType = "
                                    + li.mModualType);
                    Constant.mCuSdk.ModualSelect(Constant.sSDKModualType, 3, 1);
                }
                LogEx.d(LogEx.LOGUI, TAG,
                        "LogIn(): UserName = " + li.mUserName
                                + ", PassWord = ******"
                                + ", Server = " + li.mServer + ", Type = "
                                + Constant.ANDROID_PAD);
                r.mIsSuccess = Constant.mCuSdk.LogIn(li.mUserName,
                        li.mPassWord, li.mServer, Constant.ANDROID_PAD,
                        errorCode);
                r.errorCode = errorCode[0];
                // The static fields, not li, are published to Constant; both were filled from the
                // same preferences in onCreate.
                if (r.mIsSuccess) {
                    Constant.username = username;
                    Constant.password = password;
                    Constant.server = server;
                }
            }
            return r;
        }
        
        @Override
        protected void onPostExecute(LoginResult r) {
            if (r != null) {
                if (!r.mIsSuccess) {
                    Toast toast = Toast.makeText(mContext,
                            mContext.getString(R.string.login_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                    // A failed login always shows the generic toast. Only ER_IO_ERROR adds the
                    // connect-failure toast.
                    switch (r.mErrorType) {
                    case LoginResult.ER_IO_ERROR:
                        Toast.makeText(LogoActivity.this,
                                getString(R.string.connect_server_fail),
                                Toast.LENGTH_SHORT)
                                .show();
                        break;
                    default:
                        break;
                    }
                    mLoginStatus = 1;
                } else {
                    Constant.isLogIn = true;
                    mLoginStatus = 0;
                }
            } else {
                mLoginStatus = 1;
                LogEx.e(LogEx.LOGCU, TAG, "unknow error!");
            }
        }
    }
}
