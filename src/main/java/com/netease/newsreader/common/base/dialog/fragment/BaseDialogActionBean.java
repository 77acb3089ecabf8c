/*
 * Holds one dialog action as plain data: an id, a label, a drawable resource id and a clickable
 * flag. The factory method builds clickable entries, and the class is Serializable so entries can
 * travel in a Bundle.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

public class BaseDialogActionBean implements IPatchBean, Serializable {
    /**
     * An explicit serial version keeps the serialized form readable when the class is recompiled
     * with compatible fields.
     */
    static final long serialVersionUID = -5265760930394044147L;

    private int actionId;
    private int actionDrawableId;
    private String actionString;
    private boolean isClickable;

    /**
     * Always clickable; note that the label comes before the drawable id here, matching the
     * constructor's order.
     */
    public static BaseDialogActionBean createCommentDialogBean(int actionId, String actionString, int drawableId) {
        return new BaseDialogActionBean(actionId, actionString, drawableId, true);
    }

    public BaseDialogActionBean(int actionId, String actionString, int actionDrawableId, boolean isClickable) {
        this.actionId = actionId;
        this.actionString = actionString;
        this.actionDrawableId = actionDrawableId;
        this.isClickable = isClickable;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionDrawableId() {
        return actionDrawableId;
    }

    public void setActionDrawableId(int actionDrawableId) {
        this.actionDrawableId = actionDrawableId;
    }

    public String getActionString() {
        return actionString;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }
}
