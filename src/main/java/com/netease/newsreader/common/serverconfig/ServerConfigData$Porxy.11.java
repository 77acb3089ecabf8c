package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem$Porxy;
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
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

/**
 * 配置项转换
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {
    /**
     * Each field wraps the ServerConfigData item of the same name. The writeSplit methods hash the
     * field name, not the type, into the key. Renaming a field therefore changes the key written
     * for that item, and data written under the old name no longer carries the new key.
     */
    private IntCfgItem$Porxy account_close_entrance;
    private IntCfgItem$Porxy activity_init_limited;
    private IntCfgItem$Porxy adVideoNotRepeatPlay;
    private IntCfgItem$Porxy apm_sampling_rate;
    private IntCfgItem$Porxy appInstallUpload;
    private IntCfgItem$Porxy awakening_enable;
    private IntCfgItem$Porxy changeAsset;
    private IntCfgItem$Porxy city_stickvisual;
    private IntCfgItem$Porxy closeFirebaseNDK;
    private StringCfgItem$Porxy closeFreeFlowJS;
    private BooleanCfgItem$Porxy close_okhttp_download;
    private IntCfgItem$Porxy disableFlutterExcep;
    private IntCfgItem$Porxy disableXposedHook;
    private StringCfgItem$Porxy docpage_column;
    private StringCfgItem$Porxy docpage_fold;
    private StringCfgItem$Porxy docpage_imgads_mark;
    private StringCfgItem$Porxy docpage_purchaseDetail;
    private StringCfgItem$Porxy docpage_related_tie;
    private StringCfgItem$Porxy docpage_yanxuan_card;
    private IntCfgItem$Porxy enable_negative_one_screen;
    private IntCfgItem$Porxy forbiddenSlideInnerScroll;
    private IntCfgItem$Porxy foribidHotWordDelete;
    private GotGCfgItem$Porxy gotgCfgItem;
    private IntCfgItem$Porxy head_line_use_fast_json;
    private IntCfgItem$Porxy hook_receiver;
    private StringCfgItem$Porxy horizontalListItemScrollEnter;
    private HostOptimizeCfgItem$Porxy host_optimize;
    private IntCfgItem$Porxy huaweiBroadcastReceiverBugfix;
    private IntCfgItem$Porxy isHookToastException4N;
    private IntCfgItem$Porxy listHotCommentThreshold;
    private IntCfgItem$Porxy max_log_file_count;
    private StringCfgItem$Porxy motif_rec_bottom;
    private StringCfgItem$Porxy motif_rec_top;
    private IntCfgItem$Porxy neweb_offline_enable;
    private IntCfgItem$Porxy neweb_sdk_enable;
    private IntCfgItem$Porxy newslist_recommend_motif_card;
    private IntCfgItem$Porxy newspecial;
    private IntCfgItem$Porxy old_video_list_enable;
    private IntCfgItem$Porxy openFinalizerWatchdogDaemon;
    private ActivitiesSettingCfgItem$Porxy pc_activity;
    private IntCfgItem$Porxy permitPopupTime;
    private IntCfgItem$Porxy popup_citychange;
    private IntCfgItem$Porxy privacy_dialog;
    private IntCfgItem$Porxy push_backlist;
    private IntCfgItem$Porxy push_service_delay_start;
    private IntCfgItem$Porxy push_vivo;
    private ReplyHintCfgItem$Porxy replyHint;
    private RequestTraceCfgItem$Porxy requestTrace;
    private ResidentCfgItem$Porxy residentCfgItem;
    private RightEntranceItem$Porxy rightEntrance;
    private RunningAppUploadCfgItem$Porxy runningAppUpload;
    private BooleanCfgItem$Porxy screen_shot_feedback;
    private StringCfgItem$Porxy sdk_toggle;
    private SearchBoxAdCfgItem$Porxy search_box_ads;
    private SearchH5CfgItem$Porxy search_h5_url;
    private StringCfgItem$Porxy shareOrder;
    private BooleanCfgItem$Porxy share_articlecard;
    private ShareDialogCfgItem$Porxy share_config;
    private LianXinShareCfgItem$Porxy share_news_lianxin;
    private IntCfgItem$Porxy short_video_push_backlist;
    private SkinSettingCfgItem$Porxy skinSetting_v2;
    private IntCfgItem$Porxy skip_fabric_crash_handler;
    private BooleanCfgItem$Porxy support_html_str;
    private TabAdCfgItem$Porxy tab_ads;
    private TabPopBubbleCfgItem$Porxy tab_pop_tips;
    private StringCfgItem$Porxy tie_ad_Yanxuan;
    private YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
    private IntCfgItem$Porxy tie_emitter;
    private IntCfgItem$Porxy time_adexposure;
    private IntCfgItem$Porxy txAppCenterUpdate;
    private IntCfgItem$Porxy useOldLoadJs;
    private IntCfgItem$Porxy use_vivo_channel_id;
    private VideoFloatAdCfgItem$Porxy videoFloatAd;
    private IntCfgItem$Porxy video_autoplaycountdown;
    private VideoCoEntranceCfgItem$Porxy video_cooperation_float_entrance;
    private IntCfgItem$Porxy video_listautoplay;
    private StringCfgItem$Porxy video_wifi_autoContinue;
    private IntCfgItem$Porxy wechatAccountUpload;

    /**
     * Copies every proxy that is set back into configItem. A null proxy leaves the target's
     * current value in place rather than clearing it, so applying onto a ServerConfigData that
     * already holds values only replaces the items this proxy carries.
     */
    private void asSplit_9(ServerConfigData configItem) {
        // configItem is only dereferenced inside a branch. A null configItem therefore fails only
        // once some proxy in this method is set, and passes silently when all are null.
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
        if(privacy_dialog != null) {
            configItem.privacy_dialog = privacy_dialog.as();
        }
    }

    // Each present item is written as its field name's hash followed by the item itself.
    private void writeSplit_15(ExpandableBuffer buffer) {
        // The key is String.hashCode of the literal name. Java defines it as s[0]*31^(n-1) + ... +
        // s[n-1] in int arithmetic, so it is the same on every device and run. For "ab" it is
        // 97*31 + 98 = 3105. Longer names overflow and wrap, but the result is still a fixed int.
        // The literal must match the field it guards, and no two names written by this class may
        // share a hash, or two items would carry the same key.
        if (old_video_list_enable != null) {
            buffer.writeInt("old_video_list_enable".hashCode());
            old_video_list_enable.write(buffer);
        }
        if (popup_citychange != null) {
            buffer.writeInt("popup_citychange".hashCode());
            popup_citychange.write(buffer);
        }
        if (search_box_ads != null) {
            buffer.writeInt("search_box_ads".hashCode());
            search_box_ads.write(buffer);
        }
        if (foribidHotWordDelete != null) {
            buffer.writeInt("foribidHotWordDelete".hashCode());
            foribidHotWordDelete.write(buffer);
        }
        if (useOldLoadJs != null) {
            buffer.writeInt("useOldLoadJs".hashCode());
            useOldLoadJs.write(buffer);
        }
        if (changeAsset != null) {
            buffer.writeInt("changeAsset".hashCode());
            changeAsset.write(buffer);
        }
        if (pc_activity != null) {
            buffer.writeInt("pc_activity".hashCode());
            pc_activity.write(buffer);
        }
        if (docpage_purchaseDetail != null) {
            buffer.writeInt("docpage_purchaseDetail".hashCode());
            docpage_purchaseDetail.write(buffer);
        }
        if (share_config != null) {
            buffer.writeInt("share_config".hashCode());
            share_config.write(buffer);
        }
        if (skip_fabric_crash_handler != null) {
            buffer.writeInt("skip_fabric_crash_handler".hashCode());
            skip_fabric_crash_handler.write(buffer);
        }
    }

    /**
     * Same contract as asSplit_9: only non-null proxies are copied, and the rest of configItem
     * keeps its values. skip_fabric_crash_handler is copied here, so a new split must not also
     * assign it, or the later call would decide the result.
     */
    private void asSplit_8(ServerConfigData configItem) {
        // Each item goes back to the field of the same name. Pairing a proxy with a different
        // target field would move a value between items with no error, since several targets share
        // the same item type.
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
        if (isHookToastException4N != null) {
            configItem.isHookToastException4N = isHookToastException4N.as();
        }
    }

    /**
     * Wraps every listed item of configItem unconditionally. A new expression never yields null,
     * so after this method each field set here passes the null checks in the write and as methods
     * and is always written and copied back. configItem must be non-null, because its first field
     * is read at once.
     */
    private void constructSplit_6(ServerConfigData configItem) {
        // The proxy type must match the declared field type: Int, String and Boolean items are
        // wrapped by their own proxy classes, and the custom items by their matching custom
        // proxies.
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
        closeFirebaseNDK = new IntCfgItem$Porxy(configItem.closeFirebaseNDK);
    }

    /**
     * Writes each present item as an int key followed by the item's own bytes. Absent items write
     * nothing, not even the key, so the output length depends on which items are set. The order of
     * the blocks fixes the order of the records in the buffer.
     */
    private void writeSplit_14(ExpandableBuffer buffer) {
        // The item writes itself right after its key. Its byte length is decided by its own write
        // method, so nothing here records where one record ends and the next begins.
        if (skinSetting_v2 != null) {
            buffer.writeInt("skinSetting_v2".hashCode());
            skinSetting_v2.write(buffer);
        }
        if (tab_pop_tips != null) {
            buffer.writeInt("tab_pop_tips".hashCode());
            tab_pop_tips.write(buffer);
        }
        if (push_backlist != null) {
            buffer.writeInt("push_backlist".hashCode());
            push_backlist.write(buffer);
        }
        if (video_autoplaycountdown != null) {
            buffer.writeInt("video_autoplaycountdown".hashCode());
            video_autoplaycountdown.write(buffer);
        }
        if (shareOrder != null) {
            buffer.writeInt("shareOrder".hashCode());
            shareOrder.write(buffer);
        }
        if (closeFreeFlowJS != null) {
            buffer.writeInt("closeFreeFlowJS".hashCode());
            closeFreeFlowJS.write(buffer);
        }
        if (rightEntrance != null) {
            buffer.writeInt("rightEntrance".hashCode());
            rightEntrance.write(buffer);
        }
        if (video_listautoplay != null) {
            buffer.writeInt("video_listautoplay".hashCode());
            video_listautoplay.write(buffer);
        }
        if (activity_init_limited != null) {
            buffer.writeInt("activity_init_limited".hashCode());
            activity_init_limited.write(buffer);
        }
        if (tab_ads != null) {
            buffer.writeInt("tab_ads".hashCode());
            tab_ads.write(buffer);
        }
    }

    /**
     * Same record layout as the other writeSplit methods: a key from the name's hash, then the
     * item, skipped entirely when the item is null.
     */
    private void writeSplit_13(ExpandableBuffer buffer) {
        if (search_h5_url != null) {
            buffer.writeInt("search_h5_url".hashCode());
            search_h5_url.write(buffer);
        }
        if (gotgCfgItem != null) {
            buffer.writeInt("gotgCfgItem".hashCode());
            gotgCfgItem.write(buffer);
        }
        if (permitPopupTime != null) {
            buffer.writeInt("permitPopupTime".hashCode());
            permitPopupTime.write(buffer);
        }
        if (residentCfgItem != null) {
            buffer.writeInt("residentCfgItem".hashCode());
            residentCfgItem.write(buffer);
        }
        if (docpage_column != null) {
            buffer.writeInt("docpage_column".hashCode());
            docpage_column.write(buffer);
        }
        if (screen_shot_feedback != null) {
            buffer.writeInt("screen_shot_feedback".hashCode());
            screen_shot_feedback.write(buffer);
        }
        if (enable_negative_one_screen != null) {
            buffer.writeInt("enable_negative_one_screen".hashCode());
            enable_negative_one_screen.write(buffer);
        }
        if (awakening_enable != null) {
            buffer.writeInt("awakening_enable".hashCode());
            awakening_enable.write(buffer);
        }
        // This item is written here, but no field of that name is declared in this class and no as
        // or construct method shown here handles it. Its key still follows the same name-hash
        // rule, so its literal must stay equal to the name it guards.
        if (video_endAds != null) {
            buffer.writeInt("video_endAds".hashCode());
            video_endAds.write(buffer);
        }
        if (videoFloatAd != null) {
            buffer.writeInt("videoFloatAd".hashCode());
            videoFloatAd.write(buffer);
        }
    }

    /**
     * Same record layout: key from the name's hash, then the item, nothing when null. Every item
     * in this method is reached through a name not declared in this class, so it is written under
     * the same key rule as the rest.
     */
    private void writeSplit_12(ExpandableBuffer buffer) {
        if (explodeComment != null) {
            buffer.writeInt("explodeComment".hashCode());
            explodeComment.write(buffer);
        }
        if (lock_screen_read_config != null) {
            buffer.writeInt("lock_screen_read_config".hashCode());
            lock_screen_read_config.write(buffer);
        }
        if (anr_time_thred_hold != null) {
            buffer.writeInt("anr_time_thred_hold".hashCode());
            anr_time_thred_hold.write(buffer);
        }
        if (anr_detect_open != null) {
            buffer.writeInt("anr_detect_open".hashCode());
            anr_detect_open.write(buffer);
        }
        if (frame_detect_open != null) {
            buffer.writeInt("frame_detect_open".hashCode());
            frame_detect_open.write(buffer);
        }
        if (long_image_scale != null) {
            buffer.writeInt("long_image_scale".hashCode());
            long_image_scale.write(buffer);
        }
        if (keepLive_setting != null) {
            buffer.writeInt("keepLive_setting".hashCode());
            keepLive_setting.write(buffer);
        }
        if (keepLive_galaxy_setting_ratio != null) {
            buffer.writeInt("keepLive_galaxy_setting_ratio".hashCode());
            keepLive_galaxy_setting_ratio.write(buffer);
        }
        if (yuedujia_card_up != null) {
            buffer.writeInt("yuedujia_card_up".hashCode());
            yuedujia_card_up.write(buffer);
        }
        if (macroCfgItem != null) {
            buffer.writeInt("macroCfgItem".hashCode());
            macroCfgItem.write(buffer);
        }
    }

    /**
     * Same record layout as writeSplit_12. Each record is self-keyed, so moving an item from one
     * split to another changes only its position in the buffer, not its key.
     */
    private void writeSplit_11(ExpandableBuffer buffer) {
        // The key literal is spelled exactly as the field. A typo here would still compile and
        // would write the item under a different hash.
        if (yuedujia_card != null) {
            buffer.writeInt("yuedujia_card".hashCode());
            yuedujia_card.write(buffer);
        }
        if (yuedujia_refreshdocument != null) {
            buffer.writeInt("yuedujia_refreshdocument".hashCode());
            yuedujia_refreshdocument.write(buffer);
        }
        if (yuedujia_tie_sync != null) {
            buffer.writeInt("yuedujia_tie_sync".hashCode());
            yuedujia_tie_sync.write(buffer);
        }
        if (invokeAppCfgItem != null) {
            buffer.writeInt("invokeAppCfgItem".hashCode());
            invokeAppCfgItem.write(buffer);
        }
        if (docpage_related != null) {
            buffer.writeInt("docpage_related".hashCode());
            docpage_related.write(buffer);
        }
        if (exitRecommendCfgItem != null) {
            buffer.writeInt("exitRecommendCfgItem".hashCode());
            exitRecommendCfgItem.write(buffer);
        }
        if (notifyItemInsertDisable != null) {
            buffer.writeInt("notifyItemInsertDisable".hashCode());
            notifyItemInsertDisable.write(buffer);
        }
        if (glideDownloadFloatAdDisable != null) {
            buffer.writeInt("glideDownloadFloatAdDisable".hashCode());
            glideDownloadFloatAdDisable.write(buffer);
        }
        if (commentSupportAdEnable != null) {
            buffer.writeInt("commentSupportAdEnable".hashCode());
            commentSupportAdEnable.write(buffer);
        }
        if (commentHotRankEnable != null) {
            buffer.writeInt("commentHotRankEnable".hashCode());
            commentHotRankEnable.write(buffer);
        }
    }
}
