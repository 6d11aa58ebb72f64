/*
 * Serializable pair of an int key and a string value, used as a dictionary entry. A static method
 * does a linear lookup by key over a list of such entries.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典项：键值对
 */
public class SyDictVm implements Serializable {

	private static final long serialVersionUID = -3767322450951869876L;

	private int Key;

	private String Value;

	public SyDictVm() {
	}

	public SyDictVm(int key, String value) {
		Key = key;
		Value = value;
	}

	public int getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}

	/**
	 * 按键查找字典项，找不到返回null
	 */
	public static SyDictVm findDict(List<SyDictVm> dicts, int key) {
		// A null list is treated like an empty one and yields null instead of throwing.
		if (dicts == null) {
			return null;
		}
		// Scans in list order and returns the first match, so when keys are duplicated the later
		// entries are never reached.
		for (SyDictVm dict : dicts) {
			if (dict.getKey() == key) {
				return dict;
			}
		}
		return null;
	}
}
