package com.solsatra.android.ANMP.GloftOTHP.ML;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int button_text = 0x7F060000;
		public static final int info_text = 0x7F060001;
		public static final int tittle_text = 0x7F060002;
		public static final int black = 0x7F060003;
	}

	public static final class dimen {
		public static final int gi_menu_top_padding = 0x7F070000;
		public static final int gi_menu_center_message_height = 0x7F070001;
		public static final int gi_menu_center_buttons_height = 0x7F070002;
		public static final int gi_button_width = 0x7F070005;
		public static final int gi_menu_bottom = 0x7F070003;
		public static final int gi_menu_softkey = 0x7F070004;
		public static final int gi_text_size = 0x7F070006;
		public static final int gi_small_text_size = 0x7F070007;
		public static final int gi_tittle_bar_size_h = 0x7F070008;
		public static final int gi_logo_tittle_gap = 0x7F070009;
		public static final int gi_text_tittle_size = 0x7F07000A;
		public static final int gi_menu_bottom_lr_margin = 0x7F07000B;
		public static final int gi_downloading_pading_lr = 0x7F07000D;
		public static final int gi_downloading_pading_tb = 0x7F07000E;
		public static final int gi_downloading_pading_h = 0x7F07000C;
		public static final int gi_small_text_gap = 0x7F07000F;
		public static final int progress_bar_indet_gap = 0x7F070010;
		public static final int gi_textview_pading_lr = 0x7F070011;
		public static final int gi_textview_pading_top = 0x7F070012;
		public static final int gi_textview_pading_botton = 0x7F070013;
		public static final int gi_main_layout_padding = 0x7F070014;
	}

	public static final class drawable {
		public static final int icon = 0x7F020009;
		public static final int gi_logo_tittle_horiz = 0x7F020007;
		public static final int gi_background = 0x7F020004;
		public static final int gi_top_bar = 0x7F020008;
		public static final int facebook_icon = 0x7F020001;
		public static final int gi_alpha_box = 0x7F020003;
		public static final int gi_logo_tittle = 0x7F020006;
		public static final int gi_solsatra_logo = 0x7F020005;
		public static final int white = 0x7F020010;
		public static final int black = 0x7F020011;
		public static final int backward = 0x7F020000;
		public static final int forward = 0x7F020002;
		public static final int pause = 0x7F02000A;
		public static final int play = 0x7F02000B;
		public static final int skip = 0x7F02000C;
		public static final int skip_button = 0x7F02000D;
		public static final int skip_pressed = 0x7F02000E;
		public static final int stop = 0x7F02000F;
	}

	public static final class string {		
		public static final int SKB_YES = 0x7F050000;
		public static final int SKB_NO = 0x7F050001;
		public static final int SKB_OK = 0x7F050002;
		public static final int SKB_GET_NOW = 0x7F050003;
		public static final int SKB_PLAY_GAME = 0x7F050005;
		public static final int SKB_MANUAL_UNLOCK = 0x7F050004;
		public static final int SKB_RETRY_PHONE_BILL = 0x7F050006;
		public static final int SKB_PAY_WITH_CCARD = 0x7F050007;
		public static final int SKB_CANCEL = 0x7F050008;
		public static final int SKB_EXIT = 0x7F050009;
		public static final int SKB_TCS = 0x7F05000A;
		public static final int SKB_BUY_NOW = 0x7F05000B;
		public static final int SKB_LOGIN = 0x7F05000C;
		public static final int SKB_BACK = 0x7F05000D;
		public static final int SKB_RETRY = 0x7F05000E;
		public static final int SKB_PAY_WO_ACCOUNT = 0x7F05000F;
		public static final int AB_GET_FULL_VERSION_QUESTION = 0x7F050010;
		public static final int AB_GET_FULL_VERSION_CHARGE_APPLY = 0x7F050011;
		public static final int AB_PURCHASE_IN_PROGRESS = 0x7F050012;
		public static final int AB_SMS_SENT_WAIT_FOR_RESPONSE = 0x7F050013;
		public static final int AB_ENTER_UNLOCK_CODE = 0x7F050014;
		public static final int AB_THANKS_FOR_THE_PURCHASE = 0x7F050015;
		public static final int AB_TRANSACTION_FAILED = 0x7F050016;
		public static final int AB_TRANSACTION_FAILED_OPTION = 0x7F050017;
		public static final int AB_TRANSACTION_FAILED_RETRY = 0x7F050018;
		public static final int AB_NO_DATA_CONNECTION_DETECTED = 0x7F050019;
		public static final int AB_ACTIVATE_WIFI = 0x7F05001A;
		public static final int AB_CC_CREATE_ACCOUNT_ONE_CLICK = 0x7F05001C;
		public static final int AB_CC_CREATE_ACCOUNT = 0x7F05001D;
		public static final int AB_CC_PURCHASE_WITH_CCARD = 0x7F05001B;
		public static final int AB_CC_FORGOT_PASSWORD = 0x7F05001E;
		public static final int AB_CC_EMAIL = 0x7F05001F;
		public static final int AB_CC_PASSWORD = 0x7F050020;
		public static final int AB_CC_NAME = 0x7F050021;
		public static final int AB_CC_CARD_NUMBER = 0x7F050022;
		public static final int AB_CC_EXPIRATION_DATE = 0x7F050023;
		public static final int AB_CC_EXPIRATION_DATE_FORMAT = 0x7F050024;
		public static final int AB_CC_SECURE_CODE = 0x7F050025;
		public static final int AB_CC_SECURE_CODE_HELP = 0x7F050026;
		public static final int AB_CC_ALREADY_HAS_ACCOUNT = 0x7F050027;
		public static final int AB_CC_PAY_WO_ACCOUNT = 0x7F050028;
		public static final int AB_CC_GL_PEACE_OF_MIND = 0x7F050029;
		public static final int AB_CC_GL_PEACE_OF_MIND2 = 0x7F05002A;
		public static final int AB_CC_EMAIL_PRIVACY = 0x7F05002B;
		public static final int AB_CC_EMAIL_PRIVACY2 = 0x7F05002C;
		public static final int AB_CC_GAME = 0x7F05002D;
		public static final int AB_CC_PRICE = 0x7F05002E;
		public static final int AB_CC_CREATING_ACCOUNT_EMAIL_EXISTS = 0x7F050030;
		public static final int AB_CC_CREATING_ACCOUNT_PAY_WO_ACCOUNT = 0x7F050031;
		public static final int AB_CC_CREATING_ACCOUNT_WRONG_DATA = 0x7F05002F;
		public static final int AB_CC_LOGIN_WRONG_EMAIL_PASSWORD = 0x7F050032;
		public static final int AB_CC_CREDIT_CARD_EXPIRED = 0x7F050033;
		public static final int AB_CC_INVOICE_SENT = 0x7F050034;
		public static final int AB_CC_ACCOUNT_CREATED_SUCCESSFULLY = 0x7F050035;
		public static final int AB_CC_FORGOT_PASSWORD_QUESTION = 0x7F050036;
		public static final int AB_CC_ENTER_EMAIL_FOR_RECOVERY_PASSWORD = 0x7F050037;
		public static final int AB_CC_RECOVERY_PASSWORD_FAIL = 0x7F050038;
		public static final int AB_CC_RECOVERY_PASSWORD_SUCCES = 0x7F050039;
		public static final int AB_GET_IT_NOW = 0x7F05003A;
		public static final int AB_GET_THE_GAME = 0x7F05003B;
		public static final int AB_ALREADY_PURCHASED = 0x7F05003C;
		
		public static final int NOTIFY_SOLSATRA_TITTLE= 0x7F05003D;
		public static final int NOTIFY_MESSAGE= 0x7F05003E;
		public static final int NOTIFY_TICKET= 0x7F05003F;
		
		public static final int YES=0x7F050040;
		public static final int NO=0x7F050041;
		public static final int OK=0x7F050042;
		public static final int RETRY_WIFI=0x7F050043;
		public static final int CARRIER=0x7F050044;
		public static final int CANCEL=0x7F050045;
		public static final int EXIT=0x7F050046;
		public static final int DOWNLOADING=0x7F050047;
		public static final int EXTRACTING=0x7F050048;
		public static final int NO_ENOUGH_SPACE_AVAILABLE=0x7F050049;
		public static final int NO_EXTERNAL_STORAGE_FOUND=0x7F05004A;
		public static final int DOWNLOAD_FILES_QUESTION=0x7F05004B;
		public static final int DOWNLOAD_FILES_NO_WIFI_QUESTION=0x7F05004C;
		public static final int WAIT_WHILE_ACTIVATING_WIFI=0x7F05004D;
		public static final int ERROR_NO_WIFI_DETECTED=0x7F05004E;
		public static final int ERROR_NO_WIFI_DETECTED_2=0x7F05004F;
		public static final int DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION=0x7F050050;
		public static final int DOWNLOAD_FILES_THROUGH_CARRIER_EXTRA=0x7F050051;
		
		public static final int ERROR_NO_CARRIER_DATA_DETECTED=0x7F050052;
		public static final int DOWNLOAD_ANYTIME_MESSAGE=0x7F050053;
		public static final int DONT_TURN_OFF_YOUR_PHONE=0x7F050054;
		public static final int DONT_TURN_OFF_YOUR_PHONE_WIFI=0x7F050055;
		public static final int DOWNLOAD_SUCCESSFULLY=0x7F050056;
		public static final int DOWNLOAD_FAIL=0x7F050057;
		public static final int DOWNLOAD_FILE_CANCEL_QUESTION=0x7F050058;
		
		public static final int STATE_CONFIRM_UPDATE=0x7F05005D;
		public static final int STATE_CONNECT_FAIL=0x7F05005E;
		public static final int STATE_SEND_REQUEST=0x7F05005B;
		public static final int STATE_NO_NEW_VERSION=0x7F05005C;
		public static final int INVALID_LICENSE=0x7F05005A;
		public static final int SERVER_VALIDATE_REQUIRED=0x7F050059;
		public static final int COPY_FILES_QUESTION=0x7F050060;
		public static final int NO_EXTERNAL_STORAGE_FOUND_COPY=0x7F05005F;
		public static final int DONT_TURN_OFF_YOUR_PHONE_COPY=0x7F050061;
		public static final int COPY_SUCCESSFULLY=0x7F050063;
		public static final int COPYING=0x7F050062;
		public static final int COPY_FILE_CANCEL_QUESTION=0x7F050064;
		public static final int LATER=0x7F050065;
		public static final int DOWNLOAD_ANYTIME_MESSAGE_MINIMAL=0x7F050067;
		public static final int ERROR_NO_WIFI_DETECTED_MINIMAL=0x7F050066;
		public static final int DRM_CHECK_FAIL=0x7F050068;
		public static final int DRM_TITLE_1=0x7F050069;
		public static final int DRM_TITLE_2=0x7F05006A;
		
		public static final int DRM_DEF_1=0x7F05006B;
		public static final int DRM_DEF_2=0x7F05006C;
		public static final int DRM_DEF_3=0x7F05006D;
		
		public static final int DRM_F04_1=0x7F05006E;
		public static final int DRM_F04_2=0x7F05006F;
		public static final int DRM_F04_3=0x7F050070;
		public static final int DRM_F08_1=0x7F050071;
		public static final int DRM_F08_2=0x7F050072;
		public static final int DRM_F08_3=0x7F050073;
		public static final int DRM_F09_1=0x7F050074;
		public static final int DRM_F09_2=0x7F050075;
		public static final int DRM_F09_3=0x7F050076;
		public static final int DRM_F0A_1=0x7F050083;
		public static final int DRM_F0A_2=0x7F050084;
		public static final int DRM_F0A_3=0x7F050085;
		public static final int DRM_F0C_1=0x7F050086;
		public static final int DRM_F0C_2=0x7F050087;
		public static final int DRM_F0C_3=0x7F050088;
		public static final int DRM_F0D_1=0x7F050089;
		public static final int DRM_F0D_2=0x7F05008A;
		public static final int DRM_F0D_3=0x7F05008B;
		public static final int DRM_F0E_1=0x7F05008C;
		public static final int DRM_F0E_2=0x7F05008D;
		public static final int DRM_F0E_3=0x7F05008E;		
		
		public static final int DRM_F11_1=0x7F050077;
		public static final int DRM_F11_2=0x7F050078;
		public static final int DRM_F11_3=0x7F050079;		
		
		public static final int DRM_F12_1=0x7F05007A;
		public static final int DRM_F12_2=0x7F05007B;
		public static final int DRM_F12_3=0x7F05007C;
		
		public static final int DRM_F13_1=0x7F05007D;
		public static final int DRM_F13_2=0x7F05007E;
		public static final int DRM_F13_3=0x7F05007F;
		
		public static final int DRM_F14_1=0x7F050080;
		public static final int DRM_F14_2=0x7F050081;
		public static final int DRM_F14_3=0x7F050082;
		
		
		public static final int icon_label=0x7F050090;
		public static final int app_name=0x7F05008F;
		public static final int FB_OK=0x7F050091;
		public static final int FB_Error=0x7F050092;
		public static final int SKIP=0x7F050093;
	}

	public static final class id {
		public static final int donloadProgressBar = 0x7F090014;
		public static final int FrameLayout00 = 0x7F090001;
		public static final int LinearLayout01 = 0x7F090000;
		public static final int FrameLayout01 = 0x7F090003;
		public static final int LinearLayout02 = 0x7F090006;
		public static final int txtDownloadQ = 0x7F090007;
		public static final int ImageView01 = 0x7F09000A;
		public static final int txtTittleMessage = 0x7F090009;
		public static final int bt_ly_confirm_3g_yes = 0x7F090004;
		public static final int bt_ly_confirm_3g_no = 0x7F090005;
		public static final int bt_ly_confirm_update_yes = 0x7F09000B;
		public static final int bt_ly_confirm_update_no = 0x7F09000C;
		public static final int txDownloadAnytime = 0x7F090011;
		public static final int txtMessageInfo = 0x7F090018;
		public static final int bt_ly_download_anytime_ok = 0x7F090010;
		public static final int txMessageInfo = 0x7F090012;
		public static final int txDownloading = 0x7F090013;
		public static final int bt_ly_download_files_cancel = 0x7F090015;
		public static final int bt_ly_download_files_error_yes = 0x7F090019;
		public static final int bt_ly_download_files_error_no = 0x7F09001A;
		public static final int bt_ly_confirm_waiting_for_wifi_retry = 0x7F09000D;
		public static final int bt_ly_confirm_waiting_for_wifi_carrier = 0x7F09000E;
		public static final int bt_ly_confirm_waiting_for_wifi_cancel = 0x7F09000F;
		public static final int bt_ly_download_files_no_wifi_question_yes = 0x7F09001B;
		public static final int bt_ly_download_files_no_wifi_question_no = 0x7F09001C;
		public static final int txtDownloadNoWifiQ = 0x7F09001D;
		public static final int bt_ly_download_files_question_yes = 0x7F09001E;
		public static final int bt_ly_download_files_question_no = 0x7F09001F;
		public static final int FrameLayoutDialog = 0x7F090002;
		public static final int bt_ly_download_files_cancel_question_yes = 0x7F090016;
		public static final int bt_ly_download_files_cancel_question_no = 0x7F090017;
		public static final int txMessageLicense = 0x7F090021;
		public static final int bt_ly_license_info_ok = 0x7F090020;
		public static final int gi_solsatra_logo = 0x7F090022;
		public static final int bt_ly_no_data_connection_found_yes = 0x7F090023;
		public static final int bt_ly_no_data_connection_found_no = 0x7F090024;
		public static final int bt_ly_retry_update_yes = 0x7F090025;
		public static final int bt_ly_retry_update_no = 0x7F090026;
		public static final int txSdSpaceText = 0x7F090028;
		public static final int bt_ly_sd_space_ok = 0x7F090027;
		public static final int RelativeLayout02 = 0x7F09002B;
		public static final int ProgressBar01 = 0x7F090029;
		public static final int bt_ly_searching_for_wifi_cancel = 0x7F09002A;
		public static final int bt_ly_success_downloaded_ok = 0x7F09002C;
		public static final int bt_ly_waiting_for_wifi_ok = 0x7F09002D;
		public static final int bt_ly_waiting_for_wifi_cancel = 0x7F09002E;
		public static final int surface_view = 0x7F09002F;
		public static final int skip = 0x7F090030;
		public static final int FrameLayoutHeader = 0x7F090008;
	}

	public static final class layout {
		public static final int gi_main = 0x7f030013;
		public static final int gi_layout_download_files = 0x7f030005;
		public static final int gi_layout_logo = 0x7f03000b;
		public static final int gi_layout_confirm_update = 0x7f030002;
		public static final int gi_layout_download_anytime = 0x7f030004;
		public static final int gi_layout_confirm_waiting_for_wifi = 0x7f030003;
		public static final int gi_layout_download_files_error = 0x7f030007;
		public static final int gi_layout_confirm_3g = 0x7f030001;
		public static final int gi_layout_download_files_no_wifi_question = 0x7f030008;
		public static final int gi_layout_searching_for_wifi = 0x7f030010;
		public static final int gi_layout_download_files_question = 0x7f030009;
		public static final int gi_layout_download_files_cancel_question = 0x7f030006;
		public static final int gi_layout_sd_space_info = 0x7f03000e;
		public static final int gi_layout_retry_update_version = 0x7f03000d;
		public static final int gi_layout_waiting_for_wifi = 0x7f030012;
		public static final int gi_layout_searching_for_new_version = 0x7f03000f;
		public static final int gi_layout_license_info = 0x7f03000a;
		public static final int gi_layout_no_data_connection_found = 0x7f03000c;
		public static final int gi_layout_success_downloaded = 0x7f030011;
		public static final int main = 0x7f030014;
		public static final int fbview=0x7f030000;
		public static final int videoview=0x7f030015;
	}

	public static final class style {
		public static final int gi_Widget_TextViewTittle = 0x7F080003;
		public static final int gi_Widget_Button = 0x7F080000;
		public static final int gi_Widget_TextView = 0x7F080002;
		public static final int Theme_GameInstaller = 0x7F080004;
		public static final int Theme_GameInstallerNoBG = 0x7F080005;
		public static final int gi_Widget_ButtonSoftkey = 0x7F080001;
	}

	public static final class raw {
		public static final int data = 0x7f040000;
		public static final int serialkey = 0x7f040018;
		public static final int infoversion = 0x7f040001;
		
		public static final int m_berry_picking=0x7f040002;
		public static final int m_countdown=0x7f040003;
		public static final int m_crossing=0x7f040004;
		public static final int m_danger=0x7f040005;
		public static final int m_end_game=0x7f040006;
		public static final int m_game_hammer=0x7f040007;
		public static final int m_game_phishing=0x7f040008;
		public static final int m_game_rafting=0x7f040009;
		public static final int m_goldpanning=0x7f04000a;
		public static final int m_hunting=0x7f04000b;
		public static final int m_indian=0x7f04000c;
		public static final int m_lose=0x7f04000d;
		public static final int m_rest=0x7f04000e;
		public static final int m_shop=0x7f04000f;
		public static final int m_telegraph=0x7f040010;
		public static final int m_title=0x7f040011;
		public static final int m_town=0x7f040012;
		public static final int m_travel_fast=0x7f040013;
		public static final int m_travel_idle=0x7f040014;
		public static final int m_travel_normal=0x7f040015;
		public static final int m_travel_slow=0x7f040016;
		public static final int m_win=0x7f040017;
		
		public static final int sfx_achievment=0x7f040019;
		public static final int sfx_bandits=0x7f04001a;
		public static final int sfx_bear_atttack=0x7f04001b;
		public static final int sfx_berrypick_bad=0x7f04001c;
		public static final int sfx_berrypick_good=0x7f04001d;
		public static final int sfx_berrypick_great=0x7f04001e;
		public static final int sfx_blizzard=0x7f04001f;		
		public static final int sfx_bone_break=0x7f040020;
		public static final int sfx_buffalo_flies=0x7f040021;
		public static final int sfx_crossing_crate=0x7f040022;
		public static final int sfx_crossing_river=0x7f040023;
		public static final int sfx_crossing_turn=0x7f040024;
		public static final int sfx_death_player=0x7f040025;
		public static final int sfx_eagle=0x7f040026;
		public static final int sfx_eagle_shot=0x7f040027;
		public static final int sfx_fishing_boot=0x7f040028;
		public static final int sfx_fishing_in_basket=0x7f040029;
		public static final int sfx_fishing_out=0x7f04002a;
		public static final int sfx_fishing_reel=0x7f04002b;
		public static final int sfx_goldpanning_bad=0x7f04002c;
		public static final int sfx_goldpanning_good=0x7f04002d;
		public static final int sfx_goldpanning_great=0x7f04002e;
		public static final int sfx_goldpanning_melt=0x7f04002f;
		public static final int sfx_goldpanning_shake_1=0x7f040030;
		public static final int sfx_goldpanning_shake_2=0x7f040031;
		public static final int sfx_goldpanning_shake_3=0x7f040032;
		public static final int sfx_goldpanning_shaking=0x7f040033;
		public static final int sfx_hunting_food=0x7f040034;
		public static final int sfx_hunting_shot_a=0x7f040035;
		public static final int sfx_hunting_shot_b=0x7f040036;
		public static final int sfx_hunting_shot_c=0x7f040037;
		public static final int sfx_lightning=0x7f040038;
		public static final int sfx_menu_confirm=0x7f040039;
		public static final int sfx_notification=0x7f04003a;
		public static final int sfx_rafting_crash=0x7f04003b;
		public static final int sfx_rafting_river=0x7f04003c;
		public static final int sfx_rafting_speed=0x7f04003d;
		public static final int sfx_rain=0x7f04003e;
		public static final int sfx_repairing_hammer=0x7f04003f;
		public static final int sfx_repairing_hammer_nail=0x7f040040;
		public static final int sfx_repairing_hammer_wood=0x7f040041;
		public static final int sfx_rest_awakening=0x7f040042;
		public static final int sfx_rest_sleeping=0x7f040043;
		public static final int sfx_rest_start=0x7f040044;
		public static final int sfx_score_stamp=0x7f040045;
		public static final int sfx_score_tally=0x7f040046;
		public static final int sfx_snake=0x7f040047;
		public static final int sfx_stampede=0x7f040048;
		public static final int sfx_telegraph_do=0x7f040049;
		public static final int sfx_telegraph_fa=0x7f04004a;
		public static final int sfx_telegraph_failed=0x7f04004b;
		public static final int sfx_telegraph_mi=0x7f04004c;
		public static final int sfx_telegraph_re=0x7f04004d;
		public static final int sfx_top_menu_close=0x7f04004e;
		public static final int sfx_top_menu_open=0x7f04004f;
		public static final int sfx_tornado=0x7f040050;
		public static final int sfx_wagon_break=0x7f040051;
		public static final int sfx_wagon_fire=0x7f040052;
		public static final int sfx_wagon_fording=0x7f040053;
		public static final int sfx_wagon_looting=0x7f040054;
		public static final int sfx_wagon_speed_fast=0x7f040055;
		public static final int sfx_wagon_speed_medium=0x7f040056;
		public static final int sfx_wagon_speed_slow=0x7f040057;

		public static final int vfx_annie_1=0x7f040058;
		public static final int vfx_asa_1=0x7f040059;
		public static final int vfx_bull_1=0x7f04005a;
		public static final int vfx_captain_1=0x7f04005b;
		public static final int vfx_captain_2=0x7f04005c;
		public static final int vfx_captain_3=0x7f04005d;
		public static final int vfx_captain_4=0x7f04005e;
		public static final int vfx_colonel_1=0x7f04005f;
		public static final int vfx_crazy_1=0x7f040060;
		public static final int vfx_crazyson_1=0x7f040061;
		public static final int vfx_custer_1=0x7f040062;
		public static final int vfx_dainty_1=0x7f040063;
		public static final int vfx_dainty_2=0x7f040064;
		public static final int vfx_dainty_3=0x7f040065;
		public static final int vfx_dainty_4=0x7f040066;
		public static final int vfx_energetic_1=0x7f040067;
		public static final int vfx_energetic_2=0x7f040068;
		public static final int vfx_george_1=0x7f040069;
		public static final int vfx_hello_kid=0x7f04006a;
		public static final int vfx_hello_man=0x7f04006b;
		public static final int vfx_hello_oldman=0x7f04006c;
		public static final int vfx_hello_woman=0x7f04006d;
		public static final int vfx_james_1=0x7f04006e;
		public static final int vfx_james_2=0x7f04006f;
		public static final int vfx_john_1=0x7f040070;
		public static final int vfx_kids_afraid=0x7f040071;
		public static final int vfx_kids_bored=0x7f040072;
		public static final int vfx_kids_crying=0x7f040073;
		public static final int vfx_kids_dying=0x7f040074;
		public static final int vfx_kids_happy=0x7f040075;
		public static final int vfx_kids_laugh=0x7f040076;
		public static final int vfx_kids_losing=0x7f040077;
		public static final int vfx_kids_mistake=0x7f040078;
		public static final int vfx_kids_ouch=0x7f040079;
		public static final int vfx_kids_pneumonia=0x7f04007a;
		public static final int vfx_kids_surprise=0x7f04007b;
		public static final int vfx_lincoln_1=0x7f04007c;
		public static final int vfx_marcus_1=0x7f04007d;
		public static final int vfx_matt_1=0x7f04007e;
		public static final int vfx_matt_2=0x7f04007f;
		public static final int vfx_matt_3=0x7f040080;
		public static final int vfx_mormons_1=0x7f040081;
		public static final int vfx_ralph_1=0x7f040082;
		public static final int vfx_rank_bronze=0x7f040083;
		public static final int vfx_rank_gold=0x7f040084;
		public static final int vfx_rank_silver=0x7f040085;
		public static final int vfx_samuel_1=0x7f040086;
		public static final int vfx_samuel_2=0x7f040087;
		public static final int vfx_well_1=0x7f040088;
		public static final int vfx_well_2=0x7f040089;
		public static final int vfx_well_3=0x7f04008a;
	}
	
}
