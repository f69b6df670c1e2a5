/*
 * LruCache of bitmaps that weighs each entry by the bytes of its pixels.
 */
package com.qualelio.taoshare.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapCache extends LruCache {
    
    BitmapCache(ThumbnailLoader loader, int size) {
        super(size);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Four bytes per pixel: a 120x120 bitmap gives 14,400 pixels and costs 57,600.
        return bitmap.getHeight() * bitmap.getWidth() << 2;
    }
}
