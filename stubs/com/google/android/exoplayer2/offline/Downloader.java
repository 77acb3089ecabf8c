// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.offline.Downloader.
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public interface Downloader {
    interface ProgressListener {
        void onDownloadProgress(Downloader downloader, float downloadPercentage, long downloadedBytes);
    }

    void init() throws InterruptedException, IOException;

    void download(ProgressListener listener) throws InterruptedException, IOException;

    void remove() throws InterruptedException;

    long getDownloadedBytes();

    float getDownloadPercentage();
}
