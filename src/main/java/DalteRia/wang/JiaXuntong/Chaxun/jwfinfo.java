/*
 * Holds one record of nine strings with a getter and setter each; nothing here checks or converts
 * the values, and every field stays null until set. The fields are package-private, so other
 * classes in this package can reach them without the accessors.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

public class jwfinfo {
	String jzjdsbh1;//机动车登记编号
	String jzjdsbh2;//车架号
	String jkbj;//是否缴款
	String wfdzz;//违法地点
	String wfsjj;//违法时间
	String xw;//违法信息
	String cph;//车牌号
	String dah;//档案号
	String hpzl;//号牌种类
	public jwfinfo()
	{
		
	}
	/**
	 * Argument order differs from field order: dah comes fifth, between wfdzz and wfsjj, so
	 * callers must pass values in this sequence.
	 */
	public jwfinfo(String jzjdsbh1,String jzjdsbh2,String jkbj,String wfdzz,String dah,String wfsjj,String xw,String cph,String hpzl)
	{
		this.jzjdsbh1 = jzjdsbh1;
		this.dah= dah;
		this.jzjdsbh2=jzjdsbh2;
		this.jkbj=jkbj;
		this.wfdzz=wfdzz;
		this.wfsjj = wfsjj;
		this.xw=xw;
		this.cph=cph;
		this.hpzl = hpzl;
	}
	
	public String getDah() {
		return dah;
	}

	public void setDah(String dah) {
		this.dah = dah;
	}

	public String getHpzl() {
		return hpzl;
	}


	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	
	public String getCph() {
		return cph;
	}


	public void setCph(String cph) {
		this.cph = cph;
	}


	public String getXw() {
		return xw;
	}
	public void setXw(String xw) {
		this.xw = xw;
	}
	public String getJzjdsbh1() {
		return jzjdsbh1;
	}

	public void setJzjdsbh1(String jzjdsbh1) {
		this.jzjdsbh1 = jzjdsbh1;
	}

	public String getJzjdsbh2() {
		return jzjdsbh2;
	}

	public void setJzjdsbh2(String jzjdsbh2) {
		this.jzjdsbh2 = jzjdsbh2;
	}

	public String getJkbj() {
		return jkbj;
	}

	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}

	public String getWfdzz() {
		return wfdzz;
	}

	public void setWfdzz(String wfdzz) {
		this.wfdzz = wfdzz;
	}

	public String getWfsjj() {
		return wfsjj;
	}

	public void setWfsjj(String wfsjj) {
		this.wfsjj = wfsjj;
	}


}
