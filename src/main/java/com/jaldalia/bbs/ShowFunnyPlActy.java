/*
 * Lists the comments held in BBSShowActivity.infos, one row per comment showing a shortened
 * nickname, the time and the content. Each pass of the loop adds a row and binds a new
 * SimpleAdapter over all rows so far, so the adapter from the last pass is the one shown.
 */
package com.jaldalia.bbs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jaldalia.info.PlunInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kankan.wheel.R;

public class ShowFunnyPlActy extends Activity {
	ListView lst;
	private List<String> list = new ArrayList<String>();
	void back(){
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back only finishes the activity; the key also reaches the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_discuss_view);
		lst = (ListView) findViewById(R.id.lstpl);
		lst.setCacheColorHint(Color.TRANSPARENT);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		BBSShowActivity.infos.iterator();
		String nc = "";
		String nr = "";
		String sj = "";
		for (Iterator<PlunInfo> iterator = BBSShowActivity.infos.iterator(); iterator
				.hasNext();) {
			PlunInfo plInfo = iterator.next();
			map = new HashMap<String, Object>();
			nc = plInfo.getNichen();
			sj = plInfo.getPlsj();
			System.out.println("昵称="+nc);
			nr = plInfo.getPllr();
			System.out.println("内容="+plInfo.getNichen()+plInfo.getPllr());
			// Nicknames longer than 6 characters keep only the last 6, so an 8-character nickname
			// loses its first 2; shorter ones are shown whole.
			if(nc.length()<=6){
				map.put("nc", "用户" + nc);// 一个数据元素
			}else{
				map.put("nc", "用户" + nc.substring(nc.length()-6));
			}
			map.put("sj", sj);// 一个数据元素
			map.put("nr", nr);// 一个数据元素
			data.add(map);
			list.add(plInfo.getPllr());
			SimpleAdapter mSchedule=new SimpleAdapter(
					this,
					data,
					R.layout.mulu3,
					new String[] { "nc", "sj",
							"nr" },
					new int[] { R.id.nc, R.id.sj, R.id.nr
							 });
			// A NullPointerException from setAdapter is caught and reported as a short toast
			// saying there are no comments yet.
			try{
			lst.setAdapter(mSchedule);
			}catch(NullPointerException e){
				Toast toast = Toast.makeText(this, "当前暂无评论", Toast.LENGTH_SHORT);
				toast.show();
			}

		}
	}

}
