/*
 * Covers the reminder screens NsActy, BXActy and JztjActy and NianstxService, which posts a
 * notification a chosen number of days before a stored date, at a chosen time. A screen fetches
 * its date through StandIn, takes lead days and a time from dialogs, stores them in "tixing" and
 * starts the service when back is pressed. The service tests write dates into "shezhi" and times
 * into "tixing" directly, and fix the current time of day with a custom default time zone. They
 * then wait for the notification posted under id R.drawable.biaozhifu, and tearDown restores the
 * zone.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** The reminders: NsActy, BXActy, JztjActy (layout timesz) and NianstxService. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences shezhi = app.getSharedPreferences("shezhi", Context.MODE_PRIVATE);
	SharedPreferences tixing = app.getSharedPreferences("tixing", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// A plate and a licence number let the screens look up their records.
		shezhi.edit().putString("chepai", "川A12345").putString("jiazheng", "510102198001011234").commit();
	}

	/** Opens a reminder screen, waits for its date from the stand-in, sets 3 days ahead and 8:30, and goes back. */
	Activity remind(Class<? extends Activity> screen, String date) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		// The wait ends once the date from the record is shown.
		AccountTest.until(() -> ((TextView) a.findViewById(R.id.etszrq)).getText().toString().equals(date));
		a.findViewById(R.id.ettqts).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.time_ts)).setText("3");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's result reach the screen before the time dialog opens.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.etszsj).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) d.findViewById(R.id.time_id)).setCurrentHour(8);
		((TimePicker) d.findViewById(R.id.time_id)).setCurrentMinute(30);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3天 8:30", ((TextView) a.findViewById(R.id.ettqts)).getText() + " "
				+ ((TextView) a.findViewById(R.id.etszsj)).getText());
		// Pressing back stores the choices and starts NianstxService, which is checked next.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(NianstxService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		return a;
	}

	@Test
	public void inspectionReminderShowsTheVehicleRecordsDate() throws Exception {
		// StandIn.date(20) is 20 days from today in the records' date form.
		assertEquals("川A12345", ((TextView) remind(NsActy.class, StandIn.date(20)).findViewById(R.id.etcp)).getText());
		// The lead days, the time as entered and the flag "1" are stored under the inspection
		// keys.
		assertEquals("3 8:30 1", tixing.getString("tqts", "") + " " + tixing.getString("szsj2", "") + " "
				+ tixing.getString("nsszbz", ""));
	}

	@Test
	public void insuranceReminderShowsTheInsuranceEnd() throws Exception {
		remind(BXActy.class, StandIn.date(45));
		assertEquals("3 8:30 1", tixing.getString("tqtsbx", "") + " " + tixing.getString("szsj1bx", "") + " "
				+ tixing.getString("bxbz", ""));
	}

	@Test
	public void medicalCheckReminderShowsTheLicenceRecordsDate() throws Exception {
		remind(JztjActy.class, StandIn.date(1490));
		assertEquals("3 8:30 1", tixing.getString("tqtstj", "") + " " + tixing.getString("szsj1tj", "") + " "
				+ tixing.getString("tjbz", ""));
	}

	@Test
	public void withNothingStoredTheRedTextOpensTheSettings() throws Exception {
		shezhi.edit().clear().commit();
		// Resetting the flag lets the check after the tap see it set to 1.
		LoadingActivity.flagsz = 0;
		Activity ns = Robolectric.buildActivity(NsActy.class).setup().get();
		ns.findViewById(R.id.etcp).performClick();
		assertEquals(shezhi22Acty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, LoadingActivity.flagsz);
		// With "dlbj" set to "1", JztjActy shows the prompt, and its tap opens SeetActivity
		// instead of shezhi22Acty.
		app.getSharedPreferences("dld", Context.MODE_PRIVATE).edit().putString("dlbj", "1").commit();
		Activity jz = Robolectric.buildActivity(JztjActy.class).setup().get();
		assertEquals("点击设置驾证", ((TextView) jz.findViewById(R.id.etcp)).getText());
		jz.findViewById(R.id.etcp).performClick();
		assertEquals(SeetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Neither screen stored a reminder flag.
		assertEquals("", tixing.getString("nsszbz", "") + tixing.getString("tjbz", ""));
	}

	/** The screen's progress dialog, once shown, is gone. */
	static boolean dismissed(Class<?> screen) {
		try {
			// The field is static, so it is read with a null target.
			Dialog d = (Dialog) screen.getField("progressDialog").get(null);
			// This stays false while the dialog is null or still showing, so until waits for it to
			// appear and then close.
			return d != null && !d.isShowing();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void anUnknownRecordOrAFailedCallLeavesTheStoredDate() throws Exception {
		// A plate and licence the records do not know, each with a stored date of 2030-01-02.
		shezhi.edit().putString("chepai", "川A99999").putString("jiazheng", "510102199901019999").putString("nsrq",
				"2030-01-02").putString("bxrq", "2030-01-02").putString("tjrq", "2030-01-02").commit();
		String port = System.getProperty("http.proxyPort");
		try {
			for (String p : new String[] { port, "1" }) { // the records know neither, then no connection
				System.setProperty("http.proxyPort", p);
				for (Class<? extends Activity> screen : List.of(NsActy.class, BXActy.class, JztjActy.class)) {
					// Clearing the static dialog makes dismissed wait for this screen's own
					// dialog, not the previous one's.
					screen.getField("progressDialog").set(null, null);
					Activity a = Robolectric.buildActivity(screen).setup().get();
					AccountTest.until(() -> dismissed(screen));
					// The message names the screen and the port, so a failure shows which case
					// broke.
					assertEquals(screen + " " + p, "true 2030-01-02",
							dismissed(screen) + " " + ((TextView) a.findViewById(R.id.etszrq)).getText());
				}
			}
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aCancelledTimeKeepsTheConfirmedOne() throws Exception {
		remind(BXActy.class, StandIn.date(45)); // 3 days ahead, 8:30
		remind(JztjActy.class, StandIn.date(1490));
		String shown = "";
		for (Class<? extends Activity> screen : List.of(BXActy.class, JztjActy.class)) {
			// A fresh screen opens the time dialog, the hour is moved to 7, and the dialog is
			// cancelled.
			Robolectric.buildActivity(screen).setup().get().findViewById(R.id.etszsj).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((TimePicker) d.findViewById(R.id.time_id)).setCurrentHour(7);
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// A second fresh screen shows the stored time, which must still be 8:30.
			shown += ((TextView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.etszsj)).getText() + " ";
		}
		assertEquals("8:30 8:30 ", shown);
		// 30610000 ms is 8:30:10, the insurance time set above, with the date three days on.
		shezhi.edit().putString("bxrq", clockAndIn3Days(30610000L)).commit();
		ServiceController<NianstxService> c = Robolectric.buildService(NianstxService.class).create().startCommand(0, 1);
		assertEquals("车牌号为川A12345的 您的保险终止日期还有3天", reminder());
		c.destroy();
	}

	/**
	 * The zone is captured when the test is built, before any clock change, so tearDown can
	 * restore it.
	 */
	TimeZone zone = TimeZone.getDefault();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Sets the clock to 9:05:10, whatever the hour, and gives the date three days on as the records write it. */
	static String clockAt905AndIn3Days() {
		// 9 h + 5 min + 10 s = 32400000 + 300000 + 10000 = 32710000 ms.
		return clockAndIn3Days(32710000L);
	}

	/** The same for the given time of the day, in milliseconds. */
	static String clockAndIn3Days(long timeOfDay) {
		// The raw offset is the wanted time of day minus the current UTC time of day: at 14:00
		// UTC, 32710000 − 50400000 = −17690000, which turns 14:00:00 into 9:05:10.
		TimeZone.setDefault(new SimpleTimeZone((int) (timeOfDay - System.currentTimeMillis() % 86400000L), "clock"));
		Calendar in3 = Calendar.getInstance();
		in3.add(Calendar.DATE, 3);
		// The date three days on, with midnight appended as the stored dates carry it.
		return new SimpleDateFormat("yyyy-MM-dd").format(in3.getTime()) + " 00:00:00";
	}

	String reminder() throws Exception {
		// The service posts under the id R.drawable.biaozhifu, which until polls for.
		AccountTest.until(() -> shadowOf(nm).getNotification(R.drawable.biaozhifu) != null);
		Notification n = shadowOf(nm).getNotification(R.drawable.biaozhifu);
		return shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText();
	}

	@Test
	public void theInspectionReminderComesNDaysAheadAtItsTimeOnce() throws Exception {
		// The vehicle type stored under "ChooserNum" appears after the plate in the title.
		shezhi.edit().putString("ChooserNum", "小型汽车").putString("nsrq", clockAt905AndIn3Days()).commit();
		tixing.edit().putString("tqts", "4").putString("szsj2", "9:5").commit();
		ServiceController<NianstxService> c = Robolectric.buildService(NianstxService.class).create().startCommand(0, 1);
		// With 4 lead days and the date 3 days away, nothing is posted during this wait.
		Thread.sleep(1200);
		assertNull(shadowOf(nm).getNotification(R.drawable.biaozhifu));
		// Changing the lead days without restarting the service brings the reminder.
		tixing.edit().putString("tqts", "3").commit();
		assertEquals("车牌号为川A12345的小型汽车 您的年审终止时间还有3天！", reminder());
		nm.cancelAll();
		// After cancelling, no second notification appears during the wait, so the reminder comes
		// once.
		Thread.sleep(1200);
		assertNull(shadowOf(nm).getNotification(R.drawable.biaozhifu));
		c.destroy();
	}

	@Test
	public void unsetTimesRemindAt900() throws Exception {
		// 32410000 ms is 9:00:10, so reminders with no time set fire at 9:00.
		String in3 = clockAndIn3Days(32410000L);
		String[][] kinds = { { "nsrq", "tqts", "车牌号为川A12345的 您的年审终止时间还有3天！" },
				{ "bxrq", "tqtsbx", "车牌号为川A12345的 您的保险终止日期还有3天" },
				{ "tjrq", "tqtstj", "您的驾驶证:510102198001011234 您的体检终止日期还有3天" } };
		for (String[] k : kinds) {
			shezhi.edit().putString(k[0], in3).commit();
			tixing.edit().putString(k[1], "3").commit();
			ServiceController<NianstxService> c = Robolectric.buildService(NianstxService.class).create().startCommand(0, 1);
			assertEquals(k[2], reminder());
			c.destroy();
			nm.cancelAll();
			// Removing the date keeps this kind from firing again during the next kind's round.
			shezhi.edit().remove(k[0]).commit();
		}
	}

	@Test
	public void anUnsetInsuranceTimeOnItsDayLeavesTheMedicalCheckReminder() throws Exception {
		String in3 = clockAt905AndIn3Days();
		shezhi.edit().putString("bxrq", in3).putString("tjrq", in3).commit();
		// Only the medical check has a time, 9:5, which matches the 9:05:10 clock.
		tixing.edit().putString("tqtsbx", "3").putString("tqtstj", "3").putString("szsj2tj", "9:5").commit();
		ServiceController<NianstxService> c = Robolectric.buildService(NianstxService.class).create().startCommand(0, 1);
		// The notification posted is the medical check's.
		assertEquals("您的驾驶证:510102198001011234 您的体检终止日期还有3天", reminder());
		c.destroy();
	}

	@Test
	public void anEmptyLeadDaysEntryKeepsTheDaysAndTheReminders() throws Exception {
		shezhi.edit().putString("tjrq", clockAt905AndIn3Days()).commit();
		tixing.edit().putString("tqtstj", "3").putString("szsj2tj", "9:5").commit();
		String days = "";
		for (Class<? extends Activity> screen : List.of(NsActy.class, BXActy.class, JztjActy.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			a.findViewById(R.id.ettqts).performClick();
			// Confirming the empty entry leaves the screens without stored days at 1天, while
			// JztjActy keeps its stored 3天.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			days += ((TextView) a.findViewById(R.id.ettqts)).getText() + " ";
		}
		assertEquals("1天 1天 3天 ", days);
		// The stored lead days still bring the medical check reminder.
		ServiceController<NianstxService> c = Robolectric.buildService(NianstxService.class).create().startCommand(0, 1);
		assertEquals("您的驾驶证:510102198001011234 您的体检终止日期还有3天", reminder());
		c.destroy();
	}

	@Test
	public void aRestartedServiceRemindsOnceAndAStoppedOneNotAtAll() throws Exception {
		shezhi.edit().putString("nsrq", clockAt905AndIn3Days()).commit();
		tixing.edit().putString("tqts", "3").putString("szsj2", "8:30").commit();
		// A first run with 8:30 is started and destroyed before the time changes to 9:5.
		Robolectric.buildService(NianstxService.class).create().startCommand(0, 1).destroy(); // as the screens restart it
		tixing.edit().putString("szsj2", "9:5").commit();
		ServiceController<NianstxService> c = Robolectric.buildService(NianstxService.class).create().startCommand(0, 1);
		reminder();
		nm.cancelAll();
		// After cancelling, the restarted service does not remind again.
		Thread.sleep(1200);
		assertNull(shadowOf(nm).getNotification(R.drawable.biaozhifu));
		// A second start, then destroy, stops the service.
		c.startCommand(0, 2).destroy();
		Thread.sleep(300); // a round already under way ends
		tixing.edit().putString("xlbzns", "0").commit();
		// With the service stopped, no notification appears during the wait.
		Thread.sleep(1200);
		assertNull(shadowOf(nm).getNotification(R.drawable.biaozhifu));
	}
}
