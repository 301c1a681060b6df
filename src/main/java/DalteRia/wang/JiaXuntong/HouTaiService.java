/*
 * Background service that, on each start, parses the XML stored under "dldbodyfw" in the "shezhi"
 * preferences into seetinfo items with seethandler. It saves the first item's getBdjsz2 value back
 * into the same file as "bdjsz2", or an empty string when there is no usable item. parseXml
 * handles a second stored body, "wfbody", with exweifahandler after cutting off its first 14
 * characters. Nothing is read from the start intent, and binding is not supported.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.Exweifainfo;
import DalteRia.wang.JiaXuntong.Chaxun.exweifahandler;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiinfo;
import DalteRia.wang.JiaXuntong.Chaxun.seethandler;
import DalteRia.wang.JiaXuntong.Chaxun.seetinfo;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HouTaiService extends Service {
	Button  bt_kuaice,bt_luk ,bt_moni,
	bt_gaos,bt_weifa,bt_help,bt_wfcxsy,bt_nianshen,bt_jcjq;
	Button bt_jiazheng,bt_youhao,bt_cljl,bt_seet;
	Context ctx;
	TextView textff;

	/**
	 * Preference file holding both stored XML bodies and the result written by onStart.
	 */
	private final String PREFERENCE_NAME = "shezhi";
	private final String PREFERENCE_NAME11 = "neirong";private final String PREFERENCE_NAME1 = "shezhi1";                   //需要用到的preference文件 的名字 ，可以有多个偏好文件，每个以字符串命名区分
	public static ProgressDialog progressDialog = null;
	public static ProgressDialog progressDialog1 = null;
	public static List<Exweifainfo> infos ;
	public static List<seetinfo> seetinfos ;
	public static List<jiexiinfo> jxinfos ;

	SharedPreferences spp;

	static String body ;
	static List<Map<String, String>> auto_list = null;
	
	seetinfo eff;
	
@Override
public IBinder onBind(Intent intent) {
	return null;
}
private List<String> list = new ArrayList<String>();
/**
 * Reads "dldbodyfw", empty when unset, and lets seethandler fill a fresh list. On any exception it
 * prints the trace and returns the list as it stands, or null if the failure came before the list
 * was made.
 */
private List<seetinfo> parsexml(){
	SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    List<seetinfo> seetefs = null;
    seetinfo eo=null;
    SharedPreferences mysp1 =    this.getSharedPreferences(PREFERENCE_NAME11, MODE_PRIVATE); //获取预设值
	String t = mysp1.getString("name", "");
    try {
        SharedPreferences mysp = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SAXParser parser = parserFactory.newSAXParser();
        XMLReader xmlReader = parser.getXMLReader();
           

			seetefs = new ArrayList<seetinfo>();
			SharedPreferences spf =    this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
			String	xml = spf.getString("dldbodyfw", "");

			
				StringReader read = new StringReader(xml);
				//创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入
				InputSource source = new InputSource(read);
				//创建一个新的SAXParserFactory对象并在其上调用newSAXParser()方法来创建一个SAXParser实例    
				SAXParserFactory spf1 = SAXParserFactory.newInstance();
				//解析器将负责解析源xml和报告事件，但我们执行的响应这些事件和处理的内容，那是我们的XMLReader
				SAXParser sp = spf1.newSAXParser();
				//注意，获取XMLReader中，我们使用的解析器
				XMLReader xr = sp.getXMLReader();
				//创建一个新的处理程序的实例，并告诉XMLReader以使用它
				seethandler myExampleHandler = new seethandler(seetefs);
				xr.setContentHandler(myExampleHandler);
				//开始解析数据
				xr.parse(source);


          
            Iterator<seetinfo> iterator = seetefs.iterator();
            while(iterator.hasNext()){
            	eo =(seetinfo) seetefs.iterator();

            }
            
            // When no items were parsed, eo is still null here, so the returned list holds a
            // single null, which onStart's catch handles.
            seetefs.add(eo);
      
        return seetefs;
      
    } catch (Exception e) {
        e.printStackTrace();
    }

    return seetefs;

}
/**
 * Same SAX flow for "wfbody" with exweifahandler; the list is created before the substring, so a
 * failing cut returns an empty list rather than null.
 */
public List<Exweifainfo> parseXml() {

	SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    List<Exweifainfo> jzefs = null;
    
    try {
    	SharedPreferences mys = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SAXParser parser = parserFactory.newSAXParser();
        XMLReader xmlReader = parser.getXMLReader();
           

				jzefs = new ArrayList<Exweifainfo>();
				String	xml = mys.getString("wfbody", "");
				//获取字符串的长度 
				int lengt= xml.length();
				
		        System.out.println("xml=="+xml);
				//去掉<ite><data标签
				String xml2 = xml.substring(14, lengt);
				System.out.println("xml2=="+xml2);
				
					StringReader read = new StringReader(xml2);
					//创建新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入
					InputSource source = new InputSource(read);
					//创建一个新的SAXParserFactory对象并在其上调用newSAXParser()方法来创建一个SAXParser实例    
					SAXParserFactory spf = SAXParserFactory.newInstance();
					//解析器将负责解析源xml和报告事件，但我们执行的响应这些事件和处理的内容，那是我们的XMLReader
					SAXParser sp = spf.newSAXParser();
					//注意，获取XMLReader中，我们使用的解析器
					XMLReader xr = sp.getXMLReader();
					//创建一个新的处理程序的实例，并告诉XMLReader以使用它
					exweifahandler myExampleHandler = new exweifahandler(jzefs);
					xr.setContentHandler(myExampleHandler);
					//开始解析数据
					xr.parse(source);

              
                Iterator<Exweifainfo> iterator = jzefs.iterator();
                while(iterator.hasNext()){
                	Exweifainfo eos =(Exweifainfo) jzefs.iterator();
                	
                	jzefs.add(eos);
                }
                return jzefs;
              
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jzefs;
        }
	

@Override
public void onCreate() {
	super.onCreate();

}

@Override
public void onDestroy() {
	super.onDestroy();

}
@Override
public void onStart(Intent intent,int startId){

	super.onStart(intent,startId);
	System.out.println("后台的");
	try {
		// Only the first element of parsexml's list is used.
		eff = parsexml().iterator().next();
		String bdjsz2 =eff.getBdjsz2();
		SharedPreferences mysp1 =    this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = mysp1.edit();  
		editor.putString("bdjsz2", bdjsz2);
		editor.commit();		

	} catch (NullPointerException | NoSuchElementException e) {
		SharedPreferences mysp1 =    this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = mysp1.edit();  
		editor.putString("bdjsz2", "");
		editor.commit();
	}

}

}
