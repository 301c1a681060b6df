/*
 * Builds a list of Exweifainfo records from SAX events, one per viosurveil element. startElement
 * records the local tag name and creates a new record at each viosurveil start. characters stores
 * the text of known child tags into that record. endElement appends the record to the caller's
 * list when viosurveil closes, then clears the tag name.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class exweifahandler extends DefaultHandler {
	private Exweifainfo eweifa = null;
	private List<Exweifainfo> wxweifas = null;
	private String tagName = null;// 用来保存读取到的节点名字的变量

	// 私有的无参数构造方法，不对外提供
	private exweifahandler() {
	}

	// 定义一个初始化方法
	public exweifahandler(List<Exweifainfo> wxweifas) {
		// The list is held by reference, so records added during parsing appear in the caller's
		// own list.
		this.wxweifas = wxweifas;
	}

	public Exweifainfo getEweifa() {
		return eweifa;
	}

	public void setEweifa(Exweifainfo eweifa) {
		this.eweifa = eweifa;
	}

	public List<Exweifainfo> getWxweifas() {
		return wxweifas;
	}

	public void setWxweifas(List<Exweifainfo> wxweifas) {
		this.wxweifas = wxweifas;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	// 读取到节点元素时调用的方法
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which a SAX parser fills only when it is namespace-aware.
		tagName = localName;
		if (tagName.equals("viosurveil")) {
			eweifa = new Exweifainfo();
		}
	}

	@Override
	// 读取到节点的文本时调用的方法
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is written into the record opened by the latest viosurveil start, so these tags are
		// expected inside one.
		String tmp = new String(ch, start, length);
		// 根据当前标签名，给Exweifainfo对象相关的属性赋值
		if (tagName.equals("wfdz")) {
			eweifa.setAddress(tmp);//wfdz
		} else if (tagName.equals("wfsj")) {
			eweifa.setTime(tmp);//wfsj
		} else if (tagName.equals("Count")) {
			// A Count tag read here is stored on the current record, so each record keeps its own
			// copy of the count text.
			eweifa.setCount(tmp);//Count
		}  
		else if (tagName.equals("wfxw")) {
				eweifa.setWfdm(tmp);//wfxw
		} else if (tagName.equals("clbj")) {
			eweifa.setClbj(tmp);//clbj
		} else if (tagName.equals("jdsbh")) {
			eweifa.setJdsbh(tmp);
		} else if (tagName.equals("clsbdh")) {
			// clsbdh fills cjh, and wfxw fills wfdm.
			eweifa.setCjh(tmp);
		} else if (tagName.equals("jkbj")) {
			eweifa.setJkbj(tmp);
		}
		else if (tagName.equals("cjjg")) {
				// The names cross over: the cjjg tag fills cljg, and cjjgmc fills cjjg.
				eweifa.setCljg(tmp);
		} else if (tagName.equals("xh")) {
			eweifa.setXuhao(tmp);
		} else if (tagName.equals("cjjgmc")) {
			eweifa.setCjjg(tmp);
		}
	}

	@Override
	// 读取到节点结束时调用的方法
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		if (tagName.equals("viosurveil")) {
			wxweifas.add(eweifa);
		}
		// An empty tag name makes text after a closing tag match no branch, so it cannot overwrite
		// the last field read.
		tagName = "";
	}
}
