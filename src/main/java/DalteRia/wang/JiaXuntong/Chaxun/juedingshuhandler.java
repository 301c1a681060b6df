/*
 * Turns a SAX stream into juedingshuinfo records, one per violation element, added to the list
 * given to the constructor. startElement records the current tag and opens a record at each
 * violation. characters copies text into the matching field of that record, and endElement appends
 * the record when the violation closes. TagName is cleared after every closing tag, so text
 * between elements is not written to a field.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class juedingshuhandler extends DefaultHandler
{
	private List<juedingshuinfo> lgs = null;
	private juedingshuinfo lg = null;
	private String TagName = "";
	private juedingshuhandler()
	{
	}
	/**
	 * The list is kept by reference and filled during parsing; the no-argument constructor is
	 * private, so instances are made with a list.
	 */
	public juedingshuhandler(List<juedingshuinfo> lis)
	{
		lgs = lis;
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
		  // No buffer is used: each call sets the field to the text of this call alone, and a
		  // field tag outside any violation finds lg null.
		  String tmp = new String(ch, start, length); 
		  
		  if(TagName.equals("wsjyw"))
		  {
			  lg.setWsjyw(tmp);
		  }else if(TagName.equals("jszh"))
		  {
			  lg.setJszh(tmp);
		  }else if(TagName.equals("dabh"))
		  {
			  lg.setDabh(tmp);
		  }else if(TagName.equals("dsr"))
		  {
			  lg.setDsr(tmp);
		  }else if(TagName.equals("cljgmc"))
		  {
			  lg.setCljgmc(tmp);
		  }else if(TagName.equals("clsj"))
		  {
			  lg.setClsj(tmp);
		  }else if(TagName.equals("zjcx"))
		  {
			  lg.setZjcx(tmp);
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
		  if(TagName.equals("violation"))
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
		  if(TagName.equals("violation"))
		  {
			  lg = new juedingshuinfo();
		  }
		  
	  }
	 
	  //取得juedingshuinfo
	  public juedingshuinfo getLg() {
		return lg;
	  }
	  
	  //存储取出的juedingshuinfo
	  public void setLg(juedingshuinfo lg) {
		this.lg = lg;
	  }

	  public List<juedingshuinfo> getLgs() {
		return lgs;
	  }
	  
	  public void setLgs(List<juedingshuinfo> lgs) {
	  	this.lgs = lgs;
	  }

	  public String getTagName() {
		return TagName;
	  }

	  public void setTagName(String tagName) {
		TagName = tagName;
	  }
}
