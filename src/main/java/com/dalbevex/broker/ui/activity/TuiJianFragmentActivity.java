package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 推荐历史：新房推荐（报备）记录，带客户时只列这个客户的；点一行看报备详情
 */
public class TuiJianFragmentActivity extends BaseBackFragmentActivity {
	private SyViewCustomerVm mCustomer;
	private PtrlListContent mPtrContent;
	private ArrayAdapter<SyListContentVm> mAdapter;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, TuiJianFragmentActivity.class));
	}

	public static void show(Activity activity, SyViewCustomerVm customer) {
		Intent intent = new Intent(activity, TuiJianFragmentActivity.class);
		intent.putExtra("Customer", customer);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mCustomer = (SyViewCustomerVm) getIntent().getSerializableExtra("Customer");
		super.onCreate(savedInstanceState);
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean refresh) {
				getPageData(page, refresh);
			}
		};
		mPtrContent.setHint("暂无推荐记录");
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		if (mCustomer != null) {
			setTitle(mCustomer.getNa() + "的推荐");
		} else {
			setTitle(R.string.tuijian_history);
		}
		// 第一行楼盘，第二行客户和状态
		mAdapter = new ArrayAdapter<SyListContentVm>(this, R.layout.item_tuijian, R.id.tv_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				SyListContentVm vm = getItem(position);
				((TextView) v.findViewById(R.id.tv_title)).setText(vm.getRg());
				((TextView) v.findViewById(R.id.tv_content)).setText((vm.getLg() == null ? "" : vm.getLg() + "  ") + (vm.getDt() == null ? "" : vm.getDt()));
				return v;
			}
		};
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XinFangBaoBeiDetailActivity.showDemandDetail(TuiJianFragmentActivity.this, mAdapter.getItem(position).getId());
			}
		});
	}

	private void getPageData(final int page, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", page);
		if (mCustomer != null) {
			params.put("Cid", mCustomer.getId());
		}
		OpenApi.getRecommendList(params, refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerList list = ret != null && ret.getStatusCode() == 1 ? ret.fromExtend(SyCustomerList.class) : null;
				if (list != null && (page == 1 || completed)) {
					if (page == 1) {
						mAdapter.clear();
					}
					if (list.getList() != null) {
						mAdapter.addAll(list.getList());
					}
					mPtrContent.showContent();
				}
				if (completed) {
					if (list != null) {
						mPtrContent.loadComplete(list.getCp(), list.getPc());
					} else {
						mPtrContent.loadComplete();
					}
				}
			}
		});
	}
}
