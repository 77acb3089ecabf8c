/*
 * Describes one emoji package (id, order, count, state and emoji list) and folds several of these
 * into a numeric signature.
 */
package com.netease.nr.biz.input.emoji.bean;

import android.text.TextUtils;

import java.util.List;

public class EmojiPackageInfo {

    private String packageId;

    private String packageName;

    private long updateTime;

    private int type;

    private int order;

    private int count;

    private List<Emoji> emojis;

    /**
     * Starts at 1 unless setState changes it, so a fresh instance already adds 1 to
     * computeSignature.
     */
    private int state = 1;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sums the packageId hash, order, state, updateTime and the packageName hash times 31, where a
     * null or empty string adds 0. For example, with both strings empty, order 2, state 1 and
     * updateTime 100, the result is 103. Type, count and emojis take no part.
     */
    public long computeSignature() {
        return (TextUtils.isEmpty(packageId) ? 0 : packageId.hashCode()) + order + state + updateTime + (TextUtils.isEmpty(packageName) ? 0 : packageName.hashCode() * 31);
    }
}
