/*
 * Supplies the default set of scheme protocols (toast, trace and confirm) to the registration done
 * by AbstractSchemeService. Each protocol is paired with its own class as the key, and no JS or
 * native named handlers are offered.
 */
package com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.defaults;

import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol.NEConfirmProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol.NEToastProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol.NETraceProtocolImpl;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;

import java.util.ArrayList;
import java.util.List;

public class DefaultProtocolService extends AbstractSchemeService {

    private NEToastProtocolImpl toastProtocol = new NEToastProtocolImpl();
    private NETraceProtocolImpl traceProtocol = new NETraceProtocolImpl();
    /**
     * Built in the constructor instead of at declaration because the confirm dialog needs the host
     * fragment.
     */
    private NEConfirmProtocolImpl confirmProtocol;

    public DefaultProtocolService(Fragment fragment) {
        this.confirmProtocol = new NEConfirmProtocolImpl(fragment);
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // A fresh list is built on each call, and the base class copies its entries into a
        // protocol map keyed by class, so listing the same class twice would keep only the later
        // instance.
        List<ProtocolEntry<? extends NamedProtocol<?>>> ret = new ArrayList<>();
        ret.add(new ProtocolEntry<NEToastProtocolImpl>(NEToastProtocolImpl.class, toastProtocol));
        ret.add(new ProtocolEntry<NETraceProtocolImpl>(NETraceProtocolImpl.class, traceProtocol));
        ret.add(new ProtocolEntry<NEConfirmProtocolImpl>(NEConfirmProtocolImpl.class, confirmProtocol));
        return ret;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        return null;
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        return null;
    }
}
