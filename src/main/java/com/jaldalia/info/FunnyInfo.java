/*
 * Holds one parsed entry as five strings: infoid, title, dateline, nickname and commentcount. Each
 * is null until set. The setters store the text exactly as FunnyHandler hands it over, with no
 * conversion.
 */
package com.jaldalia.info;

public class FunnyInfo {

	String infoid = null;
	String title = null;
	String dateline = null;
	String nickname = null;
	String commentcount = null;

	public String getInfoid() {
		return infoid;
	}
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
}
