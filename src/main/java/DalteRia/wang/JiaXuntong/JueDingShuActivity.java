/*
 * Shown after a penalty is accepted, it finds the decision-document number for the chosen
 * violation and displays that document. A worker thread re-queries the plate's processed
 * violations (clbj 1) and picks the record whose xuhao matches the row saved in wfsyActy.auto_list
 * at the index stored under arg2345. It then queries the document by that number and posts the
 * text to the UI through the Handler. The fine, points and offence text come from the shezhi
 * preferences written earlier in the flow.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuhandler;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处罚决定书：认罚成功后，从已处理的违法记录中找到这条违法的决定书编号，查询决定书并显示，返回主界面
 */
public class JueDingShuActivity extends Activity {
	Handler hd;
	TextView txbh, txnr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success);
		ExitApplication.getInstance().addActivity(this);
		hd = new Handler();
		txbh = (TextView) findViewById(R.id.tjds1);
		txnr = (TextView) findViewById(R.id.tjds2);
		findViewById(R.id.bt_fanhui).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JueDingShuActivity.this.finish();
				Intent i = new Intent();
				// flag 1 makes ExampleActivity open its second tab, the violation query.
				LoadingActivity.flag = 1;
				i.setClass(JueDingShuActivity.this, ExampleActivity.class);
				startActivity(i);
			}
		});
		new Thread(new Runnable() {
			public void run() {
				final SharedPreferences mys = getSharedPreferences("shezhi", MODE_PRIVATE);
				// auto_list is static state filled by wfsyActy; the stored index must still point
				// at the row the user picked.
				final Map<String, String> wf = wfsyActy.auto_list.get(getSharedPreferences("shezhi2", MODE_PRIVATE).getInt("arg2345", 0));
				try {
					HashMap<String, String> s = new HashMap<String, String>();
					s.put("hphm", mys.getString("chepai", "").toUpperCase());
					// The plate type is sent as "0" plus the stored position, e.g. 2 gives "02",
					// the same format wfsyActy uses.
					s.put("hpzl", "0" + mys.getInt("NumPositionnew", 0));
					s.put("clbj", "1");
					List<Exweifainfo> infos = new ArrayList<Exweifainfo>();
					wfsyActy.parse(wfsyActy.invoke(JueDingShuActivity.this, "readsuveiltext", s), new exweifahandler(infos));
					String jdsbh = "";
					// If several records match, the last one wins; if none match, jdsbh stays
					// empty and the document query is sent with an empty number.
					for (Exweifainfo ef : infos) {
						if (ef.getXuhao().equals(wf.get("xuhao"))) {
							jdsbh = ef.getJdsbh();
						}
					}
					HashMap<String, String> s2 = new HashMap<String, String>();
					s2.put("jdsbh", jdsbh);
					List<juedingshuinfo> jds = new ArrayList<juedingshuinfo>();
					wfsyActy.parse(wfsyActy.invoke(JueDingShuActivity.this, "readviolation", s2), new juedingshuhandler(jds));
					// An empty result throws here and lands in the catch, whose toast points the
					// user to the licence screen.
					final juedingshuinfo ef = jds.get(0);
					final String bh = jdsbh;
					hd.post(new Runnable() {
						public void run() {
							// The shown number is the document number followed by its wsjyw value.
							txbh.setText("处罚决定书编号:" + bh + ef.getWsjyw());
							// substring(0, 16) keeps the first 16 characters of the handling time;
							// a shorter value throws inside this Runnable, outside the worker's
							// catch.
							txnr.setText("被处罚人:" + ef.getDsr() + "\n驾驶证号:" + ef.getJszh() + "\n车牌号:"
									+ mys.getString("chepai", "").toUpperCase() + "\n被处罚人于" + wf.get("time") + "在"
									+ wf.get("address") + "实施" + mys.getString("jdsneirong", "") + "违法行为\n处罚:罚款"
									+ mys.getString("fjke", "") + "元,记" + mys.getString("koufen", "") + "分\n处理机关:"
									+ ef.getCljgmc() + "\n处理时间:" + ef.getClsj().substring(0, 16));
						}
					});
				} catch (Exception e) {
					hd.post(new Runnable() {
						public void run() {
							Toast.makeText(JueDingShuActivity.this, "网络繁忙，请使用“驾证信息”功能查看本次违法的处罚决定书",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
}
