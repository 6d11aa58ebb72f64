/*
 * Holds a single record: a String Id, two int fields, a DelegateForSaleRentVm and a list of
 * strings. Each is written by its setter and returned unchanged by its getter, with no validation.
 */
package com.dalbevex.broker.bean;

import java.util.List;

public class WeiTuoDetail {

    private String Id;
    private int ApproveStatus;
    /**
     * DelegateForSaleRentVm has no import, so it resolves to this package. Its getter returns the
     * stored reference, which is null until set.
     */
    private DelegateForSaleRentVm DelegateContent;
    private int EnterType;
    private List<String> DelegatePhoto;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setApproveStatus(int ApproveStatus) {
        this.ApproveStatus = ApproveStatus;
    }

    public void setDelegateContent(DelegateForSaleRentVm DelegateContent) {
        this.DelegateContent = DelegateContent;
    }

    public void setEnterType(int EnterType) {
        this.EnterType = EnterType;
    }

    public void setDelegatePhoto(List<String> DelegatePhoto) {
        this.DelegatePhoto = DelegatePhoto;
    }

    public String getId() {
        return Id;
    }

    public int getApproveStatus() {
        return ApproveStatus;
    }

    public DelegateForSaleRentVm getDelegateContent() {
        return DelegateContent;
    }

    public int getEnterType() {
        return EnterType;
    }

    public List<String> getDelegatePhoto() {
        return DelegatePhoto;
    }
}
