/*
 * Shows common feedback problems grouped by category, with an optional banner and a category grid
 * in the list header, plus a button that opens the create-feedback screen. On create it sends a
 * settings request that stores or clears the feedback type, then starts CachedProblemLoader. That
 * loader returns cached problem JSON only when no forced refresh was asked and either the refresh
 * interval has not passed or the network is down; otherwise it yields nothing and the activity
 * fetches from the network, caching the raw JSON. Both paths end in showProblems, which toggles
 * the progress and empty views and binds banner, grid and grouped list. On each resume a separate
 * state task sets the visibility and unread icon of the toolbar menu item.
 */
package com.netease.nr.biz.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.common.utils.ui.ClickActionProvider;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.fb.bean.FeedBackProblemsBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表/意见反馈入口
 */
public class FeedBackProblemList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ClickActionProvider.OnActionClickListener, FeedBackUtils.StateCallback {
    private ListView listView;
    private FeedBackProblemAdapter problemAdapter;
    private CommonStateView stateView;
    private StringListAdapter tagAdapter;

    /**
     * Category names in feed order, kept index-aligned with groups; both are cleared and refilled
     * on every bind, and grid taps are checked against this list's size.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * One pair per non-null category: its name and its problem list, shared with
     * FeedBackProblemAdapter, which is updated in place on later binds.
     */
    private final List<Pair2<String, List<FeedBackProblemsBean.FeedbackBean.ListBean>>> groups = new ArrayList<>();

    /**
     * Created in onResume and cancelled in onPause, so the menu state is re-read every time the
     * screen comes back.
     */
    private FeedBackUtils.FeedBackStateTask menuTask;
    /**
     * At most one loader runs at a time: loadProblems cancels any previous one before starting a
     * new one, and onDestroy cancels the last.
     */
    private CachedProblemLoader loadTask;

    private ProgressBar progressBar;
    private View tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setDivider(null);
        LayoutInflater li = LayoutInflater.from(this);
        View view = createHeaderView(li);
        // The header holds the banner and category grid; it is added here, before bindFeedbacks
        // first sets an adapter, and it takes list position 0, which onItemClick later offsets
        // for.
        listView.addHeaderView(view);

        stateView = (CommonStateView) findViewById(android.R.id.empty);
        setupEmptyView();

        View feedbackView = findViewById(R.id.bv3);
        if (feedbackView != null) {
            feedbackView.setOnClickListener(this);
        }
        tipView = findViewById(R.id.t3);
        progressBar = (ProgressBar) findViewById(R.id.ru);


        requestFeedbackType();
        // false lets the loader use the cache; only a tap on the empty state passes true.
        loadProblems(false);
    }

    private void setupEmptyView() {
        if (stateView != null) {
            stateView.setStateContent(R.drawable.ao0, R.string.adz, -1, new StateViewStub.SimpleStateListener() {
                @Override
                public void onStateClick() {
                    // A forced refresh makes the loader skip the cache and return null, so the
                    // problems are always fetched from the network.
                    FeedBackProblemList.this.loadProblems(true);
                }
            });
        }
    }

    private View createHeaderView(LayoutInflater li) {
        // No parent is passed because the ListView attaches the header itself.
        return li.inflate(R.layout.em, null, false);
    }

    /**
     * Reached from the loader only with a non-empty bean, but from the network callbacks also with
     * null or an empty feedback list; in those cases a toast is shown and the empty view appears.
     * bindResult still runs, so a bean with a banner but no feedback still shows the banner.
     */
    private void showProblems(FeedBackProblemsBean problemsBean) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (stateView != null) {
            boolean empty = false;
            if (problemsBean == null || problemsBean.getFeedback() == null || problemsBean.getFeedback().isEmpty()) {
                empty = true;
            }
            if (empty) {
                ToastHelper.showTextRes(this, R.string.acs);
                stateView.setVisibility(View.VISIBLE);
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
        bindResult(problemsBean);
    }

    private void bindResult(FeedBackProblemsBean problemsBean) {
        // A null result leaves whatever was bound before untouched.
        if (problemsBean == null) {
            return;
        }
        bindBanner(listView, problemsBean.getBanner());
        bindFeedbacks(problemsBean.getFeedback());
    }

    private void bindBanner(ListView listView, final FeedBackProblemsBean.BannerBean banner) {
        if (listView == null || banner == null) {
            return;
        }
        // Looked up through the list because the banner view lives in the header; it only becomes
        // visible once a banner arrives.
        NTESImageView2 imageView2 = (NTESImageView2) listView.findViewById(R.id.fg);
        if (imageView2 != null) {
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsJumper.openUrlWithTitle(getContext(), banner.getUrl(), "妙计谏言悬赏令");
                }
            });
            imageView2.loadImage(getRequestManager(), banner.getImg());
        }
    }

    /**
     * Null or empty input keeps the previous grid and list. Null entries are skipped in both lists
     * together, so names and groups keep the same length and order, which onItemClick relies on.
     */
    private void bindFeedbacks(List<FeedBackProblemsBean.FeedbackBean> feeds) {
        if (feeds == null || feeds.isEmpty()) {
            return;
        }
        if (names == null || groups == null) {
            return;
        }
        names.clear();
        groups.clear();

        for (FeedBackProblemsBean.FeedbackBean feedback : feeds) {
            if (feedback == null) {
                continue;
            }
            String name = feedback.getName();
            names.add(name);
            Pair2<String, List<FeedBackProblemsBean.FeedbackBean.ListBean>> group = new Pair2<>(name, feedback.getList());
            groups.add(group);
        }

        // Each rebind collapses the grid again, even if the user had expanded it.
        bindTypeGrid(listView, names, false);

        if (listView != null) {
            // The first bind creates the adapter and attaches it; later binds reuse it so the list
            // is refreshed rather than replaced.
            if (problemAdapter == null) {
                problemAdapter = new FeedBackProblemAdapter(this, groups);
                listView.setAdapter(problemAdapter);
            } else {
                problemAdapter.updateData(groups, true);
            }
        }
    }

    /**
     * Collapses long lists: with 10 names and allowExpand false, the grid gets the first 7 names
     * plus the "show all" label, 8 cells in all; with 8 or fewer names, or when expanding, it gets
     * the full list. The "show all" cell sits at position 7, and the first 7 positions still match
     * indexes in names.
     */
    private void bindTypeGrid(ListView listView, List<String> typeList, boolean allowExpand) {
        if (listView == null || typeList == null || typeList.isEmpty()) {
            return;
        }

        GridView grid = (GridView) listView.findViewById(R.id.y6);
        if (grid != null) {
            List<String> items = new ArrayList<>();
            if (!allowExpand && typeList.size() > 8) {
                for (int i = 0; i < 7; i++) {
                    items.add(typeList.get(i));
                }
                items.add(getString(R.string.a_2));
            }
            // The click listener is set only once, together with the first adapter.
            if (tagAdapter == null) {
                tagAdapter = new StringListAdapter(this, (allowExpand || typeList.size() <= 8) ? typeList : items);
                grid.setAdapter(tagAdapter);
                grid.setOnItemClickListener(this);
            } else {
                tagAdapter.updateItems((allowExpand || typeList.size() <= 8) ? typeList : items, true);
            }
        }
    }

    private void requestFeedbackType() {
        // Independent of the problem list; on success the raw response is stored through
        // ConfigDefault, and on error the stored value is removed.
        ConfigRequest<String> configRequest = new ConfigRequest<String>(RequestBuilder.buildSettingsRequest(), new StringResponseParser());
        configRequest.setListener(new ResponseListener<String>() {
            @Override
            public void onResponse(int id, String response) {
                ConfigDefault.setFeedbackType(response);
            }

            @Override
            public void onError(int id, VolleyError errorResponse) {
                ConfigDefault.removeFeedbackType();
            }
        });
        VolleyManager.add(configRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (names == null || position < 0 || position >= names.size()) {
            return;
        }
        if (tagAdapter != null) {
            List<String> nameList = tagAdapter.getItems();
            if (nameList != null && !nameList.isEmpty() && position < nameList.size()) {
                String name = nameList.get(position);
                // Matched by comparing text with the label, so a category whose name equals the
                // label would also expand the grid.
                if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(getString(R.string.a_2))) {
                    //点击最后一个，查看全部
                    bindTypeGrid(listView, names, true);
                    return;
                }
            }
        }

        if (problemAdapter == null || listView == null) {
            return;
        }
        // getFlatPosition turns a category index into the adapter row where that group starts; -1
        // means no such row.
        int pos4adapter = problemAdapter.getFlatPosition(position);
        if (pos4adapter == -1 || pos4adapter > problemAdapter.getCount()) {
            return;
        }
        // The +1 skips the header view, which occupies ListView position 0.
        listView.setSelection(pos4adapter + 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bv3) {
            NewsJumper.openCreateFeedBack(this);
        }
    }

    /**
     * Does nothing until both the progress bar and the empty view exist. Shows progress, hides the
     * empty view, then replaces any running loader; cancelling it means its onPostExecute will not
     * run, so an old result cannot bind after the new one.
     */
    private void loadProblems(boolean refresh) {
        if (progressBar == null || stateView == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new CachedProblemLoader(this, refresh);
        CompatHelper.getExecutor().execute(loadTask);
    }

    @Override
    public void applyTheme(ThemeApplier themeApplier) {
        super.applyTheme(themeApplier);
        if (stateView != null) {
            stateView.applyTheme2();
        }
        themeApplier.setViewBackgroundColor(findViewById(R.id.oi), R.color.dn);
        themeApplier.setViewBackground(findViewById(R.id.u5), R.color.dd);
        themeApplier.setViewBackground(findViewById(R.id.acw), 2131099811);
        themeApplier.setViewBackground(findViewById(R.id.bv2), R.color.e0);
        themeApplier.setViewBackground(findViewById(R.id.bv3), R.drawable.cq);
        themeApplier.setTextColor((TextView) findViewById(R.id.bv3), R.color.d_);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (toolbar != null) {
            toolbar.setNavigationIcon(themeApplier.getThemeDrawable(this, R.drawable.a2u));
        }
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns, for example after reading replies in FeedBackList, so
        // the menu reflects the current unread state.
        super.onResume();
        menuTask = new FeedBackUtils.FeedBackStateTask(this, this);
        CompatHelper.getExecutor().execute(menuTask);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (toolbar != null) {
            toolbar.setTitle(R.string.a9s);
            setSupportActionBar(toolbar);
            // The navigation icon acts as back; a tap elsewhere on the toolbar is passed to
            // onToolbarClick.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarClick();
                }
            });
        }
    }

    /**
     * Last state reported by FeedBackStateTask and applied in onPrepareOptionsMenu; both start
     * false, so the menu item stays hidden until a state arrives.
     */
    private boolean menuSelected = false;
    private boolean menuVisible = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a, menu);
        MenuItem item = menu.findItem(R.id.hm);
        if (item != null) {
            // The popup view reports clicks back through onActionClick with this item's id.
            MenuItemCompat.setActionProvider(item, new FeedBackPopupView(this, R.id.hm, this));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.hm);
        if (item != null) {
            item.setVisible(menuVisible);
            // The cast expects the provider set in onCreateOptionsMenu.
            FeedBackPopupView popupView = (FeedBackPopupView) MenuItemCompat.getActionProvider(item);
            popupView.setIconVisible(menuSelected);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void setMenuState(boolean visible, boolean unread) {
        menuVisible = visible;
        menuSelected = unread;
        // Invalidating makes the framework call onPrepareOptionsMenu again with the new flags.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        // With listView null, a network callback that arrives later skips banner and list binding.
        listView = null;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (menuTask != null) {
            // Only cancels; the next onResume creates a fresh task.
            menuTask.cancel(true);
        }
    }

    @Override
    public void onStateLoaded(FeedBackUtils.FeedBackState state) {
        if (state == null) {
            return;
        }

        // hasFeedback shows the menu item and hasUnread shows its unread icon; a null state leaves
        // the menu as it was.
        setMenuState(state.hasFeedback, state.hasUnread);
    }

    @Override
    public void onActionClick(int id) {
        if (id == R.id.hm) {
            startActivity(new Intent(this, FeedBackList.class));
        }
    }

    /**
     * Static, holding the activity only through a weak reference, so a pending load does not keep
     * a destroyed activity alive.
     */
    private static class CachedProblemLoader extends AsyncTask<Void, Void, FeedBackProblemsBean> {
        private Context appContext;
        private boolean forceRefresh;
        private WeakReference<FeedBackProblemList> activityRef;

        public CachedProblemLoader(Activity activity, boolean forceRefresh) {
            this.appContext = activity.getApplicationContext();
            this.activityRef = new WeakReference<>((FeedBackProblemList) activity);
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected FeedBackProblemsBean doInBackground(Void... params) {
            // needLoad ends true only when the refresh interval has passed and the network is
            // available. Examples: not due, no force, cache present → the parsed cache is
            // returned; due and online → null; due but offline → cache; forceRefresh → null
            // whatever the cache holds.
            boolean needLoad = RefreshTimeUtils.isRefreshDue("feedback_problem_refresh_time_new", 1440);
            if (needLoad) {
                needLoad = NetworkUtils2.isNetworkAvailable();
            }
            if (!needLoad && !forceRefresh) {
                String cacheStr = FileCacheUtils.read(BaseApplication.getInstance(), "FeedBackProblemList_cache_key");
                if (!TextUtils.isEmpty(cacheStr)) {
                    FeedBackProblemsBean problemsBean = GsonUtils.fromJson2(cacheStr, FeedBackProblemsBean.class);
                    return problemsBean;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(FeedBackProblemsBean feedBackProblemsBean) {
            // If the activity has been collected, the result is dropped.
            FeedBackProblemList activity = activityRef.get();
            if (activity != null) {
                // An empty or missing cache falls back to a network request, so the list is never
                // shown empty from cache alone.
                if (feedBackProblemsBean == null
                        || feedBackProblemsBean.getFeedback() == null
                        || feedBackProblemsBean.getFeedback().isEmpty()) {
                    activity.requestProblems();
                } else {
                    activity.showProblems(feedBackProblemsBean);
                }
            }
        }
    }

    /**
     * The parser runs when the response arrives; it writes the raw JSON to the cache on a
     * background executor before parsing, which is the cache CachedProblemLoader reads later.
     */
    private void requestProblems() {
        ConfigRequest<FeedBackProblemsBean> configRequest = new ConfigRequest<FeedBackProblemsBean>(RequestBuilder.buildFirstPageRequest(), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String s) {
                return parseProblems(s);
            }

            public FeedBackProblemsBean parseProblems(final String json) {
                if (!TextUtils.isEmpty(json)) {
                    CoreContext.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            FileCacheUtils.write(BaseApplication.getInstance(), "FeedBackProblemList_cache_key", json);
                        }
                    }).start();

                    FeedBackProblemsBean problemsBean = GsonUtils.fromJson2(json, FeedBackProblemsBean.class);
                    return problemsBean;
                }
                return null;
            }
        });
        configRequest.setListener(new ResponseListener<FeedBackProblemsBean>() {
            @Override
            public void onResponse(int id, FeedBackProblemsBean response) {
                // The refresh time is marked on any successful response, even one that parses to
                // null, which showProblems then treats as empty.
                RefreshTimeUtils.markRefreshed("feedback_problem_refresh_time_new");
                showProblems(response);
            }

            @Override
            public void onError(int id, VolleyError errorResponse) {
                // A failed request shows the empty state and toast through the same path as an
                // empty result.
                showProblems((FeedBackProblemsBean) null);
            }
        });
        addRequest(configRequest);
    }
}
