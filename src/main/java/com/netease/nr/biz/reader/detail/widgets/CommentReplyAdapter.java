/*
 * Backs the reply list under a reader comment: every data row is a ReaderCommentHolder2 wired to
 * the callback given through setBindListener, and the footer is a fold bar bound to a
 * ReaderCommentBean. The footer shows either a collapse prompt naming the comment's author or a
 * count of replies not yet shown, depending on the bean's unfolded flag. setBindListener has to
 * run before rows are created, because each holder receives the listener only at creation.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.HeaderFooterRecyclerAdapter;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.util.ReaderConfig;
import com.netease.nr.biz.reader.detail.holder.ReaderCommentHolder2;

class CommentReplyAdapter extends HeaderFooterRecyclerAdapter<ReaderCommentBean, Object, ReaderCommentBean> {
    /**
     * Read only inside createItemHolder, so holders created before setBindListener keep the value
     * the field had at that moment, possibly null.
     */
    private ReaderCommentCallback listener;

    CommentReplyAdapter(ImageManager im) {
        super(im);
    }

    @Override
    public BaseViewHolder<Object> createHeaderHolder(ImageManager im, ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    public BaseViewHolder<ReaderCommentBean> createFooterHolder(ImageManager im, ViewGroup parent, int footerType) {
        return new CommentFoldHolder(im, parent, R.layout.e4);
    }

    @Override
    public int getDataItemType(int dataPosition) {
        // One row type for every data position, so each row goes through createItemHolder with
        // dataType 0.
        return 0;
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager im, ViewGroup parent, int dataType) {
        return new ReaderCommentHolder2(im, parent).setCommentCallback(listener);
    }

    public CommentReplyAdapter setBindListener(ReaderCommentCallback onBindListener) {
        this.listener = onBindListener;
        return this;
    }

    class CommentFoldHolder extends BaseViewHolder<ReaderCommentBean> {

        CommentFoldHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int res) {
            super(imageManager, parent, res);
        }

        @Override
        public void setData(ReaderCommentBean data) {
            super.setData(data);
            // isUnfolded is read before the null checks below, so data must not be null when this
            // holder is bound.
            boolean isUnfold = data.isUnfolded();

            TextView tvUnfold = itemView.findViewById(R.id.o_);
            TextView tvFoldCount = itemView.findViewById(R.id.b17);
            View vLine = itemView.findViewById(R.id.ay_);
            CommonManager.getInstance().getDeviceManager().setViewBackground(vLine, R.color.tc);
            if (isUnfold) {
                tvFoldCount.setVisibility(View.GONE);
                tvUnfold.setVisibility(View.VISIBLE);
                // The prompt is formatted with the author's nickname, and its text is only set
                // when a user is present.
                if (data != null && data.getUser() != null) {
                    tvUnfold.setText(BaseApplication.getInstance().getString(R.string.a1x, data.getUser().getNickname()));
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(tvUnfold, R.color.t7);
                CommonManager.getInstance().getDeviceManager().setViewBackground((View) tvUnfold, R.drawable.mv);

            } else {
                tvFoldCount.setVisibility(View.VISIBLE);
                tvUnfold.setVisibility(View.GONE);
                if (data != null) {
                    String text = "";
                    // Above the total threshold the full reply count is shown; otherwise, above
                    // the shown count, only the hidden remainder. For example, if
                    // SHOWN_REPLY_COUNT were 3 and 5 replies stayed under the total threshold, s7
                    // is formatted with 2. At or below the shown count the text is empty.
                    if (data.getReplyCount() > ReaderConfig.TOTAL_REPLY_THRESHOLD) {
                        text = getContext().getString(R.string.s8, data.getReplyCount());
                    } else if (data.getReplyCount() > ReaderConfig.SHOWN_REPLY_COUNT) {
                        text = getContext().getString(R.string.s7, data.getReplyCount() - ReaderConfig.SHOWN_REPLY_COUNT);
                    }

                    tvFoldCount.setText(text);
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(tvFoldCount, R.color.sn);
            }
        }
    }
}
