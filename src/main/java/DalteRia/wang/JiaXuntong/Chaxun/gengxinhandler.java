/*
 * Collects gengxininfo records from a SAX stream, one per root element, using the downaddress,
 * version, ismust, updatetime and updatecontent tags. startElement clears the shared text buffer
 * and opens a record at each root start. characters appends the new chunk to the buffer and passes
 * all text gathered since the last start tag to the matching setter. endElement adds the record to
 * the caller's list when root closes and clears the tag name.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * gengxinhandler继承自DefaultHandler，封装解析出来的更新信息
 */
public class gengxinhandler extends DefaultHandler {
	private gengxininfo lg = null;
	private List<gengxininfo> lgs = null;
	private String TagName = "";//标签名字，用于保存读取到的节点名字的变量
	/**
	 * Shared across callbacks; it holds the text of the current element only, because every
	 * startElement empties it.
	 */
	StringBuffer buffer = new StringBuffer(); //缓冲字符

	// 私有的无参数构造方法，不对外提供
	private gengxinhandler() {
	}
	// 定义一个初始化方法
	public gengxinhandler(List<gengxininfo> lgs) {
		this.lgs = lgs;
	}

	@Override
	//开始读取文档调用
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	// 读取到节点的文本时调用的方法
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Because the buffer keeps everything since the element opened, a value delivered in two
		// chunks such as "1." and "2" calls the setter with "1." and then with "1.2", so the last
		// call holds the full text.
		String tmp = buffer.append(ch, start, length).toString();//初始化字符tmp
		// 根据当前标签名，给gengxininfo对象相关的属性赋值
		if (TagName.equals("downaddress")) {
			lg.setAddress(tmp);
		}else if (TagName.equals("version")) {
			lg.setVersion(tmp);
		}else if (TagName.equals("ismust")) {
			lg.setIsmust(tmp);
		}else if (TagName.equals("updatetime")) {
			lg.setUpdatetime(tmp);
		}else if (TagName.equals("updatecontent")) {
			lg.setContent(tmp);
		}
	}
	// 结束读取文档时调用
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	@Override
	// 读取到节点结束时调用的方法
	public void endElement(String uri, String localName, String qName) throws SAXException {
		TagName = localName;
		// 当遇到了<root></root>标签时，说明该root节点已经遍历完成
		if (TagName.equals("root")) {
			lgs.add(lg);
		}
		// 清空标签名
		TagName = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// 当遇到了<root></root>标签时，说明读取到新的root节点
		TagName = localName;
		// Emptying the buffer before each element keeps one element's text from being prefixed to
		// the next one's value.
		buffer.setLength(0);
		if (TagName.equals("root")) {
			lg = new gengxininfo();
		}
	}

	//getter/setter
	public gengxininfo getLg() {
		return lg;
	}

	public void setLg(gengxininfo lg) {
		this.lg = lg;
	}

	public List<gengxininfo> getLgs() {
		return lgs;
	}

	public void setLgs(List<gengxininfo> lgs) {
		this.lgs = lgs;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

}
