// Stand-in for the maker's NOS upload SDK class com.netease.cloud.nos.android.exception.InvalidParameterException.
package com.netease.cloud.nos.android.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
