/*
 * Holds four strings, nichen, touxdz, pllr and plsj, all null by default and filled by the
 * four-argument constructor or the setters.
 */
package com.jaldalia.info;

public class PlunInfo {
	
	String nichen=null;
	String touxdz=null;
	String pllr=null;
	String plsj=null;
	
	public PlunInfo() {
		super();
	}
	/**
	 * Parameters come in the order nichen, touxdz, pllr, plsj, and each is assigned to the field
	 * of the same name.
	 */
	public PlunInfo(String nichen, String touxdz, String pllr, String plsj) {
		super();
		this.nichen = nichen;
		this.pllr = pllr;
		this.touxdz = touxdz;
		this.plsj = plsj;
	}
	public String getNichen() {
		return nichen;
	}
	public void setNichen(String nichen) {
		this.nichen = nichen;
	}
	public String getTouxdz() {
		return touxdz;
	}
	public void setTouxdz(String touxdz) {
		this.touxdz = touxdz;
	}
	public String getPllr() {
		return pllr;
	}
	public void setPllr(String pllr) {
		this.pllr = pllr;
	}
	public String getPlsj() {
		return plsj;
	}
	public void setPlsj(String plsj) {
		this.plsj = plsj;
	}
	
	
}
