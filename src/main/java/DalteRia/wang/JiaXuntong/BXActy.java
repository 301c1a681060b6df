/*
 * Insurance reminder screen showing the plate, the insurance expiry date, the reminder time and
 * how many days ahead to remind. When the stored plate has 7 characters, a worker thread calls the
 * remote "getveh" method over PHPRPC and stores the returned XML under "cpbody". parseXmlcl then
 * parses that XML, and the first vehicle's expiry date is posted to the UI through hd. The
 * "shezhi" preferences hold the plate and vehicle data, while "tixing" holds the reminder time and
 * day count that the dialogs edit. Leaving with Back stops and restarts NianstxService.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.chelianghandler;
import DalteRia.wang.JiaXuntong.Chaxun.chelianginfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

public class BXActy extends Activity implements DatePicker.OnDateChangedListener {

	/**
	 * Preferences file holding the plate, the stored insurance date and the fetched vehicle XML;
	 * reminder settings are kept separately in "tixing".
	 */
	private final String PREFERENCE_NAME = "shezhi";
	TextView etcp, etbx;
	TextView etsj, ettqts;
	String cph, bxsj;
	TimePicker tpk;
	TimePicker dpk;
	/**
	 * Static so the runnables posted from the worker thread can reach the dialog; it is shown and
	 * dismissed only inside runnables posted to hd.
	 */
	public static ProgressDialog progressDialog = null;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
	 */
	Handler hd;
	/**
	 * Filled by parseXmlcl on the worker thread.
	 */
	List<chelianginfo> infoscl;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// Back finishes the screen, stops NianstxService, then starts it again, and reports the
		// key as consumed; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 设置activity中后退键的监测
			this.finish();
			Intent intent = new Intent();
			intent.setClass(this, NianstxService.class);
			stopService(intent);
			startService(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timesz);
		ExitApplication.getInstance().addActivity(this);
		etcp = (TextView) findViewById(R.id.etcp);
		etbx = (TextView) findViewById(R.id.etszrq);
		etsj = (TextView) findViewById(R.id.etszsj);
		ettqts = (TextView) findViewById(R.id.ettqts);

		SharedPreferences mysp2 = getSharedPreferences(PREFERENCE_NAME,
				Activity.MODE_PRIVATE);
		// toUpperCase leaves the Chinese placeholder unchanged, so the placeholder comparison
		// further down still matches an unset plate.
		cph = mysp2.getString("chepai", "点击设置车牌").toUpperCase();
		bxsj = mysp2.getString("bxrq", "??");

		SharedPreferences mysp = getSharedPreferences("tixing",
				Activity.MODE_PRIVATE);
		// "szsj2bx" is written only by the confirm button of the time dialog; until then this
		// default text is shown.
		String xlsj = mysp.getString("szsj2bx", "9:00(点击可设置)");
		etsj.setText(xlsj);
		String tqt = "1";
		// The day count is stored as a bare number with default "1"; the "天" suffix is added only
		// for display.
		tqt = mysp.getString("tqtsbx", tqt);
		ettqts.setText(tqt + "天");
		etcp.setText(cph);
		hd = new Handler();
		// Built here but started only when the stored plate has exactly 7 characters, so without a
		// full plate no request and no progress dialog happen.
		Thread td = new Thread(new Runnable() {
			@Override
			public void run() {

				// The progress dialog has to be created on the UI thread, so it is posted through
				// hd rather than shown from this thread.
				hd.post(new Runnable() {

					@Override
					public void run() {

						progressDialog = ProgressDialog.show(BXActy.this,
								"请稍等...", "正在加载您的信息...", true);
					}

				});

				PHPRPC_Client client = new PHPRPC_Client(
						"http://api.vehicle-query.example/v2.0/");

				HashMap<String, String> s = new HashMap<String, String>();
				HashMap<String, String> sysparam = new HashMap<String, String>();
				SharedPreferences mysph = getSharedPreferences("shezhi",
						ExampleActivity.MODE_PRIVATE);
				// Drops the first character of the stored plate and uppercases the rest, so a
				// 7-character plate becomes a 6-character hphm value.
				String chepaiString = mysph.getString("chepai", "")
						.substring(1,
								mysph.getString("chepai", "").length())
						.toUpperCase();
				// Falls back to a fixed IMEI string when none was saved.
				String imei = mysph.getString("imei", "12345123");
				sysparam.put("imei", imei);
				sysparam.put("sysid", "android");
				s.put("hphm", chepaiString);
				// Plate type is "0" followed by the saved NumPosition (default 2), giving "02"; a
				// position of 10 would give "010".
				s.put("hpzl", "0" + mysph.getInt("NumPosition", 2));
				// Passed as the positional arguments of getveh: system parameters first, then the
				// query map.
				Object a[] = { sysparam, s };
				try {
				// If the call yields something other than an AssocArray, the cast throws
				// ClassCastException, and the catch below then only closes the dialog.
				AssocArray aa = (AssocArray) client.invoke("getveh", a, false);
				HashMap sf = aa.toHashMap();
				System.out.println("msg==" + Cast.toString(sf.get("msg")));
				sf.toString();
				// The "data" entry is saved and committed before parsing because parseXmlcl reads
				// its input from "cpbody" rather than taking it as a parameter.
				String body = Cast.toString(sf.get("data"));
				SharedPreferences mysph2 = getSharedPreferences("shezhi",
						ExampleActivity.MODE_PRIVATE);
				SharedPreferences.Editor editorh2 = mysph2.edit();
				editorh2.putString("cpbody", body);
				editorh2.commit();
				// Sets the shared FLAG.cpbodyxg to 1 after cpbody has been rewritten.
				FLAG.cpbodyxg = 1;
				// If the parsed list is empty, next() throws NoSuchElementException, which the
				// catch below handles by dismissing the dialog and leaving the shown date alone.
				infoscl = parseXmlcl();
				// 只取第一条车辆信息
				chelianginfo ef = infoscl.iterator().next();
				String cjh = ef.getCjh();
				cjh = cjh.substring(cjh.length() - 6, cjh.length());
				String jyrq = ef.getJyyxq();
				String zzrq = ef.getBxzzq();
				jyrq = jyrq.substring(0, 10);
				// Keeps the first 10 characters, the same width as the default date that onResume
				// trims to.
				final String bxrq = zzrq.substring(0, 10);
				hd.post(new Runnable() {

					@Override
					public void run() {
						progressDialog.dismiss();
						// The fetched date only updates the view and is never written to "bxrq",
						// so the next onResume shows the stored value again until a new fetch
						// finishes.
						etbx.setText(bxrq);

					}
				});
				} catch (ClassCastException | NoSuchElementException e) {
					// 连接失败或没有该车辆的记录：关闭进度框，保留已存的日期
					hd.post(new Runnable() {

						@Override
						public void run() {
							progressDialog.dismiss();
						}
					});
				}

			}
		});

		// Reads the raw plate again rather than cph, because cph defaults to the placeholder text;
		// an unset plate here is "" with length 0.
		String chepaiString = getSharedPreferences("shezhi", MODE_PRIVATE)
				.getString("chepai", "");
		if (chepaiString.length() == 7) {
			td.start();
		}
		// Only an unset plate gets a click handler; once a plate is saved, the plate text is not
		// clickable.
		if (cph.equals("点击设置车牌")) {
			etcp.setText("点击设置车牌");
			etcp.setTextColor(Color.RED);
			etcp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent is = new Intent();
					// "dlbj" in "dld" picks the setup screen: "0" (also the default) sets
					// LoadingActivity.flagsz to 1 and opens shezhi22Acty, "1" opens SeetActivity,
					// and any other value does nothing.
					String s = getSharedPreferences("dld", Activity.MODE_PRIVATE).getString("dlbj",
							"0");
					if (s.equals("0")) {
						LoadingActivity.flagsz = 1;
						is.setClass(BXActy.this, shezhi22Acty.class);
						startActivity(is);
					}
					if (s.equals("1")) {
						is.setClass(BXActy.this, SeetActivity.class);
						startActivity(is);
					}
				}
			});

		}

		ettqts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inflated afresh on each click, so time_ts is looked up inside this dialog's own
				// view.
				final RelativeLayout loginLayout1 = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.tqk, null);
				new AlertDialog.Builder(BXActy.this).setTitle("设置提前天数")
						.setView(loginLayout1)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								EditText etname1 = (EditText) loginLayout1
										.findViewById(R.id.time_ts);
								if (etname1.getText().toString().equals("")) return;// 没填天数：保留原来的天数，提醒服务要按数字读它
								ettqts.setText(etname1.getText().toString()
										+ "天");

								SharedPreferences mysp = getSharedPreferences(
										"tixing", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = mysp.edit();
								// Saved without the suffix, in the same bare-number form as the
								// "1" default read in onCreate.
								editor.putString("tqtsbx", etname1.getText()
										.toString());

								editor.commit();

							}
						})
						.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

			}
		});

		etsj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final RelativeLayout loginLayout1 = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.timepicker, null);

				Calendar calendar = Calendar.getInstance();
				int yearXx = calendar.get(Calendar.YEAR);
				int monthOfYearXx = calendar.get(Calendar.MONTH);
				int dayOfMonthXx = calendar.get(Calendar.DAY_OF_MONTH);

				tpk = (TimePicker) loginLayout1.findViewById(R.id.time_id);
				tpk.setIs24HourView(true); // 设置时间轮的样式是 24 小时
				// The picker starts at the current time, and that time is written to "szsj1bx"
				// right away, so confirming without turning the wheels saves the current time.
				Date date = new Date();
				int s = date.getHours();
				int m = date.getMinutes();
				tpk.setCurrentHour(s);
				tpk.setCurrentMinute(m);
				int s1 = tpk.getCurrentHour();
				int s2 = tpk.getCurrentMinute();

				SharedPreferences mysp = getSharedPreferences("tixing",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mysp.edit();
				// Hour and minute are joined without zero padding, so 9 and 5 become "9:5".
				String s3 = s1 + ":" + s2;

				editor.putString("szsj1bx", s3);

				editor.commit();

				// Each wheel change overwrites the draft in "szsj1bx"; only confirm copies it into
				// "szsj2bx", the key shown on screen, so cancel leaves the displayed time as it
				// was.
				tpk.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						SharedPreferences mysp = getSharedPreferences("tixing",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mysp.edit();
						String s = hourOfDay + ":" + minute;
						editor.putString("szsj1bx", s);
						editor.commit();
					}
				});

				new AlertDialog.Builder(BXActy.this)
						.setTitle("设置日期")
						.setView(loginLayout1)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								SharedPreferences mysp = getSharedPreferences(
										"tixing", Activity.MODE_PRIVATE);

								Date date = new Date();
								int s = date.getHours();
								int m = date.getMinutes();
								String dqsj = s + ":" + m;
								String t1 = mysp.getString("szsj1bx",
										"9:00(点击可设置)");
								SharedPreferences.Editor editor = mysp.edit();
								editor.putString("szsj2bx", t1);
								editor.commit();
								etsj.setText(t1);

							}
						})
						.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

			}
		});

	}


	/**
	 * Parses the XML saved under "cpbody" with a chelianghandler built around jzefs, so parsed
	 * vehicle entries land in the list that is returned. Any exception is printed, and the list is
	 * returned as filled so far; stored XML that is empty or malformed makes the parse throw,
	 * typically leaving the list empty.
	 */
	public List<chelianginfo> parseXmlcl() {
		chelianghandler myExampleHandler = null;
		SAXParserFactory sf = SAXParserFactory.newInstance();
		SAXParser sp;
		List<chelianginfo> jzefs = null;
		try {
			SharedPreferences mys = getSharedPreferences("shezhi",
					MODE_PRIVATE);
			sp = sf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			jzefs = new ArrayList<chelianginfo>();
			String xml = mys.getString("cpbody", "");
			System.out.println("获得的xml====" + xml);
			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp1 = spf.newSAXParser();
			XMLReader xr1 = sp1.getXMLReader();
			myExampleHandler = new chelianghandler(jzefs);
			xr1.setContentHandler(myExampleHandler);
			xr1.parse(source);
			chelianginfo eos = null;
			for (chelianginfo jzef : jzefs) {
				eos = jzefs.iterator().next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jzefs;

	}

	/**
	 * Runs after onCreate and again whenever the screen comes back, such as after the plate setup
	 * screen, reloading the plate and the stored date into the views.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences mysp2 = getSharedPreferences(PREFERENCE_NAME,
				Activity.MODE_PRIVATE);
		cph = mysp2.getString("chepai", "点击设置车牌");
		bxsj = mysp2.getString("bxrq", "2000-12-30");
		// Trims to 10 characters; the default is already exactly 10.
		bxsj = bxsj.substring(0, 10);
		etcp.setText(cph);
		etbx.setText(bxsj);

		// With a plate set, each resume writes "1" to "bxbz" in the "tixing" preferences.
		if (!cph.equals("点击设置车牌")) {
			SharedPreferences mysp = getSharedPreferences("tixing",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mysp.edit();
			editor.putString("bxbz", "1");
			editor.commit();
		}

	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}
}
