/*
 * Handler that, on any message, fits a RadarView's ring radii to its measured size and image, and
 * fills its ring list once with three 2 px anti-aliased stroked rings in ringColor.
 */
package com.qualelio.taoshare.views;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

final class RadarInitHandler extends Handler {
	private RadarView radarView;
	
	RadarInitHandler(RadarView radarView) {
		this.radarView = radarView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Half the shorter measured side plus 20: a 300 by 400 view gives 170.
		radarView.maxRadius = Math.min(radarView.getMeasuredWidth(),
				radarView.getMeasuredHeight()) / 2 + 20;

		if (radarView.getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) radarView.getDrawable()).getBitmap();
			int radiusLimit = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2 + 20;
			
			// minRadius only ever shrinks here: a 100 by 60 bitmap gives a limit of 70, so 80
			// becomes 70 while 40 stays.
			if (radarView.minRadius > radiusLimit)
				radarView.minRadius = radiusLimit;
		}

		// Later messages update the bounds but add no rings, since rings are only created while
		// the list is empty.
		if (radarView.rings.size() == 0) {
			for (int i = 0; i < 3; i++) {
				RadarCircle circle = new RadarCircle();
				final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(radarView.getResources().getColor(radarView.ringColor));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2.0f);

				circle.paint = paint;
				// Three rings spaced evenly from minRadius toward maxRadius. With 40 and 170
				// this gives radii 40, 83 and 126 (integer division).
				circle.radius = radarView.minRadius
						+ (radarView.maxRadius - radarView.minRadius) * i / 3;
				radarView.rings.add(circle);
			}
		}
	}
}
