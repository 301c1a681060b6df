/*
 * SAX handler that turns each app element into an AppInfo and adds it to the caller's list when
 * the element closes. The current tag name picks which field receives the text, title, pic,
 * content or url. The buffer is emptied at every start tag, so each field gets all of its
 * element's text even when it arrives in chunks.
 */
package com.jaldalia.xml;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppHandler extends DefaultHandler {
	private AppInfo info = null;
	private List<AppInfo> infos = null;
	private String TagName = "";
	/**
	 * Text of the current element so far; emptied at each start tag.
	 */
	StringBuffer buffer = new StringBuffer(); //缓冲字符

	public AppHandler(List<AppInfo> list) {
		infos = list;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		String tmp = buffer.append(ch, start, length).toString();
		if (TagName.equals("title")) {
			info.setTitle(tmp);
		} else if (TagName.equals("pic")) {
			info.setPic(tmp);
		} else if (TagName.equals("content")) {
			info.setContent(tmp);
		} else if (TagName.equals("url")) {
			info.setUrl(tmp);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("app")) {
			infos.add(info);
		}
		// With the tag cleared, whitespace between elements after a field closes is ignored.
		TagName = "";
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		TagName = localName;
		buffer.setLength(0);
		if (TagName.equals("app")) {
			info = new AppInfo();
		}
	}
}
