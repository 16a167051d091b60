package com.drateno.advert.adapter.drateno_advert_tapjoy;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int buttonSize = 2130903107;
        public static final int circleCrop = 2130903114;
        public static final int colorScheme = 2130903129;
        public static final int imageAspectRatio = 2130903189;
        public static final int imageAspectRatioAdjust = 2130903190;
        public static final int scopeUris = 2130903295;
    }


    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131034183;
        public static final int common_google_signin_btn_text_dark_default = 2131034184;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034185;
        public static final int common_google_signin_btn_text_dark_focused = 2131034186;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034187;
        public static final int common_google_signin_btn_text_light = 2131034188;
        public static final int common_google_signin_btn_text_light_default = 2131034189;
        public static final int common_google_signin_btn_text_light_disabled = 2131034190;
        public static final int common_google_signin_btn_text_light_focused = 2131034191;
        public static final int common_google_signin_btn_text_light_pressed = 2131034192;
    }


    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131165289;
        public static final int common_google_signin_btn_icon_dark = 2131165290;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165291;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165292;
        public static final int common_google_signin_btn_icon_light = 2131165295;
        public static final int common_google_signin_btn_icon_light_focused = 2131165296;
        public static final int common_google_signin_btn_icon_light_normal = 2131165297;
        public static final int common_google_signin_btn_text_dark = 2131165299;
        public static final int common_google_signin_btn_text_dark_focused = 2131165300;
        public static final int common_google_signin_btn_text_dark_normal = 2131165301;
        public static final int common_google_signin_btn_text_light = 2131165304;
        public static final int common_google_signin_btn_text_light_focused = 2131165305;
        public static final int common_google_signin_btn_text_light_normal = 2131165306;
    }


    public static final class id {
        private id() {
        }

        public static final int adjust_height = 2131230780;
        public static final int adjust_width = 2131230781;
        public static final int auto = 2131230800;
        public static final int dark = 2131230848;
        public static final int icon_only = 2131230867;
        public static final int light = 2131231186;
        public static final int none = 2131231269;
        public static final int normal = 2131231270;
        public static final int standard = 2131231327;
        public static final int wide = 2131231452;
        public static final int wrap_content = 2131231454;
    }


    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131296260;
    }


    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623977;
        public static final int cancel = 2131624010;
        public static final int common_google_play_services_enable_button = 2131624011;
        public static final int common_google_play_services_enable_text = 2131624012;
        public static final int common_google_play_services_enable_title = 2131624013;
        public static final int common_google_play_services_install_button = 2131624014;
        public static final int common_google_play_services_install_title = 2131624016;
        public static final int common_google_play_services_notification_ticker = 2131624018;
        public static final int common_google_play_services_unknown_issue = 2131624019;
        public static final int common_google_play_services_unsupported_text = 2131624020;
        public static final int common_google_play_services_update_button = 2131624021;
        public static final int common_google_play_services_update_text = 2131624022;
        public static final int common_google_play_services_update_title = 2131624023;
        public static final int common_google_play_services_updating_text = 2131624024;
        public static final int common_open_on_phone = 2131624026;
        public static final int common_signin_button_text = 2131624027;
        public static final int common_signin_button_text_long = 2131624028;
        public static final int date_format_month_day = 2131624029;
        public static final int date_format_year_month_day = 2131624030;
        public static final int empty = 2131624031;
        public static final int failed_to_get_more = 2131624032;
        public static final int failed_to_load = 2131624033;
        public static final int failed_to_refresh = 2131624034;
        public static final int getting_more = 2131624037;
        public static final int just_before = 2131624039;
        public static final int loading = 2131624480;
        public static final int no = 2131624487;
        public static final int ok = 2131624489;
        public static final int please_wait = 2131624490;
        public static final int pull_down_to_load = 2131624491;
        public static final int pull_down_to_refresh = 2131624492;
        public static final int pull_up_to_get_more = 2131624493;
        public static final int refresh = 2131624494;
        public static final int release_to_get_more = 2131624495;
        public static final int release_to_load = 2131624496;
        public static final int release_to_refresh = 2131624497;
        public static final int search_hint = 2131624505;
        public static final int settings = 2131624507;
        public static final int sign_in = 2131624508;
        public static final int sign_out = 2131624509;
        public static final int sign_up = 2131624510;
        public static final int today = 2131624525;
        public static final int updating = 2131624583;
        public static final int yes = 2131624584;
        public static final int yesterday = 2131624586;
    }


    public static final class style {
        private style() {
        }

        public static final int Theme_IAPTheme = 2131689748;
    }


    public static final class styleable {
        private styleable() {
        }

        public static final int[] AdsAttrs = {2130903074, 2130903075, 2130903076};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130903114, 2130903189, 2130903190};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130903107, 2130903129, 2130903295};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

}
