/*
 * Joins several ListAdapters into one list. Each row position is walked through the pieces in the
 * order they were added, subtracting each piece's count until it falls inside one piece, which
 * then answers for that local position. View types are shifted the same way, so pieces never share
 * recycled rows. The shared observer passes on every piece's change or invalidation as this
 * adapter's own.
 */
package com.netease.newsreader.common.base.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter that shows the rows of several adapters one after another, in the order they were
 * added. A change in any of them is passed on as a change of this adapter.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> pieces = new ArrayList<>();

    /**
     * One observer is registered on every added piece, so a piece's notifyDataSetChanged reaches
     * the observers the list registered on this adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * The new piece's rows follow all earlier rows.
     */
    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        // With pieces of 3 and 4 rows, position 5 is not below 3, so it becomes 2 and lands on the
        // second piece's third row. A position past the total returns null.
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    /**
     * Each piece's view types are shifted past those of the pieces before it, so the list never
     * recycles a row of one piece into another.
     */
    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                // Negative types, such as ListView's ignore type, pass through unshifted. If the
                // first piece has two view types, the second piece's type 0 becomes 2.
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        // ListView needs at least one view type, so an adapter with no pieces still reports 1.
        return Math.max(total, 1);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled row by row, so each piece's own enabled rows are
        // kept.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }
}
