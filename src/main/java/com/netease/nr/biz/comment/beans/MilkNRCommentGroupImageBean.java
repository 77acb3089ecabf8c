/*
 * A comment group bean that adds drawable resource ids to the kind and count held by
 * MilkNRCommentGroupBean. The varargs constructor stores the passed array reference as is, so a
 * call with no images holds an empty array.
 */
package com.netease.nr.biz.comment.beans;

import android.support.annotation.DrawableRes;

import com.netease.nr.biz.comment.common.CommentsConfigs;

public class MilkNRCommentGroupImageBean extends MilkNRCommentGroupBean {
    @DrawableRes
    private int imageRes[];

    public MilkNRCommentGroupImageBean(CommentsConfigs.Kind kind, int count, @DrawableRes int... imageRes) {
        super(kind, count);
        this.imageRes = imageRes;
    }

    @DrawableRes
    public int[] getImageRes() {
        return imageRes;
    }

    public void setImageRes(@DrawableRes int[] imageRes) {
        this.imageRes = imageRes;
    }
}
