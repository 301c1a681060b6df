/*
 * Shows a list of apps fetched from a remote service. init inflates the layout, sets a click
 * handler and shows a progress dialog, then starts a background thread running runnable. That
 * thread requests one page of 20 entries through DataHandler, parses the data with AppXMLReader,
 * and keeps the entries whose title differs from VALUE. View work is posted to the main thread
 * through handler: run1 sets the adapter and runPd closes the dialog. Tapping an entry asks for
 * confirmation and then opens its URL with a VIEW intent.
 */
package com.jaldalia.moreapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jaldalia.common.CornerListView;
import com.jaldalia.common.DataHandler;
import com.jaldalia.common.SearchAdapter;
import com.jaldalia.weather.R;
import com.jaldalia.xml.AppInfo;
import com.jaldalia.xml.AppXMLReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreAppWidget extends RelativeLayout {

	CornerListView cornerListView;
	DataHandler dataHandler;
	AppXMLReader appXMLReader;
	Handler handler;
	ProgressDialog pd;
	List<AppInfo> listAppInfos;
	/**
	 * Page index for the next request; runnable sends it and then increments it, so a second run
	 * would ask for page 2.
	 */
	int num = 1;
	final String VALUE="驾讯通";

	public MoreAppWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MoreAppWidget(Context context) {
		super(context);
		init(context);
	}

	public MoreAppWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.moreapp2, this);
		cornerListView = (CornerListView) findViewById(R.id.moreapp_list);
		dataHandler = new DataHandler();
		appXMLReader = new AppXMLReader();
		// A Handler made here is tied to the thread running init, so the worker's posts run on
		// that thread.
		handler = new Handler();
		listAppInfos =new ArrayList<AppInfo>();
		
		cornerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// poi indexes listAppInfos directly. This matches the rows because
						// runnable already dropped titles equal to VALUE, so getData makes exactly
						// one row per entry.
						final int poi = position;

									new AlertDialog.Builder(getContext())
											.setMessage("是否下载此应用?")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent intent = new Intent(
																	"android.intent.action.VIEW");
															intent.setData(Uri
																	.parse(listAppInfos
																			.get(poi)
																			.getUrl()));
															getContext()
																	.startActivity(
																			intent);
														}
													}).

											setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).show();
					}
				});

		// The dialog exists before the thread starts, so runPd always has a dialog to dismiss.
		pd = ProgressDialog.show(getContext(),
                "提示", "正在更新列表，请稍等...", true);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("pageindex", String.valueOf(num));
			hashmap.put("pagesize", "20");
			num++;
			int flag = dataHandler.loadXMLFromServer(getContext()
					.getString(R.string.dataapi),
					"getmorecilent", hashmap);
			// Codes 0 (call failed) and 3 (msg not the success text) only close the dialog,
			// leaving the list empty and no adapter set.
			if (flag == 0) {
				handler.post(runPd);
			} else if (flag == 3) {
				handler.post(runPd);
			} else {
				List<AppInfo> tlist1 = appXMLReader.parseXml(dataHandler
						.getData());
				for (AppInfo appInfo : tlist1)
					if (!appInfo.getTitle().equals(VALUE))
						listAppInfos.add(appInfo);
				// Posts run in order, so the adapter is set before the dialog closes.
				handler.post(run1);
				handler.post(runPd);
			}
		}
	};

	Runnable runPd = new Runnable() {
		@Override
		public void run() {
			pd.dismiss();
		}
	};

	Runnable run1 = new Runnable() {
		@Override
		public void run() {
			cornerListView.setAdapter(new SearchAdapter(
                    getContext(),
                    getData(),
                    R.layout.list_item_round_corner,// 列表项的布局样式
                    new String[] { "pic", "title", "content" },
                    new int[] { R.id.moreapp_img, R.id.moreapp_tv1,
                            R.id.moreapp_tv2 }));
		}
	};

	/**
	 * Builds one map per entry under the keys pic, title and content, matching the keys given in
	 * run1. Titles get a leading space. Content loses its paragraph tags and every "null"
	 * substring, so "<p class=\"ind\">Fast</p>" becomes "Fast". A null entry becomes a placeholder
	 * row with drawable na.
	 */
	List<HashMap<String, Object>> getData() {

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < listAppInfos.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (listAppInfos.get(i) != null) {
				if(VALUE!=null){
				if (!listAppInfos.get(i).getTitle().equals(VALUE)) {
					map.put("pic", listAppInfos.get(i).getPic());
					map.put("title", " " + listAppInfos.get(i).getTitle());
					map.put(
							"content",
							listAppInfos.get(i).getContent()
									.replace("<p class=\"ind\">", "")
									.replace("</p>", "").replace("null", ""));
					data.add(map);
				}}else {
					map.put("pic", listAppInfos.get(i).getPic());
					map.put("title", " " + listAppInfos.get(i).getTitle());
					map.put(
							"content",
							listAppInfos.get(i).getContent()
									.replace("<p class=\"ind\">", "")
									.replace("</p>", "").replace("null", ""));
					data.add(map);	
				}
			} else {
				map.put("pic", R.drawable.na);
				map.put("title", "暂无");
				map.put("content", "暂无简介");
				data.add(map);
			}
		}

		return data;
	}
}
