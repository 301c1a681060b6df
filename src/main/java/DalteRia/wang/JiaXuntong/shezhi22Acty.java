/*
 * A settings screen with two panels. One panel binds a vehicle (plate, type, last six frame
 * characters) and a driver's licence with its archive number, and checks them against a remote
 * PHPRPC service before saving. The other panel handles login and password reset. Nearly all state
 * passes through the "shezhi" and "neirong" SharedPreferences files: each network step stores a
 * raw XML body or a reply message under a key such as jzbody, cpbody, wfbody or dldbody, and the
 * parse methods read those keys back through SAX handlers. Verification runs on a worker thread
 * that sets the static flags flagjz and flagcp and posts UI work through hd. Login runs its steps
 * with run(), so they execute one after another on the calling thread and each step reads what the
 * previous one wrote.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.JiazhengHandler;
import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.chelianghandler;
import DalteRia.wang.JiaXuntong.Chaxun.chelianginfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiinfo;
import DalteRia.wang.JiaXuntong.Chaxun.loginfo;
import DalteRia.wang.JiaXuntong.Chaxun.seethandler;
import DalteRia.wang.JiaXuntong.Chaxun.seetinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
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
 * All behaviour lives in the listeners that onCreate wires up; the parse methods below only turn
 * stored XML into lists for those listeners.
 */
public class shezhi22Acty extends Activity {

	/**
	 * Created in onCreate on the main thread, so runnables posted from the verification worker run
	 * on the UI thread, where views, toasts and dialogs may be touched.
	 */
	Handler hd;
	Handler hd2;
	Button btdlButton;
	EditText etjz2;
	Button btbc;
	EditText etcp,etnc,etda;
	EditText etcjh;
	EditText etsjh,etpsw;
	Button bthqmmButton,button_Register;
	CheckBox ckb;
	RelativeLayout relativeLayout1,relativeLayout2;
	ScrollView scrollView;
	ImageView imageView1,imageView2;
	public static Spinner spinner,spinner2;
	/**
	 * Licence date written at save time; it starts as the stored tjrq and is replaced by getSyrq
	 * from a fresh licence reply, so a skipped licence check saves the old value again.
	 */
	String tjrqString="";
	/**
	 * PREFERENCE_NAME, PREFERENCE_NAME11 and PREFERENCE_NAME33 all name the same "shezhi" file, so
	 * a value written through one is read through another; for example, the plate written via
	 * PREFERENCE_NAME11 after login is the one the vehicle check reads via PREFERENCE_NAME.
	 */
	private final String PREFERENCE_NAME="shezhi";//全局配置信息
	/**
	 * The "neirong" file holds the password-reset exchange: the entered name and password, the
	 * generated newpwd, and the server replies msgmsg2 (password update) and msgmsg (SMS).
	 */
	private final String PREFERENCE_NAME22="neirong";
	int flag=0;
	public String PREFERENCE_NAME11="shezhi";//全局配置信息
	private final String PREFERENCE_NAME33="shezhi";
	/**
	 * Static, so the list outlives this instance; it is reassigned from parseXmljz after each
	 * licence lookup.
	 */
	public static List<Jiazhenginfo> infosjz;//驾证信息
	public static List<Jiazhenginfo> infosjz2;//驾证信息
	List<Exweifainfo> infos;
	List<loginfo> loginfos;
	List<Jiazhenginfo> jzinfos;
	List<loginfo> seetinfos;
	List<seetinfo> setinfos;
	List<loginfo> infos2;
	/**
	 * Verification results shared between the worker thread and the posted runnables: 1 means the
	 * check passed or was skipped because nothing changed, and 0 means it failed. Saving needs
	 * both to be 1, and both are reset to 0 after a save so the next tap starts from zero.
	 */
	public static int flagcp=0;
	public static int flagjz=0;
	EditText et_jsz ;EditText et_cph;	EditText et_dangan;
	List<jiexiinfo> jxinfos;
	List<seetinfo> loginfos2;
	List<jiexiinfo> jxinfos2;
	/**
	 * Login progress dialog, dismissed by the failure branches of the login handler and by its
	 * network-error catch.
	 */
	public static ProgressDialog progressDialog1=null;
	/**
	 * Shown when verification starts and dismissed by whichever runnable reports the outcome.
	 */
	public static ProgressDialog progressDialog=null;
	/**
	 * Inspection and insurance dates from the vehicle reply (getJyyxq, getBxzzq); they start as
	 * the stored values so an unchanged vehicle keeps them on save.
	 */
	String nsrq,bxrq;
	List<chelianginfo> infoscl;
	/**
	 * Parses the vehicle XML stored under cpbody with chelianghandler, which adds entries to the
	 * list handed to it. The list is created before parsing, so if a later step throws, the catch
	 * falls through and returns whatever the handler had added; only a failure before the list
	 * exists returns null.
	 */
	public List<chelianginfo> parseXmlcl()
	{
		 // 创建一个解析xml的工厂对象      
        SAXParserFactory parserFactory1 =SAXParserFactory.newInstance();        
        // 解析xml       
        chelianginfo eos=null;
        List<chelianginfo> jzefs=null ;
		try {
			SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
               SAXParser parser = parserFactory1.newSAXParser();            
               XMLReader xmlReader = parser.getXMLReader();           
               jzefs = new ArrayList<chelianginfo>();            
               // The body was written to preferences just before this call, because the method
               // takes no argument and reads its input from there.
               String xml=mys.getString("cpbody", "");
               System.out.println("得到的xml=="+xml);
               StringReader read = new StringReader(xml);
               //创建新的输入源SAX 解析器将使用InputSource 对象来确定如何读取XML 输入   
               InputSource source = new InputSource(read);
              //创建一个新的SAXParserFactory实例并且输出SAXParser使用的解析器   
               SAXParserFactory spf = SAXParserFactory.newInstance();
               //使用当前配置的工厂参数创建SAXParser的一个新实例   
                SAXParser sp = spf.newSAXParser(); 
                //创建一个读取器   
                XMLReader xr = sp.getXMLReader();
                //设置XML事件处理器   
                chelianghandler myExampleHandler = new chelianghandler(jzefs);
               xr.setContentHandler(myExampleHandler);
               //开始进行解析   
               xr.parse(source);                                     
                
				Iterator<chelianginfo> iterator = jzefs.iterator();               
                 while (iterator.hasNext()) 
    				{ 
                	eos = (chelianginfo) jzefs.iterator();
                     } 
				// Reached only when the handler produced no entries, so eos is still null and the
				// returned list holds one null element. A caller that reads the first element then
				// gets null.
				jzefs.add(eos);
				return jzefs;
			} catch (Exception e) {         
                   e.printStackTrace();
           }       
		return jzefs;        
        
	}
	/**
	 * Same pattern as parseXmlcl, but it reads the licence XML under jzbody with JiazhengHandler;
	 * an empty result again comes back as a list holding one null.
	 */
	public List<Jiazhenginfo> parseXmljz()
	{
		 // 创建一个解析xml的工厂对象      
        SAXParserFactory parserFactory1 =SAXParserFactory.newInstance();        
        // 解析xml       
        Jiazhenginfo eos=null;
        List<Jiazhenginfo> jzefs=null ;
		try {
			SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
               SAXParser parser = parserFactory1.newSAXParser();            
               XMLReader xmlReader = parser.getXMLReader();           
               jzefs = new ArrayList<Jiazhenginfo>();            
               String xml=mys.getString("jzbody", "");
               StringReader read = new StringReader(xml);
               //创建新的输入源SAX 解析器将使用InputSource 对象来确定如何读取XML 输入   
               InputSource source = new InputSource(read);
              //创建一个新的SAXParserFactory实例并且输出SAXParser使用的解析器   
               SAXParserFactory spf = SAXParserFactory.newInstance();
               //使用当前配置的工厂参数创建SAXParser的一个新实例   
                SAXParser sp = spf.newSAXParser(); 
                //创建一个读取器   
                XMLReader xr = sp.getXMLReader();
                //设置XML事件处理器   
                JiazhengHandler myExampleHandler = new JiazhengHandler(jzefs);
               xr.setContentHandler(myExampleHandler);
               //开始进行解析   
               xr.parse(source);                                     
                
				Iterator<Jiazhenginfo> iterator = jzefs.iterator();               
                 while (iterator.hasNext()) 
    				{ 
                	eos = (Jiazhenginfo) jzefs.iterator();
                     } 
				// Reached only when no entries were parsed, which leaves a single null in the
				// list; the licence check relies on this to reach its not-found message.
				jzefs.add(eos);
				return jzefs;
			} catch (Exception e) {         
                   e.printStackTrace();
           }       
		return jzefs;        
        
	}
	/** Called when the activity is first created. */
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);	
		setContentView(R.layout.seet2);
		hd=new Handler();
		etjz2=(EditText) findViewById(R.id.editjsz);
		SharedPreferences spf=getSharedPreferences("shezhi", MODE_PRIVATE);
		// Saved licence number; it is written into etjz2 near the end of onCreate, after the other
		// fields are set up.
		String jsz=spf.getString("jiazheng", "");
		etcp=(EditText) findViewById(R.id.ednc);
		etda=(EditText) findViewById(R.id.editcph);
		etcjh=(EditText) findViewById(R.id.edncc);
		etnc=(EditText) findViewById(R.id.etdah);
		SharedPreferences mysph3=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		String nc=mysph3.getString("nicheng", "");
		// Restores the nickname saved by the verification button.
		etnc.setText(nc);
		spinner = (Spinner) findViewById(R.id.spinner1);
		/* 将可选内容与ArrayAdapter连接起来 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item);
		/* 设置下拉列表的风格 */
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Index 0 is a placeholder. Indexes 1 to 6 line up with the two-digit type codes 01 to 06,
		// so position 2 (小型汽车) is sent as "02", and a bound type "02" from login maps back to
		// position 2.
		adapter.add("-请选择-");
		adapter.add("大型汽车");
		adapter.add("小型汽车");
		adapter.add("境外汽车");
		adapter.add("外籍汽车");
		adapter.add("农用运输车");
		adapter.add("货运汽车");
		/* 将adapter添加到spinner中 */
		spinner.setAdapter(adapter);
	             
		//添加Spinner事件监听
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	      @Override
	      public void onNothingSelected(AdapterView<?> parent) {
	      }
	      @Override

	      public void onItemSelected(AdapterView<?> parent, View arg1,

	                                 int postion, long arg3) {

	            // Persists every selection: NumPosition is the index used by the next vehicle
	            // query and ChooserNum is its label. NumPositionnew is not touched here; it only
	            // moves after a successful save or login, which is how the worker detects a
	            // changed type.
	            Spinner spinner = (Spinner) parent;	
	         	SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
	         	SharedPreferences.Editor editor=mysp.edit();
	            String item=parent.getItemAtPosition(postion).toString();
	            editor.putInt("NumPosition",postion);
	            editor.putString("ChooserNum", spinner.getSelectedItem().toString());
	            editor.commit();
	            }
	         
	      });
	    SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
   	    SharedPreferences mysp5=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
	    SharedPreferences sp=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
   	    String dhz=sp.getString("name", "");

	    String chepai=mysp5.getString("chepai", "");

	    // The tag holds the last chosen label, falling back to the label currently shown.
	    spinner.setTag(mysp.getString("ChooserNum", spinner.getSelectedItem().toString()));
	    int position=(int) spinner.getSelectedItemId();//默认选中的位置
        // Restores the last confirmed type from NumPositionnew; with nothing stored, it keeps the
        // current index, which is 0 (the placeholder) on a fresh adapter.
        spinner.setSelection(mysp.getInt("NumPositionnew", position));
	    String cph=mysp.getString("chepai", "");
	    String jsz2=mysp.getString("jiazheng", "");
	    String cjh=mysp.getString("cjhw", "");
	    String dabh=mysp.getString("dbhw", "");
	    etcjh.setText(cjh);
	    etda.setText(dabh);
	    etcp.setText(cph);
	    // A stored licence value shorter than 15 characters is blanked instead of being shown.
	    if (jsz2.length()<15){
	    	jsz2="";
	    }
	    etjz2.setText(jsz2);

		btbc=(Button) findViewById(R.id.btsx);
		btbc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {					
				// The dialog is shown before any validation, so the rejecting branch below has to
				// dismiss it itself.
				progressDialog = ProgressDialog.show(shezhi22Acty.this, "请稍等...",
						"正在检查您的信息...", true);
				// The warning appears only when all four checks fail together: plate not exactly 7
				// characters, frame field empty or equal to the hint text, licence under 15
				// characters, and archive number empty. A single usable field is enough to go on.
				if(etcp.getText().toString().length()!=7&&(etcjh.getText().toString().equals("")||etcjh.getText().toString().equals("车架号后6位 "))&&etjz2.getText().toString().length()<15&&etda.getText().toString().equals("")){						
					Toast t=Toast.makeText(shezhi22Acty.this, "请填写完整信息！", Toast.LENGTH_LONG);
					t.show();
					progressDialog.dismiss();
				}
				else {
					// A non-empty nickname is saved right away, whether or not the verification
					// that follows succeeds.
					if(!etnc.getText().toString().equals("")){
						SharedPreferences mysph3=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editorh=mysph3.edit();
						editorh.putString("nicheng", etnc.getText().toString());
						editorh.commit();
					}
								
				// Network calls run on this worker; every view change is posted back through hd.
				Thread trd=new Thread(new Runnable() {
					
					@Override
					public void run() {
						//驾证
						SharedPreferences mysph3=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						// Seed the dates with the stored values so that skipped checks save them
						// unchanged.
						tjrqString=mysph3.getString("tjrq", null);
						nsrq=mysph3.getString("nsrq", null);
						bxrq=mysph3.getString("bxrq", null);
						String jiaz=mysph3.getString("jiazheng", "");
						String jz2=etjz2.getText().toString();
						// The licence lookup runs only for an entry longer than 15 characters that
						// differs from the saved one. An unchanged entry, or one of 15 characters
						// or fewer, skips the lookup and counts as verified.
						if(jz2.equals(jiaz)==false&&jz2.length()>15){
							try{
								 PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
								 HashMap<String,String> s3f= new HashMap<String,String>();	
								 HashMap<String,String> s3ff= new HashMap<String,String>();	
								 SharedPreferences mysph=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								 String sfzmhm=etjz2.getText().toString();
								 s3ff.put("sysid","android");
								 s3ff.put("imei",mysph.getString("imei", "1232322323123"));//设备号
								 s3f.put("sfzmhm", sfzmhm);
								 // Arguments are positional, system parameters first and query map
								 // second; every remote call in this class uses that order.
								 Object[] a={s3ff,s3f};
								 // A null reply leads to a NullPointerException and a reply of
								 // another type to a ClassCastException; both end in the catch
								 // below that reports a busy server.
								 HashMap sf=((AssocArray) client.invoke("getdriver",a, false)).toHashMap();					
								 System.out.println(sf.toString());
								 String body=Cast.toString(sf.get("data"));
					             SharedPreferences.Editor editorh=mysph3.edit();
					             // Stored before parsing because parseXmljz reads its input from
					             // preferences, not from a parameter.
					             editorh.putString("jzbody", body);
					             editorh.commit();
					             FLAG.jzbodyxg=1;
								 infosjz=parseXmljz();
								 ///////////////////解析驾证档案编号
								 Iterator<Jiazhenginfo> i=infosjz.iterator();
								 i.hasNext();
								 String ddh=null;
								 Jiazhenginfo jzeff;
								 // Only the first entry is used; on a reply with no entries it is
								 // the null appended by parseXmljz, so getDah throws and the
								 // not-found message is posted.
								 jzeff=i.next();	
								 try{
									 ddh=jzeff.getDah();
									 tjrqString=jzeff.getSyrq();												
								 }catch(java.lang.NullPointerException  e){
									 //读取驾证PHP返回为空；
									 hd.post(new Runnable() {
										
										 @Override
										 public void run() {
											 progressDialog.dismiss();	
											 Toast toast=Toast.makeText(shezhi22Acty.this, "驾驶证不存在，请重新输入！", Toast.LENGTH_LONG);
											 toast.show();
											 etjz2.setTextColor(Color.RED);
											 etjz2.setText("驾驶证不存在！");
										 }
									 });
								 }			
								
								 // If getDah threw above, ddh is still null, so this call throws
								 // as well and the outer catch also runs, adding its own messages
								 // after the not-found one.
								 if(ddh.equals(etda.getText().toString())==false){
									 flagjz=0;
									 hd.post(new Runnable() {							
										 @Override
										 public void run() {
											 progressDialog.dismiss();	
											 etda.setTextColor(Color.RED);
											 etda.setText("档案编号与驾驶证不匹配！");									
											 flagjz=0;
										 }
									 });
								 }else{
									 // The archive number matches the one on the licence record,
									 // so the licence counts as verified.
									 flagjz=1;
								 }
							}catch(java.lang.NullPointerException | ClassCastException e){
								flagjz=0;
								hd.post(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
										flagjz=0;
										hd.post(new Runnable() {
											@Override
											public void run() {
												progressDialog.dismiss();
												etda.setTextColor(Color.RED);
												etda.setText("档案编号与驾驶证不匹配！");
												flagjz=0;
												Toast toast=Toast.makeText(shezhi22Acty.this, "服务器繁忙，请稍后再试！", Toast.LENGTH_LONG);
												toast.show();
											}
										});
									}
								});
							}
							
						}else{
							// Unchanged or short licence input is treated as verified without a
							// request.
							flagjz=1;							
						}///判断驾证结束。
						//////////车辆；
						 SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						 // NumPosition is the type picked now and NumPositionnew the last
						 // confirmed one.
						 int posiont=mysp.getInt("NumPosition", 0);//当前处所选中的位置
						 int pt=mysp.getInt("NumPositionnew", 0);
						 String chep=mysph3.getString("chepai", "");//之前保存的车牌号
						 String cp2=etcp.getText().toString().toUpperCase();
						 // Query when a 7-character plate differs from the saved plate, or when
						 // the type changed. Example: plate unchanged, confirmed type 2, spinner
						 // now at 1; since 1 != 2, the query runs.
						 if((cp2.equals(chep)==false&&cp2.length()==7)||(pt!=posiont&&cp2.length()==7)){
						 
							 PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
							 HashMap<String,String> s3f= new HashMap<String,String>();	
							 HashMap<String,String> s3ff= new HashMap<String,String>();	
							 SharedPreferences mysph=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							 String imei=mysph.getString("imei", "12345123");
							 s3ff.put("imei",imei);//设备号
							 s3ff.put("sysid","android");
							 // The first character of the plate is dropped, so a 7-character entry
							 // is sent as its last 6 characters, uppercased.
							 s3f.put("hphm", etcp.getText().toString().substring(1,etcp.getText().toString().length()).toUpperCase());
							 // The type code is "0" plus the spinner index, so index 2 becomes
							 // "02"; indexes 1 to 6 give 01 to 06, the same codes login maps back.
							 s3f.put("hpzl", "0"+mysph.getInt("NumPosition", 2));							 	
							 Object[] a={s3ff,s3f};
							 try{
							 // As with the licence call, a null or wrongly typed reply goes to the
							 // catch below, which clears flagcp and reports the vehicle as missing
							 // or the server as busy.
							 HashMap sf=((AssocArray) client.invoke("getveh",a, false)).toHashMap();	
							 System.out.println("msg=="+Cast.toString(sf.get("msg")));
							 String ssr=sf.toString();
							 String body=Cast.toString(sf.get("data"));
							 SharedPreferences mysph2=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							 SharedPreferences.Editor editorh2=mysph2.edit();
							 // Stored first because parseXmlcl reads cpbody from preferences.
							 editorh2.putString("cpbody", body);
							 editorh2.commit();
							 FLAG.cpbodyxg=1;
							 infoscl=parseXmlcl();//车辆
							 Iterator<chelianginfo> iterator = infoscl.iterator();
							 chelianginfo ef;
							 // Only the first vehicle entry is used.
							 ef = iterator.next();	
								 String cjh=ef.getCjh();	
									 // Keeps the last 6 characters to match what the form asks
									 // for; for a 17-character frame number that is zero-based
									 // characters 11 to 16.
									 cjh= cjh.substring(cjh.length()-6, cjh.length());							 
									 // Dates from the reply are held in fields and reach
									 // preferences only if both checks pass.
									 nsrq=ef.getJyyxq();
									 bxrq=ef.getBxzzq();
									 // A mismatch clears flagcp and writes an error text into the
									 // frame field, so the user has to retype it before the next
									 // attempt.
									 if(cjh.equals(etcjh.getText().toString())==false){
										 flagcp=0;
										 hd.post(new Runnable() {									
											@Override
											public void run() {
												progressDialog.dismiss();
												etcjh.setTextColor(Color.RED);
												etcjh.setText("车架号错误！");									
											}
										});
									 }else{
										 flagcp=1;
									 }						 
							 }catch(NullPointerException | ClassCastException e){
								 flagcp=0;
								 hd.post(new Runnable() {									
									@Override
									public void run() {
										progressDialog.dismiss();
										
										Toast toast=Toast.makeText(shezhi22Acty.this, "车辆不存在或服务器繁忙，请检查或稍后再试", Toast.LENGTH_LONG);
										toast.show();
									}
								});
							 }
						 
							 }else{
								 // An unchanged plate and type count as verified without a
								 // request.
								 flagcp=1;
							 }//车辆结束
							 // Sum 2 means both checks passed or were skipped. When either failed,
							 // its branch has already posted the dismissal and error text, and
							 // nothing is saved.
							 if(flagjz+flagcp==2){
								 hd.post(new Runnable() {									
										@Override
										public void run() {
								progressDialog.dismiss();
								Toast toast=Toast.makeText(shezhi22Acty.this, "保存成功", Toast.LENGTH_LONG);
								toast.show();
								// Runs on the UI thread. It writes the confirmed plate and licence
								// (uppercased), the three dates and the two partial fields, then
								// copies NumPosition into NumPositionnew, so the next tap only
								// re-queries when the plate or type change again.
								SharedPreferences mysph23=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								SharedPreferences.Editor editorh23=mysph23.edit();
								editorh23.putString("chepai", etcp.getText().toString().toUpperCase());
					            editorh23.putString("jiazheng", etjz2.getText().toString().toUpperCase());
					            editorh23.putString("tjrq", tjrqString);
					            editorh23.putString("nsrq", nsrq);
					            editorh23.putString("bxrq", bxrq);
								editorh23.putString("dbhw", etda.getText().toString());
					            editorh23.putString("cjhw", etcjh.getText().toString());
					            editorh23.commit();
					            SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								SharedPreferences.Editor editorh=mysp.edit();	
								int posiont=mysp.getInt("NumPosition", 0);//当前处所选中的位置
								editorh.putInt("NumPositionnew", posiont);	//保存当前处所选中的索引值
								editorh.commit();
								// Reset so the static flags carry nothing into the next
								// verification.
								flagcp=0;
								flagjz=0;
										}
									});
							 }
							}
				});trd.start();
			}}
		});
		
		//第二区域
		imageView1=  (ImageView) findViewById(R.id.seet2_iv1);		
		imageView2= (ImageView) findViewById(R.id.seet2_iv2);
		button_Register = (Button) findViewById(R.id.seet2_register);			
		relativeLayout1=(RelativeLayout) findViewById(R.id.seet2_rl2);
		relativeLayout2=(RelativeLayout) findViewById(R.id.seet2_rl3);
		scrollView=(ScrollView) findViewById(R.id.seet2_scrollview);
		// One-shot request from LoadingActivity to open on the login panel; the flag is cleared so
		// later launches open on the vehicle panel.
		if(LoadingActivity.flagsz==1){
			relativeLayout1.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			imageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_unpress));
			imageView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_pressed));
			LoadingActivity.flagsz=0;
		} 
		etjz2.setText(jsz);
		//会员介绍
		button_Register.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		        // Inflates the help layout as the dialog body; the positive button only closes it.
		        RelativeLayout textEntryView = (RelativeLayout) getLayoutInflater().inflate(R.layout.help, null);//提示框
		        new AlertDialog.Builder(shezhi22Acty.this)
			  		  .setIcon(R.drawable.tishi)
			  		  .setTitle("会员介绍")
			  		  .setView(textEntryView)
			  		  .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
			}
		});

		imageView1.setOnTouchListener(new View.OnTouchListener() {//车牌和证件

			
			// Shows the vehicle/licence panel and swaps the tab images. The switch happens for
			// each touch event this listener receives, and returning false leaves the event
			// unconsumed.
			public boolean onTouch(View arg0, MotionEvent arg1) {
				relativeLayout1.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.INVISIBLE);
				imageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_pressed));
				imageView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_udpress));

				return false;
			}
		});
		imageView2.setOnTouchListener(new View.OnTouchListener() {//注册

			
			// Mirror of the other tab: shows the login panel and swaps the tab images.
			public boolean onTouch(View arg0, MotionEvent arg1) {
				relativeLayout1.setVisibility(View.INVISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				imageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_unpress));
				imageView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_pressed));

				return false;
			}
		});
	//////////登录
	           etsjh=(EditText) findViewById(R.id.etsjh);
			   etpsw=(EditText) findViewById(R.id.etpsd);	
			   SharedPreferences sharedPreferences=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
			   SharedPreferences df=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
			   // Fills the login fields from the credentials saved at the last login attempt.
			   etsjh.setText(df.getString("name", ""));
			   etpsw.setText(df.getString("password", "")); 
		       btdlButton=(Button) findViewById(R.id.btdl);//登录
		       bthqmmButton=(Button) findViewById(R.id.bthqmm);//重置密码
		       ckb=(CheckBox) findViewById(R.id.ck);//自动登录
		       bthqmmButton.setOnClickListener(new View.OnClickListener() {//重置密码
					
					@Override
					public void onClick(View v) {
						
						// Stores the entered name and clears both stored server replies, so the
						// checks further down cannot pass on a reply left over from an earlier
						// attempt.
						SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
						SharedPreferences.Editor editor=mysp.edit();
						editor.putString("name",etsjh.getText().toString());
						editor.putString("password",etpsw.getText().toString());
						editor.putString("msgmsg2","");
						editor.putString("msgmsg","");
						editor.commit();
						//新密码
						Thread tgai=new Thread(new Runnable() {
							
							@Override
							public void run() {
								SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
								String name=mysp1.getString("name", "");
								System.out.println("获取的手机号："+name);
								// Builds a six-digit password with each digit drawn separately
								// from SecureRandom; for example, indexes 0, 9, 4, 4, 1, 2 give
								// "105523".
								String[] digits={"1","2","3","4","5","6","7","8","9","0"};
								SecureRandom random=new SecureRandom();
								int i=random.nextInt(digits.length);
								int j=random.nextInt(digits.length);
								int k=random.nextInt(digits.length);
								int l=random.nextInt(digits.length);
								int m=random.nextInt(digits.length);
								int n=random.nextInt(digits.length);
								String newpassword=digits[i]+digits[j]+digits[k]+digits[l]+digits[m]+digits[n];
								SharedPreferences myspnew=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
								SharedPreferences.Editor editor22=myspnew.edit();
								// Stored so the SMS step can put the same password into its
								// message.
								editor22.putString("newpwd",newpassword);
								editor22.commit();
								//获取imei
								SharedPreferences mysp2=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								String imei=mysp2.getString("imei", "12345");
								try{
									 PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
									 HashMap<String,String> s3f= new HashMap<String,String>();	
									 HashMap<String,String> s3ff= new HashMap<String,String>();	

									 s3ff.put("imei",imei);//设备号
									 s3ff.put("sysid","android");
									 s3f.put("username",name);
									 s3f.put("newpwd",newpassword);
									 Object[] a={s3ff,s3f};
									 System.out.println("++++++++");
									 System.out.println("======");
									 
									 // Asks the server to set the new password for this user name;
									 // the reply message is written to msgmsg2 and checked after
									 // this runnable returns.
									 HashMap sf=((AssocArray) client.invoke("uppwd",a, false)).toHashMap();	
									 
									 String msg2=Cast.toString(sf.get("msg"));
					             	 SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
						             SharedPreferences.Editor editor1=mysp.edit();	
						             editor1.putString("msgmsg2",msg2);
						             editor1.commit();
						         
									 System.out.println("msg=="+Cast.toString(sf.get("msg")));
									 String ssr=sf.toString();
									 
								}catch(java.lang.Exception e){
									// This catch covers any failure of the update request; msgmsg2
									// then stays empty, so the check below also reports failure.
									Toast t=Toast.makeText(shezhi22Acty.this, "获取失败，请重试", Toast.LENGTH_SHORT);
	 								t.show();
								}
								
							}
						});tgai.run();
						
						// tgai was started with run(), which executes it on this thread, so
						// msgmsg2 has already been written by the time it is read here.
						String mmflag  = getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE).getString("mmflag", "0");
						String msg43 = getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE).getString("msgmsg2", "");
						System.out.println("msg43=="+msg43);
						// Only this exact reply text counts as success; anything else, including
						// the empty value left by a failed request, goes to the failure toast and
						// no SMS is sent.
						if(msg43.equals("更新成功1条记录")){//成功才发短信
							//发短信息
							Thread tfdx=new Thread(new Runnable() {
								
								@Override
								public void run() {
									 PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
									 HashMap<String,String> s3f= new HashMap<String,String>();	
									 HashMap<String,String> s3ff= new HashMap<String,String>();	
									 SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
									  String name=etsjh.getText().toString();
									  String npd=mysp1.getString("newpwd", "");
									  SharedPreferences mysp2=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
										String imei=mysp2.getString("imei", "12345");
										 s3ff.put("imei",imei);
									 s3ff.put("sysid","android");

									 s3f.put("mobile", name);
									 // The message carries the generated password, read back from
									 // newpwd in "neirong".
									 s3f.put("content", "尊敬的驾迅通用户，您的密码已经重置为"+npd+"，为了个人信息安全，请登录官网wap.carservice.example修改您的个人密码");
									 Object[] a={s3ff,s3f};
									 System.out.println("++++++++");
									 System.out.println("======");
									 // Sends the SMS; its reply message is written to msgmsg,
									 // which the code after run() inspects.
									 HashMap sf=((AssocArray) client.invoke("sendsms",a, false)).toHashMap();	
									 
									 String msg2=Cast.toString(sf.get("msg"));
											  System.out.println();
										             SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE);
										             SharedPreferences.Editor editor1=mysp.edit();	
										             editor1.putString("msgmsg",msg2);
										             editor1.commit();
										         
										System.out.println("msg=="+Cast.toString(sf.get("msg")));
										 String ssr=sf.toString();
							}
						});
							try{
								// run() executes the SMS request on this thread. If it throws,
								// this catch shows a toast, and msgmsg stays empty (it was cleared
								// earlier), so the failure toast below shows as well.
								tfdx.run();
							}catch(java.lang.Exception e){
								Toast t=Toast.makeText(shezhi22Acty.this, "获取失败，请重试", Toast.LENGTH_LONG);
								t.show();
							}
									if(getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE).getString("msgmsg", "").equals("处理成功")){
										Toast t=Toast.makeText(shezhi22Acty.this, "短信已发出，请耐心等待", Toast.LENGTH_SHORT);
										t.show();
											
										}else{
											Toast t=Toast.makeText(shezhi22Acty.this, "获取失败，请重新获取", Toast.LENGTH_SHORT);
											t.show();
										}	
						}else{//重置密码失败
							Toast t5=Toast.makeText(shezhi22Acty.this,"重置密码失败！请确认用户名为驾迅通手机用户！", Toast.LENGTH_SHORT);
				 			t5.show();
						}
					}
				});
		       
		       btdlButton.setOnClickListener(new View.OnClickListener() {//登录
		    	   
					
					@Override
					public void onClick(View v) {
						try{//为了监听网络状态打开对话框中的信息
						// Both the user name and the password are required before any request is
						// made.
						if(!etsjh.getText().toString().equals("")&&!etpsw.getText().toString().equals("")){
							  try{
								progressDialog1 = ProgressDialog.show(shezhi22Acty.this, "请稍等...", "正在登录中...", true);
							  }catch(java.lang.Exception e){
								  
							  }
			            ///保存
							 SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							 // The credentials are saved in "shezhi" before the request, so they
							 // come back into the fields next time even if login fails.
							 SharedPreferences.Editor editor=mysp.edit();	
							 editor.putString("name", etsjh.getText().toString());
							 editor.putString("password", etpsw.getText().toString());
							 editor.commit();
							 getSharedPreferences(PREFERENCE_NAME22, MODE_PRIVATE).edit().putString("name", etsjh.getText().toString()).commit();

							// Logs in and stores the server message as dldmsg, which later decides
							// between the wrong-user, wrong-password and success branches.
							final Thread trd=new Thread(new Runnable() {
	
								@Override
								public void run() {
									PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
									 HashMap<String,String>s= new HashMap<String,String>();	
									 HashMap<String,String>sysparam= new HashMap<String,String>();	
									 SharedPreferences sh6=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
									 String imei=sh6.getString("imei", "12345");
									 sysparam.put("imei",imei);//设备号
									 sysparam.put("sysid","android");
						       		try {
										 URLEncoder.encode("成都","utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} 
						               s.put("username",etsjh.getText().toString());
					                   s.put("password",etpsw.getText().toString());
									 Object[] a={sysparam,s};
									 try{
										 HashMap sf=((AssocArray) client.invoke("userlogin",a, false)).toHashMap();
										 System.out.println("msg=="+Cast.toString(sf.get("msg")));
								            SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								            SharedPreferences.Editor editor1=mysp.edit();	
								            editor1.putString("dldmsg",Cast.toString(sf.get("msg")));
								            editor1.commit();
									 }catch(java.lang.ClassCastException e){
										// Rethrowing skips the catch at the end of the login
										// steps, which handles only NoSuchElementException and
										// NullPointerException, and reaches the outermost catch,
										// which shows the network dialog.
										throw e;//登录请求失败，不读上次的dldmsg，转网络异常
										
									 }	
								}
							});
							// Fetches the user record. Its message goes to dldztmsg, and the XML
							// body goes to dldbody only when the message is 处理成功; otherwise
							// dldbody keeps its previous content.
							Thread trd2=new Thread(new Runnable() {
								
								@Override
								public void run() {
									 PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
									 HashMap<String,String>s= new HashMap<String,String>();	
									 HashMap<String,String>sysparam= new HashMap<String,String>();	
									 SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
									 String imei=mysp.getString("imei", "12345");
									 sysparam.put("imei",imei);//设备号
									 try {
											 URLEncoder.encode("成都","utf-8");
				
				} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} 
						               s.put("mobile",etsjh.getText().toString());
									 Object[] a={sysparam,s};
									 HashMap sf=((AssocArray) client.invoke("getuserbyjxt",a, false)).toHashMap();
									 System.out.println("msg22=="+Cast.toString(sf.get("msg")));
							           SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
							           SharedPreferences.Editor editor1=mysp4.edit();	
							           editor1.putString("dldztmsg",Cast.toString(sf.get("msg")));
							           editor1.commit();
						               if(Cast.toString(sf.get("msg")).equals("处理成功")){
						            	   String data=Cast.toString(sf.get("data"));							          					     
						                   System.out.println("data="+data);
						                   SharedPreferences mysp45=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
								           SharedPreferences.Editor editor13=mysp45.edit();	
								           editor13.putString("dldbody",data);								           
								           editor13.commit();	
						               }
								}
							});
							// Each step is started with run(), so they execute in order on this
							// thread: login, user fetch, then parsing of dldbody into loginfos2.
							try{
								trd.run();
								trd2.run();
								Thread zmy=new Thread(new Runnable() {							
									@Override
									public void run() {
										loginfos2=parsexml();	
									}
								});zmy.run();							
								// Status of the first parsed record. An empty list makes next()
								// throw NoSuchElementException and a null entry causes a
								// NullPointerException; the catch at the end of this block only
								// dismisses the dialog.
								seetinfo eo=loginfos2.iterator().next();
								String code2=eo.getStatus();
								System.out.println("code2==="+code2);
								System.out.println("code2==="+code2);
									
									// Only status "0" goes on; the stored login message then picks
									// the error toast or the success path, and any other status
									// shows 登录失败.
									if(code2.equals("0")){
										//判断用户名密码错误。
										SharedPreferences mysp44=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
										String zldmsg=mysp44.getString("dldmsg", "");
											
										if(zldmsg.equals("用户名不存在")){
											////用户名错误
											progressDialog1.dismiss();
											Toast.makeText(shezhi22Acty.this, "用户名错误", Toast.LENGTH_SHORT).show();
										}else if(zldmsg.equals("密码错误")){
											//是密码错误
											progressDialog1.dismiss();
											Toast.makeText(shezhi22Acty.this, "密码错误", Toast.LENGTH_SHORT).show();
										}else if(zldmsg.equals("处理成功")){
											// finish() only marks the activity to close; the
											// remaining steps in this handler still run before it
											// does.
											finish();
											
											try{
										// Fetches the user record again with the same request as
										// trd2 and refreshes dldztmsg and dldbody.
										new Thread(new Runnable() {																					
												@Override
												public void run() {
													SharedPreferences mysph=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
													String mobilestr=mysph.getString("name", "");
													PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
													 HashMap<String,String>s= new HashMap<String,String>();	
													 HashMap<String,String>sysparam= new HashMap<String,String>();	
													 SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
													 String imei=mysp.getString("imei", "12345");
													 imei="44354355";
													 sysparam.put("imei",imei);//设备号
									 try {
											 URLEncoder.encode("成都","utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} 
										               s.put("mobile",etsjh.getText().toString());
													 Object[] a={sysparam,s};
													 HashMap sf=null;
													// Request failures are swallowed and sf stays null,
													// so the next line throws a NullPointerException;
													// the empty catch further down then skips the whole
													// binding step.
													try{ sf=((AssocArray) client.invoke("getuserbyjxt",a, false)).toHashMap();}catch(Exception e){};
											            SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
											            SharedPreferences.Editor editor1=mysp4.edit();	
											            editor1.putString("dldztmsg",Cast.toString(sf.get("msg")));
											            editor1.commit();
										               if(Cast.toString(sf.get("msg")).equals("处理成功")){
										            	   String data=Cast.toString(sf.get("data"));		
										            	   System.out.println("data="+data);
										                   SharedPreferences mysp45=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
												           SharedPreferences.Editor editor13=mysp45.edit();	
												           editor13.putString("dldbody",data);								           
												           editor13.commit();
										               }
										}						
									}) .run();								
									
							new Thread(new Runnable() {																					
								@Override
								public void run() {
								loginfos2=parsexml();								
								};
										}).run();								
											// First record of the refreshed body, holding the
											// bound licence, plate and type code.
											Iterator<seetinfo> i2=loginfos2.iterator();
											String cxhz=null;
											seetinfo ex=i2.next();
											String bdjsz=ex.getBdjsz();
											String bdcph=ex.getBdcph();
											String bdctype=ex.getBdctype();
											// Maps codes 01 to 06 to the spinner labels; any other
											// code leaves cxhz null.
											if(bdctype.equals("01")){
												cxhz="大型汽车";
											}
											if(bdctype.equals("02")){
												cxhz="小型汽车";
											}if(bdctype.equals("03")){
												cxhz="境外汽车";
											}
											if(bdctype.equals("04")){
												cxhz="外籍汽车";
											}
											if(bdctype.equals("05")){
												cxhz="农用运输车";
											}if(bdctype.equals("06")){
												cxhz="货运汽车";
											}
											// The numeric value of the code is the matching
											// spinner index, so "02" becomes 2 and is stored as
											// NumPositionnew for onCreate to restore.
											int  postion=Integer.parseInt(bdctype);
											SharedPreferences.Editor editorw=getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE).edit();   
								            editorw.putString("chepai",bdcph);
								            editorw.putString("jiazheng",bdjsz);
								            editorw.putString("ChooserNum", cxhz);
								            editorw.putInt("NumPositionnew", postion);
								            // bdhpzls keeps the raw code, which the violation
								            // query below sends as hpzl.
								            editorw.putString("bdhpzls", bdctype);
								            editorw.commit(); 
								          System.out.println("车牌号="+bdcph+"驾驶证="+bdjsz+"号牌种类="+bdctype);
								            
								            SharedPreferences.Editor editorw2=getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE).edit();  
								            editorw2.putString("sfflag","1");
								            editorw2.commit(); 
										}catch(NullPointerException   e){
													}	
									
										// Queries violation records for the bound plate and type
										// code and stores the body as wfbody. Failures are
										// swallowed, which leaves the previous wfbody in place.
										new Thread(new Runnable() {		
											@Override
											public void run() {
										         	SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);	
									            	String imei=mys.getString("imei", "12345");
									             	PHPRPC_Client client=new PHPRPC_Client("http://api.carservice.example/v2.0/");
									     			SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
									     			String hpzl22=mysp.getString("bdhpzls", "");
									     			String cp=mysp.getString("chepai", "");
									     			cp=cp.toUpperCase();
									     		 HashMap<String,String> s3f= new HashMap<String,String>();									    
									    		 HashMap<String,String> s3ff= new HashMap<String,String>();	
									    		 s3ff.put("imei",imei);//imei									    		
									    		 s3f.put("hphm",cp);
									    		 s3f.put("hpzl",hpzl22);
									    		 s3f.put("clbj", "0");	
											                          Object[] a={s3ff,s3f};
											                          try{
											                        	  HashMap sf=((AssocArray) client.invoke("readsuveiltext",a, false)).toHashMap();
					                 System.out.println(sf.toString());
					                 String body=Cast.toString(sf.get("data"));
						             SharedPreferences mysph=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						             SharedPreferences.Editor editorh2=mysph.edit();
						             editorh2.putString("wfbody", body);
						             editorh2.commit(); }catch(Exception e){
						            	 
						             }
											 		}
								}).run();
												//违章结束								
											SharedPreferences.Editor editorh=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).edit();
											 new Thread(new Runnable() {											
											@Override
											public void run() {
												// parseXml reads the wfbody just stored.
												infos=parseXml();
											}
										}).run();
												  
											String cp="";	
											 SharedPreferences myspw=getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE);
												 cp=myspw.getString("chepai", "");														
													SharedPreferences mysph2=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
													// The count is stored under the user name followed
													// by the plate; for example, name "abc" and plate
													// "XY123" give the key "abcXY123".
													String key=mysph2.getString("name", "")+cp;
													editorh.putInt("flag", 1);
													editorh.putInt(key, infos.size());
													editorh.commit();
													Intent intent=new Intent(shezhi22Acty.this,JianchaService.class);
										            startService(intent);
														 		
										SharedPreferences mysp4=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
										String bz=mysp4.getString("dldztmsg", "");
										
										System.out.println("Bz=="+bz);
										// dldztmsg comes from the user fetch; anything but 处理成功
										// reopens this screen with a user-not-found toast.
										if(bz.equals("处理成功")==false){//错误直接处理用户不存在
										System.out.println("执行失败的这里");
							        	  
											Intent it=new Intent();
							        	  	it.setClass(shezhi22Acty.this, shezhi22Acty.class);
								        	startActivity(it);
											Toast.makeText(shezhi22Acty.this, "用户名不存在", Toast.LENGTH_SHORT).show();
										}else{
										
											//登陆成功；，保存自动登录状态，
											Intent it=new Intent();
							        	  	it.setClass(shezhi22Acty.this, SeetActivity.class);
								        	startActivity(it);
								        	Toast.makeText(shezhi22Acty.this, "登录成功", Toast.LENGTH_LONG).show();
								        	//保存自动登陆 ；
								        	if(ckb.isChecked()==true){
								        	SharedPreferences sP=getSharedPreferences("dld", MODE_PRIVATE);
											SharedPreferences.Editor et=sP.edit();
											et.putString("zddl", "1");
											et.commit();
								        	SharedPreferences sPdl=getSharedPreferences("dld", MODE_PRIVATE);
											SharedPreferences.Editor et2=sPdl.edit();
											et2.putString("dlbj", "1");//已经登录
											et2.commit();
								        	}else{
								        		SharedPreferences sPdl=getSharedPreferences("dld", MODE_PRIVATE);
												SharedPreferences.Editor et2=sPdl.edit();
												et2.putString("dlbj", "1");//已经登录
												et2.commit();
								        	}
										}
									}
									
								}else{
										progressDialog1.dismiss();
										Toast.makeText(shezhi22Acty.this, "登录失败！", Toast.LENGTH_SHORT).show();
									}}catch(NoSuchElementException | NullPointerException e){
										progressDialog1.dismiss();
									}									
							}else{
								Toast t=Toast.makeText(shezhi22Acty.this, "请输入完整信息", Toast.LENGTH_SHORT);
								t.show();
							}
						}catch(Exception e){///没有网络的情况
							progressDialog1.dismiss();
							new AlertDialog.Builder(shezhi22Acty.this)
    		  			        .setTitle("网络异常")
    		  			        .setMessage("请检查网络环境，设置能正常使用的网络后重启")
    		  			        .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
    		  					public void onClick(DialogInterface dialog, int whichButton) {
    		  						// Opens the system wireless settings screen.
    		  						startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    		  					
    		  					}
    		  				})
    		  			        .show();
						}
					}
				});
	}
		
	/**
	 * Parses the violation XML under wfbody with exweifahandler. Unlike the other parsers, it
	 * appends no null, so a reply with no entries gives an empty list and the stored count becomes
	 * 0. A failure before the list exists returns null.
	 */
	public List<Exweifainfo> parseXml()
	{
		 // 创建一个解析xml的工厂对象      
        SAXParserFactory parserFactory =SAXParserFactory.newInstance();        
        // 解析xml       
        Exweifainfo eos=null;
        List<Exweifainfo> jzefs=null ;
		try {
			SharedPreferences mys=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
               SAXParser parser = parserFactory.newSAXParser();            
               XMLReader xmlReader = parser.getXMLReader();           
               jzefs = new ArrayList<Exweifainfo>();            
               String xml=mys.getString("wfbody", "");
               StringReader read = new StringReader(xml);
               //创建新的输入源SAX 解析器将使用InputSource 对象来确定如何读取XML 输入   
               InputSource source = new InputSource(read);
              //创建一个新的SAXParserFactory实例并且输出SAXParser使用的解析器   
               SAXParserFactory spf = SAXParserFactory.newInstance();
               //使用当前配置的工厂参数创建SAXParser的一个新实例   
                SAXParser sp = spf.newSAXParser(); 
                //创建一个读取器   
                XMLReader xr = sp.getXMLReader();
                //设置XML事件处理器   
                exweifahandler myExampleHandler = new exweifahandler(jzefs);
               xr.setContentHandler(myExampleHandler);
               //开始进行解析   
               xr.parse(source);                                     
                                    
				Iterator<Exweifainfo> iterator = jzefs.iterator();               
                 while (iterator.hasNext()) 
    				{ 
                	eos = (Exweifainfo) jzefs.iterator();
                     } 
				return jzefs;
			} catch (Exception e) {         
                   e.printStackTrace();
           }       
		return jzefs;        
	}
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Parses the user record stored under dldbody with seethandler into seetinfo entries; the
	 * login handler reads the status, bound licence, plate and type from the first entry.
	 */
	private List<seetinfo> parsexml(){// 创建一个解析xml的工厂对象      
		SAXParserFactory parserFactory =SAXParserFactory.newInstance();        
		// 解析xml       
	 	   seetinfo eo=null;
	 	  List<seetinfo> seetefs=null ;
	 	 
	 	SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE);

	 	 mysp1.getString("name", "");

			try {
				
				SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
					// 创建一个saxparser对象      
					   SAXParser parser = parserFactory.newSAXParser();            
					   // 创建一个读取xml的读取器对象      
					   XMLReader  xmlReader = parser.getXMLReader();           
					   seetefs = new ArrayList<seetinfo>();            
					 
					   SharedPreferences spf2=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
					   // Written by the user-record request only when its message was 处理成功.
					   String xml=spf2.getString("dldbody", "");
					   
					   System.out.println("还没有xml呢：：：："+xml);
					 
					              StringReader read = new StringReader(xml);
		                          //创建新的输入源SAX 解析器将使用InputSource 对象来确定如何读取XML 输入   
		                          InputSource source = new InputSource(read);
		                         //创建一个新的SAXParserFactory实例并且输出SAXParser使用的解析器   
		                          SAXParserFactory spf = SAXParserFactory.newInstance();
		                          //使用当前配置的工厂参数创建SAXParser的一个新实例   
		                           SAXParser sp = spf.newSAXParser(); 
		                           //创建一个读取器   
		                           XMLReader xr = sp.getXMLReader();
		                           //设置XML事件处理器   
		                           seethandler myExampleHandler = new seethandler(seetefs);
		                          xr.setContentHandler(myExampleHandler);
		                          //开始进行解析   
		                          xr.parse(source);                                     
		                           
									Iterator<seetinfo> iterator = seetefs.iterator();
									while (iterator.hasNext())
									{
										 eo= (seetinfo) seetefs.iterator();
									} 
									// Reached only when no entries were parsed, so the list holds
									// one null and the caller's first-element read yields null.
									seetefs.add(eo);
									return seetefs;
					} catch (Exception e) {         
						           e.printStackTrace();
					       }       
					    return seetefs;
					   }   
	/**
	 * Same as parsexml, but it reads the body stored under dldbodyfw.
	 */
	private List<seetinfo> parsexml2(){// 创建一个解析xml的工厂对象      
		SAXParserFactory parserFactory =SAXParserFactory.newInstance();        
		// 解析xml       
	 	   seetinfo eo=null;
	 	  List<seetinfo> seetefs=null ;
	 	 
	 	SharedPreferences mysp1=getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE);

	 	 mysp1.getString("name", "");

			try {
				
				SharedPreferences mysp=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
					// 创建一个saxparser对象      
					   SAXParser parser = parserFactory.newSAXParser();            
					   // 创建一个读取xml的读取器对象      
					   XMLReader  xmlReader = parser.getXMLReader();           
					   seetefs = new ArrayList<seetinfo>();            
					 
					   SharedPreferences spf2=getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
						   		   String xml=spf2.getString("dldbodyfw", "");
				   		   System.out.println("解析的xml："+xml);
					              StringReader read = new StringReader(xml);
		                          //创建新的输入源SAX 解析器将使用InputSource 对象来确定如何读取XML 输入   
		                          InputSource source = new InputSource(read);
		                         //创建一个新的SAXParserFactory实例并且输出SAXParser使用的解析器   
		                          SAXParserFactory spf = SAXParserFactory.newInstance();
		                          //使用当前配置的工厂参数创建SAXParser的一个新实例   
		                           SAXParser sp = spf.newSAXParser(); 
		                           //创建一个读取器   
		                           XMLReader xr = sp.getXMLReader();
		                           //设置XML事件处理器   
		                           seethandler myExampleHandler = new seethandler(seetefs);
		                          xr.setContentHandler(myExampleHandler);
		                          //开始进行解析   
		                          xr.parse(source);                                     
		                           
									Iterator<seetinfo> iterator = seetefs.iterator();
									while (iterator.hasNext())
									{
										 eo= (seetinfo) seetefs.iterator();
									} 
									// As in parsexml, an empty parse leaves one null entry in the
									// list.
									seetefs.add(eo);
									return seetefs;
					} catch (Exception e) {         
						           e.printStackTrace();
					       }       
					    return seetefs;
					   }   
}
