// Stand-in for the maker's NOS upload SDK entry, named com.netease.cloud.nos.android.b.h by the app's code: checks the upload, but the NOS service is not reachable here, so it ends as failed.
package com.netease.cloud.nos.android.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;

public class h {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static b_2 a(Context context, File file, Object fileParam, String uploadContext, i options,
                        final c_2 callback) throws InvalidParameterException {
        if (context == null || file == null || options == null || callback == null) {
            throw new InvalidParameterException("context, file, options and callback are required");
        }
        if (TextUtils.isEmpty(options.token) || TextUtils.isEmpty(options.bucket) || TextUtils.isEmpty(options.object)) {
            throw new InvalidParameterException("token, bucket and object name are required");
        }
        if (!file.isFile()) {
            throw new InvalidParameterException("no such file: " + file);
        }
        final b_2 task = new b_2(options.bucket, options.object, file.getPath());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.b(task);
            }
        });
        return task;
    }
}
