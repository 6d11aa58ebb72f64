/*
 * Location row that shows a title and coordinates and, on tap, asks an installed map app to show
 * the point with a labelled pin.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

/**
 * 位置行：名称和坐标，点击交给地图应用显示
 */
public class DemandMapRowView {
	protected Activity mActivity;

	private View mView;
	private TextView mTvName;
	private TextView mTvLocation;

	public DemandMapRowView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.row_demand_map, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvLocation = (TextView) mView.findViewById(R.id.tv_location);
	}

	public View getView() {
		return mView;
	}

	public void bind(final String title, final double lat, final double lon) {
		mTvName.setText(title);
		// Coordinates are shown to six decimals, so 31.2304, 121.4737 displays as 31.230400,
		// 121.473700.
		mTvLocation.setText(String.format("%.6f, %.6f", lat, lon));
		mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The geo URI centres on the point and also queries it with the title as the
					// label; Uri.encode keeps spaces or parentheses in the title from breaking the
					// query, and when no app handles it the exception becomes a toast.
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(title) + ")")));
				} catch (Exception e) {
					UiHelper.showToast(mActivity, "该设备没有可用的地图");
				}
			}
		});
	}
}
