/*
 * SAX handler that turns each item element into a Youjinfo and appends it to the list the caller
 * passed in. startElement records the current tag and opens a new Youjinfo on item. characters
 * copies the text of jg0 and jgrq into that object, and endElement adds it to the list when item
 * closes.
 */
package com.jaldalia.common;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 油价解析：<item><jg0>7.56</jg0><jgrq>1330531200</jgrq></item>，jg0为每升价格，jgrq为调价日期(秒) */
public class YoujHandler extends DefaultHandler
{
	/**
	 * The item being filled; it stays null until the first item start tag.
	 */
	private Youjinfo yif = null;
	private List<Youjinfo> yifs = null;
	private String TagName = "";
	public YoujHandler(List<Youjinfo> lyifs)
	{
		yifs = lyifs;
	}
	public void characters(char[] ch, int start, int length)
	                  throws SAXException 
	{	  
		String tmp = new String(ch, start, length); 
	    if(TagName.equals("jg0"))
	    {
	    	yif.setJg0(tmp);
	    }else if(TagName.equals("jgrq"))
	    {
	    	yif.setJgrq(tmp);
	    }
	}
	public void endElement(String uri, String localName, String qName)
	                 throws SAXException
	{	
		if(localName.equals("item"))
		{
			//保存当前油价
			yifs.add(yif);
		}
		// Clearing the tag stops whitespace after a closing jg0 or jgrq from overwriting the value
		// just read.
		TagName = "";
	}
	public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException
	{	
	    TagName = localName;  
	    if(TagName.equals("item"))
	    {
	    	yif = new Youjinfo();
	    }   
	}
}
