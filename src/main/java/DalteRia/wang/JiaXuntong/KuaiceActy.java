/*
 * Shows a carousel of 32 traffic-accident liability cases, each with a background image, a text,
 * and a label such as "5/32". The current index is restored from private preferences in onCreate.
 * onFling moves the index forward or back with wrap-around, then writes it back to the
 * preferences. A web view overlaid on the screen is periodically shown with a loaded page and
 * later hidden by two repeating handler tasks, which onDestroy cancels.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class KuaiceActy extends Activity implements OnTouchListener,
		OnGestureListener {
	
	/**
	 * Preferences file read in onCreate and written in onFling under the key "page".
	 */
	private final String PREFERENCE_NAME="shezhi";
	/**
	 * Shared index into neonImage, neir and neir2, kept within 0..31 by onFling.
	 */
	int page;//滑动页数计数
	ImageView im;//背景图片
	TextView tx;
	TextView tx1;

	GestureDetector mGestureDetector;//手势检测
	Handler handler, handler2;//广告条的定时器
	Runnable runnable1, runnable2;

	/**
	 * Parallel to neir and neir2: entry i of each array belongs to the same page, so all three
	 * must keep the same length of 32.
	 */
	private final int[] neonImage={
			R.drawable.tah1,
			R.drawable.tah2,
			R.drawable.tah3,
			R.drawable.tah4,
			R.drawable.tah5,
			R.drawable.tah6,
			R.drawable.tah7,
			R.drawable.tah8,
			R.drawable.tah9,
			R.drawable.tah10,
			R.drawable.tah11,
			R.drawable.tah12,
			R.drawable.tah13,
			R.drawable.tah14,
			R.drawable.tah15,
			R.drawable.tah16,
			R.drawable.tah17,
			R.drawable.tah18,
			R.drawable.tah19,
			R.drawable.tah20,
			R.drawable.tah21,
			R.drawable.tah22,
			R.drawable.tah23,
			R.drawable.tah24,
			R.drawable.tah25,
			R.drawable.tah26,
			R.drawable.tah27,
			R.drawable.tah28,
			R.drawable.tah29,
			R.drawable.tah30,
			R.drawable.tah31,
			R.drawable.tah32 
			
	};//背景图片资源
	
	private final String[] neir={
			"追撞前车尾的，均为A车全责",
			"变更车道时，未让正在该车道内行驶的车先行的，均为A车全责",
			"通过没有交通信号灯控制或者交警指挥的路口时，未让交通标志，交通标线规定优先通行的一方先行的，A车负全责",
			"通过没有交通信号灯控制或者交通警察指挥的交叉路口时，在交通标志、标线未规定优先通行的路口，未让右方道路的来车先行的，均为A车全责",
			"通过没有交通信号灯控制或者交通警察指挥的交叉路口时，遇相对方向来车，左转弯车未让直行车先行的，均为A车全责",
			"通过没有交通信号灯控制或者交通警察指挥的交叉路口时，相对方向行驶的右转弯车未让左转弯车的，均为A车全责",
			"绿灯亮时，转弯车未让被放行的直行车先行的，均为A车全责",
			"红灯亮时，右转弯车未让被放行的车先行的，均为A车全责",
			"在没有中心隔离设施或者没有中心线的道路上会车时，有障碍的一方未让无障碍的一方先行的；但有障碍的一方已经驶入障碍路段，无障碍的一方未驶入时，无障碍一方未让有障碍的一方先行的，均为A车全责",
			"在没有中心隔离设施或者没有中心线的道路上会车时，下坡车未让上坡车先行的；但下坡车已经行至中途而上坡车未上坡时，上坡车未让下坡车先行的，均为A车全责",
			"在没有中心隔离设施或者没有中心线的狭窄山路上会车时，靠山体的一方未让不靠山体的一方先行的，均为A车全责",
			"进入环形路口的车未让已经在路口内的车先行的，均为A车全责",
			"逆向行驶的，均为A车全责",
			"超越前方正在左弯转车的，均为A车全责",
			"超越前方正在掉头车的，均为A车全责",
			"超越前方正在超车的车，均为A车全责",
			"与对面来车有会车可能时超车的，均为A车全责",
			"行经交叉路口、窄桥、弯道、陡坡、隧道时超车的，如图均为A车全责",
			"在没有中心线或者同一方向只有一条机动车道的道路上，从前车右侧超越的，如图均为A车全责",
			"在没有禁止掉头标志、标线的地方掉头时，未让正常行驶的车先行的，均为A车全责",
			"在有禁止掉头标志、标线的地方以及在人行横道、桥梁、陡坡、隧道掉头的，均为A车全责",
			"如图所示倒车的，均为A车全责",
			"如图所示溜车的，均为A车全责",
			"违反规定在专用车道内行驶的，均为A车全责",
			"未按照交通警察指挥通行的，均为A车全责",
			"如图所示驶入禁行线的，均为A车全责", 
			"如图红灯亮时，继续通行的，均为A车全责", 
			"如图在机动车道上违法停车的，均为A车全责", 
			"如图违反装载规定，致使货物超长、超宽、超高部分造成交通事故的，均为A车全责", 
			"如图装载的货物在遗洒、飘散过程中导致交通事故的，均为A车全责", 
			"如图违反导向标志指示行驶的，均为A车全责",
			"如图违反导向标志指示行驶的，均为A车全责",
	};//题目文字库
	
	/**
	 * The label for index i reads "(i+1)/32", so index 4 shows "5/32".
	 */
	private final String[] neir2={
			"1/32","2/32","3/32","4/32","5/32","6/32","7/32","8/32","9/32","10/32","11/32","12/32","13/32","14/32","15/32","16/32","17/32","18/32","19/32","20/32","21/32","22/32","23/32","24/32","25/32","26/32","27/32","28/32","29/32","30/32","31/32","32/32" 
	};//页码文字
		
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuaicemian);
		WebView wb=(WebView)this.findViewById(R.id.wbkc);
		WebSettings webSettings = wb.getSettings();
		wb.setBackgroundColor(Color.TRANSPARENT);
		wb.getSettings().setJavaScriptEnabled(true);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		ZoomDensity mZoomDensity = ZoomDensity.MEDIUM;  
		// Low, medium and high densities all switch to FAR, and any other density keeps the MEDIUM
		// default.
		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			mZoomDensity = ZoomDensity.FAR;  
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			mZoomDensity = ZoomDensity.FAR;  
			break;
		case DisplayMetrics.DENSITY_HIGH:
			mZoomDensity = ZoomDensity.FAR;  
			break;
		default:
			break;
		}

		webSettings.setDefaultZoom(mZoomDensity);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);	 
		handler=new Handler();
		runnable1=new Runnable() {
			@Override
			public void run() {
				// Reposting itself before doing its work makes this task run every 20 seconds,
				// starting 20 seconds after creation.
				handler.postDelayed(this, 20000);
				wb.setVisibility(View.VISIBLE);   //动画出现
				wb.loadUrl("http://spad.jaldalia.net/Index.htm?id=1&type=9");
			}
		};
		handler.postDelayed(runnable1, 20000);//每隔20秒出现动画
		handler2=new Handler();
		runnable2=new Runnable() {
			@Override
			public void run() {
				// This task first runs on handler2 after 30 seconds but reposts itself on handler,
				// so every later run is queued on handler every 30 seconds.
				handler.postDelayed(this, 30000);
				wb.setVisibility(View.INVISIBLE); //动画消失
			}
		};
		handler2.postDelayed(runnable2, 30000);//30秒之后执行动画消失动作
		SharedPreferences mysp;
		mysp = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The stored value is used directly as an array index below, so it must be in 0..31. Only
		// onFling writes it, and it keeps that range.
		page=mysp.getInt("page", 0); //页数记录
		// The activity itself is the gesture listener, so flings reach onFling below.
		mGestureDetector=new GestureDetector(this);
		im=(ImageView)findViewById(R.id.img);
		tx = (TextView) findViewById(R.id.tx);
		tx1 =(TextView)findViewById(R.id.sl);
		im.setBackgroundResource(neonImage[page]);
		tx.setText(neir[page]);
		tx1.setText(neir2[page]);
		// 触摸监听层
		RelativeLayout touchLayout = (RelativeLayout) findViewById(R.id.wind);
		touchLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return mGestureDetector.onTouchEvent(motionEvent);
			} 
		});

		// Because onDown returns false, the detector does not consume ACTION_DOWN. Making the
		// layout long-clickable lets the view itself claim the gesture, so the later move and up
		// events still reach the detector and a fling can be recognised.
		touchLayout.setLongClickable(true);
	}

	@Override
	protected void onDestroy() {
		// runnable2 can sit on either handler (handler2 before its first run, handler afterwards),
		// so it is removed from both to stop it after the activity is gone.
		handler.removeCallbacks(runnable1);//停止广告条的定时器
		handler.removeCallbacks(runnable2);
		handler2.removeCallbacks(runnable2);
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward swipe of more than 20 pixels advances the page. For example, starting at
		// x=300 and ending at x=250 gives 50 > 20, so page 31 becomes 32 and wraps to 0.
		if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0) {  //向左翻页
			page++;
			if(page>31)
			{page=0;}//循环翻页	
			tx.setText(neir[page]);
			tx1.setText(neir2[page]);
			im.setBackgroundResource(neonImage[page]);
		} else if (e2.getX() - e1.getX() > 20 && Math.abs(velocityX) > 0) { //向右翻页
			page--;
			if(page<0)
			{page=31;}//循环翻页
			tx.setText(neir[page]);
			tx1.setText(neir2[page]);
			im.setBackgroundResource(neonImage[page]);
		}
		// The page is saved after every fling, including short or vertical ones that left it
		// unchanged, so a new onCreate resumes on the last shown case.
		SharedPreferences mysp1;
		mysp1 = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor mye=mysp1.edit();
		mye.putInt("page", page);  //页数信息持久化
		mye.commit();
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves ACTION_DOWN unconsumed here; the gesture still continues because
		// the long-clickable layout claims it.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
