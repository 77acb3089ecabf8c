package com.netease.nr.biz.push.newpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.PushStore;
import com.netease.nr.biz.fb.FeedBackHelper;
import com.netease.nr.biz.push.newpush.bean.BeanFeedBack;
import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.nr.biz.push.newpush.bean.BeanPushGalaxy;
import com.netease.nr.biz.push.newpush.controller.PushNotificationController;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.util.crypto.SystemUtils;
import com.netease.util.scheme.SchemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class PushHelper {

    /**
     * Shared log tag for every message this class writes.
     */
    public static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.PUSH, "PushModel");

    /**
     * 解析Push
     */
    public static List<BeanPush> parsePushList(String pushResult, String plat) {
        // Never returns null; the list holds zero or one push, because the payload is parsed as a
        // single JSON object.
        List<BeanPush> mListPush = new ArrayList<BeanPush>();

        BeanPush push = null;
        JSONObject jsonObject = null;
        // Malformed JSON makes the JSONObject constructor throw, and the exception is swallowed,
        // so bad input yields an empty list, which dealPushMsg then logs as a parse error.
        try {
            jsonObject = new JSONObject(pushResult);
            push = parsePush(jsonObject, plat);
        } catch (Exception e) {
        }

        if (push != null) {
            mListPush.add(push);
        }

        return mListPush;
    }

    /**
     * 解析Push
     */
    public static BeanPush parsePush(JSONObject json, String plat) {
        if (json == null) {
            return null;
        }

        BeanPush push = null;
        try {
            // Missing keys fall back to defaults rather than failing: an empty string for text
            // fields and 0 for style and showType.
            push = new BeanPush();
            // id
            push.setId(json.has("id") ? json.optString("id") : "");
            // 标题
            push.setTitle(json.has("title") ? json.optString("title") : "");
            // 内容
            push.setContent(json.has("content") ? json.optString("content") : "");
            // 栏目标识
            push.setInterest(json.has("interest") ? json.optString("interest") : "");
            // 版块
            push.setBoardid(json.has("boardid") ? json.optString("boardid") : "");
            push.setPushtype(json.has("pushtype") ? json.optString("pushtype") : "");
            push.setSkip(json.has("skip") ? json.optString("skip") : "");
            push.setMsgId(json.has("msgId") ? json.optString("msgId") : "");
            // 类型
            push.setType(json.has("type") ? json.optString("type") : "-1");
            // jumpType 跳转类型
            push.setSkipType(json.has("skipType") ? json.optString("skipType") : "");
            // jumpId
            push.setSkipId(json.has("skipId") ? json.optString("skipId") : "");
            // imgUrl
            push.setImageUrl(json.has("imgUrl") ? json.optString("imgUrl") : "");
            // packageName
            push.setPackageName(json.has("packageName") ? json.optString("packageName") : "");
            // schemeUrl
            push.setSchemeUrl(json.has("schemeUrl") ? json.optString("schemeUrl") : "");
            // webUrl
            push.setWebUrl(json.has("webUrl") ? json.optString("webUrl") : "");
            // bigImageUrl
            push.setBigImageUrl(json.has("bigImageUrl") ? json.optString("bigImageUrl") : "");
            // style
            push.setStyle(json.has("style") ? json.optInt("style") : 0);
            // showType
            push.setShowType(json.has("showType") ? json.optInt("showType") : 0);
            // typeName
            push.setTypeName(json.has("typeName") ? json.optString("typeName") : "");
            // thread-id
            push.setGroupId(json.has("thread-id") ? json.optString("thread-id") : "");

            // Platform and receive time come from the caller and the clock, not from the payload;
            // the time is epoch milliseconds stored as a string.
            push.setPlatform(plat);
            push.setTime(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // On any failure the partly filled bean is discarded, so callers never get a
            // half-parsed push.
            push = null;
            Logger.error(log, e.toString());
        }

        return push;
    }

    /**
     * 将push转为Uri
     */
    public static Uri convertPushToUri(BeanPush push) {
        if (push == null) {
            return null;
        }

        String skipType = push.getSkipType();
        String skipId = push.getSkipId();

        // profile is the only skip type allowed an empty skipId; every other type needs both
        // fields, or no uri is built.
        if (TextUtils.isEmpty(skipType) || (TextUtils.isEmpty(skipId) && !"profile".equals(skipType))) {
            Logger.error(log, "PUSH跳转 skipType or skipId为空");
            return null;
        }

        Logger.info(log, "convertPushToUri skipType=" + skipType + " skipId=" + skipId);
        switch (skipType) {
            case "pid":
                skipType = "photo";
                skipId = skipId.replace('_', '/');
                break;
            case "docid":
                skipType = "doc";
                break;
            case "sid":
                skipType = "topic";
                break;
            case "vid":
                skipType = "video";
                break;
            case "url":
                skipType = "web";
                break;
            case "liveRoomid":
                skipType = "live";
                break;
            case "startup":
                skipId = "";
                break;
            default:
                skipType = "nc/" + skipType;
                break;
        }

        if (TextUtils.isEmpty(skipType)) {
            return null;
        }

        // An empty id, as with profile or startup, leaves out the trailing slash and path.
        if (!TextUtils.isEmpty(skipId)) {
            return Uri.parse("push://" + skipType + "/" + skipId);
        } else {
            return Uri.parse("push://" + skipType);
        }
    }

    /**
     * 处理push请求,构建跳转intent
     */
    @Nullable
    public static Intent buildIntentForPush(BeanPush push, OnPushIntentListener listener) {
        if (push == null) return null;

        Intent intent = null;
        // Types 0, 2, 4, 7 and 8 are deeplinks, types 1, 5 and 6 are fixed pages, and type 9
        // returns at once, so it skips the push extras, the PushStore update and the self
        // category. Type 3 and unknown types fall through with a null intent.
        switch (push.getType()) {
            case "0":
            case "2":
            case "4":
            case "7":
            case "8":
                // 承接所有的Deeplink跳转
                intent = resolveDeeplinkIntent(BaseApplication.getInstance(), push, listener);
                break;
            case "1":
            case "6":
            case "5":
                // 固定页时,需要处理一些逻辑
                intent = buildViewIntent(push, listener);
                break;
            case "9":
                // api push
                // 另一函数处理后面逻辑，这里直接return
                return buildApiIntent(push);
        }
        // Both deeplink and fixed-page intents get the from_push markers here, whichever builder
        // produced them.
        if (intent != null) {
            handlePushIntent(intent, push);
            addCategoryForSelf(intent);
        }
        return intent;
    }

    /**
     * 点击推送时如果跳到自己的应用，添加一个category
     */
    private static void addCategoryForSelf(Intent intent) {
        if (intent == null) return;

        // Only intents that name this app's own package get the category. Because its value is a
        // timestamp, two such intents do not compare equal under Intent.filterEquals, which is how
        // the platform matches PendingIntents.
        ComponentName componentName = intent.getComponent();
        if (componentName != null
                && !TextUtils.isEmpty(componentName.getPackageName())
                && componentName.getPackageName().equals(SystemUtils.getPackageNameSafe())) {
            try { // 例行try catch
                intent.addCategory(String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                Logger.logException(log, e);
            }
        }
    }

    private static void handlePushIntent(Intent intent, BeanPush push) {
        // Writes the push markers onto the intent, then passes the push to
        // PushStore.updatePushState.
        putPushExtras(intent, push);
        PushStore.updatePushState(push);
    }

    private static void putPushExtras(Intent intent, BeanPush push) {
        if (intent == null || push == null) {
            return;
        }
        // columnD is added only when the push carries an interest value; the two from_push flags
        // are always set.
        if (!TextUtils.isEmpty(push.getInterest())) {
            intent.putExtra("columnD", push.getInterest());
        }
        intent.putExtra("from_push", true);
        intent.putExtra("from_real_push", true);
        FragmentLauncher.markFromPush(intent);
    }

    /**
     * 处理 Deeplink 跳转请求
     */
    private static Intent resolveDeeplinkIntent(Context context, BeanPush push, OnPushIntentListener listener) {
        // deeplink 协议
        Uri uri = convertPushToUri(push);
        // uri is null when skipType or skipId is missing. The listener still receives the uri and
        // the resolved intent together.
        Intent intent = SchemeUtils.resolveIntent(context, uri);
        if (listener != null) listener.onIntentResolved(uri, intent);
        return intent;
    }

    /**
     * 固定页面PUSH 构建跳转Intent
     */
    private static Intent buildViewIntent(BeanPush push, OnPushIntentListener listener) {
        if (push == null) return null;
        String skipType = push.getSkipType();
        String skipId = push.getSkipId();
        // Unlike convertPushToUri, there is no profile exception here: both fields must be
        // non-empty, even for types that later fall back to a deeplink.
        if (TextUtils.isEmpty(skipType) || TextUtils.isEmpty(skipId)) {
            Logger.error(log, "固定页面PUSH跳转 skipType or skipId为空");
            return null;
        }

        Logger.info(log, "getViewIntentBySkipType skipType=" + skipType + " skipId=" + skipId);
        Intent intent = null;
        Context context = BaseApplication.getInstance();
        switch (skipType) {
            case "view":
                // Only the feedback and message views are handled; any other view id leaves the
                // intent null, and that null is still reported to the listener.
                switch (skipId) {
                    case "feedback":
                        intent = NewsJumper.buildFeedBackListIntent(context);
                        Logger.info(log, "getViewIntentBySkipType VIEW -> FEEDBACK");
                        break;
                    case "message":
                        intent = NewsJumper.buildCommentReplyMessageIntent(context);
                        Logger.info(log, "getViewIntentBySkipType VIEW -> MESSAGE");
                        break;
                    default:
                        break;
                }
                break;
            case "comment":
                // skipId holds both the document id and the comment id, which CommentUtils splits
                // apart; without a document id no intent is built.
                String docId = CommentUtils.getFirstPart(skipId);
                String commentId = CommentUtils.getSecondPart(skipId);
                String boardId = push.getBoardid();

                Logger.info(log, "getCommentIntentBySkipType COMMENT docId=" + docId + " commentId=" + commentId + " boardId=" + boardId);

                if (!TextUtils.isEmpty(docId)) {
                    intent = NewsJumper.buildCommentIntent(context, boardId, docId, commentId, null, null, null, true);
                    Logger.info(log, "getCommentIntentBySkipType COMMENT");
                }
                break;
            default:
                // 其余类型均走协议跳转
                intent = resolveDeeplinkIntent(context, push, listener);
                // Returns early because resolveDeeplinkIntent has already notified the listener;
                // falling through would notify it a second time.
                return intent;
        }

        // Fixed pages have no deeplink uri, so the listener receives null in its place.
        if (listener != null) listener.onIntentResolved(null, intent);

        return intent;
    }

    public static boolean isApiPush(BeanPush push) {
        if (push == null) return false;
        // Type 9 is the same code that buildIntentForPush routes to buildApiIntent.
        return "9".equals(push.getType());
    }

    /**
     * 构建API类型的Push跳转请求
     */
    public static Intent buildApiIntent(BeanPush push) {
        if (push == null) {
            return null;
        }
        String packageName = push.getPackageName();
        String schemeUrl = push.getSchemeUrl();
        String webUrl = push.getWebUrl();

        // 包名和webUrl为空，则返回null
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(webUrl)) {
            Logger.info(log, "api push 包名或webUrl为空，返回");
            return null;
        }

        Intent intent = null;

        // 包名不为空并且已安装则跳三方协议和主页
        if (!TextUtils.isEmpty(packageName) && SystemUtils.isPackageInstalled(packageName)) {
            Logger.info(log, "api push 包名不为空并且已安装");
            if (!TextUtils.isEmpty(schemeUrl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                // 协议无法响应时转三方应用主页
                if (!SystemUtils.hasActivityToHandle(intent)) {
                    Context context = BaseApplication.getInstance();
                    PackageManager packageManager = context.getPackageManager();
                    intent = packageManager.getLaunchIntentForPackage(packageName);
                    Logger.info(log, "api push 协议不支持，转三方应用主页");
                }
            } else {
                Context context = BaseApplication.getInstance();
                PackageManager packageManager = context.getPackageManager();
                intent = packageManager.getLaunchIntentForPackage(packageName);
                Logger.info(log, "api push 协议空，转三方应用主页");
            }
        }
        // 如果跳三方失败，则跳web
        if (intent == null && !TextUtils.isEmpty(webUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            Logger.info(log, "api push 打开系统浏览器跳 web");
        }
        if (intent != null) {
            // setFlags replaces any flags the intent already carried, including those of a launch
            // intent, with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void statisticApiPush(BeanPush push) {
        // 第三方合作push调用接口埋点
        BeanPushGalaxy bean = PushGalaxyConverter.toGalaxyBean(push);
        if (bean != null) {
            // started is passed to galaxyEnd, so the session is finished only if this call began
            // one.
            boolean started = galaxyStart(false);
            GalaxyEventSender.sendPushOpen(
                    push.getMsgId(),
                    bean.getPushId(),
                    bean.getPushType(),
                    !SystemUtils.isAppInForeground2() ? 1 : 0,
                    bean.getPushShowType()
            );
            galaxyEnd(started);
            Logger.info(log, "statisticApiPush galaxyId:" + bean.getPushId());
        }
    }

    /**
     * 处理日志PUSH
     */
    public static void handleLogPush(BeanPush push) {
        if (push == null) return;
        String skipType = push.getSkipType();
        String skipId = push.getSkipId();
        if (TextUtils.isEmpty(skipType)) {
            Logger.error(log, "日志PUSH skipType字段为空");
            return;
        }

        // Codes 2 and 3 both send feedback logs with user and device info, 4 sends them silently,
        // 5 uploads files or the current logs, and 6 changes Logger settings; any other code does
        // nothing.
        switch (skipType) {
            case "2":
                FeedBackHelper.sendFeedBackLogs(buildFeedBackList());
                break;
            case "3":
                FeedBackHelper.sendFeedBackLogs(buildFeedBackList());
                break;
            case "4":
                FeedBackHelper.sendFeedBackLogsSilently(buildFeedBackList());
                break;
            case "5":
                // openUploadShared uploads the shared-preferences directory; any other id sends
                // the current logs instead.
                switch (skipId) {
                    case "openUploadShared":
                        FeedBackHelper.sendLogsWithFiles(buildUploadShareList(skipId), null);
                        break;
                    default:
                        FeedBackHelper.sendCurrentLogs();
                        break;
                }
                break;
            case "6":
                if (TextUtils.isEmpty(skipId)) return;
                // skipId has the form key_value: logLevel_3 sets level 3, and systemLog_0 turns
                // the system log on. Text after a second underscore is ignored, and a missing
                // value becomes an empty string.
                String[] split = skipId.split("_");
                String key = split.length > 0 ? split[0] : "";
                String value = split.length > 1 ? split[1] : "";
                switch (key) {
                    case "systemLog":
                        // Only the value 0 enables the system log; any other value, or a missing
                        // one, disables it.
                        if ("0".equals(value)) {
                            Logger.setSystemLog(true);
                        } else {
                            Logger.setSystemLog(false);
                        }
                        break;
                    case "logLevel":
                        Logger.setLogLevel(Integer.parseInt(value));
                        break;
                    case "logSize":
                        Logger.setLogSize(UrlUtils.parseSize(value));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private static List<BeanFeedBack> buildFeedBackList() {
        // Builds two entries in this order: userInfo with the account, token and initId of the
        // current account data, then deviceInfo with the device id.
        List<BeanFeedBack> list = new ArrayList<>();

        BeanFeedBack user = new BeanFeedBack();
        user.setType("userInfo");
        Map<String, Object> content = new HashMap<>();
        content.put("account", Common.get().account().getData().getAccount());
        content.put("token", Common.get().account().getData().getToken());
        content.put("initId", Common.get().account().getData().getInitId());

        user.setContent(content);
        list.add(user);

        BeanFeedBack device = new BeanFeedBack();
        device.setType("deviceInfo");
        Map<String, Object> deviceContent = new HashMap<>();
        deviceContent.put("deviceId", SystemUtils.getDeviceId());
        device.setContent(deviceContent);
        list.add(device);

        return list;
    }

    private static List<String> buildUploadShareList(String skipId) {
        // Returns null for an empty id, and an empty list for any id other than openUploadShared.
        if (TextUtils.isEmpty(skipId)) return null;
        List<String> result = new ArrayList<>();
        switch (skipId) {
            case "openUploadShared":
                result.add(FilePathProvider.getSharedPrefsDir());
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 处理外部推送一条消息,并做记录条数
     */
    public static void dealPushMsg(String pushResult, String plat) {
        List<BeanPush> mListPush = parsePushList(pushResult, plat);
        // parsePushList never returns null, so in practice only the empty case, caused by bad
        // JSON, is reported here.
        if (mListPush == null || mListPush.isEmpty()) {
            Logger.error(log, "Push数据解析有误");
            return;
        }

        // One galaxy session covers every arrival event sent in the loop and is closed after it.
        boolean started = galaxyStart(false);

        int size = mListPush.size();

        Logger.info(log, "dealPushMsg size=" + size);
        for (int i = 0; i < size; i++) {
            BeanPush push = mListPush.get(i);
            if (push == null) continue;
            // The type codes match those of buildIntentForPush, plus 3 for log pushes, which only
            // run handleLogPush and are never stored, shown or counted as arrived. Unknown types
            // are skipped without a log line.
            switch (push.getType()) {
                case "0":
                    // 0 要闻PUSH
                    dealPushNewsMsg(push);
                    break;
                case "2":
                    // 2 重要PUSH
                    dealPushImportantMsg(push);
                    break;
                case "3":
                    // 3 日志PUSH
                    handleLogPush(push);
                    break;
                case "4":
                    // 4 奥运PUSH
                    dealPushOlympicsMsg(push);
                    break;
                case "5":
                    // 5 固定页面PUSH
                    dealPushViewMsg(push);
                    break;
                case "1":
                case "6":
                    // 1 跟帖PUSH
                    dealPushCommentMsg(push);
                    break;
                case "7":
                    // 7 关注类型PUSH
                    dealPushSubscribeMsg(push);
                    break;
                case "8":
                    // 直播类型push
                    dealPushLiveMsg(push);
                    break;
                case "9":
                    // 9api
                    dealPushApiMsg(push);
                    break;
            }
        }

        galaxyEnd(started);
    }

    /**
     * 处理要闻PUSH消息
     */
    private static void dealPushNewsMsg(BeanPush push) {
        // Each handler follows the same steps: an optional gate, then savePush, whose result
        // decides whether to show the push, then display. statisticArrive runs even when the push
        // is blocked or was already saved, so every received push counts as arrived.
        Logger.info(log, "dealPushNewsMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        // 验证是否有权限接收要闻
        if (PushSwitch.checkPushPermission(1)) {
            // 存储要闻PUSH
            boolean show = PushStore.savePush(push);
            Logger.info(log, "dealPushNewsMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
            if (show) {
                PushNotificationController.showPush(push);
            } else {
                Logger.info(log, "要闻PUSH 已经展示过");
            }
        }

        statisticArrive(push);
    }

    /**
     * 处理跟帖PUSH消息
     */
    private static void dealPushCommentMsg(BeanPush push) {
        Logger.info(log, "dealPushCommentMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        // Uses switch code 4, where news pushes use 1; this handler serves both type 1 and type 6.
        if (PushSwitch.checkPushPermission(4)) {
            boolean show = PushStore.savePush(push);
            Logger.info(log, "dealPushCommentMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
            if (show) {
                PushNotificationController.showPush(push);
            } else {
                Logger.info(log, "跟贴PUSH 已经展示过");
            }
        }

        statisticArrive(push);
    }

    /**
     * 处理重要PUSH消息
     */
    private static void dealPushImportantMsg(BeanPush push) {
        Logger.info(log, "dealPushImportantMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        // Important pushes have no switch check; they are always saved, and shown when savePush
        // allows it.
        boolean show = PushStore.savePush(push);
        Logger.info(log, "dealPushImportantMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
        if (show) {
            PushNotificationController.showPush(push);
        } else {
            Logger.info(log, "重要PUSH 已经展示过");
        }

        statisticArrive(push);
    }

    /**
     * 处理奥运PUSH消息
     */
    private static void dealPushOlympicsMsg(BeanPush push) {
        Logger.info(log, "dealPushOlympicsMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        // 判断当前Push是否被屏蔽掉,如果是则不添加
        if (PushSwitch.checkPushPermission(2)) {
            boolean show = PushStore.savePush(push);
            Logger.info(log, "dealPushOlympicsMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
            if (show) {
                // A push that savePush rejects is skipped here without the log line the other
                // handlers write.
                PushNotificationController.showPush(push);
            }
        }

        statisticArrive(push);
    }

    /**
     * 处理固定页面PUSH消息
     */
    private static void dealPushViewMsg(BeanPush push) {
        // The condition blocks only two fixed pages: message/up when switch 8 is off, and
        // relation/follower when switch 7 is off, with case-insensitive matching. Every other
        // fixed page is saved regardless of switches; for example, skipType message with skipId
        // reply passes even with both switches off.
        Logger.info(log, "dealPushViewMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        // 判断当前Push是否被屏蔽掉,如果是则不添加
        if ((PushSwitch.checkPushPermission(8)
                || !"message".equalsIgnoreCase(push.getSkipType()) || !"up".equalsIgnoreCase(push.getSkipId()))
                && (PushSwitch.checkPushPermission(7)
                || !"relation".equalsIgnoreCase(push.getSkipType()) || !"follower".equalsIgnoreCase(push.getSkipId()))) {
            boolean show = PushStore.savePush(push);
            Logger.info(log, "dealPushViewMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
            if (show) {
                PushNotificationController.showPush(push);
            } else {
                Logger.info(log, "固定页面PUSH 已经展示过");
            }
        }

        statisticArrive(push);
    }

    /**
     * 处理关注类型的PUSH
     */
    public static void dealPushSubscribeMsg(BeanPush push) {
        Logger.info(log, "dealPushSubscribeMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());

        // Subscribe pushes are not gated by any switch.
        boolean show = PushStore.savePush(push);
        Logger.info(log, "dealPushSubscribeMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
        if (show) {
            PushNotificationController.showPush(push);
        } else {
            Logger.info(log, "关注类型PUSH 已经展示过");
        }

        statisticArrive(push);
    }

    /**
     * 处理直播PUSH
     */
    public static void dealPushLiveMsg(BeanPush push) {
        Logger.info(log, "dealPushLiveMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        // Live pushes are saved and shown only for a logged-in user, but their arrival is still
        // reported when the user is logged out.
        if (Common.get().account().isLogin()) {
            boolean show = PushStore.savePush(push);
            Logger.info(log, "dealPushLiveMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
            if (show) {
                PushNotificationController.showPush(push);
            } else {
                Logger.info(log, "直播类型PUSH 已经展示过");
            }
        }

        statisticArrive(push);
    }

    /**
     * 处理外部Push消息
     */
    private static void dealPushApiMsg(BeanPush push) {
        Logger.info(log, "dealPushApiMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());
        boolean show = false;

        // A push with no package name, web url or scheme url is never saved, so show stays false.
        // Unlike the other handlers, it is shown through showNotification rather than showPush.
        if (!(TextUtils.isEmpty(push.getPackageName()) && TextUtils.isEmpty(push.getWebUrl()) &&
                TextUtils.isEmpty(push.getSchemeUrl()))) {
            // PackageName, SchemeUrl, WebUrl同时为空的时候，认为是消息错误，不发出
            // 存储push
            show = PushStore.savePush(push);
        }
        Logger.info(log, "dealPushApiMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + show);
        if (show) {
            PushNotificationController.showNotification(push);
        } else {
            Logger.info(log, "三方合作PUSH 已经展示过 or PackageName, SchemeUrl, WebUrl同时为空");
        }

        statisticArrive(push);
    }

    /**
     * 对收到的PUSH做统计
     */
    public static void statisticArrive(BeanPush push) {
        if (push == null) return;
        // The galaxy id and type fall back to empty strings when the converter returns null, so
        // arrival is still sent. A showType of 1 is reported as floating, and every other value as
        // an empty string.
        BeanPushGalaxy galaxyBean = PushGalaxyConverter.toGalaxyBean(push);
        String msgId = push.getMsgId();
        String galaxyId = galaxyBean != null ? galaxyBean.getPushId() : "";
        String galaxyType = galaxyBean != null ? galaxyBean.getPushType() : "";
        String platform = push.getPlatform();
        GalaxyEventSender.sendPushArrive(msgId, galaxyId, galaxyType, platform, push.getState(),
                push.getShowType() == 1 ? "floating" : "");

        Logger.info(log,
                "galaxyArrive;id:" + galaxyId + ";type:" + galaxyType +
                        ";plat:" + platform + ";state:" + push.getState() + ";msgId:" + push.getMsgId());
    }

    /**
     * 初始化Galaxy
     */
    public static boolean galaxyStart(boolean delay) {
        boolean isGalaxyActive = false;

        // Returns false without starting anything when GalaxyManager is not ready; callers pass
        // this result to galaxyEnd.
        if (!GalaxyManager.isReady()) {
            return isGalaxyActive;
        }

        isGalaxyActive = true;
        // 传递一个没有统计过的参数，特定参数
        GalaxyManager.getInstance().containsSessionParam("3e0z77");
        int startDelayTime = 0;
        if (delay) {
            // With delay, the start waits a random whole number of seconds from 1 to 30; for
            // example, nextInt returning 4 gives 5000 ms. Without delay the start is given 0 ms.
            startDelayTime = new Random().nextInt(30) + 1;
            startDelayTime = startDelayTime * 1000;
            Logger.info(log, "galaxyStart with delay time: " + startDelayTime + "ms");
        }
        GalaxyManager.startGalaxyDelayed(startDelayTime);

        return isGalaxyActive;
    }

    public static void galaxyEnd(boolean isGalaxyActive) {
        // Finishes only sessions that galaxyStart reported as started.
        if (isGalaxyActive) {
            // 用Galaxy打点
            GalaxyManager.finishGalaxy();
            Logger.info(log, "galaxyEnd");
        }
    }

    public static boolean isPushGuardServiceRunning() {
        // Matches by the full class name string, so this literal must change if that service class
        // is renamed or moved.
        return isServiceRunning("com.netease.nr.biz.push.newpush.PushGuardService");
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param className 服务类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    private static boolean isServiceRunning(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            // Scans every running service the system returns, using Integer.MAX_VALUE as the
            // limit, and compares class names exactly. Any throwable during the scan is logged and
            // treated as not running.
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceInfoList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);

            if (serviceInfoList == null || serviceInfoList.isEmpty()) {
                return false;
            }

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfoList) {
                String serviceName = null;
                // Null entries, or entries without a component, are skipped instead of failing the
                // scan.
                if (serviceInfo != null && serviceInfo.service != null) {
                    serviceName = serviceInfo.service.getClassName();
                }
                if (!TextUtils.isEmpty(serviceName)) {
                    if (className.equals(serviceName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(log, e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
