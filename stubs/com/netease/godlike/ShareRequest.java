// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.ShareRequest.
package com.netease.godlike;

public class ShareRequest {
    public static class Params {
        public ShareModel model;
        public String transaction;
        public int scene;
    }
}
