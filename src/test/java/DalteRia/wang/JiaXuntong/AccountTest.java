/*
 * Robolectric tests for the account flows. They cover registering a plate and licence on
 * shezhi22Acty, logging in and resetting a password there, editing the account on SeetActivity,
 * changing a password on MimaAcitivity, and JianchaService's violation notice. Each test starts
 * StandIn and resets it afterwards. Results are checked through toasts, dialogs, SharedPreferences
 * and the records that StandIn.find returns. until waits for background work by idling the main
 * looper, and offline makes network calls fail while a step runs.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

/** The account: shezhi22Acty (register, log in, reset), SeetActivity, MimaAcitivity, JianchaService. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The tests expect this mobile to log in with password 123456, bound to plate 川A12345 and
	 * licence 510102198001011234.
	 */
	static final String MOBILE = "13912345678";

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Both flags are static, so they keep their values from one test to the next unless they
		// are reset here.
		shezhi22Acty.flagjz = shezhi22Acty.flagcp = 0;
	}

	@After
	public void tearDown() throws Exception {
		StandIn.reset();
	}

	/**
	 * Polls the condition up to 200 times, each round running pending main-looper messages and
	 * then sleeping 50 ms, so it waits about 10 s at most. On timeout it returns without failing
	 * and leaves the next assertion to catch it.
	 */
	public static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so offline can wrap calls to
	 * register, save or until.
	 */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the network down: the proxy at a closed port. */
	public static void offline(Step step) throws Exception {
		// The old port is saved so the finally block restores it even when the step throws.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Opens the screen and closes it at once, then lets 100 s pass: its ad WebView must have loaded nothing. */
	public static void closedScreenLoadsNoAd(Class<? extends Activity> screen, int webView) {
		// The whole lifecycle runs through destroy before any delayed message, so anything the
		// screen posted with a delay during setup comes due only after the screen is gone.
		Activity a = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get();
		// Idling for 100 s runs every message that falls due in that span, delayed ones included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		assertNull(shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl());
	}

	/**
	 * Preference files are looked up by name, so this sees what any screen stored under shezhi.
	 */
	static SharedPreferences shezhi() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE);
	}

	/** Fills the plate panel of shezhi22Acty, presses 保存 and waits for the check to end. */
	static void register(Activity a, String plate, String vin, String licence, String archive) throws Exception {
		type(a, R.id.ednc, plate);
		type(a, R.id.edncc, vin);
		type(a, R.id.editjsz, licence);
		type(a, R.id.editcph, archive);
		a.findViewById(R.id.btsx).performClick();
		// Waits on shezhi22Acty's static progress dialog; the wait ends once the dialog is hidden,
		// which can come before the last follow-up messages.
		until(() -> !shezhi22Acty.progressDialog.isShowing());
		Thread.sleep(100); // the check's last messages
		// Runs the messages those late steps posted, so toasts and field texts are in place for
		// the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerPlateAndLicenceStoresThemWithTheirDates() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(2);
		register(a, "川A88888", "654321", "510104198502023456", "510100654321");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences p = shezhi();
		// One joined string checks five keys at once: plate, licence, archive number, vin, then
		// the spinner index.
		assertEquals("川A88888 510104198502023456 510100654321 654321 2", p.getString("chepai", "") + " "
				+ p.getString("jiazheng", "") + " " + p.getString("dbhw", "") + " " + p.getString("cjhw", "") + " "
				+ p.getInt("NumPositionnew", 0));
		// The three dates must equal StandIn.date with 200, 150 and 90, each followed by a
		// midnight time.
		assertEquals(StandIn.date(200) + " 00:00:00", p.getString("tjrq", ""));
		assertEquals(StandIn.date(150) + " 00:00:00", p.getString("nsrq", ""));
		assertEquals(StandIn.date(90) + " 00:00:00", p.getString("bxrq", ""));
	}

	@Test
	public void registerRefusesWhatTheRecordsDoNotBear() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(2);
		register(a, "", "", "", "");
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		// The licence exists but the archive number does not match it; the refusal is written into
		// the archive field itself rather than shown as a toast.
		register(a, "", "", "510104198502023456", "510100000000");
		assertEquals("档案编号与驾驶证不匹配！", text(a, R.id.editcph));
		// showedToast searches every toast shown, since others may follow this one.
		register(a, "", "", "510104198502029999", "510100654321");
		assertTrue(ShadowToast.showedToast("驾驶证不存在，请重新输入！"));
		// Plate and licence pass after the earlier refusal, but vin 123456 is refused for 川A88888,
		// and the message replaces the vin field's text.
		register(a, "川A88888", "123456", "510104198502023456", "510100654321"); // after a refusal
		assertEquals("车架号错误！", text(a, R.id.edncc));
		// A licence refusal again, so the next save, with a plate the records lack, starts from a
		// refused state.
		register(a, "", "", "510104198502029999", "510100654321");
		register(a, "川A99999", "123456", "510104198502023456", "510100654321"); // after a refusal
		assertEquals("车辆不存在或服务器繁忙，请检查或稍后再试", ShadowToast.getTextOfLatestToast());
		// Joining both keys checks that none of the refused saves stored a plate or a licence.
		assertEquals("", shezhi().getString("chepai", "") + shezhi().getString("jiazheng", ""));
	}

	@Test
	public void registerWithTheNetworkDownSaysSoAndClosesItsDialog() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(2);
		// Plate only: with the network down, the plate lookup ends in the vehicle message.
		offline(() -> register(a, "川A88888", "654321", "", ""));
		assertEquals("车辆不存在或服务器繁忙，请检查或稍后再试", ShadowToast.getTextOfLatestToast());
		// Licence only: the licence lookup ends in the server-busy message.
		offline(() -> register(a, "", "", "510104198502023456", "510100654321"));
		assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("", shezhi().getString("chepai", "") + shezhi().getString("jiazheng", ""));
	}

	@Test
	public void aPlateOnlySaveLeavesTheMedicalCheckScreenReadable() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(2);
		register(a, "川A88888", "654321", "", "");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Opens JztjActy after a save that stored no licence data, to check the screen still
		// builds and shows a date.
		Activity tj = Robolectric.buildActivity(JztjActy.class).setup().get();
		assertEquals("2000-12-30", ((android.widget.TextView) tj.findViewById(R.id.etszrq)).getText().toString());
	}

	@Test
	public void panelsSwitchByTouchAndMemberInfoShowsItsDialog() throws Exception {
		// With flagsz set to 1, the screen is expected to open on the scroll view panel and set
		// the flag back to 0.
		LoadingActivity.flagsz = 1;
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.seet2_scrollview).getVisibility());
		assertEquals(0, LoadingActivity.flagsz);
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_DOWN at (1, 1) on the image is enough to switch panels; no up event or
		// click follows.
		a.findViewById(R.id.seet2_iv1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.seet2_rl2).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.seet2_scrollview).getVisibility());
		a.findViewById(R.id.seet2_register).performClick();
		assertEquals("会员介绍", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void logInBindsTheAccountStartsTheCheckerAndOpensTheAccountScreen() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		type(a, R.id.etsjh, MOBILE);
		type(a, R.id.etpsd, "123456");
		a.findViewById(R.id.btdl).performClick();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences p = shezhi();
		// The log-in copies the account's plate, licence and plate-type code into shezhi, and
		// stores 2 under the key made of mobile plus plate.
		assertEquals("川A12345 510102198001011234 02 2", p.getString("chepai", "") + " " + p.getString("jiazheng", "")
				+ " " + p.getString("bdhpzls", "") + " " + p.getInt(MOBILE + "川A12345", -1));
		// dlbj in dld is 1 after a log-in; the log-out test expects 0.
		assertEquals("1", a.getSharedPreferences("dld", Context.MODE_PRIVATE).getString("dlbj", ""));
		assertEquals(MOBILE, a.getSharedPreferences("neirong", Context.MODE_PRIVATE).getString("name", "")); // the fuel log's user
		// The service started right after the log-in must be JianchaService.
		assertEquals(JianchaService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Activity seet = Start.next(5000);
		assertEquals(SeetActivity.class, seet.getClass());
		// The record field fills in later than the others, so the wait is on that field before all
		// of them are read.
		until(() -> text(seet, R.id.account_manager_et_record).length() > 0);
		assertEquals("川A12345 510102198001011234 510100123456 2", text(seet, R.id.editcph) + " "
				+ text(seet, R.id.editjsz) + " " + text(seet, R.id.account_manager_et_record) + " "
				+ ((Spinner) seet.findViewById(R.id.spinner1)).getSelectedItemPosition());
	}

	@Test
	public void logInRefusals() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		a.findViewById(R.id.btdl).performClick();
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etsjh, "13900000000");
		type(a, R.id.etpsd, "123456");
		a.findViewById(R.id.btdl).performClick();
		assertEquals("用户名错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etsjh, MOBILE);
		type(a, R.id.etpsd, "111111");
		a.findViewById(R.id.btdl).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etpsd, "123456");
		a.findViewById(R.id.btdl).performClick();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		StandIn.find("account", "mobile", MOBILE).get(0).remove("password"); // the server fails on its log-in call
		// A new screen where only the password is typed; the failing log-in call must surface as
		// an alert titled 网络异常.
		Activity b = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		type(b, R.id.etpsd, "111111");
		b.findViewById(R.id.btdl).performClick();
		assertEquals("网络异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void passwordResetSendsTheNewPasswordWhichThenLogsIn() throws Exception {
		Activity a = Robolectric.buildActivity(shezhi22Acty.class).setup().get();
		type(a, R.id.etsjh, "13900000000");
		a.findViewById(R.id.bthqmm).performClick();
		assertEquals("重置密码失败！请确认用户名为驾迅通手机用户！", ShadowToast.getTextOfLatestToast());
		// An unknown number must leave StandIn with no sms record at all.
		assertTrue(StandIn.find("sms").isEmpty());
		type(a, R.id.etsjh, MOBILE);
		a.findViewById(R.id.bthqmm).performClick();
		assertEquals("短信已发出，请耐心等待", ShadowToast.getTextOfLatestToast());
		String sms = StandIn.find("sms", "mobile", MOBILE).get(0).get("content");
		// Keeps the six digits that come before the first full-width comma, after any leading
		// non-digits, e.g. "密码654321，请登录" gives 654321; text that does not match comes back
		// unchanged.
		String pwd = sms.replaceAll("^\\D*(\\d{6})，.*$", "$1");
		// The new password is also kept locally under newpwd in neirong.
		assertEquals(pwd, a.getSharedPreferences("neirong", Context.MODE_PRIVATE).getString("newpwd", ""));
		offline(() -> a.findViewById(R.id.bthqmm).performClick()); // after a reset that went through
		assertEquals("重置密码失败！请确认用户名为驾迅通手机用户！", ShadowToast.getTextOfLatestToast());
		// The password taken from the SMS must now log in.
		type(a, R.id.etpsd, pwd);
		a.findViewById(R.id.btdl).performClick();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** The account screen of a logged-in user. */
	static Activity seet() throws Exception {
		// The mobile under name in shezhi is what SeetActivity loads the account for.
		shezhi().edit().putString("name", MOBILE).commit();
		Activity seet = Robolectric.buildActivity(SeetActivity.class).setup().get();
		// The screen's progress dialog is static; waiting until it is hidden covers the load
		// started on create.
		until(() -> !SeetActivity.progressDialog.isShowing());
		return seet;
	}

	/** Presses 保存 on SeetActivity and waits for the save to end. */
	static void save(Activity seet) throws Exception {
		seet.findViewById(R.id.account_manager_button_save).performClick();
		// As in register: wait on the dialog, then let the last posted messages run.
		until(() -> !SeetActivity.progressDialog.isShowing());
		Thread.sleep(100); // the save's last messages
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountScreenOpensOnTheStoredDataWhenTheServersCannotBeRead() throws Exception {
		shezhi().edit().putString("chepai", "川A12345").commit();
		// offline wraps seet() itself, so every read the screen makes fails; it must still show
		// the stored plate and hide its dialog.
		offline(() -> assertEquals("川A12345", text(seet(), R.id.editcph)));
		assertFalse(SeetActivity.progressDialog.isShowing());
		StandIn.find("account", "mobile", MOBILE).get(0).put("cartype", ""); // no vehicle type bound
		assertEquals("川A12345", text(seet(), R.id.editcph));
		assertFalse(SeetActivity.progressDialog.isShowing());
		StandIn.find("account", "mobile", MOBILE).get(0).put("cartype", "02");
		StandIn.find("account", "mobile", MOBILE).get(0).put("driverliscense", "510104198502029999"); // not in the records
		assertEquals("川A12345", text(seet(), R.id.editcph));
		assertFalse(SeetActivity.progressDialog.isShowing());
	}

	@Test
	public void accountScreenSavesNothingWithTheNetworkDown() throws Exception {
		Activity seet = seet();
		type(seet, R.id.account_manager_et_password1, "654321");
		type(seet, R.id.account_manager_et_password2, "654321");
		// Matching new passwords while the network is down; the toast is read straight after the
		// click, with no wait.
		offline(() -> seet.findViewById(R.id.account_manager_button_save).performClick());
		assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(SeetActivity.progressDialog.isShowing());
		// Empty passwords make the next save cover only licence, archive number and plate.
		type(seet, R.id.account_manager_et_password1, "");
		type(seet, R.id.account_manager_et_password2, "");
		type(seet, R.id.editjsz, "510104198502023456");
		type(seet, R.id.account_manager_et_record, "510100654321");
		type(seet, R.id.editcph, "川A88888");
		offline(() -> save(seet));
		// The licence and plate steps each report a failure, so both toasts are looked up in the
		// toast history.
		assertTrue(ShadowToast.showedToast("服务器繁忙，请稍后再试！"));
		assertTrue(ShadowToast.showedToast("车辆不存在或服务器繁忙，请检查或稍后再试"));
		// The server password and both stored keys must be the same as before the failed saves.
		assertEquals("123456 川A12345 510102198001011234", StandIn.find("account", "mobile", MOBILE).get(0).get("password")
				+ " " + shezhi().getString("chepai", "") + " " + shezhi().getString("jiazheng", ""));
	}

	@Test
	public void accountScreenRefusesAnUnknownPlateAfterARefusedLicence() throws Exception {
		Activity seet = seet();
		// A 14-character licence, shorter than the 18-character ones used elsewhere, must be
		// refused.
		type(seet, R.id.editjsz, "51010419850202");
		save(seet);
		assertEquals("驾证号填写错误，请重新填写！", ShadowToast.getTextOfLatestToast());
		type(seet, R.id.editjsz, "510102198001011234");
		// Then the account's own licence with a plate the records do not hold; the stored plate
		// must stay 川A12345.
		type(seet, R.id.editcph, "川A99999");
		save(seet);
		assertEquals("车辆不存在或服务器繁忙，请检查或稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("川A12345", shezhi().getString("chepai", ""));
	}

	@Test
	public void accountScreenSavesPasswordLicenceAndPlate() throws Exception {
		Activity seet = seet();
		type(seet, R.id.account_manager_et_password1, "654321");
		type(seet, R.id.account_manager_et_password2, "654321");
		type(seet, R.id.editjsz, "510104198502023456");
		type(seet, R.id.account_manager_et_record, "510100654321");
		type(seet, R.id.editcph, "川A88888");
		seet.findViewById(R.id.account_manager_button_save).performClick();
		// Waits only for the dialog, without save's extra idle, so the success toast must already
		// be up when the dialog closes.
		until(() -> !SeetActivity.progressDialog.isShowing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The account record after the save holds the new password, the new plate, type code 02
		// and the new licence.
		java.util.Map<String, String> r = StandIn.find("account", "mobile", MOBILE).get(0);
		assertEquals("654321 川A88888 02 510104198502023456", r.get("password") + " " + r.get("carnumber") + " "
				+ r.get("cartype") + " " + r.get("driverliscense"));
		assertEquals("川A88888 " + StandIn.date(150) + " 00:00:00", shezhi().getString("chepai", "") + " "
				+ shezhi().getString("nsrq", ""));
	}

	@Test
	public void accountScreenPlateChangeKeepsTheLicenceDate() throws Exception {
		// A licence and a tjrq date are stored beforehand; a save that changes only the plate must
		// leave tjrq as it was.
		shezhi().edit().putString("jiazheng", "510102198001011234").putString("tjrq", "2027-03-01 00:00:00").commit();
		Activity seet = seet();
		type(seet, R.id.editcph, "川A88888");
		seet.findViewById(R.id.account_manager_button_save).performClick();
		until(() -> !SeetActivity.progressDialog.isShowing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("川A88888 2027-03-01 00:00:00", shezhi().getString("chepai", "") + " " + shezhi().getString("tjrq", ""));
	}

	@Test
	public void accountScreenRefusesTwoPasswordsAndLogsOut() throws Exception {
		Activity seet = seet();
		type(seet, R.id.account_manager_et_password1, "654321");
		type(seet, R.id.account_manager_et_password2, "654322");
		seet.findViewById(R.id.account_manager_button_save).performClick();
		// Runs the pending main-thread messages before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		seet.findViewById(R.id.account_manager_logout).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销?", shadowOf(d).getTitle());
		// Confirming the dialog must open shezhi22Acty, set dlbj to 0, and leave the server
		// password at 123456, since the mismatched pair was never saved.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shezhi22Acty.class, Start.next(100).getClass());
		assertEquals("0", seet.getSharedPreferences("dld", Context.MODE_PRIVATE).getString("dlbj", ""));
		assertEquals("123456", StandIn.find("account", "mobile", MOBILE).get(0).get("password"));
	}

	@Test
	public void mimaSavesNicknameAndChangesPassword() throws Exception {
		// MimaAcitivity is given its user under name in neirong, not in shezhi.
		RuntimeEnvironment.getApplication().getSharedPreferences("neirong", Context.MODE_PRIVATE).edit().putString("name", MOBILE).commit();
		Activity a = Robolectric.buildActivity(MimaAcitivity.class).setup().get();
		type(a, R.id.etjsz2, "小王");
		a.findViewById(R.id.queren).performClick();
		// The nickname is stored under nicheng followed by the mobile, here nicheng13912345678.
		assertEquals("小王", a.getSharedPreferences("neirong", Context.MODE_PRIVATE).getString("nicheng" + MOBILE, ""));
		a.findViewById(R.id.gaimi).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Only the first password field is filled, so the pair does not match.
		type(a, R.id.etdh2, "888888");
		a.findViewById(R.id.gaimi).performClick();
		assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mm2, "888888");
		a.findViewById(R.id.gaimi).performClick();
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("888888", StandIn.find("account", "mobile", MOBILE).get(0).get("password"));
		type(a, R.id.etdh2, "777777");
		type(a, R.id.mm2, "777777");
		offline(() -> a.findViewById(R.id.gaimi).performClick()); // after a change that went through
		assertEquals("更改失败！请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("888888", StandIn.find("account", "mobile", MOBILE).get(0).get("password"));
		// These two screens are only built, to check that setup completes without throwing.
		Robolectric.buildActivity(Mima22Acitivity.class).setup();
		Robolectric.buildActivity(AccountManagerActivity.class).setup();
	}

	@Test
	public void mimaStopsReloadingItsAdOnceClosed() throws Exception {
		closedScreenLoadsNoAd(MimaAcitivity.class, R.id.wbmim);
	}

	@Test
	public void mima22ParsesEachStoredRecordOnce() throws Exception {
		// cpbody holds one veh element and jzbody holds none, so after setup the two parses must
		// return exactly 1 and 0 entries.
		shezhi().edit().putString("cpbody", "<root><veh><clsbdh>LSVAB2BJ5CN654321</clsbdh></veh></root>")
				.putString("jzbody", "<root></root>").commit();
		Mima22Acitivity m = Robolectric.buildActivity(Mima22Acitivity.class).setup().get();
		assertEquals("1 0", m.parseXmlcl().size() + " " + m.parseXmljz().size());
	}

	@Test
	public void checkerNotifiesWhenUnprocessedViolationsGrow() throws Exception {
		// The stored count for mobile plus plate starts at 1; the service is expected to announce
		// one new violation and store 2.
		shezhi().edit().putString("name", MOBILE).putString("chepai", "川A12345").putString("bdhpzls", "02")
				.putInt(MOBILE + "川A12345", 1).commit();
		Robolectric.buildService(JianchaService.class).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice arrives after startCommand returns, so the test polls until the manager holds
		// one.
		until(() -> shadowOf(nm).size() > 0);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您的车辆川A12345新增1条违法未处理", shadowOf(n).getContentText());
		assertEquals(2, shezhi().getInt(MOBILE + "川A12345", 0));
	}
}
