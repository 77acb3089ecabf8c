/*
 * Holds Android string resource ids as int constants so that code in this package, such as
 * GalaxyTracker.buildPagePath, can pass them to Context.getString. Every entry in StringIds is a
 * public static final int, and the entries are listed in ascending order of value. All but two are
 * constant expressions, which javac copies into each class that reads them. biz_navi_first_page
 * and biz_navi_pc are blank finals set in the static block instead, so readers fetch them from
 * this class when it initializes. getString throws Resources.NotFoundException for an id that the
 * app's resources do not contain.
 */
package com.netease.newsreader.common.galaxy;

public final class ResourceIds {
    public static final class StringIds {
        /**
         * Because this entry and the other literal-initialized ones are compile-time constants, a
         * class that reads one keeps its own copy of the number; a change here only reaches such
         * readers after they are recompiled as well.
         */
        public static final int abc_action_bar_home_description                   = 2131689576;
        public static final int abc_action_bar_up_description                      = 2131689577;
        public static final int abc_action_menu_overflow_description               = 2131689578;
        public static final int abc_action_mode_done                               = 2131689579;
        public static final int abc_activity_chooser_view_see_all                  = 2131689580;
        public static final int abc_activitychooserview_choose_application         = 2131689581;
        public static final int abc_capital_off                                    = 2131689582;
        public static final int abc_capital_on                                     = 2131689583;
        public static final int abc_font_family_body_1_material                    = 2131689584;
        public static final int abc_font_family_body_2_material                    = 2131689585;
        public static final int abc_font_family_button_material                    = 2131689586;
        public static final int abc_font_family_caption_material                   = 2131689587;
        public static final int abc_font_family_display_1_material                 = 2131689588;
        public static final int abc_font_family_display_2_material                 = 2131689589;
        public static final int abc_font_family_display_3_material                 = 2131689590;
        public static final int abc_font_family_display_4_material                 = 2131689591;
        public static final int abc_font_family_headline_material                  = 2131689592;
        public static final int abc_font_family_menu_material                      = 2131689593;
        public static final int abc_font_family_subhead_material                   = 2131689594;
        public static final int abc_font_family_title_material                     = 2131689595;
        public static final int abc_menu_alt_shortcut_label                        = 2131689596;
        public static final int abc_menu_ctrl_shortcut_label                       = 2131689597;
        public static final int abc_menu_delete_shortcut_label                     = 2131689598;
        public static final int abc_menu_enter_shortcut_label                      = 2131689599;
        public static final int abc_menu_function_shortcut_label                   = 2131689600;
        public static final int abc_menu_meta_shortcut_label                       = 2131689601;
        public static final int abc_menu_shift_shortcut_label                      = 2131689602;
        public static final int abc_menu_space_shortcut_label                      = 2131689603;
        public static final int abc_menu_sym_shortcut_label                        = 2131689604;
        public static final int abc_prepend_shortcut_label                         = 2131689605;
        public static final int abc_search_hint                                    = 2131689606;
        public static final int abc_searchview_description_clear                   = 2131689607;
        public static final int abc_searchview_description_query                   = 2131689608;
        public static final int abc_searchview_description_search                  = 2131689609;
        public static final int abc_searchview_description_submit                  = 2131689610;
        public static final int abc_searchview_description_voice                   = 2131689611;
        public static final int abc_shareactionprovider_share_with                 = 2131689612;
        public static final int abc_shareactionprovider_share_with_application     = 2131689613;
        public static final int abc_toolbar_collapse_description                   = 2131689614;
        public static final int app_name                                           = 2131689626;
        /**
         * Declared without an initializer, so Java requires exactly one assignment, which the
         * static block makes. Since it is not a constant expression, it cannot label a switch
         * case, and each reader gets its value at run time.
         */
        public static final int biz_navi_first_page                                ;
        public static final int biz_navi_live                                      = 2131689971;
        /**
         * A blank final like biz_navi_first_page; buildPagePath also compares the string for this
         * id against the session value.
         */
        public static final int biz_navi_pc                                        ;
        public static final int biz_navi_reader                                    = 2131689974;
        public static final int biz_navi_redu                                      = 2131689975;
        public static final int biz_navi_video                                     = 2131689976;
        public static final int biz_news_column_headline_name                      = 2131689979;
        public static final int collect_diagnosis_log                              = 2131690797;
        public static final int diagnosis_log_send_failed                          = 2131690831;
        public static final int diagnosis_log_sent_format                          = 2131690832;
        public static final int for_diagnosis_usage_only                           = 2131690947;
        public static final int hms_abort                                          = 2131690970;
        public static final int hms_abort_message                                  = 2131690971;
        public static final int hms_bindfaildlg_message                            = 2131690972;
        public static final int hms_bindfaildlg_title                              = 2131690973;
        public static final int hms_cancel                                         = 2131690974;
        public static final int hms_check_failure                                  = 2131690975;
        public static final int hms_check_no_update                                = 2131690976;
        public static final int hms_checking                                       = 2131690977;
        public static final int hms_confirm                                        = 2131690978;
        public static final int hms_download_failure                               = 2131690979;
        public static final int hms_download_no_space                              = 2131690980;
        public static final int hms_download_retry                                 = 2131690981;
        public static final int hms_downloading                                    = 2131690982;
        public static final int hms_downloading_loading                            = 2131690983;
        public static final int hms_downloading_new                                = 2131690984;
        public static final int hms_gamebox_name                                   = 2131690985;
        public static final int hms_install                                        = 2131690986;
        public static final int hms_install_message                                = 2131690987;
        public static final int hms_push_channel                                   = 2131690988;
        public static final int hms_retry                                          = 2131690989;
        public static final int hms_update                                         = 2131690990;
        public static final int hms_update_message                                 = 2131690991;
        public static final int hms_update_message_new                             = 2131690992;
        public static final int hms_update_title                                   = 2131690993;
        public static final int news_day                                           = 2131691110;
        public static final int news_day_before_time                               = 2131691111;
        public static final int news_days_ago                                      = 2131691112;
        public static final int news_hour                                          = 2131691122;
        public static final int news_hour_ago                                      = 2131691123;
        public static final int news_just_right                                    = 2131691124;
        public static final int news_min_ago                                       = 2131691126;
        public static final int news_one_min_ago                                   = 2131691138;
        public static final int news_task_million                                  = 2131691202;
        public static final int news_today                                         = 2131691204;
        public static final int news_tomorrow                                      = 2131691205;
        public static final int news_yesterday                                     = 2131691219;
        public static final int news_yesterday_time                                = 2131691220;
        public static final int ok                                                 = 2131691229;
        public static final int passport_oauth_sucess_tip                          = 2131691231;
        public static final int search_menu_title                                  = 2131691371;
        public static final int send_diagnosis_log                                 = 2131691373;
        public static final int sending                                            = 2131691374;
        public static final int status_bar_notification_info_overflow              = 2131691376;
        public static final int support_sns_content_suffix                         = 2131691377;
        public static final int support_sns_content_suffix_1                       = 2131691378;
        public static final int support_sns_login_wx_not_installed                 = 2131691379;
        public static final int support_sns_make_card_fail                         = 2131691380;
        public static final int support_sns_select_email_text                      = 2131691381;
        public static final int support_sns_share_cancel_text                      = 2131691382;
        public static final int support_sns_share_fail_text                        = 2131691383;
        public static final int support_sns_share_success_text                     = 2131691384;
        public static final int support_sns_share_title_text                       = 2131691385;
        public static final int support_sns_share_to_text                          = 2131691386;
        public static final int support_sns_share_unknown_text                     = 2131691387;
        public static final int support_sns_sina_uninstall_tip                     = 2131691388;
        public static final int support_sns_wenba_text                             = 2131691389;
        public static final int temporary_not_available                            = 2131691397;
        public static final int upsdk_app_dl_installing                            = 2131691401;
        public static final int upsdk_app_download_info_new                        = 2131691402;
        public static final int upsdk_app_size                                     = 2131691403;
        public static final int upsdk_app_version                                  = 2131691404;
        public static final int upsdk_cancel                                       = 2131691405;
        public static final int upsdk_checking_update_prompt                       = 2131691406;
        public static final int upsdk_choice_update                                = 2131691407;
        public static final int upsdk_connect_server_fail_prompt_toast             = 2131691408;
        public static final int upsdk_detail                                       = 2131691409;
        public static final int upsdk_getting_message_fail_prompt_toast            = 2131691410;
        public static final int upsdk_install                                      = 2131691411;
        public static final int upsdk_no_available_network_prompt_toast            = 2131691412;
        public static final int upsdk_ota_app_name                                 = 2131691413;
        public static final int upsdk_ota_cancel                                   = 2131691414;
        public static final int upsdk_ota_force_cancel_new                         = 2131691415;
        public static final int upsdk_ota_notify_updatebtn                         = 2131691416;
        public static final int upsdk_ota_title                                    = 2131691417;
        public static final int upsdk_storage_utils                                = 2131691418;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex       = 2131691419;
        public static final int upsdk_third_app_dl_install_failed                  = 2131691420;
        public static final int upsdk_third_app_dl_sure_cancel_download            = 2131691421;
        public static final int upsdk_update_check_no_new_version                  = 2131691422;
        public static final int upsdk_updating                                     = 2131691423;

        static {
            // Runs once when StringIds is initialized, at the latest on the first read of either
            // field from another class. Both assignments must stay in this block, because a blank
            // static final left unassigned does not compile.
            biz_navi_first_page            = 2131689970;
            biz_navi_pc            = 2131689973;
        }
    }
}
