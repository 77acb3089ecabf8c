/*
 * Base for push channels. A subclass supplies only its category. The channel name, log tag and tag
 * are all built from the prefix plus that category. Equality and hashing use the category alone,
 * so two channel objects of the same category count as equal.
 */
package com.netease.newsreader.support.push;

public abstract class AbstractPushChannel implements PushLifecycle {

    public abstract NRPushCategory getPushCategory();

    public String getChannelName() {
        // With the default prefix and PUSH_HW this gives "NR_PUSH_" + "_" + "PUSH_HW", which is
        // "NR_PUSH__PUSH_HW".
        return this.getPrefix() + "_" + this.getPushCategory().toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AbstractPushChannel) {
            NRPushCategory category = ((AbstractPushChannel) obj).getPushCategory();
            NRPushCategory ownCategory = getPushCategory();
            // A channel whose own category is null equals nothing, not even another channel with a
            // null category.
            return null != ownCategory && ownCategory == category;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getPushCategory().hashCode();
    }

    public String getPrefix() {
        return "NR_PUSH_";
    }

    /**
     * 日志标签：通道名。
     */
    public String getLogTag() {
        return getChannelName();
    }

    public String getTag() {
        return getLogTag();
    }

}
