/*
 * Checked exception whose constructors hand the message and cause to Exception.
 */
package com.netease.newad.comm.net;

import java.io.Serializable;

public class NetworkTimeoutException extends Exception implements Serializable {
    private static final long serialVersionUID = -8400402866132227939L;

    /**
     * Package-private, like the no-argument form, so only classes in this package can create the
     * exception without a cause. The no-argument form uses an empty message.
     */
    NetworkTimeoutException(String reason) {
        super(reason);
    }

    NetworkTimeoutException() {
        super("");
    }

    public NetworkTimeoutException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetworkTimeoutException(Throwable throwable) {
        super(throwable);
    }
}
