/*
 * Helper row in the comment list whose look depends on its item view type. Type 6 shows a plain
 * label with no action. Type 1 shows a label, and a tap on the row asks the callback to show
 * comments. Any other type shows a label plus an action text that asks the callback to hide them.
 * The view type passed to the constructor is not used; setData reads getItemViewType instead.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;

/**
 * 收起跟帖等辅助功能
 */
public class ReaderOtherItemHolder extends BaseViewHolder<ReaderOtherItemBean> {

    /**
     * Read when a tap happens, not when the row is bound, so setting a new callback also affects
     * rows already bound.
     */
    private ReaderCommentCallback action;

    public ReaderOtherItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        super(imageManager, parent, R.layout.id);
    }

    public ReaderOtherItemHolder setCommentCallback(ReaderCommentCallback action) {
        this.action = action;
        return this;
    }

    @Override
    public void setData(ReaderOtherItemBean data) {
        super.setData(data);

        ImageView logo = findChildView(R.id.ayh);
        TextView title = findChildView(R.id.ayi);
        // This local TextView shadows the callback field for the rest of setData, which is why the
        // listeners name ReaderOtherItemHolder.this.action.
        TextView action = findChildView(R.id.ayg);
        if(getItemViewType() == 6){
            CommonManager.getInstance().getDeviceManager().setImageDrawable(logo, R.drawable.ad8);
            CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t5);
            title.setText(R.string.a27);
            action.setVisibility(View.GONE);
        }else if(getItemViewType() == 1){
            CommonManager.getInstance().getDeviceManager().setImageDrawable(logo, R.drawable.ad9);
            CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t5);
            title.setText(R.string.ad5);
            action.setVisibility(View.GONE);
            // In this branch the whole row is the tap target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ReaderOtherItemHolder.this.action != null){
                        ReaderOtherItemHolder.this.action.onCommentShow();
                    }
                }
            });
        }else {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(logo, R.drawable.ad_);
            CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t5);
            title.setText(R.string.ad7);
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.ad6);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ReaderOtherItemHolder.this.action != null){
                        ReaderOtherItemHolder.this.action.onCommentHide();
                    }
                }
            });
            CommonManager.getInstance().getDeviceManager().setTextColor(action, R.color.t1);
            // Clears a row listener left from a type 1 bind of this recycled view, so only the
            // action text reacts to taps.
            itemView.setOnClickListener(null);
        }

    }


}
