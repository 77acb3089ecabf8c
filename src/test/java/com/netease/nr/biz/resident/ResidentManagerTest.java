/*
 * Tests when the app starts the pinned notification bar's service and what the bar shows. setUp
 * puts the stored switches back to their defaults and takes the shared manager. serverConfig
 * pushes a resident_notification entry through the server-config parser and manager, and start()
 * returns the service intent that start4 fires, or null if none is fired. The start tests combine
 * the server's id and enable flag, the user's switch, the changed flag and the close count. The
 * bar tests fill the manager's news and weather fields reflectively, call showNotification, and
 * inflate the posted RemoteViews to read their text.
 */
package com.netease.nr.biz.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.nr.base.config.ConfigDefault;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * At start the pinned notification bar's service is started only when server, user and close count allow it; the
 * bar shows the news and the weather.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResidentManagerTest {

    private Application app;
    /**
     * The manager is a singleton, so its state carries over between tests; this is why setUp
     * resets the stored settings each time.
     */
    private ResidentManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // The stored user switch, its changed flag, the close count and the last server id are all
        // reset, so no test sees another test's values.
        ConfigDefault.setResidentSwitchChanged(false);
        ConfigDefault.setResidentNotificationEnable(true);
        ConfigDefault.setResidentNotificationCloseNum(0);
        ConfigDefault.setResidentNotificationId("");
        manager = ResidentManager.getInstance();
        manager.setFirstStart(false);
    }

    /**
     * The entry's value is itself a JSON string, nested through JSONObject.quote. For id "a" and
     * enable true this gives
     * {"resident_notification":{"value":"{\"id\":\"a\",\"enable\":true,\"max_close_times\":2}"}}.
     * The limit is always 2, and the bean is parsed before the config manager takes it.
     */
    private void serverConfig(String id, boolean enable) {
        ServerConfigData bean = GsonUtils.fromJson2("{\"resident_notification\":{\"value\":" + JSONObject.quote("{\"id\":\"" + id
                + "\",\"enable\":" + enable + ",\"max_close_times\":2}") + "}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(bean);
        ServerConfigManager2.getInstance().updateConfig(bean);
    }

    private Intent start() {
        // Recorded services are cleared first, so getNextStartedService returns only what start4
        // starts, or null when it starts nothing.
        shadowOf(app).clearStartedServices();
        manager.start4(app);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startsTheResidentServiceWhenServerAndUserAgree() {
        serverConfig("a", true);
        Intent intent = start();
        assertEquals(ResidentService.class.getName(), intent.getComponent().getClassName());
        assertEquals(ResidentManager.ACTION_START, intent.getAction());
    }

    @Test
    public void closeLimitHoldsUntilTheServerSendsANewId() {
        serverConfig("a", true);
        ConfigDefault.setResidentNotificationId("a");
        // The close count of 2 reaches the server's max_close_times of 2 for the same id "a", so
        // no service is started.
        ConfigDefault.setResidentNotificationCloseNum(2);
        assertNull(start());

        serverConfig("b", true);
        // The new id "b" lifts the limit: the service starts and the stored close count goes back
        // to 0.
        assertEquals(ResidentManager.ACTION_START, start().getAction());
        assertEquals(0, ConfigDefault.getResidentNotificationCloseNum());
    }

    @Test
    public void switchesOffOrChangedToOffNeverStart() {
        serverConfig("a", false);
        // The checks run in turn: the server is off, then the server is on but the user is off,
        // then the changed flag is set while the user is still off. None of these three starts the
        // service.
        assertNull(start());
        serverConfig("a", true);
        ConfigDefault.setResidentNotificationEnable(false);
        assertNull(start());
        ConfigDefault.setResidentSwitchChanged(true);
        assertNull(start());
        // a switch the user just turned on starts it even before the server enables it
        serverConfig("a", false);
        ConfigDefault.setResidentNotificationEnable(true);
        assertEquals(ResidentManager.ACTION_START, start().getAction());
    }

    @Test
    public void barShowsTheNewsAndTheWeather() {
        // Two content items: the first has a scheme and the second has only its text; each is
        // expected in its own text view.
        ResidentDataBean news = GsonUtils.fromJson2("{\"style\":\"1\",\"contentList\":[{\"desc\":\"First\",\"scheme\":\"newsapp://doc/A\"},"
                + "{\"desc\":\"Second\"}]}", ResidentDataBean.class);
        WeatherBean weather = new WeatherBean();
        weather.setClimate("晴");
        weather.setWind("北风3级");
        weather.setTemperature("10°/3°");
        // both answers are in (ResidentService's refresh asks for them): the bar is posted
        ReflectionHelpers.setField(manager, "residentData", news);
        // Filling both fields directly and calling the private showNotification keeps any service
        // and the network out of the test.
        ReflectionHelpers.setField(manager, "weatherBean", weather);
        ReflectionHelpers.callInstanceMethod(manager, "showNotification", ReflectionHelpers.ClassParameter.from(Context.class, app));

        // The bar is read back from the shadow notification manager under the id the test expects
        // it to be posted with.
        Notification bar = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2000005);
        // Applying the RemoteViews inflates a real view tree, so its text views can be read.
        View view = bar.contentView.apply(app, new FrameLayout(app));
        assertEquals("First", ((TextView) view.findViewById(R.id.bb1)).getText().toString());
        assertEquals("Second", ((TextView) view.findViewById(R.id.bb3)).getText().toString());
        // The weather line is the climate and the wind joined by one space; the temperature is not
        // part of this text.
        assertEquals("晴 北风3级", ((TextView) view.findViewById(R.id.bte)).getText().toString());
    }

    @Test
    public void barOfStyleOneWithoutNewsStillShowsTheWeather() {
        // the server's style-1 answer carries no content list: the bar is posted with the weather
        ResidentDataBean news = GsonUtils.fromJson2("{\"style\":\"1\"}", ResidentDataBean.class);
        WeatherBean weather = new WeatherBean();
        weather.setClimate("晴");
        weather.setWind("北风3级");
        weather.setTemperature("10°/3°");
        ReflectionHelpers.setField(manager, "residentData", news);
        ReflectionHelpers.setField(manager, "weatherBean", weather);
        ReflectionHelpers.callInstanceMethod(manager, "showNotification", ReflectionHelpers.ClassParameter.from(Context.class, app));

        Notification bar = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2000005);
        View view = bar.contentView.apply(app, new FrameLayout(app));
        // Only the weather line is checked, since there is no news text to compare.
        assertEquals("晴 北风3级", ((TextView) view.findViewById(R.id.bte)).getText().toString());
    }
}
