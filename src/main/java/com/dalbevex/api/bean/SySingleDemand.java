/*
 * Serializable short summary of a house or customer demand: id, image, type name, numeric type
 * code and title lines. Tyi holds the numeric kind to branch on, while Ty is only the display
 * name.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源/客源摘要
 */
public class SySingleDemand implements Serializable {

	private static final long serialVersionUID = 8655037804072711201L;

	private String Id;
	private String Pic;// 图片
	private String Ty;// 类型名称
	private int Tyi;// 0 出售 1 出租 2 求购 3 求租
	private List<String> Ti;// 标题

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}

	public String getTy() {
		return Ty;
	}

	public int getTyi() {
		return Tyi;
	}

	public List<String> getTi() {
		return Ti;
	}
}
