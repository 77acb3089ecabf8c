/*
 * Converts a ServerConfigData to a tagged binary record and back. The copy constructor wraps each
 * config value of a source object in its matching $Porxy item through constructSplit_0 to
 * constructSplit_6. write then emits a start marker, the non-null items in 21 fixed groups
 * (writeSplit_0 to writeSplit_20) and an end marker. To decode, a no-argument instance's read
 * checks the start marker, walks readSplit_0 to readSplit_20 in the same order and checks the end
 * marker. as then copies the filled items into a new ServerConfigData through asSplit_0 to
 * asSplit_10, so group order and tag literals must agree in both directions.
 */
package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DocPagerTemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FeedBackCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FloatRefreshCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GoldMarketDefaultCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PromoCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ReplyHintCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RequestTraceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RightEntranceItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RunningAppUploadCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YuedujiaRefreshDocumentItem$Porxy;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.nio.Buffer;

public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {
    /**
     * For java.io serialization this fixes the class's stream version, so adding or removing a
     * member does not change it. The ByteBuffer format of read and write does not use it; that
     * format rests only on the two markers, the tags and the order of the slots.
     */
    static final long serialVersionUID = -4834008665268270361L;
    /*
     * Serializable form of ServerConfigData. Each config field is held as its $Porxy item so it can be
     * read from a ByteBuffer. The as methods then copy the items into a plain ServerConfigData.
     * Each item field stays null until its tagged entry is found in the buffer. Null here means
     * the entry was absent from the input, not that a default value was read.
     * Each readSplit method reads config items from the buffer in a fixed order; an item is read only
     * when the next int matches its name hash, otherwise the buffer position is restored.
     * Fields stay null until their item is found in the buffer. A later read replaces a value only
     * when that item is present and reads without throwing.
     * Holds each server config item as its Porxy type and fills them from a ByteBuffer, one readSplit
     * method per group of entries. A field whose entry is absent or fails to read is never assigned,
     * so it keeps its earlier value, or null if nothing was ever read.
     * Field names double as tags in the buffer. Renaming a field changes its String.hashCode, and
     * buffers written before the rename will no longer match it.
     * Proxy of ServerConfigData: holds the config item fields and the read routines that fill them
     * from a ByteBuffer by matching each field's name hash.
     * Each field stays null until its block below matches and its read() returns. Nothing here
     * clears a field, so a later pass whose data lacks an item keeps the value from an earlier
     * pass.
     * Adds a binary form to ServerConfigData. Each entry is a 4-byte tag, the String.hashCode of the
     * field name, followed by the item's own payload. String.hashCode is fixed by the Java spec, so
     * tags stay the same across runtimes. Renaming a field changes its tag, and stored entries under
     * the old name are no longer matched. Two names with equal hashCode would read each other's
     * entries.
     * Each field holds its own $Porxy item, which reads and writes its payload. A null field means
     * no entry was read for it, and writeSplit_20 writes nothing for null fields.
     * Serializer for ServerConfigData. Each config item is stored as a 4-byte tag, the String hashCode
     * of the field name, followed by that item's own encoding. Fields are handled in fixed groups, and
     * each group must be read in the same order it was written.
     * Any item field may be null. A null field writes no bytes at all, and on reading it keeps its
     * current value when its tag is not found.
     * Wraps each config item of ServerConfigData in a matching $Porxy type. The constructSplit methods
     * fill the wrappers from a source object, and the asSplit methods write the unwrapped values into
     * a target object.
     * Each private field here has the same name as a ServerConfigData field and hides it inside
     * this class. A plain name such as resize_img means the wrapper; the parent's value is reached
     * only through obj or as.
     * A custom wrapper type must take the parent field in its constructor, and its as() must
     * return a value assignable back to that field. Changing the parent field's type means
     * changing the wrapper type here too.
     * wenba_template uses the same wrapper type as docpage_template. Each still gets its own
     * instance, built from its own source field.
     * httpdnsserver2 shares the wrapper type of httpdnsserver, while nahttpdnsserver below uses a
     * separate type.
     * Mirrors the server configuration data: builds the wrapped configuration items from a
     * ServerConfigData instance and writes their values back into one.
     * These private fields reuse the names of the inherited ServerConfigData fields and hide them.
     * Inside this class an unqualified name such as video_detail means the wrapper, while
     * data.video_detail means the plain value on the instance passed in. A wrapper left null means
     * it was never built, and the as methods then leave the matching data field alone.
     * Each field keeps the name of the ServerConfigData field it wraps. The construct and as
     * methods copy by that name, and the write methods use it as the tag literal, so a rename has
     * to be made in all three places.
     * 配置项转换
     * Each field wraps the ServerConfigData item of the same name. The writeSplit methods hash the
     * field name, not the type, into the key. Renaming a field therefore changes the key written
     * for that item, and data written under the old name no longer carries the new key.
     * Serializing form of ServerConfigData. It holds one item per server config key and writes the
     * items it has into an ExpandableBuffer as a flat run of entries. Each entry is an int tag
     * followed by that item's own data.
     * Every field stays null until an item is assigned. A null field is left out of the output
     * entirely: it produces no tag and no placeholder. An empty buffer is therefore a valid result
     * when nothing is set.
     */
    private GoldMarketDefaultCfgItem$Porxy GoldMarket;
    /**
     * Declaration order has no bearing on the data. An item's place in the stream is set only by
     * the readSplit and writeSplit that name it. This one is declared near the top but travels in
     * group 9, between ucx_freeflowcard and insightEnable. Its tag hashes the exact spelling,
     * capital P included.
     */
    private StringCfgItem$Porxy Push_RRSize;
    private IntCfgItem$Porxy account_close_entrance;
    private IntCfgItem$Porxy activity_init_limited;
    private IntCfgItem$Porxy adVideoNotRepeatPlay;
    private IntCfgItem$Porxy anr_detect_open;
    private IntCfgItem$Porxy anr_time_thred_hold;
    private IntCfgItem$Porxy apm_sampling_rate;
    private IntCfgItem$Porxy appInstallUpload;
    private IntCfgItem$Porxy awakening_enable;
    private IntCfgItem$Porxy backrefresh_clickisnot;
    private IntCfgItem$Porxy cellularNetworkVideoPrefetch;
    private IntCfgItem$Porxy changeAsset;
    /**
     * Closes group 0. In a stream from write, its entry is followed directly by the first present
     * entry of group 1, because nothing is written between groups.
     */
    private CharityCfgItem$Porxy charity;
    private IntCfgItem$Porxy city_stickvisual;
    private IntCfgItem$Porxy closeBetaLog;
    private IntCfgItem$Porxy closeFirebaseNDK;
    private StringCfgItem$Porxy closeFreeFlowJS;
    private BooleanCfgItem$Porxy close_okhttp_download;
    private CollectCardCfgItem$Porxy collectCard;
    private IntCfgItem$Porxy commentHotRankEnable;
    private IntCfgItem$Porxy commentSupportAdEnable;
    /**
     * Like every item type here, this wrapper reads and writes its own payload. No length is
     * stored next to the tag, so only the wrapper's read knows where its entry ends. When that
     * read fails, the reader has no way to step over the entry.
     */
    private DefaultFontCfgItem$Porxy default_font;
    private IntCfgItem$Porxy dingyuepush;
    private IntCfgItem$Porxy disableFlutterExcep;
    private IntCfgItem$Porxy disableXposedHook;
    private StringCfgItem$Porxy docpage_column;
    private StringCfgItem$Porxy docpage_fold;
    private StringCfgItem$Porxy docpage_imgads_mark;
    private StringCfgItem$Porxy docpage_purchaseDetail;
    private IntCfgItem$Porxy docpage_related;
    private StringCfgItem$Porxy docpage_related_tie;
    private IntCfgItem$Porxy docpage_screenshot;
    private DefaultSpecialFontCfgItem$Porxy docpage_songfont;
    private DocPagerTemplateCfgItem$Porxy docpage_template;
    private StringCfgItem$Porxy docpage_v2;
    private StringCfgItem$Porxy docpage_yanxuan_card;
    private IntCfgItem$Porxy enable_negative_one_screen;
    private ExitRecommendCfgItem$Porxy exitRecommendCfgItem;
    private IntCfgItem$Porxy explodeComment;
    private FeedBackCfgItem$Porxy feedback_ext;
    private IntCfgItem$Porxy festival_eggshell;
    private IntCfgItem$Porxy fixed_resize_width;
    private StringCfgItem$Porxy float_ads;
    private FloatRefreshCfgItem$Porxy float_refresh;
    /**
     * Worked tag: "font".hashCode() = 102·31³ + 111·31² + 110·31 + 116 = 3,038,682 + 106,671 +
     * 3,410 + 116 = 3,148,879. That is the int writeSplit_0 puts before this item and the one
     * readSplit_0 compares against.
     */
    private BooleanCfgItem$Porxy font;
    private IntCfgItem$Porxy forbidPicCacheOptimize;
    private IntCfgItem$Porxy forbiddenSlideInnerScroll;
    private IntCfgItem$Porxy foribidHotWordDelete;
    private IntCfgItem$Porxy frame_detect_open;
    private IntCfgItem$Porxy galaxy_default_priority_interval;
    private IntCfgItem$Porxy galaxy_high_priority_interval;
    private IntCfgItem$Porxy galaxy_immediately_sender_type;
    private IntCfgItem$Porxy galaxy_upload_interval;
    private StringCfgItem$Porxy galaxy_url;
    private IntCfgItem$Porxy gif_resize;
    private BooleanCfgItem$Porxy glideDownloadFloatAdDisable;
    private GotGCfgItem$Porxy gotgCfgItem;
    private IntCfgItem$Porxy head_line_use_fast_json;
    private IntCfgItem$Porxy headlinePerformance;
    private StringCfgItem$Porxy hlsDomainRules;
    private IntCfgItem$Porxy hongbao;
    private IntCfgItem$Porxy hongbaoguide;
    private IntCfgItem$Porxy hookVolleyOOM;
    private IntCfgItem$Porxy hook_receiver;
    private StringCfgItem$Porxy horizontalListItemScrollEnter;
    private HostOptimizeCfgItem$Porxy host_optimize;
    private HttpDNSCfgItem$Porxy httpdnsserver;
    /**
     * String.hashCode folds an appended character in as h·31 + c. This tag therefore equals the
     * tag of the field above times 31, plus 50 (the code of '2'), taken modulo 2³². The two slots
     * sit next to each other in group 1, the shorter name first.
     */
    private HttpDNSCfgItem$Porxy httpdnsserver2;
    private IntCfgItem$Porxy httpsserver;
    private IntCfgItem$Porxy huaweiBroadcastReceiverBugfix;
    private IntCfgItem$Porxy insightEnable;
    private IntCfgItem$Porxy interval_clientstart;
    private InvokeAppCfgItem$Porxy invokeAppCfgItem;
    private IntCfgItem$Porxy isHookToastException4N;
    private IntCfgItem$Porxy keepLive_galaxy_setting_ratio;
    private KeepLiveSettingCfgItem$Porxy keepLive_setting;
    private IntCfgItem$Porxy listHotCommentThreshold;
    private IntCfgItem$Porxy list_fontsize;
    private ListHeadlinePromptCfgItem$Porxy list_headlineprompt;
    private StringCfgItem$Porxy list_refreshsolution;
    private StringCfgItem$Porxy liveFlvTrigger;
    private IntCfgItem$Porxy liveStudio;
    private LockScreenReadingCfgItem$Porxy lock_screen_read_config;
    private IntCfgItem$Porxy login_bindMobileNum;
    private IntCfgItem$Porxy long_image_scale;
    private IntCfgItem$Porxy m3u8Prior;
    private MacroCfgItem$Porxy macroCfgItem;
    private IntCfgItem$Porxy max_log_file_count;
    /**
     * "mint".hashCode() = 109·29,791 + 105·961 + 110·31 + 116 = 3,247,219 + 100,905 + 3,410 + 116
     * = 3,351,650. In group 6 its slot comes after the one for mint_all, so a stream holding both
     * must carry mint_all first, as writeSplit_6 does.
     */
    private IntCfgItem$Porxy mint;
    /**
     * Its tag is "mint".hashCode() × 31⁴ + "_all".hashCode(), wrapped to 32 bits, because the hash
     * of a joined string is built from the hash of its prefix. Each slot compares only against its
     * own literal, so the shared prefix plays no part in matching.
     */
    private IntCfgItem$Porxy mint_all;
    private IntCfgItem$Porxy mint_plug;
    private IntCfgItem$Porxy mint_position;
    private StringCfgItem$Porxy motif_rec_bottom;
    private StringCfgItem$Porxy motif_rec_top;
    private NAHttpDNSCfgItem$Porxy nahttpdnsserver;
    private IntCfgItem$Porxy nePlayer;
    private IntCfgItem$Porxy newUser_gift;
    private IntCfgItem$Porxy new_galaxy_switch;
    private IntCfgItem$Porxy neweb_offline_enable;
    private IntCfgItem$Porxy neweb_sdk_enable;
    private IntCfgItem$Porxy news_page_gesture_protocol;
    private IntCfgItem$Porxy newslist_recommend_motif_card;
    private IntCfgItem$Porxy newspecial;
    private BooleanCfgItem$Porxy notifyItemInsertDisable;
    private IntCfgItem$Porxy old_video_list_enable;
    private IntCfgItem$Porxy openFinalizerWatchdogDaemon;
    private IntCfgItem$Porxy opencourse_mypurchased;
    private ActivitiesSettingCfgItem$Porxy pc_activity;
    private IntCfgItem$Porxy permitPopupTime;
    private IntCfgItem$Porxy playerBufferMs;
    private PlayerConfigCfgItem$Porxy playerConfig;
    private IntCfgItem$Porxy playerLoadBufferAdaptive;
    private IntCfgItem$Porxy playerReportAdPerformance;
    /**
     * Worked tag: "popup".hashCode() = 112·923,521 + 111·29,791 + 112·961 + 117·31 + 112 =
     * 103,434,352 + 3,306,801 + 107,632 + 3,627 + 112 = 106,852,524. Its slot in group 0 lies
     * between collectCard and template.
     */
    private PopupCfgItem$Porxy popup;
    /**
     * Has nothing to do with popup in the stream despite the shared prefix. It has its own tag and
     * is read second in group 15, after old_video_list_enable, while popup is read in group 0.
     */
    private IntCfgItem$Porxy popup_citychange;
    private IntCfgItem$Porxy portrait_full_screen_enable;
    /**
     * Long names make String.hashCode wrap past the int range, so tags like this one's can be
     * negative. putInt and getInt carry the sign bit like any other bit, and the equality test in
     * the reader works the same for negative values.
     */
    private IntCfgItem$Porxy portrait_video_only_support_newspage;
    private CommentTagItem$Porxy post_tag;
    private IntCfgItem$Porxy prefetchNewsPage;
    private IntCfgItem$Porxy privacy_dialog;
    private PromoCfgItem$Porxy promo;
    private IntCfgItem$Porxy push_backlist;
    private IntCfgItem$Porxy push_meizu;
    private IntCfgItem$Porxy push_service_delay_start;
    private IntCfgItem$Porxy push_vivo;
    private StringCfgItem$Porxy pusharticle;
    private ReplyHintCfgItem$Porxy replyHint;
    private RequestTraceCfgItem$Porxy requestTrace;
    private ResidentCfgItem$Porxy residentCfgItem;
    private IntCfgItem$Porxy resize_https_img;
    /**
     * The last slot of group 2 is resize_https_img and the first slot of group 3 is this one. In
     * written data the two entries are therefore neighbours, even though different read methods
     * handle them.
     */
    private IntCfgItem$Porxy resize_img;
    private IntCfgItem$Porxy resize_usehttp;
    private RightEntranceItem$Porxy rightEntrance;
    private RunningAppUploadCfgItem$Porxy runningAppUpload;
    private BooleanCfgItem$Porxy screen_shot_feedback;
    private StringCfgItem$Porxy sdk_toggle;
    private SearchBoxAdCfgItem$Porxy search_box_ads;
    private SearchH5CfgItem$Porxy search_h5_url;
    private IntCfgItem$Porxy segment_enable;
    private StringCfgItem$Porxy sentryserver;
    private StringCfgItem$Porxy shareOrder;
    private BooleanCfgItem$Porxy share_articlecard;
    private ShareDialogCfgItem$Porxy share_config;
    private LianXinShareCfgItem$Porxy share_news_lianxin;
    private IntCfgItem$Porxy share_shen;
    private IntCfgItem$Porxy share_weixin_mini_open;
    private StringCfgItem$Porxy shiled;
    private IntCfgItem$Porxy shortVideoAutoDefinition;
    private IntCfgItem$Porxy shortVideoAutoPlayNext;
    private IntCfgItem$Porxy short_video_push_backlist;
    private SkinSettingCfgItem$Porxy skinSetting_v2;
    private IntCfgItem$Porxy skip_fabric_crash_handler;
    private StringCfgItem$Porxy startpage;
    private BooleanCfgItem$Porxy support_html_str;
    private TabAdCfgItem$Porxy tab_ads;
    private TabPopBubbleCfgItem$Porxy tab_pop_tips;
    private TabSettingCfgItem$Porxy tab_setting;
    private TemplateCfgItem$Porxy template;
    /**
     * Opens group 16. This name and the one below differ in letters and in case, and
     * String.hashCode is case sensitive, so each is tied to its own tag and its own slot.
     */
    private StringCfgItem$Porxy tie_ad_Yanxuan;
    private YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
    private IntCfgItem$Porxy tie_bind_cert;
    private IntCfgItem$Porxy tie_emitter;
    private TieEmojiItem$Porxy tie_emoji;
    private StringCfgItem$Porxy tie_hotlist;
    private IntCfgItem$Porxy tie_jump;
    private IntCfgItem$Porxy tie_pao;
    /**
     * First slot of group 20, the last group. The four places that handle this item are spread
     * out: it is built in constructSplit_6, written in writeSplit_20, read in readSplit_20 and
     * copied out in asSplit_10.
     */
    private IntCfgItem$Porxy time_adexposure;
    private IntCfgItem$Porxy time_autorefresh;
    private IntCfgItem$Porxy time_backadrefresh;
    private IntCfgItem$Porxy time_colswitch;
    private IntCfgItem$Porxy time_noticheck;
    private IntCfgItem$Porxy time_resetui;
    private IntCfgItem$Porxy txAppCenterUpdate;
    private UcxAdCfgItem$Porxy ucx_ad;
    private FreeFlowCfgItem$Porxy ucx_freeflowcard;
    private IntCfgItem$Porxy useOldLoadJs;
    private IntCfgItem$Porxy use_base_resources;
    private IntCfgItem$Porxy use_vivo_channel_id;
    private IntCfgItem$Porxy videoAutoDefinition;
    private VideoConfigCfgItem$Porxy videoConfig;
    private VideoDefinitionCfgItem$Porxy videoDefinitionConfig;
    private VideoDomainCfgItem$Porxy videoDomainRules;
    private VideoFloatAdCfgItem$Porxy videoFloatAd;
    private IntCfgItem$Porxy videoQualityShd;
    private IntCfgItem$Porxy videoSecurityLink;
    private IntCfgItem$Porxy video_autoplaycountdown;
    private IntCfgItem$Porxy video_cache;
    private StringCfgItem$Porxy video_columnPlay;
    private VideoCoEntranceCfgItem$Porxy video_cooperation_float_entrance;
    private IntCfgItem$Porxy video_detail;
    private VideoEndAdCfgItem$Porxy video_endAds;
    private IntCfgItem$Porxy video_listautoplay;
    private IntCfgItem$Porxy video_listplay;
    private IntCfgItem$Porxy video_related;
    private IntCfgItem$Porxy video_unlike;
    private StringCfgItem$Porxy video_wifi_autoContinue;
    private StringCfgItem$Porxy videolist;
    private StringCfgItem$Porxy videoplay;
    private StringCfgItem$Porxy wallet_text;
    private IntCfgItem$Porxy webview_forbid_preload;
    private IntCfgItem$Porxy wechatAccountUpload;
    /**
     * Its read slot directly follows docpage_template in group 2. If that entry is absent, the
     * docpage_template slot compares this entry's tag, finds it different and rewinds, so the
     * entry still lands in this field.
     */
    private DocPagerTemplateCfgItem$Porxy wenba_template;
    private StringCfgItem$Porxy yuedujia_card;
    /**
     * Its tag is the tag of the field above × 31³ + "_up".hashCode(), modulo 2³². The two are read
     * in different groups, 11 and 12, so the shared prefix has no effect on where each is found.
     */
    private StringCfgItem$Porxy yuedujia_card_up;
    private YueDuJiaPublishGuide$Porxy yuedujia_publishGuide;
    private StringCfgItem$Porxy yuedujia_rec;
    private YuedujiaRefreshDocumentItem$Porxy yuedujia_refreshdocument;
    /**
     * Declared last, but read third in group 11, after the refresh-document item. The end of this
     * field list says nothing about where a record ends.
     */
    private StringCfgItem$Porxy yuedujia_tie_sync;

    /**
     * Wraps each config value of data in a new $Porxy item, so afterwards no item field is null
     * and write emits an entry for each one. Each constructSplit call fills the fields of three
     * consecutive write groups: constructSplit_0 covers groups 0 to 2, and constructSplit_6 covers
     * groups 18 to 20.
     */
    public ServerConfigData$Porxy(ServerConfigData data) {
        // A null source leaves every item field null, the same state the no-argument constructor
        // gives. write then emits only the two markers, and as returns a ServerConfigData holding
        // its initial values.
        if (data == null) {
            return;
        }
        // The calls only read data and assign fields of this object, and no field is set by two of
        // them, so their order does not change the result.
        constructSplit_0(data);
        constructSplit_1(data);
        constructSplit_2(data);
        constructSplit_3(data);
        constructSplit_4(data);
        constructSplit_5(data);
        constructSplit_6(data);
    }

    /**
     * Starting point for decoding. Every item field is null until read assigns it, and as then
     * copies only the fields that were assigned.
     */
    public ServerConfigData$Porxy() {}

    /**
     * Decodes one record from the buffer's current position. It consumes the start marker, lets
     * readSplit_0 to readSplit_20 try their slots, then consumes the end marker. A slot looks only
     * at the next int, so entries are matched by position as well as by tag. An absent entry is
     * passed over. An entry in an unexpected place is never taken, and its bytes are left for the
     * end-marker check, which then throws.
     */
    @Override
    public void read(ByteBuffer buffer) {
        // The array takes its length from START_MARKER itself, so the check reads exactly as many
        // bytes as write put down with putBytes.
        byte[] bs = new byte[ISerializer.START_MARKER.length];
        // The relative get moves the position past the marker. With fewer bytes remaining it
        // throws BufferUnderflowException, which is not caught here and leaves every item field
        // untouched.
        buffer.get(bs, 0, ISerializer.START_MARKER.length);
        // Rejects data that does not begin at a record start before any item field is touched.
        // Arrays.equals compares the lengths first and then each byte.
        if (!Arrays.equals(bs, ISerializer.START_MARKER)) {
            // By now the position has moved past the bytes read. A caller that wants to retry on
            // the same buffer must restore the position itself.
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // The groups run one after another on the same buffer position and reuse its single mark.
        // The order of these calls is therefore the wire order and must match the writeSplit calls
        // in write. Any mark the caller had set on the buffer is replaced as soon as the first
        // group runs.
        readSplit_0(buffer, bs);
        readSplit_1(buffer, bs);
        readSplit_2(buffer, bs);
        readSplit_3(buffer, bs);
        readSplit_4(buffer, bs);
        readSplit_5(buffer, bs);
        readSplit_6(buffer, bs);
        readSplit_7(buffer, bs);
        readSplit_8(buffer, bs);
        readSplit_9(buffer, bs);
        readSplit_10(buffer, bs);
        readSplit_11(buffer, bs);
        readSplit_12(buffer, bs);
        readSplit_13(buffer, bs);
        readSplit_14(buffer, bs);
        readSplit_15(buffer, bs);
        readSplit_16(buffer, bs);
        readSplit_17(buffer, bs);
        readSplit_18(buffer, bs);
        readSplit_19(buffer, bs);
        readSplit_20(buffer, bs);
        // After the last group, the next bytes must be the end marker. Any entry that no slot took
        // is still sitting here: one whose item read threw, one written in a different order, or
        // one with an unknown tag.
        byte[] bs1 = new byte[ISerializer.END_MARKER.length];
        // On success the position ends just past the record, so another record stored behind it
        // can be decoded from the same buffer.
        buffer.get(bs1, 0, bs1.length);
        // A mismatch throws, but the items assigned by the groups above stay in place. A caller
        // that catches the exception is left holding a partly filled instance.
        if (!Arrays.equals(bs1, ISerializer.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    /**
     * Encodes the non-null items as one record: the start marker, the groups in the order read
     * walks them, then the end marker. Nothing marks a group boundary, so the reader finds entries
     * only by visiting the same slots in the same order.
     */
    @Override
    public void write(ExpandableBuffer buffer) {
        // read compares these bytes first and rejects the whole record if they differ.
        buffer.putBytes(ISerializer.START_MARKER);
        // Group order here must equal the readSplit order in read. Swapping two calls would place
        // entries where no slot looks for them, and read would then fail at the end marker.
        writeSplit_0(buffer);
        writeSplit_1(buffer);
        writeSplit_2(buffer);
        writeSplit_3(buffer);
        writeSplit_4(buffer);
        writeSplit_5(buffer);
        writeSplit_6(buffer);
        writeSplit_7(buffer);
        writeSplit_8(buffer);
        writeSplit_9(buffer);
        writeSplit_10(buffer);
        writeSplit_11(buffer);
        writeSplit_12(buffer);
        writeSplit_13(buffer);
        writeSplit_14(buffer);
        writeSplit_15(buffer);
        writeSplit_16(buffer);
        writeSplit_17(buffer);
        writeSplit_18(buffer);
        writeSplit_19(buffer);
        writeSplit_20(buffer);
        // Closes the record. When every item is null, the output is just START_MARKER followed
        // directly by END_MARKER.
        buffer.putBytes(ISerializer.END_MARKER);
    }

    /**
     * Builds a new ServerConfigData and copies in the plain value of each item that is set. This
     * object is not changed, so as can be called again, and each call returns a separate target
     * object.
     */
    public ServerConfigData as() {
        // Any target field whose item is null keeps whatever a newly constructed ServerConfigData
        // starts with.
        ServerConfigData data = new ServerConfigData();
        // The as groups go through the fields in write order, but in runs of twenty. asSplit_0
        // stops just before startpage. Each asSplit_k up to asSplit_9 begins with the last item of
        // write group 2k−1 and ends just before the last item of group 2k+1, and asSplit_10 takes
        // what remains. Each target field is set by one group only, so the call order does not
        // change the result.
        asSplit_0(data);
        asSplit_1(data);
        asSplit_2(data);
        asSplit_3(data);
        asSplit_4(data);
        asSplit_5(data);
        asSplit_6(data);
        asSplit_7(data);
        asSplit_8(data);
        asSplit_9(data);
        asSplit_10(data);
        // Only the target is handed back. read and the copy constructor never set this object's
        // inherited ServerConfigData fields, so the decoded config is reached through as, not
        // through this instance.
        return data;
    }


    /**
     * Copies the item that closes write group 19, which asSplit_9 stops short of, and then the
     * nine items of group 20.
     */
    private void asSplit_10(final ServerConfigData target) {
        // A null item means neither the constructor nor read supplied it, and the target field
        // then keeps its initial value.
        if (this.disableFlutterExcep != null) {
            target.disableFlutterExcep = this.disableFlutterExcep.as();
        }
        if (this.time_adexposure != null) {
            target.time_adexposure = this.time_adexposure.as();
        }
        if (this.support_html_str != null) {
            target.support_html_str = this.support_html_str.as();
        }
        if (this.video_wifi_autoContinue != null) {
            target.video_wifi_autoContinue = this.video_wifi_autoContinue.as();
        }
        if (this.share_articlecard != null) {
            target.share_articlecard = this.share_articlecard.as();
        }
        if (this.hook_receiver != null) {
            target.hook_receiver = this.hook_receiver.as();
        }
        if (this.city_stickvisual != null) {
            target.city_stickvisual = this.city_stickvisual.as();
        }
        if (this.close_okhttp_download != null) {
            target.close_okhttp_download = this.close_okhttp_download.as();
        }
        if (this.host_optimize != null) {
            target.host_optimize = this.host_optimize.as();
        }
        if (this.closeFirebaseNDK != null) {
            target.closeFirebaseNDK = this.closeFirebaseNDK.as();
        }
    }


    /**
     * Last group read before the end marker. It holds time_adexposure, support_html_str,
     * video_wifi_autoContinue and six more slots, each tried once in the order writeSplit_20 wrote
     * them. No slot follows this group, so an entry left unread here is what the end-marker check
     * in read meets.
     */
    private void readSplit_20(final ByteBuffer buffer, final byte[] type) {
        ((Buffer) buffer).mark();
        // The mark set just above is the rewind point and sits before the tag. Both the mismatch
        // path and the failure path therefore return the position to the start of this entry.
        try {
            // getInt reads four bytes in the buffer's byte order, which must be the order the
            // writer's putInt used, or no tag would ever match. With fewer than four bytes left it
            // throws BufferUnderflowException, and the catch rewinds.
            if (buffer.getInt() == "time_adexposure".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                // The item consumes its own payload and should leave the position at the next tag.
                // If it throws partway, the reset in the catch gives back the bytes it took.
                item.read(buffer);
                // Assigned only after read returns. An item whose read threw never reaches the
                // field, so the earlier value, or null, stays.
                this.time_adexposure = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            // The catch takes any Throwable, Errors included, prints it and rewinds. The next slot
            // then starts at this same entry. Its tag is not that slot's, so the entry stays
            // unread until the end-marker check.
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // Boolean item. The slot has the same shape as the Int slot above; only the wrapper
            // chosen to read the payload differs.
            if (buffer.getInt() == "support_html_str".hashCode()) {
                final BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
                item.read(buffer);
                this.support_html_str = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "video_wifi_autoContinue".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.video_wifi_autoContinue = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "share_articlecard".hashCode()) {
                final BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
                item.read(buffer);
                this.share_articlecard = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "hook_receiver".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.hook_receiver = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "city_stickvisual".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.city_stickvisual = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "close_okhttp_download".hashCode()) {
                final BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
                item.read(buffer);
                this.close_okhttp_download = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // host_optimize has the only custom wrapper in this group. The other slots read Int,
            // Boolean or String items.
            if (buffer.getInt() == "host_optimize".hashCode()) {
                final HostOptimizeCfgItem$Porxy item = new HostOptimizeCfgItem$Porxy();
                item.read(buffer);
                this.host_optimize = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // Final slot of the record. On a mismatch, the reset leaves these bytes for read's
            // end-marker check, which throws if they hold an entry with an unknown tag.
            if (buffer.getInt() == "closeFirebaseNDK".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.closeFirebaseNDK = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }


    /**
     * Group 19 has ten slots in writeSplit_19 order, starting with newspecial and then
     * requestTrace. It begins wherever group 18 left the position, which is past the last group-18
     * entry that was read.
     */
    private void readSplit_19(final ByteBuffer buffer, final byte[] type) {
        ((Buffer) buffer).mark();
        try {
            // Trace: if the writer had newspecial null, the next int is requestTrace's tag. It
            // differs from "newspecial".hashCode(), so the reset gives back those four bytes, and
            // the requestTrace slot reads the same int and matches.
            if (buffer.getInt() == "newspecial".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.newspecial = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "requestTrace".hashCode()) {
                // The slot picks RequestTraceCfgItem$Porxy from the tag alone. Nothing in this
                // class checks the payload format; that is left to the item's read.
                final RequestTraceCfgItem$Porxy item = new RequestTraceCfgItem$Porxy();
                item.read(buffer);
                this.requestTrace = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "share_news_lianxin".hashCode()) {
                final LianXinShareCfgItem$Porxy item = new LianXinShareCfgItem$Porxy();
                item.read(buffer);
                this.share_news_lianxin = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // Order matters even between plain Int items. If a stream carried neweb_offline_enable
            // before neweb_sdk_enable, this slot would skip, the next slot would take the offline
            // entry, and the sdk entry would be left for the end-marker check to reject.
            if (buffer.getInt() == "neweb_sdk_enable".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.neweb_sdk_enable = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "neweb_offline_enable".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.neweb_offline_enable = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "head_line_use_fast_json".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.head_line_use_fast_json = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "docpage_imgads_mark".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.docpage_imgads_mark = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "push_service_delay_start".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.push_service_delay_start = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "privacy_dialog".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.privacy_dialog = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // The closing slot of group 19. Its item is copied out later by asSplit_10 rather than
            // asSplit_9, because the as groups are cut at different places from these.
            if (buffer.getInt() == "disableFlutterExcep".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.disableFlutterExcep = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }


    /**
     * Group 18 has ten slots, starting with adVideoNotRepeatPlay, in writeSplit_18 order. Among
     * its Int and String items, only runningAppUpload and video_cooperation_float_entrance use
     * custom wrappers.
     */
    private void readSplit_18(final ByteBuffer buffer, final byte[] type) {
        ((Buffer) buffer).mark();
        try {
            // First slot after group 17. If the writer's group 17 ended with an absent item, this
            // comparison simply sees the first present entry that follows.
            if (buffer.getInt() == "adVideoNotRepeatPlay".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.adVideoNotRepeatPlay = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "horizontalListItemScrollEnter".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.horizontalListItemScrollEnter = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "motif_rec_top".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.motif_rec_top = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // The order between these two String slots is fixed. If a writer put motif_rec_bottom
            // first, the top slot would skip it and this slot would read it. The top entry behind
            // it would then reach the end-marker check and make read throw.
            if (buffer.getInt() == "motif_rec_bottom".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.motif_rec_bottom = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "newslist_recommend_motif_card".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.newslist_recommend_motif_card = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // RunningAppUploadCfgItem$Porxy gets the buffer positioned just after the tag. It must
            // leave the position at the next entry, or the slots below would compare payload bytes
            // as tags.
            if (buffer.getInt() == "runningAppUpload".hashCode()) {
                final RunningAppUploadCfgItem$Porxy item = new RunningAppUploadCfgItem$Porxy();
                item.read(buffer);
                this.runningAppUpload = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "appInstallUpload".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.appInstallUpload = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "wechatAccountUpload".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.wechatAccountUpload = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // Last custom item of this group. A failure inside its read rewinds to before its tag,
            // so the final slot below then compares against this entry's tag and skips as well.
            if (buffer.getInt() == "video_cooperation_float_entrance".hashCode()) {
                final VideoCoEntranceCfgItem$Porxy item = new VideoCoEntranceCfgItem$Porxy();
                item.read(buffer);
                this.video_cooperation_float_entrance = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            // Closing slot of group 18; group 19 continues from the position left here.
            if (buffer.getInt() == "huaweiBroadcastReceiverBugfix".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.huaweiBroadcastReceiverBugfix = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }


	/**
	 * Group 1 runs from shiled to startpage. This group calls mark and reset on the ByteBuffer
	 * itself instead of through a Buffer cast. Both forms set, or return to, the buffer's one
	 * mark, so each block behaves like its counterparts in the cast groups.
	 */
	private void readSplit_1(ByteBuffer b, byte[] data) {
		b.mark();
		try {
			// Holding the tag in namehash only names it. The comparison is the same as the inline
			// getInt tests used in other groups.
			int namehash = b.getInt();
			if (namehash == "shiled".hashCode()) {
				StringCfgItem$Porxy shiled = new StringCfgItem$Porxy();
				// The local variable hides the field of the same name, which is why the assignment
				// below needs this.
				shiled.read(b);
				this.shiled = shiled;
			} else {
				// Puts back the four tag bytes so that the next slot, wallet_text, reads the same
				// int.
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Rewinds to before the tag, even if the item's read had already consumed part of the
			// payload.
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "wallet_text".hashCode()) {
				StringCfgItem$Porxy wallet_text = new StringCfgItem$Porxy();
				wallet_text.read(b);
				this.wallet_text = wallet_text;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "gif_resize".hashCode()) {
				IntCfgItem$Porxy gif_resize = new IntCfgItem$Porxy();
				gif_resize.read(b);
				this.gif_resize = gif_resize;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "webview_forbid_preload".hashCode()) {
				IntCfgItem$Porxy webview_forbid_preload = new IntCfgItem$Porxy();
				webview_forbid_preload.read(b);
				this.webview_forbid_preload = webview_forbid_preload;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "httpsserver".hashCode()) {
				IntCfgItem$Porxy httpsserver = new IntCfgItem$Porxy();
				httpsserver.read(b);
				this.httpsserver = httpsserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "httpdnsserver".hashCode()) {
				HttpDNSCfgItem$Porxy httpdnsserver = new HttpDNSCfgItem$Porxy();
				httpdnsserver.read(b);
				this.httpdnsserver = httpdnsserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// The tag here is the previous slot's tag × 31 + 50, modulo 2³². This slot sees its
			// entry whether or not the slot above took one, as long as the writer kept the same
			// order.
			if (namehash == "httpdnsserver2".hashCode()) {
				HttpDNSCfgItem$Porxy httpdnsserver2 = new HttpDNSCfgItem$Porxy();
				httpdnsserver2.read(b);
				this.httpdnsserver2 = httpdnsserver2;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			// NAHttpDNSCfgItem$Porxy decodes this payload, not the HttpDNS wrapper used by the two
			// slots above.
			if (namehash == "nahttpdnsserver".hashCode()) {
				NAHttpDNSCfgItem$Porxy nahttpdnsserver = new NAHttpDNSCfgItem$Porxy();
				nahttpdnsserver.read(b);
				this.nahttpdnsserver = nahttpdnsserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "sentryserver".hashCode()) {
				StringCfgItem$Porxy sentryserver = new StringCfgItem$Porxy();
				sentryserver.read(b);
				this.sentryserver = sentryserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			// Last slot of group 1; readSplit_2 starts at login_bindMobileNum from the position
			// left here.
			if (namehash == "startpage".hashCode()) {
				StringCfgItem$Porxy startpage = new StringCfgItem$Porxy();
				startpage.read(b);
				this.startpage = startpage;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}


	/**
	 * Group 2 has ten slots, from login_bindMobileNum to resize_https_img. It holds both font
	 * wrappers and both DocPagerTemplate items.
	 */
	private void readSplit_2(ByteBuffer b, byte[] data) {
		// Each block sets a new mark because reset returns only to the latest one. Without it, a
		// mismatch here would rewind to the previous slot's mark, which lies before an entry
		// already read.
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "login_bindMobileNum".hashCode()) {
				IntCfgItem$Porxy login_bindMobileNum = new IntCfgItem$Porxy();
				login_bindMobileNum.read(b);
				this.login_bindMobileNum = login_bindMobileNum;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "liveFlvTrigger".hashCode()) {
				StringCfgItem$Porxy liveFlvTrigger = new StringCfgItem$Porxy();
				liveFlvTrigger.read(b);
				this.liveFlvTrigger = liveFlvTrigger;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "festival_eggshell".hashCode()) {
				IntCfgItem$Porxy festival_eggshell = new IntCfgItem$Porxy();
				festival_eggshell.read(b);
				this.festival_eggshell = festival_eggshell;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			// default_font and docpage_songfont use different wrapper types. The tag decides which
			// type reads the payload, so a payload reaches only the wrapper of the field that
			// wrote it, unless two tags collide.
			if (namehash == "default_font".hashCode()) {
				DefaultFontCfgItem$Porxy default_font = new DefaultFontCfgItem$Porxy();
				default_font.read(b);
				this.default_font = default_font;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "docpage_songfont".hashCode()) {
				DefaultSpecialFontCfgItem$Porxy docpage_songfont = new DefaultSpecialFontCfgItem$Porxy();
				docpage_songfont.read(b);
				this.docpage_songfont = docpage_songfont;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "docpage_v2".hashCode()) {
				StringCfgItem$Porxy docpage_v2 = new StringCfgItem$Porxy();
				docpage_v2.read(b);
				this.docpage_v2 = docpage_v2;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			// This slot comes before the other DocPagerTemplate slot. If a writer swapped the two
			// entries, this slot would skip, the next one would read its own entry, and this one's
			// entry would be left for the end-marker check.
			if (namehash == "docpage_template".hashCode()) {
				DocPagerTemplateCfgItem$Porxy docpage_template = new DocPagerTemplateCfgItem$Porxy();
				docpage_template.read(b);
				this.docpage_template = docpage_template;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			// Reached with the position after the docpage_template entry, or at the same place if
			// that slot rewound. Either way, the comparison sees the next unread tag.
			if (namehash == "wenba_template".hashCode()) {
				DocPagerTemplateCfgItem$Porxy wenba_template = new DocPagerTemplateCfgItem$Porxy();
				wenba_template.read(b);
				this.wenba_template = wenba_template;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "resize_usehttp".hashCode()) {
				IntCfgItem$Porxy resize_usehttp = new IntCfgItem$Porxy();
				resize_usehttp.read(b);
				this.resize_usehttp = resize_usehttp;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// Last slot of group 2. The next tag compared, in readSplit_3, is resize_img's.
			if (namehash == "resize_https_img".hashCode()) {
				IntCfgItem$Porxy resize_https_img = new IntCfgItem$Porxy();
				resize_https_img.read(b);
				this.resize_https_img = resize_https_img;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}


	/**
	 * Group 0 is read straight after the start marker, from hongbao through charity. No group
	 * loops, so each of its ten slots is tried once, and an entry can be taken only by the slot
	 * whose turn it is.
	 */
	private void readSplit_0(ByteBuffer b, byte[] data) {
		// Mark before the tag. For this first slot, that is the position right after START_MARKER.
		b.mark();
		try {
			// For a record built through the copy constructor, this first int is hongbao's tag,
			// because that constructor sets every item and writeSplit_0 writes hongbao first.
			int namehash = b.getInt();
			// With hongbao absent, namehash holds new_galaxy_switch's tag. The test fails, reset
			// gives back four bytes, and the next slot reads the same int and matches.
			if (namehash == "hongbao".hashCode()) {
				IntCfgItem$Porxy hongbao = new IntCfgItem$Porxy();
				hongbao.read(b);
				// Assigned after read, so a payload read that throws leaves the field as it was.
				this.hongbao = hongbao;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			// Printing and rewinding hides the failure from read's caller until the end-marker
			// check, which then meets this entry's tag in place of the marker.
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "new_galaxy_switch".hashCode()) {
				IntCfgItem$Porxy new_galaxy_switch = new IntCfgItem$Porxy();
				new_galaxy_switch.read(b);
				this.new_galaxy_switch = new_galaxy_switch;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "hongbaoguide".hashCode()) {
				IntCfgItem$Porxy hongbaoguide = new IntCfgItem$Porxy();
				hongbaoguide.read(b);
				this.hongbaoguide = hongbaoguide;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "video_unlike".hashCode()) {
				IntCfgItem$Porxy video_unlike = new IntCfgItem$Porxy();
				video_unlike.read(b);
				this.video_unlike = video_unlike;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "collectCard".hashCode()) {
				CollectCardCfgItem$Porxy collectCard = new CollectCardCfgItem$Porxy();
				collectCard.read(b);
				this.collectCard = collectCard;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "popup".hashCode()) {
				PopupCfgItem$Porxy popup = new PopupCfgItem$Porxy();
				popup.read(b);
				this.popup = popup;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "template".hashCode()) {
				TemplateCfgItem$Porxy template = new TemplateCfgItem$Porxy();
				template.read(b);
				this.template = template;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// Compares against 3,148,879, the value of "font".hashCode().
			if (namehash == "font".hashCode()) {
				BooleanCfgItem$Porxy font = new BooleanCfgItem$Porxy();
				font.read(b);
				this.font = font;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// Custom wrapper. From this class's view it differs from the Int slots only in which
			// type is created to read the payload.
			if (namehash == "promo".hashCode()) {
				PromoCfgItem$Porxy promo = new PromoCfgItem$Porxy();
				promo.read(b);
				this.promo = promo;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// Last slot of group 0; readSplit_1 continues with shiled from the position left here.
			if (namehash == "charity".hashCode()) {
				CharityCfgItem$Porxy charity = new CharityCfgItem$Porxy();
				charity.read(b);
				this.charity = charity;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}


	/**
	 * Group 15 has ten slots, starting with old_video_list_enable. Among its Int and String items,
	 * search_box_ads, pc_activity and share_config use custom wrappers.
	 */
	private void readSplit_15(ByteBuffer b, byte[] data) {
		b.mark();
		try {
			int namehash = b.getInt();
			// Begins right after group 14's last entry, which is tab_ads when that item was
			// written.
			if (namehash == "old_video_list_enable".hashCode()) {
				IntCfgItem$Porxy old_video_list_enable = new IntCfgItem$Porxy();
				old_video_list_enable.read(b);
				this.old_video_list_enable = old_video_list_enable;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// popup_citychange has its own tag and is unrelated to the popup slot of group 0.
			if (namehash == "popup_citychange".hashCode()) {
				IntCfgItem$Porxy popup_citychange = new IntCfgItem$Porxy();
				popup_citychange.read(b);
				this.popup_citychange = popup_citychange;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "search_box_ads".hashCode()) {
				SearchBoxAdCfgItem$Porxy search_box_ads = new SearchBoxAdCfgItem$Porxy();
				search_box_ads.read(b);
				this.search_box_ads = search_box_ads;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "foribidHotWordDelete".hashCode()) {
				IntCfgItem$Porxy foribidHotWordDelete = new IntCfgItem$Porxy();
				foribidHotWordDelete.read(b);
				this.foribidHotWordDelete = foribidHotWordDelete;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "useOldLoadJs".hashCode()) {
				IntCfgItem$Porxy useOldLoadJs = new IntCfgItem$Porxy();
				useOldLoadJs.read(b);
				this.useOldLoadJs = useOldLoadJs;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "changeAsset".hashCode()) {
				IntCfgItem$Porxy changeAsset = new IntCfgItem$Porxy();
				changeAsset.read(b);
				this.changeAsset = changeAsset;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// ActivitiesSettingCfgItem$Porxy decodes the pc_activity payload. The field name and
			// the type name differ, and only the field name goes into the tag.
			if (namehash == "pc_activity".hashCode()) {
				ActivitiesSettingCfgItem$Porxy pc_activity = new ActivitiesSettingCfgItem$Porxy();
				pc_activity.read(b);
				this.pc_activity = pc_activity;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "docpage_purchaseDetail".hashCode()) {
				StringCfgItem$Porxy docpage_purchaseDetail = new StringCfgItem$Porxy();
				docpage_purchaseDetail.read(b);
				this.docpage_purchaseDetail = docpage_purchaseDetail;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "share_config".hashCode()) {
				ShareDialogCfgItem$Porxy share_config = new ShareDialogCfgItem$Porxy();
				share_config.read(b);
				this.share_config = share_config;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// Closing slot of group 15. Its item is copied out in asSplit_8, while the rest of
			// this group is copied in asSplit_7.
			if (namehash == "skip_fabric_crash_handler".hashCode()) {
				IntCfgItem$Porxy skip_fabric_crash_handler = new IntCfgItem$Porxy();
				skip_fabric_crash_handler.read(b);
				this.skip_fabric_crash_handler = skip_fabric_crash_handler;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}

    
    // Each entry starts with the hash of its field name; on a mismatch or a read error
    // the buffer is rewound to the mark so the next entry can be tried.
    private void readSplit_14(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        // Group 14 has ten slots in writeSplit_14 order, from skinSetting_v2 to tab_ads. It
        // follows group 13, whose last slot is videoFloatAd.
        try {
            // The tag compared is the hash of the whole name, _v2 included.
            if (byteBuffer.getInt() == "skinSetting_v2".hashCode()) {
                SkinSettingCfgItem$Porxy porxy = new SkinSettingCfgItem$Porxy();
                porxy.read(byteBuffer);
                // The local is named porxy, so the field can be assigned without this.
                skinSetting_v2 = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            // A printed trace is the only record of a failed item. The method returns normally,
            // with the entry's bytes still unread.
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "tab_pop_tips".hashCode()) {
                TabPopBubbleCfgItem$Porxy porxy = new TabPopBubbleCfgItem$Porxy();
                porxy.read(byteBuffer);
                tab_pop_tips = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // push_backlist here and short_video_push_backlist in group 16 belong to different
            // groups, so the positional matching also keeps their entries apart.
            if (byteBuffer.getInt() == "push_backlist".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                push_backlist = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_autoplaycountdown".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_autoplaycountdown = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "shareOrder".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                shareOrder = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "closeFreeFlowJS".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                closeFreeFlowJS = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "rightEntrance".hashCode()) {
                RightEntranceItem$Porxy porxy = new RightEntranceItem$Porxy();
                porxy.read(byteBuffer);
                rightEntrance = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_listautoplay".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_listautoplay = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "activity_init_limited".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                activity_init_limited = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Last slot of group 14; after it, read calls readSplit_15.
            if (byteBuffer.getInt() == "tab_ads".hashCode()) {
                TabAdCfgItem$Porxy porxy = new TabAdCfgItem$Porxy();
                porxy.read(byteBuffer);
                tab_ads = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        
    }

    
    /**
     * Group 4 runs from videoAutoDefinition to liveStudio. All its items are Int items except
     * videoDefinitionConfig, which has its own wrapper.
     */
    private void readSplit_4(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        try {
            // Opens group 4 right after videoSecurityLink closed group 3.
            if (byteBuffer.getInt() == "videoAutoDefinition".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoAutoDefinition = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // VideoDefinitionCfgItem$Porxy must consume exactly its own payload. If it read too
            // far or too little, the next slot's getInt would take whatever four bytes sit there
            // as a tag.
            if (byteBuffer.getInt() == "videoDefinitionConfig".hashCode()) {
                VideoDefinitionCfgItem$Porxy porxy = new VideoDefinitionCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoDefinitionConfig = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // shortVideoAutoDefinition and videoAutoDefinition are separate strings with separate
            // slots in this group; the longer one is tried third.
            if (byteBuffer.getInt() == "shortVideoAutoDefinition".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                shortVideoAutoDefinition = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "shortVideoAutoPlayNext".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                shortVideoAutoPlayNext = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "cellularNetworkVideoPrefetch".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                cellularNetworkVideoPrefetch = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "videoQualityShd".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoQualityShd = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_cache".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_cache = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "fixed_resize_width".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                fixed_resize_width = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_related".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_related = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Last slot of group 4; group 5 starts at m3u8Prior.
            if (byteBuffer.getInt() == "liveStudio".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                liveStudio = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }

    
    /**
     * Group 17 has ten slots in writeSplit_17 order: four String items, led by sdk_toggle, and six
     * Int items.
     */
    private void readSplit_17(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        try {
            // First slot after group 16, which ends with short_video_push_backlist.
            if (byteBuffer.getInt() == "sdk_toggle".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                sdk_toggle = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "listHotCommentThreshold".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                listHotCommentThreshold = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "docpage_related_tie".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                docpage_related_tie = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "docpage_fold".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                docpage_fold = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "docpage_yanxuan_card".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                docpage_yanxuan_card = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "forbiddenSlideInnerScroll".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                forbiddenSlideInnerScroll = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // No range check is made here; the value passes on exactly as the IntCfgItem read it.
            if (byteBuffer.getInt() == "max_log_file_count".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                max_log_file_count = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "openFinalizerWatchdogDaemon".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                openFinalizerWatchdogDaemon = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "isHookToastException4N".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                isHookToastException4N = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Closing slot of group 17. It is built in constructSplit_5 and copied out first in
            // asSplit_9, so moving it to another group means editing read, write, construct and as
            // separately.
            if (byteBuffer.getInt() == "disableXposedHook".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                disableXposedHook = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        
    }

    
    /**
     * Group 3 runs from resize_img to videoSecurityLink. Among its Int and String items,
     * playerConfig and videoConfig use custom wrappers.
     */
    private void readSplit_3(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        try {
            // First slot after resize_https_img closed group 2.
            if (byteBuffer.getInt() == "resize_img".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                resize_img = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "float_ads".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                float_ads = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "tie_pao".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                tie_pao = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "tie_jump".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                tie_jump = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "hookVolleyOOM".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                hookVolleyOOM = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // PlayerConfigCfgItem$Porxy reads the playerConfig payload. The Int slots on either
            // side are unaffected by its layout as long as it consumes exactly its own bytes.
            if (byteBuffer.getInt() == "playerConfig".hashCode()) {
                PlayerConfigCfgItem$Porxy porxy = new PlayerConfigCfgItem$Porxy();
                porxy.read(byteBuffer);
                playerConfig = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "playerLoadBufferAdaptive".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                playerLoadBufferAdaptive = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "playerReportAdPerformance".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                playerReportAdPerformance = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // videoConfig's wrapper is a different type from videoDefinitionConfig's in group 4;
            // each slot creates the type its own field needs.
            if (byteBuffer.getInt() == "videoConfig".hashCode()) {
                VideoConfigCfgItem$Porxy porxy = new VideoConfigCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoConfig = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Last slot of group 3. It is copied out in asSplit_2, not with the rest of this group
            // in asSplit_1.
            if (byteBuffer.getInt() == "videoSecurityLink".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoSecurityLink = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        
    }


    /**
     * Group 16 has ten slots in writeSplit_16 order. Each block declares a local named like the
     * field just before its mark, and sets the field through this only after the item's read has
     * returned.
     */
    private void readSplit_16(ByteBuffer buffer, byte[] identifyBuffer) {
        // The local is assigned only on a tag match and used only inside that branch, so it needs
        // no initial value.
        StringCfgItem$Porxy tie_ad_Yanxuan;
        // Unlike the cast groups, this calls ByteBuffer.mark directly. It still sets the single
        // mark that reset returns to.
        buffer.mark();
        try {
            // identify holds the next tag. On a mismatch, the reset below makes it the next slot's
            // tag again.
            int identify = buffer.getInt();
            if (identify == "tie_ad_Yanxuan".hashCode()) {
                tie_ad_Yanxuan = new StringCfgItem$Porxy();
                tie_ad_Yanxuan.read(buffer);
                // this is needed because the local of the same name hides the field.
                this.tie_ad_Yanxuan = tie_ad_Yanxuan;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            // A failure prints the trace and rewinds. The local is discarded and the field keeps
            // any earlier value.
            e.printStackTrace();
            buffer.reset();
        }
        YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "tie_ad_docYanxuan".hashCode()) {
                tie_ad_docYanxuan = new YanXuanDocCfgItem$Porxy();
                tie_ad_docYanxuan.read(buffer);
                this.tie_ad_docYanxuan = tie_ad_docYanxuan;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy apm_sampling_rate;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Stored as an Int item. No scaling or range check is applied here.
            if (identify == "apm_sampling_rate".hashCode()) {
                apm_sampling_rate = new IntCfgItem$Porxy();
                apm_sampling_rate.read(buffer);
                this.apm_sampling_rate = apm_sampling_rate;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        ReplyHintCfgItem$Porxy replyHint;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "replyHint".hashCode()) {
                replyHint = new ReplyHintCfgItem$Porxy();
                replyHint.read(buffer);
                this.replyHint = replyHint;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy txAppCenterUpdate;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "txAppCenterUpdate".hashCode()) {
                txAppCenterUpdate = new IntCfgItem$Porxy();
                txAppCenterUpdate.read(buffer);
                this.txAppCenterUpdate = txAppCenterUpdate;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy account_close_entrance;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "account_close_entrance".hashCode()) {
                account_close_entrance = new IntCfgItem$Porxy();
                account_close_entrance.read(buffer);
                this.account_close_entrance = account_close_entrance;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy tie_emitter;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "tie_emitter".hashCode()) {
                tie_emitter = new IntCfgItem$Porxy();
                tie_emitter.read(buffer);
                this.tie_emitter = tie_emitter;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy push_vivo;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "push_vivo".hashCode()) {
                push_vivo = new IntCfgItem$Porxy();
                push_vivo.read(buffer);
                this.push_vivo = push_vivo;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy use_vivo_channel_id;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "use_vivo_channel_id".hashCode()) {
                use_vivo_channel_id = new IntCfgItem$Porxy();
                use_vivo_channel_id.read(buffer);
                this.use_vivo_channel_id = use_vivo_channel_id;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy short_video_push_backlist;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Closing slot of group 16; group 17 continues with sdk_toggle.
            if (identify == "short_video_push_backlist".hashCode()) {
                short_video_push_backlist = new IntCfgItem$Porxy();
                short_video_push_backlist.read(buffer);
                this.short_video_push_backlist = short_video_push_backlist;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }


    /**
     * Group 6 runs from video_detail to post_tag. GoldMarket and post_tag use custom wrappers, and
     * four of its slots are the mint items.
     */
    private void readSplit_6(ByteBuffer buffer, byte[] identifyBuffer) {
        // Same local-then-field pattern as group 16. The local only carries the item until its
        // read returns.
        IntCfgItem$Porxy video_detail;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "video_detail".hashCode()) {
                video_detail = new IntCfgItem$Porxy();
                video_detail.read(buffer);
                this.video_detail = video_detail;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        GoldMarketDefaultCfgItem$Porxy GoldMarket;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // The tag hashes "GoldMarket" with its capital G, so a writer spelling it differently
            // would not match.
            if (identify == "GoldMarket".hashCode()) {
                GoldMarket = new GoldMarketDefaultCfgItem$Porxy();
                GoldMarket.read(buffer);
                this.GoldMarket = GoldMarket;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy prefetchNewsPage;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "prefetchNewsPage".hashCode()) {
                prefetchNewsPage = new IntCfgItem$Porxy();
                prefetchNewsPage.read(buffer);
                this.prefetchNewsPage = prefetchNewsPage;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy mint_all;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // mint_all is tried before mint. With mint_all absent, this slot sees mint's tag
            // (3,351,650), rewinds, and the next slot takes the entry.
            if (identify == "mint_all".hashCode()) {
                mint_all = new IntCfgItem$Porxy();
                mint_all.read(buffer);
                this.mint_all = mint_all;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy mint;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // The tag compared here is 3,351,650.
            if (identify == "mint".hashCode()) {
                mint = new IntCfgItem$Porxy();
                mint.read(buffer);
                this.mint = mint;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy mint_plug;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "mint_plug".hashCode()) {
                mint_plug = new IntCfgItem$Porxy();
                mint_plug.read(buffer);
                this.mint_plug = mint_plug;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy mint_position;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "mint_position".hashCode()) {
                mint_position = new IntCfgItem$Porxy();
                mint_position.read(buffer);
                this.mint_position = mint_position;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy headlinePerformance;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "headlinePerformance".hashCode()) {
                headlinePerformance = new IntCfgItem$Porxy();
                headlinePerformance.read(buffer);
                this.headlinePerformance = headlinePerformance;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy tie_hotlist;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "tie_hotlist".hashCode()) {
                tie_hotlist = new StringCfgItem$Porxy();
                tie_hotlist.read(buffer);
                this.tie_hotlist = tie_hotlist;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        CommentTagItem$Porxy post_tag;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Last slot of group 6; group 7 begins at video_columnPlay.
            if (identify == "post_tag".hashCode()) {
                post_tag = new CommentTagItem$Porxy();
                post_tag.read(buffer);
                this.post_tag = post_tag;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }


    /**
     * Group 5 runs from m3u8Prior to video_listplay. videoDomainRules is its only custom wrapper;
     * hlsDomainRules, videolist and videoplay are String items, and the rest are Int items.
     */
    private void readSplit_5(ByteBuffer buffer, byte[] identifyBuffer) {
        IntCfgItem$Porxy m3u8Prior;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // First slot after liveStudio closed group 4.
            if (identify == "m3u8Prior".hashCode()) {
                m3u8Prior = new IntCfgItem$Porxy();
                m3u8Prior.read(buffer);
                this.m3u8Prior = m3u8Prior;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy nePlayer;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "nePlayer".hashCode()) {
                nePlayer = new IntCfgItem$Porxy();
                nePlayer.read(buffer);
                this.nePlayer = nePlayer;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy playerBufferMs;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "playerBufferMs".hashCode()) {
                playerBufferMs = new IntCfgItem$Porxy();
                playerBufferMs.read(buffer);
                this.playerBufferMs = playerBufferMs;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        VideoDomainCfgItem$Porxy videoDomainRules;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // videoDomainRules and hlsDomainRules sit side by side but use different wrappers, one
            // custom and one String; each slot creates its own type.
            if (identify == "videoDomainRules".hashCode()) {
                videoDomainRules = new VideoDomainCfgItem$Porxy();
                videoDomainRules.read(buffer);
                this.videoDomainRules = videoDomainRules;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy hlsDomainRules;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "hlsDomainRules".hashCode()) {
                hlsDomainRules = new StringCfgItem$Porxy();
                hlsDomainRules.read(buffer);
                this.hlsDomainRules = hlsDomainRules;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy videolist;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Trace with videolist absent: this comparison sees videoplay's tag, fails and
            // rewinds, and the videoplay slot then takes the entry.
            if (identify == "videolist".hashCode()) {
                videolist = new StringCfgItem$Porxy();
                videolist.read(buffer);
                this.videolist = videolist;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy videoplay;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "videoplay".hashCode()) {
                videoplay = new StringCfgItem$Porxy();
                videoplay.read(buffer);
                this.videoplay = videoplay;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy segment_enable;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "segment_enable".hashCode()) {
                segment_enable = new IntCfgItem$Porxy();
                segment_enable.read(buffer);
                this.segment_enable = segment_enable;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy dingyuepush;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "dingyuepush".hashCode()) {
                dingyuepush = new IntCfgItem$Porxy();
                dingyuepush.read(buffer);
                this.dingyuepush = dingyuepush;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy video_listplay;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Closing slot of group 5. It is copied out in asSplit_3, ahead of group 6's items,
            // while the rest of this group goes through asSplit_2.
            if (identify == "video_listplay".hashCode()) {
                video_listplay = new IntCfgItem$Porxy();
                video_listplay.read(buffer);
                this.video_listplay = video_listplay;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }


    /**
     * Group 8 runs from interval_clientstart to its last interval slot. ucx_ad and feedback_ext
     * have custom wrappers, list_refreshsolution is a String item, and the rest are Int items.
     */
    private void readSplit_8(ByteBuffer buffer, byte[] identifyBuffer) {
        IntCfgItem$Porxy interval_clientstart;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Begins after group 7's last entry, time_resetui.
            if (identify == "interval_clientstart".hashCode()) {
                interval_clientstart = new IntCfgItem$Porxy();
                interval_clientstart.read(buffer);
                this.interval_clientstart = interval_clientstart;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        UcxAdCfgItem$Porxy ucx_ad;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // UcxAdCfgItem$Porxy decodes this payload and must stop at the next entry's tag.
            if (identify == "ucx_ad".hashCode()) {
                ucx_ad = new UcxAdCfgItem$Porxy();
                ucx_ad.read(buffer);
                this.ucx_ad = ucx_ad;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy time_backadrefresh;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "time_backadrefresh".hashCode()) {
                time_backadrefresh = new IntCfgItem$Porxy();
                time_backadrefresh.read(buffer);
                this.time_backadrefresh = time_backadrefresh;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy backrefresh_clickisnot;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "backrefresh_clickisnot".hashCode()) {
                backrefresh_clickisnot = new IntCfgItem$Porxy();
                backrefresh_clickisnot.read(buffer);
                this.backrefresh_clickisnot = backrefresh_clickisnot;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy list_refreshsolution;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "list_refreshsolution".hashCode()) {
                list_refreshsolution = new StringCfgItem$Porxy();
                list_refreshsolution.read(buffer);
                this.list_refreshsolution = list_refreshsolution;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy time_colswitch;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "time_colswitch".hashCode()) {
                time_colswitch = new IntCfgItem$Porxy();
                time_colswitch.read(buffer);
                this.time_colswitch = time_colswitch;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        FeedBackCfgItem$Porxy feedback_ext;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // FeedBackCfgItem$Porxy decodes this payload. If it fails, the three slots below all
            // compare this entry's tag and skip.
            if (identify == "feedback_ext".hashCode()) {
                feedback_ext = new FeedBackCfgItem$Porxy();
                feedback_ext.read(buffer);
                this.feedback_ext = feedback_ext;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy galaxy_upload_interval;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "galaxy_upload_interval".hashCode()) {
                galaxy_upload_interval = new IntCfgItem$Porxy();
                galaxy_upload_interval.read(buffer);
                this.galaxy_upload_interval = galaxy_upload_interval;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy galaxy_high_priority_interval;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "galaxy_high_priority_interval".hashCode()) {
                galaxy_high_priority_interval = new IntCfgItem$Porxy();
                galaxy_high_priority_interval.read(buffer);
                this.galaxy_high_priority_interval = galaxy_high_priority_interval;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy galaxy_default_priority_interval;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            // Last slot of group 8; group 9 continues from the position left here.
            if (identify == "galaxy_default_priority_interval".hashCode()) {
                galaxy_default_priority_interval = new IntCfgItem$Porxy();
                galaxy_default_priority_interval.read(buffer);
                this.galaxy_default_priority_interval = galaxy_default_priority_interval;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }


	// Each entry is tagged with the hash of its field name; on a mismatch or a read error the buffer is rewound.
	private void readSplit_7(ByteBuffer buffer, byte[] idMap) {
		((Buffer) buffer).mark();
		// Group 7 has ten slots, from video_columnPlay to time_resetui, and tie_emoji is its only
		// custom wrapper.
		try {
			if (buffer.getInt() == "video_columnPlay".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.video_columnPlay = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "news_page_gesture_protocol".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.news_page_gesture_protocol = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "docpage_screenshot".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.docpage_screenshot = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// TieEmojiItem$Porxy decodes the tie_emoji payload and, as elsewhere, must stop
			// exactly at the next entry's tag.
			if (buffer.getInt() == "tie_emoji".hashCode()) {
				TieEmojiItem$Porxy item = new TieEmojiItem$Porxy();
				item.read(buffer);
				this.tie_emoji = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "pusharticle".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.pusharticle = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "newUser_gift".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.newUser_gift = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "forbidPicCacheOptimize".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.forbidPicCacheOptimize = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "tie_bind_cert".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.tie_bind_cert = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "time_autorefresh".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.time_autorefresh = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// Last slot of group 7. This item is copied out by asSplit_4, while time_autorefresh
			// just above goes through asSplit_3.
			if (buffer.getInt() == "time_resetui".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.time_resetui = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

	}


	/**
	 * Group 9 has ten slots. ucx_freeflowcard, tab_setting, float_refresh and list_headlineprompt
	 * use custom wrappers, and Push_RRSize is among its String items.
	 */
	private void readSplit_9(ByteBuffer buffer, byte[] idMap) {
		((Buffer) buffer).mark();
		try {
			// Begins after group 8's last entry.
			if (buffer.getInt() == "galaxy_immediately_sender_type".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.galaxy_immediately_sender_type = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "galaxy_url".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.galaxy_url = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "ucx_freeflowcard".hashCode()) {
				FreeFlowCfgItem$Porxy item = new FreeFlowCfgItem$Porxy();
				item.read(buffer);
				this.ucx_freeflowcard = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// The tag comes from "Push_RRSize" exactly as spelled; a different letter case would
			// give a different int.
			if (buffer.getInt() == "Push_RRSize".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.Push_RRSize = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "insightEnable".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.insightEnable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// tab_setting uses TabSettingCfgItem$Porxy; tab_ads and tab_pop_tips in group 14 have
			// their own wrappers and tags.
			if (buffer.getInt() == "tab_setting".hashCode()) {
				TabSettingCfgItem$Porxy item = new TabSettingCfgItem$Porxy();
				item.read(buffer);
				this.tab_setting = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "float_refresh".hashCode()) {
				FloatRefreshCfgItem$Porxy item = new FloatRefreshCfgItem$Porxy();
				item.read(buffer);
				this.float_refresh = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "list_headlineprompt".hashCode()) {
				ListHeadlinePromptCfgItem$Porxy item = new ListHeadlinePromptCfgItem$Porxy();
				item.read(buffer);
				this.list_headlineprompt = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "time_noticheck".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.time_noticheck = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// Closing slot of group 9. It is copied out in asSplit_5, not asSplit_4.
			if (buffer.getInt() == "list_fontsize".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.list_fontsize = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

	}


	/**
	 * Emits group 20, the last before the end marker, in exactly the slot order readSplit_20
	 * checks. The order of the if blocks here is the wire order.
	 */
	private void writeSplit_20(ExpandableBuffer buffer) {
		// A null item produces nothing. readSplit_20's slot for it then compares the following
		// entry's tag and rewinds.
		if (time_adexposure != null) {
			// The tag is computed from the literal at run time. String caches its hash after the
			// first call, so repeated writes do not recompute it.
			buffer.putInt("time_adexposure".hashCode());
			// Written right after its tag, because the reader creates the item only once the tag
			// has matched and then hands it the buffer.
			time_adexposure.write(buffer);
		}
		if (support_html_str != null) {
			buffer.putInt("support_html_str".hashCode());
			support_html_str.write(buffer);
		}
		if (video_wifi_autoContinue != null) {
			buffer.putInt("video_wifi_autoContinue".hashCode());
			video_wifi_autoContinue.write(buffer);
		}
		if (share_articlecard != null) {
			buffer.putInt("share_articlecard".hashCode());
			share_articlecard.write(buffer);
		}
		if (hook_receiver != null) {
			buffer.putInt("hook_receiver".hashCode());
			hook_receiver.write(buffer);
		}
		if (city_stickvisual != null) {
			buffer.putInt("city_stickvisual".hashCode());
			city_stickvisual.write(buffer);
		}
		if (close_okhttp_download != null) {
			buffer.putInt("close_okhttp_download".hashCode());
			close_okhttp_download.write(buffer);
		}
		// The custom wrapper writes its own layout, which HostOptimizeCfgItem$Porxy's read must
		// consume exactly.
		if (host_optimize != null) {
			buffer.putInt("host_optimize".hashCode());
			host_optimize.write(buffer);
		}
		// Last entry of the record; write puts END_MARKER straight after it.
		if (closeFirebaseNDK != null) {
			buffer.putInt("closeFirebaseNDK".hashCode());
			closeFirebaseNDK.write(buffer);
		}
	}


	/**
	 * Group 11 has ten slots. invokeAppCfgItem and exitRecommendCfgItem are among its three custom
	 * wrappers, and two Boolean items sit just before the last two Int slots.
	 */
	private void readSplit_11(ByteBuffer buffer, byte[] idMap) {
		((Buffer) buffer).mark();
		try {
			// First slot after group 10's last entry.
			if (buffer.getInt() == "yuedujia_card".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.yuedujia_card = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "yuedujia_refreshdocument".hashCode()) {
				YuedujiaRefreshDocumentItem$Porxy item = new YuedujiaRefreshDocumentItem$Porxy();
				item.read(buffer);
				this.yuedujia_refreshdocument = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "yuedujia_tie_sync".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.yuedujia_tie_sync = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// InvokeAppCfgItem$Porxy decodes the invokeAppCfgItem payload.
			if (buffer.getInt() == "invokeAppCfgItem".hashCode()) {
				InvokeAppCfgItem$Porxy item = new InvokeAppCfgItem$Porxy();
				item.read(buffer);
				this.invokeAppCfgItem = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "docpage_related".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.docpage_related = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "exitRecommendCfgItem".hashCode()) {
				ExitRecommendCfgItem$Porxy item = new ExitRecommendCfgItem$Porxy();
				item.read(buffer);
				this.exitRecommendCfgItem = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// Boolean item. The two Boolean slots here are adjacent and must keep their written
			// order.
			if (buffer.getInt() == "notifyItemInsertDisable".hashCode()) {
				BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
				item.read(buffer);
				this.notifyItemInsertDisable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "glideDownloadFloatAdDisable".hashCode()) {
				BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
				item.read(buffer);
				this.glideDownloadFloatAdDisable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "commentSupportAdEnable".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.commentSupportAdEnable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// Last slot of group 11. Its item opens asSplit_6, while commentSupportAdEnable above
			// closes asSplit_5.
			if (buffer.getInt() == "commentHotRankEnable".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.commentHotRankEnable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

	}


    // Each field is stored as the hash code of its name followed by its data;
    // when the hash does not match, the buffer is rewound to the mark.
    private void readSplit_10(java.nio.ByteBuffer byteBuffer, byte[] data0) {
        ((Buffer) byteBuffer).mark();
        // Group 10 has ten slots, starting with use_base_resources. Most are Int items, with one
        // String item and one custom wrapper at the end.
        try {
            // sign0 holds the tag. As in the other groups, it is compared once, against this
            // slot's literal only.
            int sign0 = byteBuffer.getInt();
            if (sign0 == "use_base_resources".hashCode()) {
                // The fully qualified names refer to the same classes as the imports at the top.
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                // Assigned without this, because no local in this method has the field's name.
                use_base_resources = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            // A failed item read rewinds to before this tag, and the nine slots below then skip it
            // in turn.
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "portrait_full_screen_enable".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                portrait_full_screen_enable = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "portrait_video_only_support_newspage".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                portrait_video_only_support_newspage = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "share_weixin_mini_open".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                share_weixin_mini_open = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "share_shen".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                share_shen = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "closeBetaLog".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                closeBetaLog = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "push_meizu".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                push_meizu = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "opencourse_mypurchased".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                opencourse_mypurchased = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "yuedujia_rec".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy();
                proxy0.read(byteBuffer);
                yuedujia_rec = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // Closing slot of group 10; group 11 starts next. This item and the String item above
            // are copied in asSplit_5 with the rest of the group.
            if (sign0 == "yuedujia_publishGuide".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy();
                proxy0.read(byteBuffer);
                yuedujia_publishGuide = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }


    /**
     * Group 13 has ten slots, from search_h5_url to videoFloatAd. Half of them use custom
     * wrappers; the rest are Int, String and Boolean items.
     */
    private void readSplit_13(java.nio.ByteBuffer byteBuffer, byte[] data0) {
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // First slot after macroCfgItem closed group 12.
            if (sign0 == "search_h5_url".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy();
                proxy0.read(byteBuffer);
                search_h5_url = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "gotgCfgItem".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy();
                proxy0.read(byteBuffer);
                gotgCfgItem = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "permitPopupTime".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                permitPopupTime = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "residentCfgItem".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy();
                proxy0.read(byteBuffer);
                residentCfgItem = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "docpage_column".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy();
                proxy0.read(byteBuffer);
                docpage_column = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // Boolean item between a String slot and an Int slot; only the wrapper type changes
            // from slot to slot.
            if (sign0 == "screen_shot_feedback".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy();
                proxy0.read(byteBuffer);
                screen_shot_feedback = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "enable_negative_one_screen".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                enable_negative_one_screen = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "awakening_enable".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                awakening_enable = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "video_endAds".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy();
                proxy0.read(byteBuffer);
                video_endAds = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // Last slot of group 13. It is copied out first in asSplit_7, while the rest of this
            // group is copied in asSplit_6.
            if (sign0 == "videoFloatAd".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy();
                proxy0.read(byteBuffer);
                videoFloatAd = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }


    /**
     * Group 12 runs from explodeComment to macroCfgItem. lock_screen_read_config, keepLive_setting
     * and macroCfgItem use custom wrappers.
     */
    private void readSplit_12(java.nio.ByteBuffer byteBuffer, byte[] data0) {
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // First slot after group 11's last entry, commentHotRankEnable.
            if (sign0 == "explodeComment".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                explodeComment = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // LockScreenReadingCfgItem$Porxy decodes this payload; the field name, not the type
            // name, forms the tag.
            if (sign0 == "lock_screen_read_config".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy();
                proxy0.read(byteBuffer);
                lock_screen_read_config = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "anr_time_thred_hold".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                anr_time_thred_hold = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "anr_detect_open".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                anr_detect_open = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "frame_detect_open".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                frame_detect_open = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "long_image_scale".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                long_image_scale = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "keepLive_setting".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy();
                proxy0.read(byteBuffer);
                keepLive_setting = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "keepLive_galaxy_setting_ratio".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                keepLive_galaxy_setting_ratio = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // String item. Its tag is built from the whole name, so it can be confused with the
            // group-11 item that shares its prefix only through an outright hash collision.
            if (sign0 == "yuedujia_card_up".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy();
                proxy0.read(byteBuffer);
                yuedujia_card_up = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // Last slot of group 12; group 13 starts at search_h5_url.
            if (sign0 == "macroCfgItem".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy();
                proxy0.read(byteBuffer);
                macroCfgItem = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }


    /**
     * Emits group 19 in the slot order of readSplit_19, newspecial first.
     */
    private void writeSplit_19(com.netease.newsreader.support.serializer.ExpandableBuffer buffer) {
        // A skipped item leaves no gap marker; the reader's next slot simply finds the following
        // tag.
        if (newspecial != null) {
            buffer.putInt("newspecial".hashCode());
            newspecial.write(buffer);
        }
        if (requestTrace != null) {
            buffer.putInt("requestTrace".hashCode());
            requestTrace.write(buffer);
        }
        if (share_news_lianxin != null) {
            buffer.putInt("share_news_lianxin".hashCode());
            share_news_lianxin.write(buffer);
        }
        if (neweb_sdk_enable != null) {
            buffer.putInt("neweb_sdk_enable".hashCode());
            neweb_sdk_enable.write(buffer);
        }
        if (neweb_offline_enable != null) {
            buffer.putInt("neweb_offline_enable".hashCode());
            neweb_offline_enable.write(buffer);
        }
        if (head_line_use_fast_json != null) {
            buffer.putInt("head_line_use_fast_json".hashCode());
            head_line_use_fast_json.write(buffer);
        }
        if (docpage_imgads_mark != null) {
            buffer.putInt("docpage_imgads_mark".hashCode());
            docpage_imgads_mark.write(buffer);
        }
        if (push_service_delay_start != null) {
            buffer.putInt("push_service_delay_start".hashCode());
            push_service_delay_start.write(buffer);
        }
        if (privacy_dialog != null) {
            buffer.putInt("privacy_dialog".hashCode());
            privacy_dialog.write(buffer);
        }
        // Last entry of group 19; writeSplit_20 follows directly.
        if (disableFlutterExcep != null) {
            buffer.putInt("disableFlutterExcep".hashCode());
            disableFlutterExcep.write(buffer);
        }
    }


    /**
     * Emits group 10 in the order readSplit_10 expects, use_base_resources first.
     */
    private void writeSplit_10(com.netease.newsreader.support.serializer.ExpandableBuffer buffer) {
        // Each tag written is the hash of the literal here, which must be exactly the string
        // readSplit_10 hashes for the same slot.
        if (use_base_resources != null) {
            buffer.putInt("use_base_resources".hashCode());
            use_base_resources.write(buffer);
        }
        if (portrait_full_screen_enable != null) {
            buffer.putInt("portrait_full_screen_enable".hashCode());
            portrait_full_screen_enable.write(buffer);
        }
        if (portrait_video_only_support_newspage != null) {
            buffer.putInt("portrait_video_only_support_newspage".hashCode());
            portrait_video_only_support_newspage.write(buffer);
        }
        if (share_weixin_mini_open != null) {
            buffer.putInt("share_weixin_mini_open".hashCode());
            share_weixin_mini_open.write(buffer);
        }
        if (share_shen != null) {
            buffer.putInt("share_shen".hashCode());
            share_shen.write(buffer);
        }
        if (closeBetaLog != null) {
            buffer.putInt("closeBetaLog".hashCode());
            closeBetaLog.write(buffer);
        }
        if (push_meizu != null) {
            buffer.putInt("push_meizu".hashCode());
            push_meizu.write(buffer);
        }
        if (opencourse_mypurchased != null) {
            buffer.putInt("opencourse_mypurchased".hashCode());
            opencourse_mypurchased.write(buffer);
        }
        if (yuedujia_rec != null) {
            buffer.putInt("yuedujia_rec".hashCode());
            yuedujia_rec.write(buffer);
        }
        // Last entry of group 10, the custom publish-guide item.
        if (yuedujia_publishGuide != null) {
            buffer.putInt("yuedujia_publishGuide".hashCode());
            yuedujia_publishGuide.write(buffer);
        }
    }


    /**
     * Copies one run of twenty: video_listplay from the end of write group 5, all of group 6, and
     * group 7 up to time_autorefresh.
     */
    private void asSplit_3(ServerConfigData as) {
        // The item's as produces the value for the target field; this class does not inspect that
        // value.
        if (video_listplay != null) {
            as.video_listplay = video_listplay.as();
        }
        if (video_detail != null) {
            as.video_detail = video_detail.as();
        }
        if (GoldMarket != null) {
            as.GoldMarket = GoldMarket.as();
        }
        if (prefetchNewsPage != null) {
            as.prefetchNewsPage = prefetchNewsPage.as();
        }
        if (mint_all != null) {
            as.mint_all = mint_all.as();
        }
        if (mint != null) {
            as.mint = mint.as();
        }
        if (mint_plug != null) {
            as.mint_plug = mint_plug.as();
        }
        if (mint_position != null) {
            as.mint_position = mint_position.as();
        }
        if (headlinePerformance != null) {
            as.headlinePerformance = headlinePerformance.as();
        }
        if (tie_hotlist != null) {
            as.tie_hotlist = tie_hotlist.as();
        }
        if (post_tag != null) {
            as.post_tag = post_tag.as();
        }
        if (video_columnPlay != null) {
            as.video_columnPlay = video_columnPlay.as();
        }
        if (news_page_gesture_protocol != null) {
            as.news_page_gesture_protocol = news_page_gesture_protocol.as();
        }
        if (docpage_screenshot != null) {
            as.docpage_screenshot = docpage_screenshot.as();
        }
        if (tie_emoji != null) {
            as.tie_emoji = tie_emoji.as();
        }
        if (pusharticle != null) {
            as.pusharticle = pusharticle.as();
        }
        if (newUser_gift != null) {
            as.newUser_gift = newUser_gift.as();
        }
        if (forbidPicCacheOptimize != null) {
            as.forbidPicCacheOptimize = forbidPicCacheOptimize.as();
        }
        if (tie_bind_cert != null) {
            as.tie_bind_cert = tie_bind_cert.as();
        }
        // time_resetui, next in write order, is copied by asSplit_4.
        if (time_autorefresh != null) {
            as.time_autorefresh = time_autorefresh.as();
        }
    }


    /**
     * Builds the wrappers for write groups 3, 4 and 5, from resize_img to video_listplay, each
     * from the value of the same-named field of obj.
     */
    private void constructSplit_1(ServerConfigData obj) {
        // Each wrapper is created whether or not obj's field is set. What a wrapper holds for an
        // unset value is decided by its own constructor.
        resize_img = new IntCfgItem$Porxy(obj.resize_img);
        float_ads = new StringCfgItem$Porxy(obj.float_ads);
        tie_pao = new IntCfgItem$Porxy(obj.tie_pao);
        tie_jump = new IntCfgItem$Porxy(obj.tie_jump);
        hookVolleyOOM = new IntCfgItem$Porxy(obj.hookVolleyOOM);
        playerConfig = new PlayerConfigCfgItem$Porxy(obj.playerConfig);
        playerLoadBufferAdaptive = new IntCfgItem$Porxy(obj.playerLoadBufferAdaptive);
        playerReportAdPerformance = new IntCfgItem$Porxy(obj.playerReportAdPerformance);
        videoConfig = new VideoConfigCfgItem$Porxy(obj.videoConfig);
        videoSecurityLink = new IntCfgItem$Porxy(obj.videoSecurityLink);
        videoAutoDefinition = new IntCfgItem$Porxy(obj.videoAutoDefinition);
        videoDefinitionConfig = new VideoDefinitionCfgItem$Porxy(obj.videoDefinitionConfig);
        shortVideoAutoDefinition = new IntCfgItem$Porxy(obj.shortVideoAutoDefinition);
        shortVideoAutoPlayNext = new IntCfgItem$Porxy(obj.shortVideoAutoPlayNext);
        cellularNetworkVideoPrefetch = new IntCfgItem$Porxy(obj.cellularNetworkVideoPrefetch);
        videoQualityShd = new IntCfgItem$Porxy(obj.videoQualityShd);
        video_cache = new IntCfgItem$Porxy(obj.video_cache);
        fixed_resize_width = new IntCfgItem$Porxy(obj.fixed_resize_width);
        video_related = new IntCfgItem$Porxy(obj.video_related);
        liveStudio = new IntCfgItem$Porxy(obj.liveStudio);
        m3u8Prior = new IntCfgItem$Porxy(obj.m3u8Prior);
        nePlayer = new IntCfgItem$Porxy(obj.nePlayer);
        playerBufferMs = new IntCfgItem$Porxy(obj.playerBufferMs);
        videoDomainRules = new VideoDomainCfgItem$Porxy(obj.videoDomainRules);
        hlsDomainRules = new StringCfgItem$Porxy(obj.hlsDomainRules);
        videolist = new StringCfgItem$Porxy(obj.videolist);
        videoplay = new StringCfgItem$Porxy(obj.videoplay);
        segment_enable = new IntCfgItem$Porxy(obj.segment_enable);
        dingyuepush = new IntCfgItem$Porxy(obj.dingyuepush);
        // Last wrapper of the three groups; constructSplit_2 continues with video_detail.
        video_listplay = new IntCfgItem$Porxy(obj.video_listplay);
    }


    /**
     * Builds the wrappers for write groups 0, 1 and 2, from hongbao to resize_https_img.
     */
    private void constructSplit_0(ServerConfigData obj) {
        // obj is never null here, because the public constructor returns before calling any
        // constructSplit when its argument is null.
        hongbao = new IntCfgItem$Porxy(obj.hongbao);
        new_galaxy_switch = new IntCfgItem$Porxy(obj.new_galaxy_switch);
        hongbaoguide = new IntCfgItem$Porxy(obj.hongbaoguide);
        video_unlike = new IntCfgItem$Porxy(obj.video_unlike);
        collectCard = new CollectCardCfgItem$Porxy(obj.collectCard);
        popup = new PopupCfgItem$Porxy(obj.popup);
        template = new TemplateCfgItem$Porxy(obj.template);
        font = new BooleanCfgItem$Porxy(obj.font);
        promo = new PromoCfgItem$Porxy(obj.promo);
        charity = new CharityCfgItem$Porxy(obj.charity);
        shiled = new StringCfgItem$Porxy(obj.shiled);
        wallet_text = new StringCfgItem$Porxy(obj.wallet_text);
        gif_resize = new IntCfgItem$Porxy(obj.gif_resize);
        webview_forbid_preload = new IntCfgItem$Porxy(obj.webview_forbid_preload);
        httpsserver = new IntCfgItem$Porxy(obj.httpsserver);
        httpdnsserver = new HttpDNSCfgItem$Porxy(obj.httpdnsserver);
        // Two separate HttpDNS wrapper instances are made, one for each source field.
        httpdnsserver2 = new HttpDNSCfgItem$Porxy(obj.httpdnsserver2);
        nahttpdnsserver = new NAHttpDNSCfgItem$Porxy(obj.nahttpdnsserver);
        sentryserver = new StringCfgItem$Porxy(obj.sentryserver);
        startpage = new StringCfgItem$Porxy(obj.startpage);
        login_bindMobileNum = new IntCfgItem$Porxy(obj.login_bindMobileNum);
        liveFlvTrigger = new StringCfgItem$Porxy(obj.liveFlvTrigger);
        festival_eggshell = new IntCfgItem$Porxy(obj.festival_eggshell);
        default_font = new DefaultFontCfgItem$Porxy(obj.default_font);
        docpage_songfont = new DefaultSpecialFontCfgItem$Porxy(obj.docpage_songfont);
        docpage_v2 = new StringCfgItem$Porxy(obj.docpage_v2);
        docpage_template = new DocPagerTemplateCfgItem$Porxy(obj.docpage_template);
        wenba_template = new DocPagerTemplateCfgItem$Porxy(obj.wenba_template);
        resize_usehttp = new IntCfgItem$Porxy(obj.resize_usehttp);
        // Last wrapper of group 2; the next wrappers, in constructSplit_1, start group 3.
        resize_https_img = new IntCfgItem$Porxy(obj.resize_https_img);
    }


    /**
     * Copies videoSecurityLink from the end of write group 3, all of group 4, and group 5 up to
     * dingyuepush.
     */
    private void asSplit_2(ServerConfigData as) {
        // Guarded like every copy: a null wrapper leaves the target's field untouched.
        if (videoSecurityLink != null) {
            as.videoSecurityLink = videoSecurityLink.as();
        }
        if (videoAutoDefinition != null) {
            as.videoAutoDefinition = videoAutoDefinition.as();
        }
        if (videoDefinitionConfig != null) {
            as.videoDefinitionConfig = videoDefinitionConfig.as();
        }
        if (shortVideoAutoDefinition != null) {
            as.shortVideoAutoDefinition = shortVideoAutoDefinition.as();
        }
        if (shortVideoAutoPlayNext != null) {
            as.shortVideoAutoPlayNext = shortVideoAutoPlayNext.as();
        }
        if (cellularNetworkVideoPrefetch != null) {
            as.cellularNetworkVideoPrefetch = cellularNetworkVideoPrefetch.as();
        }
        if (videoQualityShd != null) {
            as.videoQualityShd = videoQualityShd.as();
        }
        if (video_cache != null) {
            as.video_cache = video_cache.as();
        }
        if (fixed_resize_width != null) {
            as.fixed_resize_width = fixed_resize_width.as();
        }
        if (video_related != null) {
            as.video_related = video_related.as();
        }
        if (liveStudio != null) {
            as.liveStudio = liveStudio.as();
        }
        if (m3u8Prior != null) {
            as.m3u8Prior = m3u8Prior.as();
        }
        if (nePlayer != null) {
            as.nePlayer = nePlayer.as();
        }
        if (playerBufferMs != null) {
            as.playerBufferMs = playerBufferMs.as();
        }
        if (videoDomainRules != null) {
            as.videoDomainRules = videoDomainRules.as();
        }
        if (hlsDomainRules != null) {
            as.hlsDomainRules = hlsDomainRules.as();
        }
        if (videolist != null) {
            as.videolist = videolist.as();
        }
        if (videoplay != null) {
            as.videoplay = videoplay.as();
        }
        if (segment_enable != null) {
            as.segment_enable = segment_enable.as();
        }
        // The last item of group 5, video_listplay, is copied by asSplit_3.
        if (dingyuepush != null) {
            as.dingyuepush = dingyuepush.as();
        }
    }


    /**
     * Copies startpage from the end of write group 1, all of group 2, and group 3 up to
     * videoConfig.
     */
    private void asSplit_1(ServerConfigData as) {
        // startpage is the first copy here because asSplit_0 stops one item before the end of
        // group 1.
        if (startpage != null) {
            as.startpage = startpage.as();
        }
        if (login_bindMobileNum != null) {
            as.login_bindMobileNum = login_bindMobileNum.as();
        }
        if (liveFlvTrigger != null) {
            as.liveFlvTrigger = liveFlvTrigger.as();
        }
        if (festival_eggshell != null) {
            as.festival_eggshell = festival_eggshell.as();
        }
        if (default_font != null) {
            as.default_font = default_font.as();
        }
        if (docpage_songfont != null) {
            as.docpage_songfont = docpage_songfont.as();
        }
        if (docpage_v2 != null) {
            as.docpage_v2 = docpage_v2.as();
        }
        if (docpage_template != null) {
            as.docpage_template = docpage_template.as();
        }
        if (wenba_template != null) {
            as.wenba_template = wenba_template.as();
        }
        if (resize_usehttp != null) {
            as.resize_usehttp = resize_usehttp.as();
        }
        if (resize_https_img != null) {
            as.resize_https_img = resize_https_img.as();
        }
        if (resize_img != null) {
            as.resize_img = resize_img.as();
        }
        if (float_ads != null) {
            as.float_ads = float_ads.as();
        }
        if (tie_pao != null) {
            as.tie_pao = tie_pao.as();
        }
        if (tie_jump != null) {
            as.tie_jump = tie_jump.as();
        }
        if (hookVolleyOOM != null) {
            as.hookVolleyOOM = hookVolleyOOM.as();
        }
        if (playerConfig != null) {
            as.playerConfig = playerConfig.as();
        }
        if (playerLoadBufferAdaptive != null) {
            as.playerLoadBufferAdaptive = playerLoadBufferAdaptive.as();
        }
        if (playerReportAdPerformance != null) {
            as.playerReportAdPerformance = playerReportAdPerformance.as();
        }
        // videoSecurityLink, next in write order, is copied by asSplit_2.
        if (videoConfig != null) {
            as.videoConfig = videoConfig.as();
        }
    }


    /**
     * Copies write group 0 and group 1 up to, but not including, startpage. That makes nineteen
     * items, one fewer than the later runs.
     */
    private void asSplit_0(ServerConfigData as) {
        // Each copy calls the wrapper's as only when the wrapper exists.
        if (hongbao != null) {
            as.hongbao = hongbao.as();
        }
        if (new_galaxy_switch != null) {
            as.new_galaxy_switch = new_galaxy_switch.as();
        }
        if (hongbaoguide != null) {
            as.hongbaoguide = hongbaoguide.as();
        }
        if (video_unlike != null) {
            as.video_unlike = video_unlike.as();
        }
        if (collectCard != null) {
            as.collectCard = collectCard.as();
        }
        if (popup != null) {
            as.popup = popup.as();
        }
        if (template != null) {
            as.template = template.as();
        }
        if (font != null) {
            as.font = font.as();
        }
        if (promo != null) {
            as.promo = promo.as();
        }
        if (charity != null) {
            as.charity = charity.as();
        }
        if (shiled != null) {
            as.shiled = shiled.as();
        }
        if (wallet_text != null) {
            as.wallet_text = wallet_text.as();
        }
        if (gif_resize != null) {
            as.gif_resize = gif_resize.as();
        }
        if (webview_forbid_preload != null) {
            as.webview_forbid_preload = webview_forbid_preload.as();
        }
        if (httpsserver != null) {
            as.httpsserver = httpsserver.as();
        }
        if (httpdnsserver != null) {
            as.httpdnsserver = httpdnsserver.as();
        }
        if (httpdnsserver2 != null) {
            as.httpdnsserver2 = httpdnsserver2.as();
        }
        if (nahttpdnsserver != null) {
            as.nahttpdnsserver = nahttpdnsserver.as();
        }
        // Last copy here; asSplit_1 picks up at startpage.
        if (sentryserver != null) {
            as.sentryserver = sentryserver.as();
        }
    }


    /*****************************  构造及解析 ****************************/
    private void constructSplit_2(ServerConfigData data) {
        // Builds the wrappers for write groups 6, 7 and 8, from video_detail to the last item of
        // group 8. The parameter has a different name from the other construct methods but plays
        // the same role.
        video_detail = new IntCfgItem$Porxy(data.video_detail);
        GoldMarket = new GoldMarketDefaultCfgItem$Porxy(data.GoldMarket);
        prefetchNewsPage = new IntCfgItem$Porxy(data.prefetchNewsPage);
        mint_all = new IntCfgItem$Porxy(data.mint_all);
        mint = new IntCfgItem$Porxy(data.mint);
        mint_plug = new IntCfgItem$Porxy(data.mint_plug);
        mint_position = new IntCfgItem$Porxy(data.mint_position);
        headlinePerformance = new IntCfgItem$Porxy(data.headlinePerformance);
        tie_hotlist = new StringCfgItem$Porxy(data.tie_hotlist);
        post_tag = new CommentTagItem$Porxy(data.post_tag);
        video_columnPlay = new StringCfgItem$Porxy(data.video_columnPlay);
        news_page_gesture_protocol = new IntCfgItem$Porxy(data.news_page_gesture_protocol);
        docpage_screenshot = new IntCfgItem$Porxy(data.docpage_screenshot);
        tie_emoji = new TieEmojiItem$Porxy(data.tie_emoji);
        pusharticle = new StringCfgItem$Porxy(data.pusharticle);
        newUser_gift = new IntCfgItem$Porxy(data.newUser_gift);
        forbidPicCacheOptimize = new IntCfgItem$Porxy(data.forbidPicCacheOptimize);
        tie_bind_cert = new IntCfgItem$Porxy(data.tie_bind_cert);
        time_autorefresh = new IntCfgItem$Porxy(data.time_autorefresh);
        time_resetui = new IntCfgItem$Porxy(data.time_resetui);
        interval_clientstart = new IntCfgItem$Porxy(data.interval_clientstart);
        ucx_ad = new UcxAdCfgItem$Porxy(data.ucx_ad);
        time_backadrefresh = new IntCfgItem$Porxy(data.time_backadrefresh);
        backrefresh_clickisnot = new IntCfgItem$Porxy(data.backrefresh_clickisnot);
        list_refreshsolution = new StringCfgItem$Porxy(data.list_refreshsolution);
        time_colswitch = new IntCfgItem$Porxy(data.time_colswitch);
        feedback_ext = new FeedBackCfgItem$Porxy(data.feedback_ext);
        galaxy_upload_interval = new IntCfgItem$Porxy(data.galaxy_upload_interval);
        galaxy_high_priority_interval = new IntCfgItem$Porxy(data.galaxy_high_priority_interval);
        // Last wrapper of group 8; constructSplit_3 continues with group 9.
        galaxy_default_priority_interval = new IntCfgItem$Porxy(data.galaxy_default_priority_interval);
    }


    /**
     * Copies time_resetui from the end of write group 7, all of group 8, and group 9 up to
     * time_noticheck. Each braceless if guards only its one assignment.
     */
    private void asSplit_4(ServerConfigData data) {
        if (time_resetui != null)
            data.time_resetui = time_resetui.as();
        if (interval_clientstart != null)
            data.interval_clientstart = interval_clientstart.as();
        if (ucx_ad != null)
            data.ucx_ad = ucx_ad.as();
        if (time_backadrefresh != null)
            data.time_backadrefresh = time_backadrefresh.as();
        if (backrefresh_clickisnot != null)
            data.backrefresh_clickisnot = backrefresh_clickisnot.as();
        if (list_refreshsolution != null)
            data.list_refreshsolution = list_refreshsolution.as();
        if (time_colswitch != null)
            data.time_colswitch = time_colswitch.as();
        if (feedback_ext != null)
            data.feedback_ext = feedback_ext.as();
        if (galaxy_upload_interval != null)
            data.galaxy_upload_interval = galaxy_upload_interval.as();
        if (galaxy_high_priority_interval != null)
            data.galaxy_high_priority_interval = galaxy_high_priority_interval.as();
        if (galaxy_default_priority_interval != null)
            data.galaxy_default_priority_interval = galaxy_default_priority_interval.as();
        if (galaxy_immediately_sender_type != null)
            data.galaxy_immediately_sender_type = galaxy_immediately_sender_type.as();
        if (galaxy_url != null)
            data.galaxy_url = galaxy_url.as();
        if (ucx_freeflowcard != null)
            data.ucx_freeflowcard = ucx_freeflowcard.as();
        if (Push_RRSize != null)
            data.Push_RRSize = Push_RRSize.as();
        if (insightEnable != null)
            data.insightEnable = insightEnable.as();
        if (tab_setting != null)
            data.tab_setting = tab_setting.as();
        if (float_refresh != null)
            data.float_refresh = float_refresh.as();
        if (list_headlineprompt != null)
            data.list_headlineprompt = list_headlineprompt.as();
        // list_fontsize, the last item of group 9, is copied in asSplit_5.
        if (time_noticheck != null)
            data.time_noticheck = time_noticheck.as();
    }


    /**
     * Builds the wrappers for write groups 9, 10 and 11.
     */
    private void constructSplit_3(ServerConfigData data) {
        // First wrapper of group 9. The wrapper types follow the field types of ServerConfigData
        // one for one.
        galaxy_immediately_sender_type = new IntCfgItem$Porxy(data.galaxy_immediately_sender_type);
        galaxy_url = new StringCfgItem$Porxy(data.galaxy_url);
        ucx_freeflowcard = new FreeFlowCfgItem$Porxy(data.ucx_freeflowcard);
        Push_RRSize = new StringCfgItem$Porxy(data.Push_RRSize);
        insightEnable = new IntCfgItem$Porxy(data.insightEnable);
        tab_setting = new TabSettingCfgItem$Porxy(data.tab_setting);
        float_refresh = new FloatRefreshCfgItem$Porxy(data.float_refresh);
        list_headlineprompt = new ListHeadlinePromptCfgItem$Porxy(data.list_headlineprompt);
        time_noticheck = new IntCfgItem$Porxy(data.time_noticheck);
        list_fontsize = new IntCfgItem$Porxy(data.list_fontsize);
        use_base_resources = new IntCfgItem$Porxy(data.use_base_resources);
        portrait_full_screen_enable = new IntCfgItem$Porxy(data.portrait_full_screen_enable);
        portrait_video_only_support_newspage = new IntCfgItem$Porxy(data.portrait_video_only_support_newspage);
        share_weixin_mini_open = new IntCfgItem$Porxy(data.share_weixin_mini_open);
        share_shen = new IntCfgItem$Porxy(data.share_shen);
        closeBetaLog = new IntCfgItem$Porxy(data.closeBetaLog);
        push_meizu = new IntCfgItem$Porxy(data.push_meizu);
        opencourse_mypurchased = new IntCfgItem$Porxy(data.opencourse_mypurchased);
        yuedujia_rec = new StringCfgItem$Porxy(data.yuedujia_rec);
        yuedujia_publishGuide = new YueDuJiaPublishGuide$Porxy(data.yuedujia_publishGuide);
        yuedujia_card = new StringCfgItem$Porxy(data.yuedujia_card);
        yuedujia_refreshdocument = new YuedujiaRefreshDocumentItem$Porxy(data.yuedujia_refreshdocument);
        yuedujia_tie_sync = new StringCfgItem$Porxy(data.yuedujia_tie_sync);
        invokeAppCfgItem = new InvokeAppCfgItem$Porxy(data.invokeAppCfgItem);
        docpage_related = new IntCfgItem$Porxy(data.docpage_related);
        exitRecommendCfgItem = new ExitRecommendCfgItem$Porxy(data.exitRecommendCfgItem);
        notifyItemInsertDisable = new BooleanCfgItem$Porxy(data.notifyItemInsertDisable);
        glideDownloadFloatAdDisable = new BooleanCfgItem$Porxy(data.glideDownloadFloatAdDisable);
        commentSupportAdEnable = new IntCfgItem$Porxy(data.commentSupportAdEnable);
        // Last wrapper of group 11; constructSplit_4 starts at explodeComment.
        commentHotRankEnable = new IntCfgItem$Porxy(data.commentHotRankEnable);
    }


    /**
     * Copies list_fontsize from the end of write group 9, all of group 10, and group 11 up to
     * commentSupportAdEnable.
     */
    private void asSplit_5(ServerConfigData data) {
        if (list_fontsize != null)
            data.list_fontsize = list_fontsize.as();
        if (use_base_resources != null)
            data.use_base_resources = use_base_resources.as();
        if (portrait_full_screen_enable != null)
            data.portrait_full_screen_enable = portrait_full_screen_enable.as();
        if (portrait_video_only_support_newspage != null)
            data.portrait_video_only_support_newspage = portrait_video_only_support_newspage.as();
        if (share_weixin_mini_open != null)
            data.share_weixin_mini_open = share_weixin_mini_open.as();
        if (share_shen != null)
            data.share_shen = share_shen.as();
        if (closeBetaLog != null)
            data.closeBetaLog = closeBetaLog.as();
        if (push_meizu != null)
            data.push_meizu = push_meizu.as();
        if (opencourse_mypurchased != null)
            data.opencourse_mypurchased = opencourse_mypurchased.as();
        if (yuedujia_rec != null)
            data.yuedujia_rec = yuedujia_rec.as();
        if (yuedujia_publishGuide != null)
            data.yuedujia_publishGuide = yuedujia_publishGuide.as();
        if (yuedujia_card != null)
            data.yuedujia_card = yuedujia_card.as();
        if (yuedujia_refreshdocument != null)
            data.yuedujia_refreshdocument = yuedujia_refreshdocument.as();
        if (yuedujia_tie_sync != null)
            data.yuedujia_tie_sync = yuedujia_tie_sync.as();
        if (invokeAppCfgItem != null)
            data.invokeAppCfgItem = invokeAppCfgItem.as();
        if (docpage_related != null)
            data.docpage_related = docpage_related.as();
        if (exitRecommendCfgItem != null)
            data.exitRecommendCfgItem = exitRecommendCfgItem.as();
        if (notifyItemInsertDisable != null)
            data.notifyItemInsertDisable = notifyItemInsertDisable.as();
        if (glideDownloadFloatAdDisable != null)
            data.glideDownloadFloatAdDisable = glideDownloadFloatAdDisable.as();
        // commentHotRankEnable, next in write order, is copied first in asSplit_6.
        if (commentSupportAdEnable != null)
            data.commentSupportAdEnable = commentSupportAdEnable.as();
    }


    /**
     * Copies videoFloatAd from the end of write group 13, all of group 14, and group 15 up to
     * share_config.
     */
    private void asSplit_7(ServerConfigData data) {
        // Guarded copy. A record read without this entry leaves the target's videoFloatAd as it
        // was constructed.
        if (videoFloatAd != null)
            data.videoFloatAd = videoFloatAd.as();
        if (skinSetting_v2 != null)
            data.skinSetting_v2 = skinSetting_v2.as();
        if (tab_pop_tips != null)
            data.tab_pop_tips = tab_pop_tips.as();
        if (push_backlist != null)
            data.push_backlist = push_backlist.as();
        if (video_autoplaycountdown != null)
            data.video_autoplaycountdown = video_autoplaycountdown.as();
        if (shareOrder != null)
            data.shareOrder = shareOrder.as();
        if (closeFreeFlowJS != null)
            data.closeFreeFlowJS = closeFreeFlowJS.as();
        if (rightEntrance != null)
            data.rightEntrance = rightEntrance.as();
        if (video_listautoplay != null)
            data.video_listautoplay = video_listautoplay.as();
        if (activity_init_limited != null)
            data.activity_init_limited = activity_init_limited.as();
        if (tab_ads != null)
            data.tab_ads = tab_ads.as();
        if (old_video_list_enable != null)
            data.old_video_list_enable = old_video_list_enable.as();
        if (popup_citychange != null)
            data.popup_citychange = popup_citychange.as();
        if (search_box_ads != null)
            data.search_box_ads = search_box_ads.as();
        if (foribidHotWordDelete != null)
            data.foribidHotWordDelete = foribidHotWordDelete.as();
        if (useOldLoadJs != null)
            data.useOldLoadJs = useOldLoadJs.as();
        if (changeAsset != null)
            data.changeAsset = changeAsset.as();
        if (pc_activity != null)
            data.pc_activity = pc_activity.as();
        if (docpage_purchaseDetail != null)
            data.docpage_purchaseDetail = docpage_purchaseDetail.as();
        // The last item of group 15 is copied in asSplit_8.
        if (share_config != null)
            data.share_config = share_config.as();
    }


    /**
     * Emits group 18 in readSplit_18 order, adVideoNotRepeatPlay first.
     */
    private void writeSplit_18(ExpandableBuffer expandableBuffer) {
        // Tag first, payload second; readSplit_18 relies on this order inside each entry.
        if (this.adVideoNotRepeatPlay != null) {
            expandableBuffer.putInt("adVideoNotRepeatPlay".hashCode());
            this.adVideoNotRepeatPlay.write(expandableBuffer);
        }
        if (this.horizontalListItemScrollEnter != null) {
            expandableBuffer.putInt("horizontalListItemScrollEnter".hashCode());
            this.horizontalListItemScrollEnter.write(expandableBuffer);
        }
        if (this.motif_rec_top != null) {
            expandableBuffer.putInt("motif_rec_top".hashCode());
            this.motif_rec_top.write(expandableBuffer);
        }
        // motif_rec_bottom must follow motif_rec_top, because the reader's top slot comes first
        // and never looks back.
        if (this.motif_rec_bottom != null) {
            expandableBuffer.putInt("motif_rec_bottom".hashCode());
            this.motif_rec_bottom.write(expandableBuffer);
        }
        if (this.newslist_recommend_motif_card != null) {
            expandableBuffer.putInt("newslist_recommend_motif_card".hashCode());
            this.newslist_recommend_motif_card.write(expandableBuffer);
        }
        if (this.runningAppUpload != null) {
            expandableBuffer.putInt("runningAppUpload".hashCode());
            this.runningAppUpload.write(expandableBuffer);
        }
        if (this.appInstallUpload != null) {
            expandableBuffer.putInt("appInstallUpload".hashCode());
            this.appInstallUpload.write(expandableBuffer);
        }
        if (this.wechatAccountUpload != null) {
            expandableBuffer.putInt("wechatAccountUpload".hashCode());
            this.wechatAccountUpload.write(expandableBuffer);
        }
        if (this.video_cooperation_float_entrance != null) {
            expandableBuffer.putInt("video_cooperation_float_entrance".hashCode());
            this.video_cooperation_float_entrance.write(expandableBuffer);
        }
        if (this.huaweiBroadcastReceiverBugfix != null) {
            expandableBuffer.putInt("huaweiBroadcastReceiverBugfix".hashCode());
            this.huaweiBroadcastReceiverBugfix.write(expandableBuffer);
        }
    }


    /**
     * Copies commentHotRankEnable from the end of write group 11, all of group 12, and group 13 up
     * to video_endAds.
     */
    private void asSplit_6(ServerConfigData serverConfigData) {
        // The parameter is the target being filled; nothing is read from it.
        if (this.commentHotRankEnable != null) {
            serverConfigData.commentHotRankEnable = this.commentHotRankEnable.as();
        }
        if (this.explodeComment != null) {
            serverConfigData.explodeComment = this.explodeComment.as();
        }
        if (this.lock_screen_read_config != null) {
            serverConfigData.lock_screen_read_config = this.lock_screen_read_config.as();
        }
        if (this.anr_time_thred_hold != null) {
            serverConfigData.anr_time_thred_hold = this.anr_time_thred_hold.as();
        }
        if (this.anr_detect_open != null) {
            serverConfigData.anr_detect_open = this.anr_detect_open.as();
        }
        if (this.frame_detect_open != null) {
            serverConfigData.frame_detect_open = this.frame_detect_open.as();
        }
        if (this.long_image_scale != null) {
            serverConfigData.long_image_scale = this.long_image_scale.as();
        }
        if (this.keepLive_setting != null) {
            serverConfigData.keepLive_setting = this.keepLive_setting.as();
        }
        if (this.keepLive_galaxy_setting_ratio != null) {
            serverConfigData.keepLive_galaxy_setting_ratio = this.keepLive_galaxy_setting_ratio.as();
        }
        if (this.yuedujia_card_up != null) {
            serverConfigData.yuedujia_card_up = this.yuedujia_card_up.as();
        }
        if (this.macroCfgItem != null) {
            serverConfigData.macroCfgItem = this.macroCfgItem.as();
        }
        if (this.search_h5_url != null) {
            serverConfigData.search_h5_url = this.search_h5_url.as();
        }
        if (this.gotgCfgItem != null) {
            serverConfigData.gotgCfgItem = this.gotgCfgItem.as();
        }
        if (this.permitPopupTime != null) {
            serverConfigData.permitPopupTime = this.permitPopupTime.as();
        }
        if (this.residentCfgItem != null) {
            serverConfigData.residentCfgItem = this.residentCfgItem.as();
        }
        if (this.docpage_column != null) {
            serverConfigData.docpage_column = this.docpage_column.as();
        }
        if (this.screen_shot_feedback != null) {
            serverConfigData.screen_shot_feedback = this.screen_shot_feedback.as();
        }
        if (this.enable_negative_one_screen != null) {
            serverConfigData.enable_negative_one_screen = this.enable_negative_one_screen.as();
        }
        if (this.awakening_enable != null) {
            serverConfigData.awakening_enable = this.awakening_enable.as();
        }
        if (this.video_endAds != null) {
            serverConfigData.video_endAds = this.video_endAds.as();
        }
    }


    /**
     * Builds the wrappers for write groups 12, 13 and 14.
     */
    private void constructSplit_4(ServerConfigData serverConfigData) {
        // The this prefix is not needed here, because no local or parameter hides these fields in
        // this method.
        this.explodeComment = new IntCfgItem$Porxy(serverConfigData.explodeComment);
        this.lock_screen_read_config = new LockScreenReadingCfgItem$Porxy(serverConfigData.lock_screen_read_config);
        this.anr_time_thred_hold = new IntCfgItem$Porxy(serverConfigData.anr_time_thred_hold);
        this.anr_detect_open = new IntCfgItem$Porxy(serverConfigData.anr_detect_open);
        this.frame_detect_open = new IntCfgItem$Porxy(serverConfigData.frame_detect_open);
        this.long_image_scale = new IntCfgItem$Porxy(serverConfigData.long_image_scale);
        this.keepLive_setting = new KeepLiveSettingCfgItem$Porxy(serverConfigData.keepLive_setting);
        this.keepLive_galaxy_setting_ratio = new IntCfgItem$Porxy(serverConfigData.keepLive_galaxy_setting_ratio);
        this.yuedujia_card_up = new StringCfgItem$Porxy(serverConfigData.yuedujia_card_up);
        this.macroCfgItem = new MacroCfgItem$Porxy(serverConfigData.macroCfgItem);
        this.search_h5_url = new SearchH5CfgItem$Porxy(serverConfigData.search_h5_url);
        this.gotgCfgItem = new GotGCfgItem$Porxy(serverConfigData.gotgCfgItem);
        this.permitPopupTime = new IntCfgItem$Porxy(serverConfigData.permitPopupTime);
        this.residentCfgItem = new ResidentCfgItem$Porxy(serverConfigData.residentCfgItem);
        this.docpage_column = new StringCfgItem$Porxy(serverConfigData.docpage_column);
        this.screen_shot_feedback = new BooleanCfgItem$Porxy(serverConfigData.screen_shot_feedback);
        this.enable_negative_one_screen = new IntCfgItem$Porxy(serverConfigData.enable_negative_one_screen);
        this.awakening_enable = new IntCfgItem$Porxy(serverConfigData.awakening_enable);
        this.video_endAds = new VideoEndAdCfgItem$Porxy(serverConfigData.video_endAds);
        this.videoFloatAd = new VideoFloatAdCfgItem$Porxy(serverConfigData.videoFloatAd);
        this.skinSetting_v2 = new SkinSettingCfgItem$Porxy(serverConfigData.skinSetting_v2);
        this.tab_pop_tips = new TabPopBubbleCfgItem$Porxy(serverConfigData.tab_pop_tips);
        this.push_backlist = new IntCfgItem$Porxy(serverConfigData.push_backlist);
        this.video_autoplaycountdown = new IntCfgItem$Porxy(serverConfigData.video_autoplaycountdown);
        this.shareOrder = new StringCfgItem$Porxy(serverConfigData.shareOrder);
        this.closeFreeFlowJS = new StringCfgItem$Porxy(serverConfigData.closeFreeFlowJS);
        this.rightEntrance = new RightEntranceItem$Porxy(serverConfigData.rightEntrance);
        this.video_listautoplay = new IntCfgItem$Porxy(serverConfigData.video_listautoplay);
        this.activity_init_limited = new IntCfgItem$Porxy(serverConfigData.activity_init_limited);
        // Last wrapper of group 14; constructSplit_5 starts at group 15.
        this.tab_ads = new TabAdCfgItem$Porxy(serverConfigData.tab_ads);
    }


    /**
     * Emits group 17 in readSplit_17 order, sdk_toggle first.
     */
    private void writeSplit_17(ExpandableBuffer expandableBuffer) {
        // A null sdk_toggle writes nothing, and the reader's first slot then meets the next
        // present entry.
        if (this.sdk_toggle != null) {
            expandableBuffer.putInt("sdk_toggle".hashCode());
            this.sdk_toggle.write(expandableBuffer);
        }
        if (this.listHotCommentThreshold != null) {
            expandableBuffer.putInt("listHotCommentThreshold".hashCode());
            this.listHotCommentThreshold.write(expandableBuffer);
        }
        if (this.docpage_related_tie != null) {
            expandableBuffer.putInt("docpage_related_tie".hashCode());
            this.docpage_related_tie.write(expandableBuffer);
        }
        if (this.docpage_fold != null) {
            expandableBuffer.putInt("docpage_fold".hashCode());
            this.docpage_fold.write(expandableBuffer);
        }
        if (this.docpage_yanxuan_card != null) {
            expandableBuffer.putInt("docpage_yanxuan_card".hashCode());
            this.docpage_yanxuan_card.write(expandableBuffer);
        }
        if (this.forbiddenSlideInnerScroll != null) {
            expandableBuffer.putInt("forbiddenSlideInnerScroll".hashCode());
            this.forbiddenSlideInnerScroll.write(expandableBuffer);
        }
        if (this.max_log_file_count != null) {
            expandableBuffer.putInt("max_log_file_count".hashCode());
            this.max_log_file_count.write(expandableBuffer);
        }
        if (this.openFinalizerWatchdogDaemon != null) {
            expandableBuffer.putInt("openFinalizerWatchdogDaemon".hashCode());
            this.openFinalizerWatchdogDaemon.write(expandableBuffer);
        }
        if (this.isHookToastException4N != null) {
            expandableBuffer.putInt("isHookToastException4N".hashCode());
            this.isHookToastException4N.write(expandableBuffer);
        }
        if (this.disableXposedHook != null) {
            expandableBuffer.putInt("disableXposedHook".hashCode());
            this.disableXposedHook.write(expandableBuffer);
        }
    }


    /**
     * Builds the wrappers for write groups 15, 16 and 17.
     */
    private void constructSplit_5(ServerConfigData serverConfigData) {
        // First wrapper of group 15. Each line passes the same-named source field to the matching
        // wrapper constructor.
        this.old_video_list_enable = new IntCfgItem$Porxy(serverConfigData.old_video_list_enable);
        this.popup_citychange = new IntCfgItem$Porxy(serverConfigData.popup_citychange);
        this.search_box_ads = new SearchBoxAdCfgItem$Porxy(serverConfigData.search_box_ads);
        this.foribidHotWordDelete = new IntCfgItem$Porxy(serverConfigData.foribidHotWordDelete);
        this.useOldLoadJs = new IntCfgItem$Porxy(serverConfigData.useOldLoadJs);
        this.changeAsset = new IntCfgItem$Porxy(serverConfigData.changeAsset);
        this.pc_activity = new ActivitiesSettingCfgItem$Porxy(serverConfigData.pc_activity);
        this.docpage_purchaseDetail = new StringCfgItem$Porxy(serverConfigData.docpage_purchaseDetail);
        this.share_config = new ShareDialogCfgItem$Porxy(serverConfigData.share_config);
        this.skip_fabric_crash_handler = new IntCfgItem$Porxy(serverConfigData.skip_fabric_crash_handler);
        this.tie_ad_Yanxuan = new StringCfgItem$Porxy(serverConfigData.tie_ad_Yanxuan);
        this.tie_ad_docYanxuan = new YanXuanDocCfgItem$Porxy(serverConfigData.tie_ad_docYanxuan);
        this.apm_sampling_rate = new IntCfgItem$Porxy(serverConfigData.apm_sampling_rate);
        this.replyHint = new ReplyHintCfgItem$Porxy(serverConfigData.replyHint);
        this.txAppCenterUpdate = new IntCfgItem$Porxy(serverConfigData.txAppCenterUpdate);
        this.account_close_entrance = new IntCfgItem$Porxy(serverConfigData.account_close_entrance);
        this.tie_emitter = new IntCfgItem$Porxy(serverConfigData.tie_emitter);
        this.push_vivo = new IntCfgItem$Porxy(serverConfigData.push_vivo);
        this.use_vivo_channel_id = new IntCfgItem$Porxy(serverConfigData.use_vivo_channel_id);
        this.short_video_push_backlist = new IntCfgItem$Porxy(serverConfigData.short_video_push_backlist);
        this.sdk_toggle = new StringCfgItem$Porxy(serverConfigData.sdk_toggle);
        this.listHotCommentThreshold = new IntCfgItem$Porxy(serverConfigData.listHotCommentThreshold);
        this.docpage_related_tie = new StringCfgItem$Porxy(serverConfigData.docpage_related_tie);
        this.docpage_fold = new StringCfgItem$Porxy(serverConfigData.docpage_fold);
        this.docpage_yanxuan_card = new StringCfgItem$Porxy(serverConfigData.docpage_yanxuan_card);
        this.forbiddenSlideInnerScroll = new IntCfgItem$Porxy(serverConfigData.forbiddenSlideInnerScroll);
        this.max_log_file_count = new IntCfgItem$Porxy(serverConfigData.max_log_file_count);
        this.openFinalizerWatchdogDaemon = new IntCfgItem$Porxy(serverConfigData.openFinalizerWatchdogDaemon);
        this.isHookToastException4N = new IntCfgItem$Porxy(serverConfigData.isHookToastException4N);
        // Last wrapper of group 17; constructSplit_6 covers the remaining groups.
        this.disableXposedHook = new IntCfgItem$Porxy(serverConfigData.disableXposedHook);
    }


    /**
     * Emits group 16 in readSplit_16 order.
     */
    private void writeSplit_16(ExpandableBuffer expandableBuffer) {
        // Tags are case sensitive, so the writer's literal and the reader's literal must match
        // exactly, letter case included.
        if (this.tie_ad_Yanxuan != null) {
            expandableBuffer.putInt("tie_ad_Yanxuan".hashCode());
            this.tie_ad_Yanxuan.write(expandableBuffer);
        }
        if (this.tie_ad_docYanxuan != null) {
            expandableBuffer.putInt("tie_ad_docYanxuan".hashCode());
            this.tie_ad_docYanxuan.write(expandableBuffer);
        }
        if (this.apm_sampling_rate != null) {
            expandableBuffer.putInt("apm_sampling_rate".hashCode());
            this.apm_sampling_rate.write(expandableBuffer);
        }
        if (this.replyHint != null) {
            expandableBuffer.putInt("replyHint".hashCode());
            this.replyHint.write(expandableBuffer);
        }
        if (this.txAppCenterUpdate != null) {
            expandableBuffer.putInt("txAppCenterUpdate".hashCode());
            this.txAppCenterUpdate.write(expandableBuffer);
        }
        if (this.account_close_entrance != null) {
            expandableBuffer.putInt("account_close_entrance".hashCode());
            this.account_close_entrance.write(expandableBuffer);
        }
        if (this.tie_emitter != null) {
            expandableBuffer.putInt("tie_emitter".hashCode());
            this.tie_emitter.write(expandableBuffer);
        }
        if (this.push_vivo != null) {
            expandableBuffer.putInt("push_vivo".hashCode());
            this.push_vivo.write(expandableBuffer);
        }
        if (this.use_vivo_channel_id != null) {
            expandableBuffer.putInt("use_vivo_channel_id".hashCode());
            this.use_vivo_channel_id.write(expandableBuffer);
        }
        // Last entry of group 16; writeSplit_17 follows.
        if (this.short_video_push_backlist != null) {
            expandableBuffer.putInt("short_video_push_backlist".hashCode());
            this.short_video_push_backlist.write(expandableBuffer);
        }
    }


    /**
     * Copies the last item of write group 17, all of group 18, and group 19 up to privacy_dialog.
     */
    private void asSplit_9(ServerConfigData configItem) {
        // This is the first copy here because asSplit_8 stops one item short of the end of group
        // 17.
        if (disableXposedHook != null) {
            configItem.disableXposedHook = disableXposedHook.as();
        }
        if (adVideoNotRepeatPlay != null) {
            configItem.adVideoNotRepeatPlay = adVideoNotRepeatPlay.as();
        }
        if (horizontalListItemScrollEnter != null) {
            configItem.horizontalListItemScrollEnter = horizontalListItemScrollEnter.as();
        }
        if (motif_rec_top != null) {
            configItem.motif_rec_top = motif_rec_top.as();
        }
        if (motif_rec_bottom != null) {
            configItem.motif_rec_bottom = motif_rec_bottom.as();
        }
        if (newslist_recommend_motif_card != null) {
            configItem.newslist_recommend_motif_card = newslist_recommend_motif_card.as();
        }
        if (runningAppUpload != null) {
            configItem.runningAppUpload = runningAppUpload.as();
        }
        if (appInstallUpload != null) {
            configItem.appInstallUpload = appInstallUpload.as();
        }
        if (wechatAccountUpload != null) {
            configItem.wechatAccountUpload = wechatAccountUpload.as();
        }
        if (video_cooperation_float_entrance != null) {
            configItem.video_cooperation_float_entrance = video_cooperation_float_entrance.as();
        }
        if (huaweiBroadcastReceiverBugfix != null) {
            configItem.huaweiBroadcastReceiverBugfix = huaweiBroadcastReceiverBugfix.as();
        }
        if (newspecial != null) {
            configItem.newspecial = newspecial.as();
        }
        if (requestTrace != null) {
            configItem.requestTrace = requestTrace.as();
        }
        if(share_news_lianxin != null) {
            configItem.share_news_lianxin = share_news_lianxin.as();
        }
        if(neweb_sdk_enable != null) {
            configItem.neweb_sdk_enable = neweb_sdk_enable.as();
        }
        if(neweb_offline_enable != null) {
            configItem.neweb_offline_enable = neweb_offline_enable.as();
        }
        if(head_line_use_fast_json != null) {
            configItem.head_line_use_fast_json = head_line_use_fast_json.as();
        }
        if(docpage_imgads_mark != null) {
            configItem.docpage_imgads_mark = docpage_imgads_mark.as();
        }
        if(push_service_delay_start != null) {
            configItem.push_service_delay_start = push_service_delay_start.as();
        }
        // privacy_dialog ends this run; the last item of group 19 goes to asSplit_10.
        if(privacy_dialog != null) {
            configItem.privacy_dialog = privacy_dialog.as();
        }
    }


    // Each present item is written as its field name's hash followed by the item itself.
    private void writeSplit_15(ExpandableBuffer buffer) {
        // Emits group 15 in readSplit_15 order, old_video_list_enable first.
        if (old_video_list_enable != null) {
            buffer.putInt("old_video_list_enable".hashCode());
            old_video_list_enable.write(buffer);
        }
        if (popup_citychange != null) {
            buffer.putInt("popup_citychange".hashCode());
            popup_citychange.write(buffer);
        }
        if (search_box_ads != null) {
            buffer.putInt("search_box_ads".hashCode());
            search_box_ads.write(buffer);
        }
        if (foribidHotWordDelete != null) {
            buffer.putInt("foribidHotWordDelete".hashCode());
            foribidHotWordDelete.write(buffer);
        }
        if (useOldLoadJs != null) {
            buffer.putInt("useOldLoadJs".hashCode());
            useOldLoadJs.write(buffer);
        }
        if (changeAsset != null) {
            buffer.putInt("changeAsset".hashCode());
            changeAsset.write(buffer);
        }
        if (pc_activity != null) {
            buffer.putInt("pc_activity".hashCode());
            pc_activity.write(buffer);
        }
        if (docpage_purchaseDetail != null) {
            buffer.putInt("docpage_purchaseDetail".hashCode());
            docpage_purchaseDetail.write(buffer);
        }
        if (share_config != null) {
            buffer.putInt("share_config".hashCode());
            share_config.write(buffer);
        }
        // Last entry of the group; readSplit_15 tries this slot last.
        if (skip_fabric_crash_handler != null) {
            buffer.putInt("skip_fabric_crash_handler".hashCode());
            skip_fabric_crash_handler.write(buffer);
        }
    }


    /**
     * Copies the last item of write group 15, all of group 16, and group 17 up to
     * isHookToastException4N.
     */
    private void asSplit_8(ServerConfigData configItem) {
        // This is the first copy here because asSplit_7 stops one item short of the end of group
        // 15.
        if (skip_fabric_crash_handler != null) {
            configItem.skip_fabric_crash_handler = skip_fabric_crash_handler.as();
        }
        if (tie_ad_Yanxuan != null) {
            configItem.tie_ad_Yanxuan = tie_ad_Yanxuan.as();
        }
        if (tie_ad_docYanxuan != null) {
            configItem.tie_ad_docYanxuan = tie_ad_docYanxuan.as();
        }
        if (apm_sampling_rate != null) {
            configItem.apm_sampling_rate = apm_sampling_rate.as();
        }
        if (replyHint != null) {
            configItem.replyHint = replyHint.as();
        }
        if (txAppCenterUpdate != null) {
            configItem.txAppCenterUpdate = txAppCenterUpdate.as();
        }
        if (account_close_entrance != null) {
            configItem.account_close_entrance = account_close_entrance.as();
        }
        if (tie_emitter != null) {
            configItem.tie_emitter = tie_emitter.as();
        }
        if (push_vivo != null) {
            configItem.push_vivo = push_vivo.as();
        }
        if (use_vivo_channel_id != null) {
            configItem.use_vivo_channel_id = use_vivo_channel_id.as();
        }
        if (short_video_push_backlist != null) {
            configItem.short_video_push_backlist = short_video_push_backlist.as();
        }
        if (sdk_toggle != null) {
            configItem.sdk_toggle = sdk_toggle.as();
        }
        if (listHotCommentThreshold != null) {
            configItem.listHotCommentThreshold = listHotCommentThreshold.as();
        }
        if (docpage_related_tie != null) {
            configItem.docpage_related_tie = docpage_related_tie.as();
        }
        if (docpage_fold != null) {
            configItem.docpage_fold = docpage_fold.as();
        }
        if (docpage_yanxuan_card != null) {
            configItem.docpage_yanxuan_card = docpage_yanxuan_card.as();
        }
        if (forbiddenSlideInnerScroll != null) {
            configItem.forbiddenSlideInnerScroll = forbiddenSlideInnerScroll.as();
        }
        if (max_log_file_count != null) {
            configItem.max_log_file_count = max_log_file_count.as();
        }
        if (openFinalizerWatchdogDaemon != null) {
            configItem.openFinalizerWatchdogDaemon = openFinalizerWatchdogDaemon.as();
        }
        // The last item of group 17 is copied in asSplit_9.
        if (isHookToastException4N != null) {
            configItem.isHookToastException4N = isHookToastException4N.as();
        }
    }


    /**
     * Builds the wrappers for write groups 18, 19 and 20; this is the last of the seven construct
     * methods.
     */
    private void constructSplit_6(ServerConfigData configItem) {
        // First wrapper of group 18.
        adVideoNotRepeatPlay = new IntCfgItem$Porxy(configItem.adVideoNotRepeatPlay);
        horizontalListItemScrollEnter = new StringCfgItem$Porxy(configItem.horizontalListItemScrollEnter);
        motif_rec_top = new StringCfgItem$Porxy(configItem.motif_rec_top);
        motif_rec_bottom = new StringCfgItem$Porxy(configItem.motif_rec_bottom);
        newslist_recommend_motif_card = new IntCfgItem$Porxy(configItem.newslist_recommend_motif_card);
        runningAppUpload = new RunningAppUploadCfgItem$Porxy(configItem.runningAppUpload);
        appInstallUpload = new IntCfgItem$Porxy(configItem.appInstallUpload);
        wechatAccountUpload = new IntCfgItem$Porxy(configItem.wechatAccountUpload);
        video_cooperation_float_entrance = new VideoCoEntranceCfgItem$Porxy(configItem.video_cooperation_float_entrance);
        huaweiBroadcastReceiverBugfix = new IntCfgItem$Porxy(configItem.huaweiBroadcastReceiverBugfix);
        newspecial = new IntCfgItem$Porxy(configItem.newspecial);
        requestTrace = new RequestTraceCfgItem$Porxy(configItem.requestTrace);
        share_news_lianxin = new LianXinShareCfgItem$Porxy(configItem.share_news_lianxin);
        neweb_sdk_enable = new IntCfgItem$Porxy(configItem.neweb_sdk_enable);
        neweb_offline_enable = new IntCfgItem$Porxy(configItem.neweb_offline_enable);
        head_line_use_fast_json = new IntCfgItem$Porxy(configItem.head_line_use_fast_json);
        docpage_imgads_mark = new StringCfgItem$Porxy(configItem.docpage_imgads_mark);
        push_service_delay_start = new IntCfgItem$Porxy(configItem.push_service_delay_start);
        privacy_dialog = new IntCfgItem$Porxy(configItem.privacy_dialog);
        disableFlutterExcep = new IntCfgItem$Porxy(configItem.disableFlutterExcep);
        time_adexposure = new IntCfgItem$Porxy(configItem.time_adexposure);
        support_html_str = new BooleanCfgItem$Porxy(configItem.support_html_str);
        video_wifi_autoContinue = new StringCfgItem$Porxy(configItem.video_wifi_autoContinue);
        share_articlecard = new BooleanCfgItem$Porxy(configItem.share_articlecard);
        hook_receiver = new IntCfgItem$Porxy(configItem.hook_receiver);
        city_stickvisual = new IntCfgItem$Porxy(configItem.city_stickvisual);
        close_okhttp_download = new BooleanCfgItem$Porxy(configItem.close_okhttp_download);
        host_optimize = new HostOptimizeCfgItem$Porxy(configItem.host_optimize);
        // Last wrapper built. After this, no item field of the instance is null.
        closeFirebaseNDK = new IntCfgItem$Porxy(configItem.closeFirebaseNDK);
    }


    /**
     * Emits group 14 in readSplit_14 order, skinSetting_v2 first.
     */
    private void writeSplit_14(ExpandableBuffer buffer) {
        // The tag is the hash of "skinSetting_v2" in full, matching the literal readSplit_14
        // hashes.
        if (skinSetting_v2 != null) {
            buffer.putInt("skinSetting_v2".hashCode());
            skinSetting_v2.write(buffer);
        }
        if (tab_pop_tips != null) {
            buffer.putInt("tab_pop_tips".hashCode());
            tab_pop_tips.write(buffer);
        }
        if (push_backlist != null) {
            buffer.putInt("push_backlist".hashCode());
            push_backlist.write(buffer);
        }
        if (video_autoplaycountdown != null) {
            buffer.putInt("video_autoplaycountdown".hashCode());
            video_autoplaycountdown.write(buffer);
        }
        if (shareOrder != null) {
            buffer.putInt("shareOrder".hashCode());
            shareOrder.write(buffer);
        }
        if (closeFreeFlowJS != null) {
            buffer.putInt("closeFreeFlowJS".hashCode());
            closeFreeFlowJS.write(buffer);
        }
        if (rightEntrance != null) {
            buffer.putInt("rightEntrance".hashCode());
            rightEntrance.write(buffer);
        }
        if (video_listautoplay != null) {
            buffer.putInt("video_listautoplay".hashCode());
            video_listautoplay.write(buffer);
        }
        if (activity_init_limited != null) {
            buffer.putInt("activity_init_limited".hashCode());
            activity_init_limited.write(buffer);
        }
        // Last entry of group 14.
        if (tab_ads != null) {
            buffer.putInt("tab_ads".hashCode());
            tab_ads.write(buffer);
        }
    }


    /**
     * Emits group 13 in readSplit_13 order, search_h5_url first.
     */
    private void writeSplit_13(ExpandableBuffer buffer) {
        // Half of this group's items are custom wrappers, and each one's write decides its own
        // payload layout.
        if (search_h5_url != null) {
            buffer.putInt("search_h5_url".hashCode());
            search_h5_url.write(buffer);
        }
        if (gotgCfgItem != null) {
            buffer.putInt("gotgCfgItem".hashCode());
            gotgCfgItem.write(buffer);
        }
        if (permitPopupTime != null) {
            buffer.putInt("permitPopupTime".hashCode());
            permitPopupTime.write(buffer);
        }
        if (residentCfgItem != null) {
            buffer.putInt("residentCfgItem".hashCode());
            residentCfgItem.write(buffer);
        }
        if (docpage_column != null) {
            buffer.putInt("docpage_column".hashCode());
            docpage_column.write(buffer);
        }
        if (screen_shot_feedback != null) {
            buffer.putInt("screen_shot_feedback".hashCode());
            screen_shot_feedback.write(buffer);
        }
        if (enable_negative_one_screen != null) {
            buffer.putInt("enable_negative_one_screen".hashCode());
            enable_negative_one_screen.write(buffer);
        }
        if (awakening_enable != null) {
            buffer.putInt("awakening_enable".hashCode());
            awakening_enable.write(buffer);
        }
        if (video_endAds != null) {
            buffer.putInt("video_endAds".hashCode());
            video_endAds.write(buffer);
        }
        if (videoFloatAd != null) {
            buffer.putInt("videoFloatAd".hashCode());
            videoFloatAd.write(buffer);
        }
    }


    /**
     * Emits group 12 in readSplit_12 order, explodeComment first.
     */
    private void writeSplit_12(ExpandableBuffer buffer) {
        // A payload of any size follows the tag, and nothing records its length.
        if (explodeComment != null) {
            buffer.putInt("explodeComment".hashCode());
            explodeComment.write(buffer);
        }
        if (lock_screen_read_config != null) {
            buffer.putInt("lock_screen_read_config".hashCode());
            lock_screen_read_config.write(buffer);
        }
        if (anr_time_thred_hold != null) {
            buffer.putInt("anr_time_thred_hold".hashCode());
            anr_time_thred_hold.write(buffer);
        }
        if (anr_detect_open != null) {
            buffer.putInt("anr_detect_open".hashCode());
            anr_detect_open.write(buffer);
        }
        if (frame_detect_open != null) {
            buffer.putInt("frame_detect_open".hashCode());
            frame_detect_open.write(buffer);
        }
        if (long_image_scale != null) {
            buffer.putInt("long_image_scale".hashCode());
            long_image_scale.write(buffer);
        }
        if (keepLive_setting != null) {
            buffer.putInt("keepLive_setting".hashCode());
            keepLive_setting.write(buffer);
        }
        if (keepLive_galaxy_setting_ratio != null) {
            buffer.putInt("keepLive_galaxy_setting_ratio".hashCode());
            keepLive_galaxy_setting_ratio.write(buffer);
        }
        if (yuedujia_card_up != null) {
            buffer.putInt("yuedujia_card_up".hashCode());
            yuedujia_card_up.write(buffer);
        }
        if (macroCfgItem != null) {
            buffer.putInt("macroCfgItem".hashCode());
            macroCfgItem.write(buffer);
        }
    }


    /**
     * Emits group 11 in readSplit_11 order.
     */
    private void writeSplit_11(ExpandableBuffer buffer) {
        // Written first here because readSplit_11 tries this slot first.
        if (yuedujia_card != null) {
            buffer.putInt("yuedujia_card".hashCode());
            yuedujia_card.write(buffer);
        }
        if (yuedujia_refreshdocument != null) {
            buffer.putInt("yuedujia_refreshdocument".hashCode());
            yuedujia_refreshdocument.write(buffer);
        }
        if (yuedujia_tie_sync != null) {
            buffer.putInt("yuedujia_tie_sync".hashCode());
            yuedujia_tie_sync.write(buffer);
        }
        if (invokeAppCfgItem != null) {
            buffer.putInt("invokeAppCfgItem".hashCode());
            invokeAppCfgItem.write(buffer);
        }
        if (docpage_related != null) {
            buffer.putInt("docpage_related".hashCode());
            docpage_related.write(buffer);
        }
        if (exitRecommendCfgItem != null) {
            buffer.putInt("exitRecommendCfgItem".hashCode());
            exitRecommendCfgItem.write(buffer);
        }
        if (notifyItemInsertDisable != null) {
            buffer.putInt("notifyItemInsertDisable".hashCode());
            notifyItemInsertDisable.write(buffer);
        }
        if (glideDownloadFloatAdDisable != null) {
            buffer.putInt("glideDownloadFloatAdDisable".hashCode());
            glideDownloadFloatAdDisable.write(buffer);
        }
        if (commentSupportAdEnable != null) {
            buffer.putInt("commentSupportAdEnable".hashCode());
            commentSupportAdEnable.write(buffer);
        }
        if (commentHotRankEnable != null) {
            buffer.putInt("commentHotRankEnable".hashCode());
            commentHotRankEnable.write(buffer);
        }
    }


	// Each non-null item is written as the hash of its key followed by its own data.
	private void writeSplit_9(ExpandableBuffer buffer) {
		// Emits group 9 in readSplit_9 order.
		if (galaxy_immediately_sender_type != null) {
			buffer.putInt("galaxy_immediately_sender_type".hashCode());
			galaxy_immediately_sender_type.write(buffer);
		}
		if (galaxy_url != null) {
			buffer.putInt("galaxy_url".hashCode());
			galaxy_url.write(buffer);
		}

		if (ucx_freeflowcard != null) {
			buffer.putInt("ucx_freeflowcard".hashCode());
			ucx_freeflowcard.write(buffer);
		}

		// The tag comes from "Push_RRSize" with its exact case.
		if (Push_RRSize != null) {
			buffer.putInt("Push_RRSize".hashCode());
			Push_RRSize.write(buffer);
		}

		if (insightEnable != null) {
			buffer.putInt("insightEnable".hashCode());
			insightEnable.write(buffer);
		}

		if (tab_setting != null) {
			buffer.putInt("tab_setting".hashCode());
			tab_setting.write(buffer);
		}

		if (float_refresh != null) {
			buffer.putInt("float_refresh".hashCode());
			float_refresh.write(buffer);
		}

		if (list_headlineprompt != null) {
			buffer.putInt("list_headlineprompt".hashCode());
			list_headlineprompt.write(buffer);
		}

		if (time_noticheck != null) {
			buffer.putInt("time_noticheck".hashCode());
			time_noticheck.write(buffer);
		}

		if (list_fontsize != null) {
			buffer.putInt("list_fontsize".hashCode());
			list_fontsize.write(buffer);
		}
	}


	/**
	 * Emits group 8 in readSplit_8 order, interval_clientstart first.
	 */
	private void writeSplit_8(ExpandableBuffer buffer) {
		// An absent item costs nothing in the output, not even the four tag bytes.
		if (interval_clientstart != null) {
			buffer.putInt("interval_clientstart".hashCode());
			interval_clientstart.write(buffer);
		}

		if (ucx_ad != null) {
			buffer.putInt("ucx_ad".hashCode());
			ucx_ad.write(buffer);
		}

		if (time_backadrefresh != null) {
			buffer.putInt("time_backadrefresh".hashCode());
			time_backadrefresh.write(buffer);
		}

		if (backrefresh_clickisnot != null) {
			buffer.putInt("backrefresh_clickisnot".hashCode());
			backrefresh_clickisnot.write(buffer);
		}

		if (list_refreshsolution != null) {
			buffer.putInt("list_refreshsolution".hashCode());
			list_refreshsolution.write(buffer);
		}

		if (time_colswitch != null) {
			buffer.putInt("time_colswitch".hashCode());
			time_colswitch.write(buffer);
		}

		if (feedback_ext != null) {
			buffer.putInt("feedback_ext".hashCode());
			feedback_ext.write(buffer);
		}

		if (galaxy_upload_interval != null) {
			buffer.putInt("galaxy_upload_interval".hashCode());
			galaxy_upload_interval.write(buffer);
		}

		if (galaxy_high_priority_interval != null) {
			buffer.putInt("galaxy_high_priority_interval".hashCode());
			galaxy_high_priority_interval.write(buffer);
		}

		if (galaxy_default_priority_interval != null) {
			buffer.putInt("galaxy_default_priority_interval".hashCode());
			galaxy_default_priority_interval.write(buffer);
		}
	}


	/**
	 * Emits group 7 in readSplit_7 order, video_columnPlay first.
	 */
	private void writeSplit_7(ExpandableBuffer buffer) {
		// Each if block is one entry, so reordering the blocks changes the wire order.
		if (video_columnPlay != null) {
			buffer.putInt("video_columnPlay".hashCode());
			video_columnPlay.write(buffer);
		}

		if (news_page_gesture_protocol != null) {
			buffer.putInt("news_page_gesture_protocol".hashCode());
			news_page_gesture_protocol.write(buffer);
		}

		if (docpage_screenshot != null) {
			buffer.putInt("docpage_screenshot".hashCode());
			docpage_screenshot.write(buffer);
		}

		if (tie_emoji != null) {
			buffer.putInt("tie_emoji".hashCode());
			tie_emoji.write(buffer);
		}

		if (pusharticle != null) {
			buffer.putInt("pusharticle".hashCode());
			pusharticle.write(buffer);
		}

		if (newUser_gift != null) {
			buffer.putInt("newUser_gift".hashCode());
			newUser_gift.write(buffer);
		}

		if (forbidPicCacheOptimize != null) {
			buffer.putInt("forbidPicCacheOptimize".hashCode());
			forbidPicCacheOptimize.write(buffer);
		}

		if (tie_bind_cert != null) {
			buffer.putInt("tie_bind_cert".hashCode());
			tie_bind_cert.write(buffer);
		}

		if (time_autorefresh != null) {
			buffer.putInt("time_autorefresh".hashCode());
			time_autorefresh.write(buffer);
		}

		if (time_resetui != null) {
			buffer.putInt("time_resetui".hashCode());
			time_resetui.write(buffer);
		}
	}


	/**
	 * Emits group 6 in readSplit_6 order, video_detail first.
	 */
	private void writeSplit_6(ExpandableBuffer buffer) {
		if (video_detail != null) {
			buffer.putInt("video_detail".hashCode());
			video_detail.write(buffer);
		}

		// Capital G in the literal; readSplit_6 hashes the same spelling.
		if (GoldMarket != null) {
			buffer.putInt("GoldMarket".hashCode());
			GoldMarket.write(buffer);
		}

		if (prefetchNewsPage != null) {
			buffer.putInt("prefetchNewsPage".hashCode());
			prefetchNewsPage.write(buffer);
		}

		// mint_all is written before mint, matching the reader, which tries mint_all first.
		if (mint_all != null) {
			buffer.putInt("mint_all".hashCode());
			mint_all.write(buffer);
		}

		if (mint != null) {
			buffer.putInt("mint".hashCode());
			mint.write(buffer);
		}

		if (mint_plug != null) {
			buffer.putInt("mint_plug".hashCode());
			mint_plug.write(buffer);
		}

		if (mint_position != null) {
			buffer.putInt("mint_position".hashCode());
			mint_position.write(buffer);
		}

		if (headlinePerformance != null) {
			buffer.putInt("headlinePerformance".hashCode());
			headlinePerformance.write(buffer);
		}

		if (tie_hotlist != null) {
			buffer.putInt("tie_hotlist".hashCode());
			tie_hotlist.write(buffer);
		}

		if (post_tag != null) {
			buffer.putInt("post_tag".hashCode());
			post_tag.write(buffer);
		}
	}


	/**
	 * Emits group 5 in readSplit_5 order, m3u8Prior first.
	 */
	private void writeSplit_5(ExpandableBuffer buffer) {
		if (m3u8Prior != null) {
			buffer.putInt("m3u8Prior".hashCode());
			m3u8Prior.write(buffer);
		}

		if (nePlayer != null) {
			buffer.putInt("nePlayer".hashCode());
			nePlayer.write(buffer);
		}

		if (playerBufferMs != null) {
			buffer.putInt("playerBufferMs".hashCode());
			playerBufferMs.write(buffer);
		}

		if (videoDomainRules != null) {
			buffer.putInt("videoDomainRules".hashCode());
			videoDomainRules.write(buffer);
		}

		if (hlsDomainRules != null) {
			buffer.putInt("hlsDomainRules".hashCode());
			hlsDomainRules.write(buffer);
		}

		// videolist precedes videoplay, as the reader expects.
		if (videolist != null) {
			buffer.putInt("videolist".hashCode());
			videolist.write(buffer);
		}

		if (videoplay != null) {
			buffer.putInt("videoplay".hashCode());
			videoplay.write(buffer);
		}
		if (segment_enable != null) {
			buffer.putInt("segment_enable".hashCode());
			segment_enable.write(buffer);
		}
		if (dingyuepush != null) {
			buffer.putInt("dingyuepush".hashCode());
			dingyuepush.write(buffer);
		}
		if (video_listplay != null) {
			buffer.putInt("video_listplay".hashCode());
			video_listplay.write(buffer);
		}
	}


	/**
	 * Emits group 4 in readSplit_4 order.
	 */
	private void writeSplit_4(ExpandableBuffer buffer) {
		// Group 4 follows videoSecurityLink's entry from group 3 with no separator.
		if (videoAutoDefinition != null) {
			buffer.putInt("videoAutoDefinition".hashCode());
			videoAutoDefinition.write(buffer);
		}

		if (videoDefinitionConfig != null) {
			buffer.putInt("videoDefinitionConfig".hashCode());
			videoDefinitionConfig.write(buffer);
		}

		if (shortVideoAutoDefinition != null) {
			buffer.putInt("shortVideoAutoDefinition".hashCode());
			shortVideoAutoDefinition.write(buffer);
		}

		if (shortVideoAutoPlayNext != null) {
			buffer.putInt("shortVideoAutoPlayNext".hashCode());
			shortVideoAutoPlayNext.write(buffer);
		}

		if (cellularNetworkVideoPrefetch != null) {
			buffer.putInt("cellularNetworkVideoPrefetch".hashCode());
			cellularNetworkVideoPrefetch.write(buffer);
		}

		if (videoQualityShd != null) {
			buffer.putInt("videoQualityShd".hashCode());
			videoQualityShd.write(buffer);
		}

		if (video_cache != null) {
			buffer.putInt("video_cache".hashCode());
			video_cache.write(buffer);
		}

		if (fixed_resize_width != null) {
			buffer.putInt("fixed_resize_width".hashCode());
			fixed_resize_width.write(buffer);
		}

		if (video_related != null) {
			buffer.putInt("video_related".hashCode());
			video_related.write(buffer);
		}

		if (liveStudio != null) {
			buffer.putInt("liveStudio".hashCode());
			liveStudio.write(buffer);
		}
	}


	/**
	 * Emits group 3 in readSplit_3 order, resize_img first.
	 */
	private void writeSplit_3(ExpandableBuffer buffer) {
		// Directly follows resize_https_img's entry from group 2.
		if (resize_img != null) {
			buffer.putInt("resize_img".hashCode());
			resize_img.write(buffer);
		}

		if (float_ads != null) {
			buffer.putInt("float_ads".hashCode());
			float_ads.write(buffer);
		}

		if (tie_pao != null) {
			buffer.putInt("tie_pao".hashCode());
			tie_pao.write(buffer);
		}

		if (tie_jump != null) {
			buffer.putInt("tie_jump".hashCode());
			tie_jump.write(buffer);
		}

		if (hookVolleyOOM != null) {
			buffer.putInt("hookVolleyOOM".hashCode());
			hookVolleyOOM.write(buffer);
		}

		if (playerConfig != null) {
			buffer.putInt("playerConfig".hashCode());
			playerConfig.write(buffer);
		}

		if (playerLoadBufferAdaptive != null) {
			buffer.putInt("playerLoadBufferAdaptive".hashCode());
			playerLoadBufferAdaptive.write(buffer);
		}

		if (playerReportAdPerformance != null) {
			buffer.putInt("playerReportAdPerformance".hashCode());
			playerReportAdPerformance.write(buffer);
		}

		if (videoConfig != null) {
			buffer.putInt("videoConfig".hashCode());
			videoConfig.write(buffer);
		}

		if (videoSecurityLink != null) {
			buffer.putInt("videoSecurityLink".hashCode());
			videoSecurityLink.write(buffer);
		}
	}


	/**
	 * Emits group 2 in readSplit_2 order.
	 */
	private void writeSplit_2(ExpandableBuffer buffer) {
		if (login_bindMobileNum != null) {
			buffer.putInt("login_bindMobileNum".hashCode());
			login_bindMobileNum.write(buffer);
		}
		if (liveFlvTrigger != null) {
			buffer.putInt("liveFlvTrigger".hashCode());
			liveFlvTrigger.write(buffer);
		}
		if (festival_eggshell != null) {
			buffer.putInt("festival_eggshell".hashCode());
			festival_eggshell.write(buffer);
		}
		if (default_font != null) {
			buffer.putInt("default_font".hashCode());
			default_font.write(buffer);
		}
		if (docpage_songfont != null) {
			buffer.putInt("docpage_songfont".hashCode());
			docpage_songfont.write(buffer);
		}
		if (docpage_v2 != null) {
			buffer.putInt("docpage_v2".hashCode());
			docpage_v2.write(buffer);
		}
		// docpage_template is written before the second DocPagerTemplate item, matching the
		// reader's slot order.
		if (docpage_template != null) {
			buffer.putInt("docpage_template".hashCode());
			docpage_template.write(buffer);
		}
		if (wenba_template != null) {
			buffer.putInt("wenba_template".hashCode());
			wenba_template.write(buffer);
		}
		if (resize_usehttp != null) {
			buffer.putInt("resize_usehttp".hashCode());
			resize_usehttp.write(buffer);
		}
		if (resize_https_img != null) {
			buffer.putInt("resize_https_img".hashCode());
			resize_https_img.write(buffer);
		}
	}


	/**
	 * Emits group 1 in readSplit_1 order, shiled first.
	 */
	private void writeSplit_1(ExpandableBuffer buffer) {
		if (shiled != null) {
			buffer.putInt("shiled".hashCode());
			shiled.write(buffer);
		}
		if (wallet_text != null) {
			buffer.putInt("wallet_text".hashCode());
			wallet_text.write(buffer);
		}
		if (gif_resize != null) {
			buffer.putInt("gif_resize".hashCode());
			gif_resize.write(buffer);
		}
		if (webview_forbid_preload != null) {
			buffer.putInt("webview_forbid_preload".hashCode());
			webview_forbid_preload.write(buffer);
		}
		if (httpsserver != null) {
			buffer.putInt("httpsserver".hashCode());
			httpsserver.write(buffer);
		}
		// Two HttpDNS entries are written in a row; the second tag is the first × 31 + 50, modulo
		// 2³².
		if (httpdnsserver != null) {
			buffer.putInt("httpdnsserver".hashCode());
			httpdnsserver.write(buffer);
		}
		if (httpdnsserver2 != null) {
			buffer.putInt("httpdnsserver2".hashCode());
			httpdnsserver2.write(buffer);
		}
		if (nahttpdnsserver != null) {
			buffer.putInt("nahttpdnsserver".hashCode());
			nahttpdnsserver.write(buffer);
		}
		if (sentryserver != null) {
			buffer.putInt("sentryserver".hashCode());
			sentryserver.write(buffer);
		}
		if (startpage != null) {
			buffer.putInt("startpage".hashCode());
			startpage.write(buffer);
		}
	}


	/**
	 * Emits group 0 right after the start marker, in readSplit_0 order, hongbao first.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		// For an instance built through the copy constructor, this is the first entry of the
		// record.
		if (hongbao != null) {
			buffer.putInt("hongbao".hashCode());
			hongbao.write(buffer);
		}
		if (new_galaxy_switch != null) {
			buffer.putInt("new_galaxy_switch".hashCode());
			new_galaxy_switch.write(buffer);
		}
		if (hongbaoguide != null) {
			buffer.putInt("hongbaoguide".hashCode());
			hongbaoguide.write(buffer);
		}
		if (video_unlike != null) {
			buffer.putInt("video_unlike".hashCode());
			video_unlike.write(buffer);
		}
		if (collectCard != null) {
			buffer.putInt("collectCard".hashCode());
			collectCard.write(buffer);
		}
		if (popup != null) {
			buffer.putInt("popup".hashCode());
			popup.write(buffer);
		}
		if (template != null) {
			buffer.putInt("template".hashCode());
			template.write(buffer);
		}
		// The int written here is 3,148,879, the hash of "font".
		if (font != null) {
			buffer.putInt("font".hashCode());
			font.write(buffer);
		}
		if (promo != null) {
			buffer.putInt("promo".hashCode());
			promo.write(buffer);
		}
		if (charity != null) {
			buffer.putInt("charity".hashCode());
			charity.write(buffer);
		}
	}
}
