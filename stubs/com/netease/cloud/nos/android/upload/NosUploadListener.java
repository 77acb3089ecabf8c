// Stand-in for the maker's NOS upload SDK class com.netease.cloud.nos.android.upload.NosUploadListener: the named form of the upload callback.
package com.netease.cloud.nos.android.upload;

import com.netease.cloud.nos.android.b.b_2;
import com.netease.cloud.nos.android.b.c_2;

public abstract class NosUploadListener implements c_2 {
    public abstract void onUploadDetail(Object ext, String key, String value);

    public abstract void onProgress(Object ext, long progress, long total);

    public abstract void onSuccess(NosUploadTask task);

    public abstract void onFailure(NosUploadTask task);

    public abstract void onCancel(NosUploadTask task);

    @Override
    public final void a(Object ext, String key, String value) {
        onUploadDetail(ext, key, value);
    }

    @Override
    public final void a(Object ext, long progress, long total) {
        onProgress(ext, progress, total);
    }

    @Override
    public final void a(b_2 task) {
        onSuccess(task);
    }

    @Override
    public final void b(b_2 task) {
        onFailure(task);
    }

    @Override
    public final void c(b_2 task) {
        onCancel(task);
    }
}
