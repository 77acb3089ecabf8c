package com.netease.nr.biz.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;
import com.netease.CommonInitializer;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.NRCommonConfig;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.router.RouterConfig;
import com.netease.newsreader.support.serializer.DefaultSerializer;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.dao.table.CityTableManager;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.biz.city.bean.CityGroupFlags;
import com.netease.nr.biz.city.bean.CityItemBean;
import com.netease.nr.biz.city.bean.CityListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city picker groups the server's city list by initial, special and overseas groups last; a pick becomes the local city and leads the hot list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initSupportModules / initCommonModules configure the layers
        NRSupport.getInstance().setConfig(new NRSupportConfig.Builder(app)
                .serializerManagerImpl(DefaultSerializer.class)
                .routerConfig(new RouterConfig.Builder().setScheme("newsapp").build()).build());
        CommonManager.getInstance().setConfig(new NRCommonConfig.Builder(app).build());
        CommonInitializer.getInstance().registerCallbacks();
        // offline: the pick's sync request to the server fails at once instead of being sent
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void pickedCityBecomesLocalAndLeadsTheHotList() {
        // runs on the main thread, as the picker's item click does: the pick must not wait for a location fix
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        CityHelper2.saveLocalCity(picker, "江苏", "南京", "320100");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("南京", CityHelper.getCurrentCity().getName());
        assertEquals("320100", CityHelper.getCurrentCity().getAdCode());
        List<BeanCity> hot = GsonUtils.fromJsonType(ConfigDefault.getLocalHotCitySequence(""),
                new TypeToken<List<BeanCity>>() {
                });
        List<String> names = new ArrayList<>();
        for (BeanCity city : hot) {
            names.add(city.getName());
        }
        assertEquals(Arrays.asList("南京", "北京", "上海", "广州"), names); // capped, oldest dropped

        // a pick without a city closes the picker without a result and keeps the local city
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        CityHelper2.saveLocalCity(again, "江苏", "", null);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("南京", CityHelper.getCurrentCity().getName());
    }

    @Test
    public void localColumnAsksForTheCityItReadsItsListUnder() {
        // no city saved yet: the column reads its list under the current (default) city's name, so it asks for that city
        CityHelper.removeLocalCity();
        assertEquals(String.format(UrlConfig.AD_SIMPLE_URL, CityHelper.getCurrentCity().getAdCode(), 0, 20),
                UrlBuilder.AdUrls.getAdUrlSimple("T1351840906470", 0, 20));
    }

    @Test
    public void cityListGroupsByInitialThenSpecialThenOverseas() {
        CityListBean list = CityHelper.parseCityList("{\"cities\":["
                + "{\"B\":[{\"p\":\"北京\",\"c\":\"北京\",\"m\":\"110000\"}]},"
                + "{\"H\":[{\"p\":\"浙江\",\"c\":\"杭州\",\"m\":\"330100\"},{\"p\":\"香港\",\"c\":\"香港\",\"t\":true}]},"
                + "{\"L\":[{\"p\":\"美国\",\"c\":\"洛杉矶\",\"o\":true},{\"p\":\"\",\"c\":\"无省\"}]}]}");
        List<CityItemBean> flat = new ArrayList<>();
        CityGroupFlags flags = new CityGroupFlags();
        List<Pair2<String, List<CityItemBean>>> groups = CityHelper2.buildCityGroups(list, app, flat,
                new ArrayList<>(Arrays.asList("A", "B", "H", "L")), flags);

        List<String> keys = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (Pair2<String, List<CityItemBean>> group : groups) {
            keys.add(group.first);
            sizes.add(group.second.size());
        }
        assertEquals(Arrays.asList(app.getString(R.string.ec), "B", "H", "L", app.getString(R.string.ek),
                app.getString(R.string.ej)), keys);
        assertEquals(Arrays.asList(4, 1, 2, 1, 1, 1), sizes);
        assertTrue(flags.hasTGroup && flags.hasOGroup);
        assertEquals(4, flat.size()); // the city without a province is dropped

        // an empty answer leaves the stored list alone
        assertNull(CityHelper.parseCityList("{\"cities\":[]}"));
        assertEquals(4, CityTableManager.queryAllCities().size());
    }
}
