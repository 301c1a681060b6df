/*
 * Shows a driver's licence record and its list of violations on one screen, and fetches both from
 * a PHPRPC service on background threads. Each fetch sends a sysparam map (imei and sysid) and a
 * query map. It commits the returned XML text to the "shezhi" preferences and then reads that text
 * back through a SAX parser into the static lists, so each store must be committed before its
 * parser runs. Results reach the views only through Runnables posted to the Handler hd, which also
 * dismiss the shared progressDialog. The two image tabs switch between the licence fields and the
 * ListView, and tapping a list row makes two more calls before opening Yichulixiangqing.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.JiazhengHandler;
import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.Weifadaimahandler;
import DalteRia.wang.JiaXuntong.Chaxun.Weifadaimainfo;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuhandler;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuinfo;
import DalteRia.wang.JiaXuntong.Chaxun.jwfhandler;
import DalteRia.wang.JiaXuntong.Chaxun.jwfinfo;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

/**
 * Keeps view references, one shared progress dialog and the parsed results in fields that both the
 * worker threads and the UI callbacks read and write.
 */
public class Tab3Activity extends Activity {
	/**
	 * These fields come in caption/value pairs. Each field ending in 1 holds a caption and each
	 * field ending in 2 receives a value from the server reply. Both halves of every pair are
	 * hidden together when the violation list is shown, and shown together on the licence tab.
	 */
	TextView txjsz1;
	TextView txjsz2;
	TextView txzjcx1;
	TextView txzjcx2;
	TextView txljjf1;
	TextView txljjf2;
	TextView txqfrq1;
	TextView txqfrq2;
	TextView txzt1;
	TextView txzt2;
	TextView txhzrq1;
	TextView txhzrq2;
	TextView txyxqs1;
	TextView txyxqs2;
	TextView txyxqz1;
	TextView txyxqz2;
	/**
	 * Tab images. A click on imjz shows the licence fields and a click on imjwf shows the
	 * violation list; each click also swaps the pressed and unpressed backgrounds of the two
	 * images.
	 */
	ImageView imjz;
	ImageView imjwf;
	/**
	 * Parsed violation records from readviolation. A worker thread sets this list and then
	 * iterates it at once to build both auto_list and the list rows.
	 */
	public static List<jwfinfo> infosjilu;
	/**
	 * Parsed licence records. Only the first element is displayed, and an empty list leads to the
	 * no-licence prompt through NoSuchElementException.
	 */
	public static List<Jiazhenginfo> infosjz;
	/**
	 * Result of parsing the getunlawful reply for the tapped row. It is assigned in the row-click
	 * worker and not read anywhere else in this class.
	 */
	public static List<Weifadaimainfo> infos;
	/**
	 * Decision documents parsed from the second readviolation call made on a row tap. The worker
	 * takes the first element of this list before it opens the detail screen.
	 */
	public static List<juedingshuinfo> juedinfos; 
	/**
	 * Holds one string map per violation record, in the same order as the adapter rows, so a
	 * clicked position indexes straight into it to get wfdm and jdsbh. It stays null until a
	 * violation fetch has run.
	 */
	static List<Map<String, String>> auto_list = null;

	// 活动自带进度条
	ProgressDialog progressDialog;

	/**
	 * Created on the main thread in onCreate before any worker starts, so every Runnable posted to
	 * it runs on the UI thread and may touch views.
	 */
	Handler hd;
	// 没有登记驾证时的提示
	Runnable runNojz = new Runnable() {
		// Posted when the licence list is empty. It assumes progressDialog is already showing. Its
		// positive button sets LoadingActivity.flagsz to 1 before opening shezhi22Acty; the
		// negative button only closes the dialog.
		public void run() {
			progressDialog.dismiss();
			new AlertDialog.Builder(Tab3Activity.this)
					.setIcon(R.drawable.tishi)
					.setTitle("查询失败")
					.setMessage("经检测您没有登记驾证信息！请先设置个人信息")
					.setPositiveButton(
							"设置",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									LoadingActivity.flagsz = 1;
									Intent it2 = new Intent();
									it2.setClass(
											Tab3Activity.this,
											shezhi22Acty.class);
									Tab3Activity.this
											.startActivity(it2);
								}
							})
					.setNegativeButton(
							" 取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	};
	/**
	 * ss is shadowed by the local AssocArray of the same name inside each worker. sh holds the
	 * paid or unpaid label of the record being formatted and is overwritten for every record.
	 */
	String ss, sh;
	/**
	 * The main preferences file. The licence workers pass the same name literally as "shezhi". It
	 * holds the id (jiazheng), the imei and every stored XML body.
	 */
	private final String PREFERENCE_NAME = "shezhi";
	/**
	 * Kept in a field so that the Runnables posted from the violation workers can assign the
	 * rebuilt adapter to it.
	 */
	SimpleAdapter sa;
	private final String PREFERENCE_NAME2 = "shezhi2"; // 第二个配置文件名字
	ListView lst;

	/**
	 * Builds two worker threads but starts at most one, chosen by LoadingActivity.flag: 0 or 1
	 * loads the licence record, and 2 loads violations when the stored id has at least 15
	 * characters, otherwise it prompts for settings. The tab and row listeners are wired
	 * afterwards. Each of them creates a fresh thread per click, because a Thread can be started
	 * only once.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jzwf);
		// Registers this activity with the ExitApplication singleton, whose exit method is called
		// from the back-key dialog in onKeyDown.
		ExitApplication.getInstance().addActivity(this);
		// Must run before the listeners below are set and before either thread can post, since all
		// of them use the view fields it fills.
		findView();

		hd = new Handler();
		// 驾照信息查询的子线程
		Thread t2 = new Thread(new Runnable() {
			public void run() {
				try {

					// The dialog is shown by a post rather than directly, because this code runs
					// off the UI thread. Later posts from this thread run after it, since the
					// Handler runs posted Runnables in the order they were posted.
					hd.post(new Runnable() {
						public void run() {
							progressDialog = ProgressDialog.show(
									Tab3Activity.this, "请稍等...", "获取数据中...",
									true);
						}
					});
					// PHP后台接口调用
					PHPRPC_Client client = new PHPRPC_Client(
							"http://api.service.example/v2.0/");
					// s carries the query (sfzmhm) and sysparam carries the client identity. Both
					// are passed to invoke as two positional arguments, sysparam first.
					HashMap<String, String> s = new HashMap<String, String>();

					HashMap<String, String> sysparam = new HashMap<String, String>();
					// 第一个配置文件

					SharedPreferences mysph = getSharedPreferences(
							"shezhi", MODE_PRIVATE);
					String sfzmhm = mysph.getString("jiazheng", ""); // 取得保存到配置文件中的
																	// 身份证号
					System.out.println("查询的驾证号：" + sfzmhm);

					// A missing imei falls back to "123456" in the licence workers, while the
					// violation and row workers fall back to "12345".
					sysparam.put("imei", mysph.getString("imei", "123456"));
					s.put("sfzmhm", sfzmhm);
					sysparam.put("sysid", "android");

					Object[] a = new Object[] { sysparam, s };

					// The cast throws ClassCastException when invoke returns anything other than
					// an AssocArray, and the outer catch turns that into the busy toast.
					AssocArray ss = (AssocArray) client.invoke("getdriver", a,
							false);
					// 以下代码是测试以phprpc方式(既远程函数调用)提交所得到的信息

					HashMap sf = ss.toHashMap();

					System.out.println(sf.toString());

					// Only the data entry of the reply is used. Cast.toString turns it into the
					// XML string that parseXmljz will read back later.
					String dx = Cast.toString(sf.get("data"));
					System.out.println("数据：" + dx);

					String body = dx;

					// The body is written and committed before parseXmljz runs, because the parser
					// takes its input from the jzbody preference and not from this local variable.
					SharedPreferences mysph3 = getSharedPreferences(
							"shezhi", MODE_PRIVATE);
					SharedPreferences.Editor editorh = mysph3.edit();
					editorh.putString("jzbody", body); // 注意保存的是XML正文
					editorh.commit();
					FLAG.tab3jzbodyxg = 1; // 表示XML正文被重新修改过了

					infosjz = parseXmljz();

					// Calling it.next() on an empty list throws NoSuchElementException, which
					// routes to runNojz. Only the first record is shown, even if more were parsed.
					Iterator<Jiazhenginfo> it = infosjz.iterator();
					final Jiazhenginfo ef = it.next();

					System.out.println(ef.getZjcx());

					// Everything in this Runnable touches views and runs on the UI thread. The id
					// that is displayed is read again from preferences instead of being taken from
					// the server reply.
					hd.post(new Runnable() {
						public void run() {
							String sfzmhm = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE)
									.getString("jiazheng", "");
							// Maps the one-letter status code to its label through independent if
							// tests. A code not in the list is shown unchanged; for example "B"
							// becomes 超分, while an unlisted "X" stays "X".
							String zt = ef.getZt();
							if (zt.equals("A")) {
								zt = "正常";
							}
							if (zt.equals("B")) {
								zt = "超分";
							}

							if (zt.equals("C")) {
								zt = "转出";
							}

							if (zt.equals("D")) {
								zt = "暂扣";
							}

							if (zt.equals("E")) {
								zt = "撤销";
							}

							if (zt.equals("F")) {
								zt = "吊销";
							}

							if (zt.equals("G")) {
								zt = "注销";
							}
							if (zt.equals("H")) {
								zt = "违法未处理";
							}

							if (zt.equals("R")) {
								zt = "逾期未体检";
							}

							if (zt.equals("M")) {
								zt = "逾期未换证";
							}

							if (zt.equals("L")) {
								zt = "锁定";
							}

							if (zt.equals("J")) {
								zt = "停止使用";
							}

							progressDialog.dismiss();

							txjsz2.setText(sfzmhm);
							System.out.println("这里的准驾车型：" + ef.getZjcx());
							txzjcx2.setText(ef.getZjcx());
							txljjf2.setText(ef.getLjjf());
							txzt2.setText(zt);
							// For an fzrq that begins with yyyy-MM-dd, yue is MM (characters 5-6)
							// and ri is dd (characters 8-9). qfrq joins the device clock's current
							// year with them, giving current-year-MM-dd. Each substring throws
							// StringIndexOutOfBoundsException if the value is shorter than ten
							// characters.
							String rq = ef.getFzrq().substring(0, 10);
							String yue = rq.substring(5, 7);
							String ri = rq.substring(8, 10);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy");
							String date = sdf.format(new Date());
							String qfrq = date + "-" + yue + "-" + ri;

							txqfrq2.setText(qfrq);
							// Only the first ten characters of each date are shown, which keeps a
							// yyyy-MM-dd prefix and drops any time part after it.
							txhzrq2.setText(ef.getSyrq().substring(0, 10));
							txyxqs2.setText(ef.getYxqq().substring(0, 10));
							txyxqz2.setText(ef.getYxqz().substring(0, 10));
						}

					});

				} catch (final ClassCastException e) {
					// Reached when the service reply has another type than AssocArray. The dialog
					// that was shown at the start is dismissed before the toast appears.
					hd.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast toast = Toast.makeText(Tab3Activity.this,
									"服务器繁忙请稍后再试！", Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				} catch (final NoSuchElementException e) {
					// An empty licence list means nothing was found for the stored id, so runNojz
					// dismisses the dialog and offers the settings screen.
					hd.post(runNojz);

				}
			};
		});

		// 查询驾照违法子线程

		Thread t23 = new Thread(new Runnable() {
			// Violation fetch used on the flag 2 start path. It first switches the screen to the
			// list tab, then queries readviolation with the stored id.
			public void run() {

				try {

					// Does the same tab switch as the imjwf click handler, but through a post,
					// because this code runs off the UI thread.
					hd.post(new Runnable() {
						public void run() {
							imjz.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_left_unpress));
							imjwf.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_right_pressed));

							txjsz1.setVisibility(View.INVISIBLE);
							txjsz2.setVisibility(View.INVISIBLE);
							txzjcx1.setVisibility(View.INVISIBLE);
							txzjcx2.setVisibility(View.INVISIBLE);
							txljjf1.setVisibility(View.INVISIBLE);
							txljjf2.setVisibility(View.INVISIBLE);
							txqfrq1.setVisibility(View.INVISIBLE);
							txqfrq2.setVisibility(View.INVISIBLE);
							txzt1.setVisibility(View.INVISIBLE);
							txzt2.setVisibility(View.INVISIBLE);
							txhzrq1.setVisibility(View.INVISIBLE);
							txhzrq2.setVisibility(View.INVISIBLE);
							txyxqs1.setVisibility(View.INVISIBLE);
							txyxqs2.setVisibility(View.INVISIBLE);
							txyxqz1.setVisibility(View.INVISIBLE);
							txyxqz2.setVisibility(View.INVISIBLE);
							lst.setVisibility(View.VISIBLE);

							progressDialog = ProgressDialog.show(
									Tab3Activity.this, "请稍等...", "获取数据中...",
									true);
						}
					});

					SharedPreferences mys = getSharedPreferences(
							PREFERENCE_NAME, MODE_PRIVATE);
					String imei = mys.getString("imei", "12345");

					// PHP后台接口调用
					PHPRPC_Client client = new PHPRPC_Client(
							"http://api.service.example/v2.0/");
					HashMap<String, String> s = new HashMap<String, String>();
					HashMap<String, String> sysparam = new HashMap<String, String>();

					String jszhm = mys.getString("jiazheng", ""); // 取得保存到配置文件中的
																			// 驾证号
					sysparam.put("imei", imei);
					sysparam.put("sysid", "android");
					// The id is sent under the key jszh here, whereas the licence query sends it
					// as sfzmhm.
					s.put("jszh", jszhm);
					Object[] a = new Object[] { sysparam, s };

					AssocArray ss = (AssocArray) client.invoke("readviolation",
							a, false);

					// 以下代码是测试以phprpc方式(既远程函数调用)提交所得到的信息
					HashMap sf = ss.toHashMap();
					sf.toString();

					String body = Cast.toString(sf.get("data"));
					SharedPreferences sp = getSharedPreferences(
							PREFERENCE_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editorh = sp.edit();
					// As with the licence body, the violation XML is committed under hjilubody
					// before parseXmljilu reads it back from preferences.
					editorh.putString("hjilubody", body);// 注意保存的是XML正文
					editorh.commit();

					FLAG.hjilubodyxg = 1; // 表示XML正文被重新修改过了
					infosjilu = parseXmljilu();

					// auto_list is replaced before the rows are built. It has to stay aligned with
					// the adapter rows, because row clicks index into it by position.
					auto_list = new ArrayList<Map<String, String>>();

					// The inner try covers only record formatting. A null list or a null record
					// makes a getter call throw NullPointerException, which is shown as the
					// no-records text. A violation time shorter than 16 characters throws
					// StringIndexOutOfBoundsException, which is shown as the incomplete-data
					// dialog.
					try {
						for (int i = 0; i < infosjilu.size(); i++) {
							jwfinfo ef = infosjilu.get(i);
							Map<String, String> map = new HashMap<String, String>();

							// These keys are the ones read back on a row click: wfdm supplies the
							// code for getunlawful and jdsbh supplies the decision number.
							map.put("time", ef.getWfsjj());
							map.put("address", ef.getWfdzz());
							map.put("jkbj", ef.getJkbj());
							map.put("wfdm", ef.getXw());// 将服务器返回的违法代码传递进去，之后做查询代码
							map.put("jdsbh", ef.getJzjdsbh1());
							map.put("chepai1", ef.getCph());
							map.put("hpzl2", ef.getHpzl());

							auto_list.add(map);
						}

						final List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

						for (Iterator<jwfinfo> it = infosjilu.iterator(); it
								.hasNext();) {
							final jwfinfo ef = it.next();
							final Map<String, Object> it1 = new HashMap<String, Object>();

							// A jkbj of "1" marks a paid record and selects the paid icon. Any
							// other value, including an empty one, counts as unpaid.
							if (ef.getJkbj().equals("1")) {
								sh = "已缴款";

								it1.put("logg", R.drawable.jkl);
							} else {
								sh = "未缴款";
								it1.put("logg", R.drawable.wjk);
							}

							// The row text keeps the first 16 characters of the violation time;
							// for a value in yyyy-MM-dd hh:mm form that is the date plus hours and
							// minutes. It also joins both parts of the decision number.
							it1.put("nri", "时间:" + ef.getWfsjj().substring(0, 16)
									+ "\n地点:" + ef.getWfdzz() + "\n" + sh + "\n决定书号码:"
									+ ef.getJzjdsbh1() + ef.getJzjdsbh2());

							its.add(it1);

							// A post is made after every record, and each one builds a new adapter
							// over the same its list. The last post to run therefore shows all
							// rows added by then. Dismissing a dialog that is no longer showing
							// has no effect, so the repeated dismiss calls are harmless.
							hd.post(new Runnable() {
								public void run() {

									progressDialog.dismiss();

									sa = new SimpleAdapter(Tab3Activity.this, its,
											R.layout.lyhsty, new String[] { "logg",
													"nri" }, new int[] { R.id.tbd,
													R.id.sjdd });
									lst.setAdapter(sa);

								}

							});
						}

					} catch (final NullPointerException e) {
						// txjsz1 is reused here as the message line; the licence tab click sets
						// its caption text back.
						hd.post(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								txjsz1.setVisibility(View.VISIBLE);
								txjsz1.setText("该驾证暂时无认罚记录");
							}
						});
					} catch (StringIndexOutOfBoundsException e) {
						hd.post(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								new AlertDialog.Builder(Tab3Activity.this)
										.setIcon(R.drawable.icon)
										.setTitle("提示")
										.setMessage("服务器数据返回不完整，请重试！")
										.setPositiveButton("返回",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}
												}).show();
							}
						});
					}
				} catch (final ClassCastException e) {
					// Reached when the readviolation reply is not an AssocArray, before any record
					// is parsed.
					hd.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast toast = Toast.makeText(Tab3Activity.this,
									"服务器繁忙请稍后再试！", Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
			};
		});

		// Flag values 0 and 1 both load the licence record, while flag 2 loads violations instead.
		if (LoadingActivity.flag == 0 || LoadingActivity.flag == 1) {
			t2.start();

		}
		if (LoadingActivity.flag == 2) {
			String sfzmhm = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE)
					.getString("jiazheng", "");

			// An id shorter than 15 characters, including the empty default, is treated as not
			// registered, and no request is made. The dismiss is wrapped in a try because on this
			// path no dialog has been shown yet, so progressDialog can still be null.
			if (sfzmhm.length() < 15) {
				try {
					progressDialog.dismiss();
				} catch (NullPointerException e) {

				}
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.tishi)
						.setTitle("查询失败")
						.setMessage("经检测您没有登记驾证信息！请先设置个人信息")
						.setPositiveButton("设置",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										Intent it2 = new Intent();
										LoadingActivity.flagsz = 1;
										it2.setClass(Tab3Activity.this,
												shezhi22Acty.class);
										Tab3Activity.this.startActivity(it2);
									}
								})
						.setNegativeButton(" 取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			} else { // 如果是完整的驾证号将调取驾证违法的查询多线程
				t23.start();
			}
			// The flag is reset to 0 after flag 2 is handled, so a later onCreate loads the
			// licence record unless something else sets the flag again.
			LoadingActivity.flag = 0;
		}

		// Switching to the licence tab restores the captions and values, hides the list and
		// fetches the record again on every click.
		imjz.setOnClickListener(new View.OnClickListener() {// 为按钮添加响应事件
					public void onClick(View v) {

						imjz.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_left_pressed));
						imjwf.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_right_udpress));

						lst.setVisibility(View.INVISIBLE);
						txjsz1.setVisibility(View.VISIBLE);
						txjsz2.setVisibility(View.VISIBLE);
						txzjcx1.setVisibility(View.VISIBLE);
						txzjcx2.setVisibility(View.VISIBLE);
						txljjf1.setVisibility(View.VISIBLE);
						txljjf2.setVisibility(View.VISIBLE);
						txqfrq1.setVisibility(View.VISIBLE);
						txqfrq2.setVisibility(View.VISIBLE);
						txzt1.setVisibility(View.VISIBLE);
						txzt2.setVisibility(View.VISIBLE);
						txhzrq1.setVisibility(View.VISIBLE);
						txhzrq2.setVisibility(View.VISIBLE);
						txyxqs1.setVisibility(View.VISIBLE);
						txyxqs2.setVisibility(View.VISIBLE);
						txyxqz1.setVisibility(View.VISIBLE);
						txyxqz2.setVisibility(View.VISIBLE);

						// Restores the caption, which the no-records path replaces with a message.
						txjsz1.setText("驾驶证号：");

						// 在这里调用一个新的线程
						progressDialog = ProgressDialog.show(Tab3Activity.this,
								"请稍等...", "获取数据中...", true);

						// A new Thread is created on every click, since the one built in onCreate
						// may already have been started and a Thread cannot be started twice.
						Thread t2 = new Thread(new Runnable() {
							public void run() {
								try {

									// PHP后台接口调用
									PHPRPC_Client client = new PHPRPC_Client(
											"http://api.service.example/v2.0/");
									HashMap<String, String> s = new HashMap<String, String>();

									HashMap<String, String> sysparam = new HashMap<String, String>();
									// 第一个配置文件

									SharedPreferences mysph = getSharedPreferences(
											"shezhi", MODE_PRIVATE);
									String sfzmhm = mysph.getString("jiazheng",
											""); // 取得保存到配置文件中的 驾证号
									System.out.println("查询的驾证号：" + sfzmhm);

									sysparam.put("imei", mysph.getString("imei",
											"123456"));
									s.put("sfzmhm", sfzmhm);
									sysparam.put("sysid", "android");

									Object[] a = new Object[] { sysparam, s };

									AssocArray ss = (AssocArray) client.invoke(
											"getdriver", a, false);
									// 以下代码是测试以phprpc方式(既远程函数调用)提交所得到的信息

									HashMap sf = ss.toHashMap();

									System.out.println(sf.toString());

									String dx = Cast.toString(sf.get("data"));

									System.out.println("数据：" + dx);

									String body = dx;

									SharedPreferences mysph3 = getSharedPreferences(
											"shezhi", MODE_PRIVATE);

									SharedPreferences.Editor editorh = mysph3
											.edit();
									editorh.putString("jzbody", body); // 注意保存的是XML正文
									editorh.commit();
									FLAG.tab3jzbodyxg = 1; // 表示XML正文被重新修改过了
									// 改变这个全局变量infos以刷新服务器发送过来的数据
									infosjz = parseXmljz();

									Iterator<Jiazhenginfo> it = infosjz
											.iterator();
									final Jiazhenginfo ef = it.next();

									System.out.println(ef.getZjcx());

									hd.post(new Runnable() {
										public void run() {
											SharedPreferences mysph = getSharedPreferences(
													PREFERENCE_NAME,
													MODE_PRIVATE);
											String sfzmhm = mysph
													.getString("jiazheng",
															"");
											// Uses the same letter-to-label mapping as the first
											// licence worker, so a new status code needs to be
											// added to both lists to display the same way on both
											// paths.
											String zt = ef.getZt();

											if (zt.equals("A")) {
												zt = "正常";
											}
											if (zt.equals("B")) {
												zt = "超分";
											}

											if (zt.equals("C")) {
												zt = "转出";
											}

											if (zt.equals("D")) {
												zt = "暂扣";
											}

											if (zt.equals("E")) {
												zt = "撤销";
											}

											if (zt.equals("F")) {
												zt = "吊销";
											}

											if (zt.equals("G")) {
												zt = "注销";
											}
											if (zt.equals("H")) {
												zt = "违法未处理";
											}

											if (zt.equals("R")) {
												zt = "逾期未体检";
											}

											if (zt.equals("M")) {
												zt = "逾期未换证";
											}

											if (zt.equals("L")) {
												zt = "锁定";
											}

											if (zt.equals("J")) {
												zt = "停止使用";
											}

											progressDialog.dismiss();
											txjsz2.setText(sfzmhm);
											txzjcx2.setText(ef.getZjcx());
											txljjf2.setText(ef.getLjjf());
											txzt2.setText(zt);
											// The same date handling applies here: month and day
											// come from fzrq, and the year comes from the device
											// clock.
											String rq = ef.getFzrq()
													.substring(0, 10);
											String yue = rq
													.substring(5, 7);
											String ri = rq
													.substring(8, 10);
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy");
											String date = sdf
													.format(new Date());
											String qfrq = date + "-" + yue
													+ "-" + ri;

											txqfrq2.setText(qfrq);
											txhzrq2.setText(ef.getSyrq()
													.substring(0, 10));
											txyxqs2.setText(ef.getYxqq()
													.substring(0, 10));
											txyxqz2.setText(ef.getYxqz()
													.substring(0, 10));
											// After a successful display, this click path also
											// stores tzjzd as "1" in the main preferences; the
											// onCreate path does not.
											SharedPreferences.Editor editor = mysph
													.edit();
											editor.putString("tzjzd", "1");
											editor.commit();

										}

									});

								} catch (ClassCastException e) {

									hd.post(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											Toast toast = Toast.makeText(
													Tab3Activity.this, "服务器繁忙请稍后再试！",
													Toast.LENGTH_SHORT);
											toast.show();
										}
									});
								} catch (NoSuchElementException e) {
									hd.post(runNojz);
								}
							};
						});

						String s1 = getSharedPreferences(PREFERENCE_NAME,
								MODE_PRIVATE).getString("jiazheng", "");

						// Uses the same 15-character threshold as start-up; the worker is started
						// only for an id that passes it.
						if (s1.length() < 15) {
							try {
								progressDialog.dismiss();
							} catch (NullPointerException e) {

							}

							new AlertDialog.Builder(Tab3Activity.this)
									.setIcon(R.drawable.tishi)
									.setTitle("查询失败")
									.setMessage("经检测您没有登记驾证信息！请先设置个人信息")
									.setPositiveButton(
											"设置",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													Intent it2 = new Intent();
													LoadingActivity.flagsz = 1;
													it2.setClass(
															Tab3Activity.this,
															shezhi22Acty.class);
													Tab3Activity.this
															.startActivity(it2);
												}
											})
									.setNegativeButton(
											" 取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						} else { // 如果是完整的驾证号将调取更新多线程

							t2.start();
						}

					}
				});

		// Switching to the violation tab hides every licence view, shows the list and fetches the
		// violations again on every click.
		imjwf.setOnClickListener(new View.OnClickListener() {// 为按钮添加响应事件

					public void onClick(View v) {
						imjz.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_left_unpress));
						imjwf.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_right_pressed));

						txjsz1.setVisibility(View.INVISIBLE);
						txjsz2.setVisibility(View.INVISIBLE);
						txzjcx1.setVisibility(View.INVISIBLE);
						txzjcx2.setVisibility(View.INVISIBLE);
						txljjf1.setVisibility(View.INVISIBLE);
						txljjf2.setVisibility(View.INVISIBLE);
						txqfrq1.setVisibility(View.INVISIBLE);
						txqfrq2.setVisibility(View.INVISIBLE);
						txzt1.setVisibility(View.INVISIBLE);
						txzt2.setVisibility(View.INVISIBLE);
						txhzrq1.setVisibility(View.INVISIBLE);
						txhzrq2.setVisibility(View.INVISIBLE);
						txyxqs1.setVisibility(View.INVISIBLE);
						txyxqs2.setVisibility(View.INVISIBLE);
						txyxqz1.setVisibility(View.INVISIBLE);
						txyxqz2.setVisibility(View.INVISIBLE);
						lst.setVisibility(View.VISIBLE);

						progressDialog = ProgressDialog.show(Tab3Activity.this,
								"请稍等...", "获取数据中...", true);

						// Performs the same steps as the start-up violation worker, except that
						// the tab switch and the dialog are done directly in the click handler
						// before the thread starts.
						Thread t23 = new Thread(new Runnable() {

							public void run() {

								try {

									SharedPreferences mys = getSharedPreferences(
											PREFERENCE_NAME, MODE_PRIVATE);
									String imei = mys.getString("imei", "12345");

									// PHP后台接口调用
									PHPRPC_Client client = new PHPRPC_Client(
											"http://api.service.example/v2.0/");
									HashMap<String, String> s = new HashMap<String, String>();
									HashMap<String, String> sysparam = new HashMap<String, String>();

									String jszhm = mys.getString("jiazheng",
											""); // 取得保存到配置文件中的 驾证号
									sysparam.put("imei", imei);
									sysparam.put("sysid", "android");
									s.put("jszh", jszhm);
									Object[] a = new Object[] { sysparam, s };

									AssocArray ss = (AssocArray) client
											.invoke("readviolation", a, false);

									// 以下代码是测试以phprpc方式(既远程函数调用)提交所得到的信息
									HashMap sf = ss.toHashMap();
									sf.toString();
									String dx = Cast.toString(sf.get("data"));
									System.out.println("驾证违法的dx==" + dx);

									String body = dx;
									SharedPreferences sp = getSharedPreferences(
											PREFERENCE_NAME, MODE_PRIVATE);
									SharedPreferences.Editor editorh = sp
											.edit();
									editorh.putString("hjilubody", body);// 注意保存的是XML正文
									editorh.commit();
									FLAG.hjilubodyxg = 1; // 表示XML正文被重新修改过了
									infosjilu = parseXmljilu();

									// Rebuilt before the rows are built, so that list positions
									// and auto_list indexes match.
									auto_list = new ArrayList<Map<String, String>>();

									try {
										for (int i = 0; i < infosjilu.size(); i++) {
											jwfinfo ef = infosjilu
													.get(i);
											Map<String, String> map = new HashMap<String, String>();

											map.put("time", ef.getWfsjj());
											map.put("address", ef.getWfdzz());
											map.put("wfdm", ef.getXw());
											map.put("jdsbh",
													ef.getJzjdsbh1()); // 标签决定书编号
											map.put("chepai1", ef.getCph());
											map.put("hpzl2", ef.getHpzl());
											map.put("jkbj", ef.getJkbj());

											auto_list.add(map);
										}

										final List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

										for (Iterator<jwfinfo> it = infosjilu
												.iterator(); it.hasNext();) {
											final jwfinfo ef = it.next();
											final Map<String, Object> it1 = new HashMap<String, Object>();

											// Uses the same paid test as the start-up worker: only
											// "1" counts as paid.
											if (ef.getJkbj().equals("1")) {
												sh = "已缴款";

												it1.put("logg", R.drawable.jkl);
											} else {
												sh = "未缴款";
												it1.put("logg", R.drawable.wjk);
											}

											it1.put("nri", "时间:"
													+ ef.getWfsjj().substring(0, 16)
													+ "\n地点:" + ef.getWfdzz() + "\n"
													+ sh + "\n决定书号码:"
													+ ef.getJzjdsbh1()
													+ ef.getJzjdsbh2());

											its.add(it1);

											// As on the start-up path, an adapter is rebuilt and
											// posted once per record over the shared its list.
											hd.post(new Runnable() {
												public void run() {

													progressDialog.dismiss();

													sa = new SimpleAdapter(
															Tab3Activity.this, its,
															R.layout.lyhsty,
															new String[] { "logg",
																	"nri" },
															new int[] { R.id.tbd,
																	R.id.sjdd });

													lst.setAdapter(sa);

												}

											});
										}

									} catch (final NullPointerException e) {
										// Shows the no-records text in the caption view; a later
										// licence-tab click restores the caption.
										hd.post(new Runnable() {
											public void run() {
												progressDialog.dismiss();

												txjsz1.setVisibility(View.VISIBLE);
												txjsz1.setText("该驾证暂时无认罚记录");
											}
										});
									} catch (StringIndexOutOfBoundsException e) {
										hd.post(new Runnable() {
											public void run() {
												progressDialog.dismiss();
												new AlertDialog.Builder(Tab3Activity.this)
														.setIcon(R.drawable.icon)
														.setTitle("提示")
														.setMessage("服务器数据返回不完整，请重试！")
														.setPositiveButton(
																"返回",
																new DialogInterface.OnClickListener() {

																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																}).show();
											}
										});
									}
								} catch (final ClassCastException e) {
									hd.post(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											Toast toast = Toast.makeText(
													Tab3Activity.this,
													"服务器繁忙请稍后再试！",
													Toast.LENGTH_SHORT);
											toast.show();
										}
									});
								}

							};
						});

						String s1 = getSharedPreferences(PREFERENCE_NAME,
								MODE_PRIVATE).getString("jiazheng", "");

						// The dialog was shown just above, so it is not null here and can be
						// dismissed without a guard.
						if (s1.length() < 15) {
							progressDialog.dismiss();
							new AlertDialog.Builder(Tab3Activity.this)
									.setIcon(R.drawable.tishi)
									.setTitle("查询失败")
									.setMessage("经检测您没有登记驾证信息！请先设置个人信息")
									.setPositiveButton(
											"设置",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

													Intent it2 = new Intent();
													LoadingActivity.flagsz = 1;
													it2.setClass(
															Tab3Activity.this,
															shezhi22Acty.class);
													Tab3Activity.this
															.startActivity(it2);
												}
											})
									.setNegativeButton(
											" 取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						} else { // 如果是完整的驾证号将调取驾证违法查询多线程

							t23.start();
						}
					}
				});

		// On a row tap, stores the position and then, on a worker thread, looks up the row's
		// violation code and its decision document. The detail screen opens once both replies have
		// been parsed.
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {

				progressDialog = ProgressDialog.show(Tab3Activity.this,
						"请稍等...", "获取数据中...", true);

				SharedPreferences sp = getSharedPreferences(PREFERENCE_NAME2,
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("yclarg2", arg2);// 保存单击的位置作为一个全局变量
				editor.commit();

				// Read on the UI thread before the worker starts. auto_list must hold an entry at
				// this position, which holds when the adapter rows and auto_list were built from
				// the same records.
				final String daima = auto_list.get(arg2).get("wfdm");

				Thread t = new Thread(new Runnable() {

					public void run() {
						try {

						SharedPreferences sp = null;

						// The first call, getunlawful, sends the row's violation code as ucode,
						// together with the same imei and sysid identity map.
						PHPRPC_Client client = new PHPRPC_Client(
								"http://api.service.example/v2.0/");
						HashMap<String, String> s = new HashMap<String, String>();
						HashMap<String, String> sysparam = new HashMap<String, String>();
						
						SharedPreferences  spff = getSharedPreferences(
								PREFERENCE_NAME, MODE_PRIVATE);

						String imei = spff.getString("imei", "12345"); // 取得保存到配置文件中的

						// 客户端认证信息
						sysparam.put("imei", imei);
						sysparam.put("sysid", "android");
						String city;
						try {
							city = URLEncoder.encode("成都", "utf-8");

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

						s.put("ucode", daima);

						Object[] a = new Object[] { sysparam, s };

						System.out.println("++++++++");
						System.out.println("======");

						AssocArray ss = (AssocArray) client
								.invoke("getunlawful", a, false);

						// 以下代码是测试以phprpc方式(既远程函数调用)提交所得到的信息
						HashMap sf3 = ss.toHashMap();

						System.out.println("msg=="
								+ Cast.toString(sf3.get("msg")));

						System.out.println(sf3.toString());

						String dx = Cast.toString(sf3.get("data"));

						System.out.println(dx);

						String body = dx;

						// Committed under jxddmxml before parseXmldm runs, because that method
						// reads this key from the main preferences.
						SharedPreferences mysp = getSharedPreferences(
								PREFERENCE_NAME, MODE_PRIVATE);

						SharedPreferences.Editor editor1 = mysp.edit();
						editor1.putString("jxddmxml", body); // 保存这次查询到的jxddmxml用于之后的处理
						editor1.commit();

						// After this parse, the row's decision number is cut to its first 15
						// characters; for example, a 16-character number loses its last character.
						// A shorter number throws StringIndexOutOfBoundsException.
						infos = parseXmldm();

						// 获取违法决定书编号 15位
						String wjdscj = auto_list.get(arg2).get("jdsbh")
								.substring(0, 15);
						System.out.println("决定书编号：" + wjdscj);

						SharedPreferences mysp3 = getSharedPreferences(
								PREFERENCE_NAME, MODE_PRIVATE);
						String ycljds = mysp3.getString("ycljds", "");

						// 调用"readviolation"接口，通过决定书号码查询决定书信息
						PHPRPC_Client client2 = new PHPRPC_Client(
								"http://api.service.example/v2.0/");
						// The second call, readviolation, is keyed by jdsbh this time instead of
						// jszh, with its own identity map that carries the first imei.
						HashMap<String, String> s2 = new HashMap<String, String>();

						HashMap<String, String> sfff2 = new HashMap<String, String>();
						// 第一个配置文件

						sp = getSharedPreferences(PREFERENCE_NAME,
								MODE_PRIVATE);
						String imei2 = spff.getString("imei", "12345");

						sfff2.put("imei", imei);
						sfff2.put("sysid", "android");
						s2.put("jdsbh", wjdscj);

						Object[] a2 = new Object[] { sfff2, s2 };

						AssocArray ss2 = (AssocArray) client.invoke(
								"readviolation", a2, false);
						HashMap sf = ss2.toHashMap();

						System.out.println("msg=="
								+ Cast.toString(sf.get("msg")));

						System.out.println(sf3.toString());

						String body2 = Cast.toString(sf.get("data"));// 得到了决定书XML

						// The decision XML follows the same store-then-parse order under
						// jdxbhbody.
						SharedPreferences mysp2 = getSharedPreferences( // 用于存区查询到的决定书ＸＭＬ
								PREFERENCE_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editor = mysp2.edit();
						editor.putString("jdxbhbody", body2); // 将决定书的XML
																// 保存，用于之后的程序处理
						editor.commit();
						juedinfos = jdsparseXml();

						Iterator<juedingshuinfo> jdi = juedinfos.iterator();

						// The first element is taken but not used afterwards. An empty list would
						// throw NoSuchElementException, which the RuntimeException handler turns
						// into the busy toast.
						juedingshuinfo juedingshuinfo1 = jdi.next();

						hd.post(new Runnable() {

							public void run() {

								progressDialog.dismiss();

								// Opened from the UI thread only after both replies have been
								// stored and parsed.
								Intent it = new Intent();
								it.setClass(Tab3Activity.this,
										Yichulixiangqing.class);
								startActivity(it);

							}
						});

						} catch (RuntimeException e) { // 网络失败、返回数据不对或决定书编号不足15位
							hd.post(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									Toast toast = Toast.makeText(Tab3Activity.this,
											"服务器繁忙请稍后再试！", Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						}
					}
				});
				t.start();

			}
		});

	}

	/**
	 * Binds every view field from the jzwf layout. imjz takes the view with id imjzwx, and imjwf
	 * takes the view with id imjz.
	 */
	private void findView() {

		txjsz1 = (TextView) findViewById(R.id.tjszh1);
		txjsz2 = (TextView) findViewById(R.id.tjszh2);
		txzjcx1 = (TextView) findViewById(R.id.tzjcx1);
		txzjcx2 = (TextView) findViewById(R.id.tzjcx2);
		txljjf1 = (TextView) findViewById(R.id.tljjf1);
		txljjf2 = (TextView) findViewById(R.id.tljjf2);
		txqfrq1 = (TextView) findViewById(R.id.tqfrq1);
		txqfrq2 = (TextView) findViewById(R.id.tqfrq2);
		txzt1 = (TextView) findViewById(R.id.tzt1);
		txzt2 = (TextView) findViewById(R.id.tzt2);
		txhzrq1 = (TextView) findViewById(R.id.thzrq1);
		txhzrq2 = (TextView) findViewById(R.id.thzrq2);
		txyxqs1 = (TextView) findViewById(R.id.tyxqs1);
		txyxqs2 = (TextView) findViewById(R.id.tyxqs2);
		txyxqz1 = (TextView) findViewById(R.id.tyxqz1);
		txyxqz2 = (TextView) findViewById(R.id.tyxqz2);
		imjz = (ImageView) findViewById(R.id.imjzwx);
		imjwf = (ImageView) findViewById(R.id.imjz);
		lst = (ListView) findViewById(R.id.list);
		// A transparent cache colour hint keeps the list background from turning black while it
		// scrolls.
		lst.setCacheColorHint(Color.TRANSPARENT);// 取消选择栏拖动时的黑色背景

	}

	/**
	 * Parses the jzbody preference rather than a passed string, so its caller must commit that key
	 * first. JiazhengHandler fills the list passed to it. Any failure prints the stack trace and
	 * returns what was collected so far, and the result stays null only if creating the first
	 * parser fails. An empty stored body is not well-formed XML, so it produces an empty list,
	 * which callers treat as no licence.
	 */
	public List<Jiazhenginfo> parseXmljz() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<Jiazhenginfo> jzefs = null;
		Jiazhenginfo eos = null;

		try {
			SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME,
					MODE_PRIVATE);

			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();

			jzefs = new ArrayList<Jiazhenginfo>();

			String xml = mys.getString("jzbody", "");

			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			JiazhengHandler myExampleHandler = new JiazhengHandler(jzefs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);

			Iterator<Jiazhenginfo> iterator = jzefs.iterator();
			while (iterator.hasNext()) {
				eos = iterator.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jzefs;
	}

	// 解析驾驶证违法信息
	private List<jwfinfo> parseXmljilu() {
		// Parses the hjilubody preference with jwfhandler into a new list; the caller must have
		// committed that key first. Exceptions are printed and the list built so far is returned.
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<jwfinfo> efs = null;
		jwfinfo eo = null;

		try {
			SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME,
					MODE_PRIVATE);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();

			efs = new ArrayList<jwfinfo>();

			String xml = mysp.getString("hjilubody", "");

			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			jwfhandler myExampleHandler = new jwfhandler(efs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);
			Iterator<jwfinfo> iterator = efs.iterator();
			while (iterator.hasNext()) {
				eo = (jwfinfo) efs.iterator();
			}
			// When parsing completed but nothing was added, eo is still null and the list gains
			// one null element. The caller's formatting loop then throws NullPointerException and
			// shows the no-records text.
			efs.add(eo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return efs;
	}

	/**
	 * Follows the same pattern over the jdxbhbody preference with juedingshuhandler. The row-click
	 * worker takes the first element of the returned list.
	 */
	private List<juedingshuinfo> jdsparseXml() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<juedingshuinfo> efs = null;
		juedingshuinfo eo = null;

		try {
			SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME,
					MODE_PRIVATE);

			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();

			efs = new ArrayList<juedingshuinfo>();

			String xml = mysp.getString("jdxbhbody", "");
			System.out.println("解析的xml==" + xml);
			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			juedingshuhandler myExampleHandler = new juedingshuhandler(efs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);

			Iterator<juedingshuinfo> iterator = efs.iterator();
			while (iterator.hasNext()) {
				eo = (juedingshuinfo) efs.iterator();
			}
			// When parsing completed with no records, the single null element makes the caller's
			// jdi.next() return null instead of throwing.
			efs.add(eo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return efs;
	}

	/**
	 * Reads jxddmxml from the main preferences and parses it with Weifadaimahandler into a new
	 * list. The caller must commit that key before calling this method.
	 */
	private List<Weifadaimainfo> parseXmldm() {

		SharedPreferences mys2 = getSharedPreferences(PREFERENCE_NAME2,
				MODE_PRIVATE);
		SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME,
				MODE_PRIVATE);

		List<Weifadaimainfo> jzefs = null;
		Weifadaimainfo eos = null;

		try {
			SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME,
					MODE_PRIVATE);
			jzefs = new ArrayList<Weifadaimainfo>();
			String xml = mys.getString("jxddmxml", "");

			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);

			SAXParserFactory spf2 = SAXParserFactory.newInstance();
			SAXParser sp = spf2.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			Weifadaimahandler myExampleHandler = new Weifadaimahandler(jzefs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);

			Iterator<Weifadaimainfo> iterator = jzefs.iterator();
			while (iterator.hasNext()) {
				eos = (Weifadaimainfo) jzefs.iterator();
			}
			jzefs.add(eos);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jzefs;
	}

	/**
	 * Intercepts only the back key and always consumes it by returning true after showing the exit
	 * confirmation. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifExute;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.tishi)
					.setTitle("退出")
					.setMessage("确认退出？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									SharedPreferences sP = getSharedPreferences(
											"dld", MODE_PRIVATE);
									// s1 is the stored zddl value, which defaults to "0" when it
									// is absent.
									String s1 = sP.getString("zddl", "0");

									SharedPreferences sP23 = getSharedPreferences(
											"dld", MODE_PRIVATE);
									SharedPreferences.Editor et2 = sP23.edit();
									SharedPreferences sP232 = getSharedPreferences(
											"dld", MODE_PRIVATE);
									// gbf is set to "0" on every confirmed exit and committed
									// through its own editor on the same "dld" file.
									SharedPreferences.Editor et = sP232.edit();
									et.putString("gbf", "0");// 设置 切换程序的标志位
									et.commit();// 表单提交

									// dlbj copies zddl when zddl is "0" or "1"; any other zddl
									// value leaves dlbj as it was.
									if (s1.equals("0")) { // 自动登陆的标志位处理
										et2.putString("dlbj", "0");// 设置不自动登录
										et2.commit();// 表单提交
									}
									if (s1.equals("1")) {

										et2.putString("dlbj", "1");// 设置自动登录
										et2.commit();// 表单提交

									}

									// After the ExitApplication exit call, PushService is started
									// with this activity as the context.
									ExitApplication.getInstance().exit();// 调用自己写的类里面的方法
									Intent it = new Intent();
									it.setClass(Tab3Activity.this,
											PushService.class);
									startService(it);

								}
							})
					.setNegativeButton(" 取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			ifExute = true;
		} else {
			ifExute = super.onKeyDown(keyCode, event);
		}
		return ifExute;
	}

}
