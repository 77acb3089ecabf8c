/*
 * One shared instance guards all its state with synchronized methods, so the phone and its verify
 * time are always written and read together.
 */
package com.netease.newsreader.common.account.manager.accountverify;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.newsreader.common.account.flow.bean.AccountInitFlowResultBean;

/**
 * Remembers, for this process, the phone last verified on the verify page (a verification
 * expires after VERIFY_VALID_MILLIS) and the init pair of the verify page.
 */
public class AccountVerifyManager {

    public static final AccountVerifyManager INSTANCE = new AccountVerifyManager();

    private static final long VERIFY_VALID_MILLIS = 10 * 60 * 1000L;

    private String lastVerifyPhone = "";
    private long lastVerifyTime;
    private AccountInitFlowResultBean verifyPageInitData;

    private AccountVerifyManager() {
    }

    public synchronized void saveVerifyPhoneInfo(String phone) {
        lastVerifyPhone = phone == null ? "" : phone;
        // elapsedRealtime counts from boot and is not moved by wall-clock changes, so changing the
        // device time cannot stretch or cut the expiry window.
        lastVerifyTime = SystemClock.elapsedRealtime();
    }

    public synchronized String getLastVerifyPhone() {
        return lastVerifyPhone;
    }

    public synchronized boolean isPhoneVerified(String phone) {
        // An empty or null phone never counts as verified, even after saveVerifyPhoneInfo(null)
        // stored "". For example, a phone verified at 1000 ms still passes at 601000 ms and fails
        // at 601001 ms.
        return !TextUtils.isEmpty(phone) && TextUtils.equals(phone, lastVerifyPhone)
                && SystemClock.elapsedRealtime() - lastVerifyTime <= VERIFY_VALID_MILLIS;
    }

    public synchronized AccountInitFlowResultBean getVerifyPageInitData() {
        return verifyPageInitData;
    }

    public synchronized void setVerifyPageInitData(AccountInitFlowResultBean data) {
        verifyPageInitData = data;
    }
}
