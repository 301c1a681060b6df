/*
 * Holds one violation-code record produced by Weifadaimahandler; every value, including the fine
 * and the points, stays the string read from the XML.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 违法代码信息：违法内容、法律条文、违法规定、罚款金额、记分
 */
public class Weifadaimainfo {
	String wfnr;//违法内容
	String fltw;//法律条文
	String wfgd;//违法规定
	String fkje;//罚款金额
	String wfjf;//记分
	public String getWfnr() {
		return wfnr;
	}
	public void setWfnr(String wfnr) {
		this.wfnr = wfnr;
	}
	public String getFltw() {
		return fltw;
	}
	public void setFltw(String fltw) {
		this.fltw = fltw;
	}
	public String getWfgd() {
		return wfgd;
	}
	public void setWfgd(String wfgd) {
		this.wfgd = wfgd;
	}
	public String getFkje() {
		return fkje;
	}
	public void setFkje(String fkje) {
		this.fkje = fkje;
	}
	public String getWfjf() {
		return wfjf;
	}
	public void setWfjf(String wfjf) {
		this.wfjf = wfjf;
	}
}
