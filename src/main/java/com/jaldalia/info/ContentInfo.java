/*
 * Accumulates text: setContent stores the first piece, then appends each later piece.
 */
package com.jaldalia.info;

public class ContentInfo {

	String Content=null;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = Content == null ? content : Content+content;
	}
	
}
