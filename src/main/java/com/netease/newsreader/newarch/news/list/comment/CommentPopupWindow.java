/*
 * Shows a transparent, focusable popup next to an anchor view, centered horizontally on it and
 * placed above or below. The caller sets the content view and measures it through measureContent
 * before calling showAt, because placement uses the content's measured size, which stays zero
 * until measured. showAt marks the anchor as selected and dismiss clears that state again.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.vopen.R;

/**
 * 跟贴相关的圈子弹窗
 */

public class CommentPopupWindow extends PopupWindow {

    private Context context;
    private View anchorView;

    private int getContentWidth() {
        return getContentView().getMeasuredWidth();
    }

    private int getContentHeight() {
        return getContentView().getMeasuredHeight();
    }

    public CommentPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    protected void measureContent() {
        if (getContentView() != null) {
            // Measured with UNSPECIFIED so the content reports its natural size, which
            // getContentWidth and getContentHeight then read.
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * Position 1 forces above, 2 forces below, and any other value places the popup above only
     * when more than 10dp of space remains above the anchor below the top offset. Example: anchor
     * top 500, offset 200 and content height 250 leave 50px, which is above if 10dp is under 50px.
     */
    public void showAt(Fragment fragment, View anchorView, int postion) {
        if (fragment == null || fragment.getActivity() == null || anchorView == null
                || getContentView() == null) {
            return;
        }

        this.anchorView = anchorView;

        int contentHeight = getContentHeight();
        int contentWidth = getContentWidth();
        int height = anchorView.getHeight();
        int width = anchorView.getMeasuredWidth();
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        // 1: 上方, 2: 下方, 其他: 根据剩余空间决定
        if (postion == 1) {
            // showAsDropDown places the popup under the anchor, so the y offset moves it up by the
            // anchor's and content's heights plus a 10px gap. The x offset centers it, for example
            // (300 - 200) / 2 = 50 for a 300px anchor and 200px content.
            showAbove(anchorView, (width - contentWidth) / 2, -height - contentHeight - 10);
        } else if (postion == 2){
            showBelow(anchorView, (width - contentWidth) / 2, 10);
        } else if (rect.top - getTopOffset(fragment) - contentHeight > DensityUtils.dp2px(10.0F)) {
            showAbove(anchorView, (width - contentWidth) / 2, -height - contentHeight - 10);
        } else {
            showBelow(anchorView, (width - contentWidth) / 2, 10);
        }
        anchorView.setSelected(true);
    }

    /**
     * Estimates how much of the screen lies above the fragment: display height minus the
     * fragment's visible height, plus an action bar dimension when an action_bar view exists.
     */
    private int getTopOffset(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return 0;
        }
        final Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        final Rect outRect = new Rect();
        display.getRectSize(outRect);

        final Rect nativeRect = new Rect();
        if (fragment.getView() != null) {
            fragment.getView().getLocalVisibleRect(nativeRect);
        }
        int topOffset = outRect.height() - nativeRect.height();

        if(fragment.getActivity().findViewById(R.id.action_bar) != null){
            topOffset += (int)fragment.getActivity().getResources().getDimension(com.netease.news.lite.R.dimen.bk);
        }
        return topOffset;
    }

    public void showAbove(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }

    public void showBelow(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (anchorView != null) {
            anchorView.setSelected(false);
        }
    }
}
