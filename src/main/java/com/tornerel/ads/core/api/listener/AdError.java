/*
 * An error a network or the ad core reports for a load or a bid: a code and a message, to which
 * detail can be appended.
 */
package com.tornerel.ads.core.api.listener;

public class AdError {
    private final int code;
    private String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(1, "Internal Error");
    }

    /**
     * Adds the text to the message after a colon and returns this error.
     */
    public AdError appendError(String error) {
        message = message + ": " + error;
        return this;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + '}';
    }
}
