/*
 * Checks the traffic report screens: the LukuangActy menu, which opens CSlukActy, Gaosuluk or
 * GuodaoActy and finishes itself, and those three screens, which fill a reports list and a
 * traffic-control list from StandIn's data. setUp starts StandIn before every test. items flattens
 * an adapter into trimmed lines so a whole list is compared at once. Failures are forced by
 * blanking a record's key or by running offline, and each shows a dialog titled with the failure
 * text.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LukuangActyTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** The items of a list, one a line. */
	static String items(Activity a, int id) {
		ListAdapter ad = ((ListView) a.findViewById(id)).getAdapter();
		StringBuilder sb = new StringBuilder();
		// Each item ends with a newline, so an empty adapter gives "" and one item gives one line.
		for (int i = 0; i < ad.getCount(); i++) {
			sb.append(ad.getItem(i).toString().trim()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void menuOpensEachScreenAndTheCityShowsTodaysReportsByType() throws Exception {
		Class<?>[] screens = { CSlukActy.class, Gaosuluk.class, GuodaoActy.class };
		// A fresh menu is built each round because a tap finishes it.
		for (int i = 2; i >= 0; i--) {
			Activity menu = Robolectric.buildActivity(LukuangActy.class).setup().get();
			ListView lv = (ListView) menu.findViewById(R.id.lvv);
			// The click passes no view, with position and id both equal to i.
			lv.performItemClick(null, i, i);
			assertEquals(screens[i], Start.next(100).getClass());
			assertTrue(menu.isFinishing());
		}
		Activity city = Robolectric.buildActivity(CSlukActy.class).setup().get();
		assertEquals("二环路高架双桥子立交至牛市口段车多缓行，请绕行东大街\n人民南路四段因交通事故占用两条车道，车辆排队约一公里\n",
				items(city, R.id.lstlk));
		assertEquals("天府广场周边道路9时至17时实行交通管制，禁止货车通行\n", items(city, R.id.lstgz));
	}

	@Test
	public void sectionWithoutReportsTodaySaysSoAndTheLastChoiceComesBack() throws Exception {
		Activity gs = Robolectric.buildActivity(Gaosuluk.class).setup().get();
		// A section with nothing today shows one line: its name followed by a placeholder.
		assertEquals("G93成渝环线高速绵遂段:本日内暂无实时路况信息\n", items(gs, R.id.lstlk));
		assertEquals("G93成渝环线高速绵遂段:本日内暂无交通管制\n", items(gs, R.id.lstgz));
		((Spinner) gs.findViewById(R.id.spinner1)).setSelection(1);
		// Idling lets the spinner's selection be handled and kept before a new screen is built.
		shadowOf(Looper.getMainLooper()).idle();
		gs = Robolectric.buildActivity(Gaosuluk.class).setup().get();
		// The new screen comes back at the position chosen on the last one and shows that
		// section's reports.
		assertEquals(1, ((Spinner) gs.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals("大雾天气，能见度不足100米，请减速慢行\n", items(gs, R.id.lstlk));
		assertEquals("因大雾，新都至郫县各收费站暂停放行\n", items(gs, R.id.lstgz));
	}

	@Test
	public void failedCallShowsTheErrorWhoseReturnOpensTheMenu() throws Exception {
		// Blanking the G108 record's key makes GuodaoActy's lookup fail.
		StandIn.find("way", "key", "G108").get(0).put("key", "");
		try {
			Activity gd = Robolectric.buildActivity(GuodaoActy.class).setup().get();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("查询失败", shadowOf(d).getTitle().toString());
			assertEquals("网络繁忙，请稍候再试", shadowOf(d).getMessage().toString());
			// The positive button finishes the screen and starts the menu again.
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(gd.isFinishing());
			assertEquals(LukuangActy.class, Start.next(100).getClass());
		} finally {
			StandIn.reset();
		}
	}

	@Test
	public void droppedConnectionShowsTheErrorOnEachScreen() throws Exception {
		AccountTest.offline(() -> {
			Class<?>[] screens = { CSlukActy.class, Gaosuluk.class, GuodaoActy.class };
			for (Class<?> c : screens) {
				Robolectric.buildActivity(c.asSubclass(Activity.class)).setup();
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("查询失败", shadowOf(d).getTitle().toString());
				// Clearing the latest dialog means a screen that shows none fails the check
				// instead of passing on the previous screen's dialog.
				ShadowAlertDialog.reset();
			}
		});
	}

	@Test
	public void aClosedScreenLoadsItsAdNoMore() throws Exception {
		Class<?>[] screens = { CSlukActy.class, Gaosuluk.class, GuodaoActy.class };
		// Each ad id sits at the same index as its screen.
		int[] ads = { R.id.wbcs, R.id.wbgs, R.id.wbgd };
		for (int i = 0; i < screens.length; i++) {
			AccountTest.closedScreenLoadsNoAd(screens[i].asSubclass(Activity.class), ads[i]);
			// Duration.ZERO means nothing is left queued on the main looper once the screen is
			// closed.
			assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		}
	}
}
