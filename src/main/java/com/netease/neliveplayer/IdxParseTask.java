/*
 * Downloads the index file at the given URL, saves it under the storage directory, and replaces
 * the owner's play info list with what the engine parses from it. It runs as a Runnable, and
 * whatever happens it ends by notifying one thread waiting on the owner's lock. A caller can
 * therefore block on that lock until the list is ready or the attempt has ended.
 */
package com.netease.neliveplayer;

import com.netease.neliveplayer.misc.PlayInfo;
import com.netease.neliveplayer.util.hash.UrlHashes;
import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StoragePaths;
import com.netease.neliveplayer.util.storage.StorageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

final class IdxParseTask implements Runnable {
    final NELivePlayerImpl owner;
    final String url;

    IdxParseTask(NELivePlayerImpl player, String url) {
        this.owner = player;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(this.url).openConnection();
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestMethod("GET");
            // Only connecting is limited to 5 seconds. Any status other than 200 logs the code and
            // returns with the list untouched.
            httpURLConnection.setConnectTimeout(5000);
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                DebugLog.warn("NEMediaPlayer", "HttpURLConnection responseCode->" + responseCode);
                httpURLConnection.disconnect();
                return;
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            if (inputStream == null) {
                httpURLConnection.disconnect();
                return;
            }
            ExternalStorage.getInstance().refreshPermission();
            // The file name is a hash of the URL plus .idx, so a later download of the same URL
            // overwrites the same file.
            File file = new File(StoragePaths.getStorageDir(StorageType.TYPE_FILE) + UrlHashes.hash(this.url) + ".idx");
            try (InputStream in = inputStream;
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                httpURLConnection.disconnect();
            }
            ArrayList<PlayInfo> arrayList = this.owner.engine.parsePlayInfoList(file.getAbsolutePath());
            // The list is cleared only after parsing succeeds; an IOException earlier leaves the
            // old entries in place.
            this.owner.playInfoList.clear();
            this.owner.playInfoList.addAll(arrayList);
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        finally {
            // Wake up whoever waits for the play info list, also on failure
            synchronized (this.owner.lock) {
                this.owner.lock.notify();
            }
        }
    }
}
