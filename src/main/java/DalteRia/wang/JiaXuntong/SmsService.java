/*
 * Posts one notification saying a carrier message is waiting for the user's reply, then stops
 * itself. The notification id is fixed, so each start replaces the previous notice.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 收到运营商短信后提醒用户按短信提示回复(开通业务由用户自己确认，这里不发短信)
 */
public class SmsService extends Service {
	/**
	 * Indexed by SMSReceiver2.fg, which must be 0 to 3; entry 0 is empty, so that case shows only
	 * the number.
	 */
	private final String[] yys = { "", "中国移动", "中国电信", "中国联通" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Notification n = new Notification(R.drawable.icon, "驾迅通有新信息", System.currentTimeMillis());
		Intent i = new Intent();
		i.setClass(SmsService.this, LoadingActivity.class);
		PendingIntent pi = PendingIntent.getActivity(SmsService.this, 0, i, 0);
		n.setLatestEventInfo(this, "驾迅通有新信息", yys[SMSReceiver2.fg] + SMSReceiver2.hm2 + "的短信等待您按提示回复", pi);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.drawable.icon, n);
		stopSelf();
	}
}
