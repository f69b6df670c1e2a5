/*
 * ImageView that keeps its measured width and sets height to width times bitmap height over bitmap
 * width, so 400 px wide with a 200 by 100 bitmap gives 200; other drawables keep the normal size.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		super.onMeasure(wSpec, hSpec);
		
		Drawable d = getDrawable();
		if(d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bitmap = bd.getBitmap();
			
			int width = getMeasuredWidth();
			int height = width * bitmap.getHeight() / bitmap.getWidth();
			setMeasuredDimension(width, height);
		}
	}
}
