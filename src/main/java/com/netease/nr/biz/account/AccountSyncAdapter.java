/*
 * Runs as the system sync adapter for the app's account, so each sync the framework performs
 * becomes a push wakeup tagged "AccountSync" rather than any data transfer.
 */
package com.netease.nr.biz.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.netease.nr.biz.push.wakeup.PushWakeupHelper;

public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // The account, extras, authority and provider are ignored; the sync only triggers the
        // wakeup.
        PushWakeupHelper.wakeUp("AccountSync");
    }
}
