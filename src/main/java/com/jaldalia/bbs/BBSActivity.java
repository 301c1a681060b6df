/*
 * Shows a paged list of posts of category 152 fetched from a server, ending with a footer row that
 * loads the next page. Each fetch runs loadDataRunnable on a new thread while a progress dialog is
 * shown. It asks DataHandler for page num, parses the reply with FunnyXMLReader into the static
 * list, then posts run1 to rebuild the adapter and runPd to close the dialog. The refresh button
 * empties the list and starts again from page 1. A tap on any other row opens BBSShowActivity with
 * that post's fields.
 */
package com.jaldalia.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jaldalia.common.DataHandler;
import com.jaldalia.common.SearchAdapter;
import com.jaldalia.info.DiscussCountXMLReader;
import com.jaldalia.info.FunnyInfo;
import com.jaldalia.info.FunnyXMLReader;
import com.jaldalia.info.UserInfo;
import com.jaldalia.info.UserXMLReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.R;

public class BBSActivity extends Activity {
	ListView listview = null;
	Button writeButton = null;// 写入

	Button shuaxinButton = null;
	FunnyXMLReader funnyXMLReader = null;
	UserXMLReader userXMLReader = null;
	DiscussCountXMLReader discussCountXMLReader = null;
	Map<String, SoftReference<UserInfo>> userInfoCache = new HashMap<String, SoftReference<UserInfo>>();
	/**
	 * Static and shared across instances; onCreate replaces it with a new empty list, and entry i
	 * matches row i of the list view.
	 */
	public static List<FunnyInfo> list = null;
	/**
	 * Page index for the next request; it starts at 1 and each loadDataRunnable run advances it.
	 */
	int num = 1;// 加载
	int count = 0;
	int count2 = 0;
	DataHandler dataHandler;
	Handler handler;
	ProgressDialog pd = null;
	int filecount = 0;

	/**
	 * Builds a new adapter from the whole list each time, so appended pages appear along with the
	 * footer row.
	 */
	Runnable run1 = new Runnable() {

		public void run() {
			listview.setAdapter(new SearchAdapter(BBSActivity.this, getData(),
					R.layout.list_itme7, new String[] { "title", "discuss",
							"author", "time" }, new int[] { R.id.listview_tv1,
							R.id.listview_tv2, R.id.listview_tv3,
							R.id.listview_tv4 }));
		}
	};

	/**
	 * The three dismiss runnables only close pd; handler is created in onCreate, so posting to it
	 * runs them on the main thread.
	 */
	Runnable runPdFail = new Runnable() {
		public void run() {
			pd.dismiss();
		}
	};

	Runnable runPdFail2 = new Runnable() {
		public void run() {
			pd.dismiss();
		}
	};

	Runnable runPd = new Runnable() {
		public void run() {
			pd.dismiss();
		}
	};

	Runnable loadDataRunnable = new Runnable() {
		public void run() {
			HashMap<String, String> paramap = new HashMap<String, String>();
			paramap.put("categoryid", "152");
			paramap.put("pageindex", num + "");
			paramap.put("pagesize", "10");
			// num advances before the request, so a failed page is skipped on the next load; the
			// first run asks for page 1 and leaves num at 2.
			num++;
			int flag = dataHandler.loadXMLFromServer(getString(R.string.dataapi), "getinfobytype",
					paramap);
			// Flags 0 and 3 only close the dialog and leave the list unchanged; any other flag is
			// treated as success.
			if (flag == 0) {
				handler.post(runPdFail);
			} else if (flag == 3) {
				handler.post(runPdFail2);
			} else {
				List<FunnyInfo> funnyitems = funnyXMLReader
						.parseXml(dataHandler.getData());
				// The list grows on this worker thread, and run1 is then posted to rebind it on
				// the main thread.
				list.addAll(funnyitems);
				handler.post(run1);
				handler.post(runPd);
			}
		}
	};

	Runnable clearCacheRunnable = new Runnable() {
		public void run() {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ "android"
					+ "/"
					+ "data"
					+ "/"
					+ "com.zehong.jiakaogl" + "/" + "caches");
			if (!file.exists())
				file.mkdir();
			// Deletes the last listed entry and lists the directory again until it is empty.
			if (file.listFiles().length > 0) {
				while (file.listFiles().length > 0) {
					file.listFiles()[file.listFiles().length - 1].delete();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_view);
		listview = (ListView) findViewById(R.id.funny_listview);
		writeButton = (Button) findViewById(R.id.funny_write_button);
		shuaxinButton = (Button) findViewById(R.id.funny_shuaxin_button);

		dataHandler = new DataHandler();
		funnyXMLReader = new FunnyXMLReader();
		userXMLReader = new UserXMLReader();
		discussCountXMLReader = new DiscussCountXMLReader();
		handler = new Handler();
		list = null;
		list = new ArrayList<FunnyInfo>();

		writeButton.setOnClickListener(new View.OnClickListener() {//留言板
			public void onClick(View v) {
				Intent intent = new Intent(BBSActivity.this, WriteActivity.class);
				intent.putExtra("type", "152");
				startActivity(intent);
			}
		});

		shuaxinButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pd = ProgressDialog.show(BBSActivity.this, "提示","刷新中,请稍等...",true);
				// The decrement has no lasting effect, because num is set to 1 two lines later;
				// together with clear, this restarts the load from the first page.
				if (num > 1)
					num--;
				list.clear();
				num = 1;
				Thread thread = new Thread(loadDataRunnable);
				thread.start();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The last row is the footer added by getData, so tapping it loads the next page
				// instead of opening a post.
				if (position == (listview.getCount() - 1)) {
					BBSActivity.this.pd = ProgressDialog.show(BBSActivity.this,
							"提示", "获取数据中，请稍等...", true);
					Thread thread = new Thread(loadDataRunnable);
					thread.start();
				} else {
					Intent intent = new Intent(BBSActivity.this,
							BBSShowActivity.class);
					intent.putExtra("flag", true);
					intent.putExtra("index", position);
					// Rows before the footer map one to one onto list, so position indexes it
					// directly.
					intent.putExtra("fun_time", list.get(position).getDateline());
					intent.putExtra("fun_id", list.get(position).getInfoid());
					intent.putExtra("fun_title", list.get(position).getTitle());
					if (list.get(position).getNickname() != null) {
						intent.putExtra("fun_author", list.get(position).getNickname());
					} else {
						intent.putExtra("fun_author", "畅网");
					}
					intent.putExtra("fun_discuss_count", list.get(position).getCommentcount());
					startActivity(intent);
				}
			}
		});
		pd = ProgressDialog.show(BBSActivity.this, "提示",
				"获取数据中，请稍等...", true);
		Thread thread = new Thread(loadDataRunnable);
		thread.start();
	}

	/**
	 * Turns each post into a row map of author, title, discuss and time, then adds a footer row
	 * with only a title. Nicknames of up to 6 characters are shown whole after the prefix; longer
	 * ones keep the last 6, so abcdefgh becomes the prefix plus cdefgh. A missing nickname gives
	 * 匿名.
	 */
	List<HashMap<String, Object>> getData() {
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> paramap = new HashMap<String, Object>();
			if (list.get(i) != null) {
				if (list.get(i).getNickname() != null) {
					if (list.get(i).getNickname().length() <= 6) {
						paramap.put("author", "用户"+list.get(i).getNickname());
					} else {
						paramap.put("author",
								"用户"+list.get(i).getNickname().substring(
										list.get(i).getNickname().length() - 6));
					}
				} else {
					paramap.put("author", "匿名");
				}
			}
			paramap.put("title", list.get(i).getTitle());
			paramap.put("discuss", "评论" + list.get(i).getCommentcount() + "次");
			paramap.put("time", list.get(i).getDateline());
			datalist.add(paramap);
		}
		HashMap<String, Object> paramap3 = new HashMap<String, Object>();
		paramap3.put("title", "更多趣闻");
		datalist.add(paramap3);
		return datalist;
	}

	void back() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back finishes the activity, and the key is still passed to the default handler.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	

	/**
	 * 通过URL地址获取图片
	 */
	public Bitmap getPhoto(String url) {
		// Returns null when the URL is malformed, when opening or reading fails, or when
		// BitmapFactory cannot decode the stream.
		Bitmap mp = null;
		URL mu = null;
		HttpURLConnection conn = null;
		InputStream mi = null;
		try {
			mu = new URL(url);
		} catch (MalformedURLException exm) {
			return mp;
		}
		try {
			conn = (HttpURLConnection) mu.openConnection();
			conn.connect();
			mi = conn.getInputStream();
			mp = BitmapFactory.decodeStream(mi);
			mi.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mp;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
