/*
 * Runs the LoadingActivity splash through its launch paths under Robolectric: a served version
 * that matches, a different one that raises an update dialog, missing update information, and lost
 * or wifi-only networks. Start.launch starts the splash and Start.next waits for the screen
 * started after it. With "isNew" false in "new_feature" the splash goes to ExampleActivity; a
 * default first launch shows the NewFeatureActivity guide. through swaps the HTTP proxy port for a
 * local server, so one action sees a chosen answer or a failure.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void launchWithTheServedVersionReachesTheMainScreen() throws Exception {
		// This skips the guide, so the main screen follows directly.
		RuntimeEnvironment.getApplication().getSharedPreferences("new_feature", Context.MODE_PRIVATE).edit().putBoolean("isNew", false).commit();
		Activity loading = Start.launch();
		assertEquals(ExampleActivity.class, Start.next(5000).getClass());
		// The served version is kept under "banbh" in "shezhi".
		assertEquals("3.0.1", loading.getSharedPreferences("shezhi", Context.MODE_PRIVATE).getString("banbh", ""));
		assertEquals(Start.IMEI, loading.getSharedPreferences("shezhi", Context.MODE_PRIVATE).getString("imei", ""));
		Cursor c = LoadingActivity.dbx.getReadableDatabase().rawQuery("select * from xiansu", null);
		// After launch the xiansu table holds 26 rows.
		assertEquals(26, c.getCount());
		c.close();
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
		Start.launch();
		Activity guide = Start.next(5000);
		assertEquals(NewFeatureActivity.class, guide.getClass());
		// The first two swipes move through the guide without starting any screen; the third, from
		// the last page, starts ExampleActivity.
		Start.swipeLeft(guide);
		Start.swipeLeft(guide);
		assertTrue(Start.next(100) == null);
		Start.swipeLeft(guide);
		assertEquals(ExampleActivity.class, Start.next(100).getClass());
	}

	@Test
	public void anotherVersionAsksToUpdateAndCancelGoesOn() throws Exception {
		StandIn.start();
		// The served update entry is edited in place, and the reset in finally restores it for
		// later tests.
		StandIn.find("update").get(0).put("version", "3.1.0");
		StandIn.find("update").get(0).put("updatecontent", "修复违法查询&路况的问题");
		try {
			Activity loading = Start.launch();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本,请立即更新。修复违法查询&路况的问题", shadowOf(d).getMessage().toString());
			// The served version is stored even though it differs from the app's.
			assertEquals("3.1.0", loading.getSharedPreferences("shezhi", Context.MODE_PRIVATE).getString("banbh", ""));
			// The negative button dismisses the update and the launch carries on to the guide.
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(NewFeatureActivity.class, Start.next(5000).getClass());
		} finally {
			StandIn.reset();
		}
	}

	@Test
	public void withoutTheUpdateInfoTheSplashGoesOnOrSaysTheNetworkIsDown() throws Exception {
		// A null answer makes the server reply 500, and the splash still moves on without a
		// dialog.
		through(null, new ArrayList<String>(), Start::launch); // the update server does not answer
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(NewFeatureActivity.class, Start.next(5000).getClass());
		through("<update></update>", new ArrayList<String>(), Start::launch); // an update file with no entry
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// This second launch goes to ExampleActivity instead of the guide.
		assertEquals(ExampleActivity.class, Start.next(5000).getClass());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null); // no network; the phone's radios stay
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		through(null, new ArrayList<String>(), Start::launch);
		// With no active network the splash shows this message instead of moving on.
		assertEquals("请检查网络环境，设置能正常使用的网络后重启 ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aWifiOnlyDeviceLaunches() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi is active and connected while the mobile entry is removed.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Start.launch();
		assertEquals(NewFeatureActivity.class, Start.next(5000).getClass());
	}

	/** Runs the action with a server in the proxy's place: it keeps each request's body and answers the text, or fails if null. */
	static void through(String answer, List<String> bodies, Callable<?> action) throws Exception {
		// Port 0 lets the system pick a free port, read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Each request's body is kept in order of arrival, so callers can inspect what was
			// sent.
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] b = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body with the 500; otherwise the 200 declares the exact byte
			// count.
			ex.sendResponseHeaders(b == null ? 500 : 200, b == null ? -1 : b.length);
			if (b != null) {
				ex.getResponseBody().write(b);
			}
			ex.close();
		});
		server.start();
		// The earlier proxy port is kept so the finally block can restore it.
		String port = System.getProperty("http.proxyPort");
		try {
			// For the action's duration http.proxyPort names the local server's port.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			action.call();
		} finally {
			System.setProperty("http.proxyPort", port);
			// A delay of 0 stops the server without waiting for exchanges in progress.
			server.stop(0);
		}
	}
}
