/*
 * Describes one selectable payment option: drawable resource id, selection state, display text and
 * numeric id. All four are set in the constructor and can be changed later through setters.
 */
package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PayTypeBean implements IGsonBean, IPatchBean {
    private int mDrawableResId;
    /**
     * Changed only through setSelected; nothing here stops several options from being selected at
     * once, so that rule is left to callers.
     */
    private boolean mIsSelected;
    private String mText;
    private int mId;

    public PayTypeBean(int drawableResId, boolean isSelected, String text, int id) {
        mDrawableResId = drawableResId;
        mIsSelected = isSelected;
        mText = text;
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        mDrawableResId = drawableResId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }
}
