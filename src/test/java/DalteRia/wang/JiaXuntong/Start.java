package DalteRia.wang.JiaXuntong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import standin.StandIn;

/**
 * The start command (README): the host's part. It starts the stand-in server, gives the device an id,
 * launches LoadingActivity, runs the looper until the splash hands over, follows each started activity
 * (turning the first-run guide's pages as a user would) and prints each screen's class and texts; the last
 * screen again once its threads have answered (and the home tab's next card, the fuel prices).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * A fixed device id. Other tests compare request bodies and pushes against it.
	 */
	public static final String IMEI = "860000000000001";

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		while (screen != null) {
			print(screen);
			// Robolectric does not start a tab's content, so tab() builds it here instead of
			// waiting for a started activity.
			if (screen instanceof TabActivity) {
				screen = tab((TabActivity) screen);
				continue;
			}
			if (screen instanceof NewFeatureActivity) {
				// Three left swipes get the guide past its pages before it hands over.
				for (int page = 0; page < 3; page++) {
					swipeLeft(screen);
				}
			}
			// Splash and network threads need time, so wait 5 s. On a timeout the loop ends after
			// reprinting this screen.
			Activity next = next(5000);
			if (next == null) {
				print(screen); // the last screen again, once its threads have answered
				if (screen instanceof Tab1Activity) {
					swipeLeft(screen); // the home tab's next card: the fuel prices
					print(screen);
				}
			}
			screen = next;
		}
	}

	/** Starts the stand-in server and the device, and launches LoadingActivity. */
	public static Activity launch() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	/** Runs the looper until an activity is started, and builds it; null if none comes in time. */
	public static Activity next(long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		Intent intent;
		// Idle and sleep 50 ms between checks so background threads can post results. The deadline
		// is checked only while nothing has started.
		while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				return null;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// An intent with no component can't be built as an activity. Print it and wait again,
		// which restarts the full timeout.
		if (intent.getComponent() == null) {
			System.out.println("== " + intent);
			return next(millis);
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Prints the host's tabs and starts the current one's activity, as the TabHost does on a device. */
	public static Activity tab(TabActivity host) throws Exception {
		// ShadowTabHost keeps its specs in a private field read by name; renaming that field
		// breaks this line.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(host.getTabHost()), "tabSpecs");
		StringBuilder sb = new StringBuilder("   [tabs]");
		for (TabHost.TabSpec spec : specs) {
			sb.append(' ').append(shadowOf(spec).getIndicatorLabel());
		}
		System.out.println(sb);
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A left fling across the screen, as a finger makes it. */
	public static void swipeLeft(Activity a) {
		long t = SystemClock.uptimeMillis();
		// A 280-px left fling: x goes from 300 to 20 at a fixed y of 300 over 40 ms.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the screen's class, its visible texts and a dialog it shows. */
	public static void print(Activity a) {
		// Idle first so that posted UI updates appear in the print.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
		texts(a.getWindow().getDecorView(), sb);
		// The latest dialog may belong to an earlier screen, so only one that is still showing is
		// printed.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			sb.append("   [dialog] ").append(shadowOf(d).getTitle()).append(" / ").append(shadowOf(d).getMessage())
					.append('\n');
		}
		System.out.print(sb);
	}

	static void texts(View v, StringBuilder sb) {
		// Hidden views and their children are skipped, as are empty texts.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("   ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
