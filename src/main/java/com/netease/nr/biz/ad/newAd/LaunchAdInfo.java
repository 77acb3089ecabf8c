/*
 * Carries one launch ad to show: its category, local image or video path, display duration, tag
 * and source ad item. Instances come from LaunchAdInfoBuilder and can be passed as a Parcelable,
 * but only category, paths, duration and tag are parcelled, so an unparcelled copy has id 0 and a
 * null adInfo.
 */
package com.netease.nr.biz.ad.newAd;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;

public class LaunchAdInfo implements Parcelable, IListBean {

    private static final long serialVersionUID = 5501904521613554336L;

    public long id;

    public AdCategory category;

    public String imagePath;

    public String videoPath;

    public long duration;

    public String tag;

    public transient AdItemBean adInfo;

    /**
     * Copies every builder field; unset ones stay at 0 or null.
     */
    LaunchAdInfo(LaunchAdInfoBuilder builder) {
        this.id = builder.id;
        this.category = builder.category;
        this.imagePath = builder.imagePath;
        this.videoPath = builder.videoPath;
        this.duration = builder.duration;
        this.adInfo = builder.adInfo;
        this.tag = builder.tag;
    }

    private LaunchAdInfo() {

    }

    /**
     * A null category is neither common nor video; the two checks together cover all six
     * AdCategory values.
     */
    public boolean isCommonAd() {
        if (category == null) {
            return false;
        }
        return category == AdCategory.COMMON$COMMON
                || category == AdCategory.COMMON$FULLSCREEN
                || category == AdCategory.COMMON$GRID
                || category == AdCategory.COMMON$FULLSCREEN$GRID;
    }

    public boolean isVideoAd() {
        if (category == null) {
            return false;
        }
        return category == AdCategory.VIDEO$COMMON
                || category == AdCategory.VIDEO$FULLSCREEN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Category travels as its ordinal with -1 for null; the reader indexes AdCategory.values()
        // with it, so both sides rely on the same constant order.
        dest.writeInt(this.category == null ? -1 : this.category.ordinal());
        dest.writeString(this.imagePath);
        dest.writeString(this.videoPath);
        dest.writeLong(this.duration);
        dest.writeString(this.tag);
    }

    protected LaunchAdInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; a change to one side must be
        // mirrored in the other.
        int tmpCategory = in.readInt();
        // Example: COMMON$GRID is written as 2 and read back as values()[2].
        this.category = tmpCategory == -1 ? null : AdCategory.values()[tmpCategory];
        this.imagePath = in.readString();
        this.videoPath = in.readString();
        this.duration = in.readLong();
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<LaunchAdInfo> CREATOR = new Parcelable.Creator<LaunchAdInfo>() {
        @Override
        public LaunchAdInfo createFromParcel(Parcel source) {
            return new LaunchAdInfo(source);
        }

        @Override
        public LaunchAdInfo[] newArray(int size) {
            return new LaunchAdInfo[size];
        }
    };

    /**
     * Collects fields through chainable setters; build with none set yields id 0, duration 0 and
     * null category, paths, tag and adInfo.
     */
    public static class LaunchAdInfoBuilder {

        private long id;

        private AdCategory category;

        private String imagePath;

        private String videoPath;

        private long duration;

        private AdItemBean adInfo;

        private String tag;

        public LaunchAdInfoBuilder setCategory(AdCategory category) {
            this.category = category;
            return this;
        }

        public LaunchAdInfoBuilder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public LaunchAdInfoBuilder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public LaunchAdInfoBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public LaunchAdInfoBuilder setAdInfo(AdItemBean adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public LaunchAdInfoBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public LaunchAdInfoBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LaunchAdInfo build() {
            return new LaunchAdInfo(this);
        }

    }
}
