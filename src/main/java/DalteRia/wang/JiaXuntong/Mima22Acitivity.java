/*
 * Reads two XML documents saved as strings in the "shezhi" preferences and turns them into lists
 * of records. parseXmlcl reads the "cpbody" string through chelianghandler, and parseXmljz reads
 * the "jzbody" string through JiazhengHandler. Each method makes a fresh list, gives it to its SAX
 * content handler, and the handler fills the list while the parser walks the text. onCreate only
 * sets the layout, registers the activity with ExitApplication and creates a Handler.
 */
package DalteRia.wang.JiaXuntong;

import DalteRia.wang.JiaXuntong.Chaxun.JiazhengHandler;
import DalteRia.wang.JiaXuntong.Chaxun.Jiazhenginfo;
import DalteRia.wang.JiaXuntong.Chaxun.chelianghandler;
import DalteRia.wang.JiaXuntong.Chaxun.chelianginfo;
import DalteRia.wang.JiaXuntong.Chaxun.jiexiinfo;
import DalteRia.wang.JiaXuntong.Chaxun.loginfo;
import DalteRia.wang.JiaXuntong.Chaxun.seetinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Mima22Acitivity extends Activity {
	EditText etcjh, etnc, etda, etcp, etjz2;
	Button btbc, btgaimi;
	List<loginfo> infos;
	List<chelianginfo> infoscl;
	String tjrqString = "";
	List<jiexiinfo> jxinfos;
	List<Jiazhenginfo> jzinfos;
	Handler hd;
	public static List<Jiazhenginfo> infosjz;
	public static Spinner spinner;
	List<seetinfo> setinfos;
	ProgressDialog progressDialog = null;

	/**
	 * Name of the preferences file that both parse methods read their XML strings from.
	 */
	private final String PREFERENCE_NAME33 = "shezhi";// 存放配置初始常量
	private final String PREFERENCE_NAME = "neirong";// 存放配置初始常量
	private final String PREFERENCE_NAME22 = "neirong";// 存放内容常量

	/**
	 * Returns the list that chelianghandler filled from the "cpbody" string. Any exception is
	 * printed and swallowed, so callers get a partly filled list, or an empty one. If the key is
	 * missing, the default empty string cannot be parsed, and the result is an empty list.
	 */
	public List<chelianginfo> parseXmlcl() {
		// 构造工厂并创建SAX分析器
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<chelianginfo> jzefs = null;
		chelianginfo eos = null;
		try {
			SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME33, MODE_PRIVATE);
			// 创建一个可用的SAX XMLReader
			parserFactory.newSAXParser().getXMLReader();
			jzefs = new ArrayList<chelianginfo>();
			String xml = mys.getString("cpbody", "");
			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The handler holds the same list object that this method returns, so records appended
			// during parse show up in the result.
			chelianghandler myExampleHandler = new chelianghandler(jzefs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);
			for (Iterator i = jzefs.iterator(); i.hasNext();) {
				eos = (chelianginfo) i.next();

			}
			return jzefs;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jzefs;
	}

	/**
	 * Same flow as parseXmlcl, but it reads "jzbody" and fills Jiazhenginfo records through
	 * JiazhengHandler. Parse errors likewise yield whatever the handler had added before the
	 * failure.
	 */
	public List<Jiazhenginfo> parseXmljz() {
		// 构造工厂并创建SAX分析器
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<Jiazhenginfo> jzefs = null;
		Jiazhenginfo eos = null;
		try {
			SharedPreferences mys = getSharedPreferences(PREFERENCE_NAME33, MODE_PRIVATE);
			// 创建一个可用的SAX XMLReader
			parserFactory.newSAXParser().getXMLReader();
			jzefs = new ArrayList<Jiazhenginfo>();
			String xml = mys.getString("jzbody", "");
			StringReader read = new StringReader(xml);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			JiazhengHandler myExampleHandler = new JiazhengHandler(jzefs);
			xr.setContentHandler(myExampleHandler);
			xr.parse(source);
			for (Iterator i = jzefs.iterator(); i.hasNext();) {
				eos = (Jiazhenginfo) i.next();
			}
			return jzefs;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jzefs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mima2);
		ExitApplication.getInstance().addActivity(this);
		// Created on the UI thread, so it posts work to this activity's main looper.
		hd = new Handler();
	}
}
