/*
 * Static helpers for the whole app: toasts, package version lookups, a device name taken from
 * accounts, and two bitmap loaders that shrink images by a factor based on width. Every helper
 * that calls getContext needs initialize to have run first, or getContext throws. formatFileSize
 * and closeCursor need no context.
 */
package com.qualelio.taoshare.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.log.Logger;

import java.util.Arrays;

/**
 * @功能描述:app中常用的方法工具类
 */
public abstract class AppUtils {

    /** 应用程序环境 */
    private static Context appContext;

    /**
     * 返回程序运行的context.
     * 
     * @return Context context.
     */
    public static Context getContext() {
        // Guards callers that reach a helper before initialize has stored a context.
        if (appContext == null) {
            throw new IllegalStateException("Call set method first");
        }
        return appContext;
    }

    /**
     * 静态初始化
     * 
     * @param context
     *            上下文对象
     */
    public static void initialize(Context context) {
        // The application context is kept instead of the one passed in, so the static field never
        // holds an activity.
        appContext = context.getApplicationContext();
        new Handler();
    }

    /** 关闭cursor */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 格式化文件大小
     * 
     * @param size
     *            文件大小
     * @return 含单位的字符串
     */
    public static String formatFileSize(double size) {
        // Zero and negative sizes both give "0 B". This also keeps Math.log10 away from input that
        // is not positive.
        if (size <= 0) {
            return "0 B";
        }

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        short sizePerGB = 1024;

        // Counts whole powers of 1024 in size: 1536 gives log10(1536) / log10(1024) ≈ 1.06, which
        // truncates to 1, so the unit is KB.
        int digitGroups = (int) (Math.log10(size) / Math.log10(sizePerGB));

        // Sizes of 1024 TB and up stay in TB instead of indexing past the array: 2^50 bytes gives
        // 5, which is clamped to 4.
        if (digitGroups >= units.length) {
            digitGroups = units.length - 1;
        }

        // Scales into the chosen unit. Plain bytes get no decimals, so 500 prints "500 B" and 1536
        // prints "1.50 KB".
        size = size / Math.pow(sizePerGB, digitGroups);
        String format = "%,.2f";
        if (digitGroups == 0) {
            format = "%,.0f";
        }

        String unit = units[digitGroups];

        // The inner call builds a pattern such as "%,.2f %s", which the outer call fills with the
        // scaled number and the unit. The comma adds grouping for the default locale, e.g.
        // "1,024.00 TB".
        return String.format(String.format("%s %%s", format), size, unit);
    }

    /** Toast */
    public static void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resID) {
        Toast.makeText(getContext(), resID, Toast.LENGTH_SHORT).show();
    }

    /** 获取App的版本名 */
    public static String getAppVersionName() {
        Context ctx = getContext();
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            // A missing package gives an empty version name instead of an exception.
            return "";
        }
        return info.versionName;
    }

    /** 获取App的版本code */
    public static int getAppVersionCode() {
        Context ctx = getContext();
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 1 as the version code.
            return 1;
        }
        return info.versionCode;
    }

    /**
     * 获取设备主账户名,找不到合适的账户时返回设备型号
     */
    public static String getDeviceAccountName() {
        AccountManager amanager = AccountManager.get(getContext());

        Account[] accounts = amanager.getAccounts();

        // With no accounts the method goes straight to the device model.
        if ((accounts != null) && (accounts.length > 0)) {
            Arrays.sort(accounts, new AccountComparator());
            for (Account account : accounts) {
                Logger.info("account name", account.name);
                Logger.info("account type", account.type);
            }
            // Only the first account after sorting with AccountComparator is checked against
            // AccountComparator.accountTypes. A match returns its name cut before the first "@"
            // when that sign is not the first character, or the whole name otherwise.
            Account account = accounts[0];
            for (String t : AccountComparator.accountTypes) {
                if (t.equals(account.type)) {
                    String user = account.name;
                    if (user.indexOf("@") > 0) {
                        user = user.substring(0, user.indexOf("@"));
                    }
                    return user;
                }
            }

            // Otherwise the first account in sorted order whose name has no "*" and has an "@"
            // after the first character gives the part before the "@": "abc@xyz" gives "abc".
            for (Account a : accounts) {
                String user = a.name;
                if ((user.indexOf("*") < 0) && (user.indexOf("@") > 0)) {
                    return user.substring(0, user.indexOf("@"));
                }
            }

        }

        return Build.MODEL;
    }


    /**
     * 用于加载Bitmap的辅助方法.
     * 
     * @param path
     *            文件路径.
     * @param maxWidth
     *            未使用.
     * @return Bitmap, 解码失败时为null.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTempStorage = new byte[16 * 1024];
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        opt.inJustDecodeBounds = false;
        // The first decode only fills outWidth and outHeight. The sample factor then grows by one
        // for each 100 pixels of width: 450 pixels gives 450 / 100 + 1 = 5, and any width under
        // 100 gives 1.
        opt.inSampleSize = opt.outWidth / 100 + 1;

        Bitmap image = null;
        try {
            image = BitmapFactory.decodeFile(path, opt);
        } catch (Exception e) {
            // 解码失败时返回null
        }

        return image;
    }
    
    /**
     * 加载默认的头像
     * @param ouputWidth 未使用
     * @param outputHeight 未使用
     * @return 头像Bitmap, 解码失败时为null
     */
    public static Bitmap decodeDefaultAvatar(Resources resources, int ouputWidth, int outputHeight) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTempStorage = new byte[16 * 1024];
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.drawable.ic_avatar_default, opt);
        opt.inJustDecodeBounds = false;
        // Uses the same width-based factor as decodeSampledBitmap, read from a first decode of the
        // default avatar resource that fetches bounds only.
        opt.inSampleSize = opt.outWidth / 100 + 1;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_avatar_default, opt);
        } catch (Exception e) {
            // 解码失败时返回null
        }
        return bitmap;
    }
}
