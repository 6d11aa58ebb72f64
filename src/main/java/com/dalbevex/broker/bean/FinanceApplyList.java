/*
 * Holds one page of finance application rows exactly as they are set. The outer class carries the
 * current page, total count, page count and the row list. Each FinanceApplyVm row carries contact,
 * phone, company, amount, status and certificate details. Setters store values unchanged and
 * getters return them, with no checks or conversions.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 贷款处理列表
 *
 */
public class FinanceApplyList {

	private int Cp;// 当前页
	private int Ic;// 总条数
	private int Pc;// 总页数
	/**
	 * Null until setList is called. The list object passed in is the one getList returns, so
	 * changes made through either reference are shared.
	 */
	private List<FinanceApplyVm> List;

	public void setCp(int Cp) {
		this.Cp = Cp;
	}

	public void setIc(int Ic) {
		this.Ic = Ic;
	}

	public void setPc(int Pc) {
		this.Pc = Pc;
	}

	public void setList(List<FinanceApplyVm> List) {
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

	public List<FinanceApplyVm> getList() {
		return List;
	}

	/**
	 * Only the row type implements Serializable, and all its fields are Strings or ints, so
	 * default Java serialization covers every field. No serialVersionUID is declared, so adding or
	 * removing fields changes the computed id, and rows serialized before the change fail to read
	 * back.
	 */
	public static class FinanceApplyVm implements Serializable {
		private String Id;
		private String Cn;// 联系人
		private String Pho;// 电话
		private String Cna;// 公司名称
		private String La;// 贷款金额
		private int Sta;// 状态
		private String Tn;// 类型名称
		private String Ca;// 证件号码
		private String FmUn;// 单位
		private String Bn;// 楼盘名称
		private String Com;// 公司
		private String St;
		private String Ct;// 证件类型
		private int Os;// 0有 1无

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setCn(String Cn) {
			this.Cn = Cn;
		}

		public void setPho(String Pho) {
			this.Pho = Pho;
		}

		public void setCna(String Cna) {
			this.Cna = Cna;
		}

		public void setLa(String La) {
			this.La = La;
		}

		public void setSta(int Sta) {
			this.Sta = Sta;
		}

		public void setTn(String Tn) {
			this.Tn = Tn;
		}

		public void setCa(String Ca) {
			this.Ca = Ca;
		}

		public void setFmUn(String FmUn) {
			this.FmUn = FmUn;
		}

		public void setBn(String Bn) {
			this.Bn = Bn;
		}

		public void setCom(String Com) {
			this.Com = Com;
		}

		public void setSt(String St) {
			this.St = St;
		}

		public void setCt(String Ct) {
			this.Ct = Ct;
		}

		public void setOs(int Os) {
			this.Os = Os;
		}

		public String getId() {
			return Id;
		}

		public String getCn() {
			return Cn;
		}

		public String getPho() {
			return Pho;
		}

		public String getCna() {
			return Cna;
		}

		public String getLa() {
			return La;
		}

		public int getSta() {
			return Sta;
		}

		public String getTn() {
			return Tn;
		}

		public String getCa() {
			return Ca;
		}

		public String getFmUn() {
			return FmUn;
		}

		public String getBn() {
			return Bn;
		}

		public String getCom() {
			return Com;
		}

		public String getSt() {
			return St;
		}

		public String getCt() {
			return Ct;
		}

		public int getOs() {
			return Os;
		}
	}
}
