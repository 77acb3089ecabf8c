package com.netease.nr.biz.reader.publish;

/**
 * What the publish bar above the editor shows: a plain entry, a doc, a video, or a web page.
 */
public enum ReaderPublishType {
    DEFAULT, DOC, VIDEO, WEBVIEW
}
