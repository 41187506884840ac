/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves. There is no ad
 * network here: nothing ever loads, every request answers onError, and the views stay empty.
 */
package com.facebook.ads;

/**
 * Has no error code, unlike the SDK's AdError.
 */
public class AdError {
    static final AdError NO_NETWORK = new AdError("No ad network in this build");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
