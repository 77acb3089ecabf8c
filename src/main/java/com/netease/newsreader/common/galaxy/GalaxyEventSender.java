/*
 * A static facade for analytics events: each public method either builds an event bean and calls
 * send(), passes a DurationTimer or numbers to sendDurationEvent, or hands a fixed event name and
 * one value to GalaxyTracker.sendStringEvent or sendDuEvent. The class has no fields, so calls
 * share no state and need no order. Some senders drop the event when a key argument is empty or a
 * cell or timer is null, and others pass every value through unchecked. From the "short names"
 * block on, each method only forwards to one earlier sender, so that sender's checks, defaults and
 * argument order apply to the alias as well.
 */
package com.netease.newsreader.common.galaxy;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.bean.AppDapEvent;
import com.netease.newsreader.common.galaxy.bean.BubbleActionEvent;
import com.netease.newsreader.common.galaxy.bean.BuyDiamondEvent;
import com.netease.newsreader.common.galaxy.bean.DynamicEffectEvent;
import com.netease.newsreader.common.galaxy.bean.EntranceEvent;
import com.netease.newsreader.common.galaxy.bean.EntryClickEvent;
import com.netease.newsreader.common.galaxy.bean.EntryShowEvent;
import com.netease.newsreader.common.galaxy.bean.FoldedNotificationClickEvent;
import com.netease.newsreader.common.galaxy.bean.FontStateEvent;
import com.netease.newsreader.common.galaxy.bean.FunctionLogEvent;
import com.netease.newsreader.common.galaxy.bean.KeepAppLiveEvent;
import com.netease.newsreader.common.galaxy.bean.MedalFloatClickEvent;
import com.netease.newsreader.common.galaxy.bean.MedalFloatCloseEvent;
import com.netease.newsreader.common.galaxy.bean.MedalFloatShowEvent;
import com.netease.newsreader.common.galaxy.bean.MyMessageActionEvent;
import com.netease.newsreader.common.galaxy.bean.NewsPageDurationEvent;
import com.netease.newsreader.common.galaxy.bean.PageTabXEvent;
import com.netease.newsreader.common.galaxy.bean.PluginClickEvent;
import com.netease.newsreader.common.galaxy.bean.PluginShowEvent;
import com.netease.newsreader.common.galaxy.bean.PopupEvent;
import com.netease.newsreader.common.galaxy.bean.ProfileDurationEvent;
import com.netease.newsreader.common.galaxy.bean.ReadHistoryOrPushEvent;
import com.netease.newsreader.common.galaxy.bean.SchemeOpenEvent;
import com.netease.newsreader.common.galaxy.bean.ShareEvent;
import com.netease.newsreader.common.galaxy.bean.ShareFuncEvent;
import com.netease.newsreader.common.galaxy.bean.SpecialNewsDurationEvent;
import com.netease.newsreader.common.galaxy.bean.SupportZanActionEvent;
import com.netease.newsreader.common.galaxy.bean.TabPageShowEvent;
import com.netease.newsreader.common.galaxy.bean.TopNewsDurationEvent;
import com.netease.newsreader.common.galaxy.bean.TopicSpecialNewsDurationEvent;
import com.netease.newsreader.common.galaxy.bean.UnlikePopupClickEvent;
import com.netease.newsreader.common.galaxy.bean.WebVXEvent;
import com.netease.newsreader.common.galaxy.bean.WendaVXEvent;
import com.netease.newsreader.common.galaxy.bean.ZfVXEvent;
import com.netease.newsreader.common.galaxy.bean.base.AppPauseEvent;
import com.netease.newsreader.common.galaxy.bean.base.AppResumeEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentDeleteEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentDurationEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentEmojiEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentInArticleExposeEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentPostEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentSupportEvent;
import com.netease.newsreader.common.galaxy.bean.list.HorizontalListItemClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.HorizontalListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListItemClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListItemModelPHRCCEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListLoadMoreEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListModelClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListModelShowEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListRefreshClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListRefreshEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListUserRecomPopEvent;
import com.netease.newsreader.common.galaxy.bean.list.PKClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.PageListItemClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.PageListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.list.PicSetItem;
import com.netease.newsreader.common.galaxy.bean.list.PicSetListClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.PicSetListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.live.LiveDurationEvent;
import com.netease.newsreader.common.galaxy.bean.live.LiveIconEvent;
import com.netease.newsreader.common.galaxy.bean.live.LiveSupportEvent;
import com.netease.newsreader.common.galaxy.bean.pc.SettingSmallTailEvent;
import com.netease.newsreader.common.galaxy.bean.pic.PicDurationEvent;
import com.netease.newsreader.common.galaxy.bean.push.InPushCloseEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushArriveEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushOpenEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushResidentEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushSwitchEvent;
import com.netease.newsreader.common.galaxy.bean.reader.CommentsEvent;
import com.netease.newsreader.common.galaxy.bean.reader.DetailEvent;
import com.netease.newsreader.common.galaxy.bean.reader.FollowEvent;
import com.netease.newsreader.common.galaxy.bean.reader.ModifyInfoEvent;
import com.netease.newsreader.common.galaxy.bean.reader.MotifDetailEvent;
import com.netease.newsreader.common.galaxy.bean.reader.MotifEnterEvent;
import com.netease.newsreader.common.galaxy.bean.reader.PublishEvent;
import com.netease.newsreader.common.galaxy.bean.reader.ReaderSyncEvent;
import com.netease.newsreader.common.galaxy.bean.reader.RecommendEvent;
import com.netease.newsreader.common.galaxy.bean.reader.RecommendUnsupportEvent;
import com.netease.newsreader.common.galaxy.bean.reader.SubjectFollowEvent;
import com.netease.newsreader.common.galaxy.bean.subscribe.CollectEvent;
import com.netease.newsreader.common.galaxy.bean.subscribe.SubscribeDetailTabEvent;
import com.netease.newsreader.common.galaxy.bean.user.LoginEvent;
import com.netease.newsreader.common.galaxy.bean.user.LoginPageEvent;
import com.netease.newsreader.common.galaxy.bean.user.UserEvent;
import com.netease.newsreader.common.galaxy.bean.video.RCickActionEvent;
import com.netease.newsreader.common.galaxy.bean.video.REVActionEvent;
import com.netease.newsreader.common.galaxy.bean.video.ShortVideoPagerEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoBannerEntranceEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoDetailContentDurationEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoDurationEndEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoDurationEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoDurationStartEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoStateChangeEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoTagClickEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoTagPageDurationEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoTagShowEvent;
import com.netease.newsreader.common.galaxy.constants.ProfileEntryEvent;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.support.location.LocationInfo;

import java.util.List;
import java.util.Map;

/**
 * 打点事件发送入口
 */
public class GalaxyEventSender {

    /**
     * Builds a ShareFuncEvent from the four strings in the order received and sends it at once;
     * nothing is checked, so null or empty values reach the event as given.
     */
    public static void sendShareFuncEvent(String from, String type, String id, String where) {
        new ShareFuncEvent(from, type, id, where).send();
    }

    /**
     * Forwards all seven values, including the int position, to CommentPostEvent unchanged;
     * sendCommentPost below routes here with the same argument order.
     */
    public static void sendCommentPostEvent(String docId, String from, int position, String commentId, String type, String where, String source) {
        new CommentPostEvent(docId, from, position, commentId, type, where, source).send();
    }

    /**
     * The Uri object itself and the success flag go to SchemeOpenEvent; nothing here reads the
     * Uri, and a null Uri is passed on as is.
     */
    public static void sendSchemeOpenEvent(String from, String type, Uri uri, boolean success) {
        new SchemeOpenEvent(from, type, uri, success).send();
    }

    /** **************** 列表 **************** */
    public static void sendListRefreshClickEvent(String adId, String picSetListId) {
        // Sends a list-refresh click with no check on either id; sendListRefreshClick is a plain
        // alias of this method.
        new ListRefreshClickEvent(adId, picSetListId).send();
    }

    /**
     * Head of a chain that fills defaults step by step: From gets an empty from, WithInfo gets
     * empty info and extra, and WithColumn gets a null columnId. So sendListItemClick(cell) ends
     * up as ListItemClickEvent(cell, null, "", "", "").
     */
    public static void sendListItemClick(ListItemEventCell cell) {
        sendListItemClickFrom(cell, "");
    }

    public static void sendListItemClickFrom(ListItemEventCell cell, String from) {
        sendListItemClickWithInfo(cell, from, "", "");
    }

    /**
     * Joining the chain here keeps the caller's from, info and extra and leaves only the column
     * null.
     */
    public static void sendListItemClickWithInfo(ListItemEventCell cell, String from, String info, String extra) {
        sendListItemClickWithColumn(cell, null, from, info, extra);
    }

    /**
     * The last link of the click chain and the only place in it that checks the cell; a null cell
     * sends nothing, whichever entry point was called.
     */
    public static void sendListItemClickWithColumn(ListItemEventCell cell, String columnId, String from, String info, String extra) {
        if (cell != null) {
            new ListItemClickEvent(cell, columnId, from, info, extra).send();
        }
    }

    /**
     * Same null-cell rule as sendListItemClickWithColumn, but it uses the six-argument constructor
     * to attach a tag; it sits outside the default-filling chain, so every argument comes from the
     * caller.
     */
    public static void sendListItemClickWithTag(ListItemEventCell cell, String columnId, String from, String info, String extra, String tag) {
        if (cell != null) {
            new ListItemClickEvent(cell, columnId, from, info, extra, tag).send();
        }
    }

    /**
     * The cell is the last parameter but the first HorizontalListItemClickEvent constructor
     * argument; a null cell drops the event.
     */
    public static void sendHorizontalListItemClickEvent(String columnId, String from, String refreshId, ListItemEventCell cell) {
        if (cell != null) {
            new HorizontalListItemClickEvent(cell, columnId, from, refreshId).send();
        }
    }

    /**
     * Unlike the cell-based clicks, this picture-set click takes plain ids and an int position and
     * has no check, so empty ids are still sent.
     */
    public static void sendPicSetListClickEvent(String columnId, String from, String refreshId, String picSetId, String type, String source, int position) {
        new PicSetListClickEvent(columnId, from, refreshId, picSetId, type, source, position).send();
    }

    /** **************** 评论 **************** */
    public static void sendCommentSupportEvent(String commentId, boolean support, String from, String docId) {
        // The support flag is passed straight through; the event decides how true and false are
        // written.
        new CommentSupportEvent(commentId, support, from, docId).send();
    }

    public static void sendDynamicEffectEvent(String type) {
        // A single type string with no check; sendDynamicEffect forwards here.
        new DynamicEffectEvent(type).send();
    }

    // 非删除时记为撤回
    public static void sendCommentDeleteEvent(String commentId, String docId, boolean isDelete) {
        // Worked case: isDelete true sends an empty type and isDelete false sends "revoke". The
        // commentId and docId are not checked.
        new CommentDeleteEvent(commentId, docId, isDelete ? "" : "revoke").send();
    }

    /** **************** 推送 **************** */
    public static void sendPushOpenEvent(String from, String contentId, String contentType, int ret, String pushType) {
        // A null or empty contentId drops the push-open event before any object is built; from,
        // contentType and pushType are not checked, and the int ret is passed as is.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        new PushOpenEvent(from, contentId, contentType, ret, pushType).send();
    }

    /** **************** 登录 **************** */
    public static void sendLoginEvent(String type, String from) {
        // Login and login-page events carry no check; sendLogin and sendLoginPage below forward
        // here unchanged.
        new LoginEvent(type, from).send();
    }

    public static void sendLoginPageEvent(String from) {
        new LoginPageEvent(from).send();
    }

    public static void sendBubbleActionEvent(String action, String type, String id) {
        new BubbleActionEvent(action, type, id).send();
    }

    /**
     * Fixes the id to an empty string, so sendBubbleAction("x", "y") equals
     * sendBubbleActionEvent("x", "y", "").
     */
    public static void sendBubbleAction(String action, String type) {
        sendBubbleActionEvent(action, type, "");
    }

    public static void sendMyMessageActionEvent(String action) {
        new MyMessageActionEvent(action).send();
    }

    /**
     * This and the other one-line string senders pass a fixed event name plus one caller value to
     * GalaxyTracker.sendStringEvent, with no bean class and no empty check.
     */
    public static void sendProgEvent(String from) {
        GalaxyTracker.sendStringEvent("PROG", from);
    }

    public static void sendLvEvent(String from) {
        GalaxyTracker.sendStringEvent("LV", from);
    }

    /** ************* 【客户端活跃】 ************* */

    public static void sendEntranceEvent(String adId) {
        // Passes an explicit null city, and the next hop adds a null fromId, so
        // sendEntranceEvent("a") becomes EntranceEvent("a") with setCity(null) and
        // setFromId(null). Many aliases near the end route here and share this path.
        sendEntranceWithCity(adId, (String) null);
    }

    public static void sendEntranceWithCity(String adId, String city) {
        sendEntranceWithCityAndFrom(adId, city, (String) null);
    }

    public static void sendEntranceWithColumn(String adId, String col) {
        // Each EntranceEvent variant repeats this empty-adId check, so an entrance without an adId
        // is never sent, whichever setter it would have used.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Only the column is set on this path; the city, fromId and business-id setters are not
        // called.
        new EntranceEvent(adId).setColumn(col).send();
    }

    public static void sendEntranceWithType(String adId, String adType) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Sets only the type on the event, after the same adId check.
        new EntranceEvent(adId).setType(adType).send();
    }

    public static void sendEntranceWithCityAndFrom(String adId, String city, String fromId) {
        // The empty check sits here, not in sendEntranceWithCity or sendEntranceEvent, which reach
        // it only by forwarding.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        new EntranceEvent(adId).setCity(city).setFromId(fromId).send();
    }

    public static void sendEntranceWithCityFromAndId(String adId, String city, String fromId, String businessId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // After the same check, the city, fromId and business-id setters are chained in that order
        // before send().
        new EntranceEvent(adId).setCity(city).setFromId(fromId).setId(businessId).send();
    }

    public static void sendEntryShow(String adId, String col, String city) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Three-argument show event with the adId check; compare sendEntryShowWithExtras, which
        // puts two empty strings between adId and column.
        new EntryShowEvent(adId, col, city).send();
    }

    /**
     * A motif card shown under a reader recommend: an entry show of the motif, tagged with the
     * recommend's skip type and coming from the recommend.
     */
    public static void trackMotifShow(String recommendId, String motifId, String skipType) {
        // The three values fill the positions that sendEntryShow fills with adId, column and city:
        // skipType first, motifId second and recommendId third. There is no empty check here, so
        // an empty skipType is still sent.
        new EntryShowEvent(skipType, motifId, recommendId).send();
    }

    public static void sendEntryShowWithExtras(String adId, String col, String city) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Uses the five-argument constructor with two empty strings before col and city;
        // sendEntryClickWithExtras follows the same pattern.
        new EntryShowEvent(adId, "", "", col, city).send();
    }

    public static void sendEntryClick(String adId, String col, String city) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Click counterpart of sendEntryShow, with the same empty-adId rule.
        new EntryClickEvent(adId, col, city).send();
    }

    public static void sendEntryClickWithExtras(String adId, String col, String city) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        new EntryClickEvent(adId, "", "", col, city).send();
    }

    //启动页展示量
    public static void sendStartPageEvent(String adId) {
        // Start-page count, sent as a string event carrying the adId with no empty check.
        GalaxyTracker.sendStringEvent("STARTPAGE", adId);
    }

    //客户端弹窗
    public static void sendPopupEvent(String adId) {
        // Without a type the popup is sent with an empty type string. sendPopupEventWithType
        // passes the caller's type, and sendPopupEventWithId uses the one-argument constructor
        // plus setId instead.
        new PopupEvent(adId, "").send();
    }

    public static void sendPopupEventWithType(String adId, String type) {
        new PopupEvent(adId, type).send();
    }

    public static void sendPopupEventWithId(String adId, String businessId) {
        new PopupEvent(adId).setId(businessId).send();
    }

    //浮窗展示量
    public static void sendFloatShowEvent(String adId) {
        // The float show and click share the string-event path under two different fixed names;
        // logFloatEvent, sendFloatClick and logFloatClick forward to these.
        GalaxyTracker.sendStringEvent("FLOAT_EV", adId);
    }

    //浮窗点击量
    public static void sendFloatClickEvent(String adId) {
        GalaxyTracker.sendStringEvent("FLOAT_CLK", adId);
    }

    public static void sendTelEvent(String adId) {
        GalaxyTracker.sendStringEvent("TEL", adId);
    }

    public static void sendUcxEvent(String adId) {
        GalaxyTracker.sendStringEvent("UCX", adId);
    }

    /**
     * =========================生命周期===========================
     */
    //客户端页面打开
    public static void sendCurrentPageEvent() {
        // An empty ColumnState.getExtraValue() skips the event before any page path is built.
        // Otherwise the path from GalaxyTracker.buildPagePath goes to sendDuEvent, not
        // sendStringEvent. sendCurrentColumnEvent builds the same path but has no such check.
        if (TextUtils.isEmpty(ColumnState.getExtraValue())) {
            return;
        }
        String path = GalaxyTracker.buildPagePath();
        GalaxyTracker.sendDuEvent(path);
    }

    public static void sendRvxEvent(String from) {
        GalaxyTracker.sendStringEvent("_rvX", from);
    }

    //某次下拉刷新

    public static void sendListRefreshEvent(String from) {
        // Refresh and load-more each build their own bean from a single from value, with no check.
        new ListRefreshEvent(from).send();
    }

    //某次上拉翻页

    public static void sendListLoadMoreEvent(String from) {
        new ListLoadMoreEvent(from).send();
    }

    public static void sendListEntryEvent(String from) {
        GalaxyTracker.sendStringEvent("LISTE", from);
    }

    public static void sendHouseEvent(String a1_house) {
        GalaxyTracker.sendStringEvent("HOUSEY", a1_house);
    }

    public static void sendLocalEvent(String a1_local) {
        GalaxyTracker.sendStringEvent("LOCALY", a1_local);
    }

    public static void sendCcEvent(String from) {
        GalaxyTracker.sendStringEvent("CC", from);
    }

    public static void sendTabxEvent(String from) {
        GalaxyTracker.sendStringEvent("TABX", from);
    }

    public static void sendAutoPlayEvent(String from) {
        GalaxyTracker.sendStringEvent("AUTOY", from);
    }

    public static void sendSearchEvent(String adId) {
        GalaxyTracker.sendStringEvent("search", adId);
    }

    public static void sendWalletEvent(String from) {
        GalaxyTracker.sendStringEvent("wallet", from);
    }

    /**
     * 不喜欢弹窗点击，type 为空时按 doc 处理
     */
    public static void sendUnlikePopupClickEvent(String adId, String sen, String docId, String type) {
        // The constructor takes adId and sen, and the doc id and type are attached through setId
        // and setType. Worked case: adId "a", docId "d", type null sends
        // setId("d").setType("doc"). sendUnlikePopupClick and sendUninterestEvent both forward
        // here.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(docId)) {
            return;
        }
        // A null or empty type falls back to "doc", while an empty adId or docId drops the whole
        // event.
        if (TextUtils.isEmpty(type)) {
            type = "doc";
        }
        new UnlikePopupClickEvent(adId, sen).setId(docId).setType(type).send();
    }

    public static void sendClientPushEvent(String from) {
        GalaxyTracker.sendStringEvent("CLIENTPUSH", from);
    }

    public static void sendClientPushAEvent(String from) {
        GalaxyTracker.sendStringEvent("CLIENTPUSH_A", from);
    }

    public static void sendLocalEntryEvent(String from) {
        GalaxyTracker.sendStringEvent("LOCAL_ENTRY", from);
    }

    /**
     * 推送开关
     */
    public static void sendPushSwitchEvent(String from, String type) {
        // The push switch takes from and type as given; sendPushSwitch forwards here.
        new PushSwitchEvent(from, type).send();
    }

    /** **********************视频播放状态变化****************************************/
    public static void sendVideoStateChangeEvent(String from, String where, long duration, long over) {
        // Drops the event when from or where is empty or duration is negative; a zero duration
        // passes, and over is not checked.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(where) || duration < 0) {
            return;
        }
        new VideoStateChangeEvent(from, where, duration, over).send();
    }

    /**
     * 列表展现信息
     */
    public static void sendListItemShowEvent(String columnId, String tid, String refreshId, String newsRank, String source, List<ListItemEventCell> picSet) {
        // Parameter order and constructor order differ: refreshId goes first, then columnId and
        // tid. The cell list is passed without a null or empty check.
        new ListItemShowEvent(refreshId, columnId, tid, newsRank, source, picSet).send();
    }

    public static void sendHorizontalListItemShowEvent(String tid, String columnId, String refreshId, String source, List<ListItemEventCell> cells) {
        // Passes tid, columnId, refreshId, source and cells in the order received.
        new HorizontalListItemShowEvent(tid, columnId, refreshId, source, cells).send();
    }

    //列表图集展现量
    public static void sendPicSetListItemShowEvent(String from, String tid, String refreshId, String newsRank, List<? extends PicSetItem> picSet) {
        // tid and from swap places on the way into PicSetListItemShowEvent; the wildcard list type
        // lets callers pass lists of any PicSetItem subtype.
        new PicSetListItemShowEvent(tid, from, refreshId, newsRank, picSet).send();
    }

    public static void sendPageListItemShowEvent(String from, String columnId, String refreshId, List<ListItemEventCell> cells) {
        // No check on the list or ids; compare sendListModelShowEvent, which returns on an empty
        // list.
        new PageListItemShowEvent(from, columnId, refreshId, cells).send();
    }

    public static void sendTabPageShowEvent(String columnId, String tabName) {
        // The column id and tab name go straight to the event.
        new TabPageShowEvent(columnId, tabName).send();
    }

    public static void sendPageListItemClickEvent(String from, String tid, String title, ListItemEventCell cell) {
        // A null cell drops the page-list click; from, tid and title are not checked.
        if (cell != null) {
            new PageListItemClickEvent(from, tid, title, cell).send();
        }
    }

    /** **************** 钻石 **************** */
    public static void sendBuyDiamondEvent(String whereFrom, String whereTo, String where) {
        // Three strings, no check; sendBuyDiamond forwards here.
        new BuyDiamondEvent(whereFrom, whereTo, where).send();
    }

    /** **************** 专题订阅相关 **************** */
    public static void sendSubscribeDetailTabEvent(String tid, String token, Map<String, Integer> map) {
        // Both tid and token must be non-empty; the map is passed through unchecked.
        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(token)) {
            new SubscribeDetailTabEvent(tid, token, map).send();
        }
    }

    /** *************** 应用生命周期（从后台到前台，从前台到后台）start **************/
    public static void sendAppPauseEvent() {
        // Pause and resume beans take no arguments, so whatever they report is gathered inside the
        // bean.
        new AppPauseEvent().send();
    }

    public static void sendAppResumeEvent() {
        new AppResumeEvent().send();
    }

    public static void sendUserEvent(String doc_id, String type, String token, String sizeToken, boolean backToken, LocationInfo localToken, String newsType) {
        // doc_id is the first parameter but the third constructor argument; the location object is
        // passed through as is.
        new UserEvent(type, token, doc_id, sizeToken, backToken, localToken, newsType).send();
    }

    public static void sendLiveDurationEvent(String newsID, DurationTimer timer, Map<String, Integer> map) {
        // Requires a non-empty newsID and a non-null timer. The map goes to the constructor and
        // the timer to sendDurationEvent.
        if (!TextUtils.isEmpty(newsID) && timer != null) {
            new LiveDurationEvent(newsID, map).sendDurationEvent(timer);
        }
    }

    /** * 视频详情页停留时长 **/
    public static void sendVideoDetailContentDurationEvent(String newsID, DurationTimer timer) {
        // Same two checks as the live duration, without a map.
        if (!TextUtils.isEmpty(newsID) && timer != null) {
            new VideoDetailContentDurationEvent(newsID).sendDurationEvent(timer);
        }
    }

    /** ************ 新闻详情页停留时长 ******************/
    public static void sendNewsPageDurationEvent(String doc_id, String where, DurationTimer timer, float scrollPercent, boolean video, String newsType, String where2, String entrance_source, long basetime, String collect_status, float fontSize) {
        // Nine values build the event, and only the timer and scrollPercent go to
        // sendDurationEvent. Nothing is checked, so a null timer reaches the event.
        new NewsPageDurationEvent(doc_id, where, video, newsType, where2, entrance_source, basetime, collect_status, fontSize).sendDurationEvent(timer,
                scrollPercent);
    }

    public static void sendPicDurationEvent(String picNo, int size, DurationTimer timer, float scrollPercent) {
        // Same split as the news page: picNo and size build the event, and timer and scrollPercent
        // are passed at send time.
        new PicDurationEvent(picNo, size).sendDurationEvent(timer, scrollPercent);
    }

    public static void sendSpecialNewsDurationEvent(String docid, int size, DurationTimer timer, float scrollPercent) {
        // An empty docid skips the event; the timer is not checked here.
        if (TextUtils.isEmpty(docid)) {
            return;
        }
        new SpecialNewsDurationEvent(docid, size).sendDurationEvent(timer, scrollPercent);
    }

    /** **************** 专题新闻页停留 **************** */
    public static void sendTopicSpecialNewsDurationEvent(String TopicId, String NewsId, DurationTimer dur) {
        // Only the news id is required; an empty TopicId is still sent.
        if (TextUtils.isEmpty(NewsId)) {
            return;
        }
        new TopicSpecialNewsDurationEvent(TopicId, NewsId).sendDurationEvent(dur);
    }

    public static void sendTopNewsDurationEvent(DurationTimer timer) {
        // The timer is the only input, and it is not checked.
        new TopNewsDurationEvent().sendDurationEvent(timer);
    }

    /**
     * 视频播放时长
     *
     * @param room_id           视频ID
     * @param video_duration    视频时长
     * @param where_from        入口
     */
    public static void sendVideoDurationEvent(String room_id, String video_duration, long play_duration, String where_from, long begin_duartion, float playRate, String columnId, String dragSpeed, String playSpeed, String send_source, String interestIds) {
        // sendDurationEvent receives begin_duartion and playRate at send time, while playRate also
        // goes to the constructor along with the strings and play_duration. columnId moves from
        // seventh parameter to fifth constructor argument.
        new VideoDurationEvent(room_id, video_duration, play_duration, where_from, columnId, playRate, dragSpeed, playSpeed, send_source, interestIds).sendDurationEvent(begin_duartion, playRate);
    }


    /**
     * 标签页停留时长
     */
    public static void sendVideoTagPageDurationEvent(String id, String tab_id, String tabTimeChage, DurationTimer timer) {
        // No check; tab_id and the tab-change string are passed through.
        new VideoTagPageDurationEvent(id, tab_id, tabTimeChage).sendDurationEvent(timer);
    }

    /**
     * 标签页 - 标签曝光
     */
    public static void sendVideoTagShowEvent(String id, String from, String source, String version) {
        // Show and click on the tag page each take four strings and send at once without checks.
        new VideoTagShowEvent(id, from, source, version).send();
    }

    /**
     * 标签页 - 标签点击
     */
    public static void sendVideoTagClickEvent(String id, String from, String showedIn, String whereOut) {
        new VideoTagClickEvent(id, from, showedIn, whereOut).send();
    }

    /**
     * 评论页停留时长
     */
    public static void sendCommentDurationEvent(String screenPercent, int[] operationCode, DurationTimer timer, String commentBoardConfig, String commentAreaConfig) {
        // The int array of operation codes goes to the event as is, along with the two config
        // strings; the timer goes to sendDurationEvent.
        new CommentDurationEvent(screenPercent, operationCode, commentBoardConfig, commentAreaConfig).sendDurationEvent(timer);
    }

    public static void sendCurrentColumnEvent() {
        // Builds the same page path as sendCurrentPageEvent but skips the ColumnState check, then
        // sends it as a column event.
        String path = GalaxyTracker.buildPagePath();
        sendColumnEvent(path);
    }

    public static void sendColumnEvent(String from) {
        doSendColumnEvent(from);
    }

    /**
     * The only private method. Both sendColumnEvent and sendCurrentColumnEvent end here, so
     * changing the event name here changes both.
     */
    private static void doSendColumnEvent(String from) {
        GalaxyTracker.sendStringEvent("COLUMNX", from);
    }

    public static void sendPushArriveEvent(String remoteID, String content_id, String content_type, String temp_type, int ret, String push_type) {
        // No check on content_id, unlike sendPushOpenEvent, so an arrive event is sent even with
        // an empty content id.
        new PushArriveEvent(remoteID, content_id, content_type, temp_type, ret, push_type).send();
    }

    public static void sendVideoBannerEntranceEvent(String from) {
        new VideoBannerEntranceEvent(from).send();
    }

    public static void sendCommentInArticleExposeEvent(String docId, int count) {
        // count is passed as given, and zero is sent like any other value.
        new CommentInArticleExposeEvent(docId, count).send();
    }

    public static void sendLiveIconEvent(String badgeState, String badgeNum) {
        // Badge state and number are both strings and are not checked.
        new LiveIconEvent(badgeState, badgeNum).send();

    }

    public static void sendPluginShowEvent(String a1, int position, String tid, String groupId, String type) {
        // An empty a1 drops the plugin show; each remaining value goes to a plural-named setter
        // with a single value.
        if (TextUtils.isEmpty(a1)) {
            return;
        }
        new PluginShowEvent(a1)
                .setPositions(position)
                .setContentIds(tid)
                .setRid(groupId)
                .setTypes(type)
                .send();
    }

    public static void sendPluginClickEvent(String a1, int position, String tid, String groupId, String type) {
        if (TextUtils.isEmpty(a1)) {
            return;
        }
        // Click counterpart with the same empty-a1 rule, using the singular setters.
        new PluginClickEvent(a1)
                .setPosition(position)
                .setContentId(tid)
                .setRid(groupId)
                .setType(type)
                .send();
    }

    public static void sendCommentEmojiEvent(String type, String where) {
        new CommentEmojiEvent(type, where).send();
    }

    public static void sendRecommendEvent(String inboxName, String outboxName, String from, String where) {
        new RecommendEvent(inboxName, outboxName, from, where).send();
    }

    public static void sendFollowEvent(String vid, String from, String docId, String topId, String shareTime, String pushId, String heatVersion) {
        new FollowEvent(vid, from, docId, topId, shareTime, pushId, heatVersion).send();
    }


    public static void sendProfileEntryEvent(String from) {
        new ProfileEntryEvent(from).send();
    }

    public static void sendProfileDurationEvent(String from, DurationTimer timer) {
        // Profile duration pairs the from value with a timer passed unchecked to
        // sendDurationEvent.
        new ProfileDurationEvent(from).sendDurationEvent(timer);
    }

    public static void sendDetailEvent(String from, String where, DurationTimer timer) {
        // Detail and comments durations follow the same pattern, with no timer check.
        new DetailEvent(from, where).sendDurationEvent(timer);
    }

    public static void sendCommentsEvent(String from, DurationTimer timer) {
        new CommentsEvent(from).sendDurationEvent(timer);
    }

    public static void sendRecommendUnsupportEvent(String from, String where) {
        // The two recommend-unsupport senders differ only in the fixed middle string, "cai" or
        // "cancel"; sendRecommendCai and sendRecommendCancel forward to them.
        new RecommendUnsupportEvent(from, "cai", where).send();
    }

    public static void sendRecommendUnsupportCancelEvent(String from, String where) {
        new RecommendUnsupportEvent(from, "cancel", where).send();
    }

    public static void sendMotifDetailEvent(String from, DurationTimer timer) {
        // Both a non-empty from and a non-null timer are required.
        if (!TextUtils.isEmpty(from) && timer != null) {
            new MotifDetailEvent(from).sendDurationEvent(timer);
        }
    }

    public static void sendMotifEnterEvent(String from, String where) {
        new MotifEnterEvent(from, where).send();
    }

    public static void sendPublishEvent(String from) {
        new PublishEvent(from).send();
    }

    public static void sendPublishEventWithReply(String from, String where, String replyID) {
        // The three-argument form adds where and a reply id. sendPublishDetail maps its action, id
        // and type onto from, where and replyID, in that order.
        new PublishEvent(from, where, replyID).send();
    }

    public static void sendShortVideoPagerEvent(String from, long userVisitId, String shortOnly) {
        // userVisitId is a long passed unchanged.
        new ShortVideoPagerEvent(from, userVisitId, shortOnly).send();
    }

    public static void sendVideoDurationStartEvent(String r, String oid, String a1) {
        // Start and end events take the same three strings in the same order.
        new VideoDurationStartEvent(r, oid, a1).send();
    }

    public static void sendVideoDurationEndEvent(String r, String oid, String a1) {
        new VideoDurationEndEvent(r, oid, a1).send();
    }

    // id 最长保留 200 个字符
    public static void sendWebVXEvent(String id, String outboxName, String inboxName, DurationTimer timer) {
        // Worked case: a 250-character id is cut to its first 200 characters, and an id of 200 or
        // fewer is kept whole. The empty check keeps substring from running on null. The box names
        // are not shortened.
        if (!TextUtils.isEmpty(id) && id.length() > 200) {
            id = id.substring(0, 200);
        }
        new WebVXEvent(id, outboxName, inboxName).sendDurationEvent(timer);
    }

    public static void sendPageTabXEvent(String a1, String c_id, String pos) {
        // All three of a1, c_id and pos must be non-empty.
        if (TextUtils.isEmpty(a1) || TextUtils.isEmpty(c_id) || TextUtils.isEmpty(pos)) {
            return;
        }
        new PageTabXEvent(a1, c_id, pos).send();
    }

    public static void sendAppDapEvent(String docid, String who, boolean isopen) {
        // The open flag is passed straight through with the doc id and who.
        new AppDapEvent(docid, who, isopen).send();
    }

    public static void sendReaderSyncEvent(String who, String where) {
        new ReaderSyncEvent(who, where).send();
    }

    public static void sendModifyInfoEvent(String who, String where) {
        new ModifyInfoEvent(who, where).send();
    }


    public static void sendFontStateEvent(String who, String where) {
        new FontStateEvent(who, where).send();
    }

    public static void sendSetFontEvent(String who) {
        // Goes through the function-log event with the literal "text_setfont" as who, and the
        // caller's who moves into the where slot.
        sendFunctionLogEvent("text_setfont", who);
    }

    public static void sendFunctionLogEvent(String who, String where) {
        new FunctionLogEvent(who, where).send();
    }

    public static void sendKeepAppLiveEvent(String who, String where) {
        new KeepAppLiveEvent(who, where).send();
    }

    public static void sendLmEvent(String from) {
        GalaxyTracker.sendStringEvent("LM", from);
    }

    public static void sendShareEvent(String from, String contentKey,String sheetId,String sheetCaption,String whereOut) {
        // The constructor takes sheetCaption before sheetId, the reverse of this method's
        // parameter order; sendShare keeps the method's order and reaches here.
        new ShareEvent(from,contentKey,sheetCaption,sheetId,whereOut).send();
    }

    public static void sendPushResidentEvent(String from) {
        new PushResidentEvent(from).send();
    }

    public static void sendSettingSmallTailEvent(String who) {
        new SettingSmallTailEvent(who).send();
    }

    public static void sendLiveSupportEvent(String who) {
        new LiveSupportEvent(who).send();
    }

    public static void sendInPushCloseEvent(String sku, String where) {
        new InPushCloseEvent(sku, where).send();
    }

    public static void sendMedalFloatShowEvent(int badgeNum, int pullTime, String who) {
        // Show, click and close of the medal float take the same two ints and who, in the same
        // order.
        new MedalFloatShowEvent(badgeNum,pullTime,who).send();
    }

    public static void sendMedalFloatClickEvent(int badgeNum, int pullTime,String who) {
        new MedalFloatClickEvent(badgeNum,pullTime,who).send();
    }

    public static void sendMedalFloatCloseEvent(int badgeNum, int pullTime,String who) {
        new MedalFloatCloseEvent(badgeNum,pullTime,who).send();
    }

    public static void sendCollectEvent(String who, String where, boolean status) {
        // The status flag goes through unchanged; sendCollect forwards here.
        new CollectEvent(who, where, status).send();
    }

    //关注
    public static void sendSubjectFollowEvent(String who, String where, boolean status) {
        // Both who and where must be non-empty; where becomes the first constructor argument and
        // who the second.
        if (!TextUtils.isEmpty(where) && !TextUtils.isEmpty(who)) {
            new SubjectFollowEvent(where, who, status).send();
        }
    }

    public static void sendListUserRecomPopEvent(String subsId, String from, int posotion, String rid, String where, String whereToHere, String where_from) {
        // Needs a non-empty rid and subsId; the int position and other strings are not checked.
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(subsId)) {
            return;
        }
        new ListUserRecomPopEvent(subsId, from, posotion, rid, where, whereToHere, where_from).send();
    }

    /**
     * 折叠通知点击
     */
    public static void sendFoldedNotificationClickEvent(String newsId) {
        new FoldedNotificationClickEvent(newsId).send();
    }

    // 以第一项的 refreshId 作为本次展示的 refreshId
    public static void sendListModelShowEvent(List<ListItemEventCell> id, String columnId, String position) {
        // A null or empty list returns at once. Otherwise the whole list goes to the event with
        // columnId and position.
        if (id == null || id.size() <= 0) {
            return;
        }
        ListItemEventCell cell = id.get(0);
        new ListModelShowEvent(cell.getRefreshId(), columnId, position, id).send();
    }


    public static void sendListModelClickEvent(String columnId, String a1, String position, String redirect, String refreshid, String noclick, String newsid) {
        // Seven strings in parameter order, no check.
        new ListModelClickEvent(columnId, a1, position, redirect, refreshid, noclick, newsid).send();
    }


    public static void sendPKClickEvent(String a1, String noclick, String newsId) {
        new PKClickEvent(a1, noclick, newsId).send();
    }

    public static void sendListItemModelPHRCCEvent(String who, String where, String where_from, ListItemEventCell id) {
        // A null cell drops the event; otherwise the cell becomes the first constructor argument,
        // ahead of who, where and where_from.
        if (id != null) {
            new ListItemModelPHRCCEvent(id, who, where, where_from).send();
        }
    }

    public static void sendReadHistoryOrPushEvent(String who, DurationTimer timer) {
        // The timer goes to sendDurationEvent without a check.
        new ReadHistoryOrPushEvent(who).sendDurationEvent(timer);
    }


    public static void sendSupportZanActionEvent(String where, String who) {
        // The one-argument constructor takes where, and setFrom takes who. The detailed form below
        // reverses this, putting who in the constructor and where in setFrom, then adds action and
        // type.
        new SupportZanActionEvent(where).setFrom(who).send();
    }

    public static void sendSupportZanActionEventDetailed(String who, String where, String type, String action) {
        new SupportZanActionEvent(who).setFrom(where).setAction(action).setType(type)
                .send();
    }

    /**
     * 视频相关埋点
     */
    public static void sendREVActionEvent(String where, String where_from, String videoid) {
        // The two video actions take the same three strings in the same order.
        new REVActionEvent(where, where_from, videoid).send();
    }

    public static void sendRCickActionEvent(String where, String where_from, String videoid) {
        new RCickActionEvent(where, where_from, videoid).send();
    }

    public static void sendZfVXEvent(String who, DurationTimer timer) {
        // ZfVX and WendaVX put empty strings in the first, third and fourth constructor slots and
        // who in the second; the timer goes to sendDurationEvent.
        new ZfVXEvent("", who, "", "").sendDurationEvent(timer);
    }

    /**
     * 问答
     */
    public static void sendWendaVXEvent(String who, DurationTimer timer) {
        new WendaVXEvent("", who, "", "").sendDurationEvent(timer);
    }

    /* ******* Short names the callers use for the senders above ******* */

    public static void sendEntrance(String adId) {
        // sendEntrance, sendEvent, sendClick, the one-argument sendClickEvent, sendNotifyClick,
        // sendFollowGuideEvent, sendColumnEditEvent and sendTeamFollowEvent all end in
        // sendEntranceEvent, so they build the same EntranceEvent and share its empty-adId rule.
        sendEntranceEvent(adId);
    }

    public static void sendEvent(String adId) {
        sendEntranceEvent(adId);
    }

    public static void sendClick(String adId) {
        sendEntranceEvent(adId);
    }

    public static void sendClickEvent(String adId) {
        sendEntranceEvent(adId);
    }

    /**
     * A notify row (id) was tapped.
     */
    public static void sendNotifyClick(String id) {
        // The id is used as the entrance adId, so an empty id sends nothing.
        sendEntranceEvent(id);
    }

    public static void sendClickEvent(String adId, String city, String fromId, String businessId) {
        // This four-argument overload goes to the city-from-id path, so city, fromId and business
        // id are set on the event.
        sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    public static void sendFollowGuideEvent(String adId) {
        sendEntranceEvent(adId);
    }

    public static void sendColumnEditEvent(String adId) {
        sendEntranceEvent(adId);
    }

    public static void sendEntranceCity(String adId, String city) {
        // The city and type aliases keep the empty-adId check of their targets.
        sendEntranceWithCity(adId, city);
    }

    public static void sendEntranceType(String adId, String adType) {
        sendEntranceWithType(adId, adType);
    }

    public static void sendEntranceCityFrom(String adId, String city, String fromId) {
        sendEntranceWithCityAndFrom(adId, city, fromId);
    }

    /**
     * Both this overload and sendEntranceCityFromId reach sendEntranceWithCityFromAndId, the same
     * target as sendListMoreClick and sendExpandEvent.
     */
    public static void sendEntranceCityFrom(String adId, String city, String fromId, String businessId) {
        sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    public static void sendEntranceCityFromId(String adId, String city, String fromId, String businessId) {
        sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    public static void sendEntryShowExtra(String adId, String col, String city) {
        // The extra-named aliases reach the five-argument constructors, which fill two empty
        // strings.
        sendEntryShowWithExtras(adId, col, city);
    }

    public static void sendEntryClickExtra(String adId, String col, String city) {
        sendEntryClickWithExtras(adId, col, city);
    }

    public static void sendPopup(String adId) {
        // The popup aliases keep the order and behaviour of their targets, including the empty
        // type that sendPopupEvent fills.
        sendPopupEvent(adId);
    }

    public static void sendPopupWithType(String adId, String type) {
        sendPopupEventWithType(adId, type);
    }

    public static void sendPopupWithId(String adId, String businessId) {
        sendPopupEventWithId(adId, businessId);
    }

    public static void sendBubbleActionSimple(String action, String type) {
        sendBubbleAction(action, type);
    }

    public static void sendLogin(String type, String from) {
        sendLoginEvent(type, from);
    }

    public static void sendLoginPage(String from) {
        sendLoginPageEvent(from);
    }

    public static void sendShareFunc(String from, String type, String id, String where) {
        sendShareFuncEvent(from, type, id, where);
    }

    public static void sendShare(String from, String contentKey, String sheetId, String sheetCaption, String whereOut) {
        // Forwards in the same order, so caption and id change places only at the constructor.
        sendShareEvent(from, contentKey, sheetId, sheetCaption, whereOut);
    }

    public static void sendListItemEvent(ListItemEventCell cell) {
        // sendListItemEvent and sendItemEvent both enter the click chain at its head, so the cell
        // gets a null column and empty from, info and extra.
        sendListItemClick(cell);
    }

    public static void sendItemEvent(ListItemEventCell cell) {
        sendListItemClick(cell);
    }

    public static void sendListItemClickWithExtras(ListItemEventCell cell, String from, String info, String extra) {
        // Joins the chain at WithInfo, so only the column stays null.
        sendListItemClickWithInfo(cell, from, info, extra);
    }

    public static void sendHorizontalListItemClick(String columnId, String from, String refreshId, ListItemEventCell cell) {
        sendHorizontalListItemClickEvent(columnId, from, refreshId, cell);
    }

    public static void sendPageListItemClick(String from, String tid, String title, ListItemEventCell cell) {
        sendPageListItemClickEvent(from, tid, title, cell);
    }

    public static void sendListItemModelPhrcc(String who, String where, String whereFrom, ListItemEventCell cell) {
        sendListItemModelPHRCCEvent(who, where, whereFrom, cell);
    }

    public static void sendListModelShow(List<ListItemEventCell> cells, String columnId, String position) {
        // The empty-list return of the target still applies.
        sendListModelShowEvent(cells, columnId, position);
    }

    public static void sendPageListItemShow(String from, String columnId, String refreshId, List<ListItemEventCell> cells) {
        sendPageListItemShowEvent(from, columnId, refreshId, cells);
    }

    public static void sendListItemShow(String columnId, String tid, String refreshId, String newsRank, String source, List<ListItemEventCell> cells) {
        sendListItemShowEvent(columnId, tid, refreshId, newsRank, source, cells);
    }

    public static void sendListRefresh(String from) {
        sendListRefreshEvent(from);
    }

    public static void sendListLoadMore(String from) {
        sendListLoadMoreEvent(from);
    }

    public static void sendListRefreshClick(String adId, String picSetListId) {
        sendListRefreshClickEvent(adId, picSetListId);
    }

    public static void sendTabPageShow(String columnId, String tabName) {
        sendTabPageShowEvent(columnId, tabName);
    }

    public static void sendPageTabX(String a1, String cId, String pos) {
        sendPageTabXEvent(a1, cId, pos);
    }

    public static void sendPkClick(String a1, String noclick, String newsId) {
        sendPKClickEvent(a1, noclick, newsId);
    }

    public static void sendUnlikePopupClick(String adId, String sen, String docId, String type) {
        // sendUnlikePopupClick and sendUninterestEvent reach the same method with the same
        // argument order, so the "doc" fallback and the adId and docId checks apply to each.
        sendUnlikePopupClickEvent(adId, sen, docId, type);
    }

    public static void sendUninterestEvent(String adId, String sen, String docId, String type) {
        sendUnlikePopupClickEvent(adId, sen, docId, type);
    }

    public static void sendMotifEnter(String from, String where) {
        sendMotifEnterEvent(from, where);
    }

    public static void sendModifyInfo(String who, String where) {
        sendModifyInfoEvent(who, where);
    }

    public static void sendPublish(String from) {
        sendPublishEvent(from);
    }

    public static void sendReaderSync(String who, String where) {
        sendReaderSyncEvent(who, where);
    }

    public static void sendSubjectFollow(String who, String where, boolean status) {
        // Keeps the who, where order into sendSubjectFollowEvent, which then passes where first to
        // the event.
        sendSubjectFollowEvent(who, where, status);
    }

    public static void sendCollect(String who, String where, boolean status) {
        sendCollectEvent(who, where, status);
    }

    public static void sendFollow(String vid, String from, String docId, String topId, String shareTime, String pushId, String heatVersion) {
        sendFollowEvent(vid, from, docId, topId, shareTime, pushId, heatVersion);
    }

    public static void sendRecommend(String inboxName, String outboxName, String from, String where) {
        sendRecommendEvent(inboxName, outboxName, from, where);
    }

    public static void sendRecommendCai(String from, String where) {
        sendRecommendUnsupportEvent(from, where);
    }

    public static void sendRecommendCancel(String from, String where) {
        sendRecommendUnsupportCancelEvent(from, where);
    }

    public static void sendSupportZanAction(String who, String where, String type, String action) {
        // Reaches the detailed form, so who goes to the constructor and where to setFrom.
        sendSupportZanActionEventDetailed(who, where, type, action);
    }

    public static void sendCommentEmoji(String type, String where) {
        sendCommentEmojiEvent(type, where);
    }

    public static void sendCommentDelete(String commentId, String docId, boolean isDelete) {
        sendCommentDeleteEvent(commentId, docId, isDelete);
    }

    public static void sendCommentSupport(String commentId, boolean support, String from, String docId) {
        sendCommentSupportEvent(commentId, support, from, docId);
    }

    public static void sendCommentPost(String docId, String from, int position, String commentId, String type, String where, String source) {
        sendCommentPostEvent(docId, from, position, commentId, type, where, source);
    }

    public static void sendAppDap(String docid, String who, boolean isOpen) {
        sendAppDapEvent(docid, who, isOpen);
    }

    public static void sendPushSwitch(String from, String type) {
        sendPushSwitchEvent(from, type);
    }

    public static void sendPushOpen(String from, String contentId, String contentType, int ret, String pushType) {
        // The empty-contentId drop of the target still applies.
        sendPushOpenEvent(from, contentId, contentType, ret, pushType);
    }

    public static void sendPushArrive(String remoteId, String contentId, String contentType, String tempType, int ret, String pushType) {
        // No content check is added, matching sendPushArriveEvent.
        sendPushArriveEvent(remoteId, contentId, contentType, tempType, ret, pushType);
    }

    public static void sendPushResident(String from) {
        sendPushResidentEvent(from);
    }

    public static void sendSchemeOpen(String from, String type, Uri uri, boolean success) {
        sendSchemeOpenEvent(from, type, uri, success);
    }

    public static void sendVideoStateChange(String from, String where, long duration, long over) {
        // Negative durations and empty from or where are still dropped by the target.
        sendVideoStateChangeEvent(from, where, duration, over);
    }

    public static void sendVideoTagShow(String id, String from, String source, String version) {
        sendVideoTagShowEvent(id, from, source, version);
    }

    public static void sendVideoTagClick(String id, String from, String showedIn, String whereOut) {
        sendVideoTagClickEvent(id, from, showedIn, whereOut);
    }

    public static void sendVideoBannerEntrance(String from) {
        sendVideoBannerEntranceEvent(from);
    }

    public static void sendVideoDurationStart(String r, String oid, String a1) {
        sendVideoDurationStartEvent(r, oid, a1);
    }

    public static void sendVideoDurationEnd(String r, String oid, String a1) {
        sendVideoDurationEndEvent(r, oid, a1);
    }

    public static void sendShortVideoPager(String from, long userVisitId, String shortOnly) {
        sendShortVideoPagerEvent(from, userVisitId, shortOnly);
    }

    public static void sendWebVX(String id, String outboxName, String inboxName, DurationTimer timer) {
        // The 200-character cut on the id applies here too.
        sendWebVXEvent(id, outboxName, inboxName, timer);
    }

    public static void sendTopNewsDuration(DurationTimer timer) {
        sendTopNewsDurationEvent(timer);
    }

    public static void sendTopicSpecialNewsDuration(String topicId, String newsId, DurationTimer timer) {
        // Only newsId is required, as in the target.
        sendTopicSpecialNewsDurationEvent(topicId, newsId, timer);
    }

    public static void sendSpecialNewsDuration(String docid, int size, DurationTimer timer, float scrollPercent) {
        sendSpecialNewsDurationEvent(docid, size, timer, scrollPercent);
    }

    public static void sendPicDuration(String picNo, int size, DurationTimer timer, float scrollPercent) {
        sendPicDurationEvent(picNo, size, timer, scrollPercent);
    }

    public static void sendVideoDetailContentDuration(String newsId, DurationTimer timer) {
        sendVideoDetailContentDurationEvent(newsId, timer);
    }

    public static void sendVideoTagPageDuration(String id, String tabId, String tabTimeChange, DurationTimer timer) {
        sendVideoTagPageDurationEvent(id, tabId, tabTimeChange, timer);
    }

    public static void sendLiveDuration(String newsId, DurationTimer timer, Map<String, Integer> map) {
        sendLiveDurationEvent(newsId, timer, map);
    }

    public static void sendSubscribeDetailTab(String tid, String token, Map<String, Integer> map) {
        sendSubscribeDetailTabEvent(tid, token, map);
    }

    public static void sendCommentsDuration(String from, DurationTimer timer) {
        // The name differs, but the target is sendCommentsEvent, which takes the timer without a
        // check.
        sendCommentsEvent(from, timer);
    }

    public static void sendMotifDetailDuration(String from, DurationTimer timer) {
        // An empty from or a null timer drops it, as in sendMotifDetailEvent.
        sendMotifDetailEvent(from, timer);
    }

    public static void sendReadHistoryOrPushDuration(String who, DurationTimer timer) {
        sendReadHistoryOrPushEvent(who, timer);
    }

    public static void sendZfVXDuration(String who, DurationTimer timer) {
        sendZfVXEvent(who, timer);
    }

    public static void sendWendaVXDuration(String who, DurationTimer timer) {
        sendWendaVXEvent(who, timer);
    }

    public static void sendProfileEntry(String from) {
        sendProfileEntryEvent(from);
    }

    public static void sendSettingSmallTail(String who) {
        sendSettingSmallTailEvent(who);
    }

    public static void sendFontState(String who, String where) {
        sendFontStateEvent(who, where);
    }

    public static void sendFoldedNotificationClick(String newsId) {
        sendFoldedNotificationClickEvent(newsId);
    }

    public static void sendDynamicEffect(String type) {
        sendDynamicEffectEvent(type);
    }

    public static void sendFloatClick(String adId) {
        // Same target as logFloatClick.
        sendFloatClickEvent(adId);
    }

    public static void sendMedalFloatShow(int badgeNum, int pullTime, String who) {
        sendMedalFloatShowEvent(badgeNum, pullTime, who);
    }

    public static void sendMedalFloatClick(int badgeNum, int pullTime, String who) {
        sendMedalFloatClickEvent(badgeNum, pullTime, who);
    }

    public static void sendMedalFloatClose(int badgeNum, int pullTime, String who) {
        sendMedalFloatCloseEvent(badgeNum, pullTime, who);
    }

    public static void sendAppPause() {
        sendAppPauseEvent();
    }

    public static void sendAppResume() {
        sendAppResumeEvent();
    }

    public static void sendProgramEvent(String from) {
        // sendProgramEvent and logProgram both reach sendProgEvent.
        sendProgEvent(from);
    }

    public static void sendVideoDuration(String roomId, String videoDuration, long playDuration, String whereFrom, long beginDuration, float playRate, String columnId, String dragSpeed, String playSpeed, String sendSource, String interestIds) {
        // All eleven arguments are forwarded in order; the begin duration and play rate end up at
        // sendDurationEvent.
        sendVideoDurationEvent(roomId, videoDuration, playDuration, whereFrom, beginDuration, playRate, columnId, dragSpeed, playSpeed, sendSource, interestIds);
    }

    public static void sendBuyDiamond(String whereFrom, String whereTo, String where) {
        sendBuyDiamondEvent(whereFrom, whereTo, where);
    }

    public static void sendPicSetListClick(String columnId, String from, String refreshId, String picSetId, String type, String source, int position) {
        sendPicSetListClickEvent(columnId, from, refreshId, picSetId, type, source, position);
    }

    public static void sendPicSetListItemShow(String from, String tid, String refreshId, String newsRank, List<? extends PicSetItem> picSet) {
        sendPicSetListItemShowEvent(from, tid, refreshId, newsRank, picSet);
    }

    public static void sendTeamFollowEvent(String adId) {
        // Team follow is sent as an entrance event with the empty-adId rule.
        sendEntranceEvent(adId);
    }

    public static void sendSupport(String who) {
        sendLiveSupportEvent(who);
    }

    public static void sendPublishDetail(String action, String id, String type) {
        // The names differ from the target's: action becomes from, id becomes where and type
        // becomes replyID.
        sendPublishEventWithReply(action, id, type);
    }

    public static void sendListMoreClick(String adId, String city, String fromId, String businessId) {
        // sendListMoreClick and sendExpandEvent share the city-from-id entrance path.
        sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    public static void sendExpandEvent(String adId, String city, String fromId, String businessId) {
        sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    public static void logProgram(String from) {
        // Each log-prefixed alias forwards one-to-one to a string-event sender above, so it
        // inherits that sender's fixed event name.
        sendProgEvent(from);
    }

    public static void logLv(String from) {
        sendLvEvent(from);
    }

    public static void logStartPage(String adId) {
        sendStartPageEvent(adId);
    }

    public static void logUcx(String adId) {
        sendUcxEvent(adId);
    }

    public static void logTel(String adId) {
        sendTelEvent(adId);
    }

    /**
     * The page the user is on now (tab shown, app back in front): the current page event.
     */
    public static void logCurrentUserSession() {
        // Because it forwards to sendCurrentPageEvent, nothing is sent while ColumnState's extra
        // value is empty.
        sendCurrentPageEvent();
    }

    public static void logCurrentColumn() {
        // No ColumnState check on this path, unlike logCurrentUserSession.
        sendCurrentColumnEvent();
    }

    public static void logColumn(String from) {
        sendColumnEvent(from);
    }

    public static void logRvx(String from) {
        sendRvxEvent(from);
    }

    public static void logListE(String from) {
        sendListEntryEvent(from);
    }

    public static void logHouseY(String from) {
        sendHouseEvent(from);
    }

    public static void logLocalY(String from) {
        sendLocalEvent(from);
    }

    public static void logAutoY(String from) {
        sendAutoPlayEvent(from);
    }

    public static void logTabX(String from) {
        sendTabxEvent(from);
    }

    public static void logSearch(String adId) {
        sendSearchEvent(adId);
    }

    public static void logWallet(String from) {
        sendWalletEvent(from);
    }

    public static void logLocalEntry(String from) {
        sendLocalEntryEvent(from);
    }

    public static void logLm(String from) {
        sendLmEvent(from);
    }

    public static void logFloatEvent(String adId) {
        // logFloatEvent reaches the float show, not the click.
        sendFloatShowEvent(adId);
    }

    public static void logFloatClick(String adId) {
        sendFloatClickEvent(adId);
    }

    public static void logClientPushA(String from) {
        // Forwards to the CLIENTPUSH_A string sender, not to sendClientPushEvent.
        sendClientPushAEvent(from);
    }
}
