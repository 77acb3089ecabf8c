/*
 * Shared base for video list items: inflates layout lx and offers helpers that subclasses call
 * from setData to fill cover, title, author row and share buttons, and to prefetch the first frame
 * of the item an injected ItemProvider returns for the adapter position. A GestureDetector watches
 * touches on the whole item without consuming them; confirmed single taps go to the overridable
 * onSingleTap, and double taps, when canDoubleTap allows, play a Lottie animation at the touch
 * point and click the o9 support view. It listens to its own attach state to stop and hide that
 * animation on detach, and implements ScrollItem with aad as the item view.
 */
package com.netease.nr.biz.video.holder;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoUtils;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.newarch.video.list.main.view.widget.MilkVideoSupportView;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 视频 base holder
 */
public abstract class BaseVideoHolder extends ListItemHolder<IListBean> implements View.OnAttachStateChangeListener,
        View.OnClickListener, ScrollItem {

    /**
     * Vertical lift in pixels for the double-tap animation, placing it 60 dp above the touch
     * point.
     */
    public static final int doubleTapOffset = (int) DisplayUtils.dpToPx(60);

    private ItemProvider provider;

    private LottieAnimationView lottieView;

    private GestureDetector gestureDetector;

    public BaseVideoHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.lx, null);

        // Looked up once here and reused by showDoubleTapAnimation and the detach handler.
        lottieView = (LottieAnimationView) findChildView(R.id.bcn);
        initGesture();
        // Registering on the item view routes its attach and detach to the callbacks below, which
        // subclasses extend.
        getItemView().addOnAttachStateChangeListener(this);
    }

    @Override
    public void setData(IListBean iListBean) {
        super.setData(iListBean);
        // Clears both background and image of bs1 on every bind so a recycled holder shows nothing
        // from the previous item.
        findChildView(R.id.bs1).setBackgroundResource(0);
        ((NTESImageView2) findChildView(R.id.bs1)).setImageResource(0);
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        getItemView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false keeps the detector passive: the item view's own touch handling
                // still runs after it.
                return false;
            }
        });
    }

    /**
     * Subclasses override to attach listeners and then call this; the cover view is made visible
     * and its animation flag turned off before the load.
     */
    protected void loadCover(String cover) {
        NTESImageView2 imgListCover = (NTESImageView2) findChildView(R.id.brn);
        imgListCover.setVisibility(View.VISIBLE);
        imgListCover.setWithAnim(false);
        ShortVideoUtils.loadCover(imgListCover, cover, getImageLoader());
    }

    protected void showTitle(String title) {
        MyTextView tv = (MyTextView) findChildView(R.id.boy);
        tv.setText(title);
        tv.setOnClickListener(this);
        BaseVideoBean bean = null;
        if (getData() instanceof BaseVideoBean) {
            bean = (BaseVideoBean) getData();
        }
        // Visibility is only changed for a BaseVideoBean that CollectionUtils treats as valid; for
        // other data, such as an ad bean, the title keeps its previous visibility.
        if (CollectionUtils.isValid(bean)) {
            // A hide flag of 1 hides the title; any other value shows it.
            if (bean.getVideoHideTitle() == 1) {
                ViewUtils.setVisibility(tv, View.GONE);
            } else {
                ViewUtils.setVisibility(tv, View.VISIBLE);
            }
        }
    }

    /**
     * Avatar and topic text both send clicks to this holder's onClick, so each subclass picks the
     * action by view id.
     */
    protected void bindAuthor(String icon, String topicName) {
        findChildView(R.id.a9g).setOnClickListener(this);
        findChildView(R.id.bmq).setOnClickListener(this);
        ShortVideoUtils.loadCover((NTESImageView2) findChildView(R.id.a9g), icon, getImageLoader());
        TextView tvTopic = (TextView) findChildView(R.id.bmq);
        tvTopic.setText(topicName);
    }

    /**
     * Both share views click through to onClick here, which forwards code 1006.
     */
    protected void bindShareButtons() {
        MyTextView tvShare = (MyTextView) findChildView(R.id.b83);
        tvShare.setOnClickListener(this);
        ImageView ivShare = (ImageView) findChildView(R.id.o8);
        ivShare.setOnClickListener(this);
        CommonManager.getInstance().getDeviceManager().setDrawable(ivShare, R.drawable.so);
    }

    protected void loadFirstFrame() {
        // Reads the provider's item at the current adapter position rather than getData; with no
        // provider nothing is prefetched. Video beans use the first-frame image and fall back to
        // the cover when it is empty; ads use their image URL.
        if (getProvider() != null) {
            Object obj = getProvider().getItem(getAdapterPosition());
            if (obj instanceof BaseVideoBean) {
                BaseVideoBean item = (BaseVideoBean) obj;
                ShortVideoUtils.prefetchVideo(TextUtils.isEmpty(item.getFirstFrameImg()) ? item.getCover() : item.getFirstFrameImg());
            } else if (obj instanceof AdItemBean) {
                AdItemBean item = (AdItemBean) obj;
                ShortVideoUtils.prefetchVideo(item.getImgUrl());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.o8:
            case R.id.b83:
                if (getItemListener() != null) {
                    // Share clicks from either view forward the bound data with code 1006.
                    getItemListener().onItemChildClick(this, getData(), 1006);
                }
                break;
        }
    }

    @Override
    public int getTopOffset() {
        // ScrollItem top offset shared by all subclasses; each subclass supplies its own bottom
        // offset.
        return 9;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Stops and hides a double-tap animation that may still be playing, so a reattached view
        // does not show it.
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
        }
    }

    private void showDoubleTapAnimation(final MotionEvent e) {
        if (lottieView == null) {
            return;
        }
        // Posted to the view's queue, then centred on the tap from its width and height and lifted
        // by doubleTapOffset; for example a 200-pixel-wide view tapped at x 500 is placed at x
        // 400.
        lottieView.post(new Runnable() {
            @Override
            public void run() {
                lottieView.setX(e.getX() - lottieView.getWidth() / 2);
                lottieView.setY(e.getY() - lottieView.getHeight() / 2 - doubleTapOffset);
                lottieView.setVisibility(View.VISIBLE);
                lottieView.playAnimation();
            }
        });
    }

    /**
     * No-op by default; subclasses override to react to confirmed single taps.
     */
    protected void onSingleTap(MotionEvent e) {

    }

    /**
     * Simulates a tap on the o9 support view, so a double tap goes through the same click handling
     * as tapping it directly.
     */
    private void performSupportClick() {
        MilkVideoSupportView supportView = (MilkVideoSupportView) findChildView(R.id.o9);
        if (supportView != null) {
            supportView.performClick();
        }
    }

    /**
     * Must be set before a bind for loadFirstFrame to prefetch anything.
     */
    public void setProvider(ItemProvider provider) {
        this.provider = provider;
    }

    protected ItemProvider getProvider() {
        return provider;
    }

    @Override
    public IListBean getItemBean() {
        return getData() != null ? getData() : null;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.aad);
    }

    protected boolean canDoubleTap() {
        return true;
    }

    /**
     * Lets the holder look up a list item by position without holding the list itself.
     */
    public interface ItemProvider {
        IListBean getItem(int position);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector confirms a single tap only after the double-tap window has passed,
            // so a double tap never also reaches onSingleTap.
            onSingleTap(e);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // When canDoubleTap is false the double tap is ignored entirely, with no animation and
            // no support click.
            if (canDoubleTap()) {
                showDoubleTapAnimation(e);
                performSupportClick();
            }
            return super.onDoubleTap(e);
        }

    }
}
