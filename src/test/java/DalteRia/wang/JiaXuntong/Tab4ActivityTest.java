/*
 * Tests of the main screen's last tab and three of its screens: each entry and the forum, the
 * back-key exit (cancel, then confirm), the emergency-tips pager, and the expressway picker. tab4
 * selects the last tab spec and then starts its activity through Start.tab. touch sends a
 * horizontal gesture at y = 5 and idles the looper.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.jaldalia.bbs.BBSActivity;

@RunWith(RobolectricTestRunner.class)
public class Tab4ActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	/** The main screen's last tab, started as the TabHost does. */
	static Activity tab4(TabActivity host) throws Exception {
		TabHost th = host.getTabHost();
		// The tab specs are read from the shadow's field by reflection, and the last one is at
		// size minus 1; with 4 specs that is tab 3.
		List<?> specs = ReflectionHelpers.getField(shadowOf(th), "tabSpecs");
		th.setCurrentTab(specs.size() - 1);
		assertEquals("驾车助手", shadowOf(shadowOf(th).getCurrentTabSpec()).getIndicatorLabel());
		return Start.tab(host);
	}

	@Test
	public void theLastTabOpensEachEntryAndTheForumOncePerTap() throws Exception {
		// Clearing isNew means Start.next yields the tab host rather than the first-run guide, as
		// the cast below needs.
		app.getSharedPreferences("new_feature", Context.MODE_PRIVATE).edit().putBoolean("isNew", false).commit();
		Start.launch();
		Activity tab4 = tab4((TabActivity) Start.next(5000));
		int[] ids = { R.id.yjzz, R.id.gszd, R.id.jcjq };
		Class<?>[] screens = { YjzzActy.class, GaoSurukActy.class, JjqActivity.class };
		Activity screen = null;
		for (int i = 0; i < ids.length; i++) {
			tab4.findViewById(ids[i]).performClick();
			screen = Start.next(100);
			assertEquals(screens[i], screen.getClass());
		}
		// After the loop, screen holds the last entry's screen, whose tips list must have 6 items.
		ListView tips = (ListView) screen.findViewById(R.id.listjq);
		assertEquals(6, tips.getAdapter().getCount());
		assertTrue(tips.getAdapter().getItem(0).toString().startsWith("坡道起步"));
		// Equal from and to make this a tap at x = 5.
		touch(tab4.findViewById(R.id.sjzj), 5, 5);
		assertEquals(BBSActivity.class, Start.next(100).getClass());
		// The forum start was consumed above, so a null here shows the tap started only one
		// activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backAsksAndOnlyConfirmEndsTheAppAndStartsPush() throws Exception {
		// zddl is set to "1" before the exit; afterwards gbf is expected to be "0" and dlbj "1".
		app.getSharedPreferences("dld", Context.MODE_PRIVATE).edit().putString("zddl", "1").commit();
		TabActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		Activity tab4 = tab4(host);
		// The negative button must leave the tab open, which the check at the top of the next pass
		// shows. The positive button then finishes both the tab and its host.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			assertFalse(tab4.isFinishing());
			tab4.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认退出？", shadowOf(d).getMessage().toString());
			d.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(tab4.isFinishing() && host.isFinishing());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		SharedPreferences dld = app.getSharedPreferences("dld", Context.MODE_PRIVATE);
		assertEquals("0", dld.getString("gbf", ""));
		assertEquals("1", dld.getString("dlbj", ""));
	}

	@Test
	public void flingsTurnTheTipsRoundAndThePageIsKept() throws Exception {
		Activity a = Robolectric.buildActivity(YjzzActy.class).setup().get();
		// Four leftward drags (300 to 100) from tip 1 reach tip 5 of 5.
		for (int i = 0; i < 4; i++) {
			touch(a.findViewById(R.id.wind), 300, 100);
		}
		assertEquals("5/5", text(a, R.id.sl1));
		// A new instance opens on the last tip, so the page is kept; one more drag wraps to 1/5.
		a = Robolectric.buildActivity(YjzzActy.class).setup().get();
		assertEquals("陷泥坑  小心底盘碰硬物", text(a, R.id.tx));
		touch(a.findViewById(R.id.wind), 300, 100);
		assertEquals("1/5", text(a, R.id.sl1));
		assertEquals("刹车失灵  缓拉手刹", text(a, R.id.tx));
	}

	@Test
	public void eachExpresswayShowsItsOwnStationsAndLimits() throws Exception {
		Start.launch();
		Activity a = Robolectric.buildActivity(GaoSurukActy.class).setup().get();
		assertEquals("成绵高速", ((Spinner) a.findViewById(R.id.spgss)).getSelectedItem());
		assertEquals("八角服务站，位于G5京昆高速（成绵）41公里处，可提供加油、修车、餐饮、便民店服务。", text(a, R.id.gaosuruk2_tv1));
		assertEquals("小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;", text(a, R.id.grxsqk));
		((Spinner) a.findViewById(R.id.spgss)).setSelection(16);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("达渝高速", ((Spinner) a.findViewById(R.id.spgss)).getSelectedItem());
		// That road lists three stations, one per line, the first numbered "1.".
		assertEquals(3, text(a, R.id.gaosuruk2_tv1).split("\n").length);
		assertTrue(text(a, R.id.gaosuruk2_tv1).startsWith("1.达州服务站"));
		assertEquals("小车:最高100公里/小时,最低90公里/小时;客/货车:最高80公里/小时,最低60公里/小时;", text(a, R.id.grxsqk));
	}

	/** A finger put down at from and lifted at to (a tap when they are equal). */
	private static void touch(View v, float from, float to) {
		// y stays at 5 and only x moves, with a midpoint move 20 ms after the down event.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
