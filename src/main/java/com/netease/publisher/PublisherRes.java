/*
 * Holds fixed integer resource identifiers for the publisher screens, grouped into nested classes
 * for layouts, view ids, drawables, colors and strings. Every field is a static final int set from
 * a literal, so it is a compile-time constant that javac copies into each class that reads it.
 * Editing a value here therefore reaches callers only after they are recompiled. Nothing in this
 * class computes or checks the values, so each one has to match the resource it is meant to name.
 */
package com.netease.publisher;

public final class PublisherRes {
    /**
     * Layout identifiers; their values run consecutively in the same alphabetical order as the
     * names.
     */
    public static final class LayoutRes2 {
        public static final int media_base_selectorview_layout = 2131493541;

        public static final int media_detail_footer_layout = 2131493542;

        public static final int media_detail_header_layout = 2131493543;

        public static final int media_detail_item_layout = 2131493544;

        public static final int media_detail_layout = 2131493545;

        public static final int media_header_layout = 2131493546;

        public static final int media_publish_item_layout = 2131493547;

        public static final int media_publish_layout = 2131493548;

        public static final int media_selector_item_layout = 2131493549;

        public static final int media_selector_layout = 2131493550;
    }

    /**
     * View identifiers for the detail, header, publish and selector screens, also consecutive in
     * name order.
     */
    public static final class IdRes2 {
        public static final int media_detail_footer_done = 2131297938;

        public static final int media_detail_footer_order = 2131297939;

        public static final int media_detail_header_limg = 2131297940;

        public static final int media_detail_header_rsv = 2131297941;

        public static final int media_detail_header_rtv = 2131297942;

        public static final int media_detail_item_img = 2131297943;

        public static final int media_detail_item_video = 2131297944;

        public static final int media_detail_item_video_start = 2131297945;

        public static final int media_detail_viewpager = 2131297946;

        public static final int media_header_ltv = 2131297947;

        public static final int media_header_mtv = 2131297948;

        public static final int media_header_rtv = 2131297949;

        public static final int media_publish_edt = 2131297950;

        public static final int media_publish_edt_alter = 2131297951;

        public static final int media_publish_item_delete = 2131297952;

        public static final int media_publish_item_img = 2131297953;

        public static final int media_publish_item_img_shade = 2131297954;

        public static final int media_publish_item_start = 2131297955;

        public static final int media_publish_recyclerview = 2131297956;

        public static final int media_selector_item_duration = 2131297957;

        public static final int media_selector_item_img = 2131297958;

        public static final int media_selector_item_seletor = 2131297959;

        public static final int media_selector_recyclerview = 2131297960;

        public static final int media_selectorview_img = 2131297961;

        public static final int media_selectorview_number = 2131297962;
    }

    /**
     * Drawable identifiers, consecutive in name order.
     */
    public static final class DrawableRes2 {
        public static final int media_add = 2131232339;

        public static final int media_back = 2131232340;

        public static final int media_camera = 2131232341;

        public static final int media_close = 2131232342;

        public static final int media_close_bg = 2131232343;

        public static final int media_item_selectorview_normal = 2131232344;

        public static final int media_item_selectorview_selected = 2131232345;

        public static final int media_item_selectorview_unenable = 2131232346;

        public static final int media_item_seletorview_img = 2131232347;

        public static final int media_play = 2131232348;

    }

    /**
     * Color identifiers; the text_ entries sit in a separate value range from the media_ ones, so
     * no value can be derived by adding an offset to another.
     */
    public static final class ColorRes2 {

        public static final int media_camera_bg = 2131100357;

        public static final int media_detail_footer_bg = 2131100358;

        public static final int media_detail_footer_done_textcolor = 2131100359;

        public static final int media_detail_header_bg = 2131100360;

        public static final int media_header_rtv_textcolor = 2131100361;

        public static final int media_item_selector_normal = 2131100362;

        public static final int media_item_selector_selected = 2131100363;

        public static final int media_item_selector_unenable = 2131100364;

        public static final int text_black = 2131101137;

        public static final int text_gray = 2131101138;

        /**
         * text_red skips two values after text_gray, so neighbouring colors cannot be assumed
         * adjacent either.
         */
        public static final int text_red = 2131101141;

        public static final int text_white = 2131101142;

    }

    /**
     * String identifiers; app_name lies apart from the publisher_ entries, which are consecutive
     * among themselves.
     */
    public static final class StringRes2 {
        public static final int app_name = 2131689626;

        public static final int publisher_cancel = 2131691333;

        public static final int publisher_delete = 2131691334;

        public static final int publisher_done = 2131691335;

        public static final int publisher_publish = 2131691336;

        public static final int publisher_publish_edt_hint = 2131691337;

        public static final int publisher_publish_title = 2131691338;

        public static final int publisher_selected = 2131691339;

        public static final int publisher_selector_title = 2131691340;
    }
}
