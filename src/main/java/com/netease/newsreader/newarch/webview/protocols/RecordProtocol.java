/*
 * Handles the page's "record" call by forwarding an analytics event with the given event id to
 * GalaxyTracker. The runtime type of the value picks the send method: a String goes to
 * sendStringEvent and a Map goes to sendMapEvent. Anything else is rejected with "record data
 * error".
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.Map;

public class RecordProtocol implements NamedProtocol<RecordProtocol.RecordBean> {
    @Override
    public void handle(RecordBean bean, ResultCallback2 jsCallback2) {
        Object value = bean.getValue();
        String eventId = bean.getEventId();
        // instanceof is false for null, so a missing value falls through to the error branch.
        if (value instanceof String) {
            GalaxyTracker.sendStringEvent(eventId, (String) value);
            jsCallback2.onSuccess(null);
        } else if (value instanceof Map) {
            // Raw Map cast: the key and value types are whatever parsing produced and are not
            // checked here.
            GalaxyTracker.sendMapEvent(eventId, (Map) value);
            jsCallback2.onSuccess(null);
        } else {
            jsCallback2.onError("record data error");
        }
    }

    @Override
    public Class<RecordBean> getType() {
        return RecordBean.class;
    }

    @Override
    public String getName() {
        return "record";
    }

    public static class RecordBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 4235696648945582506L;
        private Object value;//可能是string，也可能是map
        private String eventId;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
