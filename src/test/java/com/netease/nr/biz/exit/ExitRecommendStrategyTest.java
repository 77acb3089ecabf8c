/*
 * Checks the exit recommendation strategy that ExitRecommendFactory builds from the server's
 * exit_recommend config: it allows only as many shows per day as the config's count, and it keeps
 * a comma-separated record of show times in ConfigDefault. serverCfg pushes a JSON value through
 * the parser and ServerConfigManager2 and reads back the typed bean, so it must run before
 * ExitRecommendFactory.create. setUp empties the stored record, so shows from one test do not
 * count in the next.
 */
package com.netease.nr.biz.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.exit.recommend.ExitRecommendFactory;
import com.netease.nr.biz.exit.recommend.ExitRecommendStrategy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On back, the exit recommendation may show at most the server's daily count, as MainActivity asks ExitRecommendFactory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitRecommendStrategyTest {

    @Before
    public void setUp() {
        // Gives CoreContext the Robolectric application before any stored preference or server
        // config is read or written below.
        CoreContext.init(RuntimeEnvironment.getApplication());
        ConfigDefault.setExitRecommendRecord("");
    }

    private ExitRecommendCfgItem.ExitRecommendCfgBean serverCfg(String value) {
        // The config's value is itself a JSON string. JSONObject.quote escapes it so it fits
        // inside the "value" field: {"count":1} becomes "{\"count\":1}".
        ServerConfigData bean = GsonUtils.fromJson2("{\"exit_recommend\":{\"value\":" + JSONObject.quote(value) + "}}", ServerConfigData.class);
        // The parser turns the raw value into the typed item before the manager stores it; the
        // getter on the next lines returns that parsed bean.
        new DefaultServerConfigParser().parse(bean);
        ServerConfigManager2.getInstance().updateConfig(bean);
        return ServerConfigManager2.getInstance().getExitRecommendCfg();
    }

    @Test
    public void showsUpToTheDailyCountIgnoringEarlierDays() {
        ExitRecommendStrategy strategy = ExitRecommendFactory.create(serverCfg("{\"period\":\"daily\",\"count\":2}"));
        // 2 × 86,400,000 ms is 48 hours back, so this show belongs to an earlier day and must not
        // count toward today's limit.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        ConfigDefault.setExitRecommendRecord(twoDaysAgo + ",");
        // With count 2 and only the old show on record, the first two calls are allowed and each
        // records today's time; the third is refused because today already holds two shows.
        assertTrue(strategy.shouldShow());
        assertTrue(strategy.shouldShow());
        assertFalse(strategy.shouldShow());
        // only the newest `count` shows are kept
        String[] kept = ConfigDefault.getExitRecommendShowRecord().split(",");
        // Two entries remain, both from today: the 48-hour-old timestamp was dropped instead of
        // being kept as a third entry.
        assertEquals(2, kept.length);
        assertFalse(kept[0].equals(String.valueOf(twoDaysAgo)));
    }

    @Test
    public void noStrategyWithoutCountOrDailyPeriodAndBadRecordsAreCleared() {
        // A count of 0 and a weekly period each make the factory return no strategy at all.
        assertNull(ExitRecommendFactory.create(serverCfg("{\"period\":\"daily\",\"count\":0}")));
        assertNull(ExitRecommendFactory.create(serverCfg("{\"period\":\"weekly\",\"count\":3}")));
        // A config with a count but no period still yields a strategy, since shouldShow is called
        // on it below.
        ExitRecommendStrategy strategy = ExitRecommendFactory.create(serverCfg("{\"count\":1}"));
        // A record that cannot be read as timestamps: the first call refuses to show and empties
        // the record, and the next call starts from that empty record and is allowed.
        ConfigDefault.setExitRecommendRecord("abc,");
        assertFalse(strategy.shouldShow());
        assertEquals("", ConfigDefault.getExitRecommendShowRecord());
        assertTrue(strategy.shouldShow());
    }
}
