// Stand-in for the Zomato photo filters library (not served): the pack of named filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        // The pack here is six colour-matrix filters of its own, unlike the library's pack, whose
        // filters are built from tone curves and other sub-filters.
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Warm", new float[]{
                1.1f, 0, 0, 0, 12,
                0, 1.0f, 0, 0, 4,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Cool", new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 4,
                0, 0, 1.1f, 0, 12,
                0, 0, 0, 1, 0}));
        // Saturation 1.6 around the luminance weights.
        float s = 1.6f, lr = 0.213f * (1 - s), lg = 0.715f * (1 - s), lb = 0.072f * (1 - s);
        filters.add(new Filter("Vivid", new float[]{
                lr + s, lg, lb, 0, 0,
                lr, lg + s, lb, 0, 0,
                lr, lg, lb + s, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Fade", new float[]{
                0.75f, 0, 0, 0, 48,
                0, 0.75f, 0, 0, 48,
                0, 0, 0.75f, 0, 48,
                0, 0, 0, 1, 0}));
        return filters;
    }
}
