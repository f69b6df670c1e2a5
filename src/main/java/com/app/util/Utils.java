/*
 * Grab-bag of static helpers, grouped here by job. It provides WebSocket channel I/O over a
 * WebSocketImpl and its outQueue, bitmap and Base64 conversions, stream copying and whole-stream
 * reading, and directory helpers under a fixed path on external storage. loadPackageIcon chains
 * loadPackageInfo, getApplicationInfo and loadResources, all of which use reflection on an APK
 * file. Each step returns null after logging through logError, so one failure ends the chain with
 * a null icon. The class also serves as an animation type evaluator that interpolates numbers
 * linearly.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.qualelio.taoshare.app.log.Base64;
import com.qualelio.taoshare.app.log.Logger;

import org.java_websocket.WrappedByteChannel;
import org.java_websocket.WebSocketImpl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import org.apache.http.util.CharArrayBuffer;

public class Utils implements com.nineoldandroids.animation.TypeEvaluator {
    /**
     * Clears the buffer, reads one chunk, then flips it so the caller can read what arrived.
     * Returns true only when at least one byte was read. End of stream (-1) signals eot on the
     * connection and returns false, as does a read of zero bytes.
     */
    public static boolean readBuffer(ByteBuffer buf, WebSocketImpl sc, ByteChannel bc) throws IOException {
        boolean result = false;
        ((Buffer) buf).clear();
        int b = bc.read(buf);
        ((Buffer) buf).flip();
        if (b == -1) {
            sc.eot();
        } else {
            result = b != 0;
        }
        return result;
    }

    public static Bitmap decodeBase64Bitmap(String data) {
        Bitmap bitmap = null;
        // Null or empty input returns null without decoding; decoding failures are logged and also
        // give null.
        if (!TextUtils.isEmpty(data)) {
            try {
                byte[] imgbyte = Base64.decode(data, 0);
                bitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return bitmap;
    }

    private static void logError(Exception e) {
        Log.d("PackageUtil", String.valueOf(e.getMessage()));
    }

    /**
     * Same clear-read-flip pattern through the wrapped channel's readMore. Here the result says
     * whether the wrapped channel still needs more reading, not whether bytes arrived; end of
     * stream signals eot and returns false.
     */
    public static boolean readBufferFromChannel(ByteBuffer buf, WebSocketImpl sc, WrappedByteChannel bc) throws IOException {
        ((Buffer) buf).clear();
        int read = bc.readMore(buf);
        ((Buffer) buf).flip();
        boolean result;
        if (read == -1) {
            sc.eot();
            result = false;
        } else {
            result = bc.isNeedRead();
        }
        return result;
    }

    /**
     * Linear interpolation between any two Numbers, returned as a Float. Example: fraction 0.25
     * from 10 to 30 gives 10 + 0.25 * 20 = 15.
     */
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        float startNumber = ((Number) startValue).floatValue();
        float endNumber = ((Number) endValue).floatValue();
        return startNumber + fraction * (endNumber - startNumber);
    }

    /**
     * Uses reflection on the platform's PackageParser: it builds a parser for the APK path and
     * calls parsePackage with the default display's metrics and flags 0. If the class, constructor
     * or that exact method signature is missing, or the call fails, the error is logged and null
     * is returned.
     */
    public static Object loadPackageInfo(Context context, File apkFile) {
        Object packageInfo = null;

        try {
            Class<?> parserClass = Class
                    .forName("android.content.pm.PackageParser");
            Constructor<?> constructor = parserClass.getConstructor(String.class);
            Object parser = constructor.newInstance(apkFile.toString());
            Method parsePackage = parserClass.getDeclaredMethod(
                    "parsePackage",
                    File.class,
                    String.class,
                    DisplayMetrics.class,
                    Integer.TYPE
            );
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            packageInfo = parsePackage.invoke(parser, apkFile, apkFile.toString(),
                    metrics, 0);
        } catch (Exception e) {
            logError(e);
        }

        return packageInfo;
    }

    /**
     * Compresses to PNG, then encodes with Base64 flag 0. A null bitmap or any failure returns
     * null, and failures are logged.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        String base64PhotoData = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        baos);
                byte[] byteArrayPhotoData = baos.toByteArray();
                base64PhotoData = Base64.encode(
                        byteArrayPhotoData, 0);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return base64PhotoData;
    }

    /**
     * Copies in 4 KB chunks until end of stream; neither stream is flushed or closed, so the
     * caller keeps ownership.
     */
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        int b;
        byte[] buffer = new byte[4096];
        while ((b = in.read(buffer)) != -1) {
            out.write(buffer, 0, b);
        }
    }

    // Writes queued buffers; returns false while data is still pending.
    public static boolean flushQueue(WebSocketImpl sc, ByteChannel bc) throws IOException {
        // Buffers are written strictly in queue order, starting from the head.
        ByteBuffer buf = sc.outQueue.peek();
        if (buf != null) {
            do {
                bc.write(buf);
                // On a partial write the buffer stays at the head with its position advanced, so
                // the next call resumes exactly where this one stopped.
                if (buf.remaining() > 0) {
                    return false;
                }

                sc.outQueue.poll();
                buf = sc.outQueue.peek();
            } while (buf != null);
        } else if (bc instanceof WrappedByteChannel) {
            WrappedByteChannel bc2 = (WrappedByteChannel) bc;
            if (bc2.isNeedWrite()) {
                bc2.writeMore();
            }
        }

        // Closes only once the queue is fully drained and the connection asked to flush and close;
        // the close runs under the connection's lock.
        if (sc.outQueue.peek() == null && sc.isFlushAndClose()) {
            synchronized (sc) {
                bc.close();
            }
        }

        // True for a plain channel, or for a wrapped channel with no pending writes left.
        return !(bc instanceof WrappedByteChannel)
                || !((WrappedByteChannel) bc).isNeedWrite();
    }

    /**
     * Unlike copyStream, closes both reader and writer after copying and returns the total
     * character count. An exception during the copy leaves both open.
     */
    public static int copyChars(Reader in, Writer out) throws IOException {
        char[] buffer = new char[4096];

        int charsCount = 0;
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            charsCount += read;
        }
        in.close();
        out.close();

        return charsCount;
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Null input returns null; undecodable bytes give whatever BitmapFactory returns for them.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static File getAppDir() {
        // A fixed path under the external storage root; this method does not create it.
        return new File(Environment.getExternalStorageDirectory(), "taoshare/jskc");
    }

    /**
     * A plain file in the way is deleted first so mkdirs can create the directory. The File is
     * returned even if creation failed.
     */
    public static File getAppSubDir(String subDirName) {
        File appDir = getAppDir();
        File subDir = new File(appDir, subDirName);
        if (!subDir.isDirectory()) {
            subDir.delete();
        }

        subDir.mkdirs();
        return subDir;
    }

    public static byte[] bitmapToPng(Bitmap bitmap) {
        // Unlike encodeBitmapToBase64, there is no null check, so the bitmap must be non-null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Null is ignored, and a failed close is logged rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.warn("IOUtil", "Could not close stream", e);
            }
        }

    }

    public static String getServerUrl() {
        // Port 9999 on the current local address; if no address is found, concatenation puts the
        // text "null" in the host.
        return "http://" + MediaHelper.getIpAddress() + ":9999";
    }

    /**
     * Reads the whole stream as text and closes the reader, and with it the stream. in.available()
     * only sizes the initial buffer. An IOException escapes unchecked through sneakyThrow, so
     * callers get it without a throws clause.
     */
    public static String readString(InputStream in, String charset) {
        Reader reader = null;

        String result;
        try {
            reader = new InputStreamReader(in, charset);
            CharArrayBuffer content = new CharArrayBuffer(in.available());

            try {
                char[] buffer = new char[4096];

                while (true) {
                    int l;
                    if ((l = reader.read(buffer)) == -1) {
                        break;
                    }

                    content.append(buffer, 0, l);
                }
            } finally {
                closeQuietly(reader);
            }

            // Remove UTF-8 BOM if present
            int pos = "utf-8".equalsIgnoreCase(charset) && content.length() > 0
                    && content.charAt(0) == '\ufeff' ? 1 : 0;
            result = content.substring(pos, content.length());
        } catch (IOException e) {
            // sneakyThrow throws itself; the throw keyword here only tells the compiler that this
            // path ends.
            throw sneakyThrow(e);
        }

        return result;
    }

    /**
     * Creates an AssetManager by reflection and adds the APK through its non-public addAssetPath.
     * It then builds Resources with the caller's display metrics and configuration so resource ids
     * from that APK resolve. Any failure is logged and gives null.
     */
    private static Resources loadResources(Context context, String apkPath) {
        Resources r = null;

        try {
            Class<?> manager = Class.forName("android.content.res.AssetManager");
            AssetManager am = (AssetManager) manager.newInstance();
            Method addAssetPath = manager.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(am, apkPath);

            Resources superRes = context.getResources();
            r = new Resources(am, superRes.getDisplayMetrics(),
                    superRes.getConfiguration());
        } catch (Exception e) {
            logError(e);
        }

        return r;
    }

    private static ApplicationInfo getApplicationInfo(Object packageInfo) {
        ApplicationInfo ai = null;
        try {
            if (packageInfo != null) {
                // getDeclaredField looks only at the runtime class itself, so the field must be
                // declared there, not inherited.
                Field field = packageInfo.getClass().getDeclaredField("applicationInfo");
                ai = (ApplicationInfo) field.get(packageInfo);
            }
        } catch (Exception e) {
            logError(e);
        }
        return ai;
    }

    public static Bitmap loadPackageIcon(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Object packageInfo = loadPackageInfo(context, apkFile);
        ApplicationInfo ai = getApplicationInfo(packageInfo);
        // An icon id of 0 means the package declares no icon, so null is returned without loading
        // resources.
        if (ai != null && ai.icon != 0) {
            Resources r = loadResources(context, apkPath);
            if (r != null) {
                return BitmapFactory.decodeResource(r, ai.icon);
            }
        }
        return null;
    }

    /**
     * Deletes a directory together with everything in it.
     */
    public static void deleteAll(File dir) {
        deleteContents(dir, true);
    }

    /**
     * Deletes everything in a directory recursively, and the directory itself when withSelf is set.
     */
    public static void deleteContents(File dir, boolean withSelf) {
        // Null or non-directory input does nothing. Delete results are ignored, so a file that
        // cannot be removed stays without notice and its parent directory delete then fails too.
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteContents(file, true);
                    } else {
                        file.delete();
                    }
                }
            }
            if (withSelf) {
                dir.delete();
            }
        }
    }

    /**
     * Null is written as an empty string, so a reader cannot tell null from "".
     */
    public static void writeNullableUtf(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            out.writeUTF("");
        } else {
            out.writeUTF(s);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
