/*
 * Picks one of two holders for each NRHotRankBean. Unfold mode 1 maps to view type 325, which
 * builds an anonymous CommentItemViewHolder that reshapes a comment item. Any other mode maps to
 * 329, which builds a HotRankViewHolder carousel. Both holders ask the presenter's motif scope at
 * bind time whether it has a group, and hide one view when it does.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.comment.base.CommentItemViewHolder;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRHotRankBean;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;

public class HotRankAdapter extends ListAdapter2<NRHotRankBean,Object> {
    /**
     * Read on every bind rather than cached, so a change in group status appears on the next
     * rebind.
     */
    private ReadExpertMotifContract.Presenter dataSource;

    public HotRankAdapter(ReadExpertMotifContract.Presenter getter, ImageManager imageGetter) {
        super(imageGetter);
        this.dataSource = getter;
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager mImageManager, ViewGroup parent, int viewType) {
        // Any type other than 325, including 329, falls through to the carousel holder below.
        if (viewType == 325) {
            return new CommentItemViewHolder(getImageManager(), parent, R.layout.vr) {
                @Override
                public void bindBean(NRBaseCommentBean bean) {
                    super.bindBean(bean);
                    NTESImageView2 imgIcon = (NTESImageView2) findChildView(R.id.a4o);
                    imgIcon.setNightType(-1);
                    // Sets that child's click listener to null, so tapping it does nothing in this
                    // item.
                    findChildView(R.id.bh_).setOnClickListener(null);
                    ViewUtils.show(imgIcon);
                    ViewUtils.gone(findChildView(R.id.bi_));
                    ViewUtils.gone(findChildView(R.id.axg));
                    ViewUtils.gone(findChildView(R.id.a8p));
                    // The same group check as the carousel holder, so both card types hide their
                    // matching view together.
                    ViewUtils.setVisibility(findChildView(R.id.ic),
                            dataSource.getMotifScope().hasGroup() ? View.GONE : View.VISIBLE);
                    CommonManager.getInstance().getDeviceManager().setBackground(imgIcon, R.drawable.a6p);
                    CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.ic),  R.color.tb);
                }
            };
        }
        // The motif id is read once, when the holder is created, and becomes its fromId; a
        // recycled holder keeps the id it was built with.
        return new HotRankViewHolder(getImageManager()  , parent,dataSource.getMotifScope().getMotifId()){
            @Override
            public void setData(NRHotRankBean bean) {
                super.setData(bean);
                ViewUtils.setVisibility(findChildView(R.id.u5),
                        dataSource.getMotifScope().hasGroup() ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    public int getBasicItemType(int position) {
        // getItem must return a bean here, because a null one would throw on getUnfoldMode.
        NRHotRankBean hotRank = getItem(position);
        int unfoldMode = hotRank.getUnfoldMode();
        if (unfoldMode == 1) {
            return 325; //展开模式
        } else {
            return 329; //折叠模式
        }
    }
}
