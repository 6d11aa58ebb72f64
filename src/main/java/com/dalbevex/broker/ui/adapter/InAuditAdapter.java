/*
 * Lists employees whose join request waits for review; each row shows icon, name, phone and joined
 * departments, with agree and refuse buttons. Tapping agree stores the employee's id in Eid and
 * passes it to the ShowSelectDepartmentlistener, so that listener must be set before any row is
 * tapped. Tapping refuse stores the id too, then asks for confirmation in a SyMessageDialog and
 * removes the employee after a successful refuse request. Agree(position) sends the accept request
 * itself and hands the removed employee's id to the listener.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.util.List;

public class InAuditAdapter extends BaseAdapter {
	/**
	 * Receives the id from the agree button and from Agree.
	 */
	ShowSelectDepartmentlistener listener;

	public interface ShowSelectDepartmentlistener {
		public void show(String Id);
	}

	public void setonShowSelectDepartmentlistener(
			ShowSelectDepartmentlistener listener) {
		this.listener = listener;
	}

	public String getEid() {
		return Eid;
	}

	public void setEid(String eid) {
		Eid = eid;
	}

	List<EmployeeList.EmployeeBean> datas;
	FragmentActivity context;
	/**
	 * Set by each button tap and by Agree, so it holds the employee last acted on; getEid exposes
	 * it.
	 */
	String Eid;

	public InAuditAdapter(FragmentActivity context, List<EmployeeList.EmployeeBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InAuditViewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_in_audit, null);
			ImageView iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			TextView tv_JoinDepartment = (TextView) convertView
					.findViewById(R.id.tv_JoinDepartment);
			viewholder = new InAuditViewholder(iv_icon, tv_name, tv_phone,
					tv_JoinDepartment);
			convertView.setTag(viewholder);
		} else {
			viewholder = (InAuditViewholder) convertView.getTag();
		}
		// Both listeners are set on every bind because they capture position, and a recycled row
		// must act on its current entry.
		convertView.findViewById(R.id.btn_agree).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Eid = datas.get(position).getId();
						listener.show(datas.get(position).getId());
					}
				});
		convertView.findViewById(R.id.btn_Disagree).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Eid = datas.get(position).getId();
						Disagree(position);
					}
				});
		EmployeeList.EmployeeBean entity = datas.get(position);
		UiHelper.setIcon(entity.getIcon(), viewholder.iv_icon, true);
		viewholder.tv_name.setText("" + entity.getNa());
		viewholder.tv_phone.setText("" + entity.getTel1());
		// getDep joins all department names, so several departments share one line.
		viewholder.tv_JoinDepartment.setText("" + getDep(entity));
		return convertView;
	}

	protected void Disagree(final int position) {
		final EmployeeList.EmployeeBean bean = datas.get(position);
		SyMessageDialog dlg = new SyMessageDialog(context, 1);
		// Only the positive button does work; the refuse request starts after the user confirms.
		dlg.setTitleText("确定拒绝审核吗?")
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {

					@Override
					public void onClick(SyMessageDialog dialog) {
						// The refuse request identifies the employee by "Id".
						ApiInputParams params = new ApiInputParams("Id",
								bean.getId());
						OpenApi.getRefuseRequestJoin(params,
								new ApiResponseBase() {

									@Override
									public void onResponse(boolean completed,
											ApiBaseReturn ret) {
										if (ret != null
												&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
											// Removes the employee captured when refuse was
											// pressed, wherever it now sits in the list.
											datas.remove(bean);
											notifyDataSetChanged();
										}
									}
								});
					}
				});
		dlg.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {
			@Override
			public void onClick(SyMessageDialog dialog) {
			}
		});
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dlg.show();
	}

	protected void Agree(final int position) {
		Eid = datas.get(position).getId();
		// The accept request identifies the employee by "Eid".
		ApiInputParams params = new ApiInputParams("Eid", Eid);
		OpenApi.getAcceptRequestJoin(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// 移除前先取出该员工的Id
					String id = datas.get(position).getId();
					datas.remove(position);
					notifyDataSetChanged();
					// Here the listener may be unset and is then skipped.
					if (listener != null) {
						listener.show(id);
					}
				}
			}
		});
	}

	/**
	 * Joins the value of every department with single spaces: values "A", "B", "C" give "A B C",
	 * and a null or empty list gives "".
	 */
	private String getDep(EmployeeList.EmployeeBean entity) {
		String ret = "";
		if (entity.getDep() != null && entity.getDep().size() > 0) {

			ret = entity.getDep().get(0).getValue();

			for (int i = 1; i < entity.getDep().size(); i++) {
				ret += " " + entity.getDep().get(i).getValue();
			}
		}
		return ret;
	}

	class InAuditViewholder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_JoinDepartment;

		public InAuditViewholder(ImageView iv_icon, TextView tv_name,
				TextView tv_phone, TextView tv_JoinDepartment) {
			this.iv_icon = iv_icon;
			this.tv_name = tv_name;
			this.tv_phone = tv_phone;
			this.tv_JoinDepartment = tv_JoinDepartment;
		}
	}

	/**
	 * Refreshes even when there is no list to clear.
	 */
	public void clear() {
		if (datas != null) {
			datas.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list given to the constructor, so that caller's list is changed in place.
	 */
	public void addAll(List<EmployeeList.EmployeeBean> list) {
		datas.addAll(list);
		notifyDataSetChanged();
	}
}
