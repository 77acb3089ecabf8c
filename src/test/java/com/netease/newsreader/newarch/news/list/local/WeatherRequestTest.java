/*
 * Tests that WeatherRequest.parseResponse reads the city's forecast from today's entry onward. It
 * matches each day by its day of month followed by 日. The JSON places yesterday, today and a later
 * day under the city's key, plus the real-time temperature and air quality. The parsed list must
 * start at today.
 */
package com.netease.newsreader.newarch.news.list.local;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.newsreader.newarch.bean.WeatherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** For the local column and its pinned bar: the city's forecast is read from today on, today dated by the app's pattern. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherRequestTest {

    @Test
    public void forecastStartsToday() {
        // Using today and yesterday from the calendar keeps the test valid on any date, including
        // the first of a month.
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        day.add(Calendar.DAY_OF_MONTH, -1);
        String json = "{\"浙江|杭州\":[{\"date\":\"" + day.get(Calendar.DAY_OF_MONTH) + "日\",\"climate\":\"阴\"},"
                + "{\"date\":\"" + today + "日\",\"climate\":\"晴\",\"temperature\":\"3°C/10°C\"},{\"date\":\"99日\",\"climate\":\"小雨\"}],"
                + "\"rt_temperature\":6,\"pm2d5\":{\"aqi\":\"48\"}}";
        // The parser is called directly on the string, with no network request; the city key must
        // match the JSON's top-level key.
        List<WeatherBean> days = new WeatherUtils.WeatherRequest(RuntimeEnvironment.getApplication(), "", "浙江|杭州", null).parseResponse(json);
        // Yesterday is dropped, leaving today and the "99日" entry after it.
        assertEquals(2, days.size());
        assertEquals("晴", days.get(0).getClimate());
        // The temperature "3°C/10°C" comes back with the two values swapped and the C removed:
        // "10°/3°".
        assertEquals("10°/3°", days.get(0).getTemperature());
        // The aqi from pm2d5 is put on today's bean.
        assertEquals("48", days.get(0).getAqi());
        assertEquals("小雨", days.get(1).getClimate());
    }
}
