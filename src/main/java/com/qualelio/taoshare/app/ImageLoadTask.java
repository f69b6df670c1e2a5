/*
 * Fetches one URL through RemoteImageManager.downloadBitmap on a pool thread. Back on the main
 * thread it caches a non-null bitmap under that URL as a soft reference, and it always passes the
 * result, null included, to the callback.
 */
package com.qualelio.taoshare.app;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class ImageLoadTask extends BackgroundTask {

    private RemoteImageManager manager;

    private String url;

    private ResultCallback callback;

    ImageLoadTask(RemoteImageManager manager, String url, ResultCallback callback){
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }
    
    @Override
    protected final Object doInBackground(Object[] args) {
        return RemoteImageManager.downloadBitmap(this.url);
    }

    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            this.manager.cache.put(this.url, new SoftReference(bitmap));
        }
        this.callback.onResult(this.url, bitmap);
    }
}
