/*
 * Holds one request's data: a property name, lower and upper price as Strings, lower and upper
 * bedroom as ints, contact name and phone, type, city, coordinates, GoldenCount, AddressType and a
 * list of areas, all through plain setters and getters. Being Serializable, it and its Areas list
 * are written together by Java serialization.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我要买/租
 */
public class DelegateToBuyRentVm implements Serializable {

    /**
     * Differs from the value in DelegateForSaleRentVm; changing this one makes previously
     * serialized instances of this class fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -474515547229596939L;

    private String Cantavil;
    /**
     * Price bounds are Strings but bedroom bounds are ints, so only the bedroom bounds can be
     * compared numerically without parsing.
     */
    private String   LowerOfPrice;      //最低预算
    private String   UpperOfPrice;      //最高预算
    private int    LowerOfBedroom;    // 最低户型
    private int    UpperOfBedroom;    //最高户型
    private String UserName;     //联系人姓名
    private String UserPhone;   //联系人电话
    private int    PropertyType;
    private String CityId;           //城市Id
    /**
     * Latitude and Longitude are primitives, so they read 0.0 until set and can never be null.
     */
    private double Latitude;
    private double Longitude;
    private int    GoldenCount;
    private int    AddressType;
    /**
     * Stored as passed; the List implementation must be Serializable for the object to serialize.
     */
    private List<String>   Areas;

    public void setCantavil(String Cantavil){
        this.Cantavil=Cantavil;
    }

    public void setLowerOfPrice(String LowerOfPrice){
        this.LowerOfPrice=LowerOfPrice;
    }

    public void setUpperOfPrice(String UpperOfPrice){
        this.UpperOfPrice=UpperOfPrice;
    }

    public void setLowerOfBedroom(int LowerOfBedroom){
        this.LowerOfBedroom=LowerOfBedroom;
    }

    public void setUpperOfBedroom(int UpperOfBedroom){
        this.UpperOfBedroom=UpperOfBedroom;
    }

    public void setUserName(String UserName){
        this.UserName=UserName;
    }

    public void setUserPhone(String UserPhone){
        this.UserPhone=UserPhone;
    }

    public void setPropertyType(int PropertyType){
        this.PropertyType=PropertyType;
    }

    public void setCityId(String CityId){
        this.CityId=CityId;
    }

    public void setLatitude(double Latitude){
        this.Latitude=Latitude;
    }

    public void setLongitude(double Longitude){
        this.Longitude=Longitude;
    }

    public void setGoldenCount(int GoldenCount){
        this.GoldenCount=GoldenCount;
    }

    public void setAddressType(int AddressType){
        this.AddressType=AddressType;
    }

    public void setAreas(List<String> Areas){
        this.Areas=Areas;
    }

    public String getCantavil(){
        return Cantavil;
    }

    public String getLowerOfPrice(){
        return LowerOfPrice;
    }

    public String getUpperOfPrice(){
        return UpperOfPrice;
    }

    public int getLowerOfBedroom(){
        return LowerOfBedroom;
    }

    public int getUpperOfBedroom(){
        return UpperOfBedroom;
    }

    public String getUserName(){
        return UserName;
    }

    public String getUserPhone(){
        return UserPhone;
    }

    public int getPropertyType(){
        return PropertyType;
    }

    public String getCityId(){
        return CityId;
    }

    public double getLatitude(){
        return Latitude;
    }

    public double getLongitude(){
        return Longitude;
    }

    public int getGoldenCount(){
        return GoldenCount;
    }

    public int getAddressType(){
        return AddressType;
    }

    public List<String> getAreas(){
        return Areas;
    }
}
