/*
 * Holds fixed integer identifiers for the web SDK, grouped into nested classes by kind: colors,
 * drawables, dimensions, view ids, layouts and attribute sets with their index constants. Nothing
 * here runs; other code reads these constants by name. Every int field is static final with a
 * literal initializer, so it is a compile-time constant that javac copies into each class that
 * uses it, and a changed value only reaches a user after that class is recompiled. The values are
 * bare literals, so nothing in this file checks them against anything at build time.
 */
package com.netease.sdk.web;

/**
 * Declares no fields or methods at this level, only the six nested holders, which are reached
 * through qualified names such as SdkWebResources.Id.title.
 */
public final class SdkWebResources {
    /**
     * Color identifiers. Three names carry night_ after the neweb_sdk_ prefix; title_text_color
     * and toolbar_color have a counterpart without it, while night_cover_color has none, so a day
     * and night pairing by name does not cover it.
     */
    public static final class Color2 {
        public static final int neweb_sdk_night_cover_color = 2131100430;
        public static final int neweb_sdk_night_title_text_color = 2131100431;
        public static final int neweb_sdk_night_toolbar_color = 2131100432;
        public static final int neweb_sdk_title_text_color = 2131100434;
        public static final int neweb_sdk_toolbar_color = 2131100435;
        /**
         * Declared order is not numeric order: default_red has a smaller value than the toolbar
         * colors above it, so neighbours in this list need not have neighbouring values.
         */
        public static final int neweb_sdk_default_red = 2131100428;
        public static final int neweb_sdk_white = 2131100436;
        public static final int neweb_sdk_error_message_text_color = 2131100429;
        public static final int neweb_sdk_retry_text_color = 2131100433;
        /**
         * From here on the names lack the neweb_sdk_ prefix; these four notification and material
         * entries share the same holder.
         */
        public static final int notification_icon_bg_color = 2131101070;
        public static final int ripple_material_light = 2131101108;
        public static final int secondary_text_default_material_light = 2131101111;
        public static final int notification_action_color_filter = 2131101069;
    }

    /**
     * Drawable identifiers. The toolbar icons come as six pairs, back, close, more, refresh,
     * search and share, each with a _night twin, so a new toolbar icon needs both names to keep
     * the set symmetrical.
     */
    public static final class Drawable2 {
        public static final int biz_ic_media_video_poster = 2131231143;
        public static final int neweb_sdk_btn_white_normal = 2131232384;
        public static final int neweb_sdk_btn_white_pressed = 2131232385;
        public static final int neweb_sdk_btn_white_selector = 2131232386;
        public static final int neweb_sdk_empty_error_net_img = 2131232387;
        public static final int neweb_sdk_toolbar_back = 2131232388;
        public static final int neweb_sdk_toolbar_back_night = 2131232389;
        public static final int neweb_sdk_toolbar_close = 2131232390;
        public static final int neweb_sdk_toolbar_close_night = 2131232391;
        public static final int neweb_sdk_toolbar_more = 2131232392;
        public static final int neweb_sdk_toolbar_more_night = 2131232393;
        public static final int neweb_sdk_toolbar_refresh = 2131232394;
        public static final int neweb_sdk_toolbar_refresh_night = 2131232395;
        public static final int neweb_sdk_toolbar_search = 2131232396;
        public static final int neweb_sdk_toolbar_search_night = 2131232397;
        public static final int neweb_sdk_toolbar_share = 2131232398;
        public static final int neweb_sdk_toolbar_share_night = 2131232399;
        public static final int neweb_sdk_webview_progress_default_bg = 2131232400;
        /**
         * Entries from here to the end use notification_, notify_ or progress_ names without the
         * SDK prefix; the notification_bg group has plain, low and pressed variants.
         */
        public static final int notification_template_icon_bg = 2131233951;
        public static final int notification_template_icon_low_bg = 2131233952;
        public static final int notification_tile_bg = 2131233953;
        public static final int notify_panel_notification_icon_bg = 2131233954;
        public static final int notification_action_background = 2131233943;
        public static final int notification_bg = 2131233944;
        public static final int notification_bg_low = 2131233945;
        public static final int notification_bg_low_normal = 2131233946;
        public static final int notification_bg_low_pressed = 2131233947;
        public static final int notification_bg_normal = 2131233948;
        public static final int notification_bg_normal_pressed = 2131233949;
        public static final int notification_icon_background = 2131233950;
        public static final int progress_bar_ct = 2131233995;
    }

    /**
     * Dimension identifiers: the first fifteen share the neweb_sdk_ prefix and name toolbar,
     * action bar, error message and retry sizes, followed by compat_ button sizes, a lone
     * status_height and a notification_ group.
     */
    public static final class Dimen {
        public static final int neweb_sdk_actionbar_button_width = 2131165964;
        public static final int neweb_sdk_actionbar_image_interval = 2131165965;
        public static final int neweb_sdk_actionbar_image_margin = 2131165966;
        public static final int neweb_sdk_error_message_height = 2131165967;
        public static final int neweb_sdk_error_message_text_size = 2131165968;
        public static final int neweb_sdk_image_padding = 2131165969;
        public static final int neweb_sdk_retry_height = 2131165970;
        public static final int neweb_sdk_retry_text_size = 2131165971;
        public static final int neweb_sdk_toolbar_button_height = 2131165972;
        public static final int neweb_sdk_toolbar_button_width = 2131165973;
        public static final int neweb_sdk_toolbar_image_margin = 2131165974;
        public static final int neweb_sdk_toolbar_image_margin_interval = 2131165975;
        public static final int neweb_sdk_toolbar_image_padding = 2131165976;
        public static final int neweb_sdk_toolbar_text_size = 2131165977;
        public static final int neweb_sdk_view_toolbar_height = 2131165978;
        public static final int compat_button_inset_horizontal_material = 2131165731;
        public static final int compat_button_inset_vertical_material = 2131165732;
        public static final int compat_button_padding_horizontal_material = 2131165733;
        public static final int compat_button_padding_vertical_material = 2131165734;
        public static final int compat_control_corner_material = 2131165735;


        /**
         * status_height sits alone between the compat_ and notification_ groups and has no prefix,
         * so a search by prefix will not find it.
         */
        public static final int status_height = 2131166076;


        public static final int notification_action_icon_size = 2131166020;
        public static final int notification_action_text_size = 2131166021;
        public static final int notification_big_circle_margin = 2131166022;
        public static final int notification_content_margin_start = 2131166023;
        public static final int notification_large_icon_height = 2131166024;
        public static final int notification_large_icon_width = 2131166025;
        public static final int notification_main_column_padding_top = 2131166026;
        public static final int notification_media_narrow_margin = 2131166027;
        public static final int notification_right_icon_size = 2131166028;
        public static final int notification_right_side_padding_top = 2131166029;
        public static final int notification_small_icon_background_padding = 2131166030;
        public static final int notification_small_icon_size_as_large = 2131166031;
        public static final int notification_subtext_size = 2131166032;
        public static final int notification_top_pad = 2131166033;
        public static final int notification_top_pad_large_text = 2131166034;
    }

    /**
     * View id identifiers. Many come in _l and _r pairs (left, right, action_left, action_right
     * and their _t forms), and container_normal and container_preinit match the two container
     * layouts in Layout2 by name.
     */
    public static final class Id {
        public static final int chronometer = 2131296708;
        public static final int container = 2131296827;
        public static final int container_normal = 2131296835;
        public static final int container_preinit = 2131296836;
        public static final int error = 2131297109;
        public static final int title = 2131299326;
        public static final int right_l = 2131298749;
        public static final int right_r = 2131298751;
        public static final int time = 2131299309;
        public static final int tool_bar = 2131299357;
        public static final int pb = 2131298301;
        public static final int error_image = 2131297111;
        public static final int error_message = 2131297112;
        public static final int text_title = 2131299287;
        public static final int left_l = 2131297718;
        public static final int left_r = 2131297720;
        public static final int action_left_l = 2131296324;
        public static final int action_left_r = 2131296325;
        public static final int action_right_l = 2131296335;
        public static final int action_right_r = 2131296336;
        public static final int action_tool_bar_t = 2131296342;
        public static final int action_title_t = 2131296340;
        public static final int action_right_t_l = 2131296337;
        public static final int action_right_t_r = 2131296338;
        public static final int action_left_t_l = 2131296326;
        public static final int action_left_t_r = 2131296327;
        /**
         * These two night cover ids have no day counterpart in this class, in line with the lone
         * night_cover_color in Color2.
         */
        public static final int night_cover_web_view = 2131298168;
        public static final int night_cover_toolbar_view = 2131298167;
        public static final int text_retry = 2131299281;
        public static final int tool_bar_container = 2131299358;
        public static final int action_tool_bar = 2131296341;
        public static final int forever = 2131297270;
        public static final int async = 2131296436;
        public static final int blocking = 2131296576;
        public static final int action_divider = 2131296313;
        public static final int action_image = 2131296315;
        public static final int action_text = 2131296339;
        public static final int actions = 2131296351;
        public static final int icon = 2131297466;
        public static final int line1 = 2131297728;
        public static final int line3 = 2131297729;
        public static final int normal = 2131298173;
        public static final int right_icon = 2131298748;
        public static final int right_side = 2131298752;
        public static final int text = 2131299250;
        public static final int text2 = 2131299251;
        public static final int icon_group = 2131297469;
        public static final int italic = 2131297562;
        public static final int info = 2131297533;
        public static final int action_container = 2131296311;
        public static final int notification_main_column = 2131298176;
        public static final int notification_main_column_container = 2131298177;
        public static final int notification_background = 2131298175;
        public static final int tag_transition_group = 2131299212;
        public static final int glide_view_target_tag = 2131297356;
        public static final int webview_layout = 2131299794;
    }

    /**
     * Layout identifiers. The four neweb_sdk_ entries name the default web view, the web view
     * container and its preinit and normal variants; the rest are notification templates.
     */
    public static final class Layout2 {
        public static final int neweb_sdk_default_webview = 2131493630;
        public static final int neweb_sdk_webview_container = 2131493631;
        public static final int neweb_sdk_container_preinit = 2131493629;
        public static final int neweb_sdk_container_normal = 2131493628;
        public static final int notification_action = 2131493830;
        public static final int notification_action_tombstone = 2131493831;
        public static final int notification_template_custom_big = 2131493839;
        public static final int notification_template_icon_group = 2131493840;
        public static final int notification_template_part_chronometer = 2131493844;
        public static final int notification_template_part_time = 2131493845;
    }

    /**
     * Attribute sets: each int[] lists attribute identifiers, and each int constant named
     * Array_attr is a position in the array of that name, not an attribute identifier itself.
     * Reordering an array without renumbering its constants would make each constant point at
     * another attribute.
     */
    public static final class Styleable {
        /**
         * Six entries, matched by FontFamily_fontProviderAuthority = 0 through
         * FontFamily_fontProviderQuery = 5 below.
         */
        public static final int[] FontFamily = new int[]{2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928};

        /**
         * Ten entries, indices 0 to 9. The five android_ constants are not declared in index
         * order: android_font is 0, android_fontWeight 1, android_fontStyle 2, android_ttcIndex 3
         * and android_fontVariationSettings 4, so the array's order is what counts, not the order
         * of the declarations.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968921, 2130968929,
                2130968930, 2130968931, 2130969479};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * The five unprefixed attributes take the last five slots; FontFamilyFont_fontWeight = 8
         * selects the ninth entry, the second to last.
         */
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * Indices into FontFamily; here the values climb in step with the declaration order, 0 to
         * 5.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * One attribute, so DefaultWebView_defPreInit can only be 0.
         */
        public static final int[] DefaultWebView = new int[]{2130968805};
        public static final int DefaultWebView_defPreInit = 0;
        /**
         * Two attributes: WebViewContainer_preInit picks the first entry and
         * WebViewContainer_preInitType the second.
         */
        public static final int[] WebViewContainer = new int[]{2130969255, 2130969256};
        public static final int WebViewContainer_preInit = 0;
        public static final int WebViewContainer_preInitType = 1;
    }
}
