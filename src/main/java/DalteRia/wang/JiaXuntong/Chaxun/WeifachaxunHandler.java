/*
 * Holds twelve violation-query values as strings, each with a plain getter and setter. It extends
 * DefaultHandler but overrides none of the parse callbacks, so its values are set only through the
 * setters.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

import org.xml.sax.helpers.DefaultHandler;

public class WeifachaxunHandler extends DefaultHandler{
	/**
	 * Every field starts as null and stays null until its setter is called.
	 */
	private String num_weifa;
	private String time_weifa;
	private String place_weifa;
	private String xingwei_weifa;
	private String cost_fakuan;
	private String name_police;
	private String jiguan_chuli;
	private String time_chuli;
	/**
	 * The last four fields, like those above, are stored exactly as given, with no parsing into
	 * flags, amounts or dates.
	 */
	private String biaoji_chuli;//处理标记
	private String type_jiaokuan;//交款类别
	private String biaoji_jiaogkuan;//交纳标记
	private String time_jiaokuan;//交纳时间
	/**
	 * Getters return the stored reference with no default, so a field that was never set reads as
	 * null.
	 */
	public String getNum_weifa() {
		return num_weifa;
	}
	/**
	 * Setters accept any value, including null or an empty string, without checks.
	 */
	public void setNum_weifa(String num_weifa) {
		this.num_weifa = num_weifa;
	}
	public String getTime_weifa() {
		return time_weifa;
	}
	public void setTime_weifa(String time_weifa) {
		this.time_weifa = time_weifa;
	}
	public String getPlace_weifa() {
		return place_weifa;
	}
	public void setPlace_weifa(String place_weifa) {
		this.place_weifa = place_weifa;
	}
	public String getXingwei_weifa() {
		return xingwei_weifa;
	}
	public void setXingwei_weifa(String xingwei_weifa) {
		this.xingwei_weifa = xingwei_weifa;
	}
	public String getCost_fakuan() {
		return cost_fakuan;
	}
	public void setCost_fakuan(String cost_fakuan) {
		this.cost_fakuan = cost_fakuan;
	}
	public String getName_police() {
		return name_police;
	}
	public void setName_police(String name_police) {
		this.name_police = name_police;
	}
	public String getJiguan_chuli() {
		return jiguan_chuli;
	}
	public void setJiguan_chuli(String jiguan_chuli) {
		this.jiguan_chuli = jiguan_chuli;
	}
	public String getTime_chuli() {
		return time_chuli;
	}
	public void setTime_chuli(String time_chuli) {
		this.time_chuli = time_chuli;
	}
	public String getBiaoji_chuli() {
		return biaoji_chuli;
	}
	public void setBiaoji_chuli(String biaoji_chuli) {
		this.biaoji_chuli = biaoji_chuli;
	}
	public String getType_jiaokuan() {
		return type_jiaokuan;
	}
	public void setType_jiaokuan(String type_jiaokuan) {
		this.type_jiaokuan = type_jiaokuan;
	}
	/**
	 * The getter and setter keep the spelling biaoji_jiaogkuan, which differs from the jiaokuan
	 * spelling of the neighbouring members; callers must use it exactly.
	 */
	public String getBiaoji_jiaogkuan() {
		return biaoji_jiaogkuan;
	}
	public void setBiaoji_jiaogkuan(String biaoji_jiaogkuan) {
		this.biaoji_jiaogkuan = biaoji_jiaogkuan;
	}
	public String getTime_jiaokuan() {
		return time_jiaokuan;
	}
	public void setTime_jiaokuan(String time_jiaokuan) {
		this.time_jiaokuan = time_jiaokuan;
	}
	

}
