/*
 * Custom layout with three icons, of which only the alarm icon reacts, opening TimeActy when
 * tapped. Every constructor runs init, which inflates the timer layout into this view before
 * looking up the icons.
 */
package com.jaldalia.timer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldalia.weather.R;

public class TimerWiget extends RelativeLayout {
	ImageView alarmIcon;
	ImageView insuranceIcon;

	ImageView serviceIcon;

	public TimerWiget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimerWiget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TimerWiget(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.timer, this);
		alarmIcon = (ImageView) findViewById(R.id.ns);
		insuranceIcon = (ImageView) findViewById(R.id.bx);
		serviceIcon = (ImageView) findViewById(R.id.jz);
		alarmIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext().getApplicationContext(),
						TimeActy.class);
				// The intent names TimeActy by class and is started through the view's own
				// context.
				getContext().startActivity(intent);
			}
		});

	}

}
