/*
 * Carries the arguments of a video list screen in an Android Bundle, in both directions. The
 * chained setters store each value in a field and put it into the builder's own bundle, which
 * build returns. convert goes the other way, reading a received bundle into the fields so the
 * getters can serve them. The two paths share only the fields: convert never writes into the
 * builder's bundle.
 */
package com.netease.newsreader.newarch.video.list.main.router;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

public class VideoListBundleBuilder implements INRBundleBuilder {
    /**
     * Values for listType; 0 is also what convert reads when the bundle has no list type, since
     * Bundle.getInt defaults to 0.
     */
    public static final int VALUE_LIST_TYPE_SIMPLE = 0;
    public static final int VALUE_LIST_TYPE_TAG = 1;
    public static final int VALUE_LIST_TYPE_RANK = 2;
    public static final int VALUE_LIST_TYPE_ALBUM = 3;
    public static final int VALUE_LIST_TYPE_ALBUM_LIST = 4;

    /**
     * The setters and convert must use the same key for a value to survive the round trip from
     * builder to bundle and back.
     */
    private static final String PARAM_ENAME = "param_ename";
    private static final String PARAM_CNAME = "param_cname";
    private static final String PARAM_LIST_NAME = "param_list_name";
    private static final String PARAM_LIST_TYPE = "param_list_type";
    private static final String PARAM_FROM_ID = "param_from_id";
    private static final String PARAM_FROM = "param_from";
    private static final String PARAM_JUMP_VIDEO_ID = "param_jump_video_id";


    /**
     * The column keys are plain camel-case names without the param_ prefix the other keys carry.
     */
    private static final String PARAM_COLUMN_ID = "columnId";
    private static final String PARAM_COLUMN_NAME = "columnName";
    private static final String PARAM_COLUMN_D = "columnD";

    private String columnId;
    private String columnName;
    private String columnD;
    private String ename;
    private String cname;
    private String listName;
    private String fromId;
    private String from;
    private int listType;
    private String jumpVideoId;

    /**
     * Created once in the constructor and filled by the setters; build returns this same instance,
     * so later setter calls still change a bundle already handed out.
     */
    private Bundle bundle;

    public VideoListBundleBuilder() {
        bundle = new Bundle();
    }

    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public VideoListBundleBuilder convert(Bundle bundle) {
        // A null bundle leaves every field as it was and still returns this builder for chaining.
        if (bundle != null) {
            // Bundle.getString yields null for a missing key, so a field can become null even if
            // it held a value before.
            columnId = bundle.getString(PARAM_COLUMN_ID);
            columnName = bundle.getString(PARAM_COLUMN_NAME);
            columnD = bundle.getString(PARAM_COLUMN_D);
            ename = bundle.getString(PARAM_ENAME);
            cname = bundle.getString(PARAM_CNAME);
            listName = bundle.getString(PARAM_LIST_NAME);
            fromId = bundle.getString(PARAM_FROM_ID);
            from = bundle.getString(PARAM_FROM);
            listType = bundle.getInt(PARAM_LIST_TYPE);
            jumpVideoId = bundle.getString(PARAM_JUMP_VIDEO_ID);
        }
        return this;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnD() {
        return columnD;
    }

    public String getEname() {
        return ename;
    }

    public String getCname() {
        return cname;
    }

    public String getListName() {
        return listName;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFrom() {
        return from;
    }

    public int getListType() {
        return listType;
    }

    public String getJumpVideoId() {
        return jumpVideoId;
    }

    /**
     * Each setter updates the field and the bundle together, so the getter and a built bundle
     * agree; putting null stores a null under the key.
     */
    public VideoListBundleBuilder columnId(String columnId) {
        this.columnId = columnId;
        bundle.putString(PARAM_COLUMN_ID, columnId);
        return this;
    }

    public VideoListBundleBuilder columnName(String columnName) {
        this.columnName = columnName;
        bundle.putString(PARAM_COLUMN_NAME, columnName);
        return this;
    }

    public VideoListBundleBuilder columnD(String columnD) {
        this.columnD = columnD;
        bundle.putString(PARAM_COLUMN_D, columnD);
        return this;
    }

    public VideoListBundleBuilder ename(String ename) {
        this.ename = ename;
        bundle.putString(PARAM_ENAME, ename);
        return this;
    }

    public VideoListBundleBuilder cname(String cname) {
        this.cname = cname;
        bundle.putString(PARAM_CNAME, cname);
        return this;
    }

    public VideoListBundleBuilder listName(String listName) {
        this.listName = listName;
        bundle.putString(PARAM_LIST_NAME, listName);
        return this;
    }

    public VideoListBundleBuilder fromId(String fromId) {
        this.fromId = fromId;
        bundle.putString(PARAM_FROM_ID, fromId);
        return this;
    }

    public VideoListBundleBuilder from(String from) {
        this.from = from;
        bundle.putString(PARAM_FROM, from);
        return this;
    }

    public VideoListBundleBuilder listType(int listType) {
        this.listType = listType;
        bundle.putInt(PARAM_LIST_TYPE, listType);
        return this;
    }

    public VideoListBundleBuilder jumpVideoId(String jumpVideoId) {
        this.jumpVideoId = jumpVideoId;
        bundle.putString(PARAM_JUMP_VIDEO_ID, jumpVideoId);
        return this;
    }
}
