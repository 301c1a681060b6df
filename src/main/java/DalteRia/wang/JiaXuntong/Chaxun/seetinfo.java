/*
 * Holds six strings that seethandler fills one tag at a time through the setters; all stay null
 * until set, and being package-private they are also readable within this package.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

public class seetinfo 
{
	String status;
	String bdjsz;
	String bdcph;
	String bdctype;
	String bdordertime;
	String bdjsz2;
	public seetinfo()
	{
		
	}
	/**
	 * Arguments run bdjsz, bdcph, bdctype, bdordertime, status, bdjsz2, which differs from the
	 * field order, so status is fifth and bdjsz2 last.
	 */
	public seetinfo(String bdjsz,String bdcph,String bdctype,String bdordertime,String status, String bdjsz2)
	{
		this.status = status;
		this.bdcph = bdcph;
		this.bdjsz = bdjsz;
		this.bdctype = bdctype;
		this.bdordertime = bdordertime;
		this.bdjsz2 = bdjsz2;
	}
	public String getBdjsz2() {
		return bdjsz2;
	}
	public void setBdjsz2(String bdjsz2) {
		this.bdjsz2 = bdjsz2;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBdjsz() {
		return bdjsz;
	}
	public void setBdjsz(String bdjsz) {
		this.bdjsz = bdjsz;
	}
	public String getBdcph() {
		return bdcph;
	}
	public void setBdcph(String bdcph) {
		this.bdcph = bdcph;
	}
	public String getBdctype() {
		return bdctype;
	}
	public void setBdctype(String bdctype) {
		this.bdctype = bdctype;
	}
	public String getBdordertime() {
		return bdordertime;
	}
	public void setBdordertime(String bdordertime) {
		this.bdordertime = bdordertime;
	}
}
