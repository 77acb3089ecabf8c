/*
 * Holds the app's server-delivered configuration as one Gson-mapped bean. Each public field is a
 * typed config item: a plain IntCfgItem, StringCfgItem or BooleanCfgItem, or a dedicated item
 * class for structured settings. Each is filled from the JSON key named in its SerializedName
 * annotation or, failing that, from the key equal to the field name under Gson's default naming.
 * The getters and setters only read or replace those field references, with no validation,
 * defaults or null handling, so any item whose key is missing stays null. The two maps at the end
 * are the only fields with an initial value, and nothing in the class reads the Deprecated or
 * ConfigIgnore markers on its fields.
 */
package com.netease.newsreader.common.serverconfig;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultFontCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.DocPagerTemplateCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FeedBackCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FloatRefreshCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.GoldMarketDefaultCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.PromoCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ReplyHintCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.RequestTraceCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.RightEntranceItem;
import com.netease.newsreader.common.serverconfig.item.custom.RunningAppUploadCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide;
import com.netease.newsreader.common.serverconfig.item.custom.YuedujiaRefreshDocumentItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.Map;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one. That constructor runs the
 * two map initializers and leaves every config-item field null until the parsed JSON supplies a
 * value for it.
 */
public class ServerConfigData implements IGsonBean, IPatchBean {
    /**
     * Being static, this is not per-instance configuration, and Gson excludes static fields by
     * default, so it never appears in or is read from the config JSON. Having no access modifier,
     * it is package-private.
     */
    static final long serialVersionUID = -1286757572583086995L;
    /**
     * Without a SerializedName, the exact field name is the JSON key, so this item is read from
     * the capitalised key GoldMarket. Renaming the field, even just its case, would change the key
     * and leave the item null. Its setter assigns without this because the parameter is named
     * item.
     */
    public GoldMarketDefaultCfgItem GoldMarket;
    /**
     * This is keyed by its exact field name, capitals and underscore included, so it reads from
     * the key Push_RRSize. Like GoldMarket, its setter takes a parameter named item and assigns
     * the field directly.
     */
    public StringCfgItem Push_RRSize;
    public IntCfgItem account_close_entrance;
    public IntCfgItem activity_init_limited;
    /**
     * The SerializedName string, not the field name, is the JSON key here:
     * ad_video_not_repeat_play fills adVideoNotRepeatPlay. The Java name can be refactored freely
     * as long as the annotation string stays the same, and the same holds for every annotated
     * field below.
     */
    @SerializedName("ad_video_not_repeat_play")
    public IntCfgItem adVideoNotRepeatPlay;
    public IntCfgItem anr_detect_open;
    public IntCfgItem anr_time_thred_hold;
    public IntCfgItem apm_sampling_rate;
    @SerializedName("app_install_upload")
    public IntCfgItem appInstallUpload;
    /**
     * Deprecated only causes compiler warnings where the field is referenced. Gson still fills it
     * from the awakening_enable key like any other field. The class has no accessor for it, so it
     * is reached only through the public field.
     */
    @Deprecated
    public IntCfgItem awakening_enable;
    public IntCfgItem backrefresh_clickisnot;
    /**
     * The Java name reorders the words of its key. The payload carries it as
     * video_prefetch_cellular_network, so a search of the JSON for the field name finds nothing.
     */
    @SerializedName("video_prefetch_cellular_network")
    public IntCfgItem cellularNetworkVideoPrefetch;
    public IntCfgItem changeAsset;
    /**
     * This is one of many fields typed with a dedicated item class rather than a plain Int, String
     * or Boolean item. Gson builds it from the nested JSON value using that class's own field
     * mapping, and it is null when the charity key is absent.
     */
    public CharityCfgItem charity;
    public IntCfgItem city_stickvisual;
    public IntCfgItem closeBetaLog;
    public IntCfgItem closeFirebaseNDK;
    public StringCfgItem closeFreeFlowJS;
    public BooleanCfgItem close_okhttp_download;
    public CollectCardCfgItem collectCard;
    @SerializedName("comment_hot_rank_enable")
    public IntCfgItem commentHotRankEnable;
    @SerializedName("comment_support_ad_enable")
    public IntCfgItem commentSupportAdEnable;
    public DefaultFontCfgItem default_font;
    @Deprecated
    public IntCfgItem dingyuepush;
    public IntCfgItem disableFlutterExcep;
    public IntCfgItem disableXposedHook;
    /**
     * This deprecated string item has no getter or setter in this class, and neither do docpage_v2
     * and several other deprecated fields. They can still be filled from JSON because deprecation
     * does not affect Gson.
     */
    @Deprecated
    public StringCfgItem docpage_column;
    public StringCfgItem docpage_fold;
    public StringCfgItem docpage_imgads_mark;
    public StringCfgItem docpage_purchaseDetail;
    /**
     * docpage_related is an IntCfgItem, while the neighbouring docpage_related_tie is a
     * StringCfgItem. The item class decides how each key's JSON value is read, so moving a key to
     * the other type changes what the payload must contain.
     */
    public IntCfgItem docpage_related;
    public StringCfgItem docpage_related_tie;
    public IntCfgItem docpage_screenshot; //详情页截屏
    public DefaultSpecialFontCfgItem docpage_songfont;
    /**
     * The same DocPagerTemplateCfgItem type also backs the deprecated wenba_template field further
     * down. Any change to that class's shape changes how both keys parse.
     */
    public DocPagerTemplateCfgItem docpage_template;
    @Deprecated
    public StringCfgItem docpage_v2;
    public StringCfgItem docpage_yanxuan_card;
    @Deprecated
    public IntCfgItem enable_negative_one_screen;
    /**
     * The JSON key is exit_recommend. The field name repeats its type name, and its getter and
     * setter use that longer name too.
     */
    @SerializedName("exit_recommend")
    public ExitRecommendCfgItem exitRecommendCfgItem;
    @SerializedName("explode_comment")
    public IntCfgItem explodeComment;
    public FeedBackCfgItem feedback_ext;
    @Deprecated
    public IntCfgItem festival_eggshell;
    /**
     * The field and its JSON key keep the underscore form fixed_resize_width. Its accessors are
     * the camel-case getFixedResizeWidth and setFixedResizeWidth, so a search for either form
     * finds only part of the usages.
     */
    public IntCfgItem fixed_resize_width;
    public StringCfgItem float_ads;
    public FloatRefreshCfgItem float_refresh;
    public BooleanCfgItem font;
    @Deprecated
    public IntCfgItem forbidPicCacheOptimize;
    public IntCfgItem forbiddenSlideInnerScroll;
    public IntCfgItem foribidHotWordDelete;
    public IntCfgItem frame_detect_open;
    /**
     * This is the first of several galaxy_, keepLive_, neweb_ and other fields carrying
     * ServerConfigManager's ConfigIgnore marker. This class only declares the marker and still
     * exposes the field through the public field and any accessors. This one has a getter but no
     * setter.
     */
    @ServerConfigManager.ConfigIgnore
    public IntCfgItem galaxy_default_priority_interval;
    @ServerConfigManager.ConfigIgnore
    public IntCfgItem galaxy_high_priority_interval;
    @ServerConfigManager.ConfigIgnore
    public IntCfgItem galaxy_immediately_sender_type;
    /**
     * galaxy_upload_interval is deprecated and has no accessor. The galaxy interval fields that do
     * have accessors are the default- and high-priority ones above.
     */
    @Deprecated
    public IntCfgItem galaxy_upload_interval;
    /**
     * The galaxy_url string item carries ConfigIgnore yet has both a getter and a setter near the
     * end of the class, so code can still read or replace it directly.
     */
    @ServerConfigManager.ConfigIgnore
    public StringCfgItem galaxy_url;
    public IntCfgItem gif_resize;
    @SerializedName("glide_download_floatad_disable")
    public BooleanCfgItem glideDownloadFloatAdDisable;
    /**
     * The key performance_tracking feeds a field named after its GotGCfgItem type. The getter and
     * setter are getGotgCfgItem and setGotgCfgItem, not names derived from the key.
     */
    @SerializedName("performance_tracking")
    public GotGCfgItem gotgCfgItem;
    public IntCfgItem head_line_use_fast_json;
    /**
     * The key performance_headline fills headlinePerformance. Its word order is the reverse of the
     * key's, and that matters only when searching the payload.
     */
    @SerializedName("performance_headline")
    public IntCfgItem headlinePerformance;
    /**
     * This is keyed hls_domain_rules and kept as a plain StringCfgItem, unlike the video domain
     * rules, which use the dedicated VideoDomainCfgItem type.
     */
    @SerializedName("hls_domain_rules")
    public StringCfgItem hlsDomainRules; //m3u8域名转换规则
    @Deprecated
    public IntCfgItem hongbao;
    @Deprecated
    public IntCfgItem hongbaoguide;
    public IntCfgItem hookVolleyOOM;
    public IntCfgItem hook_receiver;
    /**
     * The short JSON key hcardin maps onto this field. The field name gives no hint of that key,
     * so the annotation string must be kept exactly when renaming.
     */
    @SerializedName("hcardin")
    public StringCfgItem horizontalListItemScrollEnter;
    /**
     * host_optimize is marked ConfigIgnore but still has both accessors, getHost_optimize and
     * setHost_optimize, among the last members of the class.
     */
    @ServerConfigManager.ConfigIgnore
    public HostOptimizeCfgItem host_optimize;
    /**
     * httpdnsserver and httpdnsserver2 are both deprecated and share the HttpDNSCfgItem type. The
     * related nahttpdnsserver field uses NAHttpDNSCfgItem and is the only one of the three with
     * accessors.
     */
    @Deprecated
    public HttpDNSCfgItem httpdnsserver;
    @Deprecated
    public HttpDNSCfgItem httpdnsserver2;
    public IntCfgItem httpsserver;
    public IntCfgItem huaweiBroadcastReceiverBugfix;
    /**
     * The key setting_arEntrance fills a field named insightEnable, so the payload name and the
     * Java name share no words.
     */
    @SerializedName("setting_arEntrance")
    public IntCfgItem insightEnable;
    public IntCfgItem interval_clientstart;
    /**
     * The key ad_invokeapp maps to a field named after its InvokeAppCfgItem type, and the
     * accessors repeat that type-derived name.
     */
    @SerializedName("ad_invokeapp")
    public InvokeAppCfgItem invokeAppCfgItem;
    /**
     * Despite the is prefix, the getter for this field returns the IntCfgItem itself rather than a
     * boolean. Callers still have to read the item's value and check it for null.
     */
    public IntCfgItem isHookToastException4N;
    /**
     * This ConfigIgnore field's accessors are getKeepLiveGalaxySettingRatio and
     * setKeepLiveGalaxySettingRatio, camel-case forms of the underscored field and key.
     */
    @ServerConfigManager.ConfigIgnore
    public IntCfgItem keepLive_galaxy_setting_ratio;
    /**
     * The accessors for keepLive_setting are getKeepLiveSettingCfg and setKeepLiveSettingCfg.
     * ConfigIgnore does not block them from reading or replacing this item.
     */
    @ServerConfigManager.ConfigIgnore
    public KeepLiveSettingCfgItem keepLive_setting; //双进程保活具体配置
    /**
     * The payload key is tie_list_hot_threshold. The field and its getListHotCommentThreshold and
     * setListHotCommentThreshold accessors use the camel-case name.
     */
    @SerializedName("tie_list_hot_threshold")
    public IntCfgItem listHotCommentThreshold; //评论列表热门评论最小值
    @Deprecated
    public IntCfgItem list_fontsize;
    public ListHeadlinePromptCfgItem list_headlineprompt;
    public StringCfgItem list_refreshsolution;
    @Deprecated
    public StringCfgItem liveFlvTrigger;
    @Deprecated
    public IntCfgItem liveStudio;
    public LockScreenReadingCfgItem lock_screen_read_config;
    public IntCfgItem login_bindMobileNum;
    public IntCfgItem long_image_scale; // 长图临界长宽
    public IntCfgItem m3u8Prior;
    /**
     * This field carries two independent annotations. SerializedName makes macro_replace its JSON
     * key, and ConfigIgnore is a separate marker, so either can be changed without touching the
     * other.
     */
    @SerializedName("macro_replace")
    @ServerConfigManager.ConfigIgnore
    public MacroCfgItem macroCfgItem; //通用宏替换
    public IntCfgItem max_log_file_count;
    @Deprecated
    public IntCfgItem mint;
    @Deprecated
    public IntCfgItem mint_all;
    @Deprecated
    public IntCfgItem mint_plug;
    @Deprecated
    public IntCfgItem mint_position;
    public StringCfgItem motif_rec_bottom;
    public StringCfgItem motif_rec_top;
    /**
     * This field is typed with the NAHttpDNSCfgItem class, which differs from the deprecated
     * httpdnsserver fields above. Its accessors keep the plain lowercase name.
     */
    public NAHttpDNSCfgItem nahttpdnsserver;
    public IntCfgItem nePlayer;
    @Deprecated
    public IntCfgItem newUser_gift;
    @Deprecated
    public IntCfgItem new_galaxy_switch;
    /**
     * The two neweb_ flags both carry ConfigIgnore and still have full getter and setter pairs.
     */
    @ServerConfigManager.ConfigIgnore
    public IntCfgItem neweb_offline_enable;
    @ServerConfigManager.ConfigIgnore
    public IntCfgItem neweb_sdk_enable;
    public IntCfgItem news_page_gesture_protocol;
    public IntCfgItem newslist_recommend_motif_card;
    @Deprecated
    public IntCfgItem newspecial;
    /**
     * This is a BooleanCfgItem keyed notify_item_insert_disable. Like every item field, it is null
     * until the JSON provides the key, so a missing key is not the same as false.
     */
    @SerializedName("notify_item_insert_disable")
    public BooleanCfgItem notifyItemInsertDisable;
    @Deprecated
    public IntCfgItem old_video_list_enable;
    public IntCfgItem openFinalizerWatchdogDaemon;
    public IntCfgItem opencourse_mypurchased;
    public ActivitiesSettingCfgItem pc_activity;
    /**
     * The key permitpopup_time is spelled without the capital and the underscore break that the
     * Java name permitPopupTime has.
     */
    @SerializedName("permitpopup_time")
    public IntCfgItem permitPopupTime;
    @Deprecated
    public IntCfgItem playerBufferMs;
    /**
     * The key player_config feeds the dedicated PlayerConfigCfgItem. The two flags that follow are
     * plain IntCfgItems with their own snake_case keys.
     */
    @SerializedName("player_config")
    public PlayerConfigCfgItem playerConfig;
    @SerializedName("player_load_buffer_adaptive")
    public IntCfgItem playerLoadBufferAdaptive;
    @SerializedName("player_report_ad_performance")
    public IntCfgItem playerReportAdPerformance;
    public PopupCfgItem popup;
    public IntCfgItem popup_citychange;
    public IntCfgItem portrait_full_screen_enable; //竖屏视频客户端全屏模式开启
    public IntCfgItem portrait_video_only_support_newspage;
    /**
     * The key is post_tag, but the item type is CommentTagItem, so the field name and the type
     * name differ.
     */
    public CommentTagItem post_tag;
    public IntCfgItem prefetchNewsPage;
    public IntCfgItem privacy_dialog;
    @Deprecated
    public PromoCfgItem promo;
    public IntCfgItem push_backlist;
    /**
     * push_meizu is reached through getPushMeizuCfg and setPushMeizuCfg, and push_vivo through
     * getPushVivoCfg and setPushVivoCfg. Neither pair follows the field-name pattern most
     * accessors here use.
     */
    public IntCfgItem push_meizu;
    public IntCfgItem push_service_delay_start;
    public IntCfgItem push_vivo;
    @Deprecated
    public StringCfgItem pusharticle;
    /**
     * The keys reply_hint and resident_notification map to camel-case fields. The resident item's
     * accessors are named getResidentCfgItem and setResidentCfgItem after the field.
     */
    @SerializedName("reply_hint")
    public ReplyHintCfgItem replyHint;
    public RequestTraceCfgItem requestTrace;
    @SerializedName("resident_notification")
    public ResidentCfgItem residentCfgItem;
    public IntCfgItem resize_https_img;
    public IntCfgItem resize_img;
    public IntCfgItem resize_usehttp;
    /**
     * rightEntrance has a getter but no setter, so outside Gson it can be replaced only through
     * the public field.
     */
    public RightEntranceItem rightEntrance;
    /**
     * The key running_app_upload fills runningAppUpload, which is typed with its own
     * RunningAppUploadCfgItem class rather than a plain flag.
     */
    @SerializedName("running_app_upload")
    public RunningAppUploadCfgItem runningAppUpload;
    public BooleanCfgItem screen_shot_feedback; //截屏反馈开关
    public StringCfgItem sdk_toggle;
    /**
     * search_box_ads and search_h5_url are both ConfigIgnore-marked and have getters only.
     */
    @ServerConfigManager.ConfigIgnore
    public SearchBoxAdCfgItem search_box_ads; //搜索框广告
    @ServerConfigManager.ConfigIgnore
    public SearchH5CfgItem search_h5_url;
    @Deprecated
    public IntCfgItem segment_enable;
    public StringCfgItem sentryserver;
    public StringCfgItem shareOrder;
    public BooleanCfgItem share_articlecard;
    public ShareDialogCfgItem share_config;
    public LianXinShareCfgItem share_news_lianxin;
    public IntCfgItem share_shen;
    public IntCfgItem share_weixin_mini_open;
    public StringCfgItem shiled;
    /**
     * shortvideo_autodefinition and shortvideo_loop_playback supply the two short-video flags. The
     * second is stored in a field named shortVideoAutoPlayNext, so the key and the Java name
     * describe the flag differently.
     */
    @SerializedName("shortvideo_autodefinition")
    public IntCfgItem shortVideoAutoDefinition;
    @SerializedName("shortvideo_loop_playback")
    public IntCfgItem shortVideoAutoPlayNext;
    public IntCfgItem short_video_push_backlist;
    /**
     * The only accessor is getSkinSetting, which drops the _v2 suffix. The JSON key stays
     * skinSetting_v2, as Gson's default naming takes it from the field.
     */
    @ServerConfigManager.ConfigIgnore
    public SkinSettingCfgItem skinSetting_v2;
    public IntCfgItem skip_fabric_crash_handler;
    public StringCfgItem startpage;
    public BooleanCfgItem support_html_str;
    /**
     * tab_ads has a getter but no setter. tab_pop_tips and tab_setting, which follow, both have
     * full pairs.
     */
    public TabAdCfgItem tab_ads;
    public TabPopBubbleCfgItem tab_pop_tips;
    public TabSettingCfgItem tab_setting;
    public TemplateCfgItem template;
    public StringCfgItem tie_ad_Yanxuan;
    public YanXuanDocCfgItem tie_ad_docYanxuan;
    public IntCfgItem tie_bind_cert;
    public IntCfgItem tie_emitter;
    public TieEmojiItem tie_emoji; // 表情包功能
    public StringCfgItem tie_hotlist;
    public IntCfgItem tie_jump;
    public IntCfgItem tie_pao;
    public IntCfgItem time_adexposure; //广告曝光时间
    public IntCfgItem time_autorefresh;
    public IntCfgItem time_backadrefresh;
    public IntCfgItem time_colswitch;
    @Deprecated
    public IntCfgItem time_noticheck;
    public IntCfgItem time_resetui;
    /**
     * The key tx_app_center_update fills txAppCenterUpdate, which has the usual getter and setter
     * pair.
     */
    @SerializedName("tx_app_center_update")
    public IntCfgItem txAppCenterUpdate;
    public UcxAdCfgItem ucx_ad;
    public FreeFlowCfgItem ucx_freeflowcard;
    public IntCfgItem useOldLoadJs;
    public IntCfgItem use_base_resources;
    public IntCfgItem use_vivo_channel_id;
    /**
     * videoAutoDefinition, keyed video_autodefinition, is separate from the
     * shortvideo_autodefinition flag above. Both must be read when the two kinds of video are to
     * behave alike.
     */
    @SerializedName("video_autodefinition")
    public IntCfgItem videoAutoDefinition;
    @SerializedName("video_config")
    public VideoConfigCfgItem videoConfig;
    @SerializedName("video_definition_config")
    public VideoDefinitionCfgItem videoDefinitionConfig;
    /**
     * The video domain rules are parsed into the structured VideoDomainCfgItem, while the HLS
     * rules under hls_domain_rules stay a plain string item.
     */
    @SerializedName("video_domain_rules")
    public VideoDomainCfgItem videoDomainRules; //视频域名转换规则
    @SerializedName("video_float_ad")
    public VideoFloatAdCfgItem videoFloatAd;
    /**
     * The keys video_quality_shd and video_security_link map to camel-case IntCfgItems that have
     * full getter and setter pairs.
     */
    @SerializedName("video_quality_shd")
    public IntCfgItem videoQualityShd;
    @SerializedName("video_security_link")
    public IntCfgItem videoSecurityLink;
    public IntCfgItem video_autoplaycountdown;
    /**
     * video_cache is read through getVideoCache and has no setter. video_related, a few fields
     * below, is read through getRelativeVideoTime.
     */
    public IntCfgItem video_cache;
    @Deprecated
    public StringCfgItem video_columnPlay;
    public VideoCoEntranceCfgItem video_cooperation_float_entrance;
    @Deprecated
    public IntCfgItem video_detail;
    public VideoEndAdCfgItem video_endAds;
    public IntCfgItem video_listautoplay;
    public IntCfgItem video_listplay;
    public IntCfgItem video_related;
    @Deprecated
    public IntCfgItem video_unlike;
    public StringCfgItem video_wifi_autoContinue;
    @Deprecated
    public StringCfgItem videolist;
    /**
     * videoplay has a getter only, and the deprecated videolist and video_columnPlay above it have
     * no accessors at all.
     */
    public StringCfgItem videoplay;
    public StringCfgItem wallet_text;
    public IntCfgItem webview_forbid_preload; //webview 预加载配置项
    @SerializedName("wechat_account_upload")
    public IntCfgItem wechatAccountUpload;
    /**
     * wenba_template reuses the DocPagerTemplateCfgItem type of docpage_template but is deprecated
     * and has no accessor.
     */
    @Deprecated
    public DocPagerTemplateCfgItem wenba_template;
    public StringCfgItem yuedujia_card;
    public StringCfgItem yuedujia_card_up;
    public YueDuJiaPublishGuide yuedujia_publishGuide;
    public StringCfgItem yuedujia_rec;
    public YuedujiaRefreshDocumentItem yuedujia_refreshdocument;
    public StringCfgItem yuedujia_tie_sync;
    /**
     * The two maps are the only fields initialised on construction, so when the JSON lacks their
     * keys they stay empty rather than null. With Object values, Gson's default handling stores
     * JSON numbers as Double, so a value of 3 arrives as 3.0, and nested objects arrive as maps.
     */
    public Map<String, Object> uploadFeedbackData = new HashMap<>();
    /**
     * With String values, Gson's default string handling accepts a JSON number or boolean and
     * keeps its text, so 5 is stored as "5". A nested object as a value makes Gson throw a
     * JsonSyntaxException instead.
     */
    public Map<String, String> galaxyProgData = new HashMap<>();

    /**
     * The accessors from here on only return or overwrite the field reference. A getter returns
     * null whenever its key was missing from the parsed JSON, and a setter accepts null and simply
     * stores it.
     */
    public BooleanCfgItem getShare_articlecard() {
        return share_articlecard;
    }

    public void setShare_articlecard(BooleanCfgItem share_articlecard) {
        this.share_articlecard = share_articlecard;
    }

    /**
     * getSupportHtmlStr and setSupportHtmlStr wrap support_html_str under camel-case names, while
     * the JSON key keeps the underscore form.
     */
    public BooleanCfgItem getSupportHtmlStr() {
        return support_html_str;
    }

    public void setSupportHtmlStr(BooleanCfgItem support_html_str) {
        this.support_html_str = support_html_str;
    }

    public IntCfgItem getTime_adexposure() {
        return time_adexposure;
    }

    public void setTime_adexposure(IntCfgItem time_adexposure) {
        this.time_adexposure = time_adexposure;
    }

    public StringCfgItem getDocpage_yanxuan_card() {
        return docpage_yanxuan_card;
    }

    public void setDocpage_yanxuan_card(StringCfgItem docpage_yanxuan_card) {
        this.docpage_yanxuan_card = docpage_yanxuan_card;
    }

    public StringCfgItem getDocpage_related_tie() {
        return docpage_related_tie;
    }

    public void setDocpage_related_tie(StringCfgItem docpage_related_tie) {
        this.docpage_related_tie = docpage_related_tie;
    }

    public StringCfgItem getDocpage_fold() {
        return docpage_fold;
    }

    public void setDocpage_fold(StringCfgItem docpage_fold) {
        this.docpage_fold = docpage_fold;
    }

    /**
     * This pair renames short_video_push_backlist to camel case. The key in the payload is still
     * short_video_push_backlist.
     */
    public IntCfgItem getShortVideoPushBacklist() {
        return short_video_push_backlist;
    }

    public void setShortVideoPushBacklist(IntCfgItem short_video_push_backlist) {
        this.short_video_push_backlist = short_video_push_backlist;
    }

    /**
     * This pair is the camel-case accessor for docpage_imgads_mark. Its sibling docpage fields
     * keep underscore accessor names, such as getDocpage_fold.
     */
    public StringCfgItem getDocpageImgadsMark() {
        return docpage_imgads_mark;
    }

    public void setDocpageImgadsMark(StringCfgItem docpage_imgads_mark) {
        this.docpage_imgads_mark = docpage_imgads_mark;
    }

    /**
     * The accessors of the deprecated newspecial field are not themselves marked Deprecated.
     * Callers that go through them therefore get no compiler warning, although direct uses of the
     * field do.
     */
    public IntCfgItem getNewspecial() {
        return newspecial;
    }

    public void setNewspecial(IntCfgItem newspecial) {
        this.newspecial = newspecial;
    }

    public StringCfgItem getMotif_rec_top() {
        return motif_rec_top;
    }

    public void setMotif_rec_top(StringCfgItem motif_rec_top) {
        this.motif_rec_top = motif_rec_top;
    }

    public StringCfgItem getMotif_rec_bottom() {
        return motif_rec_bottom;
    }

    public void setMotif_rec_bottom(StringCfgItem motif_rec_bottom) {
        this.motif_rec_bottom = motif_rec_bottom;
    }

    public IntCfgItem getNewslist_recommend_motif_card() {
        return newslist_recommend_motif_card;
    }

    public void setNewslist_recommend_motif_card(IntCfgItem newslist_recommend_motif_card) {
        this.newslist_recommend_motif_card = newslist_recommend_motif_card;
    }

    /**
     * runningAppUpload has a full pair, while its structured type holds whatever sub-settings the
     * JSON object under running_app_upload carries.
     */
    public RunningAppUploadCfgItem getRunningAppUpload() {
        return runningAppUpload;
    }

    public void setRunningAppUpload(RunningAppUploadCfgItem runningAppUpload) {
        this.runningAppUpload = runningAppUpload;
    }

    public IntCfgItem getAppInstallUpload() {
        return appInstallUpload;
    }

    public void setAppInstallUpload(IntCfgItem appInstallUpload) {
        this.appInstallUpload = appInstallUpload;
    }

    public IntCfgItem getWechatAccountUpload() {
        return wechatAccountUpload;
    }

    public void setWechatAccountUpload(IntCfgItem wechatAccountUpload) {
        this.wechatAccountUpload = wechatAccountUpload;
    }

    public IntCfgItem getAdVideoNotRepeatPlay() {
        return adVideoNotRepeatPlay;
    }

    public void setAdVideoNotRepeatPlay(IntCfgItem adVideoNotRepeatPlay) {
        this.adVideoNotRepeatPlay = adVideoNotRepeatPlay;
    }

    public IntCfgItem getTie_emitter() {
        return tie_emitter;
    }

    public void setTie_emitter(IntCfgItem tie_emitter) {
        this.tie_emitter = tie_emitter;
    }

    public IntCfgItem getAccount_close_entrance() {
        return account_close_entrance;
    }

    public void setAccount_close_entrance(IntCfgItem account_close_entrance) {
        this.account_close_entrance = account_close_entrance;
    }

    /**
     * This is the only accessor for search_h5_url. No setter exists, so tests or callers that need
     * to replace it must assign the public field.
     */
    public SearchH5CfgItem getSearch_h5_url() {
        return search_h5_url;
    }

    /**
     * This pair wraps yuedujia_refreshdocument under a camel-case name, and its type is
     * YuedujiaRefreshDocumentItem.
     */
    public YuedujiaRefreshDocumentItem getYuedujiaRefreshDocument() {
        return yuedujia_refreshdocument;
    }

    public void setYuedujiaRefreshDocument(YuedujiaRefreshDocumentItem yuedujia_refreshdocument) {
        this.yuedujia_refreshdocument = yuedujia_refreshdocument;
    }

    public IntCfgItem getCloseBetaLog() {
        return closeBetaLog;
    }

    public void setCloseBetaLog(IntCfgItem closeBetaLog) {
        this.closeBetaLog = closeBetaLog;
    }

    public FloatRefreshCfgItem getFloat_refresh() {
        return float_refresh;
    }

    public void setFloat_refresh(FloatRefreshCfgItem float_refresh) {
        this.float_refresh = float_refresh;
    }

    public TabSettingCfgItem getTab_setting() {
        return tab_setting;
    }

    public void setTab_setting(TabSettingCfgItem tab_setting) {
        this.tab_setting = tab_setting;
    }

    public IntCfgItem getInterval_clientstart() {
        return interval_clientstart;
    }

    public void setInterval_clientstart(IntCfgItem interval_clientstart) {
        this.interval_clientstart = interval_clientstart;
    }

    public ShareDialogCfgItem getShare_config() {
        return share_config;
    }

    public void setShare_config(ShareDialogCfgItem share_config) {
        this.share_config = share_config;
    }

    public IntCfgItem getChangeAsset() {
        return changeAsset;
    }

    public void setChangeAsset(IntCfgItem changeAsset) {
        this.changeAsset = changeAsset;
    }

    public IntCfgItem getUseOldLoadJs() {
        return useOldLoadJs;
    }

    public void setUseOldLoadJs(IntCfgItem useOldLoadJs) {
        this.useOldLoadJs = useOldLoadJs;
    }

    /**
     * rightEntrance and activity_init_limited are exposed through getters only, one after the
     * other.
     */
    public RightEntranceItem getRightEntrance() {
        return rightEntrance;
    }

    public IntCfgItem getActivity_init_limited() {
        return activity_init_limited;
    }

    public IntCfgItem getSkip_fabric_crash_handler() {
        return skip_fabric_crash_handler;
    }

    public void setSkip_fabric_crash_handler(IntCfgItem skip_fabric_crash_handler) {
        this.skip_fabric_crash_handler = skip_fabric_crash_handler;
    }

    public StringCfgItem getDocpage_purchaseDetail() {
        return docpage_purchaseDetail;
    }

    public void setDocpage_purchaseDetail(StringCfgItem docpage_purchaseDetail) {
        this.docpage_purchaseDetail = docpage_purchaseDetail;
    }

    /**
     * apm_sampling_rate is an IntCfgItem, so whatever range the sample rate uses is held inside
     * the item; nothing here bounds it.
     */
    public IntCfgItem getApm_sampling_rate() {
        return apm_sampling_rate;
    }

    public void setApm_sampling_rate(IntCfgItem apm_sampling_rate) {
        this.apm_sampling_rate = apm_sampling_rate;
    }

    /**
     * search_box_ads and tab_ads are each exposed through a getter only.
     */
    public SearchBoxAdCfgItem getSearch_box_ads() {
        return search_box_ads;
    }

    public TabAdCfgItem getTab_ads() {
        return tab_ads;
    }

    public StringCfgItem getCloseFreeFlowJS() {
        return closeFreeFlowJS;
    }

    public void setCloseFreeFlowJS(StringCfgItem closeFreeFlowJS) {
        this.closeFreeFlowJS = closeFreeFlowJS;
    }

    public StringCfgItem getShareOrder() {
        return shareOrder;
    }

    public void setShareOrder(StringCfgItem shareOrder) {
        this.shareOrder = shareOrder;
    }

    /**
     * This returns skinSetting_v2 even though the getter's name has no version suffix.
     */
    public SkinSettingCfgItem getSkinSetting() {
        return skinSetting_v2;
    }

    public IntCfgItem getForibidHotWordDelete() {
        return foribidHotWordDelete;
    }

    public void setForibidHotWordDelete(IntCfgItem foribidHotWordDelete) {
        this.foribidHotWordDelete = foribidHotWordDelete;
    }

    /**
     * news_page_gesture_protocol has a getter and no setter.
     */
    public IntCfgItem getNews_page_gesture_protocol() {
        return news_page_gesture_protocol;
    }

    public IntCfgItem getVideo_listplay() {
        return video_listplay;
    }

    public void setVideo_listplay(IntCfgItem video_listplay) {
        this.video_listplay = video_listplay;
    }

    public StringCfgItem getTie_hotlist() {
        return tie_hotlist;
    }

    public void setTie_hotlist(StringCfgItem tie_hotlist) {
        this.tie_hotlist = tie_hotlist;
    }

    public BooleanCfgItem getFont() {
        return font;
    }

    public void setFont(BooleanCfgItem font) {
        this.font = font;
    }

    public StringCfgItem getWallet_text() {
        return wallet_text;
    }

    public void setWallet_text(StringCfgItem wallet_text) {
        this.wallet_text = wallet_text;
    }

    public IntCfgItem getGif_resize() {
        return gif_resize;
    }

    public void setGif_resize(IntCfgItem gif_resize) {
        this.gif_resize = gif_resize;
    }

    public IntCfgItem getHttpsserver() {
        return httpsserver;
    }

    public void setHttpsserver(IntCfgItem httpsserver) {
        this.httpsserver = httpsserver;
    }

    /**
     * This pair is the only way, besides the public field, to reach the structured
     * NAHttpDNSCfgItem.
     */
    public NAHttpDNSCfgItem getNahttpdnsserver() {
        return nahttpdnsserver;
    }

    public void setNahttpdnsserver(NAHttpDNSCfgItem nahttpdnsserver) {
        this.nahttpdnsserver = nahttpdnsserver;
    }

    public StringCfgItem getSentryserver() {
        return sentryserver;
    }

    public void setSentryserver(StringCfgItem sentryserver) {
        this.sentryserver = sentryserver;
    }

    public StringCfgItem getStartpage() {
        return startpage;
    }

    public void setStartpage(StringCfgItem startpage) {
        this.startpage = startpage;
    }

    public IntCfgItem getLogin_bindMobileNum() {
        return login_bindMobileNum;
    }

    public void setLogin_bindMobileNum(IntCfgItem login_bindMobileNum) {
        this.login_bindMobileNum = login_bindMobileNum;
    }

    public DefaultFontCfgItem getDefault_font() {
        return default_font;
    }

    public void setDefault_font(DefaultFontCfgItem default_font) {
        this.default_font = default_font;
    }

    public DefaultSpecialFontCfgItem getDocpage_songfont() {
        return docpage_songfont;
    }

    public void setDocpage_songfont(DefaultSpecialFontCfgItem docpage_songfont) {
        this.docpage_songfont = docpage_songfont;
    }

    public DocPagerTemplateCfgItem getDocpage_template() {
        return docpage_template;
    }

    public void setDocpage_template(DocPagerTemplateCfgItem docpage_template) {
        this.docpage_template = docpage_template;
    }

    public IntCfgItem getResize_usehttp() {
        return resize_usehttp;
    }

    public void setResize_usehttp(IntCfgItem resize_usehttp) {
        this.resize_usehttp = resize_usehttp;
    }

    public IntCfgItem getResize_https_img() {
        return resize_https_img;
    }

    public void setResize_https_img(IntCfgItem resize_https_img) {
        this.resize_https_img = resize_https_img;
    }

    public IntCfgItem getResize_img() {
        return resize_img;
    }

    public void setResize_img(IntCfgItem resize_img) {
        this.resize_img = resize_img;
    }

    public StringCfgItem getFloat_ads() {
        return float_ads;
    }

    public void setFloat_ads(StringCfgItem float_ads) {
        this.float_ads = float_ads;
    }

    public IntCfgItem getTie_pao() {
        return tie_pao;
    }

    public void setTie_pao(IntCfgItem tie_pao) {
        this.tie_pao = tie_pao;
    }

    /**
     * webview_forbid_preload has a getter only.
     */
    public IntCfgItem getWebview_forbid_preload() {
        return webview_forbid_preload;
    }

    public IntCfgItem getTie_jump() {
        return tie_jump;
    }

    public void setTie_jump(IntCfgItem tie_jump) {
        this.tie_jump = tie_jump;
    }

    public IntCfgItem getHookVolleyOOM() {
        return hookVolleyOOM;
    }

    public void setHookVolleyOOM(IntCfgItem hookVolleyOOM) {
        this.hookVolleyOOM = hookVolleyOOM;
    }

    public PlayerConfigCfgItem getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfigCfgItem playerConfig) {
        this.playerConfig = playerConfig;
    }

    public IntCfgItem getPlayerLoadBufferAdaptive() {
        return playerLoadBufferAdaptive;
    }

    public void setPlayerLoadBufferAdaptive(IntCfgItem playerLoadBufferAdaptive) {
        this.playerLoadBufferAdaptive = playerLoadBufferAdaptive;
    }

    public IntCfgItem getPlayerReportAdPerformance() {
        return playerReportAdPerformance;
    }

    public void setPlayerReportAdPerformance(IntCfgItem playerReportAdPerformance) {
        this.playerReportAdPerformance = playerReportAdPerformance;
    }

    public VideoConfigCfgItem getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(VideoConfigCfgItem videoConfig) {
        this.videoConfig = videoConfig;
    }

    public IntCfgItem getVideoSecurityLink() {
        return videoSecurityLink;
    }

    public void setVideoSecurityLink(IntCfgItem videoSecurityLink) {
        this.videoSecurityLink = videoSecurityLink;
    }

    public VideoDefinitionCfgItem getVideoDefinitionConfig() {
        return videoDefinitionConfig;
    }

    public void setVideoDefinitionConfig(VideoDefinitionCfgItem videoDefinitionConfig) {
        this.videoDefinitionConfig = videoDefinitionConfig;
    }

    public IntCfgItem getVideoAutoDefinition() {
        return videoAutoDefinition;
    }

    public void setVideoAutoDefinition(IntCfgItem videoAutoDefinition) {
        this.videoAutoDefinition = videoAutoDefinition;
    }

    public IntCfgItem getShortVideoAutoDefinition() {
        return shortVideoAutoDefinition;
    }

    public void setShortVideoAutoDefinition(IntCfgItem shortVideoAutoDefinition) {
        this.shortVideoAutoDefinition = shortVideoAutoDefinition;
    }

    public IntCfgItem getShortVideoAutoPlayNext() {
        return shortVideoAutoPlayNext;
    }

    public void setShortVideoAutoPlayNext(IntCfgItem shortVideoAutoPlayNext) {
        this.shortVideoAutoPlayNext = shortVideoAutoPlayNext;
    }

    public IntCfgItem getCellularNetworkVideoPrefetch() {
        return cellularNetworkVideoPrefetch;
    }

    public void setCellularNetworkVideoPrefetch(IntCfgItem cellularNetworkVideoPrefetch) {
        this.cellularNetworkVideoPrefetch = cellularNetworkVideoPrefetch;
    }

    public IntCfgItem getVideoQualityShd() {
        return videoQualityShd;
    }

    public void setVideoQualityShd(IntCfgItem videoQualityShd) {
        this.videoQualityShd = videoQualityShd;
    }

    /**
     * This reads the video_cache field through a camel-case getter, and no setter exists.
     */
    public IntCfgItem getVideoCache() {
        return video_cache;
    }

    /**
     * This returns the video_related item, whose JSON key is video_related, although the getter's
     * name uses different words.
     */
    public IntCfgItem getRelativeVideoTime() {
        return video_related;
    }

    public VideoDomainCfgItem getVideoDomainRules() {
        return videoDomainRules;
    }

    public void setVideoDomainRules(VideoDomainCfgItem videoDomainRules) {
        this.videoDomainRules = videoDomainRules;
    }

    /**
     * hlsDomainRules is returned as the raw StringCfgItem, so any parsing of the rule string
     * happens in the caller.
     */
    public StringCfgItem getHlsDomainRules() {
        return hlsDomainRules;
    }

    public void setHlsDomainRules(StringCfgItem hlsDomainRules) {
        this.hlsDomainRules = hlsDomainRules;
    }

    public IntCfgItem getNePlayer() {
        return nePlayer;
    }

    public void setNePlayer(IntCfgItem nePlayer) {
        this.nePlayer = nePlayer;
    }

    public IntCfgItem getDocpage_screenshot() {
        return docpage_screenshot;
    }

    public void setDocpage_screenshot(IntCfgItem docpage_screenshot) {
        this.docpage_screenshot = docpage_screenshot;
    }

    public TieEmojiItem getTie_emoji() {
        return tie_emoji;
    }

    public void setTie_emoji(TieEmojiItem tie_emoji) {
        this.tie_emoji = tie_emoji;
    }

    public IntCfgItem getM3u8Prior() {
        return m3u8Prior;
    }

    public void setM3u8Prior(IntCfgItem m3u8Prior) {
        this.m3u8Prior = m3u8Prior;
    }

    public CollectCardCfgItem getCollectCard() {
        return collectCard;
    }

    public void setCollectCard(CollectCardCfgItem collectCard) {
        this.collectCard = collectCard;
    }

    public PopupCfgItem getPopup() {
        return popup;
    }

    public void setPopup(PopupCfgItem popup) {
        this.popup = popup;
    }

    public TemplateCfgItem getTemplate() {
        return template;
    }

    public void setTemplate(TemplateCfgItem template) {
        this.template = template;
    }

    public CharityCfgItem getCharity() {
        return charity;
    }

    public void setCharity(CharityCfgItem charity) {
        this.charity = charity;
    }

    public StringCfgItem getShiled() {
        return shiled;
    }

    public void setShiled(StringCfgItem shiled) {
        this.shiled = shiled;
    }

    /**
     * This returns the field's own map object, not a copy, so entries a caller adds or removes are
     * visible to every later reader of this instance.
     */
    public Map<String, Object> getUploadFeedbackData() {
        return uploadFeedbackData;
    }

    /**
     * This returns the live galaxyProgData map, just as the feedback map getter does. It is never
     * null unless the field itself was replaced.
     */
    public Map<String, String> getGalaxyProgData() {
        return galaxyProgData;
    }

    public IntCfgItem getFixedResizeWidth() {
        return fixed_resize_width;
    }

    public void setFixedResizeWidth(IntCfgItem fixed_resize_width) {
        this.fixed_resize_width = fixed_resize_width;
    }

    public CommentTagItem getPost_tag() {
        return post_tag;
    }

    public void setPost_tag(CommentTagItem post_tag) {
        this.post_tag = post_tag;
    }

    /**
     * videoplay and prefetchNewsPage are each exposed through a getter only.
     */
    public StringCfgItem getVideoplay() {
        return videoplay;
    }

    public IntCfgItem getPrefetchNewsPage() {
        return prefetchNewsPage;
    }

    public IntCfgItem getHeadlinePerformance() {
        return headlinePerformance;
    }

    public void setHeadlinePerformance(IntCfgItem headlinePerformance) {
        this.headlinePerformance = headlinePerformance;
    }

    public GoldMarketDefaultCfgItem getGoldMarket() {
        return GoldMarket;
    }

    /**
     * This assigns the capitalised GoldMarket field without this, which works because the
     * parameter is named item and does not shadow the field.
     */
    public void setGoldMarket(GoldMarketDefaultCfgItem item) {
        GoldMarket = item;
    }

    public IntCfgItem getTie_bind_cert() {
        return tie_bind_cert;
    }

    public void setTie_bind_cert(IntCfgItem tie_bind_cert) {
        this.tie_bind_cert = tie_bind_cert;
    }

    public IntCfgItem getTime_autorefresh() {
        return time_autorefresh;
    }

    public void setTime_autorefresh(IntCfgItem time_autorefresh) {
        this.time_autorefresh = time_autorefresh;
    }

    public IntCfgItem getTime_resetui() {
        return time_resetui;
    }

    public void setTime_resetui(IntCfgItem time_resetui) {
        this.time_resetui = time_resetui;
    }

    public IntCfgItem getTime_backadrefresh() {
        return time_backadrefresh;
    }

    public void setTime_backadrefresh(IntCfgItem time_backadrefresh) {
        this.time_backadrefresh = time_backadrefresh;
    }

    public IntCfgItem getBackrefresh_clickisnot() {
        return backrefresh_clickisnot;
    }

    public void setBackrefresh_clickisnot(IntCfgItem backrefresh_clickisnot) {
        this.backrefresh_clickisnot = backrefresh_clickisnot;
    }

    public UcxAdCfgItem getUcx_ad() {
        return ucx_ad;
    }

    public void setUcx_ad(UcxAdCfgItem ucx_ad) {
        this.ucx_ad = ucx_ad;
    }

    public StringCfgItem getList_refreshsolution() {
        return list_refreshsolution;
    }

    public void setList_refreshsolution(StringCfgItem list_refreshsolution) {
        this.list_refreshsolution = list_refreshsolution;
    }

    public IntCfgItem getTime_colswitch() {
        return time_colswitch;
    }

    public void setTime_colswitch(IntCfgItem time_colswitch) {
        this.time_colswitch = time_colswitch;
    }

    public FeedBackCfgItem getFeedback_ext() {
        return feedback_ext;
    }

    public void setFeedback_ext(FeedBackCfgItem feedback_ext) {
        this.feedback_ext = feedback_ext;
    }

    /**
     * These galaxy interval and sender-type accessors read and replace fields marked ConfigIgnore,
     * and the marker has no effect on them.
     */
    public IntCfgItem getGalaxy_high_priority_interval() {
        return galaxy_high_priority_interval;
    }

    public void setGalaxy_high_priority_interval(IntCfgItem galaxy_high_priority_interval) {
        this.galaxy_high_priority_interval = galaxy_high_priority_interval;
    }

    public IntCfgItem getGalaxy_immediately_sender_type() {
        return galaxy_immediately_sender_type;
    }

    public void setGalaxy_immediately_sender_type(IntCfgItem galaxy_immediately_sender_type) {
        this.galaxy_immediately_sender_type = galaxy_immediately_sender_type;
    }

    public FreeFlowCfgItem getUcx_freeflowcard() {
        return ucx_freeflowcard;
    }

    public void setUcx_freeflowcard(FreeFlowCfgItem ucx_freeflowcard) {
        this.ucx_freeflowcard = ucx_freeflowcard;
    }

    public StringCfgItem getPush_RRSize() {
        return Push_RRSize;
    }

    /**
     * Like setGoldMarket, this writes the capitalised Push_RRSize field directly from a parameter
     * named item.
     */
    public void setPush_RRSize(StringCfgItem item) {
        Push_RRSize = item;
    }

    /**
     * insightEnable is filled from the setting_arEntrance key, and these accessors use the Java
     * name only.
     */
    public IntCfgItem getInsightEnable() {
        return insightEnable;
    }

    public void setInsightEnable(IntCfgItem insightEnable) {
        this.insightEnable = insightEnable;
    }

    public BooleanCfgItem getScreen_shot_feedback() {
        return screen_shot_feedback;
    }

    public void setScreen_shot_feedback(BooleanCfgItem screen_shot_feedback) {
        this.screen_shot_feedback = screen_shot_feedback;
    }

    public VideoEndAdCfgItem getVideo_endAds() {
        return video_endAds;
    }

    public void setVideo_endAds(VideoEndAdCfgItem video_endAds) {
        this.video_endAds = video_endAds;
    }

    public VideoFloatAdCfgItem getVideoFloatAd() {
        return videoFloatAd;
    }

    public void setVideoFloatAd(VideoFloatAdCfgItem videoFloatAd) {
        this.videoFloatAd = videoFloatAd;
    }

    public ListHeadlinePromptCfgItem getList_headlineprompt() {
        return list_headlineprompt;
    }

    public void setList_headlineprompt(ListHeadlinePromptCfgItem list_headlineprompt) {
        this.list_headlineprompt = list_headlineprompt;
    }

    public TabPopBubbleCfgItem getTab_pop_tips() {
        return tab_pop_tips;
    }

    public void setTab_pop_tips(TabPopBubbleCfgItem tab_pop_tips) {
        this.tab_pop_tips = tab_pop_tips;
    }

    public IntCfgItem getPush_backlist() {
        return push_backlist;
    }

    public void setPush_backlist(IntCfgItem push_backlist) {
        this.push_backlist = push_backlist;
    }

    public IntCfgItem getVideo_autoplaycountdown() {
        return video_autoplaycountdown;
    }

    public void setVideo_autoplaycountdown(IntCfgItem video_autoplaycountdown) {
        this.video_autoplaycountdown = video_autoplaycountdown;
    }

    /**
     * This pair wraps use_base_resources under camel-case names, so the key differs from the
     * accessor wording.
     */
    public IntCfgItem getUseBaseResources() {
        return use_base_resources;
    }

    public void setUseBaseResources(IntCfgItem use_base_resources) {
        this.use_base_resources = use_base_resources;
    }

    public IntCfgItem getPortraitFullScreenEnable() {
        return portrait_full_screen_enable;
    }

    public void setPortraitFullScreenEnable(IntCfgItem portrait_full_screen_enable) {
        this.portrait_full_screen_enable = portrait_full_screen_enable;
    }

    /**
     * This pair wraps portrait_video_only_support_newspage. The 4 in the accessor names stands in
     * for the key's words as the key itself does not use it.
     */
    public IntCfgItem getPortraitVideoOnlySupport4NewsPage() {
        return portrait_video_only_support_newspage;
    }

    public void setPortraitVideoOnlySupport4NewsPage(IntCfgItem portrait_video_only_support_newspage) {
        this.portrait_video_only_support_newspage = portrait_video_only_support_newspage;
    }

    /**
     * The accessors for push_meizu add a Cfg suffix that is absent from both the field and the
     * key.
     */
    public IntCfgItem getPushMeizuCfg() {
        return push_meizu;
    }

    public void setPushMeizuCfg(IntCfgItem push_meizu) {
        this.push_meizu = push_meizu;
    }

    public IntCfgItem getVideo_listautoplay() {
        return video_listautoplay;
    }

    public void setVideo_listautoplay(IntCfgItem video_listautoplay) {
        this.video_listautoplay = video_listautoplay;
    }

    public IntCfgItem getOpencourse_mypurchased() {
        return opencourse_mypurchased;
    }

    public void setOpencourse_mypurchased(IntCfgItem opencourse_mypurchased) {
        this.opencourse_mypurchased = opencourse_mypurchased;
    }

    public StringCfgItem getYuedujia_rec() {
        return yuedujia_rec;
    }

    public void setYuedujia_rec(StringCfgItem yuedujia_rec) {
        this.yuedujia_rec = yuedujia_rec;
    }

    public StringCfgItem getYuedujia_card_up() {
        return yuedujia_card_up;
    }

    public void setYuedujia_card_up(StringCfgItem yuedujia_card_up) {
        this.yuedujia_card_up = yuedujia_card_up;
    }

    public StringCfgItem getYuedujia_card() {
        return yuedujia_card;
    }

    public void setYuedujia_card(StringCfgItem yuedujia_card) {
        this.yuedujia_card = yuedujia_card;
    }

    public YueDuJiaPublishGuide getYuedujia_publishGuide() {
        return yuedujia_publishGuide;
    }

    public void setYuedujia_publishGuide(YueDuJiaPublishGuide yuedujia_publishGuide) {
        this.yuedujia_publishGuide = yuedujia_publishGuide;
    }

    public IntCfgItem getPopup_citychange() {
        return popup_citychange;
    }

    public void setPopup_citychange(IntCfgItem popup_citychange) {
        this.popup_citychange = popup_citychange;
    }

    public ActivitiesSettingCfgItem getPc_activity() {
        return pc_activity;
    }

    public void setPc_activity(ActivitiesSettingCfgItem pc_activity) {
        this.pc_activity = pc_activity;
    }

    public IntCfgItem getShare_weixin_mini_open() {
        return share_weixin_mini_open;
    }

    public void setShare_weixin_mini_open(IntCfgItem share_weixin_mini_open) {
        this.share_weixin_mini_open = share_weixin_mini_open;
    }

    public InvokeAppCfgItem getInvokeAppCfgItem() {
        return invokeAppCfgItem;
    }

    public void setInvokeAppCfgItem(InvokeAppCfgItem invokeAppCfgItem) {
        this.invokeAppCfgItem = invokeAppCfgItem;
    }

    public StringCfgItem getYuedujia_tie_sync() {
        return yuedujia_tie_sync;
    }

    public void setYuedujia_tie_sync(StringCfgItem yuedujia_tie_sync) {
        this.yuedujia_tie_sync = yuedujia_tie_sync;
    }

    /**
     * share_shen has a getter but no setter.
     */
    public IntCfgItem getShare_shen() {
        return share_shen;
    }

    public StringCfgItem getTie_ad_Yanxuan() {
        return tie_ad_Yanxuan;
    }

    public void setTie_ad_Yanxuan(StringCfgItem tie_ad_Yanxuan) {
        this.tie_ad_Yanxuan = tie_ad_Yanxuan;
    }

    public YanXuanDocCfgItem getTie_ad_docYanxuan() {
        return tie_ad_docYanxuan;
    }

    public void setTie_ad_docYanxuan(YanXuanDocCfgItem tie_ad_docYanxuan) {
        this.tie_ad_docYanxuan = tie_ad_docYanxuan;
    }

    public ExitRecommendCfgItem getExitRecommendCfgItem() {
        return exitRecommendCfgItem;
    }

    public void setExitRecommendCfgItem(ExitRecommendCfgItem exitRecommendCfgItem) {
        this.exitRecommendCfgItem = exitRecommendCfgItem;
    }

    public BooleanCfgItem getNotifyItemInsertDisable() {
        return notifyItemInsertDisable;
    }

    public void setNotifyItemInsertDisable(BooleanCfgItem notifyItemInsertDisable) {
        this.notifyItemInsertDisable = notifyItemInsertDisable;
    }

    public BooleanCfgItem getGlideDownloadFloatAdDisable() {
        return glideDownloadFloatAdDisable;
    }

    public void setGlideDownloadFloatAdDisable(BooleanCfgItem glideDownloadFloatAdDisable) {
        this.glideDownloadFloatAdDisable = glideDownloadFloatAdDisable;
    }

    public IntCfgItem getCommentSupportAdEnable() {
        return commentSupportAdEnable;
    }

    public void setCommentSupportAdEnable(IntCfgItem commentSupportAdEnable) {
        this.commentSupportAdEnable = commentSupportAdEnable;
    }

    public IntCfgItem getCommentHotRankEnable() {
        return commentHotRankEnable;
    }

    public void setCommentHotRankEnable(IntCfgItem commentHotRankEnable) {
        this.commentHotRankEnable = commentHotRankEnable;
    }

    public IntCfgItem getExplodeComment() {
        return explodeComment;
    }

    public void setExplodeComment(IntCfgItem explodeComment) {
        this.explodeComment = explodeComment;
    }

    public MacroCfgItem getMacroCfgItem() {
        return macroCfgItem;
    }

    public void setMacroCfgItem(MacroCfgItem macroCfgItem) {
        this.macroCfgItem = macroCfgItem;
    }

    public IntCfgItem getDocpage_related() {
        return docpage_related;
    }

    public void setDocpage_related(IntCfgItem docpage_related) {
        this.docpage_related = docpage_related;
    }

    /**
     * These accessors for the ConfigIgnore-marked keepLive_setting rename it to
     * KeepLiveSettingCfg.
     */
    public KeepLiveSettingCfgItem getKeepLiveSettingCfg() {
        return keepLive_setting;
    }

    public void setKeepLiveSettingCfg(KeepLiveSettingCfgItem keepLive_setting) {
        this.keepLive_setting = keepLive_setting;
    }

    public IntCfgItem getKeepLiveGalaxySettingRatio() {
        return keepLive_galaxy_setting_ratio;
    }

    public void setKeepLiveGalaxySettingRatio(IntCfgItem keepLive_galaxy_setting_ratio) {
        this.keepLive_galaxy_setting_ratio = keepLive_galaxy_setting_ratio;
    }

    public IntCfgItem getLong_image_scale() {
        return long_image_scale;
    }

    public void setLong_image_scale(IntCfgItem long_image_scale) {
        this.long_image_scale = long_image_scale;
    }

    public ReplyHintCfgItem getReplyHint() {
        return replyHint;
    }

    public void setReplyHint(ReplyHintCfgItem replyHint) {
        this.replyHint = replyHint;
    }

    public IntCfgItem getTxAppCenterUpdate() {
        return txAppCenterUpdate;
    }

    public void setTxAppCenterUpdate(IntCfgItem txAppCenterUpdate) {
        this.txAppCenterUpdate = txAppCenterUpdate;
    }

    /**
     * The accessors keep the type-derived name gotgCfgItem, while the payload key is
     * performance_tracking.
     */
    public GotGCfgItem getGotgCfgItem() {
        return gotgCfgItem;
    }

    public void setGotgCfgItem(GotGCfgItem gotgCfgItem) {
        this.gotgCfgItem = gotgCfgItem;
    }

    public ResidentCfgItem getResidentCfgItem() {
        return residentCfgItem;
    }

    public void setResidentCfgItem(ResidentCfgItem residentCfgItem) {
        this.residentCfgItem = residentCfgItem;
    }

    public IntCfgItem getPermitPopupTime() {
        return permitPopupTime;
    }

    public void setPermitPopupTime(IntCfgItem permitPopupTime) {
        this.permitPopupTime = permitPopupTime;
    }

    public LockScreenReadingCfgItem getLock_screen_read_config() {
        return lock_screen_read_config;
    }

    public void setLock_screen_read_config(LockScreenReadingCfgItem lock_screen_read_config) {
        this.lock_screen_read_config = lock_screen_read_config;
    }

    /**
     * Like the Meizu pair, these accessors wrap push_vivo under the name PushVivoCfg.
     */
    public IntCfgItem getPushVivoCfg() {
        return push_vivo;
    }

    public void setPushVivoCfg(IntCfgItem push_vivo) {
        this.push_vivo = push_vivo;
    }

    public StringCfgItem getSdk_toggle() {
        return sdk_toggle;
    }

    /**
     * This is the only setter here that returns this, so it can be chained. For example,
     * data.setSdk_toggle(item).getSdk_toggle() hands back item.
     */
    public ServerConfigData setSdk_toggle(StringCfgItem sdk_toggle) {
        this.sdk_toggle = sdk_toggle;
        return this;
    }

    /**
     * The getter and setter keep the field's spelling anr_time_thred_hold, which is also its JSON
     * key.
     */
    public IntCfgItem getAnr_time_thred_hold() {
        return anr_time_thred_hold;
    }

    public void setAnr_time_thred_hold(IntCfgItem anr_time_thred_hold) {
        this.anr_time_thred_hold = anr_time_thred_hold;
    }

    public IntCfgItem getAnr_detect_open() {
        return anr_detect_open;
    }

    public void setAnr_detect_open(IntCfgItem anr_detect_open) {
        this.anr_detect_open = anr_detect_open;
    }

    public IntCfgItem getFrame_detect_open() {
        return frame_detect_open;
    }

    public void setFrame_detect_open(IntCfgItem frame_detect_open) {
        this.frame_detect_open = frame_detect_open;
    }

    public IntCfgItem getListHotCommentThreshold() {
        return listHotCommentThreshold;
    }

    public void setListHotCommentThreshold(IntCfgItem listHotCommentThreshold) {
        this.listHotCommentThreshold = listHotCommentThreshold;
    }

    /**
     * The getter for hcardin's field comes before an unrelated galaxy getter, and its setter
     * follows that getter.
     */
    public StringCfgItem getHorizontalListItemScrollEnter() {
        return horizontalListItemScrollEnter;
    }

    /**
     * galaxy_default_priority_interval has a getter but no setter, unlike the high-priority
     * interval, which has both.
     */
    public IntCfgItem getGalaxy_default_priority_interval() {
        return galaxy_default_priority_interval;
    }

    public void setHorizontalListItemScrollEnter(StringCfgItem horizontalListItemScrollEnter) {
        this.horizontalListItemScrollEnter = horizontalListItemScrollEnter;
    }

    public VideoCoEntranceCfgItem getVideo_cooperation_float_entrance() {
        return video_cooperation_float_entrance;
    }

    public void setVideo_cooperation_float_entrance(VideoCoEntranceCfgItem video_cooperation_float_entrance) {
        this.video_cooperation_float_entrance = video_cooperation_float_entrance;
    }

    public IntCfgItem getHuaweiBroadcastReceiverBugfix() {
        return huaweiBroadcastReceiverBugfix;
    }

    public void setHuaweiBroadcastReceiverBugfix(IntCfgItem huaweiBroadcastReceiverBugfix) {
        this.huaweiBroadcastReceiverBugfix = huaweiBroadcastReceiverBugfix;
    }

    public IntCfgItem getForbiddenSlideInnerScroll() {
        return forbiddenSlideInnerScroll;
    }

    public void setForbiddenSlideInnerScroll(IntCfgItem forbiddenSlideInnerScroll) {
        this.forbiddenSlideInnerScroll = forbiddenSlideInnerScroll;
    }

    /**
     * galaxy_url carries ConfigIgnore, yet this pair reads and replaces it like any other field.
     */
    public StringCfgItem getGalaxy_url() {
        return galaxy_url;
    }

    public void setGalaxy_url(StringCfgItem galaxy_url) {
        this.galaxy_url = galaxy_url;
    }

    public RequestTraceCfgItem getRequestTrace() {
        return requestTrace;
    }

    public void setRequestTrace(RequestTraceCfgItem requestTrace) {
        this.requestTrace = requestTrace;
    }

    public IntCfgItem getMax_log_file_count() {
        return max_log_file_count;
    }

    public void setMax_log_file_count(IntCfgItem max_log_file_count) {
        this.max_log_file_count = max_log_file_count;
    }

    public LianXinShareCfgItem getShare_news_lianxin() {
        return share_news_lianxin;
    }

    public void setShare_news_lianxin(LianXinShareCfgItem share_news_lianxin) {
        this.share_news_lianxin = share_news_lianxin;
    }

    public IntCfgItem getOpenFinalizerWatchdogDaemon() {
        return openFinalizerWatchdogDaemon;
    }

    public void setOpenFinalizerWatchdogDaemon(IntCfgItem openFinalizerWatchdogDaemon) {
        this.openFinalizerWatchdogDaemon = openFinalizerWatchdogDaemon;
    }

    public IntCfgItem getDisableXposedHook() {
        return disableXposedHook;
    }

    public void setDisableXposedHook(IntCfgItem disableXposedHook) {
        this.disableXposedHook = disableXposedHook;
    }

    public IntCfgItem getHead_line_use_fast_json() {
        return head_line_use_fast_json;
    }

    public void setHead_line_use_fast_json(IntCfgItem head_line_use_fast_json) {
        this.head_line_use_fast_json = head_line_use_fast_json;
    }

    public IntCfgItem getNeweb_sdk_enable() {
        return neweb_sdk_enable;
    }

    public void setNeweb_sdk_enable(IntCfgItem neweb_sdk_enable) {
        this.neweb_sdk_enable = neweb_sdk_enable;
    }

    public IntCfgItem getNeweb_offline_enable() {
        return neweb_offline_enable;
    }

    public void setNeweb_offline_enable(IntCfgItem neweb_offline_enable) {
        this.neweb_offline_enable = neweb_offline_enable;
    }

    public IntCfgItem getUse_vivo_channel_id() {
        return use_vivo_channel_id;
    }

    public void setUse_vivo_channel_id(IntCfgItem use_vivo_channel_id) {
        this.use_vivo_channel_id = use_vivo_channel_id;
    }

    public IntCfgItem getPrivacy_dialog() {
        return privacy_dialog;
    }

    public void setPrivacy_dialog(IntCfgItem privacy_dialog) {
        this.privacy_dialog = privacy_dialog;
    }

    public IntCfgItem getDisableFlutterExcep() {
        return disableFlutterExcep;
    }

    public void setDisableFlutterExcep(IntCfgItem disableFlutterExcep) {
        this.disableFlutterExcep = disableFlutterExcep;
    }

    /**
     * This getter keeps the field's is-prefixed name and returns the IntCfgItem, not a boolean.
     * The setter adds set in front of the full name.
     */
    public IntCfgItem isHookToastException4N() {
        return isHookToastException4N;
    }

    public void setIsHookToastException4N(IntCfgItem isHookToastException4N) {
        this.isHookToastException4N = isHookToastException4N;
    }

    public IntCfgItem getPush_service_delay_start() {
        return push_service_delay_start;
    }

    public void setPush_service_delay_start(IntCfgItem push_service_delay_start) {
        this.push_service_delay_start = push_service_delay_start;
    }

    /**
     * host_optimize carries ConfigIgnore, yet these accessors read and replace it without
     * restriction.
     */
    public HostOptimizeCfgItem getHost_optimize() {
        return host_optimize;
    }

    public void setHost_optimize(HostOptimizeCfgItem host_optimize) {
        this.host_optimize = host_optimize;
    }

    public StringCfgItem getVideo_wifi_autoContinue() {
        return video_wifi_autoContinue;
    }

    public void setVideo_wifi_autoContinue(StringCfgItem video_wifi_autoContinue) {
        this.video_wifi_autoContinue = video_wifi_autoContinue;
    }

    public IntCfgItem getHook_receiver() {
        return hook_receiver;
    }

    public void setHook_receiver(IntCfgItem hook_receiver) {
        this.hook_receiver = hook_receiver;
    }

    public IntCfgItem getCity_stickvisual() {
        return city_stickvisual;
    }

    public void setCity_stickvisual(IntCfgItem city_stickvisual) {
        this.city_stickvisual = city_stickvisual;
    }

    /**
     * close_okhttp_download is a BooleanCfgItem, so an absent key yields null rather than false
     * and callers must handle both.
     */
    public BooleanCfgItem getClose_okhttp_download() {
        return close_okhttp_download;
    }

    public void setClose_okhttp_download(BooleanCfgItem close_okhttp_download) {
        this.close_okhttp_download = close_okhttp_download;
    }

    /**
     * closeFirebaseNDK has a getter but no setter. This is the last member of the class.
     */
    public IntCfgItem getCloseFirebaseNDK() {
        return closeFirebaseNDK;
    }
}
