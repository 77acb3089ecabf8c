/*
 * Compact bar showing a publish item's title and thumbnail, with a badge for video or link items,
 * bound from a `ReaderPublishBarBean`. `bindBean` chooses the thumbnail source in order: remote
 * URL, then resource id, then a placeholder drawable. It sets the corner style from
 * `showRoundCorner`, so `setShowRoundCorner` must be called before binding to take effect. Colours
 * and drawables go through the shared device manager in `applyTheme2`, which runs at inflation and
 * again after every bind.
 */
package com.netease.nr.biz.reader.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.multiImage.ImageLayoutUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.publish.bean.ReaderPublishBarBean;

public class ReaderPublishBarView extends FrameLayout implements Themeable {

    private View rootView;
    private TextView titleView;
    private NTESImageView2 imageView;
    private NTESLottieView lottieView;
    private ImageView videoIcon;
    private ImageView linkIcon;
    private ReaderPublishBarBean publishBarBean;
    private boolean showRoundCorner;

    public ReaderPublishBarView(Context context) {
        super(context);
        initView(context);
    }

    public ReaderPublishBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReaderPublishBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.y_, this);
        titleView = rootView.findViewById(android.support.v4.R.id.title);
        imageView = rootView.findViewById(com.netease.vopen.R.id.image);
        lottieView = rootView.findViewById(R.id.a65);
        videoIcon = rootView.findViewById(R.id.bs4);
        linkIcon = rootView.findViewById(R.id.btm);
        imageView.setPlaceholderSrc(R.drawable.act);
        applyTheme2();
    }

    public ReaderPublishBarBean getPublishBarBean() {
        return publishBarBean;
    }

    public void setPublishBarBean(ReaderPublishBarBean publishBarBean) {
        this.publishBarBean = publishBarBean;
    }

    public void bindBean(ReaderPublishBarBean publishBarBean) {
        // The Lottie view is hidden on every bind, even for a null bean. A null bean is stored but
        // leaves the previous title and image on screen.
        lottieView.setVisibility(GONE);
        setPublishBarBean(publishBarBean);
        if (publishBarBean == null) {
            return;
        }
        titleView.setText(publishBarBean.getTitle());
        String imgUrl = publishBarBean.getImgUrl();
        int imgResId = publishBarBean.getImgResId();
        ListItemBinder.setCornerType(imageView, showRoundCorner ? RoundedCornersTransformation.CornerType.ALL : null);
        // A remote URL wins and is cropped to fill. A resource id or the placeholder is centred
        // unscaled and gets a different night type.
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setNightType(0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(imgUrl);
        } else if (imgResId != 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setNightType(-1);
            CommonManager.getInstance().getDeviceManager().setImageDrawable(imageView, imgResId);
        } else {
            imageView.setNightType(-1);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            CommonManager.getInstance().getDeviceManager().setImageDrawable(imageView, R.drawable.act);
        }
        if (publishBarBean.getType() == ReaderPublishType.VIDEO) {
            videoIcon.setVisibility(VISIBLE);
            linkIcon.setVisibility(GONE);
        } else if (publishBarBean.getType() == ReaderPublishType.WEBVIEW && !TextUtils.isEmpty(imgUrl)) {
            linkIcon.setVisibility(VISIBLE);
            videoIcon.setVisibility(GONE);
        } else {
            linkIcon.setVisibility(GONE);
            videoIcon.setVisibility(GONE);
        }
        applyTheme2();
    }


    private void loadImage(String imageUrl) {
        // GIF URLs are requested at a 50 dp square through `ImageUrlUtils`. For example, at
        // density 3 that is 150 × 150 px. Other URLs load unchanged.
        if (ImageLayoutUtils.isGif(imageUrl)) {
            imageView.loadImage(ImageUrlUtils.getResizedUrl(imageUrl, (int) DisplayUtils.dpToPx(50), (int) DisplayUtils.dpToPx(50)));
        } else {
            imageView.loadImage(imageUrl);
        }
    }

    @Override
    public void applyTheme2() {
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t2);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(videoIcon, R.drawable.ams);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(linkIcon, R.drawable.acv);
        // The background view is looked up by id on each theme pass rather than cached in a field.
        CommonManager.getInstance().getDeviceManager().setViewBackground(findViewById(R.id.avk), R.drawable.pd);
    }

    public void setShowRoundCorner(boolean showRoundCorner) {
        this.showRoundCorner = showRoundCorner;
    }
}
