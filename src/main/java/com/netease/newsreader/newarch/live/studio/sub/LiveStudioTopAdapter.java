/*
 * Adapter that renders top items as expandable rows (type 201, RoomExpandHolder) and all other
 * items as timeline rows (type 200) built with a false flag. LiveRoomFragment subclasses it to add
 * a room header.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.sub.room.holder.RoomExpandHolder;
import com.netease.newsreader.newarch.live.studio.sub.room.holder.TimelineRoomItemHolder;

public class LiveStudioTopAdapter<HD> extends ListAdapter2<RoomItemData, HD> {

    public LiveStudioTopAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup viewGroup, int type) {
        BaseViewHolder holder;
        switch (type) {
            case 200:
                holder = new TimelineRoomItemHolder(getImageManager(), viewGroup, false);
                break;
            case 201:
                holder = new RoomExpandHolder(getImageManager(), viewGroup);
                break;
            case 202:
                holder = null;
                break;
            // Types other than those listed fall back to a timeline row, the same as 200.
            default:
                holder = new TimelineRoomItemHolder(getImageManager(), viewGroup, false);
                break;

        }
        return holder;
    }

    @Override
    public int getBasicItemType(int position) {
        // The type depends only on isTop for the item at that position, so this method returns 200
        // or 201.
        RoomItemData data = getItems().get(position);
        return data.isTop() ? 201 : 200;
    }
}
