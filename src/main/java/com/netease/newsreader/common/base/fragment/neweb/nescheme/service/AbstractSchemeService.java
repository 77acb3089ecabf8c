/*
 * Base for scheme services that collect protocols and named bridge handlers from three subclass
 * lists into maps. registerProtocols reads each list once and fills the maps. The getters return
 * those same map objects, which stay empty until it runs, and SchemeServiceRegistry calls
 * registerProtocols before reading them.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.bridge.BridgeHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSchemeService implements SchemeService {

    public Map<Class<? extends NamedProtocol>, NamedProtocol> protocols = new HashMap<>();
    public Map<String, BridgeHandler> jsHandlers = new HashMap<>();
    public Map<String, BridgeHandler> nativeHandlers = new HashMap<>();

    @Override
    public void registerProtocols() {

        List<ProtocolEntry<? extends NamedProtocol<?>>> protocolList = getProtocolList();
        if (CollectionUtils.isNotEmpty(protocolList)) {
            for (ProtocolEntry<? extends NamedProtocol<?>> entry : protocolList) {
                // Keyed by the protocol class, so a later entry with the same class replaces the
                // earlier one.
                protocols.put(entry.protocolClass, entry.protocol);
            }
        }

        List<NamedHandler> jsHandlerList = getJsHandlerList();
        if (CollectionUtils.isNotEmpty(jsHandlerList)) {
            for (NamedHandler jh : jsHandlerList) {
                // Keyed by name, so a repeated name keeps the last handler; calling
                // registerProtocols again puts the same entries once more.
                jsHandlers.put(jh.name, jh.handler);
            }
        }
        List<NamedHandler> nativeHandlerList = getNativeHandlerList();
        if (CollectionUtils.isNotEmpty(nativeHandlerList)) {
            for (NamedHandler nh : nativeHandlerList) {
                nativeHandlers.put(nh.name, nh.handler);
            }
        }
    }

    @Override
    public Map<String, BridgeHandler> getJsHandlers() {
        // Returns the live map, not a copy.
        return jsHandlers;
    }

    @Override
    public Map<String, BridgeHandler> getNativeHandlers() {
        return nativeHandlers;
    }

    @Override
    public Map<Class<? extends NamedProtocol>, NamedProtocol> getProtocolMap() {
        return protocols;
    }

    /**
     * Each list is read once per registerProtocols call and looped over only when CollectionUtils
     * reports it not empty.
     */
    protected abstract List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList();

    protected abstract List<NamedHandler> getJsHandlerList();

    protected abstract List<NamedHandler> getNativeHandlerList();

    public class NamedHandler {

        public NamedHandler(String name, BridgeHandler handler) {
            this.name = name;
            this.handler = handler;
        }
        String name;
        BridgeHandler handler;
    }

    /**
     * Pairs a protocol with the class used as its map key, and T ties the two so the key matches
     * the instance's declared type.
     */
    public class ProtocolEntry<T extends NamedProtocol> {

        public ProtocolEntry(Class<T> protocolClass, T protocol) {
            this.protocolClass = protocolClass;
            this.protocol = protocol;
        }
        Class<T> protocolClass;
        T protocol;
    }
}
