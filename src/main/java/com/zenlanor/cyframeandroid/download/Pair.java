/*
 * An immutable pair with public final fields, and create infers the type arguments so callers need
 * not write them.
 */
package com.zenlanor.cyframeandroid.download;

/**
 * Two values handed back together, such as a download's path and version.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
