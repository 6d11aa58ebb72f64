/*
 * Holds one company record of eleven fields, ten of them Strings and City an int, each with a
 * plain setter and getter and no checks, so nulls and empty strings pass straight through.
 */
package com.dalbevex.broker.bean;

public class CompanyInfo {
    /**
     * code : PUT_IN_YOUR_COMPANY_CODE
     * Company : 测试公司名称录入
     * City : 100
     * Bl : 1.jpg
     * Address : 测试地址1
     * Des : 公司描述
     * Post : 测试地址2
     */

    private String  Code;
    /**
     * The only primitive field: it reads 0 when unset, while every String field reads null.
     */
    private int     City;
    private String  Company;
    /**
     * Concat and Concatphone, with Phone and Fax, are not among the keys listed above but are set
     * and read the same way.
     */
    private String  Concat;
    private String  Concatphone;
    private String  Bl;
    private String  Phone;
    private String  Fax;
    private String  Address;
    private String  Des;
    private String  Post;

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setCity(int City) {
        this.City = City;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public void setConcat(String Concat) {
        this.Concat = Concat;
    }

    public void setConcatphone(String Concatphone) {
        this.Concatphone = Concatphone;
    }

    public void setBl(String Bl) {
        this.Bl = Bl;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public void setPost(String Post) {
        this.Post = Post;
    }

    /**
     * Getters return the stored reference itself; String is immutable, so callers cannot change
     * the record through it.
     */
    public String getCode() {
        return Code;
    }

    public int getCity() {
        return City;
    }

    public String getCompany() {
        return Company;
    }

    public String getConcat() {
        return Concat;
    }

    public String getConcatphone() {
        return Concatphone;
    }

    public String getBl() {
        return Bl;
    }

    public String getPhone() {
        return Phone;
    }

    public String getFax() {
        return Fax;
    }

    public String getAddress() {
        return Address;
    }

    public String getDes() {
        return Des;
    }

    public String getPost() {
        return Post;
    }
}
