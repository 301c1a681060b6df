/*
 * Records one fuel fill-up: the user picks a grade in a spinner and a date in a dialog, then types
 * the quantity and the odometer reading. The save button starts a worker thread that asks a PHPRPC
 * service for that grade's price on that date. The reply's "data" XML goes through parseXmlyj into
 * Youjinfo items. The first item's price is written with the form values as a row of table
 * time_jxt2, and then the activity closes and opens youhaoviewAct. The spinner choice and the
 * picked date travel through the "yjd" preferences: the spinner listener writes "xzlx",
 * onDateChanged writes "chooseriq", and the dialog's confirm button and the worker read them back.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldalia.common.YoujHandler;
import com.jaldalia.common.Youjinfo;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.phprpc.PHPRPC_Client;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AssocArray;
import util.Cast;

/**
 * Implements the date listener itself, so the picker in the time dialog calls back into
 * onDateChanged on this activity.
 */
public class HaoyouAct extends Activity implements DatePicker.OnDateChangedListener{
	private Cursor c;
	private SQLiteDatabase db;
	Spinner sp;
	EditText etjl,etlc,etrq;
	/**
	 * Opened in onCreate on a database whose name is built from the stored user name; the save
	 * thread takes writable handles from it again.
	 */
	private DATahelp dbHelper;
	DatePicker dpk;
	Handler hd;
	ProgressDialog progressDialog = null;
	/**
	 * Static, so the parsed price list outlives this activity; it is overwritten on each save
	 * attempt that gets past the server call.
	 */
	public static List<Youjinfo> infos ;
	/**
	 * Raw XML from the reply's "data" field; it must be set before parseXmlyj runs, since that
	 * method reads this field instead of taking a parameter.
	 */
	String dx ;
	/**
	 * Preference file holding the user name under "name", which is used to build the database
	 * name.
	 */
	private final String PREFERENCE_NAME11 = "neirong";
	/**
	 * Preference file shared by the spinner listener, the date dialog and the save thread: "xzlx"
	 * is the grade label, "NumPosition" its index, and "chooseriq" the picked date.
	 */
	private final String PREFERENCE_NAME = "yjd";
	/**
	 * Parses dx with a SAX reader whose content handler is given the list, and returns that list.
	 * On any exception it prints the trace and returns jzefs anyway: null if the failure came
	 * before the list was created, otherwise whatever it held by then.
	 */
	public List<Youjinfo> parseXmlyj() {
	
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        List<Youjinfo> jzefs = null;
 
        try {
            SAXParser parser = parserFactory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
               
			jzefs = new ArrayList<Youjinfo>();
			String	xml = dx;
				                  
				StringReader read = new StringReader(xml);
				//创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入
				InputSource source = new InputSource(read);
				//创建一个新的SAXParserFactory对象并在其上调用newSAXParser()方法来创建一个SAXParser实例    
				SAXParserFactory spf = SAXParserFactory.newInstance();
				//解析器将负责解析源xml和报告事件，但我们执行的响应这些事件和处理的内容，那是我们的XMLReader
				SAXParser sp = spf.newSAXParser();
				//注意，获取XMLReader中，我们使用的解析器
				XMLReader xr = sp.getXMLReader();
				//创建一个新的处理程序的实例，并告诉XMLReader以使用它
				YoujHandler myExampleHandler = new YoujHandler(jzefs);
				xr.setContentHandler(myExampleHandler);
				//开始解析数据
				xr.parse(source);


            Iterator<Youjinfo> iterator = jzefs.iterator();
            while(iterator.hasNext()){
            	Youjinfo eos =(Youjinfo) jzefs.iterator();
            	jzefs.add(eos);
            }
            
            return jzefs;
          
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return jzefs;
 
    }
 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jisq);//设置activity的布局
		hd = new Handler();
		SharedPreferences mysp1 =    this.getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE); //获取预设值
		String t =mysp1.getString("name", "");

		int num =123;
		// The database name is the stored name with 123 appended; for example, an empty name gives
		// "123", so each stored name gets its own database.
		String basename= t+num;
	
		ExitApplication.getInstance().addActivity(this);
        dbHelper = new DATahelp(this,basename);//得到数据库类的实例对象 
        
        // Opened writable here; the save thread closes its handle right after the insert.
        db = dbHelper.getWritableDatabase();
		
		etrq = (EditText) findViewById(R.id.editriqi);
		etlc = (EditText) findViewById(R.id.editlc);
		sp = (Spinner) findViewById(R.id.spp);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// These four labels are the grades; the save thread appends 汽油 to the stored label and
		// uses the length to tell "0#" apart.
		adapter.add("93#");
		adapter.add("90#");
		adapter.add("97#");
		adapter.add("0#");
		sp.setAdapter(adapter);
			//对选择项进行监听，获取点击的item
			sp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent, View view, int postion,
						long id) {

					Spinner spinner = (Spinner) parent;
					//获取预设值，将选择的车型存入preferences中
					
					SharedPreferences mysp =    HaoyouAct.this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE); //获取预设值
					SharedPreferences.Editor editor = mysp.edit();
					parent.getItemAtPosition(postion).toString();
					// Both index and label are stored, but only the label "xzlx" is read back in
					// this class.
					editor.putInt("NumPosition", postion);//存入车型的编号及选择的item
					editor.putString("xzlx", spinner.getSelectedItem().toString());
			        editor.commit();//提交修改

				}
				
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		SharedPreferences mysp =    this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE); //获取预设值
		getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		// Falls back to the spinner's current item when nothing was stored; the value is only kept
		// as the view's tag, and the shown selection is not changed.
		String title = mysp.getString("xzlx",sp.getSelectedItem().toString());//读取上次的选择
		sp.setTag(title);//将上次选择的类型存为标签
		
		etjl = (EditText) findViewById(R.id.editjiliang);
		
		Button bt2 = (Button) findViewById(R.id.bcxx);
		bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断输入框是否有值
				if (!etjl.getText().toString().equals("") && !etlc.getText().toString().equals("") && !etrq.getText().toString().equals("")) {
					 
					// Shown on the UI thread before the worker starts; each outcome the worker
					// catches dismisses it through hd.
					progressDialog = ProgressDialog.show(HaoyouAct.this, "请稍等...", "获取数据中...", true);
					// 2、其中runn继承了runnable接口，在run()里实现了联网的请求，得到返回值
					Runnable runn = new Runnable() {
						public void run() {
							SharedPreferences mysp =    HaoyouAct.this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							String riq = etrq.getText().toString();//框里确认过的日期；取消的选择不算
							// The default "90#" applies only if the listener never stored a label.
							String lx = mysp.getString("xzlx", "90#")+"汽油";//获取选择的油品

							// Only "0#" plus 汽油 is four characters long, so it becomes 0号柴油;
							// "93#汽油" has five characters and is sent unchanged.
							if (lx.length()==4) {
								lx="0号柴油";
							}


							String yj0 ="";
							PHPRPC_Client client = new PHPRPC_Client("http://api.fuelprice.example/v2.0/");
							HashMap<String, String> typeParams = new HashMap<String, String>();//返回类型为hashmap
							HashMap<String, String> deviceParams = new HashMap<String, String>();
							TelephonyManager tm = (TelephonyManager) HaoyouAct.this.getSystemService(Context.TELEPHONY_SERVICE); 
							String strimei = tm.getDeviceId();//得到手机的串号
							deviceParams.put("imei", strimei);
						    Date dateNow = new Date ();
						    
						    deviceParams.put("imei", strimei);
						    deviceParams.put("sysid", "android"); 

							 typeParams.put("typename", lx);//参数：油品
							 typeParams.put("dateline", riq); 

								//获取数据
							Object[] args = new Object[]{deviceParams,typeParams};
							
							try {
								// A reply that is not an AssocArray throws ClassCastException and
								// a null reply throws NullPointerException; each is caught below
								// and shown as a toast.
								AssocArray rsArr = (AssocArray) client.invoke("getulpprice", args, false);
								HashMap<String,String> res = rsArr.toHashMap();//返回字段及字段值
								res.toString();
								dx = Cast.toString(res.get("data"));
								// dx has to be assigned on the line above first, because
								// parseXmlyj reads the field.
								infos = parseXmlyj();
								
									Iterator<Youjinfo> iterator = infos.iterator();
									// Only the first parsed item is used; an empty list throws
									// NoSuchElementException, which is reported as a server error,
									// and a null list ends in the NullPointerException branch.
									Youjinfo ef = iterator.next();
									yj0 = ef.getJg0();
									// A null price becomes the text "null" through String.valueOf,
									// which also fails to parse.
									Float.parseFloat(String.valueOf(yj0));// 油价为空或不是数字时按服务器异常处理，不存这条记录
									
									String yj ="";
									System.out.println(lx+"的油价："+yj0);
		
									yj =yj0;

									// A fresh writable handle from the helper; it is closed right
									// after the insert.
									db = dbHelper.getWritableDatabase();	//得到写的权限
									SharedPreferences    mysp1=  HaoyouAct.this.getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE); //获取预设值

									mysp1.getString("name", "");
									ContentValues cv = new ContentValues();//实例化内容类
									cv.put("riqi", riq);//插入日期
									
									String jl=etjl.getText().toString();
									
									// The integer part is the text before the first '.': ".5"
									// gives "" and becomes "0.5", while "7.35" gives "7" and stays
									// as is. Text without a '.' throws inside the inner try and
									// leaves that part null. If its value is then below 1, as with
									// "0" or a non-numeric quantity that leaves jiliang1 at 0,
									// equals on null throws, and the outer catch stores both price
									// and quantity as empty strings.
									try {
										float yj1 = 0;
										float jiliang1 = 0;
										String jiliangd = null;
										String yjd =null;
										try {
											yj1 = new Float(yj);
											jiliang1=new Float(jl);
											jiliangd=jl.substring(0, jl.indexOf("."));
											yjd=yj.substring(0, yj.indexOf("."));
										} catch (NumberFormatException e) {
										}
										catch (StringIndexOutOfBoundsException e) {
										}
										
										// 以小数点开头的数值补上前导0
										if (yj1<1) {
											if (yjd.equals("")) {
												
												yj ="0"+yj;
											}
										}
										if (jiliang1<1) {
											if (jiliangd.equals("")) {
											
												jl ="0"+jl;
											}
										}
									} catch (NullPointerException e) {
										yj="";
										jl ="";
									}
									
									cv.put("youjia", yj);
									cv.put("jiliang", jl);
									cv.put("licb", etlc.getText().toString());
									
									// Row columns: riqi is the date, youjia the price, jiliang the
									// quantity, licb the odometer text as typed.
									db.insert("time_jxt2", null, cv);
									
									db.close();
									
									// Finishing before starting the next activity keeps this form
									// out of the back stack.
									HaoyouAct.this.finish();

									Intent i = new Intent();
									i.setClass(HaoyouAct.this, youhaoviewAct.class);
									HaoyouAct.this.startActivity(i);
									// UI work is posted to hd, the Handler made on the main thread
									// in onCreate, because this code runs on the worker thread.
									hd.post(new Runnable() {

										@Override
										public void run() {
											progressDialog.dismiss();
											Toast t = Toast.makeText(HaoyouAct.this, "保存成功", Toast.LENGTH_SHORT);
											t.show();
										}
									});
							
							} catch (NullPointerException e) {
								hd.post(new Runnable() {

									@Override
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(HaoyouAct.this, "请填写完整信息！", Toast.LENGTH_SHORT).show();
									}
								});
							}
							catch (NoSuchElementException | ClassCastException | NumberFormatException e) {
								hd.post(new Runnable() {

									@Override
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(HaoyouAct.this, "服务器异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}

						}
					};
					// 3.线程启动了
					Thread t = new Thread(runn);
					t.start();
				
				}else {
		            Toast t = Toast.makeText(HaoyouAct.this, "请填写完整信息！", Toast.LENGTH_SHORT);
		            t.show();
				}

			}
		});
		
		Button bt = (Button) findViewById(R.id.btsetime);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new picker layout is inflated on each press, so dpk always points at the
				// picker of the dialog now shown.
				RelativeLayout loginLayout1 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.datepicker, null);
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			dpk = (DatePicker) loginLayout1.findViewById(R.id.seetdate);
		
			// Starts at today's date with this activity as the change listener.
			dpk.init(year, month, day,HaoyouAct.this);
			// Stores today's date at once, so confirming without touching the picker still fills
			// the field; onDateChanged ignores these arguments.
			onDateChanged(null, 0, 0, 0);

			new AlertDialog.Builder(HaoyouAct.this).setIcon(R.drawable.tishi)
					.setTitle("设置时间").setView(loginLayout1).setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
									SharedPreferences mysp =    HaoyouAct.this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);

									// Reads the date written by onDateChanged; cancelling leaves
									// the field as it was, though the stored value has already
									// changed.
									String t1 = mysp.getString("chooseriq", "");
									etrq.setText(t1);
									
								}

							}).setNegativeButton(" 取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
			
			}
		});
		
	}

	/**
	 * Ignores its arguments and reads the date from dpk, so the dialog's picker must already
	 * exist; on every change it formats the date as yyyy-MM-dd and writes it to "chooseriq".
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		Calendar cal = Calendar.getInstance();
		int year1 = cal.get(Calendar.YEAR);
		int month1 = cal.get(Calendar.MONTH);
		int day1 = cal.get(Calendar.DAY_OF_MONTH);
		
		System.out.println("设置年："+dpk.getYear());
		System.out.println("设置月："+dpk.getMonth() );
		System.out.println("设置日："+dpk.getDayOfMonth() );
		
		// DatePicker and Calendar both count months from 0, so the month passes through unchanged
		// and the format prints it counting from 1.
		cal.set(dpk.getYear(),dpk.getMonth() , dpk.getDayOfMonth());
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String s =sdf.format(cal.getTime());
		SharedPreferences mysp =    HaoyouAct.this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		
		SharedPreferences.Editor editor = mysp.edit();
		editor.putString("chooseriq", s);//存入设置日期

		editor.commit();
}
	
}
