package com.qualelio.taoshare.views;

import android.graphics.Paint;

/**
 * Radius and paint of one radar ring.
 */
final class RadarCircle {
	int radius;
	Paint paint;
	
	RadarCircle() {
	}
}
