/*
 * Holds one broker account: id, account, name, creation and last-login times, phone, birthday,
 * icon URL, role and department lists, a file token, company id, code and name, a management
 * level, the RongAppKey, RongToken and JPushTag strings, and a flag for a certified icon. The
 * fields are declared in no fixed order, mixed in with their accessors. Each getter returns the
 * stored object itself, and each setter stores the caller's object. Because lists are passed this
 * way, a caller that edits the returned Roles or Department list changes this bean.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 
 * <br>
 * <经济人(号码保护专)><br>
 */
public class SyBroker implements Serializable{
	
	private static final long serialVersionUID = -5573756685347483761L;




//经济人Id
private String BrokerId;

//账号
private String Account;

//姓名
private String Name;

//创建时间
private Date CreateTime;

//最后一次登陆时间
private Date LastLoginTime;

/**
 * The doubled Is comes from the field name IsBrokerIconCertified; the value is false until it is
 * set.
 */
public boolean isIsBrokerIconCertified() {
	return IsBrokerIconCertified;
}


public void setIsBrokerIconCertified(boolean isBrokerIconCertified) {
	IsBrokerIconCertified = isBrokerIconCertified;
}


public String getCompanyName() {
	return CompanyName;
}


public void setCompanyName(String companyName) {
	CompanyName = companyName;
}


public String getJPushTag() {
	return JPushTag;
}


public void setJPushTag(String jPushTag) {
	JPushTag = jPushTag;
}


public String getRongToken() {
	return RongToken;
}


public void setRongToken(String rongToken) {
	RongToken = rongToken;
}


public String getRongAppKey() {
	return RongAppKey;
}


public void setRongAppKey(String rongAppKey) {
	RongAppKey = rongAppKey;
}


public String getCompanyCode() {
	return CompanyCode;
}


public void setCompanyCode(String companyCode) {
	CompanyCode = companyCode;
}

private String Phone;

private Date Birthday;
private String IconUrl;
/**
 * Both lists are null until set, so callers must handle null before they iterate.
 */
private List<String> Roles;
private List<String> Department;

private String FileToken;
private String CompanyId;
//非管理员=0 管理员=1 上层管理者=-1
private int IsManage;

private String CompanyCode;
private String RongAppKey;
private String RongToken;

private String JPushTag;

private String CompanyName;

private boolean IsBrokerIconCertified;








/**
 * @return the isManage
 */



public int isIsManage() {
	return IsManage;
}


/**
 * @param isManage the isManage to set
 */
public void setIsManage(int isManage) {
	IsManage = isManage;
}


public String getPhone() {
	return Phone;
}


public void setPhone(String phone) {
	Phone = phone;
}


public String getCompanyId() {
	return CompanyId;
}


public void setCompanyId(String companyId) {
	CompanyId = companyId;
}


/**
 * Leaves every field null, false or 0; an IsManage of 0 reads as non-admin under the field
 * comment.
 */
public SyBroker(){
	
};

	/**
	 * Sets only the broker id and account; all other fields keep their defaults.
	 */
	public SyBroker(String brokerId,String account){
		this.BrokerId=brokerId;
		this.Account=account;
	}
		


		public String getBrokerId() {
			return BrokerId;
		}


		public void setBrokerId(String brokerId) {
			BrokerId = brokerId;
		}


		public String getAccount() {
			return Account;
		}


		public void setAccount(String account) {
			Account = account;
		}


		public String getName() {
			return Name;
		}


		public void setName(String name) {
			Name = name;
		}


		public Date getCreateTime() {
			return CreateTime;
		}


		public void setCreateTime(Date createTime) {
			CreateTime = createTime;
		}


		public Date getLastLoginTime() {
			return LastLoginTime;
		}


		public void setLastLoginTime(Date lastLoginTime) {
			LastLoginTime = lastLoginTime;
		}
		
		
		public Date getBirthday() {
			return Birthday;
		}


		public void setBirthday(Date birthday) {
			Birthday = birthday;
		}


		public String getIconUrl() {
			return IconUrl;
		}


		public void setIconUrl(String iconUrl) {
			IconUrl = iconUrl;
		}


		public List<String> getRoles() {
			return Roles;
		}


		public void setRoles(List<String> roles) {
			Roles = roles;
		}


		public List<String> getDepartment() {
			return Department;
		}


		public void setDepartment(List<String> department) {
			Department = department;
		}


		public String getFileToken() {
			return FileToken;
		}


		public void setFileToken(String fileToken) {
			FileToken = fileToken;
		}



		


	
}
