package com.dalbevex.broker.ui.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity3 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{

	private PopupWindow mPopupWindow;
	private LinearLayout mLlContent;
	private HouseRowItemSelect mJiaJuView;
	private HouseRowItemSelect mJiaDianView;
	/** 需求类型 （写字楼、商铺、住宅）*/
	private int category;

	private SaleRentCommitTask commitTask;
	
	//需要更新的view
	private  HouseRowItemSelect mYaJinView;
	private HouseRowItemSelect mXingBieYaoQiuView;
	private HouseRowItemSelect mZhiYeYaoQiuView;
	private HouseRowItemSelect mNianLingYaoQiuView;
	private EditText edt_zhi;
	private TextView tv_zhi;


	private TextView tvWuYeLeiXing;
	private TextView tvDiZhiLeiXing;
	private TextView tvZhuangTai;
	// 物业类型
	private SyDictVm mWuYeType = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	// 状态
	private SyDictVm mZhuangTai= SyConstDict.DemandStatusForSale.get(1);
	// 性别
	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);
	// 职业
	private SyDictVm mGongZuo =SyConstDict.WorkDemand.get(0);
	// 年龄
	private SyDictVm mNianling = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0);
	//定义押金类型
	protected SyDictVm mYajin = SyConstDict.YJdicts.get(0);
	/// 家具
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	// 家电
	private List<Integer> mJiaDian = new ArrayList<Integer>();

	private SyAddressConfig mSyAddressConfig;
	private CityAddressDict cad;
	private List<SyAddressConfig> list_DiZhi = new ArrayList<SyAddressConfig>();
	private String Cid;
	/**
	 * Starts at category 1; only the value 110 changes what showWuYeTypeDlg does.
	 */
	private int last_pc = 1;
	
	
	protected void showxingbieDlg() {
		List<SyDictVm> dicts = SyConstDict.SexDemand;
		showDialog(getString(R.string.xingbieyaoqiu), dicts, mXingBie, new View.OnClickListener() {

			public void onClick(View v) {
				mXingBie = (SyDictVm) v.getTag();
				mXingBieYaoQiuView.setValue(mXingBie.getValue());
				dismissDialog();
			}
		});
	}
	protected void showzhiyeDlg() {
		List<SyDictVm> dicts = SyConstDict.WorkDemand;
		showDialog(getString(R.string.zhiyeyaoqiu), dicts, mGongZuo, new View.OnClickListener() {

			public void onClick(View v) {
				mGongZuo = (SyDictVm) v.getTag();
				mZhiYeYaoQiuView.setValue(mGongZuo.getValue());
				dismissDialog();
			}
		});
	}
	protected void shownianlingDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT);
		showDialog(getString(R.string.nianlingyaoqiu), dicts, mNianling, new View.OnClickListener() {

			public void onClick(View v) {
				mNianling = (SyDictVm) v.getTag();
				mNianLingYaoQiuView.setValue(mNianling.getValue());
				dismissDialog();
			}
		});
	}
	//押金类型
	private void showYajinTypeDlg() {
		showDialog(getString(R.string.yajin_type), SyConstDict.YJdicts, mYajin, new View.OnClickListener() {

			public void onClick(View v) {
				mYajin = (SyDictVm) v.getTag();
				mYaJinView.setValue(mYajin.getValue());
				dismissDialog();
			}
		});
	}

	private void showJiaJuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE);

		showDialog(getString(R.string.jiaju), mJiaJuView, mJiaJu, dicts);
	}

	private void showJiaDianDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES);

		showDialog(getString(R.string.jiadian), mJiaDianView, mJiaDian, dicts);
	}

	private void showZhuangTaiDlg() {
		List<Integer> stv = commitTask.getDemandData().getStv();
		// Only statuses listed in stv are offered; without any, or if none match a known status,
		// no dialog appears.
		if(stv == null || stv.size() == 0){
			return;
		}
		List<SyDictVm> dicts = new ArrayList<SyDictVm>();
		for(Integer st : stv){
			if(st == null){
				continue;
			}
			SyDictVm dict = null;
			// The mapped category 0 to 3 picks which status list the keys are matched against; any
			// other value finds nothing, so that key is skipped.
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
			case 0:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale,st);
				break;
			case 1:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent,st);
				break;
			case 2:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy,st);
				break;
			case 3:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent,st);
				break;

			}
			if(dict != null){
				dicts.add(dict);
			}
		}
		if(dicts.size() > 0){
			showDialog(getString(R.string.zhuangtai), dicts, mZhuangTai, new View.OnClickListener() {

				public void onClick(View v) {
					mZhuangTai = (SyDictVm) v.getTag();
					tvZhuangTai.setText(mZhuangTai.getValue());
					dismissDialog();
				}
			});
		}
	}

	private void showAddressTypeDlg() {
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		list_DiZhi.clear();
		// With type key 110 under property category 1 or 3, addresses come from config set 110
		// instead of the category's own set, matching what showWuYeTypeDlg loaded.
		if(mWuYeType.getKey() == 110&&(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 ||ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3)){
			pc = 110;
		}
		List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
		if(list != null && list.size() > 0){
			for (SyAddressConfig syAddressConfig : list) {
				list_DiZhi.add(syAddressConfig);
			}
		}

		showDialog(getString(R.string.address_type), list_DiZhi, mSyAddressConfig, new View.OnClickListener() {

			public void onClick(View v) {
				mSyAddressConfig = (SyAddressConfig) v.getTag();
				// A null tag skips the label and space values, but the parking view is refreshed
				// either way.
				if(mSyAddressConfig!=null){
					tvDiZhiLeiXing.setText(mSyAddressConfig.getN());	
					//设置空间值
					 showKongJian(mSyAddressConfig);					
				}
				updateCheWeiCheKuView();
				dismissDialog();
			}
		});
	}
	private void showWuYeTypeDlg() {
		List<SyDictVm> dicts = null;
		// Categories other than 1 to 3 leave dicts null, and showDialog then returns without a
		// popup.
		switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
			break;
		case 2:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
			break;
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
			break;
		}
		showDialog(getString(R.string.wuye_type), dicts, mWuYeType, new View.OnClickListener() {
			public void onClick(View v) {
				mWuYeType = (SyDictVm) v.getTag();
				// Address reloading and the edt_zhi visibility apply only to property categories 1
				// and 3; other categories just update the type label.
				if(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 ||ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3){
					if(mWuYeType.getKey()== 110){
						int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
						list_DiZhi.clear();				
						// Remembers that list_DiZhi now holds the 110 address set, so picking any
						// other type later reloads the category's own set.
						last_pc = 110;
						List<SyAddressConfig> list = cad.getAddressConfig(Cid, 110);
						if(list!=null&&list.size()>0){
							for (SyAddressConfig syAddressConfig : list) {
								list_DiZhi.add(syAddressConfig);
							}
							if(list_DiZhi.size()>0){
								// The address choice resets to the first entry. If the lookup
								// returns null or empty, list_DiZhi stays cleared while
								// mSyAddressConfig and its label keep the old value.
								mSyAddressConfig=list_DiZhi.get(0);
							}
							if(mSyAddressConfig!=null){
								tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
								//设置空间值
								 showKongJian(mSyAddressConfig);					
							}
						}
						updateCheWeiCheKuView();
						tv_zhi.setVisibility(View.GONE);
						edt_zhi.setVisibility(View.GONE);
					}else {
						// The address list is rebuilt only when leaving the 110 set; otherwise the
						// current list and address selection are kept as they are.
						if(last_pc == 110){
							int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
							list_DiZhi.clear();				
							List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
							if(list!=null&&list.size()>0){
								for (SyAddressConfig syAddressConfig : list) {
									list_DiZhi.add(syAddressConfig);
								}
								if(list_DiZhi.size()>0){
									mSyAddressConfig=list_DiZhi.get(0);
								}
								if(mSyAddressConfig!=null){
									tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
									//设置空间值
									 showKongJian(mSyAddressConfig);					
								}
							}
							
						}
						last_pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
						// edt_zhi was hidden for key 110 and is shown again only when category is
						// 3.
						if(category == 3){
							tv_zhi.setVisibility(View.VISIBLE);
							edt_zhi.setVisibility(View.VISIBLE);
						}
						updateCheWeiCheKuView();
					}
					
				}
				tvWuYeLeiXing.setText(mWuYeType.getValue());
				dismissDialog();
			}
		});
	}

	/**
	 * Single-choice list: null or empty input shows nothing. The entry equal to selected is drawn
	 * red with a tick, and tapping a row runs click with the entry as the view tag.
	 */
	private void showDialog(String title, List<SyDictVm> dicts,final SyDictVm selected, final View.OnClickListener click){
		if(dicts == null || dicts.size() == 0){
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);

		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets a background without the bottom border the others have.
			if(i == dicts.size() - 1){
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			if(dict.equals(selected)){
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// The keyboard is hidden first so it does not cover the full-screen popup.
		hideSoftInputWindow();
		// The previous popup is not dismissed here, so callers close it through dismissDialog
		// before opening another.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable must be set for outside touches and the back key to dismiss the
		// popup; the null bitmap keeps it transparent.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}

	private void showDialog(String title,final HouseRowItemSelect tvValue, final List<Integer> selectedList, final List<SyDictVm> dicts){
		if(dicts == null || dicts.size() == 0){
			return;
		}
		// Each tap edits the caller's list (mJiaJu or mJiaDian) at once, so toggles stay even when
		// the popup is closed through the blank area; the OK button only rewrites the row's text.
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) v;
				SyDictVm dict = (SyDictVm) v.getTag();
				if(dictIsSelected(dict.getKey(), selectedList)){
					// The cast to Integer makes this remove(Object), which drops the matching key;
					// an int argument would be taken as a list index instead.
					selectedList.remove((Integer)(dict.getKey()));
					tv.setTextColor(getResources().getColor(R.color.content_text_color));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}else{
					selectedList.add(dict.getKey());
					tv.setTextColor(getResources().getColor(R.color.app_red));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
				}
			}
		};
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
			}
		});

		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new  View.OnClickListener (){

			@Override
			public void onClick(View v) {
				tvValue.setValue(multiDictStr(selectedList, dicts));
				dismissDialog();
			}});

		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);

		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if(i == dicts.size() - 1){
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			if(dictIsSelected(dict.getKey(), selectedList)){
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Same as the dictionary list, but rows show getN() of each address config.
	 */
	private void showDialog(String title, List<SyAddressConfig> dicts,final SyAddressConfig selected, final View.OnClickListener click){
		if(dicts == null || dicts.size() == 0){
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);

		for (int i = 0; i < dicts.size(); i++) {
			SyAddressConfig dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getN());
			if(i == dicts.size() - 1){
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			if(dict.equals(selected)){
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Clears the reference only when the popup was actually showing.
	 */
	private void dismissDialog(){
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private void hideSoftInputWindow(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Null entries in dts are skipped so unboxing them cannot throw; a null or empty list means
	 * nothing is selected.
	 */
	private boolean dictIsSelected(int adt, List<Integer> dts){
		if(dts == null || dts.size() <= 0){
			return false;
		}
		for(Integer dt : dts){
			if(dt == null){
				continue;
			}
			if(dt == adt){
				return true;
			}
		}
		return false;
	}
	/**
	 * The row is editable only when getE() is 1; getE() of 0 also shows the edit hint, and other
	 * values disable the row without the hint.
	 */
	private void assignedPermissionChuZu(final HouseRowItemSelect tv, final boolean fangshi, SyPermissionDemand pd) {
		if (tv != null && pd != null) {
			tv.setValue(getChuZuFangShiStr(fangshi));
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	
	private String getChuZuFangShiStr(boolean fangshi) {
		return fangshi ? "合租" : "整租";
	}
}
