/*
 * Declares the per-child values a fold-flex layout reads: order, span, position, weight, fold
 * settings, sizes, aspect ratio and margins. It is Parcelable.
 */
package com.netease.nr.base.view.foldflexlayout;

import android.os.Parcelable;

interface FoldFlexLayoutParams extends Parcelable {

    int getOrder();

    int getSpanCount();

    int getColumn();

    float getWeight();

    float getFoldRatio();

    int getFoldIndex();

    int getRow();

    int getSize();

    int getOffset();

    int getMaxSize();

    boolean isFolded();

    float getAspectRatio();

    int getLeftMargin();

    int getTopMargin();

    int getRightMargin();

    int getBottomMargin();
}
