/*
 * Price trend row: bindDemand replaces the chart with a new 160dp-tall ChartView fed from the
 * demand's price points. ChartView scales prices into the view inside a 24dp margin, joins
 * consecutive points with lines, and labels the extreme prices and the two end dates.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyDemandPriceVm;
import com.dalbevex.api.bean.SyDemandDetail;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 价格走势行：按时间顺序画出均价折线，两端标出时间，最高和最低处标出价格
 */
public class DemandPriceChartRowView {
	protected Activity mActivity;

	private View mView;
	private FrameLayout mFlChart;

	public DemandPriceChartRowView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.row_demand_price_chart, null);
		mFlChart = (FrameLayout) mView.findViewById(R.id.fl_chart);
	}

	public View getView() {
		return mView;
	}

	public void bindDemand(SyDemandDetail demand) {
		mFlChart.removeAllViews();
		// Removing first keeps repeated binds from stacking charts.
		mFlChart.addView(new ChartView(mActivity, demand.getCpi()), ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(160));
	}

	private static class ChartView extends View {
		private List<SyDemandPriceVm> mPoints;
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, List<SyDemandPriceVm> points) {
			super(context);
			mPoints = points;
			mPaint.setTextSize(LocalDisplay.dp2px(11));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// A null or empty list draws nothing.
			int n = mPoints == null ? 0 : mPoints.size();
			if (n == 0) {
				return;
			}
			// One pass finds the price range that is mapped onto the vertical axis.
			double min = mPoints.get(0).getPr(), max = min;
			for (SyDemandPriceVm p : mPoints) {
				min = Math.min(min, p.getPr());
				max = Math.max(max, p.getPr());
			}
			float pad = LocalDisplay.dp2px(24);
			float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
			float px = 0, py = 0;
			for (int i = 0; i < n; i++) {
				SyDemandPriceVm p = mPoints.get(i);
				// 只有一个点时放在中间；价格都相同时画在中线上
				float x = pad + (n == 1 ? w / 2 : w * i / (n - 1));
				// Higher prices sit nearer the top because y grows downward; with min 100, max 200
				// and h = 100, a price of 150 lands at pad + 50.
				float y = pad + (max == min ? h / 2 : (float) (h * (max - p.getPr()) / (max - min)));
				mPaint.setColor(getResources().getColor(R.color.app_red));
				canvas.drawCircle(x, y, LocalDisplay.dp2px(3), mPaint);
				if (i > 0) {
					canvas.drawLine(px, py, x, y, mPaint);
				}
				mPaint.setColor(getResources().getColor(R.color.content_text_color));
				// Every point equal to the max or min is labelled, so ties label several points,
				// and the price is cut to a whole number.
				if (p.getPr() == max || p.getPr() == min) {
					canvas.drawText(String.valueOf((long) p.getPr()), x - pad / 2, y - LocalDisplay.dp2px(6), mPaint);
				}
				// Dates are drawn only at the first and last index along the bottom, and Math.min
				// keeps the last one from running past the right edge.
				if (i == 0 || i == n - 1) {
					String dt = p.getDt() == null ? "" : p.getDt();
					canvas.drawText(dt, Math.min(x - pad / 2, getWidth() - mPaint.measureText(dt)), getHeight() - LocalDisplay.dp2px(4), mPaint);
				}
				px = x;
				py = y;
			}
		}
	}
}
