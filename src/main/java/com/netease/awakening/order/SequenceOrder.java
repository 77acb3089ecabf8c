/*
 * Index arithmetic for in-order play: with 3 tracks, next of 2 and previous of 0 both give -1, and
 * next of -1 gives 0.
 */
package com.netease.awakening.order;

/**
 * Plays the queue in order, once.
 */
public class SequenceOrder implements IOrder {
    @Override
    public int getOrderMode() {
        return ORDER_MODE_SEQUENCE;
    }

    @Override
    public int getNextIndex(int current, int size) {
        return current + 1 < size ? current + 1 : -1;
    }

    @Override
    public int getPreviousIndex(int current, int size) {
        return current - 1 >= 0 && current - 1 < size ? current - 1 : -1;
    }
}
