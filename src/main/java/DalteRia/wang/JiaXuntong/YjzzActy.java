/*
 * Shows a five-page carousel of emergency driving tips. Each page takes a title, two paragraphs
 * and an "n/5" counter from four parallel arrays at the same index. Horizontal flings on the root
 * layout move forward or back with wrap-around. Every fling saves the index under "page2" in the
 * "shezhi" preferences, so the screen reopens on the last page viewed.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class YjzzActy extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	GestureDetector mGestureDetector;
	TextView tx,tx1,tx2,ts1;
	/**
	 * Current page, kept in 0..4 and used to index all four text arrays.
	 */
	int page=0;
	private final String PREFERENCE_NAME="shezhi";
	/**
	 * The four arrays must stay the same length (5), because the wrap checks hard-code 4 as the
	 * last index.
	 */
	private final String[] neir={"刹车失灵  缓拉手刹","高速爆胎  轻点刹车","即将追尾  ABS避险","即将翻车  关掉电门钥匙","陷泥坑  小心底盘碰硬物"};
	private final String[] neirs1={"1/5","2/5","3/5","4/5","5/5"};
	private final String[] neir1={"刹车失灵后,缓缓地拉起手刹并摁进保险按钮,不能用力过猛,分几次拉紧,松开,使车辆减速停下来.",
			"无论遇到哪个轮胎爆胎,都不能急踩、猛踩刹车,要紧紧拉住方向盘,",
			"面对即将追尾,可运用车辆的ABS系统和人工ABS技术进行避险.ABS技术处理在汽车紧急刹车时可在一定程度上保持车身稳定.",
			"在翻车瞬间,先把电门钥匙关到底,紧紧抱住方向盘,同时将双脚勾住踏板或顶住底部,使身体固定随车体翻滚.",
			"驾车进入泥泞路可选择沿着车辙走,并请后座的乘客下车,选择低中档位,使车辆有足够的动力,一气通过,在中途不换挡,更不停车."};
	private final String[] neir2={"需要注意的是,拉手刹手柄时要摁进上面的保险按钮,防止拉紧时手刹锁死,手动挡车也可以通过抢档减速停车.",
			"保持车辆的直线行驶,轻点刹车,让车辆减速,然后控制车辆慢慢向道路右侧靠边停车.",
			"没有ABS功能的车可以在即将撞上的时刻送掉刹车,恢复车轮滚动,打方向,做紧急避险.",
			"其次则是要防止被碰伤或被甩出车外.另外,要有系安全带的好习惯,翻车时,系着安全带也可以得到相应的保护.",
			"万一陷进泥潭,不要拼命加油试图驶出或倒出,应下车查明陷入的原因和部位,用挖、垫、铺等办法,设法把车子开出来."};
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjzz);
        ExitApplication.getInstance().addActivity(this);
        SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
        page = mysp.getInt("page2", 0);
        // Resets a stored value above 4 to the first page.
        if(page>4){page=0;}
        // The activity itself is passed as the OnGestureListener, so the detector calls onFling
        // and the other callbacks below.
        mGestureDetector= new GestureDetector(this);
        tx = (TextView) findViewById(R.id.tx);
        tx1= (TextView) findViewById(R.id.tx1);
        ts1= (TextView) findViewById(R.id.sl1);
        tx2= (TextView) findViewById(R.id.tx2);
        tx.setText(neir[page]);
        tx1.setText(neir1[page]);
        tx2.setText(neir2[page]);
        ts1.setText(neirs1[page]);
        RelativeLayout  touchLayout = (RelativeLayout) findViewById(R.id.wind);
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
    			// Every touch on the layout is forwarded to the detector, which decides whether it
    			// was a fling.
    			return mGestureDetector.onTouchEvent(event);
            }  	
        });
            // onDown returns false, so the detector does not claim ACTION_DOWN. Making the layout
            // long-clickable lets the view consume it instead, so later move and up events still
            // arrive and flings are detected.
            touchLayout.setLongClickable(true);//设置长按事件    
	}
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	            float velocityY) {
    	 // Left swipe means the start x is more than 20px right of the end x with any horizontal
    	 // speed. From page 4 it goes to 5, which wraps to 0.
    	 if (e1.getX()-e2.getX() > 20 && Math.abs(velocityX) > 0){//向左滑动
		     page++;
		     if(page>4){page=0;}
		     tx.setText(neir[page]);
		     tx1.setText(neir1[page]);
		     tx2.setText(neir2[page]);
		     ts1.setText(neirs1[page]);
		     } else if (e2.getX()-e1.getX() > 20 && Math.abs(velocityX) > 0) {//向右滑动
		     page--;
		     if(page<0){page=4;}
		     tx.setText(neir[page]);
		     tx1.setText(neir1[page]);
		     tx2.setText(neir2[page]);
		     ts1.setText(neirs1[page]);
		     };
		     // The index is saved after every fling, even when neither branch matched and it is
		     // unchanged.
		     SharedPreferences mysp1 = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);  
			SharedPreferences.Editor editor = mysp1.edit();//获取编辑器  
			editor.putInt("page2", page);
			editor.commit();//提交修改
		     // Always reports the fling as handled.
		     return true;
		     }	
	/**
	 * The remaining gesture callbacks do nothing and return false, leaving those events unhandled.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
