/*
 * Holds five string values, Id, N, Img, Cn and P, each with a plain setter and getter. With no
 * constructor declared, every value starts null, and nothing is validated.
 */
package com.dalbevex.broker.bean;

public class OaUserInfo {

    private String Id;
    private String N;
    private String Img;
    private String Cn;
    private String P;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setN(String N) {
        this.N = N;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setCn(String Cn) {
        this.Cn = Cn;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getId() {
        return Id;
    }

    public String getN() {
        return N;
    }

    public String getImg() {
        return Img;
    }

    public String getCn() {
        return Cn;
    }

    public String getP() {
        return P;
    }
}
