/*
 * Holds a borrower's personal details for the buyer or seller side of a finance advance, in three
 * parallel groups of fields: one prefixed Applicant, one prefixed Mate and one without a prefix.
 * Each group has name, sex, id card, phone, company, income and job position, and only the
 * Applicant and Mate groups have an address. The code never links the groups or copies values
 * between them, so the group a caller fills decides where the values live. Every field is reached
 * only through its getter and setter, and ApplicantFlag has two such pairs.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 金融垫资买方/卖方借款人
 *
 */
public class FmFinanceBuyerOrSeller implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible edits to the class.
	 * Changing it makes streams written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -4935145581403173732L;

	/** 配偶地址 */
	private String MateAddress;
	/** 本人地址 */
	private String ApplicantAddress;
	/** 本人与主借人关系 */
	private String RelationshipPrincipalBorrower;
	/** 配偶与主借人关系 */
	private String MateRelationshipPrincipalBorrower;
	/** 是否是申请人 */
	private int ApplicantFlag;
	/** 配偶职位 */
	private String MateJobPosition;
	/** 本人职位 */
	private String ApplicantJobPosition;
	/** 借款人 职位 */
	private String JobPosition;
	/** 婚姻状况 */
	private Integer MarriageType;

	/** 借款人姓名 */
	private String ApplicantName;

	/** 借款人性别 */
	private Integer ApplicantSex;

	/** 借款人身份证号 */
	private String ApplicantCard;

	/** 借款人电话 */
	private String ApplicantPhone;

	/** 借款人公司 */
	private String ApplicantWorkdr;

	/** 借款人收入 */
	private String ApplicantRevenue;

	/** 配偶姓名 */
	private String MateName;

	/** 配偶性别 */
	private Integer MateSex;

	/** 配偶身份证号 */
	private String MateCard;

	/** 配偶电话 */
	private String MatePhone;

	/** 配偶公司 */
	private String MateWorkdr;

	/** 配偶收入 */
	private String MateRevenue;

	/** 姓名 */
	private String Name;

	/** 性别 */
	private Integer Sex;

	/** 身份证号 */
	private String Card;

	/** 电话 */
	private String Phone;

	/** 公司 */
	private String Workdr;

	/** 收入 */
	private String Revenue;

	public String getMateAddress() {
		return MateAddress;
	}

	public void setMateAddress(String mateAddress) {
		MateAddress = mateAddress;
	}

	public String getApplicantAddress() {
		return ApplicantAddress;
	}

	public void setApplicantAddress(String applicantAddress) {
		ApplicantAddress = applicantAddress;
	}

	public String getRelationshipPrincipalBorrower() {
		return RelationshipPrincipalBorrower;
	}

	public void setRelationshipPrincipalBorrower(String relationshipPrincipalBorrower) {
		RelationshipPrincipalBorrower = relationshipPrincipalBorrower;
	}

	public String getMateRelationshipPrincipalBorrower() {
		return MateRelationshipPrincipalBorrower;
	}

	public void setMateRelationshipPrincipalBorrower(String mateRelationshipPrincipalBorrower) {
		MateRelationshipPrincipalBorrower = mateRelationshipPrincipalBorrower;
	}

	/**
	 * ApplicantFlag is a primitive int, so an instance where neither setter has run reports 0.
	 */
	public int getApplicantFlag() {
		return ApplicantFlag;
	}

	public void setApplicantFlag(int applicantFlag) {
		ApplicantFlag = applicantFlag;
	}

	/**
	 * Alias of getApplicantFlag: both read the same field, so a value stored through either setter
	 * shows through either getter. For example, setIsApplicant(1) makes getApplicantFlag() return
	 * 1.
	 */
	public int getIsApplicant() {
		return ApplicantFlag;
	}

	/**
	 * Takes an Integer but stores into an int, so the argument is auto-unboxed. Passing null
	 * throws a NullPointerException instead of clearing the flag.
	 */
	public void setIsApplicant(Integer isApplicant) {
		ApplicantFlag = isApplicant;
	}

	public String getApplicantJobPosition() {
		return ApplicantJobPosition;
	}

	public void setApplicantJobPosition(String applicantJobPosition) {
		ApplicantJobPosition = applicantJobPosition;
	}

	public String getMateJobPosition() {
		return MateJobPosition;
	}

	public void setMateJobPosition(String mateJobPosition) {
		MateJobPosition = mateJobPosition;
	}

	public String getJobPosition() {
		return JobPosition;
	}

	public void setJobPosition(String jobPosition) {
		JobPosition = jobPosition;
	}

	/**
	 * Boxed Integer, like the three sex fields, so null marks a value never set, whereas
	 * ApplicantFlag falls back to 0.
	 */
	public Integer getMarriageType() {
		return MarriageType;
	}

	public void setMarriageType(Integer marriageType) {
		MarriageType = marriageType;
	}

	public String getApplicantName() {
		return ApplicantName;
	}

	public void setApplicantName(String applicantName) {
		ApplicantName = applicantName;
	}

	public Integer getApplicantSex() {
		return ApplicantSex;
	}

	public void setApplicantSex(Integer applicantSex) {
		ApplicantSex = applicantSex;
	}

	public String getApplicantCard() {
		return ApplicantCard;
	}

	public void setApplicantCard(String applicantCard) {
		ApplicantCard = applicantCard;
	}

	public String getApplicantPhone() {
		return ApplicantPhone;
	}

	public void setApplicantPhone(String applicantPhone) {
		ApplicantPhone = applicantPhone;
	}

	public String getApplicantWorkdr() {
		return ApplicantWorkdr;
	}

	public void setApplicantWorkdr(String applicantWorkdr) {
		ApplicantWorkdr = applicantWorkdr;
	}

	/**
	 * Income values are kept as strings exactly as given. Nothing here parses them or checks that
	 * they are numeric, so any arithmetic must convert them first.
	 */
	public String getApplicantRevenue() {
		return ApplicantRevenue;
	}

	public void setApplicantRevenue(String applicantRevenue) {
		ApplicantRevenue = applicantRevenue;
	}

	public String getMateName() {
		return MateName;
	}

	public void setMateName(String mateName) {
		MateName = mateName;
	}

	public Integer getMateSex() {
		return MateSex;
	}

	public void setMateSex(Integer mateSex) {
		MateSex = mateSex;
	}

	public String getMateCard() {
		return MateCard;
	}

	public void setMateCard(String mateCard) {
		MateCard = mateCard;
	}

	public String getMatePhone() {
		return MatePhone;
	}

	public void setMatePhone(String matePhone) {
		MatePhone = matePhone;
	}

	public String getMateWorkdr() {
		return MateWorkdr;
	}

	public void setMateWorkdr(String mateWorkdr) {
		MateWorkdr = mateWorkdr;
	}

	public String getMateRevenue() {
		return MateRevenue;
	}

	public void setMateRevenue(String mateRevenue) {
		MateRevenue = mateRevenue;
	}

	/**
	 * The unprefixed accessors are independent of the Applicant and Mate ones: setName("x") leaves
	 * getApplicantName() and getMateName() unchanged.
	 */
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Integer getSex() {
		return Sex;
	}

	public void setSex(Integer sex) {
		Sex = sex;
	}

	public String getCard() {
		return Card;
	}

	public void setCard(String card) {
		Card = card;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getWorkdr() {
		return Workdr;
	}

	public void setWorkdr(String workdr) {
		Workdr = workdr;
	}

	public String getRevenue() {
		return Revenue;
	}

	public void setRevenue(String revenue) {
		Revenue = revenue;
	}

}
