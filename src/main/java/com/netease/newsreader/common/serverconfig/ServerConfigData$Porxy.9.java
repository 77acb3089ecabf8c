package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FeedBackCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FloatRefreshCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GoldMarketDefaultCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RightEntranceItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YuedujiaRefreshDocumentItem$Porxy;
import com.netease.newsreader.support.serializer.ISerializer;

/**
 * Mirrors the server configuration data: builds the wrapped configuration items from a
 * ServerConfigData instance and writes their values back into one.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {

    /**
     * These private fields reuse the names of the inherited ServerConfigData fields and hide them.
     * Inside this class an unqualified name such as video_detail means the wrapper, while
     * data.video_detail means the plain value on the instance passed in. A wrapper left null means
     * it was never built, and the as methods then leave the matching data field alone.
     */
    private IntCfgItem$Porxy changeAsset;
    private IntCfgItem$Porxy prefetchNewsPage;
    private StringCfgItem$Porxy video_columnPlay;
    private IntCfgItem$Porxy interval_clientstart;
    private UcxAdCfgItem$Porxy ucx_ad;
    private IntCfgItem$Porxy time_backadrefresh;
    private StringCfgItem$Porxy list_refreshsolution;
    private IntCfgItem$Porxy backrefresh_clickisnot;
    private StringCfgItem$Porxy pusharticle;
    private IntCfgItem$Porxy video_autoplaycountdown;
    private FloatRefreshCfgItem$Porxy float_refresh;
    private IntCfgItem$Porxy tie_bind_cert;
    private ListHeadlinePromptCfgItem$Porxy list_headlineprompt;
    private TabSettingCfgItem$Porxy tab_setting;
    private IntCfgItem$Porxy mint_plug;
    private IntCfgItem$Porxy mint_position;
    private CommentTagItem$Porxy post_tag;
    private IntCfgItem$Porxy video_detail;
    private ShareDialogCfgItem$Porxy share_config;
    private BooleanCfgItem$Porxy notifyItemInsertDisable;
    private BooleanCfgItem$Porxy glideDownloadFloatAdDisable;
    private ActivitiesSettingCfgItem$Porxy pc_activity;
    private StringCfgItem$Porxy shareOrder;
    private IntCfgItem$Porxy list_fontsize;
    private IntCfgItem$Porxy mint;
    private IntCfgItem$Porxy activity_init_limited;
    private IntCfgItem$Porxy docpage_screenshot;
    private IntCfgItem$Porxy foribidHotWordDelete;
    private IntCfgItem$Porxy popup_citychange;
    private IntCfgItem$Porxy use_base_resources;
    private IntCfgItem$Porxy share_shen;
    private RightEntranceItem$Porxy rightEntrance;
    private VideoFloatAdCfgItem$Porxy videoFloatAd;
    private FeedBackCfgItem$Porxy feedback_ext;
    private IntCfgItem$Porxy portrait_full_screen_enable;
    private IntCfgItem$Porxy mint_all;
    private TieEmojiItem$Porxy tie_emoji;
    private IntCfgItem$Porxy time_colswitch;
    private TabPopBubbleCfgItem$Porxy tab_pop_tips;
    private IntCfgItem$Porxy portrait_video_only_support_newspage;
    private IntCfgItem$Porxy time_noticheck;
    private IntCfgItem$Porxy video_listautoplay;
    private IntCfgItem$Porxy docpage_related;
    private ExitRecommendCfgItem$Porxy exitRecommendCfgItem;
    private IntCfgItem$Porxy useOldLoadJs;
    private SearchBoxAdCfgItem$Porxy search_box_ads;
    private TabAdCfgItem$Porxy tab_ads;
    private IntCfgItem$Porxy time_autorefresh;
    private IntCfgItem$Porxy time_resetui;
    private IntCfgItem$Porxy push_backlist;
    private IntCfgItem$Porxy galaxy_immediately_sender_type;
    private IntCfgItem$Porxy galaxy_upload_interval;
    private IntCfgItem$Porxy galaxy_default_priority_interval;
    private SkinSettingCfgItem$Porxy skinSetting_v2;
    private YuedujiaRefreshDocumentItem$Porxy yuedujia_refreshdocument;
    private StringCfgItem$Porxy yuedujia_rec;
    private IntCfgItem$Porxy newUser_gift;
    private IntCfgItem$Porxy headlinePerformance;
    private IntCfgItem$Porxy closeBetaLog;
    private StringCfgItem$Porxy yuedujia_card;
    private IntCfgItem$Porxy opencourse_mypurchased;
    private IntCfgItem$Porxy forbidPicCacheOptimize;
    private InvokeAppCfgItem$Porxy invokeAppCfgItem;
    private StringCfgItem$Porxy tie_hotlist;
    private StringCfgItem$Porxy yuedujia_tie_sync;
    private IntCfgItem$Porxy old_video_list_enable;
    private YueDuJiaPublishGuide$Porxy yuedujia_publishGuide;
    private IntCfgItem$Porxy insightEnable;
    private FreeFlowCfgItem$Porxy ucx_freeflowcard;
    private StringCfgItem$Porxy Push_RRSize;
    private IntCfgItem$Porxy push_meizu;
    private StringCfgItem$Porxy closeFreeFlowJS;
    private StringCfgItem$Porxy docpage_purchaseDetail;
    private IntCfgItem$Porxy commentSupportAdEnable;
    private IntCfgItem$Porxy news_page_gesture_protocol;
    private IntCfgItem$Porxy commentHotRankEnable;
    private IntCfgItem$Porxy galaxy_high_priority_interval;
    private StringCfgItem$Porxy galaxy_url;
    private GoldMarketDefaultCfgItem$Porxy GoldMarket;
    private IntCfgItem$Porxy share_weixin_mini_open;

    /*****************************  构造及解析 ****************************/
    private void constructSplit_2(ServerConfigData data) {
        // Builds one wrapper per field of data, using the wrapper type that matches the field's
        // declared type, so that as() later yields a value assignable back to that same field. It
        // only reads data and replaces this object's wrappers. Calling it again discards the
        // earlier wrappers in favour of new ones built from the new data. Each line reads one
        // field and writes one field, so the lines may be reordered freely. A null data throws
        // NullPointerException on the first line.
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
        // Custom items such as this one get their own wrapper class, not a plain Int, String or
        // Boolean wrapper. as() on this field must return the custom item type that
        // ServerConfigData declares.
        ucx_ad = new UcxAdCfgItem$Porxy(data.ucx_ad);
        time_backadrefresh = new IntCfgItem$Porxy(data.time_backadrefresh);
        backrefresh_clickisnot = new IntCfgItem$Porxy(data.backrefresh_clickisnot);
        list_refreshsolution = new StringCfgItem$Porxy(data.list_refreshsolution);
        time_colswitch = new IntCfgItem$Porxy(data.time_colswitch);
        feedback_ext = new FeedBackCfgItem$Porxy(data.feedback_ext);
        galaxy_upload_interval = new IntCfgItem$Porxy(data.galaxy_upload_interval);
        galaxy_high_priority_interval = new IntCfgItem$Porxy(data.galaxy_high_priority_interval);
        galaxy_default_priority_interval = new IntCfgItem$Porxy(data.galaxy_default_priority_interval);
    }

    /**
     * Copies each built wrapper's value back into data. The null check keeps a wrapper that was
     * never built from touching data, so that field keeps whatever data already held. A built
     * wrapper always overwrites its field with what as() returns, even when data held something
     * else. No assignment depends on another, so their order does not matter.
     */
    private void asSplit_4(ServerConfigData data) {
        // From here through galaxy_default_priority_interval these are the wrappers built at the
        // end of constructSplit_2. The lines from galaxy_immediately_sender_type onward come from
        // the start of constructSplit_3.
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
        if (time_noticheck != null)
            data.time_noticheck = time_noticheck.as();
    }

    /**
     * Same rules as constructSplit_2 apply here: one wrapper per field, the type chosen to match
     * the field, and every earlier wrapper replaced. The first nine fields,
     * galaxy_immediately_sender_type through time_noticheck, are written back by asSplit_4. The
     * rest are written back by asSplit_5 in the same order.
     */
    private void constructSplit_3(ServerConfigData data) {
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
        // Boolean fields use BooleanCfgItem$Porxy, so the value written back by asSplit_5 comes
        // from that wrapper's as().
        notifyItemInsertDisable = new BooleanCfgItem$Porxy(data.notifyItemInsertDisable);
        glideDownloadFloatAdDisable = new BooleanCfgItem$Porxy(data.glideDownloadFloatAdDisable);
        commentSupportAdEnable = new IntCfgItem$Porxy(data.commentSupportAdEnable);
        commentHotRankEnable = new IntCfgItem$Porxy(data.commentHotRankEnable);
    }

    /**
     * Continues where asSplit_4 stops, starting at list_fontsize and following the order
     * constructSplit_3 builds them in. A field added to a construct method needs a matching
     * guarded line in one of the as methods, or its value is never copied back into data.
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
        if (commentSupportAdEnable != null)
            data.commentSupportAdEnable = commentSupportAdEnable.as();
    }

    /**
     * Neither constructSplit_2 nor constructSplit_3 assigns any of these wrappers. The null checks
     * here are therefore the only thing that keeps each of these data fields unchanged when its
     * wrapper is unset.
     */
    private void asSplit_7(ServerConfigData data) {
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
        if (share_config != null)
            data.share_config = share_config.as();
    }
}
