/*
 * Shows four fuel prices, each split into a whole-number part and two decimal text views, plus an
 * update date, inside a layout inflated from R.layout.price. On construction, init first fills the
 * views from the "yjd" shared preferences. It then starts one background thread that calls the
 * remote getulpprice method once per fuel type, in the fixed order 0#, 90#, 93#, 97#. Each reply's
 * "data" string is stored in xmlData and parsed by parseXmlyj through YoujHandler; the first
 * record's price is split and posted to the UI through handler, which also saves it back to the
 * preferences.
 */
package com.jaldalia.price;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalia.common.YoujHandler;
import com.jaldalia.common.Youjinfo;
import com.jaldalia.weather.R;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * @description 油价Widget
  */
public class PriceWidget extends RelativeLayout {
	/**
	 * Static, so it is shared by every instance; the background thread overwrites it with the list
	 * from each of the four parses.
	 */
	public static List<Youjinfo> infos = null;

	TextView updateDateText;
	TextView price0Whole;
	TextView price0Decimal1;
	TextView price0Decimal2;
	TextView price90Whole;
	TextView price90Decimal1;
	TextView price90Decimal2;
	TextView price93Whole;
	TextView price93Decimal1;
	TextView price93Decimal2;
	TextView price97Whole;
	TextView price97Decimal1;
	TextView price97Decimal2;

	/**
	 * Input to parseXmlyj: the worker thread sets it from the reply's "data" entry right before
	 * each parse, since the parser reads this field instead of taking an argument.
	 */
	String xmlData;

	/**
	 * All three constructors defer to init, so inflation, cached values and the network refresh
	 * start however the view is created, including from an XML layout.
	 */
	public PriceWidget(Context context) {
		super(context);
		init(context);
	}

	public PriceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PriceWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * @Title: parseXmlyj
	 * @Description: 解析wfsy的xml文档
	 * @return List<Youjinfo> 返回类型
	 */
	public List<Youjinfo> parseXmlyj() {
		// Shadows the static infos; the caller assigns the result. An exception before the list is
		// created makes the method return null, and one during parse returns whatever the list
		// holds at that point.
		List<Youjinfo> infos = null;
		// 得到sax解析器工厂
		SAXParserFactory factray = SAXParserFactory.newInstance();
		try {
			// 从解析器工厂得到一个解析器
			SAXParser parser = factray.newSAXParser();
			XMLReader reader = parser.getXMLReader(); // 从解析器拿到XMLReader
			infos = new ArrayList<Youjinfo>();
			// 得到服务器返回的xml数据
			StringReader sr = new StringReader(xmlData);
			InputSource is = new InputSource(sr);
			// 得到sax解析器工厂
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 获取一个解析器解析该xml文件
			SAXParser sp = spf.newSAXParser();
			// 从解析器获取XMLReader
			XMLReader xr = sp.getXMLReader();
			// 根据需求自定义解析xml
			YoujHandler myExampleHandler = new YoujHandler(infos);
			// 设置内容解析器
			xr.setContentHandler(myExampleHandler);
			// 解析要解析的xml
			xr.parse(is);
			for (Iterator<Youjinfo> iterator = infos.iterator(); iterator
					.hasNext();) {
				Youjinfo emp = (Youjinfo) infos.iterator();
				infos.add(emp);
			}
		} catch (Exception e) {
			// Failures are only printed, so callers receive null or a partial list and must cope
			// with either.
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Created in init with the no-argument constructor, so it posts to the looper of the thread
	 * that built the view; the worker thread uses it for every view change and toast.
	 */
	Handler handler;
	void init(Context context) {
		LayoutInflater inflater =
			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this as the parent and attaches, so the findViewById calls below find the
		// children; they need this step to have run first.
		inflater.inflate(R.layout.price, this);

		getContext();

		handler=new Handler();

		updateDateText=(TextView)findViewById(R.id.gxrq);
		// Ids and fields are paired across types: price90 fields take the tx93 views, price93 the
		// tx97 views, price97 the tx0 views and price0 the tx90 views.
		price90Whole=(TextView)findViewById(R.id.tx93g);
		price90Decimal1=(TextView)findViewById(R.id.tx93x1);
		price90Decimal2=(TextView)findViewById(R.id.tx93x2);
		price93Whole=(TextView)findViewById(R.id.tx97g);
		price93Decimal1=(TextView)findViewById(R.id.tx97x1);
		price93Decimal2=(TextView)findViewById(R.id.tx97x2);
		price97Whole=(TextView)findViewById(R.id.tx0g);
		price97Decimal1=(TextView)findViewById(R.id.tx0x1);
		price97Decimal2=(TextView)findViewById(R.id.tx0x2);
		price0Whole=(TextView)findViewById(R.id.tx90g);
		price0Decimal1=(TextView)findViewById(R.id.tx90x1);
		price0Decimal2=(TextView)findViewById(R.id.tx90x2);

		//设置颜色
		price0Whole.setTextColor(Color.YELLOW);
		price0Decimal1.setTextColor(Color.YELLOW);
		price0Decimal2.setTextColor(Color.YELLOW);
		price90Whole.setTextColor(Color.YELLOW);
		price90Decimal1.setTextColor(Color.YELLOW);
		price90Decimal2.setTextColor(Color.YELLOW);
		price93Whole.setTextColor(Color.YELLOW);
		price93Decimal1.setTextColor(Color.YELLOW);
		price93Decimal2.setTextColor(Color.YELLOW);
		price97Whole.setTextColor(Color.YELLOW);
		price97Decimal1.setTextColor(Color.YELLOW);
		price97Decimal2.setTextColor(Color.YELLOW);

		//从共享首选项中读出上次保存的油价和更新日期
		SharedPreferences mysp = getContext().getSharedPreferences("yjd",Context.MODE_PRIVATE);

		String rq=null;
		// Before any successful update the date shows the placeholder "xxxx" and each price part
		// shows "-".
		rq=mysp.getString("gxrq", "xxxx");
		updateDateText.setText("更新日期："+rq);

		System.out.println("更新日期=="+rq);

		//油价
		String t0g=null;
		String t0x1=null;
		String t0x2=null;

		String t90g=null;
		String t90x1=null;
		String t90x2=null;

		String t93g=null;
		String t93x1=null;
		String t93x2=null;

		String t97g=null;
		String t97x1=null;
		String t97x2=null;

		t0g=mysp.getString("y0g", "-");
		t0x1=mysp.getString("y0x1", "-");
		t0x2=mysp.getString("y0x2", "-");

		t90g=mysp.getString("y90g", "-");
		t90x1=mysp.getString("y90x1", "-");
		t90x2=mysp.getString("y90x2", "-");

		t93g=mysp.getString("y93g", "-");
		t93x1=mysp.getString("y93x1", "-");
		t93x2=mysp.getString("y93x2", "-");

		t97g=mysp.getString("y97g", "-");
		t97x1=mysp.getString("y97x1", "-");
		t97x2=mysp.getString("y97x2", "-");

		price0Whole.setText(t0g);
		price0Decimal1.setText(t0x1);
		price0Decimal2.setText(t0x2);

		price90Whole.setText(t90g);
		price90Decimal1.setText(t90x1);
		price90Decimal2.setText(t90x2);

		price93Whole.setText(t93g);;
		price93Decimal1.setText(t93x1);
		price93Decimal2.setText(t93x2);

		price97Whole.setText(t97g);
		price97Decimal1.setText(t97x1);
		price97Decimal2.setText(t97x2);

		// The remote calls block, so they run on a new thread; each result is handed back through
		// handler rather than touching views here.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					PHPRPC_Client client = new PHPRPC_Client("http://api.price-service.example/v2.0/");
			        HashMap<String,String>	typeParams = new HashMap<String,String>();

			        HashMap<String,String> baseParams=new HashMap<String,String>();
			        
			        //获得手机唯一身份码
			        TelephonyManager telephonyManager=(TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);   
			        String imei=telephonyManager.getDeviceId(); 
			        baseParams.put("imei", imei);

			        Date dt=new Date();
			        // Today's date in the device's default time zone becomes the dateline
			        // parameter for all four requests.
			        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			        String rq=sdf.format(dt);
			        
			    	baseParams.put("imei",imei);

			    	baseParams.put("sysid", "android");
			    	
			        //条件参数：油品类型和日期
			        typeParams.put("typename","0#柴油");
			        typeParams.put("dateline",rq);
			        
			        // The remote method receives two positional arguments: baseParams (device id
			        // and system) and typeParams (fuel type and date).
			        Object[] args = {baseParams,typeParams};
			        
			        HashMap<Object, Object> map;
					try {
						// The reply is cast to AssocArray; a failed call or a reply of another
						// type lands in the catch below.
						map = ((AssocArray) client.invoke("getulpprice",args,false)).toHashMap();
					} catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT).show();
							}
						});
						// Returning here skips every later fuel type, while prices already posted
						// stay shown and saved.
						return;
					}

			        map.toString();
			        
			        // Must precede parseXmlyj, which reads xmlData.
			        xmlData=Cast.toString(map.get("data"));

					infos = parseXmlyj();

					String ts=null;

					String t0g=null;
					String t0x1=null;
					String t0x2=null;

					// Only the first parsed record is used; an empty list makes next() throw, and
					// a null list throws too, and the outer catch swallows either one, ending the
					// update silently.
					ts=infos.iterator().next().getJg0();

					System.out.println("0号的油价"+ts);
					// For "7.45", indexOf(".") is 1, so the whole part is "7", decimal1 is
					// substring(2,3) = "4" and decimal2 is the last character "5"; "7.456" would
					// give decimal1 "45". A price without a dot makes indexOf return -1, and
					// substring then throws.
					t0g=ts.substring(0, ts.indexOf("."));
					t0x1=ts.substring(ts.indexOf(".")+1,ts.length()-1);
					t0x2=ts.substring(ts.length()-1,ts.length());
					
					// Copied into finals so the anonymous runnable can capture them.
					final String finalt0g=t0g;
					final String finalt0x1=t0x1;
					final String finalt0x2=t0x2;

					// Runs on the handler's thread, so the view update and the preference write
					// happen there; commit writes synchronously on that thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							price0Whole.setText(finalt0g);
							price0Decimal1.setText(finalt0x1);
							price0Decimal2.setText(finalt0x2);

							SharedPreferences mysp = getContext().getSharedPreferences("yjd",Context.MODE_PRIVATE);
							SharedPreferences.Editor etEditor=mysp.edit();

							etEditor.putString("y0g", finalt0g);
							etEditor.putString("y0x1", finalt0x1);
							etEditor.putString("y0x2", finalt0x2);
							etEditor.commit();
						}
					});
					
					//------------------------------------------
					//90号汽油
					typeParams.put("typename","90#汽油");
					typeParams.put("dateline",rq);

					args = new Object[]{baseParams,typeParams};

					try {
						map = ((AssocArray) client.invoke("getulpprice",args,false)).toHashMap();
					} catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}

					map.toString();

			        xmlData=Cast.toString(map.get("data"));

					infos = parseXmlyj();

					ts=infos.iterator().next().getJg0();

					// Same split as for 0#: text before the dot, then all but the last decimal
					// digit, then the last digit.
					String t90g=ts.substring(0, ts.indexOf("."));
					String t90x1=ts.substring(ts.indexOf(".")+1,ts.length()-1);
					String t90x2=ts.substring(ts.length()-1,ts.length());

					final String finalt90g=t90g;
					final String finalt90x1=t90x1;
					final String finalt90x2=t90x2;

					handler.post(new Runnable() {
						@Override
						public void run() {
							price90Whole.setText(finalt90g);
							price90Decimal1.setText(finalt90x1);
							price90Decimal2.setText(finalt90x2);

							SharedPreferences mysp = getContext().getSharedPreferences("yjd",Context.MODE_PRIVATE);
							SharedPreferences.Editor etEditor=mysp.edit();

							etEditor.putString("y90g", finalt90g);
							etEditor.putString("y90x1", finalt90x1);
							etEditor.putString("y90x2", finalt90x2);
							etEditor.commit();
						}
					});

					//93号汽油
					typeParams.put("typename","93#汽油");
					typeParams.put("dateline",rq);

					args = new Object[]{baseParams,typeParams};

					try {
						map = ((AssocArray) client.invoke("getulpprice",args,false)).toHashMap();
					} catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}

					map.toString();

			        xmlData=Cast.toString(map.get("data"));

					infos = parseXmlyj();

					ts=infos.iterator().next().getJg0();

					String t93g=ts.substring(0, ts.indexOf("."));
					String t93x1=ts.substring(ts.indexOf(".")+1,ts.length()-1);
					String t93x2=ts.substring(ts.length()-1,ts.length());

					final String finalt93g=t93g;
					final String finalt93x1=t93x1;
					final String finalt93x2=t93x2;

					handler.post(new Runnable() {
						@Override
						public void run() {
							price93Whole.setText(finalt93g);
							price93Decimal1.setText(finalt93x1);
							price93Decimal2.setText(finalt93x2);

							SharedPreferences mysp = getContext().getSharedPreferences("yjd",Context.MODE_PRIVATE);
							SharedPreferences.Editor etEditor=mysp.edit();

							etEditor.putString("y93g", finalt93g);
							etEditor.putString("y93x1", finalt93x1);
							etEditor.putString("y93x2", finalt93x2);
							etEditor.commit();
						}
					});
					//----------------------------------------------------------------

					//97号汽油
					typeParams.put("typename","97#汽油");
					typeParams.put("dateline",rq);

					args = new Object[]{baseParams,typeParams};

					try {
						map = ((AssocArray) client.invoke("getulpprice",args,false)).toHashMap();
					} catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}

					map.toString();

			        xmlData=Cast.toString(map.get("data"));

					infos = parseXmlyj();

					Youjinfo yjf=infos.iterator().next();

					ts=yjf.getJg0();
					// The 97# record also supplies the date: getJgrq is read as seconds and
					// multiplied by 1000 for Date's milliseconds, so "1000" becomes 1000000 ms. A
					// non-numeric value throws NumberFormatException into the outer catch before
					// this price is shown.
					final Long dateinfo=Long.parseLong(yjf.getJgrq())*1000;
					SimpleDateFormat sdrq=new SimpleDateFormat("yyyy-MM-dd");
					final String infodate=sdrq.format(new Date(dateinfo));

					String t97g=ts.substring(0, ts.indexOf("."));
					String t97x1=ts.substring(ts.indexOf(".")+1,ts.length()-1);
					String t97x2=ts.substring(ts.length()-1,ts.length());

					final String finalt97g=t97g;
					final String finalt97x1=t97x1;
					final String finalt97x2=t97x2;

					handler.post(new Runnable() {
						@Override
						public void run() {
							price97Whole.setText(finalt97g);
							price97Decimal1.setText(finalt97x1);
							price97Decimal2.setText(finalt97x2);

							// Only this last step refreshes and saves gxrq, so the date changes
							// only when all four calls succeed.
							updateDateText.setText("更新日期:"+infodate);

							// White marks a date that came from the server in this run rather than
							// from the cache.
							updateDateText.setTextColor(Color.WHITE);

							SharedPreferences mysp = getContext().getSharedPreferences("yjd",Context.MODE_PRIVATE);
							SharedPreferences.Editor etEditor=mysp.edit();

							etEditor.putString("y97g", finalt97g);
							etEditor.putString("y97x1", finalt97x1);
							etEditor.putString("y97x2", finalt97x2);

							etEditor.putString("gxrq", infodate);
							etEditor.commit();
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
