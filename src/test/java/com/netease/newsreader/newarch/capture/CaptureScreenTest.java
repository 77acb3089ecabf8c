/*
 * Drives the scan screen end to end under Robolectric. The launcher's intent builds
 * CaptureActivity, whose QRCodeFragment must be resumed. Surface callbacks are fired by hand so
 * the fragment opens the shadow camera and starts previewing, and a synthetic frame holding a QR
 * code is pushed through the camera's preview callback. The main looper is then pumped until a
 * started activity appears, whose URL argument is checked together with the screen finishing and
 * the camera being released.
 */
package com.netease.newsreader.newarch.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.news.lite.R;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.plugin.qrcode.QRCodeFragment;
import com.netease.nr.biz.plugin.util.CaptureLauncher;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The scan screen opens on the QR scanner up to the camera; a QR code seen opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CaptureScreenTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void aScannedQrCodeOpensItsLink() throws Exception {
        // A plain activity serves only as the launch origin; its shadow records the intent the
        // launcher starts instead of running it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureLauncher.startCaptureActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        QRCodeFragment scanner = (QRCodeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.ki);
        assertTrue(scanner.isResumed());

        // the display hands the preview its surface: the scanner opens the back camera and asks for a frame
        SurfaceView preview = scanner.getView().findViewById(R.id.qrcode_preview);
        // The fake surface holder never creates a surface by itself, so every registered callback
        // is told surfaceCreated to set off the camera path.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The fragment keeps the opened camera in a private field named camera, which is read here
        // so the shadow camera can be driven directly.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        String link = "http://example.com/scanned.html";
        // The frame is sized from the preview size the camera reports, so the buffer matches the
        // dimensions the preview was set up with.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(link, size.width, size.height));
        Intent opened = null;
        // The link may be opened only after later looper work, so each round sleeps 50 ms, drains
        // the main looper and checks for a started activity; 100 rounds allow about five seconds.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the scanned link is opened", opened);
        assertEquals(link, opened.getBundleExtra("fragment_argu").getString("param_url"));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
    }

    /** A camera preview frame (NV21: the luminance plane, then chroma) showing the QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // Asking the writer for the full frame size gives a matrix at least that large, so
        // code.get(x, y) is defined for every pixel the loops visit.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width*height luminance bytes plus half as many again for chroma; 640x480
        // gives 307200 + 153600 = 460800 bytes. The chroma part is left at zero.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set QR modules become luminance 0 and empty ones 255; the byte cast stores 255
                // as -1, which reads back as 255 when taken as unsigned.
                nv21[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
