/*
 * Wraps one body string, which can be set but has no getter.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 这是一个封装解析出来的body内容的类
 */
public class jiexiinfo {
	String body;//内容:body
	public jiexiinfo() {
	}
	public void setBody(String body) {
		this.body = body;
	}
}
