/*
 * Shows one finance order as label and value rows. getdata requests the order by the "OrderId"
 * argument. On success it hands the detail to a FinanceOrderDetailActivity host and then calls
 * setData, which rebuilds ll_rows. Rows with empty values are never added. The purpose rows open
 * their full text in AddContentActivity when tapped.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceOrderDetail2;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.ui.activity.AddContentActivity;
import com.dalbevex.broker.ui.activity.FinanceOrderDetailActivity;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 订单详情的问卷页：读取订单详情（参数OrderId），列出订单进度和所填问卷，并交给详情界面（修改菜单据此判断）。
 */
public class FinanceWenJuanFragment extends Fragment {
	private LinearLayout ll_rows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_finance_rows, container, false);
		ll_rows = (LinearLayout) view.findViewById(R.id.ll_rows);
		getdata();
		return view;
	}

	private void getdata() {
		// Without arguments the id is null, and the request is still sent with it.
		String id = getArguments() == null ? null : getArguments().getString("OrderId");
		OpenApi.getViewFinancialOrder(new ApiInputParams("Id", id), new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// isAdded() stops results from touching the views after the fragment has been
				// removed.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS && isAdded()) {
					FinanceOrderDetail2 detail = ret.fromExtend(FinanceOrderDetail2.class);
					if (detail != null) {
						// The host is updated only when it is a FinanceOrderDetailActivity. Any
						// other host just gets the rows.
						if (getActivity() instanceof FinanceOrderDetailActivity) {
							((FinanceOrderDetailActivity) getActivity()).setStatus(detail);
						}
						setData(detail);
					}
				}
			}
		});
	}

	private void setData(FinanceOrderDetail2 d) {
		// Clears earlier rows, so a repeated load replaces the rows rather than adding to them.
		ll_rows.removeAllViews();
		addRow("申请编号", d.getOrderNo());
		addRow("订单进度", d.getOs());
		addRow("业务类型", d.getBt());
		addRow("子服务", d.getSt());
		addRow("对接人", d.getEmployeeName());
		addRow("交易地址", d.getPa());
		addRow("成交日期", d.getPd());
		// Units are added only to non-empty amounts, so "50" shows as "50万元". An empty amount
		// stays null, and addRow skips it.
		addRow("借款金额", StringUtils.isEmpty(d.getPu()) ? null : d.getPu() + "万元");
		addRow("担保金额", StringUtils.isEmpty(d.getGf()) ? null : d.getGf() + "万元");
		addRow("费用", StringUtils.isEmpty(d.getIt()) ? null : d.getIt() + "元");
		// The numbers 0 and 1 are passed on to AddContentActivity as the type of each purpose row.
		addLookRow("定金用途", 0, d.getDepositPurpose());
		addLookRow("首付款用途", 1, d.getSimpleContent());
		addPersons("申请人", d.getApplicant());
		addPersons("买方", d.getBuyers());
		addPersons("卖方", d.getSellers());
		addPersons("担保人", d.getGuarantees());
	}

	private void addPersons(String label, List<FmFinanceBuyerOrSeller> persons) {
		if (persons == null) {
			return;
		}
		for (FmFinanceBuyerOrSeller p : persons) {
			// Each person gets one row under the same label, using the applicant name and falling
			// back to name when it is empty.
			addRow(label, StringUtils.isEmpty(p.getApplicantName()) ? p.getName() : p.getApplicantName());
		}
	}

	private void addRow(String label, String value) {
		// Empty or null values add nothing, which hides optional fields.
		if (StringUtils.isEmpty(value)) {
			return;
		}
		View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_finance_row, ll_rows, false);
		((TextView) row.findViewById(R.id.tv_name)).setText(label);
		((TextView) row.findViewById(R.id.tv_value)).setText(value);
		ll_rows.addView(row);
	}

	/** 用途一行：点开只读看全文 */
	private void addLookRow(String label, final int type, final String value) {
		addRow(label, value);
		if (!StringUtils.isEmpty(value)) {
			// The last child is the row addRow just added. This only holds because the same
			// non-empty check guarantees a row was added.
			ll_rows.getChildAt(ll_rows.getChildCount() - 1).setOnClickListener(v -> AddContentActivity.show(this, type, value, true));
		}
	}
}
