/*
 * Handles two broadcasts. After boot it starts PushService and NianstxService. On an incoming SMS
 * it stores the sender of the first message part in hm2, and if that sender matches one of three
 * length-and-prefix patterns, it sets fg to 1, 2 or 3 and starts SmsService. Both fields are
 * public statics readable anywhere in the process.
 */
package DalteRia.wang.JiaXuntong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 开机后启动推送服务，收到运营商短信后启动短信服务
 * 
 */
public class SMSReceiver2 extends BroadcastReceiver {
	public static String hm2=null;
	public static int fg=0;
	@Override
	public void onReceive(Context context, Intent intent) {
		/* 开机后启动推送服务 */
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent i = new Intent();
			i.setClass(context, PushService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(i);
			Intent i2 = new Intent();
			i2.setClass(context, NianstxService.class);
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(i2);
		}
		/* 捕获短信 */
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {


			StringBuilder body = new StringBuilder();
			Bundle bundle = intent.getExtras();// 获取短信内容
			if (bundle != null) {
			// Each entry in the pdus extra is one raw message part; all are decoded, though only
			// the first sender is used.
			Object[] objArray = (Object[]) bundle.get("pdus");
			SmsMessage[] message = new SmsMessage[objArray.length];
			for (int i = 0; i < objArray.length; i++) {
				message[i] = SmsMessage.createFromPdu((byte[]) objArray[i]);
			}
			
			// An empty parts array or a null sender throws inside this block and is silently
			// ignored, leaving fg unchanged.
			try {
				hm2 = message[0].getDisplayOriginatingAddress();
				
				
				System.out.println("获取到电话号码："+hm2);
				// The length test runs first and && short-circuits, so substring(0,5) is only
				// reached on long enough senders; e.g. a 15-character sender with this prefix sets
				// fg to 1. Because the three required lengths differ, at most one branch runs per
				// message.
				if(hm2.length()==15&&hm2.substring(0,5).equals("10086")){	//中国移动号码
					fg=1;	//启动服务
					Intent it = new Intent();
					it.setClass(context, SmsService.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(it);
					 System.out.println("执行了移动");
				}
				if(hm2.length()==18&&hm2.substring(0,5).equals("10001")){	//中国电信号码
					fg=2;
					Intent it = new Intent();
					it.setClass(context, SmsService.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(it);
					 System.out.println("执行了电信");
			}
				if(hm2.length()==16&&hm2.substring(0,5).equals("10655")){	//中国联通号码
					fg=3;
					Intent it = new Intent();
					it.setClass(context, SmsService.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(it);
					System.out.println("执行了联通"); 
			}
				
				
			} catch (Exception e) {
			}

		}
	}
	}}
