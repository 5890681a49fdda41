package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (outside code no registry serves), under its own names: what a
 * request of the HTTP client ended with.
 *
 * @param <T> the body's type: the answer's text, or the downloaded file
 */
public class Response<T> {
    /**
     * Holds only the body, unlike OkGo's fuller Response.
     */
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The body: on success the converted result, after a failure the server's text or null. */
    public T body() {
        return body;
    }
}
