/*
 * Gives other code one class for reaching resource ids of the com.netease.res module, with each
 * nested class copying entries of one R type. R is used without an import, so it resolves to
 * com.netease.res.R. That is a different class from the R read by
 * com.netease.resource.ResourceIds, even where field names match.
 */
package com.netease.res;

/**
 * Resource ids of the app grouped by kind. Each field reads the generated R, so the values follow the
 * resources that aapt builds from res/.
 */
public final class ResourceIds {

    /**
     * Holds R.drawable ids whatever the class name says, including a night_ entry beside
     * biz_news_loading_logo. Each field compiles only while a drawable of exactly that name
     * exists, so removing or renaming one breaks the build here.
     */
    public static final class ActionBarIconIds {
        public static final int biz_news_loading_logo = R.drawable.biz_news_loading_logo;
        public static final int news_line_tab_message_count_digit_1 = R.drawable.news_line_tab_message_count_digit_1;
        public static final int news_line_tab_message_count_digit_2 = R.drawable.news_line_tab_message_count_digit_2;
        public static final int news_line_tab_message_count_digit_more = R.drawable.news_line_tab_message_count_digit_more;
        public static final int news_line_tab_message_dot = R.drawable.news_line_tab_message_dot;
        public static final int night_biz_news_loading_logo = R.drawable.night_biz_news_loading_logo;
        public static final int shadow_left = R.drawable.shadow_left;
    }

    /**
     * These are color resource ids, not ARGB values. Resolve them with ContextCompat.getColor or
     * Resources before passing them to a setter that expects a color.
     */
    public static final class ColorIds {
        public static final int milk_Red = R.color.milk_Red;
        public static final int milk_Text = R.color.milk_Text;
        public static final int milk_background = R.color.milk_background;
        public static final int milk_base_main_bg_color = R.color.milk_base_main_bg_color;
        public static final int milk_black33 = R.color.milk_black33;
        public static final int milk_blackBB = R.color.milk_blackBB;
        public static final int news_pc_history_indicator_color = R.color.news_pc_history_indicator_color;
        public static final int news_video_immersive_bg = R.color.news_video_immersive_bg;
    }

    /**
     * View ids from R.id. An id finds a view only in a layout that declares it; elsewhere
     * findViewById returns null.
     */
    public static final class IdRes2 {
        public static final int action_bar = R.id.action_bar;
        public static final int base_loading_icon = R.id.base_loading_icon;
        public static final int biz_tag_new = R.id.biz_tag_new;
        public static final int biz_tag_new_count = R.id.biz_tag_new_count;
        public static final int fl_media_container = R.id.fl_media_container;
        public static final int stub_ad_web_media = R.id.stub_ad_web_media;
        public static final int tab_space_left = R.id.tab_space_left;
        public static final int tab_space_right = R.id.tab_space_right;
        public static final int title = R.id.title;
        public static final int toasttext = R.id.toasttext;
        public static final int tv_video_ad_web_title = R.id.tv_video_ad_web_title;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView.
     */
    public static final class LayoutRes2 {
        public static final int base_slide_layout = R.layout.base_slide_layout;
        public static final int base_sliding_tab_tagged_layout = R.layout.base_sliding_tab_tagged_layout;
        public static final int news_video_ad_web_layout = R.layout.news_video_ad_web_layout;
        public static final int toast_text_widget = R.layout.toast_text_widget;
    }

    /**
     * String ids, read through Context.getString. The same names exist in
     * com.netease.resource.ResourceIds, but there they are read from that package's R.
     */
    public static final class StringIds {
        public static final int base_load_err = R.string.base_load_err;
        public static final int biz_android_m_permission_camera_detail = R.string.biz_android_m_permission_camera_detail;
        public static final int biz_android_m_permission_storage_detail = R.string.biz_android_m_permission_storage_detail;
        public static final int net_err = R.string.net_err;
    }

    /**
     * Each int[] field is the same array object as its R.styleable counterpart, not a copy. Each
     * int field is a position inside that array: after obtainStyledAttributes(attrs, MyTextView),
     * font_style is read at index MyTextView_font_style. An index is only valid with the array
     * whose name it starts with.
     */
    public static final class StyleableIds {
        public static final int[] MyTextView = R.styleable.MyTextView;
        public static final int MyTextView_font_style = R.styleable.MyTextView_font_style;
        public static final int MyTextView_pressed_state = R.styleable.MyTextView_pressed_state;
        public static final int[] NTESLottieView = R.styleable.NTESLottieView;
        public static final int NTESLottieView_night_progress_alpha = R.styleable.NTESLottieView_night_progress_alpha;
        public static final int NTESLottieView_night_start_alpha = R.styleable.NTESLottieView_night_start_alpha;
        public static final int[] RatioByWidthFrameLayout = R.styleable.RatioByWidthFrameLayout;
        public static final int RatioByWidthFrameLayout_whRatio = R.styleable.RatioByWidthFrameLayout_whRatio;
        public static final int[] ThemeTextView = R.styleable.ThemeTextView;
        public static final int ThemeTextView_background = R.styleable.ThemeTextView_background;
        public static final int ThemeTextView_textColor = R.styleable.ThemeTextView_textColor;
    }
}
