/*
 * Models one follow-up post: author, time, type, location, text, photos, likes, comments, a linked
 * demand and a share link, plus a local-only sending flag. Setters cover only some fields, so a
 * post can be built or updated locally, for example by replacing Dl and changing Fd after a like.
 * Fd is stored separately from Dl, and nothing here keeps the count equal to the list size.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 跟进
 */
public class SyCustomerFollow implements Serializable {

	private static final long serialVersionUID = 6685062120240717376L;

	private String Id;

	//发布人Id
	private String Bid;

	//发布人姓名
	private String Bn;

	//发布人头像
	private String Bi;

	//发布时间
	private Date Tm;

	//跟进类型名称
	private String Ty;

	//跟进类型
	private int Tyi;

	//浏览状态
	private int Bs;

	//浏览状态文字
	private String Bsy;

	//地址
	private String Ad;

	//内容
	private String Cn;

	//照片
	private List<String> Cp;

	//是否已删除 1 已删除
	private int Del;

	//点赞人
	private List<SyCustomerFollowDecide> Dl;

	//点赞数
	private int Fd;

	//评论
	private List<SyCustomerFollowReview> Rl;

	//关联的需求
	private SySingleDemand Sd;

	//分享链接
	private String Sharelink;

	//是否融资跟进
	private boolean Isf;

	//正在发送（本地）
	private boolean sending;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBid() {
		return Bid;
	}

	public String getBn() {
		return Bn;
	}

	public void setBn(String bn) {
		Bn = bn;
	}

	public String getBi() {
		return Bi;
	}

	public void setBi(String bi) {
		Bi = bi;
	}

	public Date getTm() {
		return Tm;
	}

	public void setTm(Date tm) {
		Tm = tm;
	}

	public String getTy() {
		return Ty;
	}

	public void setTy(String ty) {
		Ty = ty;
	}

	/**
	 * Tyi has no setter, unlike Ty, so changing the type name locally can leave it out of step
	 * with this number.
	 */
	public int getTyi() {
		return Tyi;
	}

	public int getBs() {
		return Bs;
	}

	public String getBsy() {
		return Bsy;
	}

	public String getAd() {
		return Ad;
	}

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

	public List<String> getCp() {
		return Cp;
	}

	public void setCp(List<String> cp) {
		Cp = cp;
	}

	public int getDel() {
		return Del;
	}

	public List<SyCustomerFollowDecide> getDl() {
		return Dl;
	}

	public void setDl(List<SyCustomerFollowDecide> dl) {
		Dl = dl;
	}

	public int getFd() {
		return Fd;
	}

	public void setFd(int fd) {
		Fd = fd;
	}

	public List<SyCustomerFollowReview> getRl() {
		return Rl;
	}

	public SySingleDemand getSd() {
		return Sd;
	}

	public String getSharelink() {
		return Sharelink;
	}

	public boolean isIsf() {
		return Isf;
	}

	public void setIsf(boolean isf) {
		Isf = isf;
	}

	/**
	 * The sending flag exists only in this object and is not marked transient, so it is included
	 * whenever the object is serialized.
	 */
	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}
}
