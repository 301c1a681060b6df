/*
 * Builds jiexiinfo records from SAX events. A root start creates a record and clears the buffer,
 * and a root end adds the record to the caller's list. Body text is taken only in characters: each
 * chunk is appended to the buffer, and the whole buffer so far is written to the record.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class jiexiweifahandler extends DefaultHandler{
  private jiexiinfo lg = null;
  private List<jiexiinfo> lgs = null;
  private String TagName = "";

  private jiexiweifahandler()
  {
	  
  } 
  public jiexiweifahandler(List<jiexiinfo> lgs)
  {
      this.lgs = lgs;		
  }
  
  StringBuffer buffer = new StringBuffer(); //缓冲字符
  //接收文档的开始的通知。 
  public void startDocument() throws SAXException
  {
	  super.startDocument(); 
  }  
   
  //该方法用来处理从xml文件中读到的内容
  public void characters(char[] ch, int start, int length)
                  throws SAXException 
  {	 
	  // The buffer is not cleared between chunks, so split text such as "ab" then "cd" gives
	  // setBody("ab") and then setBody("abcd"); the last call holds the full untrimmed text.
	  String tmp = buffer.append(ch, start, length).toString(); 
	  
	  if(TagName.equals("body"))
		{
		  lg.setBody(tmp);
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
	  if(TagName.equals("root"))
	  {
		  lgs.add(lg);
	  }
	  TagName = "";
  }
  
  //接收元素开始的通知。
  public void startElement(String uri, String localName, String qName,
                     Attributes attributes) throws SAXException
  {
	  TagName = localName;
	  buffer.setLength(0);
	  if(TagName.equals("root"))
	  {
		  lg = new jiexiinfo();
	  }
	  
  }
 
  //取得jiexiinfo
  public jiexiinfo getLg() {
	return lg;
  }
  
  //存储取出的jiexiinfo
  public void setLg(jiexiinfo lg) {
	this.lg = lg;
  }

  public List<jiexiinfo> getLgs() {
	return lgs;
  }
  
  public void setLgs(List<jiexiinfo> lgs) {
  	this.lgs = lgs;
  }

public String getTagName() {
	return TagName;
  }

public void setTagName(String tagName) {
	TagName = tagName;
  }
}
