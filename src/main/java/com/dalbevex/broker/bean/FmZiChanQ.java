/*
 * Serializable summary of self-held property: a count of properties and a list of their entries.
 * The count is a separate field and is not derived from the list size.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自持情况
 */
public class FmZiChanQ implements Serializable {

	private static final long serialVersionUID = 8233768220158293229L;

	private int Number;// 房产套数
	private List<PropertiesEntity> Properties;// 房产

	public int getNumber() {
		return Number;
	}

	public List<PropertiesEntity> getProperties() {
		return Properties;
	}

	/**
	 * One property: its address, its area as text and the name of its residential community.
	 */
	public static class PropertiesEntity implements Serializable {

		private static final long serialVersionUID = 7746827985029132562L;

		private String Address;// 地址
		private String Area;// 面积
		private String Name;// 小区

		public String getAddress() {
			return Address;
		}

		public String getArea() {
			return Area;
		}

		public String getName() {
			return Name;
		}
	}
}
