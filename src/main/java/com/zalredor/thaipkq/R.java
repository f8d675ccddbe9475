package com.zalredor.thaipkq;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int mapType=0x7f010002;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f030009;
        public static final int common_signin_btn_dark_text_default=0x7f030000;
        public static final int common_signin_btn_dark_text_disabled=0x7f030002;
        public static final int common_signin_btn_dark_text_focused=0x7f030003;
        public static final int common_signin_btn_dark_text_pressed=0x7f030001;
        public static final int common_signin_btn_default_background=0x7f030008;
        public static final int common_signin_btn_light_text_default=0x7f030004;
        public static final int common_signin_btn_light_text_disabled=0x7f030006;
        public static final int common_signin_btn_light_text_focused=0x7f030007;
        public static final int common_signin_btn_light_text_pressed=0x7f030005;
        public static final int common_signin_btn_text_dark=0x7f03000a;
        public static final int common_signin_btn_text_light=0x7f03000b;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f020000;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020001;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020003;
        public static final int common_signin_btn_icon_disabled_light=0x7f020004;
        public static final int common_signin_btn_icon_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_light=0x7f020007;
        public static final int common_signin_btn_icon_normal_dark=0x7f020008;
        public static final int common_signin_btn_icon_normal_light=0x7f020009;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000b;
        public static final int common_signin_btn_text_dark=0x7f02000c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_text_disabled_light=0x7f020010;
        public static final int common_signin_btn_text_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_focus_light=0x7f020012;
        public static final int common_signin_btn_text_light=0x7f020013;
        public static final int common_signin_btn_text_normal_dark=0x7f020014;
        public static final int common_signin_btn_text_normal_light=0x7f020015;
        public static final int common_signin_btn_text_pressed_dark=0x7f020016;
        public static final int common_signin_btn_text_pressed_light=0x7f020017;
        public static final int ic_launcher=0x7f020018;
        public static final int ic_plusone_medium_off_client=0x7f020019;
        public static final int ic_plusone_small_off_client=0x7f02001a;
        public static final int ic_plusone_standard_off_client=0x7f02001b;
        public static final int ic_plusone_tall_off_client=0x7f02001c;
        public static final int icon=0x7f02001d;
        public static final int ld_launcher=0x7f02001e;
    }
    public static final class id {
        public static final int hybrid=0x7f040004;
        public static final int none=0x7f040000;
        public static final int normal=0x7f040001;
        public static final int satellite=0x7f040002;
        public static final int terrain=0x7f040003;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f05001a;
        public static final int auth_client_needs_enabling_title=0x7f050015;
        public static final int auth_client_needs_installation_title=0x7f050016;
        public static final int auth_client_needs_update_title=0x7f050017;
        public static final int auth_client_play_services_err_notification_msg=0x7f050018;
        public static final int auth_client_requested_by_msg=0x7f050019;
        public static final int auth_client_using_bad_version_title=0x7f050014;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050005;
        public static final int common_google_play_services_enable_title=0x7f050004;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050001;
        public static final int common_google_play_services_install_text_tablet=0x7f050002;
        public static final int common_google_play_services_install_title=0x7f050000;
        public static final int common_google_play_services_invalid_account_text=0x7f05000c;
        public static final int common_google_play_services_invalid_account_title=0x7f05000b;
        public static final int common_google_play_services_network_error_text=0x7f05000a;
        public static final int common_google_play_services_network_error_title=0x7f050009;
        public static final int common_google_play_services_unknown_issue=0x7f05000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f050010;
        public static final int common_google_play_services_unsupported_text=0x7f05000f;
        public static final int common_google_play_services_unsupported_title=0x7f05000e;
        public static final int common_google_play_services_update_button=0x7f050011;
        public static final int common_google_play_services_update_text=0x7f050008;
        public static final int common_google_play_services_update_title=0x7f050007;
        public static final int common_signin_button_text=0x7f050012;
        public static final int common_signin_button_text_long=0x7f050013;
    }
    public static final class style {
        public static final int style_ld_launcher=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.zalredor.thaipkq:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.zalredor.thaipkq:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 1;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.zalredor.thaipkq.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.zalredor.thaipkq:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
