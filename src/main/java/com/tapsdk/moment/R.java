package com.tapsdk.moment;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AlertDialogStyle = 2131689475;

        public static final int BottomSheetStyle = 2131689671;

        public static final int Theme_Tap_Light_NoActionBar = 2131689834;

        public static final int dialog = 2131689977;

        public static final int dialog_fragment_animation = 2131689979;

        public static final int tds_common_DialogTheme = 2131689980;

        public static final int tds_common_animation_slideSheetDialog_landscape = 2131689981;

        public static final int tds_common_animation_slideSheetDialog_portrait = 2131689982;

        public static final int tds_common_permission_dialog = 2131689983;

        private style() {
        }
    }


    public static final class layout {
        public static final int tds_common_permission_forward_setting = 2131427441;

        public static final int tds_common_view_alert = 2131427442;

        public static final int tds_common_view_preloading = 2131427443;

        public static final int tds_common_view_refresh_area = 2131427444;

        public static final int tds_common_view_toast = 2131427445;

        public static final int tds_common_view_toast_message = 2131427446;

        public static final int ttos_moment_activity_container = 2131427453;

        public static final int ttos_moment_dialog_alert = 2131427454;

        public static final int ttos_moment_dialog_bottom_sheet = 2131427455;

        public static final int ttos_moment_fragment_moment = 2131427456;

        private layout() {
        }
    }


    public static final class id {
        public static final int close = 2131230769;

        public static final int fl_toast_loading = 2131230832;

        public static final int iv_alert_close = 2131230851;

        public static final int iv_permission_close = 2131230857;

        public static final int iv_toast_loading = 2131230859;

        public static final int ll_container = 2131230868;

        public static final int ll_root = 2131230873;

        public static final int loading = 2131230876;

        public static final int moment_container = 2131230990;

        public static final int moment_fg_container = 2131230991;

        public static final int preLoadingLinearLayout = 2131231017;

        public static final int refreshAreaLinearLayout = 2131231026;

        public static final int refreshMessageTextView = 2131231027;

        public static final int rl_permission_top = 2131231032;

        public static final int root = 2131231034;

        public static final int tds_common_tag_unhandled_key_event_manager = 2131231086;

        public static final int tds_common_tag_unhandled_key_listeners = 2131231087;

        public static final int tv_alert_button_container = 2131231138;

        public static final int tv_alert_content = 2131231141;

        public static final int tv_alert_negative = 2131231142;

        public static final int tv_alert_positive = 2131231143;

        public static final int tv_alert_title = 2131231144;

        public static final int tv_bottom_cancel = 2131231150;

        public static final int tv_negative = 2131231161;

        public static final int tv_permission_content = 2131231163;

        public static final int tv_permission_setting = 2131231165;

        public static final int tv_permission_title = 2131231166;

        public static final int tv_positive = 2131231167;

        public static final int tv_toast_message = 2131231168;

        public static final int v_divider = 2131231184;

        public static final int webview = 2131231192;

        private id() {
        }
    }


    public static final class drawable {
        public static final int error_background = 2131165309;

        public static final int ic_refresh = 2131165317;

        public static final int network_error = 2131165323;

        public static final int tds_common_alert_negative_gray_bg = 2131165342;

        public static final int tds_common_alert_positive_bg = 2131165343;

        public static final int tds_common_bg_gray_radius_8dp = 2131165344;

        public static final int tds_common_bg_toast = 2131165345;

        public static final int tds_common_bg_white_radius_8dp = 2131165346;

        public static final int tds_common_btn_close = 2131165347;

        public static final int tds_common_ic_avatar_default = 2131165348;

        public static final int tds_common_ic_preloading_avatar = 2131165349;

        public static final int tds_common_ic_refresh = 2131165350;

        public static final int tds_common_loading_toast = 2131165351;

        public static final int tds_common_permission_alert_bg = 2131165352;

        public static final int tds_common_permission_close = 2131165353;

        public static final int tds_common_permission_positive_bg = 2131165354;

        public static final int tds_common_permission_top = 2131165355;

        public static final int ttos_moment_action_sheet = 2131165387;

        public static final int ttos_moment_alert_bg = 2131165388;

        public static final int ttos_moment_alert_close = 2131165389;

        public static final int ttos_moment_alert_negative_bg = 2131165390;

        public static final int ttos_moment_alert_positive_bg = 2131165391;

        public static final int ttos_moment_back = 2131165392;

        public static final int ttos_moment_close = 2131165393;

        public static final int ttos_moment_close_normal = 2131165394;

        public static final int ttos_moment_close_pressed = 2131165395;

        public static final int ttos_moment_download = 2131165396;

        public static final int ttos_moment_indicator_bg = 2131165397;

        public static final int ttos_moment_loading = 2131165398;

        public static final int ttos_moment_permission_close = 2131165399;

        public static final int ttos_moment_permission_top = 2131165400;

        private drawable() {
        }
    }


    public static final class color {
        public static final int tapMomentBlack = 2131034251;

        public static final int ttos_moment_black = 2131034269;

        public static final int ttos_moment_font = 2131034270;

        public static final int ttos_moment_primary_color = 2131034271;

        public static final int ttos_moment_white = 2131034272;

        private color() {
        }
    }


    public static final class anim {
        public static final int tds_common_anim_loading = 2130771990;

        public static final int tds_common_slide_sheet_land_slide_in = 2130771991;

        public static final int tds_common_slide_sheet_land_slide_out = 2130771992;

        public static final int tds_common_slide_sheet_port_slide_in = 2130771993;

        public static final int tds_common_slide_sheet_port_slide_out = 2130771994;

        public static final int ttos_moment_in_bottom = 2130771997;

        public static final int ttos_moment_out_bottom = 2130771998;

        private anim() {
        }
    }
}
