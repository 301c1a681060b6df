/*
 * A RelativeLayout that inflates the advertisement layout, shows a web page in its WebView, and
 * can show an image that hides the whole widget when touched. Each constructor sets url and
 * isCanClose before init, which looks up both child views and then applies the close-image state
 * and the WebView settings. Nothing loads until loadAdvertisement runs the runnable, which reads
 * url at that moment, so a setUrl call made before it decides the page.
 */
package com.jaldalia.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldalia.weather.R;

public class AdvWidget extends RelativeLayout {
	ImageView imageView;
	WebView webView;
	boolean isCanClose = false;
	String url = "http://127.0.0.1";
	Runnable runnable = new Runnable() {
		public void run() {
			webView.loadUrl(url);
		}
	};

	public AdvWidget(Context context) {
		super(context);
		init(context);
	}

	public AdvWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdvWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AdvWidget(Context context, String url) {
		super(context);
		this.url = url;
		init(context);
	}

	public AdvWidget(Context context, String url, boolean isCanClose) {
		super(context);
		this.isCanClose = isCanClose;
		this.url = url;
		init(context);
	}

	/**
	 * 设置该广告的Url
	 * @param url 新的地址URL
	 */
	public void setUrl(String url) {
		// Only stored; a page already shown stays until loadAdvertisement is called again.
		this.url = url;
	}

	/**
	 * 设置广告是否可关闭
	 * @param isCanClose
	 */
	public void setCanBeClosed(boolean isCanClose) {
		this.isCanClose = isCanClose;
		// Unlike setUrl, this takes effect at once because the image visibility is updated here.
		setCloseIV(this.isCanClose);
	}

	void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.advertisement, this);
		webView = (WebView) findViewById(R.id.advertisement_webview);
		imageView = (ImageView) findViewById(R.id.advertisement_close_iv);
		// Must follow the findViewById calls, since setCloseIV uses imageView.
		setCloseIV(isCanClose);
		setWebview(webView);
	}

	void setWebview(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 按屏幕分辨率设置缩放大小
		int ScreenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low, medium and high density screens all get FAR; any other density, such as xhdpi,
		// keeps MEDIUM.
		switch (ScreenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	void setCloseIV(boolean isCanClose) {
		if (isCanClose) {
			imageView.setVisibility(View.VISIBLE);
			// A new listener is set on each call and replaces the previous one.
			imageView.setOnTouchListener(new OnCloseIVTouchLisener());
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	public void loadAdvertisement() {
		// Each call starts a new thread that performs one loadUrl with the current url.
		Thread thread = new Thread(runnable);
		thread.start();
	}

	class OnCloseIVTouchLisener implements OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			setVisibility(View.INVISIBLE);
			// Returning false leaves the touch unconsumed, so other handlers still receive it.
			return false;
		}

	}

}
