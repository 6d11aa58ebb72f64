/*
 * Permission-wrapped Date whose text form is the four-digit year only.
 */
package com.dalbevex.api.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期值(楼龄), 显示为年份
 */
public class SyPermissionDemandDate extends SyPermissionDemand {

	private static final long serialVersionUID = 4805202724766217385L;

	private Date V;

	public Date getV() {
		return V;
	}

	public void setV(Date v) {
		V = v;
	}

	@Override
	public String vToStr() {
		// Builds a new formatter on each call, formats with the default locale and time zone, and
		// keeps only the year part.
		return V == null ? "" : new SimpleDateFormat("yyyy").format(V);
	}
}
