/*
 * Plain data holder for one bank entry: an id, name, description, poster string and int value set
 * by the five-argument constructor, plus a separate IsCheck flag read and written through
 * isIsCheck and setIsCheck.
 */
package com.dalbevex.broker.bean;

public class BankInfoVm {

    private boolean IsCheck;
    private String  BankId;
    private String  BankName;
    private String  BankDes;
    private String  BankPoster;
    private int     BankValue;

    /**
     * Fields start as null strings, 0 and false, and nothing here checks for null.
     */
    public BankInfoVm(){
    }

    /**
     * Leaves IsCheck at its default false, and only setIsCheck changes it.
     */
    public BankInfoVm(String bankId, String bankName, String bankDes, String bankPoster, int bankValue){
        BankId=bankId;
        BankName=bankName;
        BankDes=bankDes;
        BankPoster=bankPoster;
        BankValue=bankValue;
    }

    public boolean isIsCheck(){
        return IsCheck;
    }

    public void setIsCheck(boolean isCheck){
        IsCheck=isCheck;
    }

    public String getBankId(){
        return BankId;
    }

    public void setBankId(String bankId){
        BankId=bankId;
    }

    public String getBankName(){
        return BankName;
    }

    public void setBankName(String bankName){
        BankName=bankName;
    }

    public String getBankDes(){
        return BankDes;
    }

    public void setBankDes(String bankDes){
        BankDes=bankDes;
    }

    public String getBankPoster(){
        return BankPoster;
    }

    public void setBankPoster(String bankPoster){
        BankPoster=bankPoster;
    }

    public int getBankValue(){
        return BankValue;
    }

    public void setBankValue(int bankValue){
        BankValue=bankValue;
    }
}
