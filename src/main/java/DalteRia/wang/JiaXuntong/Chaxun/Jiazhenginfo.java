/*
 * Holds one driving-licence record as plain strings, filled through setters and read through
 * getters; nothing here validates or converts a value.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 这是一个封装解析出来的驾驶证信息的类
 */
public class Jiazhenginfo {
	String xm;//姓名:xm
	String sfzh;//身份证明号码(驾证号):sfzmhm
	String zjcx;//准驾车型:zjcx
	String zt;//驾驶证状态:zt
	String fzrq;//初次领证日期:cclzrq
	String syrq;//审验日期:syrq
	String yxqq;//有效期起:yxqs
	String fzjg;//发证机关:fzjg
	String yxqz;//有效期止:yxqz
	/**
	 * Kept as text; WeiFaShowActivity parses it with Integer.parseInt, so a non-numeric value
	 * sends that screen into its "licence not found" branch.
	 */
	String ljjf;//累积记分:ljjf
	String dah;//档案编号:dabh
	public Jiazhenginfo() {
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getSfzh() {
		return sfzh;
	}
	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}
	public String getZjcx() {
		return zjcx;
	}
	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getFzrq() {
		return fzrq;
	}
	public void setFzrq(String fzrq) {
		this.fzrq = fzrq;
	}
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getYxqq() {
		return yxqq;
	}
	public void setYxqq(String yxqq) {
		this.yxqq = yxqq;
	}
	public String getFzjg() {
		return fzjg;
	}
	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}
	public String getYxqz() {
		return yxqz;
	}
	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}
	public String getLjjf() {
		return ljjf;
	}
	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}
	public String getDah() {
		return dah;
	}
	public void setDah(String dah) {
		this.dah = dah;
	}
}
