/*
 * Hosts the main screen. onCreate builds one bottom button per TABS entry. showTab swaps pages in
 * a shared container: it adds each page's fragment once, under the tag "tab" plus its index, and
 * afterwards only shows or hides it. The chosen index lives in mCurrent, which onSaveInstanceState
 * stores, onCreate restores, and onActivityResult uses to find the page that gets forwarded
 * results. handleIntent runs both at launch and from onNewIntent. A logout broadcast closes the
 * activity.
 */
package com.dalbevex.broker.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.service.BrokerService;
import com.dalbevex.broker.ui.fragment.HomeFragment1;
import com.dalbevex.broker.ui.fragment.HomeFragment2;
import com.dalbevex.broker.ui.fragment.JinRongFragment;
import com.dalbevex.broker.ui.fragment.MineFragment;
import com.dalbevex.broker.ui.fragment.YeWuFragment;
import com.shengyiyun.broker.R;

/**
 * 主界面：底部标签栏，每个标签一个页面。通知栏带 "ShowSiXin" 打开（或以 CLEAR_TOP 再次打开）时切到私信标签；
 * 退出登录时关闭。
 */
public class MainActivity extends FragmentActivity {

	/**
	 * 一个标签：标签按钮的文字、图标，它的页面；siXin 标出私信标签
	 */
	private static class Tab {
		final int text;
		final int icon;
		/**
		 * Null only for the siXin entry; showTab returns before it reaches this field for that
		 * entry, so it is never instantiated.
		 */
		final Class<? extends Fragment> fragment;
		final boolean siXin;

		Tab(int text, int icon, Class<? extends Fragment> fragment, boolean siXin) {
			this.text = text;
			this.icon = icon;
			this.fragment = fragment;
			this.siXin = siXin;
		}
	}

	/**
	 * 标签表，按显示顺序一个标签一项。私信标签没有页面：点它（或从通知栏进来）打开私信列表
	 */
	private static final Tab[] TABS = {
			new Tab(R.string.home_tab_tongji, R.drawable.main_tab_icon_selector, HomeFragment1.class, false),
			new Tab(R.string.home_tab_work, R.drawable.main_tab_icon_selector, HomeFragment2.class, false),
			new Tab(R.string.home_tab_yewu, R.drawable.main_tab_icon_selector, YeWuFragment.class, false),
			new Tab(R.string.home_tab_jinrong, R.drawable.main_tab_icon_selector, JinRongFragment.class, false),
			new Tab(R.string.home_tab_sixin, R.drawable.main_tab_icon_selector, null, true),
			new Tab(R.string.home_tab_mine, R.drawable.main_tab_icon_selector, MineFragment.class, false),
	};

	private LinearLayout mLlTabs;
	/**
	 * Index of the page now shown, or -1 before any page is shown; the siXin index is never stored
	 * here because that tab opens another screen.
	 */
	private int mCurrent = -1;
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mLlTabs = (LinearLayout) findViewById(R.id.ll_tabs);
		for (int i = 0; i < TABS.length; i++) {
			TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, mLlTabs, false);
			tab.setText(TABS[i].text);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, TABS[i].icon, 0, 0);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			mLlTabs.addView(tab);
		}
		// With the fixed six-entry table this always makes the bar visible.
		mLlTabs.setVisibility(TABS.length > 0 ? View.VISIBLE : View.GONE);
		// 各标签都是某个经纪人的：离线进入又没有保存过账号时不打开标签
		if (BrokerConfig.getInstance().getLastBroker() != null)
			showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("Tab", 0));
		// Runs after the first page is chosen, so a notification launch leaves that page beneath
		// the chat screen it opens.
		handleIntent(getIntent());

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// Any logout broadcast finishes this screen; the receiver is unregistered again in
		// onDestroy.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGOUT, mReceiver);
		// 后台服务定时拉取消息提醒，并按考勤设置排上下班提醒
		startService(new Intent(this, BrokerService.class));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the launch intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// May store -1 when no page was shown; on restore showTab ignores that out-of-range index.
		outState.putInt("Tab", mCurrent);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * 从界面自己发出的请求（如扫码）的结果转给当前标签的页面；页面自己发出的请求由 FragmentActivity 转给它
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pages are found by the tag showTab gave them when adding.
		Fragment fragment = mCurrent < 0 ? null : getSupportFragmentManager().findFragmentByTag("tab" + mCurrent);
		// FragmentActivity puts the fragment index in the upper 16 bits of a fragment's own
		// request (e.g. 0x10001 >> 16 = 1). Only requests made by the activity itself, with upper
		// bits zero, are passed on here, so no fragment gets a result twice.
		if ((requestCode >> 16) == 0 && fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
	}

	// 通知栏的私信消息：切到私信标签，清掉已发出的私信通知（编号 1 到 notify）
	private void handleIntent(Intent intent) {
		if (!intent.getBooleanExtra("ShowSiXin", false))
			return;
		// Finding the entry by its siXin flag rather than by position keeps this working if the
		// table order changes; showTab then starts the chat list.
		for (int i = 0; i < TABS.length; i++)
			if (TABS[i].siXin)
				showTab(i);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels ids 1 through the notify extra; with no extra the bound is 0 and nothing is
		// cancelled.
		for (int id = 1; id <= intent.getIntExtra("notify", 0); id++)
			nm.cancel(id);
	}

	private void showTab(int index) {
		// Checked before the bounds-and-current test so the chat list opens on every tap. It also
		// comes before any fragment code, because this entry has no fragment class.
		if (index >= 0 && index < TABS.length && TABS[index].siXin) {
			startActivity(new Intent(this, ChatBrokerActivity.class));
			return;
		}
		// Re-tapping the current tab does nothing.
		if (index < 0 || index >= TABS.length || index == mCurrent)
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// One pass adds the target page on first use and shows it later, hides every other
		// existing page, and marks only the matching button selected. getChildAt(i) relies on the
		// buttons having been added in TABS order in onCreate.
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = fm.findFragmentByTag("tab" + i);
			if (i == index && fragment == null)
				ft.add(R.id.fl_content, Fragment.instantiate(this, TABS[i].fragment.getName()), "tab" + i);
			else if (i == index)
				ft.show(fragment);
			else if (fragment != null)
				ft.hide(fragment);
			mLlTabs.getChildAt(i).setSelected(i == index);
		}
		ft.commit();
		mCurrent = index;
	}
}
