package com.netease.epay.sdk.depositwithdraw.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.depositwithdraw.presenter.PayPresenter2;

import org.json.JSONObject;

/**
 * Base of the dialogs that validate a deposit or withdrawal (SMS code, short or full password);
 * each ends by submitting the pay request.
 */
public abstract class DepositFragment extends SdkFragment {

    private DepositCallback payPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payPresenter = new PayPresenter2(this);
    }

    public void submitPay(JSONObject payJson) {
        payPresenter.sendPayRequest(payJson);
    }

    /**
     * The payment failed while the dialog is shown. flagAuthCodeEffective tells whether the SMS
     * code sent can still be used.
     */
    public abstract void onPayFailed(Boolean flagAuthCodeEffective);

    LinearLayout newRoot() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    public interface DepositCallback {
        void sendPayRequest(JSONObject payJson);
    }
}
