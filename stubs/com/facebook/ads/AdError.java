/*
 * Holds only a message; the library's AdError also carries a numeric code, read through
 * getErrorCode.
 */
package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdError: a message; nothing here reports one. */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
