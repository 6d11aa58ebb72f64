/*
 * Tab strip for a ViewPager. setViewPager builds one TextView tab per adapter page, wires tab
 * clicks to setCurrentItem and installs a page-change listener. The listener stores the left page
 * and the scroll fraction in mCurrentPosition and mCurrentOffset, scrolls the strip to center the
 * tab being reached, and redraws; onDraw reads the same pair to place the indicator between two
 * tabs. setViewPager replaces any listener already set on the pager, and it builds the tabs from
 * the adapter once, so the adapter must be set before it is called.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 PagerAdapter.getPageTitle），点标签翻页，
 * 底部指示条随翻页滑动，标签多时可横向滚动并让当前标签保持居中。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int COLOR_SELECTED = 0xFF3399FF;
	private static final int COLOR_NORMAL = 0xFF333333;

	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private ViewPager mPager;
	/** 翻页过程中左侧的页和向右移过的比例 */
	private int mCurrentPosition;
	private float mCurrentOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// Filling the viewport lets the tab weights stretch across the full width when the tabs
		// are narrow.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Without this, the ViewGroup would skip onDraw, and the indicator would not be drawn.
		setWillNotDraw(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				scrollToTab(position, positionOffset);
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 停稳后指示条落在当前页的标签上（不带动画的翻页不会回调 onPageScrolled）
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					mCurrentPosition = mPager.getCurrentItem();
					mCurrentOffset = 0;
					scrollToTab(mCurrentPosition, 0);
					invalidate();
				}
			}
		});

		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int pad = (int) (12 * mDensity);
		// A pager without an adapter gets no tabs.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(pad, 0, pad, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// 标签总宽不足一屏时按权重分摊剩余宽度，超出时保持内容宽度并可滚动
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		}
		// The indicator starts on the pager's current page with no scroll offset.
		mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(
					i == mPager.getCurrentItem() ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	/** 让第 position 个标签（加上翻页比例）滚到标签栏中间 */
	private void scrollToTab(int position, float offset) {
		View tab = mTabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// Example: a tab with left 300 and width 100, a strip width of 400 and offset 0.5 give 300
		// + 50 - 150 = 200; HorizontalScrollView.scrollTo clamps values outside the scroll range.
		int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
		scrollTo(x, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// Linear interpolation toward the next tab: an offset of 0.25 moves both edges a quarter
		// of the way.
		if (mCurrentOffset > 0 && next != null) {
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		int height = getHeight();
		mPaint.setColor(0xFFDDDDDD);
		// A 1dp divider across the whole tab row, then the 3dp indicator drawn on top of it.
		canvas.drawRect(0, height - mDensity, mTabsContainer.getWidth(), height, mPaint);
		mPaint.setColor(COLOR_SELECTED);
		canvas.drawRect(left, height - 3 * mDensity, right, height, mPaint);
	}
}
