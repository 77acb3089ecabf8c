/*
 * Shows the wallet payment-settings screen: password reset or change, the free-pass protection
 * switch, the fingerprint-pay switch and an optional certificate query entry. The first visibility
 * and checkbox states come from static flags on AccountDetailActivity and from an intent extra.
 * Each tap routes a named flow through ControllerRouter. Flow callbacks update the checkboxes and
 * write back to those static flags, so the state is shared with AccountDetailActivity. After a
 * password flow starts, the next onResume fetches account detail once to re-sync the protection
 * switch. CoreData.bizType is set before password flows and reset to -1 when the activity is
 * destroyed.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.finger.FingerController;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.model.AccountDetail;

public class WalletPayManagerActivity extends SdkActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the framework manager for the life of the screen; onDestroy
        // removes it again.
        FrameworkActivityManager.getInstance().setTempKeepActivityClass(this);
    }

    /**
     * forgetPwdView and forgetPwdText hold the same view, as do modifyPwdView and modifyPwdLabel:
     * one copy is used for clicks, the other for text and visibility.
     */
    private View forgetPwdView;
    private View divider;
    private View modifyPwdView;
    private View closeGenView;
    private View fingerSwitchView;
    private View rsaQueryView;
    private TextView forgetPwdText;
    private View modifyPwdLabel;
    /**
     * Set once a password flow is launched and consumed by onResume, which then reloads account
     * detail.
     */
    private boolean needsRefresh = false;
    private CheckBox genCheckBox;
    private CheckBox fingerCheckBox;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_wallet_pay_manager);
        //更换背景，显示logo
        View v = findViewById(android.R.id.content);
        if (v != null) {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.epaysdk_actv_bg_withlogo));
        }
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        divider = findViewById(R.id.v_divier1);
        modifyPwdLabel = findViewById(R.id.tv_modify_pwd);
        forgetPwdView = findViewById(R.id.tv_forget_pwd);
        modifyPwdView = findViewById(R.id.tv_modify_pwd);
        closeGenView = findViewById(R.id.v_close_gen);
        fingerSwitchView = findViewById(R.id.v_switch_finger);
        rsaQueryView = findViewById(R.id.v_query_rsa);

        forgetPwdView.setOnClickListener(this);
        modifyPwdView.setOnClickListener(this);
        closeGenView.setOnClickListener(this);
        fingerSwitchView.setOnClickListener(this);
        rsaQueryView.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The certificate section and its tips are made visible only when the caller
                // passes isCanUseCertificate as true.
                boolean result = bundle.getBoolean("isCanUseCertificate", false);
                if (result) {
                    findViewById(R.id.fl_rsa_manager).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvUserCertificateTips).setVisibility(View.VISIBLE);
                }
            }
        }

        //免付开关
        showCloseGenSection(AccountDetailActivity.hasProtect);

        // genCheckBox is assigned only inside showCloseGenSection, so that call must come before
        // this check.
        if (genCheckBox != null) {
            genCheckBox.setChecked(AccountDetailActivity.isProtectPass);
        }

        updatePwdSection(AccountDetailActivity.hasShortPwd);
        // Must be looked up before showFingerSection, which sets its checked state.
        fingerCheckBox = (CheckBox) findViewById(R.id.cb_finger_status);

        //显示指纹支付
        showFingerSection(FingerController.shouldShowFingerSwitch(this, AccountDetailActivity.openFingerprintPay, AccountDetailActivity.canSetFingerprintPay));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameworkActivityManager.getInstance().removeTempKeepActivityClass(this);
        // Resets the business type that the password flows set, once the screen goes away.
        CoreData.bizType = -1;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    //根据服务器字段，展示免付开关
    private void showCloseGenSection(boolean show) {
        // The checkbox is bound whether or not the section is shown, so later code can read and
        // set it even while it is hidden.
        genCheckBox = (CheckBox) findViewById(R.id.cb_gen_status);
        if (show) {
            findViewById(R.id.fl_close_gen).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_close_gen_tips).setVisibility(View.VISIBLE);
        }
    }

    //根据服务端数据，显示修改 or 重置支付密码
    private void updatePwdSection(boolean hasShortPwd) {
        // Without a short password only the set-password entry is offered. With one, the change
        // entry and the divider appear, and the first entry becomes the forgot-password entry.
        if (!hasShortPwd) {
            divider.setVisibility(View.GONE);
            modifyPwdLabel.setVisibility(View.GONE);
            forgetPwdText.setText("设置手机支付密码");
        } else {
            divider.setVisibility(View.VISIBLE);
            modifyPwdLabel.setVisibility(View.VISIBLE);
            forgetPwdText.setText("忘记手机支付密码");
        }
    }

    //根据服务端字段，决定是否展示指纹开关
    private void showFingerSection(boolean show) {
        if (show) {
            findViewById(R.id.fl_open_finger).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_open_finger_tips).setVisibility(View.VISIBLE);
            fingerCheckBox.setChecked(AccountDetailActivity.openFingerprintPay);
        }
    }

    private void startResetPwd(View v) {
        // Business type and reset mode both follow hasShortPwd: 903 with mode 1 when a password
        // exists, 902 with mode 2 when it does not.
        CoreData.bizType = AccountDetailActivity.hasShortPwd ? 903 : 902;
        ControllerRouter.route("resetPwd", WalletPayManagerActivity.this,
                ControllerJsonBuilder.getResetPwdJson(false, AccountDetailActivity.hasShortPwd ? 1 : 2),
                new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult cr) {
                        // Success means a password now exists, so the section switches to its
                        // has-password form and the shared flag is updated.
                        if (cr.isSuccess) {
                            updatePwdSection(true);
                            AccountDetailActivity.hasShortPwd = true;
                        }
                    }
                }
        );
        // Set right after launching, whatever the outcome, so the next resume re-syncs from the
        // server.
        needsRefresh = true;
    }

    private void startModifyPwd(View v) {
        // Launched with no parameters and no callback; only the resume refresh follows it.
        CoreData.bizType = 901;
        ControllerRouter.route("modifyPwd", WalletPayManagerActivity.this, null, null);
        needsRefresh = true;
    }

    private void toggleCloseRisk(View v) {
        // Sends 1 when the switch is currently on and 2 when it is off. The box is flipped only
        // after the flow reports success, so a failed flow leaves it unchanged.
        ControllerRouter.route("close_risk", WalletPayManagerActivity.this, ControllerJsonBuilder.getCloseRiskJson(genCheckBox.isChecked() ? 1 : 2),
                new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult cr) {
                        if (cr.isSuccess) {
                            genCheckBox.setChecked(!genCheckBox.isChecked());
                        }
                    }
                }
        );
    }

    private void toggleFinger(View v) {
        // Turning the switch off asks for confirmation first and then routes the finger flow with
        // mode 2. Turning it on routes directly with mode 1 and passes whether fingerprint pay can
        // be set.
        if (fingerCheckBox.isChecked()) {
            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {

                @Override
                public String getMsg() {
                    return "确定暂停使用指纹支付";
                }

                @Override
                public String getRight() {
                    return "暂停使用";
                }

                @Override
                public void rightClick() {
                    ControllerRouter.route("finger", WalletPayManagerActivity.this,
                            ControllerJsonBuilder.getFingerJson(2, false, null),
                            new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult cr) {
                                    if (cr.isSuccess) {
                                        updateFingerState(false, null);
                                    } else {
                                        // On failure the switch stays on and the error message is
                                        // shown.
                                        updateFingerState(true, cr.msg);
                                    }
                                }
                            }
                    );
                }
            }).show(getSupportFragmentManager(), "closeFinger_confirm");

        } else {
            ControllerRouter.route("finger", WalletPayManagerActivity.this,
                    ControllerJsonBuilder.getFingerJson(1, AccountDetailActivity.canSetFingerprintPay, null),
                    new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult cr) {
                            if (cr.isSuccess) {
                                updateFingerState(true, null);
                            } else {
                                // A failed enable leaves the switch off; result code "-100"
                                // suppresses the toast, and any other code shows cr.msg.
                                updateFingerState(false, "-100".equals(cr.code) ? null : cr.msg);
                            }
                        }
                    }
            );

        }
    }

    public void updateFingerState(boolean open, String errorMsg) {
        // Called from every finger flow callback. The shared flag and the checkbox are set
        // together so AccountDetailActivity and this screen agree, and an empty message shows no
        // toast.
        LogicUtil.clearAllFragments(this);
        AccountDetailActivity.openFingerprintPay = open;
        fingerCheckBox.setChecked(open);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(this, errorMsg);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            // Cleared before the request, so the refresh runs once per launched flow even if the
            // screen resumes again before the response arrives.
            needsRefresh = false;
            HttpClient.startRequest("main.htm", new JsonBuilder().build(), false, this,
                    new NetCallback<AccountDetail>() {
                        @Override
                        public void success(FragmentActivity activity, AccountDetail result) {
                            // Only the protection switch is synced from the response; the password
                            // section and the fingerprint switch keep their current state.
                            if (genCheckBox != null) {
                                genCheckBox.setChecked(result.isFreePassProtect);
                            }
                        }
                    });
        }
    }


    @Override
    public void onClick(View v) {

        // Dispatch compares view identity against the views bound in onCreateSdkActivity; the
        // certificate entry routes with no parameters and no callback.
        if (v == forgetPwdView) {
            startResetPwd(v);

        } else if (v == modifyPwdView) {
            startModifyPwd(v);

        } else if (v == closeGenView) {
            toggleCloseRisk(v);

        } else if (v == fingerSwitchView) {
            toggleFinger(v);

        } else if (v == rsaQueryView) {
            ControllerRouter.route("rsa", WalletPayManagerActivity.this, null, null);
        }
    }

}
