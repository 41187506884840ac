/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves. There is no ad
 * network here: nothing ever loads, every request answers onError, and the views stay empty.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
