/*
 * Shows the rows of table time_jxt2, newest riqi first, and works out summary figures from them.
 * The database name is the stored preference "name" with 123 appended. onCreate does everything in
 * order: it sets up a WebView that two timed callbacks show and hide, opens the database, runs the
 * aggregate queries that fill the String fields, and binds the still-open list cursor to the
 * ListView. Tapping a row asks for confirmation, deletes that row by _id and restarts this
 * activity, so every figure is recomputed. The readable database stays open until onDestroy, and
 * the back key leaves for youhaoviewAct.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YoujiaActy extends Activity {
	/**
	 * Inclusive count of days between the earliest and latest riqi, set in onCreate; it stays 0 if
	 * either date fails to parse, which later makes the per-day division throw.
	 */
	long day = 0;
	private final String PREFERENCE_NAME = "shezhi"; 
	
    /**
     * myCursor holds every row for the list adapter and must stay open while the list scrolls,
     * which is why db is closed only in onDestroy.
     */
    private Cursor myCursor,myCursor2,myCursor3;
    private DATahelp myDBOperation ;
    private SQLiteDatabase db;
    private SQLiteDatabase db2;

    /**
     * Parses text in the yyyy-MM-dd pattern in the default time zone and returns that day's
     * midnight as epoch milliseconds, so it is the inverse of fromLongToDate.
     */
    public  long fromDateStringToLong(String inVal) { //此方法计算时间毫秒
        Date date = null;   //定义时间类型   
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = inputFormat.parse(inVal); //将字符型转换成日期型   
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();   //返回毫秒数   
  }

    
    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, dropping the time of day.
     */
    public String fromLongToDate(long inVal) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //这里的格式可以在转换的时候根据条件自己决定
    	Date currentTime = new Date(inVal);//转成Date对象 
    	String currentDate = sdf.format(currentTime); 
    	return currentDate;

      }
    private final String PREFERENCE_NAME11 = "neirong";
    public boolean onKeyDown(int keyCode, KeyEvent event) {   //当按下返回键执行
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {  //当按下返回键执行以下代码
			
			// The activity is finished before youhaoviewAct is started, so back does not return
			// here.
			finish(); 
			Intent i=new Intent();
			i.setClass(YoujiaActy.this,youhaoviewAct.class);
			startActivity(i);
			
			result = true;
			break;
		}

		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}
    ListView lv;
    Handler handler, handler2;//定时显示、隐藏广告网页
    Runnable runnable, runnable2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haoyoud);
		SharedPreferences mysp1 = getSharedPreferences(
				PREFERENCE_NAME11, MODE_PRIVATE);
		String name = mysp1.getString("name", "");
		String basename = name ;
		// String concatenation appends the digits, so a stored name "abc" gives the database name
		// "abc123".
		basename = basename + 123;
		//找到webView控件
		final WebView wb = (WebView) findViewById(R.id.wbhytj);
		
		
		
		
		//配置相关属性
		WebSettings webSettings = wb.getSettings();
		
		wb.setBackgroundColor(Color.TRANSPARENT);
		wb.getSettings().setJavaScriptEnabled(true);
		//加这段,可是使网页适应手机屏幕
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int mDensity = dm.densityDpi;               //获取dpi
		WebSettings.ZoomDensity mDensity1= ZoomDensity.MEDIUM;
		// Low, medium and high density all switch to FAR; any other density keeps the MEDIUM
		// default.
		switch (mDensity)                       //设置缩放比例
		{
		case DisplayMetrics.DENSITY_LOW:
			mDensity1= ZoomDensity.FAR;
		    break;

		case DisplayMetrics.DENSITY_MEDIUM:
			mDensity1= ZoomDensity.FAR;		        
		    break;

		case DisplayMetrics.DENSITY_HIGH:
			mDensity1= ZoomDensity.FAR;
		    break;
		}
		
		webSettings.setDefaultZoom(mDensity1);
		//设置LOAD_NO_CACHE,这样调用的是服务器的数据
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
	    handler = new Handler();  
	    // First runs 20 seconds after onCreate and then reposts itself every 20 seconds, each time
	    // showing the WebView and reloading the page.
	    runnable = new Runnable(){  
	       @Override  
	       public void run() {  
	            //定时显示并载入网页  
	            handler.postDelayed(this, 20000L);
	            wb.setVisibility(WebView.VISIBLE);
	    		wb.loadUrl("http://ads.example/Index.htm?id=1&type=10");
	       }  
	    }; 
		handler.postDelayed(runnable, 20000L);  

	    handler2 = new Handler();  
	    // First runs after 30 seconds and then reposts itself every 30 seconds on handler rather
	    // than handler2, which is why onDestroy removes it from both.
	    runnable2 = new Runnable(){  
	       @Override  
	       public void run() {  
	            //定时隐藏网页  
	            handler.postDelayed(this, 30000L);
	    		wb.setVisibility(WebView.INVISIBLE);
	       }  
	    }; 
		handler2.postDelayed(runnable2, 30000L);  
		
		ExitApplication.getInstance().addActivity(this);
		
		
		myDBOperation= new DATahelp(YoujiaActy.this,basename);
		// 建立数据库链接能进行读操作,不能写操作

		db = myDBOperation.getReadableDatabase();
		// 进行查询操作
		
		
		
	    try{
		  //读取所有数据库的数据
		  String sql = "select * from "+"time_jxt2"+" order by riqi desc";   
		  // Rows sorted by riqi descending, so the first list item is the latest entry.
		  myCursor = db.rawQuery(sql, null);
		  
			String sqlmax = "select max(riqi) from " + "time_jxt2";
			
			Cursor c = db.rawQuery(sqlmax, null);
			c.moveToFirst();
		    c.close();

			
			
			String sql3 = "Select avg(youjia) from "+"time_jxt2";
			Cursor c2=db.rawQuery( sql3, null ); 
			c2.moveToFirst();
			int ss;
			ss=c2.getCount();
			pyj= c2.getString(0);
			float pp=new Float(pyj);
			pyj=new StringBuilder(String.valueOf(pp)).toString();
			// Keeps one digit after the point by truncation, not rounding: an average of 7.456
			// becomes "7.4".
			pyj=pyj.substring(0,pyj.indexOf(".")+2);
			
		    c2.close();
		    
 	        String sql34 = "Select sum(youjia*jiliang) from "+"time_jxt2";
 	        Cursor c4=db.rawQuery( sql34, null ); 
 	        c4.moveToFirst();
 	        int ss2;
 	        ss2=c4.getCount();
 	        zyf=c4.getString(0);
			float pp3=new Float(zyf);
			zyf=new StringBuilder(String.valueOf(pp3)).toString();
			zyf=zyf.substring(0,zyf.indexOf(".")+2);
 	        c4.close();
 	        
 	        
 	        // Total jiliang minus the jiliang of the row with the latest riqi: rows of 30, 40 and
 	        // 20 (latest) give 70.0, so "70.0".
 	        String sql344 = "Select sum(jiliang) -(select jiliang from "+"time_jxt2"+" order by riqi desc limit 1) from "+"time_jxt2";
 	        Cursor c44=db.rawQuery( sql344, null ); 
 	        c44.moveToFirst();
 	        int ss22;
 	        ss22=c44.getCount();
 	       zyh=c44.getString(0);
			float pp33=new Float(zyh);
			zyh=new StringBuilder(String.valueOf(pp33)).toString();
			zyh=zyh.substring(0,zyh.indexOf(".")+2);
 	        
 	        c44.close();
 	        
 	        
 	       // Total of jiliang*youjia minus the latest row's product, giving the spend that pairs
 	       // with zyh above.
 	       String sqlsj = "Select sum(jiliang*youjia) -(select jiliang*youjia from "+"time_jxt2"+" order by riqi desc limit 1) from "+"time_jxt2";
	          Cursor csj=db.rawQuery( sqlsj, null ); 
	          csj.moveToFirst();
	          int sssj;
	          sssj=csj.getCount();
	          sjhf=csj.getString(0);
			  float sj1=new Float(sjhf);
			  sjhf=new StringBuilder(String.valueOf(sj1)).toString();
			  sjhf=sjhf.substring(0,sjhf.indexOf(".")+2);
  	          System.out.println("实际花费="+sjhf);
  	          
	          csj.close();
	          
	          
	          String sqlsj1 = "Select riqi from "+"time_jxt2"+" order by riqi desc limit 1";
	          String sqlsj2 = "Select riqi from "+"time_jxt2"+" order by riqi asc limit 1";
	          Cursor csj1=db.rawQuery( sqlsj1, null ); 
	          csj1.moveToFirst();
	          int sssj1;
	          sssj1=csj1.getCount();
	          zts1 = csj1.getString(0);
	          
			  Cursor csj2=db.rawQuery( sqlsj2, null ); 
	          csj2.moveToFirst();
	          int sssj2;
	          sssj2=csj2.getCount();
	          zts2 = csj2.getString(0);
	          
	          System.out.println("最近的时间："+zts1+"\n 最早的时间:"+zts2);
	          csj1.close();
	          csj2.close();
	          
	          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	          Date beginDate = new Date();
	          Date endDate= new Date();

	    	    try {
	    	    beginDate = format.parse(zts2);
	    	    endDate= format.parse(zts1);
	    	    // Adding 1 counts both end days, so riqi values seven days apart give day = 8, and
	    	    // a single row gives 1.
	    	    day=(endDate.getTime()-beginDate.getTime())/(24*60*60*1000)+1;
	    	    System.out.println("相隔的天数="+day);
	    	    } catch (java.text.ParseException e) {
	    	    e.printStackTrace();
	    	    }
   
	    	    // licb of the earliest row goes to zlc1 and that of the latest row to zlc2, and
	    	    // their difference is the distance used below.
	    	    String sqlzlc = "select " + " licb" + " from "+ "time_jxt2"+" order by riqi asc limit 1";   
   	            Cursor czlc=db.rawQuery( sqlzlc, null ); 
   	            czlc.moveToFirst();
   	            int sszlc;
   	            sszlc=czlc.getCount();
   	            zlc1=czlc.getString(0);
   	            
   	        String sqlzlc2 = "select " + " licb" + " from "+ "time_jxt2"+" order by riqi desc limit 1";
   	            
   	            Cursor czlc2=db.rawQuery( sqlzlc2, null ); 
   	            czlc2.moveToFirst();
	            int sszlc2;
	            sszlc2=czlc2.getCount();
	            zlc2=czlc2.getString(0);
	        
	            zlcz=new StringBuilder(String.valueOf(Integer.parseInt(zlc2) -Integer.parseInt(zlc1))).toString();
	            
	            // When the latest licb is below the earliest, the difference wraps: zlc1 = 999900
	            // and zlc2 = 100 give 1000000 - 999900 + 100 = 200.
	            if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
					zlcz=new StringBuilder(String.valueOf(1000000-Integer.parseInt(zlc1)+Integer.parseInt(zlc2))).toString();
	            }
	            czlc.close();
	            czlc2.close();
	            
	            
	            
	            // Integer distance divided by the long day count truncates, e.g. 805 / 8 gives
	            // "100"; day = 0 throws ArithmeticException and plc becomes "0".
	            try {
	                plc = new StringBuilder(String.valueOf((Integer.parseInt(zlc2)-
		            		Integer.parseInt(zlc1))/day)).toString();
	            if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
	            	plc = new StringBuilder(String.valueOf((1000000-
		            		Integer.parseInt(zlc1)+Integer.parseInt(zlc2))/day)).toString();
	            }
	            }catch (ArithmeticException e) {
	            	plc="0";
	            }
 	        
 	       String sqla = "Select sum(jiliang*youjia) -(select jiliang*youjia from "+"time_jxt2"+" order by riqi desc limit 1) from "+"time_jxt2";
 	      Cursor kc=db.rawQuery( sqla, null ); 
          kc.moveToFirst();
 	        
 	          int sskc;
 	          sskc=kc.getCount();
 	          
 	          kc.close();
 	          
			  // Reparses zyh, already cut to one decimal, so so1 is that truncated value.
			  float so1=new Float(zyh);
			  zyh=new StringBuilder(String.valueOf(so1)).toString();
			  zyh=zyh.substring(0,zyh.indexOf(".")+2);
 	        System.out.println("总的耗油="+zyh);
 	        // so1 per unit of distance times 100: 40.0 over a distance of 500 gives 8.0, using the
 	        // same wrap rule as zlcz.
 	        pyh = new StringBuilder(String.valueOf(
	            		(so1/(Integer.parseInt(zlc2)-
	            				 (Integer.parseInt(zlc1)))
		            		) * 100)).toString();	
	            if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
	            	pyh= new StringBuilder(String.valueOf((so1/(1000000-
		            		Integer.parseInt(zlc1)+Integer.parseInt(zlc2))) * 100)).toString();
	            }
	            
	            System.out.println("平均油耗："+pyh);
			  float sos=new Float(pyh);
			  pyh=new StringBuilder(String.valueOf(sos)).toString();
			  pyh=pyh.substring(0,pyh.indexOf(".")+2);
	            
	            // sj1 is the untruncated figure behind sjhf, divided by the same distance without
	            // scaling by 100.
	            phy = new StringBuilder(String.valueOf((sj1/(Integer.parseInt(zlc2)-
	            				 (Integer.parseInt(zlc1))
		            		))
		             ) ).toString();
	            if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
	            	phy= new StringBuilder(String.valueOf((sj1/(1000000-
		            		Integer.parseInt(zlc1)+Integer.parseInt(zlc2)))
		             ) ).toString();
	            }
			   phy=phy.substring(0,phy.indexOf(".")+2);
	    }catch (NullPointerException e) {


        }

		
		
		
		
		/* 获得ListView组件 */
		lv = (ListView) findViewById(R.id.listsj);
		// 透明缓存背景色，避免滚动时变色
		lv.setCacheColorHint(Color.TRANSPARENT);
		try{
	    // Maps the riqi, youjia, jiliang and licb columns in order onto the four text views of
	    // each row layout.
	    SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.lstview_simple_layout, // 子布局
				myCursor,
				new String[] {"riqi", "youjia", "jiliang", "licb" }, // 表列字段
				new int[] {R.id.ItemText,  R.id.ItemText2,R.id.ItemText3,R.id.tzh});// 对应控件ID
			
		String str = adapter.toString();
		System.out.println();
		lv.setAdapter(adapter);
		}catch (IllegalArgumentException e) {

		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				int index = arg2;
				index += 1;
				// The row id from the adapter, which SimpleCursorAdapter takes from the cursor's
				// _id column, is the key used by the delete below.
				long id=arg3;
				SQLiteCursor cursor1 = (SQLiteCursor) arg0.getSelectedItem();
				new AlertDialog.Builder(YoujiaActy.this)
				.setIcon(R.drawable.tishi)
				.setTitle("提示")

				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// A separate writable handle is opened only for the delete and closed
						// right after; db, which the list cursor reads from, stays open.
						db2 = myDBOperation.getWritableDatabase();
						String sql2 = "delete from " +"time_jxt2"+
								" where _id=" + id;
						System.out.println("原文：" + sql2);
						db2.execSQL(sql2);
						lv.invalidateViews();
						db2.close();
						// The activity restarts itself because myCursor and the computed fields
						// are only filled in onCreate, so the deleted row and the new figures
						// appear only after the restart.
						finish();
						Intent i=new Intent();
						//设定Activty对应的类
						i.setClass(YoujiaActy.this,YoujiaActy.class);
						//开始启动或激活
						startActivity(i);
						
						Toast t = Toast.makeText(YoujiaActy.this, "成功删除一条记录",
								Toast.LENGTH_SHORT);
						t.show();
					}
				})
				.setNegativeButton(" 取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							int whichButton) {
							}
				}).show();
				
			}
		});
		
		
		
		
		
		
	}
	/**
	 * Figures computed once in onCreate and held as text, most cut to one decimal place.
	 */
	String plc;
	String pyj;
	String  zlc1;
	String zlc2;
	String zlcz;
	String zts;
	String zts1;
	String zts2;
	String pyh;
	String phy;
	String sjhf;
	String zyf;
	String zyh;

	@Override
	protected void onDestroy() {
		// 停掉定时加载、隐藏网页（runnable2 之后在 handler 上重复）
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		db.close();// 列表的游标用到这时，滚动时还要从库里读
		super.onDestroy();
	}
}
