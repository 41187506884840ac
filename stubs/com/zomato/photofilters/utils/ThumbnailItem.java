// Stand-in for the Zomato photo filters library (not served): one entry of the filter strip.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    // Starts as a filter that changes nothing, so an entry given no filter shows the photo as is.
    public Filter filter = new Filter();
}
