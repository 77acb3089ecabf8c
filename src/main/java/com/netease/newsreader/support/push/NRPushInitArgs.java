/*
 * Mutable holder for one provider's start-up values: a category, an app id, an app key and two
 * untyped extension slots. PushManagerImpl indexes these holders by category.
 */
package com.netease.newsreader.support.push;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NRPushInitArgs implements IPatchBean {

    public NRPushInitArgs(NRPushCategory category, String appId, String appKey) {
        this.category = category;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Java serialization checks this id only when the class is Serializable; changing it stops
     * older serialized instances from being read back.
     */
    static final long serialVersionUID = -5213814157654267526L;

    /**
     * Used as the map key in PushManagerImpl.init, so a later holder with the same category
     * replaces an earlier one.
     */
    private NRPushCategory category;

    private String appId;

    private String appKey;

    /**
     * Both extension slots are typed Object, so readers must know the stored type and cast it
     * themselves.
     */
    private Object extField1;

    private Object extField2;

    public NRPushCategory getCategory() {
        return category;
    }

    public void setCategory(NRPushCategory category) {
        this.category = category;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Object getExtField1() {
        return extField1;
    }

    public void setExtField1(Object extField1) {
        this.extField1 = extField1;
    }

    public Object getExtField2() {
        return extField2;
    }

    public void setExtField2(Object extField2) {
        this.extField2 = extField2;
    }

}
