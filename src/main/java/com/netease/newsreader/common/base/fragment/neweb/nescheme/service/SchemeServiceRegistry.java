/*
 * Holds scheme services for one web view container and registers their protocols and handlers with
 * it. Services are added first. registerServices then asks each one, in insertion order, to fill
 * its maps, and pushes its JS handlers, its protocols under the scheme name and its native
 * handlers into the container.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.view.WebViewContainer;

import java.util.ArrayList;
import java.util.List;

public class SchemeServiceRegistry {
    private WebViewContainer container;
    private List<SchemeService> services;
    private String schemeName;

    public SchemeServiceRegistry(WebViewContainer container, String schemeName) {
        this.container = container;
        services = new ArrayList<SchemeService>();
        this.schemeName = schemeName;
    }

    public void addService(SchemeService service) {
        services.add(service);
    }

    /**
     * Matches the exact runtime class, so a subclass does not match, and the first added service
     * of that class wins.
     */
    public SchemeService findService(Class serviceClass) {
        if (serviceClass == null) {
            return null;
        }

        for (SchemeService service : services) {
            if (service.getClass() == serviceClass) {
                return service;
            }
        }

        return null;
    }

    public void registerServices() {
        if (services.size() > 0) {
            for (SchemeService service : services) {
                // 注册Protocol
                service.registerProtocols();

                // Without a container the service still fills its own maps, but nothing reaches a
                // web view.
                if (container == null) continue;

                // 注册JsHandler
                for (String name : service.getJsHandlers().keySet()) {
                    container.registerNamedHandler(name, service.getJsHandlers().get(name));
                }

                // 将Protocol按名称注册到容器
                for (NamedProtocol protocol : service.getProtocolMap().values()) {
                    container.registerCallback(protocol.getName(), schemeName, protocol);
                }

                // 注册handler
                for (String name : service.getNativeHandlers().keySet()) {
                    // Native handlers are registered without their names; only the handler object
                    // is passed.
                    container.registerHandler(service.getNativeHandlers().get(name));
                }
            }
        }
    }

}
