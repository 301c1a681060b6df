/*
 * Collects a feedback message and a contact number and sends them to a remote service with a
 * PHPRPC call on a background thread. Both fields start with hint text that is cleared on first
 * touch. The submit button only proceeds when neither field is empty or still holds its hint. The
 * worker thread reads the device id stored under "imei" in the "shezhi" preferences and calls
 * "addguestbook". It then posts the outcome through the Handler made in onCreate, which dismisses
 * the progress dialog and shows a toast.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.phprpc.PHPRPC_Client;

import util.AssocArray;
import util.Cast;

public class YijfkActy extends Activity {
	/**
	 * Created by the click handler and dismissed by whichever runnable the worker thread posts.
	 */
	public ProgressDialog progressDialog = null;
	EditText et2;
	EditText et1;
	Button bt;
	/**
	 * Created on the main thread in onCreate, so runnables posted from the worker run on the UI
	 * thread, where the dialog and toasts may be touched.
	 */
	Handler hd ;
	
	private final String PREFERENCE_NAME="shezhi";
	private final String PREFERENCE_NAME11="neirong";
	private final String PREFERENCE_NAME1="shezhi1";

	String yj="";
	String hm="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjfk);
		hd = new Handler();
		ExitApplication.getInstance().addActivity(this);
		bt = (Button)findViewById(R.id.bttjyj);
		et1 = (EditText)findViewById(R.id.etyj);
		 et1.setOnTouchListener(new View.OnTouchListener(){  
		                @Override  
		                public boolean onTouch(View v, MotionEvent event) {  
		                        // Clears the field only while it holds exactly the hint, so text
		                        // the user typed survives later touches.
		                        if(et1.getText().toString().equals("我们将不断为您改善")){ 
		                        	et1.setText("");  
		                        }  
		                      // Returning false lets the EditText still handle the touch itself
		                      // (focus, cursor, keyboard).
		                      return false;  
		                }  
		        });  
		 et2 = (EditText)findViewById(R.id.ethm);
		 et2.setOnTouchListener(new View.OnTouchListener(){  
             @Override  
             public boolean onTouch(View v, MotionEvent event) {  
                     if(et2.getText().toString().equals("方便我们给您答复")){ 
                     	et2.setText("");  
                     }  
                   return false;  
             }  
     });  
		 bt.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
						// Rejects the four cases where either field is empty or still shows its
						// hint.
						if(et1.getText().toString().equals("")||et1.getText().toString().equals("我们将不断为您改善")||et2.getText().toString().equals("")||et2.getText().toString().equals("方便我们给您答复"))
						{
							Toast t = Toast.makeText(YijfkActy.this, "请填写完整信息！", Toast.LENGTH_SHORT);
                    		t.show();
						}
						else{
						// The indeterminate dialog stays up until one of the posted runnables
						// dismisses it.
						progressDialog = ProgressDialog.show(YijfkActy.this, "请稍等...", "正在提交您的意见...", true);
					Thread t = new Thread(new Runnable() {
		                @Override
		                public void run() {
							PHPRPC_Client client = new PHPRPC_Client("http://api.service.example/v2.0/");
							
							HashMap<String,String> s = new HashMap<String, String>();
							HashMap<String,String> sysparam = new HashMap<String, String>();
							SharedPreferences mysph = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);  
							String hm = et2.getText().toString();
							String nr = et1.getText().toString();
							// sysparam carries the device id and platform; s carries the feedback
							// payload. They are passed in that order as the two call arguments.
							sysparam.put("imei", mysph.getString("imei", "123456"));
							sysparam.put("sysid", "android");
							s.put("clienttype", "驾迅通安卓");
							s.put("imei", mysph.getString("imei", "12345"));
							s.put("contact", hm);
							s.put("content", nr);
							Object[] a1={sysparam,s};
							String dx = null;
							try {
                             // If the reply is not an AssocArray, the ClassCastException is caught
                             // and dx stays null, which leads to the failure branch.
                             AssocArray ac = (AssocArray)client.invoke("addguestbook", a1, false);
						        @SuppressWarnings("unchecked")
								HashMap<String, Object> sf = ac.toHashMap();
						        String s34=sf.toString();
						        
						        // The reply's "data" entry carries the result message that is
						        // compared below.
						        dx = Cast.toString(sf.get("data"));
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
						        System.out.println("dx="+dx);
						        System.out.println("hm="+hm);
						        System.out.println("nr="+nr);
						        System.out.println("imei="+mysph.getString("imei","123"));
						        // Putting the constant first makes a null dx simply count as
						        // failure.
						        if("添加成功".equals(dx)){
						        	hd.post(new Runnable() {
							             @Override
							             public void run()
							             {
						        			progressDialog.dismiss();
					        			// On success the screen closes and the thank-you toast is
					        			// shown.
					        			finish();
					        			Toast toast = Toast.makeText(YijfkActy.this, "添加成功！谢谢您的反馈", Toast.LENGTH_LONG);
					                    toast.show();
						                 
						             }});
						        }
						        else
						        {
						        	hd.post(new Runnable() {
							             @Override
							             public void run()
							             {
						        			progressDialog.dismiss();
						        			Toast toast =Toast.makeText(YijfkActy.this, "反馈失败，请重试", Toast.LENGTH_LONG);
											toast.show(); 
						                 
						             }});
						        }
						        
		                }});
							 t.start();
						
						}}});

			}
	
	}
