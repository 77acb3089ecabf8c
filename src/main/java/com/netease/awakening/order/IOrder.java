package com.netease.awakening.order;

/**
 * Play order of the queue: which track comes after or before the current one.
 */
public interface IOrder {
    int ORDER_MODE_SEQUENCE = 0;

    int getOrderMode();

    /** Index after current in a queue of size tracks, or -1 at the end. */
    int getNextIndex(int current, int size);

    /** Index before current, or -1 at the start. */
    int getPreviousIndex(int current, int size);
}
