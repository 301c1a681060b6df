/*
 * Summarizes the fuel records in table time_jxt2 on one screen. onCreate builds a database name
 * from the saved "name" preference, opens it for reading and runs a chain of aggregate queries in
 * a fixed order. Each result goes into a String field, cut to one decimal, and all fields are
 * written into the layout's TextViews at the end. Later figures reuse earlier fields (total fuel,
 * spend, first and last licb, and day count), so the steps cannot be reordered freely. Two Handler
 * timers show and hide a WebView, and the back key opens ExampleActivity in place of this screen.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class youhaoviewAct extends Activity {
	ListView lv;
	private DATahelp myDBOperation;
	private Cursor myCursor;
	private Cursor myCursor2;
	private Cursor myCursor3;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	/**
	 * Inclusive span in days between the earliest and latest record; it stays 0 if the dates fail
	 * to parse.
	 */
	long day=0;
	String phy;
	String sjhf;//实际花费
	String zlc1;//最早里程
	String zlc2;//最近里程
	String zlcz;//总里程
	String plc;//平均里程
	String pyh;//平均耗油
	String pyj;//平均油价
	String zyf;//总油费
	String zyh;//总耗油
	String zts;
	String zts1;//最近日期
	String zts2;//最早日期
	Handler handler, handler2;//定时显示、隐藏广告网页
	Runnable runnable, runnable2;
	private final String PREFERENCE_NAME = "shezhi"; 
	private final String PREFERENCE_NAME11 = "neirong"; 
	/**
	 * Parses a yyyy-MM-dd string into epoch milliseconds using the default time zone.
	 */
	public long fromDateStringToLong(String inVal) 
	{ 
	Date date = null; //定义时间类型 
	SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd"); 
	 try { 
	 date = inputFormat.parse(inVal);
	 //将字符型转换成日期型 
	 } catch (Exception e) { 
	 e.printStackTrace(); 
	 } 
	 return date.getTime(); //返回毫秒数 
	} 
	/**
	 * Inverse of the method above: formats epoch milliseconds back into yyyy-MM-dd text.
	 */
	public String fromLongToDate(long inVal) 
	{ 
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	Date currentTime = new Date(inVal); 
	String dateString = sdf.format(currentTime); 
	return dateString; 
	}  
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed here: this activity finishes and ExampleActivity is started, and
        // returning true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            finish();  
     	   Intent it2 = new Intent();
   		   it2.setClass(youhaoviewAct.this,ExampleActivity.class);
   		   startActivity(it2);
            result = true;  
        } else {  
            result = super.onKeyDown(keyCode, event);  
        }
        return result;  
    } 
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.text);
	        TextView tx=(TextView)findViewById(R.id.ts);
	        // Tapping the record-count text opens YoujiaActy.
	        tx.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(youhaoviewAct.this, YoujiaActy.class);
					startActivity(intent);
				}}); 
	        Button bt=(Button)findViewById(R.id.bttj);
	        // The button opens HaoyouAct.
	        bt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
	        		Intent intent=new Intent();
		     		   intent.setClass(youhaoviewAct.this, HaoyouAct.class);
		     		   startActivity(intent);
				}});  
	        SharedPreferences mysp1 = getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE); 
	        String name = mysp1.getString("name", "");
	        // This is string concatenation, not addition: a stored name "abc" gives "abc123", and
	        // an empty or missing name gives "123". The result is the second argument to the
	        // DATahelp constructor below.
	        final String name1 =name+123;
	        //定时加载网页
	        final WebView wb=(WebView)findViewById(R.id.wbhytj);
	        WebSettings webSettings = wb.getSettings();
		       wb.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		       wb.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
	        //设置webview适应屏幕显示
	        int density = getResources().getDisplayMetrics().densityDpi;
	        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
	        // Low, medium and high densities all select FAR, and any other density keeps the
	        // MEDIUM default.
	        switch (density) {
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
	        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
	        handler = new Handler();
	        // Reschedules itself before showing and reloading the WebView, so it repeats every 20
	        // seconds for as long as it stays posted.
	        runnable = new Runnable() {
	             @Override
	            public  void run() {
	                // handler自带方法实现定时器
	                handler.postDelayed(this, 20000);
	                wb.setVisibility(View.VISIBLE);
	                wb.loadUrl("http://ads.example/Index.htm?id=1&type=10");
	            }
	        };
	        handler.postDelayed(runnable, 20000);//每20s执行  
	        handler2 = new Handler();
	        // Hides the WebView, and after its first run it reposts itself every 30 seconds.
	        runnable2 = new Runnable() {
	             @Override
	            public  void run() {
	                // handler自带方法实现定时器
	                handler.postDelayed(this, 30000);
	                wb.setVisibility(View.INVISIBLE);
	            }
	        };
	        handler2.postDelayed(runnable2, 30000);//每30s执行
	        ExitApplication.getInstance().addActivity(this);
	        myDBOperation = new DATahelp(this,name1);
	        db=myDBOperation.getReadableDatabase();
	        // Every query below assumes at least one row. With an empty table the aggregates come
	        // back null and converting null to Float throws NullPointerException. The catch at the
	        // end then skips all remaining steps, so no label is filled.
	        try{
	        String sql="select * from time_jxt2 order by riqi desc";//降序
	        myCursor=db.rawQuery(sql, null);
	         
	         String sqlmax="select max(riqi) from time_jxt2";
	         Cursor c=db.rawQuery(sqlmax, null);
	         c.moveToFirst();
	         c.close();
	         
	         String sql3="Select avg(youjia) from time_jxt2";
	         Cursor c2=db.rawQuery(sql3,null);
	         // The single aggregate row must be made current with moveToFirst before column 0 can
	         // be read.
	         c2.moveToFirst();
	         c2.getCount();
	         pyj=c2.getString(0);
	         Float pp=new Float(pyj);
		     pyj=new StringBuilder().append(pp).toString();
	         // Keeps one digit after the point by truncating, not rounding: Float text "6.4567"
	         // becomes "6.4". The same cut is applied to each figure below.
	         pyj=pyj.substring(0,pyj.indexOf(".")+2);
	         
	         c2.close();
	         
	         // Total fuel cost, summing price times volume over every row.
	         String sql34="Select sum(youjia*jiliang) from time_jxt2";
	         Cursor c4=db.rawQuery(sql34,null);
	         c4.moveToFirst();
	         c4.getCount();
	         zyf=c4.getString(0);
	         Float pp3=new Float(zyf);
		     zyf=new StringBuilder().append(pp3).toString();
	         zyf=zyf.substring(0,zyf.indexOf(".")+2);
	         
	         c4.close();
	         String sql3445="Select count(_id) from time_jxt2";
	         Cursor cc445=db.rawQuery(sql3445,null);
	         cc445.moveToFirst();
	         cc445.getCount();
	         String zdts=cc445.getString(0);
	         
	         cc445.close();
	         tx.setText("您总共有"+zdts+"条加油记录,点击查看详情");
	         // Total fuel excluding the most recent fill: volumes 40 and 35 with a latest fill of
	         // 30 give 105 - 30 = 75.
	         String sql344="Select sum(jiliang) -(select jiliang from time_jxt2 order by riqi desc limit 1) from time_jxt2";
	         Cursor c44=db.rawQuery(sql344,null);
	         c44.moveToFirst();
	         c44.getCount();
	         zyh=c44.getString(0);
	         Float pp33=new Float(zyh);
	         zyh=new StringBuilder().append(pp33).toString();
	         zyh=zyh.substring(0,zyh.indexOf(".")+2);
	         
	         c44.close();
		     //实际花费
	         String sqlsj="Select sum(jiliang*youjia) -(select jiliang*youjia from time_jxt2 order by riqi desc limit 1) from time_jxt2";
	         Cursor csj=db.rawQuery(sqlsj,null);
	         csj.moveToFirst();
	         csj.getCount();
	         sjhf=csj.getString(0);
	         Float ppsj=new Float(sjhf);
	         sjhf=new StringBuilder().append(ppsj).toString();
	         sjhf=sjhf.substring(0,sjhf.indexOf(".")+2);
	         System.out.println("实际花费="+sjhf);
	         csj.close();
	      
	       	 //查询总天数
	         String sqlsj1="Select riqi from time_jxt2 order by riqi desc limit 1";
	         // Ordering by riqi as text gives chronological order only for fixed-width yyyy-MM-dd
	         // values, which is the format parsed below.
	         String sqlsj2="Select riqi from time_jxt2 order by riqi asc limit 1";
	         Cursor csj1=db.rawQuery(sqlsj1,null);
	         csj1.moveToFirst();
	         csj1.getCount();
	         zts1=csj1.getString(0);
	         Cursor csj2=db.rawQuery(sqlsj2,null);
	         csj2.moveToFirst();
	         csj2.getCount();
	          zts2=csj2.getString(0);
	          System.out.println("最近的时间："+zts1+"\n"+" 最早的时间:"+zts2);
	          csj1.close();
	          csj2.close();
	          
	          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
	          Date beginDate = new Date(); 
	          Date endDate = new Date(); 
	          try { 
	           beginDate = format.parse(zts2); 
	           endDate = format.parse(zts1); 
	           // Divides the millisecond gap by one day and adds one so both end dates count:
	           // records three days apart give 4, and a single date gives 1.
	           day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000) + 1; 
	          System.out.println("相隔的天数="+day); 
	          } catch (ParseException e) { 
		          e.printStackTrace(); 
	          }
	          String sqlzlc="select  licb from time_jxt2 order by riqi asc limit 1";
	          Cursor czlc=db.rawQuery(sqlzlc,null);
	          czlc.moveToFirst();
	          czlc.getCount();
	          zlc1=czlc.getString(0);
	          
		      String sqlzlc2="select  licb from time_jxt2 order by riqi desc limit 1";//最晚的那天
	          Cursor czlc2=db.rawQuery(sqlzlc2,null);
	          czlc2.moveToFirst();
	          czlc2.getCount();
	          zlc2=czlc2.getString(0);
	    	 // Distance runs from the earliest record's licb to the latest one, with both values
	    	 // parsed as int.
	    	 zlcz=new StringBuilder().append(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)).toString();
		    System.out.println(" 总里程"+zlcz);
	      // When the latest licb is smaller than the earliest, distance is taken as 1000000 -
	      // first + last, so a first of 999900 and a last of 100 give 200. The same test picks the
	      // denominator for each figure below.
	      if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
		   
		        zlcz=new StringBuilder().append(1000000-Integer.parseInt(zlc1)+Integer.parseInt(zlc2)).toString();
	      }
		      czlc.close();
		      czlc2.close();
	        // Uses integer division by day, so 350 over 4 days gives 87. A day of 0 throws
	        // ArithmeticException, and the average is then shown as "0".
	        try{ 
		        if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
		        	plc =new StringBuilder().append((1000000-Integer.parseInt(zlc1)+Integer.parseInt(zlc2))/day).toString();
				      }else{
				        plc =new StringBuilder().append((Integer.parseInt(zlc2)-Integer.parseInt(zlc1))/day).toString();
				      }
	        }
	        catch (java.lang.ArithmeticException e)
	        { 
	        plc="0";
	        }
	        
	          String sqpyh="Select sum(jiliang*youjia) -(select jiliang*youjia from time_jxt2 order by riqi desc limit 1) from time_jxt2";
	          Cursor c445=db.rawQuery(sqpyh,null);
	          c445.moveToFirst();
	          c445.getCount();
	          
	          c445.close();
	          // Reuses the total fuel already cut to one decimal, so the per-distance figures
	          // start from that truncated value.
	          Float ppph=new Float(zyh);
	          zyh=new StringBuilder().append(ppph).toString();
	          zyh=zyh.substring(0,zyh.indexOf(".")+2);
	          System.out.println(" 总的耗油="+zyh);
	          if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
	          // Litres per 100 units of distance: 75 litres over 1000 gives 7.5. This is float
	          // division, so a distance of 0 yields Infinity or NaN instead of an exception, which
	          // is why the label below checks zlcz.
	          pyh=new StringBuilder().append(ppph/(1000000-Integer.parseInt(zlc1)+Integer.parseInt(zlc2))*100).toString();
	          }else{
	          pyh=new StringBuilder().append((ppph/(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)))*100).toString();
	          }
	          System.out.println("平均油耗："+pyh);
	          Float pppyh=new Float(pyh);
	          pyh=new StringBuilder().append(pppyh).toString();
	          pyh=pyh.substring(0,pyh.indexOf(".")+2);
	          //平均耗油
	          if(Integer.parseInt(zlc2)-Integer.parseInt(zlc1)<0){
	          // Money per unit of distance, using the spend that excludes the latest fill: 450
	          // over 1000 gives "0.45", which is cut to "0.4".
	          phy=new StringBuilder().append(ppsj/(1000000-Integer.parseInt(zlc1)+Integer.parseInt(zlc2))).toString();
	          }else{
	          phy=new StringBuilder().append(ppsj/(Integer.parseInt(zlc2)-Integer.parseInt(zlc1))).toString();
	          }
	          phy=phy.substring(0,phy.indexOf(".")+2);
		       //平均里程
		        TextView tplc=(TextView)findViewById(R.id.tplc);
		       tplc.setText(" 平均里程:"+plc+"公里/天");
		      //总天数
		        
		        TextView ts=(TextView)findViewById(R.id.tzts);
		        ts.setText(" 总天数:"+day+"天");
		        //平均油价
		        TextView tpyj=(TextView)findViewById(R.id.tpyj);
		        tpyj.setText(" 平均油价:"+pyj+"元/升");
		        //总油费
		        TextView tzyf=(TextView)findViewById(R.id.tzyj);
		        tzyf.setText(" 总油费:"+zyf+"元");
		        //总耗油
		        TextView tzyh=(TextView)findViewById(R.id.tzhy);
		        tzyh.setText(" 总油耗:"+zyh+"升");
		        //总里程
		        TextView tzlc=(TextView)findViewById(R.id.tzlc);
		        tzlc.setText(" 总里程:"+zlcz+"公里");
		        //平均耗油
		        TextView tpyh=(TextView)findViewById(R.id.tphy);
		        // A total distance of exactly "0" shows a fixed zero instead of the divided value.
		        if(zlcz.equals("0"))
		        tpyh.setText(" 平均油耗:0升/百公里");
		        else
		        tpyh.setText(" 平均油耗:"+pyh+"升/百公里");
		        //平均耗油
		        TextView tphy=(TextView)findViewById(R.id.tzjhy);
		        // Uses the same zero-distance test as above, because phy was divided by that same
		        // distance.
		        if(zlcz.equals("0"))
		        tphy.setText(" 平均耗油:0元/公里");
		        else
		        tphy.setText(" 平均耗油:"+phy+"元/公里");
	        }
	        catch(NullPointerException e){}
	          	
	   }

	   @Override
	   protected void onDestroy() {
		   // 停掉定时加载、隐藏网页（runnable2 之后在 handler 上重复）
		   handler.removeCallbacks(runnable);
		   handler.removeCallbacks(runnable2);
		   handler2.removeCallbacks(runnable2);
		   super.onDestroy();
	   }
}
