package com.netease.insightar.exception;

/**
 * Error of the AR SDK; obtain builds one for a message so it can be printed or thrown.
 */
public class ArBaseException extends Exception {

    public ArBaseException() {
        super();
    }

    public ArBaseException(String message) {
        super(message);
    }

    public static ArBaseException obtain(String message) {
        return new ArBaseException(message);
    }
}
