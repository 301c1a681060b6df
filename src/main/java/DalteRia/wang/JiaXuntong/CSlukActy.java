/*
 * Shows live road-condition and traffic-control notices for a city picked from a spinner, with an
 * ad WebView that timers show and hide. Choosing a city saves it to the "shezhi" preferences. It
 * then calls the "getwayinfo" PHPRPC method with the device imei and the city, and stores the
 * returned data string under "lukdbd". jxparseXml reads that string back and parses it with
 * Lukhandler into LukInfo items, which the selection listener sorts by type into the two list
 * views. The preferences file is the only hand-off between fetch, parse and display, so the fetch
 * must finish before the parse runs.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.LukInfo;
import DalteRia.wang.JiaXuntong.Chaxun.Lukhandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

public class CSlukActy extends Activity {
	ListView tvlu;
	ListView guanz;
	/**
	 * Replaced by jxparseXml on each city selection and read straight after by the listener, which
	 * treats a null value as a failed query.
	 */
	public List<LukInfo> infos;
	TextView txt;

	private final String PREFERENCE_NAME = "shezhi";
	/**
	 * Display buffers rebuilt on every selection: list holds type "0" text, list2 holds type "1"
	 * text, and list4 and list3 hold the one-line fallbacks used when those are empty.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	private List<String> list3 = new ArrayList<String>();
	private List<String> list4 = new ArrayList<String>();

	/**
	 * Shown at the start of each selection and dismissed on both the success path and the failure
	 * path.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * handler drives the show timer and handler2 the hide timer; both act on the same WebView.
	 */
	Handler handler, handler2;// 广告条的定时器
	Runnable runnable, runnable2;

	/**
	 * Reads the string saved under "lukdbd" (empty if absent) and parses it into a new list; any
	 * exception is printed and the list built so far is returned. With nothing stored, parsing the
	 * empty string fails and an empty list comes back; the result is null only if the parser
	 * cannot be created.
	 */
	public List<LukInfo> jxparseXml() {

		SAXParserFactory parserFactory = SAXParserFactory.newInstance(); // 构造解析器工厂
		List<LukInfo> infos = null;
		try {
			SharedPreferences mys = this.getSharedPreferences(PREFERENCE_NAME,
					Activity.MODE_PRIVATE);

			SAXParser sp = parserFactory.newSAXParser(); // 获得解析器
			XMLReader xr = sp.getXMLReader(); // 获得xml读取器
			infos = new ArrayList<LukInfo>();
			String xml = mys.getString("lukdbd", "");

			// Every "utf-8" in the text, including one in the XML declaration, becomes "gbk"
			// before parsing.
			xml = xml.replace("utf-8", "gbk");
			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);

			SAXParserFactory spf = SAXParserFactory.newInstance();

			/* SAX解析XML */
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();

			// Lukhandler receives the same list that this method returns.
			Lukhandler myExampleHandler = new Lukhandler(infos);

			xr.setContentHandler(myExampleHandler);

			xr.parse(source);

			for (LukInfo info : infos) {
				info = (LukInfo) infos.iterator();
				infos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/** 当窗体在屏幕中绘制的时候调用 */

	@Override
	public void onAttachedToWindow() {
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.csluk);
		ExitApplication.getInstance().addActivity(this);
		
		WebView wb = (WebView) findViewById(R.id.wbcs);
		
		WebSettings webSettings = wb.getSettings();  
        wb.setBackgroundColor(Color.TRANSPARENT);  
        wb.getSettings().setJavaScriptEnabled(true);  	
        // LOW, MEDIUM and HIGH densities map to FAR; any other density, e.g. 320 dpi
        // (DENSITY_XHIGH), keeps MEDIUM.
        int screenDensity = getResources().getDisplayMetrics().densityDpi ;  
		   ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM ; 
		   switch (screenDensity){  
		    case DisplayMetrics.DENSITY_LOW:         
		        zoomDensity = WebSettings.ZoomDensity.FAR ;  
		        break ;  
		    case DisplayMetrics.DENSITY_MEDIUM:  
		        zoomDensity = WebSettings.ZoomDensity.FAR ;           
		        break ;  
		    case DisplayMetrics.DENSITY_HIGH:  
		        zoomDensity = WebSettings.ZoomDensity.FAR ;   
		    }  
		       
		   webSettings.setDefaultZoom(zoomDensity);             
		   // With caching off, every ad load goes back to the network.
		   webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				// Reposts itself first, so from 20 s onward the WebView reappears and reloads
				// every 20 s.
				handler.postDelayed(this, 20000);
				wb.setVisibility(View.VISIBLE);
				wb.loadUrl("http://ad.service.example/Index.htm?id=1&type=6");

			}
		};
		handler.postDelayed(runnable, 20000);// 打开定时器，执行操作，实时路况
												
		handler2 = new Handler();
		runnable2 = new Runnable() {

			@Override
			public void run() {
				// Reposts through handler, not handler2, which is why onDestroy removes runnable2
				// from both.
				handler.postDelayed(this, 30000);
				wb.setVisibility(View.INVISIBLE);
			}
		};
		// First hide comes at 30 s, so the ad is visible from 20 s to 30 s, shown again at 40 s,
		// and the two timers keep toggling it after that.
		handler2.postDelayed(runnable2, 30000);// 打开定时器，执行操作，实时路况
		
		tvlu = (ListView) findViewById(R.id.lstlk);
		tvlu.setCacheColorHint(Color.TRANSPARENT);
		
		
		guanz = (ListView) findViewById(R.id.lstgz);

		guanz.setCacheColorHint(Color.TRANSPARENT);
		/********* 实现spinner下拉列表，即城市的选择 *************/
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item);
		// Twenty-one cities; an item's index in this order is what gets saved as "numcs".
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    adapter.add("成都");
	    adapter.add("自贡");
	    adapter.add("攀枝花");
	    adapter.add("泸州");
	    adapter.add("德阳");
	    adapter.add("绵阳");
	    adapter.add("广元");
	    adapter.add("遂宁");
	    adapter.add("内江");
	    adapter.add("乐山");
	    adapter.add("南充");
	    adapter.add("眉山");
	    adapter.add("宜宾");
	    adapter.add("广安");
	    adapter.add("达州");
	    adapter.add("雅安");
	    adapter.add("巴中");
	    adapter.add("资阳");
	    adapter.add("阿坝");
	    adapter.add("甘孜");
	    adapter.add("凉山");
	    
		
		Spinner spinner = (Spinner) findViewById(R.id.spinner1);

		spinner.setAdapter(adapter);
		SharedPreferences mysp2 = this.getSharedPreferences(PREFERENCE_NAME,
				Activity.MODE_PRIVATE);
		System.out.println("sts="+mysp2.getString("stcs", "guest"));
		// Tag holds the stored city name, falling back to the current item, which is the first
		// city when nothing is stored.
		spinner.setTag(mysp2.getString("stcs", spinner.getSelectedItem()// 获得位置的值
				.toString()));
		int position = (int) spinner.getSelectedItemId();// 获得位置的标识
		// Restores the saved index; with none stored the current position, 0, is kept.
		spinner.setSelection(mysp2.getInt("numcs", position));
		// Spinner reports the restored selection to this listener once laid out, so a query runs
		// for the saved city when the screen opens.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int postion, long arg3) {
				progressDialog = ProgressDialog.show(CSlukActy.this, "请稍等...", "获取数据中...",
						true);
				Spinner spinner = (Spinner) parent;
				SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME,
						Activity.MODE_PRIVATE);
				Editor editor = mysp.edit();
				String str = parent.getItemAtPosition(postion).toString(); // 通过索引获取当前项值

				// Cleared so results from the previous city don't mix into this one.
				list.clear();
				list2.clear();
				list3.clear();
				list4.clear();
				SharedPreferences sp = getSharedPreferences(PREFERENCE_NAME,
						Activity.MODE_PRIVATE);
				Editor ed = sp.edit();
				String strchs = parent.getItemAtPosition(postion).toString(); // 通过索引获取当前项值           

				// numcs and stcs let onCreate restore this city next time; "city" is what the
				// fetch below reads back.
				ed.putInt("numcs", postion);
				ed.putString("stcs", spinner.getSelectedItem().toString());

				// Both edits are committed before the fetch runs, so its getString("city") sees
				// this selection.
				ed.commit();

				editor.putString("city", spinner.getSelectedItem().toString());
				editor.putString("flagcx", "city");

				editor.commit();

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");
						SharedPreferences mysp = getSharedPreferences(
								PREFERENCE_NAME, Activity.MODE_PRIVATE);
						String city = mysp.getString("city", "");
						String imei = mysp.getString("imei", "12334456");
						HashMap<String, String> param2 = new HashMap<String, String>();
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("imei", imei);
						param.put("sysid", "android");
						param2.put("key", city);
						// Positional arguments: the device map first, then the city under "key".
						Object[] params = { param, param2 };
						// A reply of any other type throws ClassCastException, which the catch
						// below turns into the failure dialog.
						AssocArray r = (AssocArray) client.invoke("getwayinfo",
								params, false);
						Map response = r.toHashMap();
						System.out.println(response.toString());
						String data = Cast.toString(response.get("data"));
						// Newlines are stripped before storing, e.g. "<a>\n<b/>" is stored as
						// "<a><b/>".
						String body = data.replace("\n", "");
						SharedPreferences mysph = getSharedPreferences(
								PREFERENCE_NAME, Activity.MODE_PRIVATE);
						Editor editorh = mysph.edit();

						editorh.putString("lukdbd", body);
						editorh.commit();

					}

				});
				try {
					// run() executes on the calling thread, so the fetch and then the parse finish
					// here in order before infos is read, and a ClassCastException or
					// NullPointerException from either reaches the catch below.
					thread.run();
					new Thread(new Runnable() {
						@Override
						public void run() {

							infos = jxparseXml();
						}

					}).run();
					// A null infos throws NullPointerException here and is handled as a failed
					// query.
					Iterator<LukInfo> iterator = infos.iterator();
					while (iterator.hasNext()) {
						LukInfo info = iterator.next();
						String type = info.getType();
						// Type "0" goes to the road list and "1" to the control list, each wrapped
						// in newlines; any other type is dropped, and a null type ends in the
						// failure dialog.
						if (type.equals("0")) {

							list.add("\n" + info.getContent() + "\n");

						}
						if (type.equals("1")) {

							list2.add("\n" + info.getContent() + "\n");

						}

					}
					SharedPreferences mysp23 = getSharedPreferences(
							PREFERENCE_NAME, Activity.MODE_PRIVATE);
					String city2 = mysp23.getString("city", "");
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getApplicationContext(), R.layout.listrout1, list);

					// With no type "0" items the view shows one line instead, e.g.
					// "成都:本日内暂无实时路况信息".
					if (adapter.getCount() == 0) {
						list4.add(city2 + ":本日内暂无实时路况信息");

						adapter = new ArrayAdapter<String>(CSlukActy.this
								.getApplicationContext(), R.layout.listrout1,
								list4);
					}

					tvlu.setAdapter(adapter);
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(), R.layout.listrout1, list2);

					if (adapter2.getCount() == 0) {
						list3.add(city2 + ":本日内暂无交通管制");
						adapter2 = new ArrayAdapter<String>(CSlukActy.this
								.getApplicationContext(), R.layout.listrout1,
								list3);
					}
					guanz.setAdapter(adapter2);

					// Dismissed only after both list views have their adapters.
					progressDialog.dismiss();

				} catch (NullPointerException | ClassCastException e) {
					progressDialog.dismiss();
					new AlertDialog.Builder(CSlukActy.this)
							.setIcon(R.drawable.tishi).setTitle("查询失败")
							.setMessage("网络繁忙，请稍候再试").setPositiveButton("返回",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											CSlukActy.this.finish();
											Intent i = new Intent();

											i.setClass(CSlukActy.this,
													LukuangActy.class);
											CSlukActy.this.startActivity(i);
										}

									}).show();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	@Override
	protected void onDestroy() {
		// runnable2 can be queued on either handler, so it is removed from both.
		handler.removeCallbacks(runnable);// 停止广告条的定时器
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		super.onDestroy();
	}
}
