// Stand-in for the maker's upload library interface com.netease.eggshell.upload.UploadListener.
package com.netease.eggshell.upload;

import java.util.List;

public interface UploadListener {
    void onStart(String fileId);

    void onPause(String fileId);

    void onStop(String fileId);

    void onSuccess(String fileId, List<String> urls);

    void onFailure(String fileId, String error);

    void onProgress(String fileId, long progress, long total);
}
