/*
 * Main tabbed screen. It registers itself with ExitApplication and loads one child activity per
 * tab.
 */
package DalteRia.wang.JiaXuntong;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/** 主界面：首页、违法查询、驾证、驾车助手四个标签，打开LoadingActivity.flag所指的标签 */
public class ExampleActivity extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("首页")
				.setContent(new Intent(this, Tab1Activity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("违法查询")
				.setContent(new Intent(this, wfsyActy.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("驾证")
				.setContent(new Intent(this, Tab3Activity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("驾车助手")
				.setContent(new Intent(this, Tab4Activity.class)));
		// LoadingActivity.flag is a static index set by the screen that opened this one; for
		// example, JueDingShuActivity sets it to 1 so the violation-query tab opens. Only 0 to 3
		// match the four tabs added above.
		tabHost.setCurrentTab(LoadingActivity.flag);
	}
}
