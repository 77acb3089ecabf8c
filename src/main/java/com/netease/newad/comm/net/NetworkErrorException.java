/*
 * Checked exception whose constructors hand the message and cause to Exception.
 */
package com.netease.newad.comm.net;

import java.io.Serializable;

public class NetworkErrorException extends Exception implements Serializable {
    private static final long serialVersionUID = 7581606837939081331L;

    public NetworkErrorException(String reason) {
        super(reason);
    }

    /**
     * Uses an empty message, so getMessage returns "" rather than null.
     */
    public NetworkErrorException() {
        super("");
    }

    public NetworkErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetworkErrorException(Throwable throwable) {
        super(throwable);
    }
}
