/*
 * Screen for choosing home teams. The left column holds followed teams, hot teams and
 * competitions, and the right column holds the teams of the selected entry. Data comes from
 * DefaultCategoryRequest over the network or from the file cache through getLocalData; both are
 * turned into a CategoryWrapper by SportsCategoryManager.buildCategoryWrapper. A team's
 * follow-button click reaches onItemClick3, which calls SportsCategoryManager.followTeam. The
 * Boolean posted under "key_sports_follow_task_finish" comes back through onEvent to refresh the
 * followed list and the team rows. After each bind the screen selects the second left entry.
 */
package com.netease.nr.biz.sports.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.sports.SportsDataWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.BaseCategoryListFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;

/**
 * 简介: 体育版关注主队选择列表页面
 */

public class SportsCategoryListFragment extends BaseCategoryListFragment<SportsCategoryTeamBean, SportsDataWrapper<SportsCategoryListBean>, Integer> {

    /**
     * Both state views exist only after the empty-view stub inflates; until then
     * setEmptyViewVisible skips its switching.
     */
    private CommonStateView emptyStateView;
    private CommonStateView contentStateView;


    @Override
    protected CategoryRequest<SportsDataWrapper<SportsCategoryListBean>, SportsCategoryTeamBean> createDataProvider(boolean isLiveCheckResult) {
        return new DefaultCategoryRequest();
    }

    @Override
    protected ListAdapter2<SportsCategoryTeamBean, Integer> createAdapter() {
        SportsCategoryTeamAdapter adapter = new SportsCategoryTeamAdapter(getImageLoader());
        // Header count handed to SportsCategoryHeaderHolder, matching the follow cap of four in
        // SportsCategoryManager.
        adapter.setHeaderData(4);
        return adapter;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub emptyViewStub) {
        // Looks up the fragment's own abc stub instead of using the stub passed in; before the
        // view exists this gives null.
        ViewStub realEmptyStub =  getView() == null ? null :(ViewStub) getView().findViewById(R.id.abc);

        return new StateViewStub(realEmptyStub, R.layout.kl, new StateViewStub.StateListener() {
            @Override
            public void onStateClick() {
                loadNetData(true);
            }

            @Override
            public void onInflated(View view) {
                // The inflated empty layout shows the same follow-count text as the list header.
                SportsCategoryManager.showFollowCount((TextView) view.findViewById(R.id.bo5), 4);

                emptyStateView = (CommonStateView) view.findViewById(R.id.b_e);
                contentStateView = (CommonStateView) view.findViewById(R.id.b_f);

                emptyStateView.setStateContent(R.drawable.alx, R.string.zv, R.string.zu, new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onButtonClick(View view) {
                        // The button selects left-list position 1, the entry right after the
                        // followed-teams entry that buildCategoryWrapper always puts first; the
                        // count check makes sure that row exists.
                        if (adapter2 != null && adapter2.getCount() >= 2) {
                            listView.performItemClick(listView.getChildAt(1), 1, listView.getItemIdAtPosition(1));
                        }
                    }
                });
                contentStateView.setStateContent(R.drawable.alx, R.string.ag_, 0, null);

            }

            @Override
            public void onUpdated(View view) {
                contentStateView.applyTheme2();
                emptyStateView.applyTheme2();
            }
        });
    }

    @Override
    protected void setEmptyViewVisible(boolean isVisible) {
        super.setEmptyViewVisible(isVisible);

        if (isVisible) {
            // Returns quietly if the stub has not inflated yet.
            if (emptyStateView == null || contentStateView == null) {
                return;
            }

            // Position 0 is the followed-teams entry, so an empty followed list shows the view
            // with the browse button, while an empty competition shows the plain content view.
            if (adapter2 != null && adapter2.getSelectedPosition() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                contentStateView.setVisibility(View.GONE);
            } else {
                emptyStateView.setVisibility(View.GONE);
                contentStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onBindRightBean(BaseViewHolder<SportsCategoryTeamBean> holder, SportsCategoryTeamBean rightBean) {
        // Delegates to openTeamDetail, which is protected so a subclass can change what happens
        // for a team bean.
        openTeamDetail(holder, rightBean);
    }

    protected void openTeamDetail(BaseViewHolder<SportsCategoryTeamBean> holder, SportsCategoryTeamBean rightBean) {
        // Opens the team by newTid and type, the same id used for following.
        NewsJumper.openTeamSource(getContext(), rightBean.getNewTid(), rightBean.getType());
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.a00);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with removal in onDestroy, so follow results arrive only
        // while the fragment exists.
        NRSupport.getInstance().getCache().addListener("key_sports_follow_task_finish", this);
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().removeListener("key_sports_follow_task_finish", this);

        super.onDestroy();
    }

    @Override
    public void onEvent(String key, int a, int b, Object obj) {
        super.onEvent(key, a, b, obj);

        switch (key) {
            case "key_sports_follow_task_finish":
                // The posted value is always a Boolean: true after a successful follow or
                // unfollow, false after any failure or early exit.
                boolean shouldUpdate = (Boolean) obj;
                if (shouldUpdate) {
                    // The cached right list for the followed-teams key is replaced so that
                    // switching back to it shows the new list.
                    categoryDataMap.put(SportsCategoryManager.myFollowTitle, SportsCategoryManager.getMyFollowTeams());
                    if (SportsCategoryManager.myFollowTitle.equals(adapter2.getSelectedId())) {
                        // While the followed-teams entry is selected, its rows are replaced
                        // outright and the empty view follows the new size.
                        getAdapter().setItems(SportsCategoryManager.getMyFollowTeams(), true);
                        setEmptyViewVisible(SportsCategoryManager.getMyFollowTeams() == null || SportsCategoryManager.getMyFollowTeams().isEmpty());
                    } else {
                        // Payload 1 makes each team holder run showUnfollowedState, swapping any
                        // pending indicator back to the follow icon for its current state.
                        getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), 1);
                    }
                } else {
                    // A failure also clears the pending look that onItemClick3 set before the
                    // request.
                    getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), 1);
                }
                break;
        }
    }

    @Override
    public void onItemClick3(final BaseViewHolder<SportsCategoryTeamBean> holder, int pos) {
        super.onItemClick3(holder, pos);

        // 2014 marks a tap on the holder's follow button rather than a row position;
        // SportsCategoryTeamHolder.onClick passes it.
        if (pos == 2014) {
            ((SportsCategoryTeamHolder) holder).showFollowedState();

            // Toggles the team: follows when not yet followed, otherwise unfollows. The callback
            // adjusts the row's follow count by one according to the state after the saved
            // response.
            SportsCategoryManager.followTeam(!SportsCategoryManager.isTeamFollowed(holder.getData3().getNewTid()), holder.getData3().getNewTid(), new SportsCategoryManager.FollowListener() {
                @Override
                public void onFollowChanged() {
                    ((SportsCategoryTeamHolder) holder).updateFollowCount(SportsCategoryManager.isTeamFollowed(holder.getData3().getNewTid()));
                }
            });

            // followTeam only queues the request, so the follow state read here is still the one
            // before the click and names the requested action.
            GalaxyEventSender.sendEntrance(!SportsCategoryManager.isTeamFollowed(holder.getData3().getNewTid()) ? "添加主队" : "删除主队");
        }
    }


    /**
     * 默认实现的实际请求类
     */
    private class DefaultCategoryRequest extends CategoryRequest<SportsDataWrapper<SportsCategoryListBean>, SportsCategoryTeamBean> {

        public DefaultCategoryRequest() {
            // The type token lets the base request parse the JSON into
            // SportsDataWrapper<SportsCategoryListBean>.
            super(RequestBuilder.buildUserIdAltRequest(), 0, new TypeToken<SportsDataWrapper<SportsCategoryListBean>>() {
            });
        }

        @Override
        protected CategoryWrapper<SportsCategoryTeamBean> buildWrapper(@Nullable SportsDataWrapper<SportsCategoryListBean> data) {
            return buildCategory(data);
        }

        @Override
        protected void saveCache(@Nullable SportsDataWrapper<SportsCategoryListBean> data) {
            cacheWrapper(data);
        }

        protected void cacheWrapper(@Nullable SportsDataWrapper<SportsCategoryListBean> wrapper) {
            // Only responses with a valid code are written, so a failed request never overwrites
            // the saved list.
            if (SportsCategoryManager.isResponseOk(wrapper)) {
                FileCacheUtils.saveObject(BaseApplication.getInstance(), "sports_category_list_cache", wrapper);

                if (wrapper.getData() != null) {
                    // The followed list from this response replaces the in-memory and file copies,
                    // keeping them in step with the server.
                    SportsCategoryManager.saveMyFollowTeams(wrapper.getData().getMyTeams());
                }
            }
        }

        @Override
        protected void onDataParsed(@Nullable SportsDataWrapper<SportsCategoryListBean> data, int tag) {
        }

        protected CategoryWrapper<SportsCategoryTeamBean> buildCategory(@Nullable SportsDataWrapper<SportsCategoryListBean> listWrapper) {
            CategoryWrapper<SportsCategoryTeamBean> categoryWrapper = null;
            // A failed response gives a null wrapper; buildCategoryWrapper checks the code again.
            if (SportsCategoryManager.isResponseOk(listWrapper)) {
                categoryWrapper = SportsCategoryManager.buildCategoryWrapper(listWrapper);
            }

            return categoryWrapper;
        }

    }

    @Override
    public CategoryWrapper<SportsCategoryTeamBean> getData2() {
        return getLocalData();
    }

    public CategoryWrapper<SportsCategoryTeamBean> getLocalData() {
        // Loads the followed teams from their file into memory, if not already there, before the
        // category list is built from its own cache file.
        SportsCategoryManager.getMyFollowTeams();
        return SportsCategoryManager.buildCategoryWrapper(FileCacheUtils.readTypedObject(BaseApplication.getInstance(), "sports_category_list_cache", SportsDataWrapper.class));
    }

    @Override
    protected void bindCategoryData(ListAdapter2<SportsCategoryTeamBean, Integer> adapter, @Nullable CategoryWrapper<SportsCategoryTeamBean> wrapper, boolean isUpdate, boolean isCache) {
        super.bindCategoryData(adapter, wrapper, isUpdate, isCache);
        // After every bind, including cached data, position 1 is selected, so the page opens on
        // hot teams or the first competition rather than on followed teams.
        if (adapter2 != null && adapter2.getCount() >= 2) {
            listView.performItemClick(listView.getChildAt(1), 1, listView.getItemIdAtPosition(1));
        }
    }
}
