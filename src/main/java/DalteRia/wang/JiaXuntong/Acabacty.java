/*
 * Shows the aaaa layout and hands itself to ExitApplication.getInstance().addActivity when
 * created.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;

public class Acabacty extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aaaa);
		ExitApplication.getInstance().addActivity(this);
		
	}

}
