/*
 * Image view that loads network or resource images with rounded corners on the chosen sides. One
 * RoundedCornerShape is installed as the view's controller and set to a corner type and
 * mRoundRectRadius before each load, then supplies the transformations for the image request. An
 * optional place_holder_src drawable is wrapped in a RoundedBitmapDrawable at construction, and
 * its corners are updated on each network load. Callers pick sides with the flag values that
 * computeCornerType maps.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.shape.RoundedCornerShape;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.resource.ResourceIds;

/**
 * 带圆角效果的ImageView
 */
public class CornerImageView extends NTESImageView2 {

    static final long serialVersionUID = 6186284402519597478L;

    /**
     * Shared by both load methods, which reconfigure it on every call, so its corner type reflects
     * the latest load.
     */
    private RoundedCornerShape mImageViewController = new RoundedCornerShape(this, 0);
    private RoundedBitmapDrawable mPlaceHolderDrawable;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 默认不需要占位图
        setNoPlaceholder();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.NTESImageView2);
        if (typedArray != null && typedArray.hasValue(ResourceIds.StyleableIds.NTESImageView2_place_holder_src)) {
            int holder = typedArray.getResourceId(ResourceIds.StyleableIds.NTESImageView2_place_holder_src, 0);
            // The placeholder resource must be a bitmap drawable because of this cast; a recycled
            // bitmap leaves mPlaceHolderDrawable null.
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), holder);
            if(!drawable.getBitmap().isRecycled()) {
                // Flag 16 is the all-corners value, so the placeholder starts rounded on every
                // corner until loadImage narrows it.
                mPlaceHolderDrawable = RoundedBitmapDrawable.create(getResources(), drawable.getBitmap(), 16, mRoundRectRadius);
            }
        }
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    public void loadImage(String url, int cornerFlag) {
        setImageViewController(mImageViewController);
        if (mPlaceHolderDrawable != null) {
            mPlaceHolderDrawable.setCorners(cornerFlag, mRoundRectRadius);
        }
        mImageViewController.setCornerType(computeCornerType(cornerFlag), mRoundRectRadius);
        // The request itself uses a transparent placeholder, and the corner transformation comes
        // from the controller configured just above.
        buildOption(null, url, false)
                .placeholder(ResourceIds.ColorIds.transparent)
                .transform(mImageViewController.getTransformations(getContext()))
                .display(this);
    }

    public void loadImageByResId(int resId, int cornerFlag) {
        setImageViewController(mImageViewController);
        mImageViewController.setCornerType(computeCornerType(cornerFlag), mRoundRectRadius);
        // The view must already have layout params here, since their width and height are read
        // directly.
        ViewGroup.LayoutParams params = getLayoutParams();
        int layoutW =  params.width;
        int layoutH = params.height;
        // Rounding applies only with a positive radius and no WRAP_CONTENT dimension; for example,
        // a WRAP_CONTENT width falls through to the parent's unrounded load.
        if (mRoundRectRadius > 0 && layoutW != ViewGroup.LayoutParams.WRAP_CONTENT && layoutH != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 需要时替换为对应的drawable资源
            if (CommonManager.getInstance().getDeviceManager().isEnabled()){
                // When the device manager is enabled, resId is replaced by its mapped drawable id
                // before loading.
                int noNetWorkImageId=CommonManager.getInstance().getDeviceManager().getMappedResourceId(getContext(),resId,"drawable");
                resId=noNetWorkImageId;
            }
            new ImageManager(getContext()).getRequestManager()
                    .load(resId)
                    .transform(mImageViewController.getTransformations(getContext()))
                    .display(this);
        } else {
            super.loadImageByResId(resId);
        }
    }

    // 1: 左, 2: 上, 4: 右, 8: 下, 16: 全部
    private RoundedCornersTransformation.CornerType computeCornerType(int cornerFlag) {
        // Flags are matched exactly, so a combination such as 3 (left plus top) returns null
        // rather than two sides.
        switch (cornerFlag) {
            case 1:
                return RoundedCornersTransformation.CornerType.LEFT;
            case 2:
                return RoundedCornersTransformation.CornerType.TOP;
            case 4:
                return RoundedCornersTransformation.CornerType.RIGHT;
            case 8:
                return RoundedCornersTransformation.CornerType.BOTTOM;
            case 16:
                return RoundedCornersTransformation.CornerType.ALL;
            default:
                return null;
        }
    }
}
