package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DocPagerTemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GoldMarketDefaultCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PromoCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ISerializer;

/**
 * Wraps each config item of ServerConfigData in a matching $Porxy type. The constructSplit methods
 * fill the wrappers from a source object, and the asSplit methods write the unwrapped values into
 * a target object.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {

    /**
     * Each private field here has the same name as a ServerConfigData field and hides it inside
     * this class. A plain name such as resize_img means the wrapper; the parent's value is reached
     * only through obj or as.
     */
    private StringCfgItem$Porxy startpage;

    private IntCfgItem$Porxy login_bindMobileNum;

    private StringCfgItem$Porxy liveFlvTrigger;

    private IntCfgItem$Porxy festival_eggshell;

    /**
     * A custom wrapper type must take the parent field in its constructor, and its as() must
     * return a value assignable back to that field. Changing the parent field's type means
     * changing the wrapper type here too.
     */
    private DefaultFontCfgItem$Porxy default_font;

    private DefaultSpecialFontCfgItem$Porxy docpage_songfont;

    private StringCfgItem$Porxy docpage_v2;

    private DocPagerTemplateCfgItem$Porxy docpage_template;
    /**
     * wenba_template uses the same wrapper type as docpage_template. Each still gets its own
     * instance, built from its own source field.
     */
    private DocPagerTemplateCfgItem$Porxy wenba_template;

    private IntCfgItem$Porxy resize_usehttp;

    private IntCfgItem$Porxy resize_https_img;
    private IntCfgItem$Porxy resize_img;

    private StringCfgItem$Porxy float_ads;

    private IntCfgItem$Porxy tie_pao;

    private IntCfgItem$Porxy tie_jump;
    private IntCfgItem$Porxy hookVolleyOOM;

    private PlayerConfigCfgItem$Porxy playerConfig;

    private IntCfgItem$Porxy playerLoadBufferAdaptive;

    private IntCfgItem$Porxy playerReportAdPerformance;

    private VideoConfigCfgItem$Porxy videoConfig;

    private IntCfgItem$Porxy videoSecurityLink;

    private IntCfgItem$Porxy videoAutoDefinition;
    private VideoDefinitionCfgItem$Porxy videoDefinitionConfig;

    private IntCfgItem$Porxy shortVideoAutoDefinition;
    private IntCfgItem$Porxy shortVideoAutoPlayNext;
    private IntCfgItem$Porxy cellularNetworkVideoPrefetch;

    private IntCfgItem$Porxy videoQualityShd;

    private IntCfgItem$Porxy video_cache;

    private IntCfgItem$Porxy fixed_resize_width;

    private IntCfgItem$Porxy video_related;

    private IntCfgItem$Porxy liveStudio;

    private IntCfgItem$Porxy m3u8Prior;

    private IntCfgItem$Porxy nePlayer;

    private IntCfgItem$Porxy playerBufferMs;

    private VideoDomainCfgItem$Porxy videoDomainRules;

    private StringCfgItem$Porxy hlsDomainRules;

    private StringCfgItem$Porxy videolist;

    private StringCfgItem$Porxy videoplay;

    private IntCfgItem$Porxy segment_enable;

    private IntCfgItem$Porxy dingyuepush;

    private IntCfgItem$Porxy video_listplay;

    private IntCfgItem$Porxy video_detail;

    private GoldMarketDefaultCfgItem$Porxy GoldMarket;

    private IntCfgItem$Porxy prefetchNewsPage;

    private IntCfgItem$Porxy mint_all;

    private IntCfgItem$Porxy mint;

    private IntCfgItem$Porxy mint_plug;

    private IntCfgItem$Porxy mint_position;

    private IntCfgItem$Porxy headlinePerformance;

    private StringCfgItem$Porxy tie_hotlist;

    private CommentTagItem$Porxy post_tag;

    private StringCfgItem$Porxy video_columnPlay;

    private IntCfgItem$Porxy news_page_gesture_protocol;

    private IntCfgItem$Porxy docpage_screenshot;

    private TieEmojiItem$Porxy tie_emoji;

    private StringCfgItem$Porxy pusharticle;

    private IntCfgItem$Porxy newUser_gift;

    private IntCfgItem$Porxy forbidPicCacheOptimize;

    private IntCfgItem$Porxy tie_bind_cert;

    private IntCfgItem$Porxy time_autorefresh;

    private IntCfgItem$Porxy hongbao;

    private IntCfgItem$Porxy new_galaxy_switch;

    private IntCfgItem$Porxy hongbaoguide;

    private IntCfgItem$Porxy video_unlike;

    private CollectCardCfgItem$Porxy collectCard;

    private PopupCfgItem$Porxy popup;

    private TemplateCfgItem$Porxy template;

    private BooleanCfgItem$Porxy font;

    private PromoCfgItem$Porxy promo;

    private CharityCfgItem$Porxy charity;

    private StringCfgItem$Porxy shiled;

    private StringCfgItem$Porxy wallet_text;

    private IntCfgItem$Porxy gif_resize;

    private IntCfgItem$Porxy webview_forbid_preload;

    private IntCfgItem$Porxy httpsserver;

    private HttpDNSCfgItem$Porxy httpdnsserver;

    /**
     * httpdnsserver2 shares the wrapper type of httpdnsserver, while nahttpdnsserver below uses a
     * separate type.
     */
    private HttpDNSCfgItem$Porxy httpdnsserver2;
    private NAHttpDNSCfgItem$Porxy nahttpdnsserver;

    private StringCfgItem$Porxy sentryserver;

    /**
     * Copies video_listplay through time_autorefresh. Only wrappers that are non-null are written,
     * so any item whose wrapper was never set leaves the target's own field unchanged. Together,
     * asSplit_0 to asSplit_3 cover every wrapper field declared in this class.
     */
    private void asSplit_3(ServerConfigData as) {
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
        if (time_autorefresh != null) {
            as.time_autorefresh = time_autorefresh.as();
        }
    }

    /**
     * Builds the wrappers from resize_img through video_listplay; constructSplit_0 builds the
     * earlier group. Each line reads one field of obj and writes one distinct field here, so the
     * order of the lines does not matter. A field added to ServerConfigData needs a wrapper field,
     * a line in a constructSplit method and a line in an asSplit method. If any of these is left
     * out, that value is not carried across.
     */
    private void constructSplit_1(ServerConfigData obj) {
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
        // video_listplay is the last wrapper built in this split, but it is copied back in
        // asSplit_3, not asSplit_2. The construct splits and the as splits do not pair one to one,
        // so moving a field means checking both sides.
        video_listplay = new IntCfgItem$Porxy(obj.video_listplay);
    }

    /**
     * Builds wrappers for the hongbao to sentryserver group, which asSplit_0 copies back, and for
     * startpage to resize_https_img, which asSplit_1 copies back. Every wrapper is a new instance
     * on each call, so calling this again replaces the earlier wrappers.
     */
    private void constructSplit_0(ServerConfigData obj) {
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
        resize_https_img = new IntCfgItem$Porxy(obj.resize_https_img);
    }

    /**
     * Copies the video and player items, from videoSecurityLink through dingyuepush. All of these
     * are built in constructSplit_1. A null wrapper leaves the target field unchanged.
     */
    private void asSplit_2(ServerConfigData as) {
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
        if (dingyuepush != null) {
            as.dingyuepush = dingyuepush.as();
        }
    }

    /**
     * Copies startpage through videoConfig back into the target. This range spans both construct
     * splits: startpage to resize_https_img come from constructSplit_0, and resize_img onward come
     * from constructSplit_1.
     */
    private void asSplit_1(ServerConfigData as) {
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
        if (videoConfig != null) {
            as.videoConfig = videoConfig.as();
        }
    }

    /**
     * Copies the first group of wrapped values into the target. Each step writes a different field
     * of as, so the steps are independent and can be reordered.
     */
    private void asSplit_0(ServerConfigData as) {
        // A null wrapper skips the assignment, so the target keeps whatever value it already held
        // in that field rather than being set to null.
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
        if (sentryserver != null) {
            as.sentryserver = sentryserver.as();
        }
    }
}
