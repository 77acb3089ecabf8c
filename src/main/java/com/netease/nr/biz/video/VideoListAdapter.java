/*
 * Adapts a list of video and ad beans to holders. getBasicItemType maps ad beans to view type 611
 * and everything else to 610, and createItemHolder builds the matching holder. Every holder gets
 * one shared item provider, and each bind tags the item view with exposure data.
 */
package com.netease.nr.biz.video;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.nr.biz.video.holder.AdVideoHolder;
import com.netease.nr.biz.video.holder.BaseVideoHolder;
import com.netease.nr.biz.video.holder.VideoHolder;

public class VideoListAdapter extends ListAdapter2<IListBean, DataListBean<VideoHeaderData>> {

    public VideoListAdapter(ImageManager mImageManager) {
        super(mImageManager);
    }

    /**
     * Given a position, returns the adapter's item one place further on, so a holder can look at
     * the item after the one it binds.
     */
    private BaseVideoHolder.ItemProvider positionProvider = new BaseVideoHolder.ItemProvider() {
        @Override
        public IListBean getItem(int position) {
            return VideoListAdapter.this.getItem(position + 1);
        }
    };


    @Override
    public BaseViewHolder<IListBean> createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        BaseVideoHolder holder;
        if (viewType == 610) {
            holder = new VideoHolder(imageManager, parent);
        } else if (viewType == 611) {
            holder = new AdVideoHolder(imageManager, parent);
        } else {
            // 非预期ViewType，按普通视频处理认为
            holder = new VideoHolder(imageManager, parent);
        }
        holder.setProvider(positionProvider);
        return holder;
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<IListBean> holder, int pos) {
        super.onBindItemHolder(holder, pos);
        // The tag carries the bean's refresh id, its video or ad id, a type string and the bind
        // position; beans of other types get no tag.
        if (null != holder && null != holder.getData3()) {
            if (holder.getData3() instanceof BaseVideoBean) {
                BaseVideoBean videoBean = (BaseVideoBean) holder.getData3();
                ExposureTags.setExposureTag(R.id.u5, holder.getItemView(), videoBean.getRefreshId(), videoBean.getVid(), "shortvideo", pos);
            } else if (holder.getData3() instanceof AdItemBean) {
                AdItemBean adItemBean = (AdItemBean) holder.getData3();
                ExposureTags.setExposureTag(R.id.u5, holder.getItemView(), adItemBean.getRefreshId(), adItemBean.getAdId(), "ad", pos);
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        IListBean data = getItem(position);
        if (data instanceof BaseVideoBean) {
            return 610;
        } else if (data instanceof AdItemBean) {
            return 611;
        }
        // Items that are neither video nor ad beans fall back to the video type, matching the
        // holder fallback in createItemHolder.
        return 610;
    }

    @Override
    protected void onDataChanged(int changedSize) {
        // changedSize is ignored; any change redraws the whole list.
        notifyDataSetChanged();
    }
}
