/*
 * Shows today's prices for four fuel types as a custom layout. Construction inflates the layout,
 * binds and colours the price fields, and starts one background thread. That thread calls the
 * remote getulpprice method once per fuel type in a fixed order. It hands each returned data
 * string to parseXmlyj through the xmlData field, splits the first record's price into three parts
 * and posts them to the UI thread through handler. A failed call or an empty parse posts a short
 * failure toast instead and skips the remaining requests.
 */
package com.jaldalia.pricex;

import android.content.Context;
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

public class xjgWidget extends RelativeLayout {
	TextView price0Whole;
	TextView price0Decimal;
	TextView price0Tenth;
	TextView price90Whole;
	TextView price90Decimal;
	TextView price90Tenth;
	TextView price93Whole;
	TextView price93Decimal;
	TextView price93Tenth;
	TextView price93Extra;
	TextView price97Whole;
	TextView price97Decimal;
	TextView price97Tenth;
	TextView dateText;
	/**
	 * Static, so it is shared by every instance and overwritten by each fetch; after a full run it
	 * holds the records parsed for the last fuel type.
	 */
	public static List<Youjinfo> infos;
	Handler handler;
	/**
	 * Input for parseXmlyj, which reads this field instead of taking a parameter, so it must be
	 * set just before each call.
	 */
	String xmlData;

	public xjgWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public xjgWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public xjgWidget(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Parses xmlData with YoujHandler, which fills the list it is given. On any exception the
	 * stack trace is printed and the list is returned as it stands: null if the first parser could
	 * not be created, otherwise empty or partly filled. A null xmlData makes the StringReader
	 * constructor throw, so the result is an empty list.
	 */
	public List<Youjinfo> parseXmlyj() {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		List<Youjinfo> listData = null;
		try {
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			listData = new ArrayList<Youjinfo>();
			StringReader read = new StringReader(this.xmlData);
			// 创建新的输入源SAX 解析器将使用InputSource 对象来确定如何读取XML 输入
			InputSource source = new InputSource(read);
			// 创建一个新的SAXParserFactory 实例并从中获取解析器
			SAXParserFactory spf1 = SAXParserFactory.newInstance();
			SAXParser sp1 = spf1.newSAXParser();
			// 获取XMLReader
			XMLReader xr1 = sp1.getXMLReader();
			// 创建一个新的用于与XMLReader 一起使用的ContentHandler 子类的实例
			YoujHandler myExampleHandler = new YoujHandler(listData);
			// 设置XMLReader 的ContentHandler,myExampleHandler 是我们的ContentHandler 子类的实例
			xr1.setContentHandler(myExampleHandler);
			// 开始解析
			xr1.parse(source);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return listData;
	}

	/**
	 * Called by every constructor, so each instance inflates its own layout and starts its own
	 * network thread.
	 */
	void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.pricex, this);
		getContext();
		// Bound to the looper of the thread running init; every view update and toast from the
		// worker thread is posted through it, because views may only be touched on the UI thread.
		handler = new Handler();
		// Each field takes the view ID on its line, and the ID decides which row of the layout a
		// value lands in, so check the layout before renaming or regrouping these.
		price90Whole = (TextView) findViewById(R.id.tx93g);
		price90Decimal = (TextView) findViewById(R.id.tx93x1);
		price90Tenth = (TextView) findViewById(R.id.tx93x2);

		price93Whole = (TextView) findViewById(R.id.tx97g);
		price93Decimal = (TextView) findViewById(R.id.tx97x1);
		price93Tenth = (TextView) findViewById(R.id.tx97x2);

		price97Whole = (TextView) findViewById(R.id.tx0g);
		price97Decimal = (TextView) findViewById(R.id.tx0x1);
		price97Tenth = (TextView) findViewById(R.id.tx0x2);

		price0Whole = (TextView) findViewById(R.id.tx90g);
		price0Decimal = (TextView) findViewById(R.id.tx90x2);
		price0Tenth = (TextView) findViewById(R.id.tx90x3);
		

		price0Whole.setTextColor(Color.YELLOW);
		price0Decimal.setTextColor(Color.YELLOW);
		price0Tenth.setTextColor(Color.YELLOW);

		price90Whole.setTextColor(Color.YELLOW);
		price90Decimal.setTextColor(Color.YELLOW);
		price90Tenth.setTextColor(Color.YELLOW);

		price93Whole.setTextColor(Color.YELLOW);
		price93Decimal.setTextColor(Color.YELLOW);
		price93Tenth.setTextColor(Color.YELLOW);

		price97Whole.setTextColor(Color.YELLOW);
		price97Decimal.setTextColor(Color.YELLOW);
		price97Tenth.setTextColor(Color.YELLOW);

		// Network calls cannot run on the UI thread, so all four requests and their parsing run
		// here one after another. Each result is copied into final locals before posting, because
		// the anonymous Runnables can only capture final variables.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				PHPRPC_Client client = new PHPRPC_Client(
						"http://api.pricefeed.example/v2.0/");
				Map typeParams = new HashMap();
				Map baseParams = new HashMap();
				TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
				// The device identifier is sent as the imei parameter with every request.
				String imei = tm.getDeviceId();
				baseParams.put("imei", imei);
				Date dt = new Date();
				// Every request asks for the current local date in yyyy-MM-dd form.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String rq = sdf.format(dt);
				baseParams.put("imei", imei);
				baseParams.put("sysid", "android");
				// typeParams is reused for all four requests; each later put replaces typename,
				// and dateline is rewritten with the same value.
				typeParams.put("typename", "0#柴油");
				typeParams.put("dateline", rq);
				Object[] params0 = { baseParams, typeParams };
				Map map0;
				try {
					// The result is cast to AssocArray. Any exception here, including a result of
					// another type, posts the failure toast and returns, so no later fuel type is
					// requested.
					map0 = ((AssocArray) client.invoke("getulpprice",
							params0, false)).toHashMap();
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
					return;
				}
				map0.toString();
				xmlData = Cast.toString(map0.get("data"));
				// parseXmlyj reads the xmlData set just above. Only the first record is used; an
				// empty list makes next() throw NoSuchElementException, which is caught at the end
				// of run.
				infos = parseXmlyj();
				Youjinfo info0 = infos.iterator().next();
				String jg0 = info0.getJg0();

						System.out.println("0号的油价"+jg0);
					
				 // Splits the price around its dot. For "7.53", whole is "7", decimal is every
				 // character after the dot but the last ("5"), and tenth is the last character
				 // ("3"); for "7.5" decimal is empty. A price without a dot makes indexOf return
				 // -1 and substring throw, which the outer catch does not cover.
				 final String whole0 = jg0.substring(0, jg0.indexOf("."));
				 final String decimal0 = jg0.substring(jg0.indexOf(".") + 1,
						jg0.length() - 1);
				 final String tenth0 = jg0.substring(jg0.length() - 1,
						jg0.length());
				 

				 // Posted as soon as this type is parsed, so rows already shown stay on screen if
				 // a later request fails.
				 handler.post(new Runnable() {
						public void run() {
							price0Whole.setText("  " + whole0);
							price0Decimal.setText(decimal0);
							price0Tenth.setText(" " + tenth0);
						}
					});

				typeParams.put("typename", "90#汽油");
				typeParams.put("dateline", rq);
				Object[] params90 = { baseParams, typeParams };
				Map map90;
				try {
					map90 = ((AssocArray) client.invoke("getulpprice",
							params90, false)).toHashMap();
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
					return;
				}
				map90.toString();
				xmlData = Cast.toString(map90.get("data"));
				infos = parseXmlyj();
				Youjinfo info90 = infos.iterator().next();
				String jg90 = info90.getJg0();
			 
				 final String whole90 = jg90.substring(0, jg90.indexOf("."));
			 
					 final String decimal90 = jg90.substring(jg90.indexOf(".")
								+ 1, jg90.length() - 1);
				 final String tenth90 = jg90.substring(jg90.length() - 1,
						jg90.length());
				 handler.post(new Runnable() {
						public void run() {
							price90Whole.setText("  " + whole90);
							price90Decimal.setText(decimal90);
							price90Tenth.setText(tenth90);
						}
					});
				 

				typeParams.put("typename", "93#汽油");
				typeParams.put("dateline", rq);
				Object[] params93 = { baseParams, typeParams };
				Map map93;
				try {
					map93 = ((AssocArray) client.invoke("getulpprice",
							params93, false)).toHashMap();
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
					return;
				}
				map93.toString();
				xmlData = Cast.toString(map93.get("data"));
				infos = parseXmlyj();
				Youjinfo info93 = infos.iterator().next();
				String jg93 = info93.getJg0();
				final String whole93 = jg93.substring(0, jg93.indexOf("."));
				final String decimal93 = jg93.substring(jg93.indexOf(".") + 1,
						jg93.length() - 1);
				final String tenth93 = jg93.substring(jg93.length() - 1,
						jg93.length());
				handler.post(new Runnable() {
					public void run() {
						price93Whole.setText("  " + whole93);
						price93Decimal.setText("  " + decimal93);
						price93Tenth.setText(" " + tenth93);
					}
				});

				typeParams.put("typename", "97#汽油");
				typeParams.put("dateline", rq);
				Object[] params97 = { baseParams, typeParams };
				Map map97;
				try {
					map97 = ((AssocArray) client.invoke("getulpprice",
							params97, false)).toHashMap();
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
					return;
				}
				map97.toString();
				xmlData = Cast.toString(map97.get("data"));
				infos = parseXmlyj();
				Youjinfo info97 = infos.iterator().next();
				String jg97 = info97.getJg0();

				// jgrq is read as whole seconds and scaled to milliseconds for Date; a non-numeric
				// value throws NumberFormatException, which is not caught here.
				Long jgrq97 = Long.parseLong(info97.getJgrq()) * 1000;
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				sd.format(new Date(jgrq97));
				final	String whole97 = jg97.substring(0, jg97.indexOf("."));
				final	String decimal97 = jg97.substring(jg97.indexOf(".") + 1,
						jg97.length() - 1);
				final	String tenth97 = jg97.substring(jg97.length() - 1, jg97.length());
				handler.post(new Runnable() {
					public void run() {
						price97Whole.setText("  " + whole97);
						price97Decimal.setText(" " + decimal97);
						price97Tenth.setText(" " + tenth97);
					}
				});
				} catch (NoSuchElementException e) {
					// Reached when a parse yields no records. Only this exception type is caught,
					// so any other runtime error in run ends the thread without a toast.
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), "油价更新失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}

		});
		// Started once per instance with no way to stop it; the Runnable keeps a reference to this
		// view until the requests finish.
		t.start();

	}

}
