/*
 * Holds on/off switches, a picture count limit and a display theme code that configure a comment
 * input UI. Each value is a plain field with a matching getter and setter, with no validation,
 * derived state or links between fields. A new instance starts with every switch false, the count
 * at zero and the theme at DISPLAY_THEME_DEFAULT, so callers turn on only the features they want
 * after construction. Since each setter writes one field and each getter reads it straight back,
 * the calls can be made in any order.
 */
package com.netease.nr.biz.tie.comment.common;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class InputUIParams implements IGsonBean, IPatchBean {

    /** default value of displayTheme */
    public static final int DISPLAY_THEME_DEFAULT = 0;
    /**
     * The four theme codes are the distinct ints 0 to 3 and are the only theme values named here,
     * though the theme field itself accepts any int.
     */
    public static final int DISPLAY_THEME_NONE = 1;
    public static final int DISPLAY_THEME_TRANSPARENT = 2;
    /** night-mode */
    public static final int DISPLAY_THEME_NIGHT = 3;

    /**
     * Every flag starts false, so a freshly built instance enables none of these features until
     * its setter is called with true.
     */
    private boolean isCommentNumberEnable = false;
    private boolean isFavEnable = false;
    private boolean isShareEnable = false;
    /**
     * Zero until set; setPicsMaxCount stores any int as given, negatives included, with no
     * clamping.
     */
    private int picsMaxCount = 0;
    private boolean isEmojiSelectorEnable = false;
    private boolean isPicSelectorEnable = false;
    private boolean isOrigEnable = false;
    private boolean isTopicsEnable = false;
    private boolean isLoveSupportEnable = false;
    private boolean isLiveKeypointEnable = false;
    private boolean isMoreEnable = false;
    private boolean isEditTextShowSpanTag = false;
    private boolean isCheckBoxEnable = false;
    /**
     * Holds a DISPLAY_THEME_ code and starts at DISPLAY_THEME_DEFAULT, which is 0.
     */
    private int mDisplayTheme = DISPLAY_THEME_DEFAULT;

    public InputUIParams() {
    }

    public  boolean isEditTextShowSpanTag() {
        return isEditTextShowSpanTag;
    }

    public void setEditTextShowSpanTag(boolean editTextShowSpanTag) {
        isEditTextShowSpanTag = editTextShowSpanTag;
    }

    public boolean isLiveKeypointEnable() {
        return isLiveKeypointEnable;
    }

    public void setLiveKeypointEnable(boolean liveKeypointEnable) {
        isLiveKeypointEnable = liveKeypointEnable;
    }

    public boolean isOrigEnable() {
        return isOrigEnable;
    }

    public void setOrigEnable(boolean origEnable) {
        isOrigEnable = origEnable;
    }

    public boolean isCommentNumberEnable() {
        return isCommentNumberEnable;
    }

    public void setCommentNumberEnable(boolean commentNumberEnable) {
        isCommentNumberEnable = commentNumberEnable;
    }

    public boolean isFavEnable() {
        return isFavEnable;
    }

    public void setFavEnable(boolean favEnable) {
        isFavEnable = favEnable;
    }

    public boolean isShareEnable() {
        return isShareEnable;
    }

    public void setShareEnable(boolean shareEnable) {
        isShareEnable = shareEnable;
    }

    public boolean isEmojiSelectorEnable() {
        return isEmojiSelectorEnable;
    }

    public void setEmojiSelectorEnable(boolean emojiSelectorEnable) {
        isEmojiSelectorEnable = emojiSelectorEnable;
    }

    public boolean isPicSelectorEnable() {
        return isPicSelectorEnable;
    }

    public void setPicSelectorEnable(boolean picSelectorEnable) {
        isPicSelectorEnable = picSelectorEnable;
    }

    public boolean isTopicsEnable() {
        return isTopicsEnable;
    }

    public void setTopicsEnable(boolean topicsEnable) {
        isTopicsEnable = topicsEnable;
    }

    public int getPicsMaxCount() {
        return picsMaxCount;
    }

    public void setPicsMaxCount(int picsMaxCount) {
        this.picsMaxCount = picsMaxCount;
    }

    public boolean isLoveSupportEnable() {
        return isLoveSupportEnable;
    }

    public void setLoveSupportEnable(boolean loveSupportEnable) {
        isLoveSupportEnable = loveSupportEnable;
    }

    public boolean isMoreEnable() {
        return isMoreEnable;
    }

    public void setMoreEnable(boolean moreEnable) {
        isMoreEnable = moreEnable;
    }

    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

    public int getDisplayTheme() {
        return mDisplayTheme;
    }

    /**
     * Stores the value unchecked: passing 5 makes getDisplayTheme return 5 even though no theme
     * constant has that value.
     */
    public void setDisplayTheme(int displayTheme) {
        mDisplayTheme = displayTheme;
    }
}
