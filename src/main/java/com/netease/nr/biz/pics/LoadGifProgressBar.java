/*
 * Round view that shows loading progress as a pie slice, or a tag or reload icon, based on a
 * string status: gif_loading, gif_tag, gif_reload or gif_finished, where finished draws nothing.
 * startTimer animates progress on its own: a java.util.Timer ticks every 16 ms on a background
 * thread and moves progress along a three-phase curve that stops just under 98. The pie therefore
 * completes only when a caller's setProgress, finishLoading or resetProgress takes over. Drawing
 * reads the device manager's night flag on each frame to pick day or night colors and bitmaps.
 * Progress and status are written from both the timer thread and the caller.
 */
package com.netease.nr.biz.pics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载大图进度条（gif图生成，标签、重新试探按钮等）
 */
public class LoadGifProgressBar extends View {

    //画笔
    private Paint paint = new Paint();


    //颜色属性
    private int dayStrokeColor; //外圈描边
    private int dayFillColor; //内侧底色
    private int dayArcColor;  //Progress，已加载和未加载的比例的扇形
    private int nightStrokeColor;
    private int nightFillColor;
    private int nightArcColor;

    //尺寸属性
    private float strokeWidth;   //外圈描边宽度
    private float innerRadius;   //内侧底色圆半径
    private float arcRadius;     //比例扇形的半径
    private float maxProgress;   //最大进度
    private float tagWidth;      //标签宽度
    private float tagHeight;     //标签高度
    private float reloadWidth;   //重新探知按钮的宽度
    private float reloadHeight;  //重新探知按钮的高度

    private Bitmap tagBitmap;     //标签的bitmap对象
    private Bitmap tagBitmapNight; //夜间模式下标签的bitmap对象
    private Bitmap reloadBitmap;   //重新试探按钮的bitmap对象
    private Bitmap reloadBitmapNight; //夜间模式下，重新试探按钮的bitmap对象

    private RectF arcRect; //比例扇形的RectF
    private RectF imageRect; //图标的的RectF

    //当前加载进度
    private float progress;

    private ProgressTimerTask progressTask;
    private Timer timer;

    //当前展示状态
    private String loadingStatus;

    public LoadGifProgressBar(Context context) {
        this(context, null);
    }

    public LoadGifProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadGifProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.LoadGifProgressBar);

        // 按样式属性下标读取；夜间颜色与日间颜色读取同一组属性
        dayStrokeColor = a.getColor(2, context.getResources().getColor(R.color.e6));
        dayFillColor = a.getColor(0, context.getResources().getColor(R.color.e5));
        dayArcColor = a.getColor(9, context.getResources().getColor(R.color.e6));

        // Because the same index is read as for the day color, a color set in XML overrides both
        // themes. The night resource applies only when the attribute is absent.
        nightStrokeColor = a.getColor(2, context.getResources().getColor(R.color.night_e6));
        nightFillColor = a.getColor(0, context.getResources().getColor(R.color.night_e5));
        nightArcColor = a.getColor(9, context.getResources().getColor(R.color.night_e6));

        strokeWidth = a.getDimension(3, context.getResources().getDimension(R.dimen.f8));
        innerRadius = a.getDimension(1, context.getResources().getDimension(R.dimen.f7));
        arcRadius = a.getDimension(10, context.getResources().getDimension(R.dimen.f9));
        // Default is 100. The timer writes absolute values up to about 98, so with a smaller
        // maximum, say 50, the slice fills at tick 80 and stays full.
        maxProgress = a.getFloat(8, 100);

        tagWidth = a.getDimension(7, context.getResources().getDimension(R.dimen.fc));
        tagHeight = a.getDimension(6, context.getResources().getDimension(R.dimen.fb));

        reloadWidth = a.getDimension(5, context.getResources().getDimension(R.dimen.fa));
        reloadHeight = a.getDimension(4, context.getResources().getDimension(R.dimen.f_));

        // Decoded once here and recycled in onDetachedFromWindow.
        tagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.acc);
        tagBitmapNight = BitmapFactory.decodeResource(getResources(), R.drawable.night_acc);
        reloadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.acb);
        reloadBitmapNight = BitmapFactory.decodeResource(getResources(), R.drawable.night_acb);

        a.recycle();

        arcRect = new RectF();
        imageRect = new RectF();
    }


    /**
     * 设置当前的进度
     */
    public void setProgress(float progress) {

        // Rejects negative values; 0 is accepted.
        if (Float.compare(progress, 0) < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        // Any progress update forces the loading state. That is why resetProgress and
        // finishLoading set their own status only after calling setProgress(0).
        if (!"gif_loading".equals(loadingStatus)) {
            loadingStatus = "gif_loading";
        }

        // Values over the maximum are clamped; for example, 150 with a maximum of 100 draws a full
        // circle.
        if (Float.compare(progress, maxProgress) > 0) {
            progress = maxProgress;
        }

        if (Float.compare(progress, maxProgress) <= 0) {
            this.progress = progress;
            // postInvalidate rather than invalidate, because the timer task calls this from its
            // own thread.
            postInvalidate();
        }
    }

    /**
     * 设置当前的进度
     */
    public void setProgress(int progress) {
        this.setProgress((float) progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions use the same rule, and onDraw centers both axes on getWidth()/2, so the
        // view expects to be square.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }


    /**
     * 在onDraw中绘制圆形加载进度
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ("gif_finished".equals(loadingStatus)) {
            return;
        }

        int halfWidth = getWidth() / 2;
        boolean isNight = false;
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        if (themeApplier != null) {
            isNight = themeApplier.isNightTheme();
        }

        //首先绘制最外圈的描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(isNight ? nightStrokeColor : dayStrokeColor);
        // The stroke is centered on the radius, so subtracting half its width keeps the outer edge
        // at innerRadius + strokeWidth. For example, inner 20 and stroke 4 give radius 22, which
        // draws the ring from 20 to 24.
        canvas.drawCircle(halfWidth, halfWidth, (innerRadius + strokeWidth - paint.getStrokeWidth() / 2), paint);

        //再绘制内侧的底
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isNight ? nightFillColor : dayFillColor);
        canvas.drawCircle(halfWidth, halfWidth, innerRadius, paint);

        if ("gif_loading".equals(loadingStatus)) {
            //正在加载，绘制加载的进度扇形
            paint.setColor(isNight ? nightArcColor : dayArcColor);
            arcRect.set(halfWidth - arcRadius, halfWidth - arcRadius, halfWidth + arcRadius, halfWidth + arcRadius);
            // Starts at -90 (the top) and sweeps clockwise; for example, progress 25 of 100 sweeps
            // 90 degrees. useCenter true makes a pie slice rather than an open arc.
            canvas.drawArc(arcRect, -90, 360 * progress / maxProgress, true, paint);
        } else if ("gif_tag".equals(loadingStatus)) {
            //绘制Tag标签
            imageRect.set(halfWidth - tagWidth / 2, halfWidth - tagHeight / 2, halfWidth + tagWidth / 2, halfWidth + tagHeight / 2);
            // A null source rect draws the whole bitmap scaled into imageRect, and a null paint
            // uses default drawing.
            canvas.drawBitmap((isNight ? tagBitmapNight : tagBitmap), null, imageRect, null);
        } else if ("gif_reload".equals(loadingStatus)) {
            //绘制重新试探按钮
            imageRect.set(halfWidth - reloadWidth / 2, halfWidth - reloadHeight / 2, halfWidth + reloadWidth / 2, halfWidth + reloadHeight / 2);
            canvas.drawBitmap((isNight ? reloadBitmapNight : reloadBitmap), null, imageRect, null);
        }
    }


    /**
     * 测量自定义控件的宽度与高度
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // AT_MOST and UNSPECIFIED both get the circle's diameter plus 2. The int cast applies to
        // the sum before doubling: for example, stroke 4.5 and inner 20 give (int)25.5 = 25, then
        // 50.
        if (mode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return (int) (strokeWidth + innerRadius + 1) * 2;
    }

    public String getLoadingStatus(){return loadingStatus;}

    private void setLoadingStatus(String loadingStatus){
        this.loadingStatus = loadingStatus;
        postInvalidate();
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // Leaves an empty pie in the loading state.
        setLoadingStatus("gif_loading");
        setProgress(0);
        postInvalidate();
    }

    /**
     * Synchronized on the view, the same lock the timer task takes before updating progress. After
     * this returns, a tick sees gif_reload and cannot bring the pie back.
     */
    public synchronized void resetProgress(){
        if(timer != null){
            stopTimer();
        }
        setProgress(0);
        showReload();
    }

    /**
     * 开始展示Tag标签
     */
    public void showTag(){
        setLoadingStatus("gif_tag");
    }
    /**
     * 开始展示重新试探按钮
     */
    public void showReload() {
        setLoadingStatus("gif_reload");
    }

    /**
     *下载完成
     */
    public synchronized void finishLoading(){
        // Calling it again after finishing does nothing.
        if ("gif_finished".equals(loadingStatus)) {
            return;
        }
        if(timer != null){
            stopTimer();
        }
        // Progress is zeroed first because setProgress switches the status to loading. Setting
        // gif_finished afterwards is what stops onDraw from drawing.
        setProgress(0);
        setLoadingStatus("gif_finished");
        postInvalidate();
    }

    /**
     * Replaces any running timer with a new one and a new task. The task runs at once and then
     * every 16 ms.
     */
    public void startTimer() {
        startLoading();
        if (timer != null) {
            stopTimer();
            timer.purge();
        }
        timer = new Timer();
        progressTask = new ProgressTimerTask();
        timer.scheduleAtFixedRate(progressTask, 0, 16);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(tagBitmap != null)
            tagBitmap.recycle();
        if(tagBitmapNight != null)
            tagBitmapNight.recycle();
        if(reloadBitmap != null)
            reloadBitmap.recycle();
        if(reloadBitmapNight != null)
            reloadBitmapNight.recycle();

        // The timer is stopped only if one was ever started.
        if (timer != null) {
            stopTimer();
            timer.purge();
        }
    }


    /**
     * Runs on the Timer's background thread. Each startTimer call creates a new instance with its
     * own tick counter.
     */
    private class ProgressTimerTask extends TimerTask {

        /**
         * Starts at 1, so the first run already shows 0.625.
         */
        int tick = 1; // 每个 tick 为 16 ms

        @Override
        public void run() {
            // Any status change away from loading, for example showTag, ends the timer at its next
            // tick.
            if (!"gif_loading".equals(loadingStatus)) {
                //任务自动停止
                stopTimer();
                return;
            }
            //1: tick 0 ~ 120  -> 0% ~ 75%
            //2: tick 120 ~ 300 -> 75% ~ 93%
            //3: tick 300 ~ 550 -> 93% ~ 98%，之后停止
            float progress;
            // For example, tick 60 gives 37.5, tick 210 gives 84 and tick 425 gives 95.5. From
            // tick 550, about 8.8 seconds in, the timer stops and progress stays just under 98.
            if (tick >= 0 && tick < 120) {
                progress = 75 / 120f * tick;
            } else if (tick < 300) {
                progress = 75 + (18 / 180f) * (tick - 120);
            } else if (tick < 550) {
                progress = 93 + 0.02f * (tick - 300);
            } else {
                stopTimer();
                return;
            }
            // The status is checked again under the view's lock, because finishLoading or
            // resetProgress may have run since the first check. Without this, setProgress would
            // switch the status back to gif_loading.
            synchronized (LoadGifProgressBar.this) {
                if (!"gif_loading".equals(loadingStatus)) {
                    return;
                }
                setProgress(progress);
            }
            ++tick;
        }
    }

    /**
     * Cancels the whole Timer, which cannot be reused afterwards, so startTimer always creates a
     * new one.
     */
    private void stopTimer(){
        timer.cancel();
    }


}
