/*
 * SAX handler that builds one FunnyInfo for each info element and adds it to the caller's list
 * when that element closes. startElement records the tag name and empties the shared buffer.
 * characters appends each chunk to the buffer, then writes all the element's text so far into the
 * field that matches the current tag. Text split across several callbacks therefore still arrives
 * whole.
 */
package com.jaldalia.info;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FunnyHandler extends DefaultHandler {
	private FunnyInfo info = null;
	private List<FunnyInfo> infos = null;
	private String TagName = "";
	/**
	 * Holds all text of the current element read so far; every start tag empties it.
	 */
	StringBuffer buffer = new StringBuffer(); //缓冲字符

	public FunnyHandler(List<FunnyInfo> list) {
		infos = list;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		String tmp = buffer.append(ch, start, length).toString();
		if (TagName.equals("infoid")) {
			info.setInfoid(tmp);
		} else if (TagName.equals("title")) {
			info.setTitle(tmp);
		} else if (TagName.equals("dateline")) {
			info.setDateline(tmp);
		} else if (TagName.equals("nickname")) {
			info.setNickname(tmp);
		} else if (TagName.equals("commentcount")) {
			info.setCommentcount(tmp);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("info")) {
			infos.add(info);
		}
		// With the tag cleared, whitespace between elements matches no field and changes nothing.
		TagName = "";
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		TagName = localName;
		buffer.setLength(0);
		if (TagName.equals("info")) {
			info = new FunnyInfo();
		}
	}
}
