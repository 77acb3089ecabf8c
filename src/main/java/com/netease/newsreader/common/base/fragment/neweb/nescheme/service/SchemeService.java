/*
 * Contract for a service whose protocols and handlers are registered first and then read out as
 * maps by name or by protocol class.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.bridge.BridgeHandler;

import java.util.Map;

public interface SchemeService {

    void registerProtocols();

    Map<String, BridgeHandler> getJsHandlers();

    Map<String, BridgeHandler> getNativeHandlers();

    Map<Class<? extends NamedProtocol>, NamedProtocol> getProtocolMap();
}
