/*
 * A highway-conditions screen with a spinner of highway names. Each selection is saved to
 * preferences, then sent with a device id to the remote "getwayinfo" method over PHPRPC. The
 * reply's XML is stored under "lukdbd3", parsed back into LukInfo entries by jxparseXml, and split
 * into two list views: type "0" for traffic and type "1" for traffic control. The private
 * preferences file is the shared state, so each key must be committed before the step that reads
 * it. Two timers separately show and hide a WebView banner.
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

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

public class Gaosuluk extends Activity {
	/**
	 * Every preference read and write in this class uses this one file. It passes the chosen
	 * highway and the fetched XML between the listener, the fetch runnable and the parser, and
	 * keeps the spinner position across launches.
	 */
	private final String PREFERENCE_NAME="shezhi";
	ListView trafficListView;
	ListView controlListView;
	TextView txt;
	/**
	 * Replaced on each fetch by the list jxparseXml returns, and read right after by the selection
	 * listener.
	 */
	public List<LukInfo> infos;
	/**
	 * list holds type "0" lines for the traffic view and list2 holds type "1" lines for the
	 * control view. list3 and list4 each get one fallback line when those come out empty.
	 */
	private List<String> list=new ArrayList<String>();
	private List<String> list2=new ArrayList<String>();
	private List<String> list3=new ArrayList<String>();
	private List<String> list4=new ArrayList<String>();
	Handler messageHandler;
	Handler handler, handler2;//广告条的定时器
	Runnable runnable, runnable2;
	public ProgressDialog progressDialog = null;
	
/**
 * Parses the XML stored under "lukdbd3" with a SAX reader. Its Lukhandler appends one LukInfo per
 * record into the list that is returned. Exceptions are printed and swallowed, so callers get an
 * empty list on an immediate parse failure, never null. An empty stored string fails to parse and
 * also yields an empty list.
 */
public  List<LukInfo> jxparseXml() {
    	//首先创建一个解析工厂
    	SAXParserFactory factory = SAXParserFactory.newInstance();
    	List<LukInfo> jzefs = null;
    	try {  	
        SharedPreferences mys = this.getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
        // This must run after the fetch has committed its response, or it parses the previous
        // highway's data.
        String currp=mys.getString("lukdbd3", "");
    	      jzefs=new ArrayList<LukInfo>();
    	    //解析保存的路况xml
    	     StringReader read = new StringReader(currp);
	         InputSource source = new InputSource(read);
             SAXParserFactory spf = SAXParserFactory.newInstance();
        	 SAXParser sp = spf.newSAXParser();
        	 XMLReader xr = sp.getXMLReader();
        	
    	     Lukhandler myExampleHandler=new Lukhandler(jzefs);
    	     xr.setContentHandler(myExampleHandler);

    	     xr.parse(source);

    	     Iterator<LukInfo> iterator=jzefs.iterator();
    	     while(iterator.hasNext()){
    	    	 LukInfo eos=(LukInfo) jzefs.iterator();
    	    	 jzefs.add(eos);
    	     }

		} catch (Exception e) {
				e.printStackTrace();
		}
   	  return jzefs;
    }
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.gddluk);

	
	//加入广告条
	final WebView wb= (WebView)findViewById(R.id.wbgs);
	WebSettings webSettings = wb.getSettings();
	wb.setBackgroundColor(Color.TRANSPARENT);
	wb.getSettings().setJavaScriptEnabled(true);
	// High, medium and low densities all choose FAR; any other density keeps MEDIUM.
	int density = getResources().getDisplayMetrics().densityDpi;
	ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
	switch (density) {
	case DisplayMetrics.DENSITY_HIGH:
		zoomDensity = ZoomDensity.FAR;
		break;
	case DisplayMetrics.DENSITY_MEDIUM:
		zoomDensity = ZoomDensity.FAR;
		break;
	case DisplayMetrics.DENSITY_LOW:
		zoomDensity = ZoomDensity.FAR;
		break;
	}
	webSettings.setDefaultZoom(zoomDensity);
	 webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );
	 handler = new Handler();
	// Re-posts itself on handler every 20 seconds, each time showing the banner and reloading its
	// page. With LOAD_NO_CACHE, every tick fetches the page again.
	runnable = new Runnable(){
		@Override
		public void run() {
			handler.postDelayed(this, 20000);
			wb.setVisibility(View.VISIBLE);
			wb.loadUrl("http://ads.traffic-app.example/Index.htm?id=1&type=6");
		}
	};
	handler.postDelayed(runnable, 20000);//每隔２０秒执行
	
	handler2 = new Handler();
	// Hides the banner, but re-posts itself on handler, not handler2. After its first run it is
	// queued on handler, which is why onDestroy removes it from both.
	runnable2 = new Runnable(){
		@Override
		public void run() {
			handler.postDelayed(this, 30000);
			wb.setVisibility(View.INVISIBLE);
		}
	};
	handler2.postDelayed(runnable2, 30000);//每隔３０秒执行
	
	ExitApplication.getInstance().addActivity(this);
	 //初始化ListView控件
    trafficListView = (ListView) this.findViewById(R.id.lstlk);
	//去掉原先带就的颜色
	trafficListView.setCacheColorHint(Color.TRANSPARENT);
	
	controlListView = (ListView) this.findViewById(R.id.lstgz);
	controlListView.setCacheColorHint(Color.TRANSPARENT);
	
	// Item order matters here. The position is saved as "numgs" and restored with setSelection, so
	// inserting or reordering names makes a saved position point at another highway.
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 选择的下拉框样式  
	adapter.add("G93成渝环线高速绵遂段");
	adapter.add("G4201成都绕城高速");
	adapter.add("G93成渝环线高速遂渝四川段");
	adapter.add("G42沪蓉高速成南段");
	adapter.add("G42沪蓉高速广邻段");
	adapter.add("G42沪蓉高速邻垫四川段");
	adapter.add("G42沪蓉高速南广段");
	adapter.add("G65包茂高速达渝段");
	adapter.add("G75兰海高速南渝段");
	adapter.add("G76厦蓉高速成渝段");
	adapter.add("G76厦蓉高速隆纳段");
	adapter.add("G85渝昆高速内宜段");
	adapter.add("G5京昆高速成乐段");
	adapter.add("G5京昆高速成绵段");
	adapter.add("G5京昆高速成雅段");
	adapter.add("G5京昆高速泸黄段");
	adapter.add("G5京昆高速绵广段");
	adapter.add("G5京昆高速攀西段");
	adapter.add("成温邛高速");
	adapter.add("都汶高速");
	adapter.add("广巴高速");
	adapter.add("机场高速");
	adapter.add("邛名高速");
	adapter.add("乐宜高速");
	adapter.add("遂回高速");
	Spinner sp = (Spinner) findViewById(R.id.spinner1);
	sp.setAdapter(adapter);
	
	SharedPreferences mysp2 = this.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
	// The defaults fall back to the current item, which is the first entry right after setAdapter.
	// A first launch therefore restores position 0 and its name.
	String newstg2 = mysp2.getString("stgs", sp.getSelectedItem().toString());
	sp.setTag(newstg2);
	int currld=(int) sp.getSelectedItemId();
	int selectedpp2=mysp2.getInt("numgs",currld);
	// A Spinner normally reports its initial selection to the listener after layout, so a fetch
	// also runs when the screen opens.
	sp.setSelection(selectedpp2);
	
		
	sp.setOnItemSelectedListener(new OnItemSelectedListener() {  
        	  @Override  
        	  public void onNothingSelected(AdapterView<?> arg0) {  
        	  }  
        		
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int postion, long arg3) {
				// Both the success path and the caught-failure path dismiss this dialog.
				progressDialog = ProgressDialog.show(Gaosuluk.this, "请稍等...", "获取数据中...", true);
				 Spinner spinner = (Spinner) parent;
			       SharedPreferences mysp = Gaosuluk.this.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
			       SharedPreferences.Editor editor = mysp.edit();
			       String citysx= parent.getItemAtPosition(postion).toString();
			      
			       // Clearing all four lists keeps a new selection from adding to the previous
			       // highway's entries or fallback lines.
			       list.clear();
			       list2.clear();
			       list3.clear();
			       list4.clear();
					SharedPreferences mysp3 = Gaosuluk.this.getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor2 = mysp3.edit();
			       String citys3= parent.getItemAtPosition(postion).toString();
			       // mysp and mysp3 refer to the same file. "gsmca" is the query key the runnable
			       // reads back, so it is committed before the runnable starts.
			       editor2.putInt("numgs", postion);
			       editor2.putString("stgs", spinner.getSelectedItem().toString());
			       editor2.commit();
			       editor.putString("gsmca",spinner.getSelectedItem().toString());
			       editor.putString("flagcx", "city");
			       editor.commit();
			       
			     Thread thread=new Thread(new Runnable() {
						public void run() {
							// The call passes two maps by position: system parameters (imei, with
							// a fixed fallback, and sysid) and the query key. A null reply fails
							// at toHashMap with NullPointerException, and a reply of another type
							// fails the cast with ClassCastException. The catch below handles
							// both.
							PHPRPC_Client client = new PHPRPC_Client("http://api.traffic-app.example/v2.0/");
							SharedPreferences mysp = Gaosuluk.this.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
							String city = mysp.getString("gsmca", "");
							String imei = mysp.getString("imei","12334456");
							HashMap<String,String> s = new HashMap<String,String>();
							HashMap<String,String> sysparam=new HashMap<String,String>();
							 	  sysparam.put("imei", imei);
							 	  sysparam.put("sysid", "android");
						   	      s.put("key",city);
						   	        Object[] a = { sysparam,s};
						   	        AssocArray v;
						   	    	v= (AssocArray)client.invoke("getwayinfo", a, false);
						   HashMap sf=v.toHashMap();
						   System.out.println(sf.toString());
						   String dx=Cast.toString(sf.get("data"));
						   System.out.println("路况："+dx);
						   // Newlines are stripped before storing, so the saved XML is one line.
						   String body=dx.replace("\n", "");	
						   
							SharedPreferences mysph = Gaosuluk.this.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
						    SharedPreferences.Editor editorh = mysph.edit();
						    editorh.putString("lukdbd3", body);
						    editorh.commit();
						   
						   infos=Gaosuluk.this.jxparseXml();

						}
					});
			     try {
						// 在当前线程中同步执行，结束后infos已更新
						thread.run();
						// When the runnable's code runs here, infos has already been replaced by
						// the fresh parse.
						Iterator<LukInfo> iterator=infos.iterator();
						while(iterator.hasNext()){
							LukInfo ef=iterator.next();
							String type=ef.getType();
							// Entries whose type is neither "0" nor "1" are dropped. A null type
							// throws NullPointerException and shows the failure dialog.
							if(type.equals("0")){
				   	    		list.add("\n"+ef.getContent()+"\n");
							}
							 if(type.equals("1")){
				   	    		list2.add("\n"+ef.getContent()+"\n");
							}
						}
						SharedPreferences mysphj = Gaosuluk.this.getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
						String nowcity=mysphj.getString("gsmca", "");
				   	    	//载入适配器  
			        	  ArrayAdapter<String> traff = new ArrayAdapter<String>(Gaosuluk.this.getApplicationContext(),R.layout.listrout1,list);
			        	  // Example: a reply with two type "1" entries and no type "0" shows one
			        	  // line, "<name>:本日内暂无实时路况信息", in the traffic view, and two
			        	  // newline-wrapped entries in the control view.
			        	  if(traff.getCount() == 0){
			        		 list4.add(nowcity+":本日内暂无实时路况信息");
			        		 traff=new ArrayAdapter<String>(Gaosuluk.this.getApplicationContext(),R.layout.listrout1,list4);
			        	 }
			        		  trafficListView.setAdapter(traff);
			        	  
			        		  ArrayAdapter<String> ctra = new ArrayAdapter<String>(Gaosuluk.this.getApplicationContext(),R.layout.listrout1,list2);
				        	 
				        	  if(ctra.getCount() == 0){
				        		  list3.add(nowcity+":本日内暂无交通管制");
				        		 ctra=new ArrayAdapter<String>(Gaosuluk.this.getApplicationContext(),R.layout.listrout1,list3);
				        	 }
				        	  controlListView.setAdapter(ctra);		 
			 	      progressDialog.dismiss();
			        		
					} catch (NullPointerException | ClassCastException e) {
						progressDialog.dismiss();
						new AlertDialog.Builder(Gaosuluk.this).setIcon(R.drawable.tishi)
						.setTitle("查询失败")
						.setMessage("对不起,服务器异常,您暂时不能查询路况信息,给您带来的不便敬请谅解")
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Gaosuluk.this.finish();
								 Intent i = new Intent();    
								i.setClass(Gaosuluk.this, LukuangActy.class);
								startActivity(i);
						}
					}).show();

					}
			}
		});

	

    }
@Override
protected void onDestroy() {
	// runnable2 is removed from both handlers because it re-posts itself onto handler. Without
	// this, the banner timers keep firing after the activity is gone.
	handler.removeCallbacks(runnable);//停止广告条的定时器
	handler.removeCallbacks(runnable2);
	handler2.removeCallbacks(runnable2);
	super.onDestroy();
}
}
