/*
 * An image view that draws in four layers, in this order: a placeholder made of a background color
 * and an optional drawable, then the loaded drawable, then an optional foreground, then a night
 * shade and a border color. Images are loaded from resource ids, absolute file paths or other
 * source strings through ImageManager requests. The load listeners either fade the drawable in
 * with a ValueAnimator or show it at once. The shared state is mDrawableAlpha: the placeholder is
 * drawn with whatever alpha the drawable does not use, so the placeholder fades out as the
 * drawable fades in. The ImageShape controller, chosen from the circle and radius settings,
 * supplies the load transformations and does the clipped layer drawing.
 */
package com.netease.newsreader.common.base.view.image;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.BitmapResult;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.RequestManager;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.shape.CircleShape;
import com.netease.newsreader.common.base.view.image.shape.ImageShape;
import com.netease.newsreader.common.base.view.image.shape.RoundedCornerShape;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.newsreader.common.image.utils.ImageDrawUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.R;

import java.io.File;

/**
 * 支持夜间模式、支持颜色填充的ImageView。
 */
public class NTESImageView2 extends AppCompatImageView implements IPatchBean {
    static final long serialVersionUID = -1497504906051412856L;

    private static final String TAG = "NTESImageView";
    private static final int ANIM_DURATION = 300;

    /**
     * Alpha values on the 0..255 scale; HALF_ALPHA is the default ceiling for NIGHT_TYPE_ALPHA in
     * the night theme.
     */
    public static final int HALF_ALPHA = 0x7F;
    public static final int FULL_ALPHA = 0xFF;

    /**
     * Selects how onDrawDrawable places the drawable; any other value falls through to the normal
     * ImageView drawing.
     */
    public static final int CUT_TYPE_NONE = 0;
    public static final int CUT_TYPE_FROM_TOP = 0x1;
    public static final int CUT_TYPE_FORM_BOTTOM_FIX_X = 0x2;

    /**
     * NIGHT_TYPE_SHADE draws a dark overlay at night, NIGHT_TYPE_ALPHA lowers the alpha ceiling at
     * night, and NIGHT_TYPE_COLOR is set by setNightColorFilter; the shade and alpha checks both
     * ignore any other value.
     */
    public static final int NIGHT_TYPE_SHADE = 0;
    public static final int NIGHT_TYPE_ALPHA = 1;
    public static final int NIGHT_TYPE_COLOR = 2;
    public static final int NIGHT_TYPE_NONE = -1;

    private boolean mIsRoundAsCircle;
    protected int mRoundRectRadius;
    private int mPlaceholderBgResId;
    private int mPlaceholderSrcResId;
    private int mPaddingColorResId;

    /**
     * Supplies the transformations for every load and does the clipped drawing of the placeholder,
     * foreground, shade and border; it is replaced by initImageViewController and
     * setImageViewController.
     */
    protected ImageShape mImageViewController;
    private boolean mHasPressedState;
    private int mNightType = NIGHT_TYPE_SHADE;
    private ValueAnimator mAlphaAnimator;
    private int mAlphaFull = FULL_ALPHA;
    private int mNightThemeAlpha = HALF_ALPHA;
    /**
     * Upper bound for the drawable's alpha. 0 means only the placeholder shows; animateToShow
     * raises it frame by frame.
     */
    private int mDrawableAlpha = FULL_ALPHA;

    private int mCutType;
    private boolean mWithAnim = true;

    /**
     * Theme seen at the last alpha adjustment, compared in adjustDrawableAlpha to detect a theme
     * switch.
     */
    private boolean mIsNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
    /**
     * -1 means no alpha has been saved for the current press.
     */
    private float mOriginalAlpha = -1;

    private int mForegroundColor;
    private boolean mForegroundColorEnable = false; //表示前景色是否启用

    public void setPressedState(boolean hasPressedState) {
        mHasPressedState = hasPressedState;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The alpha is saved once at the start of a press and dimmed to 60% while pressed. For
        // example, 1.0 becomes 0.6. On release the saved value is restored and the marker is
        // reset, so the next press saves the alpha again.
        if (mHasPressedState) {
            if (mOriginalAlpha == -1) {
                mOriginalAlpha = getAlpha();
            }
            if (pressed) {
                setAlpha(mOriginalAlpha * 0.6f);
            } else {
                setAlpha(mOriginalAlpha);
                mOriginalAlpha = -1;
            }
        }
        super.setPressed(pressed);
    }

    public void setWithAnim(boolean withAnim) {
        mWithAnim = withAnim;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAlphaAnimator != null) {
            // end() rather than cancel() pushes the final animated value through the update
            // listener, so a detached view is not left at a mid-fade alpha.
            mAlphaAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    public NTESImageView2(Context context) {
        this(context, null);
    }

    public NTESImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESImageView2(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes must be read first, because the placeholder and padding setters and the
        // controller choice below all use the fields they fill.
        initAttrValues(context, attrs);

        setPlaceholderBgColor(mPlaceholderBgResId);
        setPlaceholderSrc(mPlaceholderSrcResId);
        setPaddingColor(mPaddingColorResId);

        initImageViewController();
    }

    private void initAttrValues(Context context, AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NTESImageView2);

        // When no_bg is set the field stays 0, and setPlaceholderBgColor then turns that into -1
        // with zero colors.
        boolean useNoBg = array.getBoolean(R.styleable.NTESImageView2_place_holder_no_bg, false);
        if (!useNoBg) {
            mPlaceholderBgResId = array.getResourceId(R.styleable.NTESImageView2_place_holder_bg, R.color.milk_blackEE);
        }
        boolean useNoSrc = array.getBoolean(R.styleable.NTESImageView2_place_holder_no_src, false);
        if (!useNoSrc) {
            mPlaceholderSrcResId = array.getResourceId(R.styleable.NTESImageView2_place_holder_src, R.drawable.base_common_default_icon_small);
        }
        mIsRoundAsCircle = array.getBoolean(R.styleable.NTESImageView2_round_as_circle, false);
        // The radius attribute is read as a dp integer and stored in pixels.
        mRoundRectRadius = (int) DisplayUtils.dpToPx(getResources(), array.getInt(R.styleable.NTESImageView2_round_rect_radius, 0));
        mCutType = array.getInt(R.styleable.NTESImageView2_cut_type, CUT_TYPE_NONE);
        mHasPressedState = array.getBoolean(R.styleable.NTESImageView2_pressed_state, false);
        setNightType(array.getInt(R.styleable.NTESImageView2_night_type, NIGHT_TYPE_SHADE));
        mPaddingColorResId = array.getResourceId(R.styleable.NTESImageView2_padding_color, 0);

        array.recycle();
    }

    /**
     * 设置图片边框
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     */
    public void setBorder(int borderColor,int borderWidth){
        // borderColor goes through setPaddingColor, which resolves it as a color resource id. The
        // padding of borderWidth is where drawBorder paints it, and setCropToPadding (API 16+)
        // keeps the image inside that padding.
        setPaddingColor(borderColor);
        setPadding(borderWidth,borderWidth,borderWidth, borderWidth);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setCropToPadding(true);
        }
        invalidate();
    }

    private int mPaddingColor;
    private int mPaddingNightColor;
    private void setPaddingColor(int paddingColorResId) {
        // A non-positive id sets both colors to 0. If resolving throws, each color keeps whatever
        // value it had before the failing call.
        if (paddingColorResId <= 0) {
            mPaddingColorResId = -1;
            mPaddingColor = 0;
            mPaddingNightColor = 0;
        } else {
            mPaddingColorResId = paddingColorResId;
            try {
                mPaddingColor = getResources().getColor(mPaddingColorResId);
                // The night color comes from the night counterpart of the same resource id, which
                // the device manager returns.
                mPaddingNightColor = getResources().getColor(CommonManager.getInstance().getDeviceManager().getNightColorResId(getContext(), paddingColorResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initImageViewController() {
        // Circle takes priority over a rounded radius. A controller that already has the wanted
        // type is kept, but a plain ImageShape is created anew on every call.
        if (mIsRoundAsCircle) {
            if (!(mImageViewController instanceof CircleShape)) {
                mImageViewController = new CircleShape(this);
            }
            return;
        }

        if (mRoundRectRadius > 0) {
            if (!(mImageViewController instanceof RoundedCornerShape)) {
                mImageViewController = new RoundedCornerShape(this, mRoundRectRadius);
            }
            return;
        }

        mImageViewController = new ImageShape(this);
    }

    public void clearImageDrawable(boolean justPhHolder) {
        // With justPhHolder true the drawable alpha drops to 0, so only the placeholder stays
        // visible.
        setShowPlaceholder(justPhHolder);
        setImageDrawable(null);
    }

    //——————————————————————————————————————————————————————————————————
    // 加载图片
    //——————————————————————————————————————————————————————————————————

    /**
     * 加载本地图片。
     *
     * @param resId 图片资源id
     */
    public void loadImageByResId(int resId) {
        loadImageByResId(resId, false);
    }

    /**
     * 加载本地图片。
     *
     * @param resId 图片资源id
     * @param useImageManager 是否使用ImageManager来加载图片。
     */
    public void loadImageByResId(int resId, boolean useImageManager) {
        // Non-positive ids fall back to the placeholder. The ImageManager path applies the shape
        // transformations but attaches no load listener, so no fade runs there. The direct path
        // shows the drawable at full alpha before the device manager sets the resource.
        if (resId <= 0) {
            clearImageDrawable(true);

        } else if (useImageManager) {
            new ImageManager(getContext())
                    .getRequestManager()
                    .load(resId)
                    .transform(mImageViewController.getTransformations(getContext()))
                    .into(this);

        } else {
            setShowPlaceholder(false);
            CommonManager.getInstance().getDeviceManager().setImageResource(this, resId);
        }
    }

    public void setPlaceholderBgColor(int resId) {
        // A non-positive id clears the placeholder background. A failed lookup also leaves both
        // colors at 0.
        if (resId <= 0) {
            mPlaceholderBgResId = -1;
            mPlaceholderBgColor = 0;
            mPlaceholderBgNightColor = 0;
            return;
        }

        mPlaceholderBgResId = resId;

        try {
            mPlaceholderBgColor = getResources().getColor(mPlaceholderBgResId);
            mPlaceholderBgNightColor = getResources().getColor(CommonManager.getInstance().getDeviceManager().getNightColorResId(getContext(), resId));
        } catch (Exception e) {
            e.printStackTrace();
            mPlaceholderBgColor = 0;
            mPlaceholderBgNightColor = 0;
        }
    }

    public void setPlaceholderSrc(int resId) {
        setPlaceholderSrc(resId, false);
    }

    public void setPlaceholderSrc(int resId, boolean invalidate) {
        // The cached day and night drawables are dropped only when the id really changes.
        // getPlaceholderSrc reloads them lazily.
        if (resId != mPlaceholderSrcResId) {
            mPlaceholderSrcResId = resId;
            mPlaceholderSrc = null;
            mPlaceholderNightSrc = null;
        }
        if (invalidate) {
            invalidate();
        }
    }

    private Drawable mPlaceholderSrc;
    private Drawable mPlaceholderNightSrc;

    private Drawable getPlaceholderSrc(boolean isNightTheme) {
        // Day and night drawables are loaded lazily and cached separately. If a load throws, null
        // is returned and the load is tried again on the next draw.
        if (mPlaceholderSrcResId <= 0) {
            return null;
        }

        if (isNightTheme) {
            if (mPlaceholderNightSrc == null) {
                try {
                    mPlaceholderNightSrc = CommonManager.getInstance().getDeviceManager().getNightDrawable(getContext(), mPlaceholderSrcResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mPlaceholderNightSrc;
        } else {
            if (mPlaceholderSrc == null) {
                try {
                    mPlaceholderSrc = getResources().getDrawable(mPlaceholderSrcResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mPlaceholderSrc;
        }
    }

    //——————————————————————————————————————————————————————————————————
    // 加载网络图片
    //——————————————————————————————————————————————————————————————————
    private OnLoadListener mOnLoadListener;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    private int mPlaceholderBgColor;
    private int mPlaceholderBgNightColor;

    public void loadImage(String source) {
        loadImage(null, source);
    }

    public void loadImage(String source, boolean cacheEnabled) {
        loadImage(null, source, cacheEnabled);
    }

    public void loadImage(ImageManager imageManager, String source) {
        loadImage(imageManager, source, true);
    }

    private void loadImage(ImageManager imageManager, String source, boolean cacheEnabled) {
        // Loading is skipped when the hosting activity is finishing or destroyed.
        if (isContextDie()) {
            return;
        }

        if (TextUtils.isEmpty(source)) {
            clearImageDrawable(true);
            return;
        }

        try {
            // A source starting with "/" is taken as an absolute file path and loaded with
            // placeholderOnly false, so cacheEnabled plays no part in that path.
            // IllegalArgumentException from either path is only printed.
            if (source.startsWith("/")) {
                loadImageFromFile(imageManager, new File(source), false);
            } else {
                buildOption(imageManager, source, cacheEnabled).into(this);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public com.netease.cm.core.module.image.internal.ImageRequest.Builder<?> buildOption(ImageManager manager, String source, boolean cacheEnabled) {
        // A null manager is replaced by a new ImageManager on each call.
        if (manager == null) {
            manager = new ImageManager(getContext());
        }

        NTESImageLoader.ImageRequest request = new NTESImageLoader.ImageRequest(manager, source)
                .setCacheEnabled(cacheEnabled)
                .setTransformations(mImageViewController.getTransformations(getContext()));
        // With long-image scaling off, the static size captured in onDraw is attached. It is still
        // null until some instance has drawn.
        if(!ServerConfigManager2.getInstance().isLongImageScale()){
            request.setCallback(mMaxBitmapSize);
        }
        // mLoadListener forwards events and starts the fade-in on success.
        return CommonManager.getInstance().getImageManager().load(request).listener(mLoadListener);
    }

    public void loadImageFromFile(ImageManager imageManager, File file, boolean placeholderOnly) {
        loadImageFromFile(imageManager, file, placeholderOnly, 0, 0);
    }

    public void loadImageFromFile(ImageManager imageManager, File file, boolean placeholderOnly, int width, int height) {
        // The checks mirror loadImage: a dying activity returns early, and a null file falls back
        // to the placeholder.
        if (isContextDie()) {
            return;
        }

        if (file == null) {
            clearImageDrawable(true);
            return;
        }

        ImageManager manager = imageManager;
        if (manager == null) {
            manager = new ImageManager(getContext());
        }

        Logger.log(TAG, "loadImageFromFile:" + file.getAbsolutePath());

        // placeholderOnly selects DISK_NET, which leaves the memory tier out of the loader
        // strategy; otherwise MEMORY_DISK_NET is used. Results go to mLoadListener2.
        RequestManager.Builder<File> builder = manager.getRequestManager().load(file).transform(mImageViewController.getTransformations(getContext()))
                             .loaderStrategy(placeholderOnly ? LoaderStrategy.DISK_NET : LoaderStrategy.MEMORY_DISK_NET)
                             .diskCacheStrategy(DiskCacheStrategy.ALL).listener(mLoadListener2);
        if(!ServerConfigManager2.getInstance().isLongImageScale()){
            builder.decoder(mMaxBitmapSize);
        }
        // A target size is applied only when both width and height are non-zero; the defaults of 0
        // leave sizing to the request manager.
        if(width != 0 && height != 0){
            builder.size(width, height);
        }

        builder.into(this)
        ;
    }


    //——————————————————————————————————————————————————————————————————
    // properties
    //——————————————————————————————————————————————————————————————————
    public void setRoundAsCircle(boolean isRoundAsCircle) {
        // The controller is rebuilt only on a real change. Turning the circle off picks a rounded
        // or plain shape from mRoundRectRadius.
        if (mIsRoundAsCircle != isRoundAsCircle) {
            mIsRoundAsCircle = isRoundAsCircle;
            initImageViewController();
        }
    }

    public void setRoundRectRadius(int roundRectRadius) {
        // The input is in dp and is compared after conversion. For example, 4 dp at density 2
        // gives 8 px.
        roundRectRadius = (int) DisplayUtils.dpToPx(getResources(), roundRectRadius);
        if (mRoundRectRadius != roundRectRadius) {
            mRoundRectRadius = roundRectRadius;
            // A RoundedCornerShape is dropped so that initImageViewController builds one with the
            // new radius instead of keeping the old instance.
            if (mImageViewController instanceof RoundedCornerShape) {
                mImageViewController = null;
            }
            initImageViewController();
        }
    }

    public void setNoPlaceholder() {
        setPlaceholderBgColor(0);
        setPlaceholderSrc(0);
    }

    protected void setShowPlaceholder(boolean showPlaceholder) {
        // Any running fade is cancelled first, so that it cannot overwrite the alpha chosen here.
        if(mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if(showPlaceholder){
            mDrawableAlpha = 0;
        }else{
            mDrawableAlpha = getAlphaFull();
        }
        invalidate();
    }

    public void setNightType(int type) {
        mNightType = type;

        invalidate();
    }

    private int getAlphaFull() {
        // The night theme is queried at each call, so the ceiling follows the current theme.
        if (mNightType == NIGHT_TYPE_ALPHA && CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            return mNightThemeAlpha;
        } else {
            return FULL_ALPHA;
        }
    }

    public void setCutType(int cutType, boolean invalidate) {
        mCutType = cutType;
        if (invalidate) {
            invalidate();
        }
    }

    public void setNightTypeAlpha(int alpha){
        // No invalidate here; the new alpha applies on the next draw.
        mNightThemeAlpha = alpha;
    }

    private int adjustDrawableAlpha(boolean isNighgTheme, int alpha) {
        // No drawable means an alpha of 0, so the placeholder is drawn at full strength. When the
        // theme has changed under NIGHT_TYPE_ALPHA, the fade is cancelled and mDrawableAlpha jumps
        // to the new ceiling. The result is clamped to 0..alpha. For example, in the day theme
        // with mDrawableAlpha at 100 mid-fade, this returns 100. After a switch to night, alpha is
        // 127, mDrawableAlpha is reset to 127, and 127 is returned.
        if (getDrawable() == null) {
            return 0;
        } else {
            if (isNighgTheme != mIsNightTheme && mNightType == NIGHT_TYPE_ALPHA) {
                if (mAlphaAnimator != null) {
                    mAlphaAnimator.cancel();
                }
                mDrawableAlpha = alpha;
                mIsNightTheme = isNighgTheme;
            }
            return Math.max(Math.min(alpha, mDrawableAlpha), 0);
        }
    }

    /**
     * Static and shared by all instances. It is captured once, from the first canvas drawn while
     * long-image scaling is off, and later passed to loads as the decode limit.
     */
    public static BitmapResult mMaxBitmapSize;
    //——————————————————————————————————————————————————————————————————
    // 画图方法集合
    //——————————————————————————————————————————————————————————————————
    @Override
    protected void onDraw(Canvas canvas) {
        if(mMaxBitmapSize == null && !ServerConfigManager2.getInstance().isLongImageScale()){
            mMaxBitmapSize = new BitmapResult(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        }

        // Order matters: the placeholder goes under the drawable, and the foreground, shade and
        // border go on top.
        onDrawPlaceholder(canvas);
        onDrawDrawable(canvas);
        onDrawForeGround(canvas);
        onDrawNightAndPaddingColor(canvas);
    }

    /**
     * 画占位图
     *
     * @param canvas
     */
    protected void onDrawPlaceholder(Canvas canvas) {
        int alphaFull = getAlphaFull();
        boolean isNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
        int adjustAlpha = adjustDrawableAlpha(isNightTheme, alphaFull);

        canvas.save();
        canvas.clipRect(0,0,getRight()-getLeft(),getBottom()-getTop());
        // The placeholder gets the alpha the drawable leaves unused. With a ceiling of 255: a
        // drawable alpha of 0 gives a placeholder of 255, 200 gives 55, and 255 gives 0, which
        // skips it.
        int alpha = alphaFull - adjustAlpha;
        drawPlaceholder(canvas, alpha, isNightTheme);
        canvas.restore();
    }

    /**
     * 画图片
     *
     * @param canvas
     */
    @SuppressLint("WrongCall")
    protected void onDrawDrawable(Canvas canvas) {
        boolean isNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
        int adjustAlpha = adjustDrawableAlpha(isNightTheme, getAlphaFull());
        // The drawable's own alpha is overwritten on every draw, which is what carries the fade.
        if (getDrawable() != null) {
            getDrawable().setAlpha(adjustAlpha);
        }
        switch (mCutType) {
            case CUT_TYPE_FROM_TOP:
                ImageDrawUtils.drawFromTop(canvas, getDrawable());
                break;
            case CUT_TYPE_FORM_BOTTOM_FIX_X:
                ImageDrawUtils.drawFromBottomFixX(canvas, getDrawable());
                break;
            default:
                // super.onDraw is called from outside onDraw here, which is why WrongCall is
                // suppressed.
                super.onDraw(canvas);
                break;
        }
    }

    /**
     * 设置前景色
     * @param foreGroundColorResId
     */
    public void setForegroundColor(int foreGroundColorResId) {
        // The value is stored as it is and later passed to drawBackground without any resource
        // lookup. drawBackground also receives raw ARGB values in the night pass.
        mForegroundColor = foreGroundColorResId;
        setForegroundColorEnabled(true);
        invalidate();
    }

    public void setForegroundColorEnabled(boolean enable){
        mForegroundColorEnable = enable;
    }

    /**
     * 画前景色
     *
     * @param canvas
     */
    protected void onDrawForeGround(Canvas canvas) {
        boolean isNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
        // The border is drawn here as well as in onDrawNightAndPaddingColor, so with a foreground
        // it is painted twice.
        if (!mForegroundColorEnable) {
            return;
        }
        canvas.save();
        canvas.clipRect(0,0,getRight()-getLeft(),getBottom()-getTop());
        mImageViewController.drawBackground(canvas, mForegroundColor);
        int bgColor = isNightTheme ? mPaddingNightColor : mPaddingColor;
        mImageViewController.drawBorder(canvas, bgColor);
        canvas.restore();
    }

    /**
     * 如果需要，画夜间背景色；如果需要，画边框。
     *
     * @param canvas
     */
    protected void onDrawNightAndPaddingColor(Canvas canvas) {
        boolean isNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
        canvas.save();
        canvas.clipRect(0,0,getRight()-getLeft(),getBottom()-getTop());
        //如果需要，画夜间背景色
        if (mNightType == NIGHT_TYPE_SHADE && isNightTheme) {
            mImageViewController.drawBackground(canvas, Color.argb(125, 0, 0, 0));
        }
        int bgColor = isNightTheme ? mPaddingNightColor : mPaddingColor;
        mImageViewController.drawBorder(canvas, bgColor);
        canvas.restore();
    }

    private void drawPlaceholder(@NonNull Canvas canvas, int alpha, boolean isNightTheme) {
        drawPlaceholderWithAlpha(canvas, alpha, isNightTheme ? mPlaceholderBgNightColor : mPlaceholderBgColor, getPlaceholderSrc(isNightTheme));
    }

    private void drawPlaceholderWithAlpha(Canvas canvas, int alpha, int bgColor, Drawable src) {
        // The given alpha replaces the background color's own alpha unless it is 0xFF. For
        // example, 0xFFEEEEEE at alpha 0x7F becomes 0x7FEEEEEE. A zero color is passed to
        // drawLayers unchanged.
        if (alpha == 0) {
            return;
        }
        if (src != null) {
            src.setAlpha(alpha);
        }
        if (bgColor != 0 && alpha != 0xFF) {
            bgColor = Color.argb(alpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }
        mImageViewController.drawLayers(canvas, bgColor, src);
    }

    public void setNightColorFilter(int colorResId) {
        // Switching to NIGHT_TYPE_COLOR turns off the shade and the alpha ceiling. The filter is
        // applied only for the theme current at call time, and the value goes to
        // setColorFilter(int) as a color.
        mNightType = NIGHT_TYPE_COLOR;
        boolean isNightTheme = CommonManager.getInstance().getDeviceManager().isNightTheme();
        if (isNightTheme) {
            setColorFilter(colorResId);
        } else {
            setColorFilter(null);
        }
    }

    public void setImageViewController(ImageShape controller) {
        // The controller is replaced directly; a later change to the circle or radius settings can
        // replace it again.
        mImageViewController = controller;
    }

    //——————————————————————————————————————————————————————————————————
    // 所在Activity是否已销毁或正在结束
    //——————————————————————————————————————————————————————————————————
    protected boolean isContextDie() {
        boolean die = false;
        // Only Activity contexts are checked; any other context counts as alive. Before API 17,
        // isDestroyed is unavailable, so only isFinishing counts.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();

            boolean isDestroy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed();
            boolean isFinish = activity.isFinishing();

            die = isDestroy || isFinish;
        }
        return die;
    }
    //——————————————————————————————————————————————————————————————————
    // 回调监听
    //——————————————————————————————————————————————————————————————————
    public interface OnLoadListener {
        void onLoadStarted2();

        void onLoadFailure();

        void onLoadSuccess2();
    }

    private void animateToShow(){
        // A fade that is already running is left alone instead of being restarted.
        if(mAlphaAnimator != null && mAlphaAnimator.isStarted()){
            return;
        }

        // On API 19+ the fade starts from the drawable's current alpha (getAlpha needs KitKat),
        // otherwise from 0. It runs to the current ceiling over 300 ms. Each frame writes
        // mDrawableAlpha and invalidates, and onDrawDrawable and onDrawPlaceholder turn that into
        // the cross-fade.
        int start = getDrawable() !=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getDrawable().getAlpha() : 0;
        mAlphaAnimator = ValueAnimator.ofInt(start, getAlphaFull());
        mAlphaAnimator.setDuration(ANIM_DURATION);
        mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawableAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAlphaAnimator.start();
    }

    private ImageListener<NTESImageLoader.ImageRequest> mLoadListener = new ImageListener<NTESImageLoader.ImageRequest>() {

        @Override
        public void onLoadStarted() {
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadStarted2();
            }
        }

        @Override
        public boolean onLoadFailed(NTESImageLoader.ImageRequest model, DrawableTarget target, Failure failure) {
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadFailure();
            }
            return false;
        }

        @Override
        public boolean onLoadSuccess(NTESImageLoader.ImageRequest model, DrawableTarget target, boolean immediate) {

            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadSuccess2();
            }
            // The fade runs only when animation is enabled and the load did not complete
            // immediately. Otherwise the drawable is shown at full alpha at once.
            if (mWithAnim && !immediate) {
                animateToShow();
            } else {
                setShowPlaceholder(false);
            }
            return false;
        }
    };

    private ImageListener<File> mLoadListener2 = new ImageListener<File>() {
        @Override
        public void onLoadStarted() {
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadStarted2();
            }
        }

        @Override
        public boolean onLoadFailed(File model, DrawableTarget target, Failure failure) {
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadFailure();
            }
            return false;
        }

        @Override
        public boolean onLoadSuccess(File model, DrawableTarget target, boolean immediate) {
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadSuccess2();
            }

            // The same rule applies to file loads: fade unless animation is off or the result came
            // back immediately.
            if (mWithAnim && !immediate) {
                animateToShow();
            } else {
                setShowPlaceholder(false);
            }
            return false;
        }

    };
}
