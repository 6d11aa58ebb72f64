package com.dalbevex.broker.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * Value 3 enables the Ptr field in getDemandInfo.
	 */
	private int category;

	/**
	 * The defaults below are picked by index when the activity is constructed. The dictionaries
	 * must already be loaded and hold enough entries, at least two for the get(1) picks.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(
			SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);

	private String mXiaoQuId;

	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);

	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);

	private SyDictVm mDianTi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);

	private SyDictVm mDanCenHuShu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);

	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);

	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);

	private SyDictVm mFuKuanFangShi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);

	private SyDictVm mZhuanXiu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);

	private SyDictVm mKanFang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);

	/**
	 * The default status is the second entry of the for-sale status list. It is used only when
	 * editing.
	 */
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);

	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(
			SyCommonDictVm.KEY_SHOP_TYPE).get(0);

	// 押金类型
	protected SyDictVm mYajinType = new SyDictVm(0, "面议");

	// 家具
	private List<Integer> mJiaJu = new ArrayList<Integer>();

	// 家电
	private List<Integer> mJiaDian = new ArrayList<Integer>();

	// 行业
	private List<Integer> mHangYe = new ArrayList<Integer>();

	// 性别
	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);

	// 工作
	private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0);

	// 年龄
	private SyDictVm mNianling = CommonDict.getInstance().getCommonDict(
			SyCommonDictVm.KEY_AGE_LIMIT).get(0);

	// 租方式
	private boolean mChuZuFangShi = false;

	private EditText edt_Road, edt_NoOfHousing, edt_UnitNoOfHousing,
			edt_Floor, edt_NoOfRoom;
	private EditText edt_zhi;
	private EditText edtXiaoQu, edtLouLin, edtMianJi, edtWuGuangFei,
			edtGuangGaoYu, edtFang, edtTing, edtWei, edtYangTai, edtHeight,
			edtWidth, edtLayers, edtDepth, edtXuQiuMiaoShu, edtFangYuanNote ;
	private CleanableEditText edtDanJia, edtZongJia, edtZuJin;
	
	private SlidButton mBtnNotRegistCustomer;
	
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	// 地址信息配置
		private SyAddressConfig mSyAddressConfig;

		// 地址字段配置列表
		private List<SyAddressFieldConfig> Af;

	private UserInfor keyUserInfor;

	/**
	 * Must be set before getDemandInfo or checkDemandChangeInfo runs, since both read its demand
	 * data.
	 */
	private SaleRentCommitTask commitTask;

	private boolean testDiZhi(String regex, String number) {

		// String.matches needs the whole input to match the regex, not just part of it.
		return number.matches(regex);

	}

	// 校验门牌号格式
		private String[] danYuanFangHao;

		private boolean testDanYuanFangHao(String data) {
			if (null == danYuanFangHao || 0 == danYuanFangHao.length) {
				// Built once on first use, then reused. The 125 slots hold "01" to "99" (99
				// entries) plus "A" to "Z" (26 entries), so 99 + 26 = 125. "1" and "00" are not
				// accepted; single digits need a leading zero.
				danYuanFangHao = new String[125];
				int index = 0;
				for (int i = 1; i <= 99; i++) {
					danYuanFangHao[index++] = String.format("%02d", i);
				}
				for (char i = 'A'; i <= 'Z'; i++) {
					danYuanFangHao[index++] = String.valueOf(i);
				}
			}
			// Exact, case-sensitive match against the table. A null argument never matches and
			// returns false.
			for (String h : danYuanFangHao) {
				if (h.equals(data)) {
					return true;
				}
			}
			return false;
		}

	// 物业地址校验方法
		private boolean checkWuYeDiZhi() {
			// Validation passes when there is no address config or fewer than five field configs.
			// Fields are matched by position: 0 road, 1 building number, 2 unit, 3 floor, 4 room.
			if (mSyAddressConfig != null) {
				Af = mSyAddressConfig.getAf();
				if (Af != null && Af.size() >= 5) {
					SyAddressFieldConfig syRoad = Af.get(0);
					SyAddressFieldConfig syNoOfHousing = Af.get(1);
					SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);
					SyAddressFieldConfig syFloor = Af.get(3);
					SyAddressFieldConfig syNoOfRoom = Af.get(4);
					// Only fields with isD() true are checked. An empty regex means the field must
					// be non-empty; otherwise it must also match the regex. The first failing
					// field shows an alert and stops the check.
					if (syRoad != null && syRoad.isD() == true) {
						String regex = syRoad.getR();
						String Error = syRoad.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_Road.getText().toString())) {
								showAlertDlg(syRoad.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_Road.getText().toString())){
								showAlertDlg(syRoad.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_Road.getText().toString())) {
								showAlertDlg(syRoad.getU() + Error);
								return false;
							}
						}

					}
					if (syNoOfHousing != null && syNoOfHousing.isD() == true) {
						String regex = syNoOfHousing.getR();
						String Error = syNoOfHousing.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_NoOfHousing.getText().toString())) {
								showAlertDlg(syNoOfHousing.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_NoOfHousing.getText().toString())){
								showAlertDlg(syNoOfHousing.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_NoOfHousing.getText().toString())) {
								showAlertDlg(syNoOfHousing.getU() + Error);
								return false;
							}
						}

					}
					if (syUnitNoOfHousing != null && syUnitNoOfHousing.isD() == true) {
						String regex = syUnitNoOfHousing.getR();
						String Error = syUnitNoOfHousing.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_UnitNoOfHousing.getText().toString())) {
								showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_UnitNoOfHousing.getText().toString())){
								showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
								return false;
							}
							if (!testDiZhi(regex, edt_UnitNoOfHousing.getText().toString())) {
								showAlertDlg(syUnitNoOfHousing.getU() + Error);
								return false;
							}
							
						}

					}
					if (syFloor != null && syFloor.isD() == true) {
						String regex = syFloor.getR();
						String Error = syFloor.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_Floor.getText().toString())) {
								showAlertDlg(syFloor.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_Floor.getText().toString())){
								showAlertDlg(syFloor.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_Floor.getText().toString())) {
								showAlertDlg(syFloor.getU() + Error);
								return false;
							}
						}

					}
					if (syNoOfRoom != null && syNoOfRoom.isD() == true) {
						String regex = syNoOfRoom.getR();
						String Error = syNoOfRoom.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_NoOfRoom.getText().toString())) {
								showAlertDlg(syNoOfRoom.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_NoOfRoom.getText().toString())){
								showAlertDlg(syNoOfRoom.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_NoOfRoom.getText().toString())) {
								showAlertDlg(syNoOfRoom.getU() + Error);
								return false;
							}
						}

					}
				}
			}
			return true;

		}

		/**
		 * Copies the form into the task's demand data. A new registration forces status 1 and
		 * change status 1; an edit uses the chosen status and change status 2.
		 */
		private void getDemandInfo() {
			SyForSaleRentDemandData demandData = commitTask.getDemandData();
			demandData.setKeyUserInfor(keyUserInfor);
			if (commitTask.isRegist()) {
				setPermissionValue(demandData.getSt(), 1);
				demandData.setChangeStatus(1);
			} else {
				setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
				demandData.setChangeStatus(2);
			}
			int pc = ConstDefine.propertyCategoryOfDemand(commitTask
					.getDemandCategory());
			demandData.setPc(pc);
			setPermissionValue(demandData.getPt(), mWuYeType.getKey());
			demandData.setHid(mXiaoQuId);
			setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());
			// 设置地址信息--与物业类型无关
			if (mSyAddressConfig != null) {
				demandData.setAddressType(mSyAddressConfig.getAt());
			}
			demandData.setRoad(edt_Road.getText().toString());
			setPermissionValue(demandData.getNh(), edt_NoOfHousing.getText().toString());
			setPermissionValue(demandData.getUh(), edt_UnitNoOfHousing.getText().toString());
			setPermissionValue(demandData.getFc(), StringUtils.strToInt(edt_Floor.getText().toString()));
			setPermissionValue(demandData.getNr(), edt_NoOfRoom.getText().toString());
			// Ptr is written only for category 3 and only when the text is non-empty; otherwise
			// any existing value is left as it is.
			if (category == 3  && !StringUtils.isEmpty(edt_zhi.getText().toString())) {
				demandData.getPtr().setV(edt_zhi.getText().toString());
			}
			
			// An empty area is stored as 0.
			if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
				setPermissionValue(demandData.getAr(), 0d);
			} else {
				setPermissionValue(demandData.getAr(),
						StringUtils.strToDouble(edtMianJi.getText().toString()));
			}

			int dc = ConstDefine.dealCategoryOfDemand(commitTask
					.getDemandCategory());
			// Deal category 0 writes total price, unit price, payment terms and tax mode. Category
			// 1 writes the rent into the same Pr field plus the deposit type. Any other value
			// writes neither group.
			if (dc == 0) {
				setPermissionValue(demandData.getTp(),
						StringUtils.strToDouble(edtZongJia.getText().toString()));
				setPermissionValue(demandData.getPr(),
						StringUtils.strToDouble(edtDanJia.getText().toString()));
				setPermissionValue(demandData.getPa(), mFuKuanFangShi.getKey());
				setPermissionValue(demandData.getTa(), mShuiFeiChengDan.getKey());
			} else if (dc == 1) {
				setPermissionValue(demandData.getPr(),
						StringUtils.strToDouble(edtZuJin.getText().toString()));
				demandData.setKaution(mYajinType.getKey());
			}

			setPermissionValue(demandData.getBm(), StringUtils.strToDouble(edtWuGuangFei.getText().toString()));
			setPermissionValue(demandData.getBt(),dateOfYear(edtLouLin.getText().toString()));
			setPermissionValue(demandData.getKf() ,mKanFang.getKey());

			if (pc == 1) {
				// For property type key 110, room, hall, bathroom and balcony counts are stored as
				// 0 whatever was typed.
				if (mWuYeType.getKey() == 110) {
					setPermissionValue(demandData.getNor(), 0);
					setPermissionValue(demandData.getNoh(), 0);
					setPermissionValue(demandData.getNot(), 0);
					setPermissionValue(demandData.getNob(), 0);
				} else {
					setPermissionValue(demandData.getNor(),
							StringUtils.strToInt(edtFang.getText().toString()));
					setPermissionValue(demandData.getNoh(),
							StringUtils.strToInt(edtTing.getText().toString()));
					setPermissionValue(demandData.getNot(),
							StringUtils.strToInt(edtWei.getText().toString()));
					setPermissionValue(demandData.getNob(),
							StringUtils.strToInt(edtYangTai.getText().toString()));
				}

				setPermissionValue(demandData.getPo(), mKeTingChaoXiang.getKey());
				setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
				setPermissionValue(demandData.getLi(), mDianTi.getKey());
				setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
				setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
				setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());

				if (dc == 1) {
					// Each optional field is written only when it already exists in the demand
					// data.
					if (demandData.getFu() != null) {
						demandData.getFu().setV(mJiaJu);
					}
					if (demandData.getAp() != null) {
						demandData.getAp().setV(mJiaDian);
					}
					if (demandData.getSh() != null) {
						demandData.getSh().setV(mChuZuFangShi);
					}

					// The tenant requirement fields are created when missing, so sex, age and work
					// are always stored when this flag is on.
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
				}
			} else if (pc == 2) {
				setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
				setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
				setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
				setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
				setPermissionValue(demandData.getStp(), mPuWei.getKey());
				if (demandData.getDt() != null) {
					demandData.getDt().setV(mHangYe);
				}
			}

			setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
			demandData.setDn(edtFangYuanNote.getText().toString());
			String pd = edtXuQiuMiaoShu.getText().toString();
			// Line breaks are stored as HTML breaks, for example "a\nb" becomes "a<br>b".
			pd = pd.replace("\n", "<br>");
			setPermissionValue(demandData.getPd(), pd);

		}

		private Date dateOfYear(String value) {
			// A year text Y becomes "Y-01-01", the first day of that year. Empty input gives null.
			return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(value+"-01-01", "yyyy-MM-dd");
		}

		/**
		 * Merges the operations from every photo view. The result is never null but may be empty.
		 */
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
		// 检查房源信息
	    private boolean checkDemandChangeInfo() {
	        //真房源的关键信息（物业地址、图片、联系方式）如有修改，就标记关键信息已变更
	        boolean IsAddressChange = false;

	        // Clauses are appended for each changed item before the closing question is added.
	        String msg = "该房源客服已审核通过为真房源，如果";

	        boolean IsPicChange = false;

	        // Refreshes the task's customer data before needSaveCustomerInfo() is consulted below.
	        getCustomerInfo();

	        SyForSaleRentDemandData demandData = commitTask.getDemandData();

	        int pc = ConstDefine.propertyCategoryOfDemand(commitTask
	                .getDemandCategory());

	        setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());

	        // && binds tighter than ||, so the type check applies only when Pt exists. Either of
	        // the other two conditions alone also marks the address as changed.
	        if (demandData.getPt() != null && mWuYeType.getKey() != demandData.getPt().getV()||
	                (mXiaoQuId != demandData.getHid()) ||
	                (demandData.getPn() != null && demandData.getPn().getV() != null && !demandData.getPn().getV().equals(edtXiaoQu.getText().toString()))){
	            IsAddressChange = true;
	        }

	        if(mSyAddressConfig != null && demandData!=null){
	            if((mSyAddressConfig.getAt() != demandData.getAddressType()) ||
	            		(demandData.getRoad() != null && !demandData.getRoad().equals(edt_Road.getText().toString())) ||
	            		 (demandData.getNh()!= null && demandData.getNh().getV() != null && !demandData.getNh().getV().equals(edt_NoOfHousing.getText().toString())) ||
	            		 (demandData.getUh()!= null && demandData.getUh().getV() != null && !demandData.getUh().getV().equals(edt_UnitNoOfHousing.getText().toString())) ||
	            		 (demandData.getNr()!= null && demandData.getNr().getV() != null && !demandData.getNr().getV().equals(edt_NoOfRoom.getText().toString()))
	            		){
	            	IsAddressChange = true;
	            }
	        }

	        List<PhotoOperation> photoOperationList = getPhotoOperationList();
	        if (photoOperationList != null) {
	            for (int i = 0; i < photoOperationList.size(); i++) {
	                PhotoOperation photoOperation = photoOperationList.get(i);
	                if (photoOperation.getOperation() == 2) {
	                    //删除图片
	                    if (photoOperation.getSa() == 2) {
	                        //原来审核通过的图片被删除
	                        IsPicChange = true;
	                    }
	                }
	            }
	        }

	        // A deleted approved photo flags the key info as changed without asking the user. Only
	        // address or customer changes open the confirmation dialog.
	        if (IsPicChange) {
	            commitTask.getDemandData().setKeyInfoIsChanged(true);
	        }

	        if (IsAddressChange) {
	            msg += "修改房源地址,";
	        }

	        if (commitTask.needSaveCustomerInfo()) {
	            msg += "修改真房源的客人电话的信息,";
	        }

	        // On confirm, the key-info flag is set and the form is published. Cancel or dismiss
	        // does nothing, so nothing is submitted.
	        if(IsAddressChange || commitTask.needSaveCustomerInfo()){
	            SyMessageDialog dlg = new SyMessageDialog(FangYuanRegistActivity2.this, 1);
	            dlg.setTitleText(msg + "会扣除对应的盟币，并重新提交审核！请问您是否确认更改？");
	            dlg.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
	                @Override
	                public void onClick(SyMessageDialog dialog) {
	                    commitTask.getDemandData().setKeyInfoIsChanged(true);
	                    publish();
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
	        }else{
	            publish();
	        }
	        // Always returns false. Publishing happens through publish(), either right away or
	        // from the dialog's confirm button.
	        return false;
	    }
	    // 收集客源信息
		private void getCustomerInfo() {
			// No customer is attached when registering with the switch checked, or when editing
			// while hasNullCustomer() is true. Otherwise the list is rebuilt from the customer
			// views.
			if ((commitTask.isRegist() && mBtnNotRegistCustomer.isChecked()) ||
					(!commitTask.isRegist() && hasNullCustomer())) {
				// Fixed customer id, sent in place of a customer list when no customer is to be
				// attached.
				commitTask.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
			} else {
				List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
				if (scList == null) {
					scList = new ArrayList<SyServiceCustomerVm>();
					commitTask.setCustomerList(scList);
				}
				// The task's list is reused and cleared first, so repeated calls do not pile up
				// duplicate entries.
				scList.clear();
				if (customerViewList != null && customerViewList.size() > 0) {
					for (CustomerInfoView civ : customerViewList) {
						scList.add(civ.getCustomerInfo());
					}
				}
			}
		}

}
