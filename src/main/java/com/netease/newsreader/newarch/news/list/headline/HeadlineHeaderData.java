/*
 * Carries the headline header's entrance list, inherited from ArrayDataBean, together with a guide
 * switch and the guide tip itself. TipInfo is a plain holder of a tip's type, texts, flags and
 * three callback interfaces that HeadlineHolder invokes when the tip is tapped or dismissed.
 */
package com.netease.newsreader.newarch.news.list.headline;

import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;

/**
 * 头条列表头部数据：入口列表及引导
 */
public class HeadlineHeaderData extends ArrayDataBean<NewsItemBean.WapPortalEntity> {

    /**
     * Read by HeadlineHolder: 0 hides a shown guide and 1 shows the guide tip; other values leave
     * the view unchanged.
     */
    private int guideType;
    private TipInfo guide;

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public TipInfo getGuide() {
        return guide;
    }

    public void setGuide(TipInfo guide) {
        this.guide = guide;
    }

    public static class TipInfo {


        /**
         * HeadlineGuideHelper sets 1 for the login tip, 3 for location, 4 for update and 5 for
         * read history.
         */
        private int type; //头条引导类型
        private String title;
        private String subtitle;
        private ClickAction clickAction;

        /**
         * Run when the cancel control is tapped, before the confirm action.
         */
        private CancelAction cancelAction;

        /**
         * Run after the cancel action on dismissal, and after the click action only when
         * autoConfirm is set.
         */
        private ConfirmAction confirmAction;


        /**
         * When true the holder makes the cancel control invisible.
         */
        private boolean hideCancel;
        private boolean autoConfirm; // 是否自动调用confirmAction

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }


        public ClickAction getClickAction() {
            return clickAction;
        }

        public void setClickAction(ClickAction clickAction) {
            this.clickAction = clickAction;
        }

        public CancelAction getCancelAction() {
            return cancelAction;
        }

        public void setCancelAction(CancelAction cancelAction) {
            this.cancelAction = cancelAction;
        }

        public ConfirmAction getConfirmAction() {
            return confirmAction;
        }

        public void setConfirmAction(ConfirmAction confirmAction) {
            this.confirmAction = confirmAction;
        }

        public boolean isHideCancel() {
            return hideCancel;
        }

        public void setHideCancel(boolean hideCancel) {
            this.hideCancel = hideCancel;
        }

        public boolean isAutoConfirm() {
            return autoConfirm;
        }

        public void setAutoConfirm(boolean autoConfirm) {
            this.autoConfirm = autoConfirm;
        }

        public interface ClickAction {
            void onClick();
        }

        public interface CancelAction {
            void cancel();
        }

        public interface ConfirmAction {
            void confirm();
        }


    }
}
