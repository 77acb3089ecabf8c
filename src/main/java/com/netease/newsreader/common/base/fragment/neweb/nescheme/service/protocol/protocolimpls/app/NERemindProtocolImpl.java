/*
 * Lets the page manage app reminders through a WebRemindCallback taken from the web helper when
 * the instance is built. Typed "remind" calls switch on the directive and report the boolean
 * outcome as success or error. Scheme calls with a non-empty id keep their JsCallback and hand the
 * work to the web helper's dispatchScheme. Results come back later through the ReminderBridge
 * methods, which forward to that kept callback via the remind callback. The constructor registers
 * the instance with the fragment through setAlarmController, so the fragment must be non-null.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ReminderBridge;
import com.netease.newsreader.common.base.fragment.web.bridge.WebRemindCallback;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NERemindProtocolImpl implements NamedProtocol<NERemindProtocolImpl.NERemind>, ReminderBridge
        , BridgeHandler {

    /**
     * Directive values a typed call may carry; add and change are handled the same way.
     */
    public enum DirectiveType {
        add,
        change,
        remove,
        check,
        enable
    }

    /**
     * Payload bean: the directive plus the reminder's id, time range, pattern, title, URL and
     * message.
     */
    public static class NERemind implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 7920966533028862860L;
        private DirectiveType directive;
        private String id;
        private String startTime;
        private String endTime;
        private String pattern;
        private String title;
        private String url;
        private String message;

        public void setDirective(DirectiveType directive) {
            this.directive = directive;
        }

        public DirectiveType getDirective() {
            return directive;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return this.pattern;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }
    }

    private BaseWebFragmentH5 fragment;
    /**
     * Callback from the latest accepted scheme call; it is null until then, which makes every
     * notify method a no-op.
     */
    private JsCallback callback;
    /**
     * Field initializers run before the constructor body, so the web helper is asked once per
     * instance, before the fragment is set.
     */
    private WebRemindCallback remindCallback = CommonManager.getBizHelper().getWebHelper().getRemindCallback();
    private int state = 0;

    public NERemindProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        this.fragment.setAlarmController(this);
    }


    @Override
    public void handle(NERemind value, ResultCallback2 resultCallback) {
        boolean result = false;
        // A missing directive, or no payload at all, fails with a parse error before any reminder
        // work.
        if (value == null || value.getDirective() == null) {
            if (resultCallback == null) return;
            resultCallback.onError("参数解析失败");
            return;
        }
        switch (value.getDirective()) {
            case add:
            case change:
                // Only add and change need the fragment's context.
                result = remindCallback.addRemind(fragment.getContext(), value);
                break;
            case remove:
                result = remindCallback.removeRemind(value);
                break;
            case check:
                result = remindCallback.checkRemind(value);
                break;
            case enable:
                // enable ignores the payload and only asks whether reminders are enabled.
                result = remindCallback.isRemindEnabled();
                break;
            default:
                break;
        }
        // The reminder work has already run, so a missing callback only loses the outcome.
        if (resultCallback == null) return;
        if (result) {
            resultCallback.onSuccess("");
        } else {
            resultCallback.onError("操作失败");
        }
    }

    @Override
    public Class<NERemind> getParamsClass() {
        return NERemind.class;
    }

    @Override
    public boolean handleScheme(String url, String id, String extra, JsCallback callback) {
        // A null or empty id is ignored: no callback is kept, yet true is still returned.
        if (!TextUtils.isEmpty(id)) {
            state = 1;
            this.callback = callback;
            // The web helper receives the fragment and the tag remind along with the id; replies
            // arrive through the notify methods.
            CommonManager.getBizHelper().getWebHelper().dispatchScheme(url, id, callback, fragment, "remind");
        }
        return true;
    }

    @Override
    public String getName() {
        return "remind";
    }

    @Override
    public void notifyStatus(final String id, final String title, final String message, final String url, final boolean success) {
        // Dropped when the fragment is gone or detached, or when no scheme call has kept a
        // callback yet; the other notify methods use the same guard.
        if (fragment == null || fragment.getContext() == null || callback == null) return;
        remindCallback.callbackStatus(fragment.getContext(), callback, id, title, message, url, success);
    }

    @Override
    public void notifyMessage(final String message) {
        if (fragment == null || fragment.getContext() == null || callback == null) return;
        remindCallback.callbackMessage(callback, message);
    }

    @Override
    public void notifyDetail(final String id, final String title, final String startTime, final String endTime, final String pattern, final String message, final String url, int weight) {
        if (fragment == null || fragment.getContext() == null || callback == null) return;
        remindCallback.callbackDetail(callback, id, title, startTime, endTime, pattern, message, url, weight);
    }

    @Override
    public void notifyError(final String message) {
        if (fragment == null || fragment.getContext() == null || callback == null) return;
        remindCallback.callbackError(callback, message);
    }
}
