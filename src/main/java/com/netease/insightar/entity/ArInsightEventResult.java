/*
 * Carries the details of one AR resource, such as its id, size, name, version, orientation and
 * image lists, and lets them cross component or process boundaries as an Android Parcelable.
 * writeToParcel and the Parcel constructor must stay in step, because the reader takes values back
 * in the exact order and type the writer laid them down. Only some of the fields travel in the
 * parcel. The rest are set through setters on whichever side holds the object.
 */
package com.netease.insightar.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArInsightEventResult implements Parcelable {

    /**
     * Parcel uses this to rebuild instances. The two named helpers do the work, and the overridden
     * methods only forward to them.
     */
    public static final Creator<ArInsightEventResult> CREATOR = new Creator<ArInsightEventResult>() {
        public ArInsightEventResult createEvent(Parcel source) {
            return new ArInsightEventResult(source);
        }

        public ArInsightEventResult[] createEventArray(int size) {
            return new ArInsightEventResult[size];
        }

        @Override
        public ArInsightEventResult createFromParcel(Parcel source) {
            return createEvent(source);
        }

        @Override
        public ArInsightEventResult[] newArray(int size) {
            return createEventArray(size);
        }
    };
    /**
     * 资源id
     */
    private String mEventId;
    /**
     * 资源大小
     */
    private long mEventSize;
    /**
     * 资源名称
     */
    private String mEventName;
    /**
     * 是否已是最新版本
     */
    private boolean mIsUpToDate;

    /**
     * 功能描述
     */
    private String mEventFuncDescription;

    /**
     * 资源存放的本地文件夹
     */
    private String mLocalResourcePath;
    /**
     * 更新时间
     */
    private long mUpdateTime;
    /**
     * 屏幕方向
     */
    private ScreenOrientation mEventOrientation;
    /**
     * 当前版本号
     */
    private String mEventCurVersion;
    /**
     * 资源图片地址列表
     */
    private List<String> mEventImgUrl;
    /**
     * 识别图地址列表
     */
    private List<String> mCloudRecoImgUrl;

    /**
     * Leaves every field at its default so that setters can fill it in when the object is built by
     * hand.
     */
    public ArInsightEventResult() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, size, update time, name,
     * version, description, image list, orientation. The up-to-date flag, local path and
     * recognition image list are not in the parcel, so they come back as false, null and null.
     */
    protected ArInsightEventResult(Parcel in) {
        this.mEventId = in.readString();
        this.mEventSize = in.readLong();
        this.mUpdateTime = in.readLong();
        this.mEventName = in.readString();
        this.mEventCurVersion = in.readString();
        this.mEventFuncDescription = in.readString();
        // readStringList fills an existing list, so an empty one must be created first.
        this.mEventImgUrl = new ArrayList<>();
        in.readStringList(this.mEventImgUrl);
        int tmpMEventOrientation = in.readInt();
        // -1 marks a null orientation. Any other value is an index into the enum, so 0 gives
        // PORTRAIT and 1 gives LANDSCAPE.
        this.mEventOrientation = tmpMEventOrientation == -1 ? null : ScreenOrientation.values()[tmpMEventOrientation];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getCloudRecoImgUrl() {
        return mCloudRecoImgUrl;
    }

    public String getEventCurVersion() {
        return mEventCurVersion;
    }

    public String getEventFuncDescription() {
        return mEventFuncDescription;
    }

    public String getEventId() {
        return mEventId;
    }

    public List<String> getEventImgUrl() {
        return mEventImgUrl;
    }

    public String getEventName() {
        return mEventName;
    }

    public ScreenOrientation getEventOrientation() {
        return mEventOrientation;
    }

    public long getEventSize() {
        return mEventSize;
    }

    public String getLocalResourcePath() {
        return mLocalResourcePath;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Reports a flag that is only set through setUpToDate. A copy rebuilt from a parcel always
     * shows false.
     */
    public boolean isUpToDate() {
        return mIsUpToDate;
    }

    public void setCloudRecoImgUrl(List<String> mCloudRecoImgUrl) {
        this.mCloudRecoImgUrl = mCloudRecoImgUrl;
    }

    public void setEventCurVersion(String mEventCurVersion) {
        this.mEventCurVersion = mEventCurVersion;
    }

    public void setEventFuncDescription(String mEventFuncDescription) {
        this.mEventFuncDescription = mEventFuncDescription;
    }

    public void setEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public void setEventImgUrl(List<String> mEventImgUrl) {
        this.mEventImgUrl = mEventImgUrl;
    }

    public void setEventName(String mEventName) {
        this.mEventName = mEventName;
    }

    public void setEventOrientation(ScreenOrientation mEventOrientation) {
        this.mEventOrientation = mEventOrientation;
    }

    public void setEventSize(long mEventSize) {
        this.mEventSize = mEventSize;
    }

    public void setLocalResourcePath(String mLocalLocalResourcePath) {
        this.mLocalResourcePath = mLocalLocalResourcePath;
    }

    public void setUpToDate(boolean mNeedUpdate) {
        this.mIsUpToDate = mNeedUpdate;
    }

    public void setUpdateTime(long mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    /**
     * Prints the scalar fields and the orientation name, which is null when unset. Neither image
     * list is included.
     */
    @Override
    public String toString() {
        String id = "mEventId: " + mEventId;
        String size = ", mEventSize: " + mEventSize;
        String name = ", mEventName: " + mEventName;
        String upToDate = ", mIsUpToDate: " + mIsUpToDate;
        String orientation = ", mEventOrientation: " + (mEventOrientation == null ? null : mEventOrientation.name());
        String updateTime = ", mUpdateTime: " + mUpdateTime;
        String localResourcePath = ", mLocalResourcePath: " + mLocalResourcePath;
        String eventVersion = ", mEventVersion: " + mEventCurVersion;
        String funcDescription = ", mFuncDescription: " + mEventFuncDescription;
        return id + size + name + upToDate + orientation + updateTime + localResourcePath + eventVersion + funcDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEventId);
        dest.writeLong(this.mEventSize);
        dest.writeLong(this.mUpdateTime);
        dest.writeString(this.mEventName);
        dest.writeString(this.mEventCurVersion);
        dest.writeString(this.mEventFuncDescription);
        dest.writeStringList(this.mEventImgUrl);
        // Stores the enum ordinal, so reordering or inserting ScreenOrientation constants would
        // change what earlier parcels decode to.
        dest.writeInt(this.mEventOrientation == null ? -1 : this.mEventOrientation.ordinal());
    }

    public enum ScreenOrientation {
        PORTRAIT,
        LANDSCAPE
    }
}
