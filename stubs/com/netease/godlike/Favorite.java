// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.Favorite: a video to share.
package com.netease.godlike;

public class Favorite extends ShareModel {
    public String title;
    public String description;
    public byte[] thumbData;
    public String videoUrl;
}
