/*
 * Shows a list of addresses in which each row is a SlideView wrapping an AddressItemView, with
 * delete and edit buttons in the part revealed by sliding. getView stores the row position as the
 * tag of both buttons, so the two shared click listeners can look the bean up in datas. Delete
 * calls the remote delete API and removes the bean only when the call succeeds, while edit opens
 * AddAddressActivity with the bean. Tapping a row's checkbox asks the server to make that address
 * the default, and on success setdefaultAddress marks that one bean as default. onSlide remembers
 * the most recently opened row so that the next slide or click can close it.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.Addressbean;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.AddAddressActivity;
import com.dalbevex.broker.ui.widget.SlideView;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class AddressManageAdapter1 extends BaseAdapter implements SlideView.OnSlideListener {

	/**
	 * Backing list read by getView, both click listeners and setdefaultAddress. addaddresslist
	 * stores the caller's list reference, so later deletes remove entries from that same list. The
	 * list must not be null, because getCount calls size() on it directly.
	 */
	List<Addressbean> datas = new ArrayList<Addressbean>();
	boolean isSelectAddress;
	public boolean isSelectAddress() {
		return isSelectAddress;
	}

	public void setSelectAddress(boolean isSelectAddress) {
		this.isSelectAddress = isSelectAddress;
	}

	public void addaddresslist(List<Addressbean> data){
		this.datas = data;
		notifyDataSetChanged();
	}
	/**
	 * Row that last reported SLIDE_STATUS_ON. The click listeners close it before acting, and
	 * onSlide closes it when a different row starts sliding.
	 */
	private SlideView mLastSlideView;

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private class ViewHolder {
		private AddressItemView diView;
		private TextView btnDelete;
		private TextView btnEdtior;
	}

	@Override
	public void onSlide(View view, int status) {
		// The same view is not shrunk here, so a row's own slide events do not undo its own
		// movement.
		if (mLastSlideView != null && mLastSlideView != view) {
			mLastSlideView.shrink(false);
		}

		// status 2: slide view opened
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideView = (SlideView) view;
		}
	}

	/**
	 * 返回每一项视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast holds because every view this adapter returns is a SlideView created below.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			AddressItemView rmView = new AddressItemView((Activity) parent.getContext());
			slideView = new SlideView(parent.getContext(),R.layout.slide_view_address_merge, R.id.view_content);// 添加内容视图
			slideView.setMainContentView(rmView.getView());

			slideView.setOnSlideListener(this); // set listener

			LinearLayout llRightPart = (LinearLayout) slideView.findViewById(R.id.llRightPart);
			slideView.setSlideRight(llRightPart, 320);// 设置右视图

			holder = new ViewHolder();
			holder.diView = rmView;
			holder.btnDelete = (TextView) slideView.findViewById(R.id.btn_delete);
			holder.btnEdtior = (TextView) slideView.findViewById(R.id.btn_edtiort);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		// A recycled SlideView may still be open from its previous position, so it is collapsed
		// before it is reused.
		slideView.shrink(true);
		// Tags are rewritten on every bind because views are recycled. A stale position would make
		// delete or edit act on the wrong bean.
		holder.btnDelete.setTag(position);
		holder.btnEdtior.setTag(position);
		holder.btnDelete.setOnClickListener(delClick);
		holder.btnEdtior.setOnClickListener(edtClick);
		// 设置数据
		if (parent != null && parent.getWidth() > 0) {
			holder.diView.bindView(datas.get(position),position);
		}

		return slideView;
	}

	private View.OnClickListener delClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof Integer) {
				if (mLastSlideView != null) {
					mLastSlideView.shrink(true);
				}
				int pos = (Integer) tag;
				// The position comes from the tag and indexes datas as it stands at click time.
				final Addressbean bean = datas.get(pos);
				ApiInputParams params = new ApiInputParams("id", bean.getId());
				OpenApi.getDeleteAddress(params, new ApiResponseBase() {
					@Override
					public void onResponse(boolean supurl, ApiBaseReturn ret) {
						if(ret!=null&&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
							UiHelper.showToast(v.getContext(), "删除地址成功！");
							// The bean captured at click time is removed by object rather than by
							// index, so the right entry goes even if the list shifted while the
							// request was pending.
							datas.remove(bean);
							notifyDataSetChanged();
						}else{
							UiHelper.showToast(v.getContext(), "删除地址失败！");
						}
					}
				});
			}
		}
	};
	private View.OnClickListener edtClick = new View.OnClickListener() {
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof Integer) {
				if (mLastSlideView != null) {
					mLastSlideView.shrink(true);
				}
				int pos = (Integer) tag;
				final Addressbean bean = datas.get(pos);
				AddAddressActivity.show((Activity)v.getContext(), bean);
			}
		}
	};
	public class AddressItemView{
		protected Activity mActivity;
		private View mView;
		private TextView tv_address;
		private TextView tv_nameAndPhone;
		private CheckBox chk_check;
		public AddressItemView(Activity act){
			mActivity = act;
			// The layout is inflated without a parent; the SlideView attaches it through
			// setMainContentView.
			mView = LayoutInflater.from(act).inflate(R.layout.item_address_manage, null);
			chk_check = (CheckBox) mView.findViewById(R.id.chk_check);
			tv_nameAndPhone = (TextView) mView.findViewById(R.id.tv_nameAndPhone);
			tv_address = (TextView) mView.findViewById(R.id.tv_address);
		}
		public View getView(){
			return mView;
		}
		
		public void bindView(final Addressbean addressbean, final int position) {
			if(addressbean!=null){
				chk_check.setChecked(addressbean.isIsDefault());
				// The listener is replaced on every bind so that it captures the bean and position
				// currently shown in this reused row.
				chk_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						ApiInputParams params = new ApiInputParams("id", addressbean.getId());
						OpenApi.getSetIsDefault(params, new ApiResponseBase() {
							@Override
							public void onResponse(boolean supurl, ApiBaseReturn ret) {
								if(ret!=null&&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
									UiHelper.showToast(v.getContext(), "设置默认地址成功！");
									setdefaultAddress(position);
								} else {
									// The box was toggled by the tap; a refused change shows the stored state again.
									notifyDataSetChanged();
								}
							}
						});
					}
				});
				tv_address.setText(addressbean.getAddress());
				// The telephone field is preferred and mobile is the fallback. For example, with
				// an empty telephone and name "A", the row reads "A" followed by two spaces and
				// the mobile value.
				String phone = addressbean.getTelephone();
				if (StringUtils.isEmpty(phone)) {
					phone = addressbean.getMobile();
				}
				tv_nameAndPhone.setText(addressbean.getName() + "  " + phone);
			}
		}
	}

	/** 设置默认地址 */
	private void setdefaultAddress(int position){
		// Exactly one index becomes default. For example, with three addresses and position 1, the
		// flags become false, true, false. The position was captured at bind time, so it refers to
		// whatever bean sits at that index now.
		for(int i=0;i<datas.size();i++){
			if(i==position){
				datas.get(i).setIsDefault(true);
			}else{
				datas.get(i).setIsDefault(false);
			}
		}
		notifyDataSetChanged();
	}
}
