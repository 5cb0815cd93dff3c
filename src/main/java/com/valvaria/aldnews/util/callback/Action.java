/*
 * A functional interface with one abstract method, so a lambda fits it.
 */
package com.valvaria.aldnews.util.callback;

/**
 * A callback that takes no argument.
 */
public interface Action {
    void run();
}
