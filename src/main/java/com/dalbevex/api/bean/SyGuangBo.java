/*
 * Serializable broadcast post: publisher id, name and avatar, time, type, location, deletion flag,
 * text, images, an attached demand summary, like and comment lists, a like count and a sending
 * flag. Only the like list and the like count have setters, so a like change can be applied in
 * place. Pc is stored on its own rather than computed from Dl, so the two must be updated
 * together.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 广播
 */
public class SyGuangBo implements Serializable {

	private static final long serialVersionUID = 6633658426579405718L;

	private String Id;
	private String Bid;// 发布人Id
	private String Bn;// 发布人姓名
	private String Bi;// 发布人头像
	private Date Tm;// 发布时间
	private String Ty;// 类型 "1"=群广播
	private String Ad;// 位置
	private int Del;// 1=已删除
	private String Cn;// 内容
	private List<String> Cp;// 图片
	private SySingleDemand Sd;// 推送的房源/客源
	private List<SyCustomerFollowDecide> Dl;// 点赞列表
	private List<SyCustomerFollowReview> Rl;// 评论列表
	private int Pc;// 点赞数
	private boolean Sending;// 发送中

	public String getId() {
		return Id;
	}

	public String getBid() {
		return Bid;
	}

	public String getBn() {
		return Bn;
	}

	public String getBi() {
		return Bi;
	}

	public Date getTm() {
		return Tm;
	}

	public String getTy() {
		return Ty;
	}

	public String getAd() {
		return Ad;
	}

	public int getDel() {
		return Del;
	}

	public String getCn() {
		return Cn;
	}

	public List<String> getCp() {
		return Cp;
	}

	public SySingleDemand getSd() {
		return Sd;
	}

	public List<SyCustomerFollowDecide> getDl() {
		return Dl;
	}

	/**
	 * Replacing the like list leaves Pc untouched, so update the count with setPc as well.
	 */
	public void setDl(List<SyCustomerFollowDecide> dl) {
		Dl = dl;
	}

	public List<SyCustomerFollowReview> getRl() {
		return Rl;
	}

	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	public boolean isSending() {
		return Sending;
	}
}
