/*
 * Shows income details: one request in initView fetches the financial entry, and on success the
 * ll_rows container is rebuilt through addRow with a total row and an explanation row.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FmFinancialEntry;
import com.shengyiyun.broker.R;

/**
 * 收益明细：预计收益合计（GetFinancialEntries）和收益说明。
 */
public class ShouYiMingXiActivity extends BaseBackActivity {
	private LinearLayout ll_rows;

	public static void show(Context context) {
		context.startActivity(new Intent(context, ShouYiMingXiActivity.class));
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_finance_rows;
	}

	@Override
	protected void initView() {
		setTitle("收益明细");
		ll_rows = (LinearLayout) findViewById(R.id.ll_rows);
		// No request parameters are sent.
		OpenApi.GetFinancialEntries(null, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					FmFinancialEntry entry = ret.fromExtend(FmFinancialEntry.class);
					if (entry != null) {
						// Rows are cleared first so a repeated callback does not duplicate them;
						// on failure or a null entry the container keeps whatever the layout
						// already had.
						ll_rows.removeAllViews();
						// Profit is formatted with two decimals, for example 12.5 becomes
						// "12.50元".
						addRow("预计收益合计", String.format("%.2f", entry.getProfit()) + "元");
						addRow("说明", "预计收益为：您将从该笔订单中获取的收益预估，最终收益请以实际结算为准");
					}
				}
			}
		});
	}

	private void addRow(String label, String value) {
		// Inflated against ll_rows without attaching so its layout parameters apply, then added
		// explicitly below.
		View row = LayoutInflater.from(this).inflate(R.layout.item_finance_row, ll_rows, false);
		((TextView) row.findViewById(R.id.tv_name)).setText(label);
		((TextView) row.findViewById(R.id.tv_value)).setText(value);
		ll_rows.addView(row);
	}
}
