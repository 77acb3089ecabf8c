/*
 * Holds two values in final fields, with null-aware value equality and a hash that matches it;
 * create and of are identical factories.
 */
package com.netease.newsreader.support.utils.pair;

/**
 * 两个值的组合。
 */
public class Pair2<F, S> {

    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> create(A first, B second) {
        return new Pair2<>(first, second);
    }

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        // Components are compared with equals, and two nulls count as equal, so pairs with equal
        // contents are equal even when they are different objects.
        return (first == null ? p.first == null : first.equals(p.first))
                && (second == null ? p.second == null : second.equals(p.second));
    }

    @Override
    public int hashCode() {
        // XOR of the component hashes, with null as 0; a pair whose two components have the same
        // hash, such as (x, x), always hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
