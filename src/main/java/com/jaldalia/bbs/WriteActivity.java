/*
 * Posts a new message-board thread in the category passed as the "type" extra, using the device id
 * as the user name. After checking that the title and content are not empty, it sends them on a
 * worker thread through DataHandler.loadXMLFromServer. Back on the UI thread, a result of 1
 * returns to BBSActivity; any other result asks the user to retry.
 */
package com.jaldalia.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldalia.common.DataHandler;

import java.util.HashMap;

import kankan.wheel.R;

/** 留言板：发表新帖 */
public class WriteActivity extends Activity {
	EditText titleEt;
	EditText contentEt;
	Button writeButton;
	Handler hd;
	ProgressDialog pd;
	/**
	 * Only 1 counts as success; every other value from the server call shows the failure toast.
	 */
	int result = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_content_write);
		titleEt = (EditText) findViewById(R.id.write_et1);
		contentEt = (EditText) findViewById(R.id.write_et2);
		writeButton = (Button) findViewById(R.id.write_button);
		hd = new Handler();
		final String type = getIntent().getStringExtra("type");
		// Read once when the screen opens and sent as username with every post from it.
		final String username = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		writeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String title = titleEt.getText().toString();
				final String content = contentEt.getText().toString();
				// Only empty fields are rejected; text made only of spaces is still sent.
				if (title.length() < 1 || content.length() < 1) {
					Toast.makeText(WriteActivity.this, "输入不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				pd = ProgressDialog.show(WriteActivity.this, "请稍等...", "发表中...", true);
				new Thread(new Runnable() {
					public void run() {
						HashMap<String, String> s = new HashMap<String, String>();
						s.put("categoryid", type);
						s.put("username", username);
						s.put("title", title);
						s.put("content", content);
						result = new DataHandler().loadXMLFromServer(getString(R.string.dataapi), "addinfo", s);
						hd.post(new Runnable() {
							public void run() {
								pd.dismiss();
								if (result == 1) {
									Toast.makeText(WriteActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(WriteActivity.this, BBSActivity.class);
									// CLEAR_TOP reuses an existing BBSActivity and removes screens
									// above it, and finish() then closes this one.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(WriteActivity.this, "发表失败，请重试！", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
	}
}
