/*
 * Serializable record of one attendance day: a Date, sign-in and sign-out details held as strings,
 * four boolean flags, and the reason and remark strings that go with them. It can be built empty
 * and filled through setters, or filled at once through the all-fields constructor. Every accessor
 * reads or writes one field directly, with no checks or conversion.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.Date;

public class SyAttendanceRecord implements Serializable {

    /**
     * A fixed UID keeps earlier serialized records readable; changing it makes their
     * deserialization fail.
     */
    private static final long serialVersionUID = 1281433928388721936L;
    /**
     * 日期
     */
    private Date Ad;
    /**
     * 上班时间
     */
    private String Sit;
    /**
     * 下班时间
     */
    private String Sot;
    /**
     * 是否迟到
     */
    private boolean Il;
    /**
     * 是否早退
     */
    private boolean Ile;
    /**
     * 迟到原因
     */
    private String Blr;
    /**
     * 早退原因
     */
    private String Ler;
    /**
     * 签到地址
     */
    private String Sia;
    /**
     * 签退地址
     */
    private String Soa;
    /**
     * 是否外出签到
     */
    private boolean Iosi;
    /**
     * 是否外出签退
     */
    private boolean Ioso;
    /**
     * 外出签到备注
     */
    private String Oir;
    /**
     * 外出签退备注
     */
    private String Oor;

    /**
     * Leaves the strings and the Date null and every flag false until the setters are called.
     */
    public SyAttendanceRecord() {
    }

    /**
     * The arguments follow field order; adjacent booleans and strings share types, so swapped
     * arguments still compile.
     */
    public SyAttendanceRecord(Date ad, String sit, String sot, boolean il,
                              boolean ile, String blr, String ler,
                              String sia, String soa, boolean iosi,
                              boolean ioso, String oir, String oor) {
        // The parameters are lower-case and the fields capitalized, so these assignments reach the
        // fields without this.
        Ad = ad;
        Sit = sit;
        Sot = sot;
        Il = il;
        Ile = ile;
        Blr = blr;
        Ler = ler;
        Sia = sia;
        Soa = soa;
        Iosi = iosi;
        Ioso = ioso;
        Oir = oir;
        Oor = oor;
    }

    /**
     * Returns the stored mutable Date itself, so callers that change it change this record.
     */
    public Date getAd() {
        return Ad;
    }

    public void setAd(Date ad) {
        Ad = ad;
    }

    public String getSit() {
        return Sit;
    }

    public void setSit(String sit) {
        Sit = sit;
    }

    public String getSot() {
        return Sot;
    }

    public void setSot(String sot) {
        Sot = sot;
    }

    /**
     * Boolean getters use the is prefix, so bean tools see the property names il, ile, iosi and
     * ioso.
     */
    public boolean isIl() {
        return Il;
    }

    public void setIl(boolean il) {
        Il = il;
    }

    public boolean isIle() {
        return Ile;
    }

    public void setIle(boolean ile) {
        Ile = ile;
    }

    public String getBlr() {
        return Blr;
    }

    public void setBlr(String blr) {
        Blr = blr;
    }

    public String getLer() {
        return Ler;
    }

    public void setLer(String ler) {
        Ler = ler;
    }

    public String getSia() {
        return Sia;
    }

    public void setSia(String sia) {
        Sia = sia;
    }

    public String getSoa() {
        return Soa;
    }

    public void setSoa(String soa) {
        Soa = soa;
    }

    public boolean isIosi() {
        return Iosi;
    }

    public void setIosi(boolean iosi) {
        Iosi = iosi;
    }

    public boolean isIoso() {
        return Ioso;
    }

    public void setIoso(boolean ioso) {
        Ioso = ioso;
    }

    public String getOir() {
        return Oir;
    }

    public void setOir(String oir) {
        Oir = oir;
    }

    public String getOor() {
        return Oor;
    }

    public void setOor(String oor) {
        Oor = oor;
    }
}
