/*
 * Holds one page of finance-type rows: three int counters plus a list of ListEntity items. Each
 * item is a bean of strings with one boolean and one int. The counters and the list are set
 * independently, and nothing derives one from another. A ListEntity can be built empty or with
 * only Tn filled in.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

public class FinanceType {

	private int Cp;
	private int Ic;
	private int Pc;
	/**
	 * Stored and returned by reference, so changes made through the caller's list are seen here;
	 * null until setList.
	 */
	private java.util.List<ListEntity> List;

	public void setCp(int Cp) {
		this.Cp = Cp;
	}

	public void setIc(int Ic) {
		this.Ic = Ic;
	}

	public void setPc(int Pc) {
		this.Pc = Pc;
	}

	public void setList(java.util.List<ListEntity> List) {
		this.List = List;
	}

	public int getCp() {
		return Cp;
	}

	public int getIc() {
		return Ic;
	}

	public int getPc() {
		return Pc;
	}

	public java.util.List<ListEntity> getList() {
		return List;
	}

	/**
	 * Serializable without an explicit serialVersionUID, so the JVM computes one from the class's
	 * shape; adding, removing or changing members changes it, and previously serialized items then
	 * fail to load.
	 */
	public static class ListEntity implements Serializable{
		private String Id;//期限ID
		private String Tn;//期限名
		private String La;//贷款额度
		private String Rate;//费率
		private String Ld;

		private String Cu;
		private String Cn;
		private String Ct;
		private String Uu;
		private String Un;
		private String Ut;

		/**
		 * Fd and Fs are plain strings, independent of Rate; nothing here derives one from the
		 * others.
		 */
		private String Fd;//费率名字
		private String Fs;//费率状态说明；

		/**
		 * Ide defaults to false and Status to 0 until set.
		 */
		private boolean Ide;
		private int Status;

		private String Is;

		/**
		 * Needed explicitly because declaring the String constructor removes Java's implicit
		 * no-arg one; without it, new ListEntity() would no longer compile.
		 */
		public ListEntity() {
		}

		/**
		 * Fills only Tn: new ListEntity("x") gives getTn() "x", while getRate() and the other
		 * strings are null, isIde() is false and getStatus() is 0.
		 */
		public ListEntity(String tn) {
			this.Tn = tn;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setTn(String Tn) {
			this.Tn = Tn;
		}

		public void setLa(String La) {
			this.La = La;
		}

		public void setRate(String Rate) {
			this.Rate = Rate;
		}

		public void setLd(String Ld) {
			this.Ld = Ld;
		}

		public void setCu(String Cu) {
			this.Cu = Cu;
		}

		public void setCn(String Cn) {
			this.Cn = Cn;
		}

		public void setUu(String Uu) {
			this.Uu = Uu;
		}

		public void setUn(String Un) {
			this.Un = Un;
		}

		public void setCt(String Ct) {
			this.Ct = Ct;
		}

		public void setUt(String Ut) {
			this.Ut = Ut;
		}

		public void setFd(String Fd) {
			this.Fd = Fd;
		}

		public void setFs(String Fs) {
			this.Fs = Fs;
		}

		public void setIde(boolean Ide) {
			this.Ide = Ide;
		}

		public void setStatus(int Status) {
			this.Status = Status;
		}

		public void setIs(String Is) {
			this.Is = Is;
		}

		public String getId() {
			return Id;
		}

		public String getTn() {
			return Tn;
		}

		public String getLa() {
			return La;
		}

		public String getRate() {
			return Rate;
		}

		public String getLd() {
			return Ld;
		}

		public String getCu() {
			return Cu;
		}

		public String getCn() {
			return Cn;
		}

		public String getUu() {
			return Uu;
		}

		public String getUn() {
			return Un;
		}

		public String getCt() {
			return Ct;
		}

		public String getUt() {
			return Ut;
		}

		public String getFd() {
			return Fd;
		}

		public String getFs() {
			return Fs;
		}

		public boolean isIde() {
			return Ide;
		}

		public int getStatus() {
			return Status;
		}

		public String getIs() {
			return Is;
		}
	}
}
