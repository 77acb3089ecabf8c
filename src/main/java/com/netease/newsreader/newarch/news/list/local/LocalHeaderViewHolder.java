/*
 * Provides the header holder for the local news list, built on the WAP portal header with a
 * weather-aware pager adapter. Clicks on two child views are routed to the EntranceItemDispatcher
 * with code 1002, and weather beans with code 1008. The local list's dispatcher turns these codes
 * into opening city selection and the weather page. bindData then sets one child's visibility and
 * the city selector's mode from the HouseListData carried as custom header data.
 */
package com.netease.newsreader.newarch.news.list.local;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.WapPortalHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.house.HouseListData;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.widget.SelectCityView;

public class LocalHeaderViewHolder extends WapPortalHolder implements View.OnClickListener{
    public LocalHeaderViewHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider fieldProvider, EntranceItemDispatcher tDispatcher) {
        super(imageManager, parent, R.layout.aq, fieldProvider, tDispatcher);
        setChildClickListener(R.id.b6h, this);
        setChildClickListener(R.id.b6e, this);
    }

    @Override
    protected BaseViewPagerAdapter<IListBean> createAdapter() {
        return new WeatherListAdapter<>(getImageLoader(), getListView());
    }

    @Override
    public void onClick(View v) {
        // Both clickable children lead to the same action and pass no item, only the code 1002.
        if (v.getId() == R.id.b6h || v.getId() == R.id.b6e) {
            if (getEntranceDispatcher() != null) {
                getEntranceDispatcher().openItem(getContext2(), null, 1002);
            }
        }
    }

    @Override
    public void bindData(CommonHeaderData data) {
        super.bindData(data);
        // The casts below assume the custom header data is a HouseListData.
        if (data == null || data.getCustomHeaderData() == null) {
            return;
        }
        // This child is hidden when the HouseListData list is empty; below, the city selector
        // switches to text mode exactly when the data reports the city as not enabled.
        View viewFindById = findChildView(R.id.a64);
        if (viewFindById != null) {
            if (((HouseListData) data.getCustomHeaderData()).isListEmpty()) {
                viewFindById.setVisibility(View.GONE);
            }else{
                viewFindById.setVisibility(View.VISIBLE);
            }
        }
        ((SelectCityView) findChildView(R.id.b6c)).setTextMode(!((HouseListData) data.getCustomHeaderData()).isCityEnabled());
        ((SelectCityView) findChildView(R.id.b6c)).applyTheme();
    }

    @Override
    protected void bindBean(IListBean listBean) {
        // Weather beans go to the dispatcher with code 1008 instead of to the superclass; all
        // other beans keep the inherited behavior.
        if (listBean instanceof WeatherBean) {
            if (getEntranceDispatcher() != null) {
                getEntranceDispatcher().openItem(getContext2(), listBean, 1008);
            }
        } else {
            super.bindBean(listBean);
        }
    }
}
