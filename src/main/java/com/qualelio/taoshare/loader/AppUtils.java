/*
 * Static helpers used by the loader package: converting Chinese text to pinyin, building the four
 * guide-screen ImageViews, loading a thumbnail or package icon into an ImageView, and reading a
 * value from the application's manifest meta-data. It also exposes an API-level flag that
 * AsyncLoader uses to choose how to start tasks.
 */
package com.qualelio.taoshare.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.app.util.Utils;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.FileShareManager;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppUtils {
	
	/**
	 * API 11 is where executeOnExecutor becomes available. AsyncLoader branches on this flag.
	 */
	public static final boolean	hasHoneycomb									= Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Guide views are created in this array's order.
	 */
	private static int[]				guideImages										= { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04 };
	/**
	 * Has an empty body, so messages passed here produce no output.
	 */
	public static void log(String message) {}

	/**
	 * 将汉字转化成为拼音
	 */
	public static String toPinyin(String message) {
		// Each character in U+4E00 to U+9FA5 becomes its first pinyin reading, lowercase with no
		// tone and ü written as v; other characters are kept, so "中a" becomes "zhonga".
		char charArr[] = message.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String str = "";
		int len = charArr.length;
		for (int i = 0; i < len; i++) {
			char chr = charArr[i];
			try {
				// A conversion exception ends the loop, so the result holds only the text
				// converted up to that character.
				if (String.valueOf(chr).matches("[\\u4E00-\\u9FA5]+")) str += PinyinHelper.toHanyuPinyinStringArray(chr, format)[0];
				else str += String.valueOf(chr);
			}
			catch (Exception exception) {
				// stop at the first character that cannot be converted
				break;
			}
		}
		return str;
	}

	/**
	 * 创建导航控件
	 */
	public static List createGuideViews(Context context) {
		// One ImageView per guide image, centered inside without cropping.
		List guideViews = new ArrayList();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView view = new ImageView(context);
			view.setImageResource(guideImages[i]);
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			guideViews.add(view);
		}
		return guideViews;
	}

	public static void loadImage(Context context, String path, ImageView imageView) {
		File imgFile = new File(path);
		// Nothing happens for a missing path: APK files get their package icon, image files get a
		// 50 by 50 center-cropped Picasso thumbnail, and other files leave the view unchanged.
		if (imgFile.exists()) if (path.endsWith(".apk")) {
			Bitmap bm = Utils.loadPackageIcon(context, path);
			if (bm != null) imageView.setImageBitmap(bm);
		}
		else if (FileShareManager.isImage(imgFile)) Picasso.with(context).load(imgFile).resize(50, 50).centerCrop().into(imageView);
	}

	/**
	 * 获取应用程序meta数据值
	 */
	public static String getMetaData(Context context, String key) {
		String value;
		if (context == null || TextUtils.isEmpty(key)) return null;
		value = null;
		try {
			// Without GET_META_DATA, metaData would be null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key makes get return null, and the resulting NullPointerException is
			// caught, so the method returns null.
			if (ai != null && ai.metaData != null) value = ai.metaData.get(key).toString();
		}
		catch (PackageManager.NameNotFoundException e) {
			String message = (new StringBuilder()).append("getApplicationMetaData ").append(e.getMessage()).toString();
		}
		catch (NullPointerException e) {
			String message = (new StringBuilder()).append("getApplicationMetaData ").append(e.getMessage()).toString();
		}
		return value;
	}
}
