/*
 * Extends the segment item with one image that is either a still picture or a GIF. After the base
 * bindings, bindData resets the image views and reads the URL and pixel string. A GIF goes through
 * bindSingleImage, which loads a resized still first and then either plays the GIF on Wi-Fi or
 * shows a play icon. Any other image is loaded directly with its aspect ratio. Taps hand a
 * one-element list from buildImageList to the item listener with code 1031.
 */
package com.netease.newsreader.newarch.news.list.segment.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.newarch.news.list.segment.SegmentVoteHelper;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.news.list.segment.view.MultiImageLayout;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.ImageLayoutUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pics.LoadGifProgressBar;

import java.util.ArrayList;

public class SegmentImageHolder extends SegmentHolder implements View.OnClickListener {
    private RatioByWidthImageView imageView, gifImage;
    private View tipView;
    private TextView label;
    private ArrayList<ImageData> imageList;
    private View clickArea;
    private LoadGifProgressBar gifProgress;
    private ImageView playIcon;
    /**
     * URL of the bound item; showGif and buildImageList read it, so it must be assigned before
     * either runs.
     */
    private String imageUrl;

    public SegmentImageHolder(ImageManager imageManager, ViewGroup viewGroup, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageManager, viewGroup, fieldProvider);
    }

    @Override
    public void bindData(NewsItemBean data) {
        super.bindData(data);
        if (data == null) {
            return;
        }

        // Runs first so a view reused from an earlier item starts with the GIF view, play icon,
        // progress bar, tip and click area hidden, and with no load listener on the still image.
        initImageViews();

        imageUrl = data.getImgsrc();
        String pixel = data.getPixel();
        // Width and height come from the item's pixel string through SegmentVoteHelper. A height
        // of 0 leaves the ratio untouched in every branch below.
        String[] dimArr = SegmentVoteHelper.splitString(pixel);
        int width = SegmentVoteHelper.parseUpTimes(dimArr);
        int height = SegmentVoteHelper.parseDownTimes(dimArr);
        if (ImageLayoutUtils.isGif(imageUrl)) {
            bindSingleImage(data, width, height);
        } else {
            imageView.loadImage(getImageLoader(), imageUrl);
            // Over-limit heights are shown square, with the label and tip visible. Otherwise the
            // ratio is width over height; for example, 600 by 400 gives 1.5.
            if (NewsSegmentUtils.isOverLimit(height)) {
                label.setVisibility(View.VISIBLE);
                imageView.setWHRatio(1);
                tipView.setVisibility(View.VISIBLE);
            } else if (height > 0) {
                imageView.setWHRatio((float) width / height);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jj;
    }

    public void initImageViews() {
        label = (TextView) findChildView(R.id.aee);
        label.setVisibility(View.GONE);
        CommonManager.getInstance().getDeviceManager().setTextColorRes(label, R.color.m2);
        clickArea = findChildView(R.id.a1p);
        clickArea.setVisibility(View.GONE);
        imageView = (RatioByWidthImageView) findChildView(R.id.b8r);
        imageView.setOnClickListener(this);
        // Clears any GIF listener from an earlier bind, so a plain image load cannot trigger
        // showGif or showStaticImage.
        imageView.setOnLoadListener(null);
        imageView.setVisibility(View.VISIBLE);
        gifImage = (RatioByWidthImageView) findChildView(R.id.a1o);
        gifImage.setVisibility(View.GONE);
        playIcon = (ImageView) findChildView(R.id.at3);
        playIcon.setVisibility(View.GONE);
        gifProgress = (LoadGifProgressBar) findChildView(R.id.adp);
        gifProgress.setVisibility(View.GONE);

        tipView = findChildView(R.id.a63);
        tipView.setVisibility(View.GONE);
    }

    private void bindSingleImage(NewsItemBean data, int width, int height) {
        gifProgress = (LoadGifProgressBar) findChildView(R.id.adp);
        playIcon = (ImageView) findChildView(R.id.at3);
        gifImage = (RatioByWidthImageView) findChildView(R.id.a1o);
        gifImage.clearImageDrawable(true);

        // The still loads first, and its success picks between auto-play on Wi-Fi and showing the
        // play icon. Off Wi-Fi, the GIF waits for a tap on the click area.
        imageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {
            @Override
            public void onLoadStarted2() {
                gifProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadSuccess2() {
                if (NetworkUtils2.isWifi(BaseApplication.getInstance())) {
                    showGif();
                } else {
                    showStaticImage();
                }
            }

            @Override
            public void onLoadFailure() {
            }
        });
        // The still is requested resized to the parsed width and height, while showGif later loads
        // the unresized URL.
        String url = ImageUrlUtils.resizeUrl(imageUrl, width, height);
        imageView.loadImage(getImageLoader(), url);
        Logger.info("SegmentImgHolder", "single load static image :" + data.getImgsrc());
        if (height > 0) {
            imageView.setWHRatio((float) width / height);
        }
        clickArea.setVisibility(View.VISIBLE);
        if (height > 0) {
            gifImage.setWHRatio((float) width / height);
        }
        gifImage.setOnLoadListener(new NTESImageView2.OnLoadListener() {
            @Override
            public void onLoadStarted2() {
            }

            @Override
            public void onLoadSuccess2() {
                if (gifProgress != null) {
                    gifProgress.finishLoading();
                    gifProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailure() {
            }
        });

        clickArea.setVisibility(View.VISIBLE);
        // A visible play icon means the GIF has not started, so that tap plays it. Other taps open
        // the image list with code 1031.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playIcon != null && playIcon.getVisibility() == View.VISIBLE) {
                    showGif();
                } else {
                    MultiImageLayout.ItemClickResult result = new MultiImageLayout.ItemClickResult(buildImageList(), 1);
                    getItemListener().onItemChildClick(SegmentImageHolder.this, result, 1031);
                }

            }
        });
        CommonManager.getInstance().getDeviceManager().setImageRes(playIcon, R.drawable.aag);
    }

    /**
     * Hides the play icon, starts the progress timer and loads the GIF URL through memory, then
     * disk, then network. The progress bar is finished and hidden by the GIF view's load listener
     * set in bindSingleImage.
     */
    public void showGif() {
        playIcon.setVisibility(View.GONE);
        if (gifProgress != null) {
            gifProgress.setVisibility(View.VISIBLE);
            gifProgress.startTimer();
        }
        if (gifImage != null) {
            gifImage.setVisibility(View.VISIBLE);
            gifImage.buildOption(getImageLoader(), imageUrl, true)
                    .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                    .into(gifImage);
        }
    }

    /**
     * Leaves the still image showing with the play icon, so a tap on the click area can start the
     * GIF.
     */
    public void showStaticImage() {
        playIcon.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        gifImage.setVisibility(View.GONE);
        gifProgress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for the shared ids; only the still image id then opens the
        // image list.
        super.onClick(v);
        if (v.getId() == R.id.b8r && getItemListener() != null) {
            MultiImageLayout.ItemClickResult result = new MultiImageLayout.ItemClickResult(buildImageList(), 1);
            getItemListener().onItemChildClick(this, result, 1031);
        }
    }

    @NonNull
    public ArrayList<ImageData> buildImageList() {
        if (imageList != null) {
            imageList.clear();
        } else {
            imageList = new ArrayList<>();
        }
        ImageData image = new ImageData();
        image.setUrl(imageUrl);
        imageList.add(image);
        return imageList;
    }
}
