package com.netease.nr.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors ("盖楼") of a comment: one FloorView per earlier comment of the thread, stacked top
 * to bottom. The FloorBinder says how many floors a value has and creates and binds them; the
 * FloorViewHolder keeps the created floor views so a rebind reuses them.
 */
public class FloorsView extends LinearLayout {

    private FloorBinder floorBinder;
    private FloorViewHolder floorViewHolder;
    private Drawable floorBg;

    public FloorsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFloorBinder(FloorBinder floorBinder) {
        this.floorBinder = floorBinder;
    }

    public void setFloorViewHolder(FloorViewHolder floorViewHolder) {
        this.floorViewHolder = floorViewHolder;
    }

    /**
     * Rebuilds the floors of value: getFloorCount floors, floor i bound at position i.
     */
    public void setFloorsValue(Object value) {
        removeAllViews();
        if (floorBinder == null || value == null) {
            return;
        }
        if (floorViewHolder == null) {
            floorViewHolder = new FloorViewHolder();
        }
        int total = floorBinder.getFloorCount(value);
        for (int i = 0; i < total; i++) {
            FloorView floor = floorViewHolder.get(i);
            if (floor == null) {
                floor = floorBinder.createFloorView(value, this);
                floorViewHolder.add(floor);
            }
            if (floor.getParent() instanceof ViewGroup) {
                ((ViewGroup) floor.getParent()).removeView(floor);
            }
            floorBinder.bindFloor(floor, i, value, total);
            applyFloorBg(floor);
            addView(floor);
        }
    }

    /**
     * Background of every floor, shown now and kept for floors bound later.
     */
    public void setFloorBg(Drawable floorBg) {
        this.floorBg = floorBg;
        for (int i = 0; i < getChildCount(); i++) {
            applyFloorBg(getChildAt(i));
        }
    }

    private void applyFloorBg(android.view.View floor) {
        if (floorBg == null) {
            return;
        }
        // Each floor gets its own copy, since one drawable cannot hold the bounds of several views.
        Drawable.ConstantState state = floorBg.getConstantState();
        floor.setBackgroundDrawable(state != null ? state.newDrawable() : floorBg);
    }

    public interface FloorBinder {
        FloorView createFloorView(Object value, ViewGroup parent);

        void bindFloor(ViewGroup view, int position, Object value, int total);

        int getFloorCount(Object value);
    }

    /**
     * The floor views created so far, in floor order.
     */
    public static class FloorViewHolder {
        private final List<FloorView> floorViews = new ArrayList<>();

        FloorView get(int position) {
            return position < floorViews.size() ? floorViews.get(position) : null;
        }

        void add(FloorView floorView) {
            floorViews.add(floorView);
        }
    }
}
