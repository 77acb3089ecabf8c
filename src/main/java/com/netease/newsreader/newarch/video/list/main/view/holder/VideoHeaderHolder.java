/*
 * Header for the video list, built on HeaderHolder with VideoListTextProvider and an
 * EntranceItemDispatcher. setData casts the data and passes it to bindData. updateHeaderVisibility
 * shows the header only when there is a banner and a non-empty custom list. Tapping the banner
 * opens it as an entrance through the dispatcher. Tapping bho binds the bean at the view pager's
 * current item.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoListTextProvider;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;

import java.util.Collection;

/**
 * 视频头部模块
 */
public class VideoHeaderHolder extends HeaderHolder implements View.OnClickListener {

    @Override
    public void setData(Object data) {
        // Any data that is not a CommonHeaderData throws ClassCastException.
        bindData((CommonHeaderData) data);
    }

    @Override
    protected void onItemSelected(Object item) {
        IListBean bean = (IListBean) item;
        // The selected item must be an IListBean; it is passed to bindCurrentPage.
        bindCurrentPage(bean);
    }

    @Override
    protected void updateHeaderVisibility(@Nullable Object headerData) {
        // The header data must be a VideoHeaderData or null.
        showBanner((VideoHeaderData) headerData);
    }

    public VideoHeaderHolder(ImageManager loader, ViewGroup parent, EntranceItemDispatcher dispatcher) {
        super(loader, parent, R.layout.ln, new VideoListTextProvider(), dispatcher);
    }

    protected void showBanner(@Nullable VideoHeaderData data) {
        // The header is visible only when all of these hold: isEmptyData is false, the custom list
        // of the current data is a valid collection, data is non-null and it has a banner. Because
        // && short-circuits, getBanner is reached only after the null check.
        boolean isVisible = !isEmptyData(data) && CollectionUtils.isValidCollection((Collection) getCustomList((CommonHeaderData) getData())) && data != null && data.getBanner() != null;
        setHeaderVisible(isVisible);
        if (isVisible) {
            NTESImageView2 ad = (NTESImageView2) findChildView(R.id.ff);
            // The holder registers itself as the banner's click listener so that banner taps reach
            // onClick.
            ad.loadImage(data.getBanner().getImage());
            ad.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(CommonHeaderData data) {
        super.bindData(data);
    }

    @Override
    protected void bindCurrentPage(IListBean currentBean) {
        super.bindCurrentPage(currentBean);
        if (currentBean == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bho:
                // The view pager's normal current item is looked up, cast to IListBean and bound.
                bindBean((IListBean) getItem(getViewPager().getNormalCurrentItem()));
                break;
            case R.id.ff:
                if (getHeaderListener() != null && getData() != null && ((CommonHeaderData) getData()).getCustomHeaderData() != null) {
                    // The custom header data is cast to DataListBean and its inner data to
                    // VideoHeaderData, so other shapes throw ClassCastException.
                    VideoHeaderData headerData = (VideoHeaderData) ((DataListBean) ((CommonHeaderData) getData()).getCustomHeaderData()).getData();
                    // The header listener is cast to EntranceItemDispatcher, and the banner is
                    // opened with position 0.
                    if (headerData != null) {
                        ((EntranceItemDispatcher) getHeaderListener()).openEntrance(getContext2(), 0, headerData.getBanner());
                    }
                }
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        // The base class receives layout bj from here, which is separate from layout ln passed in
        // the constructor.
        return R.layout.bj;
    }
}
