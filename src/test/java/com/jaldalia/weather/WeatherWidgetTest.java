/*
 * Checks WeatherWidget's failure paths and its update icon. An update fails first when StandIn
 * knows no city for the caller, then when the weather.data.url system property points at a missing
 * path; both leave the failure text, and the second also shows a toast. Touching the icon then
 * starts an update that succeeds, and two further touches leave the widget paused.
 */
package com.jaldalia.weather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import DalteRia.wang.JiaXuntong.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

	@Test
	public void aFailedUpdateSaysSoAndTheIconResumesAndPauses() throws Exception {
		StandIn.start();
		StandIn.find("weathercity").get(0).put("ip", "10.0.0.1"); // the service knows no city for this caller
		try {
			WeatherWidget w0 = new WeatherWidget(Robolectric.buildActivity(Activity.class).setup().get());
			AccountTest.until(() -> w0.updateStateView.getText().toString().startsWith("天气"));
			assertEquals("天气更新失败，请稍后重试", w0.updateStateView.getText().toString());
		} finally {
			StandIn.reset();
		}
		// The property is restored in finally, so a failed wait cannot leave the bad path for
		// later tests.
		String data = System.getProperty("weather.data.url");
		WeatherWidget w;
		try {
			System.setProperty("weather.data.url", data.replace("/data/", "/nodata/"));
			w = new WeatherWidget(Robolectric.buildActivity(Activity.class).setup().get());
			AccountTest.until(() -> w.updateStateView.getText().toString().startsWith("天气"));
		} finally {
			System.setProperty("weather.data.url", data);
		}
		assertEquals("天气更新失败，请稍后重试", w.updateStateView.getText().toString());
		assertEquals("天气更新失败", ShadowToast.getTextOfLatestToast());
		touch(w);
		// The first touch sets the updating text at once, before the background update comes back.
		assertEquals("正在更新", w.updateStateView.getText().toString());
		AccountTest.until(() -> w.updateStateView.getText().toString().startsWith("更新于 "));
		assertEquals("成都", w.cityView.getText().toString());
		touch(w);
		// Two more touches, the first resuming and the next pausing, leave the widget paused.
		touch(w);
		assertEquals("暂停更新", w.updateStateView.getText().toString());
	}

	private static void touch(WeatherWidget w) {
		w.updateImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}
}
