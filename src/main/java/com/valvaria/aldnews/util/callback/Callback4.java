/*
 * A functional interface whose four parameters are typed independently, A through D.
 */
package com.valvaria.aldnews.util.callback;

/**
 * A callback that takes four arguments.
 */
public interface Callback4<A, B, C, D> {
    void accept(A a, B b, C c, D d);
}
