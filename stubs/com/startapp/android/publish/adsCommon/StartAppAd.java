/*
 * Stand-in for the StartApp SDK, which no registry serves. There is no ad network here: nothing
 * loads, showAd does nothing, and the banners are plain empty views.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /**
     * Does nothing here; StartApp shows an ad.
     */
    public static void showAd(Context context) {
    }
}
