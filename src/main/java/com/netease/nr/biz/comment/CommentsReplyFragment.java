/*
 * Lists replies addressed to the user through a ReplyCommentPresenter, and loads by hand rather
 * than automatically. The first load waits until setUserVisibleHint has reported visibility and
 * onViewCreated has run, then happens once, and only when logged in; otherwise loading is disabled
 * and the empty state is shown. A login-status observer registered once the view exists handles
 * later changes: on login it re-enables loading, re-parses the arguments into the presenter and
 * reloads, and on logout it ends loading. The empty view and the empty-list text depend on the
 * login state at the moment they are built.
 */
package com.netease.nr.biz.comment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.newsconfig.ConfigMyNotify;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.presenter.CommentListView;
import com.netease.nr.biz.comment.common.CommentUtils;

import java.util.List;

/**
 * 回复我的
 */
public class CommentsReplyFragment extends AbCommentsFragment {

    /**
     * These three flags gate loadDataIfReady. The visibility hint can arrive before or after view
     * creation, so both setUserVisibleHint and onViewCreated call the check.
     */
    private boolean isUserVisible;
    private boolean hasViewCreated;
    private boolean hasLoaded;

    @Override
    protected void onLoadResult(boolean success, Object data) {
        // This is an unchecked cast, so data must be a List of NRBaseCommentBean or null.
        showCommentList(success,  (List<NRBaseCommentBean>) data);
    }

    @Override
    protected CommentViewFactory createDataProvider() {
        return null;
    }

    @Override
    protected CommentListView createCommentPresenter() {
        ParamsCommentsArgsBean argsBean = prepareArgs();
        return new ReplyCommentPresenter(this, argsBean);
    }

    @Override
    protected ParamsCommentsArgsBean prepareArgs() {
        ParamsCommentsArgsBean args = getArgsBean();
        args.setUseSmallSpreadView(true);
        args.setDisplayBeforeNum(0);
        args.setDisplayAfterNum(2);
        args.setDisplayInitNum(2);
        // The unread reply count, read with a default of 0, is stored on the args for the
        // presenter.
        args.setUnReadNumber(ConfigMyNotify.getUnreadNumberMyReply(0));

        args.getParams().setCommentOrigVisible(true);
        args.getParams().setIsShowCommentUnlike(false); // 我的回复屏蔽踩
        return args;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        loadDataIfReady();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasViewCreated = true;
        loadDataIfReady();

        // The observer is tied to this fragment as lifecycle owner. Its value is cast to Boolean,
        // so a non-Boolean value would throw.
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer() {
            @Override
            public void onChanged(@NonNull Object o) {
                handleLoginState((Boolean) o);
            }

            public void handleLoginState(@NonNull Boolean isLogin) {
                if (isLogin) {
                    setLoadEnabled(true);
                    // The arguments are parsed again so the presenter's params are rebuilt before
                    // the refresh load that follows login.
                    getCommentPresenter().setParams(CommentUtils.parseArgs(getArguments()));
                    loadComments(true);
                } else {
                    finishLoading(true);
                }
            }
        });
    }

    /**
     * 页面可见且视图已创建时只加载一次
     */
    private void loadDataIfReady() {
        // Example: a visible hint arriving first does nothing because no view exists yet;
        // onViewCreated then loads and sets hasLoaded, so later hint changes never reload.
        // hasLoaded is also set when logged out, so after that only the login observer starts
        // loading.
        if (isUserVisible && hasViewCreated && !hasLoaded) {
            if (CommonManager.getInstance().getAccountManager().isLogin()) {
                loadComments(true);
            } else {
                setLoadEnabled(false);
                finishLoading(true);
            }
            hasLoaded = true;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.l4;
    }


    @Override
    protected int getItemsPerPage() {
        return 12;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        StateViewStub viewStub;
        // The login state is read when the stub is created. Logged out, the stub gets a button
        // that opens login only if the user is still logged out at click time; logged in, it gets
        // a plain stub with no button.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            viewStub = new StateViewStub(stub, R.drawable.alu, R.string.ag3, R.string.ag4, new StateViewStub.SimpleStateListener() {

                @Override
                public void onButtonClick(View button) {
                    boolean isLogin = CommonManager.getInstance().getAccountManager().isLogin();
                    if (!isLogin) {
                        AccountRouter.startLogin(CommentsReplyFragment.this.getContext(), new AccountLoginArgs().galaxyLoginPageFrom("回复我的"), LoginOptions.DEFAULT);
                    }
                }
            });
        }else{
            viewStub = new StateViewStub(stub, R.drawable.alu, R.string.ag2, 0, null);
        }
        return viewStub;
    }

    @Override
    protected void loadCommentsPage(ListAdapter2<NRBaseCommentBean, Object> adapter, List<NRBaseCommentBean> newItems, boolean isHistory, boolean refresh) {
        super.loadCommentsPage(adapter, newItems, isHistory, refresh);
    }

    @Override
    public Bundle getStatisticsBundle() {
        // A null bundle from the parent is replaced with a new one, so the source key is always
        // added.
        Bundle bundle = super.getStatisticsBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("read_union_profile_from", "我的消息评论我的");
        return bundle;
    }


    @Override
    protected void showCommentList(boolean success, List<NRBaseCommentBean> data) {
        // When logged in and the data is null or empty, the empty-tip text is replaced and the
        // "more" view is hidden before the parent shows the list.
        if (CommonManager.getInstance().getAccountManager().isLogin() && !DataUtils.isNotEmpty(data)) {
            MyTextView emptyTips = (MyTextView) ViewUtils.findView(getView(), R.id.bab);
            ViewUtils.setStringIfChanged(emptyTips, BaseApplication.getInstance().getString(R.string.ag2));
            MyTextView more = (MyTextView) ViewUtils.findView(getView(), R.id.ba7);
            ViewUtils.gone(more);
        }
        super.showCommentList(success, data);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected FragmentTopBar createTopBar() {
        // The top bar is switched off by returning null here together with hasTopBar returning
        // false.
        return null;
    }

    @Override
    protected boolean hasTopBar() {
        return false;
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

}
