/*
 * Writes and reads the ListItemEventCell tags that exposure tracking keeps on views. Binding turns
 * a list item's bean into one main cell under R.id.u5. For news items it also writes extra cells
 * under separate keys for the source, hot comment, vote and motif parts, and
 * ExposureCollector.collectTags reads those same keys back. The collect methods gather cells from
 * a nested RecyclerView's children, a ViewPager's current page or a view subtree. The list scans
 * return the tagged objects themselves, and subtree walks return copy(true) snapshots.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ExposureTags {

    /**
     * Returns null for a null list, but an empty list when no direct child has a cell. Only direct
     * children are checked, and the cells returned are the tagged objects themselves.
     */
    public static List<ListItemEventCell> collectTagsFromRecycler(int key, RecyclerView rv) {
        if (rv != null) {
            List<ListItemEventCell> listItemEventCells = new ArrayList<>();
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                if (child == null)
                    continue;
                Object tag = child.getTag(key);
                if (tag != null && tag instanceof ListItemEventCell) {
                    listItemEventCells.add((ListItemEventCell) tag);
                }
            }
            return listItemEventCells;
        }
        return null;

    }

    /**
     * Stores a new cell built from the given fields; a null view is ignored.
     */
    public static void setExposureTag(int tagKey, View view, String refreshId, String itemId, String itemType, int order) {
        if (view == null) {
            return;
        }
        view.setTag(tagKey, new ListItemEventCell(refreshId, itemId, itemType, order));
    }

    /**
     * Either a null view or a null cell leaves the existing tag untouched.
     */
    public static void setExposureTag(int tagKey, View view, ListItemEventCell cell) {
        if (view == null || cell == null) {
            return;
        }
        view.setTag(tagKey, cell);
    }

    /**
     * Returns null both for a null view and for a tag of any other type.
     */
    public static ListItemEventCell getExposureTag(int tagKey, View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(tagKey);
        if (tag instanceof ListItemEventCell) {
            return (ListItemEventCell) tag;
        }
        return null;
    }

    /**
     * 采集holder内的曝光tag:优先采集recyclerview的子view,否则采集ViewPager当前页
     *
     * @param tagKey 曝光管理类定义的tagkey
     */
    public static List<ListItemEventCell> collectHolderTags(int tagKey, ExposureHelper2.ExposureHolder holder) {
        if (holder == null) {
            return null;
        }
        // The nested-list branch repeats the direct-child scan of collectTagsFromRecycler and
        // returns the cells uncopied.
        if (holder.getRecyclerView2() != null) {
            RecyclerView recyclerView = holder.getRecyclerView2();
            if (recyclerView != null) {
                List<ListItemEventCell> tags = new ArrayList<>();
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null) {
                        Object tag = child.getTag(tagKey);
                        if (tag != null && tag instanceof ListItemEventCell) {
                            tags.add((ListItemEventCell) tag);
                        }
                    }
                }
                return tags;
            }
        } else {
            // The current page is found by its index as view tag. If no page view matches, the
            // holder's own fallback cell is used, and null is returned when there is none.
            if (holder instanceof ExposureHelper2.PagerHolder && ((ExposureHelper2.PagerHolder) holder).getPager() != null) {
                ViewPager pager = ((ExposureHelper2.PagerHolder) holder).getPager();
                if (pager != null) {
                    View currentView = pager.findViewWithTag(pager.getCurrentItem());
                    if (currentView != null) {
                        return collectViewTags(currentView, tagKey);
                    }
                    //如果真实的tag找不到,那么以holder为准
                    ListItemEventCell eventCell = ((ExposureHelper2.PagerHolder) holder).getExposureTag();
                    if (eventCell != null) {
                        // Arrays.asList gives a fixed-size list, so callers cannot add to it.
                        return Arrays.asList(eventCell);
                    }
                }
            }
        }
        // Null also results for a holder that has neither a nested list nor a usable pager.
        return null;
    }

    /**
     * 获取input view之下的所有tag
     */
    public static List<ListItemEventCell> collectViewTags(View input, int tagKey) {
        if (input == null) {
            return null;
        }
        List<ListItemEventCell> tags = new ArrayList<>();
        // A tagged root is returned alone without looking at its children, whereas tagged
        // descendants below are both recorded and searched further.
        if (input.getTag(tagKey) != null) {
            //自己本身是一个tag,返回自己
            ListItemEventCell cell = copyTag(input, tagKey);
            if (cell != null) {
                tags.add(cell);
            }
            return tags;
        } else {
            if (!(input instanceof ViewGroup)) {
                return tags;
            }
            //层序遍历
            List<ViewGroup> queue = new LinkedList<>();
            queue.add(((ViewGroup) input));
            //迭代层序遍历实现
            while (!queue.isEmpty()) {
                ViewGroup itemGroup = queue.remove(0);
                for (int i = 0; i < itemGroup.getChildCount(); i++) {
                    //记录tag数据
                    if (itemGroup.getChildAt(i).getTag(tagKey) != null) {
                        // copyTag returns null when the tag is some other type, so such a view
                        // adds nothing but is still searched into.
                        ListItemEventCell cell = copyTag(itemGroup.getChildAt(i), tagKey);
                        if (cell != null) {
                            tags.add(cell);
                        }
                    }
                    if (itemGroup.getChildAt(i) instanceof ViewGroup) {
                        queue.add(((ViewGroup) itemGroup.getChildAt(i)));
                    }
                }
            }
        }
        return tags;
    }

    /**
     * 对一个view的tag进行打快照
     */
    private static ListItemEventCell copyTag(View view, int tagKey) {
        // Returns the result of copy(true) rather than the tagged object itself, and null for any
        // tag that is not a cell.
        Object tag = view.getTag(tagKey);
        if (tag != null && tag instanceof ListItemEventCell) {
            return ((ListItemEventCell) tag).copy(true);
        }
        return null;
    }

    /**
     * 更新列表业务视图的统计tag
     *
     * @param iBaseHolder    列表holder
     * @param absolutePos    item的绝对位置
     * @param totalItemCount 数据总数量
     * @param ignoreIndex    需要设置次级标签的广告位置
     * @param extLabel       次级标签
     */
    public static void bindListTags(BaseViewHolder<IListBean> iBaseHolder, int absolutePos, int totalItemCount
            , List<Integer> ignoreIndex, String extLabel) {
        // Passes an empty position tag; every other rule is that of bindItemTags.
        bindItemTags(iBaseHolder, absolutePos, totalItemCount, "", ignoreIndex, extLabel);
    }

    public static void bindItemTags(BaseViewHolder<IListBean> iBaseHolder, int absolutePos, int totalItemCount
            , String posTag, List<Integer> ignoreIndex, String extLabel) {
        if (iBaseHolder == null || (iBaseHolder.getItemView() == null)) {
            return;
        }
        // Positions outside 0 to totalItemCount - 1 bind nothing: position 10 with 10 items leaves
        // the existing tags untouched.
        if (absolutePos < 0 || absolutePos >= totalItemCount) {
            return;
        }

        IListBean beanBase;
        // Show-style holders are read through getRawBean and others through getData3, so the bean
        // type checks below see the raw bean.
        if (iBaseHolder instanceof BaseShowStyleHolder) {
            beanBase = ((BaseShowStyleHolder) iBaseHolder).getRawBean();
        } else {
            beanBase = iBaseHolder.getData3();
        }
        if (beanBase != null) {
            if (beanBase instanceof NewsItemBean) {
                final NewsItemBean tempBean = ((NewsItemBean) beanBase);
                String attachID = "";
                String attachType = "";
                // The item id prefers the skip id and falls back to the doc id; the item type is
                // the skip type or stays empty.
                if (!TextUtils.isEmpty(tempBean.getSkipID())) {
                    attachID = tempBean.getSkipID();
                } else {
                    attachID = tempBean.getDocid();
                }

                if (!TextUtils.isEmpty(tempBean.getSkipType())) {
                    attachType = tempBean.getSkipType();
                }
                ListItemEventCell cell = new ListItemEventCell(tempBean.getRefreshId(), attachID, attachType, absolutePos, tempBean.getRawShowStyle(), posTag);
                iBaseHolder.getItemView().setTag(R.id.u5, cell);
                // Sub-tags are bound only for news beans; ad items get the main cell alone.
                bindSubTags(iBaseHolder, absolutePos, tempBean.getRefreshId(), totalItemCount, posTag);
            } else if (beanBase instanceof AdItemBean) {
                final AdItemBean tempBean = ((AdItemBean) beanBase);
                // Ad cells use the ad id with the fixed type "ad". The extra label is set only
                // when this position is listed: with ignoreIndex [3, 7], the ad at 7 gets extLabel
                // and one at 5 does not.
                ListItemEventCell cell = new ListItemEventCell(tempBean.getRefreshId(), tempBean.getAdId(), "ad", absolutePos);
                iBaseHolder.getItemView().setTag(R.id.u5, cell);
                if (DataUtils.isNotEmpty(ignoreIndex) && ignoreIndex.contains(absolutePos)) {
                    cell.setExtraLabel(extLabel);
                }
            }
        }
    }

    /**
     * @param holder         holder
     * @param absolutePos    holder位置
     * @param sourceID       列表刷新ID
     * @param totalItemCount 列表总数量
     */
    private static void bindSubTags(BaseViewHolder holder, int absolutePos, String sourceID, int totalItemCount, String extTag) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }

        if (absolutePos < 0 || absolutePos >= totalItemCount) {
            return;
        }
        // Checks getData3, not the raw bean that bindItemTags used, so sub-tags are bound only
        // when getData3 is a NewsItemBean.
        if (holder.getData3() != null && (holder.getData3() instanceof NewsItemBean)) {
            final NewsItemBean tempBean = ((NewsItemBean) holder.getData3());
            //仅有特定的holder才需要绑定以下标签内容
            if (holder instanceof ExposureHelper.KeyProvider) {
                ExposureHelper.KeyProvider provider = ((ExposureHelper.KeyProvider) holder);
                String tag = provider.getSourceKey();
                String key = provider.getTitleKey();
                holder.getItemView().setTag(R.id.fw, new ListItemEventCell(sourceID, tag, key, absolutePos, tempBean.getRawShowStyle(), extTag));
            }

            // The hot comment cell's type is the skip type or "doc", plus "|post". Its id prefers
            // the doc id over the skip id and appends the comment id when both are set. Doc id A1,
            // comment c9 and no skip type give id "A1|c9" and type "doc|post".
            if (tempBean.getHotCommentInfo() != null) {
                String attachID = "";
                String attachType = "";
                if (!TextUtils.isEmpty(tempBean.getSkipType())) {
                    attachType = tempBean.getSkipType();
                } else {
                    attachType = "doc";
                }
                attachType += "|post";
                String itemID = "";
                if (!TextUtils.isEmpty(tempBean.getDocid())) {
                    itemID = tempBean.getDocid();
                } else {
                    itemID = tempBean.getSkipID();
                }
                if (!TextUtils.isEmpty(itemID) && !TextUtils.isEmpty(tempBean.getHotCommentInfo().getCommentId())) {
                    attachID = itemID + "|" + tempBean.getHotCommentInfo().getCommentId();
                } else {
                    attachID = itemID;
                }
                ListItemEventCell cell = new ListItemEventCell(sourceID, attachID, attachType, absolutePos, tempBean.getRawShowStyle(), extTag);
                holder.getItemView().setTag(R.id.p9, cell);
            }
            // The vote cell uses only the skip id, appending the vote id when that id is
            // non-empty. Unlike the comment cell, it takes its refresh id from the bean rather
            // than sourceID.
            if (tempBean.getPkInfo() != null) {
                String attachID = "";
                String attachType = "";
                if (!TextUtils.isEmpty(tempBean.getSkipType())) {
                    attachType = tempBean.getSkipType();
                } else {
                    attachType = "doc";
                }
                attachType += "|pk";
                String itemID = tempBean.getSkipID();
                if (!TextUtils.isEmpty(itemID)) {
                    attachID = itemID + "|" + tempBean.getPkInfo().getVoteid();
                } else {
                    attachID = itemID;
                }
                ListItemEventCell cell = new ListItemEventCell(tempBean.getRefreshId(), attachID, attachType, absolutePos, tempBean.getRawShowStyle(), extTag);
                holder.getItemView().setTag(R.id.a5u, cell);
            }
            //用户动态
            if (tempBean.getMotif() != null) {
                // Motif cells are bound only for the user or source header types parsed from the
                // raw show style; other motif items get no R.id.bds tag.
                final boolean isUserMotif = (ShowStyleUtils.HeaderType.MOTIF_USER == ShowStyleUtils.parseHeaderType(tempBean.getRawShowStyle()));
                //话题动态
                final boolean isTopicMotif = !isUserMotif && (ShowStyleUtils.HeaderType.MOTIF_SOURCE == ShowStyleUtils.parseHeaderType(tempBean.getRawShowStyle()));
                if (isUserMotif || isTopicMotif) {
                    String docid = tempBean.getDocid();
                    String type = tempBean.getSkipType();
                    // The id is the doc id, "|" and the motif id, and the type defaults to "doc"
                    // before "|motif" is appended, giving "doc|motif" when no skip type is set.
                    docid = docid + "|" + tempBean.getMotif().getId();
                    type = TextUtils.isEmpty(type) ? "doc" : type;
                    type = type + "|motif";

                    ListItemEventCell cell = new ListItemEventCell(tempBean.getRefreshId(), docid, type, absolutePos, tempBean.getRawShowStyle(), extTag);

                    holder.getItemView().setTag(R.id.bds, cell);

                }
            }
        }
    }
}
