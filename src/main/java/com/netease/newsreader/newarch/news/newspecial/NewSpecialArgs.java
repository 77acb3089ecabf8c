/*
 * Builds and reads special-page arguments. The fluent setters write each value both to a field and
 * to the held Bundle, which build() then returns. convert reads the type and id from a given
 * bundle into the fields only.
 */
package com.netease.newsreader.newarch.news.newspecial;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

/**
 * 专题参数构造器
 */

public class NewSpecialArgs implements INRBundleBuilder {

    /**
     * 展示完整的专题页面
     */
    public static final String PAGE_TYPE_SPECIAL_FULL = "page_type_special_full";
    /**
     * 只展示部分内容
     */
    public static final String PAGE_TYPE_SPECIAL_PARTIAL = "page_type_special_partial";

    private static final String PARAM_ID = "param_id";
    private static final String PARAM_TYPE = "param_type";

    /**
     * build() returns this same instance, so setters called after build still change the bundle
     * already handed out.
     */
    private Bundle bundle = new Bundle();

    private String type;

    private String id;


    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public NewSpecialArgs convert(Bundle bundle) {
        // Missing keys leave type or id null. Since only the fields are updated, build() after
        // convert does not return these values.
        type = bundle.getString(PARAM_TYPE);
        id = bundle.getString(PARAM_ID);
        return this;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * 设置专题页类型，包含以下类型：
     *
     * @param type PAGE_TYPE_SPECIAL_PARTIAL 部分专题页
     *             PAGE_TYPE_SPECIAL_FULL    全专题页
     */
    public NewSpecialArgs type(String type) {
        this.type = type;
        bundle.putString(PARAM_TYPE, type);
        return this;
    }

    /**
     * 设置专题id
     */
    public NewSpecialArgs id(String id) {
        this.id = id;
        bundle.putString(PARAM_ID, id);
        return this;
    }

}
