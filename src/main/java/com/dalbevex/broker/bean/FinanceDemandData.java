/*
 * Carries one finance request as a flat set of fields, grouped under the field comments into loan
 * terms, pledged-loan details, guarantor details, entrusted-loan details and home-purchase
 * details. It also holds buyer, seller, applicant and guarantor lists and several free-text
 * description fields. Every method is a plain getter or setter except toString, which builds a
 * one-line dump of part of the state. Two pairs of method names reach the same field
 * (getApplicant/getApplicants and getUa/getPau, with their setters), so a write through either
 * name is seen by both. Pt starts at 1, Mlt at 0, other ints at 0, Ng at false, Strings and Bc at
 * null, and the four person lists as empty lists.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance also writes Pau and every element of the
 * four person lists; those objects must be serializable too or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so changing the field set changes the
 * computed id, and previously serialized forms no longer read back.
 */
public class FinanceDemandData implements Serializable {


    // 产品类型
    private int Pt = 1;

    // 最长贷款期限
    private int Mlt = 0;

    // 贷款类别
    private int Ct;

    // 中介费的融资费用
    private int At;

    // 抵押借款
    private int Mt;
    /**
     * MtS and every field below ending in S (AnS through MrS) pairs with the same-named field
     * without the S and has the same type. The two fields of a pair are set and read separately
     * and nothing copies one into the other, though toString prints both.
     */
    private int MtS;

    // 委托借款
    private int Bt;

    // 资产查询
    private int St;

    // 合同类型
    private int Cct;

    //年化率
    private int Ir;

    //还款方式
    private String Pm;

    /**
     * Fm, Frm and Lm are free text, and no fixed set of values is enforced here.
     */
    private String Fm;// 家庭成员
    private String Frm;// 来意备注
    private String Lm;// 贷款方式

    // 抵押借款
    private int Ag;
    /**
     * In this block An, Ac, Ap, Aw and Ar are Strings while Ag and As are ints, so only Ag and As
     * default to 0 and the rest default to null.
     */
    private String An;
    private String AnS;
    private int As;
    private int AsS;
    private String Ac;
    private String AcS;
    /**
     * Ap and ApS hold month counts as Strings, so a value such as "12" is not parsed or
     * range-checked here, and non-numeric text is kept as given.
     */
    private String Ap;// 申请期限 月为单位
    private String ApS;// 申请期限 月为单位
    private String Aw;
    private String AwS;
    private String Ar;
    private String ArS;
    private String Mn;
    private String MnS;
    private int Ms;
    private int MsS;
    private String Mc;
    private String McS;
    private String Mp;
    private String MpS;
    private String Mw;
    private String MwS;
    private String Mr;
    private String MrS;
    private String Mm;

    /**
     * 担保
     */

    //是否需要担保
    private boolean Ng;
    //担保人名称
    private String Gn;

    // 担保人状态
    private int Gs;

    // 担保人证件号码
    private String Gc;

    // 担保人期限
    private String Gp;

    // 担保方式
    private String Gw;

    // 担保备注
    private String Gr;

    /**
     * Grouped with the guarantor fields but without a comment of its own. It is read and written
     * only through getGm/setGm and does not appear in toString.
     */
    private String Gm;

    /**
     * 委托借款
     */
    // 周转额度
    private String Am;

    private String Pa;// 委托贷款
    // 资金明细
    private String Fd;// 资金明细
    // 抵押抵押物
	private FmZiChanQ Pau;

    /**
     * 购房贷款
     */
    private String Id;
    private String OrderNo; //订单号
    private int Month;//月供
    private int Day;//公积金月供
    private String Interest;//贷款利率
    /**
     * Has no initial list, unlike the four person lists below, so getBc returns null until setBc
     * is called, and toString then prints Bc=null.
     */
    private List<Integer> Bc;//银行数组 传15,5
    /** 期 **/
    private String Tm;

    /**
     * Each instance starts with its own empty ArrayList, so these getters return null only after a
     * setter has been given null. Setters keep the caller's list object rather than copying it,
     * and getters return the live list, so adding to a getter's result changes this bean.
     */
    private List<FmFinanceBuyerOrSeller> Buyers=new ArrayList<FmFinanceBuyerOrSeller>();
	private List<FmFinanceBuyerOrSeller> Sellers=new ArrayList<FmFinanceBuyerOrSeller>();
    private List<FmFinanceBuyerOrSeller> Applicants=new ArrayList<>();
    private List<FmFinanceBuyerOrSeller> Guarantees=new ArrayList<>();






    public String getEmployeeName() {
        return EmployeeName;
    }
    /**
     * The parameter name differs from the field only in case, so the plain assignment reaches the
     * field without this; the same holds for the other setters below with lower-case parameters.
     */
    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }
    public String getEmployeeId() {
        return EmployeeId;
    }
    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    /**
     * Declared after the methods that use it. A field's position in the class does not affect
     * access, and these fields have no initializers whose order could matter.
     */
    private String EmployeeName;
    private String EmployeeId;
    public String getOwner() {
        return Owner;
    }
    public void setOwner(String owner) {
        Owner = owner;
    }
    public String getCredentials() {
        return Credentials;
    }
    public void setCredentials(String credentials) {
        Credentials = credentials;
    }
    public String getCoveredArea() {
        return CoveredArea;
    }
    public void setCoveredArea(String coveredArea) {
        CoveredArea = coveredArea;
    }
    private String Owner;
    private String Credentials;
    private String CoveredArea;
    public String getFangmengDuiJieRen() {
        return FangmengDuiJieRen;
    }
    public void setFangmengDuiJieRen(String fangmengDuiJieRen) {
        FangmengDuiJieRen = fangmengDuiJieRen;
    }
    public String getHouseRepository() {
        return HouseRepository;
    }
    public void setHouseRepository(String houseRepository) {
        HouseRepository = houseRepository;
    }
    /**
     * An int, unlike its String neighbours, so it reads 0 when never set.
     */
    public int getHouseProperty() {
        return HouseProperty;
    }
    public void setHouseProperty(int houseProperty) {
        HouseProperty = houseProperty;
    }

    private String FangmengDuiJieRen;
    private String HouseRepository;
    private int HouseProperty;
    public String getDepositPaymentTime() {
        return DepositPaymentTime;
    }
    public void setDepositPaymentTime(String depositPaymentTime) {
        DepositPaymentTime = depositPaymentTime;
    }
    public String getPaymentTime() {
        return PaymentTime;
    }
    public void setPaymentTime(String paymentTime) {
        PaymentTime = paymentTime;
    }
    public String getSimpleContent() {
        return SimpleContent;
    }
    public void setSimpleContent(String simpleContent) {
        SimpleContent = simpleContent;
    }
    public String getDepositPurpose() {
        return DepositPurpose;
    }
    public void setDepositPurpose(String depositPurpose) {
        DepositPurpose = depositPurpose;
    }
    public String getFinancialBasicData() {
        return FinancialBasicData;
    }
    public void setFinancialBasicData(String financialBasicData) {
        FinancialBasicData = financialBasicData;
    }
    public String getOperationScheme() {
        return OperationScheme;
    }
    public void setOperationScheme(String operationScheme) {
        OperationScheme = operationScheme;
    }
    public String getDescriptionLitigation() {
        return DescriptionLitigation;
    }
    public void setDescriptionLitigation(String descriptionLitigation) {
        DescriptionLitigation = descriptionLitigation;
    }

    /**
     * All seven are plain Strings, so the dates and times here are not parsed or validated; any
     * text, including empty or null, is kept as given.
     */
    private String DepositPaymentTime;//定金支付日期
    private String PaymentTime;//支付时间
    private String SimpleContent;//简单说明
    private String DepositPurpose;//定金用途
    private String FinancialBasicData;//财务基本数据
    private String OperationScheme;//运作方案
    private String DescriptionLitigation;//诉讼说明

    public List<FmFinanceBuyerOrSeller> getApplicants() {
        return Applicants;
    }

    public void setApplicants(List<FmFinanceBuyerOrSeller> applicants) {
        Applicants = applicants;
    }

    public String getInterest() {
        return Interest;
    }

    public void setInterest(String interest) {
        Interest = interest;
    }

    /**
     * Month and Day are ints while Interest is a String, so the two monthly amounts hold whole
     * numbers only and the rate keeps whatever text it was given.
     */
    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

    /**
     * Alias of getApplicants: both read the Applicants field, and setApplicant replaces the same
     * list that setApplicants does.
     */
    public List<FmFinanceBuyerOrSeller> getApplicant() {
        return Applicants;
    }

    public void setApplicant(List<FmFinanceBuyerOrSeller> applicant) {
        Applicants = applicant;
    }

    public String getGm() {
        return Gm;
    }

    public void setGm(String gm) {
        Gm = gm;
    }

    public FmZiChanQ getPau() {
        return Pau;
    }

    public void setPau(FmZiChanQ pau) {
        Pau = pau;
    }

    public List<FmFinanceBuyerOrSeller> getBuyers() {
		return Buyers;
	}

	public void setBuyers(List<FmFinanceBuyerOrSeller> buyers) {
		Buyers = buyers;
	}

	public List<FmFinanceBuyerOrSeller> getSellers() {
		return Sellers;
	}

	public void setSellers(List<FmFinanceBuyerOrSeller> sellers) {
		Sellers = sellers;
	}

    public List<FmFinanceBuyerOrSeller> getGuarantees() {
        return Guarantees;
    }

    public void setGuarantees(List<FmFinanceBuyerOrSeller> guarantees) {
        Guarantees = guarantees;
    }

    public int getIr() {
        return Ir;
    }

    public void setIr(int ir) {
        Ir = ir;
    }

    public int getMtS() {
        return MtS;
    }

    public void setMtS(int mtS) {
        MtS = mtS;
    }

    public String getAnS() {
        return AnS;
    }

    public void setAnS(String anS) {
        AnS = anS;
    }

    public int getAsS() {
        return AsS;
    }

    public void setAsS(int asS) {
        AsS = asS;
    }

    public String getAcS() {
        return AcS;
    }

    public void setAcS(String acS) {
        AcS = acS;
    }

    public String getApS() {
        return ApS;
    }

    public void setApS(String apS) {
        ApS = apS;
    }

    public String getAwS() {
        return AwS;
    }

    public void setAwS(String awS) {
        AwS = awS;
    }

    public String getArS() {
        return ArS;
    }

    public void setArS(String arS) {
        ArS = arS;
    }

    public String getMnS() {
        return MnS;
    }

    public void setMnS(String mnS) {
        MnS = mnS;
    }

    public int getMsS() {
        return MsS;
    }

    public void setMsS(int msS) {
        MsS = msS;
    }

    public String getMcS() {
        return McS;
    }

    public void setMcS(String mcS) {
        McS = mcS;
    }

    public String getMpS() {
        return MpS;
    }

    public void setMpS(String mpS) {
        MpS = mpS;
    }

    public String getMwS() {
        return MwS;
    }

    public void setMwS(String mwS) {
        MwS = mwS;
    }

    public String getMrS() {
        return MrS;
    }

    public void setMrS(String mrS) {
        MrS = mrS;
    }

    /**
     * Uses the is prefix because the property is a boolean. Ng stays false until setNg(true) is
     * called.
     */
    public boolean isNg() {
        return Ng;
    }

    public void setNg(boolean ng) {
        Ng = ng;
    }

    /**
     * Replaces the default of 1 that Pt has at construction; Mlt likewise starts at an explicit 0.
     */
    public void setPt(int Pt) {
        this.Pt = Pt;
    }

    public void setMlt(int Mlt) {
        this.Mlt = Mlt;
    }

    public void setCt(int Ct) {
        this.Ct = Ct;
    }

    public void setAt(int At) {
        this.At = At;
    }

    public void setMt(int Mt) {
        this.Mt = Mt;
    }

    public void setBt(int Bt) {
        this.Bt = Bt;
    }

    public void setSt(int St) {
        this.St = St;
    }

    public void setCct(int Cct) {
        this.Cct = Cct;
    }

    public void setAg(int Ag) {
        this.Ag = Ag;
    }

    public void setAn(String An) {
        this.An = An;
    }

    public void setAs(int As) {
        this.As = As;
    }

    public void setAc(String Ac) {
        this.Ac = Ac;
    }

    public void setAp(String Ap) {
        this.Ap = Ap;
    }

    public void setAw(String Aw) {
        this.Aw = Aw;
    }

    public void setAr(String Ar) {
        this.Ar = Ar;
    }

    public void setMn(String Mn) {
        this.Mn = Mn;
    }

    public void setMs(int Ms) {
        this.Ms = Ms;
    }

    public void setMc(String Mc) {
        this.Mc = Mc;
    }

    public void setMp(String Mp) {
        this.Mp = Mp;
    }

    public void setMw(String Mw) {
        this.Mw = Mw;
    }

    public void setMr(String Mr) {
        this.Mr = Mr;
    }

    public void setGn(String Gn) {
        this.Gn = Gn;
    }

    public void setGs(int Gs) {
        this.Gs = Gs;
    }

    public void setGc(String Gc) {
        this.Gc = Gc;
    }

    public void setGp(String Gp) {
        this.Gp = Gp;
    }

    public void setGw(String Gw) {
        this.Gw = Gw;
    }

    public void setGr(String Gr) {
        this.Gr = Gr;
    }

    public void setPa(String Pa) {
        this.Pa = Pa;
    }

    public void setFd(String Fd) {
        this.Fd = Fd;
    }

    /**
     * Writes Pau, the same field setPau writes, so setUa and setPau are interchangeable and getUa
     * returns whatever either one stored.
     */
    public void setUa(FmZiChanQ Ua) {
        this.Pau = Ua;
    }

    public void setMm(String Mm) {
        this.Mm = Mm;
    }

    public void setLm(String Lm) {
        this.Lm = Lm;
    }

    public void setFm(String Fm) {
        this.Fm = Fm;
    }

    public void setFrm(String Frm) {
        this.Frm = Frm;
    }

    public void setPm(String Pm) {
        this.Pm = Pm;
    }

    public void setAm(String Am) {
        this.Am = Am;
    }

    public void setTm(String Tm) {
        this.Tm = Tm;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public void setBc(List<Integer> Bc) {
        this.Bc = Bc;
    }

    public int getPt() {
        return Pt;
    }

    public int getMlt() {
        return Mlt;
    }

    public int getCt() {
        return Ct;
    }

    public int getAt() {
        return At;
    }

    public int getMt() {
        return Mt;
    }

    public int getBt() {
        return Bt;
    }

    public int getSt() {
        return St;
    }

    public int getCct() {
        return Cct;
    }

    public int getAg() {
        return Ag;
    }

    public String getAn() {
        return An;
    }

    public int getAs() {
        return As;
    }

    public String getAc() {
        return Ac;
    }

    public String getAp() {
        return Ap;
    }

    public String getAw() {
        return Aw;
    }

    public String getAr() {
        return Ar;
    }

    public String getMn() {
        return Mn;
    }

    public int getMs() {
        return Ms;
    }

    public String getMc() {
        return Mc;
    }

    public String getMp() {
        return Mp;
    }

    public String getMw() {
        return Mw;
    }

    public String getMr() {
        return Mr;
    }

    public String getGn() {
        return Gn;
    }

    public int getGs() {
        return Gs;
    }

    public String getGc() {
        return Gc;
    }

    public String getGp() {
        return Gp;
    }

    public String getGw() {
        return Gw;
    }

    public String getGr() {
        return Gr;
    }

    public String getPa() {
        return Pa;
    }

    public String getFd() {
        return Fd;
    }

    public FmZiChanQ getUa() {
        return Pau;
    }

    public String getMm() {
        return this.Mm;
    }

    public String getLm() {
        return Lm;
    }

    public String getFm() {
        return Fm;
    }

    public String getFrm() {
        return Frm;
    }

    public String getPm() {
        return Pm;
    }

    public String getAm() {
        return Am;
    }

    public String getTm() {
        return Tm;
    }

    public String getId() {
        return Id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * Returns the stored list itself, or null if setBc was never called.
     */
    public List<Integer> getBc() {
        return Bc;
    }

    /**
     * Concatenates the loan, pledge, guarantor and entrusted-loan fields plus Tm, Id, OrderNo and
     * Bc into one line, printing null for unset Strings; Pau appears under the label Ua through
     * its own toString. Gm, Month, Day, Interest, the four person lists and the fields from
     * EmployeeName to DescriptionLitigation are left out, so a new field appears here only if it
     * is added by hand.
     */
    @Override
    public String toString() {
        return "FinanceDemandData [Pt=" + Pt + ", Mlt=" + Mlt + ", Ct=" + Ct
                + ", At=" + At + ", Mt=" + Mt + ", MtS=" + MtS
                + ", Bt=" + Bt + ", St=" + St + ", Cct=" + Cct
                + ", Ag=" + Ag + ", An=" + An
                + ", As=" + As + ", Ac=" + Ac
                + ", Ap=" + Ap + ", Aw=" + Aw
                + ", Ar=" + Ar + ", AnS=" + AnS
                + ", AsS=" + AsS + ", AcS=" + AcS + ", ApS=" + ApS
                + ", AwS=" + AwS + ", ArS=" + ArS
                + ", Mn=" + Mn + ", Ms=" + Ms + ", Mc=" + Mc
                + ", Mp=" + Mp + ", Mw=" + Mw + ", Mr=" + Mr
                + ", MnS=" + MnS + ", MsS=" + MsS + ", McS=" + McS
                + ", MpS=" + MpS + ", MwS=" + MwS + ", MrS=" + MrS
                + ", Ng=" + Ng
                + ", Gn=" + Gn + ", Gs=" + Gs + ", Gc=" + Gc
                + ", Gp=" + Gp + ", Gw=" + Gw + ", Gr=" + Gr
                + ", Pa=" + Pa + ", Fd=" + Fd + ", Ua=" + Pau
                + ", Mm=" + Mm + ", Lm=" + Lm + ", Fm=" + Fm
                + ", Frm=" + Frm + ", Pm=" + Pm + ", Am=" + Am
                + ", Tm=" + Tm + ", Id=" + Id + ", OrderNo=" + OrderNo
                + ", Bc=" + Bc + "]";
    }

}
