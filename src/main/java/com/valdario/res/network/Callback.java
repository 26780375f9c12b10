/*
 * Receives a payload, a message and a success flag in one call.
 */
package com.valdario.res.network;

public interface Callback<T> {
    void onResult(T data, String msg, boolean success);
}
