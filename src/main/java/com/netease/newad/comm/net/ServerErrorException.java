/*
 * Checked exception whose four constructors pass the message and cause to Exception.
 */
package com.netease.newad.comm.net;

import java.io.Serializable;

public class ServerErrorException extends Exception implements Serializable {
    private static final long serialVersionUID = 8711402982998337035L;

    /**
     * Uses an empty message instead of null.
     */
    public ServerErrorException() {
        super("");
    }

    public ServerErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ServerErrorException(String reason) {
        super(reason);
    }

    public ServerErrorException(Throwable throwable) {
        super(throwable);
    }
}
