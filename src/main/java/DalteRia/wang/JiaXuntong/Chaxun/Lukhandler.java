/*
 * Turns each item element of a road-condition XML reply into a LukInfo and appends it to the
 * caller's list when the item closes. Text is collected in a buffer that is cleared at every start
 * tag, so each end tag sees only the text read since the latest opening tag.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lukhandler继承自DefaultHandler，解析路况信息 <root><item><type/><content/></item></root>
 */
public class Lukhandler extends DefaultHandler {
	private LukInfo luk = null;
	private List<LukInfo> luks = null;
	private StringBuffer text = new StringBuffer();//节点的文本，可能分几次读到

	public Lukhandler(List<LukInfo> luks) {
		this.luks = luks;
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clearing here drops the whitespace between tags, so type and content hold only their own
		// text; type and content must sit inside an item, because luk is only created by an item
		// start tag.
		text.setLength(0);
		// 遇到<item>标签，说明读取到新的路况
		if (localName.equals("item")) {
			luk = new LukInfo();
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("type")) {
			// Only type is trimmed; spaces and line breaks around content are kept as received.
			luk.setType(text.toString().trim());
		} else if (localName.equals("content")) {
			luk.setContent(text.toString());
		} else if (localName.equals("item")) {
			luks.add(luk);
		}
	}
}
