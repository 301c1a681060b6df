package com.jaldalia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/** 列表适配器：图片为网址时在后台下载 */
public class SearchAdapter extends SimpleAdapter {

	public SearchAdapter(Context context, List<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(final ImageView v, final String value) {
		// The tag records the value the view was last bound to, so a download that finishes late
		// can tell whether it still belongs to this view.
		v.setTag(value);
		if (!value.startsWith("http://")) {
			super.setViewImage(v, value);
			return;
		}
		// Each remote image gets its own thread; the network read and the decoding stay off the UI
		// thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(value).openStream();
					final Bitmap bm = BitmapFactory.decodeStream(is);
					is.close();
					v.post(new Runnable() {
						public void run() {
							// Drops the bitmap if the view has since been bound to another value,
							// e.g. a reused row whose first download was still running.
							if (value.equals(v.getTag()))
								v.setImageBitmap(bm);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
