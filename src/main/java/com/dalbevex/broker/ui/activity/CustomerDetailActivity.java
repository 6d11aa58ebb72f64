/*
 * Shows one customer's details: show() passes a mode flag and a customer id, onCreate starts a
 * load, and getData asks OpenApi for the customer. When the response completes successfully,
 * updateDemand rebuilds the holder with basic info, follow-ups and demand counts. One onClick
 * handles every row: it dials a number or opens the follow-up, recommendation or demand screens.
 * All of these read the last loaded syViewCustomerVm, so the row fields and that object are shared
 * state that each load replaces together. A result code of 3 from the edit screen may replace the
 * id and always reloads.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.DemandFollowRowView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.List;

public class CustomerDetailActivity extends CustomerDetailBackActivity implements
		View.OnClickListener {

	private ApiResponseBase mApiResponseBase;
	private PtrScrollContent mPtrScroll;
	private LinearLayout mRootHolder;
	LinearLayout ChuShou,ChuZu,QiuGou,QiuZu,BaoBei,tel1,tel2,tel3;
	TextView tvName,phone1, phone2, phone3, tvGenJinCount;
	/**
	 * 1 and 0 each choose a title in initView; any other value leaves the title unset. It defaults
	 * to 1 when the extra is missing.
	 */
	private int My = 1;
	private String id = "";
	private SyViewCustomerVm syViewCustomerVm = null;

	public static void show(Activity activty, int my, String id) {
		Intent intent = new Intent(activty, CustomerDetailActivity.class);
		intent.putExtra("My", my);
		intent.putExtra("Id", id);
		activty.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Extras are read before super.onCreate so My and id are already set if the base class
		// calls the overridden hooks during its own onCreate.
		My = intent.getIntExtra("My", 1);
		id = intent.getStringExtra("Id");
		super.onCreate(savedInstanceState);
		// mPtrScroll is assigned only in getContentView, so this line relies on super.onCreate
		// having built the content view.
		mPtrScroll.loadInitialPage(true);
	}

	@Override
	protected View getContentView() {

		View v = getLayoutInflater().inflate(
				R.layout.panel_demand_detail, null);
		mRootHolder = (LinearLayout) v.findViewById(R.id.ll_demand_root);
		mPtrScroll = new PtrScrollContent(this, v) {

			@Override
			protected void getPage(int pageIndex, boolean isPullRefresh) {
				// pageIndex is ignored, so the initial load and every pull refresh fetch the whole
				// customer record again.
				CustomerDetailActivity.this.getData(isPullRefresh);
			}

		};

		return mPtrScroll.getView();

	}

	@Override
	protected void onRightButtonClick() {
		// syViewCustomerVm is set only by a successful load, and the right button becomes visible
		// only after that load.
		UpdateCustomerDetailActivity.show(this, id,
				syViewCustomerVm.getRh() > 0, My);

	}

	@Override
	protected void initView() {
		if (My == 1) {
			setTitle(R.string.wodekeren);
		} else if (My == 0) {
			setTitle(R.string.xiashukehu);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 3 is the edit screen's result code. A non-empty returned id replaces the current one,
		// and the screen reloads either way.
		if (resultCode == 3) {
			String NewID = data.getStringExtra("id");
			if (!StringUtils.isEmpty(NewID)) {
				this.id = NewID;
			}
			mPtrScroll.loadInitialPage(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateDemand(SyViewCustomerVm syViewCustomerVm) {
		// The holder is cleared first so a reload does not stack duplicate sections. The call
		// order below sets the on-screen order: basics, follow-ups, then demands.
		mRootHolder.removeAllViews();
		addCustomerDetailBase(syViewCustomerVm);
		addFollow(syViewCustomerVm);
		addCustomerXuQiu(syViewCustomerVm);
	}

	private void addCustomerDetailBase(SyViewCustomerVm syViewCustomerVm) {
		LinearLayout linearBase = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.customer_detail_basic_item, null);
		tel1 = (LinearLayout) linearBase.findViewById(R.id.ll_tel1_row);
		tel2 = (LinearLayout) linearBase.findViewById(R.id.ll_tel2_row);
		tel3 = (LinearLayout) linearBase.findViewById(R.id.ll_tel3_row);
		tvName = (TextView) linearBase.findViewById(R.id.tv_name);
		phone1 = (TextView) linearBase.findViewById(R.id.tv_tel1);
		phone2 = (TextView) linearBase.findViewById(R.id.tv_tel2);
		phone3 = (TextView) linearBase.findViewById(R.id.tv_tel3);
		tvName.setText(syViewCustomerVm.getNa());
		List<String> Ph = syViewCustomerVm.getPh();
		// The number of phones decides how many rows stay visible. For example, with 2 numbers
		// rows 1 and 2 get text and row 3 is hidden.
		if (Ph==null||Ph.size()==0) {
			
			tel1.setVisibility(View.GONE);
			tel2.setVisibility(View.GONE);
			tel3.setVisibility(View.GONE);
		} else if (Ph!=null&&Ph.size() == 1) {
			phone1.setText("电话1:"+Ph.get(0));
			tel2.setVisibility(View.GONE);
			tel3.setVisibility(View.GONE);
		} else if (Ph!=null&&Ph.size() == 2) {
			phone1.setText("电话1:"+Ph.get(0));
			phone2.setText("电话2:"+Ph.get(1));
			tel3.setVisibility(View.GONE);
		} else if (Ph!=null&&Ph.size() == 3) {
			phone1.setText("电话1:"+Ph.get(0));
			phone2.setText("电话2:"+Ph.get(1));
			phone3.setText("电话3:"+Ph.get(2));
		}
		// Hidden rows cannot be clicked, so onClick only reads list indexes that were filled in.
		tel1.setOnClickListener(this);
		tel2.setOnClickListener(this);
		tel3.setOnClickListener(this);
		mRootHolder.addView(linearBase);
		
	}

	private void addCustomerXuQiu(SyViewCustomerVm syViewCustomerVm) {
		LinearLayout linearXuQiu = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.custom_detail_xuqiu_item, null);
		 ChuShou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row1);
		 ChuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_keyuan_row2);
		 QiuGou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row3);
		 QiuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row4);
		 BaoBei = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row5);
		TextView tvChuShou = (TextView) linearXuQiu
				.findViewById(R.id.tv_chushou);
		TextView tvChuZu = (TextView) linearXuQiu.findViewById(R.id.tv_chuzu);
		TextView tvQiuGou = (TextView) linearXuQiu.findViewById(R.id.tv_qiugou);
		TextView tvQiuZu = (TextView) linearXuQiu.findViewById(R.id.tv_qiuzu);
		TextView tvBaoBei = (TextView) linearXuQiu
				.findViewById(R.id.tv_xinfangbaobei);
		tvChuShou.setText("出售(" + syViewCustomerVm.getDc0() + ")");
		tvChuZu.setText("出租(" + syViewCustomerVm.getDc1() + ")");
		tvQiuGou.setText("求购(" + syViewCustomerVm.getDc2() + ")");
		tvQiuZu.setText("求租(" + syViewCustomerVm.getDc3() + ")");
		tvBaoBei.setText("他的推荐(" + syViewCustomerVm.getDc4() + ")");
		// A category row gets a click listener only when its count is nonzero, so empty categories
		// do not open. The recommendation row is always clickable.
		if(syViewCustomerVm.getDc0()!=0){
			ChuShou.setOnClickListener(this);
		}
		if(syViewCustomerVm.getDc1()!=0){
			ChuZu.setOnClickListener(this);
		}
		if(syViewCustomerVm.getDc2()!=0){
			QiuGou.setOnClickListener(this);
		}
		if(syViewCustomerVm.getDc3()!=0){
			QiuZu.setOnClickListener(this);
		}
		BaoBei.setOnClickListener(this);
		mRootHolder.addView(linearXuQiu);
		// A view inflated with a null root has no layout params until addView gives it
		// LinearLayout params, so setMargin must run after addView for its cast to work.
		setMargin(linearXuQiu);
	}

	private void addFollow(SyViewCustomerVm syViewCustomerVm) {
		LinearLayout linearGenJin = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.customer_detail_genjin_item, null);
		 tvGenJinCount = (TextView) linearGenJin
				.findViewById(R.id.tv_name);
		DemandFollowRowView rowFollow = new DemandFollowRowView(this);
		linearGenJin.addView(rowFollow.getView());
		List<SyCustomerFollow> Vf = syViewCustomerVm.getVf();
		tvGenJinCount.setText("跟进(" + syViewCustomerVm.getVfc() + ")");

		// Follow-up rows appear only when the list is non-empty. The header shows getVfc and
		// becomes clickable only when that count is nonzero.
		if (Vf != null && Vf.size() > 0) {
			rowFollow.getView().setVisibility(View.VISIBLE);
			// 跟进列表
			rowFollow.bindBaoBeiFollow1(syViewCustomerVm.getVfc(), Vf);
		} else {
			rowFollow.getView().setVisibility(View.GONE);
		}
		if(syViewCustomerVm.getVfc()!=0){
			tvGenJinCount.setOnClickListener(this);
		}
		mRootHolder.addView(linearGenJin);
		setMargin(linearGenJin);
	}

	private void setMargin(View view) {
		// Adds a 10dp top gap so each section sits apart from the one above.
		setMargin(view, 0, LocalDisplay.dp2px(10), 0, 0);
	};

	private void setMargin(View view, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	};

	protected void getData(final boolean isPullRefresh) {
		ApiInputParams params = new ApiInputParams();
		// The previous in-flight request is cancelled so a slow, stale response cannot overwrite
		// the result of a newer load.
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// On failure the spinner stops only once the call has completed. Partial
				// successful responses are skipped until completion.
				if (ret == null || ret.getStatusCode() != ApiBaseReturn.SC_SUCCESS) {
					if (completed) {
						mPtrScroll.loadComplete();
					}
					return;
				}
				if (!completed) {
					return;
				}
				// Parses the customer, stops the spinner, rebuilds the sections, then shows the
				// edit button now that data exists.
				syViewCustomerVm = ret.fromExtend(SyViewCustomerVm.class);

				mPtrScroll.loadComplete();
				updateDemand(syViewCustomerVm);
				mBtnRight.setVisibility(View.VISIBLE);

			}
		};
		params.put("Id", id);
		OpenApi.getCustomerDetail(params, isPullRefresh, mApiResponseBase);
	}

	@Override
	public void onClick(View v) {
		if (v == tel1) {
			tackTel(syViewCustomerVm.getPh().get(0));
		} else if (v == tel2) {
			tackTel(syViewCustomerVm.getPh().get(1));
		} else if (v == tel3) {
			tackTel(syViewCustomerVm.getPh().get(2));
		}else if(v==tvGenJinCount){
			CustomerGenJinActivity.show(this, syViewCustomerVm);
		}else if (v==BaoBei) {
			TuiJianFragmentActivity.show(this, syViewCustomerVm);
		}else if (v==ChuShou) {
			// Codes 2 and 3 go through showfangYuan and codes 4 and 5 through showkeYuan, matching
			// the four count rows.
			DemandOfBrokerActivity.showfangYuan(this, syViewCustomerVm, 2);
		}else if (v==ChuZu) {
			DemandOfBrokerActivity.showfangYuan(this, syViewCustomerVm, 3);
		}else if (v==QiuGou) {
			DemandOfBrokerActivity.showkeYuan(this, syViewCustomerVm, 4);
		}else if (v==QiuZu) {
			DemandOfBrokerActivity.showkeYuan(this, syViewCustomerVm, 5);
		}
	}

	private void tackTel(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in but places no call. If no app can
		// handle it, startActivity throws, and the catch shows a toast.
		try {
			// 用intent启动拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		} catch (Exception e) {
			UiHelper.showToast(this, "该设备无法拨打电话");
		}
	}
}
