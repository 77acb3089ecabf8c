/*
 * Shows a native confirm dialog for a web page request and reports the chosen button back through
 * the result callback. handle takes a parsed NEConfirm holding a title, text and buttons, and
 * builds a standard dialog on the fragment's activity. Each button's click sends its action string
 * to the callback. getName gives "confirm", the name under which the registry hands this protocol
 * to the web container, and getType gives the bean class for the request. The same object also
 * serves as a bridge handler.
 */
package com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.resource.R;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.util.Collections;
import java.util.List;

public class NEConfirmProtocolImpl implements NamedProtocol<NEConfirmProtocolImpl.NEConfirm>, BridgeHandler {

    /**
     * Held for the life of this object; handle re-checks it and its activity on every call, since
     * a fragment that is not attached has no activity.
     */
    private Fragment fragment;

    public NEConfirmProtocolImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(final NEConfirm object, final ResultCallback callback) {
        // Returns without showing anything or calling back when the request, the fragment or its
        // activity is missing, so the page gets no answer in those cases.
        if (object == null || fragment == null || fragment.getActivity() == null) return;

        NRStandardDialog.Builder builder = DialogFactory.createStandardDialog().setTitle(object.getTitle())
                .setContent(object.getText());
        // Each button goes to a slot by its action. "ok" becomes the positive button, "cancel" the
        // negative one, and anything else the neutral one. Without a list the dialog has none.
        for (final NEConfirm.ConfirmButton button : object.getButtons() != null ? object.getButtons() : Collections.<NEConfirm.ConfirmButton>emptyList()) {
            if ("ok".equals(button.action)) {
                // A missing or empty text falls back to the localized confirm string, and the
                // callback receives the raw action, here "ok".
                builder.setPositiveButton(TextUtils.isEmpty(button.text) ? fragment.getString(R.string.confirm) : button.text, new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        if (callback != null)
                            callback.onSuccess(button.action);
                        return false;
                    }
                });
            } else if ("cancel".equals(button.action)) {
                // Uses the same fallback with the cancel string, and tapping it reports "cancel".
                builder.setNegativeButton(TextUtils.isEmpty(button.text) ? fragment.getString(R.string.cancel) : button.text, new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        if (callback != null)
                            callback.onSuccess(button.action);
                        return false;
                    }
                });
            } else {
                // Neutral buttons get no fallback label and report their own action; for example,
                // an action "share" sends "share" to the callback.
                builder.setNeutralButton(button.text, new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        if (callback != null)
                            callback.onSuccess(button.action);
                        return false;
                    }
                });
            }
        }
        // Cancelling the dialog reports "cancel", the same string the cancel button sends, so the
        // page sees both cases alike.
        builder.setCancelListener(new DialogListeners.DialogDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null)
                    callback.onSuccess("cancel");
            }
        });

        builder.show(fragment.getActivity());
    }

    @Override
    public Class<NEConfirm> getType() {
        return NEConfirm.class;
    }

    /**
     * As a bridge handler it ignores name, extra and the JS callback, copies non-empty data to the
     * clipboard, and always reports the call as handled.
     */
    @Override
    public boolean handleBridge(String name, String data, String extra, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(data)) {
            WebBridgeUtils.copyToClipboard(data);
        }
        return true;
    }

    @Override
    public String getName() {
        // The registry passes this name to the container together with the scheme name.
        return "confirm";
    }

    /**
     * Gson bean for the confirm request; any field absent from the JSON stays null.
     */
    public static class NEConfirm implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -4463724383416772895L;

        private String text;

        private String title;

        private List<ConfirmButton> buttons;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ConfirmButton> getButtons() {
            return buttons;
        }

        public void setButtons(List<ConfirmButton> buttons) {
            this.buttons = buttons;
        }

        public static class ConfirmButton implements IGsonBean, IPatchBean {
            static final long serialVersionUID = -4245751365115747064L;

            /**
             * These fields are package-private and handle reads them directly; action picks the
             * button slot and is echoed to the callback, and text is the label.
             */
            String action;
            String text;
        }

    }
}
