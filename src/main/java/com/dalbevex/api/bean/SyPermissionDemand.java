package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 带权限的字段值: 值 V 在子类中
 */
public abstract class SyPermissionDemand implements Serializable {

	private static final long serialVersionUID = -4695767952189392635L;

	private int E = 1;// 1=可编辑 0=不可编辑
	private int R = 1;// 1=必填 0=选填

	public int getE() {
		return E;
	}

	public void setE(int e) {
		E = e;
	}

	public int getR() {
		return R;
	}

	public void setR(int r) {
		R = r;
	}

	/** 值的显示文字, 没有值时为 "" */
	public abstract String vToStr();
}
