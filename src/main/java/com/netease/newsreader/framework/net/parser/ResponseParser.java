package com.netease.newsreader.framework.net.parser;

/**
 * interface根据response内容做定制化解析的接口
 */
public interface ResponseParser<T> {

    /**
     * 供子类自定义json自动解析的方式
     *
     * @param json 请求返回的json数据
     * @return 自定义解析返回的实例
     */
    T parseNetworkResponse(String json);
}
