/*
 * A sports news list that puts a header of matches, leagues and followed-team data above the
 * normal news items. Every refreshing list load starts a separate user-scoped config request. The
 * same inner listener parses that response, stores it in sportsData, and then rebuilds the header.
 * The needsRefresh flag is set by login changes and follow-task events. It tells the next header
 * build to keep the followed state of the header on screen, and it is cleared after each build.
 */
package com.netease.newsreader.newarch.news.list.sports;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.base.NewsListAdRefresher;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.sports.data.SportsExtraData;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.sports.SportsCategoryManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewarchSportsListFragment extends NewarchNewsListFragment {

    /**
     * Holds the latest response delivered to onResponse. The next header build reads the match
     * array and the header payload from it.
     */
    private SportsExtraData sportsData;
    private SportsDataListener followListener;
    /**
     * Set by a login change or a follow-task event. The next buildSportsHeaderData copies the
     * followed flag from the current header and then clears it.
     */
    private boolean needsRefresh;

    @Override
    protected void onLoadFinished(boolean refresh, boolean success, Object data) {
        // The loaded data is treated as a List. It goes through onDataLoaded so that the sports
        // request follows each refresh.
        List itemList = (List) data;
        onDataLoaded(refresh, success, itemList);
    }

    @Override
    protected Object getCustomHeader() {
        return buildCustomHeader();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @NonNull
    @Override
    protected NewsListAdModel createAdModel() {
        return new NewsListAdRefresher(this, getColumnType());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followListener = new SportsDataListener();
        // Registered here and unregistered in onDestroy under the same key, so follow-task events
        // reach this fragment only between those two calls.
        NRSupport.getInstance().getEventBus().register("key_sports_follow_task_finish", followListener);
        // A login or logout changes the user-scoped data. It marks the header to keep its followed
        // state and requests the sports data again.
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean aBoolean) {
                needsRefresh = true;
                requestSportsData();
            }
        });
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getEventBus().unregister("key_sports_follow_task_finish", followListener);
        super.onDestroy();
    }

    @Override
    protected void onDataLoaded(boolean refresh, boolean success, List data) {
        // Only refreshes request the sports data again. Load-more pages keep the data already
        // held.
        super.onDataLoaded(refresh, success, data);
        if (refresh) {
            requestSportsData();
        }
    }

    private class SportsDataListener implements ResponseParser, ResponseListener<SportsExtraData>, EventListener {

        @Override
        public void onResponse(int reqId, SportsExtraData data) {
            // Followed teams are saved only when the data is non-null, but the field is replaced
            // either way before the header is rebuilt.
            if (DataUtils.isNotNull(data)) {
                SportsCategoryManager.saveMyFollowTeams(data.getSubsTeams());
            }
            sportsData = data;
            refreshHeader();
        }

        @Override
        public void onError(int reqId, VolleyError error) {
        }

        @Override
        public Object parseNetworkResponse(String network) {
            return parseSportsData(network);
        }

        @Override
        public void onEvent(String event, int arg, int arg2, Object obj) {
            switch (event) {
                case "key_sports_follow_task_finish":
                    // No new request is made here. The header is rebuilt from the current data,
                    // and the previous followed flag is kept.
                    needsRefresh = true;
                    refreshHeader();
                    break;
            }
        }

        public SportsExtraData parseSportsData(String network) {
            try {
                JSONObject obj = new JSONObject(network);
                // A negative code rejects the response. For example, code -1 gives null, while
                // code 0 passes the text of the data field to Gson. Malformed JSON or a missing
                // key also ends in null.
                if (obj.getInt("code") < 0) {
                    return null;
                }
                return GsonUtils.fromJson2(obj.getString("data"), SportsExtraData.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private void requestSportsData() {
        // followListener is both the parser and the response listener, so the text is parsed by
        // parseNetworkResponse and the result arrives in onResponse.
        ConfigRequest request = new ConfigRequest(RequestBuilder.buildUserIdRequest(), followListener, followListener);
        sendRequest(request);
    }

    protected SportsHeaderData buildCustomHeader() {
        // There is no header while the news list is empty, and none when the built data reports
        // empty through isEmpty2.
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            SportsHeaderData data = buildSportsHeaderData();
            return !data.isEmpty2() ? data : null;
        }
        return null;
    }

    private SportsHeaderData buildSportsHeaderData() {
        List<SportsExtraData.Match> matchList;
        SportsExtraData.Match[] matches = null;
        // matchList is assigned inside the condition, after the null check on sportsData. Matches
        // become an array only with two or more entries; with zero or one match the header gets
        // null items.
        if (DataUtils.isNotNull(sportsData) && DataUtils.size(matchList = sportsData.getMatches()) >= 2) {
            matches = matchList.toArray(new SportsExtraData.Match[matchList.size()]);
        }
        // The default followed flag is true unless this cache has had exactly one refresh or the
        // list already has a head. For example, a refresh count of 3 with no head gives true, and
        // a count of 1 gives false.
        boolean followed = RefreshTimeUtils.getRefreshNum(getCacheName()) != 1 && !hasHead();
        // After a login change or follow event, the followed flag of the header currently shown
        // overrides the computed default.
        if (needsRefresh && getHeaderData() != null && getHeaderData().getCustomHeaderData() != null) {
            followed = ((SportsHeaderData) getHeaderData().getCustomHeaderData()).getFollowed();
        }
        // Cleared on every build, so the carry-over applies to one rebuild only.
        needsRefresh = false;
        return new SportsHeaderData(buildListWithAds(), matches, sportsData, followed);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<SportsHeaderData>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<SportsHeaderData>>(getImageLoader()) {

            @Override
            public boolean isLoadMoreAvailable() {
                // Load more stays available while there is no header or no sports payload. With a
                // payload, it is available only when the header's item list is empty.
                if (getHeaderData() == null) {
                    return true;
                }
                SportsHeaderData userdata = getHeaderData().getCustomHeaderData();
                //没有用户数据认为可以加载更多
                if (userdata == null) {
                    return true;
                }
                return userdata.isListEmpty();
            }

            @Override
            public BaseViewHolder<CommonHeaderData<SportsHeaderData>> createHeaderHolder(ImageManager imageManager, ViewGroup container, int viewType) {
                return createSportsHolder(imageManager, container);
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.SPORTS_LIST;
    }

    private HeaderHolder<SportsExtraData.Match[], SportsHeaderData> createSportsHolder(ImageManager imageManager, ViewGroup container) {
        return new SportsHeaderHolder(imageManager, container, new NewsListItemInfoProvider(), new SportsActionHandler() {
            @Override
            public void onAddTeamEntry(Context context) {
                // A logged-in user gets the default handling, which opens the sports category.
                // Anyone else is sent to login, and the login observer set up in onCreate then
                // requests the data again.
                if (CommonManager.getInstance().getAccountManager().isLogin()) {
                    super.onAddTeamEntry(context);
                } else {
                    AccountRouter.startLogin(NewarchSportsListFragment.this.getContext(), new AccountLoginArgs().galaxyLoginPageFrom("体育首页_添加主队"), LoginOptions.DEFAULT);
                }
            }
        });
    }
}
