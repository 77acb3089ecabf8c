/*
 * Holds the state of one folded stretch of a tall comment building: the ids of every floor, how
 * many floors stay visible on each side of the fold, and display flags. The id list is fixed at
 * construction, while the counts and flags change through setters, for example while the fold is
 * being expanded.
 */
package com.netease.nr.biz.comment.beans;

import java.util.List;

/**
 * The folded middle of a tall building (盖楼): the floors hidden between the shown ones. Clicking it
 * loads and expands them.
 */
public class NRCommentSpreadBean extends NRBaseCommentBean {

    private List<String> commentIds; // 整栋楼的跟帖id
    private int beforeCount; // 折叠处之前显示的楼层数
    private int afterCount; // 折叠处之后显示的楼层数
    /**
     * borderNum, isFloorFirst and useSmallLayout are not set by the constructor, so they start at
     * 0 and false until their setters run.
     */
    private int borderNum;
    private boolean isFloorFirst;
    private boolean isExpanding; // 正在展开
    private boolean useSmallLayout;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through getCommentIds.
     */
    public NRCommentSpreadBean(List<String> commentIds, int beforeCount, int afterCount) {
        this.commentIds = commentIds;
        this.beforeCount = beforeCount;
        this.afterCount = afterCount;
    }

    public List<String> getCommentIds() {
        return commentIds;
    }

    public int getBeforeCount() {
        return beforeCount;
    }

    public void setBeforeCount(int beforeCount) {
        this.beforeCount = beforeCount;
    }

    public int getAfterCount() {
        return afterCount;
    }

    public void setAfterCount(int afterCount) {
        this.afterCount = afterCount;
    }

    public int getBorderNum() {
        return borderNum;
    }

    public void setBorderNum(int borderNum) {
        this.borderNum = borderNum;
    }

    public boolean isFloorFirst() {
        return isFloorFirst;
    }

    public void setFloorFirst(boolean floorFirst) {
        isFloorFirst = floorFirst;
    }

    public boolean isExpanding() {
        return isExpanding;
    }

    public void setExpanding(boolean expanding) {
        isExpanding = expanding;
    }

    public boolean isUseSmallLayout() {
        return useSmallLayout;
    }

    public void setUseSmallLayout(boolean useSmallLayout) {
        this.useSmallLayout = useSmallLayout;
    }
}
