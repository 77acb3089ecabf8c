/*
 * Creates ten tool protocol handlers for one web fragment and returns them through the two list
 * overrides. They cover copying, encryption, app info, opening apps, image and video upload, image
 * download, shaking and gyro, plus the transIdProtocol handler. getProtocolList offers all ten
 * keyed by class, while getJsHandlerList maps nine prefixes to eight of them. Both lists are
 * rebuilt on each call but hold the instances made once in the constructor, so a prefix call and a
 * class lookup reach the same object.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NECopyProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEDownloadImageProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEEncryptProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEGetAppInfoProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEGyroProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEOpenAppProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEShakingProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NETranshIdProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEUploadImageProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEUploadVideoProtocolImpl;

import java.util.ArrayList;
import java.util.List;

public class ToolSchemeService extends AbstractSchemeService {

    private BaseWebFragmentH5 fragment;
    private NECopyProtocolImpl copyProtocol;
    private NETranshIdProtocolImpl transIdProtocol;
    private NEEncryptProtocolImpl encryptProtocol;
    private NEGetAppInfoProtocolImpl appInfoProtocol;
    private NEOpenAppProtocolImpl openAppProtocol;
    private NEUploadImageProtocolImpl uploadImageProtocol;
    private NEUploadVideoProtocolImpl uploadVideoProtocol;
    private NEDownloadImageProtocolImpl downloadImageProtocol;
    private NEShakingProtocolImpl shakingProtocol;
    private NEGyroProtocolImpl gyroProtocol;

    /**
     * Every handler receives the same fragment and none is given another handler, so reordering
     * these lines changes nothing.
     */
    public ToolSchemeService(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;

        transIdProtocol = new NETranshIdProtocolImpl(fragment);
        encryptProtocol = new NEEncryptProtocolImpl(fragment);
        copyProtocol = new NECopyProtocolImpl(fragment);
        appInfoProtocol = new NEGetAppInfoProtocolImpl(fragment);
        openAppProtocol = new NEOpenAppProtocolImpl(fragment);
        uploadImageProtocol = new NEUploadImageProtocolImpl(fragment);
        uploadVideoProtocol = new NEUploadVideoProtocolImpl(fragment);
        downloadImageProtocol = new NEDownloadImageProtocolImpl(fragment);
        shakingProtocol = new NEShakingProtocolImpl(fragment);
        gyroProtocol = new NEGyroProtocolImpl(fragment);
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        // No native handlers are declared, and the result is null, not an empty list.
        return null;
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // All ten fields are listed once each, keyed by concrete class and in the same order as
        // the constructor creates them.
        List<ProtocolEntry<? extends NamedProtocol<?>>> namedProtocols = new ArrayList<>();

        namedProtocols.add(new ProtocolEntry<>(NETranshIdProtocolImpl.class, transIdProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEEncryptProtocolImpl.class, encryptProtocol));
        namedProtocols.add(new ProtocolEntry<>(NECopyProtocolImpl.class, copyProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEGetAppInfoProtocolImpl.class, appInfoProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEOpenAppProtocolImpl.class, openAppProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEUploadImageProtocolImpl.class, uploadImageProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEUploadVideoProtocolImpl.class, uploadVideoProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEDownloadImageProtocolImpl.class, downloadImageProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEShakingProtocolImpl.class, shakingProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEGyroProtocolImpl.class, gyroProtocol));

        return namedProtocols;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        List<NamedHandler> namedJsHandlers = new ArrayList<>();
        namedJsHandlers.add(new NamedHandler("copy://", copyProtocol));
        namedJsHandlers.add(new NamedHandler("trashid://", transIdProtocol));
        namedJsHandlers.add(new NamedHandler("otherappinfo://", appInfoProtocol));
        namedJsHandlers.add(new NamedHandler("openapp://", openAppProtocol));
        namedJsHandlers.add(new NamedHandler("uploadimage://", uploadImageProtocol));
        namedJsHandlers.add(new NamedHandler("uploadvideo://", uploadVideoProtocol));
        namedJsHandlers.add(new NamedHandler("downloadimage://", downloadImageProtocol));
        namedJsHandlers.add(new NamedHandler("startgyro://", gyroProtocol));
        namedJsHandlers.add(new NamedHandler("stopgyro://", gyroProtocol));
        return namedJsHandlers;
    }
}
