/*
 * Creates Failure instances. Throwables are wrapped unless they are already Failures, and
 * cancellations are marked with the cancelled flag.
 */
package com.netease.cm.core.failure;

public class FailureFactory {

    public static Failure create(Throwable e) {
        // An existing Failure is returned as it is, so wrapping twice never nests.
        if (e instanceof Failure) {
            return (Failure) e;
        }
        return new Failure(e);
    }

    public static Failure fromException(Throwable e) {
        return create(e);
    }

    public static Failure create(String message) {
        return new Failure(message);
    }

    public static Failure create(int code, String message) {
        return new Failure(code, message);
    }

    /**
     * The only factory method that sets the cancelled flag.
     */
    public static Failure createCancelled() {
        return new Failure("Call cancelled", null, true);
    }

    public static Failure cancelled() {
        return createCancelled();
    }
}
