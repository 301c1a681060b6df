/*
 * Background service that, on each start, reads the saved reminder time and compares it once a
 * minute with the current hour and minute, logging a line when they match.
 */
package com.jaldalia.timer;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NianstxService extends Service {
	String reminderTime;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("开始了");
		// Each onStart creates a new Timer, so repeated starts leave several checks running.
		Timer timer = new Timer();
		final SharedPreferences remindertxsp = getSharedPreferences("tixing", MODE_PRIVATE);
		// Read once per start, so a later change to the preference is seen only after the service
		// is started again.
		reminderTime = remindertxsp.getString("szsj1","");
		System.out.println("获取到的时间="+reminderTime);

		timer.schedule(new TimerTask() {
			public void run() {
				Date date = new Date();
				Calendar calendar = Calendar.getInstance();
				System.out.println(calendar.get(Calendar.YEAR) + "年"
						+ calendar.get(Calendar.MONTH) + "月"
						+ calendar.get(Calendar.DATE) + "日"
						+ calendar.get(Calendar.HOUR_OF_DAY) + "时"
						+ calendar.get(Calendar.MINUTE) + "分"
						+ calendar.get(Calendar.SECOND) + "秒");
				String mine = "" + calendar.get(Calendar.MINUTE);
				String hours = "" + calendar.get(Calendar.HOUR_OF_DAY);
				// Cuts seven trailing characters from longer values. The TimeActy default
				// "9:00(点击可设置)" has 11 characters and becomes "9:00". An empty value gives
				// indexOf(":") -1, and substring then throws, ending the timer thread.
				if (reminderTime.length() > 5) {
					reminderTime = reminderTime.substring(0, reminderTime
							.length() - 7);
				}
				String timehour = reminderTime.substring(0, reminderTime
						.indexOf(":"));
				String timemines = (String) reminderTime.subSequence(
						reminderTime.indexOf(":") + 1, reminderTime.length());
				// Both sides are unpadded numbers, so 9:05 matches only "9:5".
				if(timehour.equals(hours)&&timemines.equals(mine))
				{
					System.out.println("你大爷的时间到了");
				}
				
			}

		},0,1000*60);

	}

}
