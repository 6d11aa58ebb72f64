/*
 * Holds one finance order's details as a mutable bean: status and choice codes, money and contact
 * strings, party and bank fields, attachment lists, party lists, display texts and free-text
 * descriptions. Each method stores its argument into one field or returns one field. The exception
 * is toString, which joins a fixed subset of fields into one line. No setter checks, trims or
 * copies its input, so a getter returns exactly what was last set. Nothing requires the setters to
 * be called in any order.
 */
package com.dalbevex.broker.bean;

import java.util.List;

/**
 * Only the implicit no-arg constructor exists, so a new instance has every int at 0, every boolean
 * false, and every String, List and FmZiChanQ reference null until its setter runs.
 */
public class FinanceOrderDetail2  {
	/**
	 * A plain int that defaults to 0, so an instance whose setCs was never called cannot be told
	 * apart from one explicitly set to 0.
	 */
	private int Cs;//审核状态
	/**
	 * Read back through isIm, not getIm, following the boolean getter convention.
	 */
	private boolean Im;//抵押或质押
	private String Fm;//收费方式
	private String Frm;//费率类型
	private String Pm;//付款方式
	/**
	 * Money values here and in Amr are kept as text; this class never parses or formats them, so
	 * "1,000" and "1000" stay different.
	 */
	private String Am;//金额
	private String Tm;//转账方式

	private String Ac;//申请人联系人

	private String Amr;//融资金额
	/**
	 * Unlike the String amount fields, the term is an int, so it defaults to 0 and cannot hold an
	 * empty or non-numeric value.
	 */
	private int Ir;//融资期限
	private String Os;//订单状态

	private String An;//持证人申请人姓名
	private String As;//持证人评估
	private String Acd;//持证人卡号
	private String Ap;//持证人电话
	private String Awd;//持证人选择区域
	private String Ar;//持证人区域

	private String Mn;//抵押人姓名
	private String Ms;//抵押人抵押状态
	private String Mcd;//抵押人抵押卡号
	private String Mp;//抵押人抵押电话
	private String Mwd;//抵押人抵押区域
	private String Mr;//抵押率

	private String Gm;//担保方式
	private String Gs;//担保人是否为军人
	private String Gcd;//担保人卡号
	private String Gp;//担保人电话
	private String Gwd;//担保人区域
	private String Gr;//担保人当前余额

	private String Bn;//收款方开户银行
	private String Bp;//开户银行预留的手机号
	private String Bcn;//银行账户

	private String Pa;//付款人账号
	private String Pd;//付款日期
	private String Pb;//付款人银行卡
	private String Pu;//付款单位

	/**
	 * Id and OrderNo are independent strings; nothing here checks that they refer to the same
	 * order.
	 */
	private String Id;
	private String OrderNo;

	/**
	 * Both lists are held by reference: setBc and setFiles keep the caller's list object and the
	 * getters return that same object, so later changes on either side show up in the other.
	 */
	private List<String> Bc;
	private List<String> Files;

    /**
     * A single nested object, null until setUp is called; it is stored and returned without
     * copying.
     */
    private FmZiChanQ Up;


    /**
     * Reached through two accessor pairs, getApplicants/setApplicants and
     * getApplicant/setApplicant, which read and write this one field, so a list set through either
     * pair is returned by both.
     */
    private List<FmFinanceBuyerOrSeller> Applicants;

    /**
     * Three separate lists of the same element type; nothing stops one FmFinanceBuyerOrSeller
     * object from appearing in more than one of them or keeps them in step.
     */
    private List<FmFinanceBuyerOrSeller> Buyers;
    private List<FmFinanceBuyerOrSeller> Sellers;
    private List<FmFinanceBuyerOrSeller> Guarantees;


    private int At;
    /**
     * None of the S-suffixed text fields is derived from its counterpart (AmrS from Amr, MnS from
     * Mn and so on); each is set and read on its own, so the two can disagree.
     */
    private String AmrS;//申请金额文本
    private String AsS;//评估价(万元)
    private String AnS;//申请人姓名
    private String AcdS;//申请人证件号码
    private String ApS;//申请人手机号
    private String AwdS;//申请人所在省市
    private String ArS;//详细地址
    private String MnS;//抵押人姓名
    private String MsS;//客户是否为军人
    private String McdS;//抵押人证件号码
    private String MpS;//抵押人手机号
    private String MwdS;//抵押人所在省市
    private String MrS;//抵押率

    /**
     * This boolean and the int editbutton are separate fields with separate setters; changing one
     * leaves the other untouched.
     */
    private boolean IsEdit;

    /**
     * No range checks: setMonth(13) or setDay(-1) is stored as given, and both are 0 until set.
     */
    private int Month;
    private int Day;

    private int HouseProperty;

    public int getEditbutton() {
        return editbutton;
    }

    public void setEditbutton(int editbutton) {
        this.editbutton = editbutton;
    }

    /**
     * Declared after its accessors; field position in a Java class does not affect the methods
     * that use it.
     */
    private int editbutton;//是否可编辑


    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    /**
     * EmployeeName and EmployeeId are set independently; nothing keeps them matched to the same
     * person.
     */
    private String EmployeeName;


    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    private String EmployeeId;



    /**
     * These four strings are stored as given, so the area stays text and is never converted to a
     * number.
     */
    private String HouseRepository;//房源编号
       private String CoveredArea;//证载面积；
    private String Owner;//权利人
    private String Credentials;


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

    public int getHouseProperty() {
        return HouseProperty;
    }

    public void setHouseProperty(int houseProperty) {
        HouseProperty = houseProperty;
    }


    /**
     * Declared after its accessors, like editbutton; only its setter and getter touch it.
     */
    private String FangmengDuiJieRen;//对接人


    public int getAg() {
        return Ag;
    }

    public void setAg(int ag) {
        Ag = ag;
    }

    private int Ag;


    /**
     * The getter is named isIsEdit because the field itself starts with "Is".
     */
    public boolean isIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(boolean isEdit) {
        IsEdit = isEdit;
    }

    public List<FmFinanceBuyerOrSeller> getApplicants() {
        return Applicants;
    }

    public void setApplicants(List<FmFinanceBuyerOrSeller> applicants) {
        Applicants = applicants;
    }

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
     * This block holds free text; PaymentTime and DepositPaymentTime are Strings too, so no date
     * parsing or ordering happens here.
     */
    private String DescriptionLitigation;//诉讼仲裁情况；
    private String OperationScheme;//经营及财务状况；
    private String FinancialBasicData;//融资标的基本信息（融资标的自身信息描述，产权人信息描述，产权瑕疵描述）；
    private String DepositPurpose;//保证金相关
    private String PaymentTime;//支付时间；
    private String SimpleContent;//融资内容简介
    private String DepositPaymentTime;
    /**
     * Both ints default to 0, the same as any explicitly stored 0.
     */
    private int Ibt;//业务类型
    private int Ist;//分期状态

    public int getIbt() {
        return Ibt;
    }

    public void setIbt(int ibt) {
        Ibt = ibt;
    }

    public int getIst() {
        return Ist;
    }

    public void setIst(int ist) {
        Ist = ist;
    }

    public String getBt() {
        return Bt;
    }

    public void setBt(String bt) {
        Bt = bt;
    }

    public String getSt() {
        return St;
    }

    public void setSt(String st) {
        St = st;
    }

    public String getIt() {
        return It;
    }

    public void setIt(String it) {
        It = it;
    }

    /**
     * Unlike Ibt and Ist above, these three are strings, so their absence shows as null rather
     * than 0.
     */
    private String Bt;//银行按揭或全款
    private String St;//返点或降价
    private String It;//铺租分期类型

    public int getPt() {
        return Pt;
    }

    public void setPt(int pt) {
        Pt = pt;
    }

    /**
     * An int with no accepted range; any value passed to setPt is kept.
     */
    private int Pt;//押金及装修费用支付方式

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

    public String getGf() {
        return Gf;
    }

    public void setGf(String gf) {
        Gf = gf;
    }

    private String Gf;//担保费用

	/**
	 * Alias of getApplicants: both return the same Applicants field.
	 */
	public List<FmFinanceBuyerOrSeller> getApplicant() {
		return Applicants;
	}

	/**
	 * Writes the same field as setApplicants, replacing whatever list either setter stored before.
	 */
	public void setApplicant(List<FmFinanceBuyerOrSeller> applicant) {
		this.Applicants = applicant;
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

	public int getAt() {
		return At;
	}

	public void setAt(int at) {
		this.At = at;
	}

	public String getAmrS() {
		return AmrS;
	}

	public void setAmrS(String amrS) {
		this.AmrS = amrS;
	}

	public int getIr() {
		return Ir;
	}

	public void setIr(int ir) {
		this.Ir = ir;
	}

	public String getAnS() {
		return AnS;
	}

	public void setAnS(String anS) {
		this.AnS = anS;
	}

	public String getAsS() {
		return AsS;
	}

	public void setAsS(String asS) {
		this.AsS = asS;
	}

	public String getAcdS() {
		return AcdS;
	}

	public void setAcdS(String acdS) {
		this.AcdS = acdS;
	}

	public String getApS() {
		return ApS;
	}

	public void setApS(String apS) {
		this.ApS = apS;
	}

	public String getAwdS() {
		return AwdS;
	}

	public void setAwdS(String awdS) {
		this.AwdS = awdS;
	}

	public String getArS() {
		return ArS;
	}

	public void setArS(String arS) {
		this.ArS = arS;
	}

	public String getMnS() {
		return MnS;
	}

	public void setMnS(String mnS) {
		this.MnS = mnS;
	}

	public String getMsS() {
		return MsS;
	}

	public void setMsS(String msS) {
		this.MsS = msS;
	}

	public String getMcdS() {
		return McdS;
	}

	public void setMcdS(String mcdS) {
		this.McdS = mcdS;
	}

	public String getMpS() {
		return MpS;
	}

	public void setMpS(String mpS) {
		this.MpS = mpS;
	}

	public String getMwdS() {
		return MwdS;
	}

	public void setMwdS(String mwdS) {
		this.MwdS = mwdS;
	}

	public String getMrS() {
		return MrS;
	}

	public void setMrS(String mrS) {
		this.MrS = mrS;
	}

    public FmZiChanQ getUp() {
        return Up;
    }

    public void setUp(FmZiChanQ up) {
        this.Up = up;
    }

    /**
     * Assigns directly, so negative and other arbitrary ints are accepted.
     */
    public void setCs(int Cs) {
        this.Cs = Cs;
    }

    public void setIm(boolean Im) {
        this.Im = Im;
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

    public void setAc(String Ac) {
        this.Ac = Ac;
    }

    public void setAmr(String Amr) {
        this.Amr = Amr;
    }

    public void setOs(String Os) {
        this.Os = Os;
    }

    public void setAn(String An) {
        this.An = An;
    }

    public void setAs(String As) {
        this.As = As;
    }

    public void setAcd(String Acd) {
        this.Acd = Acd;
    }

    public void setAp(String Ap) {
        this.Ap = Ap;
    }

    public void setAwd(String Awd) {
        this.Awd = Awd;
    }

    public void setAr(String Ar) {
        this.Ar = Ar;
    }

    public void setMn(String Mn) {
        this.Mn = Mn;
    }

    public void setMs(String Ms) {
        this.Ms = Ms;
    }

    public void setMcd(String Mcd) {
        this.Mcd = Mcd;
    }

    public void setMp(String Mp) {
        this.Mp = Mp;
    }

    public void setMwd(String Mwd) {
        this.Mwd = Mwd;
    }

    public void setMr(String Mr) {
        this.Mr = Mr;
    }

    public void setGm(String Gm) {
        this.Gm = Gm;
    }

    public void setGs(String Gs) {
        this.Gs = Gs;
    }

    public void setGcd(String Gcd) {
        this.Gcd = Gcd;
    }

    public void setGp(String Gp) {
        this.Gp = Gp;
    }

    public void setGwd(String Gwd) {
        this.Gwd = Gwd;
    }

    public void setGr(String Gr) {
        this.Gr = Gr;
    }

    public void setBn(String Bn) {
        this.Bn = Bn;
    }

    public void setBp(String Bp) {
        this.Bp = Bp;
    }

    public void setBcn(String Bcn) {
        this.Bcn = Bcn;
    }

    public void setPa(String Pa) {
        this.Pa = Pa;
    }

    public void setPd(String Pd) {
        this.Pd = Pd;
    }

    public void setPb(String Pb) {
        this.Pb = Pb;
    }

    public void setPu(String Pu) {
        this.Pu = Pu;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    /**
     * Keeps the caller's list itself; adding to that list later also changes what getBc returns.
     */
    public void setBc(List<String> Bc) {
        this.Bc = Bc;
    }

    public void setFiles(List<String> files) {
        this.Files = files;
    }

    public int getCs() {
        return Cs;
    }

    public boolean isIm() {
        return Im;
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

    public String getAc() {
        return Ac;
    }

    public String getAmr() {
        return Amr;
    }

    public String getOs() {
        return Os;
    }

    public String getAn() {
        return An;
    }

    public String getAs() {
        return As;
    }

    public String getAcd() {
        return Acd;
    }

    public String getAp() {
        return Ap;
    }

    public String getAwd() {
        return Awd;
    }

    public String getAr() {
        return Ar;
    }

    public String getMn() {
        return Mn;
    }

    public String getMs() {
        return Ms;
    }

    public String getMcd() {
        return Mcd;
    }

    public String getMp() {
        return Mp;
    }

    public String getMwd() {
        return Mwd;
    }

    public String getMr() {
        return Mr;
    }

    public String getGm() {
        return Gm;
    }

    public String getGs() {
        return Gs;
    }

    public String getGcd() {
        return Gcd;
    }

    public String getGp() {
        return Gp;
    }

    public String getGwd() {
        return Gwd;
    }

    public String getGr() {
        return Gr;
    }

    public String getBn() {
        return Bn;
    }

    public String getBp() {
        return Bp;
    }

    public String getBcn() {
        return Bcn;
    }

    public String getPa() {
        return Pa;
    }

    public String getPd() {
        return Pd;
    }

    public String getPb() {
        return Pb;
    }

    public String getPu() {
        return Pu;
    }

    public String getId() {
        return Id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * Returns the stored list itself, or null if setBc was never called; callers that modify it
     * modify this bean's data.
     */
    public List<String> getBc() {
        return Bc;
    }

    public List<String> getFiles() {
        return Files;
    }

    @Override
	public String toString() {
		// Prints only the fields from Cs through Files, in declaration order; Up, the party lists,
		// the S-suffixed texts, the house and description fields and the later ints are left out.
		// Null references print as "null", and lists print through their own toString. For
		// example, a fresh instance yields "FinanceOrderDetail2 [Cs=0, Im=false, Fm=null, …,
		// Bc=null, Files=null]".
		return "FinanceOrderDetail2 [Cs=" + Cs + ", Im=" + Im
				+ ", Fm=" + Fm + ", Frm=" + Frm
				+ ", Pm=" + Pm + ", Am=" + Am + ", Tm="
				+ Tm + ", Ac=" + Ac
				+ ", Amr=" + Amr + ", Os=" + Os
				+ ", An=" + An + ", As=" + As
				+ ", Acd=" + Acd + ", Ap=" + Ap
				+ ", Awd=" + Awd + ", Ar=" + Ar + ", Mn="
				+ Mn + ", Ms=" + Ms + ", Mcd="
				+ Mcd + ", Mp=" + Mp + ", Mwd="
				+ Mwd + ", Mr=" + Mr + ", Gm="
				+ Gm + ", Gs=" + Gs + ", Gcd="
				+ Gcd + ", Gp=" + Gp + ", Gwd="
				+ Gwd + ", Gr=" + Gr + ", Bn="
				+ Bn + ", Bp=" + Bp + ", Bcn=" + Bcn
				+ ", Pa=" + Pa + ", Pd=" + Pd + ", Pb="
				+ Pb + ", Pu=" + Pu + ", Id=" + Id
				+ ", OrderNo=" + OrderNo + ", Bc=" + Bc
				+ ", Files=" + Files + "]";
	}

}
