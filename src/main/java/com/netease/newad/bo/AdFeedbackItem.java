/*
 * Represents one ad feedback option as an id and a name. The constructor is private, so objects
 * come from the static builder(). covertStringToIntForPropertyVoluation parses the "name/id" text
 * form into this object, and toString writes it back, leaving the id out when it is -1 or less.
 */
package com.netease.newad.bo;

import java.io.Serializable;

/**
 * 广告反馈item
 */
public class AdFeedbackItem implements Serializable {
    static final long serialVersionUID = 1889056010151332766L;

    //单个选项的id 和 name
    private int feedbackItemId = -1;    // 反馈项id，默认:-1
    private String feedbackItemName = "";    // 反馈项名称，默认:空串

    private AdFeedbackItem() {
    }

    public static AdFeedbackItem builder() {
        return new AdFeedbackItem();
    }

    public void setFeedbackItemId(int feedbackItemId) {
        this.feedbackItemId = feedbackItemId;
    }

    public int getFeedbackItemId() {
        return feedbackItemId;
    }

    public void setFeedbackItemName(String feedbackItemName) {
        this.feedbackItemName = feedbackItemName;
    }

    public String getFeedbackItemName() {
        return feedbackItemName;
    }


    /*
     * 解析 "name/id" 形式的字符串并赋值给本对象
     * return 本对象
     */
    public AdFeedbackItem covertStringToIntForPropertyVoluation(String name) {
        if (name != null && name.length() > 0) {
            // A name with more than one slash, such as "a/b/1", splits into three parts and is
            // kept whole as the name, with the id left at its previous value.
            String[] tmp = name.split("/");
            if (tmp != null && tmp.length == 2) {    //分割成功，第一个是name，第二个是itemId
                this.feedbackItemName = tmp[0];
                // For "x/abc" this throws NumberFormatException after the name has already been
                // set to "x", leaving the object half updated.
                this.feedbackItemId = Integer.parseInt(tmp[1]);
            } else {
                this.feedbackItemName = name;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        if (feedbackItemId <= -1) {
            return feedbackItemName;
        } else {
            return feedbackItemName + "/" + feedbackItemId;
        }
    }
}
