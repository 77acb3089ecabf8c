/*
 * Draws scrolling comments with optional inline images, delegating all timing and layout to a
 * MeteorController that runs on its own thread. The controller posts MSG_PREPARE with new item
 * lists and MSG_FRAME for redraws to this view's handler. onDraw then paints each visible item as
 * black-outlined colored text plus its bitmaps. The public methods forward directly to the
 * controller, except that prepare, release and clearDanmakus also clear the drawn list.
 */
package com.netease.meteor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeteorView extends ViewGroup {

  /**
   * Null until the first MSG_PREPARE. Drawing iterates this copy rather than the controller's
   * list, which the worker clears and refills during re-layout.
   */
  private CopyOnWriteArrayList<DanmakuItem> danmakus;

  private MeteorController controller;
  private Paint fillPaint;
  private Paint strokePaint;
  private UiCallback uiCallback;
  private Handler uiHandler;
  private boolean visible;

  public MeteorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MeteorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // ViewGroup skips onDraw unless this flag is cleared.
    setWillNotDraw(false);
    uiCallback = new UiCallback();
    // The Handler binds to the looper of the thread constructing the view, so controller messages
    // are handled there.
    uiHandler = new Handler(uiCallback);
    controller = new MeteorController(uiHandler);

    float textSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
    controller.setTextSize(textSize);
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.WHITE);
    fillPaint.setTextSize(textSize);
    fillPaint.setAntiAlias(true);

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.BLACK);
    strokePaint.setTextSize(textSize);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(4);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStrokeMiter(10);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {}

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    controller.setScreenSize(w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (danmakus != null && visible) {
      for (DanmakuItem item : danmakus) {
        if (item != null && item.isVisible()) {
          fillPaint.setColor(item.getColor());
          // The black stroke is drawn first and the colored fill over it, outlining the text; the
          // baseline sits one descent above the item's y.
          canvas.drawText(item.getText(), item.getX(),
              item.getY() - fillPaint.getFontMetrics().descent, strokePaint);
          canvas.drawText(item.getText(), item.getX(),
              item.getY() - fillPaint.getFontMetrics().descent, fillPaint);

          List<DanmakuItem.ItemImage> images = item.getImages();
          if (images != null) {
            for (DanmakuItem.ItemImage image : images) {
              Bitmap bitmap = image.getBitmap();
              if (bitmap != null) {
                canvas.drawBitmap(bitmap, image.getX(), image.getY(), null);
              }
            }
          }
        }
      }
    }
  }

  public void prepare(List<Danmaku> danmakuList) {
    // Clears the drawn items at once, so old comments vanish before the worker delivers the new
    // layout.
    danmakus = null;
    postInvalidate();

    controller.prepare(danmakuList);
  }

  public void insert(Danmaku danmaku) {
    controller.insert(danmaku);
  }

  public void start() {
    controller.start();
  }

  public void resume() {
    controller.resume();
  }

  public void pause() {
    controller.pause();
  }

  public void seekTo(long elapsedTime) {
    controller.seekTo(elapsedTime);
  }

  public void stop() {
    controller.stop();
  }

  public void reset() {
    controller.reset();
  }

  public void release() {
    controller.release();
    danmakus = null;
  }

  public void setVisible(boolean visible) {
    // While false, onDraw paints nothing, though the controller keeps moving the items.
    this.visible = visible;
    controller.setVisible(visible);
  }

  public void clearDanmakus() {
    danmakus = null;
  }

  private class UiCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MeteorController.MSG_PREPARE:
          // Copies the controller's list into a CopyOnWriteArrayList so that drawing never sees it
          // change mid-iteration.
          danmakus = new CopyOnWriteArrayList<>((Collection) msg.obj);
          return true;
        case MeteorController.MSG_FRAME:
          // postInvalidate schedules onDraw without needing the calling thread to be the view's
          // thread.
          postInvalidate();
          return true;
      }
      return false;
    }
  }
}
