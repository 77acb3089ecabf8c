/*
 * Shared last-resort lookup used by both resolvers: it logs the host with the reason it got here,
 * then asks the system resolver, which throws UnknownHostException when the host cannot be found.
 */
package com.netease.newsreader.common.net.dns;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

class LocalDnsFallback {

    static List<InetAddress> resolveLocal(String hostname, String msg) throws UnknownHostException {
        Logger.info(LogTagBuilder.create(NTTagCategory.HTTP_NORMAL, ""), "use local dns(" + msg + "). host: " + hostname);
        return Dns.SYSTEM.lookup(hostname);
    }
}
