/*
 * Hosts a TextureView inside a centered container and hands the Surface it yields to an inserted
 * player core. insert must come first: it registers an inner listener with the player for name and
 * video-size events and adds it to the surface listener set, so each new Surface from the texture
 * callback reaches player.setSurface. start rebuilds the TextureView, and video-size events update
 * the ratio and dimensions that onMeasure uses, according to scaleType, to fit children by aspect
 * ratio or to crop the texture with a matrix. stop keeps a snapshot bitmap in a static field
 * shared by all instances.
 */
package com.netease.newsreader.common.player.components.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.components.PlayerComponent;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseDisplayComp extends FrameLayout implements SurfaceComponent {

    private PlayerContract.PlayerCore player;
    private FrameLayout container;
    private TextureView textureView;
    private Surface surface;
    private SurfaceTextureCallback surfaceListener = new SurfaceTextureCallback();
    private ComponentListener playerListener = new ComponentListener();
    /**
     * CopyOnWriteArraySet lets setSurface iterate while listeners are being added; adding the same
     * listener twice has no effect.
     */
    private CopyOnWriteArraySet<SurfaceListener> listeners = new CopyOnWriteArraySet<>();
    private float aspectRatio;
    private int videoWidth;
    private int videoHeight;
    private int scaleType = 0;
    /**
     * Static, so one snapshot is shared by all instances; each stop recycles the previous bitmap
     * before taking a new one.
     */
    private static Bitmap captureFrame;

    public BaseDisplayComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        container.setLayoutParams(containerParams);
        addView(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 0 fits children to aspectRatio by re-measuring them, 1 crops the TextureView with a
        // matrix, and any other value keeps the plain measurement.
        switch (scaleType) {
            case 0:
                applyAspectRatio();
                break;
            case 1:
                applyTransform();
                break;
            default:
                break;
        }
    }

    public void addListener(SurfaceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        clearViews();
        createTextureView();
    }

    @Override
    public void stop() {
        // The old bitmap is recycled first; if no texture view exists, captureFrame is left null.
        if (captureFrame != null) {
            captureFrame.recycle();
            captureFrame = null;
        }
        if (textureView != null) {
            captureFrame = textureView.getBitmap();
        }
    }

    @Override
    public Bitmap getCaptureFrame() {
        return captureFrame;
    }

    @Override
    public void setRotation(int gravity) {
        FrameLayout.LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.gravity = gravity;
    }

    @Override
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void release() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
    }

    /**
     * 按宽高比重新测量子view，偏差不超过1%时不处理
     */
    private void applyAspectRatio() {
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int newWidth;
        int newHeight;
        // Example: measured 1080x1920 with aspectRatio 1.778 gives 1.778 / 0.5625 - 1 ≈ 2.16, so
        // the width stays 1080 and the height becomes (int)(1080 / 1.778) = 607. A negative value
        // keeps the height and narrows the width instead.
        float aspectDeformation = aspectRatio / ((float) width / height) - 1;

        if (Math.abs(aspectDeformation) <= 0.01f) {
            return;
        } else if (aspectDeformation > 0) {
            newWidth = width;
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            newHeight = height;
            newWidth = (int) (newHeight * aspectRatio);
        }
        // Each child, such as the container, is re-measured EXACTLY at the new size, while this
        // view keeps its own measured size.
        for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }

    private void applyTransform() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        if (textureView == null) {
            return;
        }
        float scaleX = (float) getMeasuredWidth() / videoWidth;
        float scaleY = (float) getMeasuredHeight() / videoHeight;
        Matrix matrix = new Matrix();
        float max = Math.max(scaleX, scaleY);
        matrix.preTranslate((getMeasuredWidth() - videoWidth) / 2, 0);
        // Applied to content, the scale runs first and maps the stretched texture back to native
        // video size, then the translate centers it horizontally, then postScale grows it evenly
        // by the larger factor about the top middle. Example: with a 1080x1920 view and a 1280x720
        // video, max is 1920/720 ≈ 2.667, so the video fills the height, overflows to about 3413
        // px wide and is cropped equally on both sides.
        matrix.preScale((float) videoWidth / getMeasuredWidth(), (float) videoHeight / getMeasuredHeight());
        matrix.postScale(max, max, getMeasuredWidth() / 2, 0);
        textureView.setTransform(matrix);
    }

    /**
     * Removes the old TextureView from the container; release then drops its listener and
     * reference.
     */
    private void clearViews() {
        container.removeAllViews();
        release();
    }

    private void createTextureView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView textureView = new TextureView(getContext());
        textureView.setLayoutParams(params);
        textureView.setSurfaceTextureListener(surfaceListener);
        container.addView(textureView);
        this.textureView = textureView;
    }

    private void setSurface(Surface surface, boolean isRelease) {
        // Delivering the same Surface again is ignored; a different one releases the previous
        // Surface before listeners receive the new one.
        if (surface == this.surface) {
            return;
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = surface;
        for (SurfaceListener listener : listeners) {
            listener.onSurfaceChanged(surface, isRelease);
        }
    }

    private void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
        }
        // Layout is requested even when the ratio is unchanged.
        requestLayout();
    }

    @Override
    public void insert(PlayerContract.PlayerCore player) {
        this.player = player;
        this.player.addListener(playerListener);
        // Also registered as a SurfaceListener, so every Surface change is forwarded to
        // player.setSurface.
        addListener(playerListener);
    }

    private class ComponentListener extends EmptyPlayerListener implements PlayerComponent, SurfaceListener {

        @Override
        public void onPlayerNameChanged(String playerName) {
            // A new player name rebuilds the TextureView through start.
            BaseDisplayComp.this.start();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio) {
            videoWidth = width;
            videoHeight = height;
            // Example: 1920x1080 with a pixel ratio of 1 gives 1.778; a zero height falls back to
            // 1.
            float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            setAspectRatio(aspectRatio);
        }

        @Override
        public void onSurfaceChanged(Surface surface, boolean isRelease) {
            player.setSurface(surface);
        }
    }

    private class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Surface newSurface = new Surface(surfaceTexture);
            setSurface(newSurface, false);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture; listeners first
            // receive a null Surface with isRelease set.
            setSurface(null, true);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    @Override
    public void detachPlayer() {
        // Clears every surface listener, including ones added through addListener, and needs
        // insert to have set player.
        listeners.clear();
        player.removeListener(playerListener);
    }

    @Override
    public void onEvent(int eventCode, Object param) {
        switch (eventCode) {
            case 1:
                // Event 1 applies the media source's ratio only when it lies in (0, 1]; events 4
                // and 7 remove the TextureView.
                float ratio = VideoSourceHelper.getVideoRatio(player.getState().getMediaSource());
                if (ratio > 0 && ratio <= 1) {
                    setAspectRatio(ratio);
                }
                break;
            case 4:
            case 7:
                clearViews();
                break;
        }
    }
}
