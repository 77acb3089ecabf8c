/*
 * Lets an app supply ServerConfig lookups in place of HttpRequester's own network request.
 */
package com.netease.httpdns.network;

import java.util.Map;

import com.netease.httpdns.model.ServerConfig;

public interface ResponseProvider {

    ServerConfig lookup(String host, Map<String, String> header);

}
