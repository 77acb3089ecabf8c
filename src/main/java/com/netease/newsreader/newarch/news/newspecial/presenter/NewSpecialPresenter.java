/*
 * Drives the special-topic screen. start() loads the detail bean, maps it through
 * SpecialDataBuilder, binds the result, subscribes for further data, records read history and
 * fetches the comment summary. View actions either go to the Router for navigation or run use
 * cases whose results are written into dataMapper and shown through payload refreshes. dataMapper
 * holds the mapped state every handler reads, and those calling getUiBean() expect start() to have
 * produced one. Cache events under "key_read_action" and "key_vote_success" update read marks and
 * PK votes until onDestroy removes both listeners.
 */
package com.netease.newsreader.newarch.news.newspecial.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.news.detailpage.bean.VoteBean;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialArgs;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialItemInfo;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.header.SpecialHeaderView;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialDoPKVoteUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialGalaxyRccUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialLoadMoreUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialShareUseCase;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.info.base.presenter.BasePresenter;
import com.netease.nr.biz.tie.comment.common.CommentErrorCodes;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

public class NewSpecialPresenter extends BasePresenter<SpecialContract.SpecialView, SpecialContract.UseCaseProvider, SpecialContract.Router> implements SpecialContract.Presenter, EventListener {
    private NewSpecialFragment fragment;
    /**
     * True only when the args type equals "page_type_special_partial". A partial page skips the
     * comment-summary request, and the flag is also passed to the data builder.
     */
    private boolean isPartial;
    private ExposureHelper exposureTracker;
    private SpecialDataBuilder dataMapper;
    /**
     * Position and doc of the most recently opened document, kept so a later read event for the
     * same docid can refresh that row.
     */
    private Pair2<Integer, NewSpecialDocBean> pendingDoc;
    private String specialId;

    public NewSpecialPresenter(NewSpecialFragment fragment, SpecialContract.SpecialView specialView, SpecialContract.UseCaseProvider useCaseProvider, SpecialContract.Router router, NewSpecialArgs args) {
        super(specialView, useCaseProvider, router);
        this.specialId = args.getId();
        this.fragment = fragment;
        this.isPartial = "page_type_special_partial".equals(args.getType());
        this.dataMapper = new SpecialDataBuilder(isPartial);
        // The host reads the view on each call, so exposure lookups see the current view or null.
        this.exposureTracker = new ExposureHelper(new ExposureHostImpl());
    }

    @Override
    public void start() {
        // The request is started before showNormalState runs below. The callbacks switch to the ad
        // state on a usable result and to the loading state on a null mapping or on completion.
        getInteractor().getDetailUseCase().setRequestValues(specialId).setCallback(new UseCase.Callback<NewSpecialBean>() {
            @Override
            public void onSuccess(NewSpecialBean bean) {
                NewSpecialUIBean uiBean = dataMapper.buildUIBean(bean);
                // When mapping yields null, nothing is registered, subscribed or marked read.
                if (uiBean != null) {
                    fragment.showAdState();
                    // The read-action listener is registered only after a successful mapping, so
                    // read events sent before then are not received.
                    NRSupport.getInstance().getCache().register("key_read_action", NewSpecialPresenter.this);
                    NewSpecialPresenter.this.getView().bindData(uiBean);
                    getInteractor().getDataUseCase().subscribe(getView(), specialId);
                    ReadHistoryManager.saveSpecial(specialId, dataMapper.getUiBean().getRawData().getSname());
                    ReadStatusUtils.markRead(specialId);
                    loadCommentSummary();
                } else {
                    fragment.showLoadingState();
                }
            }

            @Override
            public void onComplete() {
                fragment.showLoadingState();
            }
        }).executeAsync();
        fragment.showNormalState();
    }

    private void loadCommentSummary() {
        // Only full pages whose raw data has a non-empty gentie id request the summary.
        if (!isPartial) {
            String voteId = dataMapper.getUiBean().getRawData().getGentieId();
            if (!TextUtils.isEmpty(voteId)) {
                getInteractor().getVoteUseCase().setRequestValues(voteId).setCallback(new UseCase.Callback<CommentSummaryBean>() {
                    @Override
                    public void onSuccess(CommentSummaryBean bean) {
                        // The flag is true when the gentie id is now empty or the response code,
                        // converted to a string, is a forbidden code.
                        NewSpecialPresenter.this.getView().onCommentSummaryLoaded(TextUtils.isEmpty(dataMapper.getUiBean().getRawData().getGentieId()) || CommentErrorCodes.isForbiddenCode(String.valueOf(bean.getCode())), bean);
                    }

                    @Override
                    public void onComplete() {

                    }
                }).executeAsync();
            }
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        exposureTracker.createReporter();
        // Unlike the read-action listener, the vote listener is registered at creation, whether or
        // not data ever loads.
        NRSupport.getInstance().getCache().register("key_vote_success", this);
        // Pushed here and popped at the end of onDestroy, so the page stays on the Galaxy stack
        // for the presenter's whole life.
        GalaxyManager.pushPage(specialId);

    }

    @Override
    public void onResume() {
        super.onResume();
        exposureTracker.reportOnScroll();
        getView().onResume();
    }

    @Override
    public void onPause() {
        getView().onPause();
        super.onPause();
        exposureTracker.reportOnPause();
    }

    @Override
    public void onDestroyView() {
        exposureTracker.release();
        // The duration event takes the special id and the fragment's stat timer. The other
        // arguments are fixed at zero.
        GalaxyEventSender.sendSpecialNewsDuration(getSpecialId(), 0, fragment.getStatTimer(), 0.0F);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getView().onDestroy();
        RequestScope.executeRequest(getInteractor().getRequestManager());
        NRSupport.getInstance().getCache().unregister("key_read_action", this);
        NRSupport.getInstance().getCache().unregister("key_vote_success", this);
        getInteractor().getDataUseCase().unsubscribe();
        dataMapper.register();
        super.onDestroy();
        GalaxyManager.popPage(specialId);
    }

    public void addExposureListener() {
        // Does nothing unless the view is a SpecialHeaderView. Each call adds another listener:
        // attaching a child clears its exposure state, and detaching reports it.
        if (getView() != null && getView() instanceof SpecialHeaderView) {
            ((SpecialHeaderView) getView()).getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    exposureTracker.clearChildren(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    exposureTracker.reportChildren(view);
                }
            });
        }
    }

    @Override
    public void onItemAction(final NewSpecialItemInfo item, final int position) {
        if (item == null) {
            return;
        }
        // The vote request carries the item's title, desc and style plus the adapter position, and
        // it is run with execute rather than executeAsync.
        getInteractor().getDoPKVoteUseCase().setRequestValues(new SpecialDoPKVoteUseCase.RequestValues(item.getTitle(), item.getDesc(), item.getStyle(), position)).setCallback(new UseCase.Callback<SpecialDoPKVoteUseCase.ResponseValue>() {
            @Override
            public void onSuccess(SpecialDoPKVoteUseCase.ResponseValue output) {
                // Level 0 updates a PK vote and refreshes with payload 10, and level 1 updates a
                // regular vote with payload 11. Any other level changes nothing.
                if (item.getLevel() == 0) {
                    dataMapper.updatePKVote(output);
                    getView().refreshItemPayload(output.getPosition(), 10);
                } else if (item.getLevel() == 1) {
                    dataMapper.updateVote(output);
                    getView().refreshItemPayload(output.getPosition(), 11);
                }
            }

            @Override
            public void onComplete() {
            }
        }).execute();
    }

    @Override
    public void onTabChanged(int tab) {
        int currentPosition = dataMapper.getContentPosition(tab);
        // -1 means the tab has no matching content, so the list is not scrolled.
        if (currentPosition != -1) {
            getView().scrollToPosition(currentPosition);
        }
    }

    @Override
    public void loadDoc(NewSpecialDocBean doc, int position, BaseViewHolder holder) {
        // The page is opened before pendingDoc is set. A read event for this docid then refreshes
        // the row at this position.
        getRouter().openDocPage(getView().getContext(), doc, dataMapper.getUiBean().getRawData().getAdcss());
        pendingDoc = new Pair2<>(position, doc);
        getInteractor().getGalaxyRccUseCase().setRequestValues(new SpecialGalaxyRccUseCase.RequestValues(holder, doc, dataMapper)).execute();
    }

    @Override
    public void onContentChanged(NewSpecialContentBean item) {
        if (item == null || item.getLocalData() == null) {
            return;
        }
        // The item is expanded locally and the view updated before the load-more request runs. The
        // request receives dataMapper so it can write into the same state.
        dataMapper.expandMore(item);
        getView().updateContent(dataMapper.getUiBean().getContent());
        getInteractor().getLoadMoreUseCase().setRequestValues(new SpecialLoadMoreUseCase.RequestValues(item, dataMapper)).execute();
    }

    @Override
    public void onTopicSelected(String topicUrl) {
        getRouter().openTopic(getView().getContext(), topicUrl);
    }

    @Override
    public void onCommentClicked(String url) {
        getRouter().openTopicWithType(getView().getContext(), url, dataMapper.getUiBean().getRawData().getAdcss());
    }

    @Override
    public void refreshData() {
        // Opens the comment list for the page's gentie id with a fixed source label.
        getRouter().openTopicList(getView().getContext(), dataMapper.getUiBean().getRawData().getGentieId());
    }

    @Override
    public void loadMoreDocs(String url, NewSpecialDocBean doc, BaseViewHolder holder) {
        getRouter().openTopic(getView().getContext(), url);
        getInteractor().getGalaxyRccUseCase().setRequestValues(new SpecialGalaxyRccUseCase.RequestValues(holder, doc, dataMapper)).execute();
    }

    @Override
    public void loadMore() {
        getInteractor().getDataUseCase().execute();
    }

    @Override
    public void bindFragment(BaseFragment fragment) {
        // Sharing receives the raw bean and the fragment passed in, not the presenter's own
        // fragment.
        getInteractor().getShareUseCase().setRequestValues(new SpecialShareUseCase.RequestValues(dataMapper.getUiBean().getRawData(), fragment)).execute();
    }

    @Override
    public void onRetry() {
        // openSpecialPage starts the login flow.
        getRouter().openSpecialPage(getView().getContext());
    }

    @Override
    public void onEvent(String key, int status, int baseAction, Object param) {
        // Null params are ignored. Casts assume a ReadStatusBean for read events and a VoteBean
        // for vote events.
        if ("key_read_action".equals(key) && param != null) {
            markReadStatus((ReadStatusBean) param);
        } else if ("key_vote_success".equals(key) && param != null) {
            VoteBean voteBean = (VoteBean) param;
            int pos = dataMapper.findPKPositionByVoteId(voteBean.getVoteId());
            // A negative position means the vote id belongs to no PK item on this page.
            if (pos < 0) {
                return;
            }
            // The standpoint from the event is wrapped in the same response shape a direct PK vote
            // returns, so it follows the level 0 update and payload 10 path.
            SpecialDoPKVoteUseCase.ResponseValue responseValue = new SpecialDoPKVoteUseCase.ResponseValue(voteBean.getStandpoint(), pos);
            dataMapper.updatePKVote(responseValue);
            getView().refreshItemPayload(responseValue.getPosition(), 10);
        }
    }

    private void markReadStatus(ReadStatusBean bean) {
        // The row refreshes only when the event's docid is non-empty and equals that of the last
        // document opened through loadDoc.
        if (DataUtils.isNotNull(bean) && !TextUtils.isEmpty(bean.getDocid()) && DataUtils.isNotNull(pendingDoc) && bean.getDocid().equals(pendingDoc.second.getDocid())) {
            getView().refreshItem(pendingDoc.first);
        }
    }

    @Override
    public String getSpecialId() {
        return specialId;
    }

    /**
     * Gives the exposure helper the fragment, adapter and RecyclerView. Adapter and list are null
     * while there is no view, and the Fragment, page key, channel and page name are always null.
     */
    private class ExposureHostImpl implements ExposureHelper.ExposureHost {

        @Override
        public BaseFragment getBaseFragment() {
            return fragment;
        }

        @Override
        public Fragment getFragment() {
            return null;
        }

        @Override
        public ListAdapter2 getListPresenter() {
            if (getView() == null) {
                return null;
            }
            return getView().getAdapter();
        }

        @Override
        public RecyclerView getRecyclerView() {
            if (getView() == null) {
                return null;
            }
            return getView().getRecyclerView();
        }

        @Override
        public String getPageKey() {
            return null;
        }

        @Override
        public String getChannelId() {
            return null;
        }

        @Override
        public String getTabId() {
            // The tab id is whatever page Galaxy reports as current when asked, normally the
            // special id pushed in onCreate.
            return GalaxyManager.getCurrentPageId();
        }

        @Override
        public String getPageName() {
            return null;
        }

        @Override
        public String getExtraA() {
            // Both extras are empty strings, not null.
            return "";
        }

        @Override
        public String getExtraB() {
            return "";
        }
    }

}
