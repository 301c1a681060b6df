/*
 * Shows the weifachaxun layout and registers with ExitApplication, with no other behavior.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;

public class Tab2Activity extends Activity {
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	 setContentView(R.layout.weifachaxun);
	    	 ExitApplication.getInstance().addActivity(this);
	    } 
}
