/*
 * Carries an order's Id and OrderNo as two independent strings, both null until their setters are
 * called.
 */
package com.dalbevex.broker.bean;

public class FinanceResult {
    private String Id;
    private String OrderNo;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getId() {
        return Id;
    }

    public String getOrderNo() {
        return OrderNo;
    }
}
