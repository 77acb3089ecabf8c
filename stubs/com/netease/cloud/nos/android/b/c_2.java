// Stand-in for the maker's NOS upload SDK callback, named com.netease.cloud.nos.android.b.c_2 by the app's code (a: success, b: failure, c: cancel).
package com.netease.cloud.nos.android.b;

public interface c_2 {
    void a(Object ext, String key, String value);

    void a(Object ext, long progress, long total);

    void a(b_2 task);

    void b(b_2 task);

    void c(b_2 task);
}
