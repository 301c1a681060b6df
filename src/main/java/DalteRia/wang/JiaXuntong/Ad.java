/*
 * AlertDialog subclass whose constructor only passes the context on to the superclass.
 */
package DalteRia.wang.JiaXuntong;

import android.app.AlertDialog;
import android.content.Context;

public class Ad extends AlertDialog{

	public Ad(Context context) {
		super(context);
		
	}

}
