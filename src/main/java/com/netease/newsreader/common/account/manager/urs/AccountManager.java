/*
 * The single instance loads the stored account fields from ConfigAccount into an AccountData
 * lazily. Every change goes through update or clearAccount, which write the fields back, swap the
 * held object and then publish only whether the account is logged in; observers read the rest
 * through getData.
 */
package com.netease.newsreader.common.account.manager.urs;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.account.AccountManager2;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.router.function.AccountUpdater;

/**
 * The URS account of the app, kept in ConfigAccount and watched through a login-status LiveData.
 */
public class AccountManager implements AccountManager2 {

    public static final AccountManager INSTANCE = new AccountManager();

    private final MutableLiveData<Boolean> loginStatus = new MutableLiveData<>();
    private AccountData data;

    private AccountManager() {
    }

    @Override
    public synchronized void init() {
        AccountData d = new AccountData();
        d.setInitId(ConfigAccount.getAccountInitD(""));
        d.setInitKey(ConfigAccount.getAccountInitKey(""));
        d.setYdAccount(ConfigAccount.getYdAccount(""));
        d.setMainAccount(ConfigAccount.getMainAccount(""));
        d.setToken(ConfigAccount.getAccountToken(""));
        d.setSsn(ConfigAccount.getSsn(""));
        String platform = ConfigAccount.getLoginPlatform();
        // The stored platform "notlogin" is mapped to an empty login type, so isThirdPartyLogin
        // and getPlatform treat it as no platform.
        d.setLoginType("notlogin".equals(platform) ? "" : platform);
        data = d;
        setLoginStatus(d.isLogin());
    }

    @Override
    public boolean isLogin() {
        return getData().isLogin();
    }

    @Override
    public void observeLoginStatus(LifecycleOwner owner, Observer<Boolean> observer) {
        loginStatus.observe(owner, observer);
    }

    @Override
    public void bindAndObserveLoginStatus(LifecycleOwner owner, Observer<Boolean> observer) {
        // The observer gets the current state at once, with getData loading the account if needed,
        // and then hears later changes through the LiveData.
        observer.onChanged(isLogin());
        loginStatus.observe(owner, observer);
    }

    @Override
    public void observeLoginStatusForever(Observer<Boolean> observer) {
        loginStatus.observeForever(observer);
    }

    @Override
    public void setLoginStatus(boolean isLogin) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loginStatus.setValue(isLogin);
        } else {
            loginStatus.postValue(isLogin);
        }
    }

    @Override
    public void update(AccountUpdater<AccountData, AccountData> updater) {
        if (updater == null) {
            return;
        }
        AccountData updated;
        synchronized (this) {
            // The updater works on a field-by-field clone, and all fields are immutable Strings,
            // so the held account is untouched until the result is saved.
            updated = updater.call(getData().copy());
            if (updated == null) {
                return;
            }
            // All seven stored fields are rewritten on every save, so fields the updater left
            // alone are written back with their old values.
            save(updated);
            data = updated;
        }
        // The status is recomputed from the new data outside the lock; for example, an update that
        // empties the token makes isLogin false, and observers hear false.
        setLoginStatus(updated.isLogin());
    }

    @NonNull
    @Override
    public synchronized AccountData getData() {
        if (data == null) {
            init();
        }
        return data;
    }

    @Override
    public void clearAccount() {
        synchronized (this) {
            AccountData cleared = new AccountData();
            // The device init pair belongs to the device, not to the account.
            cleared.setInitId(getData().getInitId());
            cleared.setInitKey(getData().getInitKey());
            save(cleared);
            data = cleared;
        }
        // Passes false directly, since the cleared account has no main account or token.
        setLoginStatus(false);
    }

    /**
     * sdkToken and deviceId are not among the stored fields, so after init they are always empty.
     */
    private static void save(AccountData d) {
        ConfigAccount.setAccountInitD(d.getInitId());
        ConfigAccount.setAccountInitKey(d.getInitKey());
        ConfigAccount.setYdAccount(d.getYdAccount());
        ConfigAccount.setMainAccount(d.getMainAccount());
        ConfigAccount.setAccountToken(d.getToken());
        ConfigAccount.setSsn(d.getSsn());
        ConfigAccount.setLoginPlatform(d.getLoginType());
    }
}
