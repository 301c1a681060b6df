/*
 * Every 30 minutes, queries the bound plate's unprocessed violations and posts a notification when
 * their count is higher than the one saved last time. The plate, plate type and device id are read
 * from the shezhi preferences on each pass, so changes there apply from the next query. The count
 * is stored under the user name plus the plate, so each name-and-plate pair keeps its own
 * baseline.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

//违法检查：定时查询绑定车辆的未处理违法，比登录时保存的条数多了就提醒
public class JianchaService extends Service {
	private final String PREFERENCE_NAME = "shezhi";
	Thread t;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start stops the previous loop, so only one polling thread runs; the old thread
		// leaves through the InterruptedException branch at its wait.
		if (t != null) {
			t.interrupt(); // 再次启动时结束上一个查询线程
		}
		t = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
					String cp = mysp.getString("chepai", "");
					String key = mysp.getString("name", "") + cp;
					HashMap<String, String> s3f = new HashMap<String, String>();
					HashMap<String, String> s3ff = new HashMap<String, String>();
					s3ff.put("imei", mysp.getString("imei", "12345"));//设备号
					s3f.put("hphm", cp.toUpperCase());
					s3f.put("hpzl", mysp.getString("bdhpzls", ""));
					// clbj "0" asks for unprocessed records, the same meaning flag 0 has in
					// wfsyActy.
					s3f.put("clbj", "0");
					Object[] a = { s3ff, s3f };
					try {
						HashMap sf = ((AssocArray) new PHPRPC_Client("http://api.carservice.example/v2.0/").invoke("readsuveiltext", a, false)).toHashMap();
						List<Exweifainfo> infos = new ArrayList<Exweifainfo>();
						XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
						xr.setContentHandler(new exweifahandler(infos));
						xr.parse(new InputSource(new StringReader(Cast.toString(sf.get("data")))));
						int n = mysp.getInt(key, 0);
						// Only an increase is reported: a stored 2 and 5 now gives "新增3条"; a drop
						// to 1 is saved without a notice and becomes the new baseline.
						if (infos.size() > n) {
							// The notification id is fixed at 2, so a new alert replaces the
							// previous one instead of stacking.
							Notification notification = new Notification(R.drawable.icon, "驾迅通违法提醒", System.currentTimeMillis());
							PendingIntent pi = PendingIntent.getActivity(JianchaService.this, 0, new Intent(JianchaService.this, LoadingActivity.class), 0);
							notification.setLatestEventInfo(JianchaService.this, "驾迅通违法提醒", "您的车辆" + cp + "新增" + (infos.size() - n) + "条违法未处理", pi);
							((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, notification);
						}
						// Saved even when no alert was posted, so the next comparison always uses
						// the latest count.
						mysp.edit().putInt(key, infos.size()).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						synchronized (this) {
							// 1800000 ms is 30 minutes; waiting on the Runnable's monitor lets
							// interrupt() end the wait early.
							wait(1800000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		t.start();
	}

	@Override
	public void onDestroy() {
		if (t != null) {
			t.interrupt();
		}
		super.onDestroy();
	}
}
