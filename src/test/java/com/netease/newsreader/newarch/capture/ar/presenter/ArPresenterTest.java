/*
 * Runs ArPresenter against a hand-written screen that records errors, request URLs and permission
 * requests, and answers each Volley request on the spot from a canned JSON body. setUp initialises
 * the core context, clears the AR manager singleton, points the AR SDK's HTTP domain at a closed
 * local port and fakes a mobile connection. scan builds the presenter, calls onCreate then
 * loadData, and pumps the main looper until an error arrives. One test bypasses the presenter and
 * unpacks a common-algorithm zip through CommonAlgoManager's private methods.
 */
package com.netease.newsreader.newarch.capture.ar.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.cm.core.CoreContext;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.NEArView;
import com.netease.insightar.refactor.algopkg.CommonAlgoManager;
import com.netease.insightar.refactor.render.InsightArManager;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;
import com.netease.newsreader.newarch.capture.ar.data.ArConfigInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The AR scan of an event asks the app server for the event, then the AR SDK for its data; each failure ends on the screen's error path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArPresenterTest {

    /**
     * Error codes passed to showError, in arrival order; scan stops waiting as soon as this list
     * is non-empty.
     */
    private final List<Integer> errors = new ArrayList<>();
    /**
     * URL of every request the presenter sends through the screen, in order.
     */
    private final List<String> requestedUrls = new ArrayList<>();
    private boolean permissionAsked;
    /**
     * Raw body returned for every request regardless of its URL; each test that calls scan sets it
     * first.
     */
    private String eventAnswer;
    private FragmentActivity activity;
    private NEArView arView;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // Clearing the static instance drops any manager left over from an earlier test in the
        // same process.
        ReflectionHelpers.setStaticField(InsightArManager.class, "instance", null);
        // the AR SDK's own server calls go to a closed port on this machine
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        NEArInsight.setHttpApiDomain("http://localhost:" + closed.getLocalPort() + "/");
        activity = Robolectric.setupActivity(FragmentActivity.class);
        ARInsightManager.getInstance().init(activity); // as CaptureActivity.onCreate does
        arView = new NEArView(activity);
        // mobile data: the data size is asked before any download
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ArPresenter scan(String eventId) throws InterruptedException {
        Bundle args = new Bundle();
        args.putString("ARGS_KEY_EVENTS_ID", eventId);
        // The presenter gets the fake screen, a real interactor and an intro presenter; the event
        // id reaches it only through getArguments.
        ArPresenter presenter = new ArPresenter(new Screen(args), new ArInteractorImpl(), new ArIntroPresenter(activity));
        presenter.onCreate(null);
        presenter.loadData();
        // the AR SDK answers from its worker threads: wait for the screen's error
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return presenter;
    }

    private static ArEventInfo state(ArPresenter presenter) {
        // arData is private in the presenter, and reading it by reflection shows how the server's
        // answer was mapped onto the event.
        return ReflectionHelpers.getField(presenter, "arData");
    }

    @Test
    public void eventIsResolvedThenItsDataSizeIsAskedOfTheArSdk() throws Exception {
        // Code 200 with aid, pid and isCloud 0 is the success shape; the fields map to desc, title
        // and visibility as asserted below.
        eventAnswer = "{\"code\":200,\"data\":{\"aid\":\"A7\",\"pid\":\"P1\",\"isCloud\":0}}";
        ArPresenter presenter = scan("E1");

        // One recorded request means the app server was asked once, with the event id carried in a
        // desc query parameter.
        assertEquals(1, requestedUrls.size());
        assertTrue(requestedUrls.get(0), requestedUrls.get(0).contains("desc=E1"));
        ArEventInfo event = state(presenter);
        assertEquals("P1", event.getTitle()); // the AR SDK's event id
        assertEquals("A7", event.getDesc());
        assertFalse(event.isVisible()); // event mode, not cloud recognition
        // Asking for permission shows that the successful answer carried the flow on past the
        // event step before the SDK failed.
        assertTrue(permissionAsked);
        // the event's data is not on the device and the AR server can't be reached
        assertEquals(Collections.singletonList(4), errors);
    }

    @Test
    public void downloadedCommonAlgoPackageIsUnzipped() throws Exception {
        // Places a zip where a download would have saved it and then calls the private install
        // step, so no network is involved.
        CommonAlgoManager manager = new CommonAlgoManager(activity);
        CommonAlgoData pkg = new CommonAlgoData();
        pkg.setId(7);
        pkg.setType(3);
        pkg.setUrl("http://localhost/algo/face.zip");
        // the download saves the zip in the package type's folder
        String commonDir = ReflectionHelpers.callInstanceMethod(manager, "getCommonDir");
        // The folder is the common directory with the package type appended, so type 3 gives
        // commonDir + "3".
        File zip = new File(commonDir + "3", "face.zip");
        zip.getParentFile().mkdirs();
        // A single one-byte entry named model.bin gives the unzip a file whose presence can be
        // checked afterwards.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model.bin"));
            out.write(1);
            out.closeEntry();
        }
        // installPackage is private and takes the package data; afterwards the package should
        // report state 3 and a local path that holds the unzipped entry.
        ReflectionHelpers.callInstanceMethod(manager, "installPackage", ClassParameter.from(CommonAlgoData.class, pkg));

        assertEquals(3, pkg.getState());
        assertTrue(new File(pkg.getLocalPath(), "model.bin").exists());
    }

    @Test
    public void rejectedEventShowsTheEventErrorWithoutOpeningTheCamera() throws Exception {
        // A non-200 answer with a message: the message ends up as the event's resource id, and
        // error 5 is reported without asking for permission.
        eventAnswer = "{\"code\":404,\"message\":\"gone\"}";
        ArPresenter presenter = scan("E2");

        assertEquals(Collections.singletonList(5), errors);
        assertFalse(permissionAsked);
        assertEquals("gone", state(presenter).getResourceId());
    }

    /** The capture screen as the presenter sees it; requests are answered here as volley would. */
    private class Screen implements ArContract.ArView {
        private final Bundle args;

        Screen(Bundle args) {
            this.args = args;
        }

        @Override
        public void sendRequest(VolleyRequest request) {
            requestedUrls.add(request.getUrl());
            // parseNetworkResponse and deliverResponse are protected in Volley's Request, so they
            // are called by reflection; the canned body goes through the request's own parser, and
            // its result reaches the listener on the calling thread.
            Response<?> response = ReflectionHelpers.callInstanceMethod(request, "parseNetworkResponse",
                    ClassParameter.from(NetworkResponse.class, new NetworkResponse(eventAnswer.getBytes(), Collections.<String, String>emptyMap())));
            ReflectionHelpers.callInstanceMethod(request, "deliverResponse", ClassParameter.from(Object.class, response.result));
        }

        @Override
        public void requestPermission(ArContract.PermissionCallback callback) {
            // Permission is granted at once, so the flow continues without a pause past the
            // permission step.
            permissionAsked = true;
            callback.onGranted();
        }

        @Override
        public void showError(int error, ArEventInfo event) {
            errors.add(error);
        }

        @Override
        public NEArView getArView() {
            return arView;
        }

        @Override
        public Bundle getArguments() {
            return args;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public FragmentActivity getActivity() {
            return activity;
        }

        @Override
        public boolean isArShowing() {
            // Always reporting that no AR view is showing keeps the presenter on its not-yet-shown
            // path.
            return false;
        }

        /**
         * The display callbacks from here on do nothing, since the tests observe only errors,
         * requests and permission.
         */
        @Override
        public void showProgress() {
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void showArView() {
        }

        @Override
        public void showArOverlay() {
        }

        @Override
        public void onArLoaded() {
        }

        @Override
        public void setLongClickListener(View.OnLongClickListener listener) {
        }

        @Override
        public void showArConfig(ArConfigInfo config) {
        }

        @Override
        public void showArReady() {
        }

        @Override
        public void exitAr() {
        }
    }
}
