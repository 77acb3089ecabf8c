package com.netease.publisher.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.netease.publisher.bean.MediaInfo;

import java.util.List;

/**
 * Base of the publisher's media grids: holds the media items and an inflater for the cells.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<MediaInfo> items;

    public RecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<MediaInfo> getItems() {
        return items;
    }
}
