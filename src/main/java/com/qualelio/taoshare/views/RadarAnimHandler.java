package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class RadarAnimHandler extends Handler {
	private RadarView radarView;
	
	RadarAnimHandler(RadarView radarView) {
		this.radarView = radarView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		RadarCircle circle;
		for (Iterator<RadarCircle> iter = radarView.rings.iterator();
				iter.hasNext(); ) {
			
			circle = iter.next();
			// Each tick grows every ring by 1 px, wrapping to minRadius once it passes
			// maxRadius.
			circle.radius++;
			if (circle.radius > radarView.maxRadius)
				circle.radius = radarView.minRadius;
			
			float ratio = (1.0f * (circle.radius - radarView.minRadius))
					/ (radarView.maxRadius - radarView.minRadius);
			// Alpha fades linearly from 255 at minRadius to 0 at maxRadius; halfway gives 127.
			int alpha = (int)(255 * (1 - ratio));
			
			circle.paint.setAlpha(alpha);
		}
		
		// Schedules the next tick 50 ms later on pulseHandler, then redraws.
		radarView.pulseHandler.sendEmptyMessageDelayed(0, 50L);
		radarView.postInvalidate();
	}
}
