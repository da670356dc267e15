package com.example.eallnetwork.framework;

import java.util.HashMap;

/**
 * An asynchronous HTTP client. Callbacks are delivered on the main thread.
 */
public interface NetworkFactory {

    /**
     * Sends a request and returns at once.
     *
     * @param method 4097 for a GET (params go into the query), 4098 for a POST (params as a form)
     * @param params request parameters; may be null
     * @param ok     receives the response body as text
     * @param fail   receives a message when the request fails
     */
    void start(int method, String url, HashMap<String, String> params, SuccessfulCallback ok, FailCallback fail);
}
