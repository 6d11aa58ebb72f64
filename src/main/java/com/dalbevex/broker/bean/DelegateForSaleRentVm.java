/*
 * Holds one property entry as plain fields: identifiers and names, area and price, building, unit,
 * floor and room details, contact name and phone, int PropertyType, GoldenCount and AddressType,
 * coordinates, a list of areas, and lower and upper price and bedroom bounds. Being Serializable,
 * it can be written whole by Java serialization. Every field of DelegateToBuyRentVm also appears
 * here with the same name and type, but the classes share no supertype, so data moves between them
 * one setter at a time.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我要卖/租
 */
public class DelegateForSaleRentVm implements Serializable {

    /**
     * Fixed so that data serialized earlier still loads after compatible field changes; altering
     * it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2848566842449255341L;
    private String  CantavilId;   //楼盘Id
    private String  Cantavil;   //楼盘名称
    private String  Area;//面积
    /**
     * Kept as a String, so no numeric parsing or range check happens here; its format is whatever
     * the caller sets.
     */
    private String  Price;     //价格
    private String  NoOfHousing;//楼号

    private String  UnitNoOfHousing;//单元

    private String  UnitNoOfHousing1;   //座号
    private String  NumberOfFloor;
    private String  NoOfRoom;
    private String  NoOfRoom1;
    /**
     * NumberOfRoom, NumberOfHall and NumberOfToilet are Strings, unlike the int LowerOfBedroom and
     * UpperOfBedroom below.
     */
    private String  NumberOfRoom;
    private String  NumberOfHall;
    private String  NumberOfToilet;
    private String  UserName;    //联系人姓名
    private String  UserPhone;
    private int     PropertyType;//委托类型
    private String  CityId;//城市Id
    /**
     * Latitude and Longitude default to 0.0, so an unset position reads the same as a real one at
     * zero.
     */
    private double Latitude;
    private double Longitude;
    private int GoldenCount;
    private int AddressType;

    /**
     * Separate from the single String Area; Java serialization writes this list too, so the List
     * implementation set here must itself be Serializable or writing throws
     * NotSerializableException.
     */
    private List<String> Areas;

    private String LowerOfPrice;
    private String UpperOfPrice;
    /**
     * The setters store any pair as given, including a lower value above the upper, and both read
     * 0 when unset.
     */
    private int LowerOfBedroom;
    private int UpperOfBedroom;

    public String getLowerOfPrice() {
        return LowerOfPrice;
    }

    public void setLowerOfPrice(String lowerOfPrice) {
        LowerOfPrice = lowerOfPrice;
    }

    public String getUpperOfPrice() {
        return UpperOfPrice;
    }

    public void setUpperOfPrice(String upperOfPrice) {
        UpperOfPrice = upperOfPrice;
    }

    public int getLowerOfBedroom() {
        return LowerOfBedroom;
    }

    public void setLowerOfBedroom(int lowerOfBedroom) {
        LowerOfBedroom = lowerOfBedroom;
    }

    public int getUpperOfBedroom() {
        return UpperOfBedroom;
    }

    public void setUpperOfBedroom(int upperOfBedroom) {
        UpperOfBedroom = upperOfBedroom;
    }

    public List<String> getAreas() {
        return Areas;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up in getAreas.
     */
    public void setAreas(List<String> areas) {
        Areas = areas;
    }

    public void setCantavil(String Cantavil){
        this.Cantavil=Cantavil;
    }

    public void setCantavilId(String CantavilId){
        this.CantavilId=CantavilId;
    }

    public void setArea(String Area){
        this.Area=Area;
    }

    public void setPrice(String Price){
        this.Price=Price;
    }

    public void setNoOfHousing(String NoOfHousing){
        this.NoOfHousing=NoOfHousing;
    }

    public void setUnitNoOfHousing(String UnitNoOfHousing){
        this.UnitNoOfHousing=UnitNoOfHousing;
    }

    public void setUnitNoOfHousing1(String UnitNoOfHousing1){
        this.UnitNoOfHousing1=UnitNoOfHousing1;
    }

    public void setNumberOfFloor(String NumberOfFloor){
        this.NumberOfFloor=NumberOfFloor;
    }

    public void setNoOfRoom(String NoOfRoom){
        this.NoOfRoom=NoOfRoom;
    }

    public void setNoOfRoom1(String NoOfRoom1){
        this.NoOfRoom1=NoOfRoom1;
    }

    public void setNumberOfRoom(String NumberOfRoom){
        this.NumberOfRoom=NumberOfRoom;
    }

    public void setNumberOfHall(String NumberOfHall){
        this.NumberOfHall=NumberOfHall;
    }

    public void setNumberOfToilet(String NumberOfToilet){
        this.NumberOfToilet=NumberOfToilet;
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

    public String getCantavil(){
        return Cantavil;
    }

    public String getCantavilId(){
        return CantavilId;
    }

    public String getArea(){
        return Area;
    }

    public String getPrice(){
        return Price;
    }

    public String getNoOfHousing(){
        return NoOfHousing;
    }

    public String getUnitNoOfHousing(){
        return UnitNoOfHousing;
    }

    public String getUnitNoOfHousing1(){
        return UnitNoOfHousing1;
    }

    public String getNumberOfFloor(){
        return NumberOfFloor;
    }

    public String getNoOfRoom(){
        return NoOfRoom;
    }

    public String getNoOfRoom1(){
        return NoOfRoom1;
    }

    public String getNumberOfRoom(){
        return NumberOfRoom;
    }

    public String getNumberOfHall(){
        return NumberOfHall;
    }

    public String getNumberOfToilet(){
        return NumberOfToilet;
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
}
