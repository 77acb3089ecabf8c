package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ReplyHintCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RightEntranceItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RunningAppUploadCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {
    /**
     * Each field keeps the name of the ServerConfigData field it wraps. The construct and as
     * methods copy by that name, and the write methods use it as the tag literal, so a rename has
     * to be made in all three places.
     */
    private IntCfgItem$Porxy commentHotRankEnable;
    private IntCfgItem$Porxy explodeComment;
    private LockScreenReadingCfgItem$Porxy lock_screen_read_config;
    private IntCfgItem$Porxy anr_time_thred_hold;
    private IntCfgItem$Porxy anr_detect_open;
    private IntCfgItem$Porxy frame_detect_open;
    private IntCfgItem$Porxy long_image_scale;
    private KeepLiveSettingCfgItem$Porxy keepLive_setting;
    private IntCfgItem$Porxy keepLive_galaxy_setting_ratio;
    private StringCfgItem$Porxy yuedujia_card_up;
    private MacroCfgItem$Porxy macroCfgItem;
    private SearchH5CfgItem$Porxy search_h5_url;
    private GotGCfgItem$Porxy gotgCfgItem;
    private IntCfgItem$Porxy permitPopupTime;
    private ResidentCfgItem$Porxy residentCfgItem;
    private StringCfgItem$Porxy docpage_column;
    private BooleanCfgItem$Porxy screen_shot_feedback;
    private IntCfgItem$Porxy enable_negative_one_screen;
    private IntCfgItem$Porxy awakening_enable;
    private VideoEndAdCfgItem$Porxy video_endAds;
    private VideoFloatAdCfgItem$Porxy videoFloatAd;
    private SkinSettingCfgItem$Porxy skinSetting_v2;
    private TabPopBubbleCfgItem$Porxy tab_pop_tips;
    private IntCfgItem$Porxy push_backlist;
    private IntCfgItem$Porxy video_autoplaycountdown;
    private StringCfgItem$Porxy shareOrder;
    private StringCfgItem$Porxy closeFreeFlowJS;
    private RightEntranceItem$Porxy rightEntrance;
    private IntCfgItem$Porxy video_listautoplay;
    private IntCfgItem$Porxy activity_init_limited;
    private TabAdCfgItem$Porxy tab_ads;
    private IntCfgItem$Porxy old_video_list_enable;
    private IntCfgItem$Porxy popup_citychange;
    private SearchBoxAdCfgItem$Porxy search_box_ads;
    private IntCfgItem$Porxy foribidHotWordDelete;
    private IntCfgItem$Porxy useOldLoadJs;
    private IntCfgItem$Porxy changeAsset;
    private ActivitiesSettingCfgItem$Porxy pc_activity;
    private StringCfgItem$Porxy docpage_purchaseDetail;
    private ShareDialogCfgItem$Porxy share_config;
    private IntCfgItem$Porxy skip_fabric_crash_handler;
    private StringCfgItem$Porxy tie_ad_Yanxuan;
    private YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
    private IntCfgItem$Porxy apm_sampling_rate;
    private ReplyHintCfgItem$Porxy replyHint;
    private IntCfgItem$Porxy txAppCenterUpdate;
    private IntCfgItem$Porxy account_close_entrance;
    private IntCfgItem$Porxy tie_emitter;
    private IntCfgItem$Porxy push_vivo;
    private IntCfgItem$Porxy use_vivo_channel_id;
    private IntCfgItem$Porxy short_video_push_backlist;
    private StringCfgItem$Porxy sdk_toggle;
    private IntCfgItem$Porxy listHotCommentThreshold;
    private StringCfgItem$Porxy docpage_related_tie;
    private StringCfgItem$Porxy docpage_fold;
    private StringCfgItem$Porxy docpage_yanxuan_card;
    private IntCfgItem$Porxy forbiddenSlideInnerScroll;
    private IntCfgItem$Porxy max_log_file_count;
    private IntCfgItem$Porxy openFinalizerWatchdogDaemon;
    private IntCfgItem$Porxy isHookToastException4N;
    private IntCfgItem$Porxy disableXposedHook;
    private IntCfgItem$Porxy adVideoNotRepeatPlay;
    private StringCfgItem$Porxy horizontalListItemScrollEnter;
    private StringCfgItem$Porxy motif_rec_top;
    private StringCfgItem$Porxy motif_rec_bottom;
    private IntCfgItem$Porxy newslist_recommend_motif_card;
    private RunningAppUploadCfgItem$Porxy runningAppUpload;
    private IntCfgItem$Porxy appInstallUpload;
    private IntCfgItem$Porxy wechatAccountUpload;
    private VideoCoEntranceCfgItem$Porxy video_cooperation_float_entrance;
    private IntCfgItem$Porxy huaweiBroadcastReceiverBugfix;

    /**
     * Writes the last run of items, each as an int tag followed by the item's own encoding. The
     * tag is only 32 bits, so different names can share a hash. A new name must not hash to a tag
     * already used in this class, or two different items would carry the same tag.
     */
    private void writeSplit_18(ExpandableBuffer expandableBuffer) {
        // A null item writes nothing at all, neither tag nor value. The buffer therefore holds
        // tag/value pairs only for present items and has no placeholder for absent ones.
        if (this.adVideoNotRepeatPlay != null) {
            // The tag is the Java String.hashCode of the name literal. The language fixes it as
            // s[0]*31^(n-1) + ... + s[n-1] in int arithmetic, so "ab" gives 97*31 + 98 = 3105. The
            // tag depends only on the literal, not on the Java field. Editing the literal changes
            // the tag even if the field keeps its name, and data written under the old tag no
            // longer lines up with the new one.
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
     * Copies the unwrapped values back into the given object, field by field under the same name.
     * Only non-null proxies are copied. A null proxy leaves the target's current value in place
     * rather than clearing it, so items never set here keep whatever the target already had.
     */
    private void asSplit_6(ServerConfigData serverConfigData) {
        // The null check matters for items not yet wrapped. Without it, as() would be called on a
        // null proxy and throw NullPointerException.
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
     * Wraps each field of the source in its matching proxy. Every wrap is unconditional, so after
     * this runs each of these proxy fields is non-null. The write methods then emit a tag for it
     * whatever the source field held.
     */
    private void constructSplit_4(ServerConfigData serverConfigData) {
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
        // screen_shot_feedback is the one boolean item in this run. Its proxy type has to match
        // the declared field type, or the assignment will not compile.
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
        this.tab_ads = new TabAdCfgItem$Porxy(serverConfigData.tab_ads);
    }

    /**
     * Taken in the order 16, 17, 18, the write methods cover tie_ad_Yanxuan through
     * huaweiBroadcastReceiverBugfix in field declaration order with no gaps. Each block has the
     * same shape, so a new item goes in as one more null check, tag and write.
     */
    private void writeSplit_17(ExpandableBuffer expandableBuffer) {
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
     * Same wrapping as constructSplit_4 for a later run of fields, again unconditional, so each of
     * these proxies ends up non-null. A field added here also needs a block in one of the write
     * methods under the same name literal. Otherwise its proxy is built but never written.
     */
    private void constructSplit_5(ServerConfigData serverConfigData) {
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
        this.disableXposedHook = new IntCfgItem$Porxy(serverConfigData.disableXposedHook);
    }

    /**
     * Each block tests the proxy, not the value inside it. A proxy that wraps a null or default
     * value is still written with its tag.
     */
    private void writeSplit_16(ExpandableBuffer expandableBuffer) {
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
        if (this.short_video_push_backlist != null) {
            expandableBuffer.putInt("short_video_push_backlist".hashCode());
            this.short_video_push_backlist.write(expandableBuffer);
        }
    }
}
