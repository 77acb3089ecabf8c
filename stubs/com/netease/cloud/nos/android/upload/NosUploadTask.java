// Stand-in for the maker's NOS upload SDK class com.netease.cloud.nos.android.upload.NosUploadTask: one upload.
package com.netease.cloud.nos.android.upload;

public class NosUploadTask {
    private final String bucket;
    private final String object;
    private final String filePath;

    public NosUploadTask(String bucket, String object, String filePath) {
        this.bucket = bucket;
        this.object = object;
        this.filePath = filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "NosUploadTask{bucket=" + bucket + ", object=" + object + ", file=" + filePath + "}";
    }
}
