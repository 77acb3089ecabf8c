package com.netease.newsreader.common.sns.util;

import java.util.ArrayList;

/**
 * A stack holding each element once: pushing an element already held moves it to the top.
 * A list underneath, so Gson writes and reads it as a json array (bottom first).
 */
public class SetStack<E> extends ArrayList<E> {

    public void push(E e) {
        remove(e);
        add(e);
    }

    /**
     * The top element, or null when empty.
     */
    public E peek() {
        return isEmpty() ? null : get(size() - 1);
    }
}
