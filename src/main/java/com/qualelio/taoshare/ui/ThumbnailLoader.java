/*
 * Loads video thumbnails into ImageViews. display serves a cached bitmap, or shows the placeholder
 * and queues a ThumbnailTask on a five-thread pool, which makes the thumbnail, caches it by path
 * and posts it back. The placeholder is shared by every display call on the loader, so
 * setPlaceholder is chained before each call.
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThumbnailLoader {
    private int placeholderResId;
    private ExecutorService executor;
    Activity activity;
    int thumbWidth = 120;
    int thumbHeight = 120;
    LruCache cache;
    
    public ThumbnailLoader(Activity activity, int thumbSize) {
        this.activity = activity;
        thumbWidth = thumbSize;
        thumbHeight = thumbSize;
        // One eighth of the app's memory class, in bytes: a 64 MB class gives 8,388,608, room for
        // about 145 thumbnails of 57,600 bytes each.
        int size = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 0x100000 / 8;
        cache = new BitmapCache(this, size);
        executor = Executors.newFixedThreadPool(5);
    }
    
    public final ThumbnailLoader setPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }
    
    public final void display(String path, ImageView target) {
        Bitmap bitmap = getCached(path);
        // The view's tag names the path it shows now, so a late task for a recycled view is dropped.
        target.setTag(path);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        } else {
            // The placeholder covers any earlier image on a reused view until the task finishes.
            target.setImageResource(placeholderResId);
            executor.execute(new ThumbnailTask(this, target, path));
        }
    }
    
    Bitmap getCached(String url) {
        return (Bitmap) cache.get(url);
    }
}
