package no.bt.brann;

public final class R {
	public static final class attr {
		public static final int ptrAdapterViewBackground = 0x7f010000;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
	}
	public static final class styleable {
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 0;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
	}
	public static final class anim {
		public static final int fade_in = 0x7f040000;
		public static final int slide_in_from_bottom = 0x7f040001;
		public static final int slide_in_from_top = 0x7f040002;
		public static final int slide_in_left = 0x7f040003;
		public static final int slide_out_to_bottom = 0x7f040004;
		public static final int slide_out_to_top = 0x7f040005;
	}
	public static final class color {
		public static final int bluespid = 0x7f060002;
		public static final int bluespiddark = 0x7f060000;
		public static final int error_color = 0x7f060003;
		public static final int list_item_default = 0x7f060008;
		public static final int list_item_pressed = 0x7f060007;
		public static final int offline_background = 0x7f060004;
		public static final int progress_end = 0x7f060006;
		public static final int progress_start = 0x7f060005;
		public static final int whitespid = 0x7f060001;
	}
	public static final class dimen {
		public static final int indicator_corner_radius = 0x7f090001;
		public static final int indicator_internal_padding = 0x7f090002;
		public static final int indicator_right_padding = 0x7f090000;
	}
	public static final class drawable {
		public static final int arrow_down = 0x7f020000;
		public static final int arrow_up = 0x7f020001;
		public static final int background_black = 0x7f020002;
		public static final int bg = 0x7f020003;
		public static final int button_background = 0x7f020004;
		public static final int default_ptr_drawable = 0x7f020005;
		public static final int ic_launcher = 0x7f020006;
		public static final int ic_menu_home = 0x7f020007;
		public static final int ic_menu_share = 0x7f020008;
		public static final int indicator_bg_bottom = 0x7f020009;
		public static final int indicator_bg_top = 0x7f02000a;
		public static final int list_item_default = 0x7f02000b;
		public static final int list_item_pressed = 0x7f02000c;
		public static final int listselector = 0x7f02000d;
		public static final int logo_footprint = 0x7f02000e;
		public static final int notification_icon = 0x7f02000f;
		public static final int offline_background_on_black = 0x7f020010;
		public static final int payment_logo = 0x7f020011;
		public static final int progress_custom = 0x7f020012;
		public static final int spidlogo = 0x7f020013;
		public static final int splash_logo = 0x7f020014;
		public static final int try_again_button = 0x7f020015;
		public static final int webview_background = 0x7f020016;
	}
	public static final class id {
		public static final int both = 0x7f080002;
		public static final int button1 = 0x7f08001d;
		public static final int contentLayout = 0x7f080015;
		public static final int forgot_password_button = 0x7f08000f;
		public static final int gridview = 0x7f080003;
		public static final int icon = 0x7f080018;
		public static final int imageView = 0x7f080027;
		public static final int imageView1 = 0x7f08001c;
		public static final int list = 0x7f080006;
		public static final int login_button = 0x7f08000e;
		public static final int login_view = 0x7f080008;
		public static final int logo_layout = 0x7f080009;
		public static final int menu = 0x7f080005;
		public static final int menuContentOverlay = 0x7f080014;
		public static final int menuLayout = 0x7f080012;
		public static final int menuListView = 0x7f080013;
		public static final int menu_home = 0x7f08002a;
		public static final int menu_share = 0x7f080029;
		public static final int message = 0x7f08001a;
		public static final int password_edit_text = 0x7f08000d;
		public static final int payment_logo = 0x7f08000b;
		public static final int pullDownFromTop = 0x7f080000;
		public static final int pullUpFromBottom = 0x7f080001;
		public static final int pull_to_refresh_image = 0x7f080021;
		public static final int pull_to_refresh_sub_text = 0x7f080020;
		public static final int pull_to_refresh_text = 0x7f08001f;
		public static final int screen = 0x7f080011;
		public static final int signup_button = 0x7f080010;
		public static final int spid_logo = 0x7f08000a;
		public static final int splash_layout = 0x7f08001b;
		public static final int splash_logo = 0x7f080025;
		public static final int subject = 0x7f080019;
		public static final int terms_button = 0x7f080024;
		public static final int terms_check_box = 0x7f080023;
		public static final int terms_layout = 0x7f080022;
		public static final int textView = 0x7f080028;
		public static final int top = 0x7f080007;
		public static final int username_edit_text = 0x7f08000c;
		public static final int webProgress = 0x7f08001e;
		public static final int webProgressLayout = 0x7f080017;
		public static final int webViewPlaceholder = 0x7f080016;
		public static final int web_content_view = 0x7f080026;
		public static final int webview = 0x7f080004;
	}
	public static final class layout {
		public static final int horz_scroll_menu = 0x7f030000;
		public static final int horz_scroll_with_list_menu = 0x7f030001;
		public static final int login = 0x7f030002;
		public static final int main = 0x7f030003;
		public static final int notification = 0x7f030004;
		public static final int offline_screen = 0x7f030005;
		public static final int progress_bar = 0x7f030006;
		public static final int pull_to_refresh_header = 0x7f030007;
		public static final int signup = 0x7f030008;
		public static final int splash_screen = 0x7f030009;
		public static final int web_content = 0x7f03000a;
		public static final int webview_background = 0x7f03000b;
	}
	public static final class menu {
		public static final int optionsmenu = 0x7f0b0000;
	}
	public static final class string {
		public static final int accept_terms = 0x7f070016;
		public static final int already_logged_in = 0x7f07000b;
		public static final int already_registered = 0x7f070023;
		public static final int app_name = 0x7f070000;
		public static final int basic_internal_scheme = 0x7f07003e;
		public static final int cancel = 0x7f070008;
		public static final int error = 0x7f070037;
		public static final int error_config = 0x7f070022;
		public static final int error_getting_terms = 0x7f070011;
		public static final int error_login = 0x7f070012;
		public static final int error_loading_browser = 0x7f070017;
		public static final int error_signup = 0x7f070015;
		public static final int fill_email_password = 0x7f070013;
		public static final int gcm_channel = 0x7f07003c;
		public static final int gcm_deleted = 0x7f070029;
		public static final int gcm_error = 0x7f070027;
		public static final int gcm_message = 0x7f070026;
		public static final int gcm_project_id = 0x7f07003b;
		public static final int gcm_recoverable_error = 0x7f070028;
		public static final int gcm_registered = 0x7f070024;
		public static final int gcm_server_url = 0x7f07003d;
		public static final int gcm_unregistered = 0x7f070025;
		public static final int home = 0x7f070034;
		public static final int home_page = 0x7f070035;
		public static final int login_failed = 0x7f07000d;
		public static final int login_landing_page = 0x7f070002;
		public static final int login_success = 0x7f07000c;
		public static final int logout = 0x7f07000a;
		public static final int logout_complete = 0x7f07000e;
		public static final int logout_failed = 0x7f07000f;
		public static final int menu_settings = 0x7f070021;
		public static final int ok = 0x7f070009;
		public static final int options_clear = 0x7f070031;
		public static final int options_exit = 0x7f070032;
		public static final int options_register = 0x7f07002f;
		public static final int options_unregister = 0x7f070030;
		public static final int parse_application_id = 0x7f070038;
		public static final int parse_client_key = 0x7f070039;
		public static final int please_wait = 0x7f070010;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f07001b;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f07001d;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f07001c;
		public static final int pull_to_refresh_pull_label = 0x7f070018;
		public static final int pull_to_refresh_refreshing_label = 0x7f07001a;
		public static final int pull_to_refresh_release_label = 0x7f070019;
		public static final int request_timeout = 0x7f07003f;
		public static final int scheme = 0x7f07001e;
		public static final int scheme_name = 0x7f070040;
		public static final int server_register_error = 0x7f07002d;
		public static final int server_registered = 0x7f07002b;
		public static final int server_registering = 0x7f07002a;
		public static final int server_unregister_error = 0x7f07002e;
		public static final int server_unregistered = 0x7f07002c;
		public static final int share = 0x7f070033;
		public static final int signup_complete_user_created = 0x7f070014;
		public static final int spid_app_url_scheme = 0x7f070006;
		public static final int spid_client_id = 0x7f070004;
		public static final int spid_client_secret = 0x7f070005;
		public static final int spid_server_client_id = 0x7f070003;
		public static final int spid_server_url = 0x7f070007;
		public static final int toast_launching_failed = 0x7f070020;
		public static final int toast_loading_again = 0x7f07001f;
		public static final int toast_no_browser = 0x7f070001;
		public static final int try_again = 0x7f070036;
		public static final int use_parse = 0x7f07003a;
	}
	public static final class style {
		public static final int bold_header = 0x7f0a0004;
		public static final int dark_bold_header = 0x7f0a0005;
		public static final int dark_header_base = 0x7f0a0002;
		public static final int header = 0x7f0a0003;
		public static final int header_base = 0x7f0a0001;
		public static final int progressbar_horizontal = 0x7f0a0006;
		public static final int sct = 0x7f0a0000;
	}
	public static final class xml {
		public static final int config = 0x7f050000;
	}
}
