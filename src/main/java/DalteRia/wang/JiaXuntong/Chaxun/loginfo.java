/*
 * Holds a login reply's message and code as strings; both can only be written through setters.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 这是一个封装登录返回结果的类
 */
public class loginfo {
	String msg;//返回信息:msg
	String code;//返回代码:code
	public loginfo() {
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
