/*
 * Carries one page of comments of the same SyCustomerFollowReview type that each follow-up holds,
 * along with paging counters.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 评论分页列表
 */
public class SyCustomerReviewList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyCustomerFollowReview> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyCustomerFollowReview> getList() {
		return List;
	}
}
