/*
 * Callback interface that hands back a list of IP address strings through onIpsReceived.
 */
package com.netease.httpdns.callback;

import java.util.List;

public interface IpListCallback {
    void onIpsReceived(List<String> ips);
}
