/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves. There is no ad
 * network here: nothing ever loads, every request answers onError, and the views stay empty.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class AdNetwork {
    interface ListenerSource {
        AdListener current();
    }

    private AdNetwork() {
    }

    /**
     * Answers a request with onError on the main looper, never from inside loadAd: callers may
     * set their listener after loadAd, so the listener is read when the answer is delivered.
     */
    static void answerNoFill(final Ad ad, final ListenerSource listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener.current();
                if (current != null) {
                    current.onError(ad, AdError.NO_NETWORK);
                }
            }
        });
    }
}
