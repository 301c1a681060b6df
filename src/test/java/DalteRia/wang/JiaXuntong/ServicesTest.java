package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.phprpc.PHPRPC_Client;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import util.AssocArray;
import util.Cast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * JUnit builds a new instance for each test, so these two fields are fetched again for every
	 * test.
	 */
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void aPushRoundPostsTheMessagesHeldForTheDevice() throws Exception {
		StandIn.start();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(Start.IMEI);
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		// The push round answers off the test thread, so this polls at most 100 times at 50 ms,
		// about five seconds, and stops as soon as a notification under R.drawable.ok exists.
		for (int i = 0; i < 100 && shadowOf(nm).getNotification(R.drawable.ok) == null; i++) {
			Thread.sleep(50);
		}
		Notification n = shadowOf(nm).getNotification(R.drawable.ok);
		assertEquals("您有新的信息", shadowOf(n).getContentTitle());
		assertEquals("驾讯通新增高速路况查询，欢迎使用", shadowOf(n).getContentText());
		assertEquals(LoadingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aPushRoundSendsTheHeaderWithTheSystemAndDevice() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(Start.IMEI);
		// The list is concurrent because the wait below reads it while the push round's request is
		// being recorded.
		List<String> bodies = new CopyOnWriteArrayList<String>();
		LoadingActivityTest.through(null, bodies, () -> {
			Robolectric.buildService(PushService.class).create().startCommand(0, 1);
			AccountTest.until(() -> !bodies.isEmpty());
			return null;
		});
		// The failure message is the body itself, so a mismatch shows exactly what was sent; both
		// header fields must appear in the first body.
		assertTrue(bodies.get(0), bodies.get(0).contains("&0.sysid=android") && bodies.get(0).contains("&0.imei=" + Start.IMEI));
	}

	@Test
	public void theBackgroundServiceStoresTheBoundAccountsSecondLicence() throws Exception {
		StandIn.start();
		Robolectric.buildService(HouTaiService.class).create().startCommand(0, 1);
		// With no bound account yet, the first run is expected to store an empty string rather
		// than leave the key unset (null).
		assertEquals("", app.getSharedPreferences("shezhi", Context.MODE_PRIVATE).getString("bdjsz2", null));
		// The same lookup the app makes is done here by hand: an empty map and a map holding the
		// mobile number. The returned data field is stored as dldbodyfw so that the second service
		// run sees a bound account.
		Object[] a = { new HashMap<String, String>(), Collections.singletonMap("mobile", "13912345678") };
		String data = Cast.toString(((AssocArray) new PHPRPC_Client("http://api.vendor.example/v2.0/").invoke("getuserbyjxt", a, false)).toHashMap().get("data"));
		app.getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit().putString("dldbodyfw", data).commit();
		Robolectric.buildService(HouTaiService.class).create().startCommand(0, 1);
		assertEquals("510102198001011234", app.getSharedPreferences("shezhi", Context.MODE_PRIVATE).getString("bdjsz2", null));
	}

	@Test
	public void bootStartsPushAndReminderServices() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast, so the receivers run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService consumes started services in order, so this also checks that push
		// is started before the reminder service.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(NianstxService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aCarrierSmsPostsAReminderToReplyAndSendsNothing() throws Exception {
		byte[] pdu = Hex.decodeHex("00040F8101801632547698F000005210102100000000"); // from 100861234567890
		// The PDUs go under "pdus" as an array of byte arrays, the shape the platform's
		// SMS-received intent carries.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][] { pdu }));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SmsService.class.getName(), started.getComponent().getClassName());
		// The service is built with the very intent the receiver started, so it reads the same
		// extras.
		SmsService service = Robolectric.buildService(SmsService.class, started).create().startCommand(0, 1).get();
		Notification n = shadowOf(nm).getNotification(R.drawable.icon);
		assertEquals("中国移动100861234567890的短信等待您按提示回复", shadowOf(n).getContentText());
		// The service must stop itself after posting the reminder, and the SmsManager shadow must
		// have no sent text.
		assertEquals(true, shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
