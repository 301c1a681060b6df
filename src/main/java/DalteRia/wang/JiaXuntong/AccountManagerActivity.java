/*
 * Account screen with logout and save buttons and a vehicle-type spinner. onCreate sets the
 * account_manager layout, then init looks up the views and attaches the listeners. initSpinner
 * then fills the spinner from vehicleType and plays an animation whenever the spinner is touched.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class AccountManagerActivity extends Activity {
	
	Button button1;
	Button button2;
	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	EditText editText5;
	EditText editText6;
	/**
	 * Spinner entries, shown in this order; index 0 is a "please select" prompt, and the remaining
	 * entries are vehicle categories.
	 */
	String vehicleType[] = {"请选择","大型汽车","小型汽车","境外汽车","外籍汽车","农用运输车","货运汽车",};
	ArrayAdapter<String> adapter;
	Spinner spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_manager);
		init();
	}
	
	/**
	 * Must run after setContentView, since findViewById finds nothing before the layout is set and
	 * the setOnClickListener calls would then fail.
	 */
	void init(){
		button1 = (Button) findViewById(R.id.account_manager_logout);
		button2 = (Button) findViewById(R.id.account_manager_button_save);
		spinner = (Spinner) findViewById(R.id.spinner1);
		button1.setOnClickListener(new OnLogoutButtonClickedListener());
		button2.setOnClickListener(new OnSaveButtonClickedListener());
		initSpinner();
	}

	/**
	 * Binds vehicleType to the spinner, using the platform simple_spinner_item layout for the
	 * closed view and myspinnerdropdown for the open list.
	 */
	void initSpinner(){
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vehicleType);
        //第三步：为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(R.layout.myspinnerdropdown);
        //第四步：将适配器添加到下拉列表上
        spinner.setAdapter(adapter);
        

        // Loaded once and declared final so the touch listener below can capture it and replay the
        // same animation on every touch.
        final Animation animation=AnimationUtils.loadAnimation(AccountManagerActivity.this, R.anim.my_anim);
        //第五步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
        spinner.setOnItemSelectedListener(new OnSpinnerItemSelected());
      //第五步：为下拉列表设置各种事件的响应，这个事响应菜单被打开
        spinner.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Plays my_anim on each touch; returning false leaves the event unconsumed, so the
				// spinner still opens its list as usual.
				spinner.startAnimation(animation);
				return false;
			}
        });

	}
	
	class OnSpinnerItemSelected implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	}
	
	class OnLogoutButtonClickedListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			
			
		}
		
	}
	
	class OnSaveButtonClickedListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			
			
		}
		
	}
}
