/*
 * Runs the first tab: a ViewFlipper holding weather, price and insurance widgets that the user
 * swipes between, with three indicator images tracking the page shown. If the plate stored under
 * "chepai" in "shezhi" has exactly seven characters, onCreate starts a thread that queries a
 * PHPRPC service with the IMEI, plate and plate type. That thread caches the returned data under
 * "wfsy", parses it with parseXml into the static infos list, and posts the count to the text view
 * through the Handler hd. onResume sets the insurance icons from "tixing" flags, and Back asks
 * before exiting.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jaldalia.insurance.InsuranceWidget;
import com.jaldalia.price.PriceWidget;
import com.jaldalia.weather.WeatherWidget;

import java.io.StringReader;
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

public class Tab1Activity extends Activity implements OnGestureListener{
	PriceWidget priceWidget; 
	WeatherWidget weatherWidget; 
	InsuranceWidget insuranceWidget;
	private ViewFlipper flipper; 
	private GestureDetector detector;
	ImageView indicator_iv1,indicator_iv2,indicator_iv3;
	TextView tx;
	 Handler hd;
	 public static ProgressDialog progressDialog = null;
	 /**
	  * Holds the plate ("chepai"), the plate-type index ("NumPositionnew") and "imei", which the
	  * query reads, and "wfsy", the cached response that parseXml reads back.
	  */
	 private final String PREFERENCE_NAME = "shezhi";
	ImageView btlk,btyh,btsg,btwf;
	/**
	 * Static, so the list parsed last stays reachable through the class after this instance is
	 * gone; it is null until a query has succeeded.
	 */
	public static List<Exweifainfo> infos = null;
	/**
	 * Parses the text cached under "wfsy" rather than taking it as an argument, so the caller must
	 * commit the response to preferences first, as the query thread does.
	 */
	public List<Exweifainfo> parseXml() {//解析XML

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List <Exweifainfo>jzefs = null;
		try {
			SharedPreferences mys  = Tab1Activity.this.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			SAXParser saxParser = parserFactory.newSAXParser();
			XMLReader reader = saxParser.getXMLReader();
			jzefs= new ArrayList<Exweifainfo>();
			// When nothing is cached yet, the default is an empty string.
			String xml = mys.getString("wfsy", "");
			System.out.println("xml的有木有===");
			int lengt = xml.length();
			// When the stored text has fewer than 14 characters, for example the empty default,
			// substring throws and the catch returns the list still empty.
			String xml2 = xml.substring(14, lengt);
			StringReader read = new StringReader(xml);//xml就是返回来的String类型接口
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The handler is built around jzefs, the same list this method returns, so whatever it
			// adds while parsing becomes the result.
			exweifahandler myExampleHandler = new exweifahandler(jzefs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);
			for (Iterator<Exweifainfo> iterator2 = jzefs.iterator(); iterator2.hasNext();) {
			  Exweifainfo eos = (Exweifainfo)jzefs.iterator();
			  jzefs.add(eos);
			  }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jzefs;
	}
	
	
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event)   
	    {  
	      // Back is caught and true is returned, so the key alone never finishes the activity;
	      // leaving happens only through the dialog's confirm button.
	      if (keyCode == KeyEvent.KEYCODE_BACK)    
	      {    
	    	  new AlertDialog.Builder(this).setIcon(R.drawable.tishi)  
		  		.setTitle("退出")  
		  		.setMessage("确认退出？") 		  		
		  		.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		  				public void onClick(DialogInterface dialog, int which) {	
		  					// The first reads and edits here have no effect; only s12, et233 and
		  					// et are used below.
		  					SharedPreferences sP =Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
							sP.getString("zddl","0");
							Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
							sP.edit();
							String s12 = Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE).getString("zddl","0");
							SharedPreferences sP23 =Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
							Editor et233 = sP23.edit();
							 SharedPreferences sP2 =Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
								Editor et = sP2.edit();
							 // gbf is set back to "0" here; the query thread sets it to "1" once a
							 // count has been shown.
							 et.putString("gbf", "0");
							et.commit();
							// Copies zddl into dlbj: "0" gives "0" and "1" gives "1", and any
							// other value leaves dlbj as it was. A missing zddl reads as "0".
							if(s12.equals("0")){
								et233.putString("dlbj", "0");
								et233.commit();
								}
							if(s12.equals("1")){
								et233.putString("dlbj", "1");
								et233.commit();
								 }
							 // After ExitApplication closes the registered activities, PushService
							 // and NianstxService are started; Tab4's exit starts only
							 // PushService.
							 ExitApplication.getInstance().exit();
							 Intent it = new Intent();
							 it.setClass(Tab1Activity.this,PushService.class);
		  				     startService(it);
		  				    Intent it2 = new Intent();
		  					it2.setClass(Tab1Activity.this,NianstxService.class);
		  				    startService(it2);
		  				}
			        })
			        .setNegativeButton(" 取消",new DialogInterface.OnClickListener() {
			  				// Cancel does nothing but close the dialog, and the user stays on this
			  				// tab.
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
        // The title feature has to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.example_activity);
        ExitApplication.getInstance().addActivity(this);
		// The Handler is created on the main thread, so the Runnables the query thread posts to it
		// run on the UI thread, where views may be changed.
		hd = new Handler();
        btwf = (ImageView)findViewById(R.id.example_center2);
        tx =(TextView)findViewById(R.id.txts);
        // Tapping the count text does the same as tapping btwf: it stores cxcx="1" in "dld", sets
        // LoadingActivity.flag to 1 and opens ExampleActivity.
        tx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sP2 =Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
  				Editor et2 = sP2.edit();
  				et2.putString("cxcx","1");
  				et2.commit();
				Intent intent =new Intent();
				LoadingActivity.flag = 1;
				intent.setClass(Tab1Activity.this, ExampleActivity.class);
				startActivity(intent);
			}
        }); 
        // The network call and the parsing run off the UI thread; views are only touched inside
        // Runnables posted to hd.
        Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
		        SharedPreferences mys  = Tab1Activity.this.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				try{
					// The plate is upper-cased before it is sent and displayed; the default here
					// is a single space, while the check that starts this thread uses an empty
					// default.
					final String chepiz = mys.getString("chepai", " ").toUpperCase();
					// The plate-type index becomes hpzl with a leading zero: index 2 gives "02",
					// and index 12 gives "012".
					String chepaizhonglei = new StringBuilder(String.valueOf(mys.getInt("NumPositionnew", 0))).toString();
					String imeiString = mys.getString("imei", "123456");
					   PHPRPC_Client client = new PHPRPC_Client("http://api.vendor.example/v2.0/");
			           HashMap<String, String> s=new HashMap<String, String>();  
			           HashMap<String, String> sysparam=new HashMap<String, String>(); 
			           sysparam.put("imei",imeiString);  
			           sysparam.put("sysid","android");
			           s.put("hphm",chepiz);
			            s.put("hpzl","0"+chepaizhonglei);
			            s.put("clbj","0");
			           // The service takes two positional arguments: first the system parameters,
			           // then the query fields.
			           Object[] a={sysparam,s};
			           // From here on, any failure, including a result that is not an AssocArray,
			           // lands in the catch and shows the network toast instead of a count.
			           AssocArray resultarray = (AssocArray)client.invoke("readsuveiltext", a,false);
			           HashMap sf = resultarray.toHashMap();
					   System.out.println("msg=="+Cast.toString(sf.get("msg")));
					   System.out.println(sf.toString());
					   String body = Cast.toString(sf.get("data"));
					   System.out.println("车牌号码："+chepiz+"....."+"hpzl=="+"0"+chepaizhonglei);
					   System.out.println("body===="+body);
					   SharedPreferences sphe =Tab1Activity.this.getSharedPreferences("shezhi",MODE_PRIVATE);
			    	   Editor etshehe = sphe.edit();
			    	   // commit writes synchronously, so the parseXml call just below sees the new
			    	   // body.
			    	   etshehe.putString("wfsy", body);
			    	   etshehe.commit();
			    	   
				       infos = parseXml();
				       // If parseXml returned null, size() throws and the catch shows the toast.
				       final int sum = infos.size();
				       hd.post(new Runnable() {
							@Override
							public void run() {
								// Once the count is known, btwf is hidden and the text view
								// becomes the entry point to the same screen.
								btwf.setVisibility(View.INVISIBLE);
								tx.setText("             "+chepiz+"共有"+String.valueOf(sum)+"条违法未处理!");
								SharedPreferences sP =Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
								Editor et = sP.edit();
								et.putString("gbf", "1");
								et.commit();
							}
						});
				}catch (Exception e) {
					hd.post(new Runnable() {
						@Override
						public void run() {
							Toast t =Toast.makeText(Tab1Activity.this, "网络异常，请检查您的网络", Toast.LENGTH_LONG);
							t.show();
						}
					});
				}
				
			}
        });
		SharedPreferences mysv  = Tab1Activity.this.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String chep = mysv.getString("chepai", "");
		// The thread runs only for a plate of exactly seven characters; with no stored plate the
		// default "" has length 0, so no query is made and the text keeps its layout value.
		if(chep.length()==7){
			thread.start();
		}
		// The activity is its own gesture listener; onTouchEvent passes every touch to this
		// detector, which calls onFling.
		detector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.tab1_vf);  
		btlk = (ImageView)findViewById(R.id.btlkxins2);
		btyh = (ImageView)findViewById(R.id.btlyhxins2);
		insuranceWidget = new InsuranceWidget(this);
		weatherWidget = new WeatherWidget(this); 
		priceWidget = new PriceWidget(this); 
		// The order of addView sets the child indexes (weather 0, price 1, insurance 2) that
		// onFling maps to indicator_iv1, indicator_iv2 and indicator_iv3.
		flipper.addView(weatherWidget);
		flipper.addView(priceWidget);
		flipper.addView(insuranceWidget); 
		indicator_iv1 = (ImageView)findViewById(R.id.indicator_iv1);
		indicator_iv2 = (ImageView)findViewById(R.id.indicator_iv2);
		indicator_iv3 = (ImageView)findViewById(R.id.indicator_iv3);
		btwf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sP2 =Tab1Activity.this.getSharedPreferences("dld",MODE_PRIVATE);
  				Editor et2 = sP2.edit();
  				et2.putString("cxcx","1");
  				et2.commit();
				Intent intent =new Intent();
				LoadingActivity.flag = 1;
				intent.setClass(Tab1Activity.this, ExampleActivity.class);
				startActivity(intent);
			}
		});
		btlk = (ImageView)findViewById(R.id.btlkxins2);
		btyh = (ImageView)findViewById(R.id.btlyhxins2);
		btsg = (ImageView)findViewById(R.id.btsgclxins2);
		btlk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Tab1Activity.this, LukuangActy.class);
				startActivity(intent); 
			}
		});
		btsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Tab1Activity.this, ShiguActy.class);
				startActivity(intent); 
			}
		});
		btyh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Tab1Activity.this, youhaoviewAct.class);
				startActivity(intent);
				 
			}
		});
    }
    
    
    @Override
	protected void onResume() {
		super.onResume();
		// Runs every time the tab comes back to the front, so icons follow flag changes made on
		// other screens. For each of the three "tixing" flags, "1" selects the set icon and any
		// other value, including the missing default "0", selects the plain one.
		SharedPreferences mysp = Tab1Activity.this.getSharedPreferences("tixing", MODE_PRIVATE);
		String nstxbz = mysp.getString("nsszbz", "0");
		String bxbz = mysp.getString("bxbz", "0");
		String tjbz = mysp.getString("tjbz", "0");
		if(nstxbz.equals("1")){
			insuranceWidget.im.setBackgroundResource(R.drawable.nstxysz);
		}else{
			insuranceWidget.im.setBackgroundResource(R.drawable.nstx);
		}
		if(bxbz.equals("1")){
			insuranceWidget.im2.setBackgroundResource(R.drawable.txtxysz);
		}else{
			insuranceWidget.im2.setBackgroundResource(R.drawable.bxtx);
		}
		if(tjbz.equals("1")){
			insuranceWidget.im3.setBackgroundResource(R.drawable.jztxysz);
		}else{
			insuranceWidget.im3.setBackgroundResource(R.drawable.jztx);
		}
	}
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
            // Every touch on the activity goes to the detector, and its return value is passed
            // back.
            return detector.onTouchEvent(event);
    }


	/**
	 * Claims the down event; no other action is taken on it.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}


	/**
	 * Only horizontal travel is checked, and speed is ignored. Starting at x=300 and ending at
	 * x=200 gives 100 > 60, so the next page is shown; ending at x=380 gives -80 < -60, so the
	 * previous one is shown. Travel of 60 pixels or less either way changes nothing and returns
	 * false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		boolean result = false;
		if ((e1.getX() - e2.getX()) > 60) {
			flipper.setInAnimation(inFromRightAnimation());
			flipper.setOutAnimation(outToLeftAnimation());
			// ViewFlipper wraps around, so the next page after insurance (index 2) is weather
			// (index 0).
			flipper.showNext();
			
			//设置改变后对应的页标
				int current = flipper.getDisplayedChild();
				// The indicators are set after the page changes, so they follow the child now
				// shown: the one matching its index is marked current and the other two plain.
				if(current == 0 ){
					indicator_iv1.setBackgroundResource(R.drawable.indicator_current);
					indicator_iv2.setBackgroundResource(R.drawable.indicator);
					indicator_iv3.setBackgroundResource(R.drawable.indicator);
				}else if(current == 1){
					indicator_iv1.setBackgroundResource(R.drawable.indicator);
					indicator_iv2.setBackgroundResource(R.drawable.indicator_current);
					indicator_iv3.setBackgroundResource(R.drawable.indicator);
				}else if(current ==2){
					indicator_iv1.setBackgroundResource(R.drawable.indicator);
					indicator_iv2.setBackgroundResource(R.drawable.indicator);
					indicator_iv3.setBackgroundResource(R.drawable.indicator_current);
				}
			result = true;
		
		} else if ((e1.getX() - e2.getX()) < -60) {
			flipper.setInAnimation(inFromLeftAnimation());
			flipper.setOutAnimation(outToRightAnimation());
			// showPrevious wraps too, so the page before weather (index 0) is insurance (index 2).
			flipper.showPrevious();
			
			//设置改变后对应的页标
			int current = flipper.getDisplayedChild();
			if(current == 0 ){
				indicator_iv1.setBackgroundResource(R.drawable.indicator_current);
				indicator_iv2.setBackgroundResource(R.drawable.indicator);
				indicator_iv3.setBackgroundResource(R.drawable.indicator);
			}else if(current == 1){
				indicator_iv1.setBackgroundResource(R.drawable.indicator);
				indicator_iv2.setBackgroundResource(R.drawable.indicator_current);
				indicator_iv3.setBackgroundResource(R.drawable.indicator);
			}else if(current ==2){
				indicator_iv1.setBackgroundResource(R.drawable.indicator);
				indicator_iv2.setBackgroundResource(R.drawable.indicator);
				indicator_iv3.setBackgroundResource(R.drawable.indicator_current);
			}
			result = true;
		}
		return result;
	
	}


	/**
	 * Long press is not used.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	/**
	 * Scrolling is reported as handled but does nothing; page changes come only from onFling.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	//定义每一个动作的动画效果
	protected Animation inFromRightAnimation() {    
        // X offsets are fractions of the parent's width: the new page starts one width to the
        // right (+1.0) and slides to 0 over 500 ms, speeding up as it goes.
        Animation inFromRight = new TranslateAnimation(    
                        Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,    
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f    
        );    
        inFromRight.setDuration(500);    
        inFromRight.setInterpolator(new AccelerateInterpolator());    
        return inFromRight;    
    }    
    protected Animation outToLeftAnimation() {    
        // The leaving page moves from 0 to one width to the left (-1.0), paired with
        // inFromRightAnimation for a swipe to the left.
        Animation outtoLeft = new TranslateAnimation(    
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,    
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f    
        );    
        outtoLeft.setDuration(500);    
        outtoLeft.setInterpolator(new AccelerateInterpolator());    
        return outtoLeft;    
    }    
    protected Animation inFromLeftAnimation() {    
        // Mirror of inFromRightAnimation: the page enters from one width to the left, for a swipe
        // to the right.
        Animation inFromLeft = new TranslateAnimation(    
        Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,    
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f    
        );    
        inFromLeft.setDuration(500);    
        inFromLeft.setInterpolator(new AccelerateInterpolator());    
        return inFromLeft;    
    }    
    protected Animation outToRightAnimation() {    
        // The leaving page slides one width to the right, paired with inFromLeftAnimation.
        Animation outtoRight = new TranslateAnimation(    
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,    
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f    
        );    
        outtoRight.setDuration(500);    
        outtoRight.setInterpolator(new AccelerateInterpolator());    
        return outtoRight;    
    }  
}
