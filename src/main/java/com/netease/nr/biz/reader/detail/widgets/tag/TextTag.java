package com.netease.nr.biz.reader.detail.widgets.tag;

/**
 * The list item's own tag text (e.g. a column mark) shown as a plain tag before the title.
 */
public class TextTag extends TagSpan {

    public TextTag(String text) {
        super(text);
    }
}
