/*
 * Unchecked, so it can be thrown inside Observable.create and lambdas without being declared; the
 * code is either an HTTP status or a service status.
 */
package com.brarefen.modulenet.net;

/**
 * An answer of the service whose status is not success: its status code and message.
 */
public class ServiceException extends RuntimeException {

    private final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
