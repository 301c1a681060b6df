/*
 * Fills a spinner with every expressway id in the xiansu table and, on each selection, shows that
 * row's service stations and speed-limit text. The database comes from the helper in
 * LoadingActivity.dbx, so that helper must exist before this screen opens.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

//高速站点:选择高速,显示它的服务站和限速情况(xiansu表,LoadingActivity首次启动时写入)
public class GaoSurukActy extends Activity {
	TextView tvfwz,tvxs;
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaosuruk2);
		ExitApplication.getInstance().addActivity(this);
		tvfwz = (TextView) findViewById(R.id.gaosuruk2_tv1);
		tvxs = (TextView) findViewById(R.id.grxsqk);
		db = LoadingActivity.dbx.getReadableDatabase();
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Cursor c = db.rawQuery("select expresswayid from xiansu", null);
		while (c.moveToNext()) {
			adapter.add(c.getString(0));
		}
		c.close();
		Spinner spinner = (Spinner) findViewById(R.id.spgss);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int postion, long arg3) {
				String gsm = parent.getItemAtPosition(postion).toString(); // 选中的高速
				Cursor c = db.rawQuery("select * from xiansu where expresswayid=?", new String[] { gsm });
				// The selected id was read from the same table, so this finds the row that filled
				// the spinner.
				c.moveToFirst();
				String fwz = "";
				// Columns fuwuz1 to fuwuz7 hold up to seven stations and empty ones are skipped;
				// for example, "A", "B" and five empty strings give "A\nB".
				for (int i = 1; i <= 7; i++) {
					String s = c.getString(c.getColumnIndex("fuwuz" + i));
					// A null column here would throw, so empty stations must be stored as empty
					// strings.
					if (!s.equals("")) {// 空的服务站不显示
						fwz = fwz + s + "\n";
					}
				}
				// trim removes the newline left after the last station.
				tvfwz.setText(fwz.trim());
				tvxs.setText(c.getString(c.getColumnIndex("xsqk")));
				c.close();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
}
