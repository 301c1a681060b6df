/*
 * Holds one record of seven strings. They are filled either through the setters, as
 * juedingshuhandler does one tag at a time, or all at once by the seven-argument constructor. The
 * fields are package-private, so classes in the same package can also read them directly.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

public class juedingshuinfo 
{
	String wsjyw; //经由问
	String cljgmc;//处理机关名称
	String clsj; //处理时间
	String dabh;//档案编号
	String jszh;//驾驶证号
	String zjcx;//准驾车型
	String dsr;//当事人
	public juedingshuinfo()
	{
		
	}
	/**
	 * Arguments are taken in the same order as the fields are declared.
	 */
	public juedingshuinfo(String wsjyw,String cljgmc,String clsj,String dabh,String jszh,String zjcx,String dsr)
	{
		this.wsjyw = wsjyw;
		this.cljgmc = cljgmc;
		this.clsj = clsj;
		this.dabh = dabh;
		this.jszh = jszh;
		this.zjcx = zjcx;
		this.dsr = dsr;
	}
	
	public String getDsr() {
		return dsr;
	}
	public void setDsr(String dsr) {
		this.dsr = dsr;
	}
	public String getCljgmc() {
		return cljgmc;
	}
	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}
	public String getClsj() {
		return clsj;
	}
	public void setClsj(String clsj) {
		this.clsj = clsj;
	}
	public String getJszh() {
		return jszh;
	}
	public void setJszh(String jszh) {
		this.jszh = jszh;
	}
	public String getDabh() {
		return dabh;
	}
	public void setDabh(String dabh) {
		this.dabh = dabh;
	}
	public String getZjcx() {
		return zjcx;
	}
	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}
	public String getWsjyw() {
		return wsjyw;
	}
	public void setWsjyw(String wsjyw) {
		this.wsjyw = wsjyw;
	}
}
