/*
 * Value object holding one scroll step's snapshot of the list row under the sticky header. It
 * carries whether the row is a sticky type, the row's top, bottom and height, the header height,
 * the row's CeilingItem and the scroll deltas. CeilingView builds one per onScrolled call and
 * passes it straight to updateCeiling. The getters and setters store and return values without
 * checks.
 */
package com.netease.newsreader.common.base.view.ceiling;

import com.netease.newsreader.common.base.event.IEventData;

public class CeilingScrolledParams implements IEventData {

    static final long serialVersionUID = 8607832359663842754L;

    /**
     * Read and written through getCommentBean and setCommentBean.
     */
    private CeilingItem ceilingViewParams;

    /**
     * 判断transInfoView 是否是吸顶项, Item type == 301 or 302
     */
    private boolean isStickView;

    /**
     * 标记transInfoView 距离Top的距离
     */
    private int transInfoViewTop;

    /**
     * 标记transInfoView 的Bottom坐标
     */
    private int transInfoViewBottom;


    /**
     * transInfoView 的高度
     */
    private int transInfoViewHeight;

    /**
     * The header height CeilingView was attached with; it offsets the row's distances when the
     * header does not stick from the top.
     */
    private int stickViewHeight;

    /**
     * Not set by the constructor; CeilingView sets it right after construction.
     */
    private int dx;

    /**
     * Its sign picks the animation direction in CeilingView.updateCeiling, positive for scrolling
     * forward and negative for back.
     */
    private int dy;



    public CeilingScrolledParams(boolean isStickView, int transInfoViewTop, int transInfoViewBottom, int transInfoViewHeight, int stickViewHeight, CeilingItem ceilingViewParams) {
        this.transInfoViewBottom = transInfoViewBottom;
        this.transInfoViewHeight = transInfoViewHeight;
        this.stickViewHeight = stickViewHeight;
        this.transInfoViewTop = transInfoViewTop;
        this.isStickView = isStickView;
        this.ceilingViewParams = ceilingViewParams;
    }




    public int getTransInfoViewTop() {
        return transInfoViewTop;
    }

    public void setTransInfoViewTop(int transInfoViewTop) {
        this.transInfoViewTop = transInfoViewTop;
    }

    public boolean isStickView() {
        return isStickView;
    }

    public void setStickView(boolean stickView) {
        isStickView = stickView;
    }

    public CeilingItem getCommentBean() {
        return ceilingViewParams;
    }

    public void setCommentBean(CeilingItem ceilingViewParams) {
        this.ceilingViewParams = ceilingViewParams;
    }

    public int getStickViewHeight() {
        return stickViewHeight;
    }

    public void setStickViewHeight(int stickViewHeight) {
        this.stickViewHeight = stickViewHeight;
    }

    public int getTransInfoViewHeight() {
        return transInfoViewHeight;
    }

    public void setTransInfoViewHeight(int transInfoViewHeight) {
        this.transInfoViewHeight = transInfoViewHeight;
    }

    public int getDx() {
        return dx;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }

    public int getDy() {
        return dy;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }

    public int getTransInfoViewBottom() {
        return transInfoViewBottom;
    }

    public void setTransInfoViewBottom(int transInfoViewBottom) {
        this.transInfoViewBottom = transInfoViewBottom;
    }
}
