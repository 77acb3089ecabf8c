package com.netease.neliveplayer;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * PCM frames handed out by the player, oldest first.
 */
public class NEAudioQueue extends ConcurrentLinkedQueue<byte[]> {
}
