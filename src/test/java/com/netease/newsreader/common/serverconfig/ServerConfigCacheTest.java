/*
 * Saves a ServerConfigData wrapped in ServerConfigData$Porxy through the DefaultSerializer
 * singleton. It loads it back by the proxy class, unwraps it with as() and compares fields. The
 * first test fills items by hand. The second takes json through Gson and DefaultServerConfigParser
 * first, so it covers what parsing leaves behind.
 */
package com.netease.newsreader.common.serverconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.serializer.DefaultSerializer;
import com.netease.newsreader.support.serializer.Serializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server config is cached through the binary $Porxy serializer and read back on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigCacheTest {

    @Test
    public void configSurvivesCacheRoundTrip() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        Serializer serializer = DefaultSerializer.getInstance();

        ServerConfigData data = new ServerConfigData();
        data.Push_RRSize = new StringCfgItem();
        // Both items hold their value as a string, the int item included, and getValue must return
        // that same string after the round trip.
        data.Push_RRSize.value = "12";
        data.account_close_entrance = new IntCfgItem();
        data.account_close_entrance.value = "1";
        serializer.save(new ServerConfigData$Porxy(data));

        // load takes the proxy class, not ServerConfigData; as() yields the wrapped config.
        ServerConfigData cached = serializer.load(ServerConfigData$Porxy.class).as();
        assertEquals("12", cached.Push_RRSize.getValue());
        assertEquals("1", cached.account_close_entrance.getValue());
    }

    @Test
    public void tabAdsWithoutValueStayUnsetAfterCacheRoundTrip() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        Serializer serializer = DefaultSerializer.getInstance();

        // An empty value string, parsed as the app parses it, must not turn into an empty bean
        // once cached: getValueBean stays null.
        ServerConfigData data = GsonUtils.fromJson2("{\"tab_ads\":{\"value\":\"\"}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(data);
        serializer.save(new ServerConfigData$Porxy(data));

        ServerConfigData cached = serializer.load(ServerConfigData$Porxy.class).as();
        assertNull(cached.tab_ads.getValueBean());
    }
}
