// Stand-in for the maker's player library class com.netease.striker2.StrikerException: a playback error.
package com.netease.striker2;

public class StrikerException extends Exception {
    public StrikerException(String message) {
        super(message);
    }

    public StrikerException(Throwable cause) {
        super(cause);
    }

    public StrikerException(String message, Throwable cause) {
        super(message, cause);
    }
}
