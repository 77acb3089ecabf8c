/*
 * Exposes the id and type that PicSetListItemShowEvent joins into its comma-separated fields.
 */
package com.netease.newsreader.common.galaxy.bean.list;

public interface PicSetItem {

    public String getId();

    public String getType();
}
