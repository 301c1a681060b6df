/*
 * Holds one vehicle's details as plain strings, including cjh, which chelianghandler fills from
 * the clsbdh tag. It is filled either through the fourteen-argument constructor or, as
 * chelianghandler does, by the no-argument constructor followed by one setter call per recognised
 * tag. Getters return exactly what was set; nothing is validated or converted.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 这是一个封装解析出来的车辆信息的类
 */
public class chelianginfo {
	/**
	 * Fields have package access, so classes in this package can bypass the setters.
	 */
	String cjh;//车架号clsbdh
	String syr;//机动车所有人:syr
	String zsxxdz;//住所详细地址:zsxxdz
	String zsyzbm;//住所邮政编码:zsyzbm
	String hpzl;//号牌种类:hpzl
	String zwpp;//机动车品牌:zwpp
	String jdcxh;//机动车型号:jdcxh
	String clxh;
	String csys;//机动车颜色:csys
	String ccdj;//初次登记时间:ccdj
	String zjdj;//最近登记时间:zjdj
	String jyyxq;//检验有效期至:jyyxq
	String qzbfq;//强制报废期至:qzbfq
	String bxzzq;//保险终止时间:bxzzq
	/**
	 * chelianghandler uses this constructor to create an empty record at each veh start; every
	 * field remains null until its tag is seen.
	 */
	public chelianginfo() {
	}
	/**
	 * cjh is the ninth parameter, between csys and ccdj, even though it is the first field. All
	 * fourteen parameters are Strings, so a misplaced argument compiles and silently lands in the
	 * wrong field.
	 */
	public chelianginfo(String syr, String zsxxdz, String zsyzbm,
			String hpzl, String zwpp, String jdcxh, String clxh,
			String csys, String cjh, String ccdj, String zjdj,
			String jyyxq, String qzbfq, String bxzzq) {
		this.cjh = cjh;
		this.syr = syr;
		this.zsxxdz = zsxxdz;
		this.zsyzbm = zsyzbm;
		this.hpzl = hpzl;
		this.zwpp = zwpp;
		this.jdcxh = jdcxh;
		this.clxh = clxh;
		this.csys = csys;
		this.ccdj = ccdj;
		this.zjdj = zjdj;
		this.jyyxq = jyyxq;
		this.qzbfq = qzbfq;
		this.bxzzq = bxzzq;
	}
	public String getCjh() {
		return cjh;
	}
	public void setCjh(String cjh) {
		this.cjh = cjh;
	}
	public String getZsxxdz() {
		return zsxxdz;
	}
	public void setZsxxdz(String zsxxdz) {
		this.zsxxdz = zsxxdz;
	}
	public String getZsyzbm() {
		return zsyzbm;
	}
	public void setZsyzbm(String zsyzbm) {
		this.zsyzbm = zsyzbm;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String getZwpp() {
		return zwpp;
	}
	public void setZwpp(String zwpp) {
		this.zwpp = zwpp;
	}
	public String getJdcxh() {
		return jdcxh;
	}
	public void setJdcxh(String jdcxh) {
		this.jdcxh = jdcxh;
	}
	public String getClxh() {
		return clxh;
	}
	public void setClxh(String clxh) {
		this.clxh = clxh;
	}
	public String getCsys() {
		return csys;
	}
	public void setCsys(String csys) {
		this.csys = csys;
	}
	public String getCcdj() {
		return ccdj;
	}
	public void setCcdj(String ccdj) {
		this.ccdj = ccdj;
	}
	public String getZjdj() {
		return zjdj;
	}
	public void setZjdj(String zjdj) {
		this.zjdj = zjdj;
	}
	public String getJyyxq() {
		return jyyxq;
	}
	public void setJyyxq(String jyyxq) {
		this.jyyxq = jyyxq;
	}
	public String getQzbfq() {
		return qzbfq;
	}
	public void setQzbfq(String qzbfq) {
		this.qzbfq = qzbfq;
	}
	public String getBxzzq() {
		return bxzzq;
	}
	public void setBxzzq(String bxzzq) {
		this.bxzzq = bxzzq;
	}
	public String getSyr() {
		return syr;
	}
	public void setSyr(String syr) {
		this.syr = syr;
	}
	

}
