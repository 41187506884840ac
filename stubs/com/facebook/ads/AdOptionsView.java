/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves. There is no ad
 * network here: nothing ever loads, every request answers onError, and the views stay empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stays empty, where the SDK's view shows the AdChoices icon.
 */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
