package com.dalbevex.broker.ui.activity;

/**
 * 标题栏左按钮为返回的界面基类：左按钮默认关闭界面。
 */
public class BaseBackActivity extends BaseActivity {
}
