package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void launchWithTheServedVersionReachesTheMainScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("new_feature", 0).edit().putBoolean("isNew", false).commit();
		Activity loading = Start.launch();
		assertEquals(ExampleActivity.class, Start.next(5000).getClass());
		assertEquals("3.0.1", loading.getSharedPreferences("shezhi", 0).getString("banbh", ""));
		assertEquals(Start.IMEI, loading.getSharedPreferences("shezhi", 0).getString("imei", ""));
		Cursor c = LoadingActivity.dbx.getReadableDatabase().rawQuery("select * from xiansu", null);
		assertEquals(26, c.getCount());
		c.close();
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
		Start.launch();
		Activity guide = Start.next(5000);
		assertEquals(NewFeatureActivity.class, guide.getClass());
		Start.swipeLeft(guide);
		Start.swipeLeft(guide);
		assertTrue(Start.next(100) == null);
		Start.swipeLeft(guide);
		assertEquals(ExampleActivity.class, Start.next(100).getClass());
	}

	@Test
	public void anotherVersionAsksToUpdateAndCancelGoesOn() throws Exception {
		StandIn.start();
		StandIn.find("update").get(0).put("version", "3.1.0");
		StandIn.find("update").get(0).put("updatecontent", "修复违法查询&路况的问题");
		try {
			Activity loading = Start.launch();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本,请立即更新。修复违法查询&路况的问题", shadowOf(d).getMessage().toString());
			assertEquals("3.1.0", loading.getSharedPreferences("shezhi", Context.MODE_PRIVATE).getString("banbh", ""));
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(NewFeatureActivity.class, Start.next(5000).getClass());
		} finally {
			StandIn.reset();
		}
	}
}
