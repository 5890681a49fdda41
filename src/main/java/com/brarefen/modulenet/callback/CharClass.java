/*
 * Declares a single abstract method, so a lambda can implement it.
 */
package com.brarefen.modulenet.callback;

/**
 * A click handed on with one value, such as the index of the tapped icon of an action bar.
 *
 * @param <T> type of the value
 */
public interface CharClass<T> {

    void onClick(T t);
}
