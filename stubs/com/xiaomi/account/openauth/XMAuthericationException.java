// Stand-in for Xiaomi account SDK class com.xiaomi.account.openauth.XMAuthericationException.
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
