// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.ImageTextModel.
package com.netease.godlike;

import java.util.List;

public class ImageTextModel extends ShareModel {
    private List<String> imagePaths;
    private String text;
    private List<byte[]> thumbData;

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbData(List<byte[]> thumbData) {
        this.thumbData = thumbData;
    }
}
