/*
 * Loads the media list for the current folder and keeps selection state in the SelectionManager
 * singleton, which holds the selected list, the media list and the select mode that other screens
 * read. loadMedia submits a MediaLoader to the CoreContext executor, and its result arrives in
 * onMediaLoaded, which pushes it to the SelectorCallback view. Selection changes go through
 * updateSelection: the count limit is checked, the ordered selected list is updated, and then the
 * mode is recomputed as 1 with nothing selected, 2 after choosing an image, or 3 after choosing
 * anything else.
 */
package com.netease.publisher.selector;

import android.content.ContentResolver;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.publisher.manager.SelectionManager;
import com.netease.publisher.media.ImageLoader;
import com.netease.publisher.media.MediaLoader;
import com.netease.publisher.media.SelectMode;
import com.netease.publisher.base.BasePresenter;
import com.netease.publisher.bean.MediaInfo;

import java.util.List;

public class MediaSelectorPresenter extends BasePresenter implements MediaLoader.LoadCallback {
    private SelectorCallback view;

    /**
     * A value of -1 takes the first branch of onMediaLoaded; after a load it is replaced by the
     * first item's getMediaId value unless that value is -1.
     */
    private long folderId;
    private String tempVideoPath;
    private String tempImagePath;
    private MediaLoader loader;
    private Call2<List<MediaInfo>> loadTask;


    /**
     * The saved selection is restored before loadMedia so that the loader receives the restored
     * selected list.
     */
    public void restoreSelection(){
        List<MediaInfo> restoreDatas = SelectionManager.getInstance().getSavedSelection();
        SelectionManager.getInstance().restoreSelection(restoreDatas);
        this.loadMedia();
    }

    public void loadMedia(){
        if (view != null) {
            final List<MediaInfo> localList = SelectionManager.getInstance().getSelectedList();
            // The loader captures the selected list and folderId as they are at the time of this
            // call.
            loader = new MediaLoader(view.getContentResolver(),localList,folderId,this);
            loadTask = CoreContext.executor().submit(loader);

            loadTask.enqueue(new ResultCallback2() {
                @Override
                public void onSuccess(Object mediaInfos) {
                    deliver((List<MediaInfo>) mediaInfos);
                }

                public void deliver(List<MediaInfo> mediaInfos) {
                    onMediaLoaded(mediaInfos);
                }
            });
        }
    }


    @Override
    public void onMediaLoaded(@NonNull List<MediaInfo> data) {
        if (view == null) {
            return;
        }

        // With folderId -1, the loaded list replaces the manager's media list and is delivered as
        // a selection.
        if (folderId == -1) {
            SelectionManager.getInstance().setMediaList(data);
            view.onMediaSelected(data);
        } else {
            // Each loaded image goes through updateSelection, so the count limits and mode changes
            // apply to it just as they do to a user click.
            for (MediaInfo mediaInfo: data){
                if (TextUtils.equals("image",mediaInfo.getMediaType())){
                    this.updateSelection(mediaInfo,true);
                }
            }

            // Unless the mode is 2 after that loop, a non-empty result becomes the whole selected
            // list, the mode is forced to 3 and the picker closes through onSelectCancelled; the
            // return skips the folderId update.
            if (!data.isEmpty()&& SelectionManager.getInstance().getSelectMode() != 2){
                SelectionManager.getInstance().setSelectedList(data);
                SelectionManager.getInstance().setSelectMode(3);
                view.onSelectCancelled();
                return;
            }else{
                SelectionManager.getInstance().updateMediaList(data);
                view.onMediaUpdated(data);
            }
        }
        // flush current folderId according current medias folderId
        if (!data.isEmpty()){
            long fid = data.get(0).getMediaId();
            if (fid != -1){
                this.folderId = fid;
            }
        }
    }

    /**
     * 图片/视频选择入口 updateSelectionList & updateSelectMode
     */
    private void updateSelection(@NonNull MediaInfo data, boolean isSelected) {
        //选择个数检查
        if (!isSelectable(isSelected)) {
            return ;
        }
        //选择列表更新，单选、多选 combo
        updateSelectionList(data, isSelected);
        //选择模式更新
        updateSelectMode(data, isSelected);
    }
    /**
     * 判断是否可选
     *
     * @return 图片是否可以被选择
     */
    private boolean isSelectable(boolean isSelected) {
        // 图片或者视频选择已满 (mode 2: images, mode 3: videos)
        if (isSelected) {
            // The limit test uses equality: the full constant for the current mode must equal the
            // selected count. A refusal also sends the current mode to the view.
            if ((SelectionManager.getInstance().getSelectMode() == 2
                    && SelectMode.IMAGE_FULL == getSelectedCount())
                    || (SelectionManager.getInstance().getSelectMode() == 3
                    && SelectMode.VIDEO_FULL == getSelectedCount())
                    ) {
                if (view!=null){
                    view.onSelectModeChanged(SelectionManager.getInstance().getSelectMode());
                }
                return false;
            }
        }
        return true;
    }
    /**
     * 列表检查，单选、多选 combo.
     */
    private void updateSelectionList(@NonNull MediaInfo data, boolean isSelected) {
        data.setSelected(isSelected);
        List<MediaInfo> choosedList = SelectionManager.getInstance().getSelectedList();
        if (isSelected && (!choosedList.contains(data))) {
            choosedList.add(data);
        } else if (!isSelected && choosedList.contains(data)) {
            data.setSort(0);
            choosedList.remove(data);
        }

        // Sort numbers are rebuilt from list order starting at 1, so removing B from [A, B, C]
        // leaves A=1, C=2 and B=0.
        for (int i = 1; i <= choosedList.size(); i++) {
            choosedList.get(i - 1).setSort(i);
        }

    }
    /**
     * 从选择列表，分析是单选（单图、单视频）
     * @return 是否更新了选择模式
     */
    private boolean updateSelectMode(@NonNull MediaInfo data, boolean isSelected) {
        boolean isModeChanged = false;
        int previous = SelectionManager.getInstance().getSelectMode();

        // Selecting sets the mode from this item's type even if earlier picks were of the other
        // type; deselecting changes the mode only when the list becomes empty.
        if (isSelected && getSelectedCount() > 0 ){
            SelectionManager.getInstance().setSelectMode(TextUtils.equals("image",data.getMediaType())
                    ? 2 : 3);
        } else if (!isSelected && getSelectedCount() == 0) {
            SelectionManager.getInstance().setSelectMode(1);
        }
        if (previous == SelectionManager.getInstance().getSelectMode()){
            isModeChanged = false;
        }else{
            isModeChanged = true;
        }
        return isModeChanged;
    }

    public boolean handleCameraResult(ContentResolver cr, Intent data){
        // Both temp paths are passed to ImageLoader, and the boolean it returns becomes the
        // activity's needDelayFlushData.
        return ImageLoader.onImageCaptured(cr,tempImagePath,tempVideoPath);
    }

    public boolean handleVideoResult(ContentResolver cr, Intent data){
        return ImageLoader.onVideoCaptured(cr,tempImagePath,tempVideoPath);
    };

    public int getSelectedCount(){
        return SelectionManager.getInstance().getSelectedList().size();
    }

    public void previewSelected(){
        List<MediaInfo> selectedData = SelectionManager.getInstance().getPreviewList();
        if(selectedData == null || selectedData.isEmpty()){
            return ;
        }
        view.onMediaSelected(selectedData);
    }
}
