/*
 * Holds the input for one scrolling comment: its text, a time in milliseconds, a color and
 * optional inline images. MeteorController.layoutDanmakus turns each one into a positioned
 * DanmakuItem.
 */
package com.netease.meteor;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;

import java.util.List;

public class Danmaku {
  /**
   * 弹幕文字
   */
  private String text;

  /**
   * 时间
   */
  private long time;

  /**
   * 颜色
   */
  @ColorInt
  private int color;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public long getTime() {
    return time;
  }

  /**
   * Layout places the comment (time − elapsed) × 0.3 px beyond the right screen edge;
   * insertInternal first adds the controller's elapsed time to this value.
   */
  public void setTime(long time) {
    this.time = time;
  }

  @ColorInt
  public int getColor() {
    return color;
  }

  /**
   * A color of 0 is drawn as white.
   */
  public void setColor(@ColorInt int color) {
    this.color = color;
  }

  /**
   * 图片信息
   */
  private List<DanmakuImage> images;

  public List<DanmakuImage> getImages() {
    return images;
  }

  public void setImages(List<DanmakuImage> images) {
    this.images = images;
  }

  /**
   * attachImages reads only bitmap and index: the bitmap is scaled to the width of four spaces and
   * placed after the first index characters of the text.
   */
  public static class DanmakuImage {
    private String url;
    private Bitmap bitmap;
    private int index; // 表情所在的字符串位置
    private int position;

    public Bitmap getBitmap() {
      return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public int getIndex() {
      return index;
    }


    public void setPosition(int position) {
      this.position = position;
    }
  }
}
