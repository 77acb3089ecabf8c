/*
 * Shows a full-screen ad described by an ExtraAdBean passed in the launching intent, either as a
 * local video or as a swipeable series of local images, with skip, sound, share and enter
 * controls. onCreate wires the controls from flags and bitmaps on the bean, then picks the video
 * or image path by isVideoAd. For video, onResume starts playback from the bean's local file,
 * PlayerCallback seeks to the saved position and reacts to state changes and errors, and onStop
 * and onDestroy stop or release the player while remembering the position. For images,
 * ImagePagerAdapter builds one page per file with enter buttons on the last page, and a scroll
 * listener fades and slides the controls as the user reaches it.
 */
package com.netease.nr.biz.ad;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ImgIconIndicator;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ShareArgsProvider, so the share dialog built in showShareDialog gets its bundle
 * from provideArguments.
 */
public class ExtraAdActivity extends BaseActivity implements SnsSelectFragment.ShareArgsProvider {

    /**
     * Intent extra key under which onCreate expects a serialized ExtraAdBean; without it the
     * activity finishes at once.
     */
    private static String beanArgKey = "ARG_BEAN";

    private NTESVideoView videoView;
    /**
     * Current mute state; starts true and is reapplied by onPlayFlowReady and resumePlayback so
     * the player matches the voice icon.
     */
    private boolean muted = true;
    /**
     * Position captured by releaseVideo and sought to in onPlayFlowReady, so a video stopped in
     * onStop picks up near where it left off.
     */
    private long playPosition = 1;
    /**
     * Set once in onCreate from the bean; every video method returns early while it is false.
     */
    private boolean isVideo = false;
    /**
     * Set by showEndCard; blocks restarting playback in onResume and resumePlayback, and makes
     * onStop finish the activity.
     */
    private boolean playEnded = false;
    /**
     * Set only by pausePlayback; resumePlayback does nothing unless it is true and clears it
     * afterwards.
     */
    private boolean pausedByUser = false;

    private ImgIconIndicator indicator;
    private View skipView;
    private View shareView;
    private ImageView voiceView;
    private LinearLayout bottomLayout;
    private View contentView;
    private ViewPager viewPager;
    private View imageAdView;
    private ImageView enterNewsImage;
    private ImageView enterActivityImage;
    /**
     * Kept so onResume can dismiss a dialog still showing and the dismiss callback can check
     * whether a target was picked.
     */
    private SnsSelectFragment shareFragment;

    private ExtraAdBean adBean;

    @Override
    protected boolean applyStatusBarStyle() {
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adBean = (ExtraAdBean) getIntent().getSerializableExtra(beanArgKey);
        // Without a bean nothing can be shown, so the activity closes before inflating any layout;
        // the rest of onCreate reads adBean without null checks.
        if (adBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.e_);
        setupFullScreen();
        videoView = findViewById(R.id.bs7);
        bottomLayout = findViewById(R.id.iz);
        contentView = findViewById(R.id.w4);
        enterNewsImage = findViewById(R.id.w5);
        enterActivityImage = findViewById(R.id.w1);
        imageAdView = findViewById(R.id.aoa);
        viewPager = findViewById(R.id.bsm);
        indicator = findViewById(R.id.a6g);
        voiceView = findViewById(R.id.ak3);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles sound; both branches log the same page event before flipping the state,
                // and setMuted ignores the click for image ads.
                if (muted) {
                    GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                    setMuted(false);
                } else {
                    GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                    setMuted(true);
                }
            }
        });
        skipView = findViewById(R.id.b8w);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                finish();
            }
        });

        shareView = findViewById(R.id.b7i);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                // Pausing first lets the dismiss callback resume playback only when a video was
                // actually paused here.
                pausePlayback();
                showShareDialog();
            }
        });
        adBean.setShowed(true);
        GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
        // Each of the three controls is shown or removed purely from the bean's flags.
        shareView.setVisibility(adBean.showShare() ? View.VISIBLE : View.GONE);
        voiceView.setVisibility(adBean.showVoice() ? View.VISIBLE : View.GONE);
        skipView.setVisibility(adBean.showSkip() ? View.VISIBLE : View.GONE);
        // This view also decides the end card: showEndCard builds it only when the enter-news
        // image is visible and otherwise closes the activity.
        Bitmap bitmap = adBean.getEnterNewsBitmap();
        if (bitmap != null) {
            enterNewsImage.setImageBitmap(bitmap);
            enterNewsImage.setVisibility(View.VISIBLE);
            enterNewsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                    finish();
                }
            });
        } else {
            enterNewsImage.setVisibility(View.GONE);
        }
        Bitmap actBitmap = adBean.getEnterActivityBitmap();
        // The activity entry needs both a bitmap and a non-empty URL; if either is missing it is
        // hidden.
        if (actBitmap != null && !TextUtils.isEmpty(adBean.getEnter_activity_url())) {
            enterActivityImage.setImageBitmap(actBitmap);
            enterActivityImage.setVisibility(View.VISIBLE);
            enterActivityImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                    NewsJumper.openUrl(getContext(), adBean.getEnter_activity_url());
                    finish();
                }
            });
        } else {
            enterActivityImage.setVisibility(View.GONE);
        }

        isVideo = adBean.isVideoAd();
        if (isVideo) {
            showVideoView();
        } else {
            showImageAds();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs when the video reports its end state: mutes, then either fades the end card in over 650
     * ms and slides the controls away, or finishes when there is no enter-news image. The skip
     * view moves left and the bottom row right by the skip width plus a dimension margin, so a 120
     * px skip view with a 24 px margin moves each by 144 px; skip and voice also stop taking
     * clicks.
     */
    private void showEndCard() {
        playEnded = true;
        setMuted(true);
        if (adBean != null && enterNewsImage.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setAlpha(0);
            contentView.animate().alpha(1).setDuration(650).start();
            LinearInterpolator interpolator = new LinearInterpolator();
            if (skipView.getVisibility() == View.VISIBLE) {
                int distance = skipView.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.d9);
                bottomLayout.animate().translationX(distance).setInterpolator(interpolator).setDuration(500).start();
                skipView.setClickable(false);
                skipView.animate().alpha(0).setDuration(300).setInterpolator(interpolator).start();
                skipView.animate().translationX(-distance).setInterpolator(interpolator).setDuration(500).start();
            }

            int distance = shareView.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.d9);
            voiceView.setClickable(false);
            voiceView.animate().alpha(0).setDuration(300).setInterpolator(interpolator).start();
            voiceView.animate().translationX(distance).setInterpolator(interpolator).setDuration(500).start();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share dialog still open when the activity returns is dismissed here before playback
        // restarts.
        if (shareFragment != null && shareFragment.getDialog() != null && shareFragment.getDialog().isShowing()) {
            shareFragment.dismissSafely();
        }
        // After the end card has shown, playback is not restarted; for image ads
        // startVideoPlayback returns at once.
        if (!playEnded) {
            startVideoPlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An ended video closes the activity when it leaves the screen; otherwise the player is
        // only stopped, keeping the position for the next onResume.
        if (isVideo && playEnded) {
            finish();
        } else {
            releaseVideo(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player completely, unlike the stop-only call in onStop.
        releaseVideo(true);
        super.onDestroy();
    }

    /**
     * Builds the share picker with the default share types; its arguments come back through
     * provideArguments. When the dialog closes with a selected index below zero, meaning no target
     * was picked, the paused video resumes; after a pick it stays paused until onResume restarts
     * it.
     */
    private void showShareDialog() {
        shareFragment = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String shareType) {
                return ExtraAdActivity.this.provideArguments(dialogFragment, shareType);
            }
        }.useDefaultTypes()
                .setTitle(getString(R.string.y5))
                .setDismissCallback(new SnsSelectFragment.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        if (shareFragment != null) {
                            if (shareFragment.getSelectedIndex() < 0) {
                                resumePlayback();
                            }
                        }
                    }
                })
                .show(this);
    }

    @Override
    public Bundle provideArguments(DialogFragment dialogFragment, String shareType) {
        String shareTitle = adBean.getShare_title();
        String shareSummary = adBean.getShare_digest();
        String shareUrl = adBean.getShare_url();
        String shareCover = adBean.getShare_img();
        Bundle bundle = new Bundle();
        bundle.putString("share_title", shareTitle);
        bundle.putString("share_content", shareSummary);
        bundle.putString("share_wap_url", shareUrl);
        bundle.putString("sns_spare_sharelink", shareUrl);
        if ("sina".equals(shareType) || "dashen_timeline".equals(shareType)) {

            String title = shareTitle + shareUrl;

            bundle.putString("share_content", title + "");
        }
        // For types SnsShareHelper.isQq accepts, the bundle is replaced by the one
        // ShareBundleBuilder returns, which receives the current bundle as its last argument; the
        // keys set below go onto that result.
        if (SnsShareHelper.isQq(shareType)) {
            bundle = ShareBundleBuilder.buildPlatformShareBundle(this, shareType, shareTitle, shareSummary, shareCover, shareUrl, bundle);
        }

        // The url is also filed in a nested share_other bundle under a key chosen by share type,
        // with one default key for every type not named.
        Bundle otherBundle = new Bundle();
        if ("yixin".equals(shareType) || "yixin_timeline".equals(shareType)) {
            otherBundle.putString("share_www_url", shareUrl);
        } else if ("dashen_friend".equals(shareType)) {
            otherBundle.putString("dashen_web_url", shareUrl);
        } else {
            otherBundle.putString("weixin_web_url", shareUrl);
        }
        bundle.putBundle("share_other", otherBundle);
        bundle.putString("share_pic", shareCover);
        // Each call also reports the share through ShareHelper.share with an empty first argument,
        // skipped for a null or empty url; a 50-character url is cut with substring(13).
        if (!TextUtils.isEmpty(shareUrl)) {
            // only the last 37 characters of the url are passed on
            shareUrl = shareUrl.length() > 37 ? shareUrl.substring(shareUrl.length() - 37) : shareUrl;
            ShareHelper.share("", shareUrl, shareType);
        }
        return bundle;
    }

    /**
     * Only applies to video ads with a player; updates the voice icon, the player and the field
     * together so they stay in step. Passing the current value, as onPlayFlowReady and
     * resumePlayback do, reapplies the stored state to the player.
     */
    private void setMuted(boolean muted) {
        if (!isVideo || videoView == null) return;
        if (voiceView != null) {
            voiceView.setImageResource(muted ? R.drawable.av9 : R.drawable.aul);
        }
        videoView.setMute(muted);
        this.muted = muted;
    }

    /**
     * Saves the current position before stopping so onPlayFlowReady can seek back to it;
     * releaseAll additionally releases the player, which only onDestroy requests. Any exception
     * from the player is printed and swallowed, so the lifecycle callback that called it carries
     * on.
     */
    private void releaseVideo(boolean releaseAll) {
        try {
            if (isVideo && videoView != null) {
                playPosition = videoView.getCurrentPosition();
                videoView.stop();
                if (releaseAll) {
                    videoView.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses through setPlayWhenReady rather than stop, so the loaded media stays in the player.
     */
    private void pausePlayback() {
        if (isVideo && videoView != null) {
            videoView.setPlayWhenReady(false);
            pausedByUser = true;
        }
    }

    /**
     * Resumes only a video that pausePlayback paused and that has not ended; clearing the flag
     * makes a second call do nothing.
     */
    private void resumePlayback() {
        if (videoView == null || !isVideo || playEnded || !pausedByUser) {
            return;
        }
        videoView.setPlayWhenReady(true);
        setMuted(muted);
        pausedByUser = false;
    }

    /**
     * Called from every onResume: returns for image ads or when the bean has no local file,
     * otherwise registers a listener, loads the file as a file URI, starts playing and sets mute
     * to the opposite of defaultVoice. The saved position is applied later, in onPlayFlowReady.
     */
    private void startVideoPlayback() {
        if (!isVideo) return;
        if (videoView == null || adBean.getSourceFileLocal() == null) {
            return;
        }

        setupPlayerListeners();
        videoView.setMedia(new BaseSource(Uri.fromFile(adBean.getSourceFileLocal()).toString()));
        videoView.play();
        videoView.setPlayWhenReady(true);
        setMuted(!adBean.defaultVoice());
    }

    /**
     * Player listener that restores the saved position and mute state, closes the activity on any
     * playback error, and turns the state-change callback into the end card.
     */
    private final class PlayerCallback extends EmptyPlayerListener {

        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            if (videoView != null) {
                videoView.seekTo(playPosition);
            }
            setMuted(muted);
        }

        @Override
        public void onError(NewsPlayerFailure failure) {
            finish();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                // state 4 shows the end card
                case 4:
                    // The guard keeps a repeated state report from running showEndCard twice.
                    if (!playEnded) {
                        showEndCard();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void showVideoView() {
        if (imageAdView != null) {
            imageAdView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    private void setupPlayerListeners() {
        if (videoView == null) {
            return;
        }
        final PlayerCallback callback = new PlayerCallback();

        videoView.getComponent(ControlComponent.class).showViews(0, 1, 2, 3, 4);
        videoView.addListener(callback);
    }

    /**
     * Hides the video view and shows the pager; with no image files there is nothing to show, so
     * the activity finishes. Page actions log the same event as the onCreate buttons and either
     * finish or open the activity URL before finishing.
     */
    private void showImageAds() {
        if (imageAdView != null) {
            imageAdView.setVisibility(View.VISIBLE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        List<File> files = null;
        if (adBean != null) {
            files = adBean.getImageList();
        }
        if (files == null || files.isEmpty()) {
            finish();
            return;
        }
        viewPager.setAdapter(new ImagePagerAdapter(getImageManager(), adBean, new ImagePagerAdapter.PageActionListener() {

            @Override
            public void onEnterNews() {
                GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                finish();
            }

            @Override
            public void onEnterActivity() {
                GalaxyEventSender.logStartPage(adBean.getActivityTitle() + "");
                if (adBean != null) {
                    NewsJumper.openUrl(ExtraAdActivity.this, adBean.getEnter_activity_url());
                }
                finish();
            }
        }));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // fade out and slide the controls while scrolling towards the last page
                if (position >= (viewPager.getAdapter().getCount() - 2) && !(position == (viewPager.getAdapter().getCount() - 2) && positionOffset == 0)) {
                    // Only while moving from the second-to-last page towards the last: alpha falls
                    // at 1.5 times the offset and is clamped to 0..1, so offset 0.4 gives alpha
                    // 0.4 and offset 0.8 gives -0.2, clamped to 0, while translations grow
                    // linearly with the offset.
                    if (position == (viewPager.getAdapter().getCount() - 2) && positionOffset != 0) {
                        float alpha = 1 - positionOffset * 1.5f;
                        alpha = alpha >= 1 ? 1 : alpha < 0 ? 0 : alpha;
                        if (skipView.getVisibility() == View.VISIBLE) {
                            skipView.setAlpha(alpha);
                            int distance = skipView.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.d9);
                            bottomLayout.setTranslationX(distance * positionOffset);
                            skipView.setTranslationX(-distance * positionOffset);
                            skipView.setClickable(false);
                        }
                        if (voiceView.getVisibility() == View.VISIBLE) {
                            voiceView.setAlpha(alpha);
                            int distance = shareView.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.d9);
                            voiceView.setTranslationX(distance * positionOffset);
                            voiceView.setClickable(false);
                        }
                    }
                } else {
                    // Any earlier position, or resting exactly on the second-to-last page,
                    // restores full opacity, clicks and zero translation. Resting on the last page
                    // passes the outer test but not the inner one, so the faded state stays; with
                    // a single image, count minus two is -1 and page 0 behaves the same way.
                    if (skipView.getVisibility() == View.VISIBLE) {
                        skipView.setAlpha(1);
                        skipView.setClickable(true);
                    }

                    if (voiceView.getVisibility() == View.VISIBLE) {
                        voiceView.setAlpha(1);
                        voiceView.setClickable(true);
                    }
                    voiceView.setTranslationX(0);
                    skipView.setTranslationX(0);
                    bottomLayout.setTranslationX(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setViewPager(viewPager);
        indicator.setMinLimitToShow(1);
        indicator.applyToChildViews();
    }

    /**
     * Builds all page views up front, one per image file, and keeps them for the adapter's
     * lifetime, so instantiateItem and destroyItem add and remove the same view objects. Every
     * page but the last is a bare ImageView; the last is an inflated layout with the image plus
     * enter-news and enter-activity buttons that forward clicks to PageActionListener.
     */
    private static class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews;
        private List<File> imageFiles;
        private ImageManager imageLoader;
        private PageActionListener listener;
        private ExtraAdBean adBean;

        public ImagePagerAdapter(ImageManager imageLoader, ExtraAdBean adBean,
                                 PageActionListener listener) {
            this.adBean = adBean;
            this.imageFiles = this.adBean.getImageList();
            this.imageLoader = imageLoader;
            this.listener = listener;
            pageViews = new ArrayList<View>();
            if (imageFiles != null) {
                for (int i = 0; i < imageFiles.size(); i++) {
                    // the last page carries the enter buttons
                    if (i == imageFiles.size() - 1) {
                        View view = View.inflate(BaseApplication.getInstance(), R.layout.eb, null);
                        View contentView = view.findViewById(R.id.w4);
                        ImageView image = view.findViewById(R.id.w5);

                        if (adBean != null) {
                            Bitmap bitmap = adBean.getEnterNewsBitmap();
                            if (bitmap != null) {
                                image.setVisibility(View.VISIBLE);
                                image.setImageBitmap(bitmap);
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ImagePagerAdapter.this.listener != null) {
                                            ImagePagerAdapter.this.listener.onEnterNews();
                                        }
                                    }
                                });
                            } else {
                                image.setVisibility(View.GONE);
                            }
                        }
                        ImageView icon = view.findViewById(R.id.w1);
                        Bitmap bitmap = adBean.getEnterActivityBitmap();
                        if (bitmap != null && !TextUtils.isEmpty(adBean.getEnter_activity_url())) {
                            icon.setVisibility(View.VISIBLE);
                            icon.setImageBitmap(bitmap);
                            icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ImagePagerAdapter.this.listener != null) {
                                        ImagePagerAdapter.this.listener.onEnterActivity();
                                    }
                                }
                            });
                        } else {
                            icon.setVisibility(View.GONE);
                        }
                        // With no news image the whole content view is hidden, whatever state the
                        // activity icon was given above.
                        if (image.getVisibility() != View.VISIBLE) {
                            contentView.setVisibility(View.GONE);
                        }
                        pageViews.add(view);
                    } else {
                        ImageView imageView = new ImageView(BaseApplication.getInstance());
                        pageViews.add(imageView);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Matches the number of prebuilt page views; showImageAds only creates the adapter for
            // a non-empty list.
            return imageFiles.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (pageViews.get(position) instanceof ImageView) {
                CommonManager.getInstance()
                        .getImageManager()
                        .loadFile(imageLoader, imageFiles.get(position))
                        .into((ImageView) pageViews.get(position));
            } else {
                View view = pageViews.get(position);
                ImageView imageView = view.findViewById(R.id.a5u);
                CommonManager.getInstance()
                        .getImageManager()
                        .loadFile(imageLoader, imageFiles.get(position))
                        .into(imageView);
            }
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Callbacks from the last page's enter buttons, implemented in showImageAds.
         */
        private interface PageActionListener {
            void onEnterNews();

            void onEnterActivity();
        }
    }

}
