package com.example.eallnetwork.framework;

import java.io.InputStream;

import org.json.JSONException;

/**
 * Receives a successful response on the main thread.
 */
public interface SuccessfulCallback {

    /**
     * The response body as text. A JSONException thrown here is caught by the factory, which then
     * reports it through the request's FailCallback.
     */
    void success(String result) throws JSONException;

    /**
     * A response as a stream. The factories in this library deliver text responses through
     * {@link #success(String)} and do not call this method.
     */
    void success(InputStream is, long length);
}
