/*
 * A functional interface whose two parameters are typed independently by A and B.
 */
package com.valvaria.aldnews.util.callback;

/**
 * A callback that takes two arguments.
 */
public interface Callback2<A, B> {
    void accept(A a, B b);
}
