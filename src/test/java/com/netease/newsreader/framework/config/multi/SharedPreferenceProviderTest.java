/*
 * Registers SharedPreferenceProvider under the test authority and drives it only through
 * ContentResolver.call. The group goes in as the call's argument; key, value, value type and
 * default go in a Bundle. put and query build those Bundles, and results come back under out_*
 * keys. Two tests use MultiSharedPreferenceConfig, which caches values per group. They check that
 * a write made through the provider reaches an already cached value, and that hasGroup reports
 * cached groups.
 */
package com.netease.newsreader.framework.config.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.CoreContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Cross-process preferences go through SharedPreferenceProvider.call(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferenceProviderTest {

    /**
     * Must match the authority string given to setupContentProvider, or call() finds no provider.
     */
    private static final Uri AUTHORITY = Uri.parse("content://sp.test");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        // Set before setupContentProvider creates the provider.
        SharedPreferenceProvider.authorityUri = AUTHORITY;
        Robolectric.setupContentProvider(SharedPreferenceProvider.class, "sp.test");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Bundle put(String group, String key, int value) {
        Bundle b = new Bundle();
        b.putString("in_value_key", key);
        b.putInt("in_value", value);
        // Type code 3 is paired with an int value here and with getInt in the queries.
        b.putInt("in_value_type", 3);
        return resolver.call(AUTHORITY, "update", group, b);
    }

    private Bundle query(String group, String key, int type) {
        Bundle b = new Bundle();
        b.putString("in_value_key", key);
        // -1 comes back whenever the key has no value, so it marks absence.
        b.putInt("in_value_default", -1);
        b.putInt("in_value_type", type);
        return resolver.call(AUTHORITY, "query", group, b);
    }

    @Test
    public void writeQueryDeleteThroughCall() {
        assertTrue(put("grp_a", "count", 7).getBoolean("out_update_result"));
        assertEquals(7, query("grp_a", "count", 3).getInt("out_query_result"));

        Bundle del = new Bundle();
        del.putString("in_value_key", "count");
        resolver.call(AUTHORITY, "delete", "grp_a", del);
        // The deleted key now yields the -1 default rather than 7.
        assertEquals(-1, query("grp_a", "count", 3).getInt("out_query_result"));

        // A string list is stored as a set: duplicates collapse.
        Bundle set = new Bundle();
        set.putString("in_value_key", "tags");
        set.putStringArrayList("in_value", new ArrayList<>(Arrays.asList("a", "a", "b")));
        // Type code 6 goes with a string list; "a" is passed twice.
        set.putInt("in_value_type", 6);
        resolver.call(AUTHORITY, "add", "grp_a", set);
        // Compared as sets, so the order in which the provider returns the strings does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")),
                new HashSet<>(query("grp_a", "tags", 6).getStringArrayList("out_query_result")));
    }

    @Test
    public void writeFromAnotherProcessRefreshesConfigCache() throws Exception {
        // observerRegistered is a private static AtomicBoolean. It is reset so the config built
        // next registers its observer, even if an earlier test in the same run already set the
        // flag.
        Field f = MultiSharedPreferenceConfig.class.getDeclaredField("observerRegistered");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(null)).set(false);
        MultiSharedPreferenceConfig config = new MultiSharedPreferenceConfig();

        assertEquals(5, config.getInt2("grp_b", "k", 5)); // default, now cached
        put("grp_b", "k", 9);                             // as another process would
        // 9 although 5 was cached, so the provider write refreshed the cached value.
        assertEquals(9, config.getInt2("grp_b", "k", 5));
    }

    @Test
    public void hasGroupTellsWhetherTheGroupHasCachedKeys() {
        MultiSharedPreferenceConfig config = new MultiSharedPreferenceConfig();
        config.getInt2("grp_c", "k", 5); // cached
        assertTrue(config.hasGroup("grp_c"));
        // A group that was never read has no cached keys.
        assertFalse(config.hasGroup("grp_none"));
    }
}
