package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** The home tab: its cards (weather, prices, reminders), the violation banner, the shortcuts and the back key. */
@RunWith(RobolectricTestRunner.class)
public class Tab1ActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void theMainScreenOpensOnTheHomeTabWithTheWeatherAndTodaysPrices() throws Exception {
		// Start.tab starts the host's current tab as the TabHost would, so the main screen must
		// open on the home tab.
		Activity tab1 = Start.tab(Robolectric.buildActivity(ExampleActivity.class).setup().get());
		assertEquals(Tab1Activity.class, tab1.getClass());
		// Both labels must be filled before the card texts are read. The weather stamp and the
		// price date are checked separately because either can arrive first.
		AccountTest.until(() -> text(tab1, R.id.update_state).startsWith("更新于 ") && text(tab1, R.id.gxrq).startsWith("更新日期:"));
		assertEquals("成都 多云转阴 12℃~6℃ 较适宜 10℃~5℃ 14℃~4℃", texts(tab1, R.id.city, R.id.weather_text, R.id.temp,
				R.id.wash_1, R.id.tomorrow_temp, R.id.dayaftertomorrow_temp));
		assertEquals("7 2 1 7 9 3", texts(tab1, R.id.tx90g, R.id.tx90x1, R.id.tx90x2, R.id.tx0g, R.id.tx0x1, R.id.tx0x2));
		assertEquals("更新日期:" + StandIn.date(-15), text(tab1, R.id.gxrq));
		assertEquals(R.drawable.cloudy, shadowOf(tab1.findViewById(R.id.weather_img0).getBackground()).getCreatedFromResId());
		// One left swipe moves the flipper from card 0 to card 1.
		Start.swipeLeft(tab1);
		assertEquals(1, ((ViewFlipper) tab1.findViewById(R.id.tab1_vf)).getDisplayedChild());
	}

	@Test
	public void theBannerCountsTheStoredPlatesViolationsAndOpensTheViolationsTab() throws Exception {
		// The plate is stored in lower case and the banner must show it upper-cased, "川a12345" to
		// "川A12345", with the count 2 taken from NumPositionnew.
		app.getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit().putString("chepai", "川a12345").putInt("NumPositionnew", 2).commit();
		Activity tab1 = Robolectric.buildActivity(Tab1Activity.class).setup().get();
		AccountTest.until(() -> text(tab1, R.id.txts).length() > 0);
		assertEquals("川A12345共有2条违法未处理!", text(tab1, R.id.txts).trim());
		// While the banner shows, the other centre view is hidden.
		assertEquals(View.INVISIBLE, tab1.findViewById(R.id.example_center2).getVisibility());
		try {
			tab1.findViewById(R.id.txts).performClick();
			// A banner tap opens the tab host on tab index 1, the violations tab.
			assertEquals(1, ((TabActivity) Start.next(100)).getTabHost().getCurrentTab());
		} finally {
			// LoadingActivity.flag is static and outlives the test, so it is reset even on failure
			// to keep later tests starting from 0.
			LoadingActivity.flag = 0;
		}
	}

	@Test
	public void theShortcutsAndTheReminderIconsOpenTheirScreens() throws Exception {
		// With bxbz set to "1", the insurance icon is expected to switch to txtxysz while the
		// annual-check icon keeps nstx.
		app.getSharedPreferences("tixing", Context.MODE_PRIVATE).edit().putString("bxbz", "1").commit();
		Activity tab1 = Robolectric.buildActivity(Tab1Activity.class).setup().get();
		assertEquals(R.drawable.nstx, shadowOf(tab1.findViewById(R.id.ns).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.txtxysz, shadowOf(tab1.findViewById(R.id.bx).getBackground()).getCreatedFromResId());
		int[] ids = { R.id.btlkxins2, R.id.btsgclxins2, R.id.btlyhxins2, R.id.ns, R.id.bx, R.id.jz };
		Class<?>[] screens = { LukuangActy.class, ShiguActy.class, youhaoviewAct.class, NsActy.class, BXActy.class, JztjActy.class };
		for (int i = 0; i < ids.length; i++) {
			tab1.findViewById(ids[i]).performClick();
			// getNextStartedActivity consumes the intent, so each iteration sees only the activity
			// its own click started.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backConfirmedEndsTheAppAndStartsPushAndTheReminders() throws Exception {
		Activity tab1 = Robolectric.buildActivity(Tab1Activity.class).setup().get();
		// Back only opens the confirm dialog; the activity is not finished until the positive
		// button is pressed.
		tab1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab1.isFinishing());
		// Confirming is expected to set dlbj in "dld" to "0" and then start push and the reminder
		// service, in that order.
		assertEquals("0", app.getSharedPreferences("dld", Context.MODE_PRIVATE).getString("dlbj", ""));
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(NianstxService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A space is added only when the builder is already non-empty, so ids reading "A" and "B" give
	 * "A B". A leading empty text also leaves the next value without a space.
	 */
	static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : " ").append(text(a, id));
		}
		return sb.toString();
	}
}
