/*
 * Parses an XML string with SAX and returns a list of ContentInfo objects. The list is created
 * first, passed to ContentHandler, set as the reader's content handler, and returned after the
 * parse. Every external entity resolves to an empty input. Any exception is logged.
 */
package com.jaldalia.info;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ContentXMLReader {
	public List<ContentInfo> parseXml(String courster_detail) {

		List<ContentInfo> listContentInfo=null;
		try {
			listContentInfo = new ArrayList<ContentInfo>();
			StringReader read = new StringReader(courster_detail);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 不加载外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ContentHandler handler = new ContentHandler(listContentInfo);
			xr.setContentHandler(handler);
			xr.parse(source);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("XML", e.toString());
		}

		// The list is created before anything here can throw, so it is never null, but after an
		// error it may be empty or partly filled.
		return listContentInfo;
	}
}
