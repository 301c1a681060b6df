/*
 * Shows road-condition and traffic-control notices for a road code chosen from a spinner.
 * Selecting a road saves the choice in the "shezhi" preferences and calls the remote "getwayinfo"
 * method with the stored imei and road code. The returned data string is saved under "lukdbd2",
 * and jxparseXml reads it back and parses it with Lukhandler into LukInfo items. Items of type "0"
 * fill the upper list and type "1" the lower list, and an empty list is replaced by a one-line
 * notice. Two timers show and hide an advertising WebView, and onDestroy removes their callbacks.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

/**
 * 国道路况查询
 * */
public class GuodaoActy extends Activity {
	/**
	 * Set by jxparseXml inside the selection handler and read right after; it stays null until the
	 * first selection runs.
	 */
	public List<LukInfo> infos;
	ListView  tvlu,guanz;
	TextView txt;
	private final String PREFERENCE_NAME = "shezhi";
	/**
	 * list and list2 hold parsed entries of type "0" and "1"; list4 and list3 hold the single
	 * fallback line used when those stay empty.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	private List<String> list3 = new ArrayList<String>();
	private List<String> list4 = new ArrayList<String>();
	public ProgressDialog progressDialog = null;
	/**
	 * handler ends up running both runnable and runnable2, while handler2 only schedules
	 * runnable2's first run.
	 */
	Handler handler, handler2;// 广告条的定时器
	Runnable runnable, runnable2;
	// 用于解析XML格式数据
	public List<LukInfo> jxparseXml() {
		SAXParserFactory.newInstance();
		List<LukInfo> jzefs = null;
		try {
			SharedPreferences mys = getSharedPreferences("shezhi", Activity.MODE_PRIVATE);
			jzefs = new ArrayList<LukInfo>();
			String xml = mys.getString("lukdbd2", "");
			// Rewrites every "utf-8" occurrence, such as the encoding in an XML declaration, to
			// "gbk" before the string is handed to the parser.
			xml = xml.replace("utf-8", "gbk");
		    StringReader read = new StringReader(xml);        
            InputSource source = new InputSource(read);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader(); 
            // Lukhandler receives jzefs and fills it during parse, so the list holds results only
            // after parse returns.
            Lukhandler myExampleHandler = new Lukhandler(jzefs);       
            xr.setContentHandler(myExampleHandler);
            xr.parse(source);
            for (Iterator iterator = jzefs.iterator(); iterator.hasNext();) {
                LukInfo info = (LukInfo) jzefs.iterator();  
                jzefs.add(info);  
             }
           
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jzefs;
	}

	@Override
	public void onAttachedToWindow() {
		// The window type is set before super attaches the window.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdluk);
		final WebView wb = (WebView) findViewById(R.id.wbgd);
		WebSettings webSettings = wb.getSettings();
		wb.setBackgroundColor(Color.TRANSPARENT); // 背景设为透明
		wb.getSettings().setJavaScriptEnabled(true); // 能执行JavaScript脚本
		// 控制缩放大小
		// 取得屏幕当前密度
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low, medium and high densities all pick FAR; any other value, for example DENSITY_XHIGH,
		// keeps the MEDIUM default.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		// 不加载缓存内容
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		handler = new Handler(); 

		// Reposts itself every 20 seconds to make the WebView visible and reload the page; the
		// first run comes 20 seconds after onCreate.
		runnable = new Runnable() {
			public void run() {
				handler.postDelayed(this, 20000);
				wb.setVisibility(WebView.VISIBLE);
				wb.loadUrl("http://ads.example/Index.htm?id=1&type=6");
			}
		};
		handler.postDelayed(runnable, 20000);

		handler2 = new Handler(); 
		// Hides the WebView every 30 seconds. It reposts itself on handler rather than handler2,
		// so after its first run from handler2 it is queued on handler.
		runnable2 = new Runnable() {
			public void run() {
				handler.postDelayed(this, 30000);
				wb.setVisibility(WebView.INVISIBLE);
			}
		};
		handler2.postDelayed(runnable2, 30000);
		ExitApplication.getInstance().addActivity(this);
		tvlu = (ListView) findViewById(R.id.lstlk);
		//listview 滚动时背景变黑问题
		tvlu.setCacheColorHint(Color.TRANSPARENT);    
		guanz = (ListView) findViewById(R.id.lstgz);
		//listview 滚动时背景变黑问题
		guanz.setCacheColorHint(Color.TRANSPARENT);
		// 定义Spinner下拉框内容 选择国道
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		// 设置下拉风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 添加选项内容
		adapter.add("G108");
		// The insertion order fixes the positions saved as "numgd", with G108 at position 0, so
		// reordering or inserting codes changes which road a saved position restores.
		adapter.add("G210");
		adapter.add("G212");
		adapter.add("G213");
		adapter.add("G317");
		adapter.add("G318");
		adapter.add("G319");
		adapter.add("G321");
		adapter.add("S101");
		adapter.add("S102");
		adapter.add("S103");
		adapter.add("S104");
		adapter.add("S105");
		adapter.add("S106");
		adapter.add("S201");
		adapter.add("S202");
		adapter.add("S203");
		adapter.add("S204");
		adapter.add("S205");
		adapter.add("S206");
		adapter.add("S207");
		adapter.add("S208");
		adapter.add("S209");
		adapter.add("S210");
		adapter.add("S211");
		adapter.add("S212");
		adapter.add("S213");
		adapter.add("S214");
		adapter.add("S215");
		adapter.add("S216");
		adapter.add("S217");
		adapter.add("S301");
		adapter.add("S302");
		adapter.add("S303");
		adapter.add("S304");
		adapter.add("S305");
		adapter.add("S306");
		adapter.add("S307");
		adapter.add("S308");
		adapter.add("S309");
		adapter.add("S310");

		// 将适配器添加到下拉列表上
		Spinner spinner = (Spinner) findViewById(R.id.spinner1);
		spinner.setAdapter(adapter);
		// "stgd" only goes into the spinner's tag, while the saved "numgd" position drives the
		// selection; before any save both default to the current first entry.
		SharedPreferences mysp2 = getSharedPreferences("shezhi", Activity.MODE_PRIVATE);
		// 恢复上次保存的选择位置
				spinner.setTag(mysp2.getString("stgd", spinner.getSelectedItem().toString()));
				int int_Position = (int) spinner.getSelectedItemId();
				spinner.setSelection(mysp2.getInt("numgd", int_Position));
		// Each selection runs fetch, parse and display in sequence on the calling thread while the
		// progress dialog shows.
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {

				progressDialog = ProgressDialog.show(
						GuodaoActy.this,
						"请稍等...",
						"获取数据中...", true);
				Spinner spinner = (Spinner) adapterView;
				SharedPreferences mysp = getSharedPreferences("shezhi",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mysp.edit();
				CharSequence road = adapterView.getItemAtPosition(
						position).toString();
				// The lists are fields reused across selections, so they are emptied here or old
				// entries and fallback lines would pile up.
				list.clear();
				list2.clear();
				list3.clear();
				list4.clear();
				SharedPreferences mysp3 = getSharedPreferences("shezhi",Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = mysp3.edit();
				road = adapterView.getItemAtPosition(position).toString();
				// "numgd" and "stgd" restore the choice on the next onCreate; "gdao" is the key
				// the RPC body reads back.
				editor2.putInt("numgd", position);
				editor2.putString("stgd", spinner.getSelectedItem().toString());
				editor2.commit();
				editor.putString("gdao", spinner.getSelectedItem().toString());
				editor.putString("flagcx", "city");
				editor.commit();
				// Calls getwayinfo with two maps, one holding imei and one holding the road code
				// as "key". It then strips newlines from the "data" entry of the result and saves
				// it as "lukdbd2".
				Thread thread = new Thread(new Runnable() {
					public void run() {
						
						PHPRPC_Client rpc = new PHPRPC_Client(
								"http://api.example/v2.0/");
						SharedPreferences mysp = getSharedPreferences(
								"shezhi", Activity.MODE_PRIVATE);
						String city = mysp.getString("gdao", "");
						String imei = mysp.getString("imei", "12334456");
						HashMap hd = new HashMap();
						HashMap hds = new HashMap();
						hd.put("imei", imei);
						hds.put("key", city);
						
						Object[] params = { hd, hds };
						AssocArray result9 = (AssocArray) rpc.invoke("getwayinfo",
								params, false);
						// If invoke returns null, toHashMap throws NullPointerException; a result
						// of another type throws ClassCastException at the cast. Both reach the
						// catch below.
						HashMap ret = result9.toHashMap();
						System.out.println(ret.toString());
						String s = Cast.toString(ret.get("data"));
						String s5 = s.replace("\n", "");
						SharedPreferences mysph = getSharedPreferences(
								"shezhi", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editorh = mysph.edit();
						// commit writes synchronously, so the value is in place when jxparseXml
						// reads it.
						editorh.putString("lukdbd2", s5);
						editorh.commit();
					}
				});
				try {
					// run() executes the body directly on the calling thread without starting a
					// new one, so the preference is committed before thread2 parses it and infos
					// is set before the loop.
					thread.run();
					final Thread thread2=new Thread(new Runnable() {
						
						public void run() {
							infos = jxparseXml();
						}
					});
					thread2.run();
					// Type "0" goes to list, shown in tvlu, and type "1" goes to list2, shown in
					// guanz; other types are skipped. Each text is padded with a newline on both
					// sides.
					for (Iterator<LukInfo> iterator = infos.iterator(); iterator
							.hasNext();) {
						LukInfo lukInfo1 = iterator.next();
						final String st = lukInfo1.getType();
						// A null type throws NullPointerException here and ends in the failure
						// alert.
						if (st.equals("0")) {
							list.add("\n"+lukInfo1.getContent()+"\n");
							
						}
						if (st.equals("1")) {
							list2.add("\n"+lukInfo1.getContent()+"\n");
							
						}
					}	
					SharedPreferences mysp2 = getSharedPreferences(
							"shezhi", Activity.MODE_PRIVATE);
					String city=mysp2.getString("gdao", "");
					ArrayAdapter<String> roadAdapter = new ArrayAdapter<String>(
							GuodaoActy.this.getApplicationContext(),
							R.layout.listrout1, list);
					// With no type "0" items the list shows one line built from the saved road
					// code, for example "G108:本日内暂无实时路况信息".
					if (roadAdapter.getCount()==0) {
						list4.add(city+":本日内暂无实时路况信息");
						roadAdapter = new ArrayAdapter<String>(
								GuodaoActy.this.getApplicationContext(),
								R.layout.listrout1, list4);
					
					} 
					tvlu.setAdapter(roadAdapter);
					ArrayAdapter<String> roadAdapter3 = new ArrayAdapter<String>(
								GuodaoActy.this.getApplicationContext(),
								R.layout.listrout1, list2);
					// The same fallback rule applies to traffic control, using list3 and the
					// no-control message.
					if (roadAdapter3.getCount()==0) {
						list3.add(city+":本日内暂无交通管制");
						roadAdapter3 = new ArrayAdapter<String>(
								GuodaoActy.this.getApplicationContext(),
								R.layout.listrout1, list3);
					}
					guanz.setAdapter(roadAdapter3);
					
					progressDialog.dismiss();
				} catch (NullPointerException | ClassCastException e) {
					progressDialog.dismiss();
					new AlertDialog.Builder(GuodaoActy.this)
					.setIcon(R.drawable.tishi)
					.setTitle("查询失败")
					.setMessage("网络繁忙，请稍候再试")
					.setPositiveButton("返回",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									GuodaoActy.this.finish();
									Intent i = new Intent();
									i.setClass(GuodaoActy.this,
											LukuangActy.class);
									startActivity(i);
								}
							}).show();
				} 
			}
						
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	
			
}

	@Override
	protected void onDestroy() {
		// runnable2 is removed from both handlers because it may be queued on either; handler2
		// never holds runnable.
		handler.removeCallbacks(runnable);// 停止广告条的定时器
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		super.onDestroy();
	}
			
}
