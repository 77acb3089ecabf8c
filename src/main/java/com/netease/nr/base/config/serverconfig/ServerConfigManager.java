/*
 * Registers the ServerConfigParser classes with the shared ServerConfigLoader in the static
 * initializer, then requests the unified server config using the user id and current city. Because
 * the static block runs when the class is first used, calling requestServerConfig registers the
 * processors before its load starts. ServerConfigCallback reacts to two notifications:
 * onConfigParsed applies the float ad, collect card and offline-resource switch, and
 * onConfigResult pushes HTTP DNS hosts, updates skin and tab ads, clears two cached search values
 * and restarts the GotG alarm.
 */
package com.netease.nr.base.config.serverconfig;

import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ServerConfigLoader;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigListener;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.gotg.GotGManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.serverconfig.processor.AdFontProcessor;
import com.netease.nr.base.config.serverconfig.processor.CollectCardProcessor;
import com.netease.nr.base.config.serverconfig.processor.DefaultFontProcessor;
import com.netease.nr.base.config.serverconfig.processor.DocPageTemplateHandler;
import com.netease.nr.base.config.serverconfig.processor.EmojiProcessor;
import com.netease.nr.base.config.serverconfig.processor.GalaxyEventsProcessor;
import com.netease.nr.base.config.serverconfig.processor.PopupConfigHandler;
import com.netease.nr.base.config.serverconfig.processor.TabSettingHandler;
import com.netease.nr.base.config.serverconfig.processor.TemplateZipHandler;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.active.ActiveCollectCardHelper;
import com.netease.nr.biz.ad.FloatAdBean;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.skin.SkinModel;
import com.netease.sdk.offline.OffLineResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 统一下发配置管理类
 */
public class ServerConfigManager {

    /**
     * Holds classes, not instances, and the insertion order below is the order the loader receives
     * them.
     */
    private static List<Class<? extends ServerConfigParser>> processors = new ArrayList<>();

    static {
        processors.add(GalaxyEventsProcessor.class);
        processors.add(PopupConfigHandler.class);
        processors.add(CollectCardProcessor.class);

        processors.add(AdFontProcessor.class);
        processors.add(TemplateZipHandler.class);//模板更新解析
        processors.add(DefaultFontProcessor.class);// 默认字体
        processors.add(DocPageTemplateHandler.class);//模板解析

        processors.add(TabSettingHandler.class);

        processors.add(EmojiProcessor.class);

        // If the loader is null, nothing is registered, and this class never retries because the
        // static block runs only once.
        ServerConfigLoader loader = CommonManager.getInstance().getServerConfigLoader();
        if (loader != null) {
            loader.registerServerConfigClasses(processors);
        }
    }

    /**
     * 请求下发配置
     */
    public static void requestServerConfig() {
        // Without a known location the city code stays null and is passed to the loader as null.
        LocationInfo currentLocation = LocationController.getInstance().getLocation();
        String cityCode = null;
        if (currentLocation != null) {
            cityCode = currentLocation.city;
        }
        ServerConfigLoader loader = CommonManager.getInstance().getServerConfigLoader();
        if (loader != null) {
            String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
            loader.loadServerConfig(userId, cityCode, new ServerConfigCallback());
        }
    }


    private static class ServerConfigCallback implements ServerConfigListener {

        /**
         * Runs regardless of the success flag, which is never checked here.
         */
        @Override
        public void onConfigResult(boolean success, ServerConfigData serverConfigData) {
            // The DNS item is read from the ServerConfigManager2 singleton rather than from the
            // serverConfigData argument.
            NAHttpDNSCfgItem naHttpDNSCfgItem = ServerConfigManager2.getInstance().getNahttpdnsServer();
            if (naHttpDNSCfgItem != null) {
                DnsManager.getInstance().getNaHttpDnsProxy().uploadHosts(naHttpDNSCfgItem.getValueBean().getHosts(), naHttpDNSCfgItem.getValueBean().getTtl());
            }

            SkinModel.updateSkinFromConfig(serverConfigData);

            // Stores null under this key, replacing any earlier cached value.
            NRSupport.getInstance().getCache().put("key_main_search_right_icon_type", null);

            NavigationModel.updateTabAds(serverConfigData);

            NRSupport.getInstance().getCache().put("key_search_box_tmall_ad_updated", null);

            long nextIntervalMillis = ServerConfigManager2.getInstance().getGotgIntervalMillis();
            // With the debug alarm enabled, the interval is fixed at 1000 * 60 * 2 = 120000 ms
            // (two minutes); otherwise the server-provided interval is used.
            long intervalMillis = DebugToolsHelper.isAlarmEnabled() ? 1000 * 60 * 2 : nextIntervalMillis;
            GotGManager.startAlarm(BaseApplication.getInstance(), intervalMillis);

        }

        @Override
        public void onConfigParsed(ServerConfigData serverConfigData, String from) {
            FloatAdBean.getFloatADAndInit();
            ActiveCollectCardHelper.applyServerCollectCard();
            // Offline resources are enabled only when the item exists and its value is 1; null
            // data or a missing item disables them.
            OffLineResManager.getInstance().setEnabled(serverConfigData != null
                    && serverConfigData.getNeweb_offline_enable() != null
                    && serverConfigData.getNeweb_offline_enable().getValueBean().intValue() == 1);
        }
    }
}
