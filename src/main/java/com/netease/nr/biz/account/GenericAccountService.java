/*
 * A bound service that exposes an authenticator for a single local account type, used only to
 * attach sync; getAccount returns that fixed account. The authenticator refuses every request:
 * most methods throw UnsupportedOperationException, while addAccount and confirmCredentials return
 * null.
 */
package com.netease.nr.biz.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 为账号同步（AccountSyncAdapter）提供本地账号的认证服务。该账号只用来挂定时同步，
 * 不支持登录、取token等操作，相应请求一律拒绝。
 */
public class GenericAccountService extends Service {

    public static final String ACCOUNT_TYPE = "com.netease.account.sync.lite";
    private static final String ACCOUNT_NAME = "sync";

    private Authenticator authenticator;

    /**
     * Each call builds a new Account from the same name and type; Account equality compares name
     * and type, so every result is equal.
     */
    public static Account getAccount(Context context) {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        // Created once per service instance, so onBind always has an authenticator to hand out.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives the account manager the binder of this service's authenticator.
        return authenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // Returns null instead of throwing, so a request to add an account raises no error but
            // yields no result bundle.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            // Like addAccount, it returns null rather than throwing, so no credentials are
            // checked.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            // The account holds no tokens, so any token request fails with an exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
