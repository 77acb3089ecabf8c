// Stand-in for the live player SDK engine part (its native .idx parser result): one playable
// definition of a multi-definition source.
package com.netease.neliveplayer.misc;

public class PlayInfo {
    private final int definitionType;
    private final String url;

    public PlayInfo(int definitionType, String url) {
        this.definitionType = definitionType;
        this.url = url;
    }

    public int getDefinitionType() {
        return definitionType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PlayInfo{definitionType=" + definitionType + ", url=" + url + "}";
    }
}
