/*
 * Holds the computed, per-frame state of one comment as MeteorController lays it out and moves it,
 * and as MeteorView draws it. The worker thread writes x, y, width, visible and the image
 * coordinates, while the UI thread reads them through the same object.
 */
package com.netease.meteor;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;

import java.util.List;

/**
 * 弹幕项
 */
public class DanmakuItem {
  /**
   * 文字
   */
  private String text;
  /**
   * 颜色
   */
  @ColorInt
  private int color;
  /**
   * 时间
   */
  private long time;
  /**
   * 坐标x
   */
  private int x;
  /**
   * 坐标y
   */
  private int y;
  /**
   * 宽度
   */
  private int width;
  /**
   * 位置层级
   */
  private int layer;
  /**
   * 表情图片
   */
  private List<ItemImage> images;
  /**
   * 是否可见
   */
  private boolean visible;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @ColorInt
  public int getColor() {
    return color;
  }

  public void setColor(@ColorInt int color) {
    this.color = color;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public int getX() {
    return x;
  }

  /**
   * The left edge of the text, which the frame loop lowers every frame as the comment scrolls
   * left.
   */
  public void setX(int x) {
    this.x = x;
  }

  public int getY() {
    return y;
  }

  /**
   * Layout sets this to line height × layer + 36, and MeteorView draws the text baseline at y −
   * descent.
   */
  public void setY(int y) {
    this.y = y;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Set to the measured text width plus 15 px, and used both for layer collision and for
   * visibility.
   */
  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Layers are numbered from 1, matching the slot index + 1 in layoutDanmakus.
   */
  public void setLayer(int layer) {
    this.layer = layer;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * True while any part of the text lies between 0 and the screen width; onDraw skips items where
   * this is false.
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public List<ItemImage> getImages() {
    return images;
  }

  public void setImages(List<ItemImage> images) {
    this.images = images;
  }

  /**
   * An image already scaled for drawing, with x and y as the top-left corner passed to
   * Canvas.drawBitmap.
   */
  public static class ItemImage {
    private Bitmap bitmap;
    private int x;
    private int y;

    public Bitmap getBitmap() {
      return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public int getX() {
      return x;
    }

    public void setX(int x) {
      this.x = x;
    }

    public int getY() {
      return y;
    }

    public void setY(int y) {
      this.y = y;
    }
  }
}
