// Stand-in for the Zomato photo filters library (not served): queues strip entries and turns
// their images into filtered thumbnails.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
    private static final int THUMB_SIZE_DP = 72;
    private static List<ThumbnailItem> filterThumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
    }

    /**
     * Replaces each queued item's image with a square thumbnail cut from its centre, with the
     * item's filter applied, and returns the items in queue order.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            thumb.image = thumb.filter.processFilter(centreSquare(thumb.image, size));
            processed.add(thumb);
        }
        return processed;
    }

    private static Bitmap centreSquare(Bitmap image, int size) {
        int side = Math.min(image.getWidth(), image.getHeight());
        int left = (image.getWidth() - side) / 2;
        int top = (image.getHeight() - side) / 2;
        Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(thumb).drawBitmap(image, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        return thumb;
    }
}
