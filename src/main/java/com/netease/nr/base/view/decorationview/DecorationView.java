/*
 * Transparent SurfaceView, drawn on top, that plays particle decorations from a launch point.
 * Click and long-press entry points run on the main thread and post launch messages to a worker
 * HandlerThread. There, AnimFrameHandler starts frames from the pool and runs a 16 ms refresh loop
 * that locks the canvas, clears it and draws each active frame's particles. A finished frame
 * recycles itself through onFrameRecycled, and when none remain the main handler notifies the end
 * listener. Surface creation starts the worker thread, and surface destruction recycles all frames
 * and quits it.
 */
package com.netease.nr.base.view.decorationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.activity.R;
import com.netease.nr.base.view.decorationview.DecorationBitmaps.BitmapProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class DecorationView extends SurfaceView implements SurfaceHolder.Callback, FrameRecycleListener {
    private static final String TAG = "DecorationView";

    /**
     * Delay in ms between repeated launches while a long press is held.
     */
    private static final int LONG_PRESS_FRAME_INTERVAL = 96;
    /**
     * Used both as the refresh message delay and as the time step passed to each frame's advance,
     * so animation time follows the number of refreshes rather than wall-clock time.
     */
    private static final int REFRESH_INTERVAL = 16;

    private AnimFrameHandler animFrameHandler;
    private HandlerThread handlerThread;
    /**
     * Main-looper handler. Message 100 reports onPressReset after each launch, and 101 reports
     * that the last active frame finished. It also runs the long-press runnable.
     */
    private Handler handler;
    private String threadName = TAG + "Thread";

    private boolean longPressed = false;

    /**
     * 0 before the surface exists, 1 once it is created and 2 after it is destroyed; drawFrame
     * only posts the canvas in state 1.
     */
    private int surfaceState = 0;
    /**
     * Shared by drawFrame and surfaceDestroyed, so the state change and the recycle request cannot
     * interleave with a frame being drawn.
     */
    private Object surfaceLock = new Object();
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;

    private float launchOriginX;
    private float launchOriginY;

    private DecorAnimationEndListener decorAnimationEndListener;


    private BitmapProvider provider;
    private LaunchType supportLaunchType;
    private AnimationFramePool framePool;
    private EventCallback eventCallback;
    private LongPressRunnable longPressRunnable;

    public DecorationView(Context context) {
        this(context, null);
    }

    public DecorationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DecorationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        createHandler();
        setupHolder();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecorationView, defStyleAttr, 0);
        // Reads the first attribute of the DecorationView styleable as the pool capacity,
        // defaulting to 16.
        int maxSize = typedArray.getInt(0, 16);
        typedArray.recycle();
        framePool = new AnimationFramePool(maxSize);


    }

    private void createHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {


                    case 100: {

                        if (DecorationView.this.eventCallback != null) {
                            DecorationView.this.eventCallback.onPressReset();
                        }

                        break;
                    }
                    case 101: {
                        if (DecorationView.this.decorAnimationEndListener != null) {
                            DecorationView.this.decorAnimationEndListener.onDecorAnimationEnd();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    private void setupHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    private void startRenderThread() {
        handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        // The handler keeps only a weak reference to the view, so queued messages do not keep the
        // view alive.
        animFrameHandler = new AnimFrameHandler(handlerThread.getLooper(), this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceState = 1;
        // A new worker thread starts on each surface creation because surfaceDestroyed quits the
        // previous looper.
        startRenderThread();
    }

    public void setDecorAnimationEndListener(DecorAnimationEndListener decorAnimationEndListener) {
        this.decorAnimationEndListener = decorAnimationEndListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (surfaceLock) {
            surfaceState = 2;
            // Recycling and quitting run on the worker thread, queued after any launch or refresh
            // already pending there.
            animFrameHandler.sendEmptyMessage(AnimFrameHandler.MESSAGE_WHAT_RECYCLE);

        }
    }

    public void stopAnimation() {
        if (hasActiveFrames()) {
            framePool.recycleAll();
        }
        // Drops pending refresh and launch messages so that no further drawing is scheduled.
        animFrameHandler.removeCallbacksAndMessages(null);
    }


    public void drawFrame() {
        Logger.debug(TAG, "refreshAnimFrame in thread named : " + Thread.currentThread().getName());
        if (!hasActiveFrames()) {
            return;
        }
        synchronized (surfaceLock) {
            try {
                // lockCanvas may return null; the tick is then skipped without drawing.
                canvas = surfaceHolder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                // Clears to transparent so that particles from the previous tick do not remain.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                List<AnimationFrame> activeFrames = framePool.getActiveFrames();
                // Iterates backwards because advance may recycle the frame, removing it from this
                // list at index k during the loop.
                for (int k = activeFrames.size() - 1; k >= 0; k--) {
                    AnimationFrame frame = activeFrames.get(k);
                    List<DecorationParticle> elements = frame.advance(REFRESH_INTERVAL);
                    for (DecorationParticle element : elements) {
                        // Particles whose paint is fully transparent are skipped.
                        if (element.getPaint() != null && element.getPaint().getAlpha() == 0) {
                            continue;
                        }
                        if (element.getBitmap() != null) {
                            canvas.save();
                            // The particle's matrix places and transforms the bitmap, which is
                            // drawn at its own origin.
                            canvas.concat(element.getMatrix());
                            canvas.drawBitmap(element.getBitmap(), 0, 0, element.getPaint());
                            canvas.restore();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Posting only in state 1 avoids unlocking a canvas after the surface was
                    // destroyed.
                    if (surfaceHolder != null && canvas != null && surfaceState == 1) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @WorkerThread
    private boolean hasActiveFrames() {
        return this.framePool.hasActiveFrames();
    }

    private void launch(float touchX, float touchY, int launchType, int elementType) {
        Logger.debug(TAG, "launch  X = " + touchX + " Y = " + touchY + " and in thread named " + Thread.currentThread().getName());

        // Removing the pending refresh before sending a new one keeps a single refresh chain
        // running; otherwise each launch would start another 16 ms loop.
        animFrameHandler.removeMessages(AnimFrameHandler.MESSAGE_WHAT_REFRESH);

        // Example: if the callback reports 4 clicks, this launch is numbered 5. Without a callback
        // it is 0.
        int clickCount = this.eventCallback == null ? 0 : this.eventCallback.getClickCount() + 1;
        Logger.debug(TAG, "clickCount =  " + clickCount);
        launchFrames(touchX, touchY, launchType, clickCount, elementType);
        if (this.eventCallback != null) {
            this.eventCallback.onLaunch(clickCount);
        }
        animFrameHandler.sendEmptyMessage(AnimFrameHandler.MESSAGE_WHAT_REFRESH);
        handler.sendEmptyMessage(100);
    }

    // Starts one frame for each supported type bit that is still pending
    @WorkerThread
    private void launchFrames(float touchX, float touchY, int type, int clickCount, int elementType) {
        // Keeps only supported bits. With the default support of 3 and a request of 3, type stays
        // 3.
        type = type & getSupportAnimFrameType().getAnimType();
        if (type <= 0) {
            return;
        }
        // index walks the bits 1, 2, 4 and so on. For type 3, index 1 acquires a type-1 frame and
        // clears bit 1, and index 2 acquires a type-2 frame and clears bit 2, leaving 0. When type
        // & index is 0, acquire gets 0 and returns null, so only index advances.
        int index = 1;
        while (type > 0) {
            AnimationFrame frame = framePool.acquire(type & index);

            if (frame != null) {
                type &= ~index;
                frame.setRecycleListener(this);
                frame.start(touchX, touchY, clickCount, elementType, getProvider());
                framePool.add(frame);
            }
            index = index << 1;
        }
    }

    @WorkerThread
    private BitmapProvider getProvider() {
        if (this.provider == null) {
            // Built on the first launch unless setProvider supplied one.
            this.provider = new DecorationBitmaps.Builder(this.getContext()).build();
        }
        return provider;
    }

    @WorkerThread
    private LaunchType getSupportAnimFrameType() {
        if (this.supportLaunchType == null) {
            // Defaults to types 1 and 2 (value 3) unless setSupprotLaunchType set another.
            this.supportLaunchType = new LaunchType.Builder().withSecondType().withFirstType().build();
        }
        return supportLaunchType;
    }


    public void setProvider(BitmapProvider provider) {
        this.provider = provider;
    }

    public void setSupprotLaunchType(LaunchType supportLaunchType) {
        this.supportLaunchType = supportLaunchType;
    }

    public void launchAt(float touchX, float touchY, LaunchType launchType) {
        // touchX and touchY are screen coordinates; the stored origin is relative to this view's
        // screen position.
        recordLaunchOrigin(touchX, touchY);
        sendLaunchMessage(launchType);
    }

    private void sendLaunchMessage(LaunchType launchType) {
        // Origin and types travel in a Bundle because launch runs later on the worker thread.
        Message message = Message.obtain();
        message.what = AnimFrameHandler.MESSAGE_WHAT_LAUNCH;
        Bundle bundle = new Bundle();
        bundle.putFloat(LAUNCH_ORIGIN_X, launchOriginX);
        bundle.putFloat(LAUNCH_ORIGIN_Y, launchOriginY);
        bundle.putInt(LAUNCH_ANIM_TYPE, launchType.getAnimType());
        bundle.putInt(LAUNCH_ANIM_ELEMENT_TYPE, launchType.getElementType());
        message.setData(bundle);
        animFrameHandler.sendMessage(message);
    }

    private static final String LAUNCH_ANIM_TYPE = "launch_anim_type";
    private static final String LAUNCH_ANIM_ELEMENT_TYPE = "launch_anim_element_type";
    private static final String LAUNCH_ORIGIN_X = "launch_origin_x";
    private static final String LAUNCH_ORIGIN_Y = "launch_origin_y";

    @Override
    protected void onDetachedFromWindow() {
        // Only main-handler messages are dropped here; the worker thread is stopped through
        // surfaceDestroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }


    public void onTouchDown(MotionEvent ev) {
        longPressed = false;
        // Raw minus local coordinates gives the screen position of the touched view's top-left
        // corner, so decorations launch from that corner rather than from the finger.
        recordLaunchOrigin(ev.getRawX() - ev.getX(), ev.getRawY() - ev.getY());
    }

    public void onClick() {
        if (this.eventCallback != null) {
            this.eventCallback.onClick();
        }
        // Clicks always request types 1 and 2; launchFrames then masks them with the supported
        // types.
        LaunchType launchType = new LaunchType.Builder().withSecondType().withFirstType().build();
        sendLaunchMessage(launchType);
    }


    public void startLongPress() {
        longPressed = true;
        // A fresh runnable for each press restarts pressCount at 0, so onLongPressStart fires once
        // per press.
        longPressRunnable = new LongPressRunnable();
        handler.post(longPressRunnable);
    }

    public void endLongPress() {
        handler.removeCallbacks(longPressRunnable);
        // onLongPressEnd is reported only for presses begun by startLongPress and not cancelled.
        if (this.eventCallback != null && longPressed) {
            this.eventCallback.onLongPressEnd();
        }
        longPressed = false;
    }

    public void cancelLongPress() {
        handler.removeCallbacks(longPressRunnable);
        longPressed = false;
    }


    private void recordLaunchOrigin(float touchX, float touchY) {
        int[] pos = {0, 0};
        this.getLocationOnScreen(pos);
        launchOriginX = touchX - pos[0];
        launchOriginY = touchY - pos[1];
    }

    @Override
    @WorkerThread
    public void onFrameRecycled(AnimationFrame frame) {
        Logger.info(TAG, " AnimationFrame recycle in thread named " + Thread.currentThread().getName());
        // Reached from advance inside drawFrame on the worker thread, so the pool changes on the
        // same thread that iterates it.
        framePool.recycle(frame);

        if (!framePool.hasActiveFrames()) {
            // Sent to the main handler so that the end listener runs on the main thread.
            handler.sendEmptyMessage(101);
        }
    }

    private static class AnimFrameHandler extends Handler {
        private static final int MESSAGE_WHAT_REFRESH = 1001;
        private static final int MESSAGE_WHAT_LAUNCH = 1002;
        private static final int MESSAGE_WHAT_RECYCLE = 1003;

        private WeakReference<DecorationView> viewRef;

        public AnimFrameHandler(Looper looper, DecorationView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has been collected, the message is ignored.
            DecorationView view = viewRef != null && viewRef.get() != null ? viewRef.get() : null;
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_WHAT_REFRESH:
                    Logger.debug(TAG, "AnimFrameHandler refresh in thread named : " + Thread.currentThread().getName());
                    if (view.hasActiveFrames()) {
                        // Scheduled before drawing. If this draw recycles the last frame, the next
                        // refresh finds none and the chain stops.
                        sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH, REFRESH_INTERVAL);
                    }
                    view.drawFrame();
                    break;
                case MESSAGE_WHAT_LAUNCH:
                    Logger.debug(TAG, "AnimFrameHandler launch in thread named : " + Thread.currentThread().getName());
                    Bundle data = msg.getData();
                    view.launch(data.getFloat(LAUNCH_ORIGIN_X), data.getFloat(LAUNCH_ORIGIN_Y), data.getInt(LAUNCH_ANIM_TYPE), data.getInt(LAUNCH_ANIM_ELEMENT_TYPE));
                    break;

                case MESSAGE_WHAT_RECYCLE:
                    Logger.debug(TAG, "AnimFrameHandler recycle in thread named : " + Thread.currentThread().getName());
                    view.stopAnimation();
                    // Quitting ends the worker thread, so messages sent to this handler afterwards
                    // are not handled.
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted on the main handler. Each run launches types 1 and 2 at the last recorded origin and
     * reposts itself every 96 ms until endLongPress or cancelLongPress removes it.
     */
    public class LongPressRunnable implements Runnable {
        int pressCount = 0;

        @Override
        public void run() {
            Logger.debug(TAG, "LongPressedThread in thread named : " + Thread.currentThread().getName());

            pressCount++;
            if (pressCount == 1 && DecorationView.this.eventCallback != null) {
                DecorationView.this.eventCallback.onLongPressStart();
            }

            sendLaunchMessage(new LaunchType.Builder().withSecondType().withFirstType().build());

            if (DecorationView.this.eventCallback != null) {
                DecorationView.this.eventCallback.onLongPressTick();
            }


            handler.postDelayed(this, LONG_PRESS_FRAME_INTERVAL);
        }
    }

    public interface EventCallback {
        @MainThread
        void onClick();

        @MainThread
        void onLongPressStart();

        @MainThread
        void onLongPressTick();

        @MainThread
        void onLongPressEnd();


        /**
         * Called on the worker thread; launch adds one to the result to number the new launch.
         */
        @WorkerThread
        int getClickCount();


        @WorkerThread
        void onLaunch(int clickTimes);


        @MainThread
        void onPressReset();
    }

    public interface DecorAnimationEndListener {
        void onDecorAnimationEnd();
    }

}
