/*
 * Builds log tags shaped as category, optional parts and name: create or build wraps a category
 * and a name, addPart appends each non-empty part with a leading underscore, and getTag renders
 * the current text each time it is called.
 */
package com.netease.newsreader.common.base.log;

import android.text.TextUtils;

import com.netease.cm.core.log.LogTag;

public class LogTagBuilder implements LogTag {

    private NTTagCategory category;
    private StringBuilder tagParts = new StringBuilder();
    private String name;

    private LogTagBuilder(NTTagCategory category, String name) {
        this.category = category;
        this.name = name;
    }

    public LogTagBuilder addPart(String part) {
        if (!TextUtils.isEmpty(part)) {
            tagParts.append("_").append(part);
        }
        return this;
    }

    @Override
    public String toString() {
        // Because every part already starts with an underscore, parts a and b under HTTP_PIC with
        // name Img give HTTP_PIC__a_b_Img, with a double underscore after the category; with no
        // parts the result is HTTP_PIC_Img.
        return tagParts.length() == 0 ? category.toString() + "_" + name :
                category.toString() + "_" + tagParts + "_" + name;
    }

    public static LogTagBuilder build(NTTagCategory category, String name) {
        return create(category, name);
    }

    public static LogTagBuilder create(NTTagCategory category, String name) {
        return new LogTagBuilder(category, name);
    }

    @Override
    public String getTag() {
        return toString();
    }
}
