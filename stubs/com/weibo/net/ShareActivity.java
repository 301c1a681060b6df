/* Stand-in for the Sina Weibo Android SDK's share screen (see Weibo.java): shows the text to share. */
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class ShareActivity extends Activity {
	public static final String EXTRA_WEIBO_CONTENT = "com.weibo.android.content";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditText edit = new EditText(this);
		edit.setText(getIntent().getStringExtra(EXTRA_WEIBO_CONTENT));
		setContentView(edit);
	}
}
