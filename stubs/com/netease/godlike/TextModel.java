// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.TextModel.
package com.netease.godlike;

public class TextModel extends ShareModel {
    public String text;
}
