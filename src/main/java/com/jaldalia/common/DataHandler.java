/*
 * Calls a PHPRPC web-service method and stores the reply's "data" and "msg" values as strings. The
 * call returns 0 when the call throws, returns null or its values can't be read, 1 when msg equals
 * the success text, and 3 otherwise. The fields hold the values from the most recent call that got
 * as far as reading them.
 */
package com.jaldalia.common;

import android.util.Log;

import java.util.HashMap;

import org.phprpc.PHPRPC_Client;

import util.AssocArray;
import util.Cast;

/**@category 接口通讯辅助类*/
public final class DataHandler {
	final String TAG = "DataHandler";
	String data;
	String msg;
	
	public DataHandler(){

	}
	public String getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	@SuppressWarnings("rawtypes")
	public int loadXMLFromServer(String url, String method, HashMap Parameter) 
	{
		PHPRPC_Client client = new PHPRPC_Client(url); // 连接WEB服务器
		// The remote method gets two arguments: null first, then the parameter map.
		Object[] object = new Object[] { null, Parameter };
		HashMap<String, Object> response;
		try {
			response = ((AssocArray) client.invoke(
					method, object, false)).toHashMap();
		} catch (Exception e) {// 发生异常（如无网络，服务器端错误）
			Log.d(TAG, "1 " + e);
			return 0;
		}
		if (response == null) {// 调用WebService方法失败
			Log.d(TAG, "2 null");
			return 0;
		} else {// 调用WebService方法成功
			try {
				data = Cast.toString(response.get("data"));
				msg = Cast.toString(response.get("msg"));
				Log.d(TAG, "data:" + data);
				Log.d(TAG, "msg:" + msg);
			} catch (Exception e) {
				Log.d(TAG, "3 " + e);
				return 0;
			}
			if (msg.equals("处理成功")) {
				return 1;
			} else {// 调用WebService方法出错
				Log.d(TAG, "4 failure");
				return 3;
			}
		}
	}
}
