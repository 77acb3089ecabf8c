/*
 * Adapts playback and library-load callbacks to the lifecycle hooks that subclasses implement.
 * Every listener entry point first checks that it runs on the main thread, then forwards to one
 * abstract hook. The load callbacks set a shared state code that isReady reads. setAutoStart and
 * setLooping also record the caller's context hash so that subclasses can tag their results with
 * it.
 */
package com.netease.insightar.refactor.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.netease.insightar.refactor.listener.PlaybackListener;
import com.netease.insightar.util.DeviceUtils;

public abstract class AbstractArController implements PlaybackListener, ArLibraryLoader.LoadCallback {
    /**
     * Starts at -1, becomes 0 when the library load succeeds, and holds the failure code after
     * onLoadFail, so isReady is true only after a 0 has been stored.
     */
    protected int state;
    /**
     * Stays at this default until onLoadFail replaces it with the loader's message.
     */
    protected String statusMessage = "library not download";
    protected ArSdkConfig config = ArSdkConfig.getInstance();
    /**
     * Hash of the Context last passed to setAutoStart or setLooping, sent along with results so
     * that receivers can tell which context they belong to.
     */
    protected int contextHash;

    public AbstractArController(){
        this.state = -1;
    }

    /**
     * These hooks are reached only through the listener overrides below, and each override runs
     * the main-thread check first.
     */
    protected abstract void onStart2(Context context);

    protected abstract void onCreate(Context context, boolean cloudMode);

    protected abstract void onPause2(Context context);

    protected abstract void onResume(Context context, boolean cloudMode);

    @Override
    public void onLoadSuccess() {
        this.state = 0;
    }

    protected abstract void onStop2(Context context);

    @Override
    public void setAutoStart(Context context, boolean cloudMode) {
        this.assertMainThread();
        // Stored before onCreate so that callbacks fired during creation already carry the new
        // hash.
        this.contextHash = context.hashCode();
        this.onCreate(context, cloudMode);
    }

    protected abstract void onDestroy(Context context);

    @Override
    public void setLooping(Context context, boolean cloudMode) {
        this.assertMainThread();
        this.contextHash = context.hashCode();
        this.onResume(context, cloudMode);
    }

    public boolean isReady() {
        return this.state == 0;
    }

    @Override
    public void onStart(Context context) {
        this.assertMainThread();
        this.onStart2(context);
    }

    @Override
    public void onStop(Context context) {
        this.assertMainThread();
        this.onPause2(context);
    }

    @Override
    public void onResume(Context context) {
        this.assertMainThread();
        // The forwarding here decides which subclass hook runs for each listener event:
        // onResume(Context) goes to onStop2 and onPause goes to onDestroy.
        this.onStop2(context);
    }

    @Override
    public void onPause(Context context) {
        this.assertMainThread();
        this.onDestroy(context);
    }

    @Override
    public void onLoadFail(int code, String message) {
        this.state = code;
        this.statusMessage = message;
    }

    protected final void assertMainThread() {
        if (!this.isMainThread()) {
            // This is an unchecked exception, so a lifecycle call made from a worker thread fails
            // immediately instead of touching state.
            throw new IllegalThreadStateException("must process in main thread");
        }
    }

    protected final boolean isMainThread() {
        // A thread without a Looper gets null here, which never equals the main looper, so the
        // result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    boolean hasCameraPermission(Context context) {
        return DeviceUtils.hasPermission(context, "android.permission.CAMERA");
    }

    /**
     * Carries surface size and orientation; onSurfaceSizeChanged reads only width and height.
     */
    protected class TextureInfo {
        SurfaceTexture surfaceTexture;
        int width;
        int height;
        int angle;

        TextureInfo() {
        }
    }
}
