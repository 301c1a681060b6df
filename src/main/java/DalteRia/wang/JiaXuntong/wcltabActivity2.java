/*
 * Shows the details of one traffic-violation record and runs several server round trips from its
 * buttons. The record is the map in wfsyActy.auto_list at the index saved as arg2345 in the
 * shezhi2 preferences, and the code details come from the first entry of wfsyActy.infos2. Each
 * remote call goes through a PHPRPC client inside a Runnable, either on a started thread or run
 * directly. Results are written to SharedPreferences, and the parse methods later read stored XML
 * back through SAX handlers into lists. The preference files shezhi, shezhi2, neirong and dld
 * carry state between steps, and wfsyActy.flag switches the buttons and extra lookups between two
 * modes.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.JiazhengHandler;
import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.Weifadaimainfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuhandler;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuinfo;
import DalteRia.wang.JiaXuntong.Chaxun.loginfo;
import DalteRia.wang.JiaXuntong.Chaxun.seethandler;
import DalteRia.wang.JiaXuntong.Chaxun.seetinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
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

public class wcltabActivity2 extends Activity{
	List<loginfo> loginfos;
	/**
	 * Decision records parsed from the readviolation response; filled by the worker thread started
	 * in onCreate when wfsyActy.flag is 1.
	 */
	List<juedingshuinfo> jdsinfos;
	/**
	 * Parsed result lists are static, so they outlive this activity instance; each parse call
	 * replaces the whole list rather than merging into it.
	 */
	public static List<Exweifainfo> infos;
	public static List<Jiazhenginfo> infosjz;
	public static List<seetinfo> seetinfos;
	/**
	 * Static and shared by every progress dialog this screen opens. Each ProgressDialog.show
	 * replaces the reference, so runPdFail and the posted dismiss calls close whichever dialog was
	 * shown last.
	 */
	public static ProgressDialog progressDialog1 = null;
	Button btdl,btrf;
	TextView txjdsbh,txcph,txlx,txsj,txdd,txnr,txjg;
	/**
	 * Created in onCreate on the main thread; worker threads post UI work (dismissing dialogs,
	 * setting text, toasts) through it because views may only be touched there.
	 */
	Handler hd;
	Handler handler, handler2;// 广告条的定时器
	Runnable runnable, runnable2;
	// 网络失败或服务器返回错误时关掉进度条并提示
	Runnable runPdFail = new Runnable(){
		@Override
		public void run() {
			progressDialog1.dismiss();
			Toast.makeText(wcltabActivity2.this, "服务器繁忙请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	};
    Button bt_fz;
	/**
	 * Holds the parsexml2 result for the login flow; only the status of its first element is read.
	 */
	List<seetinfo> loginfos2;
	String cph,neirong;
	
	/**
	 * Index into wfsyActy.auto_list, read from shezhi2 in onCreate before the detail text is
	 * filled; getData and the click handlers reuse it.
	 */
	int position;
	String daima,xhh;
/**
 * PREFERENCE_NAME and PREFERENCE_NAME11 both name the file shezhi, so values written through
 * either constant land in the same store; PREFERENCE_NAME22 names the file neirong.
 */
private final String PREFERENCE_NAME = "shezhi"; 
private final String  PREFERENCE_NAME2 = "shezhi2"; 
public String PREFERENCE_NAME11 = "shezhi"; 
public String PREFERENCE_NAME22 = "neirong"; 
/**
 * Set near the end of onCreate from the record's clbj and jkbj values, with "0" replaced by a
 * readable status label.
 */
String chulibj = null,jiaokbj= null;

		
	
	/**
	 * Builds six display lines for the selected record and, as a side effect, stores the first
	 * violation code's details in shezhi and sets the cph field. Throws NoSuchElementException if
	 * wfsyActy.infos2 is empty and IndexOutOfBoundsException if position is past the end of
	 * auto_list.
	 */
	private List<String> getData() {
		
        SharedPreferences m1=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 
        SharedPreferences m=getSharedPreferences(PREFERENCE_NAME2,Activity.MODE_PRIVATE); 

		// Only the first entry of infos2 is used; later entries never reach this screen.
		Weifadaimainfo ef=wfsyActy.infos2.iterator().next();
		neirong="" +ef.getWfnr();
		String fltw="" +ef.getFltw();
		String wfjf="" +ef.getWfjf();
		String fakuan="" +ef.getFkje();
		String s="" +ef.getWfgd();
		 
		 SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
		 SharedPreferences.Editor editor1=mysp1.edit();  
		 editor1.putString("jdsfltw", fltw);
		 editor1.putString("jdsneirong", neirong);
		 editor1.putString("koufen", wfjf);
		 editor1.putString("fjke", fakuan);
		 editor1.putString("jdswfgd", fakuan);
		 editor1.commit();    
		 // Plate number and vehicle type are read back from shezhi, where the login flow in this
		 // class stores chepai and ChooserNum.
		 cph=mysp1.getString("chepai", "");
		final String hpzl=mysp1.getString("ChooserNum", "");
			String s1 = wfsyActy.auto_list.get(position).get("clbj");
			String s2 = wfsyActy.auto_list.get(position).get("jkbj");	
			
	    List<String> data = new ArrayList<String>();
	    	// These locals shadow the fields of the same names, so getData does not change the
	    	// fields.
	    	String chulibj=wfsyActy.auto_list.get(position).get("clbj");
	    	String jiaokbj=wfsyActy.auto_list.get(position).get("jkbj");
	    	String wflx=wfsyActy.auto_list.get(position).get("xuhaowcl");
	    	
			// Only the exact string "0" is turned into the unhandled label; any other value, for
			// example "1", is shown as it stands.
			if(chulibj.equals("0") ){
				chulibj="未处理";
			}
			if(jiaokbj.equals("0")){
			}
			
			 // Order of the lines: plate, vehicle type, time, place, offence, status.
			 data.add("车牌号:"+cph);
		    data.add("车辆类型:"+hpzl);
		    data.add("时间:"+wfsyActy.auto_list.get(position).get("time"));
		    data.add("地点:"+wfsyActy.auto_list.get(position).get("address"));
		    data.add("违法行为:"+neirong+"违法行为");

		    data.add("处理状态: "+chulibj);
		    
	    return data;
		 
	} 
	
	/**
	 * Wires up the detail screen: reads login state and mode, installs button handlers, starts the
	 * decision-number lookup in mode 1, schedules the web banner and finally fills the text views
	 * from auto_list and infos2.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);
        // spf is kept for reading the record index further down; m1 is not used again.
        SharedPreferences spf=getSharedPreferences(PREFERENCE_NAME2,Activity.MODE_PRIVATE);
        SharedPreferences m1=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.xiangqing3);
        hd=new Handler();
        txjdsbh=(TextView)findViewById(R.id.tjdsbh);
        txcph=(TextView)findViewById(R.id.ttcp);
        txlx=(TextView)findViewById(R.id.ttcpxh);
        txsj=(TextView)findViewById(R.id.twfsj);
        txdd=(TextView)findViewById(R.id.twfdd);
        txnr=(TextView)findViewById(R.id.twfnr);
        txjg=(TextView)findViewById(R.id.twfclfs);
  
        btdl=(Button)findViewById(R.id.btlog);
        btrf=(Button)findViewById(R.id.bt_refa);
          
         // The dld file holds the login flags; the success branch of the login dialog writes dlbj
         // "1" and zddl "1" here.
         SharedPreferences sP=getSharedPreferences("dld",Activity.MODE_PRIVATE);
        String  bj=sP.getString("dlbj", "0");
  		
        // The handling button is disabled only when both conditions hold: no stored login (dlbj
        // missing or "0") and list mode 0.
        if (bj.equals("0")&&wfsyActy.flag==0) {
			btrf.setEnabled(false);
		}
      // A stored login hides the login button but keeps its layout space, because INVISIBLE is
      // used rather than GONE.
      if (bj.equals("1")) {
        	  btdl.setVisibility(View.INVISIBLE);
		}
      // This listener is replaced further down when wfsyActy.flag is 1, because a view keeps only
      // its last click listener.
      btrf.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
		      
		    ScrollView xieyiLayout= (ScrollView) getLayoutInflater().inflate(R.layout.xieyi,
		               null);
       new AlertDialog.Builder(wcltabActivity2.this)
       .setIcon(R.drawable.tishi)
       .setTitle("处理协议")
       .setView(xieyiLayout) 
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			      SharedPreferences sh=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);  
				String s1=sh.getString("jiazheng", "");
				// The stored licence value must have at least 15 characters; for example a
				// 14-character entry opens the prompt that leads to SeetActivity, and an
				// 18-character one goes on to the server lookup.
				if(s1.length()<15){
					new AlertDialog.Builder(wcltabActivity2.this)
	                .setIcon(R.drawable.tishi)
	                .setTitle("请登记本人驾证信息后进行使用")
	                .setPositiveButton("设置", new DialogInterface.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    	Intent it=new Intent();
	  				        it.setClass(wcltabActivity2.this, SeetActivity.class); 
	  				        startActivity(it);			                
	                    }
	                })
	                .setNegativeButton("取消", new DialogInterface.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int whichButton) 
	                    {
	                    }
		            
	                })
	                .show();
		    
				}else{
			     // The dialog is closed either by the posted Runnable after a successful lookup or
			     // by runPdFail when the response is not an AssocArray.
			     progressDialog1 = ProgressDialog.show(wcltabActivity2.this, "请稍等...","获取数据中...", true);

				// The licence value is copied to ChooserNumqueren and committed synchronously
				// before the thread starts, so the worker reads the copy that was just saved.
				String bzj=sh.getString("jiazheng", ""); 
			      SharedPreferences.Editor editor=sh.edit(); 
				 editor.putString("ChooserNumqueren", bzj);
				 editor.commit();    	 	
	     		// The worker calls getdriver, stores the data field as jzbody2t, parses it into
	     		// infosjz and then opens WeiFaShowActivity.
	     		Thread ty=new Thread(new Runnable(){
					@Override
					public void run() {
						SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);  
						String  s1=mys.getString("jiazheng", " ");
						 s1=s1.toUpperCase();
						String imei=mys.getString("imei", "12345");
						// jszh, not the upper-cased s1, is what is sent as sfzmhm.
						String jszh =mys.getString("ChooserNumqueren", "");                                                      

		            	PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
		            	HashMap s2 = new HashMap();
		            	HashMap sysparam = new HashMap();
		                sysparam.put("sysid", "android");
		                sysparam.put("imei", imei);
		                s2.put("sfzmhm", jszh);
		           		// Each remote call in this class passes two maps in the same order: system
		           		// parameters (imei and, in most calls, sysid) first, then the call's own
		           		// arguments.
		           		Object[] a = new Object[]{sysparam,s2};
		           		try{
		                AssocArray ay = (AssocArray) client.invoke("getdriver",a, false);
		                HashMap sf = ay.toHashMap();
		                String ssr=sf.toString();
	            	    String body =Cast.toString(sf.get("data"));    	
	                SharedPreferences sph=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);  
	                SharedPreferences.Editor editorh=sph.edit(); 
	                // parseXmljz reads its input from this jzbody2t key, so the commit must happen
	                // before the parse call on the next line.
	                editorh.putString("jzbody2t", body);
	                editorh.commit();  
	                	wcltabActivity2.infosjz=wcltabActivity2.this.parseXmljz();			                	
		                	Intent i=new Intent();
		                  i.setClass(wcltabActivity2.this, WeiFaShowActivity.class);
		                	// Only the dismiss is posted to the main thread; startActivity is
		                	// called directly from the worker.
		                	hd.post(new Runnable(){
		                	  		@Override
		                	  		public void run() {
		                       			progressDialog1.dismiss();			
		                	  			
		                	  		}
		                	    });
		                	startActivity(i);
		           		}catch(ClassCastException e){ // 网络失败或服务器返回错误
		           			hd.post(runPdFail);
		           		}
					}});
	     		ty.start();		
			}		
				
		
	
			}
		}).setNegativeButton("不同意", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();	
			}
		});   
      
      // In mode 1 the handling button becomes a back button that just closes this screen,
      // replacing the agreement flow installed above.
      if (wfsyActy.flag==1) {
    	  btrf.setText("返回列表");
          btrf.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
			wcltabActivity2.this.finish();				
			}
		});   
      } 
      
      // The login button only opens shezhi22Acty; the dialog-based login lives in Tclogin below.
      btdl.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		      
			    Intent i = new Intent();
		        i.setClass(wcltabActivity2.this, shezhi22Acty.class); 
		        startActivity(i);			
			}

			// Shows a login dialog prefilled from the neirong file and offers three actions: log
			// in, reset the password by SMS, or open the membership help. The login path chains
			// userlogin, getuserbyjxt and readsuveiltext, each storing its result in preferences
			// that the next step reads.
			private void Tclogin() {
				RelativeLayout loginLayout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.login,
		                null); 
		        EditText etname1 = (EditText) loginLayout1.findViewById(R.id.editname);
		        EditText etpassword1 = (EditText) loginLayout1.findViewById(R.id.editpassword);
		        // Name and password are prefilled from the neirong file, where each of the login
		        // and password-reset actions saves what the user typed.
		        SharedPreferences dff4=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
		        SharedPreferences df=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
		        etname1.setText(df.getString("name", ""));
		        etpassword1.setText(df.getString("password", ""));
		        EditText etname = (EditText) loginLayout1.findViewById(R.id.editname);
		        EditText etpassword = (EditText) loginLayout1.findViewById(R.id.editpassword);

		        new AlertDialog.Builder(wcltabActivity2.this)
		                .setIcon(R.drawable.logo)
		                .setTitle("用户登录")
		                .setView(loginLayout1) 
		                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) 
		                    {
		                    	try {
		 	            	    	// An empty name or password only shows a toast; no progress
		 	            	    	// dialog is opened in that case.
		 	            	    	if (etname1.getText().toString().equals("")||etpassword1.getText().toString().equals("")) {
		 							Toast t=Toast.makeText(wcltabActivity2.this, "请输入完整信息", Toast.LENGTH_SHORT);
		 							t.show();
		 						}else{
		                    	progressDialog1 = ProgressDialog.show(wcltabActivity2.this, "请稍等...","正在登录中...", true);
		                    	
		                		        
		                    	EditText etname = (EditText) loginLayout1.findViewById(R.id.editname);
		                		        EditText etpassword = (EditText) loginLayout1.findViewById(R.id.editpassword);
		                		        SharedPreferences dff=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 

		                		        // The typed name is saved because later steps, such as
		                		        // fwdz and the password reset, read name from neirong
		                		        // rather than from the text fields.
		                		        SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);
		                		        SharedPreferences.Editor editor=mysp.edit();
		                		        editor.putString("name", etname.getText().toString());
		                		        editor.putString("password", etpassword.getText().toString());
		                		        editor.commit();
		                		        // trd sends userlogin and stores the server's msg as
		                		        // dldmsg in shezhi; a ClassCastException leaves dldmsg at
		                		        // its previous value.
		                		        Thread trd=new Thread(new Runnable(){
		                					@Override
		                					public void run() {
		                		                PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
		                		                HashMap s = new HashMap();
		                		                HashMap sysparam = new HashMap();
		                		                SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);  
		                                    	String imei=mysp.getString("imei", "12345");
		                		                sysparam.put("imei", imei);
		                		                sysparam.put("sysid", "android");
		                		                try {
		                							String city = URLEncoder.encode("成都","utf-8");
		                						} catch (UnsupportedEncodingException e1) {
		                							e1.printStackTrace();
		                						}
		                		                s.put("username", etname.getText().toString());	
		                		                s.put("password", etpassword.getText().toString());		  
		                		                Object[] a = new Object[]{sysparam,s};
		                		                try {
		                			                // The userlogin arguments are the raw field texts.
		                			                AssocArray ay = (AssocArray) client.invoke("userlogin",a, false);
		                			                HashMap sf = ay.toHashMap();
		                			                
		                	            	    	System.out.println("msg=="+Cast.toString(sf.get("msg")));

		                	            	        SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 	 
		                	    					SharedPreferences.Editor editor=mysp4.edit();
		                	    					editor.putString("dldmsg", Cast.toString(sf.get("msg")));
		                	    					editor.commit(); 

		                				} catch (ClassCastException e) {}
		                				
		                		}});
		                		        // trd2 asks getuserbyjxt about the entered name as mobile.
		                		        // It always stores msg as dldztmsg, but stores the data
		                		        // body as dldbody only when msg equals the success text.
		                		        Thread trd2=new Thread(new Runnable(){
		                        					@Override
		                        					public void run() {
		                        	            	PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
		                        	                HashMap s = new HashMap();
		                        	                HashMap sysparam = new HashMap();
		                        	                SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);  
		                        	            	String imei=mysp.getString("imei", "12345");
		                        	                sysparam.put("imei", imei);
		                        	                try {
		                        						String city = URLEncoder.encode("成都","utf-8");
		                        					} catch (UnsupportedEncodingException e) {
		                        						e.printStackTrace();
		                        					}
		                        	                s.put("mobile", etname.getText().toString());		  
		                        	                Object[] a = new Object[]{sysparam,s};
		                        	   
		                        	                AssocArray ay = (AssocArray) client.invoke("getuserbyjxt",a, false);
				                	                HashMap sf = ay.toHashMap();
		                        	            	    System.out.println("msg22=="+Cast.toString(sf.get("msg")));

		                        	            	    SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 	 
		                        	    					SharedPreferences.Editor editor1=mysp4.edit();
		                        	    					editor1.putString("dldztmsg", Cast.toString(sf.get("msg")));
		                        	    					editor1.commit(); 
		                        	    					String msg3=Cast.toString(sf.get("msg"));
		                        	            	        
		                        	                	    // A non-success reply leaves any earlier dldbody in
		                        	                	    // place, and parsexml2 will read that older value.
		                        	                	    if ( msg3.equals("处理成功")) {
		                        	            	        String data=Cast.toString(sf.get("data"));
		                        	            	        System.out.println("data="+data);
		                        	            	    	
		                        	            	    	
		                        	                 	SharedPreferences mysp45=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 	 
		                        	        				SharedPreferences.Editor editor131=mysp45.edit();
		                        	        				editor131.putString("dldbody", data);
		                        	        				editor131.commit(); 
		                        	            	    }
		                	                	
		                			}});                		        
		                		        // Thread.run is called directly, so each body executes in
		                		        // order on the calling thread. Its preference writes are
		                		        // therefore committed before the next step reads them, and
		                		        // its exceptions reach the catch blocks below.
		                		        try {
		                		        	trd.run();
		                		        	trd2.run();
		                		        	Thread trd3=new Thread(new Runnable(){
		        			        	    		@Override
		        			        	    		public void run() {
		        			        	    			// parsexml2 turns the stored dldbody XML into
		        			        	    			// loginfos2.
		        			        	    			loginfos2=wcltabActivity2.this.parsexml2();
		        			        	    			
		        			        	    		}});
		        			        	        	trd3.run();
		        			        	        	
		        			        	        	// An empty or null-containing result makes this line
		        			        	        	// throw; both cases are caught below and only close
		        			        	        	// the progress dialog.
		        			        	        	String code2=loginfos2.iterator().next().getStatus();
		        			        	        	System.out.println("code2==="+code2);

		        	                		      		// Status "0" from the account lookup lets the flow
		        	                		      		// check the login message; any other status ends
		        	                		      		// with the login-failed toast.
		        	                		      		if (code2.equals("0")) {
		        	                		      			SharedPreferences mysp44=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 

		        	                		      			String zldmsg=mysp44.getString("dldmsg", "");

		        	                	       				
		        	                		      			// The userlogin message from trd decides the branch.
		        	                		      			// The username-missing and wrong-password replies
		        	                		      			// each close the dialog with a toast, and only the
		        	                		      			// success text continues.
		        	                		      			if(zldmsg.equals("用户名不存在")){
		        	                		      				progressDialog1.dismiss();
		        	                		   				Toast.makeText(wcltabActivity2.this, "用户名错误", Toast.LENGTH_SHORT).show();
		        	                		     			}else{
		        	                		      			if(zldmsg.equals("密码错误")){
		        	                		      				progressDialog1.dismiss();
		        	                		      			Toast.makeText(wcltabActivity2.this, "密码错误", Toast.LENGTH_SHORT).show();
		        	            		                    }else{
		        	                		      			if(zldmsg.equals("处理成功")){  

		        	                		      				
		        	                		      			try{
		        	                					
		        	                					
		        	                			         // finish() only marks the activity for closing; the
		        	                			         // rest of this handler still runs, including the
		        	                			         // network calls and the startActivity calls below.
		        	                			         wcltabActivity2.this.finish();
		        	                			       // fwdz repeats the getuserbyjxt call for the name
		        	                			       // saved in neirong. It writes dldztmsg again and, on
		        	                			       // success, stores the body as dldbodyfw for
		        	                			       // parsexml.
		        	                			       Thread fwdz=new Thread(new Runnable(){
		                							@Override
		                							public void run() {
													SharedPreferences mysph=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);

		                							 String cp=mysph.getString("name", "");
		        				                PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
		        				                HashMap s = new HashMap();
		        				                HashMap sysparam = new HashMap();
		        				                SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);  
		        				            	String imei=mysp.getString("imei", "12345");
		        				                sysparam.put("imei", "44354355");
		        				                try {
		        									String city = URLEncoder.encode("成都","utf-8");
		        								} catch (UnsupportedEncodingException e) {
		        									e.printStackTrace();
		        								}
		        				                s.put("mobile", cp);		  
		        				                Object[] a = new Object[]{sysparam,s};
		        				                // If invoke throws, sf stays null and the sf.get
		        				                // call below raises NullPointerException. Because
		        				                // the body is run directly, that exception lands in
		        				                // the catch that follows this try block.
		        				                HashMap sf = null;
		        				                try {
		        				                	AssocArray ay = (AssocArray) client.invoke("getuserbyjxt",a, false);
		        				                	 sf = ay.toHashMap();
												} catch (Exception e1) {
												}
		        				                

		        				                    SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 	 

		        				                SharedPreferences.Editor editor=mysp4.edit();
		        				        		editor.putString("dldztmsg", Cast.toString(sf.get("msg")));
		        				        		editor.commit(); 
		        				        		 String msg3=Cast.toString(sf.get("msg"));
		        				        
		        				        	     if ( msg3.equals("处理成功")) {
		                	            	        
		        				        	    	String data=Cast.toString(sf.get("data"));
		        				        	    	System.out.println("data="+data);
		                	            	    	
		        				        	    	
		                	          	 	SharedPreferences mysp45=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 	 
		                	        				SharedPreferences.Editor editor13=mysp45.edit();
		                	        				editor13.putString("dldbodyfw", data);
		                	        				editor13.commit(); 
		                	            	    }
		                	        }	
	        	    		});fwdz.run();
	        	        	
	        	    		// parsexml reads dldbodyfw into the static seetinfos list; its first
	        	    		// entry supplies licence, plate and vehicle-type code.
	        	    		Thread trd3f=new Thread(new Runnable(){
		        	    		@Override
		        	    		public void run() {
		        	    			seetinfos=wcltabActivity2.this.parsexml();
		        	    		}});
	        	        	trd3f.run();
	        	        	
	        	        	Iterator iterator=seetinfos.iterator();
	        	        	seetinfo eff=(seetinfo) iterator.next();
	        	        		String bdjsz =eff.getBdjsz();
	        	        		String bdcph =eff.getBdcph();
	        	        		String bdctype=eff.getBdctype();
	        	        		
	        	        		// Maps the two-digit vehicle-type code to a display name, for
	        	        		// example "02" to the small-car label. A code outside 01 to 06
	        	        		// leaves cxhz null, so ChooserNum is stored as null.
	        	        		String cxhz = null;
	        	        		if (bdctype.equals("01")) {
	        		        		   cxhz="大型汽车";
	        						}
	        		        	if (bdctype.equals("02")) {
	        		        		   cxhz="小型汽车";
	        						}   			        		
	        		        	if (bdctype.equals("03")) {
	        		        		   cxhz="境外汽车";
	        						}   			        			        		
	        		        	if (bdctype.equals("04")) {
	        		        		   cxhz="外籍汽车";
	        						}   			        			        		
	        		        	if (bdctype.equals("05")) {
	        		        		   cxhz="农用运输车";
	        						}   			        			        		
	        		        	if (bdctype.equals("06")) {
	        		        		   cxhz="货运汽车";
	        						}   			        			
	        		        	
	        		        String bdhpzl=bdctype;
	        		        
	       		    		// The code is also stored as a number, for example "06" becomes 6. A
	       		    		// non-numeric code throws NumberFormatException, which none of the
	       		    		// inner catches handle, so it reaches the outer catch that shows the
	       		    		// network-error dialog.
	       		    		int postion=Integer.parseInt(bdhpzl);
	       		    	 	// The bound plate, licence, type name, numeric type and raw type code
	       		    	 	// are saved in shezhi, the store that getData, onCreate and the
	       		    	 	// handling button read.
	       		    	 	SharedPreferences mysp45=getSharedPreferences(PREFERENCE_NAME11,Activity.MODE_PRIVATE); 	 

	       					SharedPreferences.Editor editorw=mysp45.edit();
		        	      		editorw.putString("chepai", bdcph);
						      	editorw.putString("jiazheng", bdjsz);
						 	   editorw.putString("ChooserNum", cxhz);
						 	  editorw.putInt("NumPositionnew", postion);
					      	editorw.putString("bdhpzls", bdctype);
		        				editorw.commit(); 
		        				
		        	      		    // sfflag "1" is written with a second editor after the first
		        	      		    // commit.
		        	      		    SharedPreferences.Editor editor12=getSharedPreferences(PREFERENCE_NAME11,Activity.MODE_PRIVATE).edit(); 
		        				    editor12.putString("sfflag","1");
		        				    editor12.commit(); 		
	        	      		
		                                }
				                			                                 
				                		       catch(NullPointerException e){
				                		    	          	
				                		       }
		        			        	        	
		        				
		                			            	    // trd4 requests readsuveiltext for the plate and
		                			            	    // type read from the neirong file, with clbj fixed
		                			            	    // to "0", and stores the data body as wfbody in
		                			            	    // neirong. Every exception inside it is ignored.
		                			            	    Thread trd4=new Thread(new Runnable(){
		                			            	    	
		                				        	    	
		                								@Override
		                								public void run() {
		    					                	SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);  
		                							    	String imei=mys.getString("imei", "12345");
		                							    	                  PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
		                						            	           	SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);  

		                							    	                String hpzl22 =mysp.getString("bdhpzls", "");
		                						            	           String p= mysp.getString("chepai", "");  
		                						            	           p =p.toUpperCase();
		                							    	                  HashMap s = new HashMap();
		                							    	                  HashMap sysparam = new HashMap();
		                							    	                  sysparam.put("imei", imei);      
		                							    	                s.put("hphm", p);
		                							    	                s.put("hpzl", hpzl22);
		                							    	                s.put("clbj", "0");
		                							   	           		Object[] a = new Object[]{sysparam,s};                
		                							   	           		try {
		                									                AssocArray ay = (AssocArray) client.invoke("readsuveiltext",a, false);
		                									                HashMap sf = ay.toHashMap();
		                									                System.out.println(sf.toString());

		                				            	            	String body =Cast.toString(sf.get("data"));    	
		                				                		       SharedPreferences sph=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);  
		                				                		       SharedPreferences.Editor editorh=sph.edit(); 
		                				        	                editorh.putString("wfbody", body);
		                				        	                editorh.commit();

		                				      		   } catch (Exception e) {
		                				      		   }              					                
		                									           	           		 }});
	                		   		    			        	        	// Run directly like the others, so wfbody is written
	                		   		    			        	        	// before trdj7 parses.
	                		   		    			        	        	trd4.run();
	      		                				                		  
	      		                				                		 // This editor is opened now but is only filled and
	      		                				                		 // committed after infos has been parsed.
	      		                				                		 SharedPreferences.Editor editorh=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE).edit(); 

	                				        	                		
	                				        	                		  // parseXml1 reads wfbody from the shezhi file into
	                				        	                		  // the static infos list.
	                				        	                		  Thread trdj7=new Thread(new Runnable(){
	                				        	                			  
	                				        	                		@Override
		                				        	                	  public void run() {
	                				        	                			
	                				        	                			infos=wcltabActivity2.this.parseXml1();

	                				        	                		}});
	                				        	                	  trdj7.run();
	                				        	                	  

	              		                                  	     SharedPreferences myspw=getSharedPreferences(PREFERENCE_NAME11,Activity.MODE_PRIVATE);

	                		   		    			        	 String cp=myspw.getString("chepai", "");
	             		    			        	        	SharedPreferences mysph2=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);

	                		   		    			        // The count key is the login name followed by the
	                		   		    			        // bound plate; for example "user1" and "X123" give
	                		   		    			        // "user1X123". The count of parsed violations is
	                		   		    			        // stored under that key in neirong, next to flag 1.
	                		   		    			        String key=mysph2.getString("name", "")+cp;
	           		                			            editorh.putInt("flag", 1);      
	        		                    			            editorh.putInt(key, infos.size());      
		            		                              	    editorh.commit();        
		            		                              	    // JianchaService is started after the count is
		            		                              	    // committed, so it can read the stored baseline.
		            		                              	    Intent intent = new Intent(wcltabActivity2.this, JianchaService.class);
		            		                				   startService(intent);
		                		      				   SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 	 
		                		  					// dldztmsg holds the message of the most recent
		                		  					// getuserbyjxt call, which here is the one made by
		                		  					// fwdz.
		                		  					String bz=mysp4.getString("dldztmsg", "");
		                		  					System.out.println("Bz=="+bz);

		                		  					// When the lookup did not succeed, a fresh copy of
		                		  					// this screen is opened with a username-missing
		                		  					// toast; this branch does not call finish() or set
		                		  					// the dld login flags.
		                		  					if (!bz.equals("处理成功")) {
		                		  						System.out.println("执行失败的这里");
		                		  		            	 Intent it=new Intent();
		                		  						   it.setClass(wcltabActivity2.this, wcltabActivity2.class);
		                		  						   startActivity(it);
		                		  					   Toast.makeText(wcltabActivity2.this, "用户名不存在", Toast.LENGTH_SHORT).show();
		                		  					}else{
		                		  						
		                		  						// On success the screen restarts itself and the
		                		  						// login flags are committed to dld. A copy created
		                		  						// from now on reads dlbj "1" and hides the login
		                		  						// button.
		                		  						wcltabActivity2.this.finish();
		                		  						Intent it=new Intent();
		                		  						   it.setClass(wcltabActivity2.this, wcltabActivity2.class);
		                		  						   startActivity(it);
		                		  						   Toast.makeText(wcltabActivity2.this, "登录成功",Toast.LENGTH_LONG).show();
		                		  						 SharedPreferences mysp1=getSharedPreferences("dld",Activity.MODE_PRIVATE); 	        				
		                		  						SharedPreferences.Editor et=mysp1.edit();
		        		  					        	      et.putString("zddl","1");
		        		  					        	      et.putString("dlbj", "1");
		        		  						      	   et.commit();   
		       		  						}
		            		  			
		                		}}}
		        	                		      		}else{
		        	                		      			progressDialog1.dismiss();
		        	                		      			Toast.makeText(wcltabActivity2.this, "登录失败！",Toast.LENGTH_SHORT).show();
		        	                		      		}
		                		        } catch (NoSuchElementException e) {
		                			 progressDialog1.dismiss();
		        					} catch (NullPointerException e) {
		        				    	 progressDialog1.dismiss();

		        					}
								}
		                    	  } catch (Exception e) {
		      					    	 progressDialog1.dismiss();
		      					    new AlertDialog.Builder(wcltabActivity2.this)
		                          .setTitle("网络异常")
		                          .setMessage("请检查网络环境，设置能正常使用的网络后重启")
		                          .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
		                              public void onClick(DialogInterface arg0, int arg1) {
		                                  startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		                              }
		                          })
		                          .show();
		      				
		      					}

		                    }
		                })
		                .setNeutralButton("找回密码", new DialogInterface.OnClickListener() {
		                    // Password reset: the typed name and password are saved first, then a
		                    // six-digit password is generated, sent with uppwd, and on the
		                    // expected reply delivered by sendsms. All of this runs synchronously
		                    // on the click thread.
		                    public void onClick(DialogInterface dialog, int whichButton) 
		                    {
		                    EditText etname = (EditText) loginLayout1.findViewById(R.id.editname);
		            EditText etpassword = (EditText) loginLayout1.findViewById(R.id.editpassword);

  		        SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);
  		        SharedPreferences.Editor editor=mysp.edit();
  		        editor.putString("name", etname.getText().toString());
  		        editor.putString("password", etpassword.getText().toString());
  		        editor.commit();

	    		Thread thread=new Thread(new Runnable(){
					@Override
					public void run() {
					SharedPreferences mysp2=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);
					String num =mysp2.getString("name", "");			

					 // The array covers the ten digits, so each index from nextInt(10) selects one
					 // digit character.
					 String [] digits={"1","2","3","4","5","6","7","8","9","0"};

					 // six random digits for the new password
					 SecureRandom random=new SecureRandom();
					 // Each of the six indices is drawn independently in 0..9; for example indices
					 // 0, 9, 4, 2, 7, 3 give digits[0]="1", digits[9]="0", digits[4]="5",
					 // digits[2]="3", digits[7]="8", digits[3]="4", so the password is "105384".
					 int i=random.nextInt(digits.length);
					 int j=random.nextInt(digits.length);
					 int k=random.nextInt(digits.length);
					 int l=random.nextInt(digits.length);
					 int m=random.nextInt(digits.length);
					 int n=random.nextInt(digits.length);
					 String newpassword=digits[i]+digits[j]+digits[k]+digits[l]+digits[m]+digits[n];
					 
  		      // The new password is committed to neirong before the server call, because thread2
  		      // reads it back from there for the SMS text.
  		      SharedPreferences myspnew=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
         	SharedPreferences.Editor editor22=myspnew.edit();
         	editor22.putString("newpwd",newpassword);
         	editor22.commit();

					SharedPreferences mysp3=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 
					String imei=mysp3.getString("imei", "12345");
					try {
					PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
					HashMap s = new HashMap();
					HashMap sysparam = new HashMap();
					sysparam.put("imei", imei);
					sysparam.put("sysid", "android");
					s.put("username", num);
					s.put("newpwd",newpassword);

					Object[] a = new Object[]{sysparam,s};
					System.out.println("++++++++");
					System.out.println("======");
					// The server reply message is saved as msgmsg2 only when the call returns
					// normally; on an exception the catch shows a toast and msgmsg2 keeps whatever
					// value it had before.
					AssocArray ay = (AssocArray) client.invoke("uppwd",a, false);
					HashMap sf = ay.toHashMap();
					String msg2=Cast.toString(sf.get("msg"));

					SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
					SharedPreferences.Editor editor1=mysp.edit();
					editor1.putString("msgmsg2", msg2);
					editor1.commit();
					System.out.println("msg=="+Cast.toString(sf.get("msg")));
					String ss=sf.toString();
					
					
					} catch (Exception e) {
						Toast t=Toast.makeText(wcltabActivity2.this, "获取失败，请重试", Toast.LENGTH_SHORT);
						t.show();
					}
						}});
	    		// Run directly, so msgmsg2 is already written when it is read below, and the Toast
	    		// in its catch runs on the calling thread.
	    		thread.run();

		       
			    		
			      	 SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
		             String flag2=mys.getString("mmflag", "0");
		             
		             SharedPreferences mysp43=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
		             String msg43=mysp43.getString("msgmsg2", "");
		             System.out.println("msg43=="+msg43);
		             
		             // Only this exact reply text counts as a successful update; any other message
		             // shows the reset-failed toast.
		             if (msg43.equals("更新成功1条记录")) {
			    		// thread2 sends the new password to the entered name as mobile through
			    		// sendsms and stores the reply message as msgmsg.
			    		Thread thread2=new Thread(new Runnable(){
							@Override
							public void run() {
								PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	
			                    HashMap s = new HashMap();
			                    HashMap sysparam = new HashMap();
			                    SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);  
			            		String num =mysp1.getString("name", "");
			            		SharedPreferences mysp44=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
			            		String npd =mysp44.getString("newpwd", "");

			            		SharedPreferences mysp2=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 
			            		String imei=mysp2.getString("imei", "12345");

			                    sysparam.put("imei",imei);
			                    sysparam.put("sysid", "android");
			                    s.put("mobile", num);		 
			                    s.put("content", "尊敬的驾迅通用户，您的密码已经重置为"+npd+"，为了个人信息安全，请登录示例网wap.service.example修改您的个人密码");		  

			                    Object[] a = new Object[]{sysparam,s};
			                    System.out.println("++++++++");
			                    System.out.println("======");
			                    AssocArray ay = (AssocArray) client.invoke("sendsms",a, false);
			                    HashMap sf = ay.toHashMap();
			                    String msg2=Cast.toString(sf.get("msg"));
			                    System.out.println();
			                    
			        			SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE); 
								SharedPreferences.Editor editor1=mysp.edit();
								editor1.putString("msgmsg", msg2);
								editor1.commit();
			                    System.out.println("msg=="+Cast.toString(sf.get("msg")));
			                    String ss=sf.toString();
							}
						});
					    	

					      // Because thread2 is run directly, its exceptions are caught here and
					      // show the retry toast; the msgmsg check below then still runs.
					      try {
		  		        	 thread2.run();
							} catch (Exception e) {
		    Toast.makeText(wcltabActivity2.this, "获取失败，请重试", Toast.LENGTH_LONG).show();
							}
						// The check reads the stored msgmsg, so a failed sendsms call leaves the
						// value from an earlier attempt in effect.
						SharedPreferences mysp2=getSharedPreferences(PREFERENCE_NAME22,Activity.MODE_PRIVATE);
            		String a=mysp2.getString("msgmsg","");
            		if(a.equals("处理成功")) {
            			Toast.makeText(wcltabActivity2.this, "短信已发出，请耐心等待", Toast.LENGTH_SHORT).show();

	       
            		  }else{
            			  Toast.makeText(wcltabActivity2.this, "获取失败，请重新获取", Toast.LENGTH_SHORT).show();
            		
            		  }
            		  } else{
            			  Toast.makeText(wcltabActivity2.this, "重置密码失败！请确认用户名为驾迅通手机用户！", Toast.LENGTH_SHORT).show();
            		  }
		            
		                    }
		                })
		                .setNegativeButton("注册", new DialogInterface.OnClickListener() {
		                    // The register button shows the membership help layout; agreeing sends
		                    // one fixed text message through SmsManager.
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	
		    		    RelativeLayout loginLayout3 = (RelativeLayout) getLayoutInflater().inflate(R.layout.help,
		    		               null);
		                     new AlertDialog.Builder(wcltabActivity2.this)
		                     .setIcon(R.drawable.tishi)
		                     .setTitle("会员介绍")
		                     .setView(loginLayout3)	
		    					.setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog, int whichButton) {
		    							
		    							// Sent with the default SmsManager and null sent and
		    							// delivery intents, so the app receives no report; the
		    							// toast below is shown no matter what happens to the
		    							// message.
		    							SmsManager sm = SmsManager.getDefault();

		    							String phoneNumber = "10600000";

		    							String centerAddr = null;

		    							String message = "J";

		    							PendingIntent sentIntent = null;

		    							PendingIntent deliveryIntent = null;

		    							sm.sendTextMessage(phoneNumber, centerAddr,

		    							message, sentIntent, deliveryIntent);					
		    							
		    							// The duration argument 1 is the value of
		    							// Toast.LENGTH_LONG.
		    							Toast t=Toast.makeText(wcltabActivity2.this, "确认短信已经成功发送，请查看您的短信收件箱，根据短信提示回复后开通业务",1);
		    							t.show();
		    							
		    						}
		    					}).setNegativeButton("暂不开通", new DialogInterface.OnClickListener() {

		    						@Override
		    						public void onClick(DialogInterface dialog, int which) {
		    							
		    						}
		    					}).show();
		                    
		                    }
		                })
		                .show();		
			}
		});

		// Default 0 selects the first record when no index was saved. The daima and xhh lookups
		// below throw IndexOutOfBoundsException if the index is past the end of auto_list.
		position=spf.getInt("arg2345",0);
        daima =wfsyActy.auto_list.get(position).get("wfdm");
        xhh =wfsyActy.auto_list.get(position).get("xuhaowcl");
        
        // In mode 0 this button shares the violation by SMS; in mode 1 it is retargeted to fine
        // payment further down.
        bt_fz=(Button) findViewById(R.id.bt_fzdx2);
		
		bt_fz.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Builds a prefilled SMS from the bound plate in shezhi, the record's time and
			    // place, and the first infos2 offence text, then opens the messaging screen with
			    // it.
			    Uri uri = Uri.parse("smsto://100861");
				Weifadaimainfo ef=wfsyActy.infos2.iterator().next();
				String neirong2="" +ef.getWfnr();
			    SharedPreferences myspw=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE); 

				    String cph=myspw.getString("chepai", "");  
				    String WZDZ=wfsyActy.auto_list.get(position).get("address");  
				    String WFSJ=wfsyActy.auto_list.get(position).get("time");  
				    String body="我通过驾讯通客户端快速查询到"+cph+"于"+WFSJ+"在"+WZDZ+"，"+neirong2+"违法行为,您也可以试试。下载地址：wap.service.example/khd";
				    Intent it = new Intent(Intent.ACTION_VIEW,uri);   
				    it.putExtra("sms_body", body);   
				    it.setType("vnd.android-dir/mms-sms");   
				    startActivity(it);  
			}
		});     

      	
      	// Mode 1 only: fetches the decision record for the selected jdsbh in the background,
      	// appends a value from it to the decision-number line, and turns this button into fine
      	// payment.
      	if (wfsyActy.flag==1) {
      		new Thread(new Runnable() {
 				
 				@Override
 				public void run() {
 					// The progress dialog is shown through hd because this code already runs on
 					// the worker thread.
 					hd.post(new Runnable(){
 						@Override
 						public void run() {
 							progressDialog1 = ProgressDialog.show(wcltabActivity2.this, "请稍等...","正在获取决定书编号...", true);
 						}
 					});
 	                PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");	

 		        	   SharedPreferences mys=getSharedPreferences("shezhi",Activity.MODE_PRIVATE);  
 		    						String  s1=mys.getString("jiazheng", " ");
 		    						 s1=s1.toUpperCase();
 		    						String imei=mys.getString("imei", "12345");
 	                HashMap s2 = new HashMap();
 	               HashMap sysparam = new HashMap();
	                sysparam.put("imei", imei);
	                sysparam.put("sysid", "android");
	                System.out.println("决定书====="+wfsyActy.auto_list.get(position).get("jdsbh"));
 	                // The decision number comes from the selected auto_list entry; the same value
 	                // is shown again in the text view once the reply arrives.
 	                s2.put("jdsbh",wfsyActy.auto_list.get(position).get("jdsbh"));
 	               Object[] a = new Object[]{sysparam,s2};
	               try{
 	                AssocArray ay = (AssocArray) client.invoke("readviolation",a, false);
 	                HashMap sf = ay.toHashMap();
 	               
 	              // parsexmljds reads this jdsdy key, so the commit comes before the parse on the
 	              // next lines.
 	              String    data=Cast.toString(sf.get("data"));
 	                SharedPreferences mysp=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	 
 	 				SharedPreferences.Editor editor1=mysp.edit();
 	 				editor1.putString("jdsdy", data);
 	 				editor1.commit(); 

 		        	   jdsinfos=wcltabActivity2.this.parsexmljds();

 		        	   Iterator it = jdsinfos.iterator();
 		        	   // The iterator is created on the worker but used inside the posted Runnable
 		        	   // on the main thread; parsexmljds builds a fresh list on each call, so
 		        	   // nothing else changes it meanwhile.
 		        	   hd.post(new Runnable(){
 	    	    				@Override
 	    	    				public void run() { 												
 		    		        	    progressDialog1.dismiss(); 	

 		        			  juedingshuinfo ef;
 		        			 try{
 		        			  ef=(juedingshuinfo) it.next();
								// The label is the record's jdsbh followed directly by getWsjyw()
								// of the first parsed entry, with no separator.
								txjdsbh.setText("决定书编号："+wfsyActy.auto_list.get(position).get("jdsbh")+ef.getWsjyw());

							}
							catch(NoSuchElementException | NullPointerException e){
							              
							}
 		        	    }
 		        	   });
	               }catch(ClassCastException e){ // 网络失败或服务器返回错误
	            	   hd.post(runPdFail);
	               }
 				}
 			}).start();	   
      		
  			// The button keeps its view but gets a new text and listener; jkbj "1" disables it.
  			bt_fz.setText("罚款缴纳");
  			 SharedPreferences spf2=getSharedPreferences(PREFERENCE_NAME2,Activity.MODE_PRIVATE);
  		    // This local re-reads the same shezhi2 key as the field and shadows it only inside
  		    // this block.
  		    int position=spf2.getInt("arg2345",0);
		    String jkbj =wfsyActy.auto_list.get(position).get("jkbj");
			System.out.println("交款标记="+jkbj);
			if(jkbj.equals("1")){
				bt_fz.setEnabled(false);
			}
  			
  		  // Replaces the SMS share listener set above, since only the last listener set is kept.
  		  bt_fz.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
  					Intent intent = new Intent();
  					intent.setClass(wcltabActivity2.this, FkjnActy.class);
  					startActivity(intent);
    			}
    		});
  		}

        // The banner view starts with a transparent background, JavaScript on, no cache, and a
        // zoom chosen from the screen density.
        WebView wb=(WebView)findViewById(R.id.wbxq2);

        WebSettings webSettings = wb.getSettings();    

       wb.setBackgroundColor(Color.TRANSPARENT);

       wb.getSettings().setJavaScriptEnabled(true);
      
  		DisplayMetrics dm = getResources().getDisplayMetrics();
  		int densityDPI=dm.densityDpi;
  	     ZoomDensity zd = ZoomDensity.MEDIUM;
  		// High, medium and low density all map to FAR; any other density, for example 320 dpi,
  		// keeps the MEDIUM default.
  		switch (densityDPI) {
  		case DisplayMetrics.DENSITY_HIGH:         
  			zd = ZoomDensity.FAR;        
  			break;        
  		case DisplayMetrics.DENSITY_MEDIUM:         
  			zd = ZoomDensity.FAR;         
  			break;         
  		case DisplayMetrics.DENSITY_LOW:           
  			zd = ZoomDensity.FAR;           
  			break;      
  		}     
      webSettings.setDefaultZoom(zd);   
     webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

     // the web page is shown and reloaded every 20 s and hidden again every 30 s
     handler=new Handler();
     // Reschedules itself on each run, so from 20 s onward the banner is shown and reloaded every
     // 20 s until onDestroy removes it.
     runnable=new Runnable(){
    	 @Override
    	 public void run() {
    		 handler.postDelayed(this, 20000);
    		 wb.setVisibility(View.VISIBLE);
    		 wb.loadUrl("http://ads.service.example/Index.htm?id=1&type=1");
    	 }
     };
     handler.postDelayed(runnable, 20000);
     handler2=new Handler();
     // The first run is posted on handler2, but each run reschedules itself on handler. Hiding
     // therefore happens at 30 s, 60 s, 90 s and so on, while showing happens at 20 s, 40 s, 60 s;
     // for example the banner is hidden from 30 s until it reappears at 40 s.
     runnable2=new Runnable(){
    	 @Override
    	 public void run() {
    		 handler.postDelayed(this, 30000);
    		 wb.setVisibility(View.INVISIBLE);
    	 }
     };
     handler2.postDelayed(runnable2, 30000);

     // Stores the first code entry's details in shezhi and sets the chulibj and jiaokbj fields to
     // labels. A position past the end of auto_list only prints the stack trace here.
     try {
    	 Weifadaimainfo ef2=wfsyActy.infos2.iterator().next();
    	 String neirong="" +ef2.getWfnr();
    	 String fltw="" +ef2.getFltw();
    	 String wfjf="" +ef2.getWfjf();
    	 String fakuan="" +ef2.getFkje();
    	 String wfgd="" +ef2.getWfgd();
    	 SharedPreferences.Editor editor1=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE).edit();
    	 editor1.putString("jdsfltw", fltw);
    	 editor1.putString("jdsneirong", neirong);
    	 editor1.putString("koufen", wfjf);
    	 editor1.putString("fjke", fakuan);
    	 editor1.putString("jdswfgd", wfgd);
    	 editor1.commit();
    	 // Like getData, only "0" is replaced: clbj "0" becomes the unhandled label and jkbj "0"
    	 // the unpaid label; other values stay as they are.
    	 chulibj=wfsyActy.auto_list.get(position).get("clbj");
    	 jiaokbj=wfsyActy.auto_list.get(position).get("jkbj");
    	 if(chulibj.equals("0")){
    		 chulibj="未处理";
    	 }
    	 if(jiaokbj.equals("0")){
    		 jiaokbj="未缴款";
    	 }
     } catch (IndexOutOfBoundsException e1) {
    	 e1.printStackTrace();
     }

     getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
     getSharedPreferences(PREFERENCE_NAME2,Activity.MODE_PRIVATE);
     // Outside the try above, so an empty infos2 throws NoSuchElementException here and onCreate
     // fails.
     Weifadaimainfo ef=wfsyActy.infos2.iterator().next();
     String neirong="" +ef.getWfnr();
     String fltw="" +ef.getFltw();
     String wfjf="" +ef.getWfjf();
     String fakuan="" +ef.getFkje();
     String wfgd="" +ef.getWfgd();
     SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
     SharedPreferences.Editor editor1=mysp.edit();
     editor1.putString("jdsfltw", fltw);
     editor1.putString("jdsneirong", neirong);
     editor1.putString("koufen", wfjf);
     editor1.putString("fjke", fakuan);
     editor1.putString("jdswfgd", wfgd);
     editor1.commit();
     // The bound plate is shown in upper case, for example "x123" shows as "X123".
     String cph=mysp.getString("chepai", "").toUpperCase();
     System.out.println("车牌号："+cph);
     String hpzl=mysp.getString("ChooserNum", "");
     System.out.println("获取的序号="+wfsyActy.auto_list.get(position).get("jdsbh"));
     txcph.setText("车牌号:"+cph);
     txlx.setText("车辆类型:"+hpzl);
     txsj.setText("时间:"+wfsyActy.auto_list.get(position).get("time"));
     txdd.setText("地点:"+wfsyActy.auto_list.get(position).get("address"));
     txnr.setText("违法行为:"+neirong+"违法行为");
     // With wfjf "3" and fakuan "200" this reads as deduct 3 points, fine 200 yuan. Mode 1 below
     // uses the same figures with the prefix that drops "pre".
     txjg.setText("预处理方式:扣"+wfjf+"分,罚款"+fakuan+"元");
     if (wfsyActy.flag==1) {
    	 txjg.setText("处理方式:扣"+wfjf+"分,罚款"+fakuan+"元");
     }
	}

	/**
	 * Parses the dldbody XML stored in shezhi with a seethandler that appends to efs. A parse
	 * exception is printed and efs is returned with whatever the handler had added so far.
	 */
	private List<seetinfo> parsexml2() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		seetinfo eo = null;
		List<seetinfo> efs = null;		
		try {
	        SharedPreferences mysp=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	

			efs = new ArrayList<seetinfo>();
			SharedPreferences mysp12=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	
			String xml=mysp12.getString("dldbody", "");
		     StringReader read = new StringReader(xml); 
		     InputSource source = new InputSource(read);
	          javax.xml.parsers.SAXParserFactory spf2=javax.xml.parsers.SAXParserFactory.newInstance();
	          javax.xml.parsers.SAXParser sp=spf2.newSAXParser();
	          org.xml.sax.XMLReader xr= sp.getXMLReader();
	          // The handler receives the list itself and fills it during xr.parse; the parser
	          // result is not returned separately.
	          seethandler myExampleHandler=new seethandler(efs);
	          xr.setContentHandler(myExampleHandler); 
	          xr.parse(source);
	      	for (Iterator iterator = efs.iterator(); iterator.hasNext();) {
				 eo = (seetinfo) efs.iterator();
			}
	      	efs.add(eo);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return efs;
	}
	 /**
	  * Same parsing as parsexml2, but from the dldbodyfw key that fwdz writes, into a new list
	  * used for seetinfos.
	  */
	 private List<seetinfo> parsexml() {
		 SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			seetinfo eo = null;
			List<seetinfo> seetefs = null;		
			  SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME11,Activity.MODE_PRIVATE); 	

		     String name=mysp1.getString("name", "");
		try {
	        SharedPreferences mysp=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	

			SAXParser parser = parserFactory.newSAXParser();
		    XMLReader xmlReader = parser.getXMLReader();
			seetefs = new ArrayList<seetinfo>();
			SharedPreferences spf2=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	
	        String xml2=spf2.getString("dldbodyfw", "");   	
			
		     StringReader read = new StringReader(xml2); 
		     InputSource source = new InputSource(read);
	          javax.xml.parsers.SAXParserFactory spf=javax.xml.parsers.SAXParserFactory.newInstance();
	          javax.xml.parsers.SAXParser sp=spf.newSAXParser();
	          org.xml.sax.XMLReader xr= sp.getXMLReader();
	          seethandler myExampleHandler=new seethandler(seetefs);
	          xr.setContentHandler(myExampleHandler); 
	          xr.parse(source);
	          
	      	for (Iterator iterator = seetefs.iterator(); iterator.hasNext();) {
				 eo = (seetinfo) seetefs.iterator();
				
			}
	      	seetefs.add(eo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return seetefs;
	}

	/**
	 * Parses the wfbody XML from shezhi with exweifahandler into a new list; exceptions are
	 * printed and the list is returned as built so far.
	 */
	public List<Exweifainfo> parseXml() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<Exweifainfo> jzefs = null;		

		try {
	        SharedPreferences mys=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	

			SAXParser parser = parserFactory.newSAXParser();
		    XMLReader xmlReader = parser.getXMLReader();
			jzefs = new ArrayList<Exweifainfo>();
			String xml=mys.getString("wfbody", "");   	
			
		     StringReader read = new StringReader(xml); 
		     InputSource source = new InputSource(read);
	          javax.xml.parsers.SAXParserFactory spf=javax.xml.parsers.SAXParserFactory.newInstance();
	          javax.xml.parsers.SAXParser sp=spf.newSAXParser();
	          org.xml.sax.XMLReader xr= sp.getXMLReader();
	          exweifahandler myExampleHandler=new exweifahandler(jzefs);
	          xr.setContentHandler(myExampleHandler); 
	          xr.parse(source);
	      	for (Iterator iterator = jzefs.iterator(); iterator.hasNext();) {
				Exweifainfo eos = (Exweifainfo) jzefs.iterator();
				jzefs.add(eos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jzefs;
	}
	/**
	 * Reads the same wfbody key with the same handler as parseXml; the login flow calls this one
	 * to fill the static infos list.
	 */
	public List<Exweifainfo> parseXml1() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<Exweifainfo> jzefs = null;		

		try {
	        SharedPreferences mys=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	

			SAXParser parser = parserFactory.newSAXParser();
		    XMLReader xmlReader = parser.getXMLReader();
			jzefs = new ArrayList<Exweifainfo>();
			String xml=mys.getString("wfbody", "");   	
			
		     StringReader read = new StringReader(xml); 
		     InputSource source = new InputSource(read);
	          javax.xml.parsers.SAXParserFactory spf=javax.xml.parsers.SAXParserFactory.newInstance();
	          javax.xml.parsers.SAXParser sp=spf.newSAXParser();
	          org.xml.sax.XMLReader xr= sp.getXMLReader();
	          exweifahandler myExampleHandler=new exweifahandler(jzefs);
	          xr.setContentHandler(myExampleHandler); 
	          xr.parse(source);
	      	for (Iterator iterator = jzefs.iterator(); iterator.hasNext();) {
				Exweifainfo eos = (Exweifainfo) jzefs.iterator();
				jzefs.add(eos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jzefs;
	}
	/**
	 * Parses the jzbody2t XML written by the getdriver worker with JiazhengHandler; the result
	 * becomes infosjz before WeiFaShowActivity is opened.
	 */
	public List<Jiazhenginfo> parseXmljz() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();

		Jiazhenginfo eo = null;
		List<Jiazhenginfo> jzefs = null;		

		try {
	        SharedPreferences mys=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	

			SAXParser parser = parserFactory.newSAXParser();
		    XMLReader xmlReader = parser.getXMLReader();
			jzefs = new ArrayList<Jiazhenginfo>();
			
			String xml=mys.getString("jzbody2t", "");
		     StringReader read = new StringReader(xml); 
		     InputSource source = new InputSource(read);
	          javax.xml.parsers.SAXParserFactory spf=javax.xml.parsers.SAXParserFactory.newInstance();
	          javax.xml.parsers.SAXParser sp=spf.newSAXParser();
	          org.xml.sax.XMLReader xr= sp.getXMLReader();
	          JiazhengHandler myExampleHandler=new JiazhengHandler(jzefs);
	          xr.setContentHandler(myExampleHandler); 
	          xr.parse(source);
	      	for (Iterator iterator = jzefs.iterator(); iterator.hasNext();) {
				 eo = (Jiazhenginfo) jzefs.iterator();
			}
	      	
	      	jzefs.add(eo);

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return jzefs;
	}
	/**
	 * Parses the jdsdy XML written by the mode-1 decision lookup with juedingshuhandler; the
	 * caller reads only the first entry.
	 */
	public List<juedingshuinfo> parsexmljds() {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();

		juedingshuinfo eo = null;
		List<juedingshuinfo> jzefs = null;		

		try {
	        SharedPreferences mys=getSharedPreferences("shezhi",Activity.MODE_PRIVATE); 	

			SAXParser parser = parserFactory.newSAXParser();
		    XMLReader xmlReader = parser.getXMLReader();
		    jzefs = new ArrayList<juedingshuinfo>();
			
			String xml=mys.getString("jdsdy", "");
		     StringReader read = new StringReader(xml); 
		     InputSource source = new InputSource(read);
	          javax.xml.parsers.SAXParserFactory spf=javax.xml.parsers.SAXParserFactory.newInstance();
	          javax.xml.parsers.SAXParser sp=spf.newSAXParser();
	          org.xml.sax.XMLReader xr= sp.getXMLReader();
	          juedingshuhandler myExampleHandler=new juedingshuhandler(jzefs);
	          xr.setContentHandler(myExampleHandler); 
	          xr.parse(source);
	      	for (Iterator iterator = jzefs.iterator(); iterator.hasNext();) {
				 eo = (juedingshuinfo) jzefs.iterator();
			}
	      	
	      	jzefs.add(eo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jzefs;
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);// 停止广告条的定时器
		// runnable2 is first queued on handler2 but reschedules itself on handler, so it is
		// removed from both handlers to stop every pending run.
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		super.onDestroy();
	}
}
