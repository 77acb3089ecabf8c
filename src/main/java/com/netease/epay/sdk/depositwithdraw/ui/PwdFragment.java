/*
 * Always uses a WithdrawPasswordPresenter as its PwdCallback, whatever the biz type. It shows a
 * masked free-text field and a confirm button. A tap sends the field's text to submitWithdraw only
 * when the text is non-empty; no length or format rule is applied here. A failed payment clears
 * the field for a new try.
 */
package com.netease.epay.sdk.depositwithdraw.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.epay.sdk.depositwithdraw.presenter.WithdrawPasswordPresenter;

/**
 * Full pay password dialog.
 */
public class PwdFragment extends DepositFragment {

    private PwdCallback callback;
    private EditText etPwd;

    public static PwdFragment newInstance() {
        return new PwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callback = new WithdrawPasswordPresenter(this);
        LinearLayout root = newRoot();
        etPwd = new EditText(getActivity());
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPwd.setHint("请输入支付密码");
        root.addView(etPwd);
        Button btnConfirm = new Button(getActivity());
        btnConfirm.setText("确 定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats an empty Editable as empty, so a tap on a blank field
                // does nothing and shows no message.
                if (!TextUtils.isEmpty(etPwd.getText())) {
                    callback.submitWithdraw(etPwd.getText().toString());
                }
            }
        });
        root.addView(btnConfirm);
        return root;
    }

    @Override
    public void onPayFailed(Boolean flagAuthCodeEffective) {
        // After a failure the user must type the whole password again.
        etPwd.setText("");
    }

    public interface PwdCallback {
        void submitWithdraw(String password);
    }
}
