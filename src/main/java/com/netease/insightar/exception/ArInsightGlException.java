package com.netease.insightar.exception;

/**
 * An OpenGL / EGL error seen while rendering.
 */
public class ArInsightGlException extends ArBaseException {

    public ArInsightGlException(String message) {
        super(message);
    }

    public static ArInsightGlException obtain(String message) {
        return new ArInsightGlException(message);
    }
}
