/*
 * Shows the subjects the user follows, paged by cursor from the followed-subject URL, with
 * pull-to-refresh turned back on. It reloads whenever the login status changes. A follow-status
 * event from the cache marks the list stale, so the next time the fragment becomes visible or
 * resumes it retries the load. Changes under the subject-follow content URI repaint the rows. On a
 * reset load with data, a follow-more marker item is put at the top, and clicking it or the empty
 * view's button opens the hot subject screen.
 */
package com.netease.nr.biz.reader.subject;

import android.arch.lifecycle.Observer;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.db.greendao.table.SubjectFollow;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.subject.adapter.SubjectItemAdapter;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.List;

public class FollowSubjectFragment extends BaseSubjectListFragment {

    /**
     * Set by followStatusListener, and cleared by loadOnUserVisible when it acts on it.
     */
    private boolean followChanged;
    private final EventListener followStatusListener = new EventListener() {
        @Override
        public void onEvent(String key, int id, int from, Object text) {
            if ("key_follow_status_changed".equals(key)) {
                followChanged = true;
            }
        }
    };

    @Override
    protected String getTitleText() {
        // The top bar gets an empty title.
        return "";
    }

    @Override
    protected boolean shouldAutoLoad() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPullRefreshEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NRSupport.getInstance().getCache().addListener("key_follow_status_changed", followStatusListener);
        // Registered with this fragment as lifecycle owner. Each reported change, login or logout,
        // starts a refreshing network load.
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isLogin) {
                loadNetData(true);
            }
        });

        // With notifyForDescendants set to true, changes to child URIs also reach followObserver.
        // It is unregistered in onDestroy.
        getActivity().getContentResolver().registerContentObserver(SubjectFollow.Contract.uri, true, followObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NRSupport.getInstance().getCache().removeListener("key_follow_status_changed", followStatusListener);
        getActivity().getContentResolver().unregisterContentObserver(followObserver);
    }

    @Override
    protected ListAdapter2<SubjectItemBean, Void> provideAdapter() {
        return new SubjectItemAdapter(getImageLoader(), "主题列表", "myMotifFollowList");
    }

    @Override
    protected Request2 createSubjectRequest(boolean refresh) {
        // Passes the inherited nextCursor and the refresh flag to the request builder.
        return RequestBuilder.buildCursorListByNameRequest(nextCursor, getRequestUrl(), refresh);
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.MotifApi.myFollowMotifListUrl;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub emptyViewStub) {
        return new StateViewStub(emptyViewStub, R.drawable.alx, R.string.gg, R.string.gf, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View view) {
                openFollowList();
                GalaxyEventSender.sendEntrance("我的关注-主题空页面");
            }
        });
    }

    @Override
    protected void handleLoadResult(boolean refresh, boolean reset, List<SubjectItemBean> data) {
        // Example: a reset load of 5 followed subjects reaches the base class as 6 items, the
        // first being a follow-more marker. An empty or null list gets no marker.
        if (reset && data != null && data.size() > 0) {
            SubjectItemBean item = new SubjectItemBean();
            item.setFollowMore(true);
            data.add(0, item);
        }
        super.handleLoadResult(refresh, reset, data);
    }

    @Override
    protected void loadOnUserVisible() {
        // The flag is cleared before retrying, so one follow change causes one reload. Otherwise
        // the base method runs, and it does nothing.
        if (followChanged) {
            followChanged = false;
            loadFromErrorRetry();
        } else {
            super.loadOnUserVisible();
        }
    }

    @Override
    public void onItemClick(BaseViewHolder<SubjectItemBean> holder, SubjectItemBean bean) {
        super.onItemClick(holder, bean);
        // The base click handler always runs first. For the marker item, this branch also opens
        // the hot subject list and logs its entrance.
        if (bean != null && bean.isFollowMore()) {
            openFollowList();
            GalaxyEventSender.sendEntrance("我的-关注更多主题");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming after a follow change takes the same stale-reload path as becoming visible.
        if (followChanged) {
            loadOnUserVisible();
        }
    }

    private void openFollowList() {
        HotSubjectLauncher.start(getContext());
    }

    /**
     * Self notifications are delivered too. Each change rebinds all rows with payload 12 instead
     * of reloading data. The Handler is bound to the thread that constructs the fragment.
     */
    final ContentObserver followObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (getAdapter() != null) {
                getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), 12);
            }
        }
    };
}
