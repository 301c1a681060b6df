/*
 * Screen that can sit over the lock screen and closes itself on the Home key when the "kekaoflag"
 * value in the "shezhi" preferences is "1". Other keys, or any other flag value, go to the default
 * key handling. onCreate only requests a custom title and sets no content view.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Activity01 extends Activity{

	@Override
	public void onAttachedToWindow() {
	        this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);//这里设置该activity可覆盖在锁屏界面
	        super.onAttachedToWindow();
	}

	private TextView myTextView1 = null;
	
	private TextView myTextView2 = null;
	private TextView myTextView3 = null;
	private TextView myTextView4 = null;
	private TextView myTextView5 = null;
	private TextView myTextView6 = null;
	private TextView myTextView7= null;
	private TextView myTextView8= null;
	private TextView myTextView9= null;
	private TextView myTextView10= null;

  @Override  
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
	  boolean isLock = false;		  
	  	SharedPreferences mysp1 = getSharedPreferences("shezhi", MODE_PRIVATE);
		// The empty default makes the check below false when the preference was never written, so
		// Home then falls through to super.
		String bz = mysp1.getString("kekaoflag", "");
		System.out.println("bz=="+bz);
		// Both conditions must hold: with flag "1", a Home press finishes the activity and reports
		// the key as handled; any other case returns whatever super.onKeyDown returns.
		if (bz.equals("1") && keyCode == KeyEvent.KEYCODE_HOME) {
			isLock = true;
			System.out.println("我看了的怎么没有反应");
			this.finish();
		} else {
			isLock = super.onKeyDown(keyCode, msg);
		} 
	  return isLock;

    }
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // requestWindowFeature has to come before any content is added to the window, otherwise
        // the platform throws.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
    }

}
