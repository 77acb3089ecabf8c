/*
 * Header view holder for the house list that shows a city selector above the portal entries. Taps
 * on two child views become an openItem call on the entrance dispatcher, with the code 1002 and no
 * data. Binding reads HouseListData from the header data to show or hide a divider and to switch
 * the selector's mode.
 */
package com.netease.newsreader.newarch.news.list.house;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.WapPortalHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.nr.biz.widget.SelectCityView;

public class CityHeaderHolder extends WapPortalHolder
        implements View.OnClickListener {


    @Override
    public void setData(Object data) {
        // Any value that is not a CommonHeaderData fails this cast.
        bindData((CommonHeaderData) data);
    }

    public CityHeaderHolder(ImageManager imageManager, ViewGroup parent, EntranceItemDispatcher listener) {
        super(imageManager, parent, R.layout.aq, new NewsListItemInfoProvider(), listener);
        // Both views share this holder's onClick, which forwards them in the same way.
        setChildClickListener(R.id.b6h, this);
        setChildClickListener(R.id.b6e, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b6h || v.getId() == R.id.b6e) {
            if (getEntranceDispatcher() != null) {
                // 1002: open the city picker
                getEntranceDispatcher().openItem(getContext2(), null, 1002);
            }
        }
    }

    public void setCityName(String city) {
        SelectCityView view = (SelectCityView) findChildView(R.id.b6c);
        // There is no null check, so the selector view must exist in the inflated layout.
        view.setCityName(city);
    }

    @Override
    public void bindData(CommonHeaderData data) {
        // Base binding runs first; without custom header data the city-specific steps are skipped.
        super.bindData(data);
        if (data == null || data.getCustomHeaderData() == null) {
            return;
        }
        // The custom data must be a HouseListData, which is what the house fragment builds.
        HouseListData listData = (HouseListData) data.getCustomHeaderData();
        View divider = findChildView(R.id.a64);
        if (divider != null) {
            // An empty list hides the divider, for example isListEmpty true gives GONE and false
            // gives VISIBLE.
            divider.setVisibility(listData.isListEmpty() ? View.GONE : View.VISIBLE);
        }
        SelectCityView view = (SelectCityView) findChildView(R.id.b6c);
        // Text mode is on when the city is not enabled, and the theme is applied again after the
        // mode changes.
        view.setTextMode(!listData.isCityEnabled());
        view.applyTheme();
    }
}
