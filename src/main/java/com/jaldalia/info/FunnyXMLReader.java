/*
 * Parses an XML string into a list of FunnyInfo with a SAX XMLReader and FunnyHandler, which fills
 * a fresh list. External entities resolve to empty input and are never fetched. Any exception is
 * printed and logged, and the list is still returned, holding the entries that closed before the
 * failure.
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

public class FunnyXMLReader {
	public List<FunnyInfo> parseXml(String funny_list) {

		List<FunnyInfo> listFunnyInfo=null;
		try {
			// The list is created before any step that can throw, so a parse failure returns a
			// partial list rather than null.
			listFunnyInfo = new ArrayList<FunnyInfo>();
			StringReader read = new StringReader(funny_list);
			InputSource source = new InputSource(read);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 不加载外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// An empty source makes every external entity reference expand to nothing.
					return new InputSource(new StringReader(""));
				}
			});
			FunnyHandler handler = new FunnyHandler(listFunnyInfo);
			xr.setContentHandler(handler);
			xr.parse(source);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("XML", e.toString());
		}

		return listFunnyInfo;
	}
}
