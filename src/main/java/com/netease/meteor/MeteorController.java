/*
 * Computes comment positions on a dedicated HandlerThread and tells the UI handler when to redraw.
 * Public calls post messages to the worker, so prepare, insert, start, reset and seek run in order
 * on one thread. layoutDanmakus turns Danmaku data into DanmakuItems placed in horizontal layers,
 * and the list is handed to the UI through MSG_PREPARE. Once started, frameRunnable shifts every
 * item left every 16 ms, advances elapsedTime and sends MSG_FRAME. Each frame is rescheduled
 * through the UI handler until stop sets stopped.
 */
package com.netease.meteor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextPaint;

import com.netease.cm.core.log.Logger;
import com.netease.meteor.Danmaku.DanmakuImage;
import com.netease.meteor.DanmakuItem.ItemImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 这里采用单线程的方式，搭子子线程，用来计算弹幕位置等信息 然后传给UI线程
 */
public class MeteorController implements Handler.Callback {

  private static final String TAG = "MeteorController";

  /**
   * At speed 0.3 px/ms, each frame moves items (int)(16 × 0.3) = 4 px while elapsedTime grows by
   * 16.
   */
  private static final long FRAME_INTERVAL = 16L;

  @Override
  public boolean handleMessage(Message msg) {
    // Runs on the worker thread; MSG_SEEK_TO carries a boxed Long that the cast unboxes.
    switch (msg.what) {
      case MSG_PREPARE:
        prepareInternal((List<Danmaku>) msg.obj);
        return true;
      case MSG_INSERT:
        insertInternal((Danmaku) msg.obj);
        return true;
      case MSG_START:
        startInternal();
        return true;
      case MSG_RESET:
        resetInternal();
        return true;
      case MSG_SEEK_TO:
        seekToInternal((long) msg.obj);
        return true;
    }
    return false;
  }

  /**
   * message id for prepare
   */
  public static final int MSG_PREPARE = 1;
  /**
   * message id for insert danmaku to the list
   */
  public static final int MSG_INSERT = 2;
  /**
   * message id for start
   */
  public static final int MSG_START = 3;
  /**
   * message id for reset
   */
  public static final int MSG_RESET = 4;
  /**
   * message id for seek to
   */
  public static final int MSG_SEEK_TO = 5;
  /**
   * message id for redrawing a frame on the UI thread
   */
  public static final int MSG_FRAME = 2;

  private Handler workerHandler;
  private Handler uiHandler;

  private int screenWidth;
  private int screenHeight;
  private float textSize;
  private HandlerThread thread;
  /**
   * This same list object is sent with MSG_PREPARE; the view copies it, but the copy shares these
   * item objects, which the frame loop keeps mutating.
   */
  private List<DanmakuItem> danmakuItems;// 当前所有弹幕的位置数据
  private List<Danmaku> danmakuData; // 弹幕数据
  /**
   * Guards against posting a second frameRunnable when start is called while frames are already
   * running.
   */
  private boolean running;
  private boolean paused;
  private boolean stopped;
  private float speed = 0.3f; // pixels per ms

  private long elapsedTime;// milliseconds

  private Runnable frameRunnable = new Runnable() {
    @Override
    public void run() {
      // Returning here without rescheduling is what ends the frame loop after stop.
      if (stopped) {
        return;
      }

      int totalMove = 0; // pixels
      if (!seeking) {
        for (DanmakuItem item : danmakuItems) {
          // While paused, items stay in place, but MSG_FRAME is still sent and the loop keeps
          // running.
          totalMove = (int) (paused ? 0 : (FRAME_INTERVAL * speed));
          item.setX(item.getX() - totalMove);
          // 根据x的变动整理图片
          moveImages(item.getImages(), totalMove);

          // Example with screenWidth 1080: x = 1100 is hidden, while x = −50 with width 100 is
          // visible because its right edge is at 50.
          if (item.getX() < screenWidth && item.getX() + item.getWidth() > 0) {
            item.setVisible(true);
          } else {
            item.setVisible(false);
          }
        }

        if (!paused) {
          elapsedTime += FRAME_INTERVAL;
        }

        if (uiHandler != null) {
          uiHandler.obtainMessage(MSG_FRAME).sendToTarget();
        }
      }

      // 使用UI线程通知子线程执行渲染
      if (uiHandler != null) {
        // The next frame is posted from the UI thread; removeCallbacks first ensures that at most
        // one frame is pending on the worker.
        uiHandler.post(new Runnable() {
          @Override
          public void run() {
            if (workerHandler != null) {
              workerHandler.removeCallbacks(frameRunnable);
              workerHandler.postDelayed(frameRunnable, FRAME_INTERVAL);
            }
          }
        });
      }
    }
  };

  public MeteorController(Handler uiHandler) {
    danmakuItems = new ArrayList<>();
    danmakuData = new ArrayList<>();

    // The worker thread starts at construction and runs until release quits it.
    thread = new HandlerThread("Meteor Thread");
    thread.start();
    workerHandler = new Handler(thread.getLooper(), this);
    this.uiHandler = uiHandler;
  }

  /**
   * Called from the view's onSizeChanged; later layouts use it for the starting x and for the
   * layer count.
   */
  public void setScreenSize(int width, int height) {
    this.screenWidth = width;
    this.screenHeight = height;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  /**
   * Replaces all data; a null list leaves no comments, and the UI still receives the empty item
   * list.
   */
  private void prepareInternal(List<Danmaku> list) {
    Logger.log(TAG, "prepare internal");
    danmakuData.clear();
    List<DanmakuItem> layoutList = null;
    if (list != null) {
      danmakuData.addAll(list);
      layoutList = layoutDanmakus(list);
    }
    danmakuItems.clear();
    if (layoutList != null) {
      danmakuItems.addAll(layoutList);
    }
    // 子线程需要及时通知UI线程有新数据更新
    uiHandler.obtainMessage(MSG_PREPARE, danmakuItems).sendToTarget();
  }

  private void insertInternal(Danmaku danmaku) {
    Logger.log(TAG, "insert internal");
    // The incoming time counts from now: with elapsedTime 5000 and time 200, the comment is stored
    // at 5200.
    danmaku.setTime(elapsedTime + danmaku.getTime());
    danmakuData.add(danmaku);

    // 重新计算布局
    List<DanmakuItem> list = layoutDanmakus(danmakuData);
    danmakuItems.clear();
    danmakuItems.addAll(list);
    uiHandler.obtainMessage(MSG_PREPARE, danmakuItems).sendToTarget();
  }

  private void startInternal() {
    Logger.log(TAG, "start internal");
    stopped = false;
    paused = false;

    // Calling start again while running only clears the paused and stopped flags.
    if (!running) {
      running = true;
      if (workerHandler != null) {
        workerHandler.post(frameRunnable);
      }
    }
  }

  private void resetInternal() {
    Logger.log(TAG, "reset internal");
    elapsedTime = 0;
    // With elapsedTime at 0, every item returns to its starting x of screenWidth + time × 0.3.
    List<DanmakuItem> list = layoutDanmakus(danmakuData);
    danmakuItems.clear();
    danmakuItems.addAll(list);
    uiHandler.obtainMessage(MSG_PREPARE, danmakuItems).sendToTarget();
  }

  private boolean seeking;

  private void seekToInternal(long position) {
    Logger.log(TAG, "seekTo  internal -------" + position);
    seeking = true;
    // Example: elapsedTime 1000 and position 3000 give an offset of 2000, shifting every item and
    // its images 600 px left; a backward seek gives a negative offset and moves them right.
    long offset = position - elapsedTime;
    int pOffset = 0;
    elapsedTime = position;
    for (DanmakuItem item : danmakuItems) {
      item.setX((int) (item.getX() - speed * offset));
      pOffset = (int) (speed * offset);
      moveImages(item.getImages(), pOffset);
    }
    seeking = false;
  }

  /**
   * danmaku layout
   */
  private List<DanmakuItem> layoutDanmakus(List<Danmaku> danmakuList) {
    List<DanmakuItem> list = new ArrayList<>();
    TextPaint paint = new TextPaint();
    paint.setTextSize(textSize);
    paint.setStrokeWidth(4);

    // 根据时间排序，防止乱序传进来
    Collections.sort(danmakuList, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        return compareByTime((Danmaku) o1, (Danmaku) o2);
      }

      public int compareByTime(Danmaku lhs, Danmaku rhs) {
        if (lhs == null || rhs == null) {
          return 0;
        }
        return (int) (lhs.getTime() - rhs.getTime());
      }
    });

    int yOffset = 36;
    // Example: height 600 and textSize 51 give (int)(600 / 87) = 6 layers. A height below one row,
    // including the 0 before setScreenSize, gives 0 layers, and every item is then dropped.
    int layers = (int) (screenHeight / (textSize + yOffset));
    DanmakuItem[] array = new DanmakuItem[layers];

    for (Danmaku danmaku : danmakuList) {
      String content = danmaku.getText();
      long time = danmaku.getTime();
      int color = danmaku.getColor();
      if (color == 0) {
        color = Color.WHITE;
      }

      if (content == null) {
        continue;
      }
      DanmakuItem item = new DanmakuItem();
      item.setText(content);
      // Example: screenWidth 1080, time 2000 and elapsedTime 500 give 1080 + 600 − 150 = 1530.
      item.setX((int) (screenWidth + time * speed - elapsedTime * speed));
      // Images are attached before y is known; positionImages below overwrites the image y values.
      attachImages(item, danmaku.getImages(), paint);
      // 简单评估出真实宽度
      item.setWidth((int) paint.measureText(content) + 15);
      item.setTime(time);
      item.setLayer(1);
      item.setColor(color);

      // put the item on the first layer whose last item does not overlap it
      boolean collision = false;
      int layer = 1;
      // Each slot keeps the last item placed in that layer. The item takes the first layer whose
      // last item's right edge is at or left of its x, and since all items move at the same speed
      // that gap persists.
      for (DanmakuItem i : array) {
        collision = i != null && i.getX() + i.getWidth() > item.getX();
        if (!collision) {
          item.setLayer(layer);
          array[layer - 1] = item;
          break;
        }
        layer++;
      }
      // 计算好最终y坐标
      item.setY((int) (paint.descent() - paint.ascent()) * layer + yOffset);

      // 根据y的变动整理图片
      positionImages(item.getImages(), item.getY(), (int) paint.descent());

      // If every layer collides, layer ends at layers + 1 and the item is not shown.
      if (layer <= array.length) {
        list.add(item);
      }
    }

    return list;
  }

  /**
   * distribute images
   */
  private void attachImages(DanmakuItem item, List<DanmakuImage> images, TextPaint paint) {
    if (images == null) {
      return;
    }

    String content = item.getText();
    if (content == null) {
      return;
    }

    List<ItemImage> list = new ArrayList<>();

    // Images are scaled to squares with the side of four spaces' width; a width of 0 skips every
    // image.
    int imageGap = (int) paint.measureText("    ");
    // 通过每段文案的测量，实测插入点,与之前的数据插入点无关
    for (DanmakuImage image : images) {
      if (imageGap > 0 && image != null && image.getBitmap() != null) {
        Bitmap bitmap = null;
        try {
          bitmap = Bitmap.createScaledBitmap(image.getBitmap(), imageGap, imageGap, true);
        } catch (Exception e) {
          Logger.logException(TAG, e);
        }

        if (bitmap == null) {
          continue;
        }

        ItemImage itemImage = new ItemImage();
        itemImage.setBitmap(bitmap);
        // x is the width of the text before the image's index
        try {
          // An index beyond the text length makes substring throw; the exception is logged and the
          // image is still added, with its x left unset.
          itemImage.setX((int) (item.getX() + paint.measureText(content.substring(0, image.getIndex()))));
          itemImage.setY(item.getY() - bitmap.getHeight());
        } catch (Exception e) {
          e.printStackTrace();
          Logger.logException(TAG, e);
        }
        list.add(itemImage);
      }
    }

    item.setImages(list);
    item.setText(content);
  }

  private void moveImages(List<ItemImage> images, int move) {
    if (images != null) {
      for (ItemImage i : images) {
        // Keeps image x in step with the text, so images need no separate per-frame logic.
        i.setX(i.getX() - move);
      }
    }
  }

  private void positionImages(List<ItemImage> images, int y, int descent) {
    if (images != null) {
      for (ItemImage bitmap : images) {
        // y方向上只要负责让图片移动到紧贴着文字就行
        bitmap.setY(y - descent / 2 - bitmap.getBitmap().getHeight());
      }
    }
  }

  public void reset() {
    Logger.log(TAG, "reset");
    if (workerHandler != null) {
      // Runs on the worker after any earlier queued messages.
      workerHandler.obtainMessage(MSG_RESET).sendToTarget();
    }
  }

  public void prepare(List<Danmaku> danmakuList) {
    Logger.log(TAG, "prepare");
    if (workerHandler != null) {
      workerHandler.obtainMessage(MSG_PREPARE, danmakuList).sendToTarget();
    }
  }

  public void insert(Danmaku danmaku) {
    Logger.log(TAG, "insert");
    if (workerHandler != null) {
      workerHandler.obtainMessage(MSG_INSERT, danmaku).sendToTarget();
    }
  }

  /**
   * start render frames
   */
  public void start() {
    Logger.log(TAG, "start");
    if (workerHandler != null) {
      workerHandler.obtainMessage(MSG_START).sendToTarget();
    }
  }

  public void resume() {
    Logger.log(TAG, "resume");
    // Set directly on the calling thread; the next frame reads it.
    paused = false;
  }


  public void pause() {
    Logger.log(TAG, "pause");
    paused = true;
  }


  public void seekTo(long position) {
    Logger.log(TAG, "seekTo --------" + position);
    if (workerHandler != null) {
      workerHandler.obtainMessage(MSG_SEEK_TO, position).sendToTarget();
    }

  }

  /**
   * stop render frames
   */
  public void stop() {
    Logger.log(TAG, "stop");
    if (workerHandler != null) {
      // 取消掉所有消息，其中包含frame
      workerHandler.removeCallbacksAndMessages(null);
    }

    elapsedTime = 0;
    stopped = true;
    running = false;
    paused = false;
  }


  public void release() {
    Logger.log(TAG, "release");
    if (thread != null) {
      thread.quit();
      thread = null;
    }

    if (workerHandler != null) {
      workerHandler.removeCallbacksAndMessages(null);
      // Once this is null, every public call that posts to the worker does nothing.
      workerHandler = null;
    }
  }

  public void setVisible(boolean visible) {
    Logger.log(TAG, "setVisible ----- " + visible);
    // Only triggers a redraw; the visible flag itself is kept and applied by MeteorView.
    uiHandler.obtainMessage(MSG_FRAME).sendToTarget();
  }
}
