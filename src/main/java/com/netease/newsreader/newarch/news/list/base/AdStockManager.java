/*
 * Tracks how long items of a RecyclerView stay on screen and turns that into ad replacements and
 * stock updates. The manager registers itself for child attach and detach events. On attach it
 * starts a timer in an ExposureTimer keyed by the holder's data object. On a detach during
 * scrolling it either swaps a slide-re-exposable ad for a cached one from adCache, or reports the
 * ad and its position to the listeners once the timer passes the server exposure threshold.
 * collectStockUpdates instead gathers the visible items and posts a delayed dispatch on the
 * handler. Nothing is tracked until attachRecyclerView is called with a non-null view.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdStockManager implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * delayed dispatches run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Timers are keyed by each holder's getData3() object, the same key passed to startTimer,
     * getElapsed and removeTimer.
     */
    private ExposureTimer stockCache = new ExposureTimer();

    private StockCallback stockCallback;
    private ListUpdateListener listUpdateListener;
    private AdReplaceListener replaceListener;

    /**
     * Holds one cached replacement per ad location; caching a second ad for the same location
     * overwrites the first.
     */
    private Map<String, AdItemBean> adCache = new HashMap<>();

    private Runnable pendingRunnable;

    public AdStockManager(StockCallback callback, ListUpdateListener listener, AdReplaceListener replaceListener) {
        this.stockCallback = callback;
        this.listUpdateListener = listener;
        this.replaceListener = replaceListener;
    }

    /**
     * A null view is ignored and any previously attached view stays in place.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        this.recyclerView = recyclerView;
        this.recyclerView.addOnChildAttachStateChangeListener(this);
    }

    public void cancelPending() {
        stockCache.startTracking();
        // removeCallbacksAndMessages(null) drops every dispatch queued by collectStockUpdates, not
        // only the one held in pendingRunnable.
        handler.removeCallbacksAndMessages(null);
        pendingRunnable = null;
    }

    public void flushCache() {
        // 强制将整个缓存完成
        stockCache.stopTracking();
    }

    /**
     * After this the attach and detach callbacks and collectStockUpdates return early until a view
     * is attached again.
     */
    public void detachRecyclerView() {
        stockCache.clearAll();
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
        }
        recyclerView = null;
        handler.removeCallbacksAndMessages(null);
        pendingRunnable = null;
    }

    public void setStockSuspended(boolean isSuspended) {
        stockCache.setVisible(isSuspended);
    }

    public void setStockFrozen(boolean isFreezon) {
        stockCache.setResumed(isFreezon);
    }

    /**
     * Queued delayed dispatches stay on the handler; cancelPending is what removes them.
     */
    public void resetAdState() {
        stockCache.clearAll();
        adCache.clear();
        if (stockCallback != null) {
            stockCallback.onReset();
        }
    }

    // 缓存广告
    public void cacheAd(AdItemBean item) {
        // A null item throws here because getLocation is called on it.
        adCache.put(item.getLocation(), item);
    }

    @Override
    public void onChildViewAttachedToWindow(View v) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        if (holder instanceof BaseViewHolder) {
            onAdViewAttached((BaseViewHolder) holder);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View v) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        // Detaches are only handled while the list is dragging or settling. A child removed while
        // idle, for example by a data change, gets no replacement or stock update and keeps its
        // timer.
        if (holder instanceof BaseViewHolder && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            onAdViewDetached((BaseViewHolder) holder);
        }
    }

    private void onAdViewAttached(@NonNull BaseViewHolder holder) {
        boolean isSwipable = canUpdateStock(holder.getPosition());
        // Timing starts only for positions the callback allows to update, or for ads that may be
        // re-exposed on slide.
        if (isSwipable || isReplaceableAd(holder)) {
            stockCache.startTimer(holder.getData3());
        }
    }

    private void onAdViewDetached(@NonNull BaseViewHolder holder) {
        Object data = holder.getData3();

        // A cached replacement wins over the exposure check. The ad is taken out of the cache so
        // it is used once, and the early return leaves the old data's timer in place.
        if (isReplaceableAd(holder)) {
            AdItemBean adItemBean = (AdItemBean) data;
            AdItemBean swipedAd = adCache.get(adItemBean.getLocation());
            if (swipedAd != null) {
                Logger.log(AdLogTags.newsListTag, "swipe replace: use cache and update. id: " + adItemBean.getAdId() + ". title: " + adItemBean.getTitle());
                swipedAd = adCache.remove(adItemBean.getLocation());
                // replaceListener is non-null here because isReplaceableAd returns false without
                // it.
                replaceListener.onAdReplaced(holder.getItemView(), swipedAd);
                return;
            }
        }

        long elapsed = stockCache.getElapsed(data);
        // The comparison is strict. With a threshold of 1000, an elapsed value of 1000 reports
        // nothing, while 1001 reports and then removes the timer. An item shown for less keeps its
        // timer.
        if (elapsed > ServerConfigManager2.getInstance().getTimeAdExposure()) {
            if (isReplaceableAd(holder)) {
                replaceListener.onAdUpdated((AdItemBean) data);
            }

            if (canUpdateStock(holder.getPosition())) {
                List<Integer> posList = new ArrayList<>(1);
                posList.add(holder.getPosition());
                Logger.log(AdLogTags.newsListTag, " galaxy stock update: scroll swipe updatelist = " + posList.toString());
                stockCallback.onStockUpdate(posList);
            }
            stockCache.removeTimer(data);
        }

    }

    /**
     * excludedPos only keeps a position out of posList; an ad at that position still goes into
     * adList.
     */
    public void collectStockUpdates(int excludedPos) {
        if (recyclerView == null) {
            return;
        }

        int childCount = recyclerView.getChildCount();
        if (childCount <= 0) {
            return;
        }

        final List<AdItemBean> adList = new ArrayList<>(5);
        final List<Integer> posList = new ArrayList<>(5);

        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);

            if (BaseViewHolder.class.isInstance(recyclerView.getChildViewHolder(child))) {
                BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(child);
                int pos = holder.getPosition();
                Object data = holder.getData3();

                // With back-refresh-on-click enabled, only clicked ads or news items are
                // collected; otherwise every visible holder is a candidate.
                if (ServerConfigManager2.getInstance().isBackRefreshClickEnabled()) {
                    if (isClickedAd(holder)) {
                        // clickenabled
                        if (data instanceof AdItemBean) {
                            adList.add((AdItemBean) data);
                        }
                        if (excludedPos != pos && canUpdateStock(pos)) {
                            posList.add(pos);
                        }
                    }
                } else {
                    if (data instanceof AdItemBean) {
                        adList.add((AdItemBean) data);
                    }
                    if (excludedPos != pos && canUpdateStock(pos)) {
                        posList.add(pos);
                    }
                }

            }
        }

        if (!adList.isEmpty() || !posList.isEmpty()) {
            int refreshTime = ServerConfigManager2.getInstance().getTimeBackAdRefresh();
            // The server value is in seconds, since postDelayed takes milliseconds: 3 becomes a
            // 3000 ms delay. Zero or less schedules nothing. Each call posts a new runnable
            // without removing earlier ones, so several dispatches can be queued.
            if (refreshTime > 0) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dispatchStockUpdates(adList, posList);
                    }
                };
                handler.postDelayed(pendingRunnable, refreshTime * 1000L);
            }
        }
    }

    /**
     * Each list goes to its listener only when CollectionUtils.isValid accepts it and that
     * listener is set.
     */
    private void dispatchStockUpdates(List<AdItemBean> adList, List<Integer> posList) {
        if (CollectionUtils.isValid(adList) && listUpdateListener != null) {
            listUpdateListener.onAdListChanged(adList);
        }
        if (CollectionUtils.isValid(posList) && stockCallback != null) {
            Logger.log(AdLogTags.newsListTag, " galaxy stock update: click swipe updatelist = " + posList.toString());
            stockCallback.onStockUpdate(posList);
        }
    }

    /**
     * Ads read the clicked flag from their custom params and news items from the bean itself; any
     * other data counts as not clicked.
     */
    private boolean isClickedAd(BaseViewHolder holder) {
        Object data = holder.getData3();
        if (data instanceof AdItemBean) {
            return ((AdItemBean) data).getCustomParams().isClicked();
        } else if (data instanceof NewsItemBean) {
            return ((NewsItemBean) data).isClicked();
        }

        return false;
    }

    private boolean canUpdateStock(int position) {
        return stockCallback != null ? stockCallback.canUpdate(position) : false;
    }

    /**
     * Requires a replace listener, an AdItemBean payload, and acceptance by
     * AdHelper.isListSlideReexpose.
     */
    private boolean isReplaceableAd(BaseViewHolder holder) {
        if (replaceListener == null) {
            return false;
        }

        if (holder.getData3() instanceof AdItemBean
                && AdHelper.isListSlideReexpose((AdItemBean) holder.getData3())) {
            return true;
        }
        return false;
    }

    public interface StockCallback {
        void onReset();

        void onStockUpdate(List<Integer> posList);

        boolean canUpdate(int position);
    }

    public interface ListUpdateListener {
        void onAdListChanged(List<AdItemBean> adList);
    }

    public interface AdReplaceListener {
        void onAdReplaced(View view, AdItemBean adItemBean);

        void onAdUpdated(AdItemBean adItemBean);
    }
}
