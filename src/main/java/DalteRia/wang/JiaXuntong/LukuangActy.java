/*
 * Road-condition menu: tapping a row opens the matching query screen and closes this menu.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 路况查询：城市路况、高速路况、国道路况
 */
public class LukuangActy extends Activity {
	private String[] names = { "城市路况", "高速路况", "国道路况" };
	/**
	 * Must stay parallel to names: row n opens actys[n], e.g. row 1, "高速路况", opens Gaosuluk.
	 */
	private Class<?>[] actys = { CSlukActy.class, Gaosuluk.class, GuodaoActy.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luky);
		ExitApplication.getInstance().addActivity(this);
		ListView lv = (ListView) findViewById(R.id.lvv);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.listrout1, names));
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(LukuangActy.this, actys[position]);
				startActivity(intent);
				finish();// 查询失败时各页面会重新打开路况菜单
			}
		});
	}
}
