/*
 * Checks that TimestampedLoader keeps a result delivered before any listener is registered, and
 * hands it out when startLoading runs, with a non-null last-updated time. The anonymous subclass
 * returns "fresh" from loadInBackground. A delivery of "fresh" would therefore mean a new load
 * happened instead of the kept result being handed out.
 */
package com.netease.newsreader.common.base.fragment.old.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A result delivered while no one listens is handed out, with its time, on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimestampedLoaderTest {

    @Test
    public void resultDeliveredWithoutListenerIsRedeliveredOnStart() {
        final List<Date> times = new ArrayList<>();
        final TimestampedLoader<String> loader = new TimestampedLoader<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public String loadInBackground() {
                return "fresh";
            }
        };
        List<String> received = new ArrayList<>();
        // No listener is registered yet, so the loader can only keep this result, not pass it on.
        loader.deliverResult("cached");
        loader.registerListener(0, (l, data) -> {
            received.add(data);
            // The time is read inside the listener, so it is the loader's value at the moment of
            // delivery.
            times.add(loader.getLastUpdated());
        });
        loader.startLoading();
        // Exactly one delivery of "cached" and none of "fresh" means the start handed out the kept
        // result, and did so before this line ran.
        assertEquals("[cached]", received.toString());
        assertNotNull(times.get(0));
    }
}
