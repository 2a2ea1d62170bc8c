/*
 * An LruCache of bitmaps that measures its entries in bytes, so maxBytes limits their total
 * memory.
 */
package com.seldenex.battery.powersaver;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** Bitmaps by key, bounded by their total bytes. */
public class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(Context context, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Row bytes times height. For example, 100 by 50 pixels at 4 bytes each is 400 × 50 =
        // 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
