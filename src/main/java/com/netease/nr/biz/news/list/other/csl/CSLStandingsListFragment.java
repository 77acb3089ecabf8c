/*
 * Shows league standings in a list backed by one orderList that the adapter reads. onCreate marks
 * the fragment retained, sets a refresh key, disables loading and starts the request; the request
 * fetches the standings JSON and parses it. On data, bindStandings replaces the list contents only
 * when the response has entries, then notifies the adapter and shows the list.
 */
package com.netease.nr.biz.news.list.other.csl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.fragment.old.NewBasePullLoaderListFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.news.list.other.csl.bean.CSLStandingListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CSLStandingsListFragment extends NewBasePullLoaderListFragment {

	/**
	 * The adapter is given this same list, so it is changed in place with clear and addAll, never
	 * replaced.
	 */
	private final List<CSLStandingListBean.OrderListBean> orderList = new ArrayList<> ();
	private CSLStandingListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markRetained();
		refreshKey = CSLStandingsListFragment.class.getName();

		setLoadEnabled(false);
		markLoading();
		// Called after setLoadEnabled(false) and markLoading(), so the one standings request
		// starts while the fragment is marked as loading.
		loadMore();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter is created once and kept across view re-creation, wrapping the same
		// orderList each time.
		if (adapter == null) {
			adapter = new CSLStandingListAdapter(getActivity(), orderList);
		}
		getListView().setScrollbarFadingEnabled(true);
		setListAdapter(adapter);
	}

	@Override
	protected VolleyRequest createRequestFor(boolean isSilent) {
		return createStandingsRequest(isSilent);
	}

	@Override
	public boolean isListEmpty() {
		// orderList is never null, so this is true only until the first response that has entries.
		return orderList == null || orderList.isEmpty();
	}

	@Override
	public void onDataReceived(Object data) {
		bindStandings((CSLStandingListBean)data);
	}

	public void bindStandings(CSLStandingListBean bean) {
		// The base class gets the data first, even when it is null.
		super.onDataReceived(bean);
		if (bean == null) {
			return;
		}

		List<CSLStandingListBean.OrderListBean> beans = bean.getOrderList();
		// A null or empty order list keeps the previous standings instead of clearing them.
		if (!DataUtils.isEmpty((Collection) beans)) {
			orderList.clear();
			orderList.addAll(beans);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// The list is shown even when the response had no entries.
		setListShown(true);
	}

	@Override
	protected void applyListTheme(ThemeApplier attachUtils, ListView listView) {
		super.applyListTheme(attachUtils, listView);
		// Notifying makes the visible rows bind again after the list theme is applied.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected FragmentTopBar createTopBarConfig() {
		return null;
	}

	protected BaseRequest<CSLStandingListBean> createStandingsRequest(final boolean isSilent) {
		return new ConfigRequest<CSLStandingListBean>(RequestBuilder.buildStandingsRequest(),
				new ResponseParser() {

			@Override
			public Object parseNetworkResponse(String response) {
				return parseStandings(response);
			}

			public CSLStandingListBean parseStandings(
					String response) {
				// GsonUtils parses the whole body into one CSLStandingListBean, whose order list
				// bindStandings reads.
				return GsonUtils.fromJson2(response, CSLStandingListBean.class);
			}
		});
	}
}
