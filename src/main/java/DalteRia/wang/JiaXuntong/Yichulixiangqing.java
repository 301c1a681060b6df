/*
 * Shows the details of one penalty decision (person, licence, vehicle, offence, fine and points)
 * for the row of Tab3Activity.auto_list whose index is saved under "yclarg2" in the "shezhi2"
 * preferences. onCreate copies the first Weifadaimainfo in Tab3Activity.infos into the "shezhi"
 * preferences. getData then reads those keys back, together with the first juedingshuinfo in
 * Tab3Activity.juedinfos, to build the list lines. So the commits in onCreate must happen before
 * the adapter is built. Header text views show the decision number, handling time and address, and
 * two buttons open FkjnActy or close the screen.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Weifadaimainfo;
import DalteRia.wang.JiaXuntong.Chaxun.juedingshuinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Yichulixiangqing extends Activity {
	String daima;
	
	/**
	 * First 15 characters of the row's "jdsbh" value, also saved as "ycljds" so getData and the
	 * header can prefix the decision number with it.
	 */
	String wjdscj;
	ListView listview;
	
	private final String PREFERENCE_NAME="shezhi";  
	private final String PREFERENCE_NAME2="shezhi2";  
	
    //处理信息的读取
    private List<String> getData(){
    	SharedPreferences mysp1 = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);  
    	  SharedPreferences spf = getSharedPreferences(PREFERENCE_NAME2, Activity.MODE_PRIVATE);  
    			Iterator<juedingshuinfo> ijds = Tab3Activity.juedinfos.iterator();
    			juedingshuinfo jdsef= ijds.next();
    			// Same index onCreate used, so the list and the header describe the same auto_list
    			// row.
    			int position=spf.getInt("yclarg2", 0);
    			 // Decision number is the saved 15-character prefix followed by the record's wsjyw
    			 // value.
    			 String jdsbh = mysp1.getString("ycljds", "")+jdsef.getWsjyw();
    			 String clsj = jdsef.getClsj();
    			 // A value shorter than 16 characters throws StringIndexOutOfBoundsException, an
    			 // IndexOutOfBoundsException, so the catch in onCreate absorbs it and the list
    			 // gets no adapter.
    			 clsj = clsj.substring(0,16);//把后面的几个“：”都截掉保留时和分
    			
    			String cljgmc = jdsef.getCljgmc();
    			String jszh = jdsef.getJszh();
    			String dabh = jdsef.getDabh();
    			String dsr = jdsef.getDsr();
    			String zjcx = jdsef.getZjcx();
    			
    			// The sentence combines the row's time and address with the offence text, legal
    			// article and rule stored by onCreate.
    			String xq =  "被处罚人于"+Tab3Activity.auto_list.get(position).get("time")+"在" +Tab3Activity.auto_list.get(position).get("address")+"实施"+mysp1.getString("wfnrd", " ") +",违反了 "+mysp1.getString("faltw", "")+"的规定。"+
    			"\n"+mysp1.getString("wfgd", "")+"的规定。";
    			String cffs = "  罚款： "+mysp1.getString("fkd","")+"元       扣分："+mysp1.getString("kfd", "")+"分";
    			int length = xq.length();
    			int i = xq.indexOf("。");
    			xq.substring(0,i+1);
    			xq.substring(i+2,length);
    			String cph = Tab3Activity.auto_list.get(position).get("chepai1").toUpperCase();
    			String cpzl = Tab3Activity.auto_list.get(position).get("hpzl2");
    			// Maps plate type codes "01" to "06" to readable labels, so "02" becomes 小车. Any
    			// other code is shown unchanged.
    			if(cpzl.equals("01")){cpzl="大车";};
                if(cpzl.equals("02")){cpzl="小车";};
                if(cpzl.equals("03")){cpzl="境外汽车";};
                if(cpzl.equals("04")){cpzl="外籍汽车";};
                if(cpzl.equals("05")){cpzl="农用运输车";};
                if(cpzl.equals("06")){cpzl="货运车";};
                
              //处理信息的读取  
	    		List<String> data = new ArrayList<String>();
				 // Placeholder values ("无" for file number and licence class, "0" for authority)
				 // are replaced with "未录入" before display.
				 if(dabh.equals("无")){dabh="未录入";};
				 if(zjcx.equals("无")){zjcx="未录入";};
				 if(cljgmc.equals("0")){cljgmc="未录入";};
	    		 data.add("被处罚人:"+dsr);
	    		 data.add("驾驶证号:"+jszh);
	    		 data.add("档案号:"+dabh);
	    		 data.add("准驾车型:"+zjcx);

	        	 data.add("车   牌  号:"+cph);
	         	 data.add("车辆类型:"+cpzl);
	        	 data.add("处理机关:"+cljgmc);
	        	 data.add("详情:"+xq);
	         	 data.add("处罚方式:"+cffs);
	             return data;  
    	
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences spf = getSharedPreferences(PREFERENCE_NAME2, Activity.MODE_PRIVATE);
		SharedPreferences mysp1 = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
		ExitApplication.getInstance().addActivity(this);
        // Defaults to row 0 when no index has been saved.
        int position =spf.getInt("yclarg2", 0);
		daima = Tab3Activity.auto_list.get(position).get("wfdm");
		wjdscj = Tab3Activity.auto_list.get(position).get("jdsbh");
		String jkbj = Tab3Activity.auto_list.get(position).get("jkbj");
		wjdscj = wjdscj.substring(0,15);
		SharedPreferences mysp = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);  
		SharedPreferences.Editor editor = mysp.edit();//获取编辑器  
		editor.putString("ycljds", wjdscj);
		// commit writes synchronously, so the later getData call already sees the new prefix.
		editor.commit();

		setContentView(R.layout.yclxq);
    	
		Button fkjn= (Button)findViewById(R.id.fkjn);
		// Only jkbj equal to "1" disables the pay button; any other value leaves it enabled.
		if(jkbj.equals("1")){fkjn.setEnabled(false);};
		Button fl= (Button)findViewById(R.id.fklb);
		fkjn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Yichulixiangqing.this, FkjnActy.class);
			startActivity(intent);
			}}); 
		fl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Yichulixiangqing.this.finish();
			}
	   
}); 
		
		listview = (ListView)findViewById(R.id.listycl);
		
        
		// A transparent cache hint keeps the list background visible while scrolling.
		listview.setCacheColorHint(Color.TRANSPARENT);

		try
		{
     // A NullPointerException while reading the violation info is swallowed. getData then uses
     // whatever values these keys held from earlier writes.
     try{   
    	 Weifadaimainfo ef = Tab3Activity.infos.iterator().next();
    	 // Concatenating with "" turns a null field into the text "null" rather than storing null.
    	 String neirong= ""+ef.getWfnr();
    	 String fltw = ""+ef.getFltw();
    	 String wfjf = ""+ef.getWfjf();
    	 String gd= ef.getWfgd();
    	 String fakuan =""+ ef.getFkje();
    	 String s = "" + ef.getWfgd();
    	 mysp = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);  
    	  editor = mysp.edit();//获取编辑器  
			editor.putString("bdddm2", daima);
    	 editor.putString("faltw", fltw);
    	 editor.putString("wfnrd", neirong);
    	 editor.putString("kfd", wfjf);
    	 editor.putString("fkd", fakuan);
    	 editor.putString("wfgd", gd );
		 editor.commit();//提交修改
    	 }catch(NullPointerException ts){}
		 
		 
    	 
			// The header reads the same first decision record that getData reads again for the
			// list.
			Iterator<juedingshuinfo> ijds = Tab3Activity.juedinfos.iterator();
			juedingshuinfo jdsef= ijds.next();
			 String jdsbh = mysp1.getString("ycljds", "")+jdsef.getWsjyw();
			 String clsj = jdsef.getClsj();
			 clsj = clsj.substring(0,16);//把后面的几个“：”都截掉保留时和分
			
			
			
			String cljgmc = jdsef.getCljgmc();
			String jszh = jdsef.getJszh();
			String dabh = jdsef.getDabh();
			String dsr = jdsef.getDsr();
			String zjcx = jdsef.getZjcx();
			
				TextView tflds = (TextView)findViewById(R.id.jdsbianhao);
				TextView tflds1 = (TextView)findViewById(R.id.clsj);
				TextView tflds5= (TextView)findViewById(R.id.dzzz);
				SharedPreferences spff = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);  
				// setTextSize(float) takes scaled pixels, so both header lines use 18sp.
				float ddfh = 18;
				tflds.setTextSize(ddfh);
    			tflds1.setTextSize(ddfh);
    			tflds.setText("决定书编号:"+jdsbh);
				tflds1.setText("处理时间:"+clsj);
				tflds5.setText("\n"+Tab3Activity.auto_list.get(position).get("address"));
				
				// getData runs here, after both preference commits above, so every key it reads is
				// current.
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(),R.layout.geshi2,getData());// 将数据显示到适配器
        		listview.setAdapter(adapter1);
   
		}catch(IndexOutOfBoundsException e)
    	{
    		e.printStackTrace();
		}
				}}
