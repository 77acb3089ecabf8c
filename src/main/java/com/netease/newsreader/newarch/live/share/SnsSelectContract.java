/*
 * Defines the share-selection contracts. SnsSelectParams carries the share type, fixed at
 * construction, plus optional text and URL fields that stay null until set. The presenter takes
 * those params through bindParams or turns them into a ShareArgsProvider, and the view shows the
 * share dialog built from a ShareDialogBuilder.
 */
package com.netease.newsreader.newarch.live.share;

import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.newarch.live.base.LivePresenter;
import com.netease.newsreader.newarch.live.base.ValueCallback2;

public interface SnsSelectContract {
    /**
     * Shows the share dialog from a builder, and gets string results through
     * ValueCallback2.
     */
    interface SnsSelectView extends ValueCallback2 {
        void showShareDialog(SnsSelectFragment.ShareDialogBuilder builder);
    }

    class SnsSelectParams {
        /**
         * The type has no setter, so it cannot change after construction.
         */
        public SnsSelectParams(int type) {
            this.type = type;
        }

        private int type;
        private String title;
        private String subtitle;
        private String iconUrl;
        private String linkUrl;
        private String extraInfo;
        private String footer;

        public int getType() {
            return type;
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

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }
    }

    interface SnsSelectPresenter extends LivePresenter {
        /**
         * Hands the presenter the params to use, including the fixed type and whichever optional
         * fields were set.
         */
        void bindParams(SnsSelectParams params);

        /**
         * Creates the provider of share arguments from the same params object the view would
         * display.
         */
        SnsSelectFragment.ShareArgsProvider createSelectFragment(SnsSelectParams params);
    }
}
