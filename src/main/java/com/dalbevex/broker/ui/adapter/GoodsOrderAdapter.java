/*
 * Shows shop orders in a ListView and lets the user act on them from each row. getView fills the
 * image, order number, title, quantity and total from an Orderbean. It turns the operate button
 * into cancel for status 1 or confirm-receipt for status 2, and hides it otherwise. A click calls
 * CancelOrder directly or, for status 2, asks for confirmation before ConfirmOrder. Both send an
 * API request and, on a success status code, remove that order from datas and refresh the list;
 * callers load rows through addOrderList and clearOrderList.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.OrderList.Orderbean;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderAdapter extends BaseAdapter {
	int type = 0;
	/**
	 * Backing rows; besides the load methods, the API callbacks remove from it, so it changes
	 * after user actions as well as on reloads.
	 */
	List<Orderbean> datas=new ArrayList<Orderbean>();

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Orderbean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// New rows find their views once and keep them in a tagged holder, while recycled rows
		// reuse it. That is why each bind below sets the operate button's text, colours and
		// visibility in every branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_good_order, null);
			TextView tv_OrderNO = (TextView) convertView
					.findViewById(R.id.tv_OrderNO);
			TextView tv_OrderStatus = (TextView) convertView
					.findViewById(R.id.tv_OrderStatus);
			TextView tv_pname = (TextView) convertView
					.findViewById(R.id.tv_pname);
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			TextView tv_cost = (TextView) convertView
					.findViewById(R.id.tv_cost);
			TextView tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			ImageView iv_product = (ImageView) convertView
					.findViewById(R.id.iv_product);
			TextView tv_OrderOperate = (TextView) convertView
					.findViewById(R.id.tv_OrderOperate);

			holder = new Viewholder(tv_OrderNO, tv_OrderStatus, tv_pname,
					tv_num, tv_cost, tv_type, tv_OrderOperate, iv_product);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		final Orderbean orderbean = datas.get(position);
		UiHelper.setImage(ApiUrl.getSmallPicUrl(orderbean.getPhotoFile()),
				holder.iv_product, null);
		holder.tv_OrderNO.setText("订单号:" + orderbean.getIId());
		holder.tv_OrderStatus.setText(orderbean.getStatusT());
		holder.tv_pname.setText(orderbean.getTitle());
		holder.tv_num.setText("×" + orderbean.getSubNum());
		holder.tv_cost.setText("合计：" + orderbean.getTiv() + "盟币");
		// Status picks the action: 1 offers cancel in grey and 2 offers confirm-receipt in red.
		// Any other status hides the button, so status 3 shows no button.
		switch (orderbean.getStatus()) {
		case 1:
			holder.tv_OrderOperate.setText("取消订单");
			holder.tv_OrderOperate.setBackgroundResource(R.drawable.quxiaodingdan_bg);
			holder.tv_OrderOperate.setTextColor(parent.getContext().getResources().getColor(R.color.black858585));
			holder.tv_OrderOperate.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.tv_OrderOperate.setText("确认收货");
			holder.tv_OrderOperate.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
			holder.tv_OrderOperate.setBackgroundResource(R.drawable.querenshouhuo_bg);
			holder.tv_OrderOperate.setVisibility(View.VISIBLE);
			break;
		default:
			holder.tv_OrderOperate.setText("");
			holder.tv_OrderOperate.setVisibility(View.GONE);
			break;
		}

		holder.tv_OrderOperate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Looks the order up again at click time by the captured position rather than
				// reusing the outer orderbean.
				final Orderbean orderbean = datas.get(position);
				// Cancelling sends the request at once with no confirmation step, unlike
				// confirming receipt below.
				if (orderbean.getStatus()==1) 
					CancelOrder(v.getContext(), orderbean.getId(), orderbean);
				if (orderbean.getStatus()==2) {
					SyMessageDialog showDlg = SyDialogHelper.showInfoDlg(
							 v.getContext(), "请确定您已经收到货物", null, "确定");
					showDlg.setPositiveButton("确定",
							new SyMessageDialog.OnClickListener() {
								@Override
								public void onClick(SyMessageDialog dialog) {
									ConfirmOrder(v.getContext(),
											orderbean.getId(), orderbean);
								}
							});
					showDlg.setDivVisibility();
					showDlg.setNegativeButton("取消", null);
					showDlg.show();
				}

			}
		});
		return convertView;
	}

	class Viewholder {
		TextView tv_OrderNO, tv_OrderStatus, tv_pname, tv_num, tv_cost, tv_type,
				tv_OrderOperate;
		ImageView iv_product;

		public Viewholder(TextView tv_OrderNO, TextView tv_OrderStatus,
				TextView tv_pname, TextView tv_num, TextView tv_cost,
				TextView tv_type, TextView tv_OrderOperate, ImageView iv_product) {
			this.tv_OrderNO = tv_OrderNO;
			this.tv_OrderStatus = tv_OrderStatus;
			this.tv_pname = tv_pname;
			this.tv_num = tv_num;
			this.tv_cost = tv_cost;
			this.tv_type = tv_type;
			this.tv_OrderOperate = tv_OrderOperate;
			this.iv_product = iv_product;
		}

	}

	// 确认收货操作
	protected void ConfirmOrder(final Context context,String id, 
			final Orderbean orderbean) {
		// Requests status 3 for this order id. On a null or non-success response, nothing is shown
		// and the row stays.
		ApiInputParams params = new ApiInputParams("id", id);
		params.put("Status", 3);
		OpenApi.getUpdateOrderStatus(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
					UiHelper.showToast(context, "确认收货成功!");
					// Removes the order object itself rather than a position, so the matching row
					// goes even if other rows moved while the request ran.
					datas.remove(orderbean);
					notifyDataSetChanged();
				}
			}
		});

	}

	// 取消订单操作
	protected void CancelOrder(final Context context, String id,
			final Orderbean orderbean) {
		ApiInputParams params = new ApiInputParams("id", id);
		// Uses the same success rule as confirming: code 1 removes that order's row and refreshes.
		OpenApi.getCancelOrder(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
					UiHelper.showToast(context, "取消订单成功!");
					datas.remove(orderbean);
					notifyDataSetChanged();
				}
			}
		});
	}
	public void clearOrderList(){
		if (datas != null) {
			datas.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends any non-null batch and redraws, even when the batch is empty.
	 */
	public void addOrderList(List<Orderbean> list){
		if (list != null) {
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}
}
