/*
 * Checks the number the page sent, logs a telephone event, then shows a confirm dialog whose
 * positive button opens the dialer. The number is stored in the dialog's arguments under the key
 * phone, and the button reads it back from there, not from the local variable. The page's callback
 * gets success as soon as the dialog is shown, whatever the user later picks.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;

import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;
import com.netease.vopen.R;

/**
 *
 * 拨打电话（打开电话拨号界面）
 */
public class CallProtocol implements NamedProtocol<CallProtocol.CallBean> {

    /**
     * When null, handle fails with an error and shows no dialog.
     */
    private FragmentActivity activity;
    /**
     * Passed to the dialog as its target fragment, with request code 0.
     */
    private Fragment fragment;

    public CallProtocol(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void handle(CallBean bean, final ResultCallback2 callback) {
        String number = bean.getPhoneNumber();
        // A missing or empty phoneNumber field ends in an error callback before any event is
        // logged.
        if (TextUtils.isEmpty(number)) {
            callback.onError("phone number is empty");
            return;
        }

        if (activity == null) {
            callback.onError("activity is null");
            return;
        }

        // Logged only after both checks pass, so rejected requests leave no event.
        GalaxyEventSender.logTel(number);

        // The title is empty, and the content is a fixed prefix followed by the number.
        final NRSimpleDialog.SimpleDialogBuilder dialog = DialogFactory.createSimpleDialog()
                .setTitle("")
                .setPositiveTitle(activity.getString(com.netease.news.lite.R.string.kd))
                .setNegativeTitle(activity.getString(R.string.cancel))
                .setContent("拨打"+number)
                .setContentGravity(Gravity.CENTER)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(final SimpleDialogDelegate delegate) {
                        try {
                            // Arguments holding 123 give the URI tel:123. If the arguments are
                            // null, the URI carries no number.
                            Uri telUri = Uri.parse("tel:" + (delegate.getArguments() != null ? delegate.getArguments().getString("phone") : ""));
                            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call. A missing dialer app is caught and only printed.
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                }).setTargetFragment(fragment, 0);
        // Must be written before show, so the positive button can read it back under the same key.
        dialog.getArguments().putString("phone", number);
        dialog.show(activity);
        // Reports success with no data right after show, not after the user dials or cancels.
        callback.onSuccess(null);
    }

    @Override
    public Class<CallBean> getType() {
        return CallBean.class;
    }

    class CallBean implements IGsonBean, IPatchBean {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    @Override
    public String getName() {
        return "call";
    }
}
