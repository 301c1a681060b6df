/*
 * Builds a list of chelianginfo records from SAX events, one record per veh element. startElement
 * stores the current local tag name and creates a fresh record at each veh start. characters maps
 * the text of known child tags onto that record's setters. endElement appends the record to the
 * caller's list when veh closes and clears the tag name, so text between elements is dropped. The
 * caller reads results through the list it passed in.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class chelianghandler extends DefaultHandler {
	private chelianginfo cheliang = null;
	private List<chelianginfo> cheliangs = null;
	private String tagName = null;// 用来保存读取到的节点名字的变量

	// 私有的无参数构造方法，不对外提供
	private chelianghandler() {
	}

	// 定义一个初始化方法
	public chelianghandler(List<chelianginfo> cheliangs) {
		// The list is kept by reference, and parsing adds records to it in document order.
		this.cheliangs = cheliangs;
	}

	public chelianginfo getCheliang() {
		return cheliang;
	}

	public void setCheliang(chelianginfo cheliang) {
		this.cheliang = cheliang;
	}

	public List<chelianginfo> getCheliangs() {
		return cheliangs;
	}

	public void setCheliangs(List<chelianginfo> cheliangs) {
		this.cheliangs = cheliangs;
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
		// localName is non-empty only with a namespace-aware parser; the tag comparisons below
		// depend on it.
		tagName = localName;
		if (tagName.equals("veh")) {
			cheliang = new chelianginfo();
		}
	}

	@Override
	// 读取到节点的文本时调用的方法
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Writes go to the record opened by the most recent veh start, so these tags are expected
		// inside a veh element.
		String tmp = new String(ch, start, length);
		// 根据当前标签名，给chelianginfo对象相关的属性赋值
		if (tagName.equals("syr")) {
			cheliang.setSyr(tmp);
		} else if (tagName.equals("zsxxdz")) {
			cheliang.setZsxxdz(tmp);
		} else if (tagName.equals("clsbdh")) {
			// Several tags map to setters with different names: clsbdh fills cjh, yzbm1 fills
			// zsyzbm, clpp1 fills zwpp and xh fills jdcxh.
			cheliang.setCjh(tmp);
		}  else if (tagName.equals("yzbm1")) {
				cheliang.setZsyzbm(tmp);
		} else if (tagName.equals("hpzl")) {
			cheliang.setHpzl(tmp);
		} else if (tagName.equals("clpp1")) {
			cheliang.setZwpp(tmp);
		} else if (tagName.equals("xh")) {
			cheliang.setJdcxh(tmp);
		} else if (tagName.equals("clxh")) {
			cheliang.setClxh(tmp);
		} else if (tagName.equals("csys")) {
			cheliang.setCsys(tmp);
		}
		else if (tagName.equals("ccdjrq")) {
				cheliang.setCcdj(tmp);
		} else if (tagName.equals("djrq")) {
			cheliang.setZjdj(tmp);
		} else if (tagName.equals("yxqz")) {
			// yxqz fills jyyxq, and ccdjrq and djrq fill ccdj and zjdj.
			cheliang.setJyyxq(tmp);
		} else if (tagName.equals("qzbfqz")) {
			cheliang.setQzbfq(tmp);
		} else if (tagName.equals("bxzzrq")) {
			cheliang.setBxzzq(tmp);
		}
	}

	@Override
	// 读取到节点结束时调用的方法
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		if (tagName.equals("veh")) {
			cheliangs.add(cheliang);
		}
		// Resetting to an empty string, rather than null, keeps the equals calls in characters
		// working for text that arrives after a closing tag.
		tagName = "";
	}
}
