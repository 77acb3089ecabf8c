/*
 * Checks CacheFileProvider through a provider registered under the manifest's authority. A file
 * path is URL-encoded into one segment after "cache_files/". A file under the app's cache
 * directory opens for reading through the ContentResolver. A path that climbs out of the cache
 * with ".." and a missing cache file both make openAssetFile return null.
 */
package com.netease.nr.biz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/** Cache files are handed out read-only through the manifest's authority, nothing outside the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheFileProviderTest {

    private static final String AUTHORITY = "com.netease.news.lite.provider.cache";
    private ContentResolver resolver;
    private CacheFileProvider provider;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupContentProvider creates and attaches the provider under AUTHORITY, so the
        // resolver's lookups reach this instance.
        provider = Robolectric.setupContentProvider(CacheFileProvider.class, AUTHORITY);
        resolver = app.getContentResolver();
    }

    private Uri uriOf(String path) throws Exception {
        // URL-encoding turns the whole absolute path, slashes included, into a single path
        // segment, e.g. "/a/b" becomes "%2Fa%2Fb".
        return Uri.parse("content://" + AUTHORITY + "/cache_files/" + URLEncoder.encode(path, "utf-8"));
    }

    private static File write(File file, String text) throws Exception {
        // Creates missing parent directories, such as share/ under the cache, before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("utf-8"));
        }
        return file;
    }

    @Test
    public void readsAFileInTheCacheDirectory() throws Exception {
        File file = write(new File(app.getCacheDir(), "share/pic.txt"), "cached");
        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uriOf(file.getAbsolutePath()), "r");
        byte[] buffer = new byte[16];
        try (FileInputStream in = descriptor.createInputStream()) {
            // A single read of up to 16 bytes covers the six-byte text, and read's returned count
            // bounds the decoded string.
            assertEquals("cached", new String(buffer, 0, in.read(buffer), "utf-8"));
        }
    }

    @Test
    public void refusesFilesOutsideTheCacheAndMissingFiles() throws Exception {
        File secret = write(new File(app.getFilesDir(), "secret.txt"), "private");
        String escape = app.getCacheDir().getAbsolutePath() + "/../files/secret.txt";
        // The path begins with the cache directory but resolves into the files directory, and is
        // still refused.
        assertNull(provider.openAssetFile(uriOf(escape), "r"));
        assertNull(provider.openAssetFile(uriOf(new File(app.getCacheDir(), "none.txt").getAbsolutePath()), "r"));
        // The refused request leaves the file outside the cache in place.
        assertEquals(true, secret.exists());
    }
}
