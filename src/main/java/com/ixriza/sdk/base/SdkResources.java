package com.ixriza.sdk.base;

/**
 * The SDK base's resource ids, under the names the base classes use.
 */
public final class SdkResources {

    public static final class LayoutRes {
        public static final int ixriza_base_activity = R.layout.ixriza_base_activity;
        public static final int ixriza_base_back = R.layout.ixriza_base_back;
        public static final int ixriza_base_load_failed = R.layout.ixriza_base_load_failed;
        public static final int ixriza_base_load_page_empty = R.layout.ixriza_base_load_page_empty;
        public static final int ixriza_base_load_page_loading = R.layout.ixriza_base_load_page_loading;
        public static final int ixriza_base_load_page_network_error = R.layout.ixriza_base_load_page_network_error;
    }

    public static final class IdRes {
        public static final int base_container = R.id.base_container;
        public static final int content_container = R.id.content_container;
        public static final int header_container = R.id.header_container;
        public static final int load_empty_tv = R.id.load_empty_tv;
        public static final int loadingIv = R.id.loadingIv;
        public static final int loading_tv = R.id.loading_tv;
        public static final int tv_message = R.id.tv_message;
    }

    public static final class StringRes {
        public static final int sdk_facebook_connection_failed_message = R.string.sdk_facebook_connection_failed_message;
        public static final int sdk_loading_list_linkbutton = R.string.sdk_loading_list_linkbutton;
        public static final int sdk_no_more_content_tooltip = R.string.sdk_no_more_content_tooltip;
        public static final int sdk_service_unavailable_tooltip = R.string.sdk_service_unavailable_tooltip;
        public static final int sdk_no_internet_connection_tooltip = R.string.sdk_no_internet_connection_tooltip;
    }

    public static final class XmlRes {
        public static final int config = R.xml.config;
    }

    public static final class FontRes {
        public static final int fontPath = R.attr.fontPath;
    }

    public static final class layout {
        public static final int ixriza_base_loading_center = R.layout.ixriza_base_loading_center;
        public static final int ixriza_base_page_header = R.layout.ixriza_base_page_header;
    }

    public static final class id {
        public static final int title_tv = R.id.title_tv;
    }

    public static final class color {
        public static final int ixriza_picker_dialog_divider = R.color.ixriza_picker_dialog_divider;
        public static final int ixriza_white = R.color.ixriza_white;
    }

    public static final class style {
        public static final int IxriZaBaseDialogTheme = R.style.IxriZaBaseDialogTheme;
    }
}
