/*
 * Adapter for room items that renders live items as timeline rows (type 200, built with a true
 * flag) and every other item as a text row (type 203). The header shows only when getHeader
 * returns non-null, every data update redraws the whole list, and canLoadMore always reports
 * false.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.sub.room.holder.TextRoomItemHolder;
import com.netease.newsreader.newarch.live.studio.sub.room.holder.TimelineRoomItemHolder;

public class LiveStudioAdapter<HD> extends ListAdapter2<RoomItemData, HD> {

    public LiveStudioAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup viewGroup, int type) {
        BaseViewHolder holder;
        switch (type) {
            case 200:
                holder = new TimelineRoomItemHolder(getImageManager(), viewGroup, true);
                break;
            case 203:
                holder = new TextRoomItemHolder(getImageManager(), viewGroup);
                break;
            // Unknown types fall back to a text row, the same as 203.
            default:
                holder = new TextRoomItemHolder(getImageManager(), viewGroup);
                break;
        }
        return holder;
    }

    @Override
    public int getBasicItemType(int position) {
        RoomItemData data = getItems().get(position);
        return data.isLiveData() ? 200 : 203;
    }

    @Override
    public boolean hasHeader() {
        return getHeader() != null;
    }

    @Override
    public void onDataUpdated() {
        super.onDataUpdated();
        // After the parent update runs, notifyDataSetChanged rebinds every row rather than only
        // the changed ones.
        notifyDataSetChanged();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
