/*
 * Stand-in for the StartApp SDK, which no registry serves. There is no ad network here: nothing
 * loads, showAd does nothing, and the banners are plain empty views.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Mrec extends FrameLayout {
    public Mrec(Context context) {
        // Here the view stays empty; StartApp's Mrec loads and shows an ad.
        super(context);
    }
}
