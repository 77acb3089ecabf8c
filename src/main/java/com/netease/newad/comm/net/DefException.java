/*
 * Checked exception carrying an optional message and cause, which its four constructors pass
 * straight to Exception.
 */
package com.netease.newad.comm.net;

import java.io.Serializable;

public class DefException extends Exception implements Serializable {
    static final long serialVersionUID = 7947524172668904799L;

    /**
     * Leaves both the message and the cause null.
     */
    public DefException() {
    }

    public DefException(String message) {
        super(message);
    }

    public DefException(Throwable cause) {
        super(cause);
    }

    public DefException(String message, Throwable cause) {
        super(message, cause);
    }
}
