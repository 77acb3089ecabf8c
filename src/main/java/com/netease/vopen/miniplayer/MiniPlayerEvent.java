package com.netease.vopen.miniplayer;

/**
 * A vopen page that shows the host's audio mini player has come to the front or left it.
 */
public enum MiniPlayerEvent {
    AWAKE_PAGE_START,
    AWAKE_PAGE_END
}
