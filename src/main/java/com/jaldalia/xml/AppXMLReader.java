/*
 * Parses an XML string into a list of AppInfo by running a SAX XMLReader with AppHandler, which
 * fills a list created here. External entities resolve to empty input rather than being loaded.
 * Any exception is printed and logged, and the list still comes back with the apps that had closed
 * before the error.
 */
package com.jaldalia.xml;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AppXMLReader {
	public List<AppInfo> parseXml(String app_list) {

		List<AppInfo> listAppInfo=null;
		try {
			// Created before any step that can throw, so a failed parse returns a partial list and
			// not null.
			listAppInfo = new ArrayList<AppInfo>();
			StringReader read = new StringReader(app_list);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 不加载外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Any external entity reads as an empty stream.
					return new InputSource(new StringReader(""));
				}
			});
			AppHandler handler = new AppHandler(listAppInfo);
			xr.setContentHandler(handler);
			xr.parse(source);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("XML", e.toString());
		}

		return listAppInfo;
	}
}
