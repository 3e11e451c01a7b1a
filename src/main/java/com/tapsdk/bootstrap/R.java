package com.tapsdk.bootstrap;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int tds_anim_loading = 2130771989;

        public static final int tds_common_anim_loading = 2130771990;

        public static final int tds_common_slide_sheet_land_slide_in = 2130771991;

        public static final int tds_common_slide_sheet_land_slide_out = 2130771992;

        public static final int tds_common_slide_sheet_port_slide_in = 2130771993;

        public static final int tds_common_slide_sheet_port_slide_out = 2130771994;

        private anim() {
        }
    }

    public static final class dimen {
        public static final int tds_user_center_width = 2131099864;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cancel = 2131165283;

        public static final int tds_btn_close = 2131165341;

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

        public static final int tds_divider_usercenter = 2131165356;

        public static final int tds_ic_avatar_default = 2131165357;

        public static final int tds_ic_logout = 2131165358;

        public static final int tds_ic_logout_close = 2131165359;

        public static final int tds_ic_moment = 2131165360;

        public static final int tds_ic_paste = 2131165361;

        public static final int tds_ic_preloading_avatar = 2131165362;

        public static final int tds_ic_refresh = 2131165363;

        public static final int tds_ic_right_arrow = 2131165364;

        public static final int tds_ic_tap_logo_mini = 2131165365;

        public static final int tds_loading_toast = 2131165366;

        private drawable() {
        }
    }

    public static final class id {
        public static final int avatarRoundImageView = 2131230754;

        public static final int close = 2131230769;

        public static final int closeButton = 2131230770;

        public static final int closeWindowImageView = 2131230771;

        public static final int componentIconImageView = 2131230777;

        public static final int componentNameTextView = 2131230778;

        public static final int container = 2131230780;

        public static final int fl_toast_loading = 2131230832;

        public static final int iv_permission_close = 2131230857;

        public static final int iv_toast_loading = 2131230859;

        public static final int logoutAlertContentLinearLayout = 2131230880;

        public static final int logoutImageView = 2131230881;

        public static final int preLoadingLinearLayout = 2131231017;

        public static final int progress = 2131231019;

        public static final int refreshAreaLinearLayout = 2131231026;

        public static final int refreshMessageTextView = 2131231027;

        public static final int rl_permission_top = 2131231032;

        public static final int rightArrowImageView = 2131231029;

        public static final int sdk_fg_container = 2131231044;

        public static final int tapIconImageView = 2131231083;

        public static final int taptap_sdk_container = 2131231084;

        public static final int tdsComponentsRecyclerView = 2131231085;

        public static final int tds_common_tag_unhandled_key_event_manager = 2131231086;

        public static final int tds_common_tag_unhandled_key_listeners = 2131231087;

        public static final int trickView = 2131231110;

        public static final int tv_alert_button_container = 2131231138;

        public static final int tv_alert_confirm_content = 2131231139;

        public static final int tv_alert_confirm_title = 2131231140;

        public static final int tv_alert_negative = 2131231142;

        public static final int tv_alert_positive = 2131231143;

        public static final int tv_permission_content = 2131231163;

        public static final int tv_permission_setting = 2131231165;

        public static final int tv_permission_title = 2131231166;

        public static final int tv_toast_message = 2131231168;

        public static final int userCenterLinearLayout = 2131231180;

        public static final int userInfoAreaLinearLayout = 2131231181;

        public static final int userNameTextView = 2131231182;

        public static final int v_divider = 2131231184;

        public static final int web_container = 2131231191;

        public static final int webview = 2131231192;

        private id() {
        }
    }

    public static final class layout {
        public static final int bootstrap_itemview_usercomponent = 2131427357;

        public static final int bootstrap_logout_alert_content = 2131427358;

        public static final int bootstrap_view_usercenter = 2131427359;

        public static final int bootstrap_view_usercenter_preloading = 2131427360;

        public static final int bootstrap_view_usercenter_user_info_area = 2131427361;

        public static final int fragment_login = 2131427376;

        public static final int fragment_webview_login = 2131427377;

        public static final int sdk_activity_container = 2131427432;

        public static final int tds_common_permission_forward_setting = 2131427441;

        public static final int tds_common_view_alert = 2131427442;

        public static final int tds_common_view_preloading = 2131427443;

        public static final int tds_common_view_refresh_area = 2131427444;

        public static final int tds_common_view_toast = 2131427445;

        public static final int tds_common_view_toast_message = 2131427446;
        private layout() {
        }
    }

    public static final class style {
        public static final int bootstrap_DialogTheme = 2131689976;

        public static final int tds_common_DialogTheme = 2131689980;

        public static final int tds_common_animation_slideSheetDialog_landscape = 2131689981;

        public static final int tds_common_animation_slideSheetDialog_portrait = 2131689982;

        public static final int tds_common_permission_dialog = 2131689983;

        private style() {
        }
    }
}
