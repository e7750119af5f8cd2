package com.zenlanor.platformsdk;

public final class R {

	public static final class anim {
		public static final int passport_default_enter = 2130968610;
		public static final int passport_default_exit = 2130968611;
		public static final int passport_default_pop_enter = 2130968612;
		public static final int passport_default_pop_exit = 2130968613;
	}

	public static final class attr {
		public static final int passport_contentButtonTextColor = 2130771984;
		public static final int passport_contentButtonTextSize = 2130771983;
		public static final int passport_contentEditTextBackground = 2130771987;
		public static final int passport_contentEditTextTextSize = 2130771988;
		public static final int passport_contentLinkTextColor = 2130771982;
		public static final int passport_contentLinkTextSize = 2130771981;
		public static final int passport_contentLoginButtonBackground = 2130771985;
		public static final int passport_contentRegisterButtonBackground = 2130771986;
		public static final int passport_contentTextColorBlack = 2130771978;
		public static final int passport_contentTextColorGray = 2130771979;
		public static final int passport_contentTextColorRed = 2130771980;
		public static final int passport_contentTextSizeBig = 2130771977;
		public static final int passport_contentTextSizeLarge = 2130771975;
		public static final int passport_contentTextSizeMid = 2130771974;
		public static final int passport_contentTextSizeSmall = 2130771976;
		public static final int passport_titleBackgroundColor = 2130771968;
		public static final int passport_titleButtonBackground = 2130771971;
		public static final int passport_titleButtonTextColor = 2130771973;
		public static final int passport_titleButtonTextSize = 2130771972;
		public static final int passport_titleTextColor = 2130771969;
		public static final int passport_titleTextSize = 2130771970;
	}

	public static final class color {
		public static final int passport_common_background_color = 2131165202;
		public static final int passport_content_text_color = 2131165207;
		public static final int passport_link_text_color = 2131165206;
		public static final int passport_list_item_normal = 2131165216;
		public static final int passport_list_item_pressed = 2131165217;
		public static final int passport_login_btn_normal = 2131165208;
		public static final int passport_login_btn_pressed = 2131165209;
		public static final int passport_popupwindow_background = 2131165213;
		public static final int passport_register_btn_normal = 2131165211;
		public static final int passport_register_btn_pressed = 2131165212;
		public static final int passport_split_line = 2131165204;
		public static final int passport_text_color_gray = 2131165214;
		public static final int passport_text_color_red = 2131165218;
		public static final int passport_text_color_unable = 2131165215;
		public static final int passport_text_color_white = 2131165210;
		public static final int passport_title_background_color = 2131165199;
		public static final int passport_title_button_text_color = 2131165201;
		public static final int passport_title_text_color = 2131165200;
		public static final int passport_transparent = 2131165205;
		public static final int passport_white_background = 2131165203;
	}

	public static final class dimen {
		public static final int dimen_10dp = 2131296269;
		public static final int dimen_13dp = 2131296270;
		public static final int dimen_140dp = 2131296281;
		public static final int dimen_15dp = 2131296271;
		public static final int dimen_16sp = 2131296294;
		public static final int dimen_1dp = 2131296265;
		public static final int dimen_20dp = 2131296272;
		public static final int dimen_20sp = 2131296295;
		public static final int dimen_24sp = 2131296296;
		public static final int dimen_26dp = 2131296273;
		public static final int dimen_2dp = 2131296266;
		public static final int dimen_30dp = 2131296274;
		public static final int dimen_31dp = 2131296275;
		public static final int dimen_3dp = 2131296267;
		public static final int dimen_40dp = 2131296277;
		public static final int dimen_48dp = 2131296278;
		public static final int dimen_53dp = 2131296279;
		public static final int dimen_60dp = 2131296280;
		public static final int dimen_6dp = 2131296268;
		public static final int dimen_h_13dp = 2131296283;
		public static final int dimen_h_20dp = 2131296284;
		public static final int dimen_h_31dp = 2131296287;
		public static final int dimen_h_3dp = 2131296282;
		public static final int dimen_h_40dp = 2131296285;
		public static final int dimen_h_48dp = 2131296286;
		public static final int dimen_h_53dp = 2131296288;
		public static final int dimen_input_margin = 2131296276;
		public static final int dimen_w_10dp = 2131296289;
		public static final int dimen_w_13dp = 2131296290;
		public static final int dimen_w_140dp = 2131296293;
		public static final int dimen_w_26dp = 2131296291;
		public static final int dimen_w_53dp = 2131296292;
		public static final int passport_activity_horizontal_margin = 2131296256;
		public static final int passport_activity_vertical_margin = 2131296257;
		public static final int passport_common_height = 2131296262;
		public static final int passport_login_vertical_margin = 2131296259;
		public static final int passport_text_size_big = 2131296260;
		public static final int passport_text_size_large = 2131296263;
		public static final int passport_text_size_mid = 2131296261;
		public static final int passport_text_size_small = 2131296264;
		public static final int passport_title_text_size = 2131296258;
	}

	public static final class drawable {
		public static final int passport_common_list_selector = 2130838809;
		public static final int passport_default_head = 2130838810;
		public static final int passport_ic_account = 2130838811;
		public static final int passport_ic_arrow = 2130838812;
		public static final int passport_ic_back = 2130838813;
		public static final int passport_ic_budy = 2130838814;
		public static final int passport_ic_close = 2130838815;
		public static final int passport_ic_error = 2130838816;
		public static final int passport_ic_mail = 2130838817;
		public static final int passport_ic_mobile = 2130838818;
		public static final int passport_ic_pwd = 2130838819;
		public static final int passport_ic_success = 2130838820;
		public static final int passport_icon = 2130838821;
		public static final int passport_notification = 2130838822;
		public static final int passport_notification_normal = 2130838823;
		public static final int passport_selector_login_btn = 2130838824;
		public static final int passport_selector_register_btn = 2130838825;
		public static final int passport_validcode = 2130838826;
	}

	public static final class id {
		public static final int account = 2131559962;
		public static final int account_prefx = 2131559971;
		public static final int auto_login_account = 2131559948;
		public static final int auto_login_btn = 2131559949;
		public static final int auto_login_head = 2131559946;
		public static final int auto_login_layout = 2131559945;
		public static final int auto_login_nickname = 2131559947;
		public static final int bind_mobile = 2131559956;
		public static final int bind_mobile_verify = 2131559957;
		public static final int content_layout = 2131558694;
		public static final int email_address = 2131559954;
		public static final int error_view = 2131559981;
		public static final int forget_pwd = 2131559964;
		public static final int forget_pwd_account = 2131559960;
		public static final int forget_pwd_link = 2131559959;
		public static final int home_layout = 2131559944;
		public static final int login_btn = 2131559968;
		public static final int modify_account = 2131559970;
		public static final int modify_email = 2131559972;
		public static final int modify_mobile = 2131559974;
		public static final int modify_mobile_verify = 2131559975;
		public static final int modify_pwd1 = 2131559978;
		public static final int modify_pwd2 = 2131559979;
		public static final int modify_send_email = 2131559973;
		public static final int nick_name = 2131559902;
		public static final int passport_pay_webview = 2131559980;
		public static final int passport_suggestlist_text = 2131560000;
		public static final int password = 2131559963;
		public static final int pop_icon = 2131559998;
		public static final int pop_message = 2131559999;
		public static final int protocol_content = 2131559982;
		public static final int register_account = 2131559983;
		public static final int register_btn = 2131559969;
		public static final int register_password = 2131559984;
		public static final int register_protocol = 2131559986;
		public static final int register_submit = 2131559985;
		public static final int resend_email = 2131559955;
		public static final int sms_verify_btn = 2131559958;
		public static final int title_center = 2131559952;
		public static final int title_layout = 2131559950;
		public static final int title_left = 2131559951;
		public static final int title_right = 2131559953;
		public static final int unbind_mobile = 2131559976;
		public static final int user_account = 2131559992;
		public static final int user_account_layout = 2131559991;
		public static final int user_head = 2131559988;
		public static final int user_head_layout = 2131559987;
		public static final int user_mail = 2131559997;
		public static final int user_mail_layout = 2131559996;
		public static final int user_mobile = 2131559995;
		public static final int user_mobile_layout = 2131559994;
		public static final int user_name = 2131559990;
		public static final int user_name_layout = 2131559989;
		public static final int user_pwd_layout = 2131559993;
		public static final int username_clear = 2131559977;
		public static final int verify_code = 2131559961;
		public static final int verify_img = 2131559966;
		public static final int verify_layout = 2131559965;
		public static final int verify_pb = 2131559967;
	}

	public static final class layout {
		public static final int passport_activity_main = 2130903483;
		public static final int passport_fragment_auto_login = 2130903484;
		public static final int passport_fragment_base = 2130903485;
		public static final int passport_fragment_bind_email_step1 = 2130903486;
		public static final int passport_fragment_bind_email_step2 = 2130903487;
		public static final int passport_fragment_bind_mobile = 2130903488;
		public static final int passport_fragment_forget_pwd_failed = 2130903489;
		public static final int passport_fragment_forget_pwd_step1 = 2130903490;
		public static final int passport_fragment_forget_pwd_step2 = 2130903491;
		public static final int passport_fragment_login = 2130903492;
		public static final int passport_fragment_modify_account = 2130903493;
		public static final int passport_fragment_modify_email = 2130903494;
		public static final int passport_fragment_modify_mobile_step1 = 2130903495;
		public static final int passport_fragment_modify_mobile_step2 = 2130903496;
		public static final int passport_fragment_modify_nickname = 2130903497;
		public static final int passport_fragment_modify_pwd = 2130903498;
		public static final int passport_fragment_pay = 2130903499;
		public static final int passport_fragment_protocol = 2130903500;
		public static final int passport_fragment_register = 2130903501;
		public static final int passport_fragment_user = 2130903502;
		public static final int passport_popupwindow_notice = 2130903503;
		public static final int passport_suggestlist_item = 2130903504;
	}

	public static final class string {
        public static final int passport_account_notice = 2131230783;
        public static final int passport_action_settings = 2131230772;
        public static final int passport_app_name = 2131230771;
        public static final int passport_auto_login_text1 = 2131230799;
        public static final int passport_auto_login_text2 = 2131230800;
        public static final int passport_bind_email_hint = 2131230817;
        public static final int passport_bind_email_resend = 2131230820;
        public static final int passport_bind_email_text = 2131230818;
        public static final int passport_bind_email_text2 = 2131230819;
        public static final int passport_bind_mobile_hint = 2131230809;
        public static final int passport_bind_mobile_verify_hint = 2131230810;
        public static final int passport_forget_pwd = 2131230778;
        public static final int passport_forget_pwd_failed = 2131230790;
        public static final int passport_forget_pwd_failed_text = 2131230792;
        public static final int passport_forget_pwd_failed_text1 = 2131230793;
        public static final int passport_forget_pwd_failed_text2 = 2131230794;
        public static final int passport_forget_pwd_step1 = 2131230788;
        public static final int passport_forget_pwd_step1_hint = 2131230796;
        public static final int passport_forget_pwd_step2 = 2131230789;
        public static final int passport_forget_pwd_step2_text = 2131230795;
        public static final int passport_forget_pwd_success = 2131230791;
        public static final int passport_forget_pwd_success_hint = 2131230797;
        public static final int passport_forget_pwd_url = 2131230798;
        public static final int passport_hello_world = 2131230773;
        public static final int passport_login_btn_text = 2131230780;
        public static final int passport_login_title = 2131230782;
        public static final int passport_modify_account_text1 = 2131230811;
        public static final int passport_modify_account_text2 = 2131230812;
        public static final int passport_modify_email_send = 2131230822;
        public static final int passport_modify_email_text2 = 2131230821;
        public static final int passport_modify_mobile_text2 = 2131230823;
        public static final int passport_modify_mobile_text3 = 2131230824;
        public static final int passport_modify_mobile_text4 = 2131230826;
        public static final int passport_modify_mobile_unbind = 2131230825;
        public static final int passport_modify_pwd_hint1 = 2131230814;
        public static final int passport_modify_pwd_hint2 = 2131230815;
        public static final int passport_modify_pwd_text1 = 2131230813;
        public static final int passport_modify_pwd_text2 = 2131230816;
        public static final int passport_no_sdcard = 2131230830;
        public static final int passport_password_hint = 2131230776;
        public static final int passport_register_account_hint = 2131230775;
        public static final int passport_register_btn_text = 2131230781;
        public static final int passport_register_notice_text = 2131230786;
        public static final int passport_register_password_hint = 2131230777;
        public static final int passport_register_protocol = 2131230787;
        public static final int passport_register_text = 2131230785;
        public static final int passport_sms_verify_text = 2131230784;
        public static final int passport_unbind_text1 = 2131230828;
        public static final int passport_unbind_text2 = 2131230829;
        public static final int passport_user_account_text = 2131230801;
        public static final int passport_user_exit_text = 2131230808;
        public static final int passport_user_mail_text = 2131230804;
        public static final int passport_user_mobile_text = 2131230803;
        public static final int passport_user_not_bind = 2131230806;
        public static final int passport_user_problem_text = 2131230807;
        public static final int passport_user_pwd_text = 2131230802;
        public static final int passport_user_text1 = 2131230805;
        public static final int passport_username_hint = 2131230774;
        public static final int passport_verify_hint = 2131230779;
        public static final int passport_verify_text = 2131230827;
	}

	public static final class style {
		public static final int PassportAppBaseTheme = 2131361792;
		public static final int PassportAppTheme = 2131361793;
		public static final int PassportDefaultTheme = 2131361794;
	}

	public static final class styleable {
		public static final int[] Passport_DefaultTheme = {R.attr.passport_titleBackgroundColor, R.attr.passport_titleTextColor, R.attr.passport_titleTextSize, R.attr.passport_titleButtonBackground, R.attr.passport_titleButtonTextSize, R.attr.passport_titleButtonTextColor, R.attr.passport_contentTextSizeMid, R.attr.passport_contentTextSizeLarge, R.attr.passport_contentTextSizeSmall, R.attr.passport_contentTextSizeBig, R.attr.passport_contentTextColorBlack, R.attr.passport_contentTextColorGray, R.attr.passport_contentTextColorRed, R.attr.passport_contentLinkTextSize, R.attr.passport_contentLinkTextColor, R.attr.passport_contentButtonTextSize, R.attr.passport_contentButtonTextColor, R.attr.passport_contentLoginButtonBackground, R.attr.passport_contentRegisterButtonBackground, R.attr.passport_contentEditTextBackground, R.attr.passport_contentEditTextTextSize};
		public static final int Passport_DefaultTheme_passport_contentButtonTextColor = 16;
		public static final int Passport_DefaultTheme_passport_contentButtonTextSize = 15;
		public static final int Passport_DefaultTheme_passport_contentEditTextBackground = 19;
		public static final int Passport_DefaultTheme_passport_contentEditTextTextSize = 20;
		public static final int Passport_DefaultTheme_passport_contentLinkTextColor = 14;
		public static final int Passport_DefaultTheme_passport_contentLinkTextSize = 13;
		public static final int Passport_DefaultTheme_passport_contentLoginButtonBackground = 17;
		public static final int Passport_DefaultTheme_passport_contentRegisterButtonBackground = 18;
		public static final int Passport_DefaultTheme_passport_contentTextColorBlack = 10;
		public static final int Passport_DefaultTheme_passport_contentTextColorGray = 11;
		public static final int Passport_DefaultTheme_passport_contentTextColorRed = 12;
		public static final int Passport_DefaultTheme_passport_contentTextSizeBig = 9;
		public static final int Passport_DefaultTheme_passport_contentTextSizeLarge = 7;
		public static final int Passport_DefaultTheme_passport_contentTextSizeMid = 6;
		public static final int Passport_DefaultTheme_passport_contentTextSizeSmall = 8;
		public static final int Passport_DefaultTheme_passport_titleBackgroundColor = 0;
		public static final int Passport_DefaultTheme_passport_titleButtonBackground = 3;
		public static final int Passport_DefaultTheme_passport_titleButtonTextColor = 5;
		public static final int Passport_DefaultTheme_passport_titleButtonTextSize = 4;
		public static final int Passport_DefaultTheme_passport_titleTextColor = 1;
		public static final int Passport_DefaultTheme_passport_titleTextSize = 2;
	}
}
