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

/**
 * Serializable mirror of ServerConfigData. Each config item is held as its proxy type, so the
 * whole object can be written to an ExpandableBuffer and read back from a ByteBuffer. It can also
 * be turned back into a plain ServerConfigData with as().
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {
    /**
     * Java serialization compares this value when loading a stored instance, so changing it makes
     * previously serialized copies fail to load with an InvalidClassException.
     */
    static final long serialVersionUID = -4834008665268270361L;
    /**
     * Fields are listed in ASCII name order, so the capitalised names GoldMarket and Push_RRSize
     * come before all lowercase ones. Several fields share one proxy type, such as httpdnsserver
     * and httpdnsserver2, or docpage_template and wenba_template.
     */
    private GoldMarketDefaultCfgItem$Porxy GoldMarket;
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
    private CharityCfgItem$Porxy charity;
    private IntCfgItem$Porxy city_stickvisual;
    private IntCfgItem$Porxy closeBetaLog;
    private IntCfgItem$Porxy closeFirebaseNDK;
    private StringCfgItem$Porxy closeFreeFlowJS;
    private BooleanCfgItem$Porxy close_okhttp_download;
    private CollectCardCfgItem$Porxy collectCard;
    private IntCfgItem$Porxy commentHotRankEnable;
    private IntCfgItem$Porxy commentSupportAdEnable;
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
    private IntCfgItem$Porxy mint;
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
    private PopupCfgItem$Porxy popup;
    private IntCfgItem$Porxy popup_citychange;
    private IntCfgItem$Porxy portrait_full_screen_enable;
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
    private StringCfgItem$Porxy tie_ad_Yanxuan;
    private YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
    private IntCfgItem$Porxy tie_bind_cert;
    private IntCfgItem$Porxy tie_emitter;
    private TieEmojiItem$Porxy tie_emoji;
    private StringCfgItem$Porxy tie_hotlist;
    private IntCfgItem$Porxy tie_jump;
    private IntCfgItem$Porxy tie_pao;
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
    private DocPagerTemplateCfgItem$Porxy wenba_template;
    private StringCfgItem$Porxy yuedujia_card;
    private StringCfgItem$Porxy yuedujia_card_up;
    private YueDuJiaPublishGuide$Porxy yuedujia_publishGuide;
    private StringCfgItem$Porxy yuedujia_rec;
    private YuedujiaRefreshDocumentItem$Porxy yuedujia_refreshdocument;
    private StringCfgItem$Porxy yuedujia_tie_sync;

    /**
     * Copies a plain ServerConfigData into proxy form. The work is spread over seven
     * constructSplit steps, and they run in the order shown.
     */
    public ServerConfigData$Porxy(ServerConfigData data) {
        // A null source is not an error. It returns early and leaves every field null, the same
        // state the no-argument constructor gives.
        if (data == null) {
            return;
        }
        constructSplit_0(data);
        constructSplit_1(data);
        constructSplit_2(data);
        constructSplit_3(data);
        constructSplit_4(data);
        constructSplit_5(data);
        constructSplit_6(data);
    }

    /**
     * Empty instance, meant to be filled by read(). Every field stays null until then.
     */
    public ServerConfigData$Porxy() {}

    @Override
    public void read(ByteBuffer buffer) {
        // Scratch array sized to the start marker. The same array is then handed to every
        // readSplit step.
        byte[] bs = new byte[ISerializer.START_MARKER.length];
        // ByteBuffer.get throws BufferUnderflowException if fewer bytes remain than the marker
        // length, so a truncated buffer fails here before any field is touched.
        buffer.get(bs, 0, ISerializer.START_MARKER.length);
        // A mismatched start marker means the buffer is not positioned at a serialized
        // ServerConfigData$Porxy, or holds some other format. Reading on would misinterpret every
        // byte, so this stops at once.
        if (!Arrays.equals(bs, ISerializer.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // The readSplit order must match the writeSplit order exactly. Each step picks up at the
        // buffer position the previous step left, so swapping or skipping one shifts every later
        // field.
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
        // Checking the end marker catches drift between read and write. If any split consumed too
        // few or too many bytes, these bytes will not equal END_MARKER. The buffer position has
        // already moved by then, and fields read so far keep their values.
        byte[] bs1 = new byte[ISerializer.END_MARKER.length];
        buffer.get(bs1, 0, bs1.length);
        // A mismatch here throws even though all splits returned normally. Callers should treat
        // the object as unusable in that case.
        if (!Arrays.equals(bs1, ISerializer.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(ISerializer.START_MARKER);
        // Adding, removing or reordering a writeSplit step changes the byte layout. The matching
        // readSplit step must change the same way, or data written before the change will fail the
        // end-marker check.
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
        // The closing marker lets read() confirm that it consumed exactly the bytes written
        // between the markers.
        buffer.putBytes(ISerializer.END_MARKER);
    }

    /**
     * Builds a new ServerConfigData from the proxy fields. Each call returns a fresh object, and
     * this proxy itself is never handed out.
     */
    public ServerConfigData as() {
        ServerConfigData data = new ServerConfigData();
        // There are 11 asSplit steps here, 7 constructSplit steps and 21 read/write steps. So a
        // split number in one direction does not name the same group of fields in another.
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
        return data;
    }
}
