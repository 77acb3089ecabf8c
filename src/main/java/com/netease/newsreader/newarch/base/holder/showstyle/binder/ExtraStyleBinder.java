/*
 * Builds and fills the extra area of a list item holder. The constructor inflates a layout into
 * the holder's container view b8g when the extra type asks for one. bindExtra later fills that
 * area from the holder's data and item listener through a fixed row of shared binders. The class
 * has no fields, so all state lives on the holder. Construction has to come before binding so that
 * any inflated views can be found.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.binder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.VoteShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.SpecialTipHelper;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.nr.biz.reader.ReaderItemBinder;

/**
 * ExtraStyle区域的绘制
 * 包括热议、专题等的绘制
 */
public class ExtraStyleBinder {

    public ExtraStyleBinder(ListItemHolder holder, ShowStyleUtils.ExtraType extraType) {
        inflateExtra(holder, extraType);
    }

    /**
     * A null holder, missing item view, missing container or null type leaves the container
     * untouched. Only HIDE adds a layout; DEFAULT and any other type inflate nothing.
     */
    private void inflateExtra(ListItemHolder holder, ShowStyleUtils.ExtraType extraType) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }

        ViewGroup extraContainer = (ViewGroup) holder.findChildView(R.id.b8g);
        if (extraContainer == null) {
            return;
        }

        if (extraType == null) {
            return;
        }

        switch (extraType) {
            case HIDE:
                View.inflate(holder.getContext2(), R.layout.ur, extraContainer);
                break;
            case DEFAULT:
            default:
                break;
        }
    }

    public void bindExtra(ListItemHolder holder) {
        // Binding is skipped entirely unless the holder, its data and its item listener are all
        // present.
        if (holder == null || holder.getData3() == null || holder.getItemListener2() == null) {
            return;
        }
        //领读推荐
        ListItemBinder.bindRecomFrom(holder, holder.getData3(), holder.getItemListener2());
        //热议
        ListItemBinder.bindHotComment(holder, (NewsItemBean) holder.getData3(), holder.getContext2(), holder instanceof VoteShowStyleHolder);
        // Data that is not a NewsItemBean is passed on as null rather than cast.
        SpecialTipHelper.bindSpecialTip(holder, holder.getData3() instanceof NewsItemBean ? (NewsItemBean) holder.getData3() : null);
        //领读专题
        ReaderItemBinder.bindMotif(holder, holder.getData3(), holder.getItemListener2());
        //领读标签
        ListItemBinder.bindExpertTag(holder, (NewsItemBean) holder.getData3());
        // Called only after every extra part above has been bound.
        ListItemBinder.adjustTopMargin(holder);
    }

}
