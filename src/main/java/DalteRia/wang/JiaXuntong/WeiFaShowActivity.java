/*
 * Before a penalty is accepted, builds two read-only lists: a summary of the driver's licence, and
 * the selected violation with its fine and points. Confirming opens QrecActy. The driver is the
 * first record in wcltabActivity2.infosjz, and the violation is the wfsyActy.auto_list row at the
 * index saved under arg2345.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 违法展示：认罚前把驾驶人(wcltabActivity2.infosjz)和违法、处罚放在一起核对，
 * 保存处理后驾驶证的剩余分值sydfz（确认页面QrecActy显示），确认后打开QrecActy
 */
public class WeiFaShowActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weifazhanshi);
		ExitApplication.getInstance().addActivity(this);
		SharedPreferences sps = getSharedPreferences("shezhi", MODE_PRIVATE);
		Map<String, String> wf = wfsyActy.auto_list.get(getSharedPreferences("shezhi2", MODE_PRIVATE).getInt("arg2345", 0));
		String jf = sps.getString("koufen", "");
		String sydfz = "";
		List<String> jz = new ArrayList<String>();
		try {
			Jiazhenginfo ef = wcltabActivity2.infosjz.iterator().next();
			// Remaining points = 12 − accumulated − this penalty; e.g. ljjf 3 and koufen 2 give 7.
			// A non-numeric value or an empty infosjz throws, and the catch shows the not-found
			// line instead.
			sydfz = "" + (12 - Integer.parseInt(ef.getLjjf()) - Integer.parseInt(jf));// 满分12分
			jz.add("驾驶人:" + ef.getXm());
			jz.add("驾驶证号:" + ef.getSfzh());
			jz.add("准驾车型:" + ef.getZjcx());
			jz.add("累积记分:" + ef.getLjjf() + "分");
			jz.add("处理后剩余分值:" + sydfz + "分");
		} catch (Exception e) {// 没有查到驾证信息
			jz.add("未查询到驾证信息");
		}
		// Saved even after a failure, in which case sydfz is stored as an empty string.
		sps.edit().putString("sydfz", sydfz).commit();
		List<String> wfxx = new ArrayList<String>();
		wfxx.add("车牌号:" + sps.getString("chepai", "").toUpperCase());
		wfxx.add("时间:" + wf.get("time"));
		wfxx.add("地点:" + wf.get("address"));
		wfxx.add("违法行为:" + sps.getString("jdsneirong", ""));
		wfxx.add("处罚:罚款" + sps.getString("fjke", "") + "元,记" + jf + "分");
		((ListView) findViewById(R.id.listjz)).setAdapter(new ArrayAdapter<String>(this, R.layout.geshi1, jz));
		((ListView) findViewById(R.id.listwfxx)).setAdapter(new ArrayAdapter<String>(this, R.layout.geshi1, wfxx));
		findViewById(R.id.renfa).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(WeiFaShowActivity.this, QrecActy.class);
				startActivity(i);
				// Finishing here means Back from QrecActy skips this screen.
				finish();
			}
		});
	}
}
