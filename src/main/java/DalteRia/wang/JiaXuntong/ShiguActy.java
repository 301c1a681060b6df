/*
 * Accident menu that links three images to three screens by array index.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

//事故处理菜单:快处快赔,处理流程,保险电话
public class ShiguActy extends Activity {
	/**
	 * ids and actys are paired by index, so both arrays must keep the same length and order.
	 */
	private final int[] ids = { R.id.img1, R.id.img2, R.id.img3 };
	private final Class<?>[] actys = { KuaiceActy.class, ChuliliucActy.class, BxdhActy.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shigu);
		for (int i = 0; i < ids.length; i++) {
			// A final local copy gives each listener its own target class, since the loop variable
			// itself cannot be captured.
			final Class<?> acty = actys[i];
			findViewById(ids[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ShiguActy.this, acty);
					startActivity(intent);
				}
			});
		}
	}
}
