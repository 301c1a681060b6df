/*
 * Builds one jwfinfo per violation element of a decision-record reply and adds it to the caller's
 * list when the element closes. It records the open tag name, resets the buffer on each start tag
 * and, on every characters() call, rewrites the matching field with the accumulated text, so text
 * split over several callbacks ends up whole. Nine child tags map to nine setters; any other tag
 * is ignored.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析驾证的认罚记录(决定书) <root><violation><jdsbh/><wsjyw/><wfsj/><wfdz/><wfxw/><jkbj/><hphm/><hpzl/><dabh/></violation></root>
 */
public class jwfhandler extends DefaultHandler {
	private jwfinfo jwf = null;
	private List<jwfinfo> jwfs = null;
	private String tagName = "";
	StringBuffer buffer = new StringBuffer(); //缓冲字符

	public jwfhandler(List<jwfinfo> jwfs) {
		this.jwfs = jwfs;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tagName = localName;
		buffer.setLength(0);
		if (tagName.equals("violation")) {
			jwf = new jwfinfo();
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String tmp = buffer.append(ch, start, length).toString();
		if (tagName.equals("jdsbh")) {
			jwf.setJzjdsbh1(tmp);//决定书编号
		} else if (tagName.equals("wsjyw")) {
			jwf.setJzjdsbh2(tmp);//校验位
		} else if (tagName.equals("wfsj")) {
			jwf.setWfsjj(tmp);
		} else if (tagName.equals("wfdz")) {
			jwf.setWfdzz(tmp);
		} else if (tagName.equals("wfxw")) {
			jwf.setXw(tmp);
		} else if (tagName.equals("jkbj")) {
			jwf.setJkbj(tmp);
		} else if (tagName.equals("hphm")) {
			jwf.setCph(tmp);
		} else if (tagName.equals("hpzl")) {
			jwf.setHpzl(tmp);
		} else if (tagName.equals("dabh")) {
			jwf.setDah(tmp);
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("violation")) {
			jwfs.add(jwf);
		}
		// Resetting the name stops text between elements from overwriting the last field that was
		// set.
		tagName = "";
	}
}
