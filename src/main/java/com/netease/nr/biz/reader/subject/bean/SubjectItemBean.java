/*
 * Subject entry for lists. It extends the motif info bean with list-side state: a selection flag,
 * a refresh id, a follow-more flag, a cursor and a content-update string. It implements IListBean
 * so it can sit in the same lists as other beans. cursor and contentUpdate have getters but no
 * setters in this class.
 */
package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;

public class SubjectItemBean extends NewsItemBean.MotifInfo implements IListBean {
    /**
     * A fixed serial version keeps serialized instances compatible as long as the class shape does
     * not change.
     */
    private static final long serialVersionUID = 8788369015658523004L;

    private boolean isSelect;
    private long refreshId;
    private boolean isFollowMore;
    private long cursor;
    private String contentUpdate;

    public long getCursor() {
        return cursor;
    }

    public String getContentUpdate() {
        return contentUpdate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(long refreshId) {
        this.refreshId = refreshId;
    }

    public boolean isFollowMore() {
        return isFollowMore;
    }

    public void setFollowMore(boolean followMore) {
        isFollowMore = followMore;
    }

    @Override
    public String toString() {
        // Prints id, name, icon, introduction, cursor and the two flags; refreshId and
        // contentUpdate are left out.
        return "SubjectItemBean{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", icon='" + getIcon() + '\'' +
                ", introduction='" + getIntroduction() + '\'' +
                ", cursor=" + getCursor() +
                ", isSelect=" + isSelect +
                ", isFollowMore=" + isFollowMore +
                '}';
    }
}
