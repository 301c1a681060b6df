package DalteRia.wang.JiaXuntong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootRecivie extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
