/*
 * Shows a comment floor page, using a TowerCommentLoader as the presenter, with replies in the
 * footer, twelve items per page, its own layout and a top bar titled from a string resource.
 * Because auto-loading is off, the fragment starts the first load itself once its view exists.
 */
package com.netease.nr.biz.comment;

import android.os.Bundle;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.presenter.CommentListView;

/**
 * 楼层评论页
 */
public class CommentsTowerFragment extends AbCommentsFragment {

    @Override
    protected CommentViewFactory createDataProvider() {
        return null;
    }

    @Override
    protected CommentListView createCommentPresenter() {
        ParamsCommentsArgsBean argsBean = prepareArgs();
        return new TowerCommentLoader(this,argsBean);
    }

    @Override
    protected ParamsCommentsArgsBean prepareArgs(){
        ParamsCommentsArgsBean args = getArgsBean();
        args.getParams().setIsShowReplyInFooter(true); // 底部回复评论
        return args;
    }

    @Override
    protected int getItemsPerPage() {
        return 12;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.l3;
    }

    @Override
    protected FragmentTopBar createTopBar() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.a2d);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the parent's view setup is done before the first load;
        // true is passed, as in the other fragments' first loads.
        loadComments(true);
    }


    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }
}
