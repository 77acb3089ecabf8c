/*
 * Carries a suggested follow-up action, made up of a title, two texts and a way string. It is
 * passed between Android components as a Parcelable whose four strings are written and read in one
 * fixed order.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestAction implements Parcelable {

    public String title;
    /**
     * Nothing in this class checks that way holds one of the string constants below; any string,
     * or null, is written to the Parcel and read back unchanged.
     */
    @Way
    public String way;
    public String content;
    public String subContent;

    public @interface Way{}

    /**
     * 唤起客服弹层
     */
    public static final String CUS_SERVICE = "cus_service";
    /**
     * 内部跳转
     */
    public static final String REDIRECT_INNER = "redirect_inner";
    /**
     * 外部跳转
     */
    public static final String REDIRECT_OUTER = "redirect_outer";
    /**
     * 关闭
     */
    public static final String CLOSE = "close";
    /**
     * 退出页面
     */
    public static final String QUIT = "quit";
    /**
     * 需要跳转的action
     */
    public static final String ROUTE = "route";

    public SuggestAction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these four writes must match the reads in the Parcel constructor, or fields
        // come back swapped.
        dest.writeString(this.title);
        dest.writeString(this.way);
        dest.writeString(this.content);
        dest.writeString(this.subContent);
    }

    protected SuggestAction(Parcel in) {
        this.title = in.readString();
        this.way = in.readString();
        this.content = in.readString();
        this.subContent = in.readString();
    }

    public static final Creator<SuggestAction> CREATOR = new Creator<SuggestAction>() {
        @Override
        public SuggestAction createFromParcel(Parcel source) {
            return new SuggestAction(source);
        }

        @Override
        public SuggestAction[] newArray(int size) {
            return new SuggestAction[size];
        }
    };
}
