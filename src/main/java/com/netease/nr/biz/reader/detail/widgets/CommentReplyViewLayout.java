/*
 * This is a non-scrolling vertical list of the replies under a comment, backed by a
 * CommentReplyAdapter that holds the rows, an optional footer (the fold row) and two click
 * binders. Callers set the callback first, then the replies, then the fold state. A click on a
 * reply row reports that reply. A click on the footer wraps the footer's comment in a new
 * CommentReplyItemBean and reports it as a "more" click.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;

import java.util.List;

/**
 * The replies shown under a comment: one row per reply, then a fold row (the unfold entry or the
 * count of hidden replies) while setFoldState asks for it.
 */
public class CommentReplyViewLayout extends RecyclerView {

    private final CommentReplyAdapter adapter;

    public CommentReplyViewLayout(Context context) {
        this(context, null);
    }

    public CommentReplyViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off, so scroll gestures over the replies are left to the enclosing
        // list instead of being consumed here.
        setNestedScrollingEnabled(false);
        adapter = new CommentReplyAdapter(new ImageManager(context));
        setAdapter(adapter);
    }

    /**
     * Must come before setReplies: the reply holders read it when they are created.
     */
    public void setAction(ReaderCommentCallback callback) {
        adapter.setBindListener(callback);
    }

    public void setReplies(List<ReaderCommentBean> replies) {
        // Replaces the whole set of shown reply rows with this list.
        adapter.setItems(replies, true);
    }

    /**
     * Shows the fold row of comment when showFoldRow is true, hides it otherwise.
     */
    public void setFoldState(boolean showFoldRow, ReaderCommentBean comment) {
        // Passing null as the footer removes the fold row. Otherwise the comment becomes the
        // footer's data, and the footer click hands it back through onMoreClick.
        adapter.setFooter(showFoldRow ? comment : null);
    }

    public void setCommentReplyViewClickListener(final ReplyClickListener listener) {
        // Only onItemClick3 reacts, and child clicks inside a reply row are ignored. With a null
        // listener, clicks on both rows and footer do nothing.
        adapter.setDataBinder(new ItemClickListener<ReaderCommentBean>() {
            @Override
            public void onItemClick3(BaseViewHolder<ReaderCommentBean> holder, int actionIds) {
                if (listener != null) {
                    listener.onClick(holder.getData());
                }
            }

            @Override
            public void onItemChildClick(BaseViewHolder<ReaderCommentBean> holder, Object data, int position) {
            }
        });
        adapter.setFooterBinder(new ItemClickListener<ReaderCommentBean>() {
            @Override
            public void onItemClick3(BaseViewHolder<ReaderCommentBean> holder, int actionIds) {
                if (listener != null) {
                    // A fresh wrapper is built on every click from the footer holder's data, which
                    // is the comment last given to setFoldState.
                    listener.onMoreClick(new CommentReplyItemBean(holder.getData()));
                }
            }

            @Override
            public void onItemChildClick(BaseViewHolder<ReaderCommentBean> holder, Object data, int position) {
            }
        });
    }

    public interface ReplyClickListener {
        void onClick(ReaderCommentBean replyComment);

        void onMoreClick(CommentReplyItemBean commentReplyItemBean);
    }
}
