/*
 * Shows the claim-process image in the cldj layout; its other image just closes the screen.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

//理赔流程:事故处理流程的下一步
public class LpyjActy extends Activity {
	ImageView im1;
	ImageView im2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cldj);
		im1 = (ImageView) findViewById(R.id.imlc);
		im1.setImageResource(R.drawable.lplc);
		im2 = (ImageView) findViewById(R.id.imbjdh);
		im2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LpyjActy.this.finish();
			}
		});
	}
}
