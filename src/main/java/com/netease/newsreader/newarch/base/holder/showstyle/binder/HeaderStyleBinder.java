/*
 * Builds and fills the header area of a list item according to a header type. The constructor
 * shows container b8i and inflates one of four layouts into it, or hides it for DEFAULT.
 * bindHeader later fills the inflated views through NewsHeaderUtils. It does not reuse the
 * constructor's type: it parses a type again with ShowStyleUtils.parseHeaderType from the value
 * getUpdateTime gives for the data. The two steps line up only when that parsed type matches the
 * one used at construction.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.binder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.NewsHeaderUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;

/**
 * 负责控制各种头部的绘制逻辑
 * 头部的种类包含：
 * 用户属性
 * 新闻专题信息属性
 * 新闻专题管理属性
 * 导流属性
 */
public class HeaderStyleBinder {

    public HeaderStyleBinder(ListItemHolder holder, ShowStyleUtils.HeaderType headerType) {
        inflateHeader(holder, headerType);
    }

    /**
     * The container is made visible before the switch, so every type except DEFAULT leaves it
     * shown. A null type returns earlier and leaves visibility as it was.
     */
    private void inflateHeader(ListItemHolder holder, ShowStyleUtils.HeaderType headerType) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }

        ViewGroup headerContainer = (ViewGroup) holder.findChildView(R.id.b8i);
        if (headerContainer == null || headerType == null) {
            return;
        }

        if (headerContainer == null) {
            return;
        }
        headerContainer.setVisibility(View.VISIBLE);
        switch (headerType) {
            // USER and MOTIF inflate the same layout.
            case USER:
                //用户
                View.inflate(holder.getContext2(), R.layout.w_, headerContainer);
                break;
            case MOTIF:
                //新闻专题信息
                View.inflate(holder.getContext2(), R.layout.w_, headerContainer);
                break;
            // MOTIF_SOURCE has no break and falls through, sharing the MOTIF_USER layout.
            case MOTIF_SOURCE:
                //新闻专题管理属性
            case MOTIF_USER:
                View.inflate(holder.getContext2(), R.layout.wb, headerContainer);
                break;
            case DAOLIU:
                //导流属性
                View.inflate(holder.getContext2(), R.layout.w9, headerContainer);
                break;
            case NORMAL:
                View.inflate(holder.getContext2(), R.layout.wc, headerContainer);
                break;
            case DEFAULT:
                headerContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns without binding when the holder, its item view, the header container or the item
     * listener is missing.
     */
    public void bindHeader(ListItemHolder holder, IListBean data) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        if (holder.findChildView(R.id.b8i) == null) {
            return;
        }
        if (holder.getItemListener2() == null) {
            return;
        }
        // DEFAULT and any unlisted type bind nothing, which matches the hidden container the
        // constructor leaves for DEFAULT.
        switch (ShowStyleUtils.parseHeaderType(holder.getItemListener2().getUpdateTime(data))) {
            case USER:
                //用户
                NewsHeaderUtils.bindTopInfo(holder, data, holder.getItemListener2());
                break;
            case MOTIF:
                //新闻专题信息
                NewsHeaderUtils.bindTopInfo(holder, data, holder.getItemListener2());
                break;
            case MOTIF_SOURCE:
                //新闻专题管理属性
            case MOTIF_USER:
                // The parsed type is passed on for this shared branch, so NewsHeaderUtils can
                // still tell MOTIF_SOURCE from MOTIF_USER.
                NewsHeaderUtils.bindHeaderView(holder, data, holder.getItemListener2(), ShowStyleUtils.parseHeaderType(holder.getItemListener2().getUpdateTime(data)));
                break;
            case DAOLIU:
                NewsHeaderUtils.bindBottomBar(holder, data, holder.getItemListener2());
                break;
            case NORMAL:
                NewsHeaderUtils.bindSourceText(holder, data, holder.getItemListener2());
                break;
            default:
                break;
        }
    }
}
