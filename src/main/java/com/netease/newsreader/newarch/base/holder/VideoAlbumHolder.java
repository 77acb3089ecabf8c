/*
 * Binds a video-playlist card on top of VideoBaseHolder by overriding its hook methods. Each hook
 * casts the bean to NewsItemBean, runs the base behaviour, then adds playlist styling or clicks.
 * The header uses its own layout and a fixed string resource as the extra text. Tapping the extra
 * view opens the playlist at its first video and logs an entrance event.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoBaseHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

/**
 * 视频播单item的Holder
 */

public class VideoAlbumHolder extends VideoBaseHolder {

    @Override
    protected void applyTextColors(IListBean data) {
        bindTitleStyle((NewsItemBean) data);
    }

    @Override
    protected void bindExtraView(IListBean data) {
        bindFooterClick((NewsItemBean) data);
    }

    @Override
    protected String getExtraText(IListBean data) {
        return getTitleText((NewsItemBean) data);
    }

    public VideoAlbumHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider fieldProvider) {
        super(imageLoader, parent, fieldProvider);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.ul;
    }

    protected String getTitleText(NewsItemBean data) {
        return getContext2().getString(R.string.m5);
    }

    protected void bindTitleStyle(NewsItemBean data) {
        // Base colours are applied first, so the title colour and background set here take
        // precedence over them.
        super.applyTextColors(data);

        MyTextView title = (MyTextView) findChildView(R.id.bds);
        CommonManager.getInstance().getDeviceManager().setTextColorRes(title, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setBackgroundRes(title, R.drawable.hv);

    }

    protected void bindFooterClick(NewsItemBean data) {
        super.bindExtraView(data);

        View more = getExtraView();

        // Each bind installs a new listener that captures this bind's bean, so a tap opens the
        // item most recently bound.
        if (more != null) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoAlbum(data);
                }
            });
        }

    }




    /**
     * Navigation needs a non-empty album whose first entry is non-null; that entry's vid, the
     * bean's skip id and the current channel go to NewsJumper.openViperVideoList. The entrance
     * event is sent even when nothing opens.
     */
    protected void openVideoAlbum(NewsItemBean newsItemBean) {

        List<BaseVideoBean> videoAlbum = newsItemBean.getVideoAlbums();
        if (CollectionUtils.isNotEmpty(videoAlbum))
        {
            BaseVideoBean videoBean = CollectionUtils.getItem(videoAlbum, 0);
            if (videoBean != null) {
                NewsJumper.openViperVideoList(getContext2(), newsItemBean.getSkipID(), NewsListProcessor.getCurrentChannel(), videoBean.getVid());
            }
        }


        GalaxyEventSender.sendEntrance("头条视频播单");

    }




    @Override
    public String getRefreshId2() {
        return "首页视频播单";
    }
}
