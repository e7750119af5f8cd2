package com.zenlanor.strategy.ls;

public final class R {

    public static final class styleable {
        public static final int BorderImageView_borderColor = 0;
        public static final int BorderImageView_borderWidth = 1;
        public static final int MyReportStatisticsView_image_text_size = 0;
        public static final int StarView_star_empty_drawable = 0;
        public static final int StarView_star_full_drawable = 1;
        public static final int DownloadStateButton_DBDrawablePadding = 0;
        public static final int DownloadStateButton_DBDrawablePos = 1;
        public static final int DownloadStateButton_DBTextSize = 2;
        public static final int DownloadStateButton_DBTextColor = 3;
        public static final int DownloadStateButton_DBPadding = 4;
        public static final int DownloadStateButton_DBProgress = 5;
        public static final int RoundAngleImageView_roundWidth = 0;
        public static final int RoundAngleImageView_roundHeight = 1;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_RPBroundWidth = 2;
        public static final int RoundProgressBar_RPBtextColor = 3;
        public static final int RoundProgressBar_RPBtextSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style_rpb = 7;
        public static final int SearchBar_searchbg = 0;
        public static final int SearchBar_buttonbg = 1;
        public static final int SearchBar_searchtextcolor = 2;
        public static final int SearchBar_displayKeybord = 3;
        public static final int SearchBar_searchleft = 4;
        public static final int SearchBar_searchright = 5;
        public static final int SearchBar_buttontext = 6;
        public static final int SearchBar_searchhittext = 7;
        public static final int SearchBar_logoiv = 8;
        public static final int EditTextWithCount_count = 0;
        public static final int EditTextWithCount_edittext_bg = 1;
        public static final int EditTextWithCount_edittext_hit = 2;
        public static final int EditTextWithCount_edittext_textcolor = 3;
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_mode = 3;
        public static final int Navigation_tv_title = 0;
        public static final int Navigation_tv_title_size = 1;
        public static final int Navigation_tv_color = 2;
        public static final int Navigation_tv_position = 3;
        public static final int Navigation_shadow_drawable = 4;
        public static final int Navigation_left_drawable = 5;
        public static final int Navigation_bg_drawable = 6;
        public static final int Navigation_right_drawable = 7;
        public static final int FlowIndicator_star_count = 0;
        public static final int FlowIndicator_space = 1;
        public static final int FlowIndicator_point_size = 2;
        public static final int FlowIndicator_point_seleted_color = 3;
        public static final int FlowIndicator_point_normal_color = 4;
        public static final int FlowIndicator_point_radius = 5;
        public static final int EasyGridView_imagewidth = 0;
        public static final int EasyGridView_imageheight = 1;
        public static final int EasyGridView_columncount = 2;
        public static final int CYouMenuCheckBox_lineSpace = 0;
        public static final int CYouMenuCheckBox_rowSpace = 1;
        public static final int CYouMenuCheckBox_textPaddingH = 2;
        public static final int CYouMenuCheckBox_menuTextSize = 3;
        public static final int CYouMenuCheckBox_cyouMenuCheckBoxCount = 4;
        public static final int CYouMenuCheckBox_menuTextColor = 5;
        public static final int CYouMenuCheckBox_model = 6;
        public static final int CYouMenuCheckBox_defaultSelected = 7;
        public static final int CYouMenuCheckBox_textNormalBackground = 8;
        public static final int CYouMenuCheckBox_textSelectedBackground = 9;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 6;
        public static final int StickyListHeadersListView_android_clipToPadding = 7;
        public static final int StickyListHeadersListView_android_listSelector = 8;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 9;
        public static final int StickyListHeadersListView_android_scrollingCache = 10;
        public static final int StickyListHeadersListView_android_cacheColorHint = 11;
        public static final int StickyListHeadersListView_android_divider = 12;
        public static final int StickyListHeadersListView_android_dividerHeight = 13;
        public static final int StickyListHeadersListView_android_choiceMode = 14;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 15;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 16;
        public static final int StickyListHeadersListView_hasStickyHeaders = 17;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 18;
        public static final int imageloadview_targetx = 0;
        public static final int imageloadview_targety = 1;
        public static final int circleimageview_circle_dst_drawable = 0;
        public static final int VerticalProgressTipView_icon_drawable = 0;
        public static final int ViewPagerTab_textColor = 0;
        public static final int ViewPagerTab_textSize = 1;
        public static final int ViewPagerTab_background = 2;
        public static final int ViewPagerTab_backgroundOnPress = 3;
        public static final int ViewPagerTab_textColorOnPress = 4;
        public static final int ViewPagerTab_paddingLeft = 5;
        public static final int ViewPagerTab_paddingRight = 6;
        public static final int ViewPagerTab_paddingTop = 7;
        public static final int ViewPagerTab_paddingBottom = 8;
        public static final int ViewPagerBar_selectColor = 0;
        public static final int ViewPagerBar_unselectColor = 1;
        public static final int ViewPagerBar_barBackground = 2;
        public static final int ViewPagerBar_pressBackground = 3;
        public static final int ViewPagerBar_bottomLineDrawable = 4;
        public static final int ViewPagerBar_bottomLineColor = 5;
        public static final int ViewPagerBar_scrollLineColor = 6;
        public static final int ViewPagerBar_dividerLineColor = 7;
        public static final int ViewPagerBar_isButtomLineVisible = 8;
        public static final int ViewPagerBar_isButtomPressLineVisible = 9;
        public static final int CYouMenuItem_type = 0;
        public static final int CYouMenuItem_item_text = 1;
        public static final int CYouMenuItem_item_image = 2;
        public static final int CYouMenuItem_item_bg_color = 3;
        public static final int CYouMenuItem_item_bg_click_color = 4;
        public static final int CYouMenuItem_item_image_url = 5;
        public static final int CYouMenuItem_item_data = 6;
        public static final int CYouMenuItem_title_name = 7;
        public static final int CYouMenuItem_isdisplay_newcount = 8;
        public static final int CYouMenuItem_relative_id = 9;
        public static final int CYouMenuItem_style = 10;
        public static final int CYouMenuItem_interfacetype = 11;
        public static final int CYouMenuItem_channel_id = 12;
        public static final int CyouSlidingDrawer_direction = 0;
        public static final int CyouSlidingDrawer_handle = 1;
        public static final int CyouSlidingDrawer_content = 2;
        public static final int CyouSlidingDrawer_bottomOffset = 3;
        public static final int CyouSlidingDrawer_topOffset = 4;
        public static final int CyouSlidingDrawer_allowSingleTap = 5;
        public static final int CyouSlidingDrawer_animateOnClick = 6;
        public static final int Passport_DefaultTheme_passport_titleBackgroundColor = 0;
        public static final int Passport_DefaultTheme_passport_titleTextColor = 1;
        public static final int Passport_DefaultTheme_passport_titleTextSize = 2;
        public static final int Passport_DefaultTheme_passport_titleButtonBackground = 3;
        public static final int Passport_DefaultTheme_passport_titleButtonTextSize = 4;
        public static final int Passport_DefaultTheme_passport_titleButtonTextColor = 5;
        public static final int Passport_DefaultTheme_passport_contentTextSizeMid = 6;
        public static final int Passport_DefaultTheme_passport_contentTextSizeLarge = 7;
        public static final int Passport_DefaultTheme_passport_contentTextSizeSmall = 8;
        public static final int Passport_DefaultTheme_passport_contentTextSizeBig = 9;
        public static final int Passport_DefaultTheme_passport_contentTextColorBlack = 10;
        public static final int Passport_DefaultTheme_passport_contentTextColorGray = 11;
        public static final int Passport_DefaultTheme_passport_contentTextColorRed = 12;
        public static final int Passport_DefaultTheme_passport_contentLinkTextSize = 13;
        public static final int Passport_DefaultTheme_passport_contentLinkTextColor = 14;
        public static final int Passport_DefaultTheme_passport_contentButtonTextSize = 15;
        public static final int Passport_DefaultTheme_passport_contentButtonTextColor = 16;
        public static final int Passport_DefaultTheme_passport_contentLoginButtonBackground = 17;
        public static final int Passport_DefaultTheme_passport_contentRegisterButtonBackground = 18;
        public static final int Passport_DefaultTheme_passport_contentEditTextBackground = 19;
        public static final int Passport_DefaultTheme_passport_contentEditTextTextSize = 20;
        public static final int mshow_VerticalProgressTipView_mshow_icon_drawable = 0;
        public static final int mshow_ViewPagerTab_mshow_textColor = 0;
        public static final int mshow_ViewPagerTab_mshow_textSize = 1;
        public static final int mshow_ViewPagerTab_mshow_background = 2;
        public static final int mshow_ViewPagerTab_mshow_backgroundOnPress = 3;
        public static final int mshow_ViewPagerTab_mshow_textColorOnPress = 4;
        public static final int mshow_ViewPagerTab_mshow_paddingLeft = 5;
        public static final int mshow_ViewPagerTab_mshow_paddingRight = 6;
        public static final int mshow_ViewPagerTab_mshow_paddingTop = 7;
        public static final int mshow_ViewPagerTab_mshow_paddingBottom = 8;
        public static final int mshow_circleimageview_mshow_circle_dst_drawable = 0;
        public static final int mshow_imageloadview_mshow_targetx = 0;
        public static final int mshow_imageloadview_mshow_targety = 1;
        public static final int BorderImageView[] = {
                2130772045, 2130772046
        };
        public static final int circleimageview[] = {
                2130772024
        };
        public static final int imageloadview[] = {
                2130772022, 2130772023
        };
        public static final int CYouMenuCheckBox[] = {
                2130772102, 2130772103, 2130772104, 2130772105,
                2130772106, 2130772107, 2130772108, 2130772109,
                2130772110, 2130772111
        };
        public static final int CYouMenuItem[] = {
                2130772009, 2130772010, 2130772011, 2130772012,
                2130772013, 2130772014, 2130772015, 2130772016,
                2130772017, 2130772018, 2130772019, 2130772020,
                2130772021
        };
        public static final int CyouSlidingDrawer[] = {
                2130772002, 2130772003, 2130772004, 2130772005,
                2130772006, 2130772007, 2130772008
        };
        public static final int DownloadStateButton[] = {
                2130772050, 2130772051, 2130772052, 2130772053,
                2130772054, 2130772055
        };
        public static final int EasyGridView[] = {
                2130772099, 2130772100, 2130772101
        };
        public static final int EditTextWithCount[] = {
                2130772075, 2130772076, 2130772077, 2130772078
        };
        public static final int FlowIndicator[] = {
                2130772091, 2130772092, 2130772093, 2130772094,
                2130772095, 2130772096
        };
        public static final int MyReportStatisticsView[] = {
                2130772047
        };
        public static final int Navigation[] = {
                2130772083, 2130772084, 2130772085, 2130772086,
                2130772087, 2130772088, 2130772089, 2130772090
        };
        public static final int Passport_DefaultTheme[] = {
                2130771968, 2130771969, 2130771970, 2130771971,
                2130771972, 2130771973, 2130771974, 2130771975,
                2130771976, 2130771977, 2130771978, 2130771979,
                2130771980, 2130771981, 2130771982, 2130771983,
                2130771984, 2130771985, 2130771986, 2130771987,
                2130771988
        };
        public static final int PullToRefresh[] = {
                2130772079, 2130772080, 2130772081, 2130772082
        };
        public static final int RoundAngleImageView[] = {
                2130772056, 2130772057
        };
        public static final int RoundProgressBar[] = {
                2130772058, 2130772059, 2130772060, 2130772061,
                2130772062, 2130772063, 2130772064, 2130772065
        };
        public static final int SearchBar[] = {
                2130772066, 2130772067, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073,
                2130772074
        };
        public static final int StarView[] = {
                2130772048, 2130772049
        };
        public static final int StickyListHeadersListView[] = {
                android.R.attr.scrollbarStyle,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.fadingEdgeLength,
                android.R.attr.clipToPadding,
                android.R.attr.listSelector,
                android.R.attr.drawSelectorOnTop,
                android.R.attr.scrollingCache,
                android.R.attr.cacheColorHint,
                android.R.attr.divider,
                android.R.attr.dividerHeight,
                android.R.attr.choiceMode,
                android.R.attr.fastScrollEnabled,
                android.R.attr.requiresFadingEdge,
                2130772097, 2130772098
        };
        public static final int VerticalProgressTipView[] = {
                2130772025
        };
        public static final int ViewPagerBar[] = {
                2130772035, 2130772036, 2130772037, 2130772038,
                2130772039, 2130772040, 2130772041,
                2130772042, 2130772043, 2130772044
        };
        public static final int ViewPagerTab[] = {
                2130772026, 2130772027, 2130772028, 2130772029,
                2130772030, 2130772031, 2130772032, 2130772033,
                2130772034
        };
        public static final int mshow_circleimageview[] = {
                2130771991
        };
        public static final int mshow_imageloadview[] = {
                2130771989, 2130771990
        };
        public static final int mshow_VerticalProgressTipView[] = {
                2130771992
        };
        public static final int mshow_ViewPagerTab[] = {
                2130771993, 2130771994, 2130771995, 2130771996,
                2130771997, 2130771998, 2130771999,
                2130772000, 2130772001
        };
    }

    public static final class xml {
        public static final int config = 0x7f050000;
    }
}
