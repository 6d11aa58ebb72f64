/*
 * Holds one page-like response: three int counters Cp, Ic and Pc and a list of Orderbean rows,
 * each a flat record of order, product and audit strings and ints. Values pass through the setters
 * and getters unchanged, and nothing checks that the counters agree with the list size. The list
 * is null until setList is called, and getList returns the stored reference itself, so changes
 * made through it show up in this holder.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

public class OrderList {

	private int Cp;
	private int Ic;
	private int Pc;
	/**
	 * A field named List can sit beside the type java.util.List because the declared type is in a
	 * position where only a type can appear; inside method bodies, the bare name List refers to
	 * this field.
	 */
	private List<Orderbean> List ;

	public void setCp(int cp) {
		Cp = cp;
	}
	public void setIc(int ic) {
		Ic = ic;
	}
	public void setPc(int pc) {
		Pc = pc;
	}
	public void setList(List<Orderbean> list) {
		List = list;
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
	public List<Orderbean> getList() {
		return List;
	}
	/**
	 * Only the row type is Serializable, not the outer holder, so a row can be stored or passed on
	 * alone; changing serialVersionUID makes previously serialized rows fail to load.
	 */
	public static class Orderbean implements Serializable{
		private static final long serialVersionUID = 1L;
		private String Id;
		private String PId;
		private String IId;
		private String OUId;
		private int Status;
		private String StatusT;
		private String Tn;
		private String It;
		private String ItT;
		private int Tiv;
		private String Name;
		private String Add;
		private String Title;
		/**
		 * SubNum, Iv, Tiv, Status and PrdType are ints that read 0 when never set, so a real 0
		 * cannot be told apart from a missing value.
		 */
		private int SubNum;
		private int Iv;
		private int PrdType;
		private String PrdTypeT;
		private String PhotoFile;


		private String Ct;
		private String Ut;
		private String CId;
		private String UId;
		public void setId(String id) {
			Id = id;
		}
		public void setPId(String pId) {
			PId = pId;
		}
		public void setIId(String iId) {
			IId = iId;
		}
		public void setOUId(String oUId) {
			OUId = oUId;
		}
		public void setStatus(int status) {
			Status = status;
		}
		public void setStatusT(String statusT) {
			StatusT = statusT;
		}
		public void setTn(String tn) {
			Tn = tn;
		}
		public void setIt(String it) {
			It = it;
		}
		public void setItT(String itT) {
			ItT = itT;
		}
		public void setTiv(int tiv) {
			Tiv = tiv;
		}
		public void setName(String name) {
			Name = name;
		}
		public void setAdd(String add) {
			Add = add;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public void setSubNum(int subNum) {
			SubNum = subNum;
		}
		public void setIv(int iv) {
			Iv = iv;
		}
		public void setPrdType(int prdType) {
			PrdType = prdType;
		}
		public void setPrdTypeT(String prdTypeT) {
			PrdTypeT = prdTypeT;
		}
		public void setPhotoFile(String photoFile) {
			PhotoFile = photoFile;
		}
		public void setCt(String ct) {
			Ct = ct;
		}
		public void setUt(String ut) {
			Ut = ut;
		}
		public void setCId(String cId) {
			CId = cId;
		}
		public void setUId(String uId) {
			UId = uId;
		}
		public String getId() {
			return Id;
		}
		public String getPId() {
			return PId;
		}
		public String getIId() {
			return IId;
		}
		public String getOUId() {
			return OUId;
		}
		public int getStatus() {
			return Status;
		}
		public String getStatusT() {
			return StatusT;
		}
		public String getTn() {
			return Tn;
		}
		public String getIt() {
			return It;
		}
		public String getItT() {
			return ItT;
		}
		public int getTiv() {
			return Tiv;
		}
		public String getName() {
			return Name;
		}
		public String getAdd() {
			return Add;
		}
		public String getTitle() {
			return Title;
		}
		public int getSubNum() {
			return SubNum;
		}
		public int getIv() {
			return Iv;
		}
		public int getPrdType() {
			return PrdType;
		}
		public String getPrdTypeT() {
			return PrdTypeT;
		}
		public String getPhotoFile() {
			return PhotoFile;
		}
		public String getCt() {
			return Ct;
		}
		public String getUt() {
			return Ut;
		}
		public String getCId() {
			return CId;
		}
		public String getUId() {
			return UId;
		}
	}
}
