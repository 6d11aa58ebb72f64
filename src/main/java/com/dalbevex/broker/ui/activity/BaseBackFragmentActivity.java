package com.dalbevex.broker.ui.activity;

/**
 * 带标题栏、可放Fragment的界面基类：标题栏和内容的搭建就是BaseActivity的，左按钮默认返回。
 */
public class BaseBackFragmentActivity extends BaseActivity {
}
