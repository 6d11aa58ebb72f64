/*
 * Groups two nested value holders, FinanceApplyVmEntity and FinanceOrderVmEntity, under one
 * object, each exposed by one getter and setter pair. The nested classes contain only private
 * fields with plain accessors: no constructor is declared, nothing is validated, and no value is
 * computed or copied between them. Both nested classes implement Serializable while OrderDetail
 * itself does not, so Java serialization applies to each entity on its own but not to the wrapper.
 * Several field names, such as Id, Cn, Tid, VId, BId, Sta, Tn, FmUn and Bn, appear in both
 * entities yet are stored separately.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

public class OrderDetail {

    /**
     * Both references start null, and each getter returns whatever was last set, so callers must
     * check for null before reading a nested field.
     */
    private FinanceApplyVmEntity FinanceApplyVm;

    private FinanceOrderVmEntity FinanceOrderVm;

    /**
     * Stores the caller's object itself, not a copy, so later changes made through that reference
     * show up through the getter.
     */
    public void setFinanceApplyVm(FinanceApplyVmEntity FinanceApplyVm) {
        this.FinanceApplyVm = FinanceApplyVm;
    }

    public void setFinanceOrderVm(FinanceOrderVmEntity FinanceOrderVm) {
        this.FinanceOrderVm = FinanceOrderVm;
    }

    public FinanceApplyVmEntity getFinanceApplyVm() {
        return FinanceApplyVm;
    }

    public FinanceOrderVmEntity getFinanceOrderVm() {
        return FinanceOrderVm;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape. Adding, removing or
     * retyping a field changes that value and makes previously serialized instances unreadable.
     */
    public static class FinanceOrderVmEntity implements Serializable {

        private String Id;
        private String CId;
        private String Cn;
        private String Tid;
        /**
         * Pho1 and Pho2 are independent fields whose setters never touch each other, whereas
         * FinanceApplyVmEntity keeps a single Pho.
         */
        private String Pho1;
        private String Pho2;
        /**
         * Sex, Ms and Sta are primitive ints, so an entity whose setters never ran reports 0 for
         * them, and 0 cannot be told apart from an unset value. Every other field is a String that
         * starts null.
         */
        private int Sex;
        private int Ms;
        private String Ctype;
        private String Cnum;
        private String Work;
        private String Pa;
        /**
         * Under the JavaBeans naming rule, a name whose first two letters are uppercase keeps its
         * case. So getAA maps to property AA and getAId to AId, while getId maps to id.
         */
        private String AA;
        private String Bd;
        private String BAdd;
        private String Fam;
        private String VId;
        private String BId;
        private String La;
        private String Ld;
        /**
         * Kept apart from ComN, while the apply entity has Com instead; nothing here maps one to
         * another.
         */
        private String Comment;
        private String Lc;
        private String FmUid;
        private int Sta;
        private String AId;
        private String CusN;
        private String Rt;
        private String Ct;
        private String Tn;
        private String Can;
        private String FmUn;
        private String Bn;
        private String ComN;

        /**
         * Each setter stores the parameter as given, with null kept as null. The this prefix is
         * needed because each parameter has the same name as its field.
         */
        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCId(String CId) {
            this.CId = CId;
        }

        public void setCn(String Cn) {
            this.Cn = Cn;
        }

        public void setTid(String Tid) {
            this.Tid = Tid;
        }

        public void setPho1(String Pho1) {
            this.Pho1 = Pho1;
        }

        public void setPho2(String Pho2) {
            this.Pho2 = Pho2;
        }

        /**
         * Accepts any int with no range enforced, so a value such as -1 is stored and returned as
         * is.
         */
        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setMs(int Ms) {
            this.Ms = Ms;
        }

        public void setCtype(String Ctype) {
            this.Ctype = Ctype;
        }

        public void setCnum(String Cnum) {
            this.Cnum = Cnum;
        }

        public void setWork(String Work) {
            this.Work = Work;
        }

        public void setPa(String Pa) {
            this.Pa = Pa;
        }

        public void setAA(String AA) {
            this.AA = AA;
        }

        public void setBd(String Bd) {
            this.Bd = Bd;
        }

        public void setBAdd(String BAdd) {
            this.BAdd = BAdd;
        }

        public void setFam(String Fam) {
            this.Fam = Fam;
        }

        public void setVId(String VId) {
            this.VId = VId;
        }

        public void setBId(String BId) {
            this.BId = BId;
        }

        public void setLa(String La) {
            this.La = La;
        }

        public void setLd(String Ld) {
            this.Ld = Ld;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public void setLc(String Lc) {
            this.Lc = Lc;
        }

        public void setFmUid(String FmUid) {
            this.FmUid = FmUid;
        }

        public void setSta(int Sta) {
            this.Sta = Sta;
        }

        public void setAId(String AId) {
            this.AId = AId;
        }

        public void setCusN(String CusN) {
            this.CusN = CusN;
        }

        public void setRt(String Rt) {
            this.Rt = Rt;
        }

        public void setCt(String Ct) {
            this.Ct = Ct;
        }

        public void setTn(String Tn) {
            this.Tn = Tn;
        }

        public void setCan(String Can) {
            this.Can = Can;
        }

        public void setFmUn(String FmUn) {
            this.FmUn = FmUn;
        }

        public void setBn(String Bn) {
            this.Bn = Bn;
        }

        public void setComN(String ComN) {
            this.ComN = ComN;
        }

        /**
         * Getters return the stored values directly and apply no defaults, so an unset String
         * field comes back as null rather than an empty string.
         */
        public String getId() {
            return Id;
        }

        public String getCId() {
            return CId;
        }

        public String getCn() {
            return Cn;
        }

        public String getTid() {
            return Tid;
        }

        public String getPho1() {
            return Pho1;
        }

        public String getPho2() {
            return Pho2;
        }

        public int getSex() {
            return Sex;
        }

        public int getMs() {
            return Ms;
        }

        public String getCtype() {
            return Ctype;
        }

        public String getCnum() {
            return Cnum;
        }

        public String getWork() {
            return Work;
        }

        public String getPa() {
            return Pa;
        }

        public String getAA() {
            return AA;
        }

        public String getBd() {
            return Bd;
        }

        public String getBAdd() {
            return BAdd;
        }

        public String getFam() {
            return Fam;
        }

        public String getVId() {
            return VId;
        }

        public String getBId() {
            return BId;
        }

        public String getLa() {
            return La;
        }

        public String getLd() {
            return Ld;
        }

        public String getComment() {
            return Comment;
        }

        public String getLc() {
            return Lc;
        }

        public String getFmUid() {
            return FmUid;
        }

        public int getSta() {
            return Sta;
        }

        public String getAId() {
            return AId;
        }

        public String getCusN() {
            return CusN;
        }

        public String getRt() {
            return Rt;
        }

        public String getCt() {
            return Ct;
        }

        public String getTn() {
            return Tn;
        }

        public String getCan() {
            return Can;
        }

        public String getFmUn() {
            return FmUn;
        }

        public String getBn() {
            return Bn;
        }

        public String getComN() {
            return ComN;
        }
    }

    /**
     * Like FinanceOrderVmEntity, it declares no serialVersionUID and reuses many of its field
     * names. The two classes share no supertype, so an instance of one cannot be passed where the
     * other is expected.
     */
    public static class FinanceApplyVmEntity implements Serializable {

        private String Id;
        private String Cn;
        private String Tid;
        private String Pho;
        private String Cun;
        private String Ld;
        private String La;
        private String VId;
        private String BId;
        /**
         * FmId exists only in this entity, while the order entity has FmUid instead, and nothing
         * converts one into the other.
         */
        private String FmId;
        private String Fd;
        /**
         * Sta is the only primitive field here, so it reads 0 when never set, while every String
         * field reads null.
         */
        private int Sta;
        /**
         * ST and CT are all uppercase, so under the JavaBeans rule getST and getCT give properties
         * ST and CT. The order entity's getCt gives ct, so the two do not share a property name.
         */
        private String ST;
        private String Tn;
        private String Ca;
        private String FmUn;
        private String Bn;
        private String Com;
        private String CT;

        /**
         * FmP is declared apart from the other fields and its accessors come first, but it behaves
         * like them: getFmP returns null until setFmP runs.
         */
        private String FmP;

        public String getFmP() {
            return FmP;
        }

        /**
         * No this prefix is needed here because the parameter fmP differs from the field FmP in
         * case.
         */
        public void setFmP(String fmP) {
            FmP = fmP;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCn(String Cn) {
            this.Cn = Cn;
        }

        public void setTid(String Tid) {
            this.Tid = Tid;
        }

        public void setPho(String Pho) {
            this.Pho = Pho;
        }

        public void setCun(String Cun) {
            this.Cun = Cun;
        }

        public void setLd(String Ld) {
            this.Ld = Ld;
        }

        public void setLa(String La) {
            this.La = La;
        }

        public void setVId(String VId) {
            this.VId = VId;
        }

        public void setBId(String BId) {
            this.BId = BId;
        }

        public void setFmId(String FmId) {
            this.FmId = FmId;
        }

        public void setFd(String Fd) {
            this.Fd = Fd;
        }

        public void setSta(int Sta) {
            this.Sta = Sta;
        }

        public void setST(String ST) {
            this.ST = ST;
        }

        public void setTn(String Tn) {
            this.Tn = Tn;
        }

        public void setCa(String Ca) {
            this.Ca = Ca;
        }

        public void setFmUn(String FmUn) {
            this.FmUn = FmUn;
        }

        public void setBn(String Bn) {
            this.Bn = Bn;
        }

        public void setCom(String Com) {
            this.Com = Com;
        }

        public void setCT(String CT) {
            this.CT = CT;
        }

        public String getId() {
            return Id;
        }

        public String getCn() {
            return Cn;
        }

        public String getTid() {
            return Tid;
        }

        public String getPho() {
            return Pho;
        }

        public String getCun() {
            return Cun;
        }

        public String getLd() {
            return Ld;
        }

        public String getLa() {
            return La;
        }

        public String getVId() {
            return VId;
        }

        public String getBId() {
            return BId;
        }

        public String getFmId() {
            return FmId;
        }

        public String getFd() {
            return Fd;
        }

        public int getSta() {
            return Sta;
        }

        public String getST() {
            return ST;
        }

        public String getTn() {
            return Tn;
        }

        public String getCa() {
            return Ca;
        }

        public String getFmUn() {
            return FmUn;
        }

        public String getBn() {
            return Bn;
        }

        public String getCom() {
            return Com;
        }

        public String getCT() {
            return CT;
        }
    }
}
