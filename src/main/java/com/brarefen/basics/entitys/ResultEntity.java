/*
 * Holds a server reply that callers only read: there are no setters, and toString prints both
 * fields.
 */
package com.brarefen.basics.entitys;

/**
 * The conversion server's answer: {@code code} 0 on success, with the converted file's download
 * URL in {@code data}; another code on failure, with the reason in {@code data}.
 */
public class ResultEntity {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultEntity{code=" + code + ", data='" + data + "'}";
    }
}
