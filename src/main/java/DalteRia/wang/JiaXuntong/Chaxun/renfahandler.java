/*
 * Parses a SAX stream into renfainfo records, one per body element, added to the list handed to
 * the constructor. Only the jdsbh tag's text is captured, so records built here leave rfmsg null.
 * The current tag name is set on each start and cleared after each end, which keeps text between
 * elements out of the record.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class renfahandler extends DefaultHandler {
	private renfainfo rlg = null;
	private List<renfainfo> rlgs = null;
	private String TagName = "";

	private renfahandler()
	{
	}
	public renfahandler(List<renfainfo> lgs)
	{
		rlgs = lgs;
	}
	//接收文档的开始的通知。 
	public void startDocument() throws SAXException
	{
		super.startDocument(); 
	}  
   
  //该方法用来处理从xml文件中读到的内容
	public void characters(char[] ch, int start, int length)
						throws SAXException 
	{	 
		// The text of each call replaces jdsbh; a jdsbh tag before any body start finds rlg null.
		String tmp = new String(ch, start, length); 
	  
		if(TagName.equals("jdsbh"))
		{
			rlg.setJdsbh(tmp); //记录决定书编号
		}
	}
  
  //接收文档的结尾的通知。
	public void endDocument() throws SAXException
	{
		super.endDocument(); 
	}  
   
	public void endElement(String uri, String localName, String qName)
	                 throws SAXException
	{	
		TagName = localName;
		if(TagName.equals("body"))
		{
			rlgs.add(rlg); //body结束时将当前的renfainfo存放到rlgs中
		}
		TagName = "";
	}
  
  //接收元素开始的通知。
	public void startElement(String uri, String localName, String qName,
	                     Attributes attributes) throws SAXException
	{
		TagName = localName;
		if(TagName.equals("body"))
		{
			rlg = new renfainfo();
	 	}
  }

  //取得rlg
	public renfainfo getRlg() {
		return rlg;
	}
  
  //存储取出的rlg
  	public void setRlg(renfainfo rlg) {
  		this.rlg = rlg;
  	}

  	public List<renfainfo> getRlgs() {
  		return rlgs;
  	}
  
  	public void setRlgs(List<renfainfo> rlgs) {
  		this.rlgs = rlgs;
  	}

  	public String getTagName() {
  		return TagName;
  	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}
}
