/*
 * Tracks the detail pager's current index and applies select, deselect, remove and finish actions
 * directly to the shared lists held by the PublisherCache singleton. A selection change passes
 * through canSelect, which applies per-page limits, then updateSelectionOrder, which renumbers
 * sort orders 1..n, then updateSelectMode, which may switch the cache page. A page switch rebuilds
 * the pager through onListUpdated before onMediaUpdated refreshes the selector. Which list counts
 * as current and which as selected depends on the selectedOnly flag and the cache page, both read
 * afresh on each call, and init sets the index and flags the other methods rely on. Every result
 * goes back through the DetailCallback, which may be null.
 */
package com.netease.nr.biz.selector.detail;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.List;

public class DetailController {

    /**
     * When true, setCurrentIndex ignores paging, and finishSelection makes the image at
     * currentIndex the only selection.
     */
    private boolean videoMode;
    /**
     * When true, the current list and the selected list are both the cache's selected list, so
     * toggling or removing edits that list directly.
     */
    private boolean selectedOnly;
    /**
     * Index into getCurrentList(); it must lie within that list for toggleSelected and
     * removeCurrent to work.
     */
    private int currentIndex;
    private final DetailCallback callback;

    public DetailController(DetailCallback callback) {
        this.callback = callback;
    }

    public void init(int currentIndex, boolean selectedOnly, boolean videoMode) {
        this.currentIndex = currentIndex;
        this.selectedOnly = selectedOnly;
        this.videoMode = videoMode;
    }

    public void exitDetail() {
        if (callback != null) {
            callback.onExitRequested();
        }
    }

    /**
     * Flips the selection of the item at currentIndex, so currentIndex must be valid for the
     * current list.
     */
    public void toggleSelected() {
        MediaInfo current = getCurrentList().get(currentIndex);
        setItemSelected(current, !current.isSelected());
    }

    /**
     * Add or remove specified media to select provider, and update order number of each media.
     *
     * @param info     the media task to set.
     * @param selected {@code true} for selecting item.
     */
    private void setItemSelected(@NonNull MediaInfo info, boolean selected) {
        // Only a new selection can be refused by a page limit; deselecting always goes ahead.
        if (!canSelect(selected)) {
            return;
        }

        updateSelectionOrder(info, selected);
        boolean changed = updateSelectMode(info, selected);

        if (callback != null) {
            // A page switch changes which list getCurrentList returns, so the index is looked up
            // again in the new list before the pager is rebuilt; indexOf gives -1 if the item is
            // not in it.
            if (changed) {
                List<MediaInfo> mediaList = getCurrentList();
                currentIndex = mediaList.indexOf(info);
                callback.onListUpdated(mediaList);
            }
            // Sent even when the page did not change, so the selector shows the new selected state
            // and sort number.
            callback.onMediaUpdated(info, PublisherCache.getInstance().getPage());
        }
    }

    /**
     * Example: on page 2 with 9 items already selected, a tenth selection calls onLimitReached(2)
     * and returns false; on page 3 the cap is 1; other pages have no cap.
     */
    private boolean canSelect(boolean selected) {
        if (selected && ((PublisherCache.getInstance().getPage() == 2
                && 9 == getSelectedCount())
                || (PublisherCache.getInstance().getPage() == 3
                && 1 == getSelectedCount()))) {
            if (callback != null) {
                callback.onLimitReached(PublisherCache.getInstance().getPage());
            }
            return false;
        }
        return true;
    }

    /**
     * Adds or removes the item at most once, since contains guards against duplicates, and sets a
     * removed item's sort to 0. It then renumbers the remaining items 1..n in list order; e.g.
     * removing B from [A,B,C] leaves A=1, C=2.
     */
    private void updateSelectionOrder(@NonNull MediaInfo info, boolean selected) {
        info.setSelected(selected);

        List<MediaInfo> selectedList = getSelectedList();
        if (selected && !selectedList.contains(info)) {
            selectedList.add(info);
        } else if (!selected && selectedList.contains(info)) {
            info.setSort(0);
            selectedList.remove(info);
        }

        for (int i = 1; i <= selectedList.size(); i++) {
            selectedList.get(i - 1).setSort(i);
        }
    }

    /**
     * Example: selecting an "image" item sets the page to 2 and any other type to 3, and
     * deselecting the last selected item sets it back to 1; the return value tells whether the
     * page value actually changed.
     */
    private boolean updateSelectMode(@NonNull MediaInfo info, boolean selected) {
        int oldPage = PublisherCache.getInstance().getPage();
        boolean changed = true;

        if (selected && getSelectedCount() > 0) {
            PublisherCache.getInstance().setPage(TextUtils.equals("image", info.getMediaType())
                    ? 2 : 3);
        } else if (!selected && getSelectedCount() == 0) {
            PublisherCache.getInstance().setPage(1);
        }

        if (oldPage == PublisherCache.getInstance().getPage()) {
            changed = false;
        }
        return changed;
    }

    private int getSelectedCount() {
        return getSelectedList().size();
    }

    /**
     * Removes the item at currentIndex from the current cache list itself, clears its selection
     * and sort, and resets the page to 1 when nothing stays selected.
     */
    public void removeCurrent() {
        List<MediaInfo> list = getCurrentList();
        if (list == null || list.isEmpty()) {
            return;
        }
        MediaInfo info = list.remove(currentIndex);
        updateSelectionOrder(info, false);
        info.setSort(0);
        updateSelectMode(info, false);

        if (currentIndex == 1 && list.size() == 1) {
            // The second of two items was removed; point at the remaining one.
            setCurrentIndex(currentIndex - 1);
        }

        if (callback != null) {
            // Removing the last item finishes without a result; otherwise the pager is rebuilt and
            // the indicator refreshed.
            if (list.isEmpty()) {
                callback.onFinish(false);
            } else {
                callback.onListUpdated(list);
                callback.updatePageIndicator(currentIndex);
            }
        }
    }

    /**
     * Prepared inner state for being {@link PublisherCache#getSelected()}
     *
     * @param withResult {@code true} if exit with result
     */
    public void finishSelection(boolean withResult) {
        // Without a result the cache is left as it is and only onFinish(false) is sent.
        if (withResult) {
            // In normal mode on page 2, the drafts list is published as the selection unchanged.
            if (!videoMode && PublisherCache.getInstance().getPage() == 2) {
                List<MediaInfo> selectedList = PublisherCache.getInstance().getDrafts();
                PublisherCache.getInstance().setSelected(selectedList);

            } else if (videoMode) {
                PublisherCache.getInstance().getDrafts().clear();
                MediaInfo info = PublisherCache.getInstance().getImages().get(currentIndex);
                setItemSelected(info, true);
                List<MediaInfo> selectedList = PublisherCache.getInstance().getDrafts();
                PublisherCache.getInstance().setSelected(selectedList);
            } else {
                MediaInfo info = PublisherCache.getInstance().getImages().get(currentIndex);
                // On any other page, a result is produced only when the current item's type is
                // "vedio"; otherwise this returns without calling onFinish.
                if (!TextUtils.equals("vedio", info.getMediaType())) {
                    return;
                }
                PublisherCache.getInstance().getDrafts().clear();
                setItemSelected(info, true);
                List<MediaInfo> selectedList = PublisherCache.getInstance().getDrafts();
                PublisherCache.getInstance().setSelected(selectedList);
            }
        }
        if (callback != null) {
            callback.onFinish(withResult);
        }
    }

    /**
     * Ignored in video mode and for an index outside the current list; otherwise it stores the
     * index and redraws the selector through onMediaUpdated.
     */
    public void setCurrentIndex(int index) {
        if (videoMode) {
            return;
        }
        List<MediaInfo> list = getCurrentList();
        if (index < 0 || index >= list.size()) {
            return;
        }
        this.currentIndex = index;

        MediaInfo info = list.get(currentIndex);
        if (callback != null) {
            callback.onMediaUpdated(info, PublisherCache.getInstance().getPage());
        }
    }

    /**
     * Selected-only mode browses the selected list; otherwise page 2 browses the videos list and
     * every other page browses the images list.
     */
    private List<MediaInfo> getCurrentList() {
        return selectedOnly ? PublisherCache.getInstance().getSelected()
                : PublisherCache.getInstance().getPage() == 2
                ? PublisherCache.getInstance().getVideos()
                : PublisherCache.getInstance().getImages();
    }

    /**
     * Outside selected-only mode, selections build up in the drafts list, which finishSelection
     * later publishes as the selection.
     */
    private List<MediaInfo> getSelectedList() {
        return selectedOnly ? PublisherCache.getInstance().getSelected() : PublisherCache.getInstance().getDrafts();
    }

    public boolean isSelectedOnly() {
        return selectedOnly;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

}
