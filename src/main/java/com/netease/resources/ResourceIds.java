/*
 * Holds integer identifiers for named string and drawable entries in two nested classes, StringIds
 * and DrawableIds, exposed only as public static final int fields with no methods. Most fields are
 * constant variables initialized in their declarations, so javac copies their values into every
 * class compiled against them. The rest are blank finals set in a static initializer, so readers
 * load them from here at run time, and the first such read triggers initialization of the nested
 * class. Within each nested class the values strictly increase in declaration order, and every
 * drawable value lies below every string value, so no identifier appears in both classes. Nothing
 * changes after class initialization, and no call order is required.
 */
package com.netease.resources;

/**
 * A pure container that declares no fields or methods of its own; final stops subclassing, but
 * with no explicit constructor the compiler still supplies a public no-argument one.
 */
public final class ResourceIds {
    /**
     * All values here are distinct and rise with declaration order, from
     * abc_action_bar_home_description at 2131689576 to upsdk_updating at 2131691423. Blank finals
     * count at the place they are declared, for example app_name (2131689626) sits between
     * abc_toolbar_collapse_description (2131689614) and collect_diagnosis_log (2131690797).
     */
    public static final class StringIds {
        /**
         * The abc_ strings form one unbroken run of 39 names, from 2131689576 to 2131689614, each
         * one more than the previous.
         */
        public static final int abc_action_bar_home_description = 2131689576;
        public static final int abc_action_bar_up_description = 2131689577;
        public static final int abc_action_menu_overflow_description = 2131689578;
        public static final int abc_action_mode_done = 2131689579;
        public static final int abc_activity_chooser_view_see_all = 2131689580;
        public static final int abc_activitychooserview_choose_application = 2131689581;
        public static final int abc_capital_off = 2131689582;
        public static final int abc_capital_on = 2131689583;
        public static final int abc_font_family_body_1_material = 2131689584;
        public static final int abc_font_family_body_2_material = 2131689585;
        public static final int abc_font_family_button_material = 2131689586;
        public static final int abc_font_family_caption_material = 2131689587;
        public static final int abc_font_family_display_1_material = 2131689588;
        public static final int abc_font_family_display_2_material = 2131689589;
        public static final int abc_font_family_display_3_material = 2131689590;
        public static final int abc_font_family_display_4_material = 2131689591;
        public static final int abc_font_family_headline_material = 2131689592;
        public static final int abc_font_family_menu_material = 2131689593;
        public static final int abc_font_family_subhead_material = 2131689594;
        public static final int abc_font_family_title_material = 2131689595;
        public static final int abc_menu_alt_shortcut_label = 2131689596;
        public static final int abc_menu_ctrl_shortcut_label = 2131689597;
        public static final int abc_menu_delete_shortcut_label = 2131689598;
        public static final int abc_menu_enter_shortcut_label = 2131689599;
        public static final int abc_menu_function_shortcut_label = 2131689600;
        public static final int abc_menu_meta_shortcut_label = 2131689601;
        public static final int abc_menu_shift_shortcut_label = 2131689602;
        public static final int abc_menu_space_shortcut_label = 2131689603;
        public static final int abc_menu_sym_shortcut_label = 2131689604;
        public static final int abc_prepend_shortcut_label = 2131689605;
        public static final int abc_search_hint = 2131689606;
        public static final int abc_searchview_description_clear = 2131689607;
        public static final int abc_searchview_description_query = 2131689608;
        public static final int abc_searchview_description_search = 2131689609;
        public static final int abc_searchview_description_submit = 2131689610;
        public static final int abc_searchview_description_voice = 2131689611;
        public static final int abc_shareactionprovider_share_with = 2131689612;
        public static final int abc_shareactionprovider_share_with_application = 2131689613;
        public static final int abc_toolbar_collapse_description = 2131689614;
        /**
         * A blank final with no initializer here, so the compiler requires the static block below
         * to assign it exactly once. Because it is not a constant variable, code elsewhere cannot
         * use StringIds.app_name as a switch case label.
         */
        public static final int app_name;
        /**
         * Like every field initialized in its declaration, this is a constant variable, so
         * 2131690797 is inlined into any class compiled against it. A change here reaches such a
         * class only after that class is recompiled.
         */
        public static final int collect_diagnosis_log = 2131690797;
        public static final int diagnosis_log_send_failed = 2131690831;
        public static final int diagnosis_log_sent_format = 2131690832;
        public static final int for_diagnosis_usage_only = 2131690947;
        /**
         * The hms_ run is consecutive: 24 names from hms_abort at 2131690970 to hms_update_title
         * at 2131690993.
         */
        public static final int hms_abort = 2131690970;
        public static final int hms_abort_message = 2131690971;
        public static final int hms_bindfaildlg_message = 2131690972;
        public static final int hms_bindfaildlg_title = 2131690973;
        public static final int hms_cancel = 2131690974;
        public static final int hms_check_failure = 2131690975;
        public static final int hms_check_no_update = 2131690976;
        public static final int hms_checking = 2131690977;
        public static final int hms_confirm = 2131690978;
        public static final int hms_download_failure = 2131690979;
        public static final int hms_download_no_space = 2131690980;
        public static final int hms_download_retry = 2131690981;
        public static final int hms_downloading = 2131690982;
        public static final int hms_downloading_loading = 2131690983;
        public static final int hms_downloading_new = 2131690984;
        public static final int hms_gamebox_name = 2131690985;
        public static final int hms_install = 2131690986;
        public static final int hms_install_message = 2131690987;
        public static final int hms_push_channel = 2131690988;
        public static final int hms_retry = 2131690989;
        public static final int hms_update = 2131690990;
        public static final int hms_update_message = 2131690991;
        public static final int hms_update_message_new = 2131690992;
        public static final int hms_update_title = 2131690993;
        /**
         * The news_ fields mix both forms. news_day, news_hour and news_task_million are inlined
         * constants, while the others get their values from the static block even though they sit
         * between them in value; news_day_before_time is 2131691111, one above news_day.
         */
        public static final int news_day = 2131691110;
        public static final int news_day_before_time;
        public static final int news_days_ago;
        public static final int news_hour = 2131691122;
        public static final int news_hour_ago;
        public static final int news_just_right;
        public static final int news_min_ago;
        public static final int news_one_min_ago;
        public static final int news_task_million = 2131691202;
        public static final int news_today;
        public static final int news_tomorrow;
        public static final int news_yesterday;
        public static final int news_yesterday_time;
        public static final int ok = 2131691229;
        public static final int passport_oauth_sucess_tip = 2131691231;
        public static final int search_menu_title = 2131691371;
        public static final int send_diagnosis_log = 2131691373;
        public static final int sending = 2131691374;
        public static final int status_bar_notification_info_overflow = 2131691376;
        /**
         * Thirteen support_sns_ names span 2131691377 to 2131691389 with no value skipped. Nine
         * are blank finals filled in by the static block, and four (share_cancel, share_fail,
         * share_success and share_unknown) are inlined constants interleaved among them.
         */
        public static final int support_sns_content_suffix;
        public static final int support_sns_content_suffix_1;
        public static final int support_sns_login_wx_not_installed;
        public static final int support_sns_make_card_fail;
        public static final int support_sns_select_email_text;
        public static final int support_sns_share_cancel_text = 2131691382;
        public static final int support_sns_share_fail_text = 2131691383;
        public static final int support_sns_share_success_text = 2131691384;
        public static final int support_sns_share_title_text;
        public static final int support_sns_share_to_text;
        public static final int support_sns_share_unknown_text = 2131691387;
        public static final int support_sns_sina_uninstall_tip;
        public static final int support_sns_wenba_text;
        public static final int temporary_not_available = 2131691397;
        /**
         * The upsdk_ strings run consecutively, 23 names from 2131691401 to 2131691423.
         */
        public static final int upsdk_app_dl_installing = 2131691401;
        public static final int upsdk_app_download_info_new = 2131691402;
        public static final int upsdk_app_size = 2131691403;
        public static final int upsdk_app_version = 2131691404;
        public static final int upsdk_cancel = 2131691405;
        public static final int upsdk_checking_update_prompt = 2131691406;
        public static final int upsdk_choice_update = 2131691407;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131691408;
        public static final int upsdk_detail = 2131691409;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131691410;
        public static final int upsdk_install = 2131691411;
        public static final int upsdk_no_available_network_prompt_toast = 2131691412;
        public static final int upsdk_ota_app_name = 2131691413;
        public static final int upsdk_ota_cancel = 2131691414;
        public static final int upsdk_ota_force_cancel_new = 2131691415;
        public static final int upsdk_ota_notify_updatebtn = 2131691416;
        public static final int upsdk_ota_title = 2131691417;
        public static final int upsdk_storage_utils = 2131691418;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131691419;
        public static final int upsdk_third_app_dl_install_failed = 2131691420;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131691421;
        public static final int upsdk_update_check_no_new_version = 2131691422;
        public static final int upsdk_updating = 2131691423;

        // Assigned at class initialization, so these are not compile-time constants
        static {
            // Each assignment gives one blank final of StringIds its only value, and the compiler
            // rejects the class if any of these lines is removed or repeated. The block runs once,
            // when StringIds is first initialized. A read of one of these blank fields triggers
            // that, but a read of an inlined constant does not.
            app_name = 2131689626;
            news_day_before_time = 2131691111;
            news_days_ago = 2131691112;
            news_hour_ago = 2131691123;
            news_just_right = 2131691124;
            news_min_ago = 2131691126;
            news_one_min_ago = 2131691138;
            news_today = 2131691204;
            news_tomorrow = 2131691205;
            news_yesterday = 2131691219;
            news_yesterday_time = 2131691220;
            support_sns_content_suffix = 2131691377;
            support_sns_content_suffix_1 = 2131691378;
            support_sns_login_wx_not_installed = 2131691379;
            support_sns_make_card_fail = 2131691380;
            support_sns_select_email_text = 2131691381;
            support_sns_share_title_text = 2131691385;
            support_sns_share_to_text = 2131691386;
            support_sns_sina_uninstall_tip = 2131691388;
            support_sns_wenba_text = 2131691389;
        }

        /**
         * Instances hold no state because every field is static, so an object made with this
         * public constructor gives access to nothing the class name does not already reach.
         */
        public StringIds() {
        }
    }

    /**
     * Maps drawable names to ints in the same two forms as StringIds. Values again rise with
     * declaration order, from 2131230730 to 2131234139, and all lie below the smallest string
     * value, 2131689576.
     */
    public static final class DrawableIds {
        /**
         * The abc_ drawables run without a skipped value: 84 names from 2131230730 to 2131230813.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230730;
        public static final int abc_action_bar_item_background_material = 2131230731;
        public static final int abc_btn_borderless_material = 2131230732;
        public static final int abc_btn_check_material = 2131230733;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
        public static final int abc_btn_colored_material = 2131230736;
        public static final int abc_btn_default_mtrl_shape = 2131230737;
        public static final int abc_btn_radio_material = 2131230738;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
        public static final int abc_cab_background_internal_bg = 2131230743;
        public static final int abc_cab_background_top_material = 2131230744;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
        public static final int abc_control_background_material = 2131230746;
        public static final int abc_dialog_material_background = 2131230747;
        public static final int abc_edit_text_material = 2131230748;
        public static final int abc_ic_ab_back_material = 2131230749;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
        public static final int abc_ic_clear_material = 2131230751;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
        public static final int abc_ic_go_search_api_material = 2131230753;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
        public static final int abc_ic_menu_overflow_material = 2131230756;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
        public static final int abc_ic_search_api_material = 2131230760;
        public static final int abc_ic_star_black_16dp = 2131230761;
        public static final int abc_ic_star_black_36dp = 2131230762;
        public static final int abc_ic_star_black_48dp = 2131230763;
        public static final int abc_ic_star_half_black_16dp = 2131230764;
        public static final int abc_ic_star_half_black_36dp = 2131230765;
        public static final int abc_ic_star_half_black_48dp = 2131230766;
        public static final int abc_ic_voice_search_api_material = 2131230767;
        public static final int abc_item_background_holo_dark = 2131230768;
        public static final int abc_item_background_holo_light = 2131230769;
        public static final int abc_list_divider_material = 2131230770;
        public static final int abc_list_divider_mtrl_alpha = 2131230771;
        public static final int abc_list_focused_holo = 2131230772;
        public static final int abc_list_longpressed_holo = 2131230773;
        public static final int abc_list_pressed_holo_dark = 2131230774;
        public static final int abc_list_pressed_holo_light = 2131230775;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
        public static final int abc_list_selector_background_transition_holo_light = 2131230777;
        public static final int abc_list_selector_disabled_holo_dark = 2131230778;
        public static final int abc_list_selector_disabled_holo_light = 2131230779;
        public static final int abc_list_selector_holo_dark = 2131230780;
        public static final int abc_list_selector_holo_light = 2131230781;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
        public static final int abc_popup_background_mtrl_mult = 2131230783;
        public static final int abc_ratingbar_indicator_material = 2131230784;
        public static final int abc_ratingbar_material = 2131230785;
        public static final int abc_ratingbar_small_material = 2131230786;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
        public static final int abc_seekbar_thumb_material = 2131230792;
        public static final int abc_seekbar_tick_mark_material = 2131230793;
        public static final int abc_seekbar_track_material = 2131230794;
        public static final int abc_spinner_mtrl_am_alpha = 2131230795;
        public static final int abc_spinner_textfield_background_material = 2131230796;
        public static final int abc_switch_thumb_material = 2131230797;
        public static final int abc_switch_track_mtrl_alpha = 2131230798;
        public static final int abc_tab_indicator_material = 2131230799;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230800;
        public static final int abc_text_cursor_material = 2131230801;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230803;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230807;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
        public static final int abc_textfield_default_mtrl_alpha = 2131230809;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
        public static final int abc_textfield_search_material = 2131230812;
        public static final int abc_vector_test = 2131230813;
        /**
         * The four jpush_ entries are consecutive, 2131232322 through 2131232325.
         */
        public static final int jpush_ic_richpush_actionbar_back = 2131232322;
        public static final int jpush_ic_richpush_actionbar_divider = 2131232323;
        public static final int jpush_richpush_btn_selector = 2131232324;
        public static final int jpush_richpush_progressbar = 2131232325;
        /**
         * The notification_ entries and notify_panel_notification_icon_bg form one consecutive run
         * of twelve, 2131233943 through 2131233954.
         */
        public static final int notification_action_background = 2131233943;
        public static final int notification_bg = 2131233944;
        public static final int notification_bg_low = 2131233945;
        public static final int notification_bg_low_normal = 2131233946;
        public static final int notification_bg_low_pressed = 2131233947;
        public static final int notification_bg_normal = 2131233948;
        public static final int notification_bg_normal_pressed = 2131233949;
        public static final int notification_icon_background = 2131233950;
        public static final int notification_template_icon_bg = 2131233951;
        public static final int notification_template_icon_low_bg = 2131233952;
        public static final int notification_tile_bg = 2131233953;
        public static final int notify_panel_notification_icon_bg = 2131233954;
        public static final int retry_btn_default = 2131234022;
        public static final int retry_btn_press = 2131234023;
        public static final int retry_btn_selector = 2131234024;
        /**
         * The only blank final in this class, so unlike its neighbours it is read from here at run
         * time and cannot be a switch case label. Its value, 2131234047 from the static block,
         * still keeps declaration order, since it lies between retry_btn_selector (2131234024) and
         * stat_sys_third_app_notify (2131234068).
         */
        public static final int sns_default_icon;
        public static final int stat_sys_third_app_notify = 2131234068;
        public static final int tooltip_frame_dark = 2131234115;
        public static final int tooltip_frame_light = 2131234116;
        /**
         * The six upsdk_ drawables are consecutive, 2131234118 through 2131234123.
         */
        public static final int upsdk_btn_emphasis_normal_layer = 2131234118;
        public static final int upsdk_cancel_bg = 2131234119;
        public static final int upsdk_cancel_normal = 2131234120;
        public static final int upsdk_cancel_pressed_bg = 2131234121;
        public static final int upsdk_third_download_bg = 2131234122;
        public static final int upsdk_update_all_button = 2131234123;
        /**
         * The seven vpi__ entries are consecutive, 2131234130 through 2131234136, and stay below
         * the two weibosdk_ values that follow.
         */
        public static final int vpi__tab_indicator = 2131234130;
        public static final int vpi__tab_selected_focused_holo = 2131234131;
        public static final int vpi__tab_selected_holo = 2131234132;
        public static final int vpi__tab_selected_pressed_holo = 2131234133;
        public static final int vpi__tab_unselected_focused_holo = 2131234134;
        public static final int vpi__tab_unselected_holo = 2131234135;
        public static final int vpi__tab_unselected_pressed_holo = 2131234136;
        public static final int weibosdk_common_shadow_top = 2131234138;
        public static final int weibosdk_empty_failed = 2131234139;

        // Assigned at class initialization, so this is not a compile-time constant
        static {
            // The sole assignment of sns_default_icon, run once when DrawableIds is initialized.
            // The compiler rejects the class if this line is removed or duplicated.
            sns_default_icon = 2131234047;
        }

        /**
         * As with StringIds, instances carry no state, since every field is static.
         */
        public DrawableIds() {
        }
    }
}
