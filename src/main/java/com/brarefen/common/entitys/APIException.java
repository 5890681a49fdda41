/*
 * Holds a code string and a message that are kept apart from Throwable's own detail message, with
 * the cause taken at construction.
 */
package com.brarefen.common.entitys;

/**
 * A failed request as the app reports it: a code string and a readable message, with the
 * original cause kept.
 */
public class APIException extends Exception {
    private String code;
    private String message;

    public APIException() {
    }

    public APIException(Throwable cause, String code) {
        super(cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns only the value given to setMessage, and null until then; the message of the cause
     * passed to the constructor is not used.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
