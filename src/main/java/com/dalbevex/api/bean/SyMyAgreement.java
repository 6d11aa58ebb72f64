/*
 * Read-only performance summary: confirmed, unconfirmed and total commission, plus current-period,
 * previous-period and total performance. The totals are stored as received and are not computed
 * from their parts here.
 */
package com.dalbevex.api.bean;

/**
 * 我的业绩
 */
public class SyMyAgreement {

	private double CmfAmo;// 已确认提成
	private double NoCmfAmo;// 未确认提成
	private double TotAmo;// 提成合计
	private double CurYeJi;// 本期业绩
	private double PreYeJi;// 上期业绩
	private double TotYeJi;// 业绩合计

	public double getCmfAmo() {
		return CmfAmo;
	}

	public double getNoCmfAmo() {
		return NoCmfAmo;
	}

	public double getTotAmo() {
		return TotAmo;
	}

	public double getCurYeJi() {
		return CurYeJi;
	}

	public double getPreYeJi() {
		return PreYeJi;
	}

	public double getTotYeJi() {
		return TotYeJi;
	}
}
