/*
 * A functional interface, usable as a lambda that produces values on demand.
 */
package com.valvaria.aldnews.util.callback;

/**
 * Gives a new value on each call.
 */
public interface Supplier<T> {
    T get();
}
