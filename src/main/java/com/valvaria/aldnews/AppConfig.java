/*
 * Builds the API and web-page base URLs from one server root, so both always point at the same
 * host.
 */
package com.valvaria.aldnews;

/**
 * Where the server is. The system property aldnews.server gives its root, ending with "/"; it is
 * read on every call.
 */
public class AppConfig {

    private static String server() {
        // Without the property set, the local default root is used.
        return System.getProperty("aldnews.server", "http://127.0.0.1:8080/");
    }

    /**
     * Root of the API, ending with "/".
     */
    public static String getApiBaseUrl() {
        return server() + "api/";
    }

    /**
     * Root of the web pages, ending with "/".
     */
    public static String getH5BaseUrl() {
        return server() + "h5/";
    }
}
