/*
 * SAX handler that collects the markup inside each content element into a ContentInfo and adds it
 * to the caller's list. Tags nested inside content are rebuilt as text, attributes included, and
 * the text between them passes through. Each piece goes to setContent in document order.
 */
package com.jaldalia.info;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 内容为HTML：content里的标签原样拼回 */
public class ContentHandler extends DefaultHandler {
	private ContentInfo info = null;
	private List<ContentInfo> infos = null;

	public ContentHandler(List<ContentInfo> list) {
		infos = list;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (info != null) {
			info.setContent(new String(ch, start, length));
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("content")) {
			infos.add(info);
			// With info back at null, text and tags outside any content element are ignored.
			info = null;
		} else if (info != null) {
			// Nested closing tags are rebuilt by local name, so any namespace prefix is dropped.
			info.setContent("</" + localName + ">");
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("content")) {
			info = new ContentInfo();
		} else if (info != null) {
			StringBuffer tag = new StringBuffer("<" + localName);
			// Each attribute is written as its local name and the value as read, in double quotes,
			// e.g. <img src="a.png"> for an img element whose src is a.png.
			for (int i = 0; i < attributes.getLength(); i++)
				tag.append(" " + attributes.getLocalName(i) + "=\"" + attributes.getValue(i) + "\"");
			info.setContent(tag + ">");
		}
	}
}
