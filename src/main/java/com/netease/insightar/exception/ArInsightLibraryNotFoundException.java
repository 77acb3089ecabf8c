package com.netease.insightar.exception;

/**
 * The AR engine's native libraries are not loaded; state is the algorithm controller's state.
 */
public class ArInsightLibraryNotFoundException extends ArBaseException {

    private final int state;

    public ArInsightLibraryNotFoundException(int state, String message) {
        super(message);
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "ArInsightLibraryNotFoundException{state=" + state + ", message=" + getMessage() + "}";
    }
}
