/*
 * Runs the fourth tab: four images open road-rescue, high-speed, clearing and forum screens, and
 * Back asks before exiting the application.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.jaldalia.bbs.BBSActivity;

public class Tab4Activity extends Activity {
	
	 /**
	  * Each field is bound in onCreate to the image whose click opens one screen.
	  */
	 ImageView imsjzj,imjcjq,imygzz,imgszd;
	 //提示框
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event)   
	    {  
	      // Back is consumed and returns true; the application closes only if the user confirms.
	      if (keyCode == KeyEvent.KEYCODE_BACK)    
	      {    
	    	  new AlertDialog.Builder(this).setIcon(R.drawable.tishi)  
		  		.setTitle("退出")  
		  		.setMessage("确认退出？") 		  		
		  		.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		  				public void onClick(DialogInterface dialog, int which) {
							 // gbf goes back to "0" first, the same flag Tab1's exit clears.
							 SharedPreferences sP232 =Tab4Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
								Editor et = sP232.edit();
								et.putString("gbf", "0");
								et.commit();
		  					 SharedPreferences sP =Tab4Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
		  					 // zddl is copied into dlbj: "0" and "1" are copied as they are, a
		  					 // missing value counts as "0", and any other value leaves dlbj
		  					 // untouched.
		  					 String zddl = sP.getString("zddl","0");
		  					Tab4Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
		  					Editor et2 = sP.edit();
		  					if(zddl.equals("0")){
		  						et2.putString("dlbj", "0");
		  						 et2.commit();
		  					} 
		  					if(zddl.equals("1")){
		  						et2.putString("dlbj", "1");
		  						 et2.commit();
		  					}
 		  					// Only PushService is started after the exit; Tab1's exit also starts
 		  					// NianstxService.
 		  					ExitApplication.getInstance().exit();
 		  					Intent it = new Intent();
		  					it.setClass(Tab4Activity.this,PushService.class);
		  				    startService(it);
		  					
		  				}
			        })
			        .setNegativeButton(" 取消",new DialogInterface.OnClickListener() {
			  				public void onClick(DialogInterface dialog, int whichButton) {
			  					
			  				}
			        }).show();  	 
	    	  return true;
	      }
	      else   
	    	    return super.onKeyDown(keyCode, event);  
	    	} 
	 
	 
	    	@Override
	    	protected void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);
	            // The click handlers below assume the jiaczs layout contains the sjzj, jcjq, yjzz
	            // and gszd views; findViewById returns null for a missing one and
	            // setOnClickListener would then throw.
	            setContentView(R.layout.jiaczs);
	            ExitApplication.getInstance().addActivity(this);
	            imsjzj = (ImageView)findViewById(R.id.sjzj);
	            imjcjq = (ImageView)findViewById(R.id.jcjq);
	            // The field named imygzz is bound to the view with id yjzz.
	            imygzz = (ImageView)findViewById(R.id.yjzz);
	            imgszd = (ImageView)findViewById(R.id.gszd);
	            imygzz.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setClass(Tab4Activity.this, YjzzActy.class);//跳转Activity
						startActivity(i);
					}
				});
	            imgszd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setClass(Tab4Activity.this, GaoSurukActy.class);//跳转Activity
						startActivity(i);
					}
				});
	            imjcjq.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setClass(Tab4Activity.this, JjqActivity.class);//跳转Activity
						startActivity(i);
					}
				});
	            imsjzj.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					    // Unlike the other three, which call setClass, this one passes the target
					    // class to the Intent constructor; the effect is the same.
					    Intent intent = new Intent(Tab4Activity.this,BBSActivity.class);
						startActivity(intent);
					 }
				});
	    	}
}
