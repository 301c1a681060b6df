/*
 * Polls the PHPRPC method "getpush" with the device IMEI every 30 minutes and posts a notification
 * carrying the returned "data". Each onStart interrupts the previous polling thread and starts a
 * new one; the thread exits when it is interrupted during its wait, which onDestroy also triggers.
 * The notification fields are filled inside the loop before the two notification helpers use them.
 * StartNM and StopNM post and cancel an ongoing notification that opens LoadingActivity.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.phprpc.PHPRPC_Client;

import util.AssocArray;
import util.Cast;

public class PushService extends Service {

    NotificationManager nManager;
    Handler handler;
    Thread t;
	/**
	 * Assigned inside the polling loop, before showNotification and setDefaults use it.
	 */
	private NotificationManager notificationManager;
	@Override
	public IBinder onBind(Intent arg0) {
		// Only started, never bound.
		return null;
	}

	/**
	 * Posts a notification under id whose defaults flags select sound, vibration or lights;
	 * tapping it opens ExampleActivity.
	 */
	private void setDefaults(String tickerText, String contentTitle, String contentText, int id,int resId,int defaults){
		Notification notification = new Notification(resId, tickerText,System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ExampleActivity.class), 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,contentIntent);
		notification.defaults = defaults;

		notificationManager.notify(id, notification);
	}
	
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("开始开始开始");
		handler = new Handler();
    	TelephonyManager telephonyManager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
    	// Read once per start and captured for the polling thread.
    	final String imei=telephonyManager.getDeviceId();
		if (t != null) {
			t.interrupt(); // 再次启动时结束上一个轮询线程
		}
		t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (true) {
					try {
						PHPRPC_Client client = new PHPRPC_Client(
								"http://api.service.example/v2.0/");// 实例化对象
						HashMap<String, String> queryParams = new HashMap<String, String>();
						HashMap<String, String> headParams = new HashMap<String, String>();
						headParams.put("sysid", "android");
						headParams.put("imei",imei);
						queryParams.put("imei",imei);
						Object[] args = { headParams,queryParams };
						// A non-AssocArray result throws ClassCastException; that round shows
						// nothing but still waits before the next poll.
						HashMap res = ((AssocArray) client.invoke("getpush", args,false)).toHashMap();// 处理返回结果
						res.toString();
						notificationManager = (NotificationManager) PushService.this.getSystemService(Context.NOTIFICATION_SERVICE);
						try {
							
							String body = Cast.toString(res.get("data"));
							// The drawable id doubles as the notification id, so each new push
							// replaces the previous one.
							showNotification("驾迅通有新信息", "您有新的信息",String.valueOf(body), R.drawable.ok,R.drawable.ok);
							// A separate notification under id 0 carries the DEFAULT_ALL sound,
							// vibration and lights.
							setDefaults("", "","", 0,0, Notification.DEFAULT_ALL);
						} catch (NullPointerException e) {

						}
					} catch (ClassCastException e) {
					}

					try {
						synchronized (this) {  
						     // 1800000 ms is 30 minutes. An interrupt during the wait throws
						     // InterruptedException, and the return ends the thread.
						     wait(1800000);  
						    }  
					}  catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}  
					synchronized (this) {  
				     notify();  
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

    /**
     * Posts an ongoing notification under strID and then cancels it right away through StopNM with
     * the same id.
     */
    public void StartNM(int icoID,int strID)
    {         
            Context context=getBaseContext();
            nManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            Notification n = new Notification(icoID, "", System.currentTimeMillis());
            try {
                    // Tapping the notification opens LoadingActivity; FLAG_ACTIVITY_SINGLE_TOP
                    // reuses an instance already at the top of the stack.
                    Intent i=new Intent(this, Class.forName("DalteRia.wang.JiaXuntong.LoadingActivity"));
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pi=PendingIntent.getActivity(this, 0, i, 0);
                    n.setLatestEventInfo(this,"启动客户端", "", pi);
                    n.flags |= Notification.FLAG_ONGOING_EVENT;
                    nManager.notify(strID, n);
                    StopNM(strID);
            } catch (ClassNotFoundException e) {
                    e.printStackTrace();
            }
    }
	public void StopNM(int strID)
	{			
			Context context=getBaseContext();
			nManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			nManager.cancel(strID);
	}
	
	 /**
	  * Tapping the notification opens LoadingActivity; a notification posted with the same id
	  * replaces the earlier one.
	  */
	 private void showNotification(String tickerText, String contentTitle,String contentText, int id,int resId) {
		  Notification n = new Notification(resId, tickerText,
		    System.currentTimeMillis());
			Intent intent = new Intent();
			intent.setClass(PushService.this, LoadingActivity.class);
			PendingIntent pi = PendingIntent.getActivity(PushService.this, 0,intent, 0);
			n.setLatestEventInfo(this, contentTitle, contentText, pi);
			notificationManager.notify(id, n);
		 }
	
}
