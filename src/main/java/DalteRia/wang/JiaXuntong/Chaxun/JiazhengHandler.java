/*
 * Builds a list of Jiazhenginfo records from SAX events, one record per DrvPerson element.
 * startElement remembers the current local tag name and opens a new record at each DrvPerson.
 * characters copies the text of recognised child tags into that open record. endElement appends
 * the record to the list when DrvPerson closes, then clears the tag name. The list passed to the
 * constructor is the one that gets filled, so the caller reads results through its own reference.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析
 */
public class JiazhengHandler extends DefaultHandler {
	private Jiazhenginfo jiazheng = null;
	private List<Jiazhenginfo> jiazhengs = null;
	private String tagName = null;// 用来保存读取到的节点名字的变量

	// 私有的无参数构造方法，不对外提供
	private JiazhengHandler() {
	}

	// 定义一个初始化方法
	public JiazhengHandler(List<Jiazhenginfo> jiazhengs) {
		// The caller's list is kept by reference; records are added to that same list during
		// parsing.
		this.jiazhengs = jiazhengs;
	}

	public Jiazhenginfo getJiazheng() {
		return jiazheng;
	}

	public void setJiazheng(Jiazhenginfo jiazheng) {
		this.jiazheng = jiazheng;
	}

	public List<Jiazhenginfo> getJiazhengs() {
		return jiazhengs;
	}

	public void setJiazhengs(List<Jiazhenginfo> jiazhengs) {
		this.jiazhengs = jiazhengs;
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
		// Uses localName, which SAX fills only when the parser is namespace-aware; otherwise no
		// tag would match.
		tagName = localName;
		if (tagName.equals("DrvPerson")) {
			jiazheng = new Jiazhenginfo();
		}
	}

	@Override
	// 读取到节点的文本时调用的方法
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is only written into the record opened by the latest DrvPerson start, so these tags
		// are expected inside a DrvPerson element.
		String tmp = new String(ch, start, length);
		// 根据当前标签名，给Jiazhenginfo对象相关的属性赋值
		if (tagName.equals("xm")) {
			jiazheng.setXm(tmp);
		} else if (tagName.equals("sfzmhm")) {
			// Tag and setter names do not always match: sfzmhm feeds setSfzh, cclzrq feeds
			// setFzrq, yxqs feeds setYxqq and dabh feeds setDah.
			jiazheng.setSfzh(tmp);
		} else if (tagName.equals("zjcx")) {
			jiazheng.setZjcx(tmp);
		} else if (tagName.equals("zt")) {
			jiazheng.setZt(tmp);
		} else if (tagName.equals("cclzrq")) {
			jiazheng.setFzrq(tmp);
		}else if (tagName.equals("syrq")) {
			jiazheng.setSyrq(tmp);
		}else if (tagName.equals("yxqs")) {
			jiazheng.setYxqq(tmp);
		} else if (tagName.equals("fzjg")) {
			jiazheng.setFzjg(tmp);
		} else if (tagName.equals("yxqz")) {
			jiazheng.setYxqz(tmp);
		}  else if (tagName.equals("ljjf")) {
				jiazheng.setLjjf(tmp);
		} else if (tagName.equals("dabh")) {
			jiazheng.setDah(tmp);
		}else if (tagName.equals("dabh")) {
			jiazheng.setZt(tmp);
		}
	}

	@Override
	// 读取到节点结束时调用的方法
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		if (tagName.equals("DrvPerson")) {
			jiazhengs.add(jiazheng);
		}
		// Clearing the name means whitespace or text after a closing tag matches no branch and is
		// not written into the last field.
		tagName = "";
	}
}
