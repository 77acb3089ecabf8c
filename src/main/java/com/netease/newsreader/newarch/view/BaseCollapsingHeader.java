/*
 * Shrinks a FrameLayout header by the distance a bound RecyclerView has scrolled. On each scroll,
 * the listener added by bindRecyclerView first notifies the ScrollCallback. It then computes a
 * total offset from cached item heights and subtracts it from the header height captured on the
 * first scroll. Subclasses can reshape the offset through adjustScrollDelta. While attached, the
 * header is registered as a theme listener; applyTheme does nothing here.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * 折叠ToolBar的基类
 */
public class BaseCollapsingHeader extends FrameLayout implements ThemeManager.ThemeListener{
    /**
     * 用于存放各个Item的高度
     */
    protected Dictionary<Integer, Integer> itemHeights = new Hashtable<>();

    /**
     * recyclerView的LayoutManager
     */
    protected LinearLayoutManager layoutManager;

    /**
     * ToolBar的原始高度
     */
    private int originalHeight;

    /**
     * 滑动时的回调接口
     */
    private ScrollCallback events;

    public BaseCollapsingHeader(@NonNull Context context) {
        this(context, null);
    }

    public BaseCollapsingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCollapsingHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 给ToolBar设置滑动回调接口，用于获取滑动状态
     * @param events 滑动时的回调接口
     */
    public void setEvents(ScrollCallback events) {
        this.events = events;
    }

    /**
     * 绑定RecyclerView，获取滑动偏移量并改变ToolBar的高度
     * @param recyclerView {@link RecyclerView}
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        // The cast requires the RecyclerView to use a LinearLayoutManager, since first-visible
        // positions are read from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (events != null) {
                    events.onScrollChanged(layoutManager);
                }
                if (recyclerView != null && layoutManager != null) {
                    applyScrollOffset(computeScrollOffset(recyclerView, dy));
                }
            }
        });
    }

    /**
     * 计算总的偏移量
     * @param recyclerView {@link RecyclerView}
     * @param dy 偏移量
     *
     * @return 返回总偏移量
     */
    public int computeScrollOffset(RecyclerView recyclerView, int dy){
        if (recyclerView == null) {
            return 0;
        }
        View firstView = recyclerView.getChildAt(0);
        if (firstView == null) {
            return 0;
        }

        // Distance the first visible child has scrolled above the list's top, as a positive
        // number.
        int firstItemTop = -firstView.getTop();
        // Heights are cached per adapter position only when that item is the first visible one, so
        // earlier items never seen in that slot add nothing to the sum below. Example: first
        // visible position 3 with its top at -20 and cached heights of 100 for positions 0 to 2
        // gives 20 + 300 = 320.
        itemHeights.put(layoutManager.findFirstVisibleItemPosition(), firstView.getHeight());

        int offset = firstItemTop;
        for(int i = 0; i < layoutManager.findFirstVisibleItemPosition(); i++){
            if(itemHeights.get(i) != null){
                offset += itemHeights.get(i);
            }
        }
        return offset;
    }

    /**
     * 根据计算的偏移量，改变ToolBar的高度，实现折叠功能
     * @param value 偏移量
     */
    private void applyScrollOffset(int value) {
        // The height is taken from the layout params at the first call and kept while nonzero;
        // every later offset is subtracted from it, not from the current height.
        if (originalHeight == 0) {
            originalHeight = getLayoutParams().height;
        }

        value = adjustScrollDelta(originalHeight, value);
        ViewGroup.LayoutParams params = getLayoutParams();
        // No clamping happens here: with an original height of 200 and an offset of 50 the height
        // becomes 150, and any limit has to come from adjustScrollDelta.
        params.height = originalHeight - value;
        requestLayout();
    }

    @Override
    public void applyTheme(boolean isDayMode) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so the listener is held
        // only while the view is attached.
        CommonManager.getInstance()
                .getDeviceManager()
                .addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager
                .getInstance()
                .getDeviceManager()
                .removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Hook for subclasses to limit or rescale the offset before it is subtracted; this default
     * passes it through unchanged.
     */
    protected int adjustScrollDelta(int originalHeight, int delta) {
        return delta;
    }

    /**
     * ToolBar折叠或展开时的回调类
     */
    public interface ScrollCallback {
        /**
         * 折叠或展开时的回调函数
         *
         * @param layoutManager {@link LinearLayoutManager}
         */
        void onScrollChanged(LinearLayoutManager layoutManager);

    }
}
