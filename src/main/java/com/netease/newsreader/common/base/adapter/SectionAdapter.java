/*
 * Flattens a list of sections, each a key paired with a child list, into one ListAdapter sequence
 * in which every section contributes a header row followed by its child rows. resolvePosition maps
 * a flat position to a section index and an item index, with -1 meaning the header. It writes into
 * one shared SectionPosition that isHeader, getItem and getView all reuse, so each call overwrites
 * the last result. Section sizes come from getSectionItemCount, which a subclass can change
 * through getOverrideCount. Headers are disabled rows with view type 1; children have type 0.
 */
package com.netease.newsreader.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.newsreader.support.utils.pair.Pair2;

import java.util.List;

/**
 * 多section的ListAdapter。
 */
public abstract class SectionAdapter<T, S> extends BaseAdapter {

    private List<Pair2<T, List<S>>> sections;

    public SectionAdapter(List<Pair2<T, List<S>>> sections) {
        this.sections = sections;
    }

    protected final void setSections(List<Pair2<T, List<S>>> sections, boolean refresh) {
        if (this.sections != null) this.sections = null;
        this.sections = sections;
        if (refresh) this.notifyDataSetChanged();
    }

    public abstract View getHeaderView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getChildView(int section, int item, int position, View convertView, ViewGroup parent);

    public static class SectionPosition {
        public int section;
        /**
         * -1 marks a header row; otherwise this is the index inside the section's child list.
         */
        public int item = -1;
        private int position;
    }

    /**
     * Shared scratch result, overwritten by every resolvePosition call made with it.
     */
    protected SectionPosition position = new SectionPosition();

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position);
    }

    public boolean isHeader(int position) {
        resolvePosition(this.position, position);
        return this.position.item == -1;
    }

    public final void resolvePosition(SectionPosition position, int targetPosition) {
        int count = sections.size();
        // p is the flat position of section i's header; its children occupy p+1 through p+size.
        // With section sizes 2 and 3, target 4 fails section 0 (0+2 < 4), moves p to 3, and gives
        // item 0 in section 1. Target 3 gives 3-3-1 = -1, the header of section 1.
        for (int i = 0, p = 0; i < count; ++i) {
            position.section = i;
            Pair2<T, List<S>> section = sections.get(i);
            int size = getSectionItemCount(i);
            if ((p + size) >= targetPosition) {
                position.item = targetPosition - p - 1;
                break;
            }
            p += size + 1;
        }
        // The untranslated flat position, passed on to the view callbacks.
        position.position = targetPosition;
    }

    @Override
    public final S getItem(int position) {
        resolvePosition(this.position, position);
        if (this.position.item == -1) return null;
        List<S> section = sections.get(this.position.section).second;
        // Headers yield null; children come from the section's list.
        return section.get(this.position.item);
    }

    @Override
    public final long getItemId(int position) {
        // Every row has id 0; hasStableIds reports false to match.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        resolvePosition(this.position, position);
        if (this.position.item == -1) {
            return getHeaderView(this.position.section, this.position.position, convertView, parent);
        } else {
            return getChildView(this.position.section, this.position.item, this.position.position, convertView, parent);
        }
    }

    @Override
    public final int getCount() {
        // One row per section header plus all child rows: sizes 2 and 3 give 2 + 5 = 7.
        if (sections == null) return 0;
        int count = sections.size();
        for (int i = 0, len = sections.size(); i < len; ++i) {
            count += getSectionItemCount(i);
        }
        return count;
    }

    /**
     * Returns the flat position of the section's header, or -1 out of range. With sizes 2 and 3,
     * section 1 maps to 3.
     */
    public final int getFlatPosition(int section) {
        if (section < 0 || section >= sections.size()) return -1;
        int pos = 0;
        for (int i = 0; i < section; ++i) {
            pos += 1; // header item
            pos += getSectionItemCount(i);
        }
        return pos;
    }

    public final int indexOfSection(T tag) {
        for (int i = 0, len = sections.size(); i < len; ++i) {
            T section = sections.get(i).first;
            // Compares by calling equals on the stored key with the tag as argument.
            if (section.equals(tag)) return i;
        }
        return -1;
    }

    public S getChildItem(int section, int item) {
        // Gives null past the end. Other lookup failures, such as a negative index, a null child
        // list or an override larger than the list, are caught and also give null.
        if (section >= sections.size() || item >= getSectionItemCount(section)) return null;
        try {
            return sections.get(section).second.get(item);
        } catch (Exception ignore) {
        }
        return null;
    }

    public final int getSectionItemCount(int section) {
        // Gives 0 when there are no sections or the index is past the end.
        if (sections == null || section >= sections.size()) return 0;
        int overrideCount = getOverrideCount(section);
        // A non-negative override replaces the real list size, even when it is larger than the
        // list.
        if (overrideCount != -1) return overrideCount;
        List<S> sectionData = sections.get(section).second;
        if (sectionData == null) return 0;
        return sectionData.size();
    }

    public final T getSectionKey(int section) {
        return sections.get(section).first;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are disabled, so not all items are enabled.
        return false;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * override this method to replace the section item count
     *
     * @param section section index
     * @return -1 for no override otherwise the item count of the section
     */
    protected int getOverrideCount(int section) {
        return -1;
    }
}
