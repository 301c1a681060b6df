/*
 * Touch listener that resizes a TextView's text by the change in distance between two fingers from
 * one event to the next. It returns false every time, so it never consumes the event.
 */
package com.jaldalia.common;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** 两指缩放文字 */
public class ZoomListenter implements View.OnTouchListener {
	float oldDist = 0;

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getPointerCount() != 2) {
			// Resetting means the next two-finger gesture starts fresh instead of scaling against
			// a distance left over from the last one.
			oldDist = 0;
			return false;
		}
		float dist = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && oldDist > 0) {
			TextView tv = (TextView) v;
			// The ratio of new to old distance scales the size in pixels, e.g. fingers going from
			// 100 px to 120 px apart take 20 px text to 24 px.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * dist / oldDist);
		}
		oldDist = dist;
		return false;
	}
}
