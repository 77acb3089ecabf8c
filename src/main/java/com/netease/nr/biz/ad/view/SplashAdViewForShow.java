/*
 * Displays an ad item whose video player, countdown, share icon and grid image are all looked up
 * once when the layout is inflated. Callers drive it step by step: they set the load listener,
 * pass local paths to loadImage2 and playVideo, and decide when to show the countdown and share
 * icon and which click listeners to attach. Image and video results are reported through
 * AdLoadListener along with the item and path that were passed in. At most one video listener is
 * registered at a time, tracked in videoLoadListener.
 */
package com.netease.nr.biz.ad.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.utils.view.ViewUtils;

public class SplashAdViewForShow extends RelativeLayout {
    private NTESVideoView videoView;
    private AdCountDownView countDownView;
    private GridAdImageView gridImageView;
    private NTESImageView2 shareImageView;
    private AdLoadListener loadListener;
    /**
     * The listener currently added to videoView, kept so that the next setVideoLoadListener call
     * can remove it.
     */
    private EmptyPlayerListener videoLoadListener;

    public SplashAdViewForShow(Context context) {
        this(context, null);
    }

    public SplashAdViewForShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.kj, this);

        videoView = ViewUtils.findView(this, R.id.ci);
        countDownView = ViewUtils.findView(this, R.id.gt);
        shareImageView = ViewUtils.findView(this, R.id.gs);
        gridImageView = ViewUtils.findView(this, R.id.co);
        gridImageView.setWithAnim(false);

        videoView.getComponent(ControlComponent.class).showViews(0, 1, 2, 4, 3);
    }

    /**
     * Clears loadListener first; because the callbacks read that field when they fire, results
     * arriving after reset are dropped. The video is not released here, which is what stop does.
     */
    public void reset() {
        loadListener = null;
        if (countDownView == null) {
            return;
        }
        countDownView.stop();
    }

    /**
     * 停止视频播放
     */
    public void stop() {
        if (videoView == null) {
            return;
        }
        videoView.release();
    }

    /**
     * 播放视频
     */
    public void playVideo(final AdItemBean itemBean, String url) {
        // Returns without effect when the player view is absent or the url fails
        // CollectionUtils.valid.
        if (videoView == null || !CollectionUtils.valid(url)) {
            return;
        }
        // Registered before setMedia and play, so this url's readiness or error reaches
        // loadListener with the same item and path.
        setVideoLoadListener(itemBean, url);
        View view = findViewById(R.id.gr);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        videoView.setVisibility(VISIBLE);
        videoView.setMute(true);
        videoView.setMedia(new BaseSource(url));
        videoView.play();
        videoView.setPlayWhenReady(true);
    }

    public void setVideoViewGravity(int gravity) {
        if (CollectionUtils.valid(videoView)) {
            videoView.getComponent(SurfaceComponent.class).setRotation(gravity);
        }
    }

    public void setVideoViewBackground(int colorResId) {
        if (CollectionUtils.valid(videoView)) {
            videoView.setBackgroundColor(colorResId);
        }
    }

    public void showCountDown() {
        if (countDownView != null) {
            countDownView.setVisibility(VISIBLE);
        }
    }

    /**
     * Passing null clears any click listener already on the countdown.
     */
    public void setCounterListener(@Nullable View.OnClickListener listener) {
        if (countDownView != null) {
            countDownView.setOnClickListener(listener);
        }
    }

    public void showShareImage() {
        if (shareImageView == null) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().setImageResource(shareImageView, R.drawable.a4f);
        shareImageView.setVisibility(VISIBLE);
    }

    public void setShareViewListener(@Nullable View.OnClickListener listener) {
        if (shareImageView == null) {
            return;
        }
        shareImageView.setOnClickListener(listener);
    }

    /**
     * 显示广告标记
     */
    public void setAdTag(String adMark) {
        TextView textView = ViewUtils.findView(this, R.id.ce);
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(adMark)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(adMark);
        }
    }

    /**
     * Stores the item as the grid view's tag, so code holding that view can read it back with
     * getTag.
     */
    public void setAdImageViewTag(AdItemBean adItemBean) {
        gridImageView.setTag(adItemBean);
    }

    public void initGrid() {
        gridImageView.setRowAndColumn(3, 3);
    }

    /**
     * An ad with several landing pages: its image is split into the clickable grid.
     */
    public void enableMultiLandingPage() {
        initGrid();
    }

    /**
     * The load listener is set before loading starts so that this item and destPath are the ones
     * reported back.
     */
    public void loadImage2(final AdItemBean itemBean, String destPath) {
        setImageLoadListener(itemBean, destPath);
        gridImageView.forceLoad().loadImage(destPath);
    }

    public void setOnAdLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnGridClickListener(GridAdImageView.OnGridClickListener listener) {
        gridImageView.setOnGridClickListener(listener);
    }

    /**
     * Both callbacks read loadListener when they fire, not when they were created, so
     * setOnAdLoadListener or reset affects loads already in progress.
     */
    private void setImageLoadListener(final AdItemBean itemBean, final String destPath) {
        gridImageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {
            @Override
            public void onLoadSuccess2() {
                if (loadListener != null) {
                    loadListener.onImageLoad(true, itemBean, destPath);
                }
            }

            @Override
            public void onLoadStarted2() {

            }

            @Override
            public void onLoadFailure() {
                if (loadListener != null) {
                    loadListener.onImageLoad(false, itemBean, destPath);
                }
            }
        });
    }

    /**
     * Called only from playVideo, after its null check on videoView. Each call replaces the
     * listener added by the previous call.
     */
    private void setVideoLoadListener(final AdItemBean itemBean, final String videoPath) {
        // Without this removal, a second playVideo would report onVideoLoad once for every earlier
        // call.
        if (videoLoadListener != null) {
            this.videoView.removeListener(videoLoadListener);
        }
        videoLoadListener = new EmptyPlayerListener() {
            @Override
            public void onPlayFlowReady(PlayFlow state) {
                super.onPlayFlowReady(state);
                if (SplashAdViewForShow.this.loadListener != null) {
                    SplashAdViewForShow.this.loadListener.onVideoLoad(true, itemBean, videoPath);
                }
            }

            @Override
            public void onError(NewsPlayerFailure err) {
                super.onError(err);
                if (SplashAdViewForShow.this.videoView == null) {
                    return;
                }
                // The player is hidden before the failure is reported to loadListener.
                SplashAdViewForShow.this.videoView.setVisibility(GONE);
                if (SplashAdViewForShow.this.loadListener != null) {
                    SplashAdViewForShow.this.loadListener.onVideoLoad(false, itemBean, videoPath);
                }
            }
        };
        this.videoView.addListener(videoLoadListener);
    }

    /**
     * Results carry the item and the path that were passed to loadImage2 or playVideo.
     */
    public interface AdLoadListener {

        void onImageLoad(boolean success, AdItemBean adItemBean, String imagePath);

        void onVideoLoad(boolean success, AdItemBean adItemBean, String videoPath);
    }


}
