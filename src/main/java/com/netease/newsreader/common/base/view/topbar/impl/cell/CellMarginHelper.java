/*
 * Sets a top bar cell's left and right margins to the shared default spacing dimension. When the
 * view has no layout params yet, it creates wrap-content margin params first.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.view.View;
import android.view.ViewGroup;

import com.netease.resource.ResourceIds;

/**
 * Desc: 用于调整cell的margin
 */
public class CellMarginHelper {

    public static void applyDefaultMargins(View cell) {

        if (cell == null) {
            return;
        }

        ViewGroup.LayoutParams params = cell.getLayoutParams();

        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Params of a type without margins are left untouched, so the call does nothing for them.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // The float dimension is truncated by the int cast, so 10.6 px becomes 10.
            marginLayoutParams.leftMargin = (int) cell.getResources().getDimension(ResourceIds.DimenIds.top_bar_btn_default_space_lr);
            marginLayoutParams.rightMargin = (int) cell.getResources().getDimension(ResourceIds.DimenIds.top_bar_btn_default_space_lr);
            cell.setLayoutParams(marginLayoutParams);
        }

    }
}
