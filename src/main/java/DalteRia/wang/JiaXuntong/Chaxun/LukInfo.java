/*
 * Holds one road-condition entry built by Lukhandler: a type code and its text, both kept as
 * strings.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 路况信息：type为0是实时路况，1是交通管制
 */
public class LukInfo {
	String type;//类型
	String content;//内容
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
