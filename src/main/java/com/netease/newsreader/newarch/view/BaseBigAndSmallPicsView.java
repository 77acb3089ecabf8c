/*
 * Lays out one large image and two equally sized smaller images stacked in the remaining width,
 * all sized from the view's measured width. The constructor reads the styled attributes and
 * refuses a zero ratio. It then creates the three NTESImageView2 children through
 * BasePicsView.createImageView, which also adds them as children, and gives them cut type 1.
 * onMeasure sets an exact size for every child, and loadImages hands one URL to each child.
 * ViewGroup's abstract onLayout is not implemented here, so a concrete subclass positions the
 * children.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.support.NRSupport;

/**
 * A composite image view: one big image with two small images stacked beside it.
 */
public abstract class BaseBigAndSmallPicsView extends BasePicsView {
    /** the width-height aspectRatio of this view */
    protected float aspectRatio;
    /** the width-height aspectRatio of big image */
    protected float bigPicRatio;
    /** spacing between the images */
    protected int spacing;
    /** placeholder image when init */
    private int placeholderDrawable;
    /** placeholder color when init */
    private int placeholderColor;
    /**
     * Converted from the integer attribute by the image utils in readAttributes and given to every
     * child at creation.
     */
    private ImageView.ScaleType scaleType;

    protected NTESImageView2 bigPic;
    protected NTESImageView2 smallPicTop;
    protected NTESImageView2 smallPicBottom;

    public BaseBigAndSmallPicsView(Context context) {
        this(context, null);
    }

    public BaseBigAndSmallPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before the image views are created, because they take the scale type and
        // placeholder values read here.
        readAttributes(context, attrs);

        // aspectRatio is a divisor in onMeasure and bigPicRatio sets the big image's width, so a
        // zero is refused here rather than surfacing during measurement; unset attributes default
        // to 1.
        if (CollectionUtils.isEqual(aspectRatio,0f) || CollectionUtils.isEqual(bigPicRatio,0f)) {
            Logger.d("BaseBigAndSmallPicsView", "width-height-ratio cannot be zero!!");
            throw new IllegalArgumentException();
        }

        bigPic = createImageView(context, scaleType, placeholderDrawable, placeholderColor);
        smallPicTop = createImageView(context, scaleType, placeholderDrawable, placeholderColor);
        smallPicBottom = createImageView(context, scaleType, placeholderDrawable, placeholderColor);

        setCutType(1, false);
    }

    public void setCutType(int cutType, boolean requestLayout) {
        bigPic.setCutType(cutType, requestLayout);
        smallPicTop.setCutType(cutType, requestLayout);
        smallPicBottom.setCutType(cutType, requestLayout);
    }

    /**
     * Each URL goes to the child in the same position, and all three use the same ImageManager.
     */
    public void loadImages(ImageManager imageManager, String bigUrl, String smallTopUrl, String smallBottomUrl) {
        bigPic.loadImage(imageManager, bigUrl);
        smallPicTop.loadImage(imageManager, smallTopUrl);
        smallPicBottom.loadImage(imageManager, smallBottomUrl);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.BaseBigAndSmallPicsView);
        // The getters use fixed indices into the styleable array; the array is recycled before the
        // scale type index is converted, since only the plain int is needed afterwards.
        spacing = attributes.getDimensionPixelSize(0, 0);
        aspectRatio = attributes.getFloat(5, 1f);
        bigPicRatio = attributes.getFloat(4, 1f);
        placeholderColor = attributes.getResourceId(1, R.color.aj);
        placeholderDrawable = attributes.getResourceId(2, R.drawable.a3d);
        int scaleTypeIndex = attributes.getInt(3, -1);
        attributes.recycle();

        scaleType = NRSupport.getInstance().getUtils().getImageUtils().toScaleType(scaleTypeIndex);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, the view keeps whatever super.onMeasure gave it and its children
        // stay unmeasured.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            Logger.d("BaseBigAndSmallPicsView", "width should be exactly!");
            return;
        }

        int widthSpecSize = getMeasuredWidth();
        int pageHeight = (int) (widthSpecSize / aspectRatio);
        // The big image fills the full height with a width-to-height ratio of bigPicRatio, so its
        // width is pageHeight * bigPicRatio. Example: width 300, aspectRatio 2 and bigPicRatio 1
        // give pageHeight 150 and bigPicWidth 150.
        int bigPicWidth = (int) (widthSpecSize * bigPicRatio / aspectRatio);
        bigPic.measure(MeasureSpec.makeMeasureSpec(bigPicWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));

        // The small images share what is left after one spacing gap. With spacing 10 in the
        // example above, each is 140 wide and (150 - 10) / 2 = 70 tall, which leaves one gap
        // between them.
        int smallImageWidth = widthSpecSize - bigPicWidth - spacing;
        int smallImageHeight = (pageHeight - spacing)/2;
        smallPicTop.measure(MeasureSpec.makeMeasureSpec(smallImageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(smallImageHeight, MeasureSpec.EXACTLY));
        smallPicBottom.measure(MeasureSpec.makeMeasureSpec(smallImageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(smallImageHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSpecSize, pageHeight);
    }

}
