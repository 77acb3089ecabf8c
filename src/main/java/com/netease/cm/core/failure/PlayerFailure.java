package com.netease.cm.core.failure;

/**
 * Failure of a media player, with the kind of failure as its type.
 */
public class PlayerFailure extends Failure {
    private int type;

    public PlayerFailure(String message) {
        super(message, false);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
