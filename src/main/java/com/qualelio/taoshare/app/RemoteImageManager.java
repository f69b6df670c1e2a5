/*
 * Loads remote images with an in-memory cache. loadImage first reports a bitmap the cache still
 * holds, then starts an ImageLoadTask on a private pool of two threads. That task downloads the
 * bitmap, caches it and reports it. A single shared instance is created when the class loads.
 */
package com.qualelio.taoshare.app;

import android.graphics.Bitmap;

import com.app.util.Utils;
import com.qualelio.taoshare.app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RemoteImageManager {

    /**
     * Maps each URL to a SoftReference of its Bitmap, so the garbage collector may clear entries,
     * and a cleared reference reads as a miss. ImageLoadTask.onPostExecute fills it.
     */
    HashMap cache = new HashMap();

    private static RemoteImageManager instance = new RemoteImageManager();

    private RemoteImageManager(){

    }

    /**
     * 单例
     */
    public static RemoteImageManager getInstance() {
        return instance;
    }

    private Executor executor = Executors.newFixedThreadPool(2);

    /**
     * Reads the whole response into memory and decodes it. A malformed URL or an IOException is
     * logged and gives null. In every case the stream is passed to closeQuietly.
     */
    public static Bitmap downloadBitmap(String url) {
        InputStream stream = null;
        try {
            URL urlc = new URL(url);
            stream = ((HttpURLConnection) urlc.openConnection()).getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Utils.copyStream(stream, output);
            return Utils.decodeBitmap(output.toByteArray());
        } catch (MalformedURLException e) {
            Logger.debug("RemoteImageManager", e);
        } catch (IOException e) {
            Logger.debug("RemoteImageManager", e);
        } finally {
            Utils.closeQuietly(stream);
        }
        return null;
    }

    /**
     * 加载图片
     *
     * @param url
     *            图片url
     * @param callback
     *            回调接口实例，在onResult方法中处理返回结果
     */
    public void loadImage(String url, ResultCallback callback) {
        Bitmap bitmap = null;
        SoftReference reference = (SoftReference) cache.get(url);
        if (reference != null)
            bitmap = (Bitmap) reference.get();

        if (bitmap != null) {
            callback.onResult(url, bitmap);
        }
        new ImageLoadTask(this, url, callback).executeOnExecutor(this.executor, new Void[0]);
    }
}
