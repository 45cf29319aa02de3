/*
 * Presents a login form that sends the trimmed user name, password and server to Constant.mCuSdk
 * on an AsyncTask, then reports the outcome to the hosting activity through the handler given to
 * setActivityHandler. Past logins live in two index-aligned lists, mOldServers and mDatas. They
 * are loaded from the "iPhoenix" SharedPreferences in onCreateView, shown in a drop-down popup and
 * rewritten after each successful login. A server found in that history reuses its stored platform
 * type, while an unknown one is first detected with PlatTypeDetect. While a login runs,
 * setButtonEnabled(false) locks the form, and onPostExecute unlocks it on every path.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.cusdk.LoginInfo;
import com.dallalix.platform2mcPad.cusdk.LoginResult;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements PreviewTouchListener.PreviewTouchListenerInterface,Handler.Callback
{
    /**
     * Log tag passed to LogEx for every message from this fragment.
     */
    private final String TAG = "[IPhoenix][LoginFragment]";

    /**
     * Set to the hosting activity in onCreateView; onPostExecute and saveToOldServers use it for
     * toasts and SharedPreferences.
     */
    private Context mContext;
    
    private EditText mEdtUserName;
    private EditText mEdtPassword;
    private EditText mEdtServer;
    private Button mBtnLogin;
    private ProgressBar mProgressBar;
    private ImageView mHideLogin;
    private ImageView mLoginLogo;

    /**
     * Receives MSG_UI_LOGIN_SUCCESS and MSG_UI_HIDE_LOGIN; it stays null until setActivityHandler
     * runs, so it must be set before a login finishes or the hide button is tapped.
     */
    private Handler mActivityHandler;
    
    private CheckBox mAutoLogin;
    private TextView mCheckboxText;
 
    private Button mBtIpDropdown;  //下拉列表
    /**
     * Created lazily on the first drop-down click and reused after that; it is null until then,
     * which onResume checks before dismissing it.
     */
    private PopupWindow mSelectPopupWindow = null;
    private IpDropdownAdpter mDropdownAdapter = null; //下拉列表适配器
    /**
     * Wraps this fragment's handleMessage and is passed to the adapter, so a picked row arrives
     * here as message what 1.
     */
    private Handler mDropdownHandler = null;
    /**
     * Server strings shown by the drop-down; index i always matches mOldServers index i, because
     * every add and remove in this class is done on both lists together.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    private ArrayList<DataGroup> mOldServers = new ArrayList<DataGroup>();
    private ListView mDropdownListView = null;
    private View mDropdownContent = null;
    /**
     * Upper bound of the slot index read by loadServers, so keys save_server_0 through
     * save_server_4 are scanned.
     */
    private int mMaxSavedServers = 5;
    
    private PreviewTouchListener mPreviewTouchListener = null;

    public void setActivityHandler(Handler handler)
    {
    	mActivityHandler = handler;
    }
    
    /**
     * One history entry; modualType starts at 2, the same default loadServers uses when no type is
     * stored.
     */
    class DataGroup
    {
        String name = "";
        String password = "";
        String server = "";
        int modualType = 2;
    }
    
    /**
     * 从 SharedPreferences 中加载历史登录记录
     */
    private void loadServers()
    {
        // Both lists are cleared first so a reload never appends duplicates.
        mOldServers.clear();
        mDatas.clear();
        
        SharedPreferences preference =  getActivity().getSharedPreferences("iPhoenix", 0);        
        for(int i=0;i<mMaxSavedServers;i++)
        {
            DataGroup dg = new DataGroup();
            
            String server = preference.getString("save_server_"+i, "");
            String name = preference.getString("save_name_"+i, "");
            String password = preference.getString("save_password_"+i, "");
            int modualType = preference.getInt("save_modualtype_"+i, 2);
            
            // Slots with no server are skipped, so gaps close up: if only slots 0 and 3 hold
            // servers, the lists get two entries, at index 0 and 1.
            if(null != server && 0 != server.length())
            {
                dg.server = server;
                dg.name = name;
                dg.password = password;
                dg.modualType = modualType;
                mOldServers.add(dg);
                mDatas.add(server);
            }
        }
    }
    
    /**
     * 登录成功后保存最新的登录记录
     * 
     * @param server,name,password，modualType 登录服务器地址，用户名，密码，平台类型
     * 
     */
    private void saveToOldServers(String server, String name, String password, int modualType)
    {
        int i = 0;
        
        DataGroup dg = new DataGroup();
        dg.server = server;
        dg.name = name;
        dg.password = password;
        dg.modualType = modualType;
        
        //检查服务器地址，如果一样，先移除
        for(i = 0;i<mOldServers.size();i++)
        {
            // The server match ignores case, so "Host" and "host" count as one entry; only the
            // first match is removed before the entry moves to the front.
            if(mOldServers.get(i).server.equalsIgnoreCase(server))
            {
                mOldServers.remove(i);
                mDatas.remove(i);
                break;
            }
        }
        
        // The newest login goes first. With [A,B,C,D,E], a login to C gives [C,A,B,D,E]; a login
        // to a new F gives [F,A,B,C,D,E], which the trim below cuts back to [F,A,B,C,D].
        mOldServers.add(0, dg);
        mDatas.add(0, server);
        
        //最多保存5个历史记录，如果记录数超过5个，移除最后一个
        if(mOldServers.size()>5)
        {
            mOldServers.remove(mOldServers.size()-1);
            mDatas.remove(mDatas.size()-1);
        }
        // Slots 0 to size-1 are rewritten in the new order, so the stored order matches the list
        // order that loadServers will rebuild.
        SharedPreferences preference =  mContext.getSharedPreferences("iPhoenix", 0);
        SharedPreferences.Editor ed = preference.edit();
        for(i=0;i<mOldServers.size();i++)
        {
            ed.putString("save_name_"+i, mOldServers.get(i).name);
            ed.putString("save_password_"+i, mOldServers.get(i).password);
            ed.putString("save_server_"+i, mOldServers.get(i).server);
            ed.putInt("save_modualtype_"+i, mOldServers.get(i).modualType);
        }
        // commit writes the edits before returning, so the history is on disk before the adapter
        // refresh.
        ed.commit();
        
        //加载到列表
        mDropdownAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // The activity is cached here because the AsyncTask callbacks and saveToOldServers read
        // mContext instead of calling getActivity.
        mContext = getActivity();
        
        mDropdownHandler = new Handler(this);
        // Inflated without a parent because this content is later handed to a PopupWindow, not
        // added to this fragment's layout.
        mDropdownContent = inflater.inflate(R.layout.ip_dropdown_content, null);
        mDropdownListView = (ListView) mDropdownContent.findViewById(R.id.list);
        
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        
        LogEx.v(LogEx.LOGUI, TAG, "LoginFragment onCreateView");
        
        // Gesture callbacks from this listener arrive at the on... methods below.
        mPreviewTouchListener = new PreviewTouchListener(getActivity());
        mPreviewTouchListener.setPreviewTouchListenerInterface(this);
        view.setOnTouchListener(mPreviewTouchListener);
        
        //初始化控件
        mLoginLogo = (ImageView)view.findViewById(R.id.login_logo);
        mEdtUserName = (EditText)view.findViewById(R.id.edt_login_username);
        mEdtPassword = (EditText)view.findViewById(R.id.edt_login_pwd);
        mEdtServer = (EditText)view.findViewById(R.id.edt_login_server);
        mBtnLogin = (Button)view.findViewById(R.id.btn_login);
        mBtIpDropdown = (Button)view.findViewById(R.id.ip_dropdown);
        
        //初始化下拉列表适配器
        loadServers();
        // The history must be loaded before the adapter is built from mDatas.
        mDropdownAdapter = new IpDropdownAdpter(getActivity(), mDropdownHandler, mDatas);
        mDropdownListView.setAdapter(mDropdownAdapter);
        
        mBtIpDropdown.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) {
				if(null == mSelectPopupWindow)
				{
				    // Built on the first click, when mEdtServer has been laid out and has a real
				    // width; the popup keeps that width afterwards.
				    mSelectPopupWindow = new PopupWindow(mDropdownContent, mEdtServer.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
					// A background drawable is set together with outside-touch so that touching
					// outside the popup closes it.
					mSelectPopupWindow.setOutsideTouchable(true);
					mSelectPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.style_login_edit));
					mSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							// The arrow returns to its closed look whenever the popup closes,
							// whether through a pick, an outside touch or onResume.
							mBtIpDropdown.setBackgroundResource(R.drawable.style_ip_select_button_close);
						}
					});
				}
				mBtIpDropdown.setBackgroundResource(R.drawable.style_ip_select_button_open);
				// The soft keyboard is hidden first so it does not cover the list shown below the
				// server field.
				InputMethodManager m = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				m.hideSoftInputFromWindow(v.getWindowToken(), 0);
				mSelectPopupWindow.showAsDropDown(mEdtServer, 0, 0);
			}
		});
        
        //添加登录按钮的监听
        mBtnLogin.setOnClickListener(buttonlistener);
        
        // init checkbox
        mAutoLogin = (CheckBox) view.findViewById(R.id.checked_save_password);
        mAutoLogin.setOnCheckedChangeListener(checklistener);

        // Constant.bCheckUser is consumed once: when it is set, this view hides the login button
        // and checkbox and locks the fields, then clears the flag so the next creation shows the
        // normal form.
        if(Constant.bCheckUser)
        {
            mBtnLogin.setVisibility(View.GONE);
            mAutoLogin.setVisibility(View.GONE);
            // Must run after mAutoLogin is found, because setButtonEnabled touches every input,
            // including the checkbox.
            setButtonEnabled(false);
            Constant.bCheckUser = false;
        }
        else
        {
            mBtnLogin.setVisibility(View.VISIBLE);
            mAutoLogin.setVisibility(View.VISIBLE);
            setButtonEnabled(true);
        }
        
        //初始化进度条
        mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar_login);
        
        String appName = getActivity().getString(R.string.app_name);
        
        SpannableStringBuilder style = new SpannableStringBuilder(appName);
        //设置字体颜色
        style.setSpan(new ForegroundColorSpan(Color.BLUE),0,1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //隐藏登录窗
		mHideLogin = (ImageView) view.findViewById(R.id.hide_login);
		mHideLogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Hiding the login view is left to the activity's handler.
				mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_LOGIN);
			}
		});
        
        return view;
    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    	
        // Clearing the old animation before startAnimation below makes the slide-in play again on
        // each resume.
        RelativeLayout rl_login = (RelativeLayout)getView().findViewById(R.id.rl_login);
        rl_login.clearAnimation();

    	//设置Logo
        readImage();
        
    	//读取sharepreference
        SharedPreferences preference =  getActivity().getSharedPreferences("iPhoenix", 0);

        //先读取AutoLogin的记录，如果是true,再读用户名，密码等等
        boolean autoLogin = preference.getBoolean("AutoLogin", false);
        // setChecked also fires checklistener, which writes the same AutoLogin value back.
        mAutoLogin.setChecked(autoLogin);
        
        // Fields are filled only when auto-login is on and a UserName key exists; otherwise the
        // fields keep whatever they already hold.
        if(autoLogin && preference.contains("UserName"))
        {
	        String userName = preference.getString("UserName", "");
	        String passWord = preference.getString("PassWord", "");
	        String server = preference.getString("Server", "");
            
	        mEdtUserName.setText(userName);
	        mEdtPassword.setText(passWord);
	        mEdtServer.setText(server);
        }
        
        rl_login.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.login_translate));
        
        if(null!=mSelectPopupWindow)
        {
            // A popup left open when the fragment paused is closed on return.
            mSelectPopupWindow.dismiss();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        LogEx.v(LogEx.LOGUI, TAG, "LoginFragment onViewCreated");
        
        //设置屏幕方向
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onViewCreated(view, savedInstanceState);
    }
    
    // button listener
    private View.OnClickListener buttonlistener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Only the login button uses this listener, so any other id falls through to the
                // empty default.
                case R.id.btn_login: //登录按钮
                	Login();
                    break;
                default:
                    break;
            }
        }

    };

    /*
     * LoginInfo的成员：服务器地址，用户名，密码，平台类型
     * LoginResult成员：登陆成功否，错误原因
     */
    class LoginTask extends AsyncTask<LoginInfo,Void,LoginResult>
    {
        LoginInfo mLi; //登陆信息
        
        /*
         * 后台执行，参数：登陆信息列表 ， 返回值：登陆结果
         */
        @Override
        protected LoginResult doInBackground(LoginInfo... args) 
        {
            LoginResult r = new LoginResult();
            
            LogEx.v(LogEx.LOGUI, TAG, "LoginTask.doInBackground() : args.length = "+args.length);
            
            // With no LoginInfo passed, the result carries mErrorType 1 and no SDK call is made.
            if(0 == args.length) 
            {
                r.mErrorType = 1;
                return r;
            }
            else
            {
                LoginInfo li = args[0];
                
                /**
                 * 如果在本地有保存相同地址的记录，则平台是已知的
                 * 
                 * 如果没有，则先探测平台类型
                 */
                boolean findOld = false;
                // Looks up the server in the history, ignoring case, to reuse the platform type
                // saved by an earlier successful login.
                for(int i=0;i<mOldServers.size();i++)
                {
                    if(li.mServer.equalsIgnoreCase(mOldServers.get(i).server))
                    {
                        findOld = true;                       
                        li.mModualType = mOldServers.get(i).modualType;
                        break;
                    }
                }
                
                /**
                 * 1.如果是已知平台，则使用已知平台登陆
                 * 2.如果未知平台，则先探测平台类型，再使用该平台登陆
                 */
                int [] errorCode = {0}; 
                
                // The shared current folder is reset before every attempt.
                Constant.sCurrentFolder = "";
                
                if(findOld)
                {
                    // ModualSelect runs only when the needed type differs from
                    // Constant.sSDKModualType, so repeated logins to the same platform skip the
                    // switch.
                    if(li.mModualType!=Constant.sSDKModualType)
                    {
                        Constant.sSDKModualType = li.mModualType;
                        Constant.mCuSdk.ModualSelect(Constant.sSDKModualType, 3, 1);
                    }
                }
                else
                {                  
					// errorCode is a one-element array the SDK writes into; the same array is then
					// passed to LogIn, and its final value ends up in r.errorCode.
					int pt=Constant.mCuSdk.PlatTypeDetect(li.mServer, errorCode);
					
					// A detected type of 0 ends the attempt with ER_IO_ERROR before any login
					// call.
					if(pt==0)
					{
						r.mIsSuccess = false;
						r.mErrorType = LoginResult.ER_IO_ERROR;
						
						return r;
					}
					
					if(pt!=Constant.sSDKModualType)
					{
						Constant.sSDKModualType = pt;
						Constant.mCuSdk.ModualSelect(Constant.sSDKModualType, 3, 1);
					}
                }
                
				r.mIsSuccess = Constant.mCuSdk.LogIn(li.mUserName, li.mPassWord, li.mServer, Constant.ANDROID_PAD, errorCode);
				
				LogEx.d(LogEx.LOGUI, TAG, "LoginTask.doInBackground() : r.mIsSuccess = "+r.mIsSuccess+", errorCode = "+errorCode[0]);
				
				r.errorCode = errorCode[0];
                
                return r;
            }
        }
            
        // 在UI主线程中运行
        @Override
        protected void onPostExecute(LoginResult r) 
        {
            if (null != r)
            {
            	boolean isLoginSuccess = r.mIsSuccess;
            	LogEx.d(LogEx.LOGUI, TAG, "LoginTask.onPostExecute() : r.mIsSuccess = "+r.mIsSuccess);
            	
                if (!isLoginSuccess)
                {
                    // The toasts and the progress-bar change need mContext, but the form is
                    // unlocked below either way so the user can retry.
                    if (null != mContext)
                    {
                        Toast.makeText(mContext, mContext.getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                        mProgressBar.setVisibility(View.INVISIBLE);
                        
                        // ER_IO_ERROR adds a second, shorter toast after the generic failure
                        // toast.
                        switch (r.mErrorType)
    					{
    					case LoginResult.ER_IO_ERROR:
    						Toast.makeText(mContext, mContext.getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
    						break;
    					default:
    						break;
    					}
                    }
                    
                    setButtonEnabled(true);
                }
                else
                {
                    LogEx.d(LogEx.LOGCU, TAG, "SetMainCtx()");
                    Constant.mCuSdk.SetMainCtx();
                    
                    SharedPreferences preference =  mContext.getSharedPreferences("iPhoenix", 0);

                    boolean autoLogin = preference.getBoolean("AutoLogin", false);
                    // With auto-login on, the field text is stored so onResume can refill it; with
                    // it off, the stored fields are blanked. The platform type is saved in both
                    // cases.
                    if(autoLogin)
                    {
	                    SharedPreferences.Editor ed = preference.edit();
	                    ed.putString("UserName", mEdtUserName.getText().toString());
	                    ed.putString("PassWord", mEdtPassword.getText().toString());
	                    ed.putString("Server", mEdtServer.getText().toString());
	                    ed.putInt("ModualType", Constant.sSDKModualType);
	                    ed.commit();
                    }
                    else
                    {
	                    SharedPreferences.Editor ed = preference.edit();
	                    ed.putString("UserName", "");
	                    ed.putString("PassWord", "");                   
	                    ed.putString("Server", "");
	                    ed.putInt("ModualType", Constant.sSDKModualType);
	                    ed.commit();
                    }
                    
                    // The field text is copied to the shared Constant fields and then added to the
                    // history with the platform type chosen in doInBackground.
                    Constant.username = mEdtUserName.getText().toString();
                    Constant.password = mEdtPassword.getText().toString();
                    Constant.server = mEdtServer.getText().toString();
                    saveToOldServers(Constant.server, Constant.username, Constant.password, Constant.sSDKModualType);
                    
                    Constant.isLogIn = true;
                    mProgressBar.setVisibility(View.INVISIBLE);
                    setButtonEnabled(true);
                    
                    // Success is announced first and the login view is hidden second, both through
                    // the activity's handler.
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_LOGIN_SUCCESS);
                    mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_LOGIN);
                }
            }
            else
            {
            	// A null result is handled like a failure without messages: the spinner stops and
            	// the form unlocks.
            	mProgressBar.setVisibility(View.INVISIBLE);
                setButtonEnabled(true);
            }
        }
    }
            
    private void Login()
    {
        // The form is locked before the task starts so another tap cannot launch a second login
        // until onPostExecute unlocks it.
        mProgressBar.setVisibility(View.VISIBLE); 
        setButtonEnabled(false);
    
        LoginInfo li = new LoginInfo();
        // Values are trimmed, so spaces around the server do not stop the case-insensitive history
        // match in doInBackground.
        li.mUserName = mEdtUserName.getText().toString().trim();
        li.mPassWord = mEdtPassword.getText().toString().trim();
        li.mServer = mEdtServer.getText().toString().trim();
 
        LoginTask lt=new LoginTask();
        lt.execute(li);
    }

    /**
     * setButtonEnabled(设置按钮是否能响应)
     * @param isEnabled void
     */
    public void setButtonEnabled(boolean isEnabled)
    {
        // Covers every input, including the drop-down button, so no history entry can be picked
        // while a login runs.
        mEdtUserName.setEnabled(isEnabled);
        mEdtPassword.setEnabled(isEnabled);
        mEdtServer.setEnabled(isEnabled);
        
        mBtnLogin.setEnabled(isEnabled);       
        mAutoLogin.setEnabled(isEnabled);
        mBtIpDropdown.setEnabled(isEnabled);
    }
    
    /**
     * readImage(读取图片流生成背景图片)
     *
     * void
     */
    private void readImage()
    {
    	//50%,30% 宽度取高度的比例
    	final double LOGO_RATIO = 0.5;

    	// The screen width in pixels sets the logo size below.
    	WindowManager wm = getActivity().getWindowManager();
    	Display display = wm.getDefaultDisplay();
    	int screenWidth = display.getWidth();
    	FrameLayout.LayoutParams laParamsLoginLogo = null;

    	ByteArrayInputStream inputStream = null;

    	//设置登录窗Logo
        try{
            // The logo is read as a Base64 string from the "imageLogo" preference; a decode error
            // lands in the catch below and leaves the logo unchanged.
            String  imgbase64_login_logo = getActivity().getSharedPreferences("iPhoenix", 0).getString("imageLogo", "");
            byte[] imgbyteLoginLogo = Base64.decode(imgbase64_login_logo.getBytes(), Base64.DEFAULT);
            inputStream = new ByteArrayInputStream(imgbyteLoginLogo);

            // The logo and its layout change only when bytes were decoded; otherwise the layout's
            // own image and size stay.
            if(imgbyteLoginLogo.length>0){
            	mLoginLogo.setImageDrawable(Drawable.createFromStream(inputStream, "imageLogo"));
            	laParamsLoginLogo = (FrameLayout.LayoutParams) mLoginLogo.getLayoutParams();
            	// The width is half the screen and the height is 30% of that width: on a
            	// 1280-pixel screen the logo becomes 640 by 192.
            	laParamsLoginLogo.width  = (int) (screenWidth * LOGO_RATIO);
            	laParamsLoginLogo.height = (int) (laParamsLoginLogo.width * 0.3);
            	mLoginLogo.setLayoutParams(laParamsLoginLogo);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	// The stream is closed in finally, whether or not decoding succeeded.
        	if(inputStream != null) {
        		try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
    }

    /**
     * Gestures from mPreviewTouchListener are received here and in the fling methods below, but
     * nothing is done with them.
     */
    @Override
    public void onDoubleTap(int x, int y)
    {
    	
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

    private CompoundButton.OnCheckedChangeListener checklistener = new CompoundButton.OnCheckedChangeListener() 
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Each toggle is saved at once, so onResume and onPostExecute always read the latest
			// choice.
			SharedPreferences preference =  getActivity().getSharedPreferences("iPhoenix", 0);
			SharedPreferences.Editor ed = preference.edit();
			
			ed.putBoolean("AutoLogin", isChecked);
			
			ed.commit();
		}
	};

    @Override
    public boolean onSingleTapConfirmed(int x, int y) 
    {
    	LogEx.d(LogEx.LOGUI, TAG, "Enter onSingleTapConfirmed()");
    	// Returns false, so the tap is reported as not consumed.
    	return false;
    }
    
    /**
     * handleMessage(处理下拉列表的消息)
     * @param msg
     *            1:选中列表项，data中带 selIndex
     * @return boolean
     */
    @Override
    public boolean handleMessage(Message msg) 
    {
        Bundle data = msg.getData();
        int selIndex;
        
        switch(msg.what)
        {
        //选中列表项
        case 1:
            // selIndex indexes mOldServers directly, which relies on that list staying aligned
            // with mDatas, the list the adapter shows.
            selIndex = data.getInt("selIndex");
            
            //设置地址、用户名与密码
            mEdtServer.setText(mOldServers.get(selIndex).server);
            mEdtUserName.setText(mOldServers.get(selIndex).name);
            String passwordstr = mOldServers.get(selIndex).password;
            mEdtPassword.setText(passwordstr);
            // The list appears only inside the popup, so the popup exists when a pick arrives; it
            // is closed once the fields are filled.
            mSelectPopupWindow.dismiss();
            break;
            
        default:
            break;
        }

        // Returns false for every message.
        return false;
    }
}
