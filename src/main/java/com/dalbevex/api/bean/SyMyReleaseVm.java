/*
 * Tagged union for one release row. Each constructor sets Rt to 1, 2 or 3 and fills only the
 * matching one of Fo, Gb or Re, leaving the other two null, so callers branch on getRt to choose
 * the non-null getter. setFo and setGb swap the payload without changing Rt.
 */
package com.dalbevex.api.bean;

/**
 * 我的发布: 一行是跟进、广播或评论之一
 */
public class SyMyReleaseVm {

	private int Rt;// 1=跟进 2=广播 3=评论
	private SyCustomerFollow Fo;
	private SyGuangBo Gb;
	private SyCustomerFollowReview Re;

	public SyMyReleaseVm(SyCustomerFollow fo) {
		Rt = 1;
		Fo = fo;
	}

	public SyMyReleaseVm(SyGuangBo gb) {
		Rt = 2;
		Gb = gb;
	}

	public SyMyReleaseVm(SyCustomerFollowReview re) {
		Rt = 3;
		Re = re;
	}

	public int getRt() {
		return Rt;
	}

	public SyCustomerFollow getFo() {
		return Fo;
	}

	public void setFo(SyCustomerFollow fo) {
		Fo = fo;
	}

	public SyGuangBo getGb() {
		return Gb;
	}

	public void setGb(SyGuangBo gb) {
		Gb = gb;
	}

	public SyCustomerFollowReview getRe() {
		return Re;
	}
}
