/*
 * Shows one category of paid courses in a two-column grid with pull-to-refresh and cursor-based
 * paging, and can lift the first item of each reload into a separate header card. Requests go
 * through the presenter, which answers through onCourseModelSu or onCourseModelErr. The empty
 * mCursor marks a reload, and the cursor returned by the server both asks for the next page and
 * decides whether the load-more footer stays. Login, logout and purchases of a listed course all
 * start a full reload. onStart and onStop measure how long the screen is visible for analytics.
 */
package com.netease.vopen.pay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.vopen.R;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.account.observer.LoginObserverSubject;
import com.netease.vopen.base.BaseFragment;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.event.PurchasedEvent;
import com.netease.vopen.pay.adapter.CourseListAdapter;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.presenter.CourseListPresenter;
import com.netease.vopen.pay.vh.CourseListHeaderVH;
import com.netease.vopen.pay.view.ICourseListView;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;
import com.netease.vopen.views.LoadingView;
import com.netease.vopen.views.pulltorefresh.PullToRefreshBase;
import com.netease.vopen.views.pulltorefresh.PullToRefreshRecyclerView;
import com.netease.vopen.views.pulltorefresh.wrapper.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmSubCourseListFragment extends BaseFragment implements LoginObserverSubject, ICourseListView {
    private static final String TAG = "HmSubCourseListFragment";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_HEADER = "key_header";

    /**
     * Built in initData from this fragment as the view, so it is created before loadData first
     * calls getCourseList, and it is torn down in onDestroyView.
     */
    private CourseListPresenter mPrecentor = null;

    private View rootView;
    protected RecyclerView mRecyclerView;
    protected PullToRefreshRecyclerView mRefreshView;
    protected LoadingView mLoadingView;
    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private CourseListAdapter mAdapter;
    private CourseListHeaderVH mHeaderViewHolder;
    // 2: audio courses
    private int mType = 2;
    /**
     * Decides whether the first item of each reload moves into the header card and whether item
     * clicks are logged. It is read from the arguments in initData.
     */
    private boolean isShowHeader = true;

    /**
     * Paging cursor sent with each request. It is empty for a reload and set from each successful
     * reply; an empty reply cursor means there are no more pages.
     */
    private String mCursor = "";
    /**
     * Backs the grid adapter directly, so it is cleared and filled in place rather than replaced.
     */
    private ArrayList<PayCourseBean.CourseInfoBean> mDataList = new ArrayList<>();
    /**
     * Item shown in the header card when isShowHeader is true. It is kept out of mDataList but
     * still counts for the empty check and for purchase matching.
     */
    private PayCourseBean.CourseInfoBean mHeaderBean;

    /**
     * Visible-time window. It starts in onStart, ends in onStop, and the difference is reported as
     * a duration.
     */
    private long mStartTime = 0;
    private long mSoptTime = 0;

    /**
     * Passes type and header choice through the arguments Bundle, so initData can read them back
     * when the fragment is recreated.
     */
    public static HmSubCourseListFragment newInstance(int type, boolean isHeader) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_HEADER, isHeader);
        HmSubCourseListFragment fragment = new HmSubCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Inflates the layout itself, then reads the arguments, builds views and starts the first
     * reload. It registers for bus events and login changes here, and onDestroyView undoes both.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_hm_sub_frag, container, false);
        initData();
        initUI();
        loadData(true);
        EventBus.getDefault().register(this);
        LoginObserver.getInstance().registerObserver(this);
        return rootView;
    }

    /**
     * Stamps the start of the visible window that onStop reports.
     */
    @Override
    public void onStart() {
        super.onStart();
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Reports the visible duration under an audio or video column label picked by mType. For
     * example, onStart at 1000 ms and onStop at 6000 ms log 5000 ms.
     */
    @Override
    public void onStop() {
        super.onStop();
        mSoptTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        // Any type other than 2 is labelled as video.
        if (mType == 2) {
            //音频
            map.put("column", "精品课程::音频");
        } else {
            map.put("column", "精品课程::视频");
        }
        BiCollector.getInstance().doEvent("OC_DU", map, mSoptTime - mStartTime);
    }

    /**
     * Stops presenter work and drops both registrations made in onCreateView, so callbacks do not
     * reach a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPrecentor != null) {
            mPrecentor.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        LoginObserver.getInstance().unregisterObserver(this);
    }

    /**
     * Rebinds all rows so they pick up the new theme, and rethemes the loading view if it exists.
     */
    @Override
    protected void onApplyTheme(ThemeSettingsHelper theme, View childAt) {
        super.onApplyTheme(theme, childAt);
        notifyDataSetChanged();
        if (mLoadingView != null)
            mLoadingView.onApplyTheme(theme);
    }

    /**
     * Wires the three ways a reload starts: the loading view's retry button, the pull gesture and
     * the load-more footer, which asks for the next page instead.
     */
    private void initUI() {
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        // Refresh is allowed while scrolling, and pulling only works from the top.
        // disablePull2Refresh and enablePull2Refresh switch this mode later.
        mRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setScrollingWhileRefreshingEnabled(true);
        mRefreshView.setKeepHeaderLayout(true);
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(true);
                //下拉刷新课程
                Map<String, Object> map = new HashMap<>();
                map.put("column", "精品课程");
                BiCollector.getInstance().doEvent("OC_LISTR", map);
            }
        });
        mRefreshView.setOnLoadMoreListener(new PullToRefreshRecyclerView.OnMoreListener() {
            @Override
            public void onMoreListener() {
                loadData(false);
            }
        });

        // Two columns. The course adapter is wrapped so an optional header view can sit above the
        // grid, and the wrapper is what the RecyclerView holds.
        mRecyclerView = mRefreshView.getRefreshableView();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new CourseListAdapter(getActivity(), mDataList);
        mAdapter.setOnItemClickListener(new CourseListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onRecyclerItemClick(mDataList.get(position));

            }
        });
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        if (isShowHeader) {
            mHeaderAndFooterWrapper.addHeaderView(createHeader());
        }
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * Inflates the header card and keeps its view holder, which updateListView fills with
     * mHeaderBean. Header clicks take the same path as grid clicks.
     */
    private View createHeader() {
        View header = getActivity().getLayoutInflater().inflate(R.layout.pay_hm_sub_header, null);

        mHeaderViewHolder = new CourseListHeaderVH();
        mHeaderViewHolder.initViews(header);
        mHeaderViewHolder.setOnHeaderClickListener(new CourseListHeaderVH.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View v, PayCourseBean.CourseInfoBean bean) {
                onHeaderItemClick(bean);
            }
        });
        return header;
    }

    /**
     * Re-attaches the wrapper if the RecyclerView has no adapter, and otherwise refreshes through
     * the wrapper so header rows are counted.
     */
    public void notifyDataSetChanged() {
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        } else {
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Ends the refresh and footer load states, then merges the page into the list.
     */
    @Override
    public void onCourseModelSu(List<PayCourseBean.CourseInfoBean> beans, String cursor) {
        mRefreshView.onRefreshComplete();
        mRefreshView.setLoadFinish(PullToRefreshRecyclerView.LoadStatus.SU);
        // The cursor has not been updated yet, so an empty value here means this reply answers a
        // reload and replaces the list. For example, a reload gets cursor c1 and the list is
        // replaced; a load more with c1 gets an empty cursor, so items are appended and the footer
        // hides.
        updateListView(beans, TextUtils.isEmpty(mCursor));
        mCursor = cursor;
        if (TextUtils.isEmpty(mCursor)) {
            mRefreshView.hideFooter();
        } else {
            mRefreshView.showFooter();
        }
    }

    /**
     * Ends the loading states, shows a toast, and shows the full-page error only when there is
     * nothing on screen. Its retry calls loadData(true).
     */
    @Override
    public void onCourseModelErr(int code, String msg) {
        mRefreshView.onRefreshComplete();
        mRefreshView.setLoadFinish(PullToRefreshRecyclerView.LoadStatus.ERR);

        // Code -1 picks the network error text, and any other code picks the no-data text.
        ToastUtil.showToastShort(code == -1 ? R.string.load_net_err : R.string.load_no_data);
        if (mDataList.size() == 0) {
            mLoadingView.netErr();
        }
    }

    /**
     * Defaults are audio type 2 with the header shown when the arguments lack the keys. It has to
     * run before initUI and loadData, which use these values.
     */
    @Override
    public void initData() {
        Bundle args = getArguments();
        mType = args.getInt(KEY_TYPE, 2);
        isShowHeader = args.getBoolean(KEY_HEADER, true);
        mPrecentor = new CourseListPresenter(this);
    }

    /**
     * A reload resets the cursor and shows the footer again. The full-page spinner appears only if
     * the list is empty, so a pull-to-refresh keeps existing items visible.
     */
    protected void loadData(boolean isReload) {
        if (isReload) {
            mCursor = "";
            mRefreshView.showFooter();
            if (mDataList.size() == 0) {
                mLoadingView.loading();
            }
        }
        mPrecentor.getCourseList(mType, mCursor);
    }

    /**
     * On reload, clears the header and the list before adding. Otherwise the page is appended.
     */
    protected void updateListView(List<PayCourseBean.CourseInfoBean> list, boolean isReload) {
        if (isReload) {
            mHeaderBean = null;
            mDataList.clear();
        }
        if (list != null) {
            // Works on a copy so that remove(0) does not change the caller's list.
            List<PayCourseBean.CourseInfoBean> tempList = new ArrayList<>();
            tempList.addAll(list);
            // Only the first page of a reload feeds the header. For example, a reload of 5 items
            // gives 1 header and 4 grid cells, and a later page of 6 adds all 6 to the grid.
            if (isReload && isShowHeader && tempList.size() > 0) {
                mHeaderBean = tempList.remove(0);
            }
            mDataList.addAll(tempList);
        }
        // Shows the empty state only when there is neither a header item nor a grid item.
        if (mHeaderBean == null && mDataList.size() == 0) {
            mLoadingView.noData();
        } else {
            mLoadingView.hide();
        }
        if (isShowHeader && mHeaderBean != null) {
            mHeaderViewHolder.updateUI(mHeaderBean);
        }

        notifyDataSetChanged();

    }

    public void onHeaderItemClick(PayCourseBean.CourseInfoBean bean) {
        onRecyclerItemClick(bean);
    }

    /**
     * Opens course details for the tapped item and ignores null. The click event is logged only
     * when the header is hidden.
     */
    public void onRecyclerItemClick(PayCourseBean.CourseInfoBean bean) {
        if (bean != null) {
            CourseDtlActivity.gotoCourseDtlActivity(getActivity(), bean);
            if (!isShowHeader) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", String.valueOf(bean.getId()));
                BiCollector.getInstance().doEvent("OC_CLICKCOURSE", map);
            }
        }
    }

    /**
     * Turns off the pull gesture. enablePull2Refresh restores the mode set in initUI.
     */
    public void disablePull2Refresh() {
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void enablePull2Refresh() {
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Delivered on the main thread by the event bus. It reloads only when the purchased course id
     * matches the header item or any grid item, so other purchases cause no request.
     */
    public void onEventMainThread(PurchasedEvent event) {
        boolean hasItem = false;
        if (mHeaderBean != null && event.courseId == mHeaderBean.getId()) {
            hasItem = true;
        } else {
            for (PayCourseBean.CourseInfoBean bean : mDataList) {
                if (event.courseId == bean.getId()) {
                    hasItem = true;
                }
            }
        }
        if (hasItem) {
            loadData(true);
        }
    }

    /**
     * Login and logout both reload from the first page, since course data can depend on the
     * account.
     */
    @Override
    public void onLogin() {
        loadData(true);
    }

    @Override
    public void onLogout() {
        loadData(true);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }
}
