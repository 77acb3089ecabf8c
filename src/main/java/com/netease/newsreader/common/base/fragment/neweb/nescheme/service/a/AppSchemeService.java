package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.GetHeadersProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.GetLocationProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.GetSettingsProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NEDoShareProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NEOpenProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NEOpenURLProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NEPostCommentProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NERemindProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.NEShareCardProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.PushViewProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.ShowShareMenuProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app.SwitchLocationProtocolImpl;

import java.util.ArrayList;
import java.util.List;

public class AppSchemeService extends AbstractSchemeService {

    private BaseWebFragmentH5 fragment;

    private NEPostCommentProtocolImpl commentProtocol;
    private GetHeadersProtocolImpl accountInfoProtocol;
    private GetLocationProtocolImpl mediaProtocol;
    private SwitchLocationProtocolImpl locationProtocol;
    private GetSettingsProtocolImpl settingsProtocol;
    private NEOpenProtocolImpl openProtocol;
    private NEOpenURLProtocolImpl openUrlProtocol;
    private ShowShareMenuProtocolImpl shareProtocol;
    private NEDoShareProtocolImpl doShareProtocol;
    private NEShareCardProtocolImpl shareCardProtocol;
    private NERemindProtocolImpl remindProtocol;
    private PushViewProtocolImpl pushViewProtocol;

    /**
     * Every protocol is built here from the given fragment, except two. The settings handler takes
     * nothing. The share-card handler takes the fragment's activity as it is at construction, so
     * it never sees a later host activity. No handler is given another handler, so the creation
     * order has no effect.
     */
    public AppSchemeService(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;

        accountInfoProtocol = new GetHeadersProtocolImpl(fragment);
        mediaProtocol = new GetLocationProtocolImpl(fragment);
        locationProtocol = new SwitchLocationProtocolImpl(fragment);
        settingsProtocol = new GetSettingsProtocolImpl();
        openProtocol = new NEOpenProtocolImpl(fragment);
        openUrlProtocol = new NEOpenURLProtocolImpl(fragment);
        commentProtocol = new NEPostCommentProtocolImpl(fragment);
        pushViewProtocol = new PushViewProtocolImpl(fragment);
        remindProtocol = new NERemindProtocolImpl(fragment);
        shareProtocol = new ShowShareMenuProtocolImpl(fragment);
        doShareProtocol = new NEDoShareProtocolImpl(fragment);
        shareCardProtocol = new NEShareCardProtocolImpl(fragment.getActivity());
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        // No native handlers are declared, and the result is null, not an empty list.
        return null;
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // A new list is built on each call, but its entries point at the instances made in the
        // constructor, so state held inside a protocol carries across calls. All twelve fields
        // appear once each, keyed by their own concrete class.
        List<ProtocolEntry<? extends NamedProtocol<?>>> namedProtocols = new ArrayList<>();

        namedProtocols.add(new ProtocolEntry<>(NERemindProtocolImpl.class, remindProtocol));
        namedProtocols.add(new ProtocolEntry<>(GetHeadersProtocolImpl.class, accountInfoProtocol));
        namedProtocols.add(new ProtocolEntry<>(GetLocationProtocolImpl.class, mediaProtocol));
        namedProtocols.add(new ProtocolEntry<>(SwitchLocationProtocolImpl.class, locationProtocol));
        namedProtocols.add(new ProtocolEntry<>(GetSettingsProtocolImpl.class, settingsProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEOpenProtocolImpl.class, openProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEOpenURLProtocolImpl.class, openUrlProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEPostCommentProtocolImpl.class, commentProtocol));
        namedProtocols.add(new ProtocolEntry<>(PushViewProtocolImpl.class, pushViewProtocol));
        namedProtocols.add(new ProtocolEntry<>(ShowShareMenuProtocolImpl.class, shareProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEDoShareProtocolImpl.class, doShareProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEShareCardProtocolImpl.class, shareCardProtocol));

        return namedProtocols;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        List<NamedHandler> namedJsHandlers = new ArrayList<>();
        namedJsHandlers.add(new NamedHandler("alarm://", remindProtocol));
        namedJsHandlers.add(new NamedHandler("alert://", remindProtocol));
        namedJsHandlers.add(new NamedHandler("comment://", commentProtocol));
        namedJsHandlers.add(new NamedHandler("settings://", settingsProtocol));
        namedJsHandlers.add(new NamedHandler("location://", locationProtocol));
        namedJsHandlers.add(new NamedHandler("pushview://", pushViewProtocol));
        namedJsHandlers.add(new NamedHandler("share://", shareProtocol));
        namedJsHandlers.add(new NamedHandler("accountinfo://", accountInfoProtocol));
        return namedJsHandlers;
    }


    /**
     * Returns the instance made in the constructor, never a new one.
     */
    public NEPostCommentProtocolImpl getCommentProtocol() {
        return commentProtocol;
    }

    /**
     * Returns the same object as getCommentProtocol, so both names lead to the one comment
     * handler.
     */
    public NEPostCommentProtocolImpl getCommentCallback() {
        return getCommentProtocol();
    }
}
