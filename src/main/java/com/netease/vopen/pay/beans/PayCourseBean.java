/*
 * Holds a paid course's detail, read only through getters. It has the course information with
 * price, purchase and coupon data, the chapter list and the playable contents. getFreeContentList
 * is the one computed view: it filters the contents down to those open for preview.
 */
package com.netease.vopen.pay.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a paid course as the course-detail request returns it: the course itself, its
 * chapters and its contents. Whether the user owns it is courseInfo.buyOrNot (1 = bought); each
 * content says by previewAllowed (1) whether it may be tried without buying.
 */
public class PayCourseBean implements Serializable {

    /**
     * Any of these may be null when the reply leaves it out; getFreeContentList is the only method
     * here that checks for that.
     */
    private CourseInfoBean courseInfo;
    private List<ChapterListBean> chapterList;
    /**
     * Each item's previewAllowed decides whether getFreeContentList keeps it.
     */
    private List<PayMusicInfo> contentList;

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public List<PayMusicInfo> getContentList() {
        return contentList;
    }

    /**
     * The contents that may be played without buying (previewAllowed == 1), in list order.
     */
    public List<PayMusicInfo> getFreeContentList() {
        // Always a new list, empty rather than null when there are no contents; null entries are
        // skipped. Items with previewAllowed 1, 0, 1 give the first and third.
        List<PayMusicInfo> freeList = new ArrayList<>();
        if (contentList != null) {
            for (PayMusicInfo info : contentList) {
                if (info != null && info.getPreviewAllowed() == 1) {
                    freeList.add(info);
                }
            }
        }
        return freeList;
    }

    /**
     * Every nested type is Serializable, because Java serialization of PayCourseBean needs the
     * object in each non-transient field to be serializable too.
     */
    public static class CourseInfoBean implements Serializable {
        private int id;
        private String title;
        private String detail;
        private int type;
        private int contentType; // 1 视频 2 音频
        private int contentCount;
        private int finalPrice;
        private int originPrice;
        private int buyOrNot; // 1 已购买
        private int hasPrivilege;
        private int purchaseCount;
        private int interestCount;
        private int couponType;
        private String activityId;
        private String imageHorizontalUrl;
        /**
         * Kept alongside couponType, which also appears inside CouponInfo. The two are separate
         * fields and are not compared here.
         */
        private CouponInfo couponInfo;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public int getType() {
            return type;
        }

        public int getContentType() {
            return contentType;
        }

        public int getContentCount() {
            return contentCount;
        }

        public int getFinalPrice() {
            return finalPrice;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public int getBuyOrNot() {
            return buyOrNot;
        }

        public int getHasPrivilege() {
            return hasPrivilege;
        }

        public int getPurchaseCount() {
            return purchaseCount;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getImageHorizontalUrl() {
            return imageHorizontalUrl;
        }

        public CouponInfo getCouponInfo() {
            return couponInfo;
        }

        /**
         * Public fields with no logic; the time unit of startTime and endTime is not fixed by this
         * class.
         */
        public static class CouponInfo implements Serializable {
            public int couponType;
            public long startTime;
            public long endTime;
            public int remainderNum;
        }
    }

    /**
     * Chapters carry only an id and a title here; this class does not link contents to chapters.
     */
    public static class ChapterListBean implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
