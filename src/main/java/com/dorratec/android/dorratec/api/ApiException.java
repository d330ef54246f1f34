/*
 * Checked error for a non-success HTTP answer. It keeps the status code so callers can tell cases
 * such as 403 apart from 409.
 */
package com.dorratec.android.dorratec.api;

/**
 * The server answered with an error status.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
