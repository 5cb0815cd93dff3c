/*
 * A functional interface; a lambda or method reference fits it directly.
 */
package com.valvaria.aldnews.util.callback;

/**
 * A callback that takes one argument.
 */
public interface Callback1<T> {
    void accept(T t);
}
