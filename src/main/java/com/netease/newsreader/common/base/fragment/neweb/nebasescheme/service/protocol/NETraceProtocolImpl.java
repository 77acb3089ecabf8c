/*
 * Forwards tracking events sent from a web page to GalaxyTracker. handle takes an NETrace whose
 * events each carry an id and a value, and runs the sending loop in a Runnable given to the
 * CoreContext executor instead of on the caller. The result callback is never called. As a bridge
 * handler it copies non-empty data to the clipboard.
 */
package com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.util.List;
import java.util.Map;

public class NETraceProtocolImpl implements NamedProtocol<NETraceProtocolImpl.NETrace>, BridgeHandler {

    @Override
    public void handle(final NETrace object, final ResultCallback callback) {
        // Nothing is posted when the request is null or when DataUtils.isNotEmpty rejects its
        // event list.
        if (object != null && DataUtils.isNotEmpty(object.getEvents())) {
            CoreContext.getExecutor().post(new Runnable() {
                @Override
                public void run() {
                    for (Map<String, Object> event : object.getEvents()) {

                        String id = (String) event.get("id");
                        // Events without an id, or with an empty one, are skipped and the loop
                        // goes on.
                        if (TextUtils.isEmpty(id)) continue;

                        Object value = event.get("value");
                        // A String value becomes a string event and a Map becomes a map event; for
                        // example, {id: "a", value: "b"} sends string event "a" with "b". Any
                        // other value, such as a number or null, is dropped.
                        if (value instanceof String)
                            GalaxyTracker.sendStringEvent(id, (String) value);
                        else if (value instanceof Map)
                            GalaxyTracker.sendMapEvent(id, (Map) value);
                    }
                }
            }).start();
        }
    }

    @Override
    public Class<NETrace> getType() {
        return NETrace.class;
    }

    @Override
    public boolean handleBridge(String name, String data, String extra, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(data)) {
            WebBridgeUtils.copyToClipboard(data);
        }
        return true;
    }

    @Override
    public String getName() {
        return "trace";
    }

    public static class NETrace implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 4610161414025402268L;

        /**
         * 每个事件以id和value描述
         * */
        List<Map<String, Object>> events;

        public List<Map<String, Object>> getEvents() {
            return events;
        }

        public void setEvents(List<Map<String, Object>> events) {
            this.events = events;
        }
    }
}
