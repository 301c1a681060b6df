package DalteRia.wang.JiaXuntong;

import static DalteRia.wang.JiaXuntong.AccountTest.until;
import static DalteRia.wang.JiaXuntong.WfsyActyTest.LICENCE;
import static DalteRia.wang.JiaXuntong.WfsyActyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The licence tab: Tab3Activity and Yichulixiangqing. */
@RunWith(RobolectricTestRunner.class)
public class Tab3ActivityTest {
	@Before
	public void setUp() throws Exception {
		// The setup of the violations tests is reused so these tests start from the same state.
		// The static flag is cleared because it survives earlier tests.
		new WfsyActyTest().setUp();
		LoadingActivity.flag = 0;
	}

	@After
	public void tearDown() throws Exception {
		StandIn.reset();
	}

	/** Tab3Activity with its licence loaded. */
	static Activity tab3() throws Exception {
		Activity t = Robolectric.buildActivity(Tab3Activity.class).setup().get();
		// The status field is empty until the licence answer arrives, so a non-empty value means
		// the tab is loaded.
		until(() -> text(t, R.id.tzt2).length() > 0);
		return t;
	}

	/** The handled list after a tap on 驾证违法: its rows. */
	static ListAdapter handled(Activity t) throws Exception {
		t.findViewById(R.id.imjz).performClick();
		ListView lst = (ListView) t.findViewById(R.id.list);
		// The adapter is set only when the rows arrive from another thread, hence the wait.
		until(() -> lst.getAdapter() != null);
		return lst.getAdapter();
	}

	static String row(ListAdapter a, int i) {
		// Each row is a map, and its "nri" entry holds the multi-line row text.
		return (String) ((Map<?, ?>) a.getItem(i)).get("nri");
	}

	@Test
	public void licenceShowsOnTheMainScreensThirdTab() throws Exception {
		TabActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		host.getTabHost().setCurrentTabByTag("tab3");
		Activity t = Start.tab(host);
		until(() -> text(t, R.id.tzt2).length() > 0);
		assertEquals(LICENCE + " C1 3 正常 " + StandIn.date(0).substring(0, 4) + "-06-18 " + StandIn.date(30) + " "
				+ StandIn.date(-2160) + " " + StandIn.date(1490), text(t, R.id.tjszh2) + " " + text(t, R.id.tzjcx2) + " "
				+ text(t, R.id.tljjf2) + " " + text(t, R.id.tzt2) + " " + text(t, R.id.tqfrq2) + " " + text(t, R.id.thzrq2)
				+ " " + text(t, R.id.tyxqs2) + " " + text(t, R.id.tyxqz2));
	}

	@Test
	public void unknownLicenceAsksForTheSettings() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit()
				.putString("jiazheng", "510100000000000000").commit();
		Robolectric.buildActivity(Tab3Activity.class).setup();
		// The lookup is finished once the latest dialog is no longer the progress dialog; it has
		// been replaced by the prompt.
		until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("经检测您没有登记驾证信息！请先设置个人信息", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(shezhi22Acty.class, Start.next(100).getClass());
		// Confirming the prompt is expected to leave LoadingActivity.flagsz at 0.
		assertEquals(0, LoadingActivity.flagsz);
	}

	@Test
	public void handledViolationOpensItsDecision() throws Exception {
		Activity t = tab3();
		// A row lists time, place, payment state and decision number on separate lines.
		assertEquals("时间:" + StandIn.date(-75) + " 11:12\n地点:蜀都大道\n已缴款\n决定书号码:5101002013001239", row(handled(t), 0));
		((ListView) t.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Activity y = Start.next(5000);
		assertEquals("决定书编号:5101002013001239 处理时间:" + StandIn.date(-70) + " 09:12", text(y, R.id.jdsbianhao) + " "
				+ text(y, R.id.clsj));
		ListAdapter items = ((ListView) y.findViewById(R.id.listycl)).getAdapter();
		assertEquals("被处罚人:王建国", items.getItem(0));
		assertEquals("车辆类型:小车", items.getItem(5));
		assertTrue(((String) items.getItem(7)).startsWith("详情:被处罚人于" + StandIn.date(-75) + " 11:12:00在蜀都大道实施机动车违反规定停放"));
		assertEquals("处罚方式:  罚款： 100元       扣分：0分", items.getItem(8));
		// This decision is paid, so the pay button is disabled, and the back button fklb finishes
		// the page.
		assertFalse(y.findViewById(R.id.fkjn).isEnabled());
		y.findViewById(R.id.fklb).performClick();
		assertTrue(y.isFinishing());
	}

	@Test
	public void penaltyAcceptedInTheViolationsTabAppearsUnpaidWhenOpenedForTheRecords() throws Exception {
		WfsyActyTest.confirm(LICENCE, 1);
		assertEquals(JueDingShuActivity.class, Start.next(5000).getClass());
		// With flag set to 2, the tab loads the handled list without a tap and then resets flag to
		// 0.
		LoadingActivity.flag = 2;
		Activity t = Robolectric.buildActivity(Tab3Activity.class).setup().get();
		ListView lst = (ListView) t.findViewById(R.id.list);
		until(() -> lst.getAdapter() != null);
		assertEquals(0, LoadingActivity.flag);
		// The penalty just accepted is expected as row 1, unpaid.
		assertTrue(row(lst.getAdapter(), 1).contains("地点:一环路北二段\n未缴款\n"));
		lst.performItemClick(null, 1, 1);
		Activity y = Start.next(5000);
		// Because the row is unpaid, the pay button opens the payment screen.
		y.findViewById(R.id.fkjn).performClick();
		assertEquals(FkjnActy.class, Start.next(100).getClass());
	}

	@Test
	public void licenceTapWithoutTheLicenceOrTheNetworkLeavesNoSpinner() throws Exception {
		Tab3Activity t = (Tab3Activity) tab3();
		// The licence is changed after the tab has loaded, so the tap takes the unknown-licence
		// path.
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit()
				.putString("jiazheng", "510100000000000000").commit();
		t.findViewById(R.id.imjzwx).performClick();
		until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("经检测您没有登记驾证信息！请先设置个人信息",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// progressDialog is read directly from Tab3Activity, which this package can see.
		assertFalse(t.progressDialog.isShowing());
		AccountTest.offline(() -> {
			t.findViewById(R.id.imjzwx).performClick();
			// Offline, the failure shows as the first toast, and the spinner must be hidden
			// afterwards.
			until(() -> ShadowToast.shownToastCount() == 1);
		});
		assertFalse(t.progressDialog.isShowing());
	}

	@Test
	public void handledListFailuresLeaveNoSpinner() throws Exception {
		Tab3Activity t = (Tab3Activity) tab3();
		// The list is loaded once while online so that row 0 exists for the offline item click
		// below.
		handled(t);
		AccountTest.offline(() -> {
			t.findViewById(R.id.imjz).performClick();
			until(() -> ShadowToast.shownToastCount() == 1);
			assertFalse(t.progressDialog.isShowing());
			((ListView) t.findViewById(R.id.list)).performItemClick(null, 0, 0);
			// The offline item click is the second failure, so the toast count reaches 2.
			until(() -> ShadowToast.shownToastCount() == 2);
		});
		assertEquals("服务器繁忙请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertFalse(t.progressDialog.isShowing());
		// Storing the violation time as a bare date makes the server's answer incomplete, which
		// should bring up the incomplete-data dialog.
		StandIn.find("decision", "jdsbh", "510100201300123").get(0).put("wfsj", StandIn.date(-75)); // a date without its time
		t.findViewById(R.id.imjz).performClick();
		until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("服务器数据返回不完整，请重试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(t.progressDialog.isShowing());
	}

	@Test
	public void licenceWithoutRecordsSaysSo() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit()
				.putString("jiazheng", "510104198502023456").commit();
		Activity t = tab3();
		t.findViewById(R.id.imjz).performClick();
		until(() -> text(t, R.id.tjszh1).equals("该驾证暂时无认罚记录"));
		assertEquals("该驾证暂时无认罚记录", text(t, R.id.tjszh1));
	}

	@Test
	public void backKeyAsksAndEndsTheAppStartingPushService() throws Exception {
		Activity t = tab3();
		t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.isFinishing());
		// Only the push service is checked as started on this exit.
		assertEquals(PushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
