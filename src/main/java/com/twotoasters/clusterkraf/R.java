package com.twotoasters.clusterkraf;

public final class R {
    public static final class attr {
        /** Specifies the bearing for the camera the map should initially display. */
        public static final int cameraBearing = 0x7f010001;
        /** Specifies the latitude for the camera target the map should initially display. */
        public static final int cameraTargetLat = 0x7f010002;
        /** Specifies the longitude for the camera target the map should initially display. */
        public static final int cameraTargetLng = 0x7f010003;
        /** Specifies the tilt of the camera the map should initially display. */
        public static final int cameraTilt = 0x7f010004;
        /** Specifies the zoom level for the camera the map should initially display. */
        public static final int cameraZoom = 0x7f010005;
        /** Specifies the compass be enabled or disabled. */
        public static final int uiCompass = 0x7f010006;
        /** Specifies the rotate gestures be enabled or disabled. */
        public static final int uiRotateGestures = 0x7f010007;
        /** Specifies the scroll (pan) gestures be enabled or disabled. */
        public static final int uiScrollGestures = 0x7f010008;
        /** Specifies the tilt gestures be enabled or disabled. */
        public static final int uiTiltGestures = 0x7f010009;
        /** Specifies the zoom buttons be enabled or disabled. */
        public static final int uiZoomControls = 0x7f01000a;
        /** Specifies the zoom gestures be enabled or disabled. */
        public static final int uiZoomGestures = 0x7f01000b;
        public static final int useViewLifecycle = 0x7f01000c;
        public static final int zOrderOnTop = 0x7f01000d;
        /** Specifies the map type to be used. */
        public static final int mapType = 0x7f010000;
    }
    public static final class color {
        public static final int common_signin_btn_dark_text_default = 0x7f060000;
        public static final int common_signin_btn_dark_text_pressed = 0x7f060001;
        public static final int common_signin_btn_dark_text_disabled = 0x7f060002;
        public static final int common_signin_btn_dark_text_focused = 0x7f060003;
        public static final int common_signin_btn_light_text_default = 0x7f060004;
        public static final int common_signin_btn_light_text_pressed = 0x7f060005;
        public static final int common_signin_btn_light_text_disabled = 0x7f060006;
        public static final int common_signin_btn_light_text_focused = 0x7f060007;
        public static final int common_action_bar_splitter = 0x7f060009;
        public static final int common_signin_btn_default_background = 0x7f060008;
        public static final int common_signin_btn_text_dark = 0x7f0600b1;
        public static final int common_signin_btn_text_light = 0x7f0600b2;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 0x7f02007e;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02007f;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020080;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020081;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020082;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020083;
        public static final int common_signin_btn_icon_focus_light = 0x7f020084;
        public static final int common_signin_btn_icon_light = 0x7f020085;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020086;
        public static final int common_signin_btn_icon_normal_light = 0x7f020087;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020088;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020089;
        public static final int common_signin_btn_text_dark = 0x7f02008a;
        public static final int common_signin_btn_text_disabled_dark = 0x7f02008b;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02008c;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02008d;
        public static final int common_signin_btn_text_disabled_light = 0x7f02008e;
        public static final int common_signin_btn_text_focus_dark = 0x7f02008f;
        public static final int common_signin_btn_text_focus_light = 0x7f020090;
        public static final int common_signin_btn_text_light = 0x7f020091;
        public static final int common_signin_btn_text_normal_dark = 0x7f020092;
        public static final int common_signin_btn_text_normal_light = 0x7f020093;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020094;
        public static final int common_signin_btn_text_pressed_light = 0x7f020095;
        public static final int ic_launcher = 0x7f02009d;
        public static final int ic_plusone_medium_off_client = 0x7f02009e;
        public static final int ic_plusone_small_off_client = 0x7f02009f;
        public static final int ic_plusone_standard_off_client = 0x7f0200a0;
        public static final int ic_plusone_tall_off_client = 0x7f0200a1;
    }
    public static final class id {
        /**
		 * A satellite map with a transparent road/feature layer on top.
		 */
        public static final int hybrid = 0x7f0b0007;
        /**
		 * No base map tiles.
		 */
        public static final int none = 0x7f0b0008;
        /**
		 * Basic map with roads and some features highlighted.
		 */
        public static final int normal = 0x7f0b0009;
        /**
		 * Satellite maps with no labels.
		 */
        public static final int satellite = 0x7f0b000a;
        /**
		 * Topographic data.
		 */
        public static final int terrain = 0x7f0b000b;
    }
    public static final class string {
        public static final int app_name = 0x7f070028;
        public static final int auth_client_needs_enabling_title = 0x7f070014;
        public static final int auth_client_needs_installation_title = 0x7f070015;
        public static final int auth_client_needs_update_title = 0x7f070016;
        public static final int auth_client_play_services_err_notification_msg = 0x7f070017;
        public static final int auth_client_requested_by_msg = 0x7f070018;
        public static final int auth_client_using_bad_version_title = 0x7f070013;
        public static final int common_google_play_services_enable_button = 0x7f070006;
        public static final int common_google_play_services_enable_text = 0x7f070005;
        public static final int common_google_play_services_enable_title = 0x7f070004;
        public static final int common_google_play_services_install_button = 0x7f070003;
        public static final int common_google_play_services_install_text_phone = 0x7f070001;
        public static final int common_google_play_services_install_text_tablet = 0x7f070002;
        public static final int common_google_play_services_install_title = 0x7f070000;
        public static final int common_google_play_services_invalid_account_text = 0x7f07000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f07000b;
        public static final int common_google_play_services_network_error_text = 0x7f07000a;
        public static final int common_google_play_services_network_error_title = 0x7f070009;
        public static final int common_google_play_services_unknown_issue = 0x7f07000d;
        public static final int common_google_play_services_unsupported_text = 0x7f07000f;
        public static final int common_google_play_services_unsupported_title = 0x7f07000e;
        public static final int common_google_play_services_update_button = 0x7f070010;
        public static final int common_google_play_services_update_text = 0x7f070008;
        public static final int common_google_play_services_update_title = 0x7f070007;
        public static final int common_signin_button_text = 0x7f070011;
        public static final int common_signin_button_text_long = 0x7f070012;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0c0059;
        public static final int AppTheme = 0x7f0c005a;
    }
    public static final class styleable {
        /**
		 * Attribute ids of the map view, indexed by the MapAttrs_* constants.
		 */
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int MapAttrs_mapType = 0;
    };
}
