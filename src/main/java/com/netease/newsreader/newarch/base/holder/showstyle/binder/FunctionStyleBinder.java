/*
 * Builds and fills the function area of a show-style item, the row that holds support and reply
 * counts. The constructor inflates a layout into container b8h only for FUNC_1. bindFunction later
 * either hides that container, or shows it and fills it through NewsActionUtils, wiring two click
 * targets back to the holder. Both calls take the function type on their own, so the inflated
 * views and the binding match only when the same type is passed to each.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.NewsActionUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;

/**
 * 负责功能区的绘制，包括支持、评论数量等
 */
public class FunctionStyleBinder {

    public FunctionStyleBinder(ListItemHolder holder, ShowStyleUtils.FunctionType functionType) {
        inflateFunction(holder, functionType);
    }

    /**
     * Nothing is inflated for a null holder, missing item view, missing container or null type.
     * DEFAULT and any other value leave the container empty.
     */
    private void inflateFunction(ListItemHolder holder, ShowStyleUtils.FunctionType functionType) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }

        ViewGroup functionContainer = (ViewGroup) holder.findChildView(R.id.b8h);
        if (functionContainer == null || functionType == null) {
            return;
        }
        switch (functionType) {
            case FUNC_1:
                View.inflate(holder.getContext2(), R.layout.w8, functionContainer);
                break;
            case DEFAULT:
            default:
                break;
        }
    }

    /**
     * The holder must not be null, since it is used at once without a check. The icon in u5 is set
     * before the type check, so it is updated even when the function area ends up hidden.
     */
    public void bindFunction(BaseShowStyleHolder holder, ShowStyleUtils.FunctionType functionType) {
        // Beans flagged as converted by ShowStyleConverter.applyReaderType get their check icon
        // reset; all other beans get the themed icon.
        if (holder.getDisplayBean() instanceof NewsItemBean && ((NewsItemBean) holder.getDisplayBean()).isMilkHolderConvertToShowStyle()) {
            ListItemBinder.resetCheckIcon(holder.findChildView(R.id.u5));
        } else {
            NewsActionUtils.applyIconTheme((ImageView) holder.findChildView(R.id.u5));
        }
        // Any type but FUNC_1, null included, hides the area and skips all further binding.
        if (functionType != ShowStyleUtils.FunctionType.FUNC_1) {
            ViewUtils.gone(holder.findChildView(R.id.b8h));
            return;
        }
        ViewUtils.show(holder.findChildView(R.id.b8h));
        //支持逻辑
        NewsActionUtils.bindSupportView(holder, holder.getDisplayBean());
        //评论数量
        NewsActionUtils.bindReplyCount(holder, holder.getDisplayBean(), holder.getContext2());
        //标签格式管理
        NewsActionUtils.bindTipColor((BaseViewHolder) holder, holder.getDisplayBean(), holder.getContext2());
        NewsActionUtils.applyThemeBackground(holder.findChildView(R.id.am2));
        // Click listeners are set only on views that exist, and the holder itself receives the
        // clicks.
        if (holder.findChildView(R.id.am1) != null) {
            holder.findChildView(R.id.am1).setOnClickListener(holder);
        }

        if (holder.findChildView(R.id.aly) != null) {
            holder.findChildView(R.id.aly).setOnClickListener(holder);
        }
    }
}
