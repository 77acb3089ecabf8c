package com.netease.newsreader.framework.net;

import okhttp3.Dns;

/**
 * Called for every request with the full request URL, not only the host. A null result keeps the
 * client's existing setting.
 */
public interface DnsResolver {

    /**
     * 传入请求地址，返回dns记录
     *
     * @param host
     * @return 可为null
     */
    Dns resolve(String host);
}
