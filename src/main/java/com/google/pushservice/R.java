package com.google.pushservice;

public final class R {
    public static final class color {
        public static final int about_gray = 2130968611;
        public static final int black = 2130968589;
        public static final int bottom_nav_text = 2130968615;
        public static final int btn_text_blue = 2130968609;
        public static final int btn_text_gray = 2130968610;
        public static final int cache_color_hint = 2130968588;
        public static final int color_selector = 2130968591;
        public static final int default_circle_indicator_fill_color = 2130968576;
        public static final int default_circle_indicator_stroke_color = 2130968577;
        public static final int default_title_indicator_footer_color = 2130968578;
        public static final int default_title_indicator_selected_color = 2130968579;
        public static final int default_title_indicator_text_color = 2130968580;
        public static final int detail_bg = 2130968614;
        public static final int detail_image_bg = 2130968613;
        public static final int diliver_color = 2130968587;
        public static final int disable_color = 2130968612;
        public static final int frame_background_color = 2130968586;
        public static final int history_version_btn_text_color = 2130968616;
        public static final int network_check = 2130968607;
        public static final int network_connect = 2130968606;
        public static final int no_data_link = 2130968608;
        public static final int progress_color = 2130968600;
        public static final int recommend_color = 2130968603;
        public static final int resource_item_other_color = 2130968583;
        public static final int resource_item_other_selected_color = 2130968584;
        public static final int resource_item_title_color = 2130968581;
        public static final int resource_item_title_selected_color = 2130968582;
        public static final int search_title_color = 2130968602;
        public static final int second_title_color = 2130968599;
        public static final int slide_gallery_divider_bg = 2130968604;
        public static final int state_blue_color = 2130968594;
        public static final int state_green_color = 2130968596;
        public static final int state_orange_color = 2130968595;
        public static final int text_small = 2130968593;
        public static final int topic_des_color = 2130968597;
        public static final int topic_des_color_bg = 2130968585;
        public static final int topic_des_text = 2130968598;
        public static final int transparent_background = 2130968590;
        public static final int uninstall_text_color = 2130968601;
        public static final int upgrade_bottom_bg = 2130968605;
        public static final int upgrade_state = 2130968618;
        public static final int upgrade_text = 2130968617;
        public static final int white = 2130968592;
    }
    public static final class id {
        public static final int app_download_info = 2131296308;
        public static final int dialog_close = 2131296282;
        public static final int dialog_loading = 2131296284;
        public static final int dialog_webview = 2131296283;
        public static final int iv_banner = 2131296291;
        public static final int iv_logo = 2131296292;
        public static final int label_detail_id = 2131296305;
        public static final int noti_img_state = 2131296315;
        public static final int noti_state = 2131296316;
        public static final int ap_app_name_tv = 2131296268;
        public static final int ap_app_size_tv = 2131296272;
        public static final int ap_app_download_number_tv = 2131296273;
        public static final int tv_name = 2131296293;
        public static final int tv_status = 2131296294;
        public static final int pb_rv = 2131296295;
        public static final int tv_intro = 2131296296;
        public static final int tv_schedule = 2131296297;
        public static final int wb_divid_line = 2131296307;
        public static final int comments_progress = 2131296298;
        public static final int noti_banner = 2131296300;
        public static final int p_noti_progress = 2131296303;
        public static final int p_noti_schedule = 2131296304;
        public static final int p_noti_title = 2131296302;
        public static final int ap_desc_sv = 2131296265;
        public static final int ap_app_version_tv = 2131296270;
        public static final int ap_app_update_tv = 2131296271;
        public static final int ap_icon_iv = 2131296267;
        public static final int ap_app_star_tv = 2131296269;
        public static final int ap_desc_tv = 2131296278;
        public static final int ap_download_btn = 2131296280;
        public static final int wb_app_icon = 2131296306;
        public static final int wb_app_name = 2131296309;
        public static final int wb_introduce = 2131296310;
        public static final int p_noti_icon = 2131296301;
        public static final int ap_download_btn_layout = 2131296279;
        public static final int noti_icon = 2131296311;
        public static final int noti_app_name = 2131296312;
        public static final int noti_app_intro = 2131296313;
        public static final int loading_text_id = 2131296299;
        public static final int ap_app_name_top_tv = 2131296260;
        public static final int ap_back_layout = 2131296261;
        public static final int ap_back_btn = 2131296262;
        public static final int ap_h_button_state = 2131296314;
        public static final int ap_icon_layout = 2131296266;
        public static final int smallGallery = 2131296275;
        public static final int ap_error_detail = 2131296264;
        public static final int ap_loading_detail = 2131296263;
        public static final int ap_screen_shot_dot_tv = 2131296276;
        public static final int ap_screenshot_gallery_layout = 2131296274;
        public static final int ap_desc_banner_text_layout = 2131296277;
        public static final int progress_horizontal = 2131296256;
        public static final int container = 2131296257;
        public static final int ap_retry_btn = 2131296258;
        public static final int ap_detail_nav = 2131296259;
    }
    public static final class layout {
        public static final int resources_progress_overlay = 2130903047;
        public static final int ap_error_layout = 2130903041;
        public static final int activity_push = 2130903040;
        public static final int ap_soft_introduce_layout = 2130903042;
        public static final int wb_layout_progress = 2130903049;
        public static final int wb_layout_banner = 2130903048;
        public static final int wb_layout_public = 2130903050;
        public static final int noti_layout = 2130903046;
        public static final int wb_noti_layout_info = 2130903051;
        public static final int layout_dialog = 2130903044;
    }
    public static final class string {

        public static final int app_name = 2131034112;
    }
    public static final class style {

        public static final int AppTheme = 2131099649;
        public static final int AppBaseTheme = 2131099648;
        public static final int ResourcesLoadingProgress = 2131099652;
        public static final int ResourceProgressOverlay = 2131099650;
        public static final int appRatingBarSmall = 2131099653;
        public static final int NotifyText_Large = 2131099655;
        public static final int CustomThemeDialog = 2131099657;
        public static final int progressBar_download = 2131099654;
        public static final int NotifyText_Small = 2131099656;
        public static final int ResourceProgressOverlay_Medium = 2131099651;
    }
    public static final class drawable {
        public static final int greenstar = 2130837537;
        public static final int star_half = 2130837557;
        public static final int perfect_icon = 2130837549;
        public static final int resource_progress_medium = 2130837556;
        public static final int progress_bar_download = 2130837552;
        public static final int ap_download_btn_selector = 2130837522;
        public static final int ap_download_btn_pressed = 2130837521;
        public static final int divid_line = 2130837534;
        public static final int new_icon = 2130837548;
        public static final int rate_star_small_off = 2130837554;
        public static final int star_off = 2130837558;
        public static final int ap_back = 2130837517;
        public static final int info = 2130837540;
        public static final int ap_gallery_divder = 2130837526;
        public static final int progress_bar = 2130837550;
        public static final int hot_icon = 2130837538;
        public static final int rate_star_small_on = 2130837555;
        public static final int loading = 2130837545;
        public static final int progress_bar_bg = 2130837551;
        public static final int filled_dialog = 2130837535;
        public static final int app_ratingbar_small_layer = 2130837532;
        public static final int ap_error_btn_selector = 2130837525;
        public static final int ap_download_bg = 2130837519;
        public static final int free_download_icon = 2130837536;
        public static final int line = 2130837543;
        public static final int ap_download_btn_normal = 2130837520;
        public static final int rate_star_small_half = 2130837553;
        public static final int installed_icon = 2130837542;
        public static final int close = 2130837533;
        public static final int star_on = 2130837559;
        public static final int infoicon = 2130837541;
        public static final int ap_title_back_divder = 2130837529;
        public static final int line3 = 2130837544;
        public static final int ap_screenshot_default = 2130837528;
        public static final int ap_list_down_btn = 2130837527;
        public static final int ap_detail_item_bg = 2130837518;
        public static final int ap_error_btn_normal = 2130837523;
        public static final int ap_error_btn_pressed = 2130837524;
        public static final int app_icon = 2130837531;
        public static final int ap_title_bg = 2130837530;
    }
    public static final class styleable {
        public static final int[] Gallery = {16842828};
        public static final int Gallery_android_galleryItemBackground = 0;
    }
}
