/*
 * Serializable type with no fields; it carries no data and only supplies a type name.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 统计 (没有字段被读取)
 */
public class SyStatVm implements Serializable {

	private static final long serialVersionUID = -384172775578315744L;

}
