/*
 * Shows the cldj layout; tapping the imbjdh image closes this screen and opens LpyjActy.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ChuliliucActy extends Activity{
	ImageView im1;
	ImageView im2 ;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.cldj);
      im1=(ImageView)findViewById(R.id.imlc);
        
        im2=(ImageView)findViewById(R.id.imbjdh);
        
		sp=getSharedPreferences("bjbj", Activity.MODE_PRIVATE);
        im2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Because this screen is finished, pressing back from LpyjActy does not return
					// here.
					ChuliliucActy.this.finish();
					Intent intent = new Intent();
					intent.setClass(ChuliliucActy.this,LpyjActy.class);
					ChuliliucActy.this.startActivity(intent);	
				}
        	
        	
        });
    }
}
