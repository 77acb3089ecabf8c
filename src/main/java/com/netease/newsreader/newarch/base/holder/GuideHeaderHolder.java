/*
 * Shows guide entries from a CommonHeaderData whose custom data is an ArrayDataBean. setData hands
 * the header to the banner base class, then shows or hides the guide container depending on
 * whether the list has entries, and finally binds the guide view with this holder.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.view.HeaderHolderGuideView;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

public class GuideHeaderHolder extends BannerHolder2 {

    public GuideHeaderHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider, ListItemDispatcher headerListener) {
        super(imageLoader, parent, R.layout.r3, fieldProvider, headerListener);
    }

    @Override
    public void setData(Object bean) {
        bindHeader((com.netease.newsreader.newarch.news.list.base.CommonHeaderData<ArrayDataBean>) bean);
    }

    public void bindHeader(CommonHeaderData<ArrayDataBean> bean) {
        super.setData(bean);
        bindGuideVisibility(bean);

        bindGuideView(bean);
    }

    @Override
    protected List getItems(Object bean) {
        // Feeds the base class the list from the header's ArrayDataBean, or null when the header
        // or its data is missing.
        return getGuideItems((com.netease.newsreader.newarch.news.list.base.CommonHeaderData<ArrayDataBean>) bean);
    }

    protected List<IListBean> getGuideItems(CommonHeaderData<ArrayDataBean> headerData) {
        if (headerData != null && headerData.getCustomHeaderData() != null) {
            return headerData.getCustomHeaderData().getList();
        }
        return null;
    }

    private void bindGuideVisibility(CommonHeaderData<ArrayDataBean> header) {
        // A null header leaves the container as an earlier bind set it.
        if (header == null) {
            return;
        }
        List<IListBean> guides = getGuideItems(header);
        if (guides != null && !guides.isEmpty()) {
            if (findChildView(R.id.a64) != null) {
                findChildView(R.id.a64).setVisibility(View.VISIBLE);
            }
        } else {
            if (findChildView(R.id.a64) != null) {
                findChildView(R.id.a64).setVisibility(View.GONE);
            }
        }
    }

    private void bindGuideView(CommonHeaderData<ArrayDataBean> bean) {
        HeaderHolderGuideView guideView = (HeaderHolderGuideView) findChildView(R.id.a31);
        if (guideView != null) {
            // The guide view receives this holder as well as the header data; this step is skipped
            // when the layout has no guide view.
            guideView.bind(bean, this);
        }
    }

}
