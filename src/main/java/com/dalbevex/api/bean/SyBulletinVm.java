/*
 * Holds one bulletin, including its HTML body and its publish time as a Date; because it is
 * Serializable, the whole object, body included, goes into any serialized form.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 公告
 */
public class SyBulletinVm implements Serializable {

	private static final long serialVersionUID = 6767925095897973711L;

	private String Id;

	//标题
	private String Ti;

	//发布人
	private String Cna;

	//发布时间
	private Date Cti;

	//摘要
	private String Abs;

	//内容(html)
	private String Con;

	public String getId() {
		return Id;
	}

	public String getTi() {
		return Ti;
	}

	public String getCna() {
		return Cna;
	}

	public Date getCti() {
		return Cti;
	}

	public String getAbs() {
		return Abs;
	}

	public String getCon() {
		return Con;
	}
}
