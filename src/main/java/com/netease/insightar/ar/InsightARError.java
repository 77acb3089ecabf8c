package com.netease.insightar.ar;

/**
 * Text of the errors the native AR session reports by id.
 */
public final class InsightARError {

    private InsightARError() {
    }

    public static String getErrorMessage(int errorId) {
        return "InsightAR error " + errorId;
    }
}
