/*
 * Background job that makes a video frame thumbnail, scales it, stores it in the loader's cache
 * and posts it to the UI thread.
 */
package com.qualelio.taoshare.ui;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

final class ThumbnailTask implements Runnable {
    String path;
    private ThumbnailLoader loader;
    ImageView view;
    
    public ThumbnailTask(ThumbnailLoader loader, ImageView view, String path) {
        this.loader = loader;
        this.view = view;
        this.path = path;
    }
    
    @Override
    public final void run() {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        // A null result means no thumbnail could be made, so the view keeps its placeholder and
        // nothing is cached.
        if (bitmap != null) {
            // Scaling to the loader's size (120x120 from its callers) makes every cache entry cost the same in sizeOf.
            bitmap = Bitmap.createScaledBitmap(bitmap, loader.thumbWidth, loader.thumbHeight, false);
            // If another task cached this path first, that entry is kept, but this task's bitmap
            // is still posted.
            if (loader.getCached(path) == null) {
                loader.cache.put(path, bitmap);
            }
            loader.activity.runOnUiThread(new UiUpdateTask(this, bitmap));
        }
    }
}
