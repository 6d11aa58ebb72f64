/*
 * Renders a list of finance orders in a ListView, one row per FinanceOrderEntity held in an
 * in-memory list that callers fill with addFinanceList and empty with clearFinanceList. getView
 * inflates or recycles a row, fills its text fields, and sets the status colour and label. It then
 * shows or hides the row's buttons according to the draft flag and each entry's edit permission.
 * The edit button opens TianXieWenJuanActivity from the fragment given to setFragment when one is
 * set, otherwise from the constructor's Context, which must then be an Activity. The draft flag
 * from setIsDroft is read at bind time, so it only takes effect when rows are next redrawn.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.bean.FinanceOrderList.FinanceOrderEntity;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ShouYiMingXiActivity;
import com.dalbevex.broker.ui.activity.TianXieWenJuanActivity;
import com.dalbevex.broker.ui.fragment.FinanceOrderListFragment;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class FinanceOrderAdapter extends BaseAdapter {
	/**
	 * Draft-mode flag read by every getView call: when true, every row's status reads as a draft
	 * and the detail button is hidden. Setting it does not call notifyDataSetChanged, so rows
	 * already on screen keep their old state until the next rebind.
	 */
	boolean IsDroft = false;
	Context context;
	/**
	 * Backing rows owned by the adapter, appended by addFinanceList and emptied by
	 * clearFinanceList; getView and the edit click read entries from it by position.
	 */
	List<FinanceOrderEntity> list = new ArrayList<FinanceOrderList.FinanceOrderEntity>();
	/**
	 * Optional host for launching the edit screen; it stays null unless setFragment was called,
	 * and then the edit click falls back to the constructor's Context.
	 */
	Fragment fragment;

	public boolean isIsDroft() {
		return IsDroft;
	}

	public void setIsDroft(boolean isDroft) {
		IsDroft = isDroft;
	}

	public FinanceOrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FinanceOrderEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderViewholder viewholder = null;
		// Only a freshly inflated row looks up its views. A recycled row reuses the holder stored
		// in its tag, so every field below is set on each bind, with "" when empty, or it would
		// still show the previous entry's data.
		if (convertView == null) {
			// Inflating without a parent means the row root's layout_ attributes from the XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_finance_order, null);
			TextView tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			TextView tv_shenqingbianhao = (TextView) convertView
					.findViewById(R.id.tv_shenqingbianhao);
			TextView tv_shijian = (TextView) convertView
					.findViewById(R.id.tv_shijian);

			TextView tv_zajdb = (TextView) convertView
					.findViewById(R.id.tv_zajdb);
			TextView tv_shenqingren = (TextView) convertView
					.findViewById(R.id.tv_shenqingren);
			TextView tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			TextView tv_broker = (TextView) convertView
					.findViewById(R.id.tv_broker);
			TextView tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			TextView tv_zhuananjiedanbao = (TextView) convertView
					.findViewById(R.id.tv_financeTypeName);
			TextView tv_shouyi = (TextView) convertView
					.findViewById(R.id.tv_shouyi);
			TextView tv_DuiJieRen = (TextView) convertView
					.findViewById(R.id.tv_DuiJieRen);
			TextView tv_ManagePersion = (TextView) convertView
					.findViewById(R.id.tv_ManagePersion);
			// The view found as tv_shouyi is passed into the holder's loan-money slot, so loan
			// amounts are written into that view.
			viewholder = new OrderViewholder(tv_status, tv_shenqingbianhao,
					tv_shijian, tv_zajdb, tv_shenqingren, tv_phone, tv_broker,
					tv_company, tv_zhuananjiedanbao, tv_shouyi, tv_DuiJieRen,
					tv_ManagePersion);
			convertView.setTag(viewholder);
		} else {
			viewholder = (OrderViewholder) convertView.getTag();
		}

		FinanceOrderEntity financeApplyVm = list.get(position);
		// Status 0 colours the status text blue and 1 to 5 red; any other status keeps the
		// layout's default colour.
		viewholder.tv_status.setTextColor(viewholder.defaultStatusColors);
		if (financeApplyVm.getStatus() == 0) {
			viewholder.tv_status.setTextColor(context.getResources().getColor(
					R.color.blue_208dff));
		}
		if (financeApplyVm.getStatus() == 1) {
			viewholder.tv_status.setTextColor(context.getResources().getColor(
					R.color.red_e7001c));
		}
		if (financeApplyVm.getStatus() == 2) {
			viewholder.tv_status.setTextColor(context.getResources().getColor(
					R.color.red_e7001c));
		}
		if (financeApplyVm.getStatus() == 3) {
			viewholder.tv_status.setTextColor(context.getResources().getColor(
					R.color.red_e7001c));
		}
		if (financeApplyVm.getStatus() == 4) {
			viewholder.tv_status.setTextColor(context.getResources().getColor(
					R.color.red_e7001c));
		}
		if (financeApplyVm.getStatus() == 5) {
			viewholder.tv_status.setTextColor(context.getResources().getColor(
					R.color.red_e7001c));
		}
		// The label comes from the dictionary entry matching the numeric status; with no match
		// only the label prefix is shown.
		SyDictVm vm = SyDictVm.findDict(FmFinanceDict.ProcessValue,
				financeApplyVm.getStatus());
		if (vm != null) {
			viewholder.tv_status.setText("申请状态：" + vm.getValue());
		} else {
			viewholder.tv_status.setText("申请状态：");
		}
		// Status 900 replaces the dictionary text: financial type 2 shows completed, any other
		// type shows revisited.
		if (financeApplyVm.getStatus() == 900) {
			if (financeApplyVm.getFinancialType() == 2) {
				viewholder.tv_status.setText("申请状态：已完成");
			} else {
				viewholder.tv_status.setText("申请状态：已回访");
			}

		}
		// The order number keeps its label prefix, while the fields after it print the bare value
		// through string concatenation.
		if (!StringUtils.isEmpty(financeApplyVm.getOrderNo())) {
			viewholder.tv_shenqingbianhao.setText("申请编号：" + financeApplyVm.getOrderNo());
		} else {
			viewholder.tv_shenqingbianhao.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getDate())) {
			viewholder.tv_shijian.setText("" + financeApplyVm.getDate());
		} else {
			viewholder.tv_shijian.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getAName())) {
			viewholder.tv_shenqingren.setText("" + financeApplyVm.getAName());
		} else {
			viewholder.tv_shenqingren.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getBCompany())) {
			viewholder.tv_company.setText("" + financeApplyVm.getBCompany());
		} else {
			viewholder.tv_company.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getBName())) {
			viewholder.tv_broker.setText("" + financeApplyVm.getBName());
		} else {
			viewholder.tv_broker.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getAPhone())) {
			viewholder.tv_phone.setText("" + financeApplyVm.getAPhone());
		} else {
			viewholder.tv_phone.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getOrderType())) {
			viewholder.tv_zhuananjiedanbao.setText(""
					+ financeApplyVm.getOrderType());
		} else {
			viewholder.tv_zhuananjiedanbao.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getDname())) {
			viewholder.tv_DuiJieRen.setText("" + financeApplyVm.getDname());
		} else {
			viewholder.tv_DuiJieRen.setText("");
		}
		if (!StringUtils.isEmpty(financeApplyVm.getEmployeeName())) {
			viewholder.tv_ManagePersion.setText(""
					+ financeApplyVm.getEmployeeName());
		} else {
			viewholder.tv_ManagePersion.setText("");
		}
		// Loan money gets a ten-thousand-yuan unit suffix, so a value of "50" is shown as 50万元.
		if (!StringUtils.isEmpty(financeApplyVm.getLoanMoney())) {
			viewholder.tv_loanMoney.setText(financeApplyVm.getLoanMoney()
					+ "万元");
		} else {
			viewholder.tv_loanMoney.setText("");
		}
		// Runs after all the status text above, so in draft mode the draft label wins over both
		// the dictionary text and the status-900 text. The shouyi button is hidden in both
		// branches.
		if (IsDroft) {
			viewholder.tv_status.setText("申请状态：草稿");
			convertView.findViewById(R.id.btn_shouyi).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_Orderdetail).setVisibility(
					View.GONE);

		} else {
			convertView.findViewById(R.id.btn_shouyi).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_Orderdetail).setVisibility(
					View.VISIBLE);
		}
		/**
		 * 如果是可编辑的，显示编辑
		 */
		if (financeApplyVm.isIsEdit()) {
			convertView.findViewById(R.id.btn_OrderEdit).setVisibility(
					View.VISIBLE);

		} else {
			convertView.findViewById(R.id.btn_OrderEdit).setVisibility(
					View.GONE);

		}

		convertView.findViewById(R.id.btn_shouyi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShouYiMingXiActivity.show(v.getContext());
					}
				});
		// A new listener is set on every bind and reads the entry by position at click time, so it
		// acts on whatever entry sits at that position when clicked.
		convertView.findViewById(R.id.btn_OrderEdit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Editbutton 1 blocks editing with a toast even when the button is
						// visible, because visibility follows isIsEdit and this check follows a
						// separate field.
						if (list.get(position).getEditbutton() == 1) {// 不可编辑
							UiHelper.showToast(
									v.getContext(),
									"金融订单已发起审批，如需编辑，请让审批人员撤回审批！");
						} else {
							if (fragment != null) {
								// The last argument is true only for a status below 300: status 5
								// gives true and status 900 gives false.
								TianXieWenJuanActivity.modify(
										fragment,
										list.get(position).getId(),
										IsDroft,
										list.get(position).getStatus() < 300);
							} else {
								// Without a fragment, the constructor's Context is cast to
								// Activity, which throws ClassCastException if the adapter was
								// built with any other kind of Context.
								TianXieWenJuanActivity.modify(
										(Activity) context,
										list.get(position).getId(),
										IsDroft,
										list.get(position).getStatus() < 300);
							}
						}
					}
				});
		return convertView;
	}

	class OrderViewholder {
		public OrderViewholder(TextView tv_status,
				TextView tv_shenqingbianhao, TextView tv_shijian,
				TextView tv_zajdb, TextView tv_shenqingren, TextView tv_phone,
				TextView tv_broker, TextView tv_company,
				TextView tv_zhuananjiedanbao, TextView tv_shouyi,
				TextView tv_DuiJieRen, TextView tv_ManagePersion) {
			this.tv_status = tv_status;
			// Captured before getView ever recolours the text, so it holds the layout's original
			// colours that are used to reset recycled rows.
			this.defaultStatusColors = tv_status.getTextColors();
			this.tv_shenqingbianhao = tv_shenqingbianhao;
			this.tv_shijian = tv_shijian;

			this.tv_zajdb = tv_zajdb;
			this.tv_shenqingren = tv_shenqingren;
			this.tv_phone = tv_phone;
			this.tv_broker = tv_broker;
			this.tv_company = tv_company;
			this.tv_zhuananjiedanbao = tv_zhuananjiedanbao;
			this.tv_loanMoney = tv_shouyi;
			this.tv_DuiJieRen = tv_DuiJieRen;
			this.tv_ManagePersion = tv_ManagePersion;
		}

		TextView tv_status, tv_shenqingbianhao, tv_shijian, tv_zajdb,
				tv_shenqingren, tv_phone, tv_broker, tv_company,
				tv_zhuananjiedanbao, tv_loanMoney, tv_DuiJieRen,
				tv_ManagePersion;
		ColorStateList defaultStatusColors;
	}

	/**
	 * Notifies even if the list was already empty, so the view redraws after every call.
	 */
	public void clearFinanceList() {
		if (list != null) {
			list.clear();

		}
		notifyDataSetChanged();
	}

	/**
	 * Appends a page of rows; a null or empty batch is ignored and causes no redraw.
	 */
	public void addFinanceList(List<FinanceOrderEntity> datas) {
		if (datas != null && datas.size() > 0) {
			list.addAll(datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Accepts only a FinanceOrderListFragment, but stores it as a plain Fragment that is used as
	 * the launch host for the edit screen.
	 */
	public void setFragment(FinanceOrderListFragment financeOrderListFragment) {
		this.fragment = financeOrderListFragment;

	}

}
