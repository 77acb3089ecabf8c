/*
 * Displays an image loaded from a URL, file or resource, with a placeholder colour and image drawn
 * underneath and a night-mode treatment on top. Loads started through buildOption attach
 * mLoadListener, whose success callback fades the loaded drawable in by animating mDrawableAlpha
 * or shows it at once. onDraw reads mDrawableAlpha on every frame: the loaded drawable gets that
 * alpha, and the placeholder gets the rest of the full alpha, so the two cross-fade. Circle and
 * rounded-corner shaping goes through mImageViewController, which supplies both the bitmap
 * transform for loads and the drawing of padding, placeholder and shade.
 */
package com.netease.vopen.views.image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.vopen.R;
import com.netease.vopen.utils.DipUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.image.core.AwaImageLoader;
import com.netease.vopen.views.image.core.AwaRequestManager;
import com.netease.vopen.views.image.core.TransformationUtils;
import com.netease.vopen.views.image.imageview.ImageViewController;
import com.netease.vopen.views.image.imageview.RoundImageViewController;
import com.netease.vopen.views.image.imageview.RoundRectImageViewController;

import java.io.File;

public class AwaImageView extends AppCompatImageView {

    private static final String TAG = "NTESImageView";

    public static final int NIGHT_TYPE_NONE = -1;
    public static final int NIGHT_TYPE_SHADE = 0;
    public static final int NIGHT_TYPE_ALPHA = 1;
    public static final int NIGHT_TYPE_COLOR = 2;

    /**
     * Chooses the night treatment: SHADE draws a dark overlay, ALPHA caps drawable alpha at
     * HALF_ALPHA, COLOR is set by setNightColorFilter, and NONE gets no special handling in
     * onDraw.
     */
    private int mNightType = NIGHT_TYPE_SHADE;
    private int mAlphaFull = 255;
    // cache最终绘制给ImageView的Drawable的Alpha值
    private int mDrawableAlpha = 255;

    public static final int FULL_ALPHA = 255;
    public static final int HALF_ALPHA = 127;

    // 圆形裁剪
    private boolean mIsRoundAsCircle;
    // 圆角半径
    private int mRoundRectRadius;
    // 是否只显示顶部(除去底部多余的部分)
    private boolean mCutFromTop;
    // 图片未加载时的占位图
    private Drawable mPlaceholderSrc, mPlaceholderNightSrc;
    /**
     * Resource ids of 0 or less mean "none"; the matching colours are then 0, and
     * drawPlaceholderWithAlpha passes 0 straight through.
     */
    private int mPlaceholderSrcResId;
    private int mPlaceholderBgColor,mPlaceholderBgNightColor;
    private int mPaddingColor,mPaddingNightColor;;

    private int mPlaceholderBgResId;
    private int mPaddingColorResId;

    // 控制动画的Animator
    private ValueAnimator mAlphaAnimator;
    // 动画的时长
    private static final int ANIM_DURATION = 300;

    // 圆形、圆角控制
    private ImageViewController mImageViewController;
    // 进行图片加载回调
    private OnLoadListener mOnLoadListener;

    /**
     * When false, a successful network load skips the fade and hides the placeholder at once.
     */
    private boolean mWithAnim = true;

    /**
     * Shared by every request built through buildOption, so the fade logic and OnLoadListener
     * callbacks only run for loads made that way.
     */
    private ImageListener<AwaImageLoader.ImageSource> mLoadListener = new ImageListener<AwaImageLoader.ImageSource>() {

        @Override
        public boolean onLoadSuccess(AwaImageLoader.ImageSource model, DrawableTarget target, boolean isCache) {

            if (mOnLoadListener != null) {
                mOnLoadListener.onResourceReady();
            }

            // Results served from cache are shown immediately, so recycled views do not flicker
            // through a fade.
            if (mWithAnim && !isCache) {
                animateToShow();
            } else {
                setShowPlaceholder(false);
            }

            return false;
        }

        @Override
        public void onLoadStarted() {
            if (mOnLoadListener != null){
                mOnLoadListener.onStart();
            }
        }

        @Override
        public boolean onLoadFailed(AwaImageLoader.ImageSource model, DrawableTarget targetContainer, Failure failure) {
            return false;
        }
    };

    /**
     * Fades from the drawable's current alpha up to getAlphaFull(). Each animator tick stores the
     * value in mDrawableAlpha and invalidates, and onDraw applies it. For example, 0 to 255 over
     * 300 ms makes the placeholder alpha fall from 255 to 0 at the same time.
     */
    private void animateToShow() {
        // A fade already running is left alone rather than restarted from a mid value.
        if (null != mAlphaAnimator && mAlphaAnimator.isStarted()){
            return;
        }
        //从透明变为不透明的动画
        mAlphaAnimator = ValueAnimator.ofInt(getDrawable() == null ? 0 :
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        getDrawable().getAlpha() : 0), getAlphaFull());
        mAlphaAnimator.setDuration(ANIM_DURATION);
        mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawableAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAlphaAnimator.start();
    }

    public void setWithAnim(final boolean anim){
        this.mWithAnim = anim;
    }


    @Override
    protected void onDetachedFromWindow() {
        // end() jumps the animator to its final value, so a view detached mid-fade keeps the fully
        // shown alpha instead of staying half transparent.
        if (mAlphaAnimator != null) {
            mAlphaAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    public AwaImageView(final Context context) {
        this(context, null);
    }

    public AwaImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: attributes fill in the resource ids first, then the setters turn them into
     * colours and drawables, and the controller is chosen last because it depends on the circle
     * and radius attributes.
     */
    public AwaImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttrValues(context, attrs);
        setPlaceholderBgColor(mPlaceholderBgResId);
        setPlaceholderSrc(mPlaceholderSrcResId);
        setPaddingColor(mPaddingColorResId);
        initImageViewController();
    }

    /**
     * A "no bg" or "no src" flag leaves the matching id at 0, which the later setters treat as "no
     * placeholder". The radius attribute is read in dp and stored in pixels.
     */
    private void initAttrValues(final Context context, final AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.AwaImageView);
        // 是否不需要背景色
        boolean noPlaceHolderBg = attrArray.getBoolean(R.styleable.AwaImageView_awa_place_holder_no_bg, false);
        if (!noPlaceHolderBg) {
            // 图片未加载前的背景色
            mPlaceholderBgResId = attrArray.getResourceId(R.styleable.AwaImageView_awa_place_holder_bg, R.color.awakening_base_common_default_icon_bg);
        }
        // 是否不需要默认图
        boolean noPlaceHolderSrc = attrArray.getBoolean(R.styleable.AwaImageView_awa_place_holder_no_src, false);
        if (!noPlaceHolderSrc) {
            // 图片未加载前的默认展示的图片
            mPlaceholderSrcResId = attrArray.getResourceId(R.styleable.AwaImageView_awa_place_holder_src, R.drawable.pic_default);
        }
        mIsRoundAsCircle = attrArray.getBoolean(R.styleable.AwaImageView_awa_round_as_circle, false);
        mRoundRectRadius = attrArray.getInt(R.styleable.AwaImageView_awa_round_rect_radius, 0);
        mRoundRectRadius = DipUtil.dip2px(getContext(), mRoundRectRadius);
        mCutFromTop = attrArray.getBoolean(R.styleable.AwaImageView_awa_cut_from_top, false);
        mNightType = attrArray.getInt(R.styleable.AwaImageView_awa_night_type, NIGHT_TYPE_SHADE);
        attrArray.recycle();
    }

    /**
     * Resolves both the day colour and the night colour once, so onDraw only has to pick one. The
     * night colour comes from the theme helper's mapping of the day colour id.
     */
    private void setPaddingColor(final int resId) {
        if (resId <= 0) {
            mPaddingColorResId = -1;
            mPaddingColor = 0;
            mPaddingNightColor = 0;
            return;
        }
        this.mPaddingColorResId = resId;

        try {
            mPaddingColor = getResources().getColor(resId);
            mPaddingNightColor = getResources().getColor(
                    ThemeSettingsHelper.getInstance().getNightResIdByNormalColorResId(getContext(), resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Circle takes precedence over radius, and a radius of 0 falls back to the plain controller. A
     * controller of the needed type is kept, which is why setRoundRectRadius clears the old one
     * first.
     */
    private void initImageViewController() {
        if (mIsRoundAsCircle) {
            if (!(mImageViewController instanceof RoundImageViewController)){
                mImageViewController = new RoundImageViewController(this);
            }
            return;
        }

        // 仅在有圆角半径时候有效
        if (mRoundRectRadius > 0) {
            if (!(mImageViewController instanceof RoundRectImageViewController)){
                mImageViewController = new RoundRectImageViewController(this,mRoundRectRadius);
            }
            return;
        }
        mImageViewController = new ImageViewController(this);
    }

    /**
     * Showing the placeholder sets mDrawableAlpha to 0. With no drawable, onDraw treats the
     * drawable alpha as 0 anyway, so the placeholder is drawn at full alpha.
     */
    public void clearImageDrawable(final boolean isShowPlaceHolder) {
        setShowPlaceholder(isShowPlaceHolder);
        setImageDrawable(null);
    }

    /**
     * 使用resId作为imageview的图片
     *
     * @param resId
     */
    public void loadImageByResId(int resId) {
        loadImageByResId(resId, false);
    }

    /**
     * 使用resId作为imageview的图片
     *
     * @param resId
     * @param usePicasso 是否通过图片加载器去加载
     */
    public void loadImageByResId(int resId, boolean usePicasso) {
        // An id of 0 or less clears the image and shows the placeholder instead of trying to load
        // anything.
        if (resId <= 0) {
            clearImageDrawable(true);
            return;
        }
        // This path applies the controller's transform but not mLoadListener, so no fade or
        // OnLoadListener callback is tied to it.
        if (usePicasso) {
            new AwaRequestManager(getContext()).getImageWorker().loadResource(resId).transform(
                    mImageViewController.getBitmapTransform(getContext())).into(this);
        } else {
            // A local resource is shown at once, so the placeholder is hidden before the themed
            // source is set.
            setShowPlaceholder(false);
            ThemeSettingsHelper.getInstance().setImageViewSrc(this, resId);
        }
    }

    /**
     * 设置占位背景色
     *
     * @param loadingPicId
     */
    public void setPlaceholderBgColor(final int loadingPicId) {
        // An id of 0 or less, or a colour lookup that fails, leaves both colours at 0, and no
        // background is drawn behind the placeholder.
        if (loadingPicId <= 0) {
            mPlaceholderBgResId = -1;
            mPlaceholderBgColor = 0;
            mPlaceholderBgNightColor = 0;
            return;
        }
        mPlaceholderBgResId = loadingPicId;
        try {
            mPlaceholderBgColor = getResources().getColor(mPlaceholderBgResId);
            mPlaceholderBgNightColor = getResources().getColor(
                    ThemeSettingsHelper.getInstance().getNightResIdByNormalColorResId(getContext(), mPlaceholderBgResId));
        } catch (Exception e) {
            e.printStackTrace();
            mPlaceholderBgColor = 0;
            mPlaceholderBgNightColor = 0;
        }
    }

    public void setPlaceholderSrc(final int placeholderSrcResId) {
        // 默认不刷新
        setPlaceholderSrc(placeholderSrcResId, false);
    }

    /**
     * 设置占位图
     *
     * @param placeholderSrcResId 更改后，需要手动调用 invalidate()进行刷新。
     * @param needRedraw          是否需要重绘
     */
    public void setPlaceholderSrc(final int placeholderSrcResId, final boolean needRedraw) {
        // Cached drawables are dropped only when the id really changes, so calling again with the
        // same id costs nothing.
        if (placeholderSrcResId != this.mPlaceholderSrcResId){
            mPlaceholderSrcResId = placeholderSrcResId;
            // 清除缓存的Drawable
            mPlaceholderSrc = null;
            mPlaceholderNightSrc = null;
        }
        if (needRedraw) {
            invalidate();
        }
    }

    /**
     * 加载占位图
     *
     * @param isNightModel 是否是夜间模式
     * @return
     */
    private Drawable getPlaceholderSrc(boolean isNightModel) {

        // Loaded lazily and cached separately for day and night. If loading throws, the cache
        // stays null and is tried again on the next draw.
        if (mPlaceholderSrcResId <= 0) {
            return null;
        }

        if (isNightModel) {
            if (null == mPlaceholderNightSrc){
                try {
                    mPlaceholderNightSrc = ThemeSettingsHelper.getInstance().getThemeDrawableExtra(getContext(),mPlaceholderSrcResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mPlaceholderNightSrc;
        } else {
            if (null == mPlaceholderSrc) {
                try {
                    mPlaceholderSrc = getResources().getDrawable(mPlaceholderSrcResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mPlaceholderSrc;
        }
    }

    /**
     * 图片的加载回调
     *
     * @param onLoadListener
     */
    public void setOnLoadListener(final OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * 设置圆角类型
     *
     * @param cornerType
     */
    public void setCornerType(RoundedCornersTransformation.CornerType cornerType) {
        if (null == cornerType) {
            return;
        }

        if (mImageViewController instanceof RoundRectImageViewController){
            ((RoundRectImageViewController)mImageViewController).setCornerType(cornerType);
        }
    }

    /**
     * 通过url加载图片
     *
     * @param url
     */
    public void loadImage(final String url) {
        try {
            loadImage(null, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null manager is allowed; buildOption creates one.
     */
    public void loadImage(AwaRequestManager mgr, final String url) {
        buildOption(mgr, url, true).into(this);
    }

    /**
     * 若不是直接使用{@see #loadImage}使用，可以使用该方法进行图片加载
     *
     * @param url
     * @return 已设置加载回调与变换的请求
     */
    public ImageRequest.Builder<?> buildOption(final AwaRequestManager mgr, final String url, boolean isNeedDiskCache) {
        // Returns a builder that still needs into(...). Calling into(this) is what connects the
        // listener and the transform to this view.
        AwaRequestManager requestManager = mgr;
        if (null == requestManager) {
            requestManager = new AwaRequestManager(getContext());
        }

        return AwaImageLoader.getInstance().load(requestManager, url,isNeedDiskCache)
                .listener(mLoadListener)
                .transform(mImageViewController.getBitmapTransform(getContext()));
    }

    /**
     * 从本地文件加载图片
     *
     * @param mgr           为空时会新建一个
     * @param skipMemCache  true表示跳过内存缓存，直接从硬盘读取
     */
    public void loadImageFromFile(final AwaRequestManager mgr, final File file, final boolean skipMemCache) {
        // A null file clears the image and shows the placeholder. Like the resource path, this
        // request does not attach mLoadListener.
        if (null == file) {
            clearImageDrawable(true);
            return;
        }

        AwaRequestManager requestManager = mgr;
        if (null == requestManager) {
            requestManager = new AwaRequestManager(getContext());
        }

        Logger.debug(TAG, "loadImageFromFile:" + file.getAbsolutePath());

        // DISK_NET leaves out the memory cache, so an image rewritten on disk is read again rather
        // than served stale from memory.
        requestManager.getImageWorker()
                .loadFile(file)
                .transform(mImageViewController.getBitmapTransform(getContext()))
                .loaderStrategy(skipMemCache ? LoaderStrategy.DISK_NET : LoaderStrategy.MEMORY_DISK_NET)
                .into(this);
    }

    /**
     * The controller is rebuilt only on a real change, and the new shape takes effect on later
     * loads and draws.
     */
    public void setRoundAsCircle(final boolean isRoundAsCircle) {
        if (mIsRoundAsCircle != isRoundAsCircle) {
            mIsRoundAsCircle = isRoundAsCircle;
            initImageViewController();
        }
    }

    public void setRoundRectRadius(final int radius) {
        // The argument is in dp, and the comparison is done in pixels. For example, 8 dp at
        // density 2 is stored as 16.
        int tempRadius = DensityUtils.dpToPx(radius);
        if (mRoundRectRadius != tempRadius) {
            mRoundRectRadius = tempRadius;
            // Clearing the controller forces initImageViewController to build a new one with the
            // new radius, instead of keeping the old instance.
            if (mImageViewController instanceof RoundRectImageViewController) {
                mImageViewController = null;
            }
            initImageViewController();
        }
    }

    /**
     * 是否展示覆盖在Bitmap之前的背景色与占位图
     *
     * @param isShowPlaceHolder true表示需要，false表示不需要。
     */
    public void setShowPlaceholder(final boolean isShowPlaceHolder) {

        // 暂停已有的动画
        if (null != mAlphaAnimator) {
            // Cancelling stops a running fade from overwriting the alpha set here on its next
            // tick.
            mAlphaAnimator.cancel();
        }
        if (isShowPlaceHolder) {
            mDrawableAlpha = 0;
        } else {
            mDrawableAlpha = getAlphaFull();
        }
        invalidate();
    }

    /**
     * 设置夜间模式的处理类型
     *
     * @param nightType
     */
    public void setNightType(final int nightType) {
        mNightType = nightType;
    }

    /**
     * Only ALPHA night type under the night theme lowers the ceiling, to 127; every other case
     * gives 255.
     */
    private int getAlphaFull() {
        ThemeSettingsHelper helper = ThemeSettingsHelper.getInstance();
        if (mNightType == NIGHT_TYPE_ALPHA && helper.isNightTheme()) {
            return HALF_ALPHA;
        } else {
            return FULL_ALPHA;
        }
    }

    /**
     * 只显示顶部的切边功能。
     *
     * @param cutFromTop
     * @param needRedraw 设置 setCutFromTop 是否需要手动 invalidate() 重绘制
     */
    public void setCutFromTop(final boolean cutFromTop, final boolean needRedraw) {
        mCutFromTop = cutFromTop;
        if (needRedraw) {
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A missing drawable counts as alpha 0, so the placeholder shows fully whatever
        // mDrawableAlpha holds.
        final int alphaDrawable = getDrawable() == null ? 0 : mDrawableAlpha;
        final int alphaFull = getAlphaFull();

        //设置控件的最终alpha值
        final int currAlpha = Math.max(Math.min(alphaFull, alphaDrawable), 0);

        final boolean isNightModel = ThemeSettingsHelper.getInstance().isNightTheme();

        // The clip is saved and restored so it limits only the padding colour and placeholder, not
        // super.onDraw.
        canvas.save();
        //裁剪范围，去掉padding部分
        canvas.clipRect(0, 0, getRight() - getLeft(), getBottom() - getTop());

        //绘制背景色
        mImageViewController.drawPaddingColor(canvas, isNightModel ? mPaddingNightColor : mPaddingColor);
        // 绘制占位图
        drawPlaceholder(canvas, alphaFull - currAlpha, isNightModel);
        canvas.restore();

        // 设置Drawable的绘制透明度
        if (getDrawable() != null){
            // Applied every frame, because mDrawableAlpha may have changed since the last draw and
            // a new drawable may have arrived.
            getDrawable().setAlpha(currAlpha);
        }

        if (mCutFromTop) {
            // 从顶部开始绘制，裁掉底部多余的部分
            TransformationUtils.drawDrawableCutFromTop(canvas, getDrawable());
        } else {
            super.onDraw(canvas);
        }

        //绘制蒙层
        if (mNightType == NIGHT_TYPE_SHADE && isNightModel) {
            canvas.save();
            //裁剪范围，去掉padding部分
            canvas.clipRect(0, 0, getRight() - getLeft(), getBottom() - getTop());
            mImageViewController.drawColor(canvas, Color.argb(0x7d, 0x00, 0x00, 0x00));
            canvas.restore();
        }
    }

    /**
     * 绘制占位图与背景色
     *
     * @param canvas       画布
     * @param currAlpha    当前的透明度
     * @param isNightModel 是否是夜间模式
     */
    private void drawPlaceholder(@NonNull Canvas canvas,
                                 final int currAlpha,
                                 final boolean isNightModel) {

        final int bgColor = isNightModel ? mPlaceholderBgNightColor : mPlaceholderBgColor;
        final Drawable drawable = getPlaceholderSrc(isNightModel);
        drawPlaceholderWithAlpha(canvas, currAlpha, bgColor, drawable);
    }

    /**
     * 绘制占位图与占位色
     *
     * @param canvas
     * @param currAlpha
     * @param bgColor
     * @param drawable
     */
    private void drawPlaceholderWithAlpha(Canvas canvas, int currAlpha, final int bgColor, Drawable drawable) {
        // Alpha 0 means the loaded drawable fully covers the placeholder, so nothing is drawn.
        // This happens once a fade completes.
        if (currAlpha == 0){
            return;
        }
        int resultColor = bgColor;

        // Only the background colour's alpha is replaced. For example, mid-fade with currAlpha
        // 100, an opaque grey is drawn at alpha 100, while 0 (no colour) and 255 pass through
        // unchanged.
        if (bgColor != 0 && currAlpha != 255){
            resultColor = Color.argb(currAlpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }
        mImageViewController.drawPlaceholder(canvas,resultColor,drawable);
    }

    /**
     * Switching to COLOR turns off both the shade overlay and the half-alpha cap. The filter
     * matches the theme at call time only, so it must be called again when the theme changes.
     */
    public void setNightColorFilter(final int nightColor) {
        mNightType = NIGHT_TYPE_COLOR;
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            setColorFilter(nightColor);
        } else {
            setColorFilter(null);
        }
    }

    /**
     * onStart fires when a buildOption-based load starts, and onResourceReady fires on success
     * before the fade begins.
     */
    public interface OnLoadListener {
        void onStart();

        void onResourceReady();
    }
}
