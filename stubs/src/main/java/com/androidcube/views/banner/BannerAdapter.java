// Stand-in for the outside library com.androidcube (class com.androidcube.views.banner.BannerAdapter): the pages of a SliderBanner.
package com.androidcube.views.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a {@link SliderBanner}: a subclass gives the count, one view per position and the dot
 * a position lights. notifyDataSetChanged() rebuilds every page.
 */
public abstract class BannerAdapter extends PagerAdapter {

	public abstract View getView(LayoutInflater layoutInflater, int position);

	/** Index of the dot that a page position lights. */
	public int getPositionForIndicator(int position) {
		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
