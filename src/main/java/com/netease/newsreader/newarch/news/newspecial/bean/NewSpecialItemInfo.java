/*
 * Immutable description of one group of items in a special-topic content list, with a title,
 * description, level and style, assembled through the nested Builder. The Builder's setters return
 * the builder itself for chaining. build copies the builder's current fields into a new instance,
 * so changes made to the builder afterwards do not reach an instance already built. Fields left
 * unset stay null or 0.
 */
package com.netease.newsreader.newarch.news.newspecial.bean;

import com.netease.nr.base.request.RequestScope;

/**
 * 专题内容列表中用来描述每组Item（或者列表）的信息，如类型、标题、描述等额外信息
 */
public class NewSpecialItemInfo {
    private String title;
    private String desc;
    private int level;
    private int style;
    private RequestScope.RequestTag type;

    private NewSpecialItemInfo(Builder builder) {
        this.title = builder.title;
        this.desc = builder.desc;
        this.style = builder.style;
        this.type = builder.type;
        this.level = builder.level;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getStyle() {
        return style;
    }

    public int getLevel() {
        return level;
    }

    public static class Builder {
        private String title;
        private String desc;
        private int style;
        private int level;
        private RequestScope.RequestTag type;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate instance holding the values set
         * so far.
         */
        public NewSpecialItemInfo build() {
            return new NewSpecialItemInfo(this);
        }
    }
}
