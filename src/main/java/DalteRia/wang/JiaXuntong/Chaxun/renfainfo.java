/*
 * Holds two strings with a getter and setter each; renfahandler fills only jdsbh, and the
 * two-argument constructor sets both.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

public class renfainfo {
	String rfmsg;//认罚信息
	String jdsbh;//决定书编号
	public renfainfo()
	{
		
	}
	public renfainfo(String rfmsg,String jdsbh)
	{
		this.rfmsg = rfmsg;
		this.jdsbh = jdsbh;
	}
	
	public String getJdsbh() {
		return jdsbh;
	}
	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}
	public String getRfmsg() {
		return rfmsg;
	}
	public void setRfmsg(String rfmsg) {
		this.rfmsg = rfmsg;
	}

}
