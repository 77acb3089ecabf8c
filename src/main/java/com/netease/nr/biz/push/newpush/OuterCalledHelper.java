/*
 * Turns an incoming intent, Uri or push message into an OuterCalledBean and reports how the app
 * was opened. parseFromIntent prefers push data carried by the intent and falls back to its data
 * Uri. Push messages become a PushOuterCalledBean whose jump info is filled by PushHelper's
 * callback. sendOpenEvent then sends either a push-open event or a scheme report, depending on the
 * bean type. handleOpenEvent records the open source through OpenInfo, on cold starts only.
 */
package com.netease.nr.biz.push.newpush;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.common.base.global.OpenInfo;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.galaxy.NRGalaxyEvents;
import com.netease.cm.core.log.Logger;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.nr.biz.push.newpush.bean.BeanPushGalaxy;
import com.netease.util.scheme.SchemeUtils;

/**
 * 负责处理Push相关的event
 */
public class OuterCalledHelper {
    private static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.PUSH, "OuterCalledModel");

    /**
     * 是否为推送Bean对象
     */
    public static boolean isPushBean(OuterCalledBean bean) {
        // Null gives false, since instanceof is false for null.
        return bean instanceof PushOuterCalledBean;
    }

    /**
     * 是否带有跳转URI
     */
    public static boolean hasSchemeUri(OuterCalledBean bean) {
        return null != bean && null != bean.getSchemeUri();
    }

    /**
     * 解析推送外部调用
     */
    public static OuterCalledBean parseFromIntent(Intent intent) {
        if (null == intent) {
            return null;
        }

        // Push data wins: when the intent carries both a push and a data Uri, the Uri is ignored
        // here.
        BeanPush push = PushManager2.parseBeanFromIntent(intent);
        if (null != push) {
            return parseFromPush(push);
        } else if (null != intent.getData()) {
            return parseFromUri(intent.getData());
        }

        return null;
    }

    /**
     * 根据Uri生成概况信息
     *
     * @param uri uri信息
     */
    public static OuterCalledBean parseFromUri(Uri uri) {
        if (null == uri) {
            return null;
        }

        Intent targetIntent = SchemeUtils.resolveIntent(BaseApplication.getInstance(), uri);
        OuterCalledBean model = new OuterCalledBean();
        model.setJumpInfo(uri, targetIntent, SchemeUtils.encodeUri(uri));
        // For example, a Uri with the query from=fold_push is marked folded; a missing or
        // different value is not.
        model.setFolded("fold_push".equals(uri.getQueryParameter("from")) ? true : false);
        return model;
    }

    /**
     * 根据Push内容生成概况信息
     */
    public static OuterCalledBean parseFromPush(BeanPush push) {
        if (null == push) {
            return null;
        }
        final PushOuterCalledBean bean = new PushOuterCalledBean(push);
        Logger.infoTagged(OuterCalledHelper.LOG, "parseOuterCalledBean;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());

        // The bean is returned right after this call, so its jump info is present only once the
        // listener has run; before that, getSchemeUri and getJumpIntent return null.
        PushHelper.buildIntentForPush(push, new OnPushIntentListener() {
            @Override
            public void onIntentResolved(Uri uri, Intent targetIntent) {
                Logger.infoTagged(LOG, "targetIntent : " + (null == targetIntent ? "intent is null!" : targetIntent.toString()));
                bean.setJumpInfo(uri, targetIntent, SchemeUtils.encodeUri(uri));
            }
        });

        return bean;
    }

    //region send galaxy
    public static void sendOpenEvent(OuterCalledBean mode) {
        Logger.infoTagged(LOG, "sendNRGalaxyOpenEvent:" + mode);
        // Push beans are checked first; a non-push bean is reported only when it has a scheme Uri,
        // and anything else, including null, sends nothing.
        if (isPushBean(mode)) {
            PushOuterCalledBean pushOuterCalledBean = (PushOuterCalledBean) mode;
            BeanPushGalaxy beanPushGalaxy = PushGalaxyConverter.toGalaxyBean(pushOuterCalledBean.getPushBean());
            // toGalaxyBean returns null only when the bean holds no push, which skips the event.
            if (null != beanPushGalaxy) {
                Logger.infoTagged(LOG, "NRGalaxyEvents.sendPushOpenEvent " + beanPushGalaxy);
                NRGalaxyEvents.sendPushOpenEvent(beanPushGalaxy.getMsgId(),
                        beanPushGalaxy.getPushId(),
                        beanPushGalaxy.getPushType(),
                        mapStatus(mode.getStatus()),
                        beanPushGalaxy.getPushShowType());
            }
        } else if (hasSchemeUri(mode)) {
            Uri schemeUri = mode.getSchemeUri();
            String keySource = SchemeUtils.getSourceParam(schemeUri);
            SchemeUtils.reportScheme(mode.getOpenPath(), keySource, mode.getSchemeUri(), mode.isColdStart());
        }
    }

    private static int mapStatus(int status) {
        // Only statuses 1 and 2 pass through; any other value, such as 5 or a never-set 0, is
        // reported as 0.
        switch (status) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 处理Uri的打开路径并入栈
     *
     * @param schemeUri      uri
     * @param openEventPath  uri打开路径
     * @param isColdStartApp 该Uri是否是冷启动，true是冷启动，false是热启动
     */
    public static void handleOpenEvent(Uri schemeUri, String openEventPath, boolean isColdStartApp) {
        Logger.infoTagged(LOG, "handleOpenEventPath:" + schemeUri + ";openEventPath:" + openEventPath + ";isColdStart:" + isColdStartApp);
        if (null == schemeUri || TextUtils.isEmpty(openEventPath)) {
            return;
        }

        // Push-scheme Uris are recorded under the fixed key "push"; others use the stat key that
        // SchemeUtils derives from the Uri.
        if ("push://".contains(schemeUri.getScheme())) {
            // Warm starts record nothing in either branch.
            if (isColdStartApp) {
                OpenInfo.setOpenInfo("push", openEventPath);
            }
        } else {
            if (isColdStartApp) {
                //启动进入
                OpenInfo.setOpenInfo(SchemeUtils.getStatKey(schemeUri), openEventPath);
            }
        }

    }
    //endregion send galaxy
}
