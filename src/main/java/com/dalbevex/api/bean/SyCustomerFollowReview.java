/*
 * Models one comment on a follow-up or broadcast that can point at another comment through Rid,
 * Rnid and Rn. Every field has a setter, so a comment can be assembled locally and shown while
 * still being sent, with the sending flag marking that state.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 跟进/广播的评论
 */
public class SyCustomerFollowReview implements Serializable {

	private static final long serialVersionUID = 2182828675178491208L;

	private String Id;

	//所属跟进Id
	private String Fid;

	//评论内容
	private String Rc;

	//评论时间
	private Date Ct;

	//评论人Id、姓名、头像
	private String Cid;
	private String Cna;
	private String Ci;

	//回复的评论Id
	private String Rid;

	//被回复人Id、姓名
	private String Rnid;
	private String Rn;

	//正在发送（本地）
	private boolean sending;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getRc() {
		return Rc;
	}

	public void setRc(String rc) {
		Rc = rc;
	}

	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		Ct = ct;
	}

	public String getCid() {
		return Cid;
	}

	public void setCid(String cid) {
		Cid = cid;
	}

	public String getCna() {
		return Cna;
	}

	public void setCna(String cna) {
		Cna = cna;
	}

	public String getCi() {
		return Ci;
	}

	public void setCi(String ci) {
		Ci = ci;
	}

	public String getRid() {
		return Rid;
	}

	public void setRid(String rid) {
		Rid = rid;
	}

	public String getRnid() {
		return Rnid;
	}

	public void setRnid(String rnid) {
		Rnid = rnid;
	}

	public String getRn() {
		return Rn;
	}

	public void setRn(String rn) {
		Rn = rn;
	}

	/**
	 * The sending flag is not transient, so it goes along with any Java serialization of this
	 * object; only Fid ties the comment back to its follow-up.
	 */
	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}
}
