package com.netease.insightar.exception;

/**
 * The AR resource to show is missing or incomplete on disk.
 */
public class ArResourceNotFoundException extends ArBaseException {

    public ArResourceNotFoundException() {
        super("ar resource not found");
    }

    public ArResourceNotFoundException(String message) {
        super(message);
    }
}
