/*
 * Registers the account from GenericAccountService with the sync framework under one authority,
 * turns on automatic and periodic syncs whose period follows the push wakeup interval, and
 * requests an expedited sync on first setup.
 */
package com.netease.nr.biz.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.netease.nr.biz.push.wakeup.PushWakeupHelper;

public class AccountSyncHelper {

    public static void enableAccountSync(Context context) {
        // Any exception ends setup silently, so later steps are skipped and the setup flag is left
        // as it was.
        try {
            // Read before the account is added, so a run that stopped before saving the flag
            // requests the first sync again next time.
            boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setup_complete", false);
            Account account = GenericAccountService.getAccount(context);
            ContentResolver.setIsSyncable(account, "com.netease.account.sync.lite", 1);
            ContentResolver.setSyncAutomatically(account, "com.netease.account.sync.lite", true);
            // The wakeup interval is given in minutes; the sync period is in seconds
            ContentResolver.addPeriodicSync(account, "com.netease.account.sync.lite", Bundle.EMPTY, PushWakeupHelper.getWakeupIntervalMinutes() * 60L);
            AccountManager accountManager = (AccountManager) context.getSystemService("account");
            // addAccountExplicitly returns true only for a newly added account; either that or a
            // missing setup flag triggers the immediate sync, after which the flag is saved.
            if ((accountManager.addAccountExplicitly(account, null, null)) || (!setupComplete)) {
                requestImmediateSync(account);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("setup_complete", true).apply();
            }
        } catch (Exception ignore) {
        }
    }

    public static void requestImmediateSync(Account account) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expedited", true);
        ContentResolver.requestSync(account, "com.netease.account.sync.lite", bundle);
    }
}
