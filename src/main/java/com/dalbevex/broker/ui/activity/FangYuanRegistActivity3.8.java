package com.dalbevex.broker.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the listing form into the demand data held by commitTask and saves it to the draft box.
 * Photo changes come from each HousePhotoOperationView in photoViewList.
 */
public class FangYuanRegistActivity3 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * mAction is compared against these two values. A value matching neither leaves the task's
	 * regist flag as it already was.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;

	private int category;
	private int mAction;
	private SyAddressConfig mSyAddressConfig;
	private String mXiaoQuId;
	private UserInfor keyUserInfor;
	private SaleRentCommitTask commitTask;
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	private boolean mChuZuFangShi = false;

	/**
	 * The defaults below are taken by index when the instance is built. The common dictionaries
	 * must already be loaded, and each one read with get(1) must hold at least two entries, or
	 * construction throws.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mZhuanXiu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private SyDictVm mKanFang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	private SyDictVm mDianTi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private SyDictVm mDanCenHuShu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private SyDictVm mChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(
			SyCommonDictVm.KEY_SHOP_TYPE).get(0);

	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);
	private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0);
	private SyDictVm mNianling = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0);
	protected SyDictVm mYajin = SyConstDict.YJdicts.get(0);

	private List<Integer> mHangYe = new ArrayList<Integer>();
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private List<Integer> mJiaDian = new ArrayList<Integer>();

	private HouseRowItemInput mDanJiaView;

	private EditText edt_NoOfHousing;
	private EditText edt_UnitNoOfHousing;
	private EditText edt_Floor;
	private EditText edtXiaoQu;
	private EditText edt_Road;
	private EditText edt_NoOfRoom;
	private EditText edt_zhi;
	private EditText edt_zujin;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;
	private EditText edtHeight;

	private EditText edtWidth;
	private EditText edtDepth;
	private EditText edtLayers;

	private EditText edtMianJi;
	private HouseRowItemInput mShiYongMainJiView;
	private HouseRowItemInput mLouLingView;
	private HouseRowItemInput mWuGuanFeiView;

	private CleanableEditText edtZongJia;
	private CleanableEditText edtDanJia;

	private EditText edtGuangGaoYu;
	private EditText edtXuQiuMiaoShu;

	private EditText edtFangYuanNote;

	private SlidButton mBtnNotRegistCustomer;

	/**
	 * In every assignedPermission overload, E == 1 enables the view. Any other value disables it,
	 * and only E == 0 also reveals ll_EditHint. This overload sets the text even when pd is null.
	 */
	private void assignedPermission(HouseRowItemSelect tv,
			List<Integer> dts, SyPermissionDemandListInt pd, List<SyDictVm> dicts) {
		if (tv != null) {
			tv.setValue(multiDictStr(dts,dicts));
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void assignedPermission(HouseRowItemInput edt,
			SyPermissionDemand pd) {
		if (pd != null && edt != null) {
			edt.setValue(pd.vToStr());
			edt.setEnabled(pd.getE() == 1);
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	private void assignedPermission(HouseRowItemInput tv, SyDictVm dict,
			SyPermissionDemand pd) {
		if (pd != null && tv != null) {
			if (dict != null) {
				tv.setValue(dict.getValue());
			}
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	private void assignedPermission(HouseRowItemSelect tv, SyDictVm dict,
			SyPermissionDemand pd) {
		if (pd != null && tv != null) {
			if (dict != null) {
				tv.setValue(dict.getValue());
			}
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This overload and the EditText one call the view without a null check, so the view must
	 * exist whenever pd is non-null.
	 */
	private void assignedPermission(TextView tv, SyDictVm dict,
			SyPermissionDemand pd) {
		if (pd != null) {
			if (dict != null) {
				tv.setText(dict.getValue());
			}
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 为权限输入控件赋值并判断权限
	 * @param edt
	 * @param pd
	 */
	private void assignedPermission(EditText edt, SyPermissionDemand pd) {
		if (pd != null) {
			edt.setText(pd.vToStr());
			edt.setEnabled(pd.getE() == 1);
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A null holder silently drops the value. With E == 0 the value is still written, and only the
	 * hint is shown.
	 */
	private void setPermissionValue(SyPermissionDemandString pd, String value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	private void setPermissionValue(SyPermissionDemandInt pd, Integer value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	private void setPermissionValue(SyPermissionDemandDouble pd, Double value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	private void setPermissionValue(SyPermissionDemandDate pd, Date value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A bare year becomes the first day of that year, e.g. "1998" -> 1998-01-01. Empty input gives
	 * null.
	 */
	private Date dateOfYear(String value) {
		return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(
				value + "-01-01", "yyyy-MM-dd");
	}

	private void showAlertDlg(String msg) {
		showAlertDlg(msg, null);
	}

	private void showAlertDlg(String title, String msg) {
		SyDialogHelper.showWarningDlg(this, title, msg, "知道了");
	}

	private void showShareHouseDlg(String title, String msg) {
		String s1 = StringUtils.isEmpty(title) ? "系统提示" : title;
		// The tab indent is added only to a non-empty message. An empty one is passed through
		// unchanged.
		String s2 = StringUtils.isEmpty(msg) ? msg : "\t\t\t\t" + msg;
		new SyMessageDialog(this, 2)
				.setTitleText(s1)
				.setMessageText(s2)
				.setPositiveButton("共享", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						shareHouse();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void showSaveToDraftBox(String title, String msg) {
		String s1 = StringUtils.isEmpty(title) ? "系统提示" : title;
		new SyMessageDialog(this, 4)
				.setTitleText(s1)
				.setMessageText(msg)
				.setPositiveButton("保存草稿", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						// The activity closes right after saving, so the draft holds the form as
						// it was when commitTask was last filled.
						commitTask.saveToDraftBox();
						finish();
					}
				}).setNegativeButton("取消", null).show();

	}

	private boolean testDiZhi(String regex, String tel) {
		// String.matches requires the whole string to match the pattern, not just part of it.
		return tel.matches(regex);
	}

	// ------------------------------------------------------------------------------------------------------//

	// 判断是否使用了匿名客户
	private boolean hasNullCustomer() {
		// This must be the same id that getCustomerInfo writes for an anonymous customer. Both the
		// single customer id and every entry in the list are checked.
		if ("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(commitTask
				.getCustomerId())) {
			return true;
		}
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		if (scList != null && scList.size() >= 0) {
			Iterator<SyServiceCustomerVm> iterator = scList.iterator();
			while (iterator.hasNext()) {
				if ("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(iterator.next().getId())) {
					return true;
				}
			}
		}
		return false;
	}

	private List<PhotoOperation> getPhotoOperationList() {
		List<PhotoOperation> list = new ArrayList<PhotoOperation>();
		for (HousePhotoOperationView hpo : photoViewList) {
			List<PhotoOperation> opList = hpo.getPhotoOperationList();
			if (opList != null && opList.size() > 0) {
				list.addAll(opList);
			}
		}
		return list;
	}

	/**
	 * The property and deal categories both come from the demand category. Branches below write
	 * only the fields that apply to that pair.
	 */
	private void getDemandInfo() {
		SyForSaleRentDemandData demandData = commitTask.getDemandData();
		demandData.setKeyUserInfor(keyUserInfor);
		// A new registration always gets status 1 and change status 1. An edit keeps the chosen
		// status and marks change status 2.
		if (commitTask.isRegist()) {
			setPermissionValue(demandData.getSt(), 1);
			demandData.setChangeStatus(1);
		} else {
			setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
			demandData.setChangeStatus(2);
		}
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask
				.getDemandCategory());
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());

		demandData.setPc(pc);
		setPermissionValue(demandData.getPt(), mWuYeType.getKey());
		demandData.setHid(mXiaoQuId);
		setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());
		if (mSyAddressConfig != null) {
			demandData.setAddressType(mSyAddressConfig.getAt());
		}
		demandData.setRoad(edt_Road.getText().toString());
		setPermissionValue(demandData.getNh(), edt_NoOfHousing.getText().toString());
		setPermissionValue(demandData.getUh(), edt_UnitNoOfHousing.getText().toString());
		setPermissionValue(demandData.getFc(), StringUtils.strToInt(edt_Floor
				.getText().toString()));
		setPermissionValue(demandData.getNr(), edt_NoOfRoom.getText().toString());
		// Empty input leaves any earlier value in place. getPtr() must be non-null for category 3.
		if (category == 3) {
			if (!StringUtils.isEmpty(edt_zhi.getText().toString())){
				demandData.getPtr().setV(edt_zhi.getText().toString());
			}
		}
		// An empty area is stored as 0.0, not left unset.
		if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
			setPermissionValue(demandData.getAr(), 0.0);
		} else {
			setPermissionValue(demandData.getAr(), StringUtils
					.strToDouble(edtMianJi.getText().toString()));
		}
		if (mShiYongMainJiView != null) {
			setPermissionValue(demandData.getUar(), StringUtils.strToDouble(mShiYongMainJiView.getValue()));
		}
		if (mLouLingView != null) {
			setPermissionValue(demandData.getBt(), dateOfYear(mLouLingView.getValue()));
		}
		setPermissionValue(demandData.getKf(), mKanFang.getKey());
		if (mWuGuanFeiView != null) {
			setPermissionValue(demandData.getBm(), StringUtils.strToDouble(mWuGuanFeiView.getValue()));
		}
		// Sale (dc 0) writes total and unit price. Rent (dc 1) writes the rent into Pr, the same
		// field a sale uses for unit price.
		if (dc == 0) {
			setPermissionValue(demandData.getTp(), StringUtils.strToDouble(edtZongJia.getText().toString()));
			setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtDanJia.getText().toString()));
			setPermissionValue(demandData.getPa(), mFuKuanFangShi.getKey());
			setPermissionValue(demandData.getTa(), mShuiFeiChengDan.getKey());
		} else if (dc == 1) {
			setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edt_zujin.getText().toString()));
			setPermissionValue(demandData.getKa(), mYajin.getKey());
		}

		if (pc == 1) {
			// For property type 110 all room counts are forced to 0, whatever was typed.
			if (mWuYeType.getKey() == 110) {
				setPermissionValue(demandData.getNor(), 0);
				setPermissionValue(demandData.getNoh(), 0);
				setPermissionValue(demandData.getNot(), 0);
				setPermissionValue(demandData.getNob(), 0);
			} else {
				setPermissionValue(demandData.getNor(), StringUtils.strToInt(edtFang.getText()
						.toString()));
				setPermissionValue(demandData.getNoh(), StringUtils.strToInt(edtTing.getText()
						.toString()));
				setPermissionValue(demandData.getNot(), StringUtils.strToInt(edtWei.getText()
						.toString()));
				setPermissionValue(demandData.getNob(), StringUtils.strToInt(edtYangTai.getText()
						.toString()));
			}
			setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());
			setPermissionValue(demandData.getLi(), mDianTi.getKey());
			setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
			setPermissionValue(demandData.getPo(), mChaoXiang.getKey());
			setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
			if (dc == 0) {
				setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
			} else if (dc == 1) {
				if (demandData.getSh() != null) {
					demandData.getSh().setV(mChuZuFangShi);
				}
				// Tenant requirements are written only for a shared rental, and missing holders
				// are created first. When the flag is off, earlier Ts/Tae/Tr values stay as they
				// were.
				if (mChuZuFangShi) {
					if (demandData.getTs() == null) {
						demandData.setTs(new SyPermissionDemandInt());
					}   
					if (demandData.getTae() == null) {
						demandData.setTae(new SyPermissionDemandInt());
					}
					if (demandData.getTr() == null) {
						demandData.setTr(new SyPermissionDemandInt());
					}
					setPermissionValue(demandData.getTs(), mXingBie.getKey());
					setPermissionValue(demandData.getTae(), mNianling.getKey());
					setPermissionValue(demandData.getTr(), mGongZuo.getKey());
				}
				// Furniture and appliance lists are skipped when the demand has no holder for
				// them.
				if (demandData.getFu() != null) {
					demandData.getFu().setV(mJiaJu);
				}
				if (demandData.getAp() != null) {
					demandData.getAp().setV(mJiaDian);
				}
			}
		} else if (pc == 2) {
			setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
			setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
			setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
			setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
			setPermissionValue(demandData.getStp(), mPuWei.getKey());
			setPermissionValue(demandData.getStp(), mPuWei.getKey());
			if (demandData.getDt() != null) {
				demandData.getDt().setV(mHangYe);
			}
		} else if (pc == 3) {
			if (dc == 1) {
				if (mDanJiaView != null) {
					setPermissionValue(demandData.getOpr(), StringUtils.strToDouble(mDanJiaView.getValue()));
				}
			}
		}

		setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
		demandData.setDn(edtFangYuanNote.getText().toString());
		// 将换行替换为相应的html行换行符
		String pd = edtXuQiuMiaoShu.getText().toString().replace("\n", "<br>");
		setPermissionValue(demandData.getPd(), pd);
	}

	private void getCustomerInfo() {
		// && binds before ||. The anonymous id is used for a new registration with the toggle on,
		// or for an edit that already had an anonymous customer.
		if (commitTask.isRegist() && mBtnNotRegistCustomer.isChecked()
				|| (!commitTask.isRegist() && hasNullCustomer())) {
			commitTask.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
		} else {
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList == null) {
				scList = new ArrayList<SyServiceCustomerVm>();
				commitTask.setCustomerList(scList);
			}
			// The list is rebuilt from the customer views, so entries not shown on screen are
			// dropped.
			scList.clear();

			if (customerViewList != null && customerViewList.size() > 0) {
				for (CustomerInfoView civ : customerViewList) {
					scList.add(civ.getCustomerInfo());
				}
			}
		}

	}

	private void saveDraft() {

		// The regist flag must be set before the two reads below, because both branch on
		// isRegist().
		if (mAction == ACTION_NEW) {
			// 标识为新建登记
			commitTask.setRegist(true);
		} else if (mAction == ACTION_MODIFY) {
			// 标识为编辑信息
			commitTask.setRegist(false);
		}
		getCustomerInfo();
		getDemandInfo();
		commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker()
				.getFileToken());
		// 保存图片操作
		commitTask.setPhotoOperationList(getPhotoOperationList());
		// 保存房源信息草稿箱
		commitTask.saveToDraftBox();
	}

}
