/*
 * Callback that receives the JSON text of the page's reply to a client message.
 */
package com.netease.newsreader.newarch.news.detailpage;

/**
 * 等网页回复客户端所发消息的回调，收到回复消息的json
 */
public interface ResponseCallback {

    void onResponse(String json);
}
