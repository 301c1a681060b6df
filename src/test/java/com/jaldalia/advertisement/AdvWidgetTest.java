/*
 * Checks AdvWidget: the one-argument constructor leaves the close icon gone, and the URL
 * constructor loads its page into the WebView once loadAdvertisement is called. A touch-down on
 * the close icon then makes the whole widget invisible.
 */
package com.jaldalia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import DalteRia.wang.JiaXuntong.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvWidgetTest {

	@Test
	public void theAdLoadsItsPageAndTheCloseIconHidesIt() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(View.GONE, new AdvWidget(a).imageView.getVisibility());
		String url = "http://ads.example/Index.htm?id=1&type=6";
		AdvWidget ad = new AdvWidget(a, url, true);
		ad.loadAdvertisement();
		// The page loads asynchronously, so the test polls until the shadow WebView reports the
		// URL.
		AccountTest.until(() -> url.equals(shadowOf(ad.webView).getLastLoadedUrl()));
		assertEquals(url, shadowOf(ad.webView).getLastLoadedUrl());
		// A single ACTION_DOWN is enough to hide the widget; no ACTION_UP is sent.
		ad.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.INVISIBLE, ad.getVisibility());
	}
}
