package com.netease.nr.biz.reader.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
import com.netease.nr.biz.reader.detail.view.ReaderDetailView;

/**
 * Detail page of a reader post (opened by NewsJumper.buildReaderDetailIntentFull). It loads the
 * post through its ReaderDetailPresenter and hosts the post's content and comments in a
 * ReaderDetailChildFragment built from the same arguments.
 */
public class ReaderDetailFragment extends BaseFragment implements ReaderDetailView {

    private static final String TAG_CHILD = "reader_detail_child";

    private ReaderDetailPresenter presenter;
    private Fragment childFragment;

    /**
     * Creates the presenter of the page; subclasses (short text answers) supply their own.
     */
    protected ReaderDetailPresenter onKeyboardShown() {
        return new ReaderDetailPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // made here, after subclasses have read their arguments in onCreate
        String recommendId = getArguments() != null ? getArguments().getString("recommendId") : null;
        presenter = onKeyboardShown();
        presenter.setDocId(recommendId);
        presenter.attach(this);
        FragmentManager fragmentManager = getChildFragmentManager();
        childFragment = fragmentManager.findFragmentByTag(TAG_CHILD);
        if (childFragment == null) {
            childFragment = Fragment.instantiate(getContext(), ReaderDetailChildFragment.class.getName(), getArguments());
            fragmentManager.beginTransaction().add(R.id.reader_detail_container, childFragment, TAG_CHILD).commit();
        }
        loadDetail(false);
    }

    protected void loadDetail(final boolean refresh) {
        VolleyRequest request = presenter.loadDetail(refresh);
        request.setResponseListener(new ResponseListener<ReaderDetailBean>() {
            @Override
            public void onResponse(int requestId, ReaderDetailBean data) {
                presenter.onDetailLoaded(data);
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                presenter.onLoadError();
            }
        });
        request.setRequestTag(this);
        VolleyManager.add((Request) request);
    }

    /**
     * True when the given child is the one this page shows.
     */
    public boolean isCurrentFragment(Fragment fragment) {
        return fragment != null && fragment == childFragment && isVisible();
    }

    /**
     * Called with every loaded post; subclasses add what they show beside it.
     */
    public void onDetailLoaded(ReaderDetailBean data, boolean isForceRefresh) {
        // the post is the header of the comment list (null, on an empty or failed load, shows none)
        if (childFragment instanceof ReaderDetailChildFragment && ((ReaderDetailChildFragment) childFragment).getAdapter() != null) {
            ((ReaderDetailChildFragment) childFragment).getAdapter().setHeaderData(data);
        }
    }

    /**
     * Opens the share and action menu of the post the holder shows.
     */
    protected void shareDetail(ReaderDetailHolder holder) {
        if (holder != null && getActivity() != null) {
            presenter.openDetailPage(getActivity());
        }
    }

    @Override
    public void showDetail(ReaderDetailBean detail, boolean invalid) {
        onDetailLoaded(detail, false);
    }

    @Override
    public void showEmpty(boolean show) {
        onDetailLoaded(null, false);
    }

    @Override
    public void showLoadError(boolean show) {
        onDetailLoaded(null, false);
    }

    @Override
    public void onDestroy() {
        VolleyManager.cancelByTag(this);
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createDefaultBar(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.reader_detail_fragment;
    }
}
