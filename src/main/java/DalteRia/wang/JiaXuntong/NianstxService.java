/*
 * A started Android service that checks once a second whether an annual-inspection, insurance or
 * medical-check date falls a configured number of days ahead of today, at a configured hour and
 * minute, and then posts a status-bar notification. Vehicle details and the inspection time are
 * read once per start. The other settings are re-read from the "shezhi" and "tixing" preference
 * files on each tick. Per-reminder flags in "tixing" ("xlbzns", "xlbzbx", "xlbztj") are set to "1"
 * after a notification and back to "0" on any tick that does not match, so each reminder fires
 * once per matching minute rather than on every second of it.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NianstxService extends Service {
	String plateNumber;// 车牌号
	String reminderTime;
	String vehicleType;
	String drivingLicense;
	String medicalCheckTime;//体检提醒时间
	String insuranceTime;//保险提醒时间
	NotificationManager nManager;
	private final String PREFERENCE_NAME = "shezhi";
	private NotificationManager notificationManager;
	/**
	 * Replaced on every start, because a cancelled Timer cannot schedule new tasks.
	 */
	Timer timer = new Timer();


	/**
	 * Returns null, so clients cannot bind; the service only works through start requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each start request re-reads the vehicle settings and restarts the polling task. This also
	 * keeps repeated starts from stacking several tasks.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		SharedPreferences mysph = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		plateNumber = mysph.getString("chepai", "");
		vehicleType = mysph.getString("ChooserNum", "");
		drivingLicense = mysph.getString("jiazheng", "");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		timer.cancel();
		timer = new Timer();
		SharedPreferences reminderPrefs = getSharedPreferences("tixing", MODE_PRIVATE);
		// Hour and minute are stored without zero padding, so "9:0" means 09:00. This matches the
		// unpadded ca3 and ca4 strings built in the task.
		reminderTime = reminderPrefs.getString("szsj2", "9:0");// 没设时间时按页面上的9:00提醒，写法同时间选择器
		// Runs immediately and then every 1000 ms on the timer's background thread until onDestroy
		// cancels the timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Date tDate = new Date();
				Calendar ca = Calendar.getInstance();
				System.out.println(ca.get(Calendar.YEAR) + "年"
						+ (ca.get(Calendar.MONTH) + 1) + "月"
						+ ca.get(Calendar.DAY_OF_MONTH) + "日"
						+ ca.get(Calendar.HOUR_OF_DAY) + "时"
						+ ca.get(Calendar.MINUTE) + "分" + ca.get(Calendar.SECOND)
						+ "秒");
				// Unpadded minute and hour, for example "5" rather than "05", to compare with the
				// stored times.
				String ca4 = ca.get(Calendar.MINUTE) + "";
				String ca3 = ca.get(Calendar.HOUR_OF_DAY) + "";

				SharedPreferences mysp = getSharedPreferences("tixing", MODE_PRIVATE);
				String tqts = mysp.getString("tqts", "1");
				// 设置页面的内容
				SharedPreferences mysp2 = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
				String nssj = mysp2.getString("nsrq", "2000-12-30");
				// Expects a stored date of the form yyyy-MM-dd; the fixed offsets take the year,
				// the two-digit month and the two-digit day.
				String nssj2 = nssj.substring(0, 10);// 获得年审底票上的内容即年审日期
				String nf = nssj2.substring(0, 4);
				String yf = nssj2.substring(5, 7);
				String rf = nssj2.substring(8, nssj2.length());
				// A non-numeric advance-days value throws NumberFormatException here, and that
				// ends the timer thread.
				int days = Integer.parseInt(tqts);

				System.out.println("a==1");
				Date tDate2 = new Date();
				Calendar ca2 = Calendar.getInstance();
				ca2.setTime(tDate2);
				// Calendar is lenient by default, so adding days past month end rolls into the
				// next month or year.
				ca2.set(Calendar.DATE, ca2.get(Calendar.DATE) + days);
				// MM and dd are zero-padded, so the month and day pulled out below line up with
				// the stored "yyyy-MM-dd" parts.
				SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
				String sd = f.format(ca2.getTime());

				String nfs = sd.substring(0, sd.indexOf("年"));
				String yfString = sd.substring(sd.indexOf("年") + 1, sd.indexOf("月"));
				String ds = sd.substring(sd.indexOf("月") + 1, sd.length() - 1);
				// Only stored times longer than five characters are shortened, by dropping their
				// last seven characters. "9:0" or "12:30" pass through unchanged.
				if (reminderTime.length() > 5) {
					reminderTime = reminderTime.substring(0,
							reminderTime.length() - 7);
				}
				// Matches when today plus the advance days equals the stored inspection date and
				// the current hour and minute equal the reminder time. With advance 3 and time
				// "9:0", it fires three days before the date at 09:00.
				if (nfs.equals(nf) && yfString.equals(yf) && ds.equals(rf)
						&& reminderTime.substring(0, reminderTime.indexOf(":")).equals(ca3)
						&& reminderTime.subSequence(reminderTime.indexOf(":")+1, reminderTime.length()).equals(ca4)) {
					SharedPreferences mysp2x = getSharedPreferences("tixing", MODE_PRIVATE);
					String s1 = mysp2x.getString("xlbzns", "0");
					System.out.println("s1==" + s1);
					// The flag blocks repeats for the roughly sixty ticks inside the matching
					// minute.
					if (s1.equals("0")) {
						showNotification("驾迅通有新信息","车牌号为"+plateNumber+"的"+vehicleType,"您的年审终止时间还有"
								+days+"天！",R.drawable.biaozhifu, R.drawable.biaozhifu);
						
						// Posts a second, empty notification with id 0 that carries
						// Notification.DEFAULT_ALL, so the system's default sound, vibration and
						// lights play.
						setDefaults("", "", "", 0, 0, Notification.DEFAULT_ALL);
						SharedPreferences mysp3 = getSharedPreferences("tixing",
								MODE_PRIVATE);
						SharedPreferences.Editor mysp1 = mysp3.edit();
						mysp1.putString("xlbzns", "1");
						mysp1.commit();

					}

				} else {
					SharedPreferences mysp2x = getSharedPreferences("tixing", MODE_PRIVATE);
					// Any tick outside the matching minute re-arms the inspection reminder.
					SharedPreferences.Editor mysp1 = mysp.edit();
					mysp1.putString("xlbzns", "0");
					mysp1.commit();
				}
				//与保险日期有关的
				String tqtsbx = mysp.getString("tqtsbx", "1");
				// Insurance follows the same steps as the inspection reminder. Its reminder time
				// is re-read on every tick, whereas reminderTime is read only in onStart.
				String bxsj = mysp2.getString("bxrq", "2000-12-30");
				String bxsj2 = bxsj.substring(0, 10);// 获得保险底票上的内容即保险日期
				
				int days2 = Integer.parseInt(tqtsbx);

				System.out.println("101010");
				insuranceTime = mysp.getString("szsj2bx", "9:0");
				Date tDate2bx = new Date();
				Calendar ca2bx = Calendar.getInstance();
				ca2bx.setTime(tDate2bx);
				ca2bx.set(Calendar.DATE, ca2bx.get(Calendar.DATE) + days2);
		
				String sdbx = f.format(ca2bx.getTime());

				String nfsbx = sdbx.substring(0, sdbx.indexOf("年"));
				String yfstringbx = sdbx.substring(sdbx.indexOf("年") + 1, sdbx.indexOf("月"));
				String dsbx = sdbx.substring(sdbx.indexOf("月") + 1, sdbx.length() - 1);
				
				//取得年月日进行日期比较
				String nfbx = bxsj2.substring(0,4);
				String yfbx = bxsj2.substring(5,7);
				// nssj2 is always ten characters long, so this takes the two-digit day at offsets
				// 8 and 9.
				String rfbx = bxsj2.substring(8, nssj2.length());
				System.out.println("12121212");
				if (nfbx.equals(nfsbx) && yfbx.equals(yfstringbx) && rfbx.equals(dsbx)
						&& insuranceTime.substring(0, insuranceTime.indexOf(":")).equals(ca3)
						&& insuranceTime.subSequence(insuranceTime.indexOf(":")+1, insuranceTime.length()).equals(ca4)) {
					SharedPreferences mysp2x = getSharedPreferences("tixing", MODE_PRIVATE);
					String s1 = mysp2x.getString("xlbzbx", "0");
					if (s1.equals("0")) {
						showNotification("驾迅通有新信息","车牌号为"+plateNumber+"的"+vehicleType,"您的保险终止日期还有"
								+days2+"天",R.drawable.biaozhifu, R.drawable.biaozhifu);
						
						setDefaults("", "", "", 0, 0, Notification.DEFAULT_ALL);
						// Writes through mysp, which is the same "tixing" file as mysp2x, so the
						// flag read above sees this value.
						SharedPreferences.Editor mysp1 = mysp.edit();
						mysp1.putString("xlbzbx", "1");
						mysp1.commit();

					}

				} else {
					SharedPreferences mysp2x = getSharedPreferences("tixing", MODE_PRIVATE);
					SharedPreferences.Editor mysp1 = mysp.edit();
					mysp1.putString("xlbzbx", "0");
					mysp1.commit();
				}
				//在这里实现提前天数体检的提醒
				String tqtstj = mysp.getString("tqtstj","1");
				System.out.println("提前的体检："+tqtstj);
				String tjsj = mysp2.getString("tjrq","2000-12-30");
				String tjsj2 = tjsj.substring(0, 10);
				int days3 = Integer.parseInt(tqtstj);
				// The medical-check reminder uses the driving-licence number in its title instead
				// of the plate and vehicle type.
				medicalCheckTime = mysp.getString("szsj2tj", "9:0");
				Date tDate2tj = new Date();
				Calendar ca2tj = Calendar.getInstance();
				ca2tj.setTime(tDate2tj);
				ca2tj.set(Calendar.DATE, ca2tj.get(Calendar.DATE)+days3);
				
				String sdtj = f.format(ca2tj.getTime());
				
				String nfstj = sdtj.substring(0, sdtj.indexOf("年"));
				String yfstringj = sdtj.substring(sdtj.indexOf("年")+1, sdtj.indexOf("月"));
				String dstj = sdtj.substring(sdtj.indexOf("月")+1, sdtj.length()-1);
				//取得年月日进行日期比较
				String nftj = tjsj2.substring(0,4);
				String yftj = tjsj2.substring(5,7);
				String rftj = tjsj2.substring(8, nssj2.length());
				// Same date-and-minute match as above, applied to the "tjrq" date and the "tqtstj"
				// advance days.
				if (nftj.equals(nfstj) && yftj.equals(yfstringj) && rftj.equals(dstj)
						&& medicalCheckTime.substring(0, medicalCheckTime.indexOf(":")).equals(ca3)
						&& medicalCheckTime.subSequence(medicalCheckTime.indexOf(":")+1, medicalCheckTime.length()).equals(ca4)) {
					SharedPreferences mysp2x = getSharedPreferences("tixing", MODE_PRIVATE);
					String s1 = mysp2x.getString("xlbztj", "0");
					if (s1.equals("0")) {
						showNotification("驾迅通有新信息","您的驾驶证:"+drivingLicense,"您的体检终止日期还有"
								+days3+"天",R.drawable.biaozhifu, R.drawable.biaozhifu);
						
						setDefaults("", "", "", 0, 0, Notification.DEFAULT_ALL);
						SharedPreferences.Editor mysp1 = mysp.edit();
						mysp1.putString("xlbztj", "1");
						mysp1.commit();

					}

				} else {
					SharedPreferences mysp2x = getSharedPreferences("tixing", MODE_PRIVATE);
					SharedPreferences.Editor mysp1 = mysp.edit();
					mysp1.putString("xlbztj", "0");
					mysp1.commit();
				}
				
			}

			// Builds a notification with the given texts, icon and defaults, opening
			// ExampleActivity when tapped, and posts it under id through the manager obtained in
			// onStart.
			private void setDefaults(String tickerText, String contentTitle, String contentText, int id,
					int resId, int defaults) {
				Notification notification = new Notification(resId, tickerText,
						System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent
						.getActivity(
								NianstxService.this,
								0,
								new Intent(NianstxService.this,
										ExampleActivity.class), 0);
				notification.setLatestEventInfo(NianstxService.this, contentTitle, contentText,
						contentIntent);
				notification.defaults = defaults;
				notificationManager.notify(id, notification);
			}

			// Posts an ongoing "启动客户端" notification that opens LoadingActivity in single-top mode,
			// then cancels it at once through StopNM with the same id.
			public void StartNM(int icoID, int strID) {
				getBaseContext();
				nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification not = new Notification(icoID, "",
						System.currentTimeMillis());
				try {
					Class<?> demoClass = Class.forName("DalteRia.wang.JiaXuntong.LoadingActivity");
					Intent intent2 = new Intent(NianstxService.this, demoClass);
					intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent pIntent = PendingIntent.getActivity(
							NianstxService.this, 0, intent2, 0);
					not.setLatestEventInfo(NianstxService.this, "启动客户端", "",
							pIntent);
					not.flags |= Notification.FLAG_ONGOING_EVENT;
					nManager.notify(strID, not);
					StopNM(strID);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			// Re-fetches the notification manager into nManager before cancelling the notification
			// with this id.
			public void StopNM(int strID) {
				getBaseContext();
				nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nManager.cancel(strID);
			}

			/**
			 * 在手机最上层的状态栏显示通知 此处tickerText为短暂显示的Notification文本信息
			 * */
			private void showNotification(String tickerText,
					String contentTitle, String contentText, int id, int resId) {
				// The id argument receives the drawable id at both call sites. Notifications with
				// the same id replace each other rather than stacking.
				Notification notification = new Notification(resId, tickerText,
						System.currentTimeMillis());
				Intent startIntent = new Intent();
				startIntent.setClass(NianstxService.this, LoadingActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(
						NianstxService.this, 0, startIntent, 0);
				notification.setLatestEventInfo(NianstxService.this,
						contentTitle, contentText, contentIntent);
				notificationManager.notify(id, notification);
			}

		}, 0, 1000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling task. Any tick already running finishes, but no more are scheduled.
		timer.cancel();
	}

}
