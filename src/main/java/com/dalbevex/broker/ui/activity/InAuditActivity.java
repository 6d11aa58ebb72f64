/*
 * Hosts a swipeable pager of InAuditFragment pages under a row of tab labels, with an indicator
 * bar under the row that follows the swipe. initView sizes the indicator and each label to half
 * the screen width, then initPager and initTab hook up the pager and the label clicks. The page
 * count equals the length of mTvRes, which keeps labels and pages in step.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.ui.fragment.InAuditFragment;
import com.shengyiyun.broker.R;

import java.util.Arrays;

public class InAuditActivity extends BaseBackFragmentActivity implements View.OnClickListener {
	private HorizontalScrollView mScrollView;
	private ViewPager mPager;
	private View mImgIndicator;
	/**
	 * Tab label ids in page order; the pager shows one page per entry, and onClick maps a label
	 * back to its page by searching this array.
	 */
	private int[] mTvRes = { R.id.tv_waitCheck};
	private int averWidth;

	@Override
	protected int getContentResId() {
		return R.layout.activity_in_audit;
	}

	@Override
	protected int getTitleResId() {
		return R.string.In_audit;
	}

	@Override
	protected void initView() {

		mImgIndicator = (ImageView) findViewById(R.id.iv_indicator);
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		mPager = (ViewPager) findViewById(R.id.pager);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display defDisplay = wm.getDefaultDisplay();
		int screenWidth = defDisplay.getWidth();
		
		//平均宽度
		averWidth = screenWidth / 2;
		Log.e("WindowMgr", "screenWidth: " + screenWidth);

		initPager();
		initTab();

		//默认的线条长度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		// The indicator and every label get the same averWidth, so the bar spans exactly one tab.
		params.width = averWidth;
		mImgIndicator.setLayoutParams(params);

		for (int i = 0; i < mTvRes.length; i++) {
			View v = findViewById(mTvRes[i]);
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) v.getLayoutParams();
			params2.width = averWidth;
			v.setLayoutParams(params2);
		}

	}

	private void initTab() {
		for (int i = 0; i < mTvRes.length; i++) {
			View v = findViewById(mTvRes[i]);
			v.setOnClickListener(this);
		}
	}

	private void initPager() {
		final FragmentManager fm = getSupportFragmentManager();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				TextView tv = (TextView) findViewById(R.id.tv_waitCheck);
				LinearLayout.LayoutParams paramsTV = (LinearLayout.LayoutParams) tv.getLayoutParams();
				
				//一个tab的实际宽度
				int box = paramsTV.rightMargin;
				int tvWidth = tv.getWidth();
				int width = tvWidth + box;
				// Whole pages passed plus the fraction of the current one, each page worth one
				// label width plus its right margin; e.g. width 540, position 0, positionOffset
				// 0.5 gives 270.
				int myOffset = (int) (width * positionOffset) + position * width;
				
				//本tab偏移的距离
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
				params.leftMargin = myOffset;
				mImgIndicator.setLayoutParams(params);

				// 超出了一页
				if (position >= 1) {
					// Past the first page, the strip scrolls to the indicator offset less two
					// label widths.
					myOffset = myOffset - tvWidth * 2;
					mScrollView.scrollTo(myOffset, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mPager.setAdapter(new FragmentPagerAdapter(fm) {

			@Override
			public int getCount() {
				return mTvRes.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Each page is a new fragment told its index through the "position" argument.
				Fragment f = new InAuditFragment();
				Bundle data = new Bundle();
				data.putInt("position", position);
				f.setArguments(data);
				return f;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Arrays.binarySearch needs mTvRes sorted ascending, which one entry satisfies; the found
		// index selects the matching page.
		int index = Arrays.binarySearch(mTvRes, v.getId());
		mPager.setCurrentItem(index);
	}

	public static void show(Activity context) {

		Intent intent = new Intent(context, InAuditActivity.class);
		// Started for a result with request code 0, so the caller's onActivityResult hears when
		// this screen finishes.
		context.startActivityForResult(intent, 0);

	}

}
