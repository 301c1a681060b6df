/*
 * Screen for editing the stored nickname and changing the account password. The nickname lives in
 * the "neirong" preferences under "nicheng" plus the login name. A password change first saves
 * "npwd" to "shezhi" and clears "msgmsg2". It then calls the remote "uppwd" method over PHPRPC,
 * stores the server's "msg" in "msgmsg2", and reads that value back to choose a success or failure
 * toast. Two self-repeating timers show and hide a WebView page while the screen is open.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiinfo;
import DalteRia.wang.JiaXuntong.Chaxun.loginfo;
import DalteRia.wang.JiaXuntong.Chaxun.seetinfo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import org.phprpc.PHPRPC_Client;

import util.AssocArray;
import util.Cast;

public class MimaAcitivity extends Activity {
	EditText etnc, etpsw, xmm;
	Button btqr, btgaimi;
	Handler handler, handler2;
	Runnable runnable, runnable2;
	List<loginfo> infos;
	List<jiexiinfo> jxinfos;
	List<Jiazhenginfo> jzinfos;

	List<seetinfo> setinfos;

	private final String PREFERENCE_NAME = "shezhi";// 存放配置初始常量
	private final String PREFERENCE_NAME1 = "neirong";// 存放配置初始常量
	private final String PREFERENCE_NAME22 = "neirong";// 存放内容常量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mima);

		etnc = (EditText) findViewById(R.id.etjsz2);

		etpsw = (EditText) findViewById(R.id.etdh2);
		getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		SharedPreferences my12 = getSharedPreferences(PREFERENCE_NAME1, MODE_PRIVATE);

		final WebView wb = (WebView) findViewById(R.id.wbmim);
		WebSettings webSettings = wb.getSettings();
		wb.setBackgroundColor(Color.TRANSPARENT);
		wb.getSettings().setJavaScriptEnabled(true);

		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Low, medium and high density screens zoom out to FAR. Any other density, such as xhdpi,
		// keeps the MEDIUM default.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		handler = new Handler();
		// After 20 s this shows the WebView and reloads the page, then re-posts itself every 20 s.
		// Together with runnable2 the page appears at 20 s, hides at 30 s and reappears at 40 s.
		runnable = new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(this, 20000);// 设置延迟时间，此处是20秒
				// 需要延迟执行的代码，此处是20秒之后运行的代码
				wb.setVisibility(View.VISIBLE);
				wb.loadUrl("http://ads.service.example/Index.htm?id=1&type=12");
			}
		};
		handler.postDelayed(runnable, 20000);// 打开定时器，执行操作
		handler2 = new Handler();
		runnable2 = new Runnable() {
			@Override
			public void run() {
				// runnable2 re-posts itself on handler, not handler2, so its later runs sit in
				// handler's queue. That is why onDestroy removes runnable2 from both handlers.
				handler.postDelayed(this, 30000);// 设置延迟时间，此处是30秒
				// 需要延迟执行的代码，此处是30秒之后运行的代码
				wb.setVisibility(View.INVISIBLE);

			}
		};
		handler2.postDelayed(runnable2, 30000);

		final String name = my12.getString("name", "");
		// The nickname is stored per login name, e.g. name "li" uses key "nichengli". When no
		// nickname is saved, the field falls back to the login name itself.
		etnc.setText(my12.getString("nicheng" + name, name));
		xmm = (EditText) findViewById(R.id.mm2);

		btqr = (Button) findViewById(R.id.queren);
		btgaimi = (Button) findViewById(R.id.gaimi);

		btqr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SharedPreferences my12 = getSharedPreferences(PREFERENCE_NAME1,
						MODE_PRIVATE);

				SharedPreferences.Editor editor = my12.edit();
				editor.putString("nicheng" + name, etnc.getText().toString());
				editor.commit();
				Toast t = Toast.makeText(MimaAcitivity.this, "保存成功",
						Toast.LENGTH_LONG);
				t.show();
			}
		});

		btgaimi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both password fields must match exactly. Two empty fields also pass here and are
				// rejected below.
				if (etpsw.getText().toString()
						.equals((xmm.getText().toString()))) {
					SharedPreferences my = getSharedPreferences(PREFERENCE_NAME,
							MODE_PRIVATE);
					SharedPreferences.Editor editor1 = my.edit();
					editor1.putString("npwd", xmm.getText().toString());
					// Clearing "msgmsg2" before the call means a call that fails leaves it empty,
					// so the failure toast is shown.
					editor1.putString("msgmsg2", "");
					editor1.commit();

					Thread t = new Thread(new Runnable() {
						public void run() {
							Thread tgai = new Thread(new Runnable() {
								public void run() {

									SharedPreferences my = getSharedPreferences(
											PREFERENCE_NAME, MODE_PRIVATE);
									String imei = my.getString("imei", "12345");
									SharedPreferences my2 = getSharedPreferences(
											PREFERENCE_NAME1, MODE_PRIVATE);
									String name = my2.getString("name", "");
									System.out.println("获取的用户名：");

									PHPRPC_Client client = new PHPRPC_Client(
											"http://api.service.example/v2.0/");

									HashMap s = new HashMap();
									HashMap sysparam = new HashMap();
									sysparam.put("imei", imei);// 手机串号
									sysparam.put("username", name);// 用户名
									sysparam.put("sysid", "android");// 手机系统
									s.put("username", name);
									s.put("newpwd", etpsw.getText().toString());

									Object[] a = new Object[] { sysparam, s };

									System.out.println("++++++++");

									System.out.println("======");

									// If invoke returns something that is not an AssocArray, the
									// cast throws ClassCastException. That exception is swallowed,
									// "msgmsg2" stays empty, and the click reports failure.
									try {
									HashMap sf = ((AssocArray) client.invoke(
											"uppwd", a, false)).toHashMap();

									String msg2 = Cast.toString(sf.get("msg"));

									SharedPreferences mysp = getSharedPreferences(
											PREFERENCE_NAME, MODE_PRIVATE);
									SharedPreferences.Editor editor1 = mysp
											.edit();
									editor1.putString("msgmsg2", msg2);
									editor1.commit();

									System.out.println("msg=="
											+ Cast.toString(sf.get("msg")));

									sf.toString();
									} catch (ClassCastException e) {// 网络或服务器异常，未修改
									}

								}
							});

							// Calling run() rather than start() executes the body on the current
							// thread. The remote call has therefore finished before the following
							// read of "msgmsg2".
							tgai.run();
							SharedPreferences my2 = getSharedPreferences(
									PREFERENCE_NAME, MODE_PRIVATE);
							String msgmsg2 = my2.getString("msgmsg2", "");

						}
					});

					// This local shadows the field and reads back the password just committed to
					// "shezhi"; an empty value stops before any remote call.
					String xmm = my.getString("npwd", "");
					if (xmm.length() < 1) {
						Toast toast = Toast.makeText(MimaAcitivity.this, "密码不能为空",
								Toast.LENGTH_SHORT);
						toast.show();

					} else {

						// Runs the body of t, and through it tgai, synchronously on the UI thread,
						// so "msgmsg2" below holds this call's result.
						t.run();

						SharedPreferences my2 = getSharedPreferences(
								PREFERENCE_NAME, MODE_PRIVATE);
						String msgmsg2 = my2.getString("msgmsg2", "");
						// Only this exact server message counts as success. Any other text,
						// including the empty string left by a failed call, shows the failure
						// toast.
						if (msgmsg2.equals("更新成功1条记录")) {// 修改成功提示
							Toast t4 = Toast.makeText(MimaAcitivity.this,
									"密码修改成功", Toast.LENGTH_SHORT);
							t4.show();
						} else {
							Toast t5 = Toast.makeText(MimaAcitivity.this,
									"更改失败！请重新输入", Toast.LENGTH_SHORT);
							t5.show();
						}

					}

				} else {
					Toast t4 = Toast.makeText(MimaAcitivity.this,
							"两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT);
					t4.show();
				}

			}

		});

	}

	@Override
	protected void onDestroy() {
		// Removes pending timer posts so neither runnable touches the WebView after the activity
		// is gone.
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		super.onDestroy();
	}
}
