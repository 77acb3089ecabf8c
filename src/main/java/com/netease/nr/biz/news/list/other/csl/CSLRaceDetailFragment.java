/*
 * Shows a race schedule as a vertical column of date tabs inside a scroll view, with one shared
 * ListView showing the races of the selected date. A refresh request fetches the date list;
 * bindDateList stores it and builds one tab per non-empty date, selecting the first date not
 * earlier than the server's current date. Selecting a tab centres it in the scroll view and either
 * shows races cached in detailsByDate or requests them for that date. A response is cached, but
 * shown only if its date is still the current tab.
 */
package com.netease.nr.biz.news.list.other.csl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.old.NewBaseLoaderContentFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.news.list.other.csl.bean.CSLDateListBean;
import com.netease.nr.biz.news.list.other.csl.bean.CSLRaceDateDetailBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSLRaceDetailFragment extends NewBaseLoaderContentFragment implements
TabHost.OnTabChangeListener, TabHost.TabContentFactory {

	/**
	 * Latest date list from the server; while it is empty, onActionBarClick() returns true.
	 */
	private final ArrayList<String> dates = new ArrayList<String>();
	/**
	 * Race lists keyed by tab tag, which is the date string; only non-empty responses are stored,
	 * so a date that failed or came back empty is requested again the next time its tab is
	 * selected.
	 */
	private final Map<String, List<CSLRaceDateDetailBean>> detailsByDate = new HashMap<>();

	private TabHost tabHost;
	private ScrollView scrollView;

	private CSLRaceListAdapter adapter;
	private ListView listView;
	private ThemeApplier theme;
	private LayoutInflater inflater;
	/**
	 * The pending centring scroll, if any; scrollToCurrentTab() keeps at most one queued.
	 */
	private Runnable scrollRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestRefresh();
		inflater = LayoutInflater.from(getActivity());
		theme = CommonManager.getInstance().getThemeApplier();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tabHost = (TabHost) view.findViewById(R.id.bdp);
		scrollView = (ScrollView) view.findViewById(com.netease.vopen.R.id.scroll);
		// setup() has to run before the tab widget is configured and before any tab is added.
		tabHost.setup();
		tabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.setOnTabChangedListener(this);

		if (adapter == null) {
			adapter = new CSLRaceListAdapter(getContext());
		}
		// A single ListView, inflated without a parent, serves as the content of every date tab
		// through createTabContent().
		listView = (ListView) inflater.inflate(R.layout.g2, null);
		listView.setAdapter(adapter);

		loadNextPage();
	}

	@Override
	protected VolleyRequest createRequest2(boolean isRefresh) {
		return buildDateListRequest(isRefresh);
	}

	protected BaseRequest<CSLDateListBean> buildDateListRequest(final boolean isRefresh) {
		return new ConfigRequest<>(RequestBuilder.buildDateListRequest(),
				new ResponseParser() {

			@Override
			public Object parseNetworkResponse(String response) {
				return parseDateList(response);
			}

			public CSLDateListBean parseDateList(
					String response) {
				return GsonUtils.fromJson2(response, CSLDateListBean.class);
			}
		});
	}

	@Override
	protected boolean onActionBarClick() {
		return DataUtils.isEmpty((Collection) dates);
	}

	@Override
	protected void onPageLoaded(Object data) {
		bindDateList((CSLDateListBean)data);
	}

	protected void bindDateList(CSLDateListBean bean) {
		// The base class gets the data first, even when it is null or has no dates.
		super.onPageLoaded(bean);

		if (bean == null) {
			return;
		}

		final String currentdate = bean.getCurrentdate();
		final List<String> datelist = bean.getDatelist();
		if (DataUtils.isEmpty((Collection) datelist)) {
			return;
		}

		dates.clear();
		dates.addAll(datelist);
		// Tabs are rebuilt only while at most one exists, so a later refresh updates dates but
		// keeps the tabs already shown.
		if (tabHost.getTabWidget().getTabCount() <= 1) {
			tabHost.clearAllTabs();
			addDateTabs(currentdate, dates);
		}
	}

	@Override
	public void onTabChanged(final String tabId) {
		// Centring runs on every selection, whether or not the races for that date are cached.
		scrollToCurrentTab();

		if (detailsByDate.containsKey(tabId)) {
			List<CSLRaceDateDetailBean> items = detailsByDate.get(tabId);
			if (!DataUtils.isEmpty((Collection) items) && adapter != null) {
				adapter.setItems(items);
			}
		} else {
			// No cache entry yet, so a request is sent for this date; each selection of an
			// uncached tab sends its own request.
			loadDateDetails(tabId);
		}
	}

	public void loadDateDetails(final String date) {
		enqueueRequest(new ConfigRequest(RequestBuilder.buildSportsItemRequest(date),
				new ResponseParser() {

			@Override
			public Object parseNetworkResponse(String response) {
				return parseDetailList(response);
			}

			public List<CSLRaceDateDetailBean> parseDetailList(
					String response) {
				return GsonUtils.fromJsonType(response, new TypeToken<List<CSLRaceDateDetailBean>>(){});
			}
		},
		new ResponseListener<List<CSLRaceDateDetailBean>>() {
			@Override
			public void onResponse(int id, List<CSLRaceDateDetailBean> response) {
				if (DataUtils.isEmpty((Collection) response)) {
					return;
				}

				// Cached before the tab check so that returning to this date later uses the cache
				// without a new request.
				detailsByDate.put(date, response);
				// The list is left alone if the view was destroyed (tabHost nulled) or the user
				// moved to another date while the request was running.
				if (adapter == null || tabHost == null || !date.equals(tabHost.getCurrentTabTag())) {
					return;
				}
				adapter.setItems(response);
			}

			@Override
			public void onError(int code, VolleyError error) {
				// Only a toast is shown; nothing is cached, so selecting the tab again retries.
				ToastHelper.showToast(ToastHelper.makeToastRes(CSLRaceDetailFragment.this.getActivity(), R.string.b6, 0));
			}
		}));
	}

	public void scrollToCurrentTab() {
		// Captured now, so the posted runnable centres the tab that was current at this call even
		// if another is selected later.
		final View tabView = tabHost.getCurrentTabView();
		// Cancels an earlier pending scroll so that only the latest selection is scrolled to.
		if (scrollRunnable != null) {
			scrollView.removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: tab top 500, tab height 60, viewport 400 gives 500 - (400 - 60) / 2 =
				// 330, putting the tab at 170–230 with 170 px above and below.
				int top = tabView.getTop() - (scrollView.getHeight() - tabView.getHeight())/2; //将当前选中item居中
				scrollView.smoothScrollTo(0, top);
				scrollRunnable = null;
			}
		};
		// Posted to the scroll view's queue rather than run inline, so the sizes are read after
		// the tab-change callback returns.
		scrollView.post(scrollRunnable);
	}

	@Override
	public View createTabContent(String tag) {
		return listView;
	}

	@Override
	protected FragmentTopBar getTopBarConfig() {
		return null;
	}

	private void addDateTab(TabHost tabHost, LayoutInflater inflater, String title, TabHost.TabContentFactory contentFactory) {
		TextView date = (TextView) inflater.inflate(R.layout.g3, tabHost.getTabWidget(), false);
		date.setText(title);
		theme.setViewBackground((View) date, R.drawable.dw);
		theme.setTextColor(date, R.color.h5);
		// The tab tag is the date string itself, which is what onTabChanged receives and
		// detailsByDate uses as its key.
		tabHost.addTab(tabHost.newTabSpec(title).setIndicator(date).setContent(contentFactory));
	}

	private void addDateTabs(String currentDate, List<String> dates) {
		if (dates == null) {
			return;
		}

		// True until a tab has been selected; it stops later dates from moving the selection
		// again.
		boolean isCurrentSelected = true;
		for (int index = 0; index < dates.size(); index++) {
			String date = dates.get(index);
			if (TextUtils.isEmpty(date)) {
				continue;
			}
			addDateTab(tabHost, inflater, date, this);

			//设置当前某一天为选中tab
			if (currentDate != null && isCurrentSelected && date.compareTo(currentDate) >= 0) {
				// Uses the tab count rather than the list index, because skipped empty dates make
				// the two differ.
				tabHost.setCurrentTab(tabHost.getTabWidget().getTabCount() - 1);
				isCurrentSelected = false;
			}
		}
	}

	@Override
	protected void onApplyTheme(ThemeApplier themeUtils, View view) {
		super.onApplyTheme(themeUtils, view);
		themeUtils.setListDivider(listView, R.drawable.b1);
		themeUtils.setViewBackgroundColor(view.findViewById(R.id.bdp), R.color.em);
		themeUtils.setViewBackgroundColor(view.findViewById(com.netease.vopen.R.id.scroll), R.color.en);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.g4;
	}

	@Override
	public void onDestroyView() {
		// Cancelled before scrollView is nulled, because the runnable uses scrollView and tabView
		// when it runs.
		if (scrollRunnable != null) {
			scrollView.removeCallbacks(scrollRunnable);
		}
		// With tabHost null, a late date-detail response returns early instead of touching the
		// destroyed view.
		tabHost = null;
		listView = null;
		scrollView = null;
		super.onDestroyView();
	}
}
