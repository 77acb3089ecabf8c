/*
 * Declares the app-level operations that an implementing class supplies to shared modules. These
 * cover mini-player state, web view bars and menus, location and city info, comment reply views,
 * publish pages, navigation intents, settings and report pages, and share event hooks. Several
 * methods return Object or a raw Function1, so callers must cast results to the types they expect.
 */
package com.netease.newsreader.app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.request.core.Request2;

import kotlin.jvm.functions.Function1;

public interface AppBridge {
    void changeMiniPlayerState
            (int state);

    void
    checkAddFreeFlowJSInterface(WebView webview);

    void updateFabricAttri(String tokenRet
    );

    void



    updateFabricPatchAttri(String tokenRet);

    Intent
    getInstallApkIntent(Context context, String filePath);

    void
    thirdLoginChangeUserInfo();

    Intent getAudioIntent(Context context, String docId, String fromText,
                          String from, boolean fromSub);

    /**
     * 打开应用设置页面
     */
    void gotoApplicationSettings(Context context);

    /**
     * 回复评论
     */
    Object
    getCommentReply();

    Request2 getRequestNOSToken(final String fileType, final int
            fileSize);

    /**
     * Overload that takes the hosting fragment and container. The no-argument getCommentReply
     * above takes neither, and both return Object.
     */
    Object getCommentReply(Fragment fragment, ViewGroup viewGroup);

    Object getTransparentWebViewBar(Fragment fragment, View.OnClickListener back,
                                    View.OnClickListener share);

    /**
     * webViewMenuFactory has the same Function1 type that getDefaultWebViewMenu returns, so that result
     * can be passed in directly.
     */
    Object getWebViewBar(Fragment fragment, String defaultLeftClick,
                         View.OnClickListener onClickListener, Function1
                                 webViewMenuFactory);

    /**
     * A plain snapshot of location, separate from the LocationService returned by
     * getLocationManager.
     */
    LocationInfo getCurrLocation();

    void gotoReaderPublishPageByTargetId(Context context, String
            targetId, String source, String targetName);

    void gotoReaderPublishPageByLinkUrl(Context context, String s);


    /**
     * 返回当前省市信息
     */
    String[] getProvinceAndCity();

    /**
     * 转到选择城市界面
     */
    Intent getSelectCityIntent(FragmentActivity ctx);

    /**
     * 返回城市显示字符串
     */
    String getCityInfo();

    /**
     * Returns a boolean rather than throwing, so callers branch on it to decide whether to handle
     * the url themselves.
     */
    boolean handleUrl(Context context, String url, Bundle extras);

    /**
     * Generic entry point keyed by name with an untyped payload. The boolean result is the only
     * feedback it gives.
     */
    boolean handler(String name, Object object);

    LocationService getLocationManager();

    /**
     * 我的排行
     */
    void gotoMyRank(Context context);

    /**
     * 举报
     */
    void gotoReport(Context context, String userId, String userIcon);

    void sendShareEvent(String shareId, String
            shareType);

    void setPublishListener(Context context);

    /**
     * Returns Object, so the caller must cast to the presenter type it needs.
     */
    Object createStatusPresenter();

    Object
    getSchemeJsKit();

    /**
     * 获取默认的WebView工具栏菜单项。
     */
    Function1 getDefaultWebViewMenu(View.OnClickListener onShareMenuClickListener);
}
