/*
 * Screen with two buttons. Each button closes it and opens ExampleActivity after setting static
 * flags: bt_jxcl sets LoadingActivity.flag to 1 and wfsyActy.flag to 0, while bt_cljl sets
 * LoadingActivity.flag to 2.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class FkjnActy extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fkjn);
		ExitApplication.getInstance().addActivity(this); 
		  Button btjxButton = (Button) findViewById(R.id.bt_jxcl);
	      Button btcljl = (Button) findViewById(R.id.bt_cljl);
	       btjxButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					FkjnActy.this.finish();
					Intent i = new Intent();
					// Flags are set before startActivity, so they already hold these values when
					// ExampleActivity is created.
					LoadingActivity.flag=1;
		    	    wfsyActy.flag = 0;
		    	    i.setClass(FkjnActy.this,
		    					ExampleActivity.class);
					FkjnActy.this.startActivity(i);
				}
	        	
	        });
	       btcljl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					FkjnActy.this.finish();
					Intent i = new Intent();
					// Only LoadingActivity.flag changes here; wfsyActy.flag keeps whatever value
					// it had.
					LoadingActivity.flag=2;
		    	    i.setClass(FkjnActy.this,
		    					ExampleActivity.class);
					FkjnActy.this.startActivity(i);
				}
	        	
	        });
	       
	}

}
