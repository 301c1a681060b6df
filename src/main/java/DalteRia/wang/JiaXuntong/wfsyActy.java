/*
 * Violation-query tab: lists the bound plate's unprocessed or processed violations. A tapped row's
 * violation code is fetched before the detail screen wcltabActivity2 opens. Network calls run on
 * worker threads through the shared invoke and parse helpers, and results reach the UI through the
 * Handler. Results are kept in static fields that later screens read.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.Weifadaimahandler;
import DalteRia.wang.JiaXuntong.Chaxun.Weifadaimainfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import util.AssocArray;
import util.Cast;

/**
 * 违法首页（违法查询标签）：绑定车辆的未处理(flag 0)或已处理(flag 1)违法记录，
 * 点选一条后查询其违法代码(infos2)，打开详情wcltabActivity2
 */
public class wfsyActy extends Activity {
	/**
	 * Rows from the last successful query, replaced whole on the UI thread; other screens read a
	 * row by the index saved under arg2345 in shezhi2.
	 */
	public static List<Map<String, String>> auto_list = new ArrayList<Map<String, String>>();
	/**
	 * Violation codes for the last tapped row, set before wcltabActivity2 starts.
	 */
	public static List<Weifadaimainfo> infos2;
	/**
	 * 0 queries unprocessed records and 1 processed ones; being static, it keeps the last button
	 * choice across instances.
	 */
	public static int flag = 0;
	private final String PREFERENCE_NAME = "shezhi";
	private final String PREFERENCE_NAME2 = "shezhi2";
	ProgressDialog progressDialog;
	Handler hd;
	ListView lst;
	TextView tx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suoy);
		ExitApplication.getInstance().addActivity(this);
		hd = new Handler();
		tx = (TextView) findViewById(R.id.cphwfs);
		lst = (ListView) findViewById(R.id.list);
		findViewById(R.id.cphwf21).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 0;
				chaxun();
			}
		});
		findViewById(R.id.cphwf2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 1;
				chaxun();
			}
		});
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Saved before the request so later screens find the same row in auto_list.
				getSharedPreferences(PREFERENCE_NAME2, MODE_PRIVATE).edit().putInt("arg2345", arg2).commit();
				final String daima = auto_list.get(arg2).get("wfdm");
				progressDialog = ProgressDialog.show(wfsyActy.this, "请稍等...", "获取数据中...", true);
				new Thread(new Runnable() {
					public void run() {
						try {
							HashMap<String, String> s = new HashMap<String, String>();
							s.put("ucode", daima);
							List<Weifadaimainfo> dms = new ArrayList<Weifadaimainfo>();
							parse(invoke(wfsyActy.this, "getunlawful", s), new Weifadaimahandler(dms));
							// Assigned before the detail screen is started, so that screen can
							// read it when it opens.
							infos2 = dms;
							hd.post(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									Intent i = new Intent();
									i.setClass(wfsyActy.this, wcltabActivity2.class);
									startActivity(i);
								}
							});
						} catch (Exception e) {
							fanmang();
						}
					}
				}).start();
			}
		});
		// The first query uses flag's current value: 0 on a fresh process, otherwise the last
		// button pressed.
		chaxun();
	}

	/** 查询绑定车辆的违法记录，flag为0查未处理的，为1查已处理的 */
	private void chaxun() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				final String cp = mys.getString("chepai", "").toUpperCase();
				// The label is fixed before the request, so a button pressed during the query does
				// not change this result's wording.
				final String zt = flag == 0 ? "未处理" : "已处理";
				try {
					HashMap<String, String> s = new HashMap<String, String>();
					s.put("hphm", cp);
					s.put("hpzl", "0" + mys.getInt("NumPositionnew", 0));
					s.put("clbj", "" + flag);
					List<Exweifainfo> infos = new ArrayList<Exweifainfo>();
					parse(invoke(wfsyActy.this, "readsuveiltext", s), new exweifahandler(infos));
					final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					final List<String> its = new ArrayList<String>();
					for (Exweifainfo ef : infos) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("time", ef.getTime());
						map.put("address", ef.getAddress());
						map.put("wfdm", ef.getWfdm());
						map.put("xuhao", ef.getXuhao());
						// The same sequence number is stored under two keys, so readers can use
						// either name.
						map.put("xuhaowcl", ef.getXuhao());
						map.put("chulijg", ef.getCljg());
						map.put("clbj", ef.getClbj());
						map.put("jkbj", ef.getJkbj());
						map.put("jdsbh", ef.getJdsbh());
						list.add(map);
						its.add("时间:" + ef.getTime() + "\n地点:" + ef.getAddress() + "\n违法代码:" + ef.getWfdm());
					}
					hd.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							// Replaced together with the adapter on the UI thread, so a tapped
							// index always matches the list on screen.
							auto_list = list;
							// For example, 3 unprocessed records give the plate followed by
							// "共有3条违法未处理"; none gives the plate followed by "暂无未处理的违法记录".
							tx.setText(its.isEmpty() ? cp + "暂无" + zt + "的违法记录" : cp + "共有" + its.size() + "条违法" + zt);
							lst.setAdapter(new ArrayAdapter<String>(wfsyActy.this, R.layout.geshi1, its));
						}
					});
				} catch (Exception e) {
					fanmang();
				}
			}
		}).start();
	}

	/**
	 * Posts to the Handler because it is called from worker threads; it dismisses the dialog those
	 * callers opened.
	 */
	private void fanmang() {
		hd.post(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(wfsyActy.this, "服务器繁忙请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 调用后台接口，返回data */
	static String invoke(Context c, String method, HashMap<String, String> s) {
		HashMap<String, String> sysparam = new HashMap<String, String>();
		sysparam.put("imei", c.getSharedPreferences("shezhi", MODE_PRIVATE).getString("imei", "12345"));
		sysparam.put("sysid", "android");
		PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");
		HashMap sf = ((AssocArray) client.invoke(method, new Object[] { sysparam, s }, false)).toHashMap();
		return Cast.toString(sf.get("data"));
	}

	/**
	 * Builds a new SAX reader for each call; the handler fills the list it was constructed with,
	 * and any parse error is thrown to the caller.
	 */
	static void parse(String xml, DefaultHandler h) throws Exception {
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xr.setContentHandler(h);
		xr.parse(new InputSource(new StringReader(xml)));
	}
}
