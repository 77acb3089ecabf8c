// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.GLResult: 0 done, -2 cancelled, -3 failed.
package com.netease.godlike;

public class GLResult {
    public final int code;

    public GLResult(int code) {
        this.code = code;
    }
}
