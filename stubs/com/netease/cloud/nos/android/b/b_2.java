// Stand-in for the maker's NOS upload SDK task handle, named com.netease.cloud.nos.android.b.b_2 by the app's code.
package com.netease.cloud.nos.android.b;

import com.netease.cloud.nos.android.upload.NosUploadTask;

public class b_2 extends NosUploadTask {
    public b_2(String bucket, String object, String filePath) {
        super(bucket, object, filePath);
    }
}
