/*
 * News list fragment for recommended follows, topped by a header of recommended subjects that a
 * FollowedSubjectList helper loads. The base class loads the list rows. The helper reloads on
 * refresh, on login, on a follow-status event and on a header action, and reports back through
 * onResult. createHeaderData decides whether the header shows, based on the helper's hasMore flag.
 * onDataLoaded, onFailure3 and onResult set that flag from whether the row list is empty, and
 * pendingRefresh decides whether a network result redraws the header. The presenter and helper are
 * created in onViewReady; they are released in onDestroy, together with the follow-status listener
 * registered in onViewCreated.
 */
package com.netease.nr.biz.reader.recommend;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.headline.HeadlineSwitchStrategy;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.reader.FollowedSubjectList;
import com.netease.nr.biz.reader.MainReaderTabFragment;
import com.netease.nr.biz.reader.ReaderSubjectPresenter;
import com.netease.nr.biz.reader.common.RefreshDocumentHelper;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.subject.HotSubjectLauncher;
import com.netease.nr.phone.main.NavigationCache;
import com.netease.nr.phone.main.view.MainTabView;

import java.util.List;

/**
 * 推荐关注列表
 */

public class NewarchRecommendListFragment extends NewarchNewsListFragment
        implements FollowedSubjectList.LoadListener {

    /**
     * Created in onViewReady; onViewCreated uses it without a null check, so it must already be
     * set by then.
     */
    private ReaderSubjectPresenter subjectPresenter;

    /**
     * Source of the header subjects and of the hasMore flag. It is created in onViewReady with
     * this fragment as its load listener and is cancelled in onDestroy.
     */
    private FollowedSubjectList recommendHelper;

    /**
     * Set by a header-changing result or a failure. onResult refreshes the header once on
     * the next network result and then clears it.
     */
    private boolean pendingRefresh;

    @Override
    protected ListStrategy createListStrategy(String tid) {
        // Always a HeadlineSwitchStrategy here, which is what getSwitchStrategy later casts the
        // cache strategy to.
        return createStrategy(tid);
    }

    @Override
    protected void onLoadFinished(boolean isNetResponse, boolean headerChanged, Object extra) {
        // extra is cast to List without a check, so a value of another type would throw
        // ClassCastException.
        List data = (List) extra;
        onDataLoaded(isNetResponse, headerChanged, data);
    }

    @Override
    protected Object getCustomHeader() {
        return createHeaderData();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    public ListStrategy getCacheStrategy() {
        return getSwitchStrategy();
    }

    @Override
    protected void onViewReady(final View rootView) {
        super.onViewReady(rootView);
        // Wraps the pull-refresh view, so super.onViewReady must have set up the base views first.
        this.subjectPresenter = new ReaderSubjectPresenter(getPullRefreshView());

        this.recommendHelper = new FollowedSubjectList();
        this.recommendHelper.setListener(this);

        refreshTopBanner(true);

        // 登录信息出来后更新头部
        CommonManager.getInstance().getProfileManager().bindAndObserve(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                BeanProfile profile = (BeanProfile) data;
                onProfileChanged(profile);
            }

            public void onProfileChanged(@Nullable BeanProfile profile) {
                refreshTopBanner(false);
            }
        });

        // 登录状态变化时刷新头部
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                Boolean isLogin = (Boolean) data;
                onLoginStatusChanged(isLogin);
            }

            public void onLoginStatusChanged(@Nullable Boolean isLogin) {
                // After a login the guide flag stays set, so while logged out createHeaderData
                // returns null; the logout branch redraws the header to apply that.
                if (isLogin) {
                    if (recommendHelper != null) {
                        recommendHelper.load(false);
                    }
                    ConfigDefault.setMotifSquareLoginGuideShowed(true);
                } else {
                    refreshHeader();
                }
            }
        });

    }

    // 刷新顶部
    private void refreshTopBanner(boolean isLoginEvent) {
        // 如果是“推荐关注”被内嵌于读者页面作为一个tab使用时，这个逻辑应该不触发
        if (!isInReaderTab() && getMainTabView() != null) {
            getMainTabView().updateBanner(ExpertUtils.isExpert(), isLoginEvent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subjectPresenter.setRefreshDocument(RefreshDocumentHelper.getRecommendList(0));
        clearRefreshPrompt();
        // Registered here and removed in onDestroy with the same listener instance.
        NRSupport.getInstance().getCache().register("key_follow_status_changed", followStatusListener);
    }

    protected void clearRefreshPrompt() {
        if (subjectPresenter != null) {
            subjectPresenter.clearRefreshPrompt();
        }
    }

    @Override
    protected String getTopicUrl(String idForRequest, int offset, int endPos, int step, long cacheBoundary) {
        // Only the id, offset, end position and step go into the URL; cacheBoundary is not used.
        return UrlBuilder.ListUrls.getListUrl(idForRequest, offset, endPos, step);
    }

    protected HeadlineSwitchStrategy createStrategy(final String tid) {
        return new HeadlineSwitchStrategy(tid);
    }

    public HeadlineSwitchStrategy getSwitchStrategy() {
        // The cast relies on the cache strategy being the one built by createStrategy.
        return (HeadlineSwitchStrategy) super.getCacheStrategy();
    }

    @Override
    protected void onNewsPagerTabChanged(final boolean visible) {
        super.onNewsPagerTabChanged(visible);
        // The switch time is marked only when the tab becomes hidden, not when it shows.
        if (!visible) {
            if (null != getSwitchStrategy()) {
                getSwitchStrategy().markSwitchTime();
            }
        }
    }

    protected RecommendSubjectBean createHeaderData() {
        // No header while the helper reports no more data. Otherwise it shows when logged in, or
        // while the login guide has not been shown. For example, logged out after the guide was
        // shown gives null. enabled takes the helper's load-failed flag and loading takes its
        // truncated flag.
        if (!recommendHelper.getHasMore()) {
            return null;
        }

        if (CommonManager.getInstance().getAccountManager().isLogin() || !ConfigDefault.getMotifSquareLoginGuideShowed()) {
            RecommendSubjectBean bean = new RecommendSubjectBean<>();
            bean.setSubjects(recommendHelper.getItems());
            bean.setEnabled(recommendHelper.getLoadFailed());
            bean.setLoading(recommendHelper.getTruncated());
            return bean;
        } else {
            return null;
        }
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<RecommendSubjectBean>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<RecommendSubjectBean>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<RecommendSubjectBean>> createHeaderHolder(ImageManager imageManager,
                                                                                            ViewGroup parent, int viewType) {
                // Each header holder gets a new dispatcher from createItemListener.
                return new FollowRecommendHolder(imageManager, parent, R.layout.eu, createItemListener());
            }
        };
    }

    private ListItemDispatcher createItemListener() {
        return new ListItemDispatcher() {
            @Override
            public void openItem(Context context, Object data, int type) {
                // Every type, including the ones handled here, still goes on to super.openItem
                // after the switch.
                switch (type) {
                    case 6016:
                        if (recommendHelper != null) {
                            // Type 6016 reloads subjects with the refresh flag false.
                            recommendHelper.load(false);
                        }
                        break;
                    case 6017:
                        // 跳转主页发现
                        NavigationCache.getInstance().putValue("navi_discovery", "T1524823109509");
                        break;
                    case 6018:
                        NewsJumper.openMyFollowSecondTab(getContext());
                        break;
                    case 6019:
                        // 关闭推荐关注头部，刷新Header
                        if (recommendHelper != null) {
                            // With hasMore false, createHeaderData returns null and refreshHeader
                            // drops the header. onResult sets hasMore again from the data
                            // list on the next load.
                            recommendHelper.setHasMore(false);
                        }
                        refreshHeader();
                        break;
                    case 6008:
                        // Type 6008 starts the hot-subject screen.
                        HotSubjectLauncher.start(context);
                        break;
                }

                super.openItem(context, data, type);
            }
        };
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // A refresh with none already running also reloads subjects.
        if (isRefresh && !isLoading(isRefresh) && recommendHelper != null) {
            recommendHelper.load(true);
        }

        // The return value comes from the base load, whatever the subject reload does.
        return super.loadNetData(isRefresh);
    }

    @Override
    protected void onDataLoaded(boolean isNetResponse, boolean headerChanged, List data) {
        // A header change from the network arms pendingRefresh and sets hasMore to whether rows
        // exist; from cache it disarms the refresh and sets hasMore false. For example, a network
        // result with 10 rows gives pending true and hasMore true, and the next network onResult
        // redraws the header once.
        if (headerChanged) {
            clearRefreshPrompt();
            pendingRefresh = isNetResponse;
            recommendHelper.setHasMore(isNetResponse && !getDataList2().isEmpty());
        }
        super.onDataLoaded(isNetResponse, headerChanged, data);
    }

    @Override
    public void onFailure3(boolean isNetResponse, VolleyError volleyError) {
        // The header is redrawn at once on failure, kept only if rows are already shown; a network
        // failure also arms pendingRefresh.
        pendingRefresh = isNetResponse;
        recommendHelper.setHasMore(!getDataList2().isEmpty());
        refreshHeader();
        super.onFailure3(isNetResponse, volleyError);
    }

    @Override
    public void onDestroy() {

        // The null checks cover a fragment destroyed before onViewReady created these.
        if (subjectPresenter != null) {
            subjectPresenter.release();
        }

        if (recommendHelper != null) {
            recommendHelper.cancel();
        }

        NRSupport.getInstance().getCache().unregister("key_follow_status_changed", followStatusListener);

        super.onDestroy();
    }

    // ===========================外部接口===============================================================

    public void refreshWithTag(String why) {
        // With no adapter or no rows, the empty view's retry reloads; otherwise the list loads
        // with the refresh flag false and the given reason tag.
        if (getListAdapter() == null || getListAdapter().isEmpty()) {
            if (getEmptyView() != null) {
                getEmptyView().onRetry();
            }
        } else {
            loadListData(false, why);
        }
    }

    // 是否于读者页面中
    private boolean isInReaderTab() {
        // False for a fragment with no parent, and true only under a MainReaderTabFragment.
        if (getParentFragment() == null) {
            return false;
        }
        return getParentFragment() instanceof MainReaderTabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.RECOMMEND_LIST;
    }

    @Override
    public void onResult(boolean isNetResponse, boolean loadSuccess, boolean isRefresh) {
        // Every helper result recomputes hasMore from the current rows, overriding what
        // onDataLoaded set.
        if (recommendHelper != null) {
            recommendHelper.setHasMore(!getDataList2().isEmpty());
        }

        // A cache result always redraws the header. A network result redraws it only when armed,
        // then disarms it, so a second network result leaves the header alone.
        if (isNetResponse) {
            if (pendingRefresh) {
                refreshHeader();
                pendingRefresh = false;
            }
        } else {
            refreshHeader();
        }
    }

    /**
     * Initialized with the instance, so it exists before onViewCreated registers it.
     */
    private final EventListener followStatusListener = new EventListener() {
        @Override
        public void onEvent(String key, int subType, int tag, Object data) {
            if ("key_follow_status_changed".equals(key)) {
                // Only subType 0 carrying a SubjectFollowResultBean reloads subjects; other events
                // under this key are ignored.
                if (subType == 0 && data instanceof SubjectFollowResultBean) {
                    if (recommendHelper != null) {
                        recommendHelper.load(false);
                    }
                }
            }
        }
    };

    @Override
    protected String buildRequestKey() {
        // The response is keyed by "data".
        return "data";
    }

    protected boolean isPullEnabled() {
        return true;
    }

    private MainTabView getMainTabView() {
        return (MainTabView) null;
    }
}
