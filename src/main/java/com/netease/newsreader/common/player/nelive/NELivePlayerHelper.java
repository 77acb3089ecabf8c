/*
 * Configures and initializes the NELivePlayer SDK with timeout protection closed and dynamic
 * library loading on, and offers static pass-throughs for the dynamic-load status and for URL
 * preloading.
 */
package com.netease.newsreader.common.player.nelive;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.neliveplayer.sdk.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NESDKConfig;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.support.NRSupport;

import java.util.ArrayList;

/**
 * 网易云播放器helper
 */
public class NELivePlayerHelper {

    public static void init() {
        NESDKConfig config = new NESDKConfig();
        config.isCloseTimeOutProtect = true;
        //关闭容错
        config.dynamicLoadingConfig = new NEDynamicLoadingConfig();
        config.dynamicLoadingConfig.isDynamicLoading = true;
        //动态加载开关
        config.dynamicLoadingConfig.isArmeabi = !SystemUtils.isCpuArchX86None();
        // Called by the SDK when a dynamic library load finishes, whether or not it succeeded; the
        // outcome is only logged, and observers are told to check again.
        config.dynamicLoadingConfig.onDynamicLoadingListener = new NELivePlayer.OnDynamicLoadingListener() {
            @Override
            public void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType architectureType, boolean isCompleted) {
                //isCompleted：动态库是否加载成功
                Logger.debug("NELivePlayerWrapper", "type=" + architectureType + "  isCompleted=" + isCompleted);
                // The change notice is posted to the main looper, so cache observers run on the
                // main thread whatever thread the SDK calls back on. It carries null, so observers
                // must query isDynamicLoadReady themselves.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NRSupport.getInstance().getCache().notifyChange("key_nelive_so_down_changed",null);
                    }
                });

            }
        };
        NELivePlayer.init(CoreContext.getContext(), config);
    }

    public static boolean isDynamicLoadReady() {
        return NELivePlayer.isDynamicLoadReady();
    }

    public static void addPreloadUrls(ArrayList<String> list) {
        NELivePlayer.addPreloadUrls(list);
    }
}
