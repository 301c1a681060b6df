/*
 * Shows a confirmation screen for one traffic-violation record and submits the driver's acceptance
 * of it to a remote PHPRPC service. onCreate takes the record from wfsyActy.auto_list at the index
 * stored in preference file shezhi2, reads the detail strings from shezhi, and builds the summary
 * text. The confirm button runs the remote call on a worker thread and posts every dialog and
 * screen change back to the main thread through hd. The back button returns to ExampleActivity.
 * Two self-rescheduling runnables show and hide an ad WebView, and onDestroy removes them.
 */
package DalteRia.wang.JiaXuntong;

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
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import org.phprpc.PHPRPC_Client;

import util.AssocArray;
import util.Cast;

public class QrecActy extends Activity{
	private final String PREFERENCE_NAME = "shezhi";    // sharedpreferences存储xml文件名读取出现跟随用户数据
	private final String PREFERENCE_NAME2 = "shezhi2";    // sharedpreferences存储xml文件名读取违法数据
	TextView tv;
	Button btqd,btfh;
	/**
	 * Created on the main thread in onCreate, so runnables the worker thread posts to it run on
	 * the main thread, where dialogs and activity starts must happen.
	 */
	Handler hd; 
	Handler handler, handler2;// 广告条的定时器
	Runnable runnable, runnable2;
    @Override 
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.qrec);
         
		hd = new Handler();
	
		
		// Declared final because the timer runnables below capture it.
		final WebView wb = (WebView) findViewById(R.id.wbwfyml);
		WebSettings webSettings = wb.getSettings();
		wb.setBackgroundColor(Color.TRANSPARENT);
		wb.getSettings().setJavaScriptEnabled(true);// 设置支持js功能
		 // 根据屏幕的分辨率设置不同的默认缩放倍率  
	      DisplayMetrics metrics = getResources().getDisplayMetrics();  
	      int screenDensity = metrics.densityDpi;  
	      WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;  
	      // Low, medium and high densities all pick FAR; any other density, such as xhdpi, keeps
	      // the MEDIUM default.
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
	      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
	      
        handler = new Handler(); 
        // Reschedules itself before doing its work, so the ad page is shown and reloaded every 20
        // seconds for as long as it stays queued; the no-cache mode set above makes each reload
        // fetch the page anew.
        runnable = new Runnable() {  
          @Override  
          public void run() {  
            //handler自带方法实现定时器   
          handler.postDelayed(this, 20000);// 每20秒执行一次runnable.
          wb.setVisibility(View.VISIBLE);
          wb.loadUrl("http://spad.example/Index.htm?id=1&type=2");
          }
      };
     
      handler.postDelayed(runnable, 20000);//20秒后执行runnable.
      
      
      handler2 = new Handler(); 
      // After its first run on handler2 it reposts itself on handler, so from then on it waits in
      // the first handler's queue. Timeline: the WebView becomes visible at 20 s, is hidden at 30
      // s, and reappears at 40 s.
      runnable2 = new Runnable() {  
          @Override  
          public void run() { 
          handler.postDelayed(this,30000);// 每30秒执行一次runnable.
          wb.setVisibility(View.INVISIBLE);
          }
      };
     
      handler2.postDelayed(runnable2, 30000);//30秒后执行runnable.
		
		ExitApplication.getInstance().addActivity(this);
		tv=(TextView)findViewById(R.id.twddd);
		btqd=(Button)findViewById(R.id.qrddbt);
		btfh=(Button)findViewById(R.id.fhddbt);
		// spf only supplies the list index; sps supplies the plate, driver and penalty details
		// that were stored earlier.
		final SharedPreferences spf= getSharedPreferences(PREFERENCE_NAME2, Activity.MODE_PRIVATE);
		final SharedPreferences sps= getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
		 String cp=sps.getString("chepai", "").toUpperCase();//号牌号码
		 String cpzl=sps.getString("ChooserNum", "");//号牌种类
	
			// With no stored index this falls back to the first record; wfsyActy.auto_list must
			// already hold at least position+1 entries, or get throws IndexOutOfBoundsException.
			int position = spf.getInt("arg2345", 0);//违法信息序列中位置
			String time= wfsyActy.auto_list.get(position).get("time");//违法时间
			System.out.println("时间"+time);
			String address= wfsyActy.auto_list.get(position).get("address");//违法地点
			String xw= sps.getString("jdsneirong", "");//违法行为
			String daima= wfsyActy.auto_list.get(position).get("wfdm");//违法代码
			String fl= sps.getString("jdsfltw", "");//法律条文
			String fk= sps.getString("fjke", "");//罚款
			String jf= sps.getString("koufen", "");//扣分
		 	String jszh = sps.getString("ChooserNumqueren", "");  // 驾驶证号
		 	String syfz = sps.getString("sydfz", "");  // 剩余分值
			
			// Missing preference keys read as empty strings, so the sentence still builds, with
			// blank gaps, instead of failing.
			tv.setText("您的号牌号码为"+cp+"的"+cpzl+","+"\n"+time+"在"+address+"\n"+"实施"+""+xw+"（代码"+daima+"）,"+"\n"+
			"违反了"+fl+"\n"+"依据"+sps.getString("jdswfgd", "")+"\n"+"拟对驾驶人（驾证号:"+jszh+"）处以"+fk+"罚款,"+"记"+jf+"分,"+"\n"+"处理后您的驾驶证剩余分值为"+syfz+"分");
			
			btqd.setOnClickListener(new OnClickListener(){

			

			@Override
			public void onClick(View v){
				// Indeterminate dialog shown on the main thread; every outcome branch below
				// dismisses it from a runnable posted to hd.
				final ProgressDialog progressDialog1 = ProgressDialog.show(QrecActy.this,"请稍等...", "获取数据中...", true);
				Thread thread = new Thread(new Runnable()
				{
					
					public void run(){
					
						// Re-reads preferences on the worker thread instead of reusing the
						// onCreate values, so the request uses whatever is stored at click time.
						SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
						final SharedPreferences spf = getSharedPreferences(PREFERENCE_NAME2, Activity.MODE_PRIVATE);
						int position = spf.getInt("arg2345", 0);//违法信息序列中位置
						System.out.println("position="+position);
						String xhao= wfsyActy.auto_list.get(position).get("xuhao");//序号
						System.out.println("序号="+xhao);
						String daima= wfsyActy.auto_list.get(position).get("wfdm");//代码
						String chuljg= wfsyActy.auto_list.get(position).get("chulijg");//处理机关
						System.out.println("代码="+daima);
						
						// One specific processing-authority code is swapped for another before
						// sending; any other value passes through unchanged.
						if(chuljg.equals("510100000900")){
							chuljg="510106000000";//改为默认的处理机关
						}
						String rfzj= mys.getString("ChooserNumqueren", "");//驾驶证号码
						System.out.println(rfzj);
						// A fixed default is sent when no imei was stored.
						String imei= mys.getString("imei", "12345");        //手机IMEI
						PHPRPC_Client client = new PHPRPC_Client(
    							 "http://api.example/v2.0/");
						 String cph=mys.getString("chepai", "");//号牌号码
						 	String chepaizhonglei = mys.getInt("NumPositionnew", 0)+"";                               
							// The plate-type field is the stored index with a leading zero: 2
							// becomes "02", and 12 becomes "012".
							String hpzl = "0"+mys.getInt("NumPositionnew", 0);  
						HashMap<String,String>mp1 = new HashMap<String,String>();
						HashMap<String,String>mp2 = new HashMap<String,String>();
						mp1.put("imei", imei);
						mp1.put("sysid", "android");
						System.out.println("驾驶证："+rfzj+"处理机关："+chuljg+"序号："+xhao+"违法行为："+daima+"车牌号："+cph+"号牌种类"+hpzl);
						mp2.put("jszh",rfzj);
						mp2.put("cjjg",chuljg);
						mp2.put("xh",xhao);
						mp2.put("wfxw",daima);
						mp2.put("hphm",cph);
						mp2.put("hpzl",hpzl);
						// Positional arguments: device identity first, case data second.
						Object[] arglist={mp1,mp2};
						try{
						AssocArray array = (AssocArray)client.invoke("writesursvpd", arglist,false);
						HashMap<String, String> result=array.toHashMap();
						String code=Cast.toString(result.get("code"));//返回码
						String msg=Cast.toString(result.get("msg"));//返回信息
						// Codes are compared as exact strings in this order, so "-10008" and
						// "-1008" are separate cases. Each known failure code shows its own fixed
						// message. Its button closes this screen and returns to ExampleActivity
						// with LoadingActivity.flag set to 1.
						if(code.equals("-1001")||code.equals("-1002")){
							
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("车辆的所有人与驾驶人身份不一致，请返回处理中心修改车牌或驾驶证")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											progressDialog1.dismiss();
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-1004")||code.equals("-1005")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("驾驶人只能处理与驾驶证准驾车型匹配的违法记录")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-1003")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("系统仅支持四川省内适用简易程序（违法行为罚款200元及以下）的轻微交通违法，请前往交警部门处理。")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-1006")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("您的驾驶证状态为无法进行认罚处理，请前往交警部门处理")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-1007")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("处理本条违法后您的驾驶证记分将超过9分，请前往交警部门处理")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-1008")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("驾驶人通过本平台每日只能处理2条交通违法记录")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-1009")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("非车辆户籍所在地的违法不能处理")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(code.equals("-10008")){
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("驾驶人通过本平台，每月只能处理10条交通违法记录，如需立即处理请前往交警队办事大厅处理本条违法")
									.setPositiveButton("返回", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											QrecActy.this.finish();
											Intent i =new Intent();
											LoadingActivity.flag=1;
											i.setClass(QrecActy.this, ExampleActivity.class);
											startActivity(i);
										}}).show();}
							});
							
						}
						else if(msg.equals("处理成功")){
							// Finishes this screen first, then on the main thread closes the
							// progress dialog and opens JueDingShuActivity.
							QrecActy.this.finish();
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
									Intent i =new Intent();
									i.setClass(QrecActy.this, JueDingShuActivity.class);
									startActivity(i);
									
									}});}
						else{ // 其他返回码
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage(msg)
									.setPositiveButton("返回", null).show();}
							});
						}
						}catch(ClassCastException | NullPointerException e){ // 网络失败、服务器返回错误或没有返回码
							hd.post(new Runnable() {  
				                public void run() {  
				                	progressDialog1.dismiss();
				                	new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
									.setTitle("处理失败").setMessage("服务器繁忙请稍后再试！")
									.setPositiveButton("返回", null).show();}
							});
						}
				
		}});
				// This catch sees only failures to start the thread; exceptions thrown inside run
				// never reach it.
				try {
		           thread.start();
					
				} catch (Exception e) {
					new AlertDialog.Builder(QrecActy.this).setIcon(R.drawable.tishi)
					.setTitle("认罚成功").setMessage("网络繁忙，请使用“驾证信息”功能查看本次违法的处罚决定书")
					.setPositiveButton("返回", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface arg0,
								int arg1) {
							QrecActy.this.finish();
							Intent i =new Intent();
							LoadingActivity.flag=1;
							i.setClass(QrecActy.this, ExampleActivity.class);
							startActivity(i);
						}}).show();
				}
			
}});
			
			// Back returns to ExampleActivity the same way the failure dialogs do, including
			// setting LoadingActivity.flag to 1.
			btfh.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					QrecActy.this.finish();
					Intent i =new Intent();
					LoadingActivity.flag=1;
					i.setClass(QrecActy.this, ExampleActivity.class);
					startActivity(i);
				}});
			

	}

	@Override
	protected void onDestroy() {
		// runnable2 is removed from both handlers because it first waits in handler2's queue and
		// later reposts itself on handler. Without this the timers would keep touching the WebView
		// after the activity is gone.
		handler.removeCallbacks(runnable);// 停止广告条的定时器
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		super.onDestroy();
	}
}
