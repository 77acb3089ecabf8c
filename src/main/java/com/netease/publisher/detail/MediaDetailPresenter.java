/*
 * Tracks the current page index and the selection state behind the media detail pages, reading and
 * changing the lists and select mode held by the SelectionManager singleton. The code sets select
 * mode 2 after an image is selected, 3 after any other type is selected, and 1 when the selection
 * empties; the mode also decides which list the pages come from. Selecting and deselecting update
 * the selected list, renumber its sort order and may switch the mode. Removing and confirming
 * change the shared lists, and each change is reported to the MediaDetailListener. setup must run
 * first, because the other methods read the flags it sets.
 */
package com.netease.publisher.detail;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.publisher.manager.SelectionManager;
import com.netease.publisher.common.PublisherConfig;
import com.netease.publisher.base.BasePresenter;
import com.netease.publisher.bean.MediaInfo;

import java.util.List;

/**
 * 计算当前显示的item的逻辑
 */

public class MediaDetailPresenter extends BasePresenter {

    private MediaDetailListener listener;
    private int position;
    private boolean deleteMode;
    /**
     * Set from the isVideo flag. When it is true, setPosition is ignored and confirm commits only
     * the item at position.
     */
    private boolean singleSelect;

    public void setup(int position,boolean deleteMode,boolean isVideo) {
        this.position = position;
        this.deleteMode = deleteMode;
        this.singleSelect = isVideo;
    }

    public void goBack() {
        if(listener != null){
            listener.onBackRequested();
        }
    }

    public void toggleSelect() {
        // position indexes the list the pages currently show, which depends on the delete flag and
        // the select mode.
        MediaInfo info = getCurrentList().get(position);
        setSelected(info,!info.isSelected());
    }

    private void setSelected(@NonNull MediaInfo info, boolean selected) {
        if(!canSelect(selected)) {
            return;
        }
        updateSelectedList(info, selected);
        boolean typeChanged = updateSelectionType(info, selected);
        if(listener != null) {
            // A mode change swaps the current list (mode 1 to 2 switches from all media to
            // images), so position is recomputed in the new list and the pages are replaced.
            if(typeChanged) {
                List<MediaInfo> list = getCurrentList();
                position = list.indexOf(info);
                listener.updateItems(list);
            }
            listener.showItem(info, SelectionManager.getInstance().getSelectMode());
        }
    }

    private boolean canSelect(boolean selected) {
        if(selected) {
            // Only selecting is limited: the equality test blocks a new selection once the count
            // has reached MAX_IMAGE_COUNT in mode 2 or MAX_VIDEO_COUNT in mode 3, and mode 1 has
            // no limit.
            if((SelectionManager.getInstance().getSelectMode() == 2 && PublisherConfig.MAX_IMAGE_COUNT == selectedCount())
                    || (SelectionManager.getInstance().getSelectMode() == 3 && PublisherConfig.MAX_VIDEO_COUNT == selectedCount())) {
                if(listener != null) {
                    listener.onSelectionLimit(SelectionManager.getInstance().getSelectMode());
                }
                return false;
            }
        }
        return true;
    }

    private void updateSelectedList(@NonNull MediaInfo info, boolean selected) {
        info.setSelected(selected);
        List<MediaInfo> selectedList = getSelectedList();
        // The contains check keeps an item from being listed twice.
        if(selected && !selectedList.contains(info)) {
            selectedList.add(info);
        }else if(!selected){
            if(selectedList.contains(info)) {
                info.setSort(0);
                selectedList.remove(info);
            }
        }
        // Sort numbers are reassigned from 1 in list order. For example, A, B, C at 1, 2, 3 with B
        // deselected leaves A at 1, C at 2 and B at 0.
        for(int i = 1; i <= selectedList.size() ; ++i) {
            selectedList.get(i - 1).setSort(i);
        }
    }

    private boolean updateSelectionType(@NonNull MediaInfo info, boolean selected) {
        int lastType = SelectionManager.getInstance().getSelectMode();
        // After an add the mode follows the type of the item just selected: "image" gives 2 and
        // any other type gives 3.
        if(selected) {
            if(selectedCount() > 0) {
                SelectionManager.getInstance().setSelectMode(TextUtils.equals("image", info.getMediaType()) ?
                        2 : 3);
            }
        }else{
            // Only emptying the selection resets the mode to 1.
            if(selectedCount() == 0) {
                SelectionManager.getInstance().setSelectMode(1);
            }
        }
        return lastType != SelectionManager.getInstance().getSelectMode();
    }

    private int selectedCount() {
        return getSelectedList().size();
    }

    public void removeCurrent() {
        List<MediaInfo> list = getCurrentList();
        if(list == null || list.isEmpty()) {
            return;
        }
        // In delete mode the current and selected lists are the same delete list, so the item is
        // already gone and updateSelectedList only clears its flag and renumbers the rest.
        MediaInfo info = list.remove(position);
        updateSelectedList(info,false);
        updateSelectionType(info,false);

        // Clamps position when the last page was removed: with 3 items at position 2, two remain
        // and position becomes 1.
        if (!list.isEmpty() && position >= list.size()) {
            setPosition(list.size() - 1);
        }

        if(listener != null) {
            // Emptying the list closes the preview without a commit.
            if(list.isEmpty()) {
                listener.onConfirmed(false);
            }else{
                listener.updateItems(list);
                listener.showPage(position);
            }
        }
    }

    public void confirm(boolean needUpdate) {
        if(needUpdate) {
            // Multi-select in image mode commits the selected list as it stands.
            if (singleSelect == false && SelectionManager.getInstance().getSelectMode() == 2) {
                List<MediaInfo> list = SelectionManager.getInstance().getSelectedMedia();
                SelectionManager.getInstance().commitSelectedMedia( list);
            }else if(singleSelect){
                // A single-video preview replaces the selection with the item at position in the
                // full media list before committing it.
                SelectionManager.getInstance().getSelectedMedia().clear();
                setSelected(SelectionManager.getInstance().getAllMedia().get(position),true);
                List<MediaInfo> list = SelectionManager.getInstance().getSelectedMedia();
                SelectionManager.getInstance().commitSelectedMedia(list);
            }else{
                MediaInfo info = SelectionManager.getInstance().getAllMedia().get(position);
                // Otherwise only an item whose type equals "vedio" is committed as a one-item
                // selection; any other type returns without calling onConfirmed.
                if(TextUtils.equals("vedio", info.getMediaType())){
                    SelectionManager.getInstance().getSelectedMedia().clear();
                    setSelected(info,true);
                    List<MediaInfo> list = SelectionManager.getInstance().getSelectedMedia();
                    SelectionManager.getInstance().commitSelectedMedia(list);
                }else{
                    return;
                }

            }
        }
        if(listener != null) {
            listener.onConfirmed(needUpdate);
        }
    }

    public void setPosition(int position) {
        if(singleSelect){
            return;
        }
        List<MediaInfo> list = getCurrentList();
        // Positions past the end are ignored, and the previous page index is kept.
        if(position >= list.size()) {
            return;
        }
        this.position = position;
        MediaInfo info = list.get(position);
        if(listener != null) {
            listener.showItem(info, SelectionManager.getInstance().getSelectMode());
        }
    }

    private List<MediaInfo> getCurrentList() {
        // Pages come from the delete list in delete mode, the image list in mode 2, and all media
        // otherwise.
        return deleteMode ? SelectionManager.getInstance().getDeleteMedia() :
                (SelectionManager.getInstance().getSelectMode() == 2 ? SelectionManager.getInstance().getImageMedia() : SelectionManager.getInstance().getAllMedia());
    }

    private List<MediaInfo> getSelectedList() {
        // In delete mode the delete list doubles as the selected list, so deselecting an item
        // removes it from that list.
        return deleteMode ? SelectionManager.getInstance().getDeleteMedia() : SelectionManager.getInstance().getSelectedMedia();
    }
}
