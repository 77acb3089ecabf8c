/*
 * Like button for reader comments that handles its own support click. A successful support is
 * recorded in CommentIdRegistry under the current context's string key. setData reads that
 * registry back, so a comment liked here still shows as liked when its bean is bound again with an
 * unset supported flag. The class acts as its own SupportListener, wired up in the constructor.
 */
package com.netease.nr.biz.reader.common.widgets.commentsupport;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.view.decorationview.CommentDecorationContainer;
import com.netease.nr.biz.comment.common.CommentIdRegistry;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;

/**
 * 阅读模块点赞按钮
 */

public class ReaderCommentSupportView extends MilkCommentSupportView<ReaderCommentBean> implements MilkSupportView.SupportListener<ReaderCommentBean> {

    /**
     * Source tag handed to supportCommentAndReport; it stays null until setGalaxyFrom is called.
     */
    private String galaxyFrom;

    public ReaderCommentSupportView(Context context) {
        this(context, null);
    }

    public ReaderCommentSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderCommentSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so this registration runs on every construction
        // path and routes each support click to onSupport.
        setupSupportAction();
    }

    private void setupSupportAction() {
        setSupportAction(this);
    }

    public void setGalaxyFrom(String galaxyFrom) {
        this.galaxyFrom = galaxyFrom;
    }

    @Override
    public void setData(ReaderCommentBean data) {
        if (data != null) {
            //自己刚点过赞的评论
            if (!data.isSupported()) {
                String commentId = data.getCommentId();
                // The registry is keyed by the context's toString, so only likes made within the
                // same context instance are restored. The count is raised by
                // CommentUtils.getPermissionFlag() to match the restored state.
                if (CommentIdRegistry.getInstance().containsCommentId(getContext().toString(), commentId)) {
                    data.setSupported(true);
                    data.setSupportNum(data.getSupportNum() + CommentUtils.getPermissionFlag());
                }
            }
        }
        // The bean reaches super only after the adjustment, so the view draws the corrected state;
        // a null bean is passed through unchanged.
        super.setData(data);
    }

    @Override
    public boolean onSupport(MilkSupportView milkSupportView, ReaderCommentBean readerCommentBean) {
        boolean supportCommentAndReport = com.netease.nr.biz.tie.comment.common.CommentUtils.supportCommentAndReport(BaseApplication.getInstance(), readerCommentBean, true,
                galaxyFrom, readerCommentBean.getDocId());
        // The side effects run only when the support call reports success. The decoration
        // container is set up, this view and the comment id are cached under fixed keys, and the
        // id is registered so that setData can restore the liked state.
        if (supportCommentAndReport && readerCommentBean != null) {
            CommentDecorationContainer.getInstance(getContext()).initWithFlags(getContext(), false, true);
            NRSupport.getInstance().getCache().put("key_reader_comment_support_success", milkSupportView);
            //保存点赞过的评论
            NRSupport.getInstance().getCache().put("key_reader_comment_support", readerCommentBean.getCommentId());
            CommentIdRegistry.getInstance().addCommentId(getContext().toString(), readerCommentBean.getCommentId());
        }
        return supportCommentAndReport;
    }
}
