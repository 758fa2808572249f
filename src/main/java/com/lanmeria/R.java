package com.lanmeria;

public final class R {
    public static final class anim {
        public static int fade_in=0x7f040000;
        public static int slide_in_from_bottom=0x7f040001;
        public static int slide_in_from_top=0x7f040002;
        public static int slide_in_left=0x7f040003;
        public static int slide_out_to_bottom=0x7f040004;
        public static int slide_out_to_top=0x7f040005;
    }
    public static final class attr {
        public static int ptrAdapterViewBackground=0x7f010000;
        public static int ptrDrawable=0x7f010006;
        public static int ptrHeaderBackground=0x7f010001;
        public static int ptrHeaderSubTextColor=0x7f010003;
        public static int ptrHeaderTextColor=0x7f010002;
        public static int ptrMode=0x7f010004;
        public static int ptrShowIndicator=0x7f010005;
    }
    public static final class color {
        public static int bluespid=0x7f060002;
        public static int bluespiddark=0x7f060000;
        public static int error_color=0x7f060003;
        public static int list_item_default=0x7f060008;
        public static int list_item_pressed=0x7f060007;
        public static int offline_background=0x7f060004;
        public static int progress_end=0x7f060006;
        public static int progress_start=0x7f060005;
        public static int whitespid=0x7f060001;
    }
    public static final class dimen {
        public static int indicator_corner_radius=0x7f090001;
        public static int indicator_internal_padding=0x7f090002;
        public static int indicator_right_padding=0x7f090000;
    }
    public static final class drawable {
        public static int arrow_down=0x7f020000;
        public static int arrow_up=0x7f020001;
        public static int background_black=0x7f020002;
        public static int bg=0x7f020003;
        public static int button_background=0x7f020004;
        public static int default_ptr_drawable=0x7f020005;
        public static int ic_launcher=0x7f020006;
        public static int ic_menu_home=0x7f020007;
        public static int ic_menu_share=0x7f020008;
        public static int indicator_bg_bottom=0x7f020009;
        public static int indicator_bg_top=0x7f02000a;
        public static int list_item_default=0x7f02000b;
        public static int list_item_pressed=0x7f02000c;
        public static int listselector=0x7f02000d;
        public static int logo_footprint=0x7f02000e;
        public static int notification_icon=0x7f02000f;
        public static int offline_background_on_black=0x7f020010;
        public static int payment_logo=0x7f020011;
        public static int progress_custom=0x7f020012;
        public static int spidlogo=0x7f020013;
        public static int splash_logo=0x7f020014;
        public static int try_again_button=0x7f020015;
        public static int webview_background=0x7f020016;
    }
    public static final class id {
        public static int both=0x7f080002;
        public static int button1=0x7f08001d;
        public static int contentLayout=0x7f080015;
        public static int forgot_password_button=0x7f08000f;
        public static int gridview=0x7f080003;
        public static int icon=0x7f080018;
        public static int imageView=0x7f080027;
        public static int imageView1=0x7f08001c;
        public static int list=0x7f080006;
        public static int login_button=0x7f08000e;
        public static int login_view=0x7f080008;
        public static int logo_layout=0x7f080009;
        public static int menu=0x7f080005;
        public static int menuContentOverlay=0x7f080014;
        public static int menuLayout=0x7f080012;
        public static int menuListView=0x7f080013;
        public static int menu_home=0x7f08002a;
        public static int menu_share=0x7f080029;
        public static int message=0x7f08001a;
        public static int password_edit_text=0x7f08000d;
        public static int payment_logo=0x7f08000b;
        public static int pullDownFromTop=0x7f080000;
        public static int pullUpFromBottom=0x7f080001;
        public static int pull_to_refresh_image=0x7f080021;
        public static int pull_to_refresh_sub_text=0x7f080020;
        public static int pull_to_refresh_text=0x7f08001f;
        public static int screen=0x7f080011;
        public static int signup_button=0x7f080010;
        public static int spid_logo=0x7f08000a;
        public static int splash_layout=0x7f08001b;
        public static int splash_logo=0x7f080025;
        public static int subject=0x7f080019;
        public static int terms_button=0x7f080024;
        public static int terms_check_box=0x7f080023;
        public static int terms_layout=0x7f080022;
        public static int textView=0x7f080028;
        public static int top=0x7f080007;
        public static int username_edit_text=0x7f08000c;
        public static int webProgress=0x7f08001e;
        public static int webProgressLayout=0x7f080017;
        public static int webViewPlaceholder=0x7f080016;
        public static int web_content_view=0x7f080026;
        public static int webview=0x7f080004;
    }
    public static final class layout {
        public static int horz_scroll_menu=0x7f030000;
        public static int horz_scroll_with_list_menu=0x7f030001;
        public static int login=0x7f030002;
        public static int main=0x7f030003;
        public static int notification=0x7f030004;
        public static int offline_screen=0x7f030005;
        public static int progress_bar=0x7f030006;
        public static int pull_to_refresh_header=0x7f030007;
        public static int signup=0x7f030008;
        public static int splash_screen=0x7f030009;
        public static int web_content=0x7f03000a;
        public static int webview_background=0x7f03000b;
    }
    public static final class menu {
        public static int optionsmenu=0x7f0b0000;
    }
    public static final class string {
        public static int accept_terms=0x7f070016;
        public static int already_logged_in=0x7f07000b;
        public static int already_registered=0x7f070023;
        public static int app_name=0x7f070000;
        public static int basic_internal_scheme=0x7f07003e;
        public static int cancel=0x7f070008;
        public static int error=0x7f070037;
        public static int error_config=0x7f070022;
        public static int error_getting_terms=0x7f070011;
        public static int error_login=0x7f070012;
        public static int error_signup=0x7f070015;
        public static int fill_email_password=0x7f070013;
        public static int gcm_channel=0x7f07003c;
        public static int gcm_deleted=0x7f070029;
        public static int gcm_error=0x7f070027;
        public static int gcm_message=0x7f070026;
        public static int gcm_project_id=0x7f07003b;
        public static int gcm_recoverable_error=0x7f070028;
        public static int gcm_registered=0x7f070024;
        public static int gcm_server_url=0x7f07003d;
        public static int gcm_unregistered=0x7f070025;
        public static int home=0x7f070034;
        public static int home_page=0x7f070035;
        public static int login_failed=0x7f07000d;
        public static int login_landing_page=0x7f070002;
        public static int login_success=0x7f07000c;
        public static int logout=0x7f07000a;
        public static int logout_complete=0x7f07000e;
        public static int logout_failed=0x7f07000f;
        public static int menu_settings=0x7f070021;
        public static int ok=0x7f070009;
        public static int options_clear=0x7f070031;
        public static int options_exit=0x7f070032;
        public static int options_register=0x7f07002f;
        public static int options_unregister=0x7f070030;
        public static int parse_application_id=0x7f070038;
        public static int parse_client_key=0x7f070039;
        public static int please_wait=0x7f070010;
        public static int pull_to_refresh_from_bottom_pull_label=0x7f07001b;
        public static int pull_to_refresh_from_bottom_refreshing_label=0x7f07001d;
        public static int pull_to_refresh_from_bottom_release_label=0x7f07001c;
        public static int pull_to_refresh_pull_label=0x7f070018;
        public static int pull_to_refresh_refreshing_label=0x7f07001a;
        public static int pull_to_refresh_release_label=0x7f070019;
        public static int request_timeout=0x7f07003f;
        public static int scheme=0x7f07001e;
        public static int scheme_name=0x7f070040;
        public static int server_register_error=0x7f07002d;
        public static int server_registered=0x7f07002b;
        public static int server_registering=0x7f07002a;
        public static int server_unregister_error=0x7f07002e;
        public static int server_unregistered=0x7f07002c;
        public static int share=0x7f070033;
        public static int signup_complete_user_created=0x7f070014;
        public static int spid_app_url_scheme=0x7f070006;
        public static int spid_client_id=0x7f070004;
        public static int spid_client_secret=0x7f070005;
        public static int spid_server_client_id=0x7f070003;
        public static int spid_server_url=0x7f070007;
        public static int toast_launching_failed=0x7f070020;
        public static int toast_loading_again=0x7f07001f;
        public static int toast_no_browser=0x7f070001;
        public static int try_again=0x7f070036;
        public static int use_parse=0x7f07003a;
    }
    public static final class style {
        public static int bold_header=0x7f0a0004;
        public static int dark_bold_header=0x7f0a0005;
        public static int dark_header_base=0x7f0a0002;
        public static int header=0x7f0a0003;
        public static int header_base=0x7f0a0001;
        public static int progressbar_horizontal=0x7f0a0006;
        public static int sct=0x7f0a0000;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static int PullToRefresh_ptrAdapterViewBackground = 0;
        public static int PullToRefresh_ptrDrawable = 6;
        public static int PullToRefresh_ptrHeaderBackground = 1;
        public static int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static int PullToRefresh_ptrHeaderTextColor = 2;
        public static int PullToRefresh_ptrMode = 4;
        public static int PullToRefresh_ptrShowIndicator = 5;
    };
    public static final class xml {
        public static int config=0x7f050000;
    }
}
