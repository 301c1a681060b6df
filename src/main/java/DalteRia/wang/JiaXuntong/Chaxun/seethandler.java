/*
 * Maps a SAX stream onto seetinfo records. Each item element opens a record in startElement,
 * characters routes the text of six known tags into its fields, and endElement appends the record
 * to the caller's list when the item closes. TagName tells characters which field to fill and is
 * emptied after each closing tag, so text between elements is dropped.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class seethandler extends DefaultHandler
{
	private seetinfo sif = null;
	private List<seetinfo> sifs = null;
	private String TagName = "";
	private seethandler()
	{
		
	}
	public seethandler(List<seetinfo> lsifs)
	{
		sifs = lsifs;
	}
	public seetinfo getSif() {
		return sif;
	}
	public void setSif(seetinfo sif) {
		this.sif = sif;
	}
	public List<seetinfo> getSifs() {
		return sifs;
	}
	public void setSifs(List<seetinfo> sifs) {
		this.sifs = sifs;
	}
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public void endDocument() throws SAXException
	{
		super.endDocument(); 
	}
	public void characters(char[] ch, int start, int length)
	                  throws SAXException 
	{	  
		String tmp = new String(ch, start, length); 
		  
	    // Tags are matched exactly, so driverliscense_1 reaches its own branch to bdjsz2 rather
	    // than the first. Each call replaces the field with its own chunk, and a matching tag
	    // outside an item finds sif null.
	    if(TagName.equals("driverliscense"))  	    
	    {  	    	
	    	sif.setBdjsz(tmp);   		    	
		}else if(TagName.equals("carnumber"))
	    {
	    	sif.setBdcph(tmp);
	    }else if(TagName.equals("driverliscense_1"))
	    {
	    	sif.setBdjsz2(tmp);
	    }
	    else if(TagName.equals("cartype"))
	    {
	    	sif.setBdctype(tmp);
	    }else if(TagName.equals("ordertime"))
	    {
	    	sif.setBdordertime(tmp);
	    }else if(TagName.equals("status"))
	    {
	    	sif.setStatus(tmp);
	    }
	}
	public void endElement(String uri, String localName, String qName)
	                 throws SAXException
	{	
		TagName = localName;
		if(TagName.equals("item"))
		{
			//保存当前内容
			sifs.add(sif);
		}
		TagName = "";
	}
	public void startDocument() throws SAXException
	{
		super.startDocument();
	}
	public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException
	{	
	    TagName = localName;  
	    if(TagName.equals("item"))
	    {
	    	 sif = new seetinfo();
	    }   
	}
}
