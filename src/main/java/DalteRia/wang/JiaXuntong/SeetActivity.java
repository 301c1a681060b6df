/*
 * Account-settings screen that shows and edits the user's nickname, password, plate number,
 * driving-licence number, record number and vehicle type, keeping them in the "shezhi"
 * preferences. On creation a progress dialog is shown and a worker thread syncs the bound data
 * over PHPRPC. It calls "getuserbyjxt", parses the returned XML for licence, plate and type, and,
 * for a 15- or 18-character licence, calls "getdriver" for the record number; the screen is then
 * refreshed through the Handler. Saving changes the password with "uppwd", then checks a changed
 * licence with "getdriver" and a changed plate or type with "getveh", submitting each through
 * "edituserbyjxt". The static flags flagjz, flagcp and flagmm decide whether the submitted values
 * are finally written back.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.JiazhengHandler;
import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.chelianghandler;
import DalteRia.wang.JiaXuntong.Chaxun.chelianginfo;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiinfo;
import DalteRia.wang.JiaXuntong.Chaxun.loginfo;
import DalteRia.wang.JiaXuntong.Chaxun.seethandler;
import DalteRia.wang.JiaXuntong.Chaxun.seetinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class SeetActivity extends Activity{
	/**
	 * Every read and write of account data in this class goes to this one preferences file.
	 */
	private final String PREFERENCE_NAME = "shezhi";
	Button btzx; 
	/**
	 * Overwritten by both the startup sync thread and the save thread with the result of
	 * parseXmljz.
	 */
	public static List<Jiazhenginfo> infosjz;
	List<chelianginfo> infoscl;
	List<jiexiinfo> jxinfos;
	/**
	 * Record number taken from the first licence entry by the startup thread and read later in the
	 * runnable it posts to the UI thread.
	 */
	String ddh;
	List<loginfo> seetinfos;
	List<Jiazhenginfo> infos;
	List<seetinfo> loginfos2;
	EditText etpsw1,etpsw2,etnc,et_cph,et_jsz,et_dangan;
	Handler hd ;
	public static Spinner spinner;
	/**
	 * Licence number read back from preferences by the startup thread; the posted refresh blanks
	 * it when it is shorter than 15 characters.
	 */
	String sfzmhm2 = "";
	private final String PREFERENCE_NAME22 = "neirong";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manager);
		// Created in onCreate on the main thread, so every runnable posted to it from the worker
		// threads runs on the UI thread and may touch views.
		hd = new Handler();
		//-------------------控件标识--------------------
		etnc = (EditText)findViewById(R.id.etdah);
			// The nickname field is prefilled from "nicheng", the key the save button writes when
			// the field is not empty.
			SharedPreferences spnc = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        	String nc= spnc.getString("nicheng","");
        	etnc.setText(nc);
		etpsw1 = (EditText)findViewById(R.id.account_manager_et_password1);
		etpsw2 = (EditText)findViewById(R.id.account_manager_et_password2);
		btzx = (Button)findViewById(R.id.account_manager_logout);
		btzx.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Logout asks for confirmation first; the negative button does nothing, so
				// cancelling leaves the screen and the preferences as they are.
				new AlertDialog.Builder(SeetActivity.this).setIcon(R.drawable.tishi).setTitle("确认注销?").setPositiveButton("确认", new DialogInterface.OnClickListener(){
		    		@Override
		    		public void onClick(DialogInterface dialog,int whichButton){
		    			// On confirmation this screen finishes and shezhi22Acty starts, then both
		    			// "dlbj" and "zddl" in the "dld" preferences are set to "0".
		    			finish();		
		    			Intent i =new Intent();
		    			i.setClass(SeetActivity.this, shezhi22Acty.class);
		    			startActivity(i);
		    			
		    			//清除
		    			SharedPreferences sP232 = getSharedPreferences("dld", MODE_PRIVATE);
		    			SharedPreferences.Editor et = sP232.edit();
		    			et.putString("dlbj", "0");
		    			et.putString("zddl", "0");
		    			et.commit();
		    			
		    			
		    		}
		    		}).setNegativeButton(" 取消", new DialogInterface.OnClickListener(){ 		 
		    			@Override 		 
		    			public void onClick(DialogInterface dialog, int whichButton) 		 				
		    			{				
		    	
		    			}		
		    			}).show();
		   
				
			}});
		final Button bt_baoc = (Button)findViewById(R.id.account_manager_button_save);
		ExitApplication.getInstance().addActivity(this);
		
		//车信息相关的标识
		et_cph = (EditText)findViewById(R.id.editcph);
		et_jsz = (EditText)findViewById(R.id.editjsz);
		SharedPreferences sp222 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		// The saved plate is shown at once; the refresh posted after the sync sets it again from
		// the possibly updated "chepai".
		et_cph.setText(sp222.getString("chepai", ""));	
		et_dangan = (EditText)findViewById(R.id.account_manager_et_record);
		// This local final spinner shadows the static field of the same name; the anonymous
		// listener and the posted refresh capture this local.
		final Spinner spinner = (Spinner)findViewById(R.id.spinner1);
		//第一次进入进度框
		progressDialog = ProgressDialog.show(SeetActivity.this,"请稍等...", "正在同步您的信息...", true);
		// Network calls run on this worker thread; view updates are sent back through hd.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
				PHPRPC_Client client = new PHPRPC_Client("http://api.traffic.example/v2.0/");	
				HashMap<String, String> s = new HashMap<String, String>();
				HashMap<String, String> sysparam = new HashMap<String, String>();
				SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				// Falls back to "12345" when no IMEI has been stored.
				String imei  = mysp.getString("imei", "12345");
				sysparam.put("imei", imei);			
			
				
				try {
					URLEncoder.encode("成都","utf-8");
				} catch (UnsupportedEncodingException e) {
				
					e.printStackTrace();
				}
				SharedPreferences sp = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				String name  = sp.getString("name", "");
				s.put("mobile", name);
				
				// PHPRPC calls here always take two maps: system parameters first, then the
				// business parameters of the call.
				Object[] params = { sysparam,s };
				// The reply must be an AssocArray; any other result throws ClassCastException,
				// caught at the end of this thread, and no preferences below are written.
				HashMap sf  = ((AssocArray) client.invoke("getuserbyjxt", params, false)).toHashMap();
				//--------------------------------------------------------
					//xml文本存储区		
				SharedPreferences mysp4 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor1 = mysp4.edit();		
				editor1.putString("dldztmsg", Cast.toString( sf.get("msg")));
				editor1.commit();	
				
				String data = null;
		
				
				data = Cast.toString(sf.get("data"));
				System.out.println("data="+data);
				//-------保存加载的XML-------------------
				SharedPreferences mysp45 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor13 = mysp45.edit();		
				// The XML is committed under "dldbody" before parsing, because parsexml2 reads its
				// input from that key rather than from an argument.
				editor13.putString("dldbody", data);
				editor13.commit();
				 //----------------解析-------------------------		
				loginfos2 = parsexml2();
				Iterator<seetinfo> i2 = loginfos2.iterator();
				seetinfo eff2 =  i2.next();
				String cxhz = null;
				String bdjsz = eff2.getBdjsz();
				String bdcph = eff2.getBdcph();
				String bdctype = eff2.getBdctype();
					
						// Maps the server's type code to the spinner label with the same index,
						// e.g. "02" gives the label at index 2 because index 0 holds the
						// placeholder.
						if(bdctype.equals("01"))
						{
							cxhz = "大型汽车";
						}
						if(bdctype.equals("02"))
						{
							cxhz = "小型汽车";
						}
						if(bdctype.equals("03"))
						{
							cxhz = "境外汽车";
						}
						if(bdctype.equals("04"))
						{
							cxhz = "外籍汽车";
						}
						if(bdctype.equals("05"))
						{
							cxhz = "农用运输车";
						}
						if(bdctype.equals("06"))
						{
							cxhz = "货运汽车";
						}
				// "02" parses to 2, the spinner position stored below as NumPositionnew; a
				// non-numeric code throws before anything is stored.
				int postion =Integer.parseInt(bdctype);
				SharedPreferences mysp1 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editorw = mysp1.edit();		
				// NumPositionnew is the baseline type position; saving compares it with
				// NumPosition, which the spinner listener writes, to detect a type change.
				editorw.putString("chepai", bdcph);
				editorw.putString("jiazheng", bdjsz);
				editorw.putString("ChooserNum", cxhz);
				editorw.putInt("NumPositionnew", postion);	
				editorw.putString("bdhpzls", bdctype);
				editorw.commit();
				SharedPreferences mysp12 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor12 = mysp12.edit();		
				editor12.putString("sfflag", "1");
				editor12.commit();			
//--------------------------------------------------------------------------		
				
				new PHPRPC_Client("http://api.traffic.example/v2.0/");	
				HashMap<String, String> s22 = new HashMap<String, String>();
				HashMap<String, String> sfff22 = new HashMap<String, String>();
				SharedPreferences mysph = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				// Reads back the licence just committed under "jiazheng".
				sfzmhm2  = mysph.getString("jiazheng", "");
				sfff22.put("sysid", "android");
				sfff22.put("imei", mysph.getString("imei", "123456"));
				s22.put("sfzmhm", sfzmhm2);
				Object[] params2 = { sfff22,s22};
				//---------------------数据加载-------------------	
				if(sfzmhm2.length()==18||sfzmhm2.length()==15)
				{
				// The call goes through the first client created in this thread.
				HashMap sf2  = ((AssocArray) client.invoke("getdriver", params2, false)).toHashMap();
				
				System.out.println(sf2.toString());
				String data2 = null;
				String body2 = null;
		
				
				data2 = Cast.toString(sf2.get("data"));
				body2 = data2;
				
				SharedPreferences mysp2 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editorh = mysp2.edit();		
				// Stored under "jzbody" because parseXmljz reads that key; FLAG.jzbodyxg is set to
				// 1 alongside it.
				editorh.putString("jzbody", body2);
				editorh.commit();
				FLAG.jzbodyxg = 1;
				 infosjz  = parseXmljz();
				 Iterator<Jiazhenginfo> i = infosjz.iterator();
				 i.hasNext();
				 Jiazhenginfo jzeff = i.next();
				 ddh = jzeff.getDah();
				}
				} catch (Exception e) {// 网络异常、无记录或未绑定车型：显示已保存的信息
					e.printStackTrace();
				}
				// Posted after the try/catch, so the dialog is dismissed and the fields are
				// refreshed whether the sync succeeded or failed.
				hd.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
							// The record number is only filled in when a licence number was
							// obtained.
							if(sfzmhm2.equals(""))
							{
								
							}
							else
							{
								et_dangan.setText(ddh);
							}
							if(sfzmhm2.length()<15)
							{
								sfzmhm2 = "";
							}
							// This value is replaced two statements later by the saved "jiazheng",
							// so the stored licence is what finally shows.
							et_jsz.setText(sfzmhm2);
							SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME,MODE_PRIVATE);
							SharedPreferences sp222 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							SharedPreferences sp2 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							sp2.getString("name", "");
							sp222.getString("chepai", "");
							System.out.println();
							// Saved values win over anything set above: plate and licence come
							// from preferences, and the record number comes from ddh.
							et_cph.setText(sp222.getString("chepai", ""));
							//--------------------------------
							et_jsz.setText(sp222.getString("jiazheng", ""));
							et_dangan.setText(ddh);
							// The tag takes the saved type label, falling back to the current
							// selection's text. Selection moves to NumPositionnew, falling back to
							// the current position. A changed selection then passes through the
							// listener, which records NumPosition.
							spinner.setTag(mysp.getString("ChooserNum",spinner.getSelectedItem().toString()));
							int position = (int) spinner.getSelectedItemId();
							spinner.setSelection(mysp.getInt("NumPositionnew", position));
						
					}		
				});
				
			}});
		t.start();
		//spinner控件
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("-请选择-");
		adapter.add("大型汽车");
		adapter.add("小型汽车");
		adapter.add("境外汽车");
		adapter.add("外籍汽车");		
		adapter.add("农用运输车");
		adapter.add("货运汽车");		
		spinner.setAdapter(adapter);
		// Every selection stores its position as NumPosition and its label as ChooserNum; saving
		// sends "0" plus this position as the type code, e.g. position 3 becomes "03".
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int postion, long arg3) {
				final Spinner spinner = (Spinner) parent;
				SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor=mysp.edit();
				parent.getItemAtPosition(postion).toString();
				editor.putInt("NumPosition", postion);
				editor.putString("ChooserNum", spinner.getSelectedItem().toString());
				editor.commit();			
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
//----------------------------个人信息中的修改并保存数据-------------------------------------------------------
		bt_baoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is shown before any check; each later branch is responsible for
				// dismissing it.
				progressDialog = ProgressDialog.show(SeetActivity.this,"请稍等...", "获取数据中...", true);
				SharedPreferences mysp3= getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				// The warning appears only when the first password is empty and the plate is not 7
				// characters; it does not return, so the checks below still run.
				if(etpsw1.getText().toString().equals("")&&et_cph.getText().toString().length()!=7&&((et_jsz.getText().toString().length()!=18||et_jsz.getText().toString().length()!=15)))				
				{
					Toast t = Toast.makeText(SeetActivity.this, "请填写完整信息！", Toast.LENGTH_LONG);
					t.show();
					progressDialog.dismiss();
				}
				// Mismatched passwords end the save here with a toast, and nothing else is stored
				// or sent.
				if(!etpsw1.getText().toString().equals(etpsw2.getText().toString()))
				{		
				hd.post(new Runnable() {	
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(SeetActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
						toast.show();
					}
				});
			}				
				else
				{
					//存储昵称
					if(!etnc.getText().toString().equals(""))
					{
					SharedPreferences mysph3 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
					SharedPreferences.Editor ediah = mysph3.edit();	
					ediah.putString("nicheng", etnc.getText().toString());
	                ediah.commit();
					}
				// The password is changed only when both entries match and are non-empty. This
				// call runs on the click thread, unlike the licence and plate checks below.
				if(etpsw1.getText().toString().equals(etpsw2.getText().toString())&&!etpsw1.getText().toString().equals(""))
				{
					SharedPreferences mysp99 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);	
					String name  =mysp99.getString("name", "");	
					PHPRPC_Client client = new PHPRPC_Client("http://api.traffic.example/v2.0/");	
					HashMap<String, String> s = new HashMap<String, String>();
					HashMap<String, String> sysparam = new HashMap<String, String>();
					String imei  = mysp3.getString("imei", "12345");
					sysparam.put("imei", imei);			
					sysparam.put("username", name);
					sysparam.put("sysid", "android");
					s.put("username", name);
					s.put("newpwd", etpsw1.getText().toString());		
					Object[] params = { sysparam,s };
					System.out.println("++++++++");
					System.out.println("======");
				try {
				// Success is recognised only by an exact match on the reply text; any other reply
				// sets flagmm to 1, which blocks the final write-back.
				String pswmsg =Cast.toString( ((AssocArray) client.invoke("uppwd", params, false)).toHashMap().get("msg"));
				if(pswmsg.equals("更新成功1条记录"))
				{
					
				}
				else
				{
					flagmm =1;
				}
				} catch (ClassCastException e) {// 网络异常：密码未修改，不再保存
					progressDialog.dismiss();
					Toast.makeText(SeetActivity.this, "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
					return;
				}
				}
				Thread trd = new Thread(new Runnable(){
					@Override
					public void run() {
						SharedPreferences mysph3 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						// Dates are preloaded from preferences so that the success branch writes
						// back the old values for any record that is not re-queried.
						tjrqString = mysph3.getString("tjrq", null);
						nsrq = mysph3.getString("nsrq", null);
						bxrq = mysph3.getString("bxrq", null);
						// The flags are static and keep the outcome of the previous save, so they
						// are cleared before this run decides them again.
						flagjz = 0;// 上次保存的检查结果不算
						flagcp = 0;
						String jiaz  =   mysph3.getString("jiazheng", "");
						String jz2 =et_jsz.getText().toString();
						// && binds tighter than ||: the licence is queried only when it differs
						// from the saved one and has 15 or 18 characters.
						if((!jz2.equals(jiaz))&&jz2.length()==15||(!jz2.equals(jiaz))&&jz2.length()==18)
						{					
						try {
						PHPRPC_Client client22 = new PHPRPC_Client("http://api.traffic.example/v2.0/");	
						HashMap<String, String> s22 = new HashMap<String, String>();
						HashMap<String, String> sfff22 = new HashMap<String, String>();
						SharedPreferences mysph = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						String sfzmhm = et_jsz.getText().toString();
						sfff22.put("sysid", "android");
						sfff22.put("imei", mysph.getString("imei", "1232322323123"));
						
						s22.put("sfzmhm", sfzmhm);	
						Object[] params2 = { sfff22,s22};
				
						HashMap sf2  = ((AssocArray) client22.invoke("getdriver", params2, false)).toHashMap();
						
						System.out.println(sf2.toString());
						String data2 = null;
						String body2 = null;
				
						
						data2 = Cast.toString(sf2.get("data"));
						body2 = data2;
			
						SharedPreferences.Editor editorh = mysph3.edit();		
						// Saved under "jzbody" before parseXmljz runs, because the parser reads
						// that key.
						editorh.putString("jzbody", body2);
						editorh.commit();
						FLAG.jzbodyxg = 1;
						 infosjz  = parseXmljz();
						 Iterator<Jiazhenginfo> i = infosjz.iterator();
						 i.hasNext();
						 String ddh = null;
						 // Only the first parsed licence entry is checked.
						 Jiazhenginfo jzeff = i.next();
								try
								{
								ddh = jzeff.getDah();
								tjrqString = jzeff.getSyrq();
								}
								catch (NullPointerException e) {
								 hd.post(new Runnable() {			
									@Override
									public void run() {
										progressDialog.dismiss();
										Toast toast = Toast.makeText(SeetActivity.this, "驾驶证不存在，请重新输入！", Toast.LENGTH_LONG);
										toast.show();
										et_jsz.setTextColor(Color.RED );
										et_jsz.setText("驾驶证不存在！");
										
									}
								});
								}
						 // The server's record number must equal the one typed; on a mismatch the
						 // record field is marked red and flagjz stays 0.
						 if(!ddh.equals(et_dangan.getText().toString()))
						 {
						hd.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								et_dangan.setTextColor(Color.RED );
								et_dangan.setText("档案编号与驾驶证不匹配！");
								flagjz = 0;
								
							}
						});
						 }							
								else
								{
									// The record number matched, so the licence is submitted for
									// the account identified by the saved "name" as mobile.
									PHPRPC_Client client2222 = new PHPRPC_Client("http://api.traffic.example/v2.0/");				
									getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
									HashMap<String, String> s222 = new HashMap<String, String>();
									HashMap<String, String> sfff2222 = new HashMap<String, String>();
									SharedPreferences spff = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
									String imei  = spff.getString("imei", "12345");
									SharedPreferences spj = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
									String name  = spj.getString("name", "");
									sfff2222.put("imei", imei);
									sfff2222.put("username", name);
									sfff2222.put("sysid", "android");
									s222.put("mobile", name);
						
									spff.getString("jiazheng", "");
									s222.put("driverliscense", et_jsz.getText().toString());		
									Object[] params222 = { sfff2222,s222};
									HashMap sf22222  = ((AssocArray) client2222.invoke("edituserbyjxt", params222, false)).toHashMap();							
									String msg = Cast.toString( sf22222.get("msg"));
									// Any reply other than the error text counts as success and
									// sets flagjz to 1.
									if(!msg.equals("错误"))
									{
										flagjz = 1;
									}
									else{
										hd.post(new Runnable() {
											@Override
											public void run() {
												progressDialog.dismiss();
												Toast.makeText(SeetActivity.this, "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
											}
										});

									
								}
								}
						
						}						
						catch (NullPointerException | ClassCastException e) {
						hd .post(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								flagjz = 0;
								
								hd.post(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
										et_dangan.setTextColor(Color.RED );
										et_dangan.setText("档案编号与驾驶证不匹配！");
										flagjz = 0;
										Toast toast = Toast.makeText(SeetActivity.this, "服务器繁忙，请稍后再试！", Toast.LENGTH_LONG);
										toast.show();
										
									}
								});
								
							}
						});
						
							
				
					}
						}
						
									else if(et_jsz.getText().toString().length()!=15&&et_jsz.getText().toString().length()!=18)
									{
												hd .post(new Runnable() {
													@Override
													public void run() {
														progressDialog.dismiss();
														flagjz = 0;
													Toast toast = Toast.makeText(SeetActivity.this, "驾证号填写错误，请重新填写！", Toast.LENGTH_LONG);
													toast.show();
									
													}
												});
									}
									else
									{
										flagjz =1;
									}
						SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						// NumPosition is the current spinner choice and NumPositionnew the
						// baseline; a difference means the vehicle type changed.
						int posiont = mysp.getInt("NumPosition", 0);
						int pt = mysp.getInt("NumPositionnew", 0);
						//---------------------车牌提交---------------------------------------------
						String chep  =   mysph3.getString("chepai", "");						
						// Uppercased only for comparing with the saved plate.
						String cp2 = et_cph.getText().toString().toUpperCase();
						// The plate is queried when it is 7 characters and either its text or the
						// vehicle type changed.
						if((!cp2.equals(chep)&&cp2.length()==7)||(pt != posiont&&cp2.length()==7))
						{	
						PHPRPC_Client client = new PHPRPC_Client("http://api.traffic.example/v2.0/");		
						HashMap<String, String> s = new HashMap<String, String>();
						HashMap<String, String> sysparam = new HashMap<String, String>();
						SharedPreferences mysph = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						String imei  = mysph.getString("imei", "12345123");
						sysparam.put("imei", imei);
						sysparam.put("sysid", "android");
						// The first character is dropped, so a 7-character plate is sent as a
						// 6-character hphm.
						s.put("hphm", et_cph.getText().toString().substring(1,et_cph.getText().toString().length()).toUpperCase());
						// The type code is "0" plus the current spinner position, defaulting to
						// "02" when none is stored.
						s.put("hpzl", "0" + mysph.getInt("NumPosition", 2));	
						Object[] params = { sysparam,s };
							 	try
							 	{
						HashMap sf  = ((AssocArray) client.invoke("getveh", params, false)).toHashMap();
						System.out.println("msg=="+Cast.toString(sf.get("msg")));
						sf.toString();
						String data2 = null;
						String body2 = null;
				
						
						data2 = Cast.toString(sf.get("data"));
						body2 = data2;
						
						SharedPreferences mysph2 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editorh2 = mysph2.edit();		
						// Saved under "cpbody" because parseXmlcl reads that key.
						editorh2.putString("cpbody", body2);
						editorh2.commit();
						FLAG.cpbodyxg = 1;
						 infoscl  = parseXmlcl();
						 Iterator<chelianginfo> iterator = infoscl.iterator();
						 chelianginfo ef =  iterator.next();
								String cjh = ef.getCjh();
								cjh.substring(cjh.length()-6, cjh.length());
							    // Dates from the vehicle record replace the preloaded ones and are
							    // written back if the whole save succeeds.
							    nsrq = ef.getJyyxq();
							    bxrq =ef.getBxzzq();
							    new PHPRPC_Client("http://api.traffic.example/v2.0/");				
								SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								HashMap<String, String> s222 = new HashMap<String, String>();
								HashMap<String, String> sfff2222 = new HashMap<String, String>();
								SharedPreferences spff = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								spff.getString("imei", "12345");
								SharedPreferences spj = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								String name  = spj.getString("name", "");
								sfff2222.put("imei", imei);
								sfff2222.put("username", name);
								sfff2222.put("sysid", "android");				
								s222.put("mobile", name);
					
								spff.getString("jiazheng", "");
								spff.getString("chepai", "");
								// The plate is submitted as typed, not uppercased, together with
								// the type code built the same way as for the query.
								s222.put("carnumber", et_cph.getText().toString());
								mys.getInt("NumPositionnew", 0);
								s222.put("cartype", "0"+mys.getInt("NumPosition", 0));
								Object[] params222 = { sfff2222,s222};
								HashMap sf22222  = ((AssocArray) client.invoke("edituserbyjxt", params222, false)).toHashMap();	 		
								String msg = Cast.toString( sf22222.get("msg"));
								// Any reply other than the error text counts as success for the
								// plate.
								if(!msg.equals("错误"))
								{
								flagcp = 1;
								}
								else{
									hd.post(new Runnable() {
										@Override
										public void run() {
											progressDialog.dismiss();
											Toast.makeText(SeetActivity.this, "车辆不存在或服务器繁忙，请检查或稍后再试", Toast.LENGTH_LONG).show();
										}
									});
									}
							 	}catch (NullPointerException | ClassCastException e) {
							 		hd.post(new Runnable() {
										@Override
										public void run() {
											progressDialog.dismiss();
											Toast toast = Toast.makeText(SeetActivity.this, "车辆不存在或服务器繁忙，请检查或稍后再试", Toast.LENGTH_LONG);
											toast.show();
											
										}
									});
							 		
							 	}		
						}
						else
						{
							// Plate and type unchanged: a plate that is not 7 characters is
							// reported, and a valid one counts as success with no call.
							if(cp2.length()!=7)
							{
							hd.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
								Toast toast = Toast.makeText(SeetActivity.this, "车牌号输入错误，请重新填写！", Toast.LENGTH_LONG);
								toast.show();
								flagcp = 0;
								}
							});
							
							}		
							else
							{
								
								flagcp = 1;
							}
					}
						
						
					
					// Write-back happens only when the licence and plate both succeeded (1 + 1 =
					// 2) and no password change failed.
					if(flagjz+flagcp==2&&flagmm==0)
					{
						
						hd.post(new Runnable() {			
						@Override
						public void run() {
							progressDialog.dismiss();
						Toast toast = Toast.makeText(SeetActivity.this, "保存成功", Toast.LENGTH_LONG);
						toast.show();
						//----------保存提交成功的车牌号、驾驶证号、日期与档案编号-------
						SharedPreferences mysph = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editorh = mysph.edit();
						// Plate and licence are stored uppercased, together with the dates and the
						// record number shown on screen.
						editorh.putString("chepai", et_cph.getText().toString().toUpperCase());
						editorh.putString("jiazheng", et_jsz.getText().toString().toUpperCase());
						editorh.putString("tjrq", tjrqString);
						editorh.putString("nsrq", nsrq);
						editorh.putString("bxrq", bxrq);
						editorh.putString("dbhw", et_dangan.getText().toString());
						editorh.commit();
						//---------------保存车辆类型-----------------
						SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						int posiont = mysp.getInt("NumPosition", 0);
						SharedPreferences.Editor editorh2 = mysp.edit();
						// Copying NumPosition into NumPositionnew makes the saved type the new
						// baseline, so the next save sees no type change.
						editorh2.putInt("NumPositionnew", posiont);
						editorh2.commit();						
						// Clearing the flags on the UI thread after the write-back means a later
						// save starts from 0 even if it skips the reset.
						flagcp = 0;
						flagjz= 0; 
							}
						});	
					}
						
					}});
					trd.start();
				}
			}});
		}
	/**
	 * Parses the "dldbody" XML with seethandler, which fills the list passed to it. On an
	 * exception it returns the list as filled so far.
	 */
	private List<seetinfo> parsexml2() {
		 List<seetinfo> efs = null;
		 seetinfo eo =null;
		try {
			SAXParserFactory.newInstance(); 
		
			
			getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
			
			efs = new ArrayList<seetinfo>();
			SharedPreferences mysp12 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
			String xml = mysp12.getString("dldbody", "");
			System.out.println("获取的xml="+xml);
			
			// 输入流
		    StringReader  read = new StringReader(xml);  
		    // 创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入  
		    InputSource source = new InputSource(read);  
		    // 创建一个新的SAXParserFactory对象并在其返回一个SAXParser对象  
		    SAXParserFactory spf2 = SAXParserFactory.newInstance();  
		    SAXParser sp = spf2.newSAXParser();
		    // 此类中封装了一个XMLReader  
		    XMLReader xr = sp.getXMLReader(); 
		    // 将此 XMLReader的内容处理程序设置为指定的处理程序  
		    seethandler myExampleHandler = new seethandler(efs);  
		    xr.setContentHandler(myExampleHandler);  
		    // 开始执行解析  
		    xr.parse(source);
		    for (Iterator<seetinfo> iterator  = efs.iterator(); iterator.hasNext();) 
		    {
		    	eo = iterator.next();
		    }
			return efs;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return efs;
	}

	/**
	 * Parses the "gjz1body" XML into licence entries with JiazhengHandler; when the handler adds
	 * nothing the loop never runs, so one null element is appended.
	 */
	public List<Jiazhenginfo> parseXml() {
		SAXParserFactory factory2 = SAXParserFactory.newInstance(); 
		List<Jiazhenginfo> jzefs = null;
		Jiazhenginfo eos = null;
		try {
			SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		    // 得到阅读器  
		    factory2.newSAXParser().getXMLReader();  
			jzefs = new ArrayList<Jiazhenginfo>();
			String xml = mys.getString("gjz1body", "");
			// 输入流
		    StringReader  read = new StringReader(xml);  
		    // 创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入  
		    InputSource source = new InputSource(read);  
		    // 创建一个新的SAXParserFactory对象并在其返回一个SAXParser对象  
		    SAXParserFactory spf = SAXParserFactory.newInstance();  
		    SAXParser sp = spf.newSAXParser();  
		    // 此类中封装了一个XMLReader  
		    XMLReader xr = sp.getXMLReader(); 
		    // 将此 XMLReader的内容处理程序设置为指定的处理程序  
		    JiazhengHandler myExampleHandler = new JiazhengHandler(jzefs);  
		    xr.setContentHandler(myExampleHandler);  
		    // 开始执行解析  
		    xr.parse(source);  
		    for (Iterator<Jiazhenginfo> iterator = jzefs.iterator(); iterator.hasNext();) 
		    {
		    	eos = (Jiazhenginfo) jzefs.iterator();
		    }
			jzefs.add(eos);
			return jzefs;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return jzefs;
	}
	/**
	 * Parses the "cpbody" XML into vehicle entries. When the handler adds nothing, the returned
	 * list holds a single null, and the caller's first element is null.
	 */
	public List<chelianginfo> parseXmlcl() {
		SAXParserFactory factory2 = SAXParserFactory.newInstance(); 
		List<chelianginfo> jzefs = null;
		chelianginfo eos = null;
		try {
			SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		    // 得到阅读器  
		    factory2.newSAXParser().getXMLReader();  
			jzefs = new ArrayList<chelianginfo>();
			String xml = mys.getString("cpbody", "");
			// 输入流
		    StringReader  read = new StringReader(xml);  
		    // 创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入  
		    InputSource source = new InputSource(read);  
		    // 创建一个新的SAXParserFactory对象并在其返回一个SAXParser对象  
		    SAXParserFactory spf = SAXParserFactory.newInstance();  
		    SAXParser sp = spf.newSAXParser();  
		    // 此类中封装了一个XMLReader  
		    XMLReader xr = sp.getXMLReader(); 
		    // 将此 XMLReader的内容处理程序设置为指定的处理程序  
		    chelianghandler myExampleHandler = new chelianghandler(jzefs);  
		    xr.setContentHandler(myExampleHandler);  
		    // 开始执行解析  
		    xr.parse(source);  
		    for (Iterator<chelianginfo> iterator = jzefs.iterator(); iterator.hasNext();) 
		    {
		    	eos = (chelianginfo) jzefs.iterator();
		    }
			jzefs.add(eos);
			return jzefs;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return jzefs;
	}
	/**
	 * Parses the "jzbody" XML into licence entries. An empty result yields a list holding one
	 * null, so callers' getDah throws NullPointerException, which both callers catch.
	 */
	public List<Jiazhenginfo> parseXmljz() {
		SAXParserFactory factory2 = SAXParserFactory.newInstance(); 
		List<Jiazhenginfo> jzefs = null;
		Jiazhenginfo eos = null;
		try {
			SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		    // 得到阅读器  
		    factory2.newSAXParser().getXMLReader();  
			jzefs = new ArrayList<Jiazhenginfo>();
			String xml = mys.getString("jzbody", "");
			// 输入流
		    StringReader  read = new StringReader(xml);  
		    // 创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入  
		    InputSource source = new InputSource(read);  
		    // 创建一个新的SAXParserFactory对象并在其返回一个SAXParser对象  
		    SAXParserFactory spf = SAXParserFactory.newInstance();  
		    SAXParser sp = spf.newSAXParser();  
		    // 此类中封装了一个XMLReader  
		    XMLReader xr = sp.getXMLReader(); 
		    // 将此 XMLReader的内容处理程序设置为指定的处理程序  
		    JiazhengHandler myExampleHandler = new JiazhengHandler(jzefs);  
		    xr.setContentHandler(myExampleHandler);  
		    // 开始执行解析  
		    xr.parse(source);  
		    for (Iterator<Jiazhenginfo> iterator = jzefs.iterator(); iterator.hasNext();) 
		    {
		    	eos = (Jiazhenginfo) jzefs.iterator();
		    }
			jzefs.add(eos);
			return jzefs;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return jzefs;
	}

	 
	 //进度框
	 public static ProgressDialog progressDialog = null;

	@Override
	protected void onStop() {
		super.onStop();
	}
	//-----------------------------------
	String nsrq,bxrq;	
	String tjrqString;
	 int flag = 0;
	 /**
	  * Static and written from worker threads: flagjz and flagcp become 1 for a licence or plate
	  * that succeeded or was unchanged, and flagmm becomes 1 when the password change was not
	  * confirmed.
	  */
	 public static int flagcp = 0,flagjz = 0,flagmm = 0;
		}
