/*
 * Exercises the fuel log under Robolectric while StandIn runs: fill-ups are saved through
 * HaoyouAct's form, youhaoviewAct shows the statistics computed from them, and YoujiaActy lists
 * and deletes rows. setUp must run before any screen is built, because it starts StandIn, gives
 * the telephony service a device id and stores the account name. fill drives the form in a user's
 * order: date dialog, fuel spinner, litres, odometer, then save. Saved rows land in table
 * time_jxt2 of a DATahelp database named after AccountTest.MOBILE plus "123", which two tests read
 * or seed directly.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The fuel log: youhaoviewAct (statistics), HaoyouAct (a fill-up, priced by getulpprice), YoujiaActy (the list). */
@RunWith(RobolectricTestRunner.class)
public class FuelLogTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// The device id comes from Start.IMEI so every screen sees the same one.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(Start.IMEI);
		// The account name is stored under "name" in "neirong"; the database the tests open is
		// named from the same AccountTest.MOBILE.
		app.getSharedPreferences("neirong", Context.MODE_PRIVATE).edit().putString("name", AccountTest.MOBILE).commit();
	}

	/** Fills HaoyouAct's form (a date so many days ago, the fuel's place in the list, litres, odometer) and saves. */
	static void fill(Activity add, int daysAgo, int fuel, String litres, String km) {
		add.findViewById(R.id.btsetime).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// With daysAgo 30 the calendar moves back 30 days from today, and the picker gets that
		// year, zero-based month and day.
		c.add(Calendar.DATE, -daysAgo);
		((DatePicker) d.findViewById(R.id.seetdate)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		// Only the positive button puts the picked date on the form;
		// aFillUpTakesTheDateShownNotACancelledPick depends on a negative click leaving it as it
		// was.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((Spinner) add.findViewById(R.id.spp)).setSelection(fuel);
		// Idling runs the tasks the spinner's selection posted before the text fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) add.findViewById(R.id.editjiliang)).setText(litres);
		((EditText) add.findViewById(R.id.editlc)).setText(km);
		// The outcome shows as a toast, and callers in this file pick up the screen started after
		// a save with Start.next.
		add.findViewById(R.id.bcxx).performClick();
	}

	/**
	 * The cast means an id that is not a TextView throws ClassCastException.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void twoFillUpsGiveTheStatistics() throws Exception {
		Activity stats = Robolectric.buildActivity(youhaoviewAct.class).setup().get();
		// Each row holds days ago, spinner position, litres and odometer: 30 days back at 10000
		// km, then 5 days back at 10500 km.
		for (String[] f : new String[][] { { "30", "0", "40", "10000" }, { "5", "3", "35", "10500" } }) {
			// Each round taps add on the current statistics screen, fills the form that opens, and
			// takes the statistics screen that starts after the save.
			stats.findViewById(R.id.bttj).performClick();
			fill(Start.next(1000), Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2], f[3]);
			stats = Start.next(5000);
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		}
		// Worked figures: dates 25 days apart count as 26 days, and 500 km / 26 gives 19 km a day;
		// 40×7.62 + 35×7.21 = 557.15 is the total cost, and 557.15 / 75 litres ≈ 7.4 is the
		// average price; 40.0 litres over 500 km gives 8.0 per hundred.
		View v = stats.getWindow().getDecorView();
		// 93# 30 days ago at the price then (7.62), diesel 5 days ago at today's (7.21)
		assertEquals("您总共有2条加油记录,点击查看详情| 总天数:26天| 平均里程:19公里/天| 平均油价:7.4元/升| 总油费:557.1元"
				+ "| 总油耗:40.0升| 总里程:500公里| 平均油耗:8.0升/百公里| 平均耗油:0.6元/公里", text(v, R.id.ts) + "|"
				+ text(v, R.id.tzts) + "|" + text(v, R.id.tplc) + "|" + text(v, R.id.tpyj) + "|"
				+ text(v, R.id.tzyj) + "|" + text(v, R.id.tzhy) + "|" + text(v, R.id.tzlc) + "|"
				+ text(v, R.id.tphy) + "|" + text(v, R.id.tzjhy));
	}

	@Test
	public void aFillUpNeedsEveryFieldAndAPriceForItsDate() throws Exception {
		Activity add = Robolectric.buildActivity(HaoyouAct.class).setup().get();
		// Saving the empty form stops at the incomplete-information toast.
		add.findViewById(R.id.bcxx).performClick();
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		// A date 400 days back ends in the server error toast, not in a save.
		fill(add, 400, 0, "40", "10000");
		AccountTest.until(() -> ShadowToast.getTextOfLatestToast().startsWith("服务器"));
		assertEquals("服务器异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
		// Inside AccountTest.offline the wait ends when the form's progress dialog closes.
		AccountTest.offline(() -> {
			fill(add, 0, 0, "40", "10000");
			AccountTest.until(() -> !((HaoyouAct) add).progressDialog.isShowing());
		});
		// Three toasts so far: incomplete information, the 400-day error and the offline error.
		assertEquals("3 服务器异常，请稍后再试！", ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
		StandIn.add(Map.of("table", "price", "typename", "97#汽油", "jgrq", StandIn.date(0), "jg0", "")); // no figure yet
		try {
			// Spinner position 2 is saved against today's price row, which has an empty jg0.
			fill(add, 0, 2, "40", "10000");
			AccountTest.until(() -> !((HaoyouAct) add).progressDialog.isShowing());
		} finally {
			// The reset in finally keeps the added price row from reaching other tests.
			StandIn.reset();
		}
		assertEquals("4 服务器异常，请稍后再试！", ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
		// No attempt saved anything, so no screen was started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aFillUpTakesTheDateShownNotACancelledPick() throws Exception {
		Activity add = Robolectric.buildActivity(HaoyouAct.class).setup().get();
		fill(add, 30, 0, "40", ""); // no odometer yet: not saved
		add.findViewById(R.id.btsetime).performClick();
		// Cancelling a second pick must leave the 30-days-back date on the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		((EditText) add.findViewById(R.id.editlc)).setText("10000");
		add.findViewById(R.id.bcxx).performClick();
		Start.next(5000);
		Cursor c = new DATahelp(app, AccountTest.MOBILE + "123").getReadableDatabase().rawQuery(
				"select riqi, youjia from time_jxt2", null);
		c.moveToFirst();
		// The row keeps the date shown and the price for that date.
		assertEquals(StandIn.date(-30) + " 7.62", c.getString(0) + " " + c.getString(1));
	}

	@Test
	public void theListShowsTheNewestFirstAndDeletesARecord() throws Exception {
		DATahelp db = new DATahelp(app, AccountTest.MOBILE + "123");
		// Rows go straight into the table, older date first, so the list's order comes from its
		// own sorting.
		db.getWritableDatabase().execSQL("insert into time_jxt2 (riqi, youjia, jiliang, licb) values "
				+ "('2024-03-01', 7.62, 40, 10000), ('2024-03-20', 7.45, 35, 10500)");
		Activity stats = Robolectric.buildActivity(youhaoviewAct.class).setup().get();
		// Tapping the count text opens the list screen.
		stats.findViewById(R.id.ts).performClick();
		Activity list = Start.next(1000);
		ListView lv = list.findViewById(R.id.listsj);
		// Idling lets the list lay out its child rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-20", text(lv.getChildAt(0), R.id.ItemText));
		// With the newest first, position 1 is the 2024-03-01 row.
		shadowOf(lv).performItemClick(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(d).getTitle());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成功删除一条记录", ShadowToast.getTextOfLatestToast());
		// After the delete a fresh list screen starts, and only that screen's list is checked.
		lv = Start.next(1000).findViewById(R.id.listsj);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lv.getCount());
		assertEquals("2024-03-20 7.45 35 10500", text(lv.getChildAt(0), R.id.ItemText) + " "
				+ text(lv.getChildAt(0), R.id.ItemText2) + " " + text(lv.getChildAt(0), R.id.ItemText3) + " "
				+ text(lv.getChildAt(0), R.id.tzh));
	}

	@Test
	public void aClosedScreenReloadsNoAd() throws Exception {
		// Both screens use the ad view id wbhytj.
		AccountTest.closedScreenLoadsNoAd(youhaoviewAct.class, R.id.wbhytj);
		AccountTest.closedScreenLoadsNoAd(YoujiaActy.class, R.id.wbhytj);
	}
}
