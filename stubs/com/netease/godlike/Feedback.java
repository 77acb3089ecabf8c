// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.Feedback: a web page to share.
package com.netease.godlike;

public class Feedback extends ShareModel {
    public String title;
    public String description;
    public byte[] thumbData;
    public String webUrl;
}
