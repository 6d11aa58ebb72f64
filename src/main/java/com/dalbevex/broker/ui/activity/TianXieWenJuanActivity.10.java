package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceServiceType;
import com.dalbevex.broker.bean.SingleFinanceOrderFileType;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.util.SpannableUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener,
		FinancePhotoOperationView.FinancePhotoOperationListener, FinanceCommitTask.GetFileTypeCallBack,
		BankSelectAdapter.SelectBankListener {
	
	
	private EditText edt_FangmenJinE;
	private EditText edt_MonthNum;
	private EditText edt_DayNum;
	private EditText edt_DanBaoJinE;
	
	private TextView tv_back;

	private TextView tv_next;

	private TextView tv_indicator;

	private TextView tv_tiaoguo;

	private TextView tv_financeDsc2;

	private View fourth_or_fifth_step_view;

	private LinearLayout ll_fangmengJieKuan;

	/**
	 * Zero-based step index. The indicator shows it plus one.
	 */
	int staus = 0;
	private boolean Type;
	private List<FmFinanceServiceType> serviceTypelist;
	private FinanceDemandData mdemandData;
	private FmFinance fmFinance;

	private TextView tv_danbaoren;

	private RadioGroup rg_subfinanceType;

	private RadioGroup rg_LiXi;

	private TextView tv_LiXiResult;

	private LinearLayout ll_financeServiceType;
	private LinearLayout ll_PhotoHolder;
	private TextView tv_financeDsc;
	private TextView tv_buyerInfo;
	private TextView tv_addDanbaoren;
	private LinearLayout ll_TongMing;
	private LinearLayout ll_DanbaoJinE;
	private LinearLayout ll_BorrowTime;

	private BSGadapter buyeradapter = null;

	private BSGadapter selleradapter = null;

	private BSGadapter DanBaoRenadapter = null;

	private SyMessageDialog dlg;

	private RadioButton rd_txwj;
	private RadioButton rd_txzl;
	private RadioButton rd_scfj;
	private View tianxieziliaoView;
	private List<RadioButton> serviceTypeViewList;
	private PopupWindow mPopupWindow;

	private List<FinancePhotoOperationView> photoViewList = new ArrayList<FinancePhotoOperationView>();
	FinanceCommitTask FCommitTask = new FinanceCommitTask();
	int preID = R.id.rd_txwj;

	private void addPicSelector(List<FmDictVm> fileTypelist) {
		int pd = LocalDisplay.dp2px(10);
		// The list and the holder are cleared first, so a repeated call rebuilds the pickers
		// without duplicating them.
		photoViewList.clear();
		this.ll_PhotoHolder.removeAllViews();
		SingleFinanceOrderFileType.init(fileTypelist);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each file type adds a title row and a photo picker keyed by the type's key. A hint row
		// is added only when the hint is non-empty.
		for (FmDictVm hpt : fileTypelist) {
			TextView tv = new TextView(this, null,
					R.style.FangYuanFieldStyle);
			TextView tv2 = new TextView(this, null,
					R.style.FangYuanFieldStyle);
			tv.setText(hpt.getValue());
			tv.setPadding(pd, pd, pd, pd);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setBackgroundResource(R.drawable.top_border_bg);
			tv.setTextColor(getResources().getColor(R.color.comment_text_color));
			tv.setPadding(pd, pd, pd, pd);
			
			
			ll_PhotoHolder.addView(tv);
			FinancePhotoOperationView hpoView = new FinancePhotoOperationView(
					this, hpt.getKey(), false);
			hpoView.setListener(this);
			photoViewList.add(hpoView);
			
			ll_PhotoHolder.addView(hpoView.getView(), lp);
			if(!StringUtils.isEmpty(hpt.getHint())){
				tv2.setText(hpt.getHint());
				tv2.setPadding(pd, pd, pd, pd);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv2.setBackgroundColor(getResources().getColor(R.color.white));
				tv2.setTextColor(getResources().getColor(R.color.black666666));
				tv2.setGravity(Gravity.TOP);
				tv2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group), null, null, null);
				tv2.setCompoundDrawablePadding(pd);
				ll_PhotoHolder.addView(tv2);
			}

		}
		// close the loading dialog shortly after the picker list is built
		if (dlg != null)
			ll_PhotoHolder.postDelayed(new Runnable() {

				@Override
				public void run() {

					dlg.dismiss();
				}

			}, 1500);

	}

	private void ShowTianXieZiLiao() {
		System.out.println(FCommitTask.getDemandData().toString());
		rd_txzl.setChecked(true);
		rd_txwj.setChecked(false);
		rd_scfj.setChecked(false);
		// Records the fill-in-data tab as the current tab, which replaces the initial
		// R.id.rd_txwj.
		preID = rd_txzl.getId();
		tv_back.setVisibility(View.GONE);
		tv_next.setText("下一步");
		tv_indicator.setVisibility(View.GONE);
		fourth_or_fifth_step_view.setVisibility(View.GONE);
		tianxieziliaoView.setVisibility(View.VISIBLE);
		ll_PhotoHolder.removeAllViews();
		tv_tiaoguo.setVisibility(View.GONE);
		mTvTitle.setText("填写基础资料");
		// Bt 0 marks the demand with Ag 2 and hides the guarantor section. Any other Bt sets Ag 1
		// and sets Ng on both the commit data and mdemandData.
		if (mdemandData.getBt() == 0) {
			FCommitTask.getDemandData().setAg(2);
			findViewById(R.id.tv_danbaoren).setVisibility(View.GONE);
			findViewById(R.id.ll_danbaoren).setVisibility(View.GONE);
		} else {
			FCommitTask.getDemandData().setAg(1);
			findViewById(R.id.tv_danbaoren).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_danbaoren).setVisibility(View.VISIBLE);
			FCommitTask.getDemandData().setNg(true);
			mdemandData.setNg(true);
		}
		
		if(Type){
			findViewById(R.id.ll_sell).setVisibility(View.GONE);
			findViewById(R.id.ll_seller).setVisibility(View.GONE);
			
			findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv_addBuyer)).setText("新增申请人");
			tv_danbaoren.setText("担保人信息填写");
			tv_buyerInfo.setText("申请人信息填写");
			tv_addDanbaoren.setText(R.string.XinZengDanBaoRen);
			
		}else{
			// Key 20 has applicants and counter-guarantors instead of buyers and sellers, and the
			// buyer adapter switches to type 5. The default branch uses type 1. When Type is true,
			// the adapter type is left as it was.
			if(fmFinance != null && fmFinance.getKey()==20){
				findViewById(R.id.ll_sell).setVisibility(View.GONE);
				findViewById(R.id.ll_seller).setVisibility(View.GONE);
				
				findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
				
				((TextView)findViewById(R.id.tv_addBuyer)).setText("新增申请人");
				tv_danbaoren.setText("反担保人信息填写");
				tv_addDanbaoren.setText("新增反担保人");
				tv_buyerInfo.setText("申请人信息填写");
				
				buyeradapter.setType(5);
				
			}else{
				buyeradapter.setType(1);
				findViewById(R.id.ll_sell).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_seller).setVisibility(View.VISIBLE);
				
				findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
				findViewById(R.id.ll_addBuyer2).setVisibility(View.GONE);
				((TextView)findViewById(R.id.tv_addBuyer)).setText(R.string.add_buyer);
				tv_buyerInfo.setText("买卖方信息填写");
				tv_danbaoren.setText("担保人信息填写");
				tv_addDanbaoren.setText(R.string.XinZengDanBaoRen);
			}
			
		}
		
		// All three adapters take the finance type from the commit data's Bt, which
		// updatefinanceServiceType sets from the chosen finance key.
		DanBaoRenadapter.setFinancetype(FCommitTask.getDemandData().getBt());
		buyeradapter.setFinancetype(FCommitTask.getDemandData().getBt());
		selleradapter.setFinancetype(FCommitTask.getDemandData().getBt());

	}

	private void updatesubfinanceTypeSelect() {
		if (serviceTypelist != null) {

			// The description defaults to the first entry, so a non-null serviceTypelist must hold
			// at least one element or get(0) throws.
			FmFinanceServiceType serviceType2 = serviceTypelist.get(0);
			for (int i = 0; i < serviceTypeViewList.size(); i++) {
				RadioButton rd = serviceTypeViewList.get(i);
				// Buttons beyond the list length are hidden. List entries beyond the number of
				// buttons get no button.
				if (i < serviceTypelist.size()) {
					rd.setVisibility(View.VISIBLE);
					FmFinanceServiceType serviceType = serviceTypelist.get(i);
					// The description follows the entry whose key equals the demand's St value. If
					// none matches, it stays on the first entry.
					if(serviceType.getKey()==FCommitTask.getDemandData().getSt()){
						serviceType2 = serviceType;
					}
					rd.setText(serviceType.getType());
					// Type names longer than 20 characters drop to 12sp to fit the button.
					if (serviceType.getType().length() > 20)
						rd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					else
						rd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				} else {
					rd.setVisibility(View.GONE);
				}

			}
			this.rg_subfinanceType.setVisibility(View.VISIBLE);
			

			if (StringUtils.isEmpty(serviceType2.getTypeSpecification()))
				this.tv_financeDsc.setText("暂无类型说明");
			else {
				String content = serviceType2.getType() + "   " + serviceType2.getTypeSpecification();
				this.tv_financeDsc.setText(SpannableUtils.setTextForeground(content, 0,
						serviceType2.getType().length(), Color.BLACK));
			}
			
			if (StringUtils.isEmpty(serviceType2.getTypeSpecification2()))
				this.tv_financeDsc2.setVisibility(View.GONE);
			else {
				// With a second specification present, the first line pairs Name1 with the first
				// specification and the second line pairs Name2 with Specification2. Each leading
				// name is coloured black, e.g. a 4-character Name1 spans 0 to 4.
				String content = serviceType2.getName1() + "   " + serviceType2.getTypeSpecification();
				this.tv_financeDsc.setVisibility(View.VISIBLE);
				this.tv_financeDsc.setText(SpannableUtils.setTextForeground(content, 0,
						serviceType2.getName1().length(), Color.BLACK));
				
				 content = serviceType2.getName2() + "   " + serviceType2.getTypeSpecification2();
				this.tv_financeDsc2.setVisibility(View.VISIBLE);
				this.tv_financeDsc2.setText(SpannableUtils.setTextForeground(content, 0,
						serviceType2.getName2().length(), Color.BLACK));
			}
		} else {
			this.rg_subfinanceType.setVisibility(View.GONE);
			this.tv_financeDsc.setText("暂无说明");
		}
	}

	private void dismissDialog() {
		// The field is cleared only after a showing popup is dismissed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	

	private void showDialog(String title, List<SyDictVm> dicts,
			SyDictVm selected, View.OnClickListener click) {
		// A null or empty list shows no popup.
		if (dicts == null || dicts.size() == 0)
			return;
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			// The dict is stored as the row's tag so the shared click listener can tell which
			// entry was chosen.
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets the plain clickable background instead of the bottom-border one,
			// so the list does not end with a divider.
			if (i == dicts.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The current choice is matched with equals, and it is drawn in red with a tick.
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);

			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The keyboard is hidden first so it does not cover the full-screen popup.
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background drawable is what lets PopupWindow react to outside touches. Taps
		// on the blank area also dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(mTvTitle, Gravity.NO_GRAVITY, 0, 0);
	}

	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

	}

	private void updatefinanceServiceType(FmFinance fmFinance) {
		this.fmFinance = fmFinance;
		// The finance key becomes the demand's Bt, which ShowTianXieZiLiao later passes to the
		// adapters.
		FCommitTask.getDemandData().setBt(fmFinance.getKey());
		serviceTypelist = fmFinance.getSubService();
		
		this.ll_financeServiceType.removeAllViews();
		this.tv_financeDsc.setText(fmFinance.getTypeSpecification());

		if (serviceTypelist != null) {
			Log.e("updatefinanceServiceType", serviceTypelist.size()+"");
			for (int i = 0; i < serviceTypelist.size(); i++) {

				FmFinanceServiceType serviceType = serviceTypelist.get(i);
				TextView tv = new TextView(this);
				tv.setText(serviceType.getType());
				tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				tv.setCompoundDrawablePadding(LocalDisplay.dp2px(5));
				tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.design_red_circle), null, null, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				this.ll_financeServiceType.addView(tv,lp);
			}
		}

		// Three steps only when there are no sub-services and no guarantor, and then this step is
		// the last one, so the button reads as a submit. Otherwise there are four steps. With
		// staus 0 the label reads "第1步 /共3步" or "第1步 /共4步". A non-null but empty list still counts
		// as four steps.
		if(serviceTypelist == null && !fmFinance.isHasguarantor()){
			tv_indicator.setText("第" + (staus + 1) + "步 /共3步");
			tv_next.setText("提交问卷");
		} else {
			tv_indicator.setText("第" + (staus + 1) + "步 /共4步");
			tv_next.setText("下一步");
		}
		
		
		// Without sub-services a placeholder row is shown instead of an empty list.
		if (serviceTypelist == null) {
			TextView tv = new TextView(this);
			tv.setText("暂无服务分类");
			tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 10, 0, 0);
			this.ll_financeServiceType.addView(tv,lp);
		}

	

		if (fmFinance != null
				&& (fmFinance.getKey() == 1
						|| fmFinance.getKey() == 2 ||
						fmFinance.getKey() == 4 || 
						fmFinance.getKey() == 6 || fmFinance.getKey() == 7 ||
						fmFinance.getKey() == 8 || fmFinance.getKey() == 5 ||
						fmFinance.getKey() == 9 || fmFinance.getKey() == 40 || fmFinance.getKey() == 20  )) {
			findViewById(R.id.ll_LiXi).setVisibility(View.VISIBLE);
			this.rg_LiXi.setVisibility(View.VISIBLE);
			// Keys 4, 40, 8, 6 and 9 show only the guarantee amount. The interest, loan amount,
			// borrow time and same-name rows are hidden, and skip and back are shown.
			if (fmFinance.getKey() == 4 || fmFinance.getKey() == 40 || fmFinance.getKey() == 8
					|| fmFinance.getKey() == 6 || fmFinance.getKey() == 9) {

				rg_LiXi.setVisibility(View.GONE);
				this.ll_fangmengJieKuan.setVisibility(View.GONE);
				
				ll_DanbaoJinE.setVisibility(View.VISIBLE);
				ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
				ll_BorrowTime.setVisibility(View.GONE);
				ll_TongMing.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				
			}
			else if(fmFinance.getKey() == 5){
				this.rg_LiXi.setVisibility(View.VISIBLE);
				this.ll_fangmengJieKuan.setVisibility(View.VISIBLE);
				this.ll_DanbaoJinE.setVisibility(View.VISIBLE);
				ll_TongMing.setVisibility(View.GONE);
				ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_bottom);
				ll_BorrowTime.setVisibility(View.VISIBLE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				
			}
			else if(fmFinance.getKey() == 20){
				this.rg_LiXi.setVisibility(View.GONE);
				this.ll_fangmengJieKuan.setVisibility(View.GONE);
				this.ll_DanbaoJinE.setVisibility(View.GONE);
				ll_TongMing.setVisibility(View.VISIBLE);
				ll_TongMing.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
				ll_BorrowTime.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
				
			}
			
			else {
				this.rg_LiXi.setVisibility(View.VISIBLE);
				this.ll_fangmengJieKuan.setVisibility(View.VISIBLE);
				ll_DanbaoJinE.setVisibility(View.GONE);
				ll_BorrowTime.setVisibility(View.VISIBLE);
				ll_TongMing.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				
			}
			
			// The inputs are cleared whenever the finance type changes, so values typed for a
			// previous type are not carried over.
			initLiXi();
		} else {
			findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
			this.rg_LiXi.setVisibility(View.GONE);
		}

	}


	private void initLiXi() {
		this.edt_MonthNum.setText("");
		this.edt_DayNum.setText("");
		this.edt_DanBaoJinE.setText("");
		this.edt_FangmenJinE.setText("");
		tv_LiXiResult.setText("");
	}

	

}
