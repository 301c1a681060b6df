/*
 * SAX handler that builds one PlunInfo for each comment element and adds it to the caller's list
 * when that element closes. startElement records the tag and empties the buffer, and characters
 * copies the text of nichen, pllr and plsj into the current PlunInfo.
 */
package com.jaldalia.info;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlunHandler extends DefaultHandler {
	private PlunInfo info = null;
	private List<PlunInfo> infos = null;
	private String TagName = "";
	StringBuffer buffer = new StringBuffer(); //缓冲字符

	public PlunHandler(List<PlunInfo> list) {
		infos = list;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// The field is rewritten with all text since the start tag, so a split text node still
		// gives the full value, e.g. chunks "ab" then "c" give "abc".
		String tmp = buffer.append(ch, start, length).toString();
		if (TagName.equals("nichen")) {
			info.setNichen(tmp);
		} else if (TagName.equals("pllr")) {
			info.setPllr(tmp);
		} else if (TagName.equals("plsj")) {
			info.setPlsj(tmp);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("comment")) {
			infos.add(info);
		}
		// Clearing the tag stops whitespace between elements from landing in the last field read.
		TagName = "";
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		TagName = localName;
		buffer.setLength(0);
		if (TagName.equals("comment")) {
			info = new PlunInfo();
		}
	}
}
