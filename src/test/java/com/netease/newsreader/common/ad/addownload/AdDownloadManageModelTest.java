/*
 * Tests the ad-app download model against Robolectric's shadowed connectivity, service starts and
 * toasts. setUp initialises CoreContext and gives NRSupport a download cache directory before any
 * test reaches the downloader or its DAO. The main test walks one stored record through four
 * steps: it is read back by the model, clicked with no network, clicked on WiFi, and removed by
 * AdDownloadService. The other tests check three things: a listener can unregister itself while
 * being notified, the downloader reports a null URL as a failure, and a URL containing a space
 * survives a DAO round trip.
 */
package com.netease.newsreader.common.ad.addownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.downloader.DownloadConfig;
import com.netease.newsreader.support.downloader.bean.DLBean;
import com.netease.newsreader.support.downloader.callback.DownloadListenerAdapter;
import com.netease.res.ResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ad-app downloads: a click resumes a stopped download through AdDownloadService, which also removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDownloadManageModelTest {

    /**
     * One string serves as the record's real URL, the key of getAdDlBeans, the listener key and
     * the service intent extras, so all of these must match exactly.
     */
    private static final String URL = "https://ads.example/app.apk";
    private Application app;

    /**
     * NRSupport is reached through getInstance, so its config is replaced before every test rather
     * than built once.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initSupportModules configures the support layer
        NRSupport.getInstance().setConfig(new NRSupportConfig.Builder(app)
                .downloadConfig(new DownloadConfig.DownloadConfigBuilder()
                        .setCacheDir(new File(app.getCacheDir(), "download").getAbsolutePath()).build())
                .build());
    }

    /**
     * A boxed Integer lets null mean no network: the shadow then reports no active network. Any
     * other value becomes a connected, available NetworkInfo of that ConnectivityManager type with
     * subtype 0.
     */
    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void stoppedDownloadResumesOnClickAndTheServiceRemovesIt() throws Exception {
        // A real file is created so that its deletion by the removal can be checked at the end.
        // createNewFile returns false if the file already exists, which fails the assertion.
        File apk = new File(app.getCacheDir(), "app.apk");
        assertTrue(apk.createNewFile());
        DLBean bean = new DLBean();
        bean.setRealUrl(URL);
        bean.setStatus(1004);
        bean.setType(106);
        bean.setFilePath(apk.getAbsolutePath());
        bean.setTotalBytes(100);
        // The extra JSON gives the fileName the model later exposes, and an expireTime as late as
        // a long allows.
        bean.setExtra("{\"fileName\":\"app.apk\",\"expireTime\":" + Long.MAX_VALUE + "}");
        NRSupport.getInstance().getDownloader().getDao().saveBean(bean, false);

        // The model's view of the saved bean is looked up by URL. Its extra carries the 1004
        // status set on the DLBean above.
        AdDownloadManageModel.AdDlBean stored = AdDownloadManageModel.getAdDlBeans().get(URL);
        assertEquals(1004, stored.extra.status);
        assertEquals("app.apk", stored.extra.fileName);

        // without network a click only warns
        network(null);
        // Both clicks pass the same arguments, so only the network state set just before each one
        // differs between the two outcomes.
        AdDownloadManageModel.handleAdDownloadClick(app, URL, 0, false, null, null, false, false);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        // The toast's text is found through the toasttext id in its custom view, not through
        // Toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.IdRes2.toasttext);
        assertEquals(app.getString(com.netease.resource.ResourceIds.StringIds.net_err), toast.getText().toString());

        // on WiFi it asks the service to start it again
        network(ConnectivityManager.TYPE_WIFI);
        AdDownloadManageModel.handleAdDownloadClick(app, URL, 0, false, null, null, false, false);
        // getNextStartedService takes intents off a queue, so the earlier null check proves that
        // the offline click started nothing.
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AdDownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("action", 0));
        assertEquals(URL, start.getStringExtra("download_url"));

        // removing drops the record, its file and its row, and tells the list
        List<Integer> seen = new ArrayList<>();
        // seen::add serves as the StatusListener; each int status is boxed into the list.
        AdDownloadManageModel.addListener(URL, seen::add);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(URL);
        // Removal uses action 2 and a string array list of URLs. The start intent above used
        // action 1 and a single string.
        Intent remove = new Intent(app, AdDownloadService.class).putExtra("action", 2).putStringArrayListExtra("download_url", urls);
        // startCommand(0, 1) runs onStartCommand synchronously with flags 0 and start id 1. The
        // assertions that follow see its in-memory effects at once.
        Robolectric.buildService(AdDownloadService.class, remove).create().startCommand(0, 1);
        assertFalse(AdDownloadManageModel.getAdDlBeans().containsKey(URL));
        assertEquals(1, seen.size());
        assertEquals(1008, (int) seen.get(0));
        assertFalse(apk.exists());
        // The DAO row is polled up to 50 times, sleeping 20 ms and draining the main looper each
        // time, which is about one second at most. This gives the row removal room to complete
        // before the final check.
        for (int i = 0; i < 50 && NRSupport.getInstance().getDownloader().getDao().queryBean(URL) != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(NRSupport.getInstance().getDownloader().getDao().queryBean(URL));
    }

    @Test
    public void aListenerThatStopsListeningOnAStatusGetsOnlyThatStatus() {
        String url = "https://ads.example/other.apk";
        List<Integer> seen = new ArrayList<>();
        // An anonymous class is used rather than a lambda so that this refers to the listener
        // itself when it calls removeListener.
        AdDownloadManageModel.addListener(url, new AdDownloadManageModel.StatusListener() {
            @Override
            public void onStatusChanged(int status) {
                seen.add(status);
                AdDownloadManageModel.removeListener(url, this);
            }
        });
        // The listener removes itself during this first notification, so the 1005 notification
        // finds no listener and seen keeps one entry.
        AdDownloadManageModel.notifyListeners(url, 1003);
        AdDownloadManageModel.notifyListeners(url, 1005);
        assertEquals(1, seen.size());
        assertEquals(1003, (int) seen.get(0));
    }

    @Test
    public void aDownloadWithoutAUrlFailsWithItsFailureStatus() {
        // The one-element array lets the anonymous listener store a value the test reads
        // afterwards, because captured locals must be effectively final.
        int[] error = new int[1];
        // The assertions run right after download returns. So both the returned bean's status and
        // the onError callback carry 1005 by then.
        DLBean bean = NRSupport.getInstance().getDownloader().download(null, "app.apk", 106, new DownloadListenerAdapter() {
            @Override
            public void onError(String realUrl, int err, String description) {
                error[0] = err;
            }
        });
        assertEquals(1005, bean.getStatus());
        assertEquals(1005, error[0]);
    }

    @Test
    public void aStoredDownloadWhoseUrlHasASpaceIsFoundByItsUrl() {
        // The literal space is kept in the URL; any encoding of it on the way through the DAO
        // would break the equality checked below.
        String url = "https://ads.example/my app.apk";
        DLBean bean = new DLBean();
        bean.setRealUrl(url);
        bean.setStatus(1002);
        bean.setType(106);
        NRSupport.getInstance().getDownloader().getDao().saveBean(bean, false);
        List<DLBean> found = NRSupport.getInstance().getDownloader().getDao().queryBeans(Collections.singletonList(url));
        assertEquals(url, found.get(0).getRealUrl());
    }
}
