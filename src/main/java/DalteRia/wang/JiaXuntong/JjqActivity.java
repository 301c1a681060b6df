/*
 * Shows a fixed list of driving tips, one array entry per row, and registers itself with
 * ExitApplication.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

//驾车技巧:技巧列表
public class JjqActivity extends Activity {
	/**
	 * Each entry is a title, two spaces, then the tip, all shown as one row string.
	 */
	private final String[] jiq={"坡道起步  手刹配合离合,半联动时松手刹,慢加油起步,防止溜车.",
			"雨天驾车  降低车速,加大车距,打开示宽灯,避免急刹车和急转方向.",
			"夜间会车  距对面来车150米外改用近光灯,减速靠右行驶,不要直视对方灯光.",
			"雾天行车  打开雾灯和危险报警闪光灯,低速行驶,多鸣喇叭,不要随意超车.",
			"高速行车  保持安全车距,不在应急车道停车,错过出口不可倒车,驶向下一个出口.",
			"冰雪路面  低档缓行,轻踩油门,提前减速,尽量不用紧急制动."};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjq);
		ExitApplication.getInstance().addActivity(this);
		ListView lv = (ListView) findViewById(R.id.listjq);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.listrout1, jiq));
	}
}
