package com.google.android.gms.appindexing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130968662;
        public static final int circleCrop = 2130968699;
        public static final int colorScheme = 2130968722;
        public static final int imageAspectRatio = 2130968842;
        public static final int imageAspectRatioAdjust = 2130968843;
        public static final int scopeUris = 2130969036;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099762;
        public static final int common_google_signin_btn_text_dark = 2131099763;
        public static final int common_google_signin_btn_text_dark_default = 2131099764;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099765;
        public static final int common_google_signin_btn_text_dark_focused = 2131099766;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099767;
        public static final int common_google_signin_btn_text_light = 2131099768;
        public static final int common_google_signin_btn_text_light_default = 2131099769;
        public static final int common_google_signin_btn_text_light_disabled = 2131099770;
        public static final int common_google_signin_btn_text_light_focused = 2131099771;
        public static final int common_google_signin_btn_text_light_pressed = 2131099772;
        public static final int common_plus_signin_btn_text_dark = 2131099773;
        public static final int common_plus_signin_btn_text_dark_default = 2131099774;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099775;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099776;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099777;
        public static final int common_plus_signin_btn_text_light = 2131099778;
        public static final int common_plus_signin_btn_text_light_default = 2131099779;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099780;
        public static final int common_plus_signin_btn_text_light_focused = 2131099781;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099782;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230987;
        public static final int common_google_signin_btn_icon_dark = 2131230988;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230989;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230990;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230991;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230992;
        public static final int common_google_signin_btn_icon_light = 2131230993;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230994;
        public static final int common_google_signin_btn_icon_light_focused = 2131230995;
        public static final int common_google_signin_btn_icon_light_normal = 2131230996;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230997;
        public static final int common_google_signin_btn_text_dark = 2131230998;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230999;
        public static final int common_google_signin_btn_text_dark_focused = 2131231000;
        public static final int common_google_signin_btn_text_dark_normal = 2131231001;
        public static final int common_google_signin_btn_text_dark_pressed = 2131231002;
        public static final int common_google_signin_btn_text_light = 2131231003;
        public static final int common_google_signin_btn_text_light_disabled = 2131231004;
        public static final int common_google_signin_btn_text_light_focused = 2131231005;
        public static final int common_google_signin_btn_text_light_normal = 2131231006;
        public static final int common_google_signin_btn_text_light_pressed = 2131231007;
        public static final int common_ic_googleplayservices = 2131231008;
        public static final int common_plus_signin_btn_icon_dark = 2131231009;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131231010;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131231011;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131231012;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131231013;
        public static final int common_plus_signin_btn_icon_light = 2131231014;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131231015;
        public static final int common_plus_signin_btn_icon_light_focused = 2131231016;
        public static final int common_plus_signin_btn_icon_light_normal = 2131231017;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131231018;
        public static final int common_plus_signin_btn_text_dark = 2131231019;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131231020;
        public static final int common_plus_signin_btn_text_dark_focused = 2131231021;
        public static final int common_plus_signin_btn_text_dark_normal = 2131231022;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131231023;
        public static final int common_plus_signin_btn_text_light = 2131231024;
        public static final int common_plus_signin_btn_text_light_disabled = 2131231025;
        public static final int common_plus_signin_btn_text_light_focused = 2131231026;
        public static final int common_plus_signin_btn_text_light_normal = 2131231027;
        public static final int common_plus_signin_btn_text_light_pressed = 2131231028;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296352;
        public static final int adjust_width = 2131296353;
        public static final int auto = 2131296369;
        public static final int dark = 2131296536;
        public static final int icon_only = 2131296697;
        public static final int light = 2131296901;
        public static final int none = 2131297130;
        public static final int normal = 2131297131;
        public static final int standard = 2131297535;
        public static final int wide = 2131297998;
        public static final int wrap_content = 2131298001;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361801;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131689516;
        public static final int auth_google_play_services_client_google_display_name = 2131689517;
        public static final int common_google_play_services_api_unavailable_text = 2131689539;
        public static final int common_google_play_services_enable_button = 2131689540;
        public static final int common_google_play_services_enable_text = 2131689541;
        public static final int common_google_play_services_enable_title = 2131689542;
        public static final int common_google_play_services_install_button = 2131689543;
        public static final int common_google_play_services_install_text_phone = 2131689544;
        public static final int common_google_play_services_install_text_tablet = 2131689545;
        public static final int common_google_play_services_install_title = 2131689546;
        public static final int common_google_play_services_invalid_account_text = 2131689547;
        public static final int common_google_play_services_invalid_account_title = 2131689548;
        public static final int common_google_play_services_network_error_text = 2131689549;
        public static final int common_google_play_services_network_error_title = 2131689550;
        public static final int common_google_play_services_notification_ticker = 2131689551;
        public static final int common_google_play_services_restricted_profile_text = 2131689552;
        public static final int common_google_play_services_restricted_profile_title = 2131689553;
        public static final int common_google_play_services_sign_in_failed_text = 2131689554;
        public static final int common_google_play_services_sign_in_failed_title = 2131689555;
        public static final int common_google_play_services_unknown_issue = 2131689556;
        public static final int common_google_play_services_unsupported_text = 2131689557;
        public static final int common_google_play_services_unsupported_title = 2131689558;
        public static final int common_google_play_services_update_button = 2131689559;
        public static final int common_google_play_services_update_text = 2131689560;
        public static final int common_google_play_services_update_title = 2131689561;
        public static final int common_google_play_services_updating_text = 2131689562;
        public static final int common_google_play_services_updating_title = 2131689563;
        public static final int common_google_play_services_wear_update_text = 2131689564;
        public static final int common_open_on_phone = 2131689565;
        public static final int common_signin_button_text = 2131689566;
        public static final int common_signin_button_text_long = 2131689567;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130968699, 2130968842, 2130968843};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130968662, 2130968722, 2130969036};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
