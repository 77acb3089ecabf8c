/*
 * Shows a popup below an anchor view and, when DeviceStateUtils.isPopupHeightFixNeeded() is true,
 * first caps its height to the display space left under the anchor.
 */
package com.netease.newsreader.common.base.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

/**
 * 弹出时将高度限制为锚点下方剩余的屏幕高度
 */
public class DropDownPopupWindow extends PopupWindow {

    @Override
    public void showAsDropDown(View anchor) {
        // No vertical offset is given here, so only the anchor's position reduces the height.
        adjustHeight(anchor, 0);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        adjustHeight(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        adjustHeight(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void adjustHeight(View anchor, int yoff) {
        if (anchor != null && DeviceStateUtils.isPopupHeightFixNeeded()) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height is the display height minus the bottom of the anchor's visible rect minus
            // yoff, e.g. 1920 - 400 - 20 = 1500 pixels.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff);
        }
    }
}
