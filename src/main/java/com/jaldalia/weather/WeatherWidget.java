/*
 * Shows current and three-day weather in an inflated layout. At construction it restores the last
 * saved values from the weatherInfo preferences, then refreshes them from the network on a
 * background thread. The worker in runnable first asks one URL for a location id, then fetches a
 * JSON document for that id. It hands the result to the UI thread through handler, which fills the
 * views, picks icons with matchImg and saves the values back through noteWeather. The fields flag
 * and isUpdate are shared by the UI thread and the worker: the fetch rechecks flag between its
 * blocking steps so a pause stops it early, and isUpdate keeps a second run from fetching while
 * one is active.
 */
package com.jaldalia.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherWidget extends RelativeLayout {
	/**
	 * Bound once in init; all of these except wash0View are written to preferences by noteWeather.
	 */
	TextView dateView, weekView, cityView, weatherView, tempView, wash1View,
			wash0View, tomorrowTempView, dayAfterTomorrowTempView,
			updateStateView;
	/**
	 * The three forecast icons, set from weather1 to weather3, plus the pause/restart control
	 * whose stop or update background follows flag.
	 */
	ImageView weatherImageView0, weatherImageView1, weatherImageView2,
			updateImageView;
	/**
	 * Created in init, so it posts to the looper of the thread that builds the widget; the worker
	 * uses it for every view change and toast.
	 */
	Handler handler;
	/**
	 * Name of the private preferences file shared by setWeather, noteWeather and the success path
	 * of runnable.
	 */
	final String PATH = "weatherInfo";
	// true while updating is allowed; cleared to pause or after an update finishes
	boolean flag = true;
	// true while an update is in progress
	boolean isUpdate = false;

	public WeatherWidget(Context context) {
		super(context);
		init(context);
	}

	public WeatherWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The layout must be inflated before the findViewById calls, and the views bound before
	 * setWeather writes to them; the worker starts last so its first post finds a ready widget.
	 */
	void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weather, this);
		dateView = (TextView) findViewById(R.id.date);
		weekView = (TextView) findViewById(R.id.week);
		cityView = (TextView) findViewById(R.id.city);
		weatherView = (TextView) findViewById(R.id.weather_text);
		tempView = (TextView) findViewById(R.id.temp);
		wash1View = (TextView) findViewById(R.id.wash_1);
		wash0View = (TextView) findViewById(R.id.wash_0);
		tomorrowTempView = (TextView) findViewById(R.id.tomorrow_temp);
		dayAfterTomorrowTempView = (TextView) findViewById(R.id.dayaftertomorrow_temp);
		updateStateView = (TextView) findViewById(R.id.update_state);
		weatherImageView0 = (ImageView) findViewById(R.id.weather_img0);
		weatherImageView1 = (ImageView) findViewById(R.id.weather_img1);
		weatherImageView2 = (ImageView) findViewById(R.id.weather_img2);
		updateImageView = (ImageView) findViewById(R.id.weather_update);
		// Starts with the stop background because an update begins right away below.
		updateImageView.setBackgroundResource(R.drawable.stop);
		updateImageView.setOnTouchListener(new OnUpdateTouched());
		handler = new Handler();
		// Shows cached values, or defaults on first run, until the network result arrives.
		setWeather();
		Thread thread = new Thread(runnable);
		thread.start();
	}

	// Toggles between pausing and restarting the update
	class OnUpdateTouched implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A false flag means the widget is paused or an update has ended, so this touch
			// resumes by setting flag and starting a fresh worker.
			if (!flag) {
				flag = true;
				updateImageView.setBackgroundResource(R.drawable.stop);
				updateStateView.setText("正在更新");
				// Cleared before restarting because a worker that returned on a false flag leaves
				// isUpdate true, and the new run would then only post the busy toast.
				isUpdate = false;
				Thread thread = new Thread(runnable);
				thread.start();
			} else {
				// Clearing flag makes a running worker return at its next check; it does not
				// interrupt a request that is already blocking.
				flag = false;
				updateImageView.setBackgroundResource(R.drawable.update);
				updateStateView.setText("暂停更新");
			}
			// Returning false leaves the touch event unconsumed.
			return false;
		}
	}

	// Fetches the weather in the background and posts the results to the UI thread
	Runnable runnable = new Runnable() {
		// Refuses if busy, marks itself busy, fetches, then posts either the failure or the
		// success update; each early return on a false flag leaves the views untouched.
		@Override
		public void run() {
			// Another run is active, so only a toast is posted and nothing is fetched.
			if (isUpdate) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(), "正在更新天气，请稍等...",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// Set before the long fetch so that a run started meanwhile takes the busy branch.
				isUpdate = true;
				if (!flag)
					return;
				final JSONObject jsonObject = getWeatherInfo();
				if (!flag)
					return;
				// getWeatherInfo returns null for network, stream and JSON failures, a missing
				// weatherinfo field, or a pause seen during the fetch.
				if (jsonObject == null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getContext(), "天气更新失败",
									Toast.LENGTH_LONG).show();
							// Resetting isUpdate and clearing flag leaves the widget paused, so
							// the next touch takes the restart branch.
							isUpdate = false;
							updateImageView
									.setBackgroundResource(R.drawable.update);
							updateStateView.setText("天气更新失败，请稍后重试");
							flag = false;
						}
					});
				} else {
					if (dateView == null)
						Log.d("weather_widget", "tView1 null");
					// Last pause check before the UI is changed.
					if (!flag)
						return;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the UI thread. A missing key makes getString throw
							// JSONException, which skips every later line in this block, including
							// the commit and the state resets.
							try {
								SharedPreferences sPreferences = WeatherWidget.this
										.getContext().getSharedPreferences(PATH,
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sPreferences
										.edit();
								dateView.setText(jsonObject.getString("date_y"));
								weekView.setText(jsonObject.getString("week"));
								cityView.setText(jsonObject.getString("city"));
								weatherView
										.setText(jsonObject.getString("weather1"));
								tempView.setText(jsonObject.getString("temp1"));
								wash1View.setText(jsonObject
										.getString("index_xc"));
								tomorrowTempView.setText(jsonObject
										.getString("temp2"));
								dayAfterTomorrowTempView.setText(jsonObject
										.getString("temp3"));
								// Each icon's weather string is saved under keys 9 to 11 so
								// setWeather can redraw the same icons on the next start.
								matchImg(weatherImageView0, jsonObject
										.getString("weather1"));
								editor.putString("9", jsonObject
										.getString("weather1"));
								matchImg(weatherImageView1, jsonObject
										.getString("weather2"));
								editor.putString("10", jsonObject
										.getString("weather2"));
								matchImg(weatherImageView2, jsonObject
										.getString("weather3"));
								editor.putString("11", jsonObject
										.getString("weather3"));
								// commit writes synchronously, here on the UI thread.
								editor.commit();
								updateImageView
										.setBackgroundResource(R.drawable.update);
								// The timestamp must go into the status text before noteWeather,
								// because noteWeather saves that text under key 8.
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy年MM月dd日 HH:mm:ss ");
								Date curDate = new Date(System
										.currentTimeMillis());
								String time = formatter.format(curDate);
								updateStateView.setText("更新于 " + time);
								noteWeather();
								isUpdate = false;
								// Clearing flag after success makes the next touch start a new
								// update rather than pause.
								flag = false;
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Posts to the weather.ip.url system property, or the built-in default, reads the whole reply
	 * and extracts the location id; returns null on any failure or pause.
	 */
	String determineLocationID() {
		String locationID = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(System.getProperty("weather.ip.url", "http://61.4.185.48:81/g/"));
		HttpResponse response;
		try {
			if (!flag)
				return locationID;
			response = client.execute(post);
			if (!flag)
				return locationID;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return locationID;
		} catch (IOException e) {
			e.printStackTrace();
			return locationID;
		}
		HttpEntity entity = response.getEntity();
		BufferedReader buffReader = null;
		try {
			buffReader = new BufferedReader(new InputStreamReader(entity
					.getContent()));
			if (!flag)
				return locationID;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return locationID;
		} catch (IOException e) {
			e.printStackTrace();
			return locationID;
		}
		StringBuffer strBuff = new StringBuffer();
		String result = null;
		try {
			// Lines are joined without separators, so the id search sees one continuous string.
			while ((result = buffReader.readLine()) != null) {
				strBuff.append(result);
				if (!flag)
					return locationID;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return locationID;
		}
		result = new String(strBuff);
		// the location id is the 9 characters after "id="
		int k = result.indexOf("id=");
		// All nine characters must be present: for xid=ABCDEFGHI, k is 1, the length 13 equals k +
		// 12, and the substring from 4 to 13 gives ABCDEFGHI; one character shorter returns null.
		if (k < 0 || result.length() < k + 12)
			return locationID;
		locationID = result.substring(k + 3, k + 12);
		return locationID;
	}

	/**
	 * Fetches the weather.data.url prefix (or its default) plus the location id and .html, and
	 * returns the object in the reply's weatherinfo field, or null on any failure or pause.
	 */
	JSONObject getWeatherInfo() {
		HttpClient client = new DefaultHttpClient();
		if (!flag)
			return null;
		// determineLocationID runs here, so its request and flag checks come first; a null id is
		// concatenated as the text null.
		HttpGet get = new HttpGet(System.getProperty("weather.data.url", "http://m.weather.com.cn/data/")
				+ determineLocationID() + ".html");
		if (!flag)
			return null;
		HttpResponse response;
		try {
			if (!flag)
				return null;
			response = client.execute(get);
			if (!flag)
				return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		HttpEntity entity = response.getEntity();
		BufferedReader buffReader = null;
		try {
			buffReader = new BufferedReader(new InputStreamReader(entity
					.getContent()));
			if (!flag)
				return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		StringBuffer strBuff = new StringBuffer();
		String result = null;
		try {
			while ((result = buffReader.readLine()) != null) {
				strBuff.append(result);
				if (!flag)
					return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// The reply is parsed twice: first the outer object, then the weatherinfo value read as a
		// string and parsed again.
		JSONObject obj;
		try {
			obj = new JSONObject(strBuff.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		JSONObject weatherJObj = null;
		// If weatherinfo is missing or is not valid JSON, weatherJObj stays null and the caller
		// takes its failure branch.
		try {
			weatherJObj = new JSONObject(obj.getString("weatherinfo"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return weatherJObj;
	}

	/**
	 * Picks an icon by the first matching test in order, so every single-condition prefix is tried
	 * before the compound ones. For example, 小到中雨 starts with none of the earlier prefixes and
	 * reaches the 小到 plus 雨 branch, giving the rain drawable. A string that matches nothing leaves
	 * the background as it was, and 未知 must match exactly.
	 */
	void matchImg(ImageView imageView, String weatherString) {
		if (weatherString.startsWith("暴雪"))
			imageView.setBackgroundResource(R.drawable.blizzard);
		else if (weatherString.startsWith("多云"))
			imageView.setBackgroundResource(R.drawable.cloudy);
		else if (weatherString.startsWith("雾"))
			imageView.setBackgroundResource(R.drawable.fog);
		else if (weatherString.startsWith("大雾"))
			imageView.setBackgroundResource(R.drawable.fog);
		else if (weatherString.startsWith("冰雹"))
			imageView.setBackgroundResource(R.drawable.hail);
		else if (weatherString.startsWith("大雨"))
			imageView.setBackgroundResource(R.drawable.heavyrain);
		else if (weatherString.startsWith("中雨"))
			imageView.setBackgroundResource(R.drawable.moderate);
		else if (weatherString.startsWith("小雨"))
			imageView.setBackgroundResource(R.drawable.rain);
		else if (weatherString.startsWith("暴雨"))
			imageView.setBackgroundResource(R.drawable.rainstorm);
		else if (weatherString.startsWith("大暴雨"))
			imageView.setBackgroundResource(R.drawable.rainstorm);
		else if (weatherString.startsWith("阴"))
			imageView.setBackgroundResource(R.drawable.shade);
		else if (weatherString.startsWith("阵雨"))
			imageView.setBackgroundResource(R.drawable.shower);
		else if (weatherString.startsWith("雨夹雪"))
			imageView.setBackgroundResource(R.drawable.sleet);
		else if (weatherString.startsWith("小雪"))
			imageView.setBackgroundResource(R.drawable.snow1);
		else if (weatherString.startsWith("中雪"))
			imageView.setBackgroundResource(R.drawable.snow2);
		else if (weatherString.startsWith("大雪"))
			imageView.setBackgroundResource(R.drawable.snow3);
		else if (weatherString.startsWith("阵雪"))
			imageView.setBackgroundResource(R.drawable.snowshower);
		else if (weatherString.startsWith("晴"))
			imageView.setBackgroundResource(R.drawable.sunny);
		else if (weatherString.startsWith("雷阵雨"))
			imageView.setBackgroundResource(R.drawable.thundershowers);
		else if (weatherString.startsWith("小到") && weatherString.contains("雨"))
			imageView.setBackgroundResource(R.drawable.rain);
		else if (weatherString.startsWith("中到") && weatherString.contains("雨"))
			imageView.setBackgroundResource(R.drawable.moderate);
		else if (weatherString.startsWith("大到") && weatherString.contains("雨"))
			imageView.setBackgroundResource(R.drawable.heavyrain);
		else if (weatherString.startsWith("小到") && weatherString.contains("雪"))
			imageView.setBackgroundResource(R.drawable.snow1);
		else if (weatherString.startsWith("中到") && weatherString.contains("雪"))
			imageView.setBackgroundResource(R.drawable.snow2);
		else if (weatherString.startsWith("大到") && weatherString.contains("雪"))
			imageView.setBackgroundResource(R.drawable.snow3);
		else if (weatherString.equals("未知"))
			imageView.setBackgroundResource(R.drawable.na);
	}

	/**
	 * Saves the current text of nine views under keys 0 to 8. It reads the views rather than the
	 * JSON, so it must run after they are filled.
	 */
	void noteWeather() {
		SharedPreferences sPreferences = getContext().getSharedPreferences(
				PATH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString("0", dateView.getText().toString());
		editor.putString("1", weekView.getText().toString());
		editor.putString("2", cityView.getText().toString());
		editor.putString("3", weatherView.getText().toString());
		editor.putString("4", tempView.getText().toString());
		editor.putString("5", wash1View.getText().toString());
		editor.putString("6", tomorrowTempView.getText().toString());
		editor.putString("7", dayAfterTomorrowTempView.getText().toString());
		editor.putString("8", updateStateView.getText().toString());
		editor.commit();
	}

	/**
	 * Restores the widget from preferences. With nothing saved, the date falls back to today and
	 * the icons to 未知, which matchImg maps to the na drawable.
	 */
	void setWeather() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from zero, so January gives 0 and shows as 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		SharedPreferences sPreferences = getContext().getSharedPreferences(
				PATH, Context.MODE_PRIVATE);
		dateView.setText(sPreferences.getString("0", year + "年" + month + "月"
				+ day + "日"));
		weekView.setText(sPreferences.getString("1", ""));
		cityView.setText(sPreferences.getString("2", ""));
		weatherView.setText(sPreferences.getString("3", ""));
		tempView.setText(sPreferences.getString("4", ""));
		wash1View.setText(sPreferences.getString("5", "暂未更新"));
		tomorrowTempView.setText(sPreferences.getString("6", "暂未更新"));
		dayAfterTomorrowTempView.setText(sPreferences.getString("7", "暂未更新"));
		updateStateView.setText(sPreferences.getString("8", "暂未更新"));
		matchImg(weatherImageView0, sPreferences.getString("9", "未知"));
		matchImg(weatherImageView1, sPreferences.getString("10", "未知"));
		matchImg(weatherImageView2, sPreferences.getString("11", "未知"));
	}
}
