/*
 * Creates the account-related protocol handlers once per web fragment and returns them through the
 * two list overrides. They cover auth request, user info, device id, profile update, login,
 * verification, account cancellation and phone binding. The class-keyed list reaches every
 * handler, while the prefix list maps seven prefixes one-to-one onto seven handlers. Both lists
 * are rebuilt per call around the same constructor-made instances, so a prefix call and a class
 * lookup for one protocol reach the same object.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.BindPhoneProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.CancelAccountProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetDeviceIdProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetUserInfoProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NELoginProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NERequestAuthProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEVerifyProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.UpdateProfileProtocolImpl;

import java.util.ArrayList;
import java.util.List;

public class UserSchemeService extends AbstractSchemeService {

    private BaseWebFragmentH5 fragment;
    private NERequestAuthProtocolImpl requestAuthProtocol;
    private NEGetUserInfoProtocolImpl userInfoProtocol;
    private NEGetDeviceIdProtocolImpl deviceIdProtocol;
    private UpdateProfileProtocolImpl updateProfileProtocol;
    private NELoginProtocolImpl loginProtocol;
    private NEVerifyProtocolImpl verifyProtocol;
    private CancelAccountProtocolImpl cancelAccountProtocol;
    private BindPhoneProtocolImpl userAccountProtocol;

    /**
     * Each of the eight handlers is built from the same fragment and none receives another
     * handler, so the order here can change freely.
     */
    public UserSchemeService(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        requestAuthProtocol = new NERequestAuthProtocolImpl(fragment);
        userInfoProtocol = new NEGetUserInfoProtocolImpl(fragment);
        deviceIdProtocol = new NEGetDeviceIdProtocolImpl(fragment);
        updateProfileProtocol = new UpdateProfileProtocolImpl(fragment);
        loginProtocol = new NELoginProtocolImpl(fragment);
        verifyProtocol = new NEVerifyProtocolImpl(fragment);
        cancelAccountProtocol = new CancelAccountProtocolImpl(fragment);
        userAccountProtocol = new BindPhoneProtocolImpl(fragment);
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        // No native handlers are declared, and the result is null, not an empty list.
        return null;
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // Nine entries cover the eight fields, with the login instance entered twice under its
        // class. Every entry reuses a constructor-made instance.
        List<ProtocolEntry<? extends NamedProtocol<?>>> namedProtocols = new ArrayList<>();

        namedProtocols.add(new ProtocolEntry<>(NERequestAuthProtocolImpl.class, requestAuthProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEGetUserInfoProtocolImpl.class, userInfoProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEGetDeviceIdProtocolImpl.class, deviceIdProtocol));
        namedProtocols.add(new ProtocolEntry<>(UpdateProfileProtocolImpl.class, updateProfileProtocol));
        namedProtocols.add(new ProtocolEntry<>(NELoginProtocolImpl.class, loginProtocol));
        namedProtocols.add(new ProtocolEntry<>(NELoginProtocolImpl.class, loginProtocol));
        namedProtocols.add(new ProtocolEntry<>(NEVerifyProtocolImpl.class, verifyProtocol));
        namedProtocols.add(new ProtocolEntry<>(CancelAccountProtocolImpl.class, cancelAccountProtocol));
        namedProtocols.add(new ProtocolEntry<>(BindPhoneProtocolImpl.class, userAccountProtocol));
        return namedProtocols;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        // The phone-binding handler held in userAccountProtocol has no prefix and is reachable
        // only by class. Every other handler has exactly one prefix.
        List<NamedHandler> namedJsHandlers = new ArrayList<>();
        namedJsHandlers.add(new NamedHandler("authreq://", requestAuthProtocol));
        namedJsHandlers.add(new NamedHandler("userinfo://", userInfoProtocol));
        namedJsHandlers.add(new NamedHandler("device://", deviceIdProtocol));
        namedJsHandlers.add(new NamedHandler("updateprofile://", updateProfileProtocol));
        namedJsHandlers.add(new NamedHandler("login://", loginProtocol));
        namedJsHandlers.add(new NamedHandler("verifyphone://", verifyProtocol));
        namedJsHandlers.add(new NamedHandler("cancelaccount://", cancelAccountProtocol));
        return namedJsHandlers;
    }


}
