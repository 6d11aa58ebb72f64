/*
 * Holds one page of records exactly as they are set and hands them back through plain accessors.
 * FavorList carries the current page, total count and page count, plus the list of FavorEntity
 * rows for that page. Each row carries ids, region codes, area, prices, a phone number, a title
 * and labels. No method computes or checks anything: every setter stores the value it is given and
 * every getter returns it, so whoever fills these beans must keep the paging numbers and the row
 * list consistent.
 */
package com.dalbevex.broker.bean;

import java.util.List;

public class FavorList {

	private int Cp;// 当前页
	private int Ic;// 总条数
	private int Pc;// 总页数
	/**
	 * Null until setList is called. setList keeps the caller's list object and getList returns
	 * that same object, so adding to or clearing it through either reference changes what this
	 * page holds.
	 */
	private List<FavorEntity> List;

	public void setCp(int Cp) {
		this.Cp = Cp;
	}

	public void setIc(int Ic) {
		this.Ic = Ic;
	}

	public void setPc(int Pc) {
		this.Pc = Pc;
	}

	public void setList(List<FavorEntity> List) {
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

	public List<FavorEntity> getList() {
		return List;
	}

	/**
	 * Static nested, so rows can be created without a FavorList instance and attached afterwards
	 * through setList.
	 */
	public static class FavorEntity {

		private String Id;
		private String TId;// 类型Id
		private String CityId;
		private String CId;// 城市编码
		private String DId;// 区域编码
		private String Ar;// 面积
		private String Pr;// 单价
		private String Tp;// 总价
		private String UId;// 用户编码
		/**
		 * The field is a double but setFp accepts an int, so a value set here is whole-numbered;
		 * for example, setFp(1250) makes getFp return 1250.0.
		 */
		private double Fp;// 最终价格
		private String Bp;// 基础价格
		private int Pco;// 产品数量
		/**
		 * Separate from the outer FavorList's Pc field: each row has its own value, and setting
		 * one never touches the other.
		 */
		private int Pc;// 产品编码
		private String Wy;// 方式名称
		private String hc;//经纪人手机号码
		private String Td;//产品标题
		private String Tt;//标签
		private String Pt;// 物业类型
		private String It;// 信息类型
		public void setTt(String Tt) {
			this.Tt = Tt;
		}
		public void setTd(String Td) {
			this.Td = Td;
		}
		public void setHc(String hc) {
			this.hc = hc;
		}
		public void setWy(String Wy) {
			this.Wy = Wy;
		}
		public void setPc(int Pc) {
			this.Pc = Pc;
		}
		public void setPt(String Pt) {
			this.Pt = Pt;
		}
		public void setIt(String It) {
			this.It = It;
		}
		public void setBp(String Bp) {
			this.Bp = Bp;
		}
		public void setPco(int Pco) {
			this.Pco = Pco;
		}
		public void setCId(String CId) {
			this.CId = CId;
		}
		public void setDId(String DId) {
			this.DId = DId;
		}
		public void setUId(String UId) {
			this.UId = UId;
		}

		public void setTId(String TId) {
			this.TId = TId;
		}


		private String Ft;// 楼层类型
		public void setFt(String Ft) {
			this.Ft = Ft;
		}
		public void setCityId(String CityId) {
			this.CityId = CityId;
		}

		public void setFp(int Fp) {
			this.Fp = Fp;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setTp(String Tp) {
			this.Tp = Tp;
		}

		public void setPr(String Pr) {
			this.Pr = Pr;
		}

		public void setAr(String Ar) {
			this.Ar = Ar;
		}
		public String getTt() {
			return Tt;
		}
		public String getTd() {
			return Td;
		}
		public String getHc() {
			return hc;
		}
		public String getWy() {
			return Wy;
		}
		public int getPc() {
			return Pc;
		}
		public String getPt() {
			return Pt;
		}
		public String getIt() {
			return It;
		}
		public String getBp() {
			return Bp;
		}
		public int getPco() {
			return Pco;
		}
		public String getCId() {
			return CId;
		}
		public String getDId() {
			return DId;
		}
		public String getUId() {
			return UId;
		}
		public String getTId() {
			return TId;
		}
		public String getFt() {
			return Ft;
		}
		public String getCityId() {
			return CityId;
		}
		public double getFp() {
			return Fp;
		}
		public String getId() {
			return Id;
		}
		public String getTp() {
			return Tp;
		}
		public String getPr() {
			return Pr;
		}
		public String getAr() {
			return Ar;
		}


	}
}
