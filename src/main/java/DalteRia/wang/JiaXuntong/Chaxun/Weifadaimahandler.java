/*
 * Builds one Weifadaimainfo per unlawful element and adds it to the caller's list on that
 * element's end tag. The current tag name and a buffer reset at each start tag let characters()
 * rewrite the matching field with all text read so far, so a value split over several callbacks
 * ends up whole. The wfxw child is not stored.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析违法代码 <root><unlawful><wfxw/><wfnr/><fltw/><wfgd/><fkje/><wfjf/></unlawful></root>
 */
public class Weifadaimahandler extends DefaultHandler {
	private Weifadaimainfo dm = null;
	private List<Weifadaimainfo> dms = null;
	private String tagName = "";
	StringBuffer buffer = new StringBuffer(); //缓冲字符

	public Weifadaimahandler(List<Weifadaimainfo> dms) {
		this.dms = dms;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tagName = localName;
		buffer.setLength(0);
		if (tagName.equals("unlawful")) {
			dm = new Weifadaimainfo();
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The field is set again with the full buffer on every callback, e.g. text "ab" delivered
		// as "a" then "b" sets the field to "a", then to "ab".
		String tmp = buffer.append(ch, start, length).toString();
		if (tagName.equals("wfnr")) {
			dm.setWfnr(tmp);
		} else if (tagName.equals("fltw")) {
			dm.setFltw(tmp);
		} else if (tagName.equals("wfgd")) {
			dm.setWfgd(tmp);
		} else if (tagName.equals("fkje")) {
			dm.setFkje(tmp);
		} else if (tagName.equals("wfjf")) {
			dm.setWfjf(tmp);
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("unlawful")) {
			dms.add(dm);
		}
		// Clearing the tag name keeps the whitespace after an end tag from being written into the
		// field that just closed.
		tagName = "";
	}
}
