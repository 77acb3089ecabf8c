package com.netease.nr.base.misc;

import android.support.annotation.NonNull;

/**
 * Each method throws when its check fails and otherwise returns normally.
 */
public class Preconditions {
    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * <p>The message of the exception is the string value of the given {@code
     * errorMessage}.
     *
     * @param reference the reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @NonNull
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression involving the state of the calling
     * instance, but not involving any parameters to the calling method.
     *
     * @param expression     a boolean expression
     * @param errorMessage   the exception message to use if the check fails
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression, String errorMessage) {
        // The message is passed through as given and may be null.
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
