package com.dalbevex.broker.ui.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds optional form rows to ll_more_type. Each select row's view carries an Integer tag, and
 * rowClick passes that tag to showSelectorDialog to choose which picker opens.
 */
public class FangYuanRegistActivity3 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{
	
	/**
	 * Null until a key holder is chosen.
	 */
	private UserInfor keyUserInfor;
	
	/** 添加更多类型 */
	private LinearLayout ll_more_type;
	
	private HouseRowItemSelect mYaoShiRenView;
	private TextView mTvCustomerTitle;
	
	private SaleRentCommitTask commitTask;
	private LinearLayout mLlContent;
	private PopupWindow mPopupWindow;
	
	private HouseRowItemInput mLouLingView;
	private HouseRowItemInput mShiYongMainJiView;
	private HouseRowItemSelect mShangPuWeiZhiView;
	private HouseRowItemSelect mShiYongHangYeView;
	
	/**
	 * 租赁方式：false-整租，true-合租
	 */
	private boolean mChuZuFangShi = false;
	private HouseRowItemSelect mChuZuFangShiView;
	
	/**
	 * 看房类型
	 */
	private SyDictVm mKanFang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	private HouseRowItemSelect mKanFangView;
	
	private LinearLayout mLlCustomerHolder;
	
	private HouseRowItemSelect mYeZhuShuiFeiView;
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	
	private HouseRowItemSelect mFuKuanFangShiView;
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	
	private HouseRowItemSelect mShuiFeiChengDanView;
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	
	private SyDictVm mPuWei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	
	private List<Integer> mHangYe = new ArrayList<Integer>();
	
	private void addFuKuanFangShi() {
		mFuKuanFangShiView = new HouseRowItemSelect(this, getString(R.string.fukuanfangshi),
				mFuKuanFangShi==null?"":mFuKuanFangShi.getValue());
		// Tag 8 routes taps to the payment-terms dialog. The view tag is the one rowClick reads.
		mFuKuanFangShiView.setTag(8);
		mFuKuanFangShiView.getView().setTag(8);
		mFuKuanFangShiView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mFuKuanFangShiView.getView());
	}
	
	private void addYeZhuShuiFei() {
		mYeZhuShuiFeiView = new HouseRowItemSelect(this, getString(R.string.yezhushuifei),
				mYeZhuShuiFei==null?"":mYeZhuShuiFei.getValue());
		// Tag 7 routes taps to the owner-tax dialog.
		mYeZhuShuiFeiView.setTag(7);
		mYeZhuShuiFeiView.getView().setTag(7);
		mYeZhuShuiFeiView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mYeZhuShuiFeiView.getView());
	}
	
	private HouseRowItemSelect mWoShiChaoXiangView;
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private void addWoShiChaoXiang() {
		mWoShiChaoXiangView = new HouseRowItemSelect(this, getString(R.string.woshichaoxiang),
				mWoShiChaoXiang==null?"":mWoShiChaoXiang.getValue());
		// Tag 6 routes taps to the bedroom-orientation dialog.
		mWoShiChaoXiangView.setTag(6);
		mWoShiChaoXiangView.getView().setTag(6);
		mWoShiChaoXiangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mWoShiChaoXiangView.getView());
	}

	private HouseRowItemSelect mChaoXiangView;
	private SyDictVm mChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private void addChaoXiang() {
		mChaoXiangView = new HouseRowItemSelect(this, getString(R.string.ketingchaoxiang),
				mChaoXiang==null?"":mChaoXiang.getValue());
		// Tag 5 routes taps to the living-room orientation dialog.
		mChaoXiangView.setTag(5);
		mChaoXiangView.getView().setTag(5);
		mChaoXiangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mChaoXiangView.getView());
	}

	private HouseRowItemSelect mDanCengHuShuView;
	private SyDictVm mDanCenHuShu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private void addDanCengHuShu() {
		mDanCengHuShuView = new HouseRowItemSelect(this, getString(R.string.dancenhushu),
				mDanCenHuShu==null?"":mDanCenHuShu.getValue());
		// Tag 4 routes taps to the units-per-floor dialog.
		mDanCengHuShuView.setTag(4);
		mDanCengHuShuView.getView().setTag(4);
		mDanCengHuShuView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mDanCengHuShuView.getView());
	}

	private HouseRowItemSelect mDianTiView;
	private SyDictVm mDianTi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private void addDianTi() {
		mDianTiView = new HouseRowItemSelect(this, getString(R.string.dianti),
				mDianTi==null?"":mDianTi.getValue());
		// Tag 3 routes taps to the lift dialog.
		mDianTiView.setTag(3);
		mDianTiView.getView().setTag(3);
		mDianTiView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mDianTiView.getView());
	}

	private HouseRowItemInput mWuGuanFeiView;
	private void addWuGuangFei() {
		mWuGuanFeiView = new HouseRowItemInput(this, getString(R.string.wuguangfui),
				"", getString(R.string.yuanmeipingmi));
		// Decimal input is allowed for a fee per square metre.
		mWuGuanFeiView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		ll_more_type.addView(mWuGuanFeiView.getView());
	}
	
	private void addKanFang() {
		mKanFangView = new HouseRowItemSelect(this, getString(R.string.kanfang),
				mKanFang==null?"":mKanFang.getValue());
		// Tag 2 routes taps to the viewing-type dialog.
		mKanFangView.setTag(2);
		mKanFangView.getView().setTag(2);
		mKanFangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mKanFangView.getView());
	}

	private void addLouLing() {
		mLouLingView = new HouseRowItemInput(this, getString(R.string.louling),
				"", getString(R.string.nianjian));
		// Whole numbers only. The age is entered as a count of years.
		mLouLingView.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		ll_more_type.addView(mLouLingView.getView());
	}

	private void addShiYongMainJi() {
		mShiYongMainJiView = new HouseRowItemInput(this, getString(R.string.shiyongmianji),
				"", getString(R.string.pingfangmi));
		// Decimal input is allowed because area can be fractional.
		mShiYongMainJiView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		ll_more_type.addView(mShiYongMainJiView.getView());
	}
	
	private HouseRowItemSelect mZhuangXiuZhuangKuangView;
	private SyDictVm mZhuanXiu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private void addZhuangXiuZhuangKuang() {
		mZhuangXiuZhuangKuangView = new HouseRowItemSelect(this, getString(R.string.zhuanxiuzhuankuang),
				mZhuanXiu==null?"":mZhuanXiu.getValue());
		// Tag 1 routes taps to the fitment dialog.
		mZhuangXiuZhuangKuangView.setTag(1);
		mZhuangXiuZhuangKuangView.getView().setTag(1);
		mZhuangXiuZhuangKuangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mZhuangXiuZhuangKuangView.getView());
	}
	
	private void addYaoShiRenView() {
		// Starts with an empty value because no key holder is picked by default.
		mYaoShiRenView = new HouseRowItemSelect(this, getString(R.string.key), "");
		// Tag 19 opens KeyPersionSearchActivity instead of a popup.
		mYaoShiRenView.setTag(19);
		mYaoShiRenView.getView().setTag(19);
		mYaoShiRenView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mYaoShiRenView.getView());
	}
	
	/**
	 * Joins the values of the selected ids with single spaces. Ids with no matching entry are
	 * skipped, and null or empty input gives "". Example: ids [2, 5] whose entries have values "A"
	 * and "B" give "A B".
	 */
	private String multiDictStr(List<Integer> dts, List<SyDictVm> dicts) {
		String ret = "";
		
		if (dts != null && dts.size() > 0 && dicts != null && dicts.size() > 0) {
			for (int i = 0; i < dts.size(); i++) {
				SyDictVm dict = SyDictVm.findDict(dicts, dts.get(i));
				if (dict != null) {
					ret += dict.getValue() + " ";
				}
			}
		}
		
		// Drops the trailing space left by the last appended value. It only fires when at least
		// one value was added.
		if (ret.endsWith(" ")) {
			ret = ret.substring(0, ret.length()-1);
		}
		
		return ret;
	}
	
	private void showCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.VISIBLE);
		mLlCustomerHolder.setVisibility(View.VISIBLE);
	}
	
	private void hideCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.GONE);
		mLlCustomerHolder.setVisibility(View.GONE);
	}
	
	private void showNotice() {
		SyDialogHelper.showInfoDlg(this, null, getString(R.string.notregist_customerinfo_notice), "知道了");
	}

	// 根据行的标签打开对应的选择框
	private void showSelectorDialog(int dlgType) {
		// Tags 1 to 19 map to one dialog each. Any other tag falls through and does nothing, so a
		// new row needs both a tag and a branch here.
		if (dlgType == 1) {
			showZhuanXiuDlg();
		} else if (dlgType == 2) {
			showKanFangDlg();
		} else if (dlgType == 3) {
			showDianTiDlg();
		} else if (dlgType == 4) {
			showDanCenHuShuDlg();
		} else if (dlgType == 5) {
			showKeTingChaoXiangDlg();
		} else if (dlgType == 6) {
			showWoShiChaoXiangDlg();
		} else if (dlgType == 7) {
			showYeZhuShuiFeiDlg();
		} else if (dlgType == 8) {
			showFuKuanFangShiDlg();
		} else if (dlgType == 9) {
			showShuiFeiChengDanDlg();
		} else if (dlgType == 10) {
			showPuWeiDlg();
		} else if (dlgType == 11) {
			showHangYeDlg();
		} else if (dlgType == 12) {
			showChuZuFangShiDlg();
		}else if (dlgType == 13) {
			showxingbieDlg();
		}else if (dlgType == 14) {
			showzhiyeDlg();
		}else if (dlgType == 15) {
			shownianlingDlg();
		}else if (dlgType == 16) {
			showYajinTypeDlg();
		}else if (dlgType == 17) {
			showJiaJuDlg();
		}else if (dlgType == 18) {
			showJiaDianDlg();
		} else if(dlgType == 19) {
			showKeyPersionList();
		}
	}
	
	protected void showKeyPersionList() {
		// Passes the current key holder's name, or "" when none has been picked yet.
		String key ="";
		if(keyUserInfor != null){
			key = keyUserInfor.getName();
		}
		KeyPersionSearchActivity.show(this,key);
	}
	
	private void showZhuanXiuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_FITMENT);
		
		showDialog(getString(R.string.zhuanxiuzhuankuang), dicts, mZhuanXiu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option view's tag is its SyDictVm. The choice is stored in the field first,
				// then the row text is set from it, so both always show the same entry.
				mZhuanXiu = (SyDictVm) v.getTag();
				mZhuangXiuZhuangKuangView.setValue(mZhuanXiu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showKanFangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_KAN_FAN);
		
		showDialog(getString(R.string.kanfang), dicts, mKanFang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKanFang = (SyDictVm) v.getTag();
				mKanFangView.setValue(mKanFang.getValue());

				dismissDialog();
			}
		});
	}
	
	private void showDianTiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_LIFT);
		showDialog(getString(R.string.dianti), dicts, mDianTi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDianTi = (SyDictVm) v.getTag();
				mDianTiView.setValue(mDianTi.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showDanCenHuShuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_FAMILY);
		showDialog(getString(R.string.dancenhushu), dicts, mDanCenHuShu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDanCenHuShu = (SyDictVm) v.getTag();
				mDanCengHuShuView.setValue(mDanCenHuShu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showKeTingChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		// Categories 0 and 1 use KEY_ORIENTATIONS and categories 2 and 3 use
		// KEY_ORIENTATIONS_TO_BUY. Any other result leaves dicts null. commitTask must be set
		// before this row is tapped.
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
		case 0:
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
			break;
		case 2:
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
			break;
		}
		
		showDialog(getString(R.string.ketingchaoxiang), dicts, mChaoXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChaoXiang = (SyDictVm) v.getTag();
				mChaoXiangView.setValue(mChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showWoShiChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		// Same category split as the living-room orientation picker. Keep the two in step.
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
		case 0:
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
			break;
		case 2:
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
			break;
		}
		

		showDialog(getString(R.string.woshichaoxiang), dicts, mWoShiChaoXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWoShiChaoXiang = (SyDictVm) v.getTag();
				mWoShiChaoXiangView.setValue(mWoShiChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * 业主税费
	 */
	private void showYeZhuShuiFeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_TAXES);
		showDialog(getString(R.string.yezhushuifei), dicts, mYeZhuShuiFei, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mYeZhuShuiFei = (SyDictVm) v.getTag();
				mYeZhuShuiFeiView.setValue(mYeZhuShuiFei.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * 付款方式
	 */
	private void showFuKuanFangShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
		showDialog(getString(R.string.fukuanfangshi), dicts, mFuKuanFangShi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFuKuanFangShi = (SyDictVm) v.getTag();
				mFuKuanFangShiView.setValue(mFuKuanFangShi.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * 税费承担
	 */
	private void showShuiFeiChengDanDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE);
		showDialog(getString(R.string.shuifeichengdan), dicts, mShuiFeiChengDan, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShuiFeiChengDan = (SyDictVm) v.getTag();
				mShuiFeiChengDanView.setValue(mShuiFeiChengDan.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showPuWeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
		showDialog(getString(R.string.shop_weizhi), dicts, mPuWei, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPuWei = (SyDictVm) v.getTag();
				mShangPuWeiZhiView.setValue(mPuWei.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showHangYeDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
		
		// Multi-select form: mHangYe holds the chosen industry ids rather than a single SyDictVm.
		showDialog(getString(R.string.shiyonghangye), mShiYongHangYeView, mHangYe, dicts);
	}
	
	/**
	 * 出租方式：整租或合租
	 */
	private void showChuZuFangShiDlg() {
		
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		tvTitle.setText(R.string.chuzufangshi);
		int px = LocalDisplay.dp2px(12);
		
		TextView tv = new TextView(this);
		tv.setText("整租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv.setPadding(px, px, px, px);
		// The current mode, false meaning whole rent, is shown in red with a tick. The other
		// option keeps the normal text colour.
		if (!mChuZuFangShi) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChuZuFangShiView.setValue("整租");
				// The flag is set before updatehezhuxuqiu runs, and the row text is set in the
				// same handler, so the row and the flag stay in step.
				mChuZuFangShi = false;
				dismissDialog();
				updatehezhuxuqiu();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		tv = new TextView(this);
		tv.setText("合租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		if (mChuZuFangShi) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChuZuFangShiView.setValue("合租");
				// Same order as the whole-rent option: row text, flag, dismiss, then
				// updatehezhuxuqiu.
				mChuZuFangShi = true;
				dismissDialog();
				
				updatehezhuxuqiu();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Hides the keyboard first so it does not stay over the full-screen popup.
		hideSoftInputWindow();
		// The popup is focusable and fills the screen, so v_blank catches taps outside the option
		// list.
		mPopupWindow = new PopupWindow(contentView, 
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a non-null background drawable for outside touches and the back key to
		// dismiss it on older Android releases. An empty BitmapDrawable meets that need without
		// drawing anything.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		
		// mLlContent only supplies the window token. With NO_GRAVITY at 0,0 and MATCH_PARENT size,
		// the popup covers the whole window.
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Reads the row view's tag, not the HouseRowItemSelect tag. A clickable view with no Integer
	 * tag would throw here when the null is unboxed or the cast fails.
	 */
	private View.OnClickListener rowClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int type = (Integer) v.getTag();
			showSelectorDialog(type);
		}
	};
	
	

}
