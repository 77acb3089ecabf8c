package com.netease.cm.core.failure;

/**
 * Why a call did not deliver a result: the exception it threw, or its cancellation.
 */
public class Failure extends RuntimeException {
    private final boolean cancelled;
    private int code;

    public Failure(String message) {
        this(message, null, false);
    }

    public Failure(int code, String message) {
        this(message, null, false);
        this.code = code;
    }

    public Failure(Throwable cause) {
        this(cause == null ? null : cause.getMessage(), cause, false);
    }

    /**
     * Leaves the cause unset, so a subclass may still give it with initCause.
     */
    protected Failure(String message, boolean cancelled) {
        super(message);
        this.cancelled = cancelled;
    }

    public Failure(String message, Throwable cause, boolean cancelled) {
        super(message, cause);
        this.cancelled = cancelled;
    }

    public int getCode() {
        return code;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
