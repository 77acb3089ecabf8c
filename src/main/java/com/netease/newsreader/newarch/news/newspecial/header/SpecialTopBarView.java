/*
 * Implements the page delegate by routing every content operation to a single SpecialListView.
 * Binding, theming, list updates, touch checks and lifecycle calls go to that list. The comment,
 * toast, login and favorite callbacks do nothing, and getTopBarView returns null. The list is the
 * only listener on this class's own dispatcher, so the section changes it reports are not
 * reflected anywhere else here.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.nr.biz.info.base.view.BaseTopBarView;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.List;

public class SpecialTopBarView implements SpecialContract.SpecialViewDelegate {

    private Context context;

    /**
     * The list is the only listener added to this dispatcher.
     */
    private TopBarScrollDispatcher dispatcher = new TopBarScrollDispatcher();

    private SpecialListView listDelegate;
    private View rootView;

    private SpecialContract.Presenter pageCallback;

    public SpecialTopBarView(BaseFragment fragment) {
        this.context = fragment.getContext();
        this.listDelegate = new SpecialListView(fragment, fragment.getImageLoader(), dispatcher);

        dispatcher.addListener(listDelegate);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void bindView(View rootView) {
        this.rootView = rootView;
        listDelegate.bindView(rootView);
    }

    @Override
    public void bindData(NewSpecialUIBean data) {
        listDelegate.bindData(data);
    }

    @Override
    public void refresh() {
        listDelegate.refresh();
    }

    @Override
    public void setPresenter(SpecialContract.Presenter presenter) {
        // Forward the presenter before bindView, because the list builds its adapter there with
        // the presenter it holds at that moment.
        this.pageCallback = presenter;
        listDelegate.setPresenter(presenter);
    }

    @Override
    public BaseTopBarView<NewSpecialUIBean> getTopBarView() {
        return null;
    }

    @Override
    public void setContentVisible(boolean needShow) {
        // Before bindView, rootView is null and nothing changes. The list is looked up by id on
        // each call, and INVISIBLE keeps its layout space.
        if (rootView != null) {
            View listRoot = rootView.findViewById(R.id.a55);
            ViewUtils.setVisibility(listRoot, needShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        listDelegate.scrollToPosition(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.k6;
    }

    @Override
    public void refreshItem(int cardIndex) {
        listDelegate.refreshItem(cardIndex);
    }

    @Override
    public void refreshItemPayload(int viewType, int payloadType) {
        listDelegate.refreshItemPayload(viewType, payloadType);
    }

    @Override
    public void updateContent(List<NewSpecialContentBean> beans) {
        listDelegate.updateContent(beans);
    }

    @Override
    public void showLoginRequired() {
    }

    @Override
    public void onCommentSummaryLoaded(boolean success, CommentSummaryBean summary) {
    }

    @Override
    public void showToast(String txt) {

    }

    @Override
    public void setFavoritedState(boolean isFavorited, boolean isFromCache) {

    }

    @Override
    public boolean isTouchInScrollableView(MotionEvent ev) {
        return listDelegate.isTouchInScrollableView(ev);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns the list's RecyclerView, which stays null until bindView has run.
        if (listDelegate != null && listDelegate instanceof SpecialListView) {
            return listDelegate.getRecyclerView();
        }
        return null;
    }

    @Override
    public ListAdapter2 getAdapter() {
        if (listDelegate != null && listDelegate instanceof SpecialListView) {
            return listDelegate.getAdapter();
        }
        return null;
    }

    @Override
    public void onResume() {
        // Lifecycle calls go only to the list, which forwards them to its video controller if one
        // was ever created.
        listDelegate.onResume();
    }

    @Override
    public void onPause() {
        listDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        listDelegate.onDestroy();
    }
}
