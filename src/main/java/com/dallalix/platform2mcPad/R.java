package com.dallalix.platform2mcPad;

/**
 * Master object for all application's resources,
 * such as layout file identifiers, string identifiers, Drawable instances, color specifications, etc.
 */
public final class R {
    public static final class attr {
        /**
         * 运行模式. 滑动菜单可运行在"左滑模式"、"右滑模式"或者"左右滑模式".
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_mode
         */
        public static final int mode = 0x7f010000;
        /**
         * 主内容视图的布局ID
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_viewAbove
         */
        public static final int viewAbove = 0x7f010001;
        /**
         * Menu视图的布局ID
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_viewBehind
         */
        public static final int viewBehind = 0x7f010002;
        /**
         * Menu打开时主内容视图留出的距离
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_behindOffset
         */
        public static final int behindOffset = 0x7f010003;
        /**
         * Menu的宽度
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_behindWidth
         */
        public static final int behindWidth = 0x7f010004;
        /**
         * Menu视图随主内容视图滑动的比例
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_behindScrollScale
         */
        public static final int behindScrollScale = 0x7f010005;
        /**
         * 主内容视图上的触摸模式
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_touchModeAbove
         */
        public static final int touchModeAbove = 0x7f010006;
        /**
         * Menu视图上的触摸模式
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_touchModeBehind
         */
        public static final int touchModeBehind = 0x7f010007;
        /**
         * 阴影的Drawable资源,当滑动Menu时,它显示在内容视图与Menu视图之间.
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_shadowDrawable
         */
        public static final int shadowDrawable = 0x7f010008;
        /**
         * 阴影宽度的维度
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_shadowWidth
         */
        public static final int shadowWidth = 0x7f010009;
        /**
         * "是否允许Sliding Menu进入渐变状态"的标识.
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_fadeEnabled
         */
        public static final int fadeEnabled = 0x7f01000a;
        /**
         * 标识渐变率的值.
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_fadeDegree
         */
        public static final int fadeDegree = 0x7f01000b;
        /**
         * 是否显示选择指示器
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_selectorEnabled
         */
        public static final int selectorEnabled = 0x7f01000c;
        /**
         * 选择指示器的Drawable
         * @attr ref com.dallalix.platform2mcPad.R.styleable#SlidingMenu_selectorDrawable
         */
        public static final int selectorDrawable = 0x7f01000d;
    }
    public static final class color {
        public static final int black=0x7f060000;//黑
        public static final int white=0x7f060001;//白
        public static final int grey=0x7f060002;//灰
        public static final int green=0x7f060003;//绿
        public static final int red=0x7f060004;//红
        public static final int blue=0x7f060005;//蓝
        public static final int orange=0x7f060006;//橙
        public static final int orangered=0x7f060007;//深橙
        public static final int gainsboro=0x7f060008;//亮灰
        public static final int login_edit_enable=0x7f060009;//输入框选中边框颜色
        public static final int login_edit_disenable=0x7f06000a;//输入框未选中边框颜色
        public static final int login_button_enable=0x7f06000b;//登录按钮选中
        public static final int login_button_disenable=0x7f06000c;//登录按钮未选中
        public static final int list_item_down=0x7f06000d;//设置页List单项点击颜色
        public static final int live_window_select=0x7f06000e;//预览窗口选中
        public static final int live_window_normal=0x7f06000f;//预览窗口未选中
        public static final int live_window_select_text=0x7f060010;//预览窗口选中文字颜色
        public static final int live_window_normal_text=0x7f060011;//预览窗口未选中文字颜色
        public static final int user_info_text=0x7f060012;//我的账户文字
        public static final int list_item_status=0x7f060013;//Item下边文字
    }
    public static final class string {
        public static final int connect_server_fail=0x7f080007;
        public static final int get_device_fail=0x7f080009;
        public static final int server_busy=0x7f080008;
        public static final int device_offline=0x7f080072;
        public static final int user_info_error=0x7f08000b;
        public static final int create_connection_error=0x7f08000c;
        public static final int device_remain_zero=0x7f08000d;
        public static final int no_device_online=0x7f08000e;
        public static final int device_list_title=0x7f08000f;
        public static final int device_list_root_button=0x7f080010;

        public static final int menu_liveview=0x7f080011;
        public static final int start_preview_num=0x7f080012;
        public static final int preview_failed=0x7f080038;
        public static final int pull_to_refresh_tap_label=0x7f080013;
        public static final int pull_to_refresh_release_label=0x7f080014;
        public static final int pull_to_refresh_refreshing_label=0x7f080015;
        public static final int device_list_start_load=0x7f080016;
        public static final int last_refresh_time=0x7f080017;
        public static final int pull_to_refresh_pull_label=0x7f080018;
        public static final int device_title_left=0x7f080019;
        public static final int device_title_right=0x7f08001a;
        public static final int live_preview_title=0x7f08001b;
        public static final int review_capture_title=0x7f08001c;
        public static final int review_record_title=0x7f08001d;
        public static final int live_resolution_high=0x7f08001e;
        public static final int live_resolution_normal=0x7f08001f;
        public static final int score_title=0x7f080020;
        public static final int score_second_title=0x7f080021;
        public static final int score_item_1=0x7f080022;
        public static final int score_item_2=0x7f080023;
        public static final int score_item_3=0x7f080024;
        public static final int your_opinion=0x7f080025;
        public static final int user_title=0x7f080026;
        public static final int goto_mark=0x7f080027;
        public static final int user_name=0x7f080028;
        public static final int user_ip=0x7f080029;
        public static final int user_log_out=0x7f08002a;
        public static final int score_value_text=0x7f08002b;
        public static final int score_confirm=0x7f08002c;
        public static final int toast_reach_max=0x7f08002d;
        public static final int toast_already_selected=0x7f08002e;
        public static final int exit_alert_title=0x7f08002f;
        public static final int exit_alert_message=0x7f080030;
        public static final int video_source_playing=0x7f080031;
        public static final int search_folder_status=0x7f080032;
        public static final int sdCard_Unmounted=0x7f080033;
        public static final int check=0x7f080034;
        public static final int check_capture=0x7f080035;
        public static final int check_record=0x7f080036;
        public static final int capture_failed=0x7f080037;
        public static final int login_failed=0x7f080039;
        public static final int update_title=0x7f08003a;
        public static final int update_message=0x7f08003b;
        public static final int get_device_failed=0x7f08003d;
        public static final int version_error=0x7f08003c;
        public static final int get_group_fail=0x7f08003e;
        public static final int heart_beat_error=0x7f08003f;
        public static final int choose_review_time=0x7f080040;
        public static final int start_review_time=0x7f080041;
        public static final int start_review=0x7f080042;
        public static final int time_pick_done_string=0x7f080043;
        public static final int start_time_string=0x7f080044;
        public static final int device_offline_while_recording=0x7f080046;
        public static final int no_device_is_selected=0x7f080045;
        public static final int search_record_fail=0x7f080047;
        public static final int operation_capture=0x7f080048;
        public static final int operation_alarm=0x7f080049;
        public static final int operation_resolution=0x7f08004a;
        public static final int operation_sound=0x7f08004b;
        public static final int operation_ptz=0x7f08004c;
        public static final int operation_record=0x7f08004d;
        public static final int operation_close=0x7f08004e;
        public static final int operation_play=0x7f08004f;
        public static final int operation_pause=0x7f080050;
        public static final int rec_platform=0x7f080052;
        public static final int rec_device=0x7f080053;
        public static final int last_search_not_finish=0x7f080054;
        public static final int search_error=0x7f080055;
        public static final int change_pwd=0x7f080056;
        public static final int old_password=0x7f080058;
        public static final int new_password1=0x7f080059;
        public static final int new_password2=0x7f08005a;
        public static final int hello_blank_fragment=0x7f080057;
        public static final int log_out=0x7f080002;
        public static final int scroe=0x7f080003;
        public static final int login=0x7f080004;
        public static final int nothing=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int domain_error=0x7f08000a;
        public static final int login_succeed=0x7f080006;
        public static final int save_password=0x7f080005;
        public static final int default_tree_name=0x7f080071;
        public static final int wrong_password=0x7f08005b;
        public static final int password_change_succ=0x7f08005f;
        public static final int password_change_fail=0x7f080060;
        public static final int password_equ=0x7f080061;
        public static final int change_password_hint=0x7f08005e;
        public static final int password_not_valid=0x7f08005d;
        public static final int not_same_new_password=0x7f08005c;
        public static final int error_61005=0x7f080062;
        public static final int error_61007=0x7f080063;
        public static final int error_61100=0x7f080064;
        public static final int error_61901=0x7f080065;
        public static final int only_online=0x7f080067;
        public static final int all=0x7f080066;
        public static final int online_first=0x7f080068;
        public static final int select_rec_src=0x7f08006d;
        public static final int select_vision=0x7f08006c;
        public static final int ad_hw_dec=0x7f08006b;
        public static final int open_soft_dec=0x7f08006a;
        public static final int settings_nav=0x7f080069;
        public static final int hint_search=0x7f080051;
        public static final int rec_src_device=0x7f08006e;
        public static final int rec_src_plat=0x7f08006f;
        public static final int get_domain_list_error=0x7f080070;
        public static final int system_version_warning=0x7f080073;
        public static final int onpause_message=0x7f080074;
    }
    public static final class anim {
        public static final int left_in=0x7f040004;
        /**
         * 淡出动画
         */
        public static final int fade_out=0x7f040002;
        /**
         * 淡入动画
         */
        public static final int fade_in=0x7f040001;
        public static final int test=0x7f04000c;
        /**
         * 创建目录动画
         */
        public static final int add_folder_button=0x7f040000;
        public static final int preview_scale_in_1=0x7f040006;
        public static final int preview_scale_in_2=0x7f040007;
        public static final int preview_scale_in_3=0x7f040008;
        public static final int preview_scale_in_4=0x7f040009;
        public static final int preview_scale_out=0x7f04000a;
        public static final int top_in=0x7f04000d;
        /**
         * 切换fragment动画
         */
        public static final int fragment_in=0x7f040003;
        public static final int login_translate=0x7f040005;
        public static final int right_in=0x7f04000b;
    }
    public static final class dimen {
        public static final int title_bar_height=0x7f070000;//标题栏
        public static final int gesture_area_height=0x7f070001;//手势区域高度
        public static final int src_num_width=0x7f070002;//资源号宽度
        public static final int src_num_height=0x7f070003;//资源号高度
    }
    public static final class drawable {
        public static final int none=0x7f020079;
        public static final int separator=0x7f02008f;//分隔线
        public static final int ptz_up=0x7f020083;
        public static final int ptz_down=0x7f02007c;
        public static final int ptz_left=0x7f02007d;
        public static final int ptz_right=0x7f020081;
        public static final int ptz_normal=0x7f02007f;
        public static final int ptz_selected=0x7f020082;
        public static final int style_ptz=0x7f0200e9;
        public static final int ptz_pressed=0x7f020080;
        public static final int tool_bar_bottom_bg=0x7f02010a;
        public static final int logo=0x7f020069;
        public static final int ic_launcher=0x7f02002e;
        public static final int logo_bg_down=0x7f02006b;
        public static final int login_edit_bg_focus=0x7f020067;//输入框选定样式
        public static final int login_edit_bg_normal=0x7f020068;//输入框默认样式
        public static final int ic_ip=0x7f02002d;
        public static final int login_bt_down=0x7f02005b;
        public static final int login_bt_normal=0x7f02005c;
        public static final int radiobutton_unchecked=0x7f020085;
        public static final int radiobutton_checked=0x7f020084;
        public static final int ic_pulltorefresh_arrow=0x7f020030;
        public static final int device_list_button=0x7f020017;
        public static final int btn_nomal_close=0x7f02000d;
        public static final int img_pulist_right_normal=0x7f02004b;
        public static final int user_line=0x7f02010e;
        public static final int user_icon_pressed=0x7f02010c;
        public static final int user_icon_normal=0x7f02010b;//用户图标
        public static final int style_user_icon=0x7f0200f9;//用户图标样式
        public static final int user_right_arrow=0x7f02010f;//右箭头
        public static final int style_user_button=0x7f0200f8;
        public static final int user_item_bg_normal=0x7f02010d;
        public static final int btn_display_mode_pressed=0x7f020008;
        public static final int btn_display_mode_normal=0x7f020007;
        public static final int btn_click_close=0x7f020004;
        public static final int liveperview_capture=0x7f020053;
        public static final int navigation_button_bg_normal=0x7f020072;
        public static final int navigation_live_pressed=0x7f020076;
        public static final int navigation_button_bg_pressed=0x7f020073;
        public static final int navigation_settings_pressed=0x7f020078;
        public static final int liveperview_delete_on=0x7f020056;
        public static final int button_font_style=0x7f020011;


        public static final int shadow_slidingmenu_left=0x7f020090;//左侧边栏阴影
        public static final int shadow_slidingmenu_right=0x7f020091;//右侧边栏阴影
        public static final int btn_search_click=0x7f02000f;
        public static final int btn_search_normal=0x7f020010;

        public static final int selected_bg=0x7f02008e;
        public static final int liveperview_delete_off=0x7f020055;

        public static final int dialog_bg=0x7f02001f;
        public static final int multi_screen_normal=0x7f02006f;

        public static final int navigation_button=0x7f020071;
        public static final int navigation_live_normal=0x7f020075;
        public static final int navigation_settings_normal=0x7f020077;
        public static final int full_screen_normal=0x7f02002a;
        public static final int full_screen_pressed=0x7f02002b;
        public static final int icon_bar_alarm_normal=0x7f020033;
        public static final int alarm_pressed=0x7f020002;
        public static final int alarm_normal=0x7f020001;
        public static final int capture_normal=0x7f020012;
        public static final int capture_pressed=0x7f020013;
        public static final int recorder_normal=0x7f020087;
        public static final int recorder_pressed=0x7f020088;
        public static final int style_soft_dec_on_button=0x7f0200f6;
        public static final int btn_click_open=0x7f020005;
        public static final int style_capture=0x7f0200d3;
        public static final int style_full_screen=0x7f0200dc;
        public static final int style_volumn_on=0x7f0200fc;
        public static final int style_resolution=0x7f0200f3;
        public static final int style_alarm=0x7f0200d2;
        public static final int style_recorder=0x7f0200f1;
        public static final int zoom_out_pressed=0x7f02011c;

        public static final int btn_nomal_open=0x7f02000e;
        public static final int icon_ptz=0x7f020048;
        public static final int liveperview_close_all=0x7f020054;
        public static final int icon_video_normal=0x7f02004a;
        public static final int icon_playback=0x7f020047;
        public static final int style_vision_select=0x7f0200fa;
        public static final int list_item_default=0x7f02004d;
        public static final int list_item_pressed=0x7f02004e;
        public static final int style_rec_src=0x7f0200ea;
        public static final int style_remove_all_vs=0x7f0200f2;
        public static final int style_volumn_off=0x7f0200fb;
        public static final int style_soft_dec_off_button=0x7f0200f5;
        public static final int style_navigation_button_bg=0x7f0200e5;
        public static final int style_navigation_live_icon=0x7f0200e6;
        public static final int style_navigation_settings_icon=0x7f0200e8;
        public static final int style_navigation_record_review=0x7f0200e7;
        public static final int style_title_back=0x7f0200f7;//返回键样式
        public static final int navigation_line=0x7f020074;
        public static final int style_folder_button_other=0x7f0200db;
        public static final int style_folder_button_first=0x7f0200da;
        public static final int style_login_button=0x7f0200df;//登陆按钮
        public static final int progressbar_color=0x7f02007a;//进度条颜色
        public static final int test_ipc=0x7f020107;
        public static final int logo_bg_all=0x7f02006a;
        public static final int fullscreen_bar_bg=0x7f02002c;
        public static final int login_bg=0x7f020059;
        public static final int login_btn_check_off_disabled_focused_holo_light=0x7f02005d;
        public static final int login_btn_check_off_disabled_holo_light=0x7f02005e;
        public static final int login_btn_check_off_focused_holo_light=0x7f02005f;
        public static final int login_btn_check_off_holo_light=0x7f020060;
        public static final int login_btn_check_off_pressed_holo_light=0x7f020061;
        public static final int login_btn_check_on_disabled_focused_holo_light=0x7f020062;
        public static final int login_btn_check_on_disabled_holo_light=0x7f020063;
        public static final int login_btn_check_on_focused_holo_light=0x7f020064;
        public static final int login_btn_check_on_holo_light=0x7f020065;
        public static final int login_btn_check_on_pressed_holo_light=0x7f020066;
        public static final int style_login_checkbox=0x7f0200e1;
        public static final int remove_all_vs_normal=0x7f020089;
        public static final int retry_normal=0x7f02008b;
        public static final int retry_pressed=0x7f02008c;
        public static final int style_confirm_pwd_button=0x7f0200d4;
        public static final int before_new_password=0x7f020003;
        public static final int after_new_password=0x7f020000;
        public static final int window_view_refresh=0x7f020116;//窗口刷新drawable
        public static final int btn_luxiangweizhi_normal=0x7f02000c;
        public static final int icon_bar_close_normal=0x7f020035;
        public static final int ic_password=0x7f02002f;//登陆密码输入框指示
        public static final int icon_bar_alarm_click=0x7f020032;
        public static final int window_add_video_source=0x7f020114;
        public static final int window_retry_video_source=0x7f020115;
        public static final int style_device_list_item=0x7f0200d6;
        public static final int style_device_list_item_transition=0x7f0200d7;
        public static final int devicelist_unselected=0x7f02001e;//视频源选择列表未选中
        public static final int devicelist_selected=0x7f02001d;//视频源选择列表选中
        public static final int src_num_1=0x7f020092;//视频源1-64号码背景
        public static final int src_num_2=0x7f02009d;
        public static final int src_num_3=0x7f0200a8;
        public static final int src_num_4=0x7f0200b3;
        public static final int src_num_5=0x7f0200be;
        public static final int src_num_6=0x7f0200c9;
        public static final int src_num_7=0x7f0200cf;
        public static final int src_num_8=0x7f0200d0;
        public static final int src_num_9=0x7f0200d1;
        public static final int src_num_10=0x7f020093;
        public static final int src_num_11=0x7f020094;
        public static final int src_num_12=0x7f020095;
        public static final int src_num_13=0x7f020096;
        public static final int src_num_14=0x7f020097;
        public static final int src_num_15=0x7f020098;
        public static final int src_num_16=0x7f020099;
        public static final int src_num_17=0x7f02009a;
        public static final int src_num_18=0x7f02009b;
        public static final int src_num_19=0x7f02009c;
        public static final int src_num_20=0x7f02009e;
        public static final int src_num_21=0x7f02009f;
        public static final int src_num_22=0x7f0200a0;
        public static final int src_num_23=0x7f0200a1;
        public static final int src_num_24=0x7f0200a2;
        public static final int src_num_25=0x7f0200a3;
        public static final int src_num_26=0x7f0200a4;
        public static final int src_num_27=0x7f0200a5;
        public static final int src_num_28=0x7f0200a6;
        public static final int src_num_29=0x7f0200a7;
        public static final int src_num_30=0x7f0200a9;
        public static final int src_num_31=0x7f0200aa;
        public static final int src_num_32=0x7f0200ab;
        public static final int src_num_33=0x7f0200ac;
        public static final int src_num_34=0x7f0200ad;
        public static final int src_num_35=0x7f0200ae;
        public static final int src_num_36=0x7f0200af;
        public static final int src_num_37=0x7f0200b0;
        public static final int src_num_38=0x7f0200b1;
        public static final int src_num_39=0x7f0200b2;
        public static final int src_num_40=0x7f0200b4;
        public static final int src_num_41=0x7f0200b5;
        public static final int src_num_42=0x7f0200b6;
        public static final int src_num_43=0x7f0200b7;
        public static final int src_num_44=0x7f0200b8;
        public static final int src_num_45=0x7f0200b9;
        public static final int src_num_46=0x7f0200ba;
        public static final int src_num_47=0x7f0200bb;
        public static final int src_num_48=0x7f0200bc;
        public static final int src_num_49=0x7f0200bd;
        public static final int src_num_50=0x7f0200bf;
        public static final int src_num_51=0x7f0200c0;
        public static final int src_num_52=0x7f0200c1;
        public static final int src_num_53=0x7f0200c2;
        public static final int src_num_54=0x7f0200c3;
        public static final int src_num_55=0x7f0200c4;
        public static final int src_num_56=0x7f0200c5;
        public static final int src_num_57=0x7f0200c6;
        public static final int src_num_58=0x7f0200c7;
        public static final int src_num_59=0x7f0200c8;
        public static final int src_num_60=0x7f0200ca;
        public static final int src_num_61=0x7f0200cb;
        public static final int src_num_62=0x7f0200cc;
        public static final int src_num_63=0x7f0200cd;
        public static final int src_num_64=0x7f0200ce;
        public static final int device_item_bg_down=0x7f020016;
        public static final int device_list_folder=0x7f020018;
        public static final int list_item=0x7f02004c;
        public static final int style_device_list_checkbox=0x7f0200d5;//视频源选择按钮
        public static final int folder_button_first=0x7f020024;
        public static final int folder_button_first_pressed=0x7f020025;
        public static final int folder_button_other=0x7f020028;
        public static final int folder_button_other_pressed=0x7f020029;
        public static final int folder_button_firstx=0x7f020027;
        public static final int folder_button_first_pressedx=0x7f020026;
        public static final int btn_dm_bg_normal=0x7f020009;
        public static final int btn_dm_bg_pressed=0x7f02000a;
        public static final int style_dm_button=0x7f0200d9;
        public static final int style_dm_bg=0x7f0200d8;
        public static final int switch_off_normal=0x7f020103;//开关
        public static final int switch_off_pressed=0x7f020104;
        public static final int switch_on_normal=0x7f020105;
        public static final int switch_on_pressed=0x7f020106;
        public static final int device_list_gun_vs=0x7f020019;
        public static final int device_list_gun_vs_online=0x7f02001a;
        public static final int device_list_sphere_vs=0x7f02001b;
        public static final int device_list_sphere_vs_online=0x7f02001c;
        public static final int change_pwd_edit_bg=0x7f020014;//修改密码输入框背景
        public static final int btn_click_select_all=0x7f020006;
        public static final int ptz_amplify=0x7f02007b;//云台放大
        public static final int ptz_narrow=0x7f02007e;//云台缩小
        public static final int remove_all_vs_pressed=0x7f02008a;

        public static final int edittext_bg_down=0x7f020020;
        public static final int edittext_bg_up=0x7f020021;

        public static final int live_second_tool_bg=0x7f020052;

        public static final int window_view_refresh_sel=0x7f020117;
        
        public static final int window_view_refresh_selector=0x7f020118;

        public static final int recorder_icon=0x7f020086;
        public static final int btn_luxiangweizhi_click=0x7f02000b;
        public static final int custom_dialog=0x7f020015;
        public static final int favorite_off=0x7f020022;
        public static final int favorite_on=0x7f020023;
        public static final int ic_usename=0x7f020031;
        public static final int icon_bar_close_click=0x7f020034;
        public static final int icon_bar_hd_click=0x7f020036;
        public static final int icon_bar_hd_normal=0x7f020037;
        public static final int icon_bar_mute_click=0x7f020038;
        public static final int icon_bar_mute_normal=0x7f020039;
        public static final int icon_bar_pause_click=0x7f02003a;
        public static final int icon_bar_pause_normal=0x7f02003b;
        public static final int icon_bar_play_click=0x7f02003c;
        public static final int icon_bar_play_normal=0x7f02003d;
        public static final int icon_bar_ptz_click=0x7f02003e;
        public static final int icon_bar_ptz_normal=0x7f02003f;
        public static final int icon_bar_rec_click=0x7f020040;
        public static final int icon_bar_rec_normal=0x7f020041;
        public static final int icon_bar_snapshot_click=0x7f020042;
        public static final int icon_bar_snapshot_normal=0x7f020043;
        public static final int icon_bar_voice_click=0x7f020044;
        public static final int icon_bar_voice_normal=0x7f020045;
        public static final int icon_login_logo=0x7f020046;
        public static final int icon_video_click=0x7f020049;
        public static final int list_item_text=0x7f02004f;
        public static final int live_indicator_current=0x7f020050;
        public static final int live_indicator_normal=0x7f020051;
        public static final int livepreview_delete_bg=0x7f020057;
        public static final int livepreview_delete_bg_h=0x7f020058;
        public static final int login_bt_disable=0x7f02005a;
        public static final int logo_factory=0x7f02006c;
        public static final int logo_name=0x7f02006d;
        public static final int multi_screen=0x7f02006e;
        public static final int multi_screen_pressed=0x7f020070;
        public static final int score_edit_bg=0x7f02008d;
        public static final int style_ip_select_button_close=0x7f0200dd;
        public static final int style_ip_select_button_open=0x7f0200de;
        public static final int style_login_button_text=0x7f0200e0;
        public static final int style_login_edit=0x7f0200e2;
        public static final int style_login_edit_text=0x7f0200e3;
        public static final int style_multi_screen=0x7f0200e4;
        public static final int style_record_review_capture=0x7f0200eb;
        public static final int style_record_review_close=0x7f0200ec;
        public static final int style_record_review_pause=0x7f0200ed;
        public static final int style_record_review_record=0x7f0200ee;
        public static final int style_record_review_start=0x7f0200ef;
        public static final int style_record_review_voice=0x7f0200f0;
        public static final int style_search_button=0x7f0200f4;
        public static final int style_zoom_in=0x7f0200fd;
        public static final int style_zoom_out=0x7f0200fe;
        public static final int surface_bg_normal=0x7f0200ff;
        public static final int surface_bg_pressed=0x7f020100;
        public static final int surface_icon_normal=0x7f020101;
        public static final int surface_icon_pressed=0x7f020102;
        public static final int title_back_normal=0x7f020108;
        public static final int title_back_pressed=0x7f020109;
        public static final int volumn_off_normal=0x7f020110;
        public static final int volumn_off_pressed=0x7f020111;
        public static final int volumn_on_normal=0x7f020112;
        public static final int volumn_on_pressed=0x7f020113;
        public static final int zoom_in_normal=0x7f020119;
        public static final int zoom_in_pressed=0x7f02011a;
        public static final int zoom_out_normal=0x7f02011b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppBaseTheme_NoActionBar_Fullscreen=0x7f090001;
        public static final int AppBaseTheme_NoActionBar=0x7f090002;
        public static final int AppTheme=0x7f090003;
        public static final int AppTheme_NoActionBar_Fullscreen=0x7f090004;
        public static final int AppTheme_NoActionBar=0x7f090005;
        public static final int AlertDialogCustom=0x7f090006;
        public static final int CustomDialogStyle=0x7f090007;
        public static final int VisionListText=0x7f090008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030001;
        public static final int activity_score=0x7f030002;
        public static final int fragment_livepreview=0x7f03000a;
        public static final int activity_logo=0x7f030000;
        public static final int fragment_navigation=0x7f03000c;
        public static final int fragment_devicelist=0x7f030008;
        public static final int titlebar=0x7f030019;
        public static final int fragment_settings=0x7f03000e;
        public static final int indicator_item=0x7f030010;
        public static final int fragment_select_listview=0x7f03000d;
        public static final int option_item=0x7f030012;
        public static final int fragment_login=0x7f03000b;
        public static final int devicelist_item=0x7f030005;
        public static final int fragment_vision_select=0x7f03000f;
        public static final int time_line_view=0x7f030018;
        public static final int fragment_change_password=0x7f030007;
        public static final int activity_user=0x7f030003;
        public static final int folder_button=0x7f030006;
        public static final int vision_item=0x7f03001a;
        public static final int recsrc_item=0x7f030014;
        public static final int fragment_devicelistbg=0x7f030009;
        public static final int custom_dialog=0x7f030004;
        public static final int ip_dropdown_content=0x7f030011;
        public static final int pull_to_refresh_header=0x7f030013;
        public static final int slidingmenu_left_nav=0x7f030015;
        public static final int slidingmenu_right_nav=0x7f030016;
        public static final int slidingmenumain=0x7f030017;
        public static final int window_module=0x7f03001b;
    }
    public static final class id {
        public static final int container=0x7f05000c;//Fragment容器
        public static final int button_list=0x7f05005b;
        public static final int preview_toolbar_landscape=0x7f050059;
        public static final int scroll_view=0x7f050037;
        public static final int scroll_view_landscape=0x7f05005a;
        public static final int ptz_image=0x7f050066;//云台icon
        public static final int volumn=0x7f050064;//声音图标
        public static final int resolution_image=0x7f050062;//画质图标
        public static final int resolution_text=0x7f050063;//画质文字
        public static final int capture=0x7f05005f;//直播、回放界面屏幕抓拍
        public static final int recorder=0x7f050068;
        public static final int record_start_pause_button=0x7f05006d;//回放界面暂停、接着播放
        public static final int record_start_pause_text=0x7f05006e;
        public static final int record_review_voice=0x7f05006f;
        public static final int record_review_record=0x7f050070;
        public static final int record_review_close=0x7f05006b;
        public static final int divisionLine=0x7f050033;
        public static final int drag_delete_bar=0x7f050056;//点击删除条目时delete背景条
        public static final int fullscreen=0x7f050003;//全屏按钮
        public static final int checkbox=0x7f050021;
        public static final int btn_login=0x7f05007b;//登录按钮
        public static final int rl_login=0x7f050074;//登录信息输入框背景
        public static final int change_pwd_btn=0x7f050083;//点击按钮后更改密码
        public static final int log_out=0x7f05001a;//登出
        public static final int user_icon=0x7f050082;//账户管理
        public static final int progressBar_login=0x7f05007c;//等待登录
        public static final int review_record=0x7f05007f;
        public static final int listview=0x7f050086;
        public static final int hardwaredec=0x7f050087;
        public static final int init_progressbar=0x7f050085;
        public static final int vision_setting=0x7f050088;
        public static final int current_vision=0x7f050089;
        public static final int indicator_image=0x7f05008b;
        public static final int vision_list=0x7f05008a;
        public static final int list=0x7f05008c;
        public static final int item_text=0x7f05008d;
        public static final int pull_to_refresh_header=0x7f05008e;//下拉刷新界面
        public static final int pull_to_refresh_progress=0x7f05008f;
        public static final int pull_to_refresh_image=0x7f050090;
        public static final int pull_to_refresh_text=0x7f050091;
        public static final int pull_to_refresh_updated_at=0x7f050092;
        public static final int rec_src_select=0x7f050093;
        public static final int rec_src_name=0x7f050094;
        public static final int left_slidingmenu_nav=0x7f050095;//侧滑菜单左侧
        public static final int right_slidingmenu_nav=0x7f050096;//侧滑菜单右侧
        public static final int slidingmenumain=0x7f050097;//主界面侧滑菜单
        public static final int timelineview=0x7f050098;
        public static final int timelinecontainer=0x7f05009b;
        public static final int timeline=0x7f05009c;
        public static final int live_second_tool_normal=0x7f05009e;
        public static final int live_second_tool_ptz=0x7f0500a2;
        public static final int zoom_in=0x7f0500a3;//云台放大
        public static final int zoom_out=0x7f0500a4;//云台缩小
        public static final int remove_all_vs=0x7f0500a1;
        public static final int multi_screen=0x7f0500a0;
        public static final int full_screen=0x7f05009f;//直播、回放界面全屏或最大化按钮
        public static final int live_second_tool_resolution=0x7f0500a5;
        public static final int live_resolution_normal=0x7f0500a7;//普清
        public static final int live_resolution_better=0x7f0500a6;//高清
        public static final int record_type=0x7f0500a9;//底部录像类型

        public static final int second_tool_rec_type=0x7f0500a8;//底部录像类别
        public static final int vision_name=0x7f0500aa;
        public static final int vision_select=0x7f0500ab;
        public static final int select_bg=0x7f0500ac;
        public static final int window_preview_surfaceview=0x7f0500ad;
        public static final int window_progressbar=0x7f0500ae;
        public static final int window_center=0x7f0500af;
        public static final int window_preview_bg=0x7f0500b0;
        public static final int selected_frame=0x7f0500b1;
        public static final int window_preview_text_state_info=0x7f0500b2;
        public static final int recorder_layout=0x7f0500b3;
        public static final int recorder_icon=0x7f0500b4;
        public static final int left=0x7f050000;
        public static final int right=0x7f050001;
        public static final int margin=0x7f050002;
        public static final int none=0x7f050004;
        public static final int selected_view=0x7f050005;
        public static final int factory=0x7f050006;
        public static final int logo=0x7f050007;
        public static final int activity_main=0x7f050008;
        public static final int main_framelayout=0x7f050009;
        public static final int title_bar=0x7f05000a;
        public static final int score_text=0x7f05000b;
        public static final int star_1=0x7f05000d;
        public static final int star_2=0x7f05000e;
        public static final int star_3=0x7f05000f;
        public static final int star_4=0x7f050010;
        public static final int star_5=0x7f050011;
        public static final int scroe_item_1=0x7f050012;
        public static final int scroe_item_2=0x7f050013;
        public static final int scroe_item_3=0x7f050014;
        public static final int opinion=0x7f050015;
        public static final int confirm=0x7f050016;
        public static final int goto_mark=0x7f050017;
        public static final int user_name=0x7f050018;
        public static final int ip=0x7f050019;
        public static final int custom_dialog=0x7f05001b;
        public static final int capture_preview=0x7f05001c;
        public static final int save_path=0x7f05001d;
        public static final int check_capture=0x7f05001e;
        public static final int icon=0x7f05001f;
        public static final int right_layout=0x7f050020;
        public static final int status=0x7f050022;
        public static final int search_directory=0x7f050023;
        public static final int search_name=0x7f050024;
        public static final int search_src_num=0x7f050025;
        public static final int name=0x7f050026;
        public static final int src_num=0x7f050027;
        public static final int folder_button=0x7f050028;
        public static final int title_left_button=0x7f050029;
        public static final int title=0x7f05002a;
        public static final int title_right_button=0x7f05002b;
        public static final int change_pwd_edit_box=0x7f05002c;
        public static final int old_pwd_label=0x7f05002d;
        public static final int edit_old_password=0x7f05002e;
        public static final int new_pwd1_label=0x7f05002f;
        public static final int edit_new_password1=0x7f050030;
        public static final int new_pwd2_label=0x7f050031;
        public static final int edit_new_password2=0x7f050032;
        public static final int select_record_time_bar=0x7f050034;
        public static final int record_time=0x7f050035;
        public static final int folder_container=0x7f050036;
        public static final int folder_name_list=0x7f050038;
        public static final int root=0x7f050039;
        public static final int bottom_button_group=0x7f05003a;
        public static final int devicelist_start_preview_btn=0x7f05003b;
        public static final int select_all=0x7f05003c;
        public static final int devicelist=0x7f05003d;
        public static final int pickerFrame=0x7f05003e;
        public static final int time_pick_done=0x7f05003f;
        public static final int date_and_time_picker=0x7f050040;
        public static final int date_picker=0x7f050041;
        public static final int time_picker=0x7f050042;
        public static final int mask=0x7f050043;
        public static final int display_mode_pane=0x7f050044;
        public static final int dm_all=0x7f050045;
        public static final int dm_only_online=0x7f050046;
        public static final int dm_online_first=0x7f050047;
        public static final int search_button=0x7f050048;
        public static final int display_mode=0x7f050049;
        public static final int search_edit=0x7f05004a;
        public static final int search_progressbar=0x7f05004b;
        public static final int touch_bg=0x7f05004c;
        public static final int gesture_area=0x7f05004d;
        public static final int window_group_1=0x7f05004e;
        public static final int window_1=0x7f05004f;
        public static final int window_2=0x7f050050;
        public static final int window_group_2=0x7f050051;
        public static final int window_3=0x7f050052;
        public static final int window_4=0x7f050053;
        public static final int dragViewBg=0x7f050054;
        public static final int dragView=0x7f050055;
        public static final int delete_bar_background=0x7f050057;
        public static final int delete_bar_icon=0x7f050058;
        public static final int preview_toolbar_portrait=0x7f05005c;
        public static final int live_second_tool_record=0x7f05005d;
        public static final int function_button_normal=0x7f05005e;
        public static final int alarm=0x7f050060;
        public static final int resolution=0x7f050061;
        public static final int ptz=0x7f050065;
        public static final int ptz_text=0x7f050067;
        public static final int function_button_record=0x7f050069;
        public static final int record_review_capture=0x7f05006a;
        public static final int record_review_start_pause=0x7f05006c;
        public static final int page_indicator=0x7f050071;
        public static final int hide_login=0x7f050072;
        public static final int login_logo=0x7f050073;
        public static final int edt_login_username=0x7f050075;
        public static final int edt_login_pwd=0x7f050076;
        public static final int edt_login_server=0x7f050077;
        public static final int ip_dropdown=0x7f050078;
        public static final int ll_login_more_set=0x7f050079;
        public static final int checked_save_password=0x7f05007a;
        public static final int navigation_buttons=0x7f05007d;
        public static final int navigation_live=0x7f05007e;
        public static final int navigation_settings=0x7f050080;
        public static final int buttom_layout=0x7f050081;
        public static final int log_out_txt=0x7f050084;
        public static final int currentDate=0x7f050099;
        public static final int currentTime=0x7f05009a;
        public static final int live_second_tool_bar=0x7f05009d;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;
    }
}
