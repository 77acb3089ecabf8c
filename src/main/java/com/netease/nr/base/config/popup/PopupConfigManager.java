/*
 * Stores a server-pushed popup configuration and decides whether and how to show it.
 * savePopupEntity copies the entity into a BeanPopupConfig, records its version in ConfigDefault
 * as the current one, and saves the row through PopupConfigStore; getPopupConfig reads back the
 * row for that recorded version. The state field connects the two paths: 0 means the popup image
 * is still downloading, 1 means the image step is finished (even after a failed download), and 2
 * makes shouldShowPopup refuse. shouldShowPopup runs a chain of checks and then passes an image
 * path (a file path, an empty string or null) to showPopup, which launches the dialog activity
 * only when PriorityGate allows priority 5.
 */
package com.netease.nr.base.config.popup;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.priority.PriorityGate;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.PopupConfigStore;
import com.netease.nr.base.db.tableManager.BeanPopupConfig;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.phone.main.MainActivity;
import com.netease.nr.phone.main.guide.PopupDialogActivity;
import com.netease.nr.phone.main.guide.PopupGuideDialogFragment;
import com.netease.util.system.SystemUtils;

import java.io.File;

/**
 * Description: 客户端弹窗资讯更新处理
 */
public class PopupConfigManager {


    /**
     * A null entity is ignored. State starts at 1; an image that is not yet in the image cache
     * sets it to 0, and cachePopupImage later sets it back to 1 for the same version.
     */
    public static void savePopupEntity(PopupCfgItem.PopupEntity popupEntity) {
        if (popupEntity == null) {
            return;
        }
        String minVersion = popupEntity.getMin_version();
        int version = popupEntity.getVersion();
        String start = popupEntity.getStart();
        String end = popupEntity.getEnd();
        int realTime = popupEntity.getRealTime();
        int style = popupEntity.getStyle();
        String image = popupEntity.getImage();
        String content = popupEntity.getContent();
        String entryText = popupEntity.getEntryText();
        String skipTo = popupEntity.getSkipTo();
        boolean mustShowInMain = popupEntity.isForceInMain();
        boolean urlMacroReplace = popupEntity.isUrlMacroReplace();

        // With no image configured the state stays 1 and no image download is started.
        int state = 1;
        if (!TextUtils.isEmpty(image)) {
            if (!ImageCacheUtils.isCached(image)) {//如果配置有图片未缓存，需要进行缓存后对popup状态进行更新
                // The download is asynchronous, so the row below is saved with state 0 and the
                // callback updates it to 1 later, keyed by version.
                cachePopupImage(version, image);
                state = 0;
            } else { //如果已经缓存，直接更新popup状态
                updatePopupState(version, state);
            }
        }

        // The version is recorded before the row is saved; getPopupConfig uses that recorded
        // version as the lookup key.
        BeanPopupConfig itemConfig = new BeanPopupConfig(minVersion, version, start, end, realTime, style, image, content,
                entryText, skipTo, state, mustShowInMain, urlMacroReplace);

        //保存版本号
        ConfigDefault.setPopupVersion(version);
        //保存弹窗配置到数据库
        PopupConfigStore.savePopupConfig(itemConfig);
    }


    /**
     * The default of 0 doubles as "nothing saved yet", so a config with version 0 is never
     * returned.
     */
    public static BeanPopupConfig getPopupConfig() {
        int version = ConfigDefault.getPopupVersion(0);
        if (version == 0) {
            return null;
        }
        return PopupConfigStore.queryPopupConfig(version);
    }

    /**
     * 是否需要显示弹窗
     */
    public static boolean shouldShowPopup() {
        BaseApplication.getInstance();

        BeanPopupConfig config = getPopupConfig();
        if (config == null) {
            return false;
        }
        //状态为淘汰时候
        if (config.getState() == 2) {
            return false;
        }

        //如果首次安装启动，不能调用弹窗
        if (AppVersionHelper.getNewUserFirstStart()) {
            return false;
        }

        //检查客户端版本能够支持弹窗
        float currentVersion = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        // Both versions are parsed to floats and compared numerically; the popup is skipped when
        // the app is older than the configured minimum.
        if (currentVersion < AppVersionHelper.parseVersionNumber(config.getMinVersion())) {
            //客户端版本是否符合弹窗最低要求
            return false;
        }

        long start = NewsDateUtils.parseToMillis(config.getStart());
        long end = NewsDateUtils.parseToMillis(config.getEnd());
        long current = System.currentTimeMillis();
        // The window is inclusive: a current time exactly equal to start or end still passes.
        if (current < start || current > end) {
            //判断时间段
            return false;
        }

        int style = config.getStyle();
        // Only styles 1, 2 and 3 pass; any other value drops the popup.
        if (!(style >= 1 && style <= 3)) {
            //样式支持控制
            return false;
        }

        //绑定到首页弹出
        boolean isInMain = SystemUtils.isActivityShown(MainActivity.class);
        // A popup that must show in the main page is dropped, not deferred, when MainActivity is
        // not shown.
        if (config.isForceInMain() && !isInMain) {
            return false;
        }

        String image = config.getImage();
        //弹窗本体（无图）
        if (TextUtils.isEmpty(image)) {
            // An empty path tells the dialog there is no local image to load.
            showPopup("");
        } else {

            boolean realTime = config.getRealTime() != 0;//是否实时加载
            //配置有实时加载，不做图片加载处理，直接弹(内部实时加载)
            if (realTime) {
                showPopup("");
                return true;
            }
            // With state 1 the image is fetched through the image manager's download call, and the
            // popup is shown from its callback, so the dialog is requested after this method has
            // already returned true.
            if (config.getState() == 1) {
                //根据图片url获取本地的缓存路径
                CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getRequestManager(), image, false).download().enqueue(new CallCallback<File>() {

                    @Override
                    public void onSuccess(File file) {
                        String localPath = null;
                        // A null file becomes an empty string, while a failed download passes
                        // null; the dialog receives either.
                        if (file == null) {
                            localPath = "";
                        } else {
                            localPath = file.getAbsolutePath();
                        }
                        Logger.debug("PopupConfigManager", "localPath = " + localPath);
                        showPopup(localPath);

                    }

                    @Override
                    public void onFailure(Failure failure) {
                        Logger.debug("PopupConfigManager", "localPath = null");
                        showPopup((String) null);
                    }
                });
            }
        }

        // True means every check passed; it does not confirm that a dialog appeared, because the
        // image download and PriorityGate decide that later.
        return true;

    }

    /**
     * Both success and failure set this version's state to 1, so the popup is never blocked by a
     * download that cannot finish.
     */
    private static void cachePopupImage(final int version, String image) {
        if (!TextUtils.isEmpty(image)) {
            CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getRequestManager(), image, false).download().enqueue(new CallCallback<File>() {

                @Override
                public void onSuccess(File file) {
                    onImageCached(file);
                }

                private void onImageCached(File file) {
                    // After a successful download the popup is retried right away only when the
                    // app is in the foreground, this is not a first start, and no ad page is open;
                    // otherwise it waits for a later shouldShowPopup call.
                    updatePopupState(version, 1);
                    //应用在前台并且不是首次启动安装，直接弹弹窗，广告正在展示时不能调用弹窗
                    if (SystemUtils.isAppInForeground2() && !AppVersionHelper.getNewUserFirstStart() && !isAdPageShowing()) {
                        shouldShowPopup();
                    }
                }

                /**
                 * 图片缓存失败后也更新图片状态
                 * 弹窗显示时检查图片状态
                 */
                @Override
                public void onFailure(Failure failure) {
                    updatePopupState(version, 1);
                }
            });
        }


    }

    /**
     * 广告页正在显示
     */
    public static boolean isAdPageShowing() {

        // True while ActivityInfoController tracks an AdActivity instance.
        return ActivityInfoController.hasActivityOf(AdActivity.class);
    }

    public static void updatePopupState(int version, int state) {
        PopupConfigStore.updatePopupState(version, state);
    }

    /**
     * The normal entry point, which always launches with debug mode off.
     */
    public static void showPopup(String imagePath) {
        showPopupDialog(imagePath, false);
    }

    public static void showPopupDialog(final String imagePath, final boolean debugMode) {
        // The execute body runs only if PriorityGate allows priority 5; the path and debug flag
        // reach PopupGuideDialogFragment through PopupDialogActivity under the bundle keys below.
        PriorityGate.getInstance().runIfAllowed(5, new PriorityGate.Callback() {
            @Override
            public void execute() {
                Bundle bundle = new Bundle();
                bundle.putString("image_local_path", imagePath);
                // Logs the current popup version as a float event each time a launch is allowed.
                GalaxyEventSender.logFloatEvent(String.valueOf(ConfigDefault.getPopupVersion(0)));
                bundle.putBoolean("debug_mode", debugMode);
                PopupDialogActivity.launch(BaseApplication.getInstance(), bundle, PopupGuideDialogFragment.class);
            }
        });
    }
}
