/*
 * Lets the user pick a reminder time and starts NianstxService to watch for it. Tapping the time
 * label opens a dialog with a 24-hour picker. The picker's value is written to the "szsj1" key of
 * the "tixing" preferences when the dialog opens and on every change, and confirming starts the
 * service and shows the stored value.
 */
package com.jaldalia.timer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaldalia.weather.R;

import java.util.Calendar;
import java.util.Date;

public class TimeActy extends Activity implements DatePicker.OnDateChangedListener {
	TextView cpLabel;
	TextView settingDateText;
	TextView timeText;
	TextView reminderText;
	TimePicker timePicker;
	TimePicker settingPicker;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timesz);
		cpLabel = (TextView) findViewById(R.id.etcp);
		settingDateText = (TextView) findViewById(R.id.etszrq);
		timeText = (TextView) findViewById(R.id.etszsj);
		reminderText = (TextView) findViewById(R.id.ettqts);
		// Only this label responds to taps; the other bound views get no listeners.
		timeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 布局视图
				RelativeLayout timePickerLayout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.timepicker, null);
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				timePicker = (TimePicker) timePickerLayout
						.findViewById(R.id.time_id);
				timePicker.setIs24HourView(true);
				java.util.Date date = new java.util.Date();
				@SuppressWarnings("deprecation")
				int hour = date.getHours(); // 当前小时
				@SuppressWarnings("deprecation")
				int minute = date.getMinutes();

				// The picker starts at the current time, and that time is saved at once, so
				// opening the dialog replaces any earlier reminder even if it is then cancelled.
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
				int h12 = timePicker.getCurrentHour();
				int m1 = timePicker.getCurrentMinute();
				final SharedPreferences remindertxsp = getSharedPreferences(
						"tixing", MODE_PRIVATE);
				SharedPreferences.Editor editor = remindertxsp.edit();
				// Stored without zero padding, so 9:05 becomes "9:5"; NianstxService compares
				// against this same form.
				String currentTime = h12 + ":" + m1;
				editor.putString("szsj1", currentTime);
				editor.commit();
				// Each change is committed immediately, so the stored value already matches the
				// picker when either button is pressed.
				timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						System.out.println("当前设置的时间为：" + hourOfDay + ":"
								+ minute);
						final SharedPreferences remindertxsp = getSharedPreferences(
								"tixing", MODE_PRIVATE);
						SharedPreferences.Editor editor = remindertxsp.edit();
						String currentTime = hourOfDay + ":" + minute;
						editor.putString("szsj1", currentTime);
						editor.commit();

					}
				});
				new AlertDialog.Builder(TimeActy.this)
						.setTitle("设置日期").setView(timePickerLayout)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										final SharedPreferences remindertxsp = getSharedPreferences(
												"tixing", MODE_PRIVATE);
										java.util.Date date = new java.util.Date();
										int hour = date.getHours();
										int minute = date.getMinutes();
										String timetemp = hour + ":" + minute;
										// The default, with its seven-character suffix, appears
										// only if the key is missing; NianstxService trims that
										// suffix before splitting on the colon.
										String timetext = remindertxsp
												.getString("szsj1",
														"9:00(点击可设置)");
										// 启动服务定时提醒
										Intent intent = new Intent();
										intent.setClass(TimeActy.this,
												NianstxService.class);
										// Each start reaches the service's onStart, which reads
										// the value just committed.
										startService(intent);

										timeText.setText(timetext);
										
									}
								})
						.setNegativeButton(" 取消",
								new DialogInterface.OnClickListener() {
									// Cancel leaves in place the value saved while the dialog was
									// open.
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).show();
			}
		});

	}

	/**
	 * Required by DatePicker.OnDateChangedListener and left empty.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}
}
