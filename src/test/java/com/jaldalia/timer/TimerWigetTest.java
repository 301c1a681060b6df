/*
 * Checks the timer card: its alarm icon opens TimeActy, confirming the date dialog sets the time
 * text to the current hour and minute and starts NianstxService, and building that service from
 * the same intent prints its due message. System.out is swapped for a UTF-8 buffer while the
 * service runs and restored in finally.
 */
package com.jaldalia.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import DalteRia.wang.JiaXuntong.AccountTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimerWigetTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theTimerCardSetsATimeAndItsServiceSaysWhenItIsDue() throws Exception {
		// Waiting past second 55 keeps the minute from rolling over between setting the time and
		// reading the clock below.
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(500);
		}
		new TimerWiget(Robolectric.buildActivity(Activity.class).setup().get()).alarmIcon.performClick();
		// The card starts TimeActy through the application, so the intent is taken from the
		// application's shadow and passed to the activity.
		Intent started = shadowOf(app).getNextStartedActivity();
		TimeActy acty = Robolectric.buildActivity(TimeActy.class, started).setup().get();
		acty.timeText.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设置日期", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar now = Calendar.getInstance();
		// The time text has no zero padding, so 9 hours 5 minutes gives "9:5".
		assertEquals(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE), acty.timeText.getText().toString());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NianstxService.class.getName(), service.getComponent().getClassName());
		// getServiceInfo throws NameNotFoundException when the service is not declared in the
		// manifest, so this line asserts the declaration.
		app.getPackageManager().getServiceInfo(new ComponentName(app, NianstxService.class), 0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// startCommand passes flags 0 and start id 1, which runs the service just as a real
			// start would.
			Robolectric.buildService(NianstxService.class, service).create().startCommand(0, 1);
			AccountTest.until(() -> printed.toString().contains("你大爷的时间到了"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("你大爷的时间到了"));
	}
}
