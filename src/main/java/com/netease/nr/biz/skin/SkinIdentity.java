/*
 * Contract for an object that identifies a skin by a string id.
 */
package com.netease.nr.biz.skin;

public interface SkinIdentity {

    public String getId();
}
