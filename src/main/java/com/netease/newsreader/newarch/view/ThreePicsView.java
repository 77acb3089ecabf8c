/*
 * Lays out a row of three equal images with a fixed gap, each as tall as its width divided by a
 * ratio, and the row takes that height. Attributes are read before the images are created because
 * createImageView and applyBorder use the scale type, placeholder and border values. loadImages
 * then sets the corner rounding for each image and starts the three loads.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.support.NRSupport;

public class ThreePicsView extends BasePicsView {

    protected float ratio;
    protected int spacing;

    protected int placeholderRes;
    protected int placeholderColor;
    protected int borderWidth;
    protected int borderColor;

    protected ImageView.ScaleType scaleType;

    protected NTESImageView2 leftImage;
    protected NTESImageView2 centerImage;
    protected NTESImageView2 rightImage;

    /**
     * Read only by loadImages, so setShowRoundCorner must be called before it to take effect.
     */
    private boolean roundCorner;

    public ThreePicsView(Context context) {
        this(context, null);
    }

    public ThreePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // A zero ratio is rejected here because onMeasure divides by it.
        if (CollectionUtils.isEqual(ratio, 0.0F)) {
            Logger.d("ThreePicsView", "width-height-ratio cannot be zero!!");
            throw new IllegalArgumentException();
        }
        leftImage = createImageView(context, scaleType, placeholderRes, placeholderColor);
        centerImage = createImageView(context, scaleType, placeholderRes, placeholderColor);
        rightImage = createImageView(context, scaleType, placeholderRes, placeholderColor);
        applyBorder();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.ThreePicsView);

        spacing = ta.getDimensionPixelSize(0, 0);
        // Defaults to 1, which gives square images, when the attribute is absent.
        ratio = ta.getFloat(6, 1f);
        placeholderColor = ta.getResourceId(3, R.color.aj);
        borderWidth = ta.getDimensionPixelSize(1, 0);
        borderColor = ta.getResourceId(2, 0);
        int scaleType = ta.getInt(5, -1);
        placeholderRes = ta.getResourceId(4, R.drawable.a3d);

        ta.recycle();

        this.scaleType = NRSupport.getInstance().getUtils().getViewUtils().toScaleType(scaleType);
    }

    private void applyBorder() {
        // A zero width leaves the images without a border.
        if (borderWidth == 0) {
            return;
        }
        leftImage.setBorder(borderColor, borderWidth);
        centerImage.setBorder(borderColor, borderWidth);
        rightImage.setBorder(borderColor, borderWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first; without an exact width the method stops there and the
        // parent's result stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            Logger.d("ThreePicsView", "width should be exactly!");
            return;
        }

        int width = getMeasuredWidth();
        // Example: width 1000, spacing 10 and ratio 1.5 give boxWidth = 980 / 3 = 326 and
        // boxHeight = 217; the 2px lost to integer division stays empty at the right.
        int boxWidth = (width - spacing * 2) / 3;
        int boxHeight = (int) (boxWidth / ratio);

        leftImage.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(boxHeight, MeasureSpec.EXACTLY));
        centerImage.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(boxHeight, MeasureSpec.EXACTLY));
        rightImage.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(boxHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, boxHeight);
    }

    /**
     * Takes the same int code as the XML attribute, converts it through the view utilities and
     * applies it to all three images.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = NRSupport.getInstance().getUtils().getViewUtils().toScaleType(scaleType);
        leftImage.setScaleType(this.scaleType);
        centerImage.setScaleType(this.scaleType);
        rightImage.setScaleType(this.scaleType);
    }

    public void loadImages(ImageManager manager, String leftUrl, String centerUrl, String rightUrl) {
        // Only the outer corners are rounded: the left image on its left side and the right image
        // on its right. Passing null clears any earlier corner type, so a reused view with
        // rounding off loses it.
        ListItemBinder.setCornerType(leftImage, roundCorner ? RoundedCornersTransformation.CornerType.LEFT : null);
        ListItemBinder.setCornerType(centerImage, null);
        ListItemBinder.setCornerType(rightImage, roundCorner ? RoundedCornersTransformation.CornerType.RIGHT : null);
        leftImage.loadImage(manager, leftUrl);
        centerImage.loadImage(manager, centerUrl);
        rightImage.loadImage(manager, rightUrl);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutImage(leftImage);
        layoutImage(centerImage);
        layoutImage(rightImage);
    }

    /**
     * The position comes from identity with the three fields; any other ImageView is placed at
     * position 0.
     */
    protected void layoutImage(ImageView imageView) {
        int position = 0;
        if (imageView == leftImage) {
            position = 0;
        } else if (imageView == centerImage) {
            position = 1;
        } else if (imageView == rightImage) {
            position = 2;
        }

        imageView.layout(computeLeft(position, imageView), 0, computeRight(position, imageView), imageView.getMeasuredHeight());
    }

    private int computeLeft(int position, ImageView imageView) {
        // With 326px boxes and 10px gaps the lefts are 0, 336 and 672; each image uses its own
        // measured width, which onMeasure makes equal.
        return position * (imageView.getMeasuredWidth() + spacing);
    }

    private int computeRight(int position, ImageView imageView) {
        int left = computeLeft(position, imageView);
        return left + imageView.getMeasuredWidth();
    }

    public void setShowRoundCorner(boolean round) {
        roundCorner = round;
    }
}
