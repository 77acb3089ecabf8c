/*
 * Connects SmsCodeFragment's two user actions to the server. onResend posts to send_auth_code.htm,
 * and onSubmit builds the validation payload and hands it to the fragment's startValidate. Mobile
 * and uuid are copied once from the fragment's arguments in the constructor, so those arguments
 * must be set before the presenter is built. Send results come back through smsCallback, which
 * updates the fragment's hint via updateHint.
 */
package com.netease.epay.sdk.sms;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.SmsCode;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodePresenter implements SmsCodeFragment.SmsActionListener {
    private SmsCodeFragment fragment;
    private String mobile;
    private String uuid;
    /**
     * A successful send shows the keyboard and keeps the cooldown, and the hint says the code was
     * sent to the mobile. A failed send restores the "will be sent to" hint and resets the
     * cooldown.
     */
    private NetCallback<SmsCode> smsCallback = new NetCallback<SmsCode>() {
        @Override
        public void success(FragmentActivity context, SmsCode smsCode) {
            onSmsSent(context, smsCode);
        }

        public void onSmsSent(FragmentActivity context, SmsCode smsCode) {
            fragment.updateHint("短信验证码", "验证码已发送至手机号:" + SmsCodePresenter.this.mobile, true, true);
        }


        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            fragment.updateHint("短信验证码", "短信验证码将发至:" + SmsCodePresenter.this.mobile, false, false);
            return false;
        }
    };

    public SmsCodePresenter(SmsCodeFragment fragment) {
        this.fragment = fragment;
        this.mobile = fragment.getArguments().getString("mobile");
        // uuid stays null when the key is absent. newInstance always puts the key, though its
        // value may be null.
        if (fragment.getArguments().containsKey("uuid")) {
            this.uuid = (String) fragment.getArguments().get("uuid");
        }
    }

    @Override
    public void onResend() {
        HttpClient.startRequest("send_auth_code.htm", new JsonBuilder().build(), false, fragment.getActivity(), smsCallback);
    }

    @Override
    public void onSubmit(String smsCode) {
        // For code 123456 and uuid u1 the result is
        // {"protectSmsValidItem":{"validContent":"123456"},"uuid":"u1"}, and startValidate then
        // adds these to the biz-type fields. putOpt skips a null code, and an empty or null uuid
        // is left out.
        try {
            JSONObject otherParams = new JSONObject();

            JSONObject smsParams = new JSONObject();
            smsParams.putOpt("validContent", smsCode);
            otherParams.put("protectSmsValidItem", smsParams);

            if (!TextUtils.isEmpty(uuid)) {
                otherParams.put("uuid", uuid);
            }
            fragment.startValidate(otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
