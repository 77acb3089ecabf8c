package com.netease.nr.biz.reader.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.detail.adapter.ReaderListAdapter;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.callback.ReaderItemCallback;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
import com.netease.nr.biz.reader.detail.view.ReaderDetailView;

/**
 * Detail page of a reader post (opened by NewsJumper.buildReaderDetailIntentFull). It loads the
 * post through its ReaderDetailPresenter and hosts the post's content and comments in a
 * ReaderDetailChildFragment built from the same arguments; it answers the taps on the post, and its
 * reply box (ReaderCommentPresenter in b16) answers the replies asked for on the page.
 */
public class ReaderDetailFragment extends BaseFragment implements ReaderDetailView, ReaderItemCallback {

    private static final String TAG_CHILD = "reader_detail_child";

    private ReaderDetailPresenter presenter;
    private Fragment childFragment;
    private ReaderDetailCallback commentDelegate;

    /**
     * Creates the presenter of the page; subclasses (short text answers) supply their own.
     */
    protected ReaderDetailPresenter createDetailPresenter() {
        return new ReaderDetailPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // made here, after subclasses have read their arguments in onCreate
        String recommendId = getArguments() != null ? getArguments().getString("recommendId") : null;
        presenter = createDetailPresenter();
        presenter.setDocId(recommendId);
        presenter.attach(this);
        commentDelegate = new ReaderCommentPresenter((FragmentActivity) getActivity(), view, presenter);
        NRSupport.getInstance().getCache().register("key_reader_comment_send", this);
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
            ((ReaderListAdapter) ((ReaderDetailChildFragment) childFragment).getAdapter()).setHeaderAction(this).setHeaderData(data);
        }
        if (data != null) {
            commentDelegate.onTagChanged(getArguments().getString("boardId"), data.getRecommendID());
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
    public void onHeaderClick(ReaderDetailHolder holder) {
        presenter.openUserProfile(getContext());
    }

    @Override
    public void onImageClick(ReaderDetailHolder holder, MultiImageView.MultiImageInfo imageInfo) {
        ReaderItemBinder.openImagePreview(getContext(), holder, holder.getData(), holder.getItemListener2(), imageInfo);
    }

    @Override
    public void onVideoActionClick(ReaderDetailHolder holder) {
        if (holder.getData().getVideoInfo() != null) {
            NewsJumper.openVideoDetail(getContext(), holder.getData().getVideoInfo().getVid());
        }
    }

    @Override
    public void onTopicClick(ReaderDetailHolder holder) {
        // the topic entry opens its page itself (ReaderDetailHelper.bindTopicEntry)
    }

    @Override
    public void onViewpointClick(ReaderDetailHolder holder) {
        // the viewpoint's group link opens its motif itself (ReaderDetailHelper.bindViewpoint)
    }

    /**
     * The motif card at the bottom of the post opens the motif.
     */
    @Override
    public void onBottomActionClick(ReaderDetailHolder holder) {
        if (holder.getData().getMotif() != null) {
            NewsJumper.openMotifById(getContext(), holder.getData().getMotif().getId());
        }
    }

    @Override
    public void onSupportChanged(ReaderDetailHolder holder) {
        // the support view shows the new state and the post already holds it
    }

    /**
     * A reply to the post itself (no comment), sent as the comment rows of the list send theirs.
     */
    @Override
    public void onCommentClick(ReaderDetailHolder holder) {
        NRSupport.getInstance().getCache().post("key_reader_comment_send", null);
    }

    @Override
    public void onShareClick(ReaderDetailHolder holder) {
        shareDetail(holder);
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

    /**
     * A reply asked for on the page (the post's comment action: null, a comment row: its comment).
     */
    @Override
    public void onEvent(String key, int key1, int key2, Object data) {
        super.onEvent(key, key1, key2, data);
        if ("key_reader_comment_send".equals(key)) {
            commentDelegate.onCommentReply((ReaderCommentBean) data);
            presenter.setParentComment((ReaderCommentBean) data);
        }
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_reader_comment_send", this);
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
