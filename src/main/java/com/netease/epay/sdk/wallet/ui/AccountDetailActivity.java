/*
 * Wallet home screen: it shows the balance, the card and red-paper counts, and the deposit and
 * withdraw buttons, with entries to red papers, bank cards and payment management. It is first
 * filled from the Bundle built by AccountDetailRequest. It reloads main.htm on pull-to-refresh, on
 * the "epaysdk.wallet.refresh" local broadcast, or on resume after such a broadcast. The
 * needRefresh flag, checked and cleared under a lock, decides whether a trigger actually sends a
 * request. Each successful response redraws the summary and rewrites the security flags, which are
 * public static fields. Destroying the screen tells the "wallet" controller to end the flow with
 * code "000000".
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.WalletController;
import com.netease.epay.sdk.wallet.model.AccountDetail;

import org.json.JSONObject;

public class AccountDetailActivity extends SdkActivity implements View.OnClickListener {

    /**
     * These static flags outlive the instance: they are set from the launch Bundle and overwritten
     * after each successful refresh.
     */
    public static boolean hasProtect;
    public static boolean isProtectPass;
    public static boolean hasShortPwd;
    public static boolean canSetFingerprintPay;       //用户是否可以设置指纹支付
    public static boolean openFingerprintPay;         //该用户是否开通指纹支付
    /**
     * requestAccountDetail sends a request only while this is true. Because onCreateSdkActivity
     * clears it, a later onResume fetches only if a pull or broadcast has set it again.
     */
    public boolean needRefresh = true;
    public boolean canUseCertificate = false;//是否可用支付证书
    private SwipeRefreshLayout refreshLayout;

    private String couponUrl;    //红包页面使用url
    /**
     * This starts as "" but is replaced by the Bundle's "msg", which is null when balanceInfo was
     * missing. It is never updated by a refresh.
     */
    private String msg = "";     // 用于弹窗展示资金异常的提示文案

    /**
     * 以下控件
     */
    // 头部模块
    private View balanceHintView;
    private View depositButton, withdrawButton;
    // 列表模块
    private View redPaperItem, bankCardItem, payManageItem;

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here is unregistered in onDestroy, and the temp-keep
        // registration is undone there as well.
        FrameworkActivityManager.getInstance().setTempKeepActivityClass(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                refreshReceiver, new IntentFilter("epaysdk.wallet.refresh"));
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {

        setContentView(R.layout.epaysdk_actv_account_detail);
        // WalletController.deal sets wallet mode back to false when it exits without a callback.
        CoreData.isOnWalletMode = true;
        // With no extras, updateSummary is not called, so the views get no data or click listeners
        // until the first successful refresh.
        Bundle bundle = (getIntent() == null) ? null : getIntent().getExtras();
        if (bundle != null) {
            updateSummary(bundle.getString("balanceAmount"), bundle.getString("cardCount"), bundle.getString("hongbaoCount"), bundle.getBoolean("isAllowCharge"), bundle.getString("isUseable"));
            this.msg = bundle.getString("msg");
            hasProtect = bundle.getBoolean("hasProtect");
            isProtectPass = bundle.getBoolean("isProtectPass");
            hasShortPwd = bundle.getBoolean("hasShortPwd");
            canSetFingerprintPay = bundle.getBoolean("isCanSetFingerprintPay");
            openFingerprintPay = bundle.getBoolean("isOpenFingerprintPay");
            canUseCertificate = bundle.getBoolean("isCanUseCertificate");
            couponUrl = bundle.getString("couponMainUrl");
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set first, because otherwise requestAccountDetail would ignore the
                // pull gesture.
                needRefresh = true;
                requestAccountDetail();
            }
        });
        refreshLayout.setColorSchemeColors(SdkConfig.getMainColor());
        // The flag is cleared so the first onResume does not fetch again the data the launch
        // Bundle just delivered.
        needRefresh = false;
        // The preference defaults to true, so the red-paper row is hidden only when false has been
        // stored explicitly.
        if (!SharedPreferencesUtil.readBoolean(this, "epaysdk_wallet_need_redpaper_inter", true)) {
            findViewById(R.id.rl_redpaper).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // The request is made before super.onResume, and it is a no-op unless needRefresh was set
        // while the screen was away.
        requestAccountDetail();
        super.onResume();
    }

    /**
     * This looks up the views and attaches this activity as their click listener on every call, so
     * the first call, from the Bundle or from a response, is what makes the buttons work.
     */
    private void updateSummary(String balanceAmount, String cardCount, String hongbaoCount, boolean isAllowCharge, String isUseable) {
        balanceHintView = findViewById(R.id.ivBalanceHint);
        depositButton = findViewById(R.id.btn_deposit);
        withdrawButton = findViewById(R.id.btn_withdraw);
        redPaperItem = findViewById(R.id.rl_redpaper);
        bankCardItem = findViewById(R.id.rl_item_bankcard);
        payManageItem = findViewById(R.id.rl_paymanage);

        balanceHintView.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        redPaperItem.setOnClickListener(this);
        bankCardItem.setOnClickListener(this);
        payManageItem.setOnClickListener(this);

        // Only the exact string "USEABLE" shows the amount at 35sp. Null or any other value shows
        // the unavailable text at 28sp and reveals the hint icon, which opens msg when tapped.
        if ("USEABLE".equals(isUseable)) {
            ((TextView) findViewById(R.id.tvBalanceAmount)).setTextSize(35);
            ((TextView) findViewById(R.id.tvBalanceAmount)).setText(balanceAmount);
            balanceHintView.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tvBalanceAmount)).setTextSize(28);
            ((TextView) findViewById(R.id.tvBalanceAmount)).setText("余额不可用");
            balanceHintView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tvCardsCount)).setText(cardCount.startsWith("0") ? "" : cardCount + "张");
        ((TextView) findViewById(R.id.tvRedPapersCount)).setText(hongbaoCount.startsWith("0") ? "" : hongbaoCount + "个");
        depositButton.setVisibility(isAllowCharge ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback for refresh requests; it redraws the summary and updates the flags in place rather
     * than restarting the screen.
     */
    NetCallback<AccountDetail> accountDetailCallback = new NetCallback<AccountDetail>() {

        @Override
        public void onResponseArrived() {
            // The pull-to-refresh spinner stops as soon as any response arrives.
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }

        @Override
        public void success(FragmentActivity activity, AccountDetail accountDetail) {
            bindAccountDetail(activity, accountDetail);

        }

        public void bindAccountDetail(FragmentActivity activity, AccountDetail accountDetail) {
            // A missing balanceInfo passes null for both the amount and the usability flag, which
            // draws the unavailable-balance state.
            updateSummary(accountDetail.balanceInfo == null ? null : accountDetail.balanceInfo.amount, accountDetail.cardCount, accountDetail.hongbaoCount, accountDetail.isAllowCharge, accountDetail.balanceInfo == null ? null : accountDetail.balanceInfo.useable);
            // On refresh, hasProtect is true when either a protect card or a general token exists;
            // hasProtectPhone is not consulted.
            hasProtect = accountDetail.hasPassProtectCard || accountDetail.hasGeneralToken;
            hasShortPwd = accountDetail.hasShortPwd;
            isProtectPass = accountDetail.isFreePassProtect;
            openFingerprintPay = accountDetail.fingerprintPermissionDto.isOpenFingerprintPay;
            canSetFingerprintPay = accountDetail.fingerprintPermissionDto.isCanSetFingerprintPay;
            canUseCertificate = accountDetail.certificatePermissionDto.isCanUseCertificate;
            couponUrl = accountDetail.couponMainUrl;
        }
    };

    /**
     * The receiver always marks a refresh as needed but requests at once only in the foreground.
     * In the background the next onResume sends the request.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("epaysdk.wallet.refresh".equals(intent.getAction())) {
                    needRefresh = true;
                    if (!isBackground)
                        requestAccountDetail();
                }
            }
        }
    };

    void requestAccountDetail() {
        // The lock makes the check and the clear of needRefresh one step. For example, if a
        // foreground broadcast has already sent a request and cleared the flag, the next onResume
        // skips.
        synchronized (this) {
            if (needRefresh) {
                // The spinner may already be showing from the pull gesture, so it is only switched
                // on when not refreshing.
                if (!refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(true);
                JSONObject jsonObject = new JsonBuilder().build();
                HttpClient.startRequest("main.htm", jsonObject, false, this, accountDetailCallback, false);
                needRefresh = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameworkActivityManager.getInstance().removeTempKeepActivityClass(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
        WalletController controller = (WalletController) ControllerRouter.getController("wallet");
        if (controller != null) {
            // Closing the wallet home reports "000000" to the controller, which ends the SDK flow
            // or answers its callback.
            controller.deal(new BaseEvent("000000", null, this));
        }
    }

    @Override
    public void onClick(View v) {

        if (v == balanceHintView) {
            // The message shown is the balance-problem text taken from the launch Bundle.
            LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(msg), this);

        } else if (v == depositButton) {

            CoreData.bizType = 2;
            ControllerRouter.route("dw", this, ControllerJsonBuilder.getDepositWithdrawJson(1), null);

        } else if (v == withdrawButton) {

            CoreData.bizType = 3;
            ControllerRouter.route("dw", this, ControllerJsonBuilder.getDepositWithdrawJson(2), null);

        } else if (v == redPaperItem) {

            Intent intent = new Intent(AccountDetailActivity.this, RedPaperActivity.class);
            // couponUrl comes from the launch Bundle or from the latest successful refresh, and
            // RedPaperActivity loads it in a web view.
            intent.putExtra("key_redpaper_url", couponUrl);
            startActivity(intent);

        } else if (v == bankCardItem) {

            startActivity(new Intent(AccountDetailActivity.this, WalletBankCardListActivity.class));

        } else if (v == payManageItem) {

            Bundle bundle = new Bundle();
            // Only the certificate flag is passed in the Bundle; the other security flags live in
            // this class's static fields.
            bundle.putBoolean("isCanUseCertificate", canUseCertificate);
            JumpUtil.go2Activity(this, WalletPayManagerActivity.class, bundle);
        }
    }
}
