// Stand-in for the outside library com.androidcube (class com.androidcube.views.banner.SliderBanner): a paging banner with dots.
package com.androidcube.views.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A ViewPager over a {@link BannerAdapter}'s pages with a row of dots at the bottom. beginPlay()
 * turns to the next page every few seconds, back to the first after the last.
 */
public class SliderBanner extends FrameLayout {
	private static final long PLAY_INTERVAL = 4000;

	private final ViewPager mPager;
	private final LinearLayout mDots;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BannerAdapter mAdapter;
	private boolean mPlaying;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			if (count > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
			}
			mHandler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public SliderBanner(Context context) {
		this(context, null);
	}

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		lp.bottomMargin = dp(6);
		addView(mDots, lp);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lightDot(position);
			}
		});
	}

	public void setAdapter(BannerAdapter adapter) {
		mAdapter = adapter;
		mPager.setAdapter(adapter);
	}

	/** Shows num dots, the current page's lit. */
	public void setDotNum(int num) {
		mDots.removeAllViews();
		for (int i = 0; i < num; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = lp.rightMargin = dp(3);
			android.view.View v = new android.view.View(getContext());
			v.setBackgroundDrawable(dot);
			mDots.addView(v, lp);
		}
		lightDot(mPager.getCurrentItem());
	}

	public void beginPlay() {
		if (!mPlaying) {
			mPlaying = true;
			mHandler.postDelayed(mNext, PLAY_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mPlaying = false;
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}

	private void lightDot(int position) {
		int lit = mAdapter == null ? 0 : mAdapter.getPositionForIndicator(position);
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable dot = (GradientDrawable) mDots.getChildAt(i).getBackground();
			dot.setColor(i == lit ? Color.WHITE : 0x88888888);
		}
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
