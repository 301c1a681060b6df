/*
 * Inflates a layout with three images and sets each one's background from a flag in the "tixing"
 * shared preferences. A click on each image opens its own activity. A flag equal to "1" selects
 * the first drawable of its pair. Any other value, including the default "0" used when the key is
 * missing, selects the second. The flags are read only once, in init, so a later change to the
 * preferences shows only in a newly built widget. All three constructors go through init.
 */
package com.jaldalia.insurance;

import DalteRia.wang.JiaXuntong.BXActy;
import DalteRia.wang.JiaXuntong.JztjActy;
import DalteRia.wang.JiaXuntong.NsActy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kankan.wheel.R;

public class InsuranceWidget extends RelativeLayout {

	public ImageView im;
	public ImageView im2;
	public ImageView im3;

	public InsuranceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InsuranceWidget(Context context) {
		super(context);
		init(context);
	}

	public InsuranceWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views to the widget, which is why
		// findViewById below finds the three images.
		inflater.inflate(R.layout.insurance, this);
		im = (ImageView) findViewById(R.id.ns);
		im2 = (ImageView) findViewById(R.id.bx);
		im3 = (ImageView) findViewById(R.id.jz);
		SharedPreferences mysp = context.getSharedPreferences(
				"tixing", context.MODE_PRIVATE);
	    String nstxbz = mysp.getString("nsszbz", "0");
	    String bxbz = mysp.getString("bxbz", "0");
	    String tjbz = mysp.getString("tjbz", "0");
	    if (nstxbz.equals("1")) {
			im.setBackgroundResource(R.drawable.nstxysz);
		} else {
			im.setBackgroundResource(R.drawable.nstx);
		}
		// getContext() is called when the click happens and returns the context this widget was
		// built with.
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), NsActy.class);
				getContext().startActivity(intent);
			}
		});
		if (bxbz.equals("1")) {
			im2.setBackgroundResource(R.drawable.txtxysz);
		} else {
			im2.setBackgroundResource(R.drawable.bxtx);
		}
		im2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), BXActy.class);
                getContext().startActivity(intent);
			}
		});
		if (tjbz.equals("1")) {
			im3.setBackgroundResource(R.drawable.jztxysz);
		} else {
			im3.setBackgroundResource(R.drawable.jztx);
		}
		im3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), JztjActy.class);
				getContext().startActivity(intent);
			}
		});
	}
}
