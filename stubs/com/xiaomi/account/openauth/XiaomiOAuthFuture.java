// Stand-in for Xiaomi account SDK class com.xiaomi.account.openauth.XiaomiOAuthFuture: sign-in not rebuilt, the result is a cancel.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    public V getResult() throws OperationCanceledException, IOException, XMAuthericationException {
        throw new OperationCanceledException("Xiaomi account sign-in is not available");
    }
}
