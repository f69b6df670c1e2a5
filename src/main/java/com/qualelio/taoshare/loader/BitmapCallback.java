/*
 * Callback interface through which a loaded Bitmap is handed to its receiver.
 */
package com.qualelio.taoshare.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {
	/**
	 * 图片加载完成后激发该接口
	 */
	public void onBitmapLoaded(Bitmap bitmap);
}
