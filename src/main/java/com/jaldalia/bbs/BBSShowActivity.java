/*
 * Shows the full text of one forum post, lets the user step to the neighbouring posts in
 * BBSActivity.list, and lets the user post a comment or open the comment list. onCreate fills the
 * header from intent extras and starts loadRunnable on a worker thread. loadRunnable fetches the
 * post body by infoid, pulls http image links out of it, downloads each one into a numbered file
 * in a cache directory on external storage, and posts work back to the main thread through
 * handler. On the main thread that work renders the cached images through imageGetter, then the
 * cleaned text, then updates the buttons, empties the cache and closes the progress dialog, in
 * that order. index, infoid, count and filecount are shared between the worker threads and the UI
 * callbacks.
 */
package com.jaldalia.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalia.common.DataHandler;
import com.jaldalia.common.ZoomListenter;
import com.jaldalia.info.ContentInfo;
import com.jaldalia.info.ContentXMLReader;
import com.jaldalia.info.FunnyInfo;
import com.jaldalia.info.PlunHandler;
import com.jaldalia.info.PlunInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.R;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

public class BBSShowActivity extends Activity {

	/**
	 * Name of the preferences file that holds the imei value read in onCreate and the raw comment
	 * XML written under plbody.
	 */
	String PREFERENCE_NAME11 = "shezhi";
	String imei;

	ImageView img = null;
	ImageView talk = null;
	TextView tv = null;
	int commentResult = 0;
	Handler hd;
	public static ProgressDialog progressDialog = null;
	String title;
	String author;
	String time;
	String content;
	TextView txzz = null;
	String tvText;
	String count;
	Button btcx;
	EditText et;
	Button btpl;
	String neirong;
	String username;

	/**
	 * Comment list parsed by the view-comments action; it is static and is assigned before
	 * ShowFunnyPlActy is started.
	 */
	public static List<PlunInfo> infos;

	Button nextButton = null;

	Button preButton = null;

	TextView titleTV = null;

	Handler handler = null;

	/**
	 * Image URLs found in the current post body, grouped by extension in the order .bmp, .jpg,
	 * .gif, .jpeg; the list is rebuilt on each load.
	 */
	List<String> listUrl = null;

	List<String> listContent = null;

	List<FunnyInfo> tlist1 = null;

	/**
	 * Id of the post being shown. It comes from the fun_id extra at first and from
	 * BBSActivity.list after stepping, and it is sent with every load and comment request.
	 */
	String infoid = null;

	DataHandler dataHandler = null;

	ContentXMLReader contentXMLReader = null;

	ProgressDialog pd = null;

	/**
	 * Position of the current post in BBSActivity.list; it starts from the index extra and moves
	 * by one on each next or previous load.
	 */
	int index;

	WebView wb;

	/**
	 * Next file number for the image cache. It is incremented only after a successful save, so the
	 * cache holds 0.bmp to (n-1).bmp with no gaps, which the render loop relies on; it is reset to
	 * 0 when the cache is emptied.
	 */
	int filecount = 0;

	/**
	 * When flag1 is false, loadRunnable reloads the current infoid without moving; when it is
	 * true, it steps forward if flag2 is true and backward if flag2 is false.
	 */
	boolean flag1 = true;
	boolean flag2 = true;

	String SP_NAME = "USER";

	/**
	 * 匹配图片操作
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		// Treats source as a local file path (the render step passes cache file paths), reads the
		// whole file into a buffer sized to its length and decodes it. Bounds are set to the
		// bitmap's intrinsic size because a drawable with empty bounds draws nothing in the
		// TextView.
		@Override
		public Drawable getDrawable(String source) {
			File file = new File(source);

			byte[] buffer = new byte[(int) file.length()];

			InputStream is = null;
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			try {
				new DataInputStream(is).readFully(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Bitmap photo = BitmapFactory
					.decodeByteArray(buffer, 0, buffer.length);

			Drawable d = new BitmapDrawable(getResources(), photo);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			return d;
		}
	};

	/**
	 * 清理图片缓存
	 */
	Runnable clearCacheRunnable = new Runnable() {

		// Deletes every entry in the image cache directory, last listed first, listing again after
		// each delete until none are left. When there were files, it resets filecount so the next
		// load numbers files from 0. It does nothing when the directory is absent or cannot be
		// listed.
		@Override
		public void run() {

			String filePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/android/data/com.zehong.jiakaogl/DiscussCaches";

			File[] files = null;

			File file3 = new File(filePath);

			if (file3.exists() == false)
				return;
			else {
				files = file3.listFiles();
				if (files == null)
					return;
				else {
					if (files.length > 0) {
						while (file3.listFiles().length > 0) {
							file3.listFiles()[file3.listFiles().length - 1]
									.delete();
						}
						filecount = 0;
					}
				}

			}
		}
	};

	Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			// Closes pd, the dialog opened before each load; every outcome of loadRunnable posts
			// this so the dialog does not stay up.
			pd.dismiss();
		}
	};

	Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			// On the first load flag1 is false, so the infoid from the intent is used unchanged.
			// Next reads entry index+1; previous reads entry index-1, but only when index > 0.
			// Both then move index to match.
			if (flag1) {
				if (flag2) {
					infoid = (BBSActivity.list.get(index + 1)).getInfoid();

					author = (BBSActivity.list.get(index + 1)).getNickname();
					time = (BBSActivity.list.get(index + 1)).getDateline();
					title = (BBSActivity.list.get(index + 1)).getTitle();
					count = (BBSActivity.list.get(index + 1)).getCommentcount();

					index++;
				} else {
					if (index > 0) {
						infoid = BBSActivity.list.get(index - 1).getInfoid();
						author = BBSActivity.list.get(index - 1).getNickname();
						time = BBSActivity.list.get(index - 1).getDateline();
						title = BBSActivity.list.get(index - 1).getTitle();
						count = BBSActivity.list.get(index - 1)
								.getCommentcount();

						index--;
					}
				}
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("infoid", infoid);

			// The fetch result picks the path. Values 0 and 3 only close the dialog and leave the
			// view and buttons as they were. Any other value parses the fetched XML and takes the
			// first entry's content, or null when the parsed list is empty.
			int flag = dataHandler.loadXMLFromServer(
					getString(R.string.dataapi), "getinfodetailbyinfoid", map);
			if (flag == 0) {
				handler.post(dismissRunnable);
			} else if (flag == 3) {
				handler.post(dismissRunnable);
			} else {

				List<ContentInfo> tlist = contentXMLReader.parseXml(dataHandler
						.getData());

				content = tlist.isEmpty() ? null : tlist.get(0).getContent();

				listUrl = new ArrayList<String>();

				if (content != null) {
					String str2 = content;

					// 提取内容中的图片地址
					if ((str2.contains("http://") && str2.contains(".bmp"))
							|| (str2.contains("http://") && str2
									.contains(".jpg"))
							|| (str2.contains("http://") && str2
									.contains(".png"))
							|| (str2.contains("http://") && str2
									.contains(".gif"))
							|| (str2.contains("http://") && str2
									.contains(".jpeg"))) {
						if (str2.indexOf(".bmp", str2.indexOf("http://")) >= 0) {
							String str3 = content;
							while (true) {
								String temp = str3.substring(str3
										.indexOf("http://"));
								temp = temp.substring(temp.lastIndexOf("http://",
										temp.indexOf(".bmp")), temp.indexOf(".bmp") + 4);
								Log.d("content", "temp:" + temp);
								listUrl.add(temp);
								String temp2 = str3.substring(str3.indexOf(temp)
										+ temp.length());
								Log.d("content", "temp2:" + temp2);
								if (temp2.length() <= 0)
									break;
								else if (!temp2.contains("http://")
										|| temp2.indexOf(".bmp", temp2.indexOf("http://")) < 0) {
									Log.d("content", "break");
									break;
								}

								str3 = temp2;

								Log.d("content", "str2:" + str3);
							}
						}

						if (str2.indexOf(".jpg", str2.indexOf("http://")) >= 0) {
							String str3 = content;
							while (true) {
								String temp = str3.substring(str3
										.indexOf("http://"));
								temp = temp.substring(temp.lastIndexOf("http://",
										temp.indexOf(".jpg")), temp.indexOf(".jpg") + 4);
								Log.d("content", "temp:" + temp);
								listUrl.add(temp);
								String temp2 = str3.substring(str3.indexOf(temp)
										+ temp.length());
								Log.d("content", "temp2:" + temp2);
								if (temp2.length() <= 0)
									break;
								else if (!temp2.contains("http://")
										|| temp2.indexOf(".jpg", temp2.indexOf("http://")) < 0) {
									Log.d("content", "break");
									break;
								}

								str3 = temp2;

								Log.d("content", "str2:" + str3);
							}
						}

						if (str2.indexOf(".gif", str2.indexOf("http://")) >= 0) {
							String str3 = content;
							while (true) {
								String temp = str3.substring(str3
										.indexOf("http://"));
								temp = temp.substring(temp.lastIndexOf("http://",
										temp.indexOf(".gif")), temp.indexOf(".gif") + 4);
								Log.d("content", "temp:" + temp);
								listUrl.add(temp);
								String temp2 = str3.substring(str3.indexOf(temp)
										+ temp.length());
								Log.d("content", "temp2:" + temp2);
								if (temp2.length() <= 0)
									break;
								else if (!temp2.contains("http://")
										|| temp2.indexOf(".gif", temp2.indexOf("http://")) < 0) {
									Log.d("content", "break");
									break;
								}

								str3 = temp2;

								Log.d("content", "str2:" + str3);
							}
						}

						if (str2.indexOf(".jpeg", str2.indexOf("http://")) >= 0) {
							String str3 = content;
							while (true) {
								String temp = str3.substring(str3
										.indexOf("http://"));
								// .jpeg is five characters, hence + 5 where the other extensions
								// use + 4.
								temp = temp.substring(temp.lastIndexOf("http://",
										temp.indexOf(".jpeg")), temp.indexOf(".jpeg") + 5);
								Log.d("content", "temp:" + temp);
								listUrl.add(temp);
								String temp2 = str3.substring(str3.indexOf(temp)
										+ temp.length());
								Log.d("content", "temp2:" + temp2);
								if (temp2.length() <= 0)
									break;
								else if (!temp2.contains("http://")
										|| temp2.indexOf(".jpeg", temp2.indexOf("http://")) < 0) {
									Log.d("content", "break");
									break;
								}

								str3 = temp2;

								Log.d("content", "str2:" + str3);
							}
						}

						// Creates the cache directory before saving; each downloaded image is
						// written as filecount.bmp. The bytes are PNG (see storeImageToFile), and
						// BitmapFactory reads the format from the data, not from the file name.
						new File(Environment.getExternalStorageDirectory().getPath() + "/android/data/com.zehong.jiakaogl/DiscussCaches").mkdirs();
						for (int i = 0; i < listUrl.size(); i++) {
							{
								{
									if (listUrl.get(i) == null)
										continue;
									else {
										Log.d("item", "save");
										String filePath = Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/android/data/com.zehong.jiakaogl/DiscussCaches/"
												+ filecount + ".bmp";
										// A null bitmap from getPhoto (bad URL, network error or
										// undecodable data) makes storeImageToFile return false,
										// so that file number is not used up.
										if (storeImageToFile(
												getPhoto(listUrl.get(i)),
												filePath))
											filecount++;
									}
								}
							}

							Log.d("item", "new_str:" + content);
							Log.d("item", "listUrl:" + listUrl.get(i));
							content.replace(listUrl.get(i), "");
							Log.d("item", "new_str:" + content);
						}

						// This is posted before the button update, cache clearing and dismiss
						// runnables. It therefore runs first on the main thread's queue, and
						// fromHtml decodes every cached file through imageGetter before
						// clearCacheRunnable deletes them.
						handler.post(new Runnable() {
							@Override
							public void run() {

								File file = new File(
										Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/android/data/com.zehong.jiakaogl/DiscussCaches");
								String str2 = content;
								tv.setText("");
								// Appends one img tag per file, building the paths 0.bmp, 1.bmp
								// and so on from the file count. These match the real files only
								// because filecount numbers them without gaps from 0.
								for (int i = 0; i < file.listFiles().length; i++)
									tv.append(Html
											.fromHtml(
													"<img src='"
															+ Environment
																	.getExternalStorageDirectory()
																	.getPath()
															+ "/android/data/com.zehong.jiakaogl/DiscussCaches/"
															+ i
															+ ".bmp'/>",
													imageGetter, null));

								// Removes the image URLs from the body so they do not also appear
								// as plain text after the images.
								for (int i = 0; i < listUrl.size(); i++) {
									str2 = str2.replace(listUrl.get(i), "");
								}

								// fromHtml reduces the HTML to plain text. The literal word null
								// is then replaced with two spaces and leftover strong tags are
								// removed, before the text is rendered again through fromHtml with
								// ToDBC applied.
								CharSequence charSequence = Html
										.fromHtml(str2);
								String str3 = charSequence.toString();

								str3 = str3.replaceAll("null", "  ");
								str3 = str3.replaceAll("<strong>", "");
								str3 = str3.replaceAll("</strong>", "");
								str3 = str3.replaceAll(",", "，");
								str3 = str3.replaceAll("，", "，");

								tv.append(Html.fromHtml(ToDBC(str3)));

								tvText = tv.getText().toString();

								// The header is rewritten only after stepping; on the first load
								// onCreate has already filled it from the intent extras.
								if (flag1) {
									titleTV.setText(title);
									txzz.setText(author + "  " + time);
									if (!count.equals("0")) {
										btcx.setText("查看评论(" + count + ")条");
									} else
										btcx.setEnabled(false);
								}

							}
						});
					} else {
						// Without image links the body is only cleaned and shown, replacing any
						// previous text in the view.
						handler.post(new Runnable() {
							@Override
							public void run() {
								String str2 = Html.fromHtml(content).toString();

								str2 = str2.replaceAll("null", "  ");
								str2 = str2.replaceAll("<strong>", "");
								str2 = str2.replaceAll("</strong>", "");
								str2 = str2.replaceAll(",", "，");
								str2 = str2.replaceAll("，", "，");

								tv.setText(Html.fromHtml(ToDBC(str2)));

								tvText = tv.getText().toString();

								if (flag1) {
									titleTV.setText(title);
									txzz.setText(author + "  " + time);
									if (!count.equals("0")) {
										btcx.setText("查看评论(" + count + ")条");
									} else
										btcx.setEnabled(false);

								}
							}
						});
					}

				}
				// These three are posted after the render runnable and run in this order on the
				// main thread.
				handler.post(updateButtonsRunnable);

				handler.post(clearCacheRunnable);

				handler.post(dismissRunnable);
			}
		}
	};

	Runnable emptyRunnable = new Runnable() {

		@Override
		public void run() {
		}
	};

	Runnable updateButtonsRunnable = new Runnable() {

		@Override
		public void run() {
			// Previous is disabled at index 0 and next at the last list position. The comment
			// button follows the count field, which stays null until a step has loaded it, hence
			// the null check.
			if (index == 0)
				preButton.setEnabled(false);
			else
				preButton.setEnabled(true);

			if (index == BBSActivity.list.size() - 1)
				nextButton.setEnabled(false);
			else
				nextButton.setEnabled(true);

			if (count != null) {
				if (!count.equals("0"))
					btcx.setEnabled(true);
				else
					btcx.setEnabled(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_content_view);

		SharedPreferences shares = this.getSharedPreferences(PREFERENCE_NAME11,
				Context.MODE_PRIVATE);
		// The stored imei falls back to 12345 when it is absent.
		imei = shares.getString("imei", "12345");

		hd = new Handler();
		SharedPreferences setti = this.getSharedPreferences("neirong",
				Context.MODE_PRIVATE);
		final TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is what the comment request sends as username.
		username = tm.getDeviceId();
		hd = new Handler();
		btpl = (Button) this.findViewById(R.id.btpl);
		et = (EditText) this.findViewById(R.id.etpl);
		btcx = (Button) this.findViewById(R.id.btckpl);
		nextButton = (Button) this.findViewById(R.id.next);
		preButton = (Button) this.findViewById(R.id.previous);
		titleTV = (TextView) this.findViewById(R.id.wytx);

		handler = new Handler();
		dataHandler = new DataHandler();
		contentXMLReader = new ContentXMLReader();

		// Set to false so that the first run of loadRunnable loads the fun_id post without moving
		// index.
		flag1 = false;

		// The index extra places this post within BBSActivity.list. The buttons at either end are
		// disabled right away instead of waiting for updateButtonsRunnable.
		index = getIntent().getIntExtra("index", 0);
		if (index == 0)
			preButton.setEnabled(false);
		if (index == BBSActivity.list.size() - 1)
			nextButton.setEnabled(false);

		// The thread is created here but started only at the end of onCreate, after every view and
		// listener used by loadRunnable is set up and pd is shown.
		Thread t = new Thread(loadRunnable);

		String tmu = getIntent().getStringExtra("fun_title");
		String zz = getIntent().getStringExtra("fun_author");

		// An author that is empty or the text null is replaced by a fixed placeholder name.
		if (zz.equals("") || zz.equals(null) || zz.equals("null") || zz ==null)
			zz = "示例网";
		String time = getIntent().getStringExtra("fun_time");
		// This local count, not the field, decides below whether the view-comments button starts
		// disabled; an empty value or the text null counts as 0.
		String count = getIntent().getStringExtra("fun_discuss_count");
		if (count.equals("") || count.equals(null) || count.equals("null"))
			count = "0";
		infoid = getIntent().getStringExtra("fun_id");

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btpl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast. Otherwise the comment is sent on a new thread
				// with the device id, the text and infoid, and the result is handled on the main
				// thread through hd.
				if (et.getText().toString().length() < 1) {
					Toast t = Toast.makeText(BBSShowActivity.this,
							"输入不能为空！", Toast.LENGTH_SHORT);
					t.show();
				} else {
					progressDialog = ProgressDialog.show(
							BBSShowActivity.this, "请稍等...", "评论上传中...",
							true);
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							HashMap s = new HashMap();
							s.put("username", username);
							s.put("content", et.getText().toString());
							s.put("infoid", infoid);
							System.out.println("imei=" + username);
							System.out.println("content=" + et.getText().toString());
							System.out.println("infoid=" + infoid);
							DataHandler cm = new DataHandler();
							commentResult = cm.loadXMLFromServer("http://api.forum-service.example/v2.0/", "addcomment", s);
							System.out.println("a=" + commentResult);
							hd.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									// Only a result of 1 counts as success: the view-comments
									// button is enabled and the input is cleared. Any other value
									// shows a retry toast and keeps the text.
									if (commentResult == 1) {
										btcx.setEnabled(true);
										btcx.setText("查看评论");
										et.setText("");
										Toast t2 = Toast.makeText(BBSShowActivity.this, "评论成功", Toast.LENGTH_SHORT);
										pd.dismiss();
										t2.show();
									} else {
										Toast t = Toast.makeText(BBSShowActivity.this, "评论失败，请重试！", Toast.LENGTH_SHORT);
										t.show();
									}
								}
							});
						}
					});
					t.start();
				}
			}
		});
		if (count.equals("0"))
			btcx.setEnabled(false);

		btcx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fetches the comments by RPC on a new thread and stores the returned data string
				// in preferences under plbody. It then parses that string from preferences into
				// infos, closes the dialog and opens ShowFunnyPlActy.
				progressDialog = ProgressDialog.show(BBSShowActivity.this,
						"请稍等...", "获取数据中...", true);

				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						final PHPRPC_Client client = new PHPRPC_Client("http://api.forum-service.example/v2.0/");
						HashMap<String, String> s = new HashMap<String, String>();
						HashMap<String, String> s2 = new HashMap<String, String>();
						s.put("infoid", infoid);
						Object[] params = {null, s };
						AssocArray resultarray;
						try {
							// A result that is not an AssocArray raises ClassCastException here;
							// the dialog is closed and no activity is opened.
							resultarray = (AssocArray) client.invoke("getcommentbyinfoid", params, false);
						} catch (ClassCastException e) {
							e.printStackTrace();
							hd.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
								}
							});
							return;
						}
						HashMap sf = resultarray.toHashMap();
						System.out.println("msg==" + Cast.toString(sf.get("msg")));
						sf.toString();
						String dx = Cast.toString(sf.get("data"));
						System.out.println(dx);
						SharedPreferences shares = getSharedPreferences(
								PREFERENCE_NAME11, Activity.MODE_PRIVATE);
						SharedPreferences.Editor ed = shares.edit();
						ed.putString("plbody", dx);
						ed.commit();
						// infos is assigned before the new activity is started.
						infos = parseXmlpl();
						hd.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						});
						Intent i = new Intent();
						i.setClass(BBSShowActivity.this, ShowFunnyPlActy.class);
						startActivity(i);
					}

					// Reads plbody back and parses it with a SAX reader that fills jzefs through
					// PlunHandler. Any exception is printed and the list is still returned,
					// holding whatever was added before the failure.
					private List<PlunInfo> parseXmlpl() {
						List<PlunInfo> jzefs = null;

						try {
							SharedPreferences shares = getSharedPreferences(
									PREFERENCE_NAME11, Activity.MODE_PRIVATE);
							jzefs = new ArrayList<PlunInfo>();
							String xml = shares.getString("plbody","");
							StringReader read = new StringReader(xml);

							InputSource source = new InputSource(read);

							SAXParserFactory spf = SAXParserFactory.newInstance();

							SAXParser sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();
							// 不加载外部实体
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

							PlunHandler myExampleHandler = new PlunHandler(jzefs);

							xr.setContentHandler(myExampleHandler);

							xr.parse(source);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return jzefs;
					}
				});
				t.start();
			}
		});

		tv = (TextView) this.findViewById(R.id.nr);

		txzz = (TextView) this.findViewById(R.id.zzxx);
		titleTV.setText(tmu);

		// Shows at most the last six characters of the author; for example, abcdefgh becomes
		// cdefgh.
		if (zz.length() <= 6)
			txzz.setText("用户" + zz + "  " + time);
		else
			txzz.setText("用户" + zz.substring(zz.length() - 6) + "  "
					+ time);

		tv.setMovementMethod(ScrollingMovementMethod.getInstance());

		tv.setOnTouchListener(new ZoomListenter());

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next and previous only set the direction flags, show pd and rerun loadRunnable
				// on a new thread; the buttons themselves are updated when the load completes.
				flag1 = true;
				flag2 = true;

				pd = ProgressDialog.show(BBSShowActivity.this, "提示",
						"获取数据中，请稍等...", true);
				Thread thread = new Thread(loadRunnable);
				thread.start();
			}
		});

		preButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flag1 = true;
				flag2 = false;

				pd = ProgressDialog.show(BBSShowActivity.this, "提示",
						"获取数据中，请稍等...", true);
				Thread thread = new Thread(loadRunnable);
				thread.start();
			}
		});
		// pd is shown before the thread starts, so the first load's dismissRunnable has a dialog
		// to close.
		pd = ProgressDialog.show(this, "提示", "获取数据中，请稍等...", true);
		t.start();
	}

	void back() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns null for a malformed URL or on an I/O failure; decodeStream also returns null for
	 * data it cannot decode.
	 */
	public Bitmap getPhoto(String url) {
		URL bitmapURL = null;
		Bitmap photo = null;

		try {
			bitmapURL = new URL(url);
		} catch (MalformedURLException e) {
			return photo;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) bitmapURL
					.openConnection();
			conn.connect();

			InputStream is = conn.getInputStream();
			photo = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return photo;
	}

	/**
	 * Writes the bitmap as PNG, for which the quality value is ignored. Returns true only when the
	 * bitmap is non-null and the write and both closes succeed; any failure is swallowed and
	 * reported as false.
	 */
	private boolean storeImageToFile(Bitmap bitmap, String file) {
		boolean bSave = false;

		if (bitmap != null) {
			ByteArrayOutputStream steam = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, steam);

			byte[] buffer = steam.toByteArray();

			try {
				RandomAccessFile file7 = new RandomAccessFile(file, "rw");
				file7.write(buffer);

				try {
					steam.close();
					file7.close();

					bSave = true;
				} catch (IOException e) {
				}
			} catch (Exception e) {
			}
		}

		return bSave;
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open dialog so it does not outlive the activity window, then empties the
		// image cache on a background thread.
		super.onDestroy();

		if (pd != null)
			pd.dismiss();

		if (progressDialog != null)
			progressDialog.dismiss();

		Thread t2 = new Thread(clearCacheRunnable);
		t2.start();
	}

	// 全角字符转换为半角
	String ToDBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, which is mapped to the ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281 to 65374 sit 65248 above ASCII 33 to 126; for example,
			// full-width A (65313) becomes 65, which is A. Other characters pass through
			// unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}

		return new String(c);
	}

}
