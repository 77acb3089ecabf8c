// Stand-in for the maker's NOS upload SDK upload options, named com.netease.cloud.nos.android.b.i by the app's code (c: bucket, d: object name, a: content type, b: token).
package com.netease.cloud.nos.android.b;

public class i {
    String bucket;
    String object;
    String contentType;
    String token;

    public void c(String bucket) {
        this.bucket = bucket;
    }

    public void d(String object) {
        this.object = object;
    }

    public void a(String contentType) {
        this.contentType = contentType;
    }

    public void b(String token) {
        this.token = token;
    }
}
