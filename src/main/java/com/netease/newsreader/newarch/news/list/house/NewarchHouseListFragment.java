/*
 * Local house list screen keyed by a chosen province and city. The location is held in two fields,
 * restored from the saved Bundle or taken from CityHelper's current city. The fragment registers
 * for city change and select events in onCreate and drops them in onDestroyView. The adapter
 * builds a CityHeaderHolder whose custom data comes from buildCustomHeader. Choosing a different
 * city updates the fields, the header and the ad data, and reloads the list when the fragment is
 * added. Column exposure is logged under the name from getCityName.
 */
package com.netease.newsreader.newarch.news.list.house;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.tracking.KeyRecorder;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.biz.city.CityHelper;

public class NewarchHouseListFragment extends NewarchNewsListFragment
        implements CityHelper.CityChangeListener, CityHelper.CitySelectListener {

    /**
     * These fields are saved under the keys "province" and "city", restored in onCreate and
     * compared in onCitySelected to skip reloads for the same place.
     */
    public String province;
    public String city;

    @Override
    public BaseViewHolder getHeaderHolder() {
        return getCityHeaderHolder();
    }

    @Override
    protected Object getCustomHeader() {
        return buildCustomHeader();
    }


    @Override
    protected boolean shouldShowPrompt() {
        return false;
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CityHelper.addCityChangeListener(this);
        CityHelper.addCitySelectListener(this);
        // refreshCityData later clears this recorder's records for the column type.
        KeyRecorder.getInstance().register(getListColumnId());
        restoreCity(savedInstanceState);
    }

    /**
     * Saved values win; if either is empty both fields are replaced from CityHelper, for example a
     * saved province "P" with an empty city becomes the current city's province and name, or "全国"
     * when that name is empty.
     */
    private void restoreCity(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            province = savedInstanceState.getString("province");
            city = savedInstanceState.getString("city");
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            BeanCity bean = CityHelper.getCurrentCity();
            province = bean.getProvince();
            city = TextUtils.isEmpty(bean.getName()) ? "全国" : bean.getName();
            // During onCreate the header holder may not exist yet, and then setCityName does
            // nothing; createHeaderHolder applies the city field when the holder is built.
            setCityName(city);
            refreshCityData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("province", province);
        outState.putString("city", city);
    }

    /**
     * Returns null when the adapter is missing or empty, so CityHeaderHolder.bindData skips its
     * city steps; the city-enabled flag is true only when buildListWithAds returns null.
     */
    protected HouseListData<NewsItemBean.WapPortalEntity> buildCustomHeader() {
        if (null != getListAdapter() && !getListAdapter().isEmpty()) {
            return new HouseListData<>(buildListWithAds(), getWapPortalEntities(), buildListWithAds() == null);
        }
        return null;
    }

    private CityHeaderHolder createCityHeaderHolder(ImageManager imageManager, ViewGroup parent) {
        return new CityHeaderHolder(imageManager, parent, new EntranceItemDispatcher() {
            @Override
            public void openItem(Context context, Object data, int whichView) {
                // Code 1002 opens the city picker with the args_from_house flag and logs an
                // entrance event, and the default handling is not called.
                if (whichView == 1002) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("args_from_house", true);
                    NewsJumper.openSelectCityWithArgs(NewarchHouseListFragment.this.getContext(), bundle);
                    GalaxyEventSender.sendEntrance("切换城市");
                } else {
                    if (whichView == 2) {
                        reportCityExposure();
                    }
                    super.openItem(context, data, whichView);
                }

            }

            @Override
            public void openEntrance(Context context, int index, IEntranceBean entranceBean) {
                if (entranceBean == null) {
                    return;
                }
                // The event label joins the city field and the title, for example "A-B" for city
                // "A" and title "B", and it is paired with CityHelper's current name.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(entranceBean.getEntranceTitle())) {
                    GalaxyEventSender.sendEntranceCity(city + "-" + entranceBean.getEntranceTitle(), getCityName());
                }
                super.openEntrance(context, index, entranceBean);
            }
        });
    }

    public CityHeaderHolder getCityHeaderHolder() {
        // This cast assumes the base header holder is a CityHeaderHolder; the result is null when
        // no holder exists.
        return (CityHeaderHolder) super.getHeaderHolder();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<HouseListData<NewsItemBean.WapPortalEntity>>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<HouseListData<NewsItemBean.WapPortalEntity>>>(getImageLoader()) {
            @Override
            public boolean isLoadMoreAvailable() {
                // Load more is allowed when there is no header data, no custom data or an empty
                // list, and it is turned off when the header holds a non-empty list.
                if (getHeaderData() == null) {
                    return true;
                }
                HouseListData<NewsItemBean.WapPortalEntity> listData =
                        getHeaderData().getCustomHeaderData();
                boolean isAd = listData != null && !listData.isListEmpty();
                return !isAd;
            }

            @Override
            public BaseViewHolder<CommonHeaderData<HouseListData<NewsItemBean.WapPortalEntity>>> createHeaderHolder(
                    ImageManager imageManager, ViewGroup parent, int position) {
                // The city name is applied directly to the newly created header holder.
                CityHeaderHolder holder = createCityHeaderHolder(imageManager, parent);
                // The holder takes whatever city the field holds at creation time.
                holder.setCityName(city);
                return holder;
            }
        };
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // Column exposure is logged on each load, on item clicks and before playback.
        reportCityExposure();
        return super.loadNetData(isRefresh);
    }

    @Override
    protected void onItemClicked(NewsItemBean bean) {
        super.onItemClicked(bean);
        reportCityExposure();
    }

    @Override
    public void onBeforePlay() {
        super.onBeforePlay();
        reportCityExposure();
    }

    private void reportCityExposure() {
        // The name comes from getCityName, that is CityHelper's current city, not from the city
        // field.
        GalaxyEventSender.logHouseY(getCityName());
    }

    @Override
    protected String getTopicUrl(String url, int pager, int listType) {
        return UrlBuilder.LocalCityUrls.getLocalCityUrl(url, pager, listType);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_HOUSE;
    }

    @Override
    protected String buildRequestKey() {
        // The key follows CityHelper's current city, with "全国" passed when that city is not valid.
        BeanCity bean = CityHelper.getCurrentCity();
        return CityHelper.formatCityName(CityHelper.isCityValid(bean)
                ? bean.getName()
                : "全国", bean);
    }

    private void refreshCityData() {
        // Clears this column's key records first, then makes sure an ad model exists before giving
        // it the current province and city.
        KeyRecorder.getInstance().clearRecords(getColumnType());
        if (getAdModel() == null) {
            createAdModel();
        }
        if (getAdModel() != null) {
            getAdModel().updateAdData(province, city);
        }
    }

    @Override
    public void onCityChanged(String province, String citySelected) {
        refreshCityData();
    }

    @Override
    public void onCitySelected(String province, String citySelected) {
        // Nothing happens when both values equal the stored non-null ones; a first selection, when
        // a field is null, always goes through.
        if (!(null != this.province && this.province.equals(province)
                && null != this.city && this.city.equals(citySelected))) {
            this.province = province;
            this.city = citySelected;
            setCityName(this.city);
            refreshCityData();
            // The reload needs the fragment to be added; the ad preloader is reset and the data
            // cleared before loading, so the new city starts from an empty list.
            if (isAdded()) {
                getAdPreloader().resetAdState();
                clearAllData();
                loadOnUserVisible();
            }
        }

    }

    private void setCityName(String city) {
        if (getCityHeaderHolder() != null) {
            getCityHeaderHolder().setCityName(city);
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the base teardown.
        CityHelper.removeAllListeners();
        CityHelper.removeCitySelectListener(this);
        super.onDestroyView();
    }

    @Override
    protected ExposureController createLifecycleHelper() {
        return new ExposureController(new ListHostCallback() {
            @Override
            public String getPageName() {
                // The exposure page name follows CityHelper's current city through getCityName.
                return getCityName();
            }
        });
    }

    /**
     * A null bean gives an empty name, which then falls back to "全国", as does a city that is not
     * valid or has an empty name.
     */
    final String getCityName() {
        BeanCity bean = CityHelper.getCurrentCity();
        String cityName = bean == null ? "" :
                bean.getName();
        return CityHelper.isCityValid(bean) && !TextUtils.isEmpty(cityName)
                ? cityName
                : "全国";
    }
}
