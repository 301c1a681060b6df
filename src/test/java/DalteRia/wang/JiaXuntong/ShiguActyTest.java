/*
 * Tests of the accident-help menu and its three screens: the quick-guide pager, the handling-flow
 * page and the insurer picker with its call dialog. The drag helper sends a three-event gesture
 * along the view's diagonal and idles the looper. The call helper presses a dialog button and
 * returns the dialled tel: URI, or null when nothing was started.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShiguActyTest {

	@Test
	public void theMenuOpensEachScreen() throws Exception {
		Activity menu = Robolectric.buildActivity(ShiguActy.class).setup().get();
		int[] ids = { R.id.img1, R.id.img2, R.id.img3 };
		Class<?>[] screens = { KuaiceActy.class, ChuliliucActy.class, BxdhActy.class };
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			// Start.next(100) runs the looper for up to 100 ms and builds whatever activity the
			// click started, so its class can be compared.
			assertEquals(screens[i], Start.next(100).getClass());
		}
	}

	@Test
	public void flingsTurnThePagesRoundAndThePageComesBack() throws Exception {
		Activity a = Robolectric.buildActivity(KuaiceActy.class).setup().get();
		// Dragging from 100 to 300 on the first page wraps round to the last page, 32 of 32.
		drag(a.findViewById(R.id.wind), 100, 300);
		assertEquals("32/32", text(a, R.id.sl));
		// A fresh instance opens on 32/32, so the page reached by the first instance outlives that
		// activity.
		Activity b = Robolectric.buildActivity(KuaiceActy.class).setup().get();
		assertEquals("32/32", text(b, R.id.sl));
		// Dragging the other way from the last page wraps forward to page 1, whose text is then
		// checked.
		drag(b.findViewById(R.id.wind), 300, 100);
		assertEquals("1/32", text(b, R.id.sl));
		assertEquals("追撞前车尾的，均为A车全责", text(b, R.id.tx));
	}

	@Test
	public void aClosedGuideLoadsItsAdNoMore() throws Exception {
		AccountTest.closedScreenLoadsNoAd(KuaiceActy.class, R.id.wbkc);
		// Duration.ZERO here means nothing is left queued on the main looper once the guide has
		// closed.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theFlowsNextButtonOpensTheClaimsPage() throws Exception {
		Activity a = Robolectric.buildActivity(ChuliliucActy.class).setup().get();
		a.findViewById(R.id.imbjdh).performClick();
		// The button finishes the flow page as well as starting the claims page.
		assertTrue(a.isFinishing());
		assertEquals(LpyjActy.class, Start.next(100).getClass());
	}

	@Test
	public void theWheelPicksTheInsurerWhoseNumberIsCalled() throws Exception {
		Activity a = Robolectric.buildActivity(BxdhActy.class).setup().get();
		// Before the wheel is touched, the insurer already selected is called.
		assertEquals("tel:95518", call(a, R.id.imbd, DialogInterface.BUTTON_POSITIVE));
		View wheel = a.findViewById(R.id.bxgs);
		// The drag runs two fifths of the wheel's height plus 5 px; for a height of 500 it goes
		// from 10 to 215.
		drag(wheel, 10, 10 + wheel.getHeight() * 2 / 5 + 5);
		assertEquals("利宝车险", text(a, R.id.bxmc));
		assertEquals("400-888-2008", text(a, R.id.bxddh));
		// The negative button starts no activity, so call returns null.
		assertNull(call(a, R.id.bxmc, DialogInterface.BUTTON_NEGATIVE));
		assertEquals("tel:400-888-2008", call(a, R.id.bxmc, DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Clicks the view, expects the confirm dialog, presses the given button and idles so its
	 * handler runs. The next started activity is consumed, and if there is one it must be
	 * ACTION_CALL.
	 */
	private static String call(Activity a, int id, int button) {
		a.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话", shadowOf(d).getTitle().toString());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(i == null || Intent.ACTION_CALL.equals(i.getAction()));
		return i == null ? null : i.getDataString();
	}

	/** A finger drawn across the view, from (from, from) to (to, to). */
	private static void drag(View v, float from, float to) {
		// All three events share down time t and are 20 ms apart, so the gesture is a quick
		// stroke. x and y are equal, so the finger moves diagonally.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, (from + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, to, 0));
		// Idling runs any work the gesture posted before the caller reads the page label.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
