/*
 * Serializable place with a name, an address, a latitude, a longitude and a distance in metres.
 * Name and address can only be set, while coordinates and distance can be read and written;
 * toString supplies the name.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 位置
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 5377597657919469718L;

	private String Name;// 地点名称
	private String Address;// 地址
	private double Latitude;// 纬度
	private double Longitude;// 经度
	private double Distance;// 距离(米)

	public LocationInfo() {
	}

	public void setName(String name) {
		Name = name;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	/** 显示和提交用的地点名称 */
	@Override
	public String toString() {
		// A null name becomes an empty string, so a place without a name shows as empty instead of
		// as null.
		return Name == null ? "" : Name;
	}
}
