/*
 * Shows a splash screen that prepares local data, checks the network and the latest published
 * version, then forwards to the next screen. onCreate saves the device id, seeds the xiansu road
 * table once (guarded by the flagbj preference), and parses an XML update feed. It stores the
 * version, notes and download address in the "shezhi" preferences, then either starts the delayed
 * navigation thread or offers an update dialog. goodNet must run before that decision because it
 * is what creates tread, which exists only when an active network was found. getFile,
 * getDataSource, openFile and getMIMEType form a download-and-open path driven by the saved
 * download address, while NeonHandler and updateNeonUI cycle a three-frame image every half
 * second.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.gengxinhandler;
import DalteRia.wang.JiaXuntong.Chaxun.gengxininfo;
import DalteRia.wang.JiaXuntong.database.DBxiansu;
import DalteRia.wang.JiaXuntong.database.GsckBasehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoadingActivity extends Activity {
	protected boolean _activity = true;
	protected int _splashTime = 3000;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	private SQLiteDatabase db3;
	/**
	 * Public static and reassigned on every onCreate, so any reader sees the helpers created by
	 * the latest launch of this screen.
	 */
	public static GsckBasehelper dhp;
	public static DBxiansu dbx;
	public static int flag2 = 0;
	public static int flag = 0;
	public static int flagsz = 0;
	public static int ym = 1;
	/**
	 * Update entries filled by parsing the XML feed; onCreate reads only the first one.
	 */
	List<gengxininfo> gxinfos;
	private static final android.content.BroadcastReceiver SMSReceiver2 = null;
	public static ProgressDialog progressDialog1 = null;
	/**
	 * Delayed navigation thread built by goodNet only when a network is available; it stays null
	 * otherwise, which onCreate detects through the NullPointerException thrown by start().
	 */
	Thread tread;
	private DisplayMetrics dm;

	// 后台霓虹灯更新loading等待
	private NeonHandler neonHandler;

	// 基本界面
	Handler mHandler;
	ImageView img;
	Bitmap bt;
	ImageView image;
	AlertDialog dd;
	String content;
	Bitmap tempBitmap = null;

	/**
	 * Frame table for updateNeonUI: row 0 holds the three images shown in turn.
	 */
	private final int[][] neonImage = {
			{ R.drawable.cuowu, R.drawable.cuowu, R.drawable.cuowu } };

	/**
	 * Frame selector for the neon cycle: 1 shows frame 0, 0 shows frame 1, and any other value
	 * shows frame 2.
	 */
	public int mflag;

	/**
	 * Path of the last file requested through getFile, compared to detect a repeated request.
	 */
	private String currentFilePath = "";
	public String PREFERENCE_NAME11 = "shezhi";

	// 下载外部APK
	private String currentTempFilePath = "";
	private String strURL = "";
	/**
	 * Extension and prefix used for the temporary download file created in getDataSource.
	 */
	private String fileEx = "";
	private final String PREFERENCE_NAME = "shezhi";
	private String fileNa = "";
	private String version;
	final String uriPath = "http://x.androidgame-store.com/android/new/game1/59/108259/adfree_2.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		checkNetworkInfo();
		// goodNet either builds tread or shows a settings dialog; it has to run before the version
		// check further down, which starts tread.
		goodNet(); // 启动检测网络功能
		ExitApplication.getInstance().addActivity(this);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// The device id is saved under the key imei in the shezhi preferences file, the same file
		// that PREFERENCE_NAME11 names.
		String imei = telephonyManager.getDeviceId();
		SharedPreferences mysp1 = getSharedPreferences(PREFERENCE_NAME11,
				MODE_PRIVATE);
		SharedPreferences.Editor editor1 = mysp1.edit();
		editor1.putString("imei", imei);
		editor1.commit();

		SharedPreferences mysp = getSharedPreferences("shezhi", MODE_PRIVATE);
		dbx = new DBxiansu(this, "gsd");
		dhp = new GsckBasehelper(this, "huohuo");

		// flagbj defaults to "1" on a fresh install and is set to "2" after the seed below, so the
		// rows are inserted only once per preferences file.
		String flag = mysp.getString("flagbj", "1");
		if (flag.equals("1")) {
			// This database is opened on the huohuo helper, while the inserts below go through the
			// gsd helper instead.
			db = dhp.getWritableDatabase();
			// Each row holds a road name, up to seven service-station descriptions with empty
			// strings in unused slots, and a speed-limit text for cars and for buses and trucks.
			String sql160 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成绵高速', '八角服务站，位于G5京昆高速（成绵）41公里处，可提供加油、修车、餐饮、便民店服务。', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql1 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('绵广高速', '1.新安服务站，位于G5京昆高速（绵广）40公里处，可提供加油、餐饮、住宿、便民店服务；', '2.剑门关服务站，位于G5京昆高速（绵广）138公里处，可提供停车、餐饮、超市、加油服务。','','','','','','小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成南高速', '1.成都进站口服务站，位于G42沪蓉高速（成南）3公里处，可提供加油、停车服务；', '2.廖家场服务站，位于G42沪蓉高速（成南）23公里处，可提供停车、加水服务；', '3.淮口服务站，位于G42沪蓉高速（成南）47公里处，可提供加油、加水、停车服务；', '仓山服务站，位于G42沪蓉高速（成南）96公里处，可提供停车、加水服务；', '5.大石服务站，位于G42沪蓉高速（成南）157公里处，可提供停车、加水服务；','6.火井服务站，位于G42沪蓉高速（成南）122公里处，可提供加油、加水、停车服务；', '7.大观服务站，位于G42沪蓉高速（成南）188公里处，可提供加油、加水、停车服务。', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql2 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('遂回高速', '该路段暂无高速公路服务站。', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql3 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('广南高速', '岳池服务站，位于G75兰海高速（南广）21公里处，可提供停车、餐饮、超市、加油服务。', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql4 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('广邻高速', '天池服务区，位于G42沪蓉高速（广邻）307公里处，可提供加油、餐饮服务、停车、超市服务。', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql5 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成乐高速', '1.眉山服务站，位于G5京昆高速（成乐）60公里处，可提供加油服务；', '2.夹江服务站，位于G5京昆高速（成乐）106公里处，可提供加油、餐饮、住宿服务。','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql6 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成渝高速', '1.高洞水果市场服务站，位于G76厦蓉高速（成渝）25公里处，可洗车、住宿服务；', '2.简阳石桥服务站，位于G76厦蓉高速（成渝）46公里处，可提供加油、修车、洗车、住宿服务；','3.资阳服务站，位于G76厦蓉高速（成渝）86公里处，可提供加油、修车、洗车、住宿服务；','4.资中服务站，位于G76厦蓉高速（成渝）141公里处，可提供加油、修车、洗车、住宿服务；','5.内江服务站，位于G76厦蓉高速（成渝）171公里处，可提供加油、修车、洗车、住宿服务；','6.隆昌服务站，位于G76厦蓉高速（成渝）209公里处，可提供加油、修车、洗车、住宿服务。(四川省增内)','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql7 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('隆纳高速', '1.白塔服务站，位于G76厦蓉高速（隆纳）2公里处，可提供加油、停车、餐饮、便民店服务；', '2.胡市服务站，位于G76厦蓉高速（隆纳）46公里处，可提供加油、停车、餐饮、便民店服务。','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql8 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('内宜高速', '1.板仓服务区站，位于内宜高速41公里处，可提供加油、修车、餐饮、便民店服务；', '2.宜宾服务站，位于G85渝昆高速（内宜）100公里处，可提供加油、修车、餐饮、便民店服务。','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql9 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成雅高速', '1.新津服务区，位于G5京昆高速（成雅）22公里处，可提供加油、餐饮服务、停车、超市服务；', '2.石像湖服务站，位于G5京昆高速（成雅）85公里处，可提供加油、餐饮服务，石象湖内可提供住宿服务。','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql10 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('泸黄高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低60公里/小时;');";
			String sql11 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成都绕城高速', '1.永宁服务站，位于成灌站与成温邛站之间,可提供加油、餐饮、住宿、便民店服务；', '2.十陵服务站,成渝和成南之间,可提供加油、餐饮、住宿、便民店服务。','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql12 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成温邛高速', '该路段暂无高速公路服务站。', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql13 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成灌高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql14 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('成彭高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql15 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('达渝高速', '1.达州服务站，位于达渝高速19公里处，可提供加油、便民店服务；','2.大竹服务站，位于达渝高速79公里处，可提供加油、便民店服务；','邻水服务站（预计2010年6月份投入使用），位于达渝高速138公里处，可提供加油、便民店服务。(四川省增内)','','','','', '小车:最高100公里/小时,最低90公里/小时;客/货车:最高80公里/小时,最低60公里/小时;');";
			String sql16 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('攀西高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高100公里/小时,最低90公里/小时;客/货车:最高80公里/小时,最低60公里/小时;');";
			String sql17 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('遂渝高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低60公里/小时;');";
			String sql18 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('广巴高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql19 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('邻垫高速四川段', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql20 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('都汶高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql21 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('邛名高速', '邛崃服务站，位于邛名高速15公里处，可提供加油、修车、餐饮、便民店服务。', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql22 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('乐宜高速', '1.犍为服务站，位于G93成渝地区环线高速公路（乐宜）773公里处，可提供加油、修车、餐饮、便民店服务。', '宜宾服务站，位于G93成渝地区环线高速公路（乐宜）687公里处，可提供加油、修车、餐饮、便民店服务。','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql23 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('南渝高速', '武胜服务站，位于G75兰海高速（南渝）862公里处，可提供加油、修车、餐饮、便民店服务', '','','','','','', '小车:最高120公里/小时,最低100公里/小时;客/货车:最高100公里/小时,最低80公里/小时;');";
			String sql24 = "INSERT INTO xiansu ( expresswayid, fuwuz1,fuwuz2,fuwuz3,fuwuz4,fuwuz5,fuwuz6,fuwuz7,xsqk) VALUES ('机场高速', '该路段暂无高速公路服务站', '','','','','','', '小车:最高100公里/小时,最低80公里/小时;客/货车:最高80公里/小时,最低60公里/小时;');";
			db3 = dbx.getWritableDatabase();

			// All 26 inserts run inside one transaction, so they are committed together by
			// setTransactionSuccessful and endTransaction.
			db3.beginTransaction();

			String[] str = { sql160, sql1, sql, sql2, sql3, sql4, sql5, sql6,
					sql7, sql8, sql9, sql10, sql11, sql12, sql13, sql14, sql15,
					sql16, sql17, sql18, sql19, sql20, sql21, sql22, sql23,
					sql24 };

			for (int i = 0; i < str.length; i++) {
				db3.execSQL(str[i]);
			}
			db3.setTransactionSuccessful();
			db3.endTransaction();
			db3.close();
			// The flag is written only after every insert has run and the database is closed.
			SharedPreferences.Editor editor3 = mysp.edit();
			editor3.putString("flagbj", "2");
			editor3.commit();
		}
		dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 窗口的宽度和高度
		String strPM = "手机屏幕分辨率为:" + dm.widthPixels + "* "
				+ dm.heightPixels;
		System.out.println(strPM);

		/** 设置状态轮换显示的初始值 */
		mflag = 1;

		// 连接网络上的XML文件获取更新信息
		new Thread(new Runnable() {
			public void run() {
				gxinfos = parsexml();
			}

			// Returns the list that gengxinhandler fills during SAX parsing; any exception is
			// printed and whatever was collected is returned, so a network failure after the list
			// is created yields an empty or partial list.
			private List<gengxininfo> parsexml() {
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				List<gengxininfo> efs = null;
				gengxininfo eo = null;
				try {
					/* 获取SAXParser对象，并且通过它获取到XMLReader对象 */
					XMLReader xmlReader = parserFactory.newSAXParser()
							.getXMLReader();
					/* 创建一个ArrayList集合用于存放待显示的数据 */
					efs = new ArrayList<gengxininfo>();
					final String URLL = "http://update.example/mobile/android/1.0/jxt.xml";

					/* 将网络资源地址创建为一个URL对象 */
					final URL aURL = new URL(URLL.replace(" ", "20%"));
					/* 为XMLReader对象设置对应的xml文件解析器处理器 */
					xmlReader.setContentHandler(new gengxinhandler(efs));
					/* 通过XMLReader对象解析对应的xml网络资源文件 */
					xmlReader.parse(new InputSource(aURL.openStream()));
					// The loop leaves eo at the last entry; the list is returned unchanged either
					// way.
					Iterator it = efs.iterator();
					while (it.hasNext()) {
						eo = (gengxininfo) it.next();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return efs;
			}
		}).run();
		try {
			// Only the first feed entry is used. With an empty list next() throws
			// NoSuchElementException, and the catch below falls back to version 3.0.1, which
			// counts as current.
			gengxininfo efgx = gxinfos.iterator().next();
			efgx.getIsmust();
			version = efgx.getVersion();
			content = efgx.getContent();
			// A feed version of the literal text "null" becomes 4.0, which matches neither
			// accepted version and so leads to the update dialog.
			if (version.equals("null")) {
				version = "4.0";
			}
			String address = efgx.getAddress();
			SharedPreferences mysp2 = getSharedPreferences("shezhi",
					MODE_PRIVATE);
			SharedPreferences.Editor editor2 = mysp2.edit();
			// The address is saved so the update button and getDataSource can read it later from
			// preferences.
			editor2.putString("downloadaddress", address);
			System.out.println();
			editor2.commit();
		} catch (NoSuchElementException e) {
			this.version = "3.0.1";
			System.out.println("catch里面的version=" + this.version);

		}
		SharedPreferences spbn = getSharedPreferences("shezhi", MODE_PRIVATE);
		SharedPreferences.Editor edt = spbn.edit();
		// banbh and gxnr hold the version and the update notes; content stays null when the feed
		// gave no entry.
		edt.putString("banbh", this.version);
		edt.putString("gxnr", this.content);
		edt.commit();
		// Only 3.0.1 and 2.2.2 count as current. For example, feed version 2.2.2 starts tread and
		// navigation follows after 2.5 seconds, while 3.1 shows the update dialog instead.
		if (this.version.equals("3.0.1") || this.version.equals("2.2.2")) {
			try {
				tread.start();
			} catch (NullPointerException e) {
				// tread is null when goodNet found no active network, so start() threw and this
				// second network dialog replaces navigation.
				new AlertDialog.Builder(this).setTitle("网络异常")
						.setMessage("请检查网络环境，设置能正常使用的网络后重启 ")
						.setPositiveButton("设置网络", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 如果没有网络连接，则进入网络设置界面
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						}).show();
			}

		} else {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("发现新版本,请立即更新。" + this.content)
					.setPositiveButton("更新", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences mysp = getSharedPreferences(
									"shezhi", MODE_PRIVATE);
							// Opens the saved address through ACTION_VIEW; the splash stays open
							// because tread is not started on this path.
							String url = mysp.getString("downloadaddress", "");
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
						}
					})
					.setNegativeButton("取消", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling the update continues with the normal navigation thread.
							tread.start();
						}
					}).show();
		}
	}

	/**
	 * Downloads on a background thread. When strPath equals the previous request, getDataSource
	 * first runs once synchronously on the calling thread, and the background run still follows,
	 * so a repeated request downloads twice.
	 */
	private void getFile(final String strPath) {
		try {
			if (strPath.equals(currentFilePath))
				// 如果下载的是同一个文件
				getDataSource(strPath);
			this.currentFilePath = strPath;

			Runnable r = new Runnable() {
				public void run() {
					try {
						getDataSource(strPath); // 下载并打开文件
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			new Thread(r).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The URL comes from the saved downloadaddress preference, not from strPath; the response is
	 * copied into a new temporary file, dd is dismissed, and the file is opened.
	 */
	private void getDataSource(String strPath) throws Exception {
		/** 检查保存的下载地址是否为正确的网络地址格式 */
		SharedPreferences mysp = getSharedPreferences("shezhi", MODE_PRIVATE);
		String urlStr = mysp.getString("downloadaddress", "");
		// An address that is not an http or https URL skips the download.
		if (!URLUtil.isNetworkUrl(urlStr))
			Toast.makeText(this, "错误的地址", Toast.LENGTH_SHORT);

		else {
			URL myURL = new URL(urlStr);
			/* 建立联接 */
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			// createTempFile inserts a unique part between fileNa and the extension, so repeated
			// downloads get distinct files; the path is kept in currentTempFilePath.
			File myTempFile = File.createTempFile(fileNa, '.' + fileEx);
			currentTempFilePath = myTempFile.getAbsolutePath();

			FileOutputStream fos = new FileOutputStream(myTempFile);
			// Copies in 128-byte chunks; read returns -1 at end of stream, which the <= 0 test
			// ends on.
			byte buf[] = new byte[128];
			do {
				int numread = is.read(buf);
				if (numread <= 0) {
					break;
				}
				fos.write(buf, 0, numread);
			} while (true);

			// dd has to be set by the time a download finishes, since it is dismissed here before
			// the file is opened.
			dd.dismiss();
			openFile(myTempFile);

			try {
				is.close();
			} catch (Exception ex) {

			}
		}
	}

	// 打开文件
	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);// 设置intent的Action属性

		// The file is handed to whichever app handles the type returned by getMIMEType.
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);// 设置intent的data和Type属性。
		startActivity(intent);
	}

	// 根据扩展名来判断文件类型
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		// 取得扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		// 按扩展名的类型来设置type属性
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		// 如果type为*，就是任何一种类型。
		if (end.equals("apk")) {

		} else {
			type += "/*";
		}
		return type;
	}

	private void delFile(String strFileName) {
		// Deletes the named file when it exists; the boolean result of delete is ignored.
		File myFile = new File(strFileName);
		if (myFile.exists()) {
			myFile.delete();
		}
	}

	/**
	 * Returns true and builds tread when an active, available network exists; otherwise it shows a
	 * dialog linking to wireless settings, returns false and leaves tread null.
	 */
	public boolean goodNet() {

		// 检测网络功能
		Boolean isSucceedConnected = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		android.net.NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					LoadingActivity.this);
			builder.setTitle("网络异常").setMessage("请检查网络环境，设置能正常使用的网络后重启手机")
					.setPositiveButton("设置网络", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 如果没有网络连接，则进入网络设置界面
							startActivity(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}).show();
		} else {

			isSucceedConnected = true;
			tread = new Thread() {

				@Override
				public void run() {
					try {
						// After a 2.5-second pause, the first launch goes to NewFeatureActivity
						// and later launches go to ExampleActivity; isNew defaults to true and is
						// cleared before the first redirect, so the feature screen appears once.
						sleep(2500);
						Log.i("Log", "run");
						SharedPreferences sPreferences = getSharedPreferences(
								"new_feature", MODE_PRIVATE);
						boolean isNew = sPreferences.getBoolean("isNew", true);
						if (isNew) {
							SharedPreferences.Editor editor = sPreferences
									.edit();
							editor.putBoolean("isNew", false);
							editor.commit();

							Intent it = new Intent();
							it.setClass(LoadingActivity.this,
									NewFeatureActivity.class);
							startActivity(it);
						} else {
							Intent it = new Intent();
							it.setClass(LoadingActivity.this,
									ExampleActivity.class);
							startActivity(it);
						}

						// finish removes the splash, so the back button does not return to it.
						LoadingActivity.this.finish(); // 关闭自己的Activity
					} catch (InterruptedException e) {
						// An interrupt during the sleep skips navigation entirely.
						e.printStackTrace();
					}
					super.run();
				}

			};
		}
		return isSucceedConnected;

	}

	private void checkNetworkInfo() {
		// Queries the mobile and Wi-Fi states without storing them; the mobile lookup is
		// null-checked because a device without mobile data reports none, while the Wi-Fi result
		// is used directly.
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// mobile 3G Data Network (none on a wifi-only device)
		NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null)
			mobile.getState();
		// wifi
		conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

	}

	// 霓虹灯效果
	private class NeonHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each delivered tick advances the frame, and updateNeonUI schedules the next tick.
			updateNeonUI();
		}

		public void sleep(long delayMillis) {
			// Removing any pending message 0 before posting keeps at most one tick queued, so
			// repeated calls reset the delay rather than stacking timers.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	// 霓虹灯效果
	public void updateNeonUI() {
		// Rescheduling first keeps the cycle running every 500 ms; mflag moves from 1 to 0 to 2
		// and back to 1, showing frames 0, 1 and 2 in turn.
		neonHandler.sleep(500);

		/* 设置3个状态轮换显示 */

		if (mflag == 1) {
			image.setImageResource(neonImage[0][0]);
			mflag = 0;
		} else if (mflag == 0) {
			image.setImageResource(neonImage[0][1]);
			mflag = 2;
		} else {
			image.setImageResource(neonImage[0][2]);
			mflag = 1;
		}

	}

	@Override
	protected void onStart() {
		// Registers SMSReceiver2 for the SMS-received broadcast action each time the activity
		// starts, before super.onStart runs.
		IntentFilter intentf = new IntentFilter();
		intentf.addAction("android.provider.Telephony.SMS_RECEIVED");
		this.registerReceiver(SMSReceiver2, intentf);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
