/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves. There is no ad
 * network here: nothing ever loads, every request answers onError, and the views stay empty.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
