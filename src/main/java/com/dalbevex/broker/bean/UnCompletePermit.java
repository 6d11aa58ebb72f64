/*
 * Carries three int fields named Cp, Ic and Pc and a list of FmPermit entries, filled through
 * setters and read back through getters with no checks or copying. FmPermit holds String fields,
 * an int Sta, a String list CP and a list of SyViewPhotoVm from another package, and it is the
 * only type here declared Serializable.
 */
package com.dalbevex.broker.bean;

import com.dalbevex.api.bean.SyViewPhotoVm;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, unlike its nested FmPermit. Java serialization of the outer
 * object therefore fails with NotSerializableException, while single FmPermit entries can still be
 * written.
 */
public class UnCompletePermit {

    private int Cp;
    private int Ic;
    private int Pc;
    private List<FmPermit> List;

    public void setCp(int Cp) {
        this.Cp = Cp;
    }

    public void setIc(int Ic) {
        this.Ic = Ic;
    }

    public void setPc(int Pc) {
        this.Pc = Pc;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getList, and a
     * null argument is kept and returned as null.
     */
    public void setList(List<FmPermit> List) {
        this.List = List;
    }

    public int getCp() {
        return Cp;
    }

    public int getIc() {
        return Ic;
    }

    public int getPc() {
        return Pc;
    }

    public List<FmPermit> getList() {
        return List;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes it, and bytes written before the change then fail to read.
     */
    public static class FmPermit implements Serializable {

        private String Id;
        private String PName;
        private String PNo;
        private String PAdd;
        private String Phone;

        /**
         * Unlike the other fields, CP has package access, so classes in com.dalbevex.broker.bean
         * can read or replace it without going through setCP.
         */
        List<String> CP;

        private String CT;
        private String CN;
        /**
         * A primitive int, so an unset value reads as 0.
         */
        private int Sta;
        private String BId;
        private String BName;
        private String CId;
        private String CName;
        private String BPhone;
        private String FmN;
        private String PD;
        private String FmUid;
        /**
         * When an FmPermit is serialized, this list and each of its elements are written too.
         * Their runtime classes must be serializable, or writing fails.
         */
        private List<SyViewPhotoVm> Pic;

        public List<SyViewPhotoVm> getPic() {
            return Pic;
        }

        /**
         * The parameter name is lowercase, so the assignment needs no this prefix; the field takes
         * the caller's list as is.
         */
        public void setPic(List<SyViewPhotoVm> pic) {
            Pic = pic;
        }

        /**
         * Returns whatever the package-access field currently holds, including a list that package
         * code assigned directly.
         */
        public List<String> getCP() {
            return CP;
        }

        public void setCP(List<String> cP) {
            CP = cP;
        }

        public String getFmUid() {
            return FmUid;
        }

        public void setFmUid(String fmUid) {
            FmUid = fmUid;
        }

        public String getFmN() {
            return FmN;
        }

        public void setFmN(String fmN) {
            FmN = fmN;
        }

        public String getPD() {
            return PD;
        }

        public void setPD(String pD) {
            PD = pD;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setPName(String PName) {
            this.PName = PName;
        }

        public void setPNo(String PNo) {
            this.PNo = PNo;
        }

        public void setPAdd(String PAdd) {
            this.PAdd = PAdd;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public void setCT(String CT) {
            this.CT = CT;
        }

        public void setCN(String CN) {
            this.CN = CN;
        }

        public void setSta(int Sta) {
            this.Sta = Sta;
        }

        public void setBId(String BId) {
            this.BId = BId;
        }

        public void setBName(String BName) {
            this.BName = BName;
        }

        public void setCId(String CId) {
            this.CId = CId;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public void setBPhone(String BPhone) {
            this.BPhone = BPhone;
        }

        public String getId() {
            return Id;
        }

        public String getPName() {
            return PName;
        }

        public String getPNo() {
            return PNo;
        }

        public String getPAdd() {
            return PAdd;
        }

        public String getPhone() {
            return Phone;
        }

        public String getCT() {
            return CT;
        }

        public String getCN() {
            return CN;
        }

        public int getSta() {
            return Sta;
        }

        public String getBId() {
            return BId;
        }

        public String getBName() {
            return BName;
        }

        public String getCId() {
            return CId;
        }

        public String getCName() {
            return CName;
        }

        public String getBPhone() {
            return BPhone;
        }
    }
}
