/*
 * Response bean for a user task, such as a check-in, wrapped in BaseDataBean as its data. It
 * carries whether the task is done, the coin text, a toast message, and an optional activity link.
 */
package com.netease.nr.biz.ureward.beans;

import com.netease.newsreader.support.request.bean.BaseDataBean;

/**
 * 用户签到集点结果
 */
public class UserTaskBean extends BaseDataBean<UserTaskBean.UserTaskData> {

    /**
     * Has getters only, so its values come from filling the fields directly. Fields that are never
     * filled stay null, and done stays false.
     */
    public static class UserTaskData {
        private String taskId;
        private boolean done;
        private String icon;
        /**
         * Kept as text, so it can be shown as given without any number formatting.
         */
        private String coin;
        private String toast;
        private String activityName;
        private String activityUrl;

        public String getTaskId() {
            return taskId;
        }

        public boolean isDone() {
            return done;
        }

        public String getIcon() {
            return icon;
        }

        public String getCoin() {
            return coin;
        }

        public String getToast() {
            return toast;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
