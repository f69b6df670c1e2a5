/*
 * Static helpers for two jobs: finding the device's local IP or MAC address, and running a
 * pick-or-capture-then-crop image flow; the class also supplies empty animation-listener
 * callbacks. The image flow starts with startImagePick (request 0) or startCamera (request 1), and
 * the caller forwards the result to onActivityResult, which launches startCrop (request 2) into
 * the single photo file from getPhotoFile. When the crop result arrives, that same file is decoded
 * and handed to the callback, so every step shares that one file. getIpAddress tries the interface
 * scan in getLocalInetAddress first and uses Wi-Fi connection info only when the scan finds no
 * address.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.loader.BitmapCallback;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public abstract class MediaHelper implements com.nineoldandroids.animation.Animator.AnimatorListener {
    public static String getMacAddress() {
        // Returns null when the Wi-Fi manager reports no connection info.
        WifiInfo info = getWifiInfo();
        return info != null ? info.getMacAddress() : null;
    }

    public static String getIpAddress() {
        String ip = null;
        InetAddress addr = getLocalInetAddress();
        if (addr != null) {
            ip = addr.getHostAddress();
        } else {
            WifiInfo info = getWifiInfo();
            if (info != null) {
                ip = ipToString(info.getIpAddress());
            }

            Logger.debug("getIpAddressString", ip);
        }

        return ip;
    }

    public static String getChannelId() {
        // Reads the manifest meta-data value stored under the key CHANNEL_ID, using the
        // application context.
        return com.qualelio.taoshare.loader.AppUtils.getMetaData(AppUtils.getContext(), "CHANNEL_ID");
    }

    /**
     * Cancel, repeat and start callbacks are final no-ops, so subclasses can only react to
     * onAnimationEnd.
     */
    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    /**
     * Returns the same fixed file on every call, which lets camera, pick and crop steps share it.
     * A plain file sitting where the directory should be is deleted first so mkdirs can create the
     * directory.
     */
    private static File getPhotoFile() {
        File dir = Utils.getAppDir();
        if (!dir.isDirectory()) {
            dir.delete();
        }

        dir.mkdirs();
        return new File(dir, "photo_action.jpg");
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
    }

    public static void startImagePick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 0 is routed by onActivityResult to the crop step.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }

    public static void startCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = getPhotoFile();
        // The camera writes its full image into the shared photo file rather than returning it in
        // the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, 1);
    }

    public static InetAddress getLocalInetAddress() {
        ArrayList<InetAddress> list = new ArrayList<>();
        InetAddress ip = null;

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                for (Enumeration<InetAddress> eia = en.nextElement().getInetAddresses();
                     eia.hasMoreElements(); ) {
                    InetAddress ia = eia.nextElement();
                    if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress()) {
                        list.add(ia);
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        }

        if (list.size() == 1) {
            ip = list.get(0);
        } else {
            if (list.size() > 1) {
                Logger.verbose("multiple ip found, " + list);
                String wifiIp = null;
                WifiInfo info = getWifiInfo();
                Iterator<InetAddress> iterator;
                if (info != null) {
                    // If there is no Wi-Fi info, wifiIp stays null, equals never matches, and the
                    // fallback to the last address applies.
                    wifiIp = ipToString(info.getIpAddress());
                }

                Logger.verbose("Wifi ip is " + wifiIp);
                iterator = list.iterator();

                // Prefer the address that matches the Wi-Fi address
                do {
                    if (!iterator.hasNext()) {
                        // Setting ip to null marks "no match" so the check below can pick the
                        // fallback.
                        ip = null;
                        break;
                    }

                    ip = iterator.next();
                } while (!ip.getHostAddress().equals(wifiIp));

                if (ip == null) {
                    // Fall back to the last address found.
                    ip = list.get(list.size() - 1);
                }
            }
        }
        return ip;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    /**
     * Requests a square crop (aspect 1:1) written to the output file. return-data false means the
     * image comes back through that file, not in the result intent; the result returns with
     * request code 2.
     */
    public static void startCrop(Activity activity, Uri source, File output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Results with any code other than RESULT_OK are ignored. For a pick (0), data must carry the
     * picked image URI, which is cropped into the photo file. For a camera shot (1), the photo
     * file is cropped in place, since source and output are the same file. For a crop (2), the
     * photo file is decoded only if a callback was given.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            BitmapCallback callback) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Uri picked = data.getData();
                    File target = getPhotoFile();
                    startCrop(activity, picked, target);
                    break;
                case 1:
                    File photo = getPhotoFile();
                    startCrop(activity, Uri.fromFile(photo), photo);
                    break;
                case 2:
                    if (callback != null) {
                        Bitmap bitmap = AppUtils.decodeSampledBitmap(getPhotoFile().getPath(), 100);
                        callback.onBitmapLoaded(bitmap);
                    }
            }
        }
    }

    public static String ipToString(int ip) {
        StringBuilder builder = new StringBuilder();
        builder.append(ip & 255).append('.');
        ip >>>= 8;
        builder.append(ip & 255).append('.');
        ip >>>= 8;
        builder.append(ip & 255).append('.');
        ip >>>= 8;
        builder.append(ip & 255);
        return builder.toString();
    }

    private static WifiInfo getWifiInfo() {
        // Looks up the Wi-Fi service through the application context held by AppUtils.
        WifiManager manager = (WifiManager) AppUtils.getContext().getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo();
    }

    /**
     * Crops the centered square of the bitmap and masks it to a circle with transparent corners.
     * Example: a 200x100 bitmap gives clip 50, source rect (50,0,150,100), a 100x100 output and
     * radius 50. A 100x200 bitmap takes the top 100x100 square instead, since only the wider case
     * is centered.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        Bitmap output = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            // Integer division, so an odd side gives a radius rounded down; half the side makes
            // the rounded rect a full circle.
            roundPx = width / 2;
            output = Bitmap.createBitmap(width,
                    width, Bitmap.Config.ARGB_8888);
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;

            // Integer division again: for 201x100, clip is 50 and the source spans 101 pixels,
            // which is scaled into the 100-pixel output.
            float clip = (width - height) / 2;

            output = Bitmap.createBitmap(height,
                    height, Bitmap.Config.ARGB_8888);
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
                (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the output to fully transparent so everything outside the circle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);

        // Draws the opaque circle that acts as the mask; it must be drawn before the transfer mode
        // is set.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque, so the bitmap
        // shows only inside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
