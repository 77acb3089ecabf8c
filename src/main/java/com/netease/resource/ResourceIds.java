/*
 * Exposes resource ids of the com.netease.resource module through nested classes, each copying
 * entries of one R type; an unqualified R here resolves to com.netease.resource.R. Two naming
 * schemes sit side by side. Suffixed classes such as ColorIds and IdRes2 sit beside lowercase
 * classes named after R's own inner classes, so ResourceIds.color.x reads like R.color.x. Several
 * names appear in both schemes, and each such pair of fields reads the same R entry, so either
 * path gives the same value.
 */
package com.netease.resource;

/**
 * Resource ids of the app grouped by kind. Each field reads the generated R, so the values follow the
 * resources that aapt builds from res/.
 */
public final class ResourceIds {

    /**
     * Holds R.drawable ids whatever the class name says: backgrounds, selectors, player controls
     * and follow icons sit beside action bar images. A field compiles only while a drawable of
     * exactly that name is in the merged resources. Renaming or deleting a drawable therefore
     * fails the build here, not at run time.
     */
    public static final class ActionBarIconIds {
        public static final int base_action_bar_text_btn_red_dot = R.drawable.base_action_bar_text_btn_red_dot;
        public static final int base_actionbar_back = R.drawable.base_actionbar_back;
        public static final int base_actionbar_back_white = R.drawable.base_actionbar_back_white;
        public static final int base_actionbar_close = R.drawable.base_actionbar_close;
        public static final int base_actionbar_collect = R.drawable.base_actionbar_collect;
        public static final int base_actionbar_collected = R.drawable.base_actionbar_collected;
        public static final int base_actionbar_nav_alpha_bg = R.drawable.base_actionbar_nav_alpha_bg;
        public static final int base_actionbar_share = R.drawable.base_actionbar_share;
        public static final int base_actionbar_share_white = R.drawable.base_actionbar_share_white;
        /**
         * Selector and background drawables are plain ids here too. Whether an id points to a
         * state list, a shape or a bitmap is decided by its resource file, not by this class.
         */
        public static final int base_dialog_bg = R.drawable.base_dialog_bg;
        public static final int base_item_bg_selector = R.drawable.base_item_bg_selector;
        public static final int base_radio_selector = R.drawable.base_radio_selector;
        public static final int base_sliding_tab_indicator = R.drawable.base_sliding_tab_indicator;
        public static final int base_tabpager_indicator_bg = R.drawable.base_tabpager_indicator_bg;
        public static final int biz_input_pic_select_preview_normal_bg = R.drawable.biz_input_pic_select_preview_normal_bg;
        public static final int biz_input_pic_select_preview_selected_bg = R.drawable.biz_input_pic_select_preview_selected_bg;
        public static final int biz_motif_label_bg = R.drawable.biz_motif_label_bg;
        public static final int biz_read_subscription_add_selector = R.drawable.biz_read_subscription_add_selector;
        public static final int biz_read_subscription_cancel_selector = R.drawable.biz_read_subscription_cancel_selector;
        public static final int biz_video_detail_recom_subs_arrow = R.drawable.biz_video_detail_recom_subs_arrow;
        public static final int biz_video_detail_recom_subs_cancel = R.drawable.biz_video_detail_recom_subs_cancel;
        /**
         * Names that differ only by a suffix, such as bullet_screen_off and bullet_screen_on, or
         * mute and mute_landscape, are separate drawables with separate ids. Editing one resource
         * does not carry over to the other.
         */
        public static final int common_player_control_bullet_screen_off = R.drawable.common_player_control_bullet_screen_off;
        public static final int common_player_control_bullet_screen_on = R.drawable.common_player_control_bullet_screen_on;
        public static final int common_player_control_mute = R.drawable.common_player_control_mute;
        public static final int common_player_control_mute_landscape = R.drawable.common_player_control_mute_landscape;
        public static final int common_player_control_screen_expand = R.drawable.common_player_control_screen_expand;
        public static final int common_player_control_screen_shrink = R.drawable.common_player_control_screen_shrink;
        public static final int common_player_control_voice = R.drawable.common_player_control_voice;
        public static final int common_player_control_voice_landscape = R.drawable.common_player_control_voice_landscape;
        public static final int common_player_keypoint_title_left_bg = R.drawable.common_player_keypoint_title_left_bg;
        public static final int common_player_keypoint_title_right_bg = R.drawable.common_player_keypoint_title_right_bg;
        /**
         * Each follow_ and news_follow_ entry maps to its own drawable id. Choosing between the
         * followed and unfollow variants is left to the code that reads them.
         */
        public static final int follow_followed_icon_white = R.drawable.follow_followed_icon_white;
        public static final int follow_unfollowed_icon_white = R.drawable.follow_unfollowed_icon_white;
        public static final int news_base_empty_error_net_img = R.drawable.news_base_empty_error_net_img;
        public static final int news_base_indicator_dots = R.drawable.news_base_indicator_dots;
        public static final int news_default_avatar = R.drawable.news_default_avatar;
        public static final int news_follow_red_add_selector = R.drawable.news_follow_red_add_selector;
        public static final int news_follow_red_text_selector_followed = R.drawable.news_follow_red_text_selector_followed;
        public static final int news_follow_red_text_selector_unfollow = R.drawable.news_follow_red_text_selector_unfollow;
        public static final int news_follow_small_red_followed_container_selector = R.drawable.news_follow_small_red_followed_container_selector;
        public static final int news_follow_small_red_unfollow_container_selector = R.drawable.news_follow_small_red_unfollow_container_selector;
        public static final int news_pc_avatar_bg = R.drawable.news_pc_avatar_bg;
        public static final int news_pc_focus_view_selector_focus_in_actionbar = R.drawable.news_pc_focus_view_selector_focus_in_actionbar;
        public static final int news_pc_focus_view_selector_in_reader_red = R.drawable.news_pc_focus_view_selector_in_reader_red;
        public static final int news_pc_focus_view_selector_in_readerholder = R.drawable.news_pc_focus_view_selector_in_readerholder;
        public static final int news_pc_focus_view_selector_in_zhifou = R.drawable.news_pc_focus_view_selector_in_zhifou;
        public static final int news_trans_webview_top_bar_close = R.drawable.news_trans_webview_top_bar_close;
        public static final int news_trans_webview_top_bar_more = R.drawable.news_trans_webview_top_bar_more;
        /**
         * night_ entries are ordinary ids like the rest; nothing in this class switches to them.
         */
        public static final int night_news_follow_red_text_selector_followed = R.drawable.night_news_follow_red_text_selector_followed;
        public static final int night_news_follow_red_text_selector_unfollow = R.drawable.night_news_follow_red_text_selector_unfollow;
    }

    /**
     * Ids of R.anim resources. They go where Android expects an animation resource id, such as
     * AnimationUtils.loadAnimation or the enter and exit arguments of overridePendingTransition,
     * rather than an Animation object.
     */
    public static final class AnimIds {
        public static final int base_slide_alpha_in = R.anim.base_slide_alpha_in;
        public static final int base_slide_alpha_out = R.anim.base_slide_alpha_out;
        public static final int base_slide_bottom_in = R.anim.base_slide_bottom_in;
        public static final int base_slide_bottom_out = R.anim.base_slide_bottom_out;
        public static final int base_stay_orig = R.anim.base_stay_orig;
    }

    /**
     * Color resource ids, not colors. Passing one straight to TextView.setTextColor(int) would
     * treat the id number as an ARGB value, so resolve it first with ContextCompat.getColor or
     * Resources.
     */
    public static final class ColorIds {
        public static final int base_action_bar_title_color = R.color.base_action_bar_title_color;
        public static final int base_alert_dialog_cancel_color = R.color.base_alert_dialog_cancel_color;
        public static final int base_alert_dialog_content_color = R.color.base_alert_dialog_content_color;
        public static final int base_alert_dialog_ok_color = R.color.base_alert_dialog_ok_color;
        public static final int base_alert_dialog_title_color = R.color.base_alert_dialog_title_color;
        public static final int base_list_title_color = R.color.base_list_title_color;
        public static final int base_main_bg_color = R.color.base_main_bg_color;
        public static final int base_red_follow_view_followed_loading_color = R.color.base_red_follow_view_followed_loading_color;
        public static final int base_red_follow_view_unfollow_loading_color = R.color.base_red_follow_view_unfollow_loading_color;
        public static final int base_simple_follow_view_loading_color = R.color.base_simple_follow_view_loading_color;
        public static final int base_toolbar_color = R.color.base_toolbar_color;
        public static final int biz_reader_image_card_bg = R.color.biz_reader_image_card_bg;
        /**
         * The milk_ names also exist in com.netease.res.ResourceIds.ColorIds. That class reads a
         * different R, so nothing here ties the two fields to one value.
         */
        public static final int milk_Red = R.color.milk_Red;
        public static final int milk_Text = R.color.milk_Text;
        public static final int milk_background = R.color.milk_background;
        public static final int milk_base_main_bg_color = R.color.milk_base_main_bg_color;
        public static final int milk_black33 = R.color.milk_black33;
        public static final int milk_black66 = R.color.milk_black66;
        public static final int milk_black99 = R.color.milk_black99;
        public static final int milk_blackB4 = R.color.milk_blackB4;
        public static final int milk_blackEE = R.color.milk_blackEE;
        public static final int milk_bluegrey1 = R.color.milk_bluegrey1;
        public static final int news_list_progress_bg = R.color.news_list_progress_bg;
        public static final int ntes_video_title_color = R.color.ntes_video_title_color;
        public static final int read_union_actionbar_follow_text_color = R.color.read_union_actionbar_follow_text_color;
        public static final int transparent = R.color.transparent;
        public static final int zhifou_follow_text_color = R.color.zhifou_follow_text_color;
    }

    /**
     * Dimension ids, not sizes. Resources.getDimensionPixelSize or getDimension converts them to
     * pixels for the current density; used raw as a size, an id gives a meaningless number.
     */
    public static final class DimenIds {
        public static final int base_action_bar_height = R.dimen.base_action_bar_height;
        public static final int base_action_bar_item_margin_b_trans = R.dimen.base_action_bar_item_margin_b_trans;
        public static final int base_action_bar_item_margin_lr_trans = R.dimen.base_action_bar_item_margin_lr_trans;
        public static final int base_action_bar_item_margin_t_trans = R.dimen.base_action_bar_item_margin_t_trans;
        public static final int base_action_bar_text_button_text_size = R.dimen.base_action_bar_text_button_text_size;
        public static final int base_action_bar_title_size = R.dimen.base_action_bar_title_size;
        public static final int base_alert_dialog_checkbox_padding_fix = R.dimen.base_alert_dialog_checkbox_padding_fix;
        public static final int milk_base_action_bar_item_margin_lr = R.dimen.milk_base_action_bar_item_margin_lr;
        public static final int newarch_list_prompt_view_min_height = R.dimen.newarch_list_prompt_view_min_height;
        public static final int newarch_list_prompt_view_text_size = R.dimen.newarch_list_prompt_view_text_size;
        public static final int ntes_video_controller_height = R.dimen.ntes_video_controller_height;
        public static final int top_bar_btn_default_space_lr = R.dimen.top_bar_btn_default_space_lr;
        public static final int top_bar_default_state_padding_lr = R.dimen.top_bar_default_state_padding_lr;
    }

    /**
     * View ids from R.id. Short names such as title, content or close can be declared in several
     * layouts. findViewById returns a matching view from the tree it searches, or null when that
     * tree has none.
     */
    public static final class IdRes2 {
        public static final int action_bar = R.id.action_bar;
        public static final int action_bar_back = R.id.action_bar_back;
        public static final int action_bar_title = R.id.action_bar_title;
        public static final int ad_big_image_container = R.id.ad_big_image_container;
        public static final int ad_countdown_chronometer = R.id.ad_countdown_chronometer;
        public static final int ad_detail_btn = R.id.ad_detail_btn;
        public static final int ad_orientation_btn = R.id.ad_orientation_btn;
        public static final int ad_preload_hit_view = R.id.ad_preload_hit_view;
        public static final int ad_surface_view = R.id.ad_surface_view;
        public static final int ad_title = R.id.ad_title;
        /**
         * An id carries no view type. The cast after findViewById must match the element declared
         * in the layout, or a ClassCastException is thrown at run time.
         */
        public static final int ad_view_stub = R.id.ad_view_stub;
        public static final int ad_voice_mute_btn = R.id.ad_voice_mute_btn;
        public static final int base_fragment_content = R.id.base_fragment_content;
        public static final int base_loading_icon = R.id.base_loading_icon;
        public static final int base_loading_progressbar = R.id.base_loading_progressbar;
        public static final int base_pull_list = R.id.base_pull_list;
        public static final int big_image_webview = R.id.big_image_webview;
        public static final int biz_rec_arrow = R.id.biz_rec_arrow;
        public static final int biz_rec_body = R.id.biz_rec_body;
        public static final int biz_rec_close_img = R.id.biz_rec_close_img;
        public static final int biz_rec_head_layout = R.id.biz_rec_head_layout;
        public static final int biz_rec_title = R.id.biz_rec_title;
        public static final int btn_ad_close = R.id.btn_ad_close;
        public static final int button_container = R.id.button_container;
        public static final int cancel = R.id.cancel;
        public static final int close = R.id.close;
        /**
         * container, content and contentContainer are distinct R.id entries with distinct values,
         * even though the names are close.
         */
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int contentContainer = R.id.contentContainer;
        public static final int cooperation_entrance_view = R.id.cooperation_entrance_view;
        public static final int countdown_container = R.id.countdown_container;
        public static final int dialog_container = R.id.dialog_container;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_content_container = R.id.dialog_content_container;
        public static final int dialog_title = R.id.dialog_title;
        public static final int double_tap_support = R.id.double_tap_support;
        public static final int duration_text = R.id.duration_text;
        public static final int extra_img = R.id.extra_img;
        public static final int follow_action_img = R.id.follow_action_img;
        public static final int follow_icon = R.id.follow_icon;
        public static final int follow_icon_container = R.id.follow_icon_container;
        public static final int follow_loading = R.id.follow_loading;
        public static final int follow_loading_lottie = R.id.follow_loading_lottie;
        public static final int follow_progressbar = R.id.follow_progressbar;
        public static final int follow_text = R.id.follow_text;
        public static final int follow_textview = R.id.follow_textview;
        public static final int follow_textview_container = R.id.follow_textview_container;
        public static final int follow_view_lottie = R.id.follow_view_lottie;
        public static final int hint = R.id.hint;
        public static final int in_playing_ani = R.id.in_playing_ani;
        public static final int indicatorView = R.id.indicatorView;
        public static final int indicatorViewLayout = R.id.indicatorViewLayout;
        public static final int irregular_close = R.id.irregular_close;
        public static final int irregular_image = R.id.irregular_image;
        public static final int iv_ic_video_search = R.id.iv_ic_video_search;
        public static final int left_time = R.id.left_time;
        public static final int loader_content = R.id.loader_content;
        public static final int mask_image_view = R.id.mask_image_view;
        public static final int meteor_btn = R.id.meteor_btn;
        public static final int more_loading_progressbar = R.id.more_loading_progressbar;
        public static final int more_loading_text = R.id.more_loading_text;
        public static final int msg = R.id.msg;
        public static final int mute_btn = R.id.mute_btn;
        public static final int mute_tip = R.id.mute_tip;
        public static final int my_fb = R.id.my_fb;
        public static final int new_fb_tag = R.id.new_fb_tag;
        public static final int news_list_normal_video_bg = R.id.news_list_normal_video_bg;
        public static final int news_top_bar = R.id.news_top_bar;
        public static final int news_top_bar_default_state_left = R.id.news_top_bar_default_state_left;
        public static final int news_top_bar_default_state_middle = R.id.news_top_bar_default_state_middle;
        public static final int news_top_bar_default_state_right = R.id.news_top_bar_default_state_right;
        public static final int next_btn = R.id.next_btn;
        public static final int next_text = R.id.next_text;
        public static final int next_video_tip = R.id.next_video_tip;
        public static final int ok = R.id.ok;
        public static final int play_btn = R.id.play_btn;
        public static final int previous_btn = R.id.previous_btn;
        public static final int progressContainer = R.id.progressContainer;
        public static final int progress_container = R.id.progress_container;
        public static final int progress_text = R.id.progress_text;
        public static final int progress_text_view = R.id.progress_text_view;
        public static final int prompt = R.id.prompt;
        public static final int rec_recycler = R.id.rec_recycler;
        public static final int refresh_clock_view = R.id.refresh_clock_view;
        public static final int scale_btn = R.id.scale_btn;
        public static final int seek_bar = R.id.seek_bar;
        public static final int selectedStatus = R.id.selectedStatus;
        public static final int stub_top_bar_default_state_left = R.id.stub_top_bar_default_state_left;
        public static final int stub_top_bar_default_state_middle = R.id.stub_top_bar_default_state_middle;
        public static final int stub_top_bar_default_state_right = R.id.stub_top_bar_default_state_right;
        public static final int tabs = R.id.tabs;
        public static final int text_view_stub = R.id.text_view_stub;
        public static final int tip_container = R.id.tip_container;
        public static final int title = R.id.title;
        public static final int title_container = R.id.title_container;
        public static final int top_bar_placeholder = R.id.top_bar_placeholder;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Any view id that code later looks
     * up must be declared in the layout inflated from that id.
     */
    public static final class LayoutRes2 {
        public static final int account_bind_layout = R.layout.account_bind_layout;
        public static final int activity_image_card_preview = R.layout.activity_image_card_preview;
        public static final int adapter_list_footer = R.layout.adapter_list_footer;
        public static final int base_dot_indicator_item = R.layout.base_dot_indicator_item;
        public static final int base_list_prompt = R.layout.base_list_prompt;
        public static final int base_load_content_layout = R.layout.base_load_content_layout;
        public static final int base_normal_top_bar_fragment_layout = R.layout.base_normal_top_bar_fragment_layout;
        public static final int base_overlay_top_bar_fragment_layout = R.layout.base_overlay_top_bar_fragment_layout;
        public static final int base_pull_list_msg_layout = R.layout.base_pull_list_msg_layout;
        public static final int base_pull_list_msg_mars_layout = R.layout.base_pull_list_msg_mars_layout;
        public static final int base_pull_list_msg_red_layout = R.layout.base_pull_list_msg_red_layout;
        public static final int base_pull_load_list_layout = R.layout.base_pull_load_list_layout;
        public static final int base_simple_dialog_layout = R.layout.base_simple_dialog_layout;
        public static final int base_simple_dialog_list_item_layout = R.layout.base_simple_dialog_list_item_layout;
        public static final int base_sliding_tab_layout = R.layout.base_sliding_tab_layout;
        public static final int base_top_bar_default_state = R.layout.base_top_bar_default_state;
        public static final int base_top_bar_text_btn_with_red_dot = R.layout.base_top_bar_text_btn_with_red_dot;
        public static final int biz_account_action_bar_follow_action = R.layout.biz_account_action_bar_follow_action;
        public static final int biz_account_circle_follow_action = R.layout.biz_account_circle_follow_action;
        public static final int biz_account_follow_action = R.layout.biz_account_follow_action;
        public static final int biz_follow_view_small_red_lottie_loading = R.layout.biz_follow_view_small_red_lottie_loading;
        public static final int biz_follow_view_transparent = R.layout.biz_follow_view_transparent;
        public static final int biz_irregular_dialog_layout = R.layout.biz_irregular_dialog_layout;
        public static final int biz_profile_rec_user_unit = R.layout.biz_profile_rec_user_unit;
        public static final int biz_standard_animator_follow_view_lottie = R.layout.biz_standard_animator_follow_view_lottie;
        public static final int common_player_control_layout = R.layout.common_player_control_layout;
        public static final int common_player_news_list_decoration_layout = R.layout.common_player_news_list_decoration_layout;
        public static final int common_player_roll_ad_layout = R.layout.common_player_roll_ad_layout;
        public static final int common_player_video_list_decoration_layout = R.layout.common_player_video_list_decoration_layout;
        public static final int na_base_pull_list_msg_layout = R.layout.na_base_pull_list_msg_layout;
        public static final int news_base_newslist_progress_dialog_layout = R.layout.news_base_newslist_progress_dialog_layout;
        public static final int news_video_tab_top_bar_state = R.layout.news_video_tab_top_bar_state;
    }

    /**
     * String ids, resolved with Context.getString or Resources.getString. A string with
     * placeholders needs getString(id, args) to fill them.
     */
    public static final class StringIds {
        public static final int app_name = R.string.app_name;
        public static final int app_open = R.string.app_open;
        public static final int base_load_err = R.string.base_load_err;
        public static final int base_load_err_retry = R.string.base_load_err_retry;
        public static final int base_loading_more = R.string.base_loading_more;
        public static final int biz_account_cancelled = R.string.biz_account_cancelled;
        public static final int biz_account_cancelled_confirm = R.string.biz_account_cancelled_confirm;
        public static final int biz_account_email = R.string.biz_account_email;
        public static final int biz_account_login_bind_fail = R.string.biz_account_login_bind_fail;
        public static final int biz_account_login_failed_no_user = R.string.biz_account_login_failed_no_user;
        public static final int biz_account_login_failed_qq = R.string.biz_account_login_failed_qq;
        public static final int biz_account_login_failed_system_error = R.string.biz_account_login_failed_system_error;
        public static final int biz_account_login_failed_to_much = R.string.biz_account_login_failed_to_much;
        public static final int biz_account_login_failed_user_locked = R.string.biz_account_login_failed_user_locked;
        public static final int biz_account_login_failed_user_pass = R.string.biz_account_login_failed_user_pass;
        public static final int biz_account_login_loading = R.string.biz_account_login_loading;
        public static final int biz_account_login_phone_appeal_confirm = R.string.biz_account_login_phone_appeal_confirm;
        public static final int biz_account_login_phone_copy_message = R.string.biz_account_login_phone_copy_message;
        public static final int biz_account_login_phone_error_code = R.string.biz_account_login_phone_error_code;
        public static final int biz_account_login_phone_frozen = R.string.biz_account_login_phone_frozen;
        public static final int biz_account_login_phone_lock = R.string.biz_account_login_phone_lock;
        public static final int biz_account_login_phone_message = R.string.biz_account_login_phone_message;
        public static final int biz_account_login_phone_unlock_confirm = R.string.biz_account_login_phone_unlock_confirm;
        public static final int biz_account_qq = R.string.biz_account_qq;
        public static final int biz_account_qq_login = R.string.biz_account_qq_login;
        public static final int biz_account_token_invalid_positive_button_text = R.string.biz_account_token_invalid_positive_button_text;
        public static final int biz_account_token_invalid_title = R.string.biz_account_token_invalid_title;
        public static final int biz_account_verify_code_fail_over_times_dialog_message = R.string.biz_account_verify_code_fail_over_times_dialog_message;
        public static final int biz_account_weibo = R.string.biz_account_weibo;
        public static final int biz_account_weibo_login = R.string.biz_account_weibo_login;
        public static final int biz_account_weixin = R.string.biz_account_weixin;
        public static final int biz_account_weixin_login = R.string.biz_account_weixin_login;
        public static final int biz_account_xiaomi = R.string.biz_account_xiaomi;
        public static final int biz_account_xiaomi_login = R.string.biz_account_xiaomi_login;
        public static final int biz_ad_live_video_preload_prompt = R.string.biz_ad_live_video_preload_prompt;
        public static final int biz_ad_live_video_preload_prompt_wifi = R.string.biz_ad_live_video_preload_prompt_wifi;
        public static final int biz_ad_video_count_down_hint = R.string.biz_ad_video_count_down_hint;
        public static final int biz_ad_video_skip_hint = R.string.biz_ad_video_skip_hint;
        public static final int biz_ad_video_skip_text = R.string.biz_ad_video_skip_text;
        /**
         * These two permission strings also sit in com.netease.res.ResourceIds.StringIds, but here
         * they are read from this module's R.
         */
        public static final int biz_android_m_permission_camera_detail = R.string.biz_android_m_permission_camera_detail;
        public static final int biz_android_m_permission_storage_detail = R.string.biz_android_m_permission_storage_detail;
        public static final int biz_default_font = R.string.biz_default_font;
        public static final int biz_default_qihei_font = R.string.biz_default_qihei_font;
        public static final int biz_news_list_ad_detail = R.string.biz_news_list_ad_detail;
        public static final int biz_news_list_ad_download_no_wifi_dialog_hint = R.string.biz_news_list_ad_download_no_wifi_dialog_hint;
        public static final int biz_news_list_ad_download_no_wifi_dialog_positive = R.string.biz_news_list_ad_download_no_wifi_dialog_positive;
        public static final int biz_news_list_ad_download_url_invalid = R.string.biz_news_list_ad_download_url_invalid;
        public static final int biz_pc_account_account_binding = R.string.biz_pc_account_account_binding;
        public static final int biz_pc_main_wangyihao = R.string.biz_pc_main_wangyihao;
        public static final int biz_pc_profile_follow = R.string.biz_pc_profile_follow;
        public static final int biz_pc_profile_follow_mutual = R.string.biz_pc_profile_follow_mutual;
        public static final int biz_pc_profile_followed = R.string.biz_pc_profile_followed;
        public static final int biz_reader_video_current_mute = R.string.biz_reader_video_current_mute;
        public static final int biz_reader_video_mute_close = R.string.biz_reader_video_mute_close;
        public static final int biz_reader_video_mute_open = R.string.biz_reader_video_mute_open;
        public static final int biz_sns_err_msg_rebind = R.string.biz_sns_err_msg_rebind;
        public static final int biz_sns_err_msg_type_null = R.string.biz_sns_err_msg_type_null;
        public static final int biz_sns_normal_share = R.string.biz_sns_normal_share;
        public static final int biz_sns_share_ds_noclient = R.string.biz_sns_share_ds_noclient;
        public static final int biz_sns_share_ds_nosupport = R.string.biz_sns_share_ds_nosupport;
        public static final int biz_sns_share_lianxin_noclient = R.string.biz_sns_share_lianxin_noclient;
        public static final int biz_sns_share_more_text_prefix_default = R.string.biz_sns_share_more_text_prefix_default;
        public static final int biz_sns_share_qq_noclient = R.string.biz_sns_share_qq_noclient;
        public static final int biz_sns_share_wx_noclient = R.string.biz_sns_share_wx_noclient;
        public static final int biz_sns_share_wx_nosupport_timeline = R.string.biz_sns_share_wx_nosupport_timeline;
        public static final int biz_web_upload_image_failed = R.string.biz_web_upload_image_failed;
        public static final int biz_web_upload_video_failed = R.string.biz_web_upload_video_failed;
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
        public static final int net_err = R.string.net_err;
        public static final int news_base_empty_error_net_btn_text = R.string.news_base_empty_error_net_btn_text;
        public static final int news_base_empty_error_net_title = R.string.news_base_empty_error_net_title;
        public static final int news_download_apk_deleted_hint = R.string.news_download_apk_deleted_hint;
        public static final int news_notification_download_cancel = R.string.news_notification_download_cancel;
        public static final int news_notification_download_pause = R.string.news_notification_download_pause;
        public static final int news_notification_download_paused = R.string.news_notification_download_paused;
        public static final int news_notification_download_resume = R.string.news_notification_download_resume;
        public static final int support_sns_share_cancel_text = R.string.support_sns_share_cancel_text;
        public static final int support_sns_share_fail_text = R.string.support_sns_share_fail_text;
        public static final int support_sns_share_success_text = R.string.support_sns_share_success_text;
        public static final int tag_count_above_99 = R.string.tag_count_above_99;
    }

    /**
     * Each int[] is the same array object as its R.styleable counterpart, not a copy, and each int
     * beside it is an index into that array. After obtainStyledAttributes(attrs, StatusNumView),
     * lottieJson is read at StatusNumView_lottieJson. Use an index only with the array whose name
     * it starts with.
     */
    public static final class StyleableIds {
        public static final int[] BaseRatioImageView = R.styleable.BaseRatioImageView;
        public static final int BaseRatioImageView_whRatio = R.styleable.BaseRatioImageView_whRatio;
        public static final int[] FollowView = R.styleable.FollowView;
        public static final int FollowView_follow_style = R.styleable.FollowView_follow_style;
        public static final int[] NRSlidingTabLayout = R.styleable.NRSlidingTabLayout;
        public static final int NRSlidingTabLayout_nrTabViewTextColor = R.styleable.NRSlidingTabLayout_nrTabViewTextColor;
        public static final int NRSlidingTabLayout_nrTabViewTextSize = R.styleable.NRSlidingTabLayout_nrTabViewTextSize;
        public static final int[] NTESImageView2 = R.styleable.NTESImageView2;
        public static final int NTESImageView2_place_holder_src = R.styleable.NTESImageView2_place_holder_src;
        /**
         * StatusNumView has seven attribute indexes, all positions in the StatusNumView array, not
         * attribute ids.
         */
        public static final int[] StatusNumView = R.styleable.StatusNumView;
        public static final int StatusNumView_imgsrc = R.styleable.StatusNumView_imgsrc;
        public static final int StatusNumView_layoutID = R.styleable.StatusNumView_layoutID;
        public static final int StatusNumView_lottieImageAssetsFolder = R.styleable.StatusNumView_lottieImageAssetsFolder;
        public static final int StatusNumView_lottieJson = R.styleable.StatusNumView_lottieJson;
        public static final int StatusNumView_numSelectedColor = R.styleable.StatusNumView_numSelectedColor;
        public static final int StatusNumView_numUnSelectedColor = R.styleable.StatusNumView_numUnSelectedColor;
        public static final int StatusNumView_viewbackground = R.styleable.StatusNumView_viewbackground;
    }

    /**
     * From here on the class names match R's own inner classes. biz_pc_setting_sex is an array
     * resource id; Resources turns it into the array contents.
     */
    public static final class array {
        public static final int biz_pc_setting_sex = R.array.biz_pc_setting_sex;
    }

    /**
     * Both fields also exist in ColorIds and read the same R.color entries, so the two access
     * paths always give equal values.
     */
    public static final class color {
        public static final int base_list_title_color = R.color.base_list_title_color;
        public static final int milk_background = R.color.milk_background;
    }

    /**
     * news_base_empty_error_net_img repeats a field of ActionBarIconIds. base_list_selector and
     * base_white_bg_item_selector appear only in this class.
     */
    public static final class drawable {
        public static final int base_list_selector = R.drawable.base_list_selector;
        public static final int base_white_bg_item_selector = R.drawable.base_white_bg_item_selector;
        public static final int news_base_empty_error_net_img = R.drawable.news_base_empty_error_net_img;
    }

    /**
     * Seven of these also exist in IdRes2, each reading the same R.id entry:
     * base_fragment_content, contentContainer, loader_content, more_loading_text, news_top_bar,
     * progressContainer and top_bar_placeholder.
     */
    public static final class id {
        public static final int base_fragment_content = R.id.base_fragment_content;
        public static final int contentContainer = R.id.contentContainer;
        public static final int custom_empty_view = R.id.custom_empty_view;
        public static final int footer_refresh_frame = R.id.footer_refresh_frame;
        public static final int listContainer = R.id.listContainer;
        public static final int loader_content = R.id.loader_content;
        public static final int more_button = R.id.more_button;
        public static final int more_err_text = R.id.more_err_text;
        public static final int more_loading = R.id.more_loading;
        public static final int more_loading_text = R.id.more_loading_text;
        public static final int news_top_bar = R.id.news_top_bar;
        public static final int progressContainer = R.id.progressContainer;
        public static final int top_bar_placeholder = R.id.top_bar_placeholder;
    }

    /**
     * base_load_content_layout and both top bar fragment layouts repeat entries of LayoutRes2. The
     * footer refresh, list and load-more layouts appear only here.
     */
    public static final class layout {
        public static final int base_load_content_layout = R.layout.base_load_content_layout;
        public static final int base_load_footer_refresh_layout = R.layout.base_load_footer_refresh_layout;
        public static final int base_load_list_layout = R.layout.base_load_list_layout;
        public static final int base_load_more_layout = R.layout.base_load_more_layout;
        public static final int base_normal_top_bar_fragment_layout = R.layout.base_normal_top_bar_fragment_layout;
        public static final int base_overlay_top_bar_fragment_layout = R.layout.base_overlay_top_bar_fragment_layout;
    }

    /**
     * Every field except base_load_more also exists in StringIds with the same R.string source.
     */
    public static final class string {
        public static final int base_load_more = R.string.base_load_more;
        public static final int base_loading_more = R.string.base_loading_more;
        public static final int net_err = R.string.net_err;
        public static final int news_base_empty_error_net_btn_text = R.string.news_base_empty_error_net_btn_text;
        public static final int news_base_empty_error_net_title = R.string.news_base_empty_error_net_title;
    }

    /**
     * Theme ids for setTheme or a manifest reference; setTheme takes effect only if called before
     * the activity's views are created. The field name ActivityTheme_Full is the same whether the
     * style is declared with a dot or an underscore, because aapt turns dots in resource names
     * into underscores.
     */
    public static final class style {
        public static final int ActivityTheme = R.style.ActivityTheme;
        public static final int ActivityTheme_Full = R.style.ActivityTheme_Full;
    }
}
