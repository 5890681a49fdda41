/*
 * Reads the conversion server's address from a system property on each call, and falls back to a
 * loopback address while the property is not set.
 */
package com.brarefen.basics.common;

/**
 * Addresses of the servers the app talks to. Each comes from a setting (a system property), so
 * that it can point at this machine.
 */
public class ApiConfig {
    /** The setting that holds the conversion server's address. */
    public static final String CONVERT_URL_KEY = "convert.url";
    /** Used while the setting is not given: the conversion server on this machine's loopback. */
    public static final String DEFAULT_CONVERT_URL = "http://localhost:8765/convert";

    /**
     * The conversion server's address: documents are posted there as multipart forms and it
     * answers {@code {code, data}}.
     */
    public static String getConvertUrl() {
        // Nothing is cached, so a property set later is used from the next call on.
        return System.getProperty(CONVERT_URL_KEY, DEFAULT_CONVERT_URL);
    }
}
