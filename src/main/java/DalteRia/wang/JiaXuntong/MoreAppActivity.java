/*
 * Shows a static layout whose back button, like the hardware back key, closes the activity with
 * finish().
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class MoreAppActivity extends Activity {

	Button back_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp);

		back_button = (Button) findViewById(R.id.moreapp_back);

		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();

			}
		});

	}

	void back() {
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
