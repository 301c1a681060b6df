/*
 * Drives the violations screens against StandIn, which each test starts and then resets. setUp
 * writes the preferences the screens read (plate, vehicle type, licence and the "dld" sign-in
 * mark) and zeroes the static wfsyActy.flag, which the tests set to 1 to reach processed records.
 * The helpers chain: list() builds the tab and waits for its adapter, detail() clicks a row and
 * returns the screen that click starts, and confirm(), refusal() and failure() press the confirm
 * button on QrecActy and read the dialog that follows. The long test walks one violation from
 * detail through acceptance and decision, then checks that the counts switch between processed and
 * unprocessed.
 */
package DalteRia.wang.JiaXuntong;

import static DalteRia.wang.JiaXuntong.AccountTest.offline;
import static DalteRia.wang.JiaXuntong.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import DalteRia.wang.JiaXuntong.Chaxun.jiexihandler;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiinfo;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiweifahandler;

import standin.StandIn;

/** The violations tab: wfsyActy, wcltabActivity2, WeiFaShowActivity, QrecActy, JueDingShuActivity, FkjnActy. */
@RunWith(RobolectricTestRunner.class)
public class WfsyActyTest {
	/**
	 * The licence sits in the preferences, in expected texts and in decision records, and
	 * set("driver", "sfzmhm", LICENCE, ...) needs a driver record with this number.
	 */
	static final String LICENCE = "510102198001011234";

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// These keys and values are what the screens read for plate, vehicle type and licence; the
		// tests below override single keys.
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit().putString("chepai", "川A12345")
				.putInt("NumPositionnew", 2).putString("ChooserNum", "小型汽车").putString("jiazheng", LICENCE).commit();
		// "1" marks the user as signed in; the signed-out test writes "0" and expects the accept
		// button to be disabled.
		RuntimeEnvironment.getApplication().getSharedPreferences("dld", Context.MODE_PRIVATE).edit().putString("dlbj", "1").commit();
		// The flag is static, so a value set by one test would otherwise carry into the next test
		// in the same JVM.
		wfsyActy.flag = 0;
	}

	@After
	public void tearDown() throws Exception {
		StandIn.reset();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The violations tab, its list loaded; then the detail of row i. */
	static Activity list() throws Exception {
		Activity wf = Robolectric.buildActivity(wfsyActy.class).setup().get();
		// The list loads in the background, so the adapter is null until the looper has run the
		// result through.
		until(() -> ((ListView) wf.findViewById(R.id.list)).getAdapter() != null);
		return wf;
	}

	static Activity detail(Activity wf, int i) throws Exception {
		((ListView) wf.findViewById(R.id.list)).performItemClick(null, i, i);
		// Start.next returns the activity the row click started, which the caller then inspects.
		return Start.next(5000);
	}

	@Test
	public void violationGoesThroughDetailAcceptanceAndDecisionThenShowsProcessed() throws Exception {
		TabActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		host.getTabHost().setCurrentTabByTag("tab2");
		// Start.tab returns the activity inside the selected tab, here the violations list.
		Activity wf = Start.tab(host);
		until(() -> ((ListView) wf.findViewById(R.id.list)).getAdapter() != null);
		assertEquals("川A12345共有2条违法未处理", text(wf, R.id.cphwfs));
		Activity d = detail(wf, 1);
		assertEquals("违法行为:机动车通过有灯控路口时，不按所需行进方向驶入导向车道的违法行为", text(d, R.id.twfnr));
		assertEquals("预处理方式:扣2分,罚款100元", text(d, R.id.twfclfs));
		d.findViewById(R.id.bt_refa).performClick();
		// The positive button of the confirmation dialog is what starts WeiFaShowActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity show = Start.next(5000);
		assertEquals(WeiFaShowActivity.class, show.getClass());
		assertEquals("处理后剩余分值:7分", ((ListView) show.findViewById(R.id.listjz)).getAdapter().getItem(4));
		show.findViewById(R.id.renfa).performClick();
		Activity q = Start.next(100);
		assertTrue(text(q, R.id.twddd).endsWith("依据《四川省〈中华人民共和国道路交通安全法〉实施办法》第八十九条\n"
				+ "拟对驾驶人（驾证号:" + LICENCE + "）处以100罚款,记2分,\n处理后您的驾驶证剩余分值为7分"));
		q.findViewById(R.id.qrddbt).performClick();
		Activity jds = Start.next(5000);
		until(() -> text(jds, R.id.tjds2).length() > 0);
		// The expected number is a fixed prefix, then the first four characters of
		// StandIn.date(0), then "00002" and one more digit.
		assertTrue(text(jds, R.id.tjds1).matches("处罚决定书编号:510104" + StandIn.date(0).substring(0, 4) + "00002\\d"));
		assertTrue(text(jds, R.id.tjds2).startsWith("被处罚人:王建国\n驾驶证号:" + LICENCE));
		jds.findViewById(R.id.bt_fanhui).performClick();
		assertEquals(ExampleActivity.class, Start.next(100).getClass());
		// After acceptance the processed view counts 2, while the unprocessed view drops from 2 to
		// 1 because of the violation just processed.
		wf.findViewById(R.id.cphwf2).performClick();
		until(() -> text(wf, R.id.cphwfs).contains("已处理"));
		assertEquals("川A12345共有2条违法已处理", text(wf, R.id.cphwfs));
		wf.findViewById(R.id.cphwf21).performClick();
		until(() -> text(wf, R.id.cphwfs).contains("未处理"));
		assertEquals("川A12345共有1条违法未处理", text(wf, R.id.cphwfs));
	}

	@Test
	public void plateWithoutViolationsSaysSo() throws Exception {
		// StandIn has no violation for this plate, so the list shows its empty text instead of a
		// count.
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit().putString("chepai", "川A88888").commit();
		assertEquals("川A88888暂无未处理的违法记录", text(list(), R.id.cphwfs));
	}

	@Test
	public void signedOutDetailOffersLogInAndSharesBySms() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("dld", Context.MODE_PRIVATE).edit().putString("dlbj", "0").commit();
		Activity d = detail(list(), 0);
		assertFalse(d.findViewById(R.id.bt_refa).isEnabled());
		d.findViewById(R.id.btlog).performClick();
		// Without sign-in the log-in button opens shezhi22Acty.
		assertEquals(shezhi22Acty.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.bt_fzdx2).performClick();
		Intent sms = shadowOf(d).getNextStartedActivity();
		// The SMS text takes the violation time from the record, dated 20 days before today.
		assertTrue(sms.getStringExtra("sms_body").startsWith("我通过驾讯通客户端快速查询到川A12345于" + StandIn.date(-20)
				+ " 08:31:00在人民南路三段，机动车违反规定停放"));
	}

	@Test
	public void processedDetailShowsTheDecisionNumberAndLeadsToPayment() throws Exception {
		// Only the jkbj field of this record changes; the test then expects the decision number
		// and the payment screen behind bt_fzdx2.
		StandIn.find("violation", "xh", "510100000003").get(0).put("jkbj", "0");
		wfsyActy.flag = 1;
		Activity d = detail(list(), 0);
		until(() -> text(d, R.id.tjdsbh).length() > 0);
		assertEquals("决定书编号：5101002013001239", text(d, R.id.tjdsbh));
		assertEquals("返回列表", text(d, R.id.bt_refa));
		d.findViewById(R.id.bt_fzdx2).performClick();
		Activity fk = Start.next(100);
		assertEquals(FkjnActy.class, fk.getClass());
		fk.findViewById(R.id.bt_jxcl).performClick();
		assertEquals(ExampleActivity.class, Start.next(100).getClass());
		// bt_jxcl sets LoadingActivity.flag to 1 and puts wfsyActy.flag back to 0; bt_cljl on a
		// fresh screen sets LoadingActivity.flag to 2.
		assertEquals(1, LoadingActivity.flag);
		assertEquals(0, wfsyActy.flag);
		Activity fk2 = Robolectric.buildActivity(FkjnActy.class).setup().get();
		fk2.findViewById(R.id.bt_cljl).performClick();
		assertEquals(ExampleActivity.class, Start.next(100).getClass());
		assertEquals(2, LoadingActivity.flag);
	}

	/** Confirms on QrecActy the acceptance of row i of the unprocessed list by the licence. */
	static void confirm(String licence, int i) throws Exception {
		// ChooserNumqueren holds the licence that QrecActy submits, which lets the refusal tests
		// try other licences.
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit().putString("ChooserNumqueren", licence)
				.commit();
		list();
		// arg2345 picks row i of the list loaded just before.
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi2", Context.MODE_PRIVATE).edit().putInt("arg2345", i).commit();
		Robolectric.buildActivity(QrecActy.class).setup().get().findViewById(R.id.qrddbt).performClick();
	}

	/** The message of the dialog that refuses the acceptance. */
	static String refusal(String licence, int i) throws Exception {
		confirm(licence, i);
		// ProgressDialog extends AlertDialog, so the second check is what skips the spinner and
		// waits for the answer dialog.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is kept in a local first, so its message can still be read after both resets.
		ShadowAlertDialog.reset();
		StandIn.reset();
		return shadowOf(d).getMessage().toString();
	}

	/** Confirms row 0 on QrecActy: the message of the dialog that follows, no spinner left. */
	static String failure() throws Exception {
		Robolectric.buildActivity(QrecActy.class).setup().get().findViewById(R.id.qrddbt).performClick();
		// Here the wait only needs the spinner gone; the loop after it asserts that no shown
		// ProgressDialog is still showing.
		until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void acceptanceFailuresSayWhy() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit().putString("ChooserNumqueren", LICENCE)
				.commit();
		list();
		set("violation", "xh", "510100000001", "clbj", "1"); // processed meanwhile at the office
		assertEquals("违法记录不存在或已处理", failure());
		offline(() -> assertEquals("服务器繁忙请稍后再试！", failure()));
	}

	@Test
	public void detailFailuresLeaveNoSpinner() throws Exception {
		StandIn.find("violation", "xh", "510100000003").get(0).put("jdsbh", "510100201300999"); // no such decision
		wfsyActy.flag = 1;
		// Nulling the static field lets the wait below tell apart the spinner this detail creates.
		wcltabActivity2.progressDialog1 = null;
		Activity p = detail(list(), 0);
		until(() -> wcltabActivity2.progressDialog1 != null && !wcltabActivity2.progressDialog1.isShowing());
		// An unknown decision number must leave the field empty rather than fail.
		assertEquals("", text(p, R.id.tjdsbh));
		offline(() -> {
			Robolectric.buildActivity(wcltabActivity2.class).setup();
			// Building the screen while offline must raise exactly one toast, and afterwards the
			// spinner must be closed.
			until(() -> ShadowToast.shownToastCount() == 1);
		});
		assertFalse(wcltabActivity2.progressDialog1.isShowing());
		wfsyActy.flag = 0;
		Activity d = detail(list(), 0);
		offline(() -> {
			d.findViewById(R.id.bt_refa).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Accepting while offline must add the second toast and close the spinner.
			until(() -> ShadowToast.shownToastCount() == 2);
		});
		assertEquals("服务器繁忙请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertFalse(wcltabActivity2.progressDialog1.isShowing());
	}

	@Test
	public void closedDetailAndConfirmationLoadTheirAdNoMore() throws Exception {
		detail(list(), 0);
		// Each call passes a screen class together with the id of its ad view.
		AccountTest.closedScreenLoadsNoAd(wcltabActivity2.class, R.id.wbxq2);
		AccountTest.closedScreenLoadsNoAd(QrecActy.class, R.id.wbwfyml);
	}

	@Test
	public void violationTextHoldingAnAmpersandShowsWhole() throws Exception {
		set("unlawful", "wfxw", "1039", "wfnr", "机动车违反规定停放&临时停车的");
		assertEquals("违法行为:机动车违反规定停放&临时停车的违法行为", text(detail(list(), 0), R.id.twfnr));
	}

	@Test
	public void bodyHandlersKeepTheWholeBody() throws Exception {
		// The entity splits the body text, and a SAX parser may hand it to characters() in several
		// chunks, so a handler must join them.
		String xml = "<root><code>1</code><body>违法 &amp; 处理</body></root>";
		List<jiexiinfo> a = new ArrayList<jiexiinfo>(), b = new ArrayList<jiexiinfo>();
		wfsyActy.parse(xml, new jiexihandler(a));
		wfsyActy.parse(xml, new jiexiweifahandler(b));
		// getField reads the private body field of the parsed item.
		assertEquals("违法 & 处理", getField(a.get(0), "body"));
		assertEquals("违法 & 处理", getField(b.get(0), "body"));
	}

	/**
	 * Only the first matching record changes, and get(0) throws when nothing matches.
	 */
	static void set(String table, String key, String value, String field, String to) {
		StandIn.find(table, key, value).get(0).put(field, to);
	}

	static void decisions(int n) {
		for (int i = 0; i < n; i++) {
			// Map.of is immutable, so wrapping it in a HashMap gives StandIn a record that can
			// still be changed by put.
			StandIn.add(new java.util.HashMap<String, String>(
					Map.of("table", "decision", "jszh", LICENCE, "clsj", StandIn.date(0) + " 08:00:00")));
		}
	}

	@Test
	public void acceptanceRefusals() throws Exception {
		// Both licences differ from LICENCE, so each gives the owner-mismatch refusal.
		assertEquals("车辆的所有人与驾驶人身份不一致，请返回处理中心修改车牌或驾驶证", refusal("510104198502023456", 0));
		assertEquals("车辆的所有人与驾驶人身份不一致，请返回处理中心修改车牌或驾驶证", refusal("510100000000000000", 0));
		set("violation", "xh", "510100000001", "wfxw", "1603");
		assertTrue(refusal(LICENCE, 0).startsWith("系统仅支持四川省内适用简易程序"));
		set("violation", "xh", "510100000001", "cjjg", "510700000000");
		assertEquals("非车辆户籍所在地的违法不能处理", refusal(LICENCE, 0));
		set("driver", "sfzmhm", LICENCE, "zjcx", "D");
		assertEquals("驾驶人只能处理与驾驶证准驾车型匹配的违法记录", refusal(LICENCE, 0));
		set("driver", "sfzmhm", LICENCE, "zt", "B");
		assertEquals("您的驾驶证状态为无法进行认罚处理，请前往交警部门处理", refusal(LICENCE, 0));
		set("driver", "sfzmhm", LICENCE, "ljjf", "8");
		// With 8 points already, the 2 points of row 1 (the record checked in the first test)
		// would bring the total to 10, above 9.
		assertEquals("处理本条违法后您的驾驶证记分将超过9分，请前往交警部门处理", refusal(LICENCE, 1));
		decisions(2);
		// Two decisions dated today reach the daily limit of 2.
		assertEquals("驾驶人通过本平台每日只能处理2条交通违法记录", refusal(LICENCE, 0));
		decisions(10);
		// Ten more decisions make 12 dated today, and the expected refusal is now the monthly one.
		assertTrue(refusal(LICENCE, 0).startsWith("驾驶人通过本平台，每月只能处理10条交通违法记录"));
	}
}
