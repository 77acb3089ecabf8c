/*
 * Maps named keys onto the key-value store defaultConfig, which is inherited from
 * CommonConfigDefault, and exposes typed static getters, setters and removers over it; nothing
 * here keeps instance state. Every getter reads with a fallback, either fixed here or supplied by
 * the caller, and that fallback comes back when the key was never written or has been removed.
 * Most methods address one fixed key. Several families build the key at run time instead, from a
 * prefix plus an id, a caller-supplied type string, a bare column id, or the current account's
 * user id. The text-size getter migrates a value from an older key, and the float and extra ad
 * helpers convert beans to and from JSON through GsonUtils, returning null when parsing fails.
 */
package com.netease.nr.base.config;

import android.text.TextUtils;

import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.biz.ad.ExtraAdBean;
import com.netease.nr.biz.ad.FloatAdBean;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;

/**
 * 策略配置
 */

public class ConfigDefault extends CommonConfigDefault {
    /**
     * Other classes read the public key strings directly. The store is keyed on the string value,
     * not on the field name, so renaming a field is harmless, but changing a value leaves anything
     * written under the old string unreachable through the constant.
     */
    public static final String KEY_RECOMMEND = "recommend";
    public static final String KEY_LOCALNEWS_AD = "pref_key_localnews_ad";

    @Deprecated
    public static final String KEY_WEATHER_TIME = "weather_time";
    public static final String KEY_LAST_PLAY_IN_3G_TIME = "last_play_in_3G_time";
    public static final String KEY_SOFT_INPUT_HEIGHT = "key_soft_input_height";
    public static final String KEY_HTTP_DOMAIN_CHANGE_TIME = "pref_http_domain_change_time";
    public static final String KEY_PC_REPLYME_COUNT = "pref_pc_replyme_count";
    public static final String KEY_PC_READ_COUNT = "pref_pc_read_count";
    public static final String KEY_LOCAL_WAP = "pref_key_local_wap";
    public static final String KEY_LOCAL_WAP_MERCHANT = "pref_key_local_wap_merchant";
    public static final String KEY_LOCAL_PARTNER = "pref_key_local_partner";
    public static final String KEY_NEWS_PAGE_PRELOAD_WEBVIEW_WIDTH = "key_news_page_preload_webview_width";
    public static final String KEY_NEWS_PAGE_PRELOAD_WEBVIEW_HEIGHT = "key_news_page_preload_webview_height";
    public static final String KEY_SP_ENVELOPE_DOT = "envelope_dot";
    private static final String KEY_ZHIFOU_LAST_TIME_REFRESH_BRAND_FEED = "key_zhifou_last_time_refresh_brand_feed";
    public static final String KEY_ENTERTAINMENT_PLUGIN_CLICK_DATE = "entertainment_plugin_click_time";
    public static final String KEY_SUBJECT_RECOMMEND_LIST = "PREF_SUBJECT_RECOMMEND_LIST";

    /**
     * 保存下载好的APK版本
     */
    public static final String KEY_DOWNLOADED_APK_VERSION = "downloaded_apk_version";
    public static final String KEY_SEARCH_HISTORY_KEY_WORDS = "key_search_history_key_words";
    /**
     * Other classes can reach private keys such as this one only through the accessors in this
     * class, never by the string itself.
     */
    private static final String KEY_EXIT_RECOMMEND_SHOW_RECORD = "pref_key_exit_recommend_show_record";
    private static final String KEY_GUIDE_SUBSCRIBE_SHOW_FLAG = "pref_key_guide_subscribe_show_flag";
    private static final String KEY_GUIDE_SUBSCRIBE = "pref_key_guide_subscribe";
    private static final String KEY_UPLOAD_WECHAT_OFFICIAL_ACCOUNTS_TIME = "key_upload_wechat_official_accounts_time";
    private static final String KEY_UPLOAD_INSTALLED_APP_TIME = "upload_installed_apps_list_time";
    @Deprecated
    private static final String KEY_DEFAULT_SKIN = "key_default_skin";
    private static final String KEY_GUIDE_MORE_COUNT_KEY = "guide_more_count_key";
    private static final String KEY_GUIDE_LAUNCH_APP_COUNT = "guide_launch_app_count_key";
    public static final String KEY_NET_COLUMN_VERSION = "net_column_update_version";
    public static final String KEY_TIE_EMOJI_CHECKSUM = "tie_emoji_checksum";
    public static final String KEY_TIE_EMOJI_RED_DOT_SHOULD_SHOW = "tie_emoji_red_dot";
    public static final String KEY_TIE_EMOJI_VERSION = "tie_emoji_version";
    public static final String KEY_TIE_EMOJI_URL = "tie_emoji_url";
    private static final String KEY_LAST_SYNC_FAILED = "last_sync_failed";
    private static final String KEY_OFFLINE_LAST_DOWNLOAD_TIME = "key_offline_last_download_time";
    public static final String KEY_SETTING_PREF_OLYMPICS_PUSH = "olympics_push_enable";
    public static final String KEY_SETTING_PREF_ATTITION_PUSH = "attition_push_enable";
    public static final String KEY_SETTING_PREF_LIKE_PUSH = "like_push_enable";
    public static final String KEY_SETTING_PREF_COMMENT_PUSH = "comment_push_enable";
    public static final String KEY_AD_FONT = "font_show";
    public static final String KEY_AD_FLOW_REMIND_FLAG = "flowremind";
    public static final String KEY_WALLET_LIST = "wallet_list_pref_key";
    public static final String KEY_SETTING_PREF_VIDEO_AUTO_PLAY = "setting_video_auto_play";
    public static final String KEY_SETTING_PREF_PUSH = "autopost";
    private static final String KEY_SETTING_PREF_GOLDEN_EGG = "key_setting_pref_golden_egg";
    @Deprecated
    private static final String KEY_SETTING_PREF_COLLECT_CARD = "key_setting_pref_collect_card";
    public static final String KEY_AD_HAS_NEWVERSION = "hasnewversion";
    public static final String KEY_SETTING_PREF_BACKGROUND = "setting_background";
    public static final String KEY_SETTING_PREF_RESIDENT = "resident_notification_enable";
    public static final String KEY_AD_SHARE_HONGBAO = "hongbao_switch";
    public static final String KEY_HEADLINE_ADTYPE = "headline_adtype_pref_key";


    @Deprecated
    public static final String KEY_TIMED_PUSH_JSON = "pref_key_timed_push_json";

    public static final String KEY_SETTING_PREF_YANXUAN_CHANNEL = "setting_yanxuan_channel";

    public static final String KEY_SHOW_NEWS_TIP = "show_news_tip";

    @Deprecated
    public static final String KEY_NEXT_WAKEUP_ALARM_TIME = "pref_key_next_wakeup_alarm_time";

    @Deprecated
    public static final String KEY_WAKEUP_ALARM_TYPE = "pref_key_wakeup_alarm_type";

    public static final String KEY_PUSH = "pref_key_push_auto_open_cancelled";

    public static final String KEY_WALLET_TEXT = "wallet_text_pref_key";

    public static final String KEY_CURRENT_VERSION_OPEN_TIMES = "current_version_open_times";

    public static final String KEY_SHOW_SHOW_PULL_REFRESH_GUIDE = "show_pull_refresh_guide";

    public static final String KEY_NEVER_TIP_VERSION_CODE = "already_tip_version_code";

    public static final String KEY_MAIN_SKIN_LAST_LOCAL = "main_skin_last";

    public static final String KEY_MAIN_SKIN_CURRENT = "main_skin_current";
    private static final String KEY_MAIN_TOP_HEADER_TIP_SHOW = "main_top_header_tip_show";
    /**
     * KEY_FIRST_EXECUTE_V23, KEY_FIRST_EXECUTE_V24 and KEY_FIRST_INIT_DATA_KEY are static but not
     * final. Their accessors therefore use whatever string the field holds at call time, and
     * pointing a field at a new string makes the flag read as its fallback again, which is true
     * for the two first-execute getters.
     */
    private static String KEY_FIRST_EXECUTE_V23 = "key_first_execute";
    private static String KEY_FIRST_EXECUTE_V24 = "key_first_execute_v24";
    public static String KEY_FIRST_INIT_DATA_KEY = "first_init_data_key";
    public static final String KEY_FIRST_LOGIN = "first_login_key";
    public static final String KEY_TOP_COLUMN_CHANGED = "top_column_changed";

    public static final String KEY_VIDEO_COLUMN_DATA = "pref_video_column_data";
    public static final String KEY_VIDEO_DANMAKU_SWITCH = "pref_video_danmaku_switch";

    private static final String KEY_SHOW_COMMENT_POPUP_COUNT = "show_comment_popup_count";
    private static final String KEY_GESTURE_GUIDE = "pref_key_gesture_guide";
    private static final String KEY_PUSH_SWITCH_POPUP_SHOW_VERSION = "key_push_switch_popup_show_version";

    private static final String KEY_DAILY_RECOMMEND_SUBS = "pref_key_daily_recommend";
    private static final String KEY_GOV_RECOMMEND_SUBS = "pref_key_gov_recommend";

    private static final String KEY_FASHION_WAP = "pref_key_fashion_wap";
    private static final String KEY_RUN_WAP = "pref_key_run_wap";
    private static final String KEY_CAR_WAP = "pref_key_car_wap";
    private static final String KEY_HOUSE_WAP = "house_adPortal";
    private static final String KEY_GAME = "pref_key_game";
    /**
     * 推送开关弹窗
     */
    private static final String KEY_PUSH_ALERT_DIALOG_YAOWEN = "key_push_alter_dialog_yaowen";//(要闻)
    private static final String KEY_PUSH_ALERT_DIALOG_GENTIE = "key_push_alter_dialog_gentie";//(跟帖)

    /**
     * 订阅引导的显示记录
     */
    private static final String KEY_SHOW_SUBSCRIBE_GUIDE_KEY = "show_subscribe_guide_key";


    /**
     * 用户反馈banner资源信息
     */
    private static final String KEY_FEEDBACK_BANNER_INFO = "key_feedback_banner_info";

    public static final String KEY_PROGRAM = "program_pref_key";

    private static final String KEY_RECENT_SHARED_HISTORY = "key_recent_shared_history";

    private static final String KEY_SECURITY_LINK_SECRET = "key_security_link_secret";

    /**
     * 上次退出时tab的tag
     */
    private static final String KEY_LAST_EXIT_TAB_TAG = "key_last_exit_tab_tag";

    private static final String KEY_TMALL_20180618_TAB_RES_MD5 = "key_tmall_20180618_tab_res_md5";

    private static final String KEY_TMALL_20180618_LAST_SHOW_TIME = "key_tmall_20180618_last_show_time";

    private static final String KEY_ASK_CLASSIFICATION_DETAIL = "PREF_ASK_CLASSIFICATION_DETAIL";
    /**
     * 问吧的用户是否是第一次点击关注
     */
    public static final String KEY_ASK_DETAIL_IS_FIRST_ATTENTION = "PREF_ASK_DETAIL_IS_FIRST_ATTENTION";
    /**
     * 问吧的用户是否是第一次提问
     */
    public static final String ASK_DETAIL_IS_FIRST_ASK_QUESTION = "PREF_ASK_DETAIL_IS_FIRST_ASK_QUESTION";
    /**
     * 记录皮肤mask
     */
    private static final String KEY_SKIN_MASK = "key_skin_mask";
    private static final String KEY_UCX_SKIN = "key_ucx_skin";
    /**
     * 记录皮肤Url
     */
    private static final String KEY_SKIN_URL = "key_skin_url";
    /**
     * 记录皮肤标题
     */
    private static final String KEY_SKIN_TITLE = "key_skin_title";
    /**
     * 记录皮肤变更md5
     */
    private static final String KEY_SKIN_SETTING_MD5 = "key_skin_setting_md5";
    @Deprecated
    private static final String KEY_IS_SMALL_AD_CLOSED_TODAY = "is_small_ad_closed_today_";

    private static final String KEY_COMMENT_REPLY_IGNORE_BIND_PHONE_GUIDE = "key_comment_reply_ignore_bind_phone_guide";
    /**
     * 书籍信息
     */
    private static final String KEY_BOOK_RECENT_READ_INFO = "key_book_recent_read_info";

    /**********************************************会员中心相关************************************************/
    private static final String KEY_PROFILE_MY_WALLET_TEXT = "profile_my_wallet_text_key";
    private static final String KEY_PROFILE_WALLET_NEW = "profile_wallet_new_key";
    private static final String KEY_PROFILE_MALL = "profile_mall_key";
    private static final String KEY_ASK_NOTICE_NEW = "profile_ask_notice_count_new_key";
    private static final String KEY_ASK_FOLLOWED_NOTICE = "profile_ask_followed_notice_key";
    private static final String KEY_MALL_RECOMMEND_PRIZE = "profile_mall_recommend_prize_key";
    private static final String KEY_PROFILE_PROMO = "profile_promo_key";
    private static final String KEY_PROFILE_PROMO_URL = "profile_promo_url_key";
    private static final String KEY_PROFILE_PROMO_NEW = "profile_promo_new_key";
    private static final String KEY_PROFILE_PROMO_END = "profile_promo_end_key";
    private static final String KEY_PROFILE_INVITE_FRIENDS = "profile_invite_friends_key";
    private static final String KEY_PROFILE_INVITE_FRIENDS_URL = "profile_invite_friends_url_key";

    /**
     * 是否显示锁屏阅读开关
     */
    private static final String KEY_LOCK_SCREEN_READING_ENABLE = "key_lock_screen_read_enable";
    /**
     * 锁屏阅读显示次数
     */
    private static final String KEY_LOCK_SCREEN_READING_SHOW_TIMES = "key_lock_screen_reading_show_times";
    /**
     * 锁屏阅读关闭次数
     */
    private static final String KEY_LOCK_SCREEN_READING_CLOSE_TIMES = "key_lock_screen_reading_close_times";
    /**
     * 锁屏阅读重置ID
     */
    private static final String KEY_LOCK_SCREEN_READING_RESET_ID = "key_lock_screen_reading_reset_id";
    /**
     * 锁屏阅读开关是否被勾选
     **/
    private static final String KEY_LOCK_SCREEN_SWITCH_CHECKED = "key_lock_screen_switch_checked";

    /**
     * Each push channel's client id has its own key, and every getter below reads it with an
     * empty-string fallback. An empty result therefore means either that no id was stored for that
     * channel or that an empty one was.
     */
    public static final String KEY_PUSH_GT_PUSH_ID = "push_getui_clientid";
    public static final String KEY_PUSH_OPPO_PUSH_ID = "push_oppo_id";
    public static final String KEY_PUSH_VIVO_PUSH_ID = "push_vivo_id";
    private static final String KEY_PUSH_XM_PUSH_ID = "push_xiaomi_registid";
    public static final String KEY_PUSH_J_PUSH_ID = "push_jpush_clientid";
    private static final String KEY_PUSH_HW_PUSH_ID = "push_huawei_registid";
    private static final String KEY_PUSH_MZ_PUSH_ID = "push_meizu_registid";

    public static final String KEY_HOUSE_CITY = "house_city";
    private static final String KEY_NEWS_LIST_PROG = "key_news_list_prog";
    private static final String KEY_VIDEO_RECOMMEND_LIST_PROG = "key_video_recommend_list_prog";
    private static final String KEY_POP_READ_TEST = "pop_read_test";//阅读测试
    private static final String KEY_SHOW_READ_TEST_TIPS = "show_read_test_tips";
    public static final String KEY_LOCAL_CITY = "local_city";

    public static final String KEY_HOUSE_HOT_CITY_SEQUENCE = "house_hot_city_sequence";
    public static final String KEY_LOCAL_HOT_CITY_SEQUENCE = "local_hot_city_sequence";
    public static final String KEY_OVERSEA_HOT_CITY_SEQUENCE = "oversea_hot_city_sequence";
    private static final String KEY_OVERSEA_CITY = "oversea_city_key";
    @Deprecated
    private static final String KEY_WEATHER = "weather";
    public static final String KEY_NEWSPAGE_CSSZIP_MD5 = "pref_key_newspage_csszip_md5";
    @Deprecated
    private static final String KEY_REQUEST_READ_TEST = "request_read_test";
    private static final String KEY_FEEDBACK_TYPE = "pref_key_feedback_type";
    private static final String KEY_EXCHANGE_POS_INFO = "pref_key_exchange_pos_info";
    private static final String KEY_EXCHANGE_APP_INFO = "pref_key_exchange_app_info";
    private static final String KEY_EXCHANGE_UNCORRECT = "pref_key_exchange_uncorrect";
    public static final String KEY_EXCHANGE_LAST_TIME = "pref_key_exchange_last_time";
    public static final String KEY_EXCHANGE_SHOW_TIME = "pref_key_exchange_show_time";
    public static final String KEY_EXCHANGE_EXPOSED = "pref_key_exchange_exposed";
    public static final String KEY_PREF_PUSH_MSGID_HISTORY = "pref_push_msgId_history";
    /**
     * This key is the short string "pref_key". The store also takes raw caller-supplied keys
     * (guide type strings and column ids), so a caller key equal to this string would address the
     * same entry.
     */
    private static final String KEY_POPUP_VERSION = "pref_key";
    /**
     * Prefix for the per-bubble shown flags; the bubble id is appended to it, so bubble id "17" is
     * stored under "popup_msg_17".
     */
    private static final String KEY_POPUP_MSG = "popup_msg_";
    @Deprecated
    private static final String KEY_POPUP_AD_DIALOG = "popup_ad_dialog_";
    private static final String KEY_ACTION_LAUNCH_TIMES = "key_action_launch_times";
    private static final String KEY_ACTION_COMMENT_TIMES = "key_action_comment_times";
    private static final String KEY_ACTION_MY_MSG_TIMES = "key_action_my_msg_times";
    private static final String KEY_LIVE_AD_EGG_IMAGE_LOCAL_URI = "key_live_ad_egg_image_local_uri";
    public static final String KEY_SHOW_NET_LAYER_IN_LIVE_VIDEO = "biz_pref_show_net_layer_in_live_video";
    public static final String KEY_HOME_LIVING_COUNT = "biz_pref_home_living_count";
    private static final String KEY_DEVICE_INFO = "key_device_info";
    private static final String KEY_LIVE_COLUMN = "key_live_column";

    private static final String KEY_NEED_SHOW_ARTICLE = "key_need_show_article";

    /**
     * Prefix for float ad extra info; the ad id is appended to it, so ad id "5" is stored under
     * "float_ad_5".
     */
    private static final String KEY_FLOAT_AD_PREFIX = "float_ad_";
    private static final String KEY_DEFAULT_FONT_MD5 = "key_default_font_md5";
    private static final String KEY_SPECIAL_COLUMN_DOC_PAGE_FONT_MD5 = "key_special_column_doc_page_font_md5";
    private static final String KEY_CURRENT_PATCH_NAME_KEY = "current_patch_name_key";

    /**
     * 当前 TAB 配置信息
     */
    private static final String KEY_BOTTOM_TAB_CONFIG = "key_bottom_tab_config";
    private static final String KEY_TIE_ANIM_COUNT = "number";
    private static final String KEY_TIE_ANIM_PERCENT = "schedule";
    private static final String KEY_SHARE_PLATFORM = "pref_share_platform_key";
    private static final String KEY_OFFLINE_STATUS = "key_offline_status";
    private static final String KEY_DEFAULT_HW_DECODER_DISABLE = "key_default_hw_decoder_disable";

    private static final String KEY_HALEI_PROG = "key_halei_prog";
    private static final String KEY_FINANCE = "finance_pref_key";
    private static final String KEY_SPORTS = "sports_pref_key";
    public static final String KEY_RESIDENT_CLOSE_NUM = "resident_notification_close_num";
    public static final String KEY_RESIDENT_ID = "resident_notification_id";
    public static final String KEY_RESIDENT_SWITCH_CHANGED_BY_USER = "resident_switch_changed_by_user";

    public static final String KEY_FIRST_GET_PRIVILEGE = "pref_key_first_get_privilege";

    private static final String KEY_READER_FOLLOW_USER_LIST = "key_reader_follow_user_list";
    private static final String KEY_READER_FOLLOW_MOTIF_LIST = "key_reader_follow_motif_list";
    private static final String KEY_READER_SHOW_FOLLOW_SUBJECT_DIALOG = "key_reader_show_follow_subject_dialog";
    private static final String KEY_READER_MEDAL_DIALOG_SHOWED = "key_reader_medal_dialog_showed";

    private static final String KEY_GE_XIANG_UID = "key_ge_xiang_uid";

    /**
     * 遮照是否显示记录
     */
    private static final String KEY_FOLLOW_GUIDE_TO_NEWS_SUBSCRIPTION_COLUMN_SHOWED = "key_follow_guide_to_news_subscription_column_showed";
    private static final String KEY_FOLLOW_MOTIF_GUIDE_TO_NEWS_SUBSCRIPTION_COLUMN_SHOWED = "key_follow_motif_guide_to_news_subscription_column_showed";

    /**
     * Prefix for header entrance data; entrance id "top" is stored under "header_entrance_top".
     */
    private static final String KEY_HEADER_ENTRANCE_PREFIX = "header_entrance_";

    private static final String KEY_USER_FOLLOW_GUIDE_LAST_SHOW_TIME = "key_user_follow_guide_last_show_time";
    private static final String KEY_MOTIF_FOLLOW_GUIDE_LAST_SHOW_TIME = "key_motif_follow_guide_last_show_time";

    /**
     * 个人中心-引导我的资料二次编辑。
     */
    private static final String KEY_GUIDE_MODIFY_INFO = "key_guide_modify_info";

    private static final String KEY_FIRST_AUTO_PLAY_SHOWED = "key_first_auto_play_showed";

    /**
     * 视频 Tab 上次访问的时间
     */
    private static final String KEY_LAST_VISIT_VIDEO_TAB_TIME = "key_last_visit_video_tab_time";

    /**
     * 搜索页热词头部 tab点击为显示红点
     */
    public static final String KEY_SEARCH_MIDDLE_PAGE_HOT_HEADER_RED_DOT = "key_search_middle_page_hot_header_red_dot";

    @Deprecated
    public static final String KEY_CHECK_NEW_USER_GIFT_DAYS_OF_YEAR = "key_check_new_user_gift_days_of_year";
    @Deprecated
    public static final String KEY_DEDAIL_PAGE_NEW_USER_GIFT_DAYS_OF_YEAR = "key_detail_page_new_user_gift_days_of_year";
    @Deprecated
    public static final String KEY_GET_PACKET_NEW_USER_GIFT_DAYS_OF_YEAR = "key_get_packet__new_user_gift_days_of_year";
    @Deprecated
    public static final String KEY_NEW_USER_GIFT_FIRST_DROP_QUALIFY = "key_new_user_gift_first_drop_qualify";
    @Deprecated
    public static final String KEY_NEW_USER_GIFT_HAS_DROP_QUALIFY = "key_new_user_gift_has_drop_qualify";
    /**
     * 记录新用户礼包获取的返回值Code
     */
    @Deprecated
    public static final String KEY_NEW_USER_GIFT_QUALIFY_RESPONSE_CODE = "key_new_user_gift_qualify_response_code";
    @Deprecated
    public static final String KEY_NEW_USER_GIFT_SHOULD_SHOW_MAIN_DIALOG = "key_new_user_gift_should_show_main_dialog";

    public static final String KEY_COLUMN_VIDEO_RANK_REFRESH_PROMPT = "key_column_video_rank_refresh_prompt";

    public static final String KEY_COLUMN_VIDEO_RECOMMEND_BANNER_DATA = "key_column_video_recommend_banner_data";

    public static final String KEY_CITY_LIST_CONTAIN_OVERSEA_CITY = "key_city_list_contain_oversea_city";

    private static final String KEY_CITY_LIST_LAST_REFRESH_TIME = "key_city_list_last_refresh_time";

    private static final String KEY_TELECOM_FREE_FLOW_CARD = "key_telecom_free_flow_card";

    private static final String KEY_SCORE_TASK_SPECIAL = "pref_key_score_task_special_key";

    public static final String KEY_SCORE_TOTAL_SCORE = "bad_Token_Exception";

    /**
     * 积分墙是否已激活
     */
    private static final String KEY_SCORE_WALL_HAS_ACTIVATED = "key_score_wall_has_activated";

    private static final String KEY_GUIDE_SPORT_LIYUE_KEY = "guide_sport_liyue_key";
    /**
     * 专题内关注功能是否显示过弹窗
     */
    private static final String KEY_SUBJECT_FOLLOW_SWITCH_POPUP_SHOW = "key_subject_follow_switch_popup_show";
    /**
     * 专题内关注推送开关弹窗展示的版本
     */
    private static final String KEY_SUBJECT_FOLLOW_PUSH_SWITCH_POPUP_SHOW_VERSION = "key_subject_follow_push_switch_popup_show_version";
    /**
     * 专题列表关注推送开关是否显示过
     */
    private static final String KEY_SUBJECT_LIST_FOLLOW_PUSH_DIALOG_SHOW = "key_subject_list_follow_push_dialog_show";

    private static final String KEY_PC_MAIN_SHOULD_SHOW_WEMEDIA_RED_DOT = "key_pc_main_should_show_wemedia_red_dot";

    private static final String KEY_PC_CHARITY_TEXT = "pc_charity_text";
    private static final String KEY_PC_SIGN_ANIMATION_TIME = "key_pc_sign_need_animation";
    private static final String KEY_PC_SIGN_ANIMATION_TIMES = "key_pc_sign_animation_times";
    private static final String KEY_PC_ACTIVITY_ENTRANCE = "key_pc_activity_entrance";
    private static final String KEY_SHOW_XMAS_VIDEO = "show_xmas_video";
    private static final String KEY_STAR_BILL_BOARD = "key_star_bill_board";
    private static final String KEY_STAR_BILL_BOARD_NEW = "key_star_bill_board_new";
    private static final String KEY_NOTICE_SHILED = "pref_key_notice_shiled";
    @Deprecated
    private static final String KEY_COLLECT_CARD_INTRODUCTION_ID = "key_collect_card_introduction";
    @Deprecated
    private static final String KEY_ALLOW_COLLECT_CARD = "key_allow_collect_card";
    @Deprecated
    private static final String KEY_COLLECT_CARD_GUIDE_IN_LIST = "key_collect_card_guide_in_list";
    @Deprecated
    private static final String KEY_COLLECT_CARD_REQUEST_DATA = "key_collect_card_request_data";
    private static final String KEY_FONT_SIZE_MAINPAGE_BUBBLE_TIP = "key_font_size_mainpage_bubble_tip";
    private static final String KEY_LOCATION_PROVINCE = "location_province";
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_LOCATION_INFO = "location_info";

    public static final String KEY_SHOW_LIVE_ENTERANCE = "show_live_enterance";
    private static final String KEY_LOCALNEWSFRAGMENT_LAST_CANCEL_CITY = "pref_key_localnewsfragment_last_cancel_city";

    private static final String KEY_IGNORE_BIND_CERTIFICATION = "key_ignore_bind_certification";

    private static final String KEY_VIDEO_END_AD_LAST_PLAY_TIME = "key_video_end_ad_last_play_time";
    private static final String KEY_MERCHANT = "merchant_pref_key";
    private static final String KEY_VIDEO_END_AD_PLAY_TIMES = "key_video_end_ad_play_times";

    private static final String KEY_VIDEO_FLOAT_AD_PROTECT = "key_video_float_ad_protect";
    private static final String KEY_VIDEO_MOBILE_NETWORK_NOTIFY = "key_video_mobile_network_notify";
    private static final String KEY_EXTRA_AD_INFO = "extra_ad_info";
    /**
     * Prefix for the per-ad shown flags of extra ads; the bean's id is appended, so id "3" becomes
     * "extra_ad_showed_3".
     */
    private static final String KEY_EXTRA_AD_SHOWED = "extra_ad_showed_";
    private static final String KEY_SHORT_VIDEO_AUTO_PLAY_BUBBLE = "key_short_video_auto_play_bubble";
    private static final String KEY_SHORT_VIDEO_AUTO_PLAY_BUBBLE_49 = "key_short_video_auto_play_bubble_49";
    private static final String KEY_SHORT_VIDEO_AUTO_PLAY_CHANGED_FROM_49 = "key_short_video_auto_play_changed_from_49";
    private static final String KEY_SHORT_VIDEO_CELLULAR_NET_AUTO_PLAY_BUBBLE = "key_short_video_cellular_net_auto_play_bubble";
    private static final String KEY_SHORT_VIDEO_AUTO_PLAY_NEXT = "key_short_video_auto_play_next";

    public static final String Key_SP_LOTTERY_DOT = "lottery_dot";

    /*skins*/
    public final static String KEY_SERVER_SKIN_ID = "server_skin_id";

    public static final String KEY_SERVER_SKIN_DEFAULT_ID_SET_V36D5 = "server_skin_default_id_set_v36d5";
    public final static String KEY_SERVER_SKIN_THEME_COLOR = "server_skin_theme_color";
    public final static String KEY_SERVER_SKIN_THEME_COLOR_NIGHT = "server_skin_theme_color_night";

    @Deprecated
    private final static String KEY_SPECIAL_PUSH_DIALOG_TIMES = "key_special_push_dialog_times";

    private static final String KEY_ALPHA_UPDATE_ALPHA = "pref_key_alpha_update_alpha";
    private static final String KEY_ALERT_PUSH_NOTIFICATION_ID = "pref_key_alert_push_notification_id";
    private static final String KEY_GAME_LIVE_SHARE = "KEY_GAME_LIVE_SHARE";

    private static final String KEY_SUBJECT_MSG_RED = "key_subject_msg_red";
    private static final String KEY_SUBJECT_UPDATED_RED = "key_subject_updated_red";

    private static final String KEY_EXPERT_UPDATED_RED = "key_expert_updated_red";
    private static final String KEY_EXPERT_MSG_RED = "key_expert_msg_red";
    private static final String KEY_MOTIF_SQUARE_LOGIN_GUIDE_SHOWED = "key_motif_square_login_guide_showed";

    public static final String KEY_BIZ_PEDOMETER = "pre_pedometer";
    private static final String KEY_HAVE_LOCAL_DATA = "pref_key_column_have_local_data";
    /**
     * Prefix for wake times; the package name is appended as it is, so "a.b.c" is stored under
     * "key_wake_friend_app_time_a.b.c".
     */
    private static final String KEY_WAKE_FRIEND_APP_TIME = "key_wake_friend_app_time_";
    private static final String KEY_DEBUG_NEWSPAGE_LINK = "key_debug_newspage_link";
    private static final String KEY_GOLDEN_EGG_REQUEST_DATA = "key_golden_egg_request_data";
    private static final String KEY_REFRESH_ACTIVE_HISTORY_DIVIDER_TEXT = "key_refresh_active_history_divider_text";
    private static final String KEY_REFRESH_ACTIVE_PERIODS = "key_refresh_active_periods";
    private static final String KEY_REFRESH_ACTIVE_SWITCH_TEXT = "key_refresh_active_switch_text";
    private static final String KEY_REFRESH_ACTIVE_TYPE = "key_refresh_active_type";
    @Deprecated
    private static final String KEY_WENBA_DEFAULT_TEMPLATE_VERSION = "key_wenba_default_template_version";
    @Deprecated
    private static final String KEY_WENBA_NEW_TEMPLATE_VERSION = "key_wenba_new_template_version";

    static String TAG = "com.netease.nr.base.config.ConfigDefault";

    /**
     * Stores the string as given, with no parsing. The getter returns "" until something is
     * written, so an empty write and no write look the same to a reader.
     */
    public static void setBookRecentReadInfo(String info) {
        defaultConfig.putString(KEY_BOOK_RECENT_READ_INFO, info);
    }

    public static String getBookRecentReadInfo() {
        return defaultConfig.getString(KEY_BOOK_RECENT_READ_INFO, "");
    }

    public static void setCommentReplyIgnoreBindPhoneGuide(boolean ignore) {
        defaultConfig.putBoolean(KEY_COMMENT_REPLY_IGNORE_BIND_PHONE_GUIDE, ignore);
    }

    /**
     * The caller chooses the fallback, so an unset flag can read true at one call site and false
     * at another.
     */
    public static boolean isCommentReplyIgnoreBindPhoneGuide(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_COMMENT_REPLY_IGNORE_BIND_PHONE_GUIDE, defaultValue);
    }

    /**
     * The follow list is held as one opaque string. Any list encoding is the caller's business,
     * and an unset entry reads back as "".
     */
    public static void saveFollowUserList(String userList) {
        defaultConfig.putString(KEY_READER_FOLLOW_USER_LIST, userList);
    }

    public static String getFollowUserList() {
        return defaultConfig.getString(KEY_READER_FOLLOW_USER_LIST, "");
    }

    /**
     * Same scheme as the user list, under a separate key, so the two lists never overwrite each
     * other.
     */
    public static void saveFollowMotifList(String motifList) {
        defaultConfig.putString(KEY_READER_FOLLOW_MOTIF_LIST, motifList);
    }

    public static String getFollowMotifList() {
        return defaultConfig.getString(KEY_READER_FOLLOW_MOTIF_LIST, "");
    }

    /**
     * The key is the prefix plus entranceId, so "top" gives "header_entrance_top". A null id
     * concatenates to "header_entrance_null" in Java, so all null ids share one entry.
     */
    public static void saveHeaderEntranceData(String entranceId, String data) {
        defaultConfig.putString(KEY_HEADER_ENTRANCE_PREFIX + entranceId, data);
    }

    /**
     * To find an entry, this must be given the same entranceId as the save call that wrote it; it
     * returns "" when nothing is stored.
     */
    public static String getHeaderEntranceData(String entranceId) {
        return defaultConfig.getString(KEY_HEADER_ENTRANCE_PREFIX + entranceId, "");
    }

    /**
     * The bare column id is the key, with no prefix. saveVideoRankByColumnId and
     * saveShortVideoExtraByColumnId do the same, so for an equal id all three families address one
     * shared entry and the last write wins.
     */
    public static void setNewsAdByColumnId(String columnId, String adInfo) {
        defaultConfig.putString(columnId, adInfo);
    }

    /**
     * Unlike the rank and short video getters, which fall back to "", this getter returns whatever
     * fallback the caller passes.
     */
    public static String getNewsAdByColumnId(String columnId, String defaultValue) {
        return defaultConfig.getString(columnId, defaultValue);
    }

    /**
     * Removing by bare column id clears that id's entry for every family keyed this way, not only
     * the ad data.
     */
    public static void removeNewsAdByColumnId(String columnId) {
        defaultConfig.remove(columnId);
    }

    /**
     * For an equal column id this writes the same entry as setNewsAdByColumnId, so the two kinds
     * of data can coexist only under different ids.
     */
    public static void saveVideoRankByColumnId(String columnId, String rankData) {
        defaultConfig.putString(columnId, rankData);
    }

    public static String getVideoRankByColumnId(String columnId) {
        return defaultConfig.getString(columnId, "");
    }

    /**
     * Removes the shared bare-id entry, so any ad or short video extra stored under the same id is
     * removed too.
     */
    public static void removeVideoRankByColumnId(String columnId) {
        defaultConfig.remove(columnId);
    }

    /**
     * Uses the same bare-id key scheme as the ad and rank families above.
     */
    public static void saveShortVideoExtraByColumnId(String columnId, String extra) {
        defaultConfig.putString(columnId, extra);
    }

    public static String getShortVideoExtraByColumnId(String columnId) {
        return defaultConfig.getString(columnId, "");
    }

    public static void removeShortVideoExtraByColumnId(String columnId) {
        defaultConfig.remove(columnId);
    }

    /**
     * The refresh prompt sits under one fixed key, shared by all columns rather than stored per
     * column id.
     */
    public static void saveVideoRankRefreshPrompt(String prompt) {
        defaultConfig.putString(KEY_COLUMN_VIDEO_RANK_REFRESH_PROMPT, prompt);
    }

    public static String getVideoRankRefreshPrompt() {
        return defaultConfig.getString(KEY_COLUMN_VIDEO_RANK_REFRESH_PROMPT, "");
    }

    public static void removeVideoRankRefreshPrompt() {
        defaultConfig.remove(KEY_COLUMN_VIDEO_RANK_REFRESH_PROMPT);
    }

    /**
     * Pairs with removeLocalCity: after a removal, getLocalCity returns whatever defaultCity the
     * caller passes.
     */
    public static void setLocalCity(String city) {
        defaultConfig.putString(KEY_LOCAL_CITY, city);
    }

    public static String getLocalCity(String defaultCity) {
        return defaultConfig.getString(KEY_LOCAL_CITY, defaultCity);
    }

    public static void removeLocalCity() {
        defaultConfig.remove(KEY_LOCAL_CITY);
    }

    /**
     * Kept under its own key, separate from the local city, so the two city choices change
     * independently.
     */
    public static void setHouseCity(String city) {
        defaultConfig.putString(KEY_HOUSE_CITY, city);
    }

    public static String getHouseCity(String defaultCity) {
        return defaultConfig.getString(KEY_HOUSE_CITY, defaultCity);
    }

    public static void removeHouseCity() {
        defaultConfig.remove(KEY_HOUSE_CITY);
    }

    /**
     * Overwrites any earlier id for this channel. The class has no remover for push ids, so the
     * only way to blank one is to store an empty string.
     */
    public static void setGTPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_GT_PUSH_ID, pushId);
    }

    public static String getGTPushId() {
        return defaultConfig.getString(KEY_PUSH_GT_PUSH_ID, "");
    }

    public static void setOPPOPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_OPPO_PUSH_ID, pushId);
    }

    public static String getOPPOPushId() {
        return defaultConfig.getString(KEY_PUSH_OPPO_PUSH_ID, "");
    }

    public static void setVivoPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_VIVO_PUSH_ID, pushId);
    }

    public static String getVivoPushId() {
        return defaultConfig.getString(KEY_PUSH_VIVO_PUSH_ID, "");
    }

    /**
     * The key constants for setXMPushId, setHWPushId and setMZPushId are private, so other classes
     * reach those ids only through these methods. The other four channel keys are public.
     */
    public static void setXMPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_XM_PUSH_ID, pushId);
    }

    public static String getXMPushId() {
        return defaultConfig.getString(KEY_PUSH_XM_PUSH_ID, "");
    }

    public static void setJPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_J_PUSH_ID, pushId);
    }

    public static String getJPushId() {
        return defaultConfig.getString(KEY_PUSH_J_PUSH_ID, "");
    }

    public static void setHWPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_HW_PUSH_ID, pushId);
    }

    public static String getHWPushId() {
        return defaultConfig.getString(KEY_PUSH_HW_PUSH_ID, "");
    }

    public static void setMZPushId(String pushId) {
        defaultConfig.putString(KEY_PUSH_MZ_PUSH_ID, pushId);
    }

    public static String getMZPushId() {
        return defaultConfig.getString(KEY_PUSH_MZ_PUSH_ID, "");
    }

    /**
     * The sequence is stored as one string. Once it is removed, the getter returns the caller's
     * defaultSequence.
     */
    public static void setHouseHotCitySequence(String sequence) {
        defaultConfig.putString(KEY_HOUSE_HOT_CITY_SEQUENCE, sequence);
    }

    public static String getHouseHotCitySequence(String defaultSequence) {
        return defaultConfig.getString(KEY_HOUSE_HOT_CITY_SEQUENCE, defaultSequence);
    }

    public static void removeHouseHotCitySequence() {
        defaultConfig.remove(KEY_HOUSE_HOT_CITY_SEQUENCE);
    }

    public static void setLocalHotCitySequence(String sequence) {
        defaultConfig.putString(KEY_LOCAL_HOT_CITY_SEQUENCE, sequence);
    }

    public static String getLocalHotCitySequence(String defaultSequence) {
        return defaultConfig.getString(KEY_LOCAL_HOT_CITY_SEQUENCE, defaultSequence);
    }

    public static void removeLocalHotCitySequence() {
        defaultConfig.remove(KEY_LOCAL_HOT_CITY_SEQUENCE);
    }

    /**
     * This only stores the checksum string; no comparison takes place here.
     */
    public static void setNewsPageCssZIPMD5(String md5) {
        defaultConfig.putString(KEY_NEWSPAGE_CSSZIP_MD5, md5);
    }

    public static String getNewsPageCssZIPMD5(String defaultMd5) {
        return defaultConfig.getString(KEY_NEWSPAGE_CSSZIP_MD5, defaultMd5);
    }

    /**
     * The key is the literal "pref_read_history", not a constant, so the setter and getter
     * literals must stay identical for the value to be found.
     */
    public static void setReadHistory(String history) {
        defaultConfig.putString("pref_read_history", history);
    }

    public static String getReadHistory(String defaultHistory) {
        return defaultConfig.getString("pref_read_history", defaultHistory);
    }

    public static void setProgram(String program) {
        defaultConfig.putString(KEY_PROGRAM, program);
    }

    public static String getProgram(String defaultProgram) {
        return defaultConfig.getString(KEY_PROGRAM, defaultProgram);
    }

    /**
     * The class offers only a remover for this public key; it has no setter or getter for it.
     */
    public static void removeOverseaHotCitySequence() {
        defaultConfig.remove(KEY_OVERSEA_HOT_CITY_SEQUENCE);
    }

    /**
     * Stored under KEY_WALLET_TEXT; the getter returns the caller's fallback when this is unset.
     */
    public static void setPCWalletText(String text) {
        defaultConfig.putString(KEY_WALLET_TEXT, text);
    }

    public static String getPCWalletText(String defaultText) {
        return defaultConfig.getString(KEY_WALLET_TEXT, defaultText);
    }

    /**
     * The current skin and the last local skin use two separate keys, so setting one leaves the
     * other unchanged.
     */
    public static void setCurrentMainSkin(String skin) {
        defaultConfig.putString(KEY_MAIN_SKIN_CURRENT, skin);
    }

    public static String getCurrentMainSkin(String defaultSkin) {
        return defaultConfig.getString(KEY_MAIN_SKIN_CURRENT, defaultSkin);
    }

    public static void setMainTopHeaderTipShow(boolean show) {
        defaultConfig.putBoolean(KEY_MAIN_TOP_HEADER_TIP_SHOW, show);
    }

    public static boolean getMainTopHeaderTipShow(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_MAIN_TOP_HEADER_TIP_SHOW, defaultValue);
    }

    public static void setLastLocalSkin(String skin) {
        defaultConfig.putString(KEY_MAIN_SKIN_LAST_LOCAL, skin);
    }

    public static String getLastLocalSkin(String defaultSkin) {
        return defaultConfig.getString(KEY_MAIN_SKIN_LAST_LOCAL, defaultSkin);
    }

    /**
     * The class offers only a remover for this private key.
     */
    public static void removeOverseaCity() {
        defaultConfig.remove(KEY_OVERSEA_CITY);
    }

    /**
     * The caller's type string is the key itself, with no prefix. setGuideStatusByType writes an
     * int under the same raw key, so a count and a status for the same type string overwrite each
     * other.
     */
    public static void setGuideShowCountByType(String type, int count) {
        defaultConfig.putInt(type, count);
    }

    public static int getGuideShowCountByType(String type, int defaultCount) {
        return defaultConfig.getInt(type, defaultCount);
    }

    /**
     * The version reads as 0 while unset.
     */
    public static void setNetColumnUpdateVersion(int version) {
        defaultConfig.putInt(KEY_NET_COLUMN_VERSION, version);
    }

    public static int getNetColumnUpdateVersion() {
        return defaultConfig.getInt(KEY_NET_COLUMN_VERSION, 0);
    }

    /**
     * Writes the older text-size key. getSettingTextSizeNew moves any value found here to the new
     * key and deletes this one, and a value written here later is picked up again only when a read
     * of the new key yields the caller's default.
     */
    public static void setSettingTextSize(int textSize) {
        defaultConfig.putInt("pref_text_size_key", textSize);
    }

    /**
     * Private, and used only for the migration below, which calls it with -1 so that an absent old
     * key can be told apart from any real size.
     */
    private static int getSettingTextSize(int defaultSize) {
        return defaultConfig.getInt("pref_text_size_key", defaultSize);
    }

    public static void setSettingTextSizeNew(int textSize) {
        defaultConfig.putInt("pref_text_size_key_new", textSize);
    }

    /**
     * Migration starts when the new key yields the caller's default, which happens when the key is
     * unset and also when the stored value equals that default. For example, with default 1 and an
     * old stored 0, this returns 3, and later reads return the stored 3 without touching the old
     * key.
     */
    public static int getSettingTextSizeNew(int defaultSize) {
        int textSize = defaultConfig.getInt("pref_text_size_key_new", defaultSize);
        if (textSize == defaultSize) {
            // 旧字号设置迁移到新的key，旧值按反向顺序换算
            int oldTextSize = getSettingTextSize(-1);
            // -1 marks the old key as absent, so only values of 0 and above are migrated. The old
            // key is removed before the new value is written, so the same old value cannot be
            // migrated a second time.
            if (oldTextSize > -1) {
                defaultConfig.remove("pref_text_size_key");
                // Worked values: an old 0 becomes 3, 1 becomes 2, 2 becomes 1 and 3 becomes 0.
                int newTextSize = 3 - oldTextSize;
                setSettingTextSizeNew(newTextSize);
                return newTextSize;
            }
        }
        // Reached when the new key already differs from the default, or when there was no old
        // value to migrate; in the second case this is simply the caller's default.
        return textSize;
    }

    public static void setGuideMoreCount(int count) {
        defaultConfig.putInt(KEY_GUIDE_MORE_COUNT_KEY, count);
    }

    public static int getGuideMoreCount(int defaultCount) {
        return defaultConfig.getInt(KEY_GUIDE_MORE_COUNT_KEY, defaultCount);
    }

    /**
     * The launch count has its own key, separate from the guide-more count above.
     */
    public static void setLaunchAppCount(int count) {
        defaultConfig.putInt(KEY_GUIDE_LAUNCH_APP_COUNT, count);
    }

    public static int getLaunchAppCount(int defaultCount) {
        return defaultConfig.getInt(KEY_GUIDE_LAUNCH_APP_COUNT, defaultCount);
    }

    /**
     * Another raw-key family: the type string is the key, shared with setGuideShowCountByType.
     */
    public static void setGuideStatusByType(String type, int status) {
        defaultConfig.putInt(type, status);
    }

    public static int getGuideStatusByType(String type, int defaultStatus) {
        return defaultConfig.getInt(type, defaultStatus);
    }

    public static void setCurrentVersionOpenTimes(int times) {
        defaultConfig.putInt(KEY_CURRENT_VERSION_OPEN_TIMES, times);
    }

    public static int getCurrentVersionOpenTimes(int defaultTimes) {
        return defaultConfig.getInt(KEY_CURRENT_VERSION_OPEN_TIMES, defaultTimes);
    }

    /**
     * After removal, getCurrentVersionOpenTimes returns the caller's fallback, which is how the
     * count is reset.
     */
    public static void removeCurrentVersionOpenTimes() {
        defaultConfig.remove(KEY_CURRENT_VERSION_OPEN_TIMES);
    }

    /**
     * The long is stored exactly as given; callers decide its unit.
     */
    public static void setUploadInstalledTime(long time) {
        defaultConfig.putLong(KEY_UPLOAD_INSTALLED_APP_TIME, time);
    }

    public static long getUploadInstalledTime(long defaultTime) {
        return defaultConfig.getLong(KEY_UPLOAD_INSTALLED_APP_TIME, defaultTime);
    }

    public static void setUploadOfficialAccountsTime(long time) {
        defaultConfig.putLong(KEY_UPLOAD_WECHAT_OFFICIAL_ACCOUNTS_TIME, time);
    }

    public static long getUploadOfficialAccountsTime(long defaultTime) {
        return defaultConfig.getLong(KEY_UPLOAD_WECHAT_OFFICIAL_ACCOUNTS_TIME, defaultTime);
    }

    /**
     * The version is kept as a float. After removeDownloadAPKVersion, the getter returns the
     * caller's fallback.
     */
    public static void setDownloadAPKVersion(float version) {
        defaultConfig.putFloat(KEY_DOWNLOADED_APK_VERSION, version);
    }

    public static float getDownloadAPKVersion(float defaultVersion) {
        return defaultConfig.getFloat(KEY_DOWNLOADED_APK_VERSION, defaultVersion);
    }

    public static void removeDownloadAPKVersion() {
        defaultConfig.remove(KEY_DOWNLOADED_APK_VERSION);
    }

    /**
     * Also a float, under its own key, with a matching remover that restores the caller's fallback
     * on the next read.
     */
    public static void setNeverTipVersionCode(float versionCode) {
        defaultConfig.putFloat(KEY_NEVER_TIP_VERSION_CODE, versionCode);
    }

    public static float getNeverTipVersionCode(float defaultVersionCode) {
        return defaultConfig.getFloat(KEY_NEVER_TIP_VERSION_CODE, defaultVersionCode);
    }

    public static void removeNeverTipVersionCode() {
        defaultConfig.remove(KEY_NEVER_TIP_VERSION_CODE);
    }

    public static void setAdFlowRemind(boolean remind) {
        defaultConfig.putBoolean(KEY_AD_FLOW_REMIND_FLAG, remind);
    }

    public static boolean getAdFlowRemind(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_AD_FLOW_REMIND_FLAG, defaultValue);
    }

    /**
     * Writes KEY_PROFILE_WALLET_NEW, which is not the same key as KEY_WALLET_LIST.
     */
    public static void setPCWalletListFlag(boolean flag) {
        defaultConfig.putBoolean(KEY_PROFILE_WALLET_NEW, flag);
    }

    public static boolean getPCWalletListFlag(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_PROFILE_WALLET_NEW, defaultValue);
    }

    public static void setSettingVideoAutoPlay(boolean autoPlay) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_VIDEO_AUTO_PLAY, autoPlay);
    }

    /**
     * Reads true while unset, so auto play is on until false is explicitly stored.
     */
    public static boolean getSettingVideoAutoPlay() {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_VIDEO_AUTO_PLAY, true);
    }

    public static void setOfflineLastDownloadTime(long time) {
        defaultConfig.putLong(KEY_OFFLINE_LAST_DOWNLOAD_TIME, time);
    }

    public static long getOfflineLastDownloadTime(long defaultTime) {
        return defaultConfig.getLong(KEY_OFFLINE_LAST_DOWNLOAD_TIME, defaultTime);
    }

    /**
     * Each push category (comment, like, attition, olympic, overall) has its own key, and each
     * getter takes a caller fallback.
     */
    public static void setSettingCommentPush(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_COMMENT_PUSH, enable);
    }

    public static boolean getSettingCommentPush(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_COMMENT_PUSH, defaultValue);
    }

    public static void setSettingLikePush(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_LIKE_PUSH, enable);
    }

    public static boolean getSettingLikePush(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_LIKE_PUSH, defaultValue);
    }

    public static void setSettingAttitionPush(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_ATTITION_PUSH, enable);
    }

    public static boolean getSettingAttitionPush(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_ATTITION_PUSH, defaultValue);
    }

    public static void setSettingOlympicPush(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_OLYMPICS_PUSH, enable);
    }

    public static boolean getSettingOlympicPush(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_OLYMPICS_PUSH, defaultValue);
    }

    /**
     * The overall push switch is stored under the key "autopost".
     */
    public static void setSettingPush(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_PUSH, enable);
    }

    public static boolean getSettingPush(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_PUSH, defaultValue);
    }

    public static void setAdFont(boolean show) {
        defaultConfig.putBoolean(KEY_AD_FONT, show);
    }

    public static boolean getAdFont(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_AD_FONT, defaultValue);
    }

    /**
     * Checksum, version and URL are three independent keys written by separate calls, so a read
     * made between two of those writes can see old and new values mixed.
     */
    public static void setTieEmojiChecksum(String checksum) {
        defaultConfig.putString(KEY_TIE_EMOJI_CHECKSUM, checksum);
    }

    public static String getTieEmojiChecksum() {
        return defaultConfig.getString(KEY_TIE_EMOJI_CHECKSUM, "");
    }

    public static void setTieEmojiVersion(String version) {
        defaultConfig.putString(KEY_TIE_EMOJI_VERSION, version);
    }

    public static String getTieEmojiVersion() {
        return defaultConfig.getString(KEY_TIE_EMOJI_VERSION, "");
    }

    public static void setTieEmojiUrl(String url) {
        defaultConfig.putString(KEY_TIE_EMOJI_URL, url);
    }

    public static String getTieEmojiUrl() {
        return defaultConfig.getString(KEY_TIE_EMOJI_URL, "");
    }

    public static void setTieEmojiRedDotShouldShow(boolean shouldShow) {
        defaultConfig.putBoolean(KEY_TIE_EMOJI_RED_DOT_SHOULD_SHOW, shouldShow);
    }

    /**
     * Reads false while unset, so the red dot stays hidden until true is stored.
     */
    public static boolean getTieEmojiRedDotShouldShow() {
        return defaultConfig.getBoolean(KEY_TIE_EMOJI_RED_DOT_SHOULD_SHOW, false);
    }

    public static void setLastSyncFailed(boolean failed) {
        defaultConfig.putBoolean(KEY_LAST_SYNC_FAILED, failed);
    }

    public static boolean getLastSyncFailed(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_LAST_SYNC_FAILED, defaultValue);
    }

    public static void setTopColumnChanged(boolean changed) {
        defaultConfig.putBoolean(KEY_TOP_COLUMN_CHANGED, changed);
    }

    public static boolean getTopColumnChanged(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_TOP_COLUMN_CHANGED, defaultValue);
    }

    public static void setShowPullRefreshGuide(boolean show) {
        defaultConfig.putBoolean(KEY_SHOW_SHOW_PULL_REFRESH_GUIDE, show);
    }

    public static boolean getShowPullRefreshGuide(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SHOW_SHOW_PULL_REFRESH_GUIDE, defaultValue);
    }

    /**
     * A boolean raw-key family: the type string is the key, in the same key space as the
     * int-valued guide methods above.
     */
    public static void setGuideByType(String type, boolean value) {
        defaultConfig.putBoolean(type, value);
    }

    public static boolean getGuideByType(String type, boolean defaultValue) {
        return defaultConfig.getBoolean(type, defaultValue);
    }

    /**
     * Uses the public key ASK_DETAIL_IS_FIRST_ASK_QUESTION, so code that reads that constant
     * directly sees the same value.
     */
    public static void setFirstAskQuestion(boolean isFirst) {
        defaultConfig.putBoolean(ASK_DETAIL_IS_FIRST_ASK_QUESTION, isFirst);
    }

    public static boolean getFirstAskQuestion(boolean defaultValue) {
        return defaultConfig.getBoolean(ASK_DETAIL_IS_FIRST_ASK_QUESTION, defaultValue);
    }

    /**
     * The new-version info is a string under KEY_AD_HAS_NEWVERSION, with a caller-chosen fallback.
     */
    public static void setNewVersionInfo(String info) {
        defaultConfig.putString(KEY_AD_HAS_NEWVERSION, info);
    }

    public static String getNewVersionInfo(String defaultInfo) {
        return defaultConfig.getString(KEY_AD_HAS_NEWVERSION, defaultInfo);
    }

    public static void setSpEnvelopeDot(boolean show) {
        defaultConfig.putBoolean(KEY_SP_ENVELOPE_DOT, show);
    }

    public static boolean getSpEnvelopeDot(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SP_ENVELOPE_DOT, defaultValue);
    }

    public static void setSpLotteryDot(boolean show) {
        defaultConfig.putBoolean(Key_SP_LOTTERY_DOT, show);
    }

    public static boolean getSpLotteryDot(boolean defaultValue) {
        return defaultConfig.getBoolean(Key_SP_LOTTERY_DOT, defaultValue);
    }

    /**
     * The argument is stored unchanged under KEY_PUSH, and getPushStatus returns that same flag.
     */
    public static void setPushStatus(boolean cancelled) {
        defaultConfig.putBoolean(KEY_PUSH, cancelled);
    }

    public static boolean getPushStatus(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_PUSH, defaultValue);
    }

    /**
     * Stored under the generic key "pref_key"; see the note at that constant.
     */
    public static void setPopupVersion(int version) {
        defaultConfig.putInt(KEY_POPUP_VERSION, version);
    }

    public static int getPopupVersion(int defaultVersion) {
        return defaultConfig.getInt(KEY_POPUP_VERSION, defaultVersion);
    }

    /**
     * The class has only a getter for this key.
     */
    public static String getPushMsgIdHistory(String defaultHistory) {
        return defaultConfig.getString(KEY_PREF_PUSH_MSGID_HISTORY, defaultHistory);
    }

    public static void setGuideSubscribe(int value) {
        defaultConfig.putInt(KEY_GUIDE_SUBSCRIBE, value);
    }

    public static int getGuideSubscribe(int defaultValue) {
        return defaultConfig.getInt(KEY_GUIDE_SUBSCRIBE, defaultValue);
    }

    /**
     * After removal, getGuideSubscribe returns the caller's fallback again.
     */
    public static void removeGuideSubscribe() {
        defaultConfig.remove(KEY_GUIDE_SUBSCRIBE);
    }

    /**
     * The show flag is kept apart from the int guide value, and each has its own remover.
     */
    public static void setGuideSubscribeShowFlag(boolean flag) {
        defaultConfig.putBoolean(KEY_GUIDE_SUBSCRIBE_SHOW_FLAG, flag);
    }

    public static boolean getGuideSubscribeShowFlag(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_GUIDE_SUBSCRIBE_SHOW_FLAG, defaultValue);
    }

    public static void removeGuideSubscribeShowFlag() {
        defaultConfig.remove(KEY_GUIDE_SUBSCRIBE_SHOW_FLAG);
    }

    /**
     * Returns "" when no location info has been saved.
     */
    public static String getSavedLocationInfo() {
        return defaultConfig.getString(KEY_LOCATION_INFO, "");
    }

    public static void setSavedLocationInfo(String locationInfo) {
        defaultConfig.putString(KEY_LOCATION_INFO, locationInfo);
    }

    /**
     * Stores the URI string as given; the getter falls back to the caller's value.
     */
    public static void setLiveEggImageUri(String uri) {
        defaultConfig.putString(KEY_LIVE_AD_EGG_IMAGE_LOCAL_URI, uri);
    }

    public static String getLiveEggImageUri(String defaultUri) {
        return defaultConfig.getString(KEY_LIVE_AD_EGG_IMAGE_LOCAL_URI, defaultUri);
    }

    public static void setFeedbackType(String type) {
        defaultConfig.putString(KEY_FEEDBACK_TYPE, type);
    }

    public static String getFeedbackType(String defaultType) {
        return defaultConfig.getString(KEY_FEEDBACK_TYPE, defaultType);
    }

    /**
     * After removal, getFeedbackType returns the caller's default.
     */
    public static void removeFeedbackType() {
        defaultConfig.remove(KEY_FEEDBACK_TYPE);
    }

    /**
     * The write comes before the notification, so by the time listeners are told, the new value is
     * already under KEY_SETTING_PREF_GOLDEN_EGG.
     */
    public static void setSettingRefreshActive(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_GOLDEN_EGG, enable);
        // The change is announced under the string "key_setting_refresh_active", which is not the
        // storage key, together with the new value boxed as a Boolean.
        NRSupport.getInstance().getChangeListenerManager().notifyChange("key_setting_refresh_active", Boolean.valueOf(enable));
    }

    public static boolean getSettingRefreshActive(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_GOLDEN_EGG, defaultValue);
    }

    /**
     * The type is an int with a caller fallback; its meaning is set by callers.
     */
    public static void setRefreshActiveType(int type) {
        defaultConfig.putInt(KEY_REFRESH_ACTIVE_TYPE, type);
    }

    public static int getRefreshActiveType(int defaultType) {
        return defaultConfig.getInt(KEY_REFRESH_ACTIVE_TYPE, defaultType);
    }

    public static void setRefreshActiveSwitchText(String text) {
        defaultConfig.putString(KEY_REFRESH_ACTIVE_SWITCH_TEXT, text);
    }

    public static String getRefreshActiveSwitchText() {
        return defaultConfig.getString(KEY_REFRESH_ACTIVE_SWITCH_TEXT, "");
    }

    /**
     * The request data is stored under KEY_GOLDEN_EGG_REQUEST_DATA and reads "" while unset.
     */
    public static String getRefreshActiveRequestData() {
        return defaultConfig.getString(KEY_GOLDEN_EGG_REQUEST_DATA, "");
    }

    public static void setRefreshActiveRequestData(String data) {
        defaultConfig.putString(KEY_GOLDEN_EGG_REQUEST_DATA, data);
    }

    /**
     * Reads -1 while unset, so a stored -1 cannot be told apart from no period.
     */
    public static int getRefreshActivePeriod() {
        return defaultConfig.getInt(KEY_REFRESH_ACTIVE_PERIODS, -1);
    }

    public static void setRefreshActivePeriod(int period) {
        defaultConfig.putInt(KEY_REFRESH_ACTIVE_PERIODS, period);
    }

    public static String getRefreshActiveHistoryDividerText() {
        return defaultConfig.getString(KEY_REFRESH_ACTIVE_HISTORY_DIVIDER_TEXT, "");
    }

    public static void setRefreshActiveHistoryDividerText(String text) {
        defaultConfig.putString(KEY_REFRESH_ACTIVE_HISTORY_DIVIDER_TEXT, text);
    }

    /**
     * Returns "" until device info has been saved.
     */
    public static String getKeyDeviceInfo() {
        return defaultConfig.getString(KEY_DEVICE_INFO, "");
    }

    public static void setKeyDeviceInfo(String deviceInfo) {
        defaultConfig.putString(KEY_DEVICE_INFO, deviceInfo);
    }

    /**
     * The live column is a string that reads "" while unset.
     */
    public static String getLiveColumn() {
        return defaultConfig.getString(KEY_LIVE_COLUMN, "");
    }

    public static void setLiveColumn(String column) {
        defaultConfig.putString(KEY_LIVE_COLUMN, column);
    }

    /**
     * Reads true while unset, so the article shows until false is stored.
     */
    public static boolean getNeedShowArticle() {
        return defaultConfig.getBoolean(KEY_NEED_SHOW_ARTICLE, true);
    }

    public static void setNeedShowArticle(boolean needShow) {
        defaultConfig.putBoolean(KEY_NEED_SHOW_ARTICLE, needShow);
    }

    /**
     * Null or empty ad ids are skipped, so nothing is ever written under the bare prefix.
     * Otherwise the info is turned into JSON and stored under "float_ad_" plus the id. Unlike
     * saveExtraADInfo, this conversion is not wrapped in try/catch, so a GsonUtils exception
     * reaches the caller.
     */
    public static void saveFloatAdExtraInfo(String adId, FloatAdBean.FloatAdExtraInfo info) {
        if (!TextUtils.isEmpty(adId)) {
            defaultConfig.putString(KEY_FLOAT_AD_PREFIX + adId, GsonUtils.toJson(info));
        }
    }

    /**
     * Returns null in three cases: an empty id, no stored JSON, or a parse error, which is printed
     * and then swallowed. Callers must therefore check the result for null.
     */
    public static FloatAdBean.FloatAdExtraInfo readFloatAdExtraInfo(String adId) {
        try {
            if (!TextUtils.isEmpty(adId)) {
                // The "" fallback sends an absent entry down the same empty-string path as a
                // stored empty value.
                String json = defaultConfig.getString(KEY_FLOAT_AD_PREFIX + adId, "");
                if (!TextUtils.isEmpty(json)) {
                    return GsonUtils.fromJson(json, FloatAdBean.FloatAdExtraInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The counters in this group (launch, comment, my-msg) read 1 while unset, not 0.
     */
    public static int getLaunchTimes() {
        return defaultConfig.getInt(KEY_ACTION_LAUNCH_TIMES, 1);
    }

    public static void setLaunchTimes(int times) {
        defaultConfig.putInt(KEY_ACTION_LAUNCH_TIMES, times);
    }

    public static int getCommentTimes() {
        return defaultConfig.getInt(KEY_ACTION_COMMENT_TIMES, 1);
    }

    public static void setCommentTimes(int times) {
        defaultConfig.putInt(KEY_ACTION_COMMENT_TIMES, times);
    }

    public static int getMyMsgTimes() {
        return defaultConfig.getInt(KEY_ACTION_MY_MSG_TIMES, 1);
    }

    public static void setMyMsgTimes(int times) {
        defaultConfig.putInt(KEY_ACTION_MY_MSG_TIMES, times);
    }

    /**
     * Does nothing when the bubble is null or its id is empty, so no record is left for such a
     * bubble.
     */
    public static void setPopMsgShowd(PCMyNotifyBean.BubbleListBean bubble, boolean showed) {
        if (bubble != null && !TextUtils.isEmpty(bubble.getId())) {
            defaultConfig.putBoolean(KEY_POPUP_MSG + bubble.getId(), showed);
        }
    }

    /**
     * Returns false for a null bubble or an empty id, the same answer as for a bubble never
     * marked, so the two cases cannot be told apart.
     */
    public static boolean getPopMsgShowed(PCMyNotifyBean.BubbleListBean bubble) {
        if (bubble != null && !TextUtils.isEmpty(bubble.getId())) {
            return defaultConfig.getBoolean(KEY_POPUP_MSG + bubble.getId(), false);
        }
        return false;
    }

    /**
     * Same scheme as the pop message flags, keyed by "extra_ad_showed_" plus the ad id, with false
     * for a null bean or an empty id.
     */
    public static boolean getExtraADShowed(ExtraAdBean adInfo) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getId())) {
            return defaultConfig.getBoolean(KEY_EXTRA_AD_SHOWED + adInfo.getId(), false);
        }
        return false;
    }

    /**
     * Silently skips a null bean or an empty id, so the shown state is recorded only for ads that
     * have an id.
     */
    public static void setExtraADShowed(ExtraAdBean adInfo, boolean state) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getId())) {
            defaultConfig.putBoolean(KEY_EXTRA_AD_SHOWED + adInfo.getId(), state);
        }
    }

    /**
     * The fallback is null rather than "", and TextUtils.isEmpty treats the two alike. An unset
     * key, an empty value and a parse error all end in a null result.
     */
    public static ExtraAdBean getExtraADInfo() {
        try {
            String json = defaultConfig.getString(KEY_EXTRA_AD_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                return GsonUtils.fromJson(json, ExtraAdBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips a null bean, and skips the write when the conversion yields an empty string. Any
     * exception is printed, and the JSON stored earlier, if any, stays in place.
     */
    public static void saveExtraADInfo(ExtraAdBean adInfo) {
        if (adInfo != null) {
            try {
                String json = GsonUtils.toJson(adInfo);
                if (!TextUtils.isEmpty(json)) {
                    defaultConfig.putString(KEY_EXTRA_AD_INFO, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After this, getExtraADInfo returns null. Per-ad shown flags are stored under other keys and
     * are not removed.
     */
    public static void clearExtraADInfo() {
        defaultConfig.remove(KEY_EXTRA_AD_INFO);
    }

    /**
     * The default font MD5 and the special column font MD5 sit under separate keys, and both read
     * "" while unset.
     */
    public static String getDefaultFontMD5() {
        return defaultConfig.getString(KEY_DEFAULT_FONT_MD5, "");
    }

    public static void setDefaultFontMD5(String md5) {
        defaultConfig.putString(KEY_DEFAULT_FONT_MD5, md5);
    }

    public static String getSpecialColumnDefaultFontMD5() {
        return defaultConfig.getString(KEY_SPECIAL_COLUMN_DOC_PAGE_FONT_MD5, "");
    }

    public static void setSpecialColumnDefaultFontMD5(String md5) {
        defaultConfig.putString(KEY_SPECIAL_COLUMN_DOC_PAGE_FONT_MD5, md5);
    }

    /**
     * Holds the skin setting checksum and returns "" while unset.
     */
    public static String getSkinSettingMD5() {
        return defaultConfig.getString(KEY_SKIN_SETTING_MD5, "");
    }

    public static void setSkinSettingMD5(String md5) {
        defaultConfig.putString(KEY_SKIN_SETTING_MD5, md5);
    }

    /**
     * Reads 0 while unset; removing the key returns the count to 0.
     */
    public static int getShowCommentPopupCount() {
        return defaultConfig.getInt(KEY_SHOW_COMMENT_POPUP_COUNT, 0);
    }

    public static void setShowCommentPopupCount(int count) {
        defaultConfig.putInt(KEY_SHOW_COMMENT_POPUP_COUNT, count);
    }

    public static void removeShowCommentPopupCount() {
        defaultConfig.remove(KEY_SHOW_COMMENT_POPUP_COUNT);
    }

    /**
     * Reads true until false is stored. removeShowPushAlterYaoWen restores that true default, and
     * the GenTie trio below works the same way.
     */
    public static void setShowPushAlterDialogYaoWen(boolean show) {
        defaultConfig.putBoolean(KEY_PUSH_ALERT_DIALOG_YAOWEN, show);
    }

    public static boolean getShowPushAlterDialogYaoWen() {
        return defaultConfig.getBoolean(KEY_PUSH_ALERT_DIALOG_YAOWEN, true);
    }

    public static void removeShowPushAlterYaoWen() {
        defaultConfig.remove(KEY_PUSH_ALERT_DIALOG_YAOWEN);
    }

    public static void setShowPushAlterDialogGenTie(boolean show) {
        defaultConfig.putBoolean(KEY_PUSH_ALERT_DIALOG_GENTIE, show);
    }

    public static boolean getShowPushAlterDialogGenTie() {
        return defaultConfig.getBoolean(KEY_PUSH_ALERT_DIALOG_GENTIE, true);
    }

    public static void removeShowPushAlterGenTie() {
        defaultConfig.remove(KEY_PUSH_ALERT_DIALOG_GENTIE);
    }

    /**
     * Both prog values are plain strings that read "" while unset.
     */
    public static String getNewsListProgValue() {
        return defaultConfig.getString(KEY_NEWS_LIST_PROG, "");
    }

    public static void setNewsListProgValue(String value) {
        defaultConfig.putString(KEY_NEWS_LIST_PROG, value);
    }

    public static String getVideoRecommendListProgValue() {
        return defaultConfig.getString(KEY_VIDEO_RECOMMEND_LIST_PROG, "");
    }

    public static void setVideoRecommendListProgValue(String value) {
        defaultConfig.putString(KEY_VIDEO_RECOMMEND_LIST_PROG, value);
    }

    /**
     * Reads true while unset, so code sees true on first use until false is stored; the V24 flag
     * is independent.
     */
    public static boolean getKeyFirstExecuteV23() {
        return defaultConfig.getBoolean(KEY_FIRST_EXECUTE_V23, true);
    }

    public static void setKeyFirstExecuteV23(boolean firstExecute) {
        defaultConfig.putBoolean(KEY_FIRST_EXECUTE_V23, firstExecute);
    }

    public static boolean getKeyFirstExecuteV24() {
        return defaultConfig.getBoolean(KEY_FIRST_EXECUTE_V24, true);
    }

    public static void setKeyFirstExecuteV24(boolean firstExecute) {
        defaultConfig.putBoolean(KEY_FIRST_EXECUTE_V24, firstExecute);
    }

    /**
     * The banner data string reads "" while unset.
     */
    public static String getColumnVideoRecommendBannerData() {
        return defaultConfig.getString(KEY_COLUMN_VIDEO_RECOMMEND_BANNER_DATA, "");
    }

    public static void setColumnVideoRecommendBannerData(String data) {
        defaultConfig.putString(KEY_COLUMN_VIDEO_RECOMMEND_BANNER_DATA, data);
    }

    /**
     * Height and width are stored separately, and each reads 0 while unset, so 0 means no size has
     * been saved.
     */
    public static void setPreloadWebViewHeight(int height) {
        defaultConfig.putInt(KEY_NEWS_PAGE_PRELOAD_WEBVIEW_HEIGHT, height);
    }

    public static int getPreLoadWebViewHeight() {
        return defaultConfig.getInt(KEY_NEWS_PAGE_PRELOAD_WEBVIEW_HEIGHT, 0);
    }

    public static void setPreloadWebViewWidth(int width) {
        defaultConfig.putInt(KEY_NEWS_PAGE_PRELOAD_WEBVIEW_WIDTH, width);
    }

    public static int getPreLoadWebViewWidth() {
        return defaultConfig.getInt(KEY_NEWS_PAGE_PRELOAD_WEBVIEW_WIDTH, 0);
    }

    /**
     * The keyword history is one string, with a caller-chosen fallback.
     */
    public static String getSearchHistoryKeyWords(String defaultKeyWords) {
        return defaultConfig.getString(KEY_SEARCH_HISTORY_KEY_WORDS, defaultKeyWords);
    }

    public static void setSearchHistoryKeyWords(String keyWords) {
        defaultConfig.putString(KEY_SEARCH_HISTORY_KEY_WORDS, keyWords);
    }

    public static boolean getSearchHotHeaderRedDot(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SEARCH_MIDDLE_PAGE_HOT_HEADER_RED_DOT, defaultValue);
    }

    public static void setSearchHotHeaderRedDot(boolean show) {
        defaultConfig.putBoolean(KEY_SEARCH_MIDDLE_PAGE_HOT_HEADER_RED_DOT, show);
    }

    /**
     * Takes no argument: the stored value is always the wall-clock time in epoch milliseconds at
     * the moment of the call.
     */
    public static void saveCityListLastRefreshTime() {
        defaultConfig.putLong(KEY_CITY_LIST_LAST_REFRESH_TIME, System.currentTimeMillis());
    }

    /**
     * Reads 0 when no refresh has been recorded, so an elapsed-time check against the current time
     * sees the full span since the epoch.
     */
    public static long getCityListLastRefreshTime() {
        return defaultConfig.getLong(KEY_CITY_LIST_LAST_REFRESH_TIME, 0L);
    }

    public static void setKeyPcMainShouldShowWeMediaRedDot(boolean show) {
        defaultConfig.putBoolean(KEY_PC_MAIN_SHOULD_SHOW_WEMEDIA_RED_DOT, show);
    }

    /**
     * Reads true while unset, so the red dot shows until false is stored.
     */
    public static boolean getKeyPcMainShouldShowWeMediaRedDot() {
        return defaultConfig.getBoolean(KEY_PC_MAIN_SHOULD_SHOW_WEMEDIA_RED_DOT, true);
    }

    /**
     * The activation flag reads false until set.
     */
    public static boolean getHasActivated() {
        return defaultConfig.getBoolean(KEY_SCORE_WALL_HAS_ACTIVATED, false);
    }

    public static void setHasActivated(boolean activated) {
        defaultConfig.putBoolean(KEY_SCORE_WALL_HAS_ACTIVATED, activated);
    }

    /**
     * The last play time falls back to the caller's value, while the play count below falls back
     * to 0.
     */
    public static long getLastVideoEndAdPlayTime(long defaultTime) {
        return defaultConfig.getLong(KEY_VIDEO_END_AD_LAST_PLAY_TIME, defaultTime);
    }

    public static void setLastVideoEndAdPlayTime(long time) {
        defaultConfig.putLong(KEY_VIDEO_END_AD_LAST_PLAY_TIME, time);
    }

    public static int getVideoEndAdPlayTimes() {
        return defaultConfig.getInt(KEY_VIDEO_END_AD_PLAY_TIMES, 0);
    }

    public static void setVideoEndAdPlayTimes(int times) {
        defaultConfig.putInt(KEY_VIDEO_END_AD_PLAY_TIMES, times);
    }

    /**
     * Returns the tab config string as stored, or "" while unset.
     */
    public static String getBottomTabConfig() {
        return defaultConfig.getString(KEY_BOTTOM_TAB_CONFIG, "");
    }

    public static void setBottomTabConfig(String config) {
        defaultConfig.putString(KEY_BOTTOM_TAB_CONFIG, config);
    }

    /**
     * The debug link string reads "" while unset.
     */
    public static String getKeyDebugNewspageLink() {
        return defaultConfig.getString(KEY_DEBUG_NEWSPAGE_LINK, "");
    }

    public static void setKeyDebugNewspageLink(String link) {
        defaultConfig.putString(KEY_DEBUG_NEWSPAGE_LINK, link);
    }

    /**
     * Reads 0 while unset.
     */
    public static long getLastVisitVideoTabTime() {
        return defaultConfig.getLong(KEY_LAST_VISIT_VIDEO_TAB_TIME, 0L);
    }

    public static void setLastVisitVideoTabTime(long time) {
        defaultConfig.putLong(KEY_LAST_VISIT_VIDEO_TAB_TIME, time);
    }

    public static String getRecentSharedHistory() {
        return defaultConfig.getString(KEY_RECENT_SHARED_HISTORY, "");
    }

    public static void setRecentSharedHistory(String history) {
        defaultConfig.putString(KEY_RECENT_SHARED_HISTORY, history);
    }

    /**
     * Returns "" when no secret has been stored.
     */
    public static String getSecurityLinkSecret() {
        return defaultConfig.getString(KEY_SECURITY_LINK_SECRET, "");
    }

    public static void setSecurityLinkSecret(String secret) {
        defaultConfig.putString(KEY_SECURITY_LINK_SECRET, secret);
    }

    /**
     * Returns the tag saved at the last exit, or "" if none was saved.
     */
    public static String getLastExitTabTag() {
        return defaultConfig.getString(KEY_LAST_EXIT_TAB_TAG, "");
    }

    public static void setLastExitTabTag(String tag) {
        defaultConfig.putString(KEY_LAST_EXIT_TAB_TAG, tag);
    }

    /**
     * This MD5 and the last show time below are kept under two keys; the time reads 0 while unset.
     */
    public static void setTmall20180618TabResMd5(String md5) {
        defaultConfig.putString(KEY_TMALL_20180618_TAB_RES_MD5, md5);
    }

    public static String getTmall20180618TabResMd5() {
        return defaultConfig.getString(KEY_TMALL_20180618_TAB_RES_MD5, "");
    }

    public static void setLastTmall20180618TabShowTime(long time) {
        defaultConfig.putLong(KEY_TMALL_20180618_LAST_SHOW_TIME, time);
    }

    public static long getLastTmall20180618TabShowTime() {
        return defaultConfig.getLong(KEY_TMALL_20180618_LAST_SHOW_TIME, 0L);
    }

    /**
     * The skin id reads "" while unset. The V36d5 flag below is a separate boolean that reads
     * false until set.
     */
    public static String getServerSkinId() {
        return defaultConfig.getString(KEY_SERVER_SKIN_ID, "");
    }

    public static void setServerSkinId(String skinId) {
        defaultConfig.putString(KEY_SERVER_SKIN_ID, skinId);
    }

    public static boolean getServerSkinDefaultIdSetV36d5() {
        return defaultConfig.getBoolean(KEY_SERVER_SKIN_DEFAULT_ID_SET_V36D5, false);
    }

    public static void setServerSkinDefaultIdSetV36d5(boolean set) {
        defaultConfig.putBoolean(KEY_SERVER_SKIN_DEFAULT_ID_SET_V36D5, set);
    }

    /**
     * Day and night theme colours use two separate keys, and each getter returns the caller's
     * fallback while unset.
     */
    public static String getServerSkinThemeColor(String defaultColor) {
        return defaultConfig.getString(KEY_SERVER_SKIN_THEME_COLOR, defaultColor);
    }

    public static void setServerSkinThemeColor(String color) {
        defaultConfig.putString(KEY_SERVER_SKIN_THEME_COLOR, color);
    }

    public static String getServerSkinThemeColorNight(String defaultColor) {
        return defaultConfig.getString(KEY_SERVER_SKIN_THEME_COLOR_NIGHT, defaultColor);
    }

    public static void setServerSkinThemeColorNight(String color) {
        defaultConfig.putString(KEY_SERVER_SKIN_THEME_COLOR_NIGHT, color);
    }

    /**
     * The entrance string reads "" while unset.
     */
    public static void setPCActivityEntrance(String entrance) {
        defaultConfig.putString(KEY_PC_ACTIVITY_ENTRANCE, entrance);
    }

    public static String getPCActivityEntrance() {
        return defaultConfig.getString(KEY_PC_ACTIVITY_ENTRANCE, "");
    }

    /**
     * The setter and getter names differ, but both use KEY_EXIT_RECOMMEND_SHOW_RECORD.
     */
    public static void setExitRecommendRecord(String record) {
        defaultConfig.putString(KEY_EXIT_RECOMMEND_SHOW_RECORD, record);
    }

    public static String getExitRecommendShowRecord() {
        return defaultConfig.getString(KEY_EXIT_RECOMMEND_SHOW_RECORD, "");
    }

    /**
     * The key gets "_" and the current account's user id appended, so each account keeps its own
     * flag; user id "u1" gives "key_guide_modify_info_u1". The call chain needs the account and
     * its data to be available, and a null id yields the suffix "_null".
     */
    public static void setGuideModifyInfoDone(boolean done) {
        String key = KEY_GUIDE_MODIFY_INFO + "_" + Common.getInstance().getAccount().getData().getUserId();
        defaultConfig.putBoolean(key, done);
    }

    /**
     * Reads the flag for whichever account is current at call time, so after an account switch it
     * reports that account's value, or false if it was never set.
     */
    public static boolean getGuideModifyInfoDone() {
        String key = KEY_GUIDE_MODIFY_INFO + "_" + Common.getInstance().getAccount().getData().getUserId();
        return defaultConfig.getBoolean(key, false);
    }

    /**
     * Reads false while unset, so auto play of the next item is off until true is stored.
     */
    public static void setShortVideoAutoPlayNext(boolean autoPlayNext) {
        defaultConfig.putBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_NEXT, autoPlayNext);
    }

    public static boolean getShortVideoAutoPlayNext() {
        return defaultConfig.getBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_NEXT, false);
    }

    public static void setShortVideoAutoPlayChangedFrom49(boolean changed) {
        defaultConfig.putBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_CHANGED_FROM_49, changed);
    }

    public static boolean getShortVideoAutoPlayChangedFrom49() {
        return defaultConfig.getBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_CHANGED_FROM_49, false);
    }

    /**
     * The matching setter takes no argument and only ever writes true, and no method in this class
     * clears the key, so once set, the bubble counts as shown. The 49 and cellular bubbles follow
     * the same one-way pattern.
     */
    public static boolean isShortVideoAutoPlayBubbleShowed() {
        return defaultConfig.getBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_BUBBLE, false);
    }

    public static void setShortVideoAutoPlayBubbleShowed() {
        defaultConfig.putBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_BUBBLE, true);
    }

    public static boolean isShortVideoAutoPlayBubbleShowed49() {
        return defaultConfig.getBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_BUBBLE_49, false);
    }

    public static void setShortVideoAutoPlayBubbleShowed49() {
        defaultConfig.putBoolean(KEY_SHORT_VIDEO_AUTO_PLAY_BUBBLE_49, true);
    }

    public static boolean isShortVideoCellularNetAutoPlayBubbleShowed() {
        return defaultConfig.getBoolean(KEY_SHORT_VIDEO_CELLULAR_NET_AUTO_PLAY_BUBBLE, false);
    }

    public static void setShortVideoCellularNetAutoPlayBubbleShowed() {
        defaultConfig.putBoolean(KEY_SHORT_VIDEO_CELLULAR_NET_AUTO_PLAY_BUBBLE, true);
    }

    /**
     * The package name is appended to the prefix. Each package gets its own time, and a null name
     * concatenates to the suffix "null".
     */
    public static void setWakeFriendAppTime(String packageName, long time) {
        defaultConfig.putLong(KEY_WAKE_FRIEND_APP_TIME + packageName, time);
    }

    /**
     * Reads 0 for a package that has no recorded wake time.
     */
    public static long getWakeFriendAppTime(String packageName) {
        return defaultConfig.getLong(KEY_WAKE_FRIEND_APP_TIME + packageName, 0L);
    }

    /**
     * Reads 0 while unset.
     */
    public static int getPushSwitchShowVersion() {
        return defaultConfig.getInt(KEY_PUSH_SWITCH_POPUP_SHOW_VERSION, 0);
    }

    public static void setPushSwitchShowVersion(int version) {
        defaultConfig.putInt(KEY_PUSH_SWITCH_POPUP_SHOW_VERSION, version);
    }

    /**
     * The enable flag and the switch-checked flag are separate keys, and both read false while
     * unset.
     */
    public static void setLockScreenReadingEnable(boolean enable) {
        defaultConfig.putBoolean(KEY_LOCK_SCREEN_READING_ENABLE, enable);
    }

    public static boolean isLockScreenReadingEnabled() {
        return defaultConfig.getBoolean(KEY_LOCK_SCREEN_READING_ENABLE, false);
    }

    public static boolean isLockScreenSwitchChecked() {
        return defaultConfig.getBoolean(KEY_LOCK_SCREEN_SWITCH_CHECKED, false);
    }

    public static void setLockScreenSwitchChecked(boolean checked) {
        defaultConfig.putBoolean(KEY_LOCK_SCREEN_SWITCH_CHECKED, checked);
    }

    /**
     * The show and close counters read 0 while unset.
     */
    public static int getLockScreenReadingShowTimes() {
        return defaultConfig.getInt(KEY_LOCK_SCREEN_READING_SHOW_TIMES, 0);
    }

    public static void setLockScreenReadingShowTimes(int times) {
        defaultConfig.putInt(KEY_LOCK_SCREEN_READING_SHOW_TIMES, times);
    }

    public static int getLockScreenReadingCloseTimes() {
        return defaultConfig.getInt(KEY_LOCK_SCREEN_READING_CLOSE_TIMES, 0);
    }

    public static void setLockScreenReadingCloseTimes(int times) {
        defaultConfig.putInt(KEY_LOCK_SCREEN_READING_CLOSE_TIMES, times);
    }

    /**
     * The setter for this key is named setKeyLockScreenReadingResetId; the getter returns "" while
     * unset.
     */
    public static String getLockScreenReadingResetId() {
        return defaultConfig.getString(KEY_LOCK_SCREEN_READING_RESET_ID, "");
    }

    public static void setKeyLockScreenReadingResetId(String resetId) {
        defaultConfig.putString(KEY_LOCK_SCREEN_READING_RESET_ID, resetId);
    }

    public static void setPCMallRecommendPrize(String prize) {
        defaultConfig.putString(KEY_MALL_RECOMMEND_PRIZE, prize);
    }

    public static String getPCMallRecommendPrize(String defaultPrize) {
        return defaultConfig.getString(KEY_MALL_RECOMMEND_PRIZE, defaultPrize);
    }

    /**
     * The mall flag and the recommended prize use separate keys, each with a caller fallback.
     */
    public static void setPCMallFlag(boolean flag) {
        defaultConfig.putBoolean(KEY_PROFILE_MALL, flag);
    }

    public static boolean getPCMallFlag(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_PROFILE_MALL, defaultValue);
    }

    /**
     * Reads false until set.
     */
    public static void setResidentSwitchChanged(boolean changed) {
        defaultConfig.putBoolean(KEY_RESIDENT_SWITCH_CHANGED_BY_USER, changed);
    }

    public static boolean isResidentSwitchChanged() {
        return defaultConfig.getBoolean(KEY_RESIDENT_SWITCH_CHANGED_BY_USER, false);
    }

    public static void setResidentNotificationEnable(boolean enable) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_RESIDENT, enable);
    }

    public static boolean getResidentNotificationEnable(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_RESIDENT, defaultValue);
    }

    public static void setResidentNotificationCloseNum(int closeNum) {
        defaultConfig.putInt(KEY_RESIDENT_CLOSE_NUM, closeNum);
    }

    public static int getResidentNotificationCloseNum() {
        return defaultConfig.getInt(KEY_RESIDENT_CLOSE_NUM, 0);
    }

    public static void setResidentNotificationId(String notificationId) {
        defaultConfig.putString(KEY_RESIDENT_ID, notificationId);
    }

    /**
     * The fallback is the string "0", not "", so an unset id reads as "0".
     */
    public static String getResidentNotificationId() {
        return defaultConfig.getString(KEY_RESIDENT_ID, "0");
    }

    public static void setReaderMedalDialogShowed(boolean showed) {
        defaultConfig.putBoolean(KEY_READER_MEDAL_DIALOG_SHOWED, showed);
    }

    public static boolean getReaderMedalDialogShowed() {
        return defaultConfig.getBoolean(KEY_READER_MEDAL_DIALOG_SHOWED, false);
    }

    /**
     * Reads false while unset, and the remover restores that false.
     */
    public static boolean getShowFollowSubjectFlag() {
        return defaultConfig.getBoolean(KEY_READER_SHOW_FOLLOW_SUBJECT_DIALOG, false);
    }

    public static void setShowFollowSubjectFlag(boolean show) {
        defaultConfig.putBoolean(KEY_READER_SHOW_FOLLOW_SUBJECT_DIALOG, show);
    }

    public static void removeShowFollowSubjectFlag() {
        defaultConfig.remove(KEY_READER_SHOW_FOLLOW_SUBJECT_DIALOG);
    }

    /**
     * An int with a caller fallback; after removal, the getter returns that fallback.
     */
    public static void saveIgnoreBindCertification(int value) {
        defaultConfig.putInt(KEY_IGNORE_BIND_CERTIFICATION, value);
    }

    public static int getIgnoreBindCertification(int defaultValue) {
        return defaultConfig.getInt(KEY_IGNORE_BIND_CERTIFICATION, defaultValue);
    }

    public static void removeIgnoreBindCertification() {
        defaultConfig.remove(KEY_IGNORE_BIND_CERTIFICATION);
    }

    /**
     * The read count uses a caller fallback and has its own remover.
     */
    public static void setPCReadCount(int count) {
        defaultConfig.putInt(KEY_PC_READ_COUNT, count);
    }

    public static int getPCReadCount(int defaultCount) {
        return defaultConfig.getInt(KEY_PC_READ_COUNT, defaultCount);
    }

    public static void removePCReadCount() {
        defaultConfig.remove(KEY_PC_READ_COUNT);
    }

    /**
     * Only the argument-less setter writes this key, and it writes true.
     */
    public static boolean getSubjectFollowSwitchShowed() {
        return defaultConfig.getBoolean(KEY_SUBJECT_FOLLOW_SWITCH_POPUP_SHOW, false);
    }

    public static void setSubjectFollowSwitchShowed() {
        defaultConfig.putBoolean(KEY_SUBJECT_FOLLOW_SWITCH_POPUP_SHOW, true);
    }

    /**
     * Returns the stored version number, not a boolean, and reads 0 while unset.
     */
    public static int getSubjectPushSwitchShowed() {
        return defaultConfig.getInt(KEY_SUBJECT_FOLLOW_PUSH_SWITCH_POPUP_SHOW_VERSION, 0);
    }

    public static void setSubjectPushSwitchShowed(int version) {
        defaultConfig.putInt(KEY_SUBJECT_FOLLOW_PUSH_SWITCH_POPUP_SHOW_VERSION, version);
    }

    public static boolean getSubjectListFollowPushSwitchDilaog() {
        return defaultConfig.getBoolean(KEY_SUBJECT_LIST_FOLLOW_PUSH_DIALOG_SHOW, false);
    }

    /**
     * Writes only true, and no method here clears it.
     */
    public static void setSubjectListFollowPushSwitchDialog() {
        defaultConfig.putBoolean(KEY_SUBJECT_LIST_FOLLOW_PUSH_DIALOG_SHOW, true);
    }

    /**
     * The motif and user follow-guide times use separate keys and read 0 while unset.
     */
    public static long getLastMotifFollowGuideShowTime() {
        return defaultConfig.getLong(KEY_MOTIF_FOLLOW_GUIDE_LAST_SHOW_TIME, 0L);
    }

    public static void setLastMotifFollowGuideShowTime(long time) {
        defaultConfig.putLong(KEY_MOTIF_FOLLOW_GUIDE_LAST_SHOW_TIME, time);
    }

    public static long getLastUserFollowGuideShowTime() {
        return defaultConfig.getLong(KEY_USER_FOLLOW_GUIDE_LAST_SHOW_TIME, 0L);
    }

    public static void setLastUserFollowGuideShowTime(long time) {
        defaultConfig.putLong(KEY_USER_FOLLOW_GUIDE_LAST_SHOW_TIME, time);
    }

    /**
     * Reads 0 while no protect time has been stored.
     */
    public static void setVideoFloatAdProtectTime(long time) {
        defaultConfig.putLong(KEY_VIDEO_FLOAT_AD_PROTECT, time);
    }

    public static long getVideoFloatAdProtectTime() {
        return defaultConfig.getLong(KEY_VIDEO_FLOAT_AD_PROTECT, 0L);
    }

    /**
     * Returns "" until a uid is stored.
     */
    public static String getGeXiangUid() {
        return defaultConfig.getString(KEY_GE_XIANG_UID, "");
    }

    public static void setGeXiangUid(String uid) {
        defaultConfig.putString(KEY_GE_XIANG_UID, uid);
    }

    /**
     * The user and motif shade flags are separate keys, and both read false while unset.
     */
    public static void setFollowGuideShadeShowed(boolean showed) {
        defaultConfig.putBoolean(KEY_FOLLOW_GUIDE_TO_NEWS_SUBSCRIPTION_COLUMN_SHOWED, showed);
    }

    public static boolean getFollowGuideShadeShowed() {
        return defaultConfig.getBoolean(KEY_FOLLOW_GUIDE_TO_NEWS_SUBSCRIPTION_COLUMN_SHOWED, false);
    }

    public static void setFollowMotifGuideShadeShowed(boolean showed) {
        defaultConfig.putBoolean(KEY_FOLLOW_MOTIF_GUIDE_TO_NEWS_SUBSCRIPTION_COLUMN_SHOWED, showed);
    }

    public static boolean getFollowMotifGuideShadeShowed() {
        return defaultConfig.getBoolean(KEY_FOLLOW_MOTIF_GUIDE_TO_NEWS_SUBSCRIPTION_COLUMN_SHOWED, false);
    }

    /**
     * Reads false until the bubble is recorded as shown.
     */
    public static boolean isFontSizeMainPageBubbleShowed() {
        return defaultConfig.getBoolean(KEY_FONT_SIZE_MAINPAGE_BUBBLE_TIP, false);
    }

    public static void setFontSizeMainPageBubbleShowed(boolean showed) {
        defaultConfig.putBoolean(KEY_FONT_SIZE_MAINPAGE_BUBBLE_TIP, showed);
    }

    /**
     * The getter returns the caller's fallback until a height is stored.
     */
    public static int getSoftInputHeight(int defaultHeight) {
        return defaultConfig.getInt(KEY_SOFT_INPUT_HEIGHT, defaultHeight);
    }

    public static void setSoftInputHeight(int height) {
        defaultConfig.putInt(KEY_SOFT_INPUT_HEIGHT, height);
    }

    /**
     * Reads false while unset.
     */
    public static void setMotifSquareLoginGuideShowed(boolean showed) {
        defaultConfig.putBoolean(KEY_MOTIF_SQUARE_LOGIN_GUIDE_SHOWED, showed);
    }

    public static boolean getMotifSquareLoginGuideShowed() {
        return defaultConfig.getBoolean(KEY_MOTIF_SQUARE_LOGIN_GUIDE_SHOWED, false);
    }

    /**
     * Reads 0 while no refresh time has been stored.
     */
    public static long getLastTimeRefreshZhiFouBrandFeed() {
        return defaultConfig.getLong(KEY_ZHIFOU_LAST_TIME_REFRESH_BRAND_FEED, 0L);
    }

    public static void setLastTimeRefreshZhiFouBrandFeed(long time) {
        defaultConfig.putLong(KEY_ZHIFOU_LAST_TIME_REFRESH_BRAND_FEED, time);
    }
}
