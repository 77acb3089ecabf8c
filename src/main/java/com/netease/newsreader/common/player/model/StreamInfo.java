/*
 * Plain mutable bean for one stream entry with label, code, offset and length. Lists of it are
 * passed to setFuncData on the player components.
 */
package com.netease.newsreader.common.player.model;

public class StreamInfo {

    private String label;

    private int code;

    private long offset;

    private long length;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
