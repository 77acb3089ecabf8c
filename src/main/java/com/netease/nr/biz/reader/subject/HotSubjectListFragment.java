/*
 * Lists the subjects of one category, given by the columnId and columnName arguments, paged by
 * cursor from the subject list URL. Unlike FollowSubjectFragment, it supplies an
 * ExposureController. The controller's host, SubjectListHost, exposes this fragment, its parent
 * fragment, the adapter, the RecyclerView and the current tab id, and returns empty strings for
 * the page and channel values. The column name is registered with GalaxyManager in onViewCreated
 * and unregistered in onDestroy.
 */
package com.netease.nr.biz.reader.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.subject.adapter.SubjectItemAdapter;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

public class HotSubjectListFragment extends BaseSubjectListFragment {

    private String columnId;
    private String columnName;

    @Override
    protected boolean shouldAutoLoad() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, which starts the exposure controller.
        // getArguments() must be non-null here, and missing keys become empty strings.
        columnId = getArguments().getString("columnId", "");
        columnName = getArguments().getString("columnName", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ExposureController createExposureController() {
        // Called from the base constructor. The inner host keeps a reference to this fragment and
        // looks up fragments, the adapter and views on each call rather than caching them.
        return new ExposureController(new SubjectListHost());
    }

    @Override
    protected Request2 createSubjectRequest(boolean refresh) {
        // The refresh flag is not used. The request carries the cursor and the column id.
        return RequestBuilder.buildCursorFormatRequest(nextCursor, getRequestUrl(), columnId);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.h0);
    }

    @Override
    protected ListAdapter2<SubjectItemBean, Void> provideAdapter() {
        return new SubjectItemAdapter(getImageLoader(), "主题列表");
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.MotifApi.motifListUrl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The column name is registered only once the view exists, and a missing argument
        // registers an empty string.
        GalaxyManager.registerColumn(columnName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GalaxyManager.unregisterColumn(columnName);
    }

    /**
     * Exposure host view of this fragment, and every getter reads the fragment's state at the
     * moment it is called.
     */
    public class SubjectListHost implements ExposureHelper.ExposureHost {

        @Override
        public BaseFragment getBaseFragment() {
            return getListFragment();
        }

        public BaseRequestListFragment getListFragment() {
            return HotSubjectListFragment.this;
        }

        @Override
        public Fragment getFragment() {
            // Returns the parent fragment, not this one, unlike getBaseFragment.
            return getParentFragment();
        }

        @Override
        public ListAdapter2 getListPresenter() {
            return getAdapter();
        }

        @Override
        public RecyclerView getRecyclerView() {
            return HotSubjectListFragment.this.getRecyclerView();
        }

        @Override
        public String getTabId() {
            return GalaxyManager.getTabId();
        }

        @Override
        public String getPageKey() {
            // The page key, channel id, page name and both extras are always empty strings.
            return "";
        }

        @Override
        public String getChannelId() {
            return "";
        }

        @Override
        public String getPageName() {
            return "";
        }

        @Override
        public String getExtraA() {
            return "";
        }

        @Override
        public String getExtraB() {
            return "";
        }

    }
}
