/*
 * Holds one violation record with every value kept as a String, including the record count.
 * exweifahandler fills it during parsing by creating it with the no-argument constructor and
 * calling the setters one per tag. The eleven-argument constructor fills the same fields in one
 * call.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

/**
 * 这是一个封装解析出来的违法信息的类
 */
public class Exweifainfo {
	/**
	 * The count is stored as the text received; nothing here parses it into a number, so an empty
	 * or non-numeric value is kept as is.
	 */
	private String count;// Count:一共有几条违法信息
	
	private String address;//wfdz:违法地址
	private String time;//wfsj:违法时间
//	wfxw:违法代码:wfdm
	private String wfdm;
//	clbj:处理标记:clbj
	private String clbj;
//	jdsbh:编号:jdsbh
	private String jdsbh;	
//	jkbj:交款标记:jkbj
	private String jkbj;
//	xh:序号:xuhao
	private String xuhao;
//	cjjg:处理的交警编号：cljg
	private String cljg;
//	cjjgmc:处理的交警名字:cjjg
	private String cjjg;
	private String cjh;//车架号
	
	public Exweifainfo(){
		
	}
	/**
	 * Parameter order differs from field order: address comes first, then cjjg, cljg and time.
	 * Because all eleven are Strings, a caller that mixes up two of them still compiles.
	 */
	public Exweifainfo(String address,String cjjg,String cljg,String time ,String sjh,
			String count,String wfdm,String clbj,String xuhao,String jkbj,String jdsbh){//构造函数
		this.count = count;
		this.address = address;
		this.time = time;
		// The parameter named sjh is stored in cjh and is read back through getCjh.
		this.cjh = sjh;
		this.wfdm = wfdm;
		this.clbj = clbj;
		this.jdsbh = jdsbh;
		this.jkbj = jkbj;
		this.xuhao = xuhao;
		this.cljg = cljg;
		this.cjjg = cjjg;
	}
	public String getCjh() {
		return cjh;
	}
	public void setCjh(String cjh) {
		this.cjh = cjh;
	}
	public String getCjjg() {
		return cjjg;
	}
	public void setCjjg(String cjjg) {
		this.cjjg = cjjg;
	}
	public String getCljg() {
		return cljg;
	}
	public void setCljg(String cljg) {
		this.cljg = cljg;
	}
	public String getXuhao() {
		return xuhao;
	}
	public void setXuhao(String xuhao) {
		this.xuhao = xuhao;
	}
	public String getJkbj() {
		return jkbj;
	}
	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}
	public String getJdsbh() {
		return jdsbh;
	}
	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}
	public String getClbj() {
		return clbj;
	}
	public void setClbj(String clbj) {
		this.clbj = clbj;
	}
	public String getWfdm() {
		return wfdm;
	}
	public void setWfdm(String wfdm) {
		this.wfdm = wfdm;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
