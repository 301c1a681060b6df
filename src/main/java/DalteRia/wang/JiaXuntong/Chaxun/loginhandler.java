/*
 * Reads a SAX stream into loginfo records, one for each result element, and appends them to the
 * list passed to the constructor. startElement sets the current tag and creates the record, and
 * characters fills msg or code from the text of those tags. endElement appends the record and
 * clears the tag so whitespace between elements is ignored.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class loginhandler extends DefaultHandler {

	private loginfo lg = null; //使用户信息取出后可放在loginfo中
	private List<loginfo> lgs = null;  //存放loginfo,一个用户信息存放在一个loginfo中
	private String TagName = "";  //使用TagName记录正在处理的标签

	private loginhandler()
	{
		  
	}
	/**
	 * Results are appended to this same list object, so the caller sees them there once parsing
	 * ends.
	 */
	public loginhandler(List<loginfo> lgs)
	{
		this.lgs = lgs;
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
		  
		// Each call overwrites msg or code with its own chunk, and a msg or code tag outside a
		// result finds lg null.
		String tmp = new String(ch, start, length); 
		  
  	    if(TagName.equals("msg"))  //如果记录的标签为msg，那么所取出的字符存放为msg
 	    {
 		    lg.setMsg(tmp);  //并将信息存入loginfo中
		}else if(TagName.equals("code"))
	    {
	    	lg.setCode(tmp);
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
		if(TagName.equals("result"))
		{
			lgs.add(lg);  //result结束时将当前的loginfo存放到lgs中
		}
		TagName = "";
	}
  	  
  	//接收元素开始的通知。
	public void startElement(String uri, String localName, String qName,
		                     Attributes attributes) throws SAXException
	{
		TagName = localName;
		if(TagName.equals("result"))
		{
			lg = new loginfo();
		}
	}
 	 
	//取得loginfo
	public loginfo getLg() {
		return lg;
	}
  	  
  	//存储取出的loginfo
  	public void setLg(loginfo lg) {
  		this.lg = lg;
  	}

  	public List<loginfo> getLgs() {
  		return lgs;
  	}

  	public void setLgs(List<loginfo> lgs) {
  		this.lgs = lgs;
  	}

  	public String getTagName() {
  		return TagName;
  	}

  	public void setTagName(String tagName) {
  		TagName = tagName;
  	}
}
