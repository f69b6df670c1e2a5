package com.qualelio.taoshare.views;

import android.graphics.Paint;

/**
 * Radius and paint of one radar ring. The byte argument is ignored.
 */
final class RadarCircle {
	int radius;
	Paint paint;
	
	private RadarCircle() {
	}

	RadarCircle(byte unused) {
		this();
	}
}
