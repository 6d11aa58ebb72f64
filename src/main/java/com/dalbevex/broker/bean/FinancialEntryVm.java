package com.dalbevex.broker.bean;

/**
 * 金融垫资利润明细 (没有字段被读取)
 */
public class FinancialEntryVm {

}
