/*
 * Shows one paged list of users: either the accounts a user follows or that user's followers, for
 * the signed-in user or for another user id given in the arguments. onCreate reads the arguments,
 * then registers a follow-table content observer, a login observer and a cache event listener; the
 * observer and the listener are removed again in onDestroy. The base list fragment calls
 * buildRequest, then handleLoadResult, which passes the list through handleLoadedList and
 * markNewFollowers before the base class hands it to updateData and refreshAdapter. For the
 * signed-in user's followers, each item's create time is compared with a stored timestamp to mark
 * new followers, and the stored new-follower badge count is cleared.
 */
package com.netease.nr.biz.pc.newfollow;

import android.arch.lifecycle.Observer;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.db.greendao.table.FollowTable;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigMyNotify;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.newfollow.adapter.FollowUserAdapter;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.manager.FollowRequestFactory;

import java.util.List;

/**
 * 我的关注Fragment
 */
public class FollowListFragment extends BaseRequestListFragment {
    /**
     * List kind: 1 means followed users and 3 means followers. parseArguments maps param_type 1 to
     * 3 and any other value, including a missing argument, to 1.
     */
    private int type = 1;
    private boolean isSelf = true;
    private String userId;

    /**
     * Index of the last item counted as a new follower, or -1 when there is none. It is reset only
     * on refresh, so load-more pages keep adding to it.
     */
    private int newFollowerIndex = -1;

    /**
     * Set by followStatusListener and consumed, then cleared, by loadOnUserVisible.
     */
    private boolean followStatusChanged;

    /**
     * The Handler is created together with the fragment, so onChange runs on that thread's looper.
     * Rows are only rebound with payload 2; nothing is reloaded.
     */
    final ContentObserver followObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            if (getAdapter() != null) {
                getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), 2);
            }
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

    };

    /**
     * Only records that follow status changed; the reload waits for the next loadOnUserVisible or
     * onResume.
     */
    private final EventListener followStatusListener = new EventListener() {
        @Override
        public void onEvent(String s, int i, int i1, Object o) {
            if ("key_follow_status_changed".equals(s)) {
                followStatusChanged = true;
            }
        }
    };

    @Override
    protected boolean hasNoData(Object o) {
        return !isNotEmpty((List<FollowUserInfoBean>) o);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        // notifyForDescendants is true, so a change to any URI under the follow table also fires
        // the observer.
        this.getActivity().getContentResolver().registerContentObserver(FollowTable.FollowTableUri.uri, true, followObserver);
        // Any login status change, whatever its value, leads to loadNetData(true).
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                onLoginStatusChanged(aBoolean);
            }

            public void onLoginStatusChanged(@Nullable Boolean loginStatus) {
                loadNetData(true);
            }

        });

        // The key must match the one tested in followStatusListener and the one removed in
        // onDestroy.
        NRSupport.getInstance().getCache().addListener("key_follow_status_changed", followStatusListener);
    }

    private void parseArguments() {
        Bundle bn = this.getArguments();
        if (bn != null) {
            // Example: param_type 1 (the follower tab in FollowTabFragment) gives type 3;
            // param_type 0 gives type 1.
            type = bn.getInt("param_type") == 1 ? 3 : 1;
            userId = bn.getString("param_userid");
        }

        // A null or empty userId always makes isSelf false, so the request then goes through the
        // by-id path.
        isSelf = CommonManager.getInstance().getProfileManager().getData().getUserId().equals(userId) && !TextUtils.isEmpty(userId);

    }

    @Override
    public void onDestroy() {
        this.getActivity().getContentResolver().unregisterContentObserver(followObserver);
        NRSupport.getInstance().getCache().removeListener("key_follow_status_changed", followStatusListener);
        super.onDestroy();
    }

    @Override
    protected void loadOnUserVisible() {
        // The flag is cleared before the reload, so one status event causes one
        // loadFromErrorRetry; otherwise the base class decides whether to load.
        if (followStatusChanged) {
            followStatusChanged = false;
            loadFromErrorRetry();
        } else {
            super.loadOnUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelf && followStatusChanged) {
            loadOnUserVisible();
        }
    }

    @Override
    protected VolleyRequest<List<FollowUserInfoBean>> buildRequest(boolean isRefresh) {
        String listType = type == 1 ? "followList" : "followerList";
        // Offset is 0 on refresh, otherwise page index times the page size of 20. Example: page
        // index 2 requests items 40 onward.
        return isSelf ? FollowRequestFactory.loadFollowUsers((isRefresh ? 0 : getLoadPageIndex() * 20), 20, listType)
                : FollowRequestFactory.loadFollowUsersById((isRefresh ? 0 : getLoadPageIndex() * 20), 20, listType, userId);
    }

    protected void handleLoadedList(boolean cache, boolean isRefresh, List<FollowUserInfoBean> result) {
        //关注更多
        if (isSelf && type == 1 && isRefresh && result != null && result.size() > 0) {
            FollowUserInfoBean bean = new FollowUserInfoBean();
            bean.setFollowMore(true);
            result.add(0, bean);
        }

        // This must call super: this class's handleLoadResult routes back into handleLoadedList,
        // so calling it here would recurse.
        super.handleLoadResult(cache, isRefresh, markNewFollowers(result, isRefresh));
    }

    protected void refreshAdapter(ListAdapter2<FollowUserInfoBean, String> adapter, List<FollowUserInfoBean> t, boolean isFromCache, boolean isRefresh) {
        if (getAdapter() != null) {
            getAdapter().updateItems(t, isFromCache);
        }
    }

    /**
     * 标记新关注人
     */
    private List<FollowUserInfoBean> markNewFollowers(List<FollowUserInfoBean> result, boolean isRefresh) {
        // A null or empty page returns at once; the badge may already have been cleared inside
        // this check.
        if (!hasItemsAndClearBadge(result)) {
            return result;
        }
        if (result != null) {
            if (isRefresh) {
                newFollowerIndex = -1;
            }
            //冲刷以后本地时间赋值
            String spKey = "plugin_conf_my_notify_" + CommonManager.getInstance().getProfileManager().getData().getUserId();
            // A stored value of 0 means no timestamp has been saved yet. Saving the current time
            // means nobody in that first load counts as new, unless their create time is later
            // than now.
            long newFollowerCreateTime = ConfigMyNotify.getNewFollowerCreateTime(spKey);
            if (newFollowerCreateTime == 0) {
                newFollowerCreateTime = System.currentTimeMillis();
                ConfigMyNotify.setNewFollowerCreateTime(spKey, newFollowerCreateTime);
            }

            for (int i = 0; i < result.size(); i++) {
                FollowUserInfoBean bean = result.get(i);
                bean.setFrom(FollowModel.getFollowListTitle(isSelf, type));
                //有人关注我
                if (isSelf && type == 3 && bean.getCreateTime() > newFollowerCreateTime) {
                    newFollowerIndex++;
                }
            }
            if (newFollowerIndex >= 0) {
                if (isRefresh) {//刚刚加载过数据
                    // After a refresh, the threshold moves to the first item's create time, so the
                    // same people are not counted again next time. With index 2, the item at
                    // position 3 is marked as the boundary, but only if the list has more than 3
                    // items.
                    ConfigMyNotify.setNewFollowerCreateTime(spKey, result.get(0).getCreateTime());
                    if (newFollowerIndex >= 0 && result.size() > newFollowerIndex + 1) {
                        result.get(newFollowerIndex + 1).setBoundaryNewFollower(true);
                    }
                } else if (getAdapter() != null && getAdapter().getDataCount() > 0 && newFollowerIndex >= 0 && getAdapter().getDataCount() > newFollowerIndex + 1) {
                    FollowUserInfoBean bean = (FollowUserInfoBean) getAdapter().getItemData(newFollowerIndex + 1);
                    bean.setBoundaryNewFollower(true);
                    getAdapter().updateItem(newFollowerIndex + 1, bean);
                }
                //只有有新消息才是从头更新
                getAdapter().setHeaderData("有头数据");
            } else {
                getAdapter().setHeaderData(null);
            }
        }
        return result;
    }

    @Override
    protected ListAdapter2<FollowUserInfoBean, String> provideAdapter() {
        return new FollowUserAdapter(getImageLoader());
    }

    protected boolean isNotEmpty(List<FollowUserInfoBean> t) {
        return t != null && t.size() != 0;
    }

    protected boolean hasItemsAndClearBadge(List<FollowUserInfoBean> t) {
        // This check also backs hasMoreData, so every non-null follower page of the signed-in user
        // resets the stored badge count to 0.
        if (t != null && isSelf && type == 3) {//有人关注我
            ConfigMyNotify.setNewFollowerNumberMyNotify(userId, 0);
        }
        return t != null && t.size() != 0;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        int imgID = R.drawable.apb;
        int textID = 0;
        int buttonID = 0;

        StateViewStub.SimpleStateListener listener = new StateViewStub.SimpleStateListener() {
            @Override
            public void onStateClick() {
                NewsJumper.openSubsSearch(getContext(), null);
                GalaxyEventSender.sendEntrance("我的关注-用户空页面");
            }
        };

        // Own followed list: text, a search button and the listener. Own followers: text only,
        // with no listener. Another user's list: text chosen by type plus the button, which keeps
        // the search listener.
        if (isSelf) {
            if (type == 1) {
                textID = R.string.aen;
                buttonID = R.string.q8;
            } else if (type == 3) {
                listener = null;
                textID = R.string.aeo;
            } else {
                buttonID = R.string.q8;
            }
        } else {
            if (type == 1) {
                textID = R.string.afu;
            } else if (type == 3) {
                textID = R.string.afv;
            }
            buttonID = R.string.q8;
        }
        return new StateViewStub(stub, imgID, textID, buttonID, listener);
    }

    /**
     * 点击关注更多或用户条目
     */
    public void onFollowUserClick(BaseViewHolder<FollowUserInfoBean> holder, FollowUserInfoBean bean) {
        // The base click handling runs first, then the placeholder opens search and any other row
        // opens that user's profile.
        super.onItemClick(holder, bean);
        if (bean.isFollowMore()) {
            NewsJumper.openSubsSearch(getContext(), null);//打开关注更多页面
            GalaxyEventSender.sendEntrance("我的-关注更多用户");
        } else {
            String from = type == 1 ? "关注列表" : "被关注列表";
            NewsJumper.openProfile(getContext(), new ProfileArgs().id(bean.getUserId()).from(from));
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    public List<FollowUserInfoBean> getFollowData() {
        return null;
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object o, boolean isCache, boolean isAppend) {
        // Only the list and the cache flag reach the adapter, and only if it exists.
        refreshAdapter(adapter, (List<FollowUserInfoBean>) o, isCache, isAppend);
    }

    @Override
    protected void handleLoadResult(boolean isCache, boolean isReset, Object o) {
        handleLoadedList(isCache, isReset, (List<FollowUserInfoBean>) o);
    }

    @Override
    public Object getData2() {
        return getFollowData();
    }

    @Override
    protected boolean hasMoreData(Object o) {
        // Any non-empty page counts as having more data; this call has the same badge-clearing
        // side effect as in markNewFollowers.
        return hasItemsAndClearBadge((List<FollowUserInfoBean>) o);
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, Object o) {
        onFollowUserClick(viewHolder, (FollowUserInfoBean) o);
    }
}
