/*
 * Shows and edits the settings for one vehicle reminder: the plate, a date from the vehicle
 * record, the reminder time of day and how many days ahead to remind. onCreate reads stored values
 * from the "shezhi" and "tixing" preference files. When the stored plate has seven characters it
 * starts a background thread that calls the PHPRPC method "getveh", stores the returned XML under
 * "cpbody", parses it with parseXmlcl and shows the first record's date. The dialogs write their
 * choices back to "tixing", and onResume rereads the plate and date each time the screen comes
 * back. The back key finishes the screen and then stops and restarts NianstxService.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.chelianghandler;
import DalteRia.wang.JiaXuntong.Chaxun.chelianginfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

public class NsActy extends Activity implements OnDateChangedListener{
	public static Spinner spinner;
	/**
	 * Static so the background thread and the posted runnables can reach it; it is shown and later
	 * dismissed through hd on both the success and the failure path.
	 */
	public static ProgressDialog progressDialog = null;
	List<chelianginfo> infoscl;
	public static List<Jiazhenginfo> infosjz;
	TextView etcp, etns, etsj, ettqts;
	/**
	 * Created on the main thread in onCreate, so runnables posted from the worker thread run on
	 * the UI thread.
	 */
	Handler hd;
	String cph;
	String nssj;
	TimePicker dpk,tpk;
	/**
	 * Holds the plate, IMEI, plate-type index and the cached vehicle XML; the reminder day count
	 * and time live in the separate "tixing" file.
	 */
	private final String PREFERENCE_NAME = "shezhi";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// activity 中捕捉返回事件  
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
        Intent mIntent = new Intent();
        mIntent.setClass(NsActy.this, NianstxService.class);
        stopService(mIntent);
        startService(mIntent);
        flag = true;
   } else {
       flag = super.onKeyDown(keyCode, event);
   }
   return flag;

}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timesz);
		ExitApplication.getInstance().addActivity(this);
		etcp = (TextView) findViewById(R.id.etcp);
		etns = (TextView) findViewById(R.id.etszrq);
		etsj = (TextView) findViewById(R.id.etszsj);
		ettqts = (TextView) findViewById(R.id.ettqts);
		hd = new Handler();
		SharedPreferences mysp2;
		mysp2 = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// This default doubles as the "no plate yet" marker that onCreate and onResume compare
		// against.
		cph = mysp2.getString("chepai", "点击设置车牌");
		nssj = mysp2.getString("nsrq", "??");
		// The network call runs off the main thread, and every view change is posted back through
		// hd.
		Thread td = new Thread(new Runnable() {
			@Override
			public void run() {
				hd.post(new Runnable() {
					public void run() {
						// Show and the later dismiss are posted to the same handler in order, so
						// the dismiss never runs before the dialog exists.
						progressDialog = ProgressDialog.show(NsActy.this, "请稍等...", "正在加载您的信息...", true);
					}
				});
				PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");
				HashMap<String, String> queryParams = new HashMap<String, String>();
				HashMap<String, String> headParams = new HashMap<String, String>();
				SharedPreferences mysph;
				mysph = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
				// Drops the first character and uppercases the rest, e.g. "xab1234" becomes
				// "AB1234". The thread only starts for a seven-character plate, so this always
				// yields six characters.
				String chepaiString=mysph.getString("chepai", "").substring(1,mysph.getString("chepai", "").length()).toUpperCase();
				String imei = mysph.getString("imei", "12345123");
				headParams.put("imei", imei);
				headParams.put("sysid", "android");
				queryParams.put("hphm", chepaiString);
				// Prefixes the stored spinner index with "0": the default 2 gives "02", and an
				// index of 10 would give "010".
				queryParams.put("hpzl","0" + mysph.getInt("NumPosition", 2));
				Object[] args = {headParams,queryParams};
				try {
				// If the service returns anything other than an AssocArray, the cast throws
				// ClassCastException and the catch below just closes the progress dialog.
				HashMap res = ((AssocArray) client.invoke("getveh", args, false)).toHashMap();
				System.out.println("msg==" + Cast.toString(res.get("msg")));
				res.toString();
				SharedPreferences mysph2;
				String body = Cast.toString(res.get("data"));
				mysph2 = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
						SharedPreferences.Editor editorh2 = mysph2.edit();
						editorh2.putString("cpbody", body);
						// commit writes synchronously, so parseXmlcl, which reads "cpbody" back
						// from preferences, sees the new body.
						editorh2.commit();
						FLAG.cpbodyxg = 1;
						infoscl = parseXmlcl();
						// only the first vehicle record is shown
						Iterator<chelianginfo> iterator = infoscl.iterator();
						// On an empty list next() throws NoSuchElementException, which the catch
						// below handles.
						chelianginfo chelianginfo = iterator.next();
							String cjh = chelianginfo.getCjh();
							// Keeps the last six characters; a 17-character value keeps characters
							// 11 to 16.
							cjh = cjh.substring(cjh.length()-6,cjh.length());
							// Keeps the first ten characters, the length of a yyyy-MM-dd date.
							final String nsrq = chelianginfo.getJyyxq().substring(0,10);
							final String bxzzq =  chelianginfo.getBxzzq().substring(0,10);
							hd.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									// Only the view changes; the "nsrq" preference that onResume
									// shows is not written here.
									etns.setText(nsrq);
								}});
				} catch (ClassCastException | NoSuchElementException e) {
					// 连接失败或没有该车辆的记录：关闭进度框，保留已存的日期
					hd.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
						}});
				}
			}
		});
		String cpsz=getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).getString("chepai", "");
		// With any other length no lookup runs and no progress dialog appears.
		if (cpsz.length() == 7) {
			td.start();
		}
		SharedPreferences mysp = getSharedPreferences("tixing",
				Activity.MODE_PRIVATE);
		// Shown until a time has been confirmed in the time dialog.
		String xlsj = mysp.getString("szsj2", "9:00(点击可设置)");
		String tqt = mysp.getString("tqts", "1");
		// "tqts" holds the bare number; the day suffix is added only for display.
		ettqts.setText(tqt + "天");
		etsj.setText(xlsj);
		etcp.setText(cph);
		// The click handler is attached only when onCreate sees the placeholder; onResume does not
		// attach or remove it.
		if (cph.equals("点击设置车牌"))
		{
			etcp.setText("点击设置车牌");
			etcp.setTextColor(Color.RED);
			etcp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent is = new Intent();
					String s1;
					// "0" opens shezhi22Acty after setting LoadingActivity.flagsz, "1" opens
					// SeetActivity, and any other value does nothing.
					s1 = getSharedPreferences("dld", Activity.MODE_PRIVATE).getString("dlbj", "0");
					if (s1.equals("0")) {
						LoadingActivity.flagsz=1;
		            	is.setClass(NsActy.this, shezhi22Acty.class);
						startActivity(is);
					}
					if (s1.equals("1")) {
						is.setClass(NsActy.this, SeetActivity.class);
						startActivity(is);
		
					}
				}
			});
		}
		ettqts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				final RelativeLayout loginLayout1;
				loginLayout1 = (RelativeLayout) inflater.inflate(R.layout.tqk,
						null);
				Builder adb2 = new AlertDialog.Builder(NsActy.this);
				adb2.setTitle("\u8bbe\u7f6e\u63d0\u524d\u5929\u6570");
				adb2.setView(loginLayout1)
						.setPositiveButton("\u786e\u8ba4",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int whichButton) {
										EditText etname1 = (EditText) loginLayout1.findViewById(R.id.time_ts);
										if (etname1.getText().toString().equals("")) return;// 没填天数：保留原来的天数，提醒服务要按数字读它
										ettqts.setText(etname1.getText().toString() + "天");
										SharedPreferences mysp = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
										SharedPreferences.Editor editor = mysp.edit();
										// Saved without the day suffix.
										editor.putString("tqts",etname1.getText().toString());
										editor.commit();
									}})
						.setNegativeButton(" \u53d6\u6d88",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int whichButton) {
									}}).show();
			}
		});
		
		// 设置时间
		etsj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				final RelativeLayout loginLayout1;
				loginLayout1 = (RelativeLayout) inflater.inflate(
						R.layout.timepicker, null);
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) ;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				tpk = (TimePicker) loginLayout1.findViewById(R.id.time_id);
				tpk.setIs24HourView(true);
				Date date=new Date();
				int hour=date.getHours();
				int minute=date.getMinutes();
				// The picker starts at the current time, and that time is saved to "szsj1" at
				// once, so confirming without touching the picker saves the current time.
				tpk.setCurrentHour(hour);
				tpk.setCurrentMinute(minute);
				final int s1 = tpk.getCurrentHour();
				final int s2 = tpk.getCurrentMinute();
				SharedPreferences mysp = getSharedPreferences("tixing",Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mysp.edit();
				// No zero padding: 9:05 is stored as "9:5".
				final String s3 = s1+":"+s2;
				editor.putString("szsj1", s3);
				editor.commit();
				tpk.setOnTimeChangedListener(new OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view,int hourOfDay, int minute) {
						SharedPreferences mysp = getSharedPreferences("tixing",Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mysp.edit();
						final String s = hourOfDay+":"+minute;
						// Each picker change overwrites the staged value in "szsj1"; only the
						// confirm button copies it to "szsj2".
						editor.putString("szsj1", s);
						editor.commit();
					}
				});
				Builder adb2 = new AlertDialog.Builder(NsActy.this);
				adb2.setTitle("\u8bbe\u7f6e\u65e5\u671f");
				adb2.setView(loginLayout1)// 添加布局
						.setPositiveButton("\u786e\u8ba4",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int whichButton) {
										SharedPreferences mysp = getSharedPreferences("tixing",Activity.MODE_PRIVATE);
										Date date=new Date();
										int hour=date.getHours();
										int minute=date.getMinutes();
										final String s = hour+":"+minute;
										
										// Copies the staged time into "szsj2", the key onCreate
										// shows; cancelling leaves "szsj2" unchanged.
										final String t1 = mysp.getString("szsj1", "9:00(点击可设置)");
										SharedPreferences.Editor editor = mysp.edit();
										editor.putString("szsj2", t1);
										editor.commit();
										etsj.setText(t1);
									}})
						.setNegativeButton(" \u53d6\u6d88",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int whichButton) {
									}}).show();

				 
				}
		});

	}
	/**
	 * Parses the XML cached under "cpbody" with chelianghandler, which appends one chelianginfo
	 * per record to the list it is given. On any exception the stack trace is printed and the
	 * records collected so far are returned.
	 */
	public List<chelianginfo> parseXmlcl() {
        List<chelianginfo> infos = null;
        chelianginfo info = null;
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        try {
        	SharedPreferences mys;
        	mys=getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
            SAXParser parser = parserFactory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            infos = new ArrayList<chelianginfo>();
            // With no cached body the parser gets empty input and throws; the catch returns the
            // empty list, and the caller's next() then throws NoSuchElementException.
            String xml=mys.getString("cpbody", "");
            		System.out.println("获得的xml===="+xml);
                    StringReader read = new StringReader(xml);  
                    InputSource source = new InputSource(read);  
                    SAXParserFactory spf = SAXParserFactory.newInstance();  
                    SAXParser sp = spf.newSAXParser();  
                    XMLReader xr = sp.getXMLReader();  
                    chelianghandler myExampleHandler = new chelianghandler(infos);  
                    xr.setContentHandler(myExampleHandler);         
                    xr.parse(source);  
                    for (chelianginfo item : infos) {
						info=infos.iterator().next();
					}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return infos;
    }
	/**
	 * Required by OnDateChangedListener; date changes are ignored.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences mysp2;
		mysp2 = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// Uppercasing leaves the placeholder unchanged, so the comparison below still detects it.
		cph = mysp2.getString("chepai", "点击设置车牌").toUpperCase();
		// The default is exactly ten characters, so substring(0, 10) has enough input when no date
		// is stored.
		nssj = mysp2.getString("nsrq", "2000-12-30").substring(0, 10);
		etcp.setText(cph);
		etns.setText(nssj);
		if (!cph.equals("点击设置车牌")) {
			SharedPreferences mysp;
			mysp = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mysp.edit();
			// Records in "tixing" that a plate has been set.
			editor.putString("nsszbz", "1");
			editor.commit();
		}
	}
}
