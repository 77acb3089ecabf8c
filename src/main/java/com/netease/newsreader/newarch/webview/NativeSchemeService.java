/*
 * Supplies a web scheme service with the native protocols a page can call. Each of the fourteen
 * protocols is paired with its own class in a ProtocolEntry and built from the fields of the
 * single ServiceParams given to the constructor. Params are read only when getProtocolList runs,
 * so fields changed on the same object after construction are still picked up. Both handler hooks
 * return null, so this service registers no JS or native handlers.
 */
package com.netease.newsreader.newarch.webview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.webview.protocols.CallProtocol;
import com.netease.newsreader.newarch.webview.protocols.ClipboardProtocol;
import com.netease.newsreader.newarch.webview.protocols.CommonRequestProtocol;
import com.netease.newsreader.newarch.webview.protocols.DeviceInfoProtocol;
import com.netease.newsreader.newarch.webview.protocols.ExitProtocol;
import com.netease.newsreader.newarch.webview.protocols.FollowProtocol;
import com.netease.newsreader.newarch.webview.protocols.GetFollowStateProtocol;
import com.netease.newsreader.newarch.webview.protocols.GetLiveStateProtocol;
import com.netease.newsreader.newarch.webview.protocols.LoadImageProtocol;
import com.netease.newsreader.newarch.webview.protocols.OpenProtocol;
import com.netease.newsreader.newarch.webview.protocols.RecordProtocol;
import com.netease.newsreader.newarch.webview.protocols.ShowToastProtocol;
import com.netease.newsreader.newarch.webview.protocols.ToBookDetailProtocol;
import com.netease.newsreader.newarch.webview.protocols.ToLinkProtocol;
import com.netease.nr.base.request.RequestScope;

import java.util.ArrayList;
import java.util.List;

public class NativeSchemeService extends AbstractSchemeService {

    /**
     * A plain bag of dependencies handed out to the protocols. Nothing here checks the fields, so
     * a null field is passed straight into every protocol that takes it.
     */
    public static class ServiceParams {
        public ImageManager imageLoader;
        /**
         * Passed along with imageLoader to LoadImageProtocol.
         */
        public int imageStyle;
        /**
         * Passed to FollowProtocol, which forwards it into the follow request.
         */
        public String source;
        /**
         * The same tag is shared by the common request, follow and live-state protocols.
         */
        public RequestScope.RequestTag requestManager;
        /**
         * Used only by CallProtocol, as the target fragment of its dial dialog.
         */
        public Fragment fragment;
        /**
         * Used by the link, open, follow, call and book-detail protocols. When it is null,
         * CallProtocol reports an error instead of showing its dialog.
         */
        public FragmentActivity activity;
    }

    private ServiceParams params;

    public NativeSchemeService(ServiceParams params) {
        this.params = params;
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // Builds a new list of new protocol instances on every call, so each call reflects the
        // params' current field values.
        List<ProtocolEntry<? extends NamedProtocol<?>>> list = new ArrayList<>();
        list.add(new ProtocolEntry<>(DeviceInfoProtocol.class, new DeviceInfoProtocol()));
        list.add(new ProtocolEntry<>(CommonRequestProtocol.class, new CommonRequestProtocol(params.requestManager)));
        list.add(new ProtocolEntry<>(ClipboardProtocol.class, new ClipboardProtocol()));
        list.add(new ProtocolEntry<>(LoadImageProtocol.class, new LoadImageProtocol(params.imageLoader, params.imageStyle)));
        list.add(new ProtocolEntry<>(ToLinkProtocol.class, new ToLinkProtocol(params.activity)));
        list.add(new ProtocolEntry<>(OpenProtocol.class, new OpenProtocol(params.activity)));
        list.add(new ProtocolEntry<>(RecordProtocol.class, new RecordProtocol()));
        list.add(new ProtocolEntry<>(ShowToastProtocol.class, new ShowToastProtocol()));
        list.add(new ProtocolEntry<>(GetFollowStateProtocol.class, new GetFollowStateProtocol()));
        // FollowProtocol sends the change, while GetFollowStateProtocol above only reads the local
        // state. Both answer the page with a followed entry.
        list.add(new ProtocolEntry<>(FollowProtocol.class, new FollowProtocol(params.activity, params.source, params.requestManager)));
        list.add(new ProtocolEntry<>(CallProtocol.class, new CallProtocol(params.activity, params.fragment)));
        list.add(new ProtocolEntry<>(GetLiveStateProtocol.class, new GetLiveStateProtocol(params.requestManager)));
        list.add(new ProtocolEntry<>(ToBookDetailProtocol.class, new ToBookDetailProtocol(params.activity)));
        list.add(new ProtocolEntry<>(ExitProtocol.class, new ExitProtocol()));
        return list;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        return null;
    }
}
