/*
 * Shows a driver's license number and exam date, plus how many days ahead to remind and at what
 * time, all kept in the SharedPreferences files "shezhi" and "tixing". When a stored license has
 * at least 15 characters, onCreate starts a background thread. It calls the remote "getdriver"
 * method, saves the returned XML under "jzbody", parses it with parseXmljz and posts the first
 * record's date to the screen. Click listeners edit the advance days and reminder time through
 * dialogs and write them back to "tixing". onResume reloads the license and date and sets the
 * reminder flag.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.JiazhengHandler;
import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

public class JztjActy extends Activity implements DatePicker.OnDateChangedListener {



TimePicker dpicker ;
TextView byr;//驾驶证号
TextView ettqts;
TextView time;
TextView tqdatime;
/**
 * Static and shared with the fetch thread, but only shown and dismissed inside runnables posted to
 * handler, so it is only touched on the UI thread.
 */
public static ProgressDialog progressDialog = null;
Handler handler;
TimePicker  tpk;

private final String PREFERENCE_NAME = "shezhi";

String license_str;
String date_str;
List<Jiazhenginfo> licenseInfos;
/**
 * Public and static, so the last parsed record list outlives this activity; each successful fetch
 * replaces it.
 */
public static List<Jiazhenginfo>  infosjz= null;
public void onDateChanged(DatePicker view, int year, int monthOfYear,
        int dayOfMonth) {

}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result;

	// The back key finishes the activity and then stops and restarts NianstxService, so a fresh
	// service instance is started; every other key goes to the default handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		this.finish();

		Intent m = new Intent();
		m.setClass(JztjActy.this, NianstxService.class);
		stopService(m);
		startService(m);
		result = true;
	}else{
		result =super.onKeyDown(keyCode, event);
	}
return result;
}
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timesz);
        ExitApplication.getInstance().addActivity(JztjActy .this);
        // Created on the UI thread before td can start, so runnables that td posts here run on the
        // UI thread and may touch views.
        handler = new Handler();
        TextView tv_Title=(TextView) this.findViewById(R.id.tcph);
        TextView tv_top=(TextView) this.findViewById(R.id.tjsz);
        tv_Title.setText(" 驾驶证号：");
        tv_top.setText(" 体检时间：");

        
        byr=(TextView) this.findViewById(R.id.etcp);//驾驶证

        tqdatime=(TextView) this.findViewById(R.id.etszrq);//体检时间
        time=(TextView) this.findViewById(R.id.etszsj);//提醒时间
        ettqts=(TextView) this.findViewById(R.id.ettqts);//提前天数
        SharedPreferences mysp = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
        
        // Defaults apply until the user sets values: one day ahead, and a hint text instead of a
        // time.
        String tqtstj_value=mysp.getString("tqtstj", "1");
		ettqts.setText(tqtstj_value+"天");
		String szsj_value=mysp.getString("szsj2tj", "9:00(点击可设置)");
		time.setText(szsj_value);
        
        SharedPreferences mysp2 = getSharedPreferences("shezhi", Activity.MODE_PRIVATE);
     
       final Thread td = new Thread(new Runnable(){

	@Override
	public void run() {
		// The show is posted before the remote call, and every dismiss is posted later to the same
		// handler, so the queue runs them in order and dismiss never runs before show.
		handler.post(new Runnable() {
			public void run() {
				progressDialog = ProgressDialog.show(JztjActy .this, 
						"请稍等...", "正在加载您的信息...", true);
			}
		});
		PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");
        HashMap<String, String> param=new HashMap<String,String>();   // 0.2 创建查询入参赋值对象
        HashMap<String, String> sysparam=new HashMap<String,String>();   // 0.1 创建系统入参赋值对象
        //1.1 构造系统入参对象
        
        SharedPreferences mysp2 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
	    	   // 获取参数
    		String sfzmhm= mysp2.getString("jiazheng", "");
    		String dlzh = mysp2.getString("imei", "1232322323123");
    		
        sysparam.put("sysid", "android");
        sysparam.put("imei", dlzh);
        //2.1 构造函数入参对象
        param.put("sfzmhm", sfzmhm);
        //3 构建请求对象：0级系统参数，1级函数参数
        Object[] func_params = {sysparam, param};
	   try {
        // If the remote call returns something other than an AssocArray, the cast throws
        // ClassCastException, which the catch below handles by only closing the dialog.
        HashMap hashMap = ((AssocArray)client.invoke("getdriver", func_params, false)).toHashMap();
        
     
  System.out.println(hashMap.toString());
        String body=Cast.toString(hashMap.get("data"));
        
          SharedPreferences mySharedPreferences= getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE); 
          SharedPreferences.Editor editor = mySharedPreferences.edit();
          // The body must be committed before parseXmljz runs, because that method reads the XML
          // back from this preference rather than taking it as an argument.
          editor.putString("jzbody", body);
		  editor.commit();
		  FLAG.jzbodyxg = 1;
  		  infosjz = parseXmljz(); 
  		  // The result of hasNext is ignored; on an empty list next throws NoSuchElementException,
  		  // which is caught, so the date already shown is kept.
  		  Iterator iterator = infosjz.iterator();
  		  iterator.hasNext();
  		  final Jiazhenginfo stuinfo = (Jiazhenginfo) iterator.next();
  		  handler.post(new Runnable() {
  					public void run() {
  					progressDialog.dismiss();	
  					// Shows only the first ten characters of the record's yxqz value, so that
  					// value needs at least ten characters.
  					tqdatime.setText(stuinfo.getYxqz().substring(0,10));
  					}
  				});
	   } catch (ClassCastException | NoSuchElementException e) {
		   // 连接失败或没有该驾证的记录：关闭进度框，保留已存的日期
		   handler.post(new Runnable() {
			   public void run() {
				   progressDialog.dismiss();
			   }
		   });
	   }
	}});
		 
		 
        
		  license_str = mysp2.getString("jiazheng", "点击设置驾证");

          // The placeholder "点击设置驾证" has 6 characters, so without a stored license nothing is
          // fetched; an 18-character ID number passes.
          if(license_str.length()>=15){
		     td.start();
        }
		  // onResume runs right after onCreate and rewrites this field from "tjrq", so the "??"
		  // default is replaced at once.
		  date_str=mysp2.getString("tjrq", "??");
	       byr.setText(license_str);
	        tqdatime.setText(date_str);

        

       
		
// Only an unset license becomes a red link; once a number is stored, the text is not clickable.
if(license_str.equals("点击设置驾证")){	
	byr.setText("点击设置驾证");
	byr.setTextColor(Color.RED);
	byr.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
	Intent intent= new Intent();//驾驶证号

	SharedPreferences mysp2 = JztjActy .this.getSharedPreferences("dld", Activity.MODE_PRIVATE);
	String dlbj = mysp2.getString("dlbj", "0");				
	// dlbj "0" sets LoadingActivity.flagsz to 1 and opens shezhi22Acty, "1" opens SeetActivity,
	// and any other value does nothing.
	if(dlbj.equals("0")){
		LoadingActivity.flagsz = 1;
	intent.setClass(JztjActy.this, shezhi22Acty.class);
	startActivity(intent);
	}
	if(dlbj.equals("1")){
		intent.setClass(JztjActy.this, SeetActivity.class);
		startActivity(intent);
	}
}
});
}
            
            ettqts.setOnClickListener(new View.OnClickListener() {
	                @Override
					public void onClick(View v) {
                	LayoutInflater inflater = getLayoutInflater();
	                final RelativeLayout dialogView =(RelativeLayout) inflater.inflate(R.layout.tqk, null);
	                
	                AlertDialog dialog1=new AlertDialog.Builder(JztjActy .this)
					//设置对话框标题
					.setTitle("设置提前天数")
					//设置对话框显示的内容
					.setView(dialogView)
					//设置对话框确定按钮及其监听事件
					.setPositiveButton("确认",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText etAmount =(EditText) dialogView.findViewById(R.id.time_ts);	
						if (etAmount.getText().toString().equals("")) return;// 没填天数：保留原来的天数，提醒服务要按数字读它
						ettqts.setText(etAmount.getText().toString() +"天");
						SharedPreferences mysp1 = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor1 = mysp1.edit();
						// The days are stored without the "天" suffix; only the label adds it, so
						// "3" is stored and "3天" is shown.
						editor1.putString("tqtstj", etAmount.getText().toString());//提前天数
						editor1.commit();
						 
				}})
				//设置对话框取消按钮及其监听事件
				.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				
				}).show();
                }
	        });  
           
            	time.setOnClickListener(new View.OnClickListener() {
		                @Override
						public void onClick(View v) {
		                	
	                	LayoutInflater inflater = getLayoutInflater();
		                final RelativeLayout dialogView =(RelativeLayout) inflater.inflate(R.layout.timepicker, null);
		                 
		                
		                Calendar calendar = Calendar.getInstance();    

				  		final int year = calendar.get(Calendar.YEAR);    
				  		final int month = calendar.get(Calendar .MONTH);    
				  		final int day = calendar.get(Calendar.DAY_OF_MONTH);    
				  		
				  		tpk = (TimePicker) dialogView.findViewById(R.id.time_id);

				  		// The picker opens in 24-hour mode at the current hour and minute.
				  		tpk.setIs24HourView(true);
				  		 Date date = new Date(); 
					  		final int shi=date.getHours();
					  		final int fen=date.getMinutes();

					  		
					  		tpk.setCurrentHour(shi);
					  		tpk.setCurrentMinute(fen);
					  		
			  		 final int hour = tpk.getCurrentHour();
			  		 final int min = tpk.getCurrentMinute();
			  		
			  		
			  		 SharedPreferences mysp = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
		  				
			  		 SharedPreferences.Editor editor = mysp.edit();
				  		// The opening time is saved to "szsj1tj" at once, so confirming without
				  		// moving the picker keeps it; minutes are not zero-padded, so 7:05 is
				  		// stored as "7:5".
				  		String timestr=hour+":"+min;
				  		  editor.putString("szsj1tj", timestr);
			  					editor.commit();
		  			    tpk.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

		  			    	          
						  			  @Override
						  			  public void onTimeChanged(TimePicker timePicker, int i, int i1) {
						  			    SharedPreferences mysp = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
						  				
						  			    SharedPreferences.Editor editor = mysp.edit();
						  				String timestr=i+":"+i1;
						  			  editor.putString("szsj1tj", timestr);
					  					editor.commit();
					  						
						  			  }

		  			    
		  				}); 
		  				
		                AlertDialog dialog1=new AlertDialog.Builder(JztjActy .this)
						//设置对话框标题
						.setTitle("设置日期")
						//设置对话框显示的内容
						.setView(dialogView)
						//设置对话框确定按钮及其监听事件
						.setPositiveButton("确认",  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences mysp = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
							 Date date = new Date(); 
					  		int time = date.getHours();
					  		int time1 = date.getMinutes();
					  		String szsj1tj_value=time+":"+time1;
					  		
							// The value used is the one read back from "szsj1tj", which holds the
							// opening time or the last picker change.
							szsj1tj_value=mysp.getString("szsj1tj", "9:00(点击可设置)");
				  			SharedPreferences mysp1 = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = mysp1.edit();
							// "szsj2tj" is the confirmed time that onCreate shows on the next
							// start; "szsj1tj" only holds the picker's working value.
							editor1.putString("szsj2tj", szsj1tj_value);//提醒时间
							editor1.commit();
							JztjActy.this.time.setText(szsj1tj_value);
					
					}})
					//设置对话框取消按钮及其监听事件
					.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					
					}).show();
		                }
		        });              
    }
    
	@Override
	protected void onResume() {
	
		super.onResume();

		 SharedPreferences mysp2 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		 license_str = mysp2.getString("jiazheng", "点击设置驾证");
		String tjrq_value=mysp2.getString("tjrq", "2000-12-30");
		 // substring(0, 10) needs at least ten characters; the default "2000-12-30" has exactly
		 // ten.
		 date_str=tjrq_value.substring(0, 10);
       byr.setText(license_str);
        tqdatime.setText(date_str);

       // Any stored license sets the reminder flag "tjbz" to "1"; nothing here sets it back.
       if(!license_str.equals("点击设置驾证")){
    		SharedPreferences mysp1 = getSharedPreferences("tixing", Activity.MODE_PRIVATE);
       		SharedPreferences.Editor editor1 = mysp1.edit();
       		editor1.putString("tjbz", "1");//提醒标志
       		editor1.commit();
       }

		
		
	}

	/**
	 * Parses the XML saved under "jzbody" in "shezhi" into Jiazhenginfo records, which the parser
	 * handler adds to the returned list; an empty string yields a parse error and an empty list.
	 */
	public List<Jiazhenginfo> parseXmljz() {
	
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<Jiazhenginfo> jzInfos = null;
		Jiazhenginfo stuinfo = null;
		  try {
				SharedPreferences mysp = getSharedPreferences("shezhi",Activity.MODE_PRIVATE);
				  XMLReader reader = factory.newSAXParser().getXMLReader();
				  jzInfos = new ArrayList<Jiazhenginfo>();

				  String  resultsjz=mysp.getString("jzbody", "");
				  
		            StringReader sr = new StringReader(resultsjz);
		      		InputSource xmlSource = new InputSource(sr);
		      		
		      		SAXParserFactory spf = SAXParserFactory.newInstance();
		   			SAXParser sp = spf.newSAXParser();
		   			XMLReader xr = sp.getXMLReader();
		   			// 不解析外部实体
		   			xr.setEntityResolver(new EntityResolver() {
		   				public InputSource resolveEntity(String publicId, String systemId) {
		   					return new InputSource(new StringReader(""));
		   				}
		   			});
		   			
		   			// The handler gets the same list that this method returns, so records appear
		   			// in it as parsing goes on.
		   			JiazhengHandler myExampleHandler = new JiazhengHandler(jzInfos);
		   			xr.setContentHandler(myExampleHandler);
		   			xr.parse(xmlSource);

    		for (Iterator iterator = jzInfos.iterator(); iterator.hasNext();) {
    			stuinfo = (Jiazhenginfo) iterator.next();
    		}
    		
   
		  	return jzInfos;
			
		  } catch (Exception e) {
		    e.printStackTrace();
		    
		  }
		return jzInfos;


	}

	
}
