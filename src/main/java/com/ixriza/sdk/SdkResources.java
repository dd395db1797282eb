package com.ixriza.sdk;

/**
 * The SDK's web page and sharing resource ids, under the names the web classes use.
 */
public final class SdkResources {

    public static final class layout {
        public static final int ixriza_social_webview_activity = R.layout.ixriza_social_webview_activity;
    }

    public static final class id {
        public static final int header_back_btn = R.id.header_back_btn;
        public static final int header_close_btn = R.id.header_close_btn;
        public static final int header_title = R.id.header_title;
        public static final int load_error_img = R.id.load_error_img;
        public static final int load_progress_bar = R.id.load_progress_bar;
        public static final int load_status_back_btn = R.id.load_status_back_btn;
        public static final int load_status_back_text = R.id.load_status_back_text;
        public static final int load_status_text = R.id.load_status_text;
        public static final int web_view = R.id.web_view;
        public static final int webview_container = R.id.webview_container;
        public static final int webview_header_container = R.id.webview_header_container;
        public static final int webview_load_status_container = R.id.webview_load_status_container;
    }

    public static final class string {
        public static final int sdk_permission_sdcard_denied_photo_tooltip = R.string.sdk_permission_sdcard_denied_photo_tooltip;
        public static final int sdk_permission_sdcard_photo_tooltip = R.string.sdk_permission_sdcard_photo_tooltip;
        public static final int sdk_server_error_tooltip = R.string.sdk_server_error_tooltip;
        public static final int sdk_share_failure_message = R.string.sdk_share_failure_message;
        public static final int sdk_share_success_message = R.string.sdk_share_success_message;
        public static final int sdk_web_page_load_error_info = R.string.sdk_web_page_load_error_info;
    }
}
