package com.zenlanor.strategy.ls;

public final class R {

  public static final class string {
    public static final int strategy_address = 2131230725;
    public static final int strategy_scheme = 2131230726;

    public static final int select_one_plat_at_least = 2131230920;
    public static final int share_to = 2131230916;
    public static final int sharing = 2131230915;
    public static final int share_platform_weixin_cof = 2131231756;
    public static final int weibo_oauth_regiseter = 2131230950;
    public static final int share_error = 2131231764;

    public static final int share_completed = 2131230918;
    public static final int share_canceled = 2131230919;
    public static final int share_failed = 2131230922;
    public static final int show_title_shop = 2131230923;
    public static final int show_buy_vip_y = 2131230924;
    public static final int show_buy_vip_p = 2131230925;
    public static final int show_buy_vip_hao = 2131230926;
    public static final int show_buy_broadcast = 2131230927;
    public static final int show_recharge = 2131230928;
    public static final int show_buy_vip_hao_all = 2131230929;
    public static final int show_price = 2131230930;
    public static final int show_criterias = 2131230931;
    public static final int show_vip_rights = 2131230932;
    public static final int show_broadcast_rights = 2131230933;
    public static final int show_lecoin = 2131230934;
    public static final int show_levelreq = 2131230935;
    public static final int show_month = 2131230936;
    public static final int show_hao_text1 = 2131230937;
    public static final int show_hao_text2 = 2131230938;
    public static final int show_nogift = 2131230949;
    public static final int show_recharge_account = 2131230939;
    public static final int show_recharge_lebi = 2131230940;
    public static final int show_recharge_jine = 2131230941;
    public static final int show_recharge_fangshi = 2131230943;
    public static final int show_recharge_fangshi_wangyin = 2131230944;
    public static final int show_recharge_fangshi_other = 2131230945;
    public static final int show_recharge_jine_other = 2131230942;
    public static final int show_recharge_jine_lebi = 2131230946;
    public static final int show_shop_buy_vip = 2131230947;
    public static final int show_vip_rights_notice = 2131230948;

    public static final int weibo_upload_content = 2131230952;
    public static final int website = 2131230951;

    public static final int sinaweibo = 2131230956;
    public static final int tencentweibo = 2131230957;
    public static final int wechat = 2131230959;
    public static final int wechat_client_inavailable = 2131230953;

    public static final int twitter = 2131230962;
    public static final int tumblr = 2131231783;
    public static final int vkontakte = 2131231785;
    public static final int wechatmoments = 2131230960;
    public static final int wechatfavorite = 2131231779;
    public static final int shortmessage = 2131230966;
    public static final int sohumicroblog = 2131230967;
    public static final int sohusuishenkan = 2131231780;
    public static final int youdao = 2131230970;
    public static final int yixin = 2131231787;
    public static final int yixinmoments = 2131231788;
    public static final int yixin_client_inavailable = 2131231778;

    public static final int strategy_sub = 2131230977;
    public static final int strategy_syou = 2131230978;
    public static final int strategy_dyou = 2131230979;
    public static final int strategy_recommend = 2131230980;

    public static final int strategy_rank = 2131230981;
    public static final int strategy_all = 2131230982;
    public static final int strategy_my = 2131230983;
    public static final int strategy_ding = 2131230984;
    public static final int strategy_desktop = 2131230985;
    public static final int strategy_ding_cancel = 2131230986;
    public static final int strategy_desktop_cancel = 2131230987;
    public static final int strategy_sub_empty = 2131230988;
    public static final int strategy_sub_succ = 2131230989;
    public static final int strategy_unsub_succ = 2131230990;
    public static final int strategy_desktop_succ = 2131230991;
    public static final int strategy_ding_succ = 2131230992;
    public static final int strategy_empty = 2131230993;
    public static final int strategy_import_if = 2131230994;
    public static final int strategy_import_hint = 2131230995;
    public static final int strategy_import_yes = 2131230996;
    public static final int strategy_import_no = 2131230997;
    public static final int strategy_import_error = 2131230998;
    public static final int strategy_import_retry = 2131230999;
    public static final int strategy_import_cancel = 2131231000;
    public static final int strategy_import_ing = 2131231001;
    public static final int strategy_import_succ = 2131231002;
    public static final int strategy_title = 2131231003;
    public static final int strategy_video_detail = 2131231004;
    public static final int strategy_redirect_error = 2131231005;
    public static final int strategy_data_error = 2131231006;
    public static final int strategy_webview_loading = 2131231007;
    public static final int strategy_search = 2131231010;
    public static final int strategy_sub_dialog_title1 = 2131231011;
    public static final int strategy_sub_dialog_content1 = 2131231012;
    public static final int strategy_sub_dialog_bt1 = 2131231013;
    public static final int strategy_sub_dialog_bt2 = 2131231014;
    public static final int strategyform_title = 2131231472;

    public static final int status = 2131231022;
    public static final int version = 2131231294;
    public static final int status_lib_code = 2131231023;
    public static final int status_lib_code_error = 2131231024;
    public static final int status_lib_code_not_update = 2131231025;
    public static final int status_apk_code = 2131231026;
    public static final int update_complete = 2131231027;
    public static final int stop_notice = 2131231028;

    public static final int title_bar_title = 2131231037;
    public static final int tab_gl_main = 2131231019;
    public static final int tab_gl_list = 2131231020;
    public static final int tab_gl_gift = 2131231021;
    public static final int tab_subscribe = 2131231062;
    public static final int tab_videonews = 2131231063;
    public static final int tab_live = 2131231064;
    public static final int tab_more = 2131231065;
    public static final int title_main = 2131231066;
    public static final int xlistview_header_hint_normal = 2131231067;
    public static final int xlistview_header_hint_ready = 2131231068;
    public static final int xlistview_header_hint_loading = 2131231069;
    public static final int xlistview_header_last_time = 2131231070;
    public static final int xlistview_header_no_time = 2131231071;
    public static final int xlistview_footer_pull_up_to_refresh = 2131231072;
    public static final int xlistview_footer_hint_normal = 2131231073;
    public static final int xlistview_footer_hint_ready = 2131231074;
    public static final int xlistview_footer_hint_loading = 2131231075;
    public static final int xlistview_toast_succ = 2131231076;
    public static final int xlistview_toast_fail = 2131231077;
    public static final int xlistview_toast_10_sec = 2131231078;

    public static final int search_hint = 2131231080;
    public static final int searchgame_hint = 2131231081;
    public static final int search_live = 2131231082;
    public static final int search_null = 2131231083;

    public static final int snum = 2131231086;
    public static final int set_ding = 2131231089;

    public static final int video_more = 2131231113;

    public static final int toast_rm_fav = 2131231115;

    public static final int video_news = 2131231100;
    public static final int video_news_live = 2131231101;

    public static final int share = 2131231108;

    public static final int subscribe = 2131231110;
    public static final int subscribed = 2131231111;
    public static final int videoplay_snum = 2131231112;
    public static final int toast_add_fav = 2131231114;

    public static final int videoFav = 2131231128;
    public static final int total = 2131231144;
    public static final int youHavaTheLastestVersion = 2131231149;
    public static final int youDontHavaTheLastestVersion = 2131231150;
    public static final int video_player_error_video_wrong = 2131231052;
    public static final int video_player_error_server_access_fail = 2131231053;
    public static final int toast_low_storgae = 2131231169;

    public static final int text_size = 2131231568;
    public static final int text_color = 2131231569;
    public static final int text_width = 2131231570;
    public static final int text_height = 2131231571;
    public static final int type = 2131231572;
    public static final int text_text = 2131231573;

    public static final int top = 2131231578;
    public static final int width = 2131231581;

    public static final int systemerror = 2131231597;

    public static final int system_prompt = 2131231601;
    public static final int update_version = 2131231604;

    public static final int update_lib = 2131231614;
    public static final int update_new = 2131231615;

    public static final int unrequired = 2131231627;

    public static final int video_error = 2131231641;
    public static final int video_title = 2131231640;

    public static final int search_title = 2131231636;
    public static final int search_sorry = 2131231637;
    public static final int search_keyword_null = 2131231639;

    public static final int videoview_title = 2131231643;
    public static final int videodialog_title = 2131231644;
    public static final int videodialog_title1 = 2131231645;
    public static final int videoplay_error = 2131231646;
    public static final int videoplay_error_server = 2131231647;

    public static final int setting_title = 2131231661;
    public static final int setting_update = 2131231660;
    public static final int setting_feedback = 2131231659;
    public static final int setting_specicaltop = 2131231658;
    public static final int setting_apps = 2131231657;
    public static final int setting_specialTopic = 2131231656;
    public static final int setting_share = 2131231655;
    public static final int setting_about = 2131231654;
    public static final int setting_start = 2131231653;
    public static final int setting_download = 2131231652;
    public static final int setting_clear = 2131231651;
    public static final int setting_copyright = 2131231662;
    public static final int setting_ipc = 2131231663;
    public static final int setting_clear_toast = 2131231664;
    public static final int setting_clear_error = 2131231665;
    public static final int setting_update_last = 2131231666;
    public static final int update_timeout = 2131231667;

    public static final int update_success = 2131231686;
    public static final int update_alert = 2131231687;

    public static final int video_loading = 2131231690;

    public static final int sure = 2131231693;

    public static final int wait = 2131231269;

    public static final int server_root = 2131230727;
    public static final int server_new_list = 2131231736;
    public static final int server_new_list_id = 2131231738;
    public static final int server_new_list_delete_error = 2131231739;
    public static final int server_news_details = 2131231740;

    public static final int server_news_details_newsform = 2131231741;

    public static final int server_feedback = 2131231737;
    public static final int server_news_count = 2131231742;

    public static final int server_news_count_total = 2131231743;

    public static final int server_adv_list = 2131231744;

    public static final int server_card_select = 2131231745;

    public static final int server_other_count = 2131231746;

    public static final int server_news_comment_list = 2131231747;

    public static final int server_commit_comment = 2131231748;

    public static final int server_ls_profession_top_list = 2131231449;
    public static final int server_ls_card_top_list = 2131231450;

    public static final int server_ls_share_list = 2131231451;
    public static final int server_ls_share_detail = 2131231452;
    public static final int server_save_battle = 2131231453;
    public static final int server_share_del = 2131231454;
    public static final int server_pic_info = 2131231455;
    // 分享
    public static final int share_title = 2131231761;
    public static final int share_content_title = 2131231762;
    public static final int share_success = 2131231763;
    public static final int share_platform_qqweibo = 2131231757;
    public static final int share_platform_sinaweibo = 2131231760;
    public static final int share_platform_renren = 2131231758;
    public static final int share_platform_qqzone = 2131231759;

    public static final int share_msg = 2131231755;

    public static final int share_id = 2131231754;

    public static final int share_cancel = 2131231765;
    public static final int share_content_cancel = 2131231769;
    public static final int share_content_send = 2131231770;
    public static final int share_no_weixinclient = 2131231771;
    public static final int share_url = 2131231772;
    public static final int share_notice = 2131231773;
    public static final int share_ok = 2131231774;
    public static final int share_imgurl = 2131231775;
    public static final int share_to_qzone = 2131231789;
    public static final int share_no_net = 2131231790;
    public static final int show_history_clear = 2131231385;
    public static final int show_history_delete = 2131231386;
    public static final int show_history_delete_with_num = 2131231387;
    public static final int subscribe_list_empty_text = 2131231388;
    public static final int show_history_list_empty_text = 2131231389;
    public static final int test_time_and_test_name = 2131231390;

    public static final int tags_hint = 2131231203;
    public static final int text_btn_init = 2131231192;
    public static final int text_btn_init1 = 2131231193;
    public static final int text_btn_initAK = 2131231195;
    public static final int text_btn_rich = 2131231194;

    public static final int text_btn_setTags = 2131231196;
    public static final int text_btn_delTags = 2131231197;
    public static final int text_btn_senior = 2131231198;
    public static final int text_btn_set = 2131231199;
    public static final int text_hint = 2131231191;
    public static final int text_media_title = 2131231200;

    public static final int unbindMobilePhone = 2131231122;

    public static final int wifi_required_title = 2131231715;
    public static final int wifi_required_body = 2131231716;
    public static final int wifi_recommended_title = 2131231717;
    public static final int wifi_recommended_body = 2131231718;

    public static final int uninstalled = 2131231254;
    public static final int stop = 2131231270;
    public static final int updating = 2131231273;
    public static final int update = 2131231272;
    public static final int task = 2131231258;
    public static final int upgrade = 2131231260;
    public static final int uninstall = 2131231280;
    public static final int unignore = 2131231285;
    public static final int unknow_version = 2131231288;
    public static final int sorry_no_game = 2131231313;
    public static final int search_hot_word = 2131231315;
    public static final int search_game_item_gamesize = 2131231317;

    public static final int search_game_item_pubtime = 2131231318;

    public static final int search_game_item_download_count = 2131231319;
    public static final int search_game_item_up = 2131231322;
    public static final int search_game_item_webload_error = 2131231323;

    public static final int search_gift = 2131231324;
    public static final int search_gift_item_qianghao = 2131231325;
    public static final int search_gift_item_taohao = 2131231326;

    public static final int techanalysis_title = 2131231483;
    public static final int webview_title = 2131231510;
    public static final int webview_title2 = 2131231511;

    public static final int skills_title = 2131231516;
    public static final int strateg_title = 2131231518;

    public static final int setting_topic_list = 2131231752;
  }

  public static final class style {
    public static final int CustomProgressStyle100dip=2131361841;

    public static final int pop_anim = 2131361967;

    public static final int setting_downlaod_text_style = 2131361833;
    public static final int translucent = 2131361862;

    public static final int strategy_menu_item_image = 2131361864;
    public static final int strategy_menu_item_text = 2131361865;
    public static final int strategy_menu_item = 2131361866;
    public static final int strategy_menu_line = 2131361867;
    public static final int strategy_menu = 2131361868;

    public static final int Setting_TV = 2131361824;
    public static final int setting_text = 2131361936;

    public static final int Setting_Edit_Layout = 2131361826;
    public static final int Setting_RL = 2131361827;
    public static final int Setting_View = 2131361828;
    public static final int Setting_Wrap_Content = 2131361818;
    public static final int setting_line = 2131361934;

    public static final int setting_ipc = 2131361935;
    public static final int setting_text_fill_width = 2131361937;

    public static final int setting_corner = 2131361933;

    public static final int video_style = 2131361928;
    public static final int list_image_style = 2131361861;

    public static final int gridview_linerlayout_style = 2131361929;
    public static final int gridview_linerlayout_style1 = 2131361930;
    public static final int gridview_linerlayout_image_style = 2131361931;
    public static final int gridview_linerlayout_text_style = 2131361932;
    public static final int gridview_style1 = 2131361925;
    public static final int gridview_style2 = 2131361927;
    public static final int menu2_gridview_style1 = 2131361926;

    public static final int game_classify_main_textview = 2131361888;
    public static final int game_classify_filter_textview = 2131361889;
    public static final int game_listitem_textview_title = 2131361891;
    public static final int game_32gray_listitem_textview_title = 2131361892;
    public static final int game_36gray_listitem_textview_title = 2131361893;
    public static final int game_38gray_listitem_textview_title = 2131361894;
    public static final int game_38orange_listitem_textview_title = 2131361895;
    public static final int game_58orange_textview = 2131361896;
    public static final int game_40gray_dark_textview_title = 2131361897;
    public static final int game_50gray_dark_textview_title = 2131361898;
    public static final int game_38write_textview = 2131361899;
    public static final int game_40write_textview = 2131361900;
    public static final int game_50write_textview = 2131361903;
    public static final int game_40black_textview = 2131361904;
    public static final int game_48black_textview = 2131361905;
    public static final int game_52black_textview = 2131361906;
    public static final int game_58black_textview = 2131361907;
    public static final int game_100orange_textview = 2131361908;
    public static final int game_60write_textview = 2131361909;
    public static final int game_108write_textview = 2131361901;
    public static final int game_28write_textview = 2131361902;

    public static final int Share_Icon_Style = 2131361831;

    public static final int detail_info_text1 = 2131361880;
    public static final int detail_info_text2 = 2131361881;
    public static final int detail_info_text3 = 2131361882;
    public static final int detail_lable_text = 2131361883;
    public static final int detail_video_enter_text = 2131361885;

    public static final int view_pager_tab = 2131361873;
    public static final int home_func_btn = 2131361874;

    // 登录窗口按钮
    public static final int LogIn_Button = 2131361814;
    public static final int LogIn_Warning_Text = 2131361815;

    public static final int Dialog_Activity = 2131361839;
    public static final int gift_dialog_animation = 2131361870;

    public static final int MediaController_Text = 2131361847;
    public static final int media_controller_titlebar_anim = 2131361844;
    public static final int media_controller_anim_landscape = 2131361845;
    public static final int media_controller_anim_portrait = 2131361846;

    public static final int My_Setting_TextView_Style = 2131361816;

    public static final int MyRatingBar = 2131361953;

    public static final int PassportAppBaseTheme = 2131361792;

    public static final int Setting_Item_RL = 2131361819;
    public static final int Setting_Item_TV = 2131361820;
    public static final int Setting_Item_Line = 2131361821;

    public static final int show_shop_item_margin = 2131361872;

    public static final int TransparentDialogBG = 2131361830;

    public static final int dialog = 2131361869;

    public static final int Transparent_Dialog = 2131361850;

    public static final int TextAppearance = 2131361960;

    public static final int cyou_title_text = 2131361848;

    public static final int news_teminal_title_text = 2131361849;

    public static final int popwin_anim_style = 2131361914;

    public static final int AppTheme = 2131361836;

    public static final int CMCC_Transparent = 2131361871;

    public static final int styleBack = 2131361857;

    public static final int styleName = 2131361856;

    public static final int title_text_style = 2131361858;

    public static final int new_tab_time_style = 2131361859;

    public static final int My_Setting_user_login_TextView_Style = 2131361817;

    public static final int PassportAppTheme = 2131361793;

    public static final int comments_num_style = 2131361860;
    public static final int commentsTextViewStyle = 2131361863;

    public static final int Setting_View_Background = 2131361829;

    public static final int Setting_Item_Right = 2131361822;
    public static final int Setting_Item_Right_TV = 2131361823;

    public static final int TextAppearance_StatusBar_Ticker = 2131361962;
    public static final int TextAppearance_StatusBar_Title = 2131361963;
    public static final int TextAppearance_StatusBar_Icon = 2131361964;
    public static final int Theme_NoTitleDialog = 2131361852;

    public static final int AnimationFade = 2131361915;
    public static final int AnimationFastSubPop = 2131361853;

    public static final int TextAppearance_StatusBar_EventContent_Title = 2131361966;

    public static final int PassportDefaultTheme = 2131361794;

    public static final int TextAppearance_StatusBar_EventContent = 2131361965;

    public static final int progressbar = 2131361840;

    public static final int CustomProgressStyle_31dip = 2131361842;

    public static final int detail_control_text_size = 2131361879;

    public static final int TextAppearance_StatusBar = 2131361961;

    public static final int comments_content = 2131361922;

    public static final int Wrap_Wrap = 2131361808;

    public static final int Setting_Item_RadionButton = 2131361825;

    public static final int detail_gift_type_text = 2131361884;

    public static final int myreport_game_text = 2131361887;

    public static final int feedback_submit = 2131361919;
    public static final int feedback_content = 2131361921;
    public static final int feedback_please = 2131361923;

    public static final int download_detail_progress = 2131361890;

    public static final int global_loadable_default_text = 2131361876;
    public static final int global_textview_listitem_content = 2131361877;
    public static final int global_textview_listitem_title = 2131361878;

    public static final int myreport_lable_text = 2131361886;

    public static final int about_bigtext = 2131361912;
    public static final int about_img = 2131361911;

    public static final int about_middletext = 2131361913;

    public static final int Category_Flag = 2131361809;

    public static final int AppBaseTheme = 2131361835;

    public static final int Transparent = 2131361837;
    public static final int Transparent_Activity = 2131361838;

    public static final int about_name = 2131361924;

    public static final int Setting_About_Me = 2131361832;

    public static final int recommend_list_item_text = 2131361875;

    public static final int share_list_left_logoff = 2131361969;

    public static final int share_list_right_text = 2131361968;

    public static final int Setting_download_line = 2131361834;

    public static final int Category_Text = 2131361810;
    public static final int Content_Item_Image = 2131361811;
    public static final int Content_Item_Text = 2131361812;
    public static final int Content_Item_Arrow = 2131361813;
    public static final int popwindow_anim_enterorout_window = 2131361944;
    public static final int azpopup_anim = 2131361843;

    public static final int Fill_Fill = 2131361807;
    public static final int MessageCenterCheckboxTheme = 2131361910;

    public static final int table_column = 2131361955;
    public static final int table_column_scroll = 2131361954;
    public static final int powerdistribution_bottom_image = 2131361970;
    public static final int powerdistribution_top_layout = 2131361971;
    public static final int equip_filter_menu_style = 2131361920;

    public static final int Widget_ProgressBar_Vertical = 2131361918;
    public static final int Widget_ProgressBar = 2131361917;
    public static final int Widget = 2131361916;

    public static final int Dialog = 2131361943;
    public static final int Dialog_my = 2131361946;

    public static final int Fill_Wrap = 2131361806;

    public static final int combo_text = 2131361942;
    public static final int Theme_TransparentDialog = 2131361851;

    public static final int Button = 2131361945;

    public static final int title = 2131361939;
    public static final int newsdetail_title = 2131361938;

    public static final int role_detail_text = 2131361947;
    public static final int role_detail_title_text = 2131361948;
    public static final int role_detail_title_jxtp_text = 2131361949;
    public static final int role_detail_title_jxtp_1_text = 2131361950;

    public static final int role_basic_title_text1 = 2131361951;
    public static final int role_basic_title_text2 = 2131361952;
    public static final int rolelist_search = 2131361940;

    public static final int rolelist_selected = 2131361941;

    public static final int EmptyTextStyle = 2131361854;
    public static final int EmptyNoContentTextStyle = 2131361855;

    public static final int mshow_AppBaseTheme = 2131361795;
    public static final int mshow_AppTheme = 2131361796;
    public static final int mshow_CustomProgressStyle100dip = 2131361797;
    public static final int mshow_CustomProgressStyle_31dip = 2131361798;
    public static final int mshow_show_shop_item_margin = 2131361799;
    public static final int mshow_EmptyTextStyle = 2131361800;
    public static final int mshow_MessageCenterCheckboxTheme = 2131361801;
    public static final int mshow_styleBack = 2131361802;
    public static final int mshow_cyou_title_text = 2131361803;
    public static final int mshow_Transparent_Activity = 2131361804;
    public static final int mshow_FeedbackText = 2131361805;

    public static final int table_column_out = 2131361956;
    public static final int table_column_item_style1 = 2131361957;
    public static final int table_column_item_style2 = 2131361958;
    public static final int table_column_item_style3 = 2131361959;
  }
}
