/*
 * Holds a download's byte counts and percent, which the worker fills in and listeners read, and
 * carries them across processes as a Parcel. update works out the percent from the counts.
 * updateFrom and the copy constructor copy all three fields. The parcel order is percent, then
 * transferred bytes, then total bytes.
 */
package com.netease.ai.aifiledownloaderutils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bytes transferred of one download task; the percent runs 0..100.
 */
public class DownloadProgress implements Parcelable {

    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel in) {
            return new DownloadProgress(in);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };

    /**
     * update keeps this in 0..100, and getFraction divides it by 100.
     */
    private float downloadPercent;
    private long transferredSize;
    private long totalSize;

    DownloadProgress() {
    }

    DownloadProgress(DownloadProgress other) {
        updateFrom(other);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    DownloadProgress(Parcel in) {
        downloadPercent = in.readFloat();
        transferredSize = in.readLong();
        totalSize = in.readLong();
    }

    /**
     * A null source leaves this object unchanged.
     */
    void updateFrom(DownloadProgress other) {
        if (other == null) {
            return;
        }
        downloadPercent = other.downloadPercent;
        transferredSize = other.transferredSize;
        totalSize = other.totalSize;
    }

    /** Sets the byte counts and the percent they make. */
    void update(long transferred, long total) {
        transferredSize = transferred;
        totalSize = total;
        // For 50 of 200 bytes this gives 25.0. A total of zero or less, such as the -1
        // DownloadWorker passes for an unknown length, gives 0 instead of dividing by zero.
        downloadPercent = total > 0 ? transferred * 100f / total : 0;
    }

    public float getFraction() {
        return downloadPercent / 100f;
    }

    public float getDownloadPercent() {
        return downloadPercent;
    }

    void setDownloadPercent(float downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    void setTransferredSize(long transferredSize) {
        this.transferredSize = transferredSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Alias of getTotalSize; getDownloadedBytes likewise returns transferredSize.
     */
    public long getTotalBytes() {
        return totalSize;
    }

    public long getDownloadedBytes() {
        return transferredSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(downloadPercent);
        dest.writeLong(transferredSize);
        dest.writeLong(totalSize);
    }
}
