/*
 * Checks how GalaxyEventSender turns events into calls on IGalaxyApi. setUp puts a dynamic proxy
 * for that interface into SdkToggle's private service cache. The proxy records each two-argument
 * call whose second argument is a Map, as "method eventId" plus a copy of the map. The tests read
 * these lists to check event ids, which fields are kept or dropped, that a scheme open with an
 * opaque URI sends nothing, and that durations given in milliseconds arrive as whole seconds.
 */
package com.netease.newsreader.common.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.support.service.SdkToggle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics events are mapped from their fields and handed to the Galaxy SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalaxyEventSenderTest {

    /** What the app hands to the SDK: "method eventId" and the map. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Each map is copied when recorded, so later changes by the sender cannot alter what the
     * assertions see.
     */
    private final List<Map<String, Object>> maps = new ArrayList<>();

    @Before
    public void setUp() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        SdkToggle.setToggleInfo("");
        Object sdk = Proxy.newProxyInstance(IGalaxyApi.class.getClassLoader(), new Class[]{IGalaxyApi.class},
                (proxy, method, args) -> {
                    // Calls of any other shape return null and are not recorded, so only map
                    // events are counted.
                    if (args != null && args.length == 2 && args[1] instanceof Map) {
                        calls.add(method.getName() + " " + args[0]);
                        maps.add(new HashMap<>((Map<String, Object>) args[1]));
                    }
                    return null;
                });
        // The cache is keyed by the interface's simple name, so a lookup under that name finds the
        // proxy.
        Map<String, Object> cache = ReflectionHelpers.getStaticField(SdkToggle.class, "serviceCache");
        cache.put(IGalaxyApi.class.getSimpleName(), sdk);
    }

    @Test
    public void schemeOpenSendsPathSourceAndSpsParams() {
        // ref has no sps_ prefix and is absent from the expected map; only sps_b and sps_c are
        // copied.
        Uri origin = Uri.parse("newsapp://doc/D1?sps_b=both&ref=x&sps_c=news");
        // With true the event id is OPEN, and with false it is OPEN_CH, as the second call shows.
        // A null source becomes the fixed string in the expected map.
        GalaxyEventSender.sendSchemeOpen("doc/D1", null, origin, true);

        assertEquals(1, calls.size());
        assertEquals("onEventMap OPEN", calls.get(0));
        Map<String, Object> expected = new HashMap<>();
        expected.put("path", "doc/D1");
        expected.put("source", "默认");
        expected.put("sps_b", "both");
        expected.put("sps_c", "news");
        assertEquals(expected, maps.get(0));

        // A null origin contributes no sps fields, and the given source "wx" is sent as is.
        GalaxyEventSender.sendSchemeOpen("doc/D1", "wx", null, false);
        assertEquals("onEventMap OPEN_CH", calls.get(1));
        assertEquals("wx", maps.get(1).get("source"));
    }

    @Test
    public void emptyFieldsAreDroppedAndBadEventsNotSent() {
        // Args: from, type, id, where -> fields type, id, platform, from.
        GalaxyEventSender.sendShareFuncEvent("page", "doc", "weixin", "");
        assertEquals("onEventMap SHARE_FUNC", calls.get(0));
        Map<String, Object> map = maps.get(0);
        assertEquals("page", map.get("type"));
        assertEquals("weixin", map.get("platform"));
        assertFalse(map.containsKey("from"));            // empty value left out
        assertTrue(map.containsKey("column"));           // @KeepEmptyField
        // serialVersionUID is a static field, and it is not mapped.
        assertFalse(map.containsKey("serialVersionUID"));

        // An opaque uri cannot give query params: the event is dropped, not half sent.
        GalaxyEventSender.sendSchemeOpen("doc/D1", "wx", Uri.parse("mailto:a@b.example"), true);
        // The count stays 1, the share event above, so the scheme open with the mailto URI made no
        // call at all.
        assertEquals(1, calls.size());
    }

    @Test
    public void videoStateDurationsAreSentInSeconds() {
        // Both durations come in milliseconds.
        new com.netease.newsreader.newarch.galaxy.bean.video.VideoStateChangeEvent("V1", "play", 5000, 3000).send();
        // 5000 ms becomes 5 and 3000 ms becomes 3, sent as Long values, so durations are whole
        // seconds.
        assertEquals(5L, maps.get(0).get("du"));
        assertEquals(3L, maps.get(0).get("du2"));
    }
}
