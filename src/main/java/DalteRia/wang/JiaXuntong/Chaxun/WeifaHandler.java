/*
 * Reads the data attribute of Count elements during a SAX parse and keeps it in count_weifa, which
 * getCountweifa returns once parsing ends. Element text is ignored.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class
WeifaHandler extends DefaultHandler{
	private String count_weifa;
	public String getCountweifa() {
		return count_weifa;
	}
	public void setCountweifa(String temp) {
		count_weifa = temp;
	}
	private boolean in_Count = false;
	@Override
	public void startDocument() throws SAXException {

	}
	@Override
	public void endDocument() throws SAXException {
	}
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// 出现标签
		if (localName.equals("Count")) {
			in_Count = true;
		} 
		// getValue returns null when the attribute is absent, so a Count element without data
		// stores null. A later Count element overwrites an earlier value.
		String dataAttribute = atts.getValue("data");
		if (localName.equals("Count")) {setCountweifa(dataAttribute);
		}
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		//结束标签
		in_Count = false;
	}
	@Override
	public void characters(char[] ch, int start, int length) {
		
	}
}
