// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.GLShare.
package com.netease.godlike;

public class GLShare {
    public static class ShareState {
        /** 1: to a friend; else to the timeline. */
        public int type;
    }
}
