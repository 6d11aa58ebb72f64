/*
 * Builds one daily-trace list item with a date header, title, time, detail text and a photo grid.
 * bindTrace stores the record in mTrace, which both the detail click listener and the inner
 * PhotoAdapter read, so the grid and the click always use the record bound most recently. The date
 * header is hidden by collapsing its height to zero, and getDateHolderBottom gives callers the
 * position of its year-month line. Photo cells are sized from the item's measured width when the
 * grid asks for them, so sizing works only after the item has been laid out.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.TraceActivity;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 每日足迹item
 */
public class TraceItemView {
	protected Activity mActivity;

	private PhotoAdapter mAdapter;
	/**
	 * Shared by the listeners and the adapter; it is replaced on each bind and may be null.
	 */
	private SyMyLogInfoVm mTrace;
	
	private View mView;
	private View mLlDateHolder;
	private TextView mTvDay;
	private TextView mTvWeek;
	private TextView mTvYearMonth;
	private TextView mTvTitle;
	private TextView mTvTime;
	private ReviewTextView mTvDetail;
	private GridView mGvPhoto;
	
	public TraceItemView(Activity act) {
		mActivity = act;
		
		mView = LayoutInflater.from(act).inflate(R.layout.item_trace, null);
		mLlDateHolder = mView.findViewById(R.id.ll_date_holder);
		mTvWeek = (TextView) mView.findViewById(R.id.tv_week);
		mTvDay = (TextView) mView.findViewById(R.id.tv_day);
		mTvYearMonth = (TextView) mView.findViewById(R.id.tv_year_month);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvDetail = (ReviewTextView) mView.findViewById(R.id.tv_detail);
		// Long clicks are turned off, so a press on the text goes only to the click and
		// broker-span listeners below.
		mTvDetail.setLongClickable(false);
		
		// 点击全文
		mTvDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads mTrace when clicked, so it opens whichever record is bound at that moment,
				// which is null after a null bind.
				TraceActivity.showTrace(mActivity, mTrace);
			}
		});
		
		// 点击经纪人
		mTvDetail.setOnBrokerClickListener(new BrokerSpan.OnBrokerClickListener() {
			@Override
			public void onBrokerClick(String userid, String userName) {
				BrokerCardActivity.show(mActivity, userid, userName);
			}
		});
		
		mGvPhoto = (GridView) mView.findViewById(R.id.gv_photo);
	}
	
	public View getView() {
		return mView;
	}
	
	public void bindTrace(SyMyLogInfoVm trace, boolean bShowDate) {
		mTrace = trace;
		if (mTrace != null) {
			// The day, week, year-month and time texts are all formatted from the same getTi()
			// value.
			mTvDay.setText(StringUtils.dateToString(trace.getTi(), "dd"));
			mTvWeek.setText(StringUtils.getWeek(trace.getTi()));
			mTvYearMonth.setText(StringUtils.dateToString(trace.getTi(), "yyyy年M月"));
			mTvTitle.setText(trace.getTt());
			mTvTime.setText(StringUtils.dateToString(trace.getTi(), "HH:mm:ss"));
			
			if (trace.getInfo() != null && trace.getInfo().size() > 0) {
				// Each entry is followed by one space, so ["a", "b"] becomes "a b " with a
				// trailing space.
				String strDetail = "";
				for (String str : trace.getInfo()) {
					strDetail += str + " ";
				}
				
				mTvDetail.setContent(strDetail);
			}
			else {
				mTvDetail.setText("");
			}
			
			// 图片
			if (trace.getLpic() != null && trace.getLpic().size() > 0) {
				// Created once and reused for later binds; it reads mTrace directly, so no data is
				// passed to it.
				if (mAdapter == null) {
					mAdapter = new PhotoAdapter();
				}
				// Reattaching the adapter and notifying makes the grid drop cells built for the
				// previous record.
				mGvPhoto.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mGvPhoto.setVisibility(View.VISIBLE);
			}
			else {
				mGvPhoto.setVisibility(View.GONE);
			}
		}
		else {
			// empty
			bShowDate = false;
			// A null record clears the text fields and hides the photo grid, and bShowDate was
			// forced to false above; the old day, week and year-month texts remain but sit inside
			// the collapsed header.
			mTvTitle.setText("");
			mTvTime.setText("");
			mTvDetail.setText("");
			mGvPhoto.setVisibility(View.GONE);
		}
		
		setDateVisible(bShowDate);
	}
	
	/**
	 * 显示日期
	 */
	public void setDateVisible(boolean bVisible) {
		// Height 0 keeps the header in the layout but takes no space; WRAP_CONTENT restores it.
		ViewGroup.LayoutParams lp = mLlDateHolder.getLayoutParams();
		lp.height = bVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		mLlDateHolder.setLayoutParams(lp);
	}
	
	/**
	 * 获取年月所在位置的高度
	 */
	public int getDateHolderBottom() {
		// Top of the header plus its height, minus the year-month line's height; with top 0,
		// height 120 and a 30px line, this gives 90. Before layout every value is 0.
		return mLlDateHolder.getTop() + mLlDateHolder.getHeight() - mTvYearMonth.getHeight();
	}
	
	/**
	 * 图片适配器
	 */
	public class PhotoAdapter extends BaseAdapter {
		/**
		 * At most nine photos are shown, whatever the list length.
		 */
		public static final int IMAGE_MAX_NUMBER = 9;

		@Override
		public int getCount() {
			int count = 0;
			if (mTrace != null && mTrace.getLpic() != null && mTrace.getLpic().size() > 0) {
				// A list of 12 photos gives a count of 9; a list of 3 gives 3.
				count = (mTrace.getLpic().size() <= IMAGE_MAX_NUMBER) ? mTrace.getLpic().size() : IMAGE_MAX_NUMBER;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mTrace.getLpic().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// inflate
			if (convertView == null || !(convertView instanceof ImageView)) {
				// A recycled view that is not an ImageView is replaced rather than cast.
				convertView = new ImageView(parent.getContext());
			}
			// setdata
			if (convertView != null) {
				ImageView iv = (ImageView) convertView;
				
				// Space left after the date column and 30dp; before the item is laid out, mView's
				// width is 0, so this is not positive and the cell is returned unsized and without
				// an image.
				int width = mView.getWidth() - mLlDateHolder.getWidth() - LocalDisplay.dp2px(30);
				if (width > 0) {
					// 计算宽度
					int count = getCount();
					// One photo uses 1 column, two or four photos use 2, and every other count
					// uses 3; with 600px and 3 columns, (600 - 10) / 3 = 196 wide and 196 / 1.31
					// gives 149 high.
					int columns = (count == 1) ? 1 : ((count == 2 || count == 4) ? 2 : 3);	// 每行列数
					width = (width - (columns - 1)*5) / columns;
					int height = (int) (width/1.31);
					
					iv.setLayoutParams(new AbsListView.LayoutParams(width, height));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					// 设置图片
					UiHelper.setImage(mTrace.getLpic().get(position), iv, null);
				}
			}
			
			return convertView;
		}
	}

}
