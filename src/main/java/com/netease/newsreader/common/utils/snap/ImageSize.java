/*
 * Width and height for sizing an image download, plus a cropped flag that makes SaveViewSnapTask
 * copy the file to the album unchanged rather than recompress it.
 */
package com.netease.newsreader.common.utils.snap;

/**
 * 简单的图片大小
 */

public class ImageSize {

    public int width;
    public int height;

    public boolean cropped;// 是否裁剪

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }
}
