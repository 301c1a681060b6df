/*
 * Holds two strings, jg0 and jgrq, set by the two-argument constructor or the setters; the empty
 * constructor leaves both null.
 */
package com.jaldalia.common;

public class Youjinfo {
	
	 String jg0;
	 String jgrq;
	 
	 public Youjinfo(){
	 }
	 
	 public Youjinfo(String jg0, String jgrq) {
		this.jg0 = jg0;
		this.jgrq=jgrq;
	}

	public String getJg0() {
		return jg0;
	}

	public void setJg0(String jg0) {
		this.jg0 = jg0;
	}
	
	public String getJgrq() {
		return jgrq;
	}

	public void setJgrq(String jgrq) {
		this.jgrq = jgrq;
	}
	
}
