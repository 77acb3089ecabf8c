/*
 * Builds and owns the scheme-service registry for a web fragment. registerSchemes reads the web
 * view from the provider, adds five services bound to the same fragment and registers them.
 * findService then delegates lookups to that registry. Show and hide events are accepted and
 * ignored.
 */
package com.netease.newsreader.common.base.fragment.neweb;

import com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.defaults.DefaultProtocolService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.SchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.SchemeServiceRegistry;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a.AppSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a.DocSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a.ToolSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a.UserSchemeService;

public class WebSchemeHostImpl implements WebFragmentContract.WebSchemeHost {

    private WebFragmentContract.WebFragmentMarker marker;
    private BaseWebFragmentH5 fragment;
    private WebFragmentContract.WebContainerProvider webContainerProvider;
    /**
     * Stays null until registerSchemes runs, so findService must not be called before it or it
     * throws NullPointerException.
     */
    private SchemeServiceRegistry schemeService;

    public WebSchemeHostImpl(WebFragmentContract.WebContainerProvider webContainerProvider, BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        this.webContainerProvider = webContainerProvider;
        this.marker = new WebFragmentMarkerImpl();
    }

    @Override
    public SchemeService findService(Class serviceInterface) {
        return schemeService.findService(serviceInterface);
    }

    @Override
    public void registerSchemes() {
        // Each call creates a new registry that replaces the previous one, using whatever web view
        // the provider returns at that moment.
        schemeService = new SchemeServiceRegistry(webContainerProvider.getWebView(), "");
        schemeService.addService(new DefaultProtocolService(fragment));
        schemeService.addService(new UserSchemeService(fragment));
        schemeService.addService(new ToolSchemeService(fragment));
        schemeService.addService(new DocSchemeService(fragment));
        schemeService.addService(new AppSchemeService(fragment));
        // registerServices runs once, after all five services have been added.
        schemeService.registerServices();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
