package com.zenlanor.strategy.ls;

// This file is an excerpt of a larger resource-ID class. It holds the nested
// dimen and drawable classes, which map resource names to their numeric IDs.
public final class R {

	public static final class drawable {

		public static final int about_bottom_center = 0x7f020000;

		public static final int about_bottom_center_p = 0x7f020001;

		public static final int about_bottom_corner = 0x7f020002;

		public static final int about_bottom_corner_p = 0x7f020003;

		public static final int about_top_corner = 0x7f020004;

		public static final int about_top_corner_p = 0x7f020005;

		public static final int acitivity_reflush_default = 0x7f020006;

		public static final int acitivity_reflush_press = 0x7f020007;

		public static final int acitivity_reflush_selector = 0x7f020008;

		public static final int activity_award_animation = 0x7f020009;

		public static final int ad_default = 0x7f02000a;

		public static final int add_sub_bg = 0x7f02000b;

		public static final int album_list_item_left_corner = 0x7f02000c;

		public static final int anim_fail = 0x7f02000d;

		public static final int anim_feilei = 0x7f02000e;

		public static final int anim_loading1 = 0x7f02000f;

		public static final int anim_loading2 = 0x7f020010;

		public static final int anim_loading3 = 0x7f020011;

		public static final int anim_loading4 = 0x7f020012;

		public static final int anim_loading5 = 0x7f020013;

		public static final int anim_loading6 = 0x7f020014;

		public static final int anim_loading7 = 0x7f020015;

		public static final int anim_loading8 = 0x7f020016;

		public static final int anim_splash = 0x7f020017;

		public static final int anim_splash1 = 0x7f020018;

		public static final int anim_splash10 = 0x7f020019;

		public static final int anim_splash11 = 0x7f02001a;

		public static final int anim_splash12 = 0x7f02001b;

		public static final int anim_splash13 = 0x7f02001c;

		public static final int anim_splash2 = 0x7f02001d;

		public static final int anim_splash3 = 0x7f02001e;

		public static final int anim_splash4 = 0x7f02001f;

		public static final int anim_splash5 = 0x7f020020;

		public static final int anim_splash6 = 0x7f020021;

		public static final int anim_splash7 = 0x7f020022;

		public static final int anim_splash8 = 0x7f020023;

		public static final int anim_splash9 = 0x7f020024;

		public static final int app_already_intall = 0x7f020025;

		public static final int app_downlaod_default = 0x7f020026;

		public static final int app_downlaod_press = 0x7f020027;

		public static final int app_downlaoding_default = 0x7f020028;

		public static final int app_downlaoding_press = 0x7f020029;

		public static final int app_downlaoding_selector = 0x7f02002a;

		public static final int app_download_selector = 0x7f02002b;

		public static final int app_install_selector = 0x7f02002c;

		public static final int app_recommed_default = 0x7f02002d;

		public static final int app_recommed_download = 0x7f02002e;

		public static final int app_recommend_n_bg = 0x7f02002f;

		public static final int arena_analysis_item_bg = 0x7f020030;

		public static final int arena_analysis_item_bg_p = 0x7f020031;

		public static final int arena_bg = 0x7f020032;

		public static final int arena_bg_analysis = 0x7f020033;

		public static final int arena_bg_analysis_p = 0x7f020034;

		public static final int arena_button_01 = 0x7f020035;

		public static final int arena_button_02 = 0x7f020036;

		public static final int arena_button_03 = 0x7f020037;

		public static final int arena_button_04 = 0x7f020038;

		public static final int arena_button_05 = 0x7f020039;

		public static final int arena_button_06 = 0x7f02003a;

		public static final int arena_button_07 = 0x7f02003b;

		public static final int arena_button_08 = 0x7f02003c;

		public static final int arena_button_09 = 0x7f02003d;

		public static final int arena_button_10 = 0x7f02003e;

		public static final int arena_button_11 = 0x7f02003f;

		public static final int arena_button_analysis = 0x7f020040;

		public static final int arena_button_arena = 0x7f020041;

		public static final int arena_button_complete = 0x7f020042;

		public static final int arena_button_mana = 0x7f020043;

		public static final int arena_button_pause = 0x7f020044;

		public static final int arena_button_play = 0x7f020045;

		public static final int arena_button_ranking = 0x7f020046;

		public static final int arena_button_review = 0x7f020047;

		public static final int arena_button_share = 0x7f020048;

		public static final int arena_card_druid = 0x7f020049;

		public static final int arena_card_hunter = 0x7f02004a;

		public static final int arena_card_mage = 0x7f02004b;

		public static final int arena_card_paladin = 0x7f02004c;

		public static final int arena_card_priest = 0x7f02004d;

		public static final int arena_card_rogue = 0x7f02004e;

		public static final int arena_card_shaman = 0x7f02004f;

		public static final int arena_card_warlock = 0x7f020050;

		public static final int arena_card_warrior = 0x7f020051;

		public static final int arena_image_mana0 = 0x7f020052;

		public static final int arena_image_mana1 = 0x7f020053;

		public static final int arena_image_mana2 = 0x7f020054;

		public static final int arena_image_mana3 = 0x7f020055;

		public static final int arena_image_mana4 = 0x7f020056;

		public static final int arena_image_mana5 = 0x7f020057;

		public static final int arena_image_mana6 = 0x7f020058;

		public static final int arena_image_mana7 = 0x7f020059;

		public static final int arena_image_pack = 0x7f02005a;

		public static final int arrow = 0x7f02005b;

		public static final int athletics_choose_def = 0x7f02005c;

		public static final int athletics_choose_p = 0x7f02005d;

		public static final int auto_slipping_view_bg = 0x7f02005e;

		public static final int back = 0x7f02005f;

		public static final int back_normal_jiong = 0x7f020060;

		public static final int back_pressed = 0x7f020061;

		public static final int back_pressed_jiong = 0x7f020062;

		public static final int badge_bg_common = 0x7f020063;

		public static final int badgeview_bg = 0x7f020064;

		public static final int bg_about_us = 0x7f020065;

		public static final int bg_ad_banner = 0x7f020066;

		public static final int bg_ad_banner_pic = 0x7f020067;

		public static final int bg_ad_check = 0x7f020068;

		public static final int bg_auto_flipping_title = 0x7f020069;

		public static final int bg_azpop = 0x7f02006a;

		public static final int bg_btn_disable = 0x7f02006b;

		public static final int bg_btn_newsheader_normal = 0x7f02072c;

		public static final int bg_btn_newsheader_selected = 0x7f02072d;

		public static final int bg_channel_header = 0x7f02006c;

		public static final int bg_comment = 0x7f02006d;

		public static final int bg_common = 0x7f02006e;

		public static final int bg_download_apk = 0x7f02006f;

		public static final int bg_download_apk_normal = 0x7f020070;

		public static final int bg_download_apk_pressed = 0x7f020071;

		public static final int bg_feedback_content_kefu = 0x7f020072;

		public static final int bg_feedback_content_user = 0x7f020073;

		public static final int bg_feedback_edittext = 0x7f020074;

		public static final int bg_feedback_operation = 0x7f020075;

		public static final int bg_frame_white = 0x7f020076;

		public static final int bg_game_related = 0x7f020077;

		public static final int bg_gift_warn = 0x7f020078;

		public static final int bg_header_back = 0x7f020079;

		public static final int bg_header_item = 0x7f02007a;

		public static final int bg_header_item_disabled = 0x7f02007b;

		public static final int bg_header_item_normal = 0x7f02007c;

		public static final int bg_header_item_pressed = 0x7f02007d;

		public static final int bg_header_skip = 0x7f02007e;

		public static final int bg_header_skip_normal = 0x7f02007f;

		public static final int bg_header_skip_pressed = 0x7f020080;

		public static final int bg_headerguide_left = 0x7f020081;

		public static final int bg_image_item = 0x7f020082;

		public static final int bg_item_allchannel = 0x7f020083;

		public static final int bg_item_scrollheader = 0x7f020084;

		public static final int bg_item_square = 0x7f020085;

		public static final int bg_item_subchannel = 0x7f020086;

		public static final int bg_itemview_content = 0x7f020087;

		public static final int bg_left_icon = 0x7f020088;

		public static final int bg_light_red = 0x7f020089;

		public static final int bg_light_yellow = 0x7f02008a;

		public static final int bg_main_search = 0x7f02008b;

		public static final int bg_media_controller_rate = 0x7f02008c;

		public static final int bg_media_controller_ratelist = 0x7f02008d;

		public static final int bg_media_progress_slide_tip = 0x7f02008e;

		public static final int bg_media_rate_current = 0x7f02008f;

		public static final int bg_news_comment = 0x7f020090;

		public static final int bg_news_comment_normal = 0x7f020091;

		public static final int bg_news_comment_pressed = 0x7f020092;

		public static final int bg_order = 0x7f020093;

		public static final int bg_rank = 0x7f020094;

		public static final int bg_rank_item = 0x7f020095;

		public static final int bg_rcmd_item = 0x7f020096;

		public static final int bg_rcmd_item_normal = 0x7f020097;

		public static final int bg_rcmd_item_pressed = 0x7f020098;

		public static final int bg_rcmd_start = 0x7f020099;

		public static final int bg_rcmd_start_normal = 0x7f02009a;

		public static final int bg_rcmd_start_pressed = 0x7f02009b;

		public static final int bg_search_popup = 0x7f02009c;

		public static final int bg_search_search = 0x7f02009d;

		public static final int bg_show_cancel_subscrib_btn = 0x7f02009e;

		public static final int bg_sort = 0x7f02009f;

		public static final int bg_sort_item = 0x7f0200a0;

		public static final int bg_spitem = 0x7f0200a1;

		public static final int bg_str_menu = 0x7f0200a2;

		public static final int bg_str_menu_big = 0x7f0200a3;

		public static final int bg_str_menu_normal = 0x7f0200a4;

	}

	public static final class dimen {

		public static final int AD_BOUND = 0x7f090092;

		public static final int AD_GALLERY_HEIGHT = 0x7f090090;

		public static final int AD_PADDING = 0x7f090091;

		public static final int IMAGE_ITEM_HEIGHT = 0x7f09008f;

		public static final int IMAGE_ITEM_WIDTH = 0x7f09008e;

		public static final int activity_center_item_height = 0x7f090042;

		public static final int activity_center_item_left = 0x7f090040;

		public static final int activity_center_item_right = 0x7f090041;

		public static final int activity_center_item_width = 0x7f090043;

		public static final int activity_common_item_author_size = 0x7f0900e7;

		public static final int activity_common_item_right = 0x7f0900e6;

		public static final int activity_horizontal_margin = 0x7f09004d;

		public static final int activity_page_margeLeft = 0x7f0900e0;

		public static final int activity_page_margeRight = 0x7f0900e1;

		public static final int activity_page_margeTop = 0x7f0900df;

		public static final int activity_vertical_margin = 0x7f09004e;

		public static final int ad_banner_height = 0x7f09008a;

		public static final int ad_banner_width = 0x7f09008b;

		public static final int add_sub_marginBottom = 0x7f090066;

		public static final int addialog_btn_height = 0x7f09003e;

		public static final int addialog_btn_width = 0x7f09003f;

		public static final int album_detail_header_text_size = 0x7f090077;

		public static final int app_padding = 0x7f09004f;

		public static final int app_recommed = 0x7f090044;

		public static final int arm_list_item_text_size = 0x7f090102;

		public static final int arm_list_table_width = 0x7f090103;

		public static final int bottom_bar_height = 0x7f09005d;

		public static final int bottom_margin = 0x7f0900ef;

		public static final int bottom_margin2 = 0x7f0900ee;

		public static final int card_bigHeight = 0x7f090108;

		public static final int card_bigwidth = 0x7f090107;

		public static final int card_bigx = 0x7f090106;

		public static final int card_bigy = 0x7f090105;

		public static final int cardlist_minHight = 0x7f090104;

		public static final int channel_image_margin = 0x7f0900f2;

		public static final int channel_text_size = 0x7f0900f1;

		public static final int chat_contact_textview_padding = 0x7f0900cb;

		public static final int chat_input_edittext_height = 0x7f0900cc;

		public static final int comment_list_item_height = 0x7f0900c4;

		public static final int comment_tip = 0x7f09007d;

		public static final int comments_list_marginButton = 0x7f0900f6;

		public static final int comments_list_marginLeft = 0x7f0900f8;

		public static final int comments_list_marginRight = 0x7f0900f7;

		public static final int comments_list_marginTop = 0x7f0900f5;

		public static final int cornor_radius = 0x7f0900fb;

		public static final int detail_bottom_height = 0x7f0900af;

		public static final int detail_game_blur_image_width = 0x7f0900bd;

		public static final int detail_game_logo_padding = 0x7f0900b0;

		public static final int detail_game_logo_width = 0x7f0900bc;

		public static final int detail_image_height = 0x7f0900b3;

		public static final int detail_image_padding1 = 0x7f0900b1;

		public static final int detail_image_padding2 = 0x7f0900b2;

		public static final int detail_info1_padding = 0x7f0900b4;

		public static final int detail_info2_bottom_padding = 0x7f0900b9;

		public static final int detail_info2_left_padding = 0x7f0900b8;

		public static final int detail_info2_scroll_padding = 0x7f0900b6;

		public static final int detail_info2_top_padding = 0x7f0900b7;

		public static final int detail_left_line_padding = 0x7f0900bb;

		public static final int detail_middle_btn_text_size = 0x7f0900ba;

		public static final int detail_node_left_padding = 0x7f0900b5;

		public static final int dimen_10dp = 0x7f09000d;

		public static final int dimen_13dp = 0x7f09000e;

		public static final int dimen_140dp = 0x7f090019;

		public static final int dimen_15dp = 0x7f09000f;

		public static final int dimen_16sp = 0x7f090026;

		public static final int dimen_1dp = 0x7f090009;

		public static final int dimen_20dp = 0x7f090010;

		public static final int dimen_20sp = 0x7f090027;

		public static final int dimen_24sp = 0x7f090028;

		public static final int dimen_26dp = 0x7f090011;

		public static final int dimen_2dp = 0x7f09000a;

		public static final int dimen_30dp = 0x7f090012;

		public static final int dimen_31dp = 0x7f090013;

		public static final int dimen_3dp = 0x7f09000b;

		public static final int dimen_40dp = 0x7f090015;

		public static final int dimen_48dp = 0x7f090016;

		public static final int dimen_53dp = 0x7f090017;

		public static final int dimen_60dp = 0x7f090018;

		public static final int dimen_6dp = 0x7f09000c;

		public static final int dimen_h_13dp = 0x7f09001b;

		public static final int dimen_h_20dp = 0x7f09001c;

		public static final int dimen_h_31dp = 0x7f09001f;

		public static final int dimen_h_3dp = 0x7f09001a;

		public static final int dimen_h_40dp = 0x7f09001d;

		public static final int dimen_h_48dp = 0x7f09001e;

		public static final int dimen_h_53dp = 0x7f090020;

		public static final int dimen_input_margin = 0x7f090014;

		public static final int dimen_w_10dp = 0x7f090021;

		public static final int dimen_w_13dp = 0x7f090022;

		public static final int dimen_w_140dp = 0x7f090025;

		public static final int dimen_w_26dp = 0x7f090023;

		public static final int dimen_w_53dp = 0x7f090024;

		public static final int diy_details_text = 0x7f0900d9;

		public static final int download_drawable_padding = 0x7f0900be;

		public static final int download_padding = 0x7f0900bf;

		public static final int download_text_size = 0x7f0900c0;

		public static final int fenlei_item_heght = 0x7f090065;

		public static final int game_icon_height = 0x7f090060;

		public static final int game_rank_text_size = 0x7f09005f;

		public static final int global_10dp_padding = 0x7f09009c;

		public static final int global_15dp_padding = 0x7f09009e;

		public static final int global_20dp_padding = 0x7f09009d;

		public static final int global_30dp_padding = 0x7f09009f;

		public static final int global_40dp_padding = 0x7f0900a0;

		public static final int global_50dp_padding = 0x7f0900a1;

		public static final int global_bottom_double_padding = 0x7f090099;

		public static final int global_bottom_padding = 0x7f090095;

		public static final int global_left_double_padding = 0x7f09009a;

		public static final int global_left_padding = 0x7f090096;

		public static final int global_loadable_default_text_size = 0x7f0900a2;

		public static final int global_padding = 0x7f090093;

		public static final int global_right_double_padding = 0x7f09009b;

		public static final int global_right_padding = 0x7f090097;

		public static final int global_top_double_padding = 0x7f090098;

		public static final int global_top_padding = 0x7f090094;

		public static final int gride_item_minHight = 0x7f0900f4;

		public static final int group_height = 0x7f090109;

		public static final int head_scroll_padding_bottom = 0x7f09004c;

		public static final int head_scroll_padding_left = 0x7f090049;

		public static final int head_scroll_padding_right = 0x7f09004b;

		public static final int head_scroll_padding_top = 0x7f09004a;

		public static final int header_arm_size = 0x7f090100;

		public static final int header_arm_size2 = 0x7f090101;

		public static final int header_title_text_size = 0x7f09005e;

		public static final int hot_item_spacing = 0x7f0900aa;

		public static final int hot_item_width = 0x7f0900a9;

		public static final int item_album_pic_height = 0x7f090074;

		public static final int item_album_title_textsize = 0x7f090075;

		public static final int item_image_heght = 0x7f090064;

		public static final int item_main_video_container_height = 0x7f090068;

		public static final int item_main_video_container_width = 0x7f090067;

		public static final int item_main_video_height = 0x7f09006a;

		public static final int item_main_video_width = 0x7f090069;

		public static final int item_photo_desc_text_size = 0x7f090078;

		public static final int item_sub_channel_height = 0x7f09003d;

		public static final int item_video_live_info_textsize = 0x7f09007a;

		public static final int item_video_live_title_textsize = 0x7f090079;

		public static final int left_margin = 0x7f0900e5;

		public static final int left_margin2 = 0x7f0900e8;

		public static final int left_margin3 = 0x7f0900e9;

		public static final int list_minHight = 0x7f0900f3;

		public static final int main_list_item_pic_height = 0x7f090087;

		public static final int main_list_item_pic_width = 0x7f090086;

		public static final int main_menu_text_size = 0x7f0900a5;

		public static final int main_search_input_minHight = 0x7f0900fa;

		public static final int main_search_margin = 0x7f0900dc;

		public static final int main_tab_image_padding_drawable = 0x7f0900a8;

		public static final int main_tab_image_padding_top = 0x7f0900a7;

		public static final int main_tab_padding = 0x7f0900a6;

		public static final int menu_text_size = 0x7f0900d3;

		public static final int mshow_chat_contact_textview_padding = 0x7f090036;

		public static final int mshow_chat_input_edittext_height = 0x7f090037;

		public static final int mshow_global_10dp_padding = 0x7f09003b;

		public static final int mshow_global_padding = 0x7f09003a;

		public static final int mshow_header_title_text_size = 0x7f09002f;

		public static final int mshow_my_setting_textview_size = 0x7f09003c;

		public static final int mshow_room_anchor_info_layout_height = 0x7f090039;

		public static final int mshow_room_chat_arae_max_marginbottom = 0x7f090031;

		public static final int mshow_room_chat_arae_min_marginbottom = 0x7f090030;

		public static final int mshow_room_chat_list_btn_width = 0x7f090035;

		public static final int mshow_room_face_exp_btn_marginleft = 0x7f090032;

		public static final int mshow_room_private_checkbox_marginleft = 0x7f090033;

		public static final int mshow_room_private_checkbox_text_marginleft = 0x7f090034;

		public static final int mshow_show_gift_item_icon = 0x7f090038;

		public static final int mshow_txt_max = 0x7f09002d;

		public static final int mshow_txt_maxx = 0x7f09002e;

		public static final int mshow_txt_mid = 0x7f09002c;

		public static final int mshow_txt_normal = 0x7f09002a;

		public static final int mshow_txt_normal_b = 0x7f09002b;

		public static final int mshow_txt_small = 0x7f090029;

		public static final int my_setting_textview_size = 0x7f0900cf;

		public static final int my_title_size = 0x7f0900ce;

		public static final int myreport_type_list_item_height = 0x7f0900c3;

		public static final int news_comment_hint_padding_left = 0x7f090085;

		public static final int news_comment_hint_textsize = 0x7f090084;

		public static final int news_platform_header_trianger_width = 0x7f090083;

		public static final int news_platform_text_size = 0x7f09007e;

		public static final int news_popup_height_size = 0x7f090081;

		public static final int news_popup_list_width_size = 0x7f090082;

		public static final int news_popup_width_size = 0x7f090080;

		public static final int news_title_text_size = 0x7f09007f;

		public static final int newsdetail_comment_input_minHight = 0x7f0900fd;

		public static final int passport_activity_horizontal_margin = 0x7f090000;

		public static final int passport_activity_vertical_margin = 0x7f090001;

		public static final int passport_common_height = 0x7f090006;

		public static final int passport_login_vertical_margin = 0x7f090003;

		public static final int passport_text_size_big = 0x7f090004;

		public static final int passport_text_size_large = 0x7f090007;

		public static final int passport_text_size_mid = 0x7f090005;

		public static final int passport_text_size_small = 0x7f090008;

		public static final int passport_title_text_size = 0x7f090002;

		public static final int popupwindow_feedbackmessage_item_operation_height = 0x7f090088;

		public static final int popupwindow_feedbackmessage_item_operation_width = 0x7f090089;

		public static final int popupwindow_sections_width = 0x7f090076;

		public static final int pull_to_refresh_indicator = 0x7f09007c;

		public static final int qqguanjia_layer_left_margin = 0x7f09008d;

		public static final int qqguanjia_layer_top_margin = 0x7f09008c;

		public static final int ratingbar_max = 0x7f0900de;

		public static final int ratingbar_min = 0x7f0900dd;

		public static final int recommend_download_btn_width = 0x7f0900c2;

		public static final int recommend_download_text_size = 0x7f0900c1;

		public static final int right_margin = 0x7f0900ea;

		public static final int right_margin2 = 0x7f0900eb;

		public static final int role_detail_row_minHight = 0x7f0900f9;

		public static final int room_chat_arae_max_marginbottom = 0x7f0900c6;

		public static final int room_chat_arae_min_marginbottom = 0x7f0900c5;

		public static final int room_chat_list_btn_width = 0x7f0900ca;

		public static final int room_face_exp_btn_marginleft = 0x7f0900c7;

		public static final int room_private_checkbox_marginleft = 0x7f0900c8;

		public static final int room_private_checkbox_text_marginleft = 0x7f0900c9;

		public static final int scroll_padding_bottom = 0x7f090048;

		public static final int scroll_padding_left = 0x7f090045;

		public static final int scroll_padding_right = 0x7f090047;

		public static final int scroll_padding_top = 0x7f090046;

		public static final int search_bar_drop_item_h = 0x7f090062;

		public static final int search_bar_height = 0x7f090061;

		public static final int search_bt_height = 0x7f090063;

		public static final int search_gridview_hspacing = 0x7f0900ab;

		public static final int search_gridview_paddingLR = 0x7f0900ad;

		public static final int search_gridview_vspacing = 0x7f0900ac;

		public static final int search_hot_word_title = 0x7f0900ae;

		public static final int search_radius = 0x7f09010b;

		public static final int selector_menu_text = 0x7f0900d8;

		public static final int setting_cornor_radius = 0x7f0900fc;

		public static final int setting_height = 0x7f0900f0;

		public static final int show_gift_item_icon = 0x7f0900cd;

		public static final int star_text_height = 0x7f0900ff;

		public static final int star_text_width = 0x7f0900fe;

		public static final int text_form_share_size = 0x7f09010a;

		public static final int text_size_big = 0x7f0900d5;

		public static final int text_size_small = 0x7f0900d6;

		public static final int text_size_title = 0x7f0900d4;

		public static final int text_size_tosmall = 0x7f0900d7;

		public static final int text_size_ttsmall = 0x7f0900da;

		public static final int title_height = 0x7f0900db;

		public static final int top_bar_height = 0x7f09005c;

		public static final int top_margin = 0x7f0900ec;

		public static final int top_margin2 = 0x7f0900ed;

		public static final int topline_video_padding = 0x7f0900d0;

		public static final int txt_max = 0x7f090059;

		public static final int txt_maxx = 0x7f09005a;

		public static final int txt_maxxx = 0x7f09005b;

		public static final int txt_mid = 0x7f090058;

		public static final int txt_min = 0x7f090053;

		public static final int txt_min_l = 0x7f090052;

		public static final int txt_min_ll = 0x7f090050;

		public static final int txt_normal = 0x7f090056;

		public static final int txt_normal_b = 0x7f090057;

		public static final int txt_normal_l = 0x7f090055;

		public static final int txt_search_title_size = 0x7f090051;

		public static final int txt_small = 0x7f090054;

		public static final int video_header_div_padding = 0x7f0900d1;

		public static final int video_header_height = 0x7f0900d2;

		public static final int video_item_height = 0x7f09006b;

		public static final int video_item_title_height = 0x7f09006d;

		public static final int video_item_width = 0x7f09006c;

		public static final int video_margeLeft = 0x7f0900e3;

		public static final int video_margeRight = 0x7f0900e4;

		public static final int video_margeTop = 0x7f0900e2;

		public static final int video_news_title_size = 0x7f09007b;

		public static final int videoview_controller_height_landscape = 0x7f090070;

		public static final int videoview_controller_height_portrait = 0x7f09006f;

		public static final int videoview_height_portrait = 0x7f09006e;

		public static final int videoview_operation_full = 0x7f090071;

		public static final int videoview_popupwindow_ratelist_height = 0x7f090072;

		public static final int videoview_popupwindow_ratelist_width = 0x7f090073;

		public static final int viewpage_bar_default_height = 0x7f0900a4;

		public static final int viewpagr_bar_text_size = 0x7f0900a3;

	}
}
