/*
 * Pairs a list of BankInfoVm with an int Count; the setters never tie Count to the list's size.
 */
package com.dalbevex.broker.bean;

import java.util.List;

public class FmBankData {
    /**
     * Package-private rather than private, so other classes in this package can read or write the
     * fields without the accessors.
     */
    List<BankInfoVm> BankList;

    int Count;

    public List<BankInfoVm> getBankList() {
        return BankList;
    }

    public void setBankList(List<BankInfoVm> bankList) {
        BankList = bankList;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

}
