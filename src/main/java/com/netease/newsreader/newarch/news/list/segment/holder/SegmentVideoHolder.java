/*
 * Extends the segment item with a video cover, title, duration and play count taken from the
 * item's video info. It exposes the cover to scroll-driven playback through ScrollItem. bindData
 * stops after the base bindings when the bean has no video info, leaving the video views as they
 * were. Taps on the cover report 1027, the reply count and comment block report 1039 in place of
 * the base code, and other taps fall through to the base handler.
 */
package com.netease.newsreader.newarch.news.list.segment.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.video.VideoUtils;

public class SegmentVideoHolder extends SegmentHolder implements View.OnClickListener, ScrollItem {
    public SegmentVideoHolder(ImageManager imageManager, ViewGroup viewGroup, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageManager, viewGroup, fieldProvider);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jn;
    }

    @Override
    public void bindData(NewsItemBean data) {
        // The null check comes before super here, so a null bean leaves every view untouched, base
        // views included.
        if (data == null) {
            return;
        }
        super.bindData(data);

        BaseVideoBean videoinfo = data.getVideoinfo();
        if (videoinfo == null) {
            return;
        }

        findChildView(R.id.brn).setOnClickListener(this);

        RatioByWidthImageView imageView = (RatioByWidthImageView) findChildView(R.id.brn);
        // A video ratio above 1 gets a fixed cover ratio of 1.78; a ratio of 1 or less gets a
        // square cover.
        imageView.setWHRatio(videoinfo.getVideoRatio() > 1 ? 1.78f : 1);
        imageView.loadImage(videoinfo.getCover());

        View mask = findChildView(R.id.bro);
        CommonManager.getInstance().getDeviceManager().setBackgroundRes(mask, R.drawable.age);

        TextView titleView = (TextView) findChildView(android.support.v4.R.id.title);
        bindTitle(titleView, videoinfo);

        ImageView icon = (ImageView) findChildView(R.id.bs3);
        CommonManager.getInstance().getDeviceManager().setImageRes(icon, R.drawable.ai7);
        TextView videoLength = (TextView) findChildView(R.id.bgr);
        bindLength(videoLength, videoinfo);
        TextView playCount = (TextView) findChildView(R.id.at6);
        bindPlayCount(playCount, videoinfo);
    }

    private void bindPlayCount(TextView view, BaseVideoBean videoBean) {
        if (view == null || videoBean == null) {
            return;
        }
        // A play count that converts to 0 or less hides the view. So does a count whose formatted
        // text is empty. Otherwise the text is placed into a string resource and shown.
        long l = DataUtils.toLong(videoBean.getPlayCount());
        if (l <= 0) {
            ViewUtils.gone(view);
            return;
        }
        String localVideoPath = VideoUtils.getLocalVideoPath(videoBean.getPlayCount());
        if (TextUtils.isEmpty(localVideoPath)) {
            ViewUtils.gone(view);
            return;
        }
        view.setText(BaseApplication.getInstance().getString(R.string.vx, localVideoPath));
        ViewUtils.show(view);
        CommonManager.getInstance().getDeviceManager().setTextColorRes(view, R.color.nt);
    }

    private void bindLength(TextView textView, BaseVideoBean videoBean) {
        if (textView == null || videoBean == null) {
            return;
        }

        String length = com.netease.newsreader.common.biz.video.VideoUtils.formatDuration(videoBean.getLength());
        // An empty formatted duration still sets empty text, so a reused view does not keep the
        // previous item's length.
        if (!TextUtils.isEmpty(length)) {
            textView.setText(length);
        } else {
            textView.setText("");
        }
        CommonManager.getInstance().getDeviceManager().setTextColorRes(textView, R.color.nt);
    }

    private void bindTitle(TextView view, BaseVideoBean bean) {
        if (view == null || bean == null) {
            return;
        }
        // Title visibility follows whether the video info has a title; the text color is applied
        // either way.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            view.setVisibility(View.VISIBLE);
            view.setText(bean.getTitle());
        } else {
            view.setVisibility(View.GONE);
        }
        CommonManager.getInstance().getDeviceManager().setTextColorRes(view, R.color.m5);
    }

    @Override
    public void onClick(View v) {
        // Cover taps give 1027, and reply count and comment taps give 1039 instead of the base
        // 1007. Every other id, including the up-vote and report views, goes to the base switch.
        switch (v.getId()) {
            case R.id.brn:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1027);
                }
                break;
            case R.id.mb:
            case R.id.a4k:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1039);
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public IListBean getItemBean() {
        return getData3() != null ? getData3().getVideoinfo() : null;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.brn);
    }

    /**
     * Fixed offsets of 7 and 5 are handed to the scroll logic as they are.
     */
    @Override
    public int getTopOffset() {
        return 7;
    }

    @Override
    public int getBottomOffset() {
        return 5;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
