package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;

/**
 * An Activity whose onCreate only calls the superclass, so it sets no layout of its own; it
 * declares two preference-file names.
 */
public class vdzjacty extends Activity {
	
	 //自定义SharedPreferences配置文件名字
    private final String PREFERENCE_NAME = "shezhi"; 
    //自定义SharedPreferences配置文件名字
    private final String PREFERENCE_NAME2 = "shezhi2";   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
