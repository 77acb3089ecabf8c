/*
 * Shows the SMS code entry screen for the verify-SMS flow, using the mobile, uuid and tips that
 * newInstance puts into its arguments. onCreateView builds the views, creates an SmsCodePresenter
 * and at once triggers the send button. sendSms, the button's listener callback, asks the
 * presenter to resend. The done button passes the typed code to presenter.onSubmit, which calls
 * back into the inherited startValidate. Closing from the title bar reports a user abort to the
 * "verifySms" controller, and a rejected validation clears the input.
 */
package com.netease.epay.sdk.sms;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.wallet.R;

public class SmsCodeFragment extends SecurityValidateFragment implements View.OnClickListener, SendSmsButton.ISendSmsListener {
    /**
     * Read in onCreate, so it is already set when onCreateView builds the hint text from it.
     */
    private String mobile;

    private EditText smsInput;
    private TextView hintView;
    private TextView tipsView;

    private SendSmsButton sendSmsButton;
    /**
     * Created in onCreateView and null before that, which is why onClick and sendSms check it and
     * fall back to a toast.
     */
    private SmsActionListener presenter;

    /**
     * The bundle keys "mobile", "uuid" and "tips" are also read by SmsCodePresenter from this same
     * bundle, so the names must stay in step on both sides.
     */
    public static SmsCodeFragment newInstance(String mobile, String uuid, String tips) {
        SmsCodeFragment fragment = new SmsCodeFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("uuid", uuid);
        args.putString("tips", tips);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getArguments().getString("mobile");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_verify_sms, null);
        FragmentTitleBar titleBar = (FragmentTitleBar) view.findViewById(R.id.ftb);
        smsInput = (EditText) view.findViewById(R.id.et_input_sms);
        sendSmsButton = (SendSmsButton) view.findViewById(R.id.btn_send_sms);
        tipsView = (TextView) view.findViewById(R.id.tv);
        hintView = (TextView) view.findViewById(R.id.tv_hint);
        Button doneButton = (Button) view.findViewById(R.id.btn_done);
        titleBar.setTitle("请输入短信验证码");
        smsInput.setHint(Html.fromHtml("<small>请先获取验证码<small>"));
        hintView.setText("短信验证码将发至：" + mobile);
        doneButton.setText("确 定");
        sendSmsButton.setListener(this);
        hintView.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(this);
        // Dismisses the screen and reports ErrorCode.CUSTOM_CODE.USER_ABORT to the controller. If
        // no controller is registered, the screen just closes.
        titleBar.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                VerifySmsController verifySmsController = (VerifySmsController) ControllerRouter.getController("verifySms");
                if (verifySmsController != null) {
                    verifySmsController.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
                }
            }
        });
        EditBindButtonUtil bindButtonUtil = new EditBindButtonUtil(doneButton);
        bindButtonUtil.addEditText(smsInput);

        // tips is optional. When the key is absent or its value is empty, tipsView keeps the text
        // from the layout.
        String tips = null;
        if (getArguments().containsKey("tips")) {
            tips = getArguments().getString("tips");
        }
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }

        // The presenter reads mobile and uuid from this fragment's arguments, so it must be built
        // after they are set, and before sendSms(true) runs.
        presenter = new SmsCodePresenter(this);
        sendSmsButton.sendSms(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            String smsCode = smsInput.getText().toString();
            // isClick acts as the gate: until it is set, the user is told to fetch a code first
            // and nothing is submitted. The typed text itself goes to onSubmit without any check
            // here.
            if (sendSmsButton.isClick) {
                if (presenter != null) {
                    presenter.onSubmit(smsCode);
                } else {
                    ToastUtil.show(getActivity(), "出错了");
                }
            } else {
                ToastUtil.show(getActivity(), "请先获取验证码，再支付！");
            }
        }
    }

    @Override
    public void sendSms() {
        if (presenter != null) {
            presenter.onResend();
        } else {
            ToastUtil.show(getActivity(), "出错了");
        }
    }

    /**
     * The title becomes the input's small-text hint and the content replaces the hint line. The
     * presenter calls this after a successful send with (true, true), which shows the keyboard and
     * keeps the cooldown. After a failed send it passes (false, false), which leaves the keyboard
     * alone and calls resetColdTime on the send button.
     */
    public void updateHint(String title, CharSequence content, boolean showKeyboard, boolean keepColdTime) {
        smsInput.setHint(Html.fromHtml("<small>" + title + "<small>"));
        hintView.setText(content);
        if (showKeyboard) {
            LogicUtil.showSoftInput(smsInput);
        }

        if (!keepColdTime) {
            if (sendSmsButton != null) {
                sendSmsButton.resetColdTime();
            }
        }
    }

    @Override
    public void onValidateFailed() {
        // Clears the typed code after the server rejects the validation, so the user enters it
        // again.
        smsInput.setText("");
    }

    /**
     * Implemented by SmsCodePresenter: onResend requests a new code, and onSubmit sends the typed
     * one for validation.
     */
    interface SmsActionListener {
        void onResend();

        void onSubmit(String smsCode);
    }
}
