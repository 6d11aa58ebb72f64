/*
 * Read-only result of an entrusted order grab: an int status and a prompt text.
 */
package com.dalbevex.broker.bean;

/**
 * 委托抢单结果
 */
public class FmWtQdStatus {

	private int Wtzt;// 委托状态
	private String Msg;// 提示

	public int getWtzt() {
		return Wtzt;
	}

	public String getMsg() {
		return Msg;
	}
}
