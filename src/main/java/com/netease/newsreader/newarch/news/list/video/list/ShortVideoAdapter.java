/*
 * Extends the video list adapter with two video-album row types and two ad row types; every other
 * position and view type falls through to the parent. getBasicItemType sorts album beans into type
 * 66 when they carry a non-empty album list and 65 otherwise, and getTrackType applies the same
 * split to produce the "videoalbum_B" or "videoalbum_A" track string. createItemHolder maps those
 * types, plus 102 and 104, to holders. The album holders share one VideoItemInfoProvider, and the
 * ad holders share one AdItemConverter that restyles ad action buttons.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.bean.ActionInfoBean;
import com.netease.newsreader.newarch.news.list.base.ListRefreshCallback;
import com.netease.newsreader.newarch.video.list.main.VideoListInfo;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoAdAltHolder;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoAdPlainHolder;
import com.netease.newsreader.newarch.base.holder.VideoAlbumHolder;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoAlbumListHolder;

/**
 * 短视频列表适配器，在视频列表适配器之上增加视频专辑和广告的 holder 类型
 */
public class ShortVideoAdapter extends VideoListAdapter {

    private VideoItemInfoProvider videoHelper = new VideoItemInfoProvider();

    /**
     * Shared by both ad holders: it keeps the parent's ActionInfoBean and only overrides its look.
     * An action at position 2 gets one background drawable and any other action the other; the
     * text color is fixed. A null bean from the parent is returned unchanged.
     */
    private AdItemConverter actionProvider = new AdItemConverter() {
        @Override
        public ActionInfoBean buildActionInfo(AdItemBean adItemBean, AdItemBean.ExtraAction action) {
            ActionInfoBean bean = super.buildActionInfo(adItemBean, action);
            if (bean != null) {
                bean.bgRes = AdHelper.isActionAtPosition(2, action) ? R.drawable.bv : R.drawable.m3;
                bean.textColorRes = R.color.sv;
            }
            return bean;
        }
    };

    public ShortVideoAdapter(ImageManager imageManager, ListRefreshCallback clickListener, VideoListInfo info, String trackType) {
        super(imageManager, clickListener, trackType, info, null);
    }

    @Override
    public int getBasicItemType(int position) {
        // Only BaseVideoBean items whose skip type is "videoalbum" get an album type; for example,
        // an album bean with two albums returns 66 and one with an empty list returns 65.
        // Everything else uses the parent's type.
        IListBean bean = getItemData(position);
        if (bean instanceof BaseVideoBean) {
            BaseVideoBean body = (BaseVideoBean) bean;
            if (isVideoAlbum(body)) {
                if (DataUtils.isNotEmpty(body.getVideoAlbums())) {
                    return 66;
                } else {
                    return 65;
                }
            }
        }
        return super.getBasicItemType(position);
    }

    private boolean isVideoAlbum(BaseVideoBean body) {
        // True only when the skip type is exactly "videoalbum"; a null or empty skip type gives
        // false.
        return !TextUtils.isEmpty(body.getSkipType()) && "videoalbum".equals(body.getSkipType());
    }

    /**
     * Mirrors getBasicItemType, so an album row's track string always matches its view type: B for
     * the list form (66) and A for the single form (65).
     */
    @Override
    protected String getTrackType(BaseVideoBean bean) {
        if (isVideoAlbum(bean)) {
            if (DataUtils.isNotEmpty(bean.getVideoAlbums())) {
                return "videoalbum_B";
            } else {
                return "videoalbum_A";
            }
        }
        return super.getTrackType(bean);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 65:
                return new VideoAlbumHolder(imageManager, parent, videoHelper);
            case 66:
                return new VideoAlbumListHolder(imageManager, parent, videoHelper);
            case 102:
                return new VideoAdPlainHolder(imageManager, parent, actionProvider);
            case 104:
                return new VideoAdAltHolder(imageManager, parent, actionProvider);
            // Unmatched types, including the parent's own, are built by the parent below.
            default:
                break;
        }

        return super.createItemHolder(imageManager, parent, viewType);
    }

}
