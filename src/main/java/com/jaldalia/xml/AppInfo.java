/*
 * Holds one app entry as four strings, title, pic, content and url, each null until set. The
 * content value lives in the field named Content.
 */
package com.jaldalia.xml;

public class AppInfo {

	String title = null;
	String pic = null;
	String Content = null;
	String url = null;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
