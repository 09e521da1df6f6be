package com.quavatro.ingkee.h5container;

public final class R {
    public static final class string {
        public static final int title = 2131624204;
        public static final int back = 2131623989;
        public static final int app_name = 2131623981;
        public static final int network_server_wrong = 2131624142;
        public static final int close = 2131624038;
    }
    public static final class attr {
        public static final int shadow_bottom = 2130968982;
        public static final int shadow_right = 2130968984;
        public static final int shadow_left = 2130968983;
        public static final int edge_size = 2130968719;
        public static final int edge_flag = 2130968718;
        public static final int SwipeBackLayoutStyle = 2130968576;
    }
    public static final class layout {
        public static final int activity_main_web = 2131427358;
        public static final int dialog_main_web = 2131427396;
        public static final int swipe_back_layout = 2131427527;
    }
    public static final class color {
        public static final int gaia_color_1 = 2131099761;
        public static final int gaia_color_12 = 2131099762;
        public static final int gaia_color_73 = 2131099768;
        public static final int gaia_color_225 = 2131099763;
        public static final int inke_color_29 = 2131099940;
        public static final int inke_color_30 = 2131099942;
        public static final int inke_color_82 = 2131100108;
        public static final int inke_color_84 = 2131100120;
        public static final int inke_color_824 = 2131100113;
        public static final int gaia_color_30 = 2131099765;
        public static final int inke_color_DC = 2131100183;
        public static final int inke_color_transparence = 2131100207;
        public static final int inke_color_white = 2131100208;
        public static final int gaia_color_5 = 2131099767;
        public static final int gaia_color_82 = 2131099769;
        public static final int gaia_activity_bg = 2131099760;
        public static final int gaia_color_47 = 2131099766;
        public static final int inke_color_5 = 2131100011;
        public static final int gaia_color_824 = 2131099770;
        public static final int gaia_color_f5 = 2131099772;
        public static final int inke_color_4747 = 2131100008;
        public static final int inke_txt_color_selector = 2131100218;
        public static final int gaia_color_text_red = 2131099773;
        public static final int gaia_color_29 = 2131099764;
        public static final int web_title_back_font = 2131100355;
        public static final int gaia_color_84 = 2131099771;
        public static final int inke_color_225 = 2131099920;
        public static final int inke_color_435 = 2131100000;
        public static final int inke_color_73 = 2131100089;
        public static final int inke_color_12 = 2131099809;
        public static final int colorAccent = 2131099721;
        public static final int color_tab_normal_title = 2131099733;
        public static final int color_tab_normal = 2131099732;
    }
    public static final class drawable {
        public static final int shadow_right = 2131231051;
        public static final int shadow_bottom = 2131231049;
        public static final int round_background_web_dialog = 2131231048;
        public static final int shadow_left = 2131231050;
        public static final int web_title_share = 2131231174;
        public static final int inke_web_loading = 2131230939;
        public static final int inke_h5_dialog_close_btn = 2131230926;
        public static final int titlebar_back = 2131231078;
        public static final int hq_close = 2131230898;
        public static final int h5_full_close = 2131230895;
        public static final int shape_bg_follow_hint_tips = 2131231052;
        public static final int bg_actionbar_item = 2131230828;
        public static final int inke_loading = 2131230927;
        public static final int inke_titlebar_btn_back_selector = 2131230938;
        public static final int all_room_round_background = 2131230810;
        public static final int all_round_background = 2131230811;
        public static final int mr_001 = 2131230983;
        public static final int titlebar_back_p = 2131231079;
        public static final int default_search = 2131230878;
        public static final int bubble_progress_drawable = 2131230867;
        public static final int web_title_back = 2131231173;
        public static final int room_follow_hint_tips_arrow = 2131231047;
    }
    public static final class id {
        public static final int iv_arrow = 2131296492;
        public static final int img_nocontent = 2131296450;
        public static final int title_bar = 2131296760;
        public static final int right = 2131296608;
        public static final int txt_content_tip = 2131296853;
        public static final int left = 2131296501;
        public static final int rbtn = 2131296596;
        public static final int hq_close = 2131296430;
        public static final int close_full = 2131296346;
        public static final int back = 2131296306;
        public static final int close = 2131296345;
        public static final int back_tv = 2131296307;
        public static final int title = 2131296758;
        public static final int swipe = 2131296731;
        public static final int loading_nocontent = 2131296520;
        public static final int webview = 2131296960;
        public static final int txt_nocontent = 2131296855;
        public static final int tip_container = 2131296757;
        public static final int bottom = 2131296315;
        public static final int right_txt = 2131296612;
        public static final int loading_process_dialog_progressBar = 2131296521;
        public static final int dialog_webview_container = 2131296367;
        public static final int dialog_webview_progressbar = 2131296368;
        public static final int all = 2131296301;
        public static final int dialog_title_bar = 2131296366;
    }
    public static final class dimen {
        public static final int dimens_dip_270 = 2131165430;
        public static final int dimens_dip_48 = 2131165499;
        public static final int dimens_dip_15 = 2131165357;
        public static final int dimens_dip_10 = 2131165314;
        public static final int dimens_dip_1 = 2131165313;
        public static final int dimens_dip_7 = 2131165536;
        public static final int dimens_sp_17 = 2131165578;
        public static final int dimens_dip_8 = 2131165546;
        public static final int dimens_dip_6 = 2131165525;
        public static final int dimens_dip_3 = 2131165445;
        public static final int dimens_dip_0 = 2131165308;
        public static final int dimens_dip_120 = 2131165333;
    }
    public static final class style {
        public static final int wrap_wrap = 2131690064;
        public static final int BottomShowDialog = 2131689645;
        public static final int live_record_error_img = 2131690037;
        public static final int inke_titlebar_rbtn = 2131689939;
        public static final int live_record_error_text = 2131690038;
        public static final int web_titlebar_close_tv = 2131690061;
        public static final int AppTheme = 2131689483;
        public static final int web_titlebar_back_tv = 2131690060;
        public static final int SwipeBackLayout = 2131689698;
        public static final int inke_titlebar_container = 2131689938;
        public static final int H5BottomDialog = 2131689659;
        public static final int inke_wrap_wrap = 2131690032;
        public static final int inke_titlebar_title = 2131689940;
        public static final int CommonActivityTheme = 2131689651;
        public static final int inke_titlebar_back = 2131689937;
        public static final int AppBaseTheme = 2131689481;
    }
    public static final class anim {
        public static final int empyt_anim = 2130772001;
        public static final int slide_right_out = 2130772011;
        public static final int slide_right_in = 2130772010;
        public static final int current_to_bottom = 2130771995;
        public static final int bottom_to_current = 2130771986;
    }
    public static final class styleable {
        public static final int SwipeBackLayout_shadow_right = 4;
        public static final int[] SwipeBackLayout = new int[]{2130968718, 2130968719, 2130968982, 2130968983, 2130968984};
        public static final int SwipeBackLayout_shadow_bottom = 2;
        public static final int SwipeBackLayout_edge_size = 1;
        public static final int SwipeBackLayout_shadow_left = 3;
        public static final int SwipeBackLayout_edge_flag = 0;
    }
}
