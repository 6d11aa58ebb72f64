/*
 * Holds a page of products in the same shape as the order list: int counters Cp, Ic and Pc plus a
 * list of Product rows, each passed through setters and getters unchanged. The list and each row's
 * PhotoFiles are stored and returned as the same references, and stay null until set.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

public class ProductsList {

	private int Cp;
	private int Ic;
	private int Pc;
	private List<Product> List ;
	public void setCp(int cp) {
		Cp = cp;
	}
	public void setIc(int ic) {
		Ic = ic;
	}
	public void setPc(int pc) {
		Pc = pc;
	}
	public void setList(List<Product> list) {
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
	public List<Product> getList() {
		return List;
	}
	/**
	 * Product rows are Serializable, but writing one with Java serialization also needs the
	 * runtime PhotoFiles list to be serializable, as ArrayList is; otherwise writeObject throws
	 * NotSerializableException.
	 */
	public static class Product implements Serializable{
		private static final long serialVersionUID = 1L;
		private String Id;
		private String T;
		private String It;
		/**
		 * Iv is a long here, unlike Orderbean's int Iv, so copying it into an int can lose values
		 * above Integer.MAX_VALUE.
		 */
		private long Iv;
		private String Des;
		private boolean Ip;
		private int INum;
		private int Pt;
		private String ItT;
		private List<String> PhotoFiles;

		public String getItT() {
			return ItT;
		}
		public void setItT(String itT) {
			ItT = itT;
		}
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public void setT(String t) {
			T = t;
		}
		public void setIt(String it) {
			It = it;
		}
		public void setIv(long iv) {
			Iv = iv;
		}
		public void setDes(String des) {
			Des = des;
		}
		public void setIp(boolean ip) {
			Ip = ip;
		}
		public void setINum(int iNum) {
			INum = iNum;
		}
		public void setPt(int pt) {
			Pt = pt;
		}
		public void setPhotoFiles(List<String> photoFiles) {
			PhotoFiles = photoFiles;
		}
		public String getT() {
			return T;
		}
		public String getIt() {
			return It;
		}
		public long getIv() {
			return Iv;
		}
		public String getDes() {
			return Des;
		}
		public boolean isIp() {
			return Ip;
		}
		public int getINum() {
			return INum;
		}
		public int getPt() {
			return Pt;
		}
		public List<String> getPhotoFiles() {
			return PhotoFiles;
		}


	}
}
