/*
 * Holds a count as a string, which stays null until setCount is called.
 */
package com.jaldalia.info;

public class DiscussCountInfo {
	String count = null;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
