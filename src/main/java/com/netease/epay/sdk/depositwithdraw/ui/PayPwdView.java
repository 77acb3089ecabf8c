/*
 * Builds the six-digit pay password view and picks its presenter from CoreData.bizType each time
 * the view is built. A deposit gets PasswordPresenter and any other type gets PayPwdPresenter;
 * both are used only through PayPwdListener. The field takes digits only and is capped at six by a
 * length filter. The text watcher hands the text to the presenter as soon as it reaches six
 * characters, so there is no confirm button. A failed payment empties the field, so the next
 * digits start a fresh entry.
 */
package com.netease.epay.sdk.depositwithdraw.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.depositwithdraw.presenter.PasswordPresenter;
import com.netease.epay.sdk.depositwithdraw.presenter.PayPwdPresenter;
import com.netease.epay.sdk.model.BizType;

/**
 * Short (6 digit) pay password dialog of a deposit (PasswordPresenter) or a withdrawal
 * (PayPwdPresenter); the sixth digit submits.
 */
public class PayPwdView extends DepositFragment {

    private static final int PWD_LENGTH = 6;
    private PayPwdListener listener;
    private EditText etPwd;

    public static PayPwdView newInstance() {
        return new PayPwdView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is re-picked on every onCreateView, so it matches the biz type in force
        // when the view is built, not when the fragment was created.
        listener = CoreData.bizType == BizType.DEPOSIT ? new PasswordPresenter(this) : new PayPwdPresenter(this);
        LinearLayout root = newRoot();
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setText("请输入手机支付密码");
        root.addView(tvTitle);
        etPwd = new EditText(getActivity());
        etPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter stops typing past six characters, so the check below fires on the sixth digit
        // and not on later keystrokes.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Equality is enough because the filter never lets the length pass six. Deleting a
                // digit and typing it again reaches six once more and submits again.
                if (s.length() == PWD_LENGTH) {
                    listener.verifyPassword(s.toString());
                }
            }
        });
        root.addView(etPwd);
        return root;
    }

    @Override
    public void onPayFailed(Boolean flagAuthCodeEffective) {
        // Clearing the text runs the watcher with length zero, which does not submit.
        etPwd.setText("");
    }

    public interface PayPwdListener {
        void verifyPassword(String password);
    }
}
