/*
 * Lets the user pick a city, either from a sectioned list with a letter side bar or by prefix
 * search, and saves the pick as the house city or the local city depending on a fragment argument.
 * City groups come from the local database copy (getData2, unless it has expired) or from a
 * network request. Both paths go through CityHelper2 builders into sectionList, whose section 0 is
 * kept as a header holding the IP-located city item. IP lookup and search filtering run off the
 * main thread and report back through uiHandler messages, which rewrite the header section or the
 * search adapter's list.
 */
package com.netease.nr.biz.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.SectionAdapter.SectionPosition;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.cache.TimedCacheStrategy;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.dao.city.CityDao;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.city.bean.CityGroupFlags;
import com.netease.nr.biz.city.bean.CityItemBean;
import com.netease.nr.biz.city.bean.CityListBean;
import com.netease.nr.biz.city.widget.OnSideBarTouchListener;
import com.netease.nr.biz.city.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewarchSelectCityFragment extends BaseRequestFragment implements SimpleDialogListener, OnSideBarTouchListener {

    private SideBar sideBar;
    private TextView popupLetterText;
    private PopupWindow popupWindow;
    private View footerView;

    private EditText searchEditText;
    private ListView cityListView; // 列表模式
    private ListView searchListView; // 搜索模式

    private SearchCityAdapter searchAdapter;
    private CityListAdapter cityListAdapter;

    private View loadingView2;
    private View emptyView3;

    /**
     * Read from ARG_FROM_HOUSE in onCreate. It chooses between the house and local save calls, the
     * group builders and the title's saved-city source.
     */
    private boolean fromHouse;
    /**
     * Set to true only after a non-refresh load delivered data. A later failure then leaves the
     * loaded list visible instead of showing the error view.
     */
    private boolean hasMoreData;//用来处理列表模式中，当网络失败时，是否需要显示错误视图

    /**
     * Kept across recreation through onSaveInstanceState under PARAM_IPCITY, and restored in
     * onCreate.
     */
    private BeanCity ipCity;//IP定位的城市信息
    /**
     * Any previous call is cancelled before a new lookup is submitted in loadIpCity.
     */
    private Call2<Map<String, Object>> ipQueryCall;//请求IP城市信息的call

    /**
     * The same list instance is given to cityListAdapter, so changes here show after
     * notifyDataSetChanged. Element 0 is the header section added in initCityViews. updateCityList
     * and loadIpCity read index 0 without a size check, so that header must exist first.
     */
    private final List<Pair2<String, List<CityItemBean>>> sectionList = new ArrayList<>();//data
    /**
     * Starts as "#" plus A–Z, 27 entries. It can grow by the extra entries appended in
     * handleLoadResult, and it is also handed to the group builders.
     */
    private final List<String> indexLetters = new ArrayList<>();//用来显示列表快速滑动索引
    /**
     * In this class this list is only handed to the CityHelper2 builders, and filterCities
     * searches it for prefix matches.
     */
    private final List<CityItemBean> allCities = new ArrayList<>();
    /**
     * Cleared in onCreate. It is passed only to the non-house builder, so in house mode the extra
     * index entries are never added.
     */
    private final CityGroupFlags cityFilterFlags = new CityGroupFlags();//标记city列表中是否存在T，O的分组

    // 搜索结果
    private final Filter searchFilter = new Filter() {

        // Results are not applied to the adapter here. They are posted to uiHandler, so the
        // adapter list and views change inside handleMessage.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Message msg = uiHandler.obtainMessage(MSG_UPDATE_SEARCH_DATA);
            msg.obj = results.values;
            uiHandler.sendMessage(msg);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint is the String keyword passed by searchWatcher, so the cast holds. The
            // result is never null, because filterCities always returns a new list.
            List<CityItemBean> filtered = filterCities((String) constraint);
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }
    };

    @SuppressLint("HandlerLeak") // 实际上 uiHandler 通过 uiHandler.removeCallbacksAndMessages(null); 解除引用，没有内存泄漏
    private final Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A null object means no matched city item came back. It is replaced by a failure
                // item, which cityItemClickListener treats as a tap-to-retry entry.
                case MSG_UPDATE_IP_CITY:
                    CityItemBean ipItem = (CityItemBean) msg.obj;
                    if (ipItem == null) {
                        ipItem = new CityItemBean();
                        ipItem.setIpquery_fail(true);
                    }

                    //列表头设置为IP定位的结果
                    if (sectionList.size() > 0) {
                        Pair2<String, List<CityItemBean>> cityHeader = sectionList.get(0);
                        cityHeader.second.clear();
                        cityHeader.second.add(ipItem);
                    }
                    // 刷新列表视图
                    cityListAdapter.notifyDataSetChanged();
                    break;
                // The adapter's list is cleared and refilled in place. When the result is empty,
                // the return leaves handleMessage with the empty view shown and the cleared list
                // displayed.
                case MSG_UPDATE_SEARCH_DATA:
                    List<CityItemBean> filtered = searchAdapter.getCities();
                    filtered.clear();

                    List<CityItemBean> list = (List<CityItemBean>) msg.obj;
                    if (list == null || list.isEmpty()) {
                        emptyView3.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                        return;
                    }

                    filtered.addAll(list);

                    emptyView3.setVisibility(View.GONE);

                    // 刷新搜索视图
                    searchAdapter.notifyDataSetChanged();
                    searchListView.setAdapter(searchAdapter);
                    break;
            }
        }
    };

    private final TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Drops queued search results from earlier keystrokes. For example, typing a letter
            // and then clearing the box will not show the older results after the switch back to
            // list mode. Filtering already in progress still posts its result later.
            uiHandler.removeMessages(MSG_UPDATE_SEARCH_DATA);
            String keyword = s == null ? "" : s.toString();
            if (!TextUtils.isEmpty(keyword)) {
                //搜索模式
                cityListView.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);

                // Filtering is started from a background task. The Filter then delivers its result
                // through publishResults.
                CoreContext.getTaskManager().post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.getFilter().filter(keyword);
                    }
                }).start();

            } else {
                //列表模式
                cityListView.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                emptyView3.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Search picks are saved the same way as list picks, but unlike cityItemClickListener no
     * entrance event is sent.
     */
    private final AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CityItemBean cityItemBean = searchAdapter.getCityItem(position);

            if (cityItemBean != null) {
                if (fromHouse) {
                    CityHelper2.saveHouseCity(getActivity(), cityItemBean.getP(), cityItemBean.getC(), cityItemBean.getM());
                } else {
                    CityHelper2.saveLocalCity(getActivity(), cityItemBean.getP(), cityItemBean.getC(), cityItemBean.getM());
                }
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN hides the keyboard. Returning false lets the list still scroll and
            // handle item clicks.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
                searchListView.requestFocus();
            }
            return false;
        }
    };

    private final AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count header views, so they are removed before resolvePosition
            // maps the flat position to a section and item.
            position -= cityListView.getHeaderViewsCount();

            SectionPosition sp = new SectionPosition();
            cityListAdapter.resolvePosition(sp, position);

            CityItemBean cityItemBean = cityListAdapter.getChildItem(sp.section, sp.item);
            if (cityItemBean == null) {
                return;
            }

            // Section 0 is the IP header. While it is locating, taps are ignored. After a failure,
            // a tap restarts the lookup instead of saving. A matched city is saved like any other
            // row.
            if (sp.section == 0) {
                //点击列表顶部，IP定位城市
                if (cityItemBean.isIpquery()) {
                    return;//正在定位中...
                } else if (cityItemBean.isIpquery_fail()) {
                    // 定位失败，重新定位
                    loadIpCity(false);
                    return;
                }
            }
            if (fromHouse) {
                CityHelper2.saveHouseCity(getActivity(), cityItemBean.getP(), cityItemBean.getC(), cityItemBean.getM());
            } else {
                CityHelper2.saveLocalCity(getActivity(), cityItemBean.getP(), cityItemBean.getC(), cityItemBean.getM());
            }
            GalaxyEventSender.sendEntranceCity("选择城市", cityItemBean.getC());
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener cityListTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
                cityListView.requestFocus();
            }
            return false;
        }
    };

    /**
     * The cast makes the call resolve to the typed overload below rather than recursing into this
     * one.
     */
    @Override
    protected void handleLoadResult(boolean isRefresh, boolean isCache, Object data) {
        this.handleLoadResult(isRefresh, isCache,
                (List<Pair2<String, List<CityItemBean>>>) data);
    }

    @Override
    public Object getData2() {
        // Returns null when the stored list has expired or the database holds no cities.
        return getLocalCityList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens. onActivityCreated then switches to pan
        // mode for later typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (savedInstanceState != null) {
            this.ipCity = (BeanCity) savedInstanceState.getSerializable(PARAM_IPCITY);
        }
        Bundle argfs = getArguments();
        if (argfs != null) {
            fromHouse = argfs.getBoolean(ARG_FROM_HOUSE, false);
        }
        // Both flags start false. handleLoadResult only appends the extra index entries after a
        // builder sets them.
        cityFilterFlags.hasOGroup = false;
        cityFilterFlags.hasTGroup = false;

        NRSupport.getInstance().getSettings().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the located city so onCreate can restore it after recreation.
        outState.putSerializable(PARAM_IPCITY, this.ipCity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCityViews(view);
    }

    /**
     * The header section, with an empty list titled by R.string.ed, is added before the adapter is
     * built. Every later update keeps this pair at index 0. The loading view stays visible until
     * updateCityList or onFailure3 hides it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initCityViews(View contentView) {
        // 构建列表视图数据
        List<CityItemBean> list = new ArrayList<>();
        sectionList.add(Pair2.of(getString(R.string.ed), list));

        cityListAdapter = new CityListAdapter(getActivity(), sectionList);

        // 列表视图
        cityListView = (ListView) contentView.findViewById(R.id.d6);
        cityListView.setOnItemClickListener(cityItemClickListener);
        cityListView.setOnTouchListener(cityListTouchListener);
        cityListView.setAdapter(cityListAdapter);

        // 加载视图
        loadingView2 = contentView.findViewById(R.id.av8);
        loadingView2.setVisibility(View.VISIBLE);

        //搜索无结果视图
        LoadingViewHelper.applyTheme(getActivity(), CommonManager.getInstance().getDeviceManager(), contentView);
        emptyView3 = contentView.findViewById(R.id.b4x);

        // 搜索视图
        searchEditText = (EditText) contentView.findViewById(R.id.b4t);
        searchEditText.addTextChangedListener(searchWatcher);

        searchAdapter = new SearchCityAdapter(getActivity(), searchFilter);

        searchListView = (ListView) contentView.findViewById(R.id.b5r);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(searchItemClickListener);
        searchListView.setOnTouchListener(searchTouchListener);

        initSideBar(contentView);
    }

    /**
     * Inflated once and reused. Together with the footer-count check in handleLoadResult, this
     * keeps the list to a single footer.
     */
    private View getFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.jp, cityListView, false);
        }
        return footerView;
    }

    /**
     * The popup is a fixed 80dp square converted to pixels. For example, a density of 3.0 gives
     * 240 px per side.
     */
    private void initSideBar(View contentView) {
        // 侧边索引
        indexLetters.add("#");
        for (int i = 0; i < 26; i++) {
            indexLetters.add(Character.toString((char) ('A' + i)));
        }

        // 快速滑动条
        sideBar = (SideBar) contentView.findViewById(R.id.a6g);
        sideBar.setOnSideBarTouchListener(this);
        sideBar.setIndexData(indexLetters);

        View settingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dt, null);
        popupLetterText = (TextView) settingView.findViewById(R.id.a6j);
        popupWindow = new PopupWindow(settingView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int size = (int) (80 * dm.density);
        popupWindow.setHeight(size);
        popupWindow.setWidth(size);
        popupWindow.setAnimationStyle(R.style.ph);
    }

    @Override
    public void onIndexSelected(String index, int position) {
        // Position 0 is the "#" entry, which scrolls to the very top, where the IP header is, and
        // hides the popup.
        if (position == 0) {
            cityListView.setSelection(0);
            popupWindow.dismiss();
            return;
        }

        // An index with no matching section, meaning a letter no city group uses, does nothing and
        // shows no popup.
        int section = cityListAdapter.indexOfSection(index);
        if (section == -1) {
            return;
        }

        // The R.string.ek entry is drawn at 24sp and every other index at 36sp.
        String special = getString(R.string.ek);
        if (TextUtils.isEmpty(special) || !special.equals(index)) {
            popupLetterText.setTextSize(36);
        } else {
            popupLetterText.setTextSize(24);
        }
        popupLetterText.setText(index);
        // The selection adds the header view count, because setSelection uses ListView positions
        // that include headers.
        cityListView.setSelection(cityListAdapter.getFlatPosition(section) + cityListView.getHeaderViewsCount());

        if (!popupWindow.isShowing()) {
            // Failures while showing the popup are caught and printed, so side-bar scrolling still
            // works without it.
            try {
                popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTouchEnd() {
        popupWindow.dismiss();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier manager, View contentView) {
        super.onApplyTheme(manager, contentView);
        manager.setTextColor((TextView) contentView.findViewById(R.id.aio), R.color.c1);
        manager.setViewBackgroundColor(contentView.findViewById(R.id.b6g), R.color.ax);
        manager.setEditTextColor((EditText) contentView.findViewById(R.id.b4t), R.color.by);
        manager.setListSelector((ListView) contentView.findViewById(R.id.d6), R.drawable.b3);
        manager.setListSelector((ListView) contentView.findViewById(R.id.b5r), R.drawable.b3);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.jo;
    }

    /**
     * The house mode default is the JSON form of a "全国" bean, while local mode defaults to an
     * empty string. When no bean or name results, the title uses R.string.el; otherwise
     * R.string.eh is formatted with the name.
     */
    @Override
    protected FragmentTopBar getTopBarConfig() {
        BeanCity defalutCity = new BeanCity("全国", "全国", "");
        String jsoncity = GsonUtils.toJson(defalutCity);
        BeanCity cityBean = GsonUtils.fromJson2(fromHouse ? ConfigDefault.getHouseCity(jsoncity) : ConfigDefault.getLocalCity(""), BeanCity.class);

        String cityName = cityBean == null ? "" : cityBean.getName();
        String title = TextUtils.isEmpty(cityName) ? getString(R.string.el) : getString(R.string.eh, cityName);
        return TopBarFactoryKt.createTitleBar(this,title);
    }

    @Override
    protected VolleyRequest<List<Pair2<String, List<CityItemBean>>>> buildRequest(boolean isRefresh) {
        // Clears any earlier error view before a new request starts.
        setErrorViewVisible(false);

        return new ConfigRequest<>(RequestBuilder.buildDefaultRecommendRequest(), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String jsonStr) {
                return parseCityGroups(jsonStr);
            }

            //网络数据解析
            public List<Pair2<String, List<CityItemBean>>> parseCityGroups(String jsonStr) {
                CityListBean sContent = CityHelper.parseCityList(jsonStr);
                return fromHouse ?
                        CityHelper2.buildHouseCityGroups(sContent, getContext(), allCities, indexLetters) :
                        CityHelper2.buildCityGroups(sContent, getContext(), allCities, indexLetters, cityFilterFlags);
            }
        });
    }

    //请求结果处理回调
    protected void handleLoadResult(boolean isRefresh, boolean isCache, List<Pair2<String, List<CityItemBean>>> data) {
        super.handleLoadResult(isRefresh, isCache, data);

        setErrorViewVisible(false);
        hasMoreData = false;


        if (data == null || data.size() <= 0) {
            return;
        }

        // 本地与获取到网络都需要更新城市列表
        updateCityList(data);

        // A result from a non-refresh load suppresses the error view on a later failure, as
        // explained at hasMoreData.
        hasMoreData = !isRefresh;
        // 添加侧边“索引”
        if (cityFilterFlags.hasTGroup && !indexLetters.contains(getString(R.string.ek))) {
            indexLetters.add(getString(R.string.ek));
            this.sideBar.setIndexData(indexLetters);
        }
        if (cityFilterFlags.hasOGroup && !indexLetters.contains(getString(R.string.ej))) {
            // The footer is added once. The adapter is set again so the list includes it, except
            // on devices that DeviceStateUtils reports as low.
            if (cityListView.getFooterViewsCount() == 0) {
                cityListView.addFooterView(getFooterView());
                if (!DeviceStateUtils.isLowDevice()) {
                    cityListView.setAdapter(cityListAdapter);
                }
            }
            indexLetters.add(getString(R.string.ej));
            this.sideBar.setIndexData(indexLetters);
        }

    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError error) {
        super.onFailure3(isRefresh, error);
        if (loadingView2 != null) {
            loadingView2.setVisibility(View.GONE);
        }
        // The error view is shown only if no cached data was shown before.
        setErrorViewVisible(!hasMoreData);
    }

    /**
     * Refreshes the shared locator after the permission is granted. Any Throwable is caught and
     * printed so the permission callback does not crash the screen.
     */
    @MethodPriority(priority = 2)
    protected void grantedLocationPermission(String... permission) {
        try {
            LocationService locationService = LocationController.getInstance().getLocator();
            if (locationService != null) {
                locationService.refresh();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @MethodOrder(order = 2)
    protected void deniededLocationPermission(String... permission) {
        // The "location_permission" tag is matched in onPositiveClick, which opens the app
        // settings.
        PermissionDialogUtils.showPermissionDialog(
                getActivity(),
                this,
                null,
                getActivity().getString(R.string.dv),
                "location_permission");
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
        return false;
    }

    /**
     * Returns false on every path. Only the location permission dialog, matched case-insensitively
     * by tag, opens the app settings, and only while the view exists.
     */
    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
        if (getView() == null || dialog == null) {
            return false;
        }

        if ("location_permission".equalsIgnoreCase(dialog.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        }
        return false;
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheTag) {
        // 2 × 60 × 60 × 1000 = 7,200,000 ms.
        return new TimedCacheStrategy(cacheTag, 2 * 60 * 60 * 1000); // 2小时
    }

    /**
     * Returns null when CityHelper reports the stored list as expired, or when the database
     * returns no rows. Otherwise it rebuilds the groups with the same builders as the network
     * parser.
     */
    public List<Pair2<String, List<CityItemBean>>> getLocalCityList() {
        if (CityHelper.isCityListExpired()) {
            return null;
        }

        Logger.debug("NewarchSelectCityFragme", "城市列表读取本地");
        List<BeanCity> list = CityDao.loadAllCities();
        if (list == null || list.isEmpty()) {
            return null;
        }

        CityListBean sContent = CityHelper.toCityListBean(list);

        return fromHouse ?
                CityHelper2.buildHouseCityGroups(sContent, getContext(), allCities, indexLetters) :
                CityHelper2.buildCityGroups(sContent, getContext(), allCities, indexLetters, cityFilterFlags);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending IP and search message so none reaches views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The header pair object is kept, not copied. The IP lookup started just before writes into
     * that same list, so its result still lands in section 0 after the rebuild.
     */
    private void updateCityList(List<Pair2<String, List<CityItemBean>>> data) {
        if (loadingView2 != null) {
            loadingView2.setVisibility(View.GONE);
        }

        if (data == null || data.size() == 0) {
            setErrorViewVisible(true);
            return;
        }

        //刷新城市列表；waiting for ipquery
        loadIpCity(false);

        Pair2<String, List<CityItemBean>> cityHeader = sectionList.get(0);

        // 清空原始列表数据
        sectionList.clear();

        // 重新添加顶部定位item
        sectionList.add(cityHeader);

        // 放入网络数据
        sectionList.addAll(data);

        // 刷新列表视图
        cityListAdapter.notifyDataSetChanged();
    }

    /**
     * Every call in this class passes false for forceLoad. If the header already holds a locating
     * item, the call returns, so a cache load followed by a network load starts only one lookup.
     */
    private void loadIpCity(final boolean forceLoad) {
        Pair2<String, List<CityItemBean>> cityHeader = sectionList.get(0);

        if (!cityHeader.second.isEmpty()) {
            final CityItemBean firstItem = cityHeader.second.get(0);

            if (firstItem != null && firstItem.isIpquery()) {
                return; // 已经在定位
            }
        }

        // The locating placeholder replaces whatever the header held, such as a failure item or an
        // old result, before the new lookup begins.
        cityHeader.second.clear();

        CityItemBean defaultItem = new CityItemBean();
        defaultItem.setIpquery(true);
        cityHeader.second.add(defaultItem);

        cityListAdapter.notifyDataSetChanged();

        // IP定位 -> 匹配城市
        if (ipQueryCall != null) {
            ipQueryCall.cancel();
        }

        ipQueryCall = CoreContext.getTaskManager().submit(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                return loadCityMap();
            }

            // 提交异步任务，返回IP城市信息和城市项
            public Map<String, Object> loadCityMap() throws Exception {
                // Runs on a background task. The map always holds "ss", and holds "cityBean" only
                // when a located city exists. A missing "cityBean" later becomes the failure item
                // in uiHandler.
                BeanCity ss = CityHelper.getLocatedCity(forceLoad);

                Map<String, Object> cityMap = new HashMap<>();
                // 定位的城市
                cityMap.put("ss", ss);

                // 有所在城市则匹配对应城市
                if (ss != null) {
                    BeanCity cd = CityHelper.findCityInDb(ss.getProvince(), ss.getName());
                    CityItemBean item = CityHelper.toCityItemBean(cd);
                    cityMap.put("cityBean", item);
                }

                return cityMap;
            }
        });
        ipQueryCall.setCallback(new ResultCallback2() {
            @Override
            public void onSuccess(Object data) {
                handleIpCity((Map<String, Object>) data);
            }

            // 接收异步信息
            public void handleIpCity(Map<String, Object> map) {
                // Results that arrive after the activity is gone or finishing are dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // 定位的城市
                BeanCity ss = (BeanCity) BundleUtils.getObject(map, "ss");
                // 匹配成功的城市
                CityItemBean item = (CityItemBean) BundleUtils.getObject(map, "cityBean");

                onIpCityLoaded(ss, item);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Routed through uiHandler, so sectionList and the adapter are changed in handleMessage and
     * not in the task callback.
     */
    private void onIpCityLoaded(BeanCity ss, CityItemBean cityBean) {
        this.ipCity = ss;
        Message msg = uiHandler.obtainMessage(MSG_UPDATE_IP_CITY);
        msg.obj = cityBean;
        uiHandler.sendMessage(msg);
    }

    // 获取符合查找的城市
    private List<CityItemBean> filterCities(String keyword) {
        List<CityItemBean> cities = new ArrayList<>();

        for (int i = 0, size = allCities.size(); i < size; i++) {
            CityItemBean bean = allCities.get(i);

            // 以关键字开头即可拿出来
            if (bean.getC().startsWith(keyword)) {
                cities.add(bean);
            }
        }

        return cities;
    }

    /**
     * Key used to save and restore ipCity across recreation.
     */
    private static final String PARAM_IPCITY = "IP_CITY";
    private static final String ARG_FROM_HOUSE = "args_from_house";

    /**
     * Message ids that uiHandler switches on. MSG_UPDATE_SEARCH_DATA is also removed on each text
     * change.
     */
    private static final int MSG_UPDATE_IP_CITY = 2;
    private static final int MSG_UPDATE_SEARCH_DATA = 3;
}
