package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

/**
 * 视频播单item whose strip shows the album's own videos (getItemAlbums). Title, list id and
 * refresh id also come from the item getters of the field provider.
 */
public class VideoAlbumListHolder extends VideoBaseHolder<BaseVideoBean> {

    public VideoAlbumListHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<BaseVideoBean> fieldProvider) {
        super(imageLoader, parent, fieldProvider);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.ul;
    }

    @Override
    public void bindItem(BaseVideoBean bean) {
        super.bindItem(bean);
        if (bean != null && getTitleView() != null && getFieldProvider() != null) {
            getTitleView().setText(getFieldProvider().getItemTitle(bean));
        }
    }

    @Override
    protected List<BaseVideoBean> getItems(BaseVideoBean bean) {
        return getFieldProvider() != null ? getFieldProvider().getItemAlbums(bean) : null;
    }

    /**
     * The album list opens by the item's skip id.
     */
    @Override
    protected String getCardId() {
        return getFieldProvider() != null && getData() != null ? getFieldProvider().getItemSkipId((BaseVideoBean) getData()) : "";
    }

    @Override
    public String getRefreshId2() {
        return getFieldProvider() != null && getData() != null ? getFieldProvider().getItemRefreshId((BaseVideoBean) getData()) : "";
    }
}
