package com.example.eallnetwork.framework;

/**
 * Receives a failed request's message on the main thread.
 */
public interface FailCallback {

    /**
     * OkhttpFactory never passes null: it falls back to the exception's toString().
     */
    void fail(String message);
}
