/*
 * Pairs an int Item with an untyped Extend object that readers must check and cast.
 */
package com.dalbevex.broker.bean;

public class RoleFunctionitem {

	private int Item;
	private Object Extend;
	public void setItem(int item) {
		Item = item;
	}
	public void setExtend(Object extend) {
		Extend = extend;
	}
	public int getItem() {
		return Item;
	}
	public Object getExtend() {
		return Extend;
	}


}
