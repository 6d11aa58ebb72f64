/*
 * Holds one serializable record made mostly of wrapper objects of the SyPermissionDemand types
 * (String, Int, Double, Date, Bool and ListInt), plus plain ids, strings, ints, a list, an Integer
 * and a UserInfor. Every field is reached through a plain getter and setter. getDefault is the
 * only code here that creates the wrappers, so an instance made with new keeps every wrapper null
 * until a setter supplies one. changeStatus and keyInfoIsChanged sit beside the data and change
 * only through their own setters or, for the flag, direct package access. Rd and Ad can each be
 * reached under two property names that share one field.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyForSaleRentDemandData implements Serializable {
	/**
	 * The three status codes 0, 1 and 2 label values for changeStatus, but setChangeStatus stores
	 * any int, so a value outside them passes through unchecked.
	 */
	public static final int STATUS_NO_CHANGE = 0;

	public static final int STATUS_NEW = 1;

	public static final int STATUS_MODIFIED = 2;

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after recompiling;
	 * changing it makes those older streams fail with InvalidClassException on deserialization.
	 */
	private static final long serialVersionUID = -3704235441366777043L;

	/**
	 * CustomerHouseId and DelegateId are plain strings that getDefault leaves null.
	 */
	private String CustomerHouseId;

	private String DelegateId;

	public String getCustomerHouseId() {
		return CustomerHouseId;
	}

	public void setCustomerHouseId(String customerHouseId) {
		CustomerHouseId = customerHouseId;
	}

	public String getDelegateId() {
		return DelegateId;
	}

	public void setDelegateId(String delegateId) {
		DelegateId = delegateId;
	}

	/**
	 * Plain int, 0 on an instance made with new; getDefault sets it to 2, so a defaulted record
	 * and a constructed one differ here.
	 */
	private int Sa;

	/**
	 * First of the wrapper-typed fields; getDefault gives each of them a new instance, while the
	 * plain String, int, Integer, List and UserInfor fields are left untouched there.
	 */
	private SyPermissionDemandString Pn;

	private SyPermissionDemandString Nh;

	private SyPermissionDemandString Uh;

	/**
	 * Sid, Hid and Id are plain strings that getDefault never sets, so they stay null until a
	 * caller sets them.
	 */
	private String Sid;

	private SyPermissionDemandString Nr;

	private String Hid;

	private String Id;

	private SyPermissionDemandDate Bt;

	public SyPermissionDemandDate getBt() {
		return Bt;
	}

	public void setBt(SyPermissionDemandDate bt) {
		Bt = bt;
	}

	public SyPermissionDemandInt getSt() {
		return St;
	}

	public void setSt(SyPermissionDemandInt st) {
		St = st;
	}

	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	private SyPermissionDemandInt St;

	/**
	 * Pc stays 0 in a defaulted record as well, because getDefault does not assign it.
	 */
	private int Pc;

	private SyPermissionDemandDouble Tp;

	private SyPermissionDemandInt Pt;

	/**
	 * A plain list rather than a wrapper: getDefault leaves it null, and getStv returns the stored
	 * list itself, so changes made through that reference show up in this object.
	 */
	private List<Integer> Stv;

	/**
	 * Boxed and set to 0 by this initializer on every instance, whether or not getDefault is used;
	 * setAd and setAddressType can still store null, which both getters then return.
	 */
	private Integer Ad = 0;

	private SyPermissionDemandInt Pa;

	private SyPermissionDemandInt Ta;

	private SyPermissionDemandDouble Bm;

	public Integer getAd() {
		return Ad;
	}

	public void setAd(Integer ad) {
		this.Ad = ad;
	}

	public SyPermissionDemandInt getPa() {
		return Pa;
	}

	public void setPa(SyPermissionDemandInt pa) {
		Pa = pa;
	}

	private SyPermissionDemandDouble Pr;

	private SyPermissionDemandDouble Uar;

	/**
	 * One field exposed under two names: getRd/setRd and getRoad/setRoad read and write this same
	 * field, so whichever setter runs last wins.
	 */
	private String Rd;

	public String getRd() {
		return Rd;
	}

	public void setRd(String rd) {
		Rd = rd;
	}

	// Alias of getRd
	public String getRoad() {
		return Rd;
	}

	// Alias of setRd
	public void setRoad(String road) {
		Rd = road;
	}

	private SyPermissionDemandDouble Opr;

	private SyPermissionDemandDouble Ar;

	private SyPermissionDemandInt Nor;

	private SyPermissionDemandInt Noh;

	private SyPermissionDemandInt Mbo;

	private SyPermissionDemandInt Not;

	private SyPermissionDemandInt Nob;

	private SyPermissionDemandInt Fc;

	private SyPermissionDemandInt Fi;

	public SyPermissionDemandInt getFi() {
		return Fi;
	}

	public void setFi(SyPermissionDemandInt fi) {
		Fi = fi;
	}

	private SyPermissionDemandInt Nf;

	private SyPermissionDemandInt Jo;

	private SyPermissionDemandInt Po;

	private SyPermissionDemandInt Li;

	private SyPermissionDemandListInt Fu;

	private SyPermissionDemandListInt Ap;

	public SyPermissionDemandListInt getFu() {
		return Fu;
	}

	public void setFu(SyPermissionDemandListInt fu) {
		Fu = fu;
	}

	public SyPermissionDemandListInt getAp() {
		return Ap;
	}

	public void setAp(SyPermissionDemandListInt ap) {
		Ap = ap;
	}

	private SyPermissionDemandBool Sh;

	private SyPermissionDemandString He;

	private SyPermissionDemandString Wi;

	private SyPermissionDemandString De;

	private SyPermissionDemandString La;

	private SyPermissionDemandInt Stp;

	private SyPermissionDemandListInt Dt;

	public SyPermissionDemandInt getKf() {
		return Kf;
	}

	public void setKf(SyPermissionDemandInt kf) {
		Kf = kf;
	}

	private SyPermissionDemandInt Kf;

	private SyPermissionDemandString Sl;

	private String Dn;

	private SyPermissionDemandString Td;

	private SyPermissionDemandString Pd;

	private SyPermissionDemandInt Ph;

	private SyPermissionDemandInt Ts;

	private SyPermissionDemandInt Tae;

	private SyPermissionDemandInt Tr;

	private SyPermissionDemandString Ptr;

	private SyPermissionDemandInt Ka;

	public int getVer() {
		return Ver;
	}

	public void setVer(int ver) {
		Ver = ver;
	}

	/**
	 * Plain int that is 0 until set; getDefault does not touch it.
	 */
	private int Ver;

	/**
	 * Creates an instance with Sa set to 2 and every permission field initialised.
	 */
	public static SyForSaleRentDemandData getDefault() {
		// Built with the implicit no-arg constructor, so the field initializers have already run:
		// Ad is 0, changeStatus is STATUS_NO_CHANGE and keyInfoIsChanged is false before any line
		// below.
		SyForSaleRentDemandData def = new SyForSaleRentDemandData();
		// Sa is the only non-wrapper field this method assigns.
		def.Sa = 2;
		// Each call creates fresh wrapper objects, so two records from getDefault never share a
		// wrapper, and editing one leaves the other unchanged.
		def.Pn = new SyPermissionDemandString();
		def.Nh = new SyPermissionDemandString();

		def.Uh = new SyPermissionDemandString();
		// Uh is the only wrapper that gets a further call after construction; every other wrapper
		// keeps whatever its own no-arg constructor sets.
		def.Uh.setR(0);
		def.Fc = new SyPermissionDemandInt();
		def.Nr = new SyPermissionDemandString();

		def.St = new SyPermissionDemandInt();
		def.Pt = new SyPermissionDemandInt();
		def.Tp = new SyPermissionDemandDouble();
		def.Pr = new SyPermissionDemandDouble();
		def.Ar = new SyPermissionDemandDouble();
		def.Pa = new SyPermissionDemandInt();

		def.Ta = new SyPermissionDemandInt();

		def.Bm = new SyPermissionDemandDouble();
		def.Bt = new SyPermissionDemandDate();

		def.Nor = new SyPermissionDemandInt();
		def.Noh = new SyPermissionDemandInt();
		def.Not = new SyPermissionDemandInt();
		def.Nob = new SyPermissionDemandInt();
		def.Po = new SyPermissionDemandInt();

		def.Mbo = new SyPermissionDemandInt();
		def.Li = new SyPermissionDemandInt();
		def.Nf = new SyPermissionDemandInt();
		def.Jo = new SyPermissionDemandInt();
		def.Fi = new SyPermissionDemandInt();
		def.Fu = new SyPermissionDemandListInt();
		def.Ap = new SyPermissionDemandListInt();
		def.Sh = new SyPermissionDemandBool();

		def.He = new SyPermissionDemandString();
		def.Wi = new SyPermissionDemandString();
		def.De = new SyPermissionDemandString();
		def.La = new SyPermissionDemandString();

		def.Stp = new SyPermissionDemandInt();
		def.Dt = new SyPermissionDemandListInt();

		def.Kf = new SyPermissionDemandInt();

		def.Sl = new SyPermissionDemandString();

		def.Td = new SyPermissionDemandString();
		def.Pd = new SyPermissionDemandString();

		def.Ph = new SyPermissionDemandInt();
		def.Ts = new SyPermissionDemandInt();
		def.Tae = new SyPermissionDemandInt();
		def.Tr = new SyPermissionDemandInt();
		def.Ptr = new SyPermissionDemandString();
		def.Ka = new SyPermissionDemandInt();
		def.Uar = new SyPermissionDemandDouble();
		def.Opr = new SyPermissionDemandDouble();

		// CustomerHouseId, DelegateId, Sid, Hid, Id, Rd, Dn, Stv, Kaution and KeyUserInfor come
		// back null, and Pc and Ver come back 0, so these remain for the caller to fill.
		return def;
	}

	public int getSa() {
		return Sa;
	}

	public void setSa(int sa) {
		Sa = sa;
	}

	public SyPermissionDemandString getPn() {
		return Pn;
	}

	public void setPn(SyPermissionDemandString pn) {
		Pn = pn;
	}

	public String getSid() {
		return Sid;
	}

	public void setSid(String sid) {
		Sid = sid;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHid() {
		return Hid;
	}

	public void setHid(String hid) {
		Hid = hid;
	}

	public SyPermissionDemandString getNh() {
		return Nh;
	}

	public void setNh(SyPermissionDemandString nh) {
		Nh = nh;
	}

	public SyPermissionDemandString getUh() {
		return Uh;
	}

	public void setUh(SyPermissionDemandString uh) {
		Uh = uh;
	}

	public SyPermissionDemandInt getFc() {
		return Fc;
	}

	public void setFc(SyPermissionDemandInt fc) {
		Fc = fc;
	}

	public SyPermissionDemandString getNr() {
		return Nr;
	}

	public void setNr(SyPermissionDemandString nr) {
		Nr = nr;
	}

	public List<Integer> getStv() {
		return Stv;
	}

	public void setStv(List<Integer> stv) {
		Stv = stv;
	}

	public SyPermissionDemandBool getSh() {
		return Sh;
	}

	public void setSh(SyPermissionDemandBool sh) {
		Sh = sh;
	}

	public SyPermissionDemandString getHe() {
		return He;
	}

	public void setHe(SyPermissionDemandString he) {
		He = he;
	}

	public SyPermissionDemandString getWi() {
		return Wi;
	}

	public void setWi(SyPermissionDemandString wi) {
		Wi = wi;
	}

	public SyPermissionDemandString getDe() {
		return De;
	}

	public void setDe(SyPermissionDemandString de) {
		De = de;
	}

	public SyPermissionDemandString getLa() {
		return La;
	}

	public void setLa(SyPermissionDemandString la) {
		La = la;
	}

	public SyPermissionDemandInt getStp() {
		return Stp;
	}

	public void setStp(SyPermissionDemandInt stp) {
		Stp = stp;
	}

	public SyPermissionDemandListInt getDt() {
		return Dt;
	}

	public void setDt(SyPermissionDemandListInt dt) {
		Dt = dt;
	}

	public SyPermissionDemandString getSl() {
		return Sl;
	}

	public void setSl(SyPermissionDemandString sl) {
		Sl = sl;
	}

	public String getDn() {
		return Dn;
	}

	public void setDn(String dn) {
		Dn = dn;
	}

	public SyPermissionDemandString getTd() {
		return Td;
	}

	public void setTd(SyPermissionDemandString td) {
		Td = td;
	}

	public SyPermissionDemandString getPd() {
		return Pd;
	}

	public void setPd(SyPermissionDemandString pd) {
		Pd = pd;
	}

	public SyPermissionDemandInt getPh() {
		return Ph;
	}

	public void setPh(SyPermissionDemandInt ph) {
		Ph = ph;
	}

	public SyPermissionDemandInt getPt() {
		return Pt;
	}

	public void setPt(SyPermissionDemandInt pt) {
		Pt = pt;
	}

	public SyPermissionDemandDouble getTp() {
		return Tp;
	}

	public void setTp(SyPermissionDemandDouble tp) {
		Tp = tp;
	}

	public SyPermissionDemandDouble getPr() {
		return Pr;
	}

	public void setPr(SyPermissionDemandDouble pr) {
		Pr = pr;
	}

	public SyPermissionDemandDouble getAr() {
		return Ar;
	}

	public void setAr(SyPermissionDemandDouble ar) {
		Ar = ar;
	}

	public SyPermissionDemandInt getTa() {
		return Ta;
	}

	public void setTa(SyPermissionDemandInt ta) {
		Ta = ta;
	}

	public SyPermissionDemandDouble getBm() {
		return Bm;
	}

	public void setBm(SyPermissionDemandDouble bm) {
		Bm = bm;
	}

	public SyPermissionDemandInt getNor() {
		return Nor;
	}

	public void setNor(SyPermissionDemandInt nor) {
		Nor = nor;
	}

	public SyPermissionDemandInt getNoh() {
		return Noh;
	}

	public void setNoh(SyPermissionDemandInt noh) {
		Noh = noh;
	}

	public SyPermissionDemandInt getNot() {
		return Not;
	}

	public void setNot(SyPermissionDemandInt not) {
		Not = not;
	}

	public SyPermissionDemandInt getNob() {
		return Nob;
	}

	public void setNob(SyPermissionDemandInt nob) {
		Nob = nob;
	}

	public SyPermissionDemandInt getPo() {
		return Po;
	}

	public void setPo(SyPermissionDemandInt po) {
		Po = po;
	}

	public SyPermissionDemandInt getMbo() {
		return Mbo;
	}

	public void setMbo(SyPermissionDemandInt mbo) {
		Mbo = mbo;
	}

	public SyPermissionDemandInt getLi() {
		return Li;
	}

	public void setLi(SyPermissionDemandInt li) {
		Li = li;
	}

	public SyPermissionDemandInt getNf() {
		return Nf;
	}

	public void setNf(SyPermissionDemandInt nf) {
		Nf = nf;
	}

	public SyPermissionDemandInt getJo() {
		return Jo;
	}

	public void setJo(SyPermissionDemandInt jo) {
		Jo = jo;
	}

	public SyPermissionDemandInt getTs() {
		return Ts;
	}

	public void setTs(SyPermissionDemandInt ts) {
		Ts = ts;
	}

	public SyPermissionDemandInt getTae() {
		return Tae;
	}

	public void setTae(SyPermissionDemandInt tae) {
		Tae = tae;
	}

	public SyPermissionDemandInt getTr() {
		return Tr;
	}

	public void setTr(SyPermissionDemandInt tr) {
		Tr = tr;
	}

	public SyPermissionDemandString getPtr() {
		return Ptr;
	}

	public void setPtr(SyPermissionDemandString ptr) {
		Ptr = ptr;
	}

	/**
	 * Starts at STATUS_NO_CHANGE. getDefault leaves it there.
	 */
	private int changeStatus = STATUS_NO_CHANGE;

	/**
	 * No setter of a data field changes this status, so keeping it in step with edits is up to the
	 * callers that use setChangeStatus.
	 */
	public int getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(int changeStatus) {
		this.changeStatus = changeStatus;
	}

	public SyPermissionDemandInt getKa() {
		return Ka;
	}

	public void setKa(SyPermissionDemandInt ka) {
		Ka = ka;
	}

	public SyPermissionDemandDouble getUar() {
		return Uar;
	}

	public void setUar(SyPermissionDemandDouble uar) {
		this.Uar = uar;
	}

	public SyPermissionDemandDouble getOpr() {
		return Opr;
	}

	public void setOpr(SyPermissionDemandDouble opr) {
		this.Opr = opr;
	}

	/**
	 * Package-private rather than private, so classes in com.dalbevex.api.bean can change it
	 * without going through setKeyInfoIsChanged.
	 */
	boolean keyInfoIsChanged = false;
	/**
	 * A plain Integer, separate from the wrapper field Ka; it is null until set, including after
	 * getDefault.
	 */
	private Integer Kaution;

	/**
	 * Left null by getDefault; because the class is Serializable, a UserInfor stored here must
	 * itself be serializable for the whole record to serialize without NotSerializableException.
	 */
	private UserInfor KeyUserInfor;

	public boolean isKeyInfoIsChanged() {
		return keyInfoIsChanged;
	}

	/**
	 * Like changeStatus, this flag changes only here or through direct package access; no data
	 * setter raises it.
	 */
	public void setKeyInfoIsChanged(boolean keyInfoIsChanged) {
		this.keyInfoIsChanged = keyInfoIsChanged;
	}

	public Integer getKaution() {
		return Kaution;
	}

	public void setKaution(Integer kaution) {
		Kaution = kaution;
	}

	// Alias of getAd
	public Integer getAddressType() {
		// Returns the same Integer as getAd, including the initial 0 or a null stored through
		// either setter.
		return Ad;
	}

	// Alias of setAd
	public void setAddressType(Integer addressType) {
		Ad = addressType;
	}

	public UserInfor getKeyUserInfor() {
		return KeyUserInfor;
	}

	public void setKeyUserInfor(UserInfor keyUserInfor) {
		KeyUserInfor = keyUserInfor;
	}
	
	
}
