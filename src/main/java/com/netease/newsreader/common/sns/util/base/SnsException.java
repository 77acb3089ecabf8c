package com.netease.newsreader.common.sns.util.base;

/**
 * A share or sns login step that cannot go on; the message is meant for the user.
 */
public class SnsException extends Exception {

    public SnsException(String message) {
        super(message);
    }
}
