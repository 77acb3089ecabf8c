/*
 * Tracks which list items have been on screen and passes their exposure cells to an
 * ExposureReportBuffer, together with each item's refresh id and exposure id. An outer
 * RecyclerView given to attachRecyclerView drives this: as its rows attach, each ExposureHolder
 * row is bound through attachHolder, and rows scrolled past the visible edge are collected as they
 * leave. Each bound holder exposes either a nested RecyclerView or a ViewPager, whose children or
 * current page carry ListItemEventCell tags under R.id.u5, read through ExposureTags. onStart and
 * onResume collect what is visible and flush the buffer, and the started flag keeps startExposure
 * and flushExposure from repeating.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

import java.util.List;

/**
 * 负责辅助统计曝光的量,逻辑梳理为
 * <p>
 * pause -> flush
 * start -> start
 * <p>
 * 本类会接管recyclerview child的position 检测
 */
public class ExposureHelper2 extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Outer list set by attachRecyclerView; while it is null, resume and start fall back to
     * reporting the single bound holder.
     */
    private RecyclerView recyclerView;

    /**
     * Last holder bound through attachHolder; any detachHolder call clears it, whichever holder is
     * passed.
     */
    private ExposureHolder holder;

    /**
     * Set by startExposure and cleared by flushExposure, so each does its work at most once
     * between calls of the other.
     */
    private boolean started;

    /**
     * While false, onResume, onPause and onStart do nothing.
     */
    private boolean enabled = true;

    /**
     * 是否开启快速tag
     */
    private boolean tagEnabled = false;

    /**
     * Page index the pager showed last; onPageSelected collects this page before replacing it.
     */
    private int currentPage = 0;

    private ExposureReportBuffer collector;

    private ExposureSource source;

    public ExposureHelper2(@NonNull ExposureSource source) {
        this.collector = new ExposureReportBuffer();
        this.source = source;
    }

    /**
     * 绑定一个holder
     * 其holder必须实现{@link ExposureHolder}
     */
    public void attachHolder(ExposureHolder holder) {
        // Detaching first removes this helper from the same pager, or clears every child attach
        // listener on the nested list, so binding a holder again does not stack listeners.
        detachHolder(holder);
        if (holder == null) {
            return;
        }
        if (holder.getRecyclerView2() != null) {
            this.holder = holder;
            final RecyclerView recycler = holder.getRecyclerView2();
            // The listener captures the holder argument, not the field, so it keeps reporting for
            // this holder even after the field changes.
            recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    clearExposed(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Only children leaving during a scroll are collected; a detach while the list
                    // is idle is not counted.
                    if (recycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        collectView(view, holder.getExposureId(), holder.getRefreshId2(), holder.getItemType());
                    }
                }
            });
            return;
        }
        // A holder with no nested list is bound only if it is a PagerHolder with a pager;
        // otherwise the helper is left with no holder.
        if (holder instanceof PagerHolder
                && ((PagerHolder) holder).getPager() != null) {
            this.holder = holder;
            ViewPager pager = ((PagerHolder) holder).getPager();
            currentPage = pager.getCurrentItem();
            pager.addOnPageChangeListener(this);
            return;
        }
    }

    /**
     * 解除绑定一个holder
     */
    public void detachHolder(ExposureHolder holder) {
        if (holder != null && holder.getRecyclerView2() != null) {
            holder.getRecyclerView2().clearOnChildAttachStateChangeListeners();
        } else if (holder != null && holder instanceof PagerHolder
                && ((PagerHolder) holder).getPager() != null) {
            ((PagerHolder) holder).getPager().removeOnPageChangeListener(this);
        }
        this.holder = null;
    }

    private void clearExposed(View v) {
        // Restarts timing with false on the cell a re-attached child carries; does nothing unless
        // tagEnabled is set.
        if (!tagEnabled) {
            return;
        }
        Object tag = v.getTag(R.id.u5);
        if (tag != null && tag instanceof ListItemEventCell) {
            ((ListItemEventCell) tag).restartTiming(false);
        }
    }

    private void collectView(View v, String id, String listRefreshId, String itemType) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag(R.id.u5);
        if (tag != null && tag instanceof ListItemEventCell && collector != null && !TextUtils.isEmpty(id)) {
            collector.addEvent(listRefreshId, id, ((ListItemEventCell) tag));
            // The cell handed to the buffer is replaced on the view by copy(true), so the view no
            // longer holds the object just passed to the buffer.
            v.setTag(R.id.u5, ((ListItemEventCell) tag).copy(true));
        }
    }

    /**
     * 绑定一个列表,列表将享受独立的事件接管
     */
    public void attachRecyclerView(RecyclerView rv) {
        if (rv != null) {
            recyclerView = rv;
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null && holder instanceof ExposureHolder) {
                        onHolderAttached(((ExposureHolder) holder));
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (recyclerView == null) {
                        return;
                    }
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null && holder instanceof ExposureHolder) {
                        // Unbinding on detach removes the row's nested listeners and clears the
                        // holder field, whatever holder it held.
                        detachHolder((ExposureHolder) holder);
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            if (manager != null && manager instanceof LinearLayoutManager) {
                                int start = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                                int end = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                                int position = holder.getLayoutPosition();
                                // Only rows at or past the first or last visible position are
                                // collected. With visible positions 4 to 9, a row detaching at 4
                                // or 9 is collected but one at 6 is not.
                                if ((position <= start || position >= end)) {
                                    collectHolder((ExposureHolder) holder);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void onHolderAttached(ExposureHolder holder) {
        attachHolder(holder);
    }

    /**
     * Reads tags from the nested list first and from the pager otherwise, in the same order as
     * attachHolder; holders that are not exposable add nothing.
     */
    private void collectHolder(ExposureHolder holder) {
        if (holder == null) {
            return;
        }
        if (!holder.isExposable()) {
            return;
        }
        if (holder.getRecyclerView2() != null) {
            collector.addEvents(holder.getRefreshId2(), holder.getExposureId(), ExposureTags.collectTagsFromRecycler(R.id.u5, holder.getRecyclerView2()));
            return;
        }
        if (holder instanceof PagerHolder
                && (((PagerHolder) holder).getPager() != null)) {
            // The pager path passes copies from collectViewTags or the holder's fallback cell,
            // while the nested-list path above passes the cells held by the child views.
            collector.addEvents(holder.getRefreshId2(), holder.getExposureId(), ExposureTags.collectHolderTags(R.id.u5, holder));
            return;
        }
    }

    /**
     * Collects the holder's current tags, then flushes the buffer for just its exposure id under
     * the source name. It works even when the holder is not bound to this helper.
     */
    public void reportHolder(ExposureHolder holder) {
        if (holder == null) {
            return;
        }
        if (!holder.isExposable()) {
            return;
        }
        if (collector == null) {
            return;
        }
        if (holder.getRecyclerView2() != null) {
            collector.addEvents(holder.getRefreshId2(), holder.getExposureId(), ExposureTags.collectTagsFromRecycler(R.id.u5, holder.getRecyclerView2()));
        } else if (holder instanceof PagerHolder
                && ((PagerHolder) holder).getPager() != null) {
            collector.addEvents(holder.getRefreshId2(), holder.getExposureId(), ExposureTags.collectHolderTags(R.id.u5, holder));
        }
        collector.flushKey(holder.getExposureId(), source.getSourceName(), holder);
    }


    /**
     * 记录现在可见的元素
     */
    private void collectVisibleItems() {
        // Walks adapter positions from first to last visible, letting each exposable holder add
        // its nested-list or pager cells. The whole buffer is flushed once after the loop, even if
        // nothing was collected.
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager != null && manager instanceof LinearLayoutManager) {
                int start = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                int end = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                //还未准备就绪的时候位置为-1
                if (start != -1 && end != -1) {
                    for (int i = start; i <= end; i++) {
                        // A position without a laid-out holder yields null here and is skipped.
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null && holder instanceof ExposureHolder) {
                            ExposureHolder eholder = ((ExposureHolder) holder);
                            if (eholder.isExposable()) {
                                if (eholder.getRecyclerView2() != null) {
                                    collector.addEvents(eholder.getRefreshId2(), eholder.getExposureId(), ExposureTags.collectTagsFromRecycler(R.id.u5, eholder.getRecyclerView2()));
                                } else if (eholder instanceof PagerHolder
                                        && (((PagerHolder) eholder).getPager() != null)) {
                                    collector.addEvents(eholder.getRefreshId2(), eholder.getExposureId(), ExposureTags.collectHolderTags(R.id.u5, eholder));
                                }
                            }
                        }
                    }
                }
            }
        }
        collector.flushAll(source.getSourceName());
    }

    /**
     * 结束曝光,采集当前tag交给collector
     */
    private void flushExposure() {
        // Without a matching start, a second flush is a no-op.
        if (!started) {
            return;
        }
        started = false;
        // Marking happens only with tagEnabled; otherwise a flush just clears started.
        if (tagEnabled && holder != null && holder.getRecyclerView2() != null) {
            collector.markReported(ExposureTags.collectTagsFromRecycler(R.id.u5, holder.getRecyclerView2()));
        } else if (tagEnabled && holder != null && holder instanceof PagerHolder
                && ((PagerHolder) holder).getPager() != null) {
            collector.markReported(ExposureTags.collectHolderTags(R.id.u5, holder));
        }
    }

    private void startExposure() {
        // Repeated start calls are ignored until flushExposure clears started. The outer list
        // takes precedence over a single bound holder.
        if (started) {
            return;
        }
        started = true;
        if (recyclerView != null) {
            collectVisibleItems();
        } else if (holder != null) {
            reportHolder(holder);
        }
    }

    /**
     * 设置曝光的启用或者关闭,关闭时将采样一次
     */
    public void setExposureEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            flushExposure();
        } else {
            startExposure();
        }
    }

    public void onResume() {
        // Unlike onStart, this collects regardless of started and does not set it, so each resume
        // flushes the visible items again.
        if (enabled) {
            if (recyclerView != null) {
                collectVisibleItems();
            } else if (holder != null) {
                reportHolder(holder);
            }
        }
    }

    public void onPause() {
        if (enabled) {
            flushExposure();
        }
    }

    public void onStart() {
        if (enabled) {
            startExposure();
        }
    }

    public void release() {
        if (recyclerView != null) {
            // Removes every child attach listener on the outer list, not only this helper's, and
            // unhooks the pager; the buffer itself is kept.
            recyclerView.clearOnChildAttachStateChangeListeners();
        }
        recyclerView = null;
        if (holder instanceof PagerHolder && ((PagerHolder) holder).getPager() != null) {
            ((PagerHolder) holder).getPager().removeOnPageChangeListener(this);
        }
        holder = null;
    }

    @Override
    public void onPageSelected(int position) {
        // Page views are looked up by findViewWithTag with their page index, so each page's root
        // view must carry its index as its plain tag.
        if (holder != null && holder instanceof PagerHolder && ((PagerHolder) holder).getPager() != null) {
            ViewPager pager = ((PagerHolder) holder).getPager();
            // Collects the page being left, not the new one: moving from page 0 to page 2 collects
            // page 0's cells and sets currentPage to 2. Selecting the same page again collects
            // nothing.
            if (currentPage != position) {
                View v = pager.findViewWithTag(currentPage);
                if (v != null) {
                    List<ListItemEventCell> tags = ExposureTags.collectViewTags(v, R.id.u5);
                    if (tags != null && tags.size() > 0) {
                        collector.addEvents(holder.getRefreshId2(), holder.getExposureId(), tags);
                    }
                }
                currentPage = position;
            }
        }
    }

    /**
     * Supplies the name passed with every flush.
     */
    public interface ExposureSource {
        String getSourceName();
    }

    /**
     * The helper reads a nested RecyclerView first and falls back to a PagerHolder's pager only
     * when getRecyclerView2 returns null.
     */
    public interface ExposureHolder {
        /**
         * 获取当前holder 的有效性,只有有效的holder才能够被采集
         */
        boolean isExposable();

        /**
         * 获取holder的item 唯一id
         */
        String getExposureId();

        /**
         * 获取holder的类型
         */
        String getItemType();

        /**
         * 获取holder对应的列表唯一id
         */
        String getRefreshId2();

        /**
         * 返回一个recyclerview，内部采集recyclerview的子元素上的曝光标记
         */
        RecyclerView getRecyclerView2();
    }

    /**
     * getExposureTag is read by ExposureTags.collectHolderTags only when no page view matches the
     * current index.
     */
    public interface PagerHolder extends ExposureHolder {
        /**
         * 当前页找不到tag时使用的曝光tag
         */
        ListItemEventCell getExposureTag();

        /**
         * 多页的情况下,需要返回
         */
        ViewPager getPager();
    }
}
