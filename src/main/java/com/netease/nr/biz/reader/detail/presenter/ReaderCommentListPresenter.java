/*
 * Drives a reader detail page's list: a paged comment list first, then related content once the
 * comments run out and listening is set, both shown through dispatchList. In comment mode
 * (pageType 0 or 1) the caller takes requests from createRequest and passes results to
 * onListLoaded or onError; each page holds 10 comments and continues after lastCommentId. Related
 * results go through a RelatedContentPresenter and come back on the cache channel
 * key_reader_detail_rec_ plus sourceKey to eventListener, which buffers them in cachedList. The
 * setters must run before attach, and detach undoes what attach sets up.
 */
package com.netease.nr.biz.reader.detail.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.util.DataUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse.UserInfo;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.view.ReaderDetailViewListener;

import java.util.ArrayList;
import java.util.List;

public class ReaderCommentListPresenter {
    private ReaderDetailViewListener view;
    private String recommendId;
    private String extraId;
    /**
     * 0 selects the main comment request and 1 the alternate one; any other value is outside
     * comment mode, and loadMoreIfNeeded sets 2.
     */
    private int pageType = 0;
    private boolean hasMore;
    private String lastCommentId;
    /**
     * Outcome of the current comment load: reset to 0 when a comment request is built, then 1
     * loaded, 2 for response code 1070003, 3 empty, 4 error or 6 closed.
     */
    private int loadState = 0;
    private boolean listening;//是否监听推荐阅读更新事件
    private boolean closed;
    private String sourceKey;

    /**
     * Gates the one-time replay of cachedList in loadMoreIfNeeded and is passed on as the related
     * first-page flag; cleared by that replay, by a non-empty related page or by a related error.
     */
    private boolean needRefresh = true;
    /**
     * Related items received so far, in arrival order; null until the first non-empty delivery,
     * and reset to null by attach and detach.
     */
    private List<IListBean> cachedList = null;
    private RelatedContentPresenter relatedPresenter;
    /**
     * Message 1 carries a list to append and message 2 reports a failure; posts are ignored unless
     * listening is on and the channel matches this sourceKey.
     */
    private EventListener<List<IListBean>> eventListener = new EventListener<List<IListBean>>() {
        @Override
        public void onEvent(String channel, int msg, int code, List<IListBean> data) {
            if (!listening) {
                return;
            }
            if (!TextUtils.equals("key_reader_detail_rec_" + sourceKey, channel)) {
                return;
            }
            if (msg == 1) {
                appendList(data);
            } else if (msg == 2) {
                onLoadFailed();
            }
        }
    };

    private void appendList(List<IListBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (cachedList == null) {
            cachedList = new ArrayList<>();
        }
        // Checked before adding, so only the delivery that fills an empty cache counts as the
        // first page and gets the GROUP header.
        boolean firstPage = CollectionUtils.isEmpty(cachedList);
        cachedList.addAll(list);
        deliverList(list, firstPage);
    }

    private void onLoadFailed() {
        boolean firstPage = CollectionUtils.isEmpty(cachedList);
        deliverList(new ArrayList<IListBean>(), firstPage);
    }

    private void deliverList(List<IListBean> list, boolean refresh) {
        // Copies the list, so the list passed in, often cachedList, does not receive the header
        // and footer items.
        List<IListBean> beans = new ArrayList<>(list);
        if (refresh && CollectionUtils.isValid(beans)) {
            ReaderOtherItemBean otherItemBean = new ReaderOtherItemBean();
            otherItemBean.setType("GROUP");
            beans.add(0, otherItemBean);
        }
        // An empty list, including the one onLoadFailed always passes, returns here with no
        // header, no footer and no view call.
        if (CollectionUtils.isEmpty(beans)) {
            return;
        }
        if (!canLoadMore()) {
            ReaderOtherItemBean otherItemBean = new ReaderOtherItemBean();
            otherItemBean.setType("FOOTER");
            otherItemBean.setMsg(Core.context().getString(R.string.m_));
            beans.add(otherItemBean);
        }
        // State 0 is passed, so in comment mode dispatchList shows nothing and the items wait in
        // cachedList until loadMoreIfNeeded replays them.
        dispatchList(beans, 0, false);
    }

    /**
     * Each attach builds a fresh related presenter, because detach releases and drops the old one.
     * The ids and sourceKey must therefore be set first, and sourceKey must not change before
     * detach, or the listener is unregistered from a different channel.
     */
    public void attach(ReaderDetailViewListener view) {
        this.view = view;
        if (relatedPresenter == null) {
            relatedPresenter = new RelatedContentPresenter();
            relatedPresenter.setParams(recommendId, extraId, sourceKey);
        }
        cachedList = null;
        Support.getInstance().getCache().register("key_reader_detail_rec_" + sourceKey, eventListener);
    }

    public void detach() {
        this.view = null;
        if (relatedPresenter != null) {
            relatedPresenter.release();
            relatedPresenter = null;
        }
        cachedList = null;
        Support.getInstance().getCache().unregister("key_reader_detail_rec_" + sourceKey, eventListener);
    }
    
    public ReaderCommentListPresenter setRecommendId(String recommendId) {
        this.recommendId = recommendId;
        return this;
    }

    public ReaderCommentListPresenter setExtraId(String extraId) {
        this.extraId = extraId;
        return this;
    }

    public ReaderCommentListPresenter setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public ReaderCommentListPresenter setListening(boolean listening) {
        this.listening = listening;
        return this;
    }

    public ReaderCommentListPresenter setClosed(boolean closed) {
        this.closed = closed;
        return this;
    }

    public ReaderCommentListPresenter setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
        return this;
    }

    /**
     * With listening on and a related presenter present, more is available while either comments
     * or related content has more.
     */
    public boolean canLoadMore() {
        if (listening && relatedPresenter != null) {
            return hasMore || relatedPresenter.isHasMore();
        }
        return hasMore;
    }

    /**
     * Returns null when neither mode applies or when related content is exhausted. Resetting
     * loadState lets this comment load record only its own outcome.
     */
    public VolleyRequest createRequest(boolean refresh) {
        if (isCommentMode()) {
            loadState = 0;
            return createCommentRequest(refresh);
        } else if (isRelatedMode()) {
            return createRelatedRequest(refresh);
        }
        return null;
    }

    private VolleyRequest createCommentRequest(final boolean refresh) {
        if (refresh) {
            lastCommentId = null;
        }
        Request2 dataBeanRequest = null;
        if (pageType == 0) {
            dataBeanRequest = RequestBuilder.buildReaderDetailRequest(recommendId, lastCommentId, 10);
        } else {
            dataBeanRequest = RequestBuilder.buildReaderDetailAltRequest(recommendId, lastCommentId, 10);
        }
        return new ConfigRequest<>(dataBeanRequest, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseCommentList(response);
            }

            public List<IListBean> parseCommentList(String response) {
                try {
                    NGBaseDataBean<ReaderCommentResponse> data = DataUtils.fromJsonType(response, new TypeToken<NGBaseDataBean<ReaderCommentResponse>>() {
                    });
                    String code = "-1";
                    ReaderCommentResponse comments = null;
                    if (data != null) {
                        comments = data.getData();
                        code = data.getCode();
                    }
                    // Success needs the data, a users map, and an empty or "0" code. Code
                    // "1070003" sets state 2 and other codes set 4. A parse exception sets
                    // state 4 and returns null.
                    if (CollectionUtils.isNotNull(comments) && CollectionUtils.isNotNull(comments.getUsers()) && (TextUtils.isEmpty(code) || TextUtils.equals("0", code))) {
                        // Each top-level comment gets its user from the users map by its userId,
                        // with the id stamped back onto the UserInfo. Replies also get the
                        // parent's commentId as upCommentId, and their quoted user comes from the
                        // same map.
                        if (CollectionUtils.isValid(comments.getComments())) {
                            for (ReaderCommentBean comment : comments.getComments()) {
                                UserInfo user = comments.getUsers().get(comment.getUserId());
                                if (CollectionUtils.isNotNull(user)) {
                                    user.setUserId(comment.getUserId());
                                    comment.setUser(user);
                                }
                                comment.setRecommendId(recommendId);
                                String upCommentId = comment.getCommentId();
                                if (CollectionUtils.isValid(comment.getSubComments())) {
                                    for (ReaderCommentBean subComment : comment.getSubComments()) {
                                        subComment.setRecommendId(recommendId);
                                        subComment.setUpCommentId(upCommentId);
                                        UserInfo subUser = comments.getUsers().get(subComment.getUserId());
                                        if (CollectionUtils.isNotNull(subUser)) {
                                            subUser.setUserId(subComment.getUserId());
                                            subComment.setUser(subUser);
                                        }
                                        UserInfo quoteUser = comments.getUsers().get(subComment.getQuoteUserId());
                                        if (CollectionUtils.isNotNull(quoteUser)) {
                                            quoteUser.setUserId(subComment.getQuoteUserId());
                                            subComment.setQuoteUser(quoteUser);
                                        }
                                    }
                                }
                            }
                        }
                        // A success whose comment list is null makes this constructor throw
                        // NullPointerException, which the catch turns into state 4 and a null
                        // result.
                        return new ArrayList<IListBean>(comments.getComments());
                    } else if (TextUtils.equals("1070003", code)) {
                        loadState = 2;
                    } else {
                        loadState = 4;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadState = 4;
                }
                return null;
            }
        });
    }

    private VolleyRequest createRelatedRequest(final boolean refresh) {
        // Requested only while the related presenter still has more; the first-page flag comes
        // from needRefresh, not from refresh.
        if (relatedPresenter != null && relatedPresenter.isHasMore()) {
            return relatedPresenter.createRequest(needRefresh);
        }
        return null;
    }

    public void onListLoaded(List<IListBean> data, boolean refresh) {
        if (isCommentMode()) {
            handleCommentList(data, refresh);
        } else if (isRelatedMode()) {
            handleRelatedList(data, refresh);
        }
    }

    private void handleCommentList(List<IListBean> data, boolean refresh) {
        // The cursor is the id of the last item when that item is a comment; any other last item,
        // or no items at all, clears it.
        if (data == null || data.size() == 0 || !(data.get(data.size() - 1) instanceof ReaderCommentBean)) {
            lastCommentId = null;
        } else {
            lastCommentId = ((ReaderCommentBean) data.get(data.size() - 1)).getCommentId();
        }
        // A closed list, or a refresh that brought nothing, ends paging with one placeholder
        // appended to the list passed in. A state the parser already set wins: 4 gives ERROR, 3
        // gives EMPTY, and 2 or 6 give CLOSE, so a refresh answered with code 1070003 shows CLOSE.
        if (closed || (refresh && (data == null || data.size() == 0))) {
            hasMore = false;
            if (loadState == 0) {
                loadState = closed ? 6 : 3;
            }
            if (data == null) {
                data = new ArrayList<>();
            }
            ReaderOtherItemBean emptyBean = new ReaderOtherItemBean();
            switch (loadState) {
                case 4:
                    emptyBean.setType("ERROR");
                    break;
                case 3:
                    emptyBean.setType("EMPTY");
                    break;
                default:
                    emptyBean.setType("CLOSE");
                    break;
            }
            data.add(emptyBean);
        } else {
            // Paging goes on only while a cursor exists. A page ending with comment c42 continues
            // after c42, while an empty page, or one that ends in a non-comment item, gets the
            // FOOTER.
            hasMore = !TextUtils.isEmpty(lastCommentId);
            if (loadState == 0) {
                loadState = 1;
            }
            if (!hasMore) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                ReaderOtherItemBean emptyBean = new ReaderOtherItemBean();
                emptyBean.setType("FOOTER");
                emptyBean.setMsg(Core.context().getString(R.string.sg));
                data.add(emptyBean);
            }
        }
        dispatchList(data, loadState, refresh);
        if (!hasMore && listening) {
            loadMoreIfNeeded();
        }
    }

    /**
     * Moves out of comment mode by setting pageType 2. If related items are already cached and
     * needRefresh is set, the related presenter is marked exhausted, so no request is made, and
     * the cache is shown once as a first page with the GROUP header.
     */
    private void loadMoreIfNeeded() {
        setPageType(2);
        if (needRefresh && CollectionUtils.isValid(cachedList)) {
            if (relatedPresenter != null) {
                relatedPresenter.markExhausted();
            }
            deliverList(cachedList, needRefresh);
            needRefresh = false;
        }
    }

    /**
     * The related presenter marks itself exhausted and posts the page back on the channel for
     * eventListener to append; an empty page keeps needRefresh set.
     */
    private void handleRelatedList(List<IListBean> data, boolean refresh) {
        if (relatedPresenter != null) {
            relatedPresenter.deliverList(data, needRefresh);
        }
        needRefresh = !CollectionUtils.isValid(data);
    }

    public void onError(boolean refresh) {
        if (isCommentMode()) {
            handleCommentError(refresh);
        } else if (isRelatedMode()) {
            handleRelatedError(refresh);
        }
    }

    /**
     * Only a failed refresh reaches the view, as a single ERROR item with state 4; a failed
     * load-more leaves the list as it is.
     */
    private void handleCommentError(boolean refresh) {
        if (refresh) {
            hasMore = false;
            ReaderOtherItemBean errorBean = new ReaderOtherItemBean();
            errorBean.setType("ERROR");
            List<IListBean> temp = new ArrayList<>();
            temp.add(errorBean);
            loadState = 4;
            dispatchList(temp, loadState, true);
        }
    }

    private void handleRelatedError(boolean refresh) {
        if (relatedPresenter != null) {
            relatedPresenter.deliverError(needRefresh);
        }
        needRefresh = false;
    }

    /**
     * In comment mode, state 2 shows the list with the last flag true and states 1, 3, 4 and 6
     * with it false; state 0 or any other value shows nothing. In related mode every list is shown
     * with the flag false.
     */
    private void dispatchList(List<IListBean> list, int loadState, boolean refresh) {
        if (isCommentMode()) {
            if (loadState == 2) {
                if (view != null) {
                    view.showList(list, refresh, true);
                }
            } else if (loadState == 3 ||
                    loadState == 6 ||
                    loadState == 4 ||
                    loadState == 1) {
                if (view != null) {
                    view.showList(list, refresh, false);
                }
            }
        } else if (isRelatedMode()) {
            if (view != null) {
                view.showList(list, refresh, false);
            }
        }
    }

    public boolean isCommentMode() {
        return pageType == 0 || pageType == 1;
    }

    public boolean isRelatedMode() {
        return listening && ReaderCommentUtils.isRelatedPageType(pageType);
    }
}
