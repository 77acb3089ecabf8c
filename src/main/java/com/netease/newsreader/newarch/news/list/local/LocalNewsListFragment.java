/*
 * Runs the local news column for one province and city pair. The pair comes from saved state or,
 * if either part is empty, from CityHelper's current city. onCityChanged replaces the pair, clears
 * cached and loaded data and reloads. Each header load, successful or failed, triggers a weather
 * request whose first result joins the first data item, header ads and fillers as header items,
 * and the header adapter's dispatcher routes city selection, weather pages and entrances.
 * Listeners registered in onCreate are removed in onDestroy, and several lifecycle points ask
 * LocationController to show its switch-city dialog.
 */
package com.netease.newsreader.newarch.news.list.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.house.HouseListData;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.nr.base.db.dao.city.CityDao;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.city.CityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地列表
 */
public class LocalNewsListFragment extends NewarchNewsListFragment implements SimpleDialogListener, CityHelper.CityChangeListener {
    private static final String ARG_PROVINCE = "param_province";
    private static final String ARG_CITY = "param_city";

    private String province;
    private String city;
    /**
     * False until the column is first shown; that first visible call registers with settings
     * instead of showing the switch-city dialog, and later visible calls show the dialog.
     */
    private boolean switchDialogShown = false;//标志是否首次判断城市决定是否弹出切换城市对话框
    /**
     * Holds at most one WeatherBean; applyWeather replaces it and buildListWithAds appends it
     * after the other header items.
     */
    private List<WeatherBean> weatherList = new ArrayList<>();

    @Override
    protected Object getCustomHeader() {
        // The custom header is the HouseListData from buildCustomHeader, or null while the adapter
        // is empty.
        return buildCustomHeader();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            province = savedInstanceState.getString(ARG_PROVINCE);
            city = savedInstanceState.getString(ARG_CITY);
        }
        // If either part is empty, both are replaced. With no current city both become empty
        // strings, and logLocalCity and the exposure page name then fall back to a fixed label.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            BeanCity currentCity = CityHelper.getCurrentCity();
            province = currentCity == null ? "" : currentCity.getProvince();
            city = currentCity == null ? "" : currentCity.getName();
        }
        // Both listeners registered here are removed in onDestroy; the cache listener reacts only
        // to the key_switch_local_city event.
        CityHelper.addChangeListener(this);
        NRSupport.getInstance().getCache().addEventListener("key_switch_local_city", cityChangeListener);
    }

    @MethodPriority(priority = 2)
    protected void grantedLocationPermission(String... permissions) {
        LocationService locationService = LocationController.getInstance().getLocator();
        if (locationService != null) {
            // A granted location permission only triggers a locator refresh, and only when a
            // locator exists.
            locationService.refresh();
        }
    }

    @MethodOrder(order = 2)
    protected void deniedLocationPermission(String... permissions) {
        // The dialog gets this fragment as listener and the location_permission tag, which
        // onPositiveClick checks before opening the app settings.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.dv), "location_permission");
    }

    @Override
    protected String readColumnNameArg() {
        return getContext().getString(R.string.k0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the pair lets onCreate restore the chosen city instead of re-reading the current
        // one.
        outState.putString(ARG_PROVINCE, province);
        outState.putString(ARG_CITY, city);
    }

    @Override
    public void onDestroy() {
        CityHelper.removeChangeListener(this);
        NRSupport.getInstance().getCache().removeEventListener("key_switch_local_city", cityChangeListener);
        super.onDestroy();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visibleToUser) {
        super.onUserVisibleHintChanged(visibleToUser);
        if (visibleToUser) {
            if (!switchDialogShown) {
                NRSupport.getInstance().getSettings().register(this);
                switchDialogShown = true;
            } else {
                Logger.log("LocationController", "local column need to show switch city dialog on onUserVisibleHintChanged. ");
                LocationController.getInstance().showSwitchCityDialog(getActivity(), null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("LocationController", "local column need to show switch city dialog on onResume. ");
        // The switch-city dialog is requested on every resume, unlike onMainTabPageChanged, which
        // first requires the list to be visible.
        LocationController.getInstance().showSwitchCityDialog(getActivity(), null);
    }

    @Override
    public void onMainTabPageChanged(String pageTitle) {
        super.onMainTabPageChanged(pageTitle);
        if (isListVisible()) {
            Logger.log("LocationController", "local column need to show switch city dialog on onMainTabPageChanged. ");
            LocationController.getInstance().showSwitchCityDialog(getActivity(), null);
        }
    }

    @Override
    protected String getTopicUrl(String requestUrl, int startPageIndex, int option, int pageSize, long lastPageLastItemTime) {
        return UrlBuilder.AdUrls.getAdUrl(requestUrl, startPageIndex, option, pageSize, lastPageLastItemTime);
    }

    @Override
    protected String getTopicUrl(String requestUrl, int startPageIndex, int option) {
        return UrlBuilder.AdUrls.getAdUrlSimple(requestUrl, startPageIndex, option);
    }

    /**
     * The request key follows CityHelper's current city rather than the province and city fields,
     * and is empty when there is none.
     */
    @Override
    protected String buildRequestKey() {
        BeanCity currentCity = CityHelper.getCurrentCity();
        return currentCity == null ? "" : currentCity.getName();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<HouseListData<NewsItemBean.WapPortalEntity>>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<HouseListData<NewsItemBean.WapPortalEntity>>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<HouseListData<NewsItemBean.WapPortalEntity>>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new LocalHeaderViewHolder(imageManager, parent, new LocalNewsTitleGenerator(), new EntranceItemDispatcher() {
                    @Override
                    public void openItem(Context context, Object obj, int viewType) {
                        // Codes 1002 and 1008 come from LocalHeaderViewHolder's clicks and weather
                        // beans; all other codes fall through to the default dispatcher.
                        if (viewType == 1002) { // 选择城市
                            NewsJumper.openSelectCity(context);
                            GalaxyEventSender.sendEntrance("切换城市");
                        } else if (viewType == 1008) { //天气详情
                            if (obj instanceof WeatherBean) {
                                // For the weather code, objects other than WeatherBean are
                                // ignored.
                                NewsJumper.openUrl(context, ((WeatherBean) obj).getChinaWeatherUrl());
                            }
                        } else {
                            // View type 2 logs the city before opening.
                            if (viewType == 2) {
                                logLocalCity();
                            }
                            super.openItem(context, obj, viewType);
                        }
                    }

                    @Override
                    public void openEntrance(Context context, int position, IEntranceBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // Example: city A and entrance title B log A-B; the log is skipped when
                        // either is empty, but the entrance still opens.
                        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(bean.getEntranceTitle())) {
                            GalaxyEventSender.logLocalEntry(city + "-" + bean.getEntranceTitle());
                        }
                        super.openEntrance(context, position, bean);
                    }
                });
            }
        };
    }

    @Override
    protected ExposureController createLifecycleHelper() {
        return new ExposureController(new ListHostCallback() {
            @Override
            public String getPageName() {
                // Exposure is reported under the city name, or under a fixed label when no city is
                // set.
                return TextUtils.isEmpty(city) ? "全国" : city;
            }

        });
    }

    protected HouseListData<NewsItemBean.WapPortalEntity> buildCustomHeader() {
        // A missing or empty adapter yields no header at all, even when weather or ads are
        // available.
        if (getListAdapter() == null || getListAdapter().isEmpty()) {
            return null;
        }
        // The third argument is true exactly when buildListWithAds yields null, that is, when
        // there are no header items.
        return new HouseListData<NewsItemBean.WapPortalEntity>(buildListWithAds(), getWapPortalEntities(), buildListWithAds() == null);
    }

    @NonNull
    @Override
    protected NewsListAdModel createAdModel() {
        return new LocalAdModel(this, getColumnType());
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_LOCAL;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        return false;
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        if (this.getView() == null || delegate == null) {
            return false;
        }

        if ("location_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        }
        return false;
    }

    @Override
    protected void onLoadFinished(boolean headerLoad, boolean moreDataAvailable, Object data) {
        // The data is assumed to be a list of IListBean; passing it through onDataLoaded lets
        // header loads start the weather request.
        List<IListBean> newArrayList = (List<IListBean>) data;
        onDataLoaded(headerLoad, moreDataAvailable, newArrayList);
    }

    @Override
    protected List<IListBean> buildListWithAds() {
        // Returns no header items when shouldShowPrompt() is true and the column is not
        // subscribed.
        if (shouldShowPrompt() && !isColumnSubscribed()) {
            return null;
        }
        // Header order is: the first data item for a column with a head, then header ads, then header
        // fillers, then weather.
        List<IListBean> newArrayList = new ArrayList<>();
        // Only the first data item is lifted into the header.
        if (hasHead() && getDataList2() != null && !getDataList2().isEmpty()) {
            newArrayList.add((IListBean) getDataList2().get(0));
        }
        if (headerAdItems != null && !headerAdItems.isEmpty()) {
            newArrayList.addAll(headerAdItems);
        }
        if (getHeaderFillers() != null && !getHeaderFillers().isEmpty()) {
            newArrayList.addAll(getHeaderFillers());
        }
        if (weatherList != null && !weatherList.isEmpty()) {
            newArrayList.addAll(weatherList);
        }
        // An empty result becomes null, which buildCustomHeader relies on for its third argument.
        if (newArrayList.isEmpty()) {
            return null;
        }
        return newArrayList;
    }

    private void applyWeather(List<WeatherBean> weatherBeanList) {
        weatherList.clear();
        // Only the first bean of the response is kept, and a null or empty response clears the
        // weather item. The kept bean's title is overwritten with a string resource, which
        // LocalNewsTitleGenerator later returns for it.
        WeatherBean weatherBean = weatherBeanList == null || weatherBeanList.isEmpty() ? null : weatherBeanList.get(0);
        if (weatherBean != null) {
            weatherBean.setTitle(getString(R.string.eb));
            weatherList.add(weatherBean);
        }
        // The header is rebuilt only when list data exists; otherwise the weather item waits for
        // the next header build.
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            refreshHeader();
        }
    }

    private void requestWeather(final Context context, final String provinceName, final String cityName) {
        if (context == null || TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            return;
        }
        BeanCity currentCity = CityHelper.getCurrentCity();
        String adCode;
        // Example: a request for the same province and city as CityHelper's current city, which
        // has a non-empty ad code, reuses that code. Any mismatch or empty code looks the code up
        // in CityDao by city name alone.
        if (currentCity != null && provinceName.equals(currentCity.getProvince()) && cityName.equals(currentCity.getName()) && !TextUtils.isEmpty(currentCity.getAdCode())) {
            adCode = currentCity.getAdCode();
        } else {
            adCode = CityDao.getAdCode(cityName);
        }
        String API = String.format(UrlConfig.WEATHER_PAGE_URL, adCode);
        // The cache key joins both names with a bar, for example A|B.
        String getKey = provinceName + "|" + cityName;
        WeatherUtils.WeatherRequest ddRequest = new WeatherUtils.WeatherRequest(context, API, getKey,
                new ResponseListener<List<WeatherBean>>() {
                    @Override
                    public void onResponse(int requestId, List<WeatherBean> result) {
                        applyWeather(result);
                    }

                    // On error nothing changes, so the header keeps whatever weather item
                    // weatherList still holds.
                    @Override
                    public void onError(int requestId, VolleyError error) {

                    }
                });
        sendRequest(ddRequest);
    }

    @Override
    protected void onItemClicked(NewsItemBean newsItemBean) {
        // Item clicks, network loads and playback all log the current city before the inherited
        // behavior runs.
        logLocalCity();
        super.onItemClicked(newsItemBean);
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        logLocalCity();
        return super.loadNetData(isRefresh);
    }

    @Override
    protected void onDataLoaded(boolean headerLoad, boolean moreDataAvailable, List list) {
        super.onDataLoaded(headerLoad, moreDataAvailable, list);
        // Only header loads, not page appends, refresh the weather; onFailure3 does the same, so a
        // failed list load still gets weather.
        if (headerLoad) {
            requestWeather(getActivity(), province, city);
        }
    }

    @Override
    public void onFailure3(boolean headerLoad, VolleyError err) {
        super.onFailure3(headerLoad, err);
        if (headerLoad) {
            requestWeather(getActivity(), province, city);
        }
    }

    @Override
    public void onCityChanged(String province, String city) {
        // Repeating the current pair does nothing, so no data is cleared or reloaded.
        if (this.province.equals(province) && this.city.equals(city)) {
            return;
        }
        this.province = province;
        this.city = city;
        // 上传切换数据
        logLocalCity();
        // A detached fragment only updates the fields and logs; the cache, weather and list are
        // cleared and reloaded only while attached.
        if (isAdded()) {
            // Cache, weather and list data are all cleared before loadOnUserVisible, so nothing
            // from the previous city stays in the header or list.
            getCacheStrategy().clearRefresh();
            weatherList.clear();
            clearAllData();
            loadOnUserVisible();
            requestWeather(getActivity(), this.province, this.city);
        }
    }

    private void logLocalCity() {
        // An empty city is logged under a fixed label.
        if (TextUtils.isEmpty(city)) {
            GalaxyEventSender.logLocalY("全国");
        } else {
            GalaxyEventSender.logLocalY(city);
        }
    }

    @Override
    public void onBeforePlay() {
        super.onBeforePlay();
        logLocalCity();
    }

    private EventListener<Object> cityChangeListener = new EventListener<Object>() {
        @Override
        public void onEvent(String event, int what, int extra, Object obj) {
            // The dialog is requested only when the view exists, the fragment is resumed and the
            // list is visible; other events and states are ignored.
            if ("key_switch_local_city".equals(event) && getView() != null && isResumed() && isListVisible()) {
                Logger.log("LocationController", "local column receive show switch city dialog notify. ");
                LocationController.getInstance().showSwitchCityDialog(getActivity(), null);
            }
        }
    };
}
