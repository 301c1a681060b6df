/*
 * Holds update details as plain strings: download location, version, whether the update is
 * required, update time and change text. The update time has a setter but no getter, so code
 * outside this package can write it but not read it back.
 */
package DalteRia.wang.JiaXuntong.Chaxun;

public class gengxininfo {
	String address;//下载地址
	String version;//版本号
	String ismust;//是否必须更新
	String updatetime;//更新时间
	String content;//更新内容
	public gengxininfo()
	{
		
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getIsmust() {
		return ismust;
	}
	public void setIsmust(String ismust) {
		this.ismust = ismust;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
