/*
 * Shows a recommended-follow list below the user search box, filled by one network request with no
 * paging and no local data. The request's parser turns the response into a ReaderSearchRecomBean
 * and also keeps its user list in followUsers. updateList makes that bean the adapter's single
 * item, and binding hands followUsers to a FollowGroupHolder. A null bean or an empty list shows
 * the empty view, whose button reloads from the network. A request failure shows the error view.
 * loadData supplies the listener that the touch handler uses to cancel the search.
 */
package com.netease.nr.biz.reader.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.StrategyFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.follow.FollowGroupHolder;
import com.netease.nr.biz.reader.follow.beans.FollowInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ReaderSearchRecommendFragment extends BaseRequestListFragment {
    /**
     * Holds at most one bean. updateList clears the list before adding, so after each update the
     * adapter sees exactly one item.
     */
    List<ReaderSearchRecomBean> recomBeans = new ArrayList<>();
    /**
     * Replaced only when a parsed bean is non-null, and read at bind time. The holder therefore
     * shows the users from the latest non-null response.
     */
    private List<FollowInfoBean> followUsers;
    /**
     * Null until loadData is called. The touch handler skips cancelling while it is null.
     */
    private SearchUserContracts.LoadMoreListener listener;

    @Override
    protected boolean shouldLoadMore() {
        // Paging is off; the whole list comes from one request.
        return false;
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean pullToCancel, boolean toNewsUpdate) {
        // The cast is unchecked, so data must be a ReaderSearchRecomBean or null. updateList
        // ignores null.
        updateList(adapter, (ReaderSearchRecomBean) data, pullToCancel, toNewsUpdate);
    }

    @Override
    public Object getData2() {
        // Always null, since getLocalData here returns null.
        return getLocalData();
    }

    @Override
    protected boolean hasMoreData(Object data) {
        // Returns validateData's result: false (with the empty view shown) for a null bean or an
        // empty user list, and true otherwise.
        return validateData((ReaderSearchRecomBean) data);
    }

    @Override
    protected boolean hasNoData(Object data) {
        // hasMore returns false for every input, so this also returns false every time.
        return hasMore((ReaderSearchRecomBean) data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTouchListener();
    }

    @Override
    public void onDestroyView() {
        // Clears the activity-wide touch listener, so the activity stops calling the handler that
        // reads this fragment's view.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTouchListener(null);
        }
        super.onDestroyView();
    }

    private void initTouchListener() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTouchListener(new BaseActivity.TouchListener() {
                @Override
                public boolean onDispatchTouch(MotionEvent ev) {
                    // On touch-down inside view vr, the search is cancelled, once listener has
                    // been set through loadData and while getView() is non-null. Returning false
                    // lets the touch keep dispatching normally.
                    if (ev.getAction() == MotionEvent.ACTION_DOWN && getView() != null && listener != null && getView().findViewById(R.id.vr)  != null && ViewUtils.isEventInView(ev,getView().findViewById(R.id.vr) )) {
                        listener.onSearchCancel();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected ListStrategy createCacheStrategy(String tag) {
        return StrategyFactory.createDefault();
    }

    @Override
    protected VolleyRequest<ReaderSearchRecomBean> buildRequest(boolean refresh) {
        // The refresh flag is not read. Every load builds the same request.
        Request2 request = RequestBuilder.buildRelateUrlRequest(12);
        return new ConfigRequest<>(request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String s) {
                return parseResult(s);
            }

            public ReaderSearchRecomBean parseResult(String s) {
                // fromJson2 may yield null. Only a non-null bean updates followUsers, and the bean
                // is returned either way so that updateData receives it.
                ReaderSearchRecomBean bean = GsonUtils.fromJson2(s, ReaderSearchRecomBean.class);
                if (DataUtils.isNotNull(bean)) {
                    followUsers = bean.getData();
                }
                return bean;
            }
        });
    }

    @Override
    public void onFailure3(boolean pullToCancel, VolleyError volleyError) {
        super.onFailure3(pullToCancel, volleyError);
        // After the base failure handling, the error view is made visible.
        setErrorViewVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub emptyStub) {
        return new StateViewStub(emptyStub, R.drawable.ao1, R.string.vs, R.string.vt, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View button) {
                // Retry reloads from the network with refresh set to true, then calls
                // setBackVisible(true).
                loadNetData(true);
                setBackVisible(true);
            }
        });
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected ListAdapter2<ReaderSearchRecomBean, Object> provideAdapter() {
        return new ListAdapter2<ReaderSearchRecomBean, Object>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // Every position gets a FollowGroupHolder. The false flag and the label string are
                // passed to its constructor as given.
                return new FollowGroupHolder(imageManager, parent, false,"推荐关注列表");
            }

            @Override
            protected void onBindItemHolder(BaseViewHolder<ReaderSearchRecomBean> holder, int position) {
                // followUsers is handed to the holder before the base bind runs.
                if (holder instanceof FollowGroupHolder) {
                    ((FollowGroupHolder) holder).setFollows(followUsers);
                }
                super.onBindItemHolder(holder, position);
            }

            @Override
            public int getBasicItemType(int position) {
                // One fixed view type is used for every position.
                return  999;
            }
        };
    }

    protected boolean validateData(ReaderSearchRecomBean data) {
        // Shows the empty view whenever it returns false. The hasMoreData check therefore changes
        // the screen as a side effect.
        if (data == null || !DataUtils.isNotEmpty(data.getData())) {
            setEmptyViewVisible(true);
            return false;
        }
        return true;
    }

    protected boolean hasMore(ReaderSearchRecomBean data) {
        return false;
    }

    protected void updateList(ListAdapter2<ReaderSearchRecomBean, Object> adapter, ReaderSearchRecomBean data, boolean pullToCancel, boolean toNewsUpdate) {
        if (DataUtils.isNotNull(data)) {
            // Null data leaves the current list alone. Otherwise the single item is replaced, and
            // pullToCancel is passed on to setItems.
            recomBeans.clear();
            recomBeans.add(data);
            adapter.setItems(recomBeans,pullToCancel);
        }
    }

    public ReaderSearchRecomBean getLocalData() {
        return null;
    }
    /**
     * Only stores the listener; no request is started here.
     */
    public void loadData(SearchUserContracts.LoadMoreListener listener){
        this.listener = listener;
    }

}
