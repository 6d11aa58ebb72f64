package com.dalbevex.broker.ui.activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ScrollView;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity3 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;

	private SaleRentCommitTask commitTask;

	private ScrollView mSvContent;

	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private SlidButton mBtnNotRegistCustomer;// 暂时不录入客户

	/**
	 * Takes the first entry of the dictionary when the activity is constructed, so that dictionary
	 * must already be loaded and non-empty.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);// 物业类型
	private int last_pc = 1;
	private CityAddressDict cad;// 地址配置字典
	private SyAddressConfig mSyAddressConfig;
	private String Cid;
	private boolean isshow;
	private int mAction;// 操作标识
	private HouseRowItemInput mLouLingView;// 楼龄
	// 价格
	private CleanableEditText edtZongJia;
	private EditText edt_zujin;// 租金

	// 户型
	private EditText edtFang;// 户型-房
	private EditText edtTing;// 户型-厅
	private EditText edtWei;// 户型-卫
	private EditText edtYangTai;// 户型-阳台
	private HouseRowItemInput mWuGuanFeiView;// 物管费
	// 面积
	private EditText edtMianJi;// 建筑面积
	private HouseRowItemInput mShiYongMainJiView;// 使用面积
	private EditText edt_Road;// 道路
	private EditText edt_NoOfHousing;// 弄(号)
	private EditText edt_UnitNoOfHousing;
	private EditText edt_NoOfRoom;
	private EditText edtHeight;// 铺位-高度
	private EditText edtWidth;// 铺位-宽度
	private EditText edtDepth;// 铺位-深度
	private EditText edtLayers;// 铺位-层
	private EditText edtXiaoQu;// 小区名称
	private HouseRowItemInput mDanJiaView;//单价

	private String mXiaoQuId;
	private boolean Ispublish;
	private void publish() {
		if (checkDemandInfo()) {
			// The regist flag follows the action: new sets it true and modify sets it false. Any
			// other action leaves the flag as it was.
			if (mAction == ACTION_NEW) {
				commitTask.setRegist(true);
			} else if (mAction == ACTION_MODIFY) {
				commitTask.setRegist(false);
			}

			getCustomerInfo(); // 获取客户信息
			// Phone checks apply only to the first customer view. Phone 1 is always validated, so
			// an empty value fails; phones 2 and 3 are validated only when filled in.
			if (!isshow) {
				if (customerViewList != null && customerViewList.size() > 0) {
					EditText edtTel1 = customerViewList.get(0).getmEdtTel1();
					String linkPhone = edtTel1.getText().toString();
					if (linkPhone != null) {
						if (!StringUtils.istrueTelPhoneNum(linkPhone)) {
							SyDialogHelper.showWarningDlg(this,
									"请输入正确客户电话1", null, "知道了");
							mSvContent.smoothScrollTo(0, 0);
							return;
						}
					}
					EditText edtTel2 = customerViewList.get(0).getmEdtTel2();
					String linkPhone2 = edtTel2.getText().toString();
					if (!StringUtils.isEmpty(linkPhone2)) {
						if (!StringUtils.istrueTelPhoneNum(linkPhone2)) {
							SyDialogHelper.showWarningDlg(this,
									"请输入正确客户电话2", null, "知道了");
							mSvContent.smoothScrollTo(0, 0);
							return;
						}
					}
					EditText edtTel3 = customerViewList.get(0).getmEdtTel3();
					String linkPhone3 = edtTel3.getText().toString();
					if (!StringUtils.isEmpty(linkPhone3)) {
						if (!StringUtils.istrueTelPhoneNum(linkPhone3)) {
							SyDialogHelper.showWarningDlg(this,
									"请输入正确客户电话3", null, "知道了");
							mSvContent.smoothScrollTo(0, 0);
							return;
						}
					}
				}
			}
			// Customer info is gathered before the phone checks, but the demand data, file token
			// and photo list are set only after every check has passed, just before the background
			// commit.
			getDemandInfo();// 保存需求信息
			commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker()
					.getFileToken());
			commitTask.setPhotoOperationList(getPhotoOperationList());

			Ispublish = true;
			SaleRentCommitTask.doBackground(commitTask);
		}
	}

	/*
	 * 地址或客户电话等关键信息修改时，先弹框确认再发布
	 */
	private boolean checkDemandChangeInfo() {
		String showStr = "该房源客服已审核通过为真房源，如果";
		getCustomerInfo();
		boolean IsAddressChange = false;// 地址是否改变
		boolean IsPicChange = false;// 图片是否改变

		SyForSaleRentDemandData editDemandData = commitTask.getDemandData();

		ConstDefine.propertyCategoryOfDemand(commitTask
				.getDemandCategory());
		setPermissionValue(editDemandData.getPn(), edtXiaoQu.getText()
				.toString());
		if (editDemandData.getPt() != null) {
			if (mWuYeType.getKey() != editDemandData.getPt().getV().intValue()) {
				IsAddressChange = true;
			}
		}
		if (mXiaoQuId != editDemandData.getHid()) { // hid
			IsAddressChange = true;
		}
		if (editDemandData.getPn() != null) {// PN
			if (editDemandData.getPn().getV() != null) {
				if (!editDemandData.getPn().getV()
						.equals(edtXiaoQu.getText().toString())) {
					IsAddressChange = true;
				}
			}
		}
		if (mSyAddressConfig != null && editDemandData != null) {
			if (mSyAddressConfig.getAt() != editDemandData.getAddressType()
					.intValue()) {
				IsAddressChange = true;
			}// at
			if (editDemandData.getRoad() != null) {// Road
				if (!editDemandData.getRoad().equals(
						edt_Road.getText().toString())) {
					IsAddressChange = true;
				}
			}
			if (editDemandData.getNh() != null) {// NH
				if (editDemandData.getNh().getV() != null) {
					if (!editDemandData.getNh().getV()
							.equals(edt_NoOfHousing.getText().toString())) {
						IsAddressChange = true;
					}
				}
			}
			if (editDemandData.getUh() != null) {// UH
				if (editDemandData.getUh().getV() != null) {
					if (!editDemandData.getUh().getV()
							.equals(edt_UnitNoOfHousing.getText().toString())) {
						IsAddressChange = true;
					}
				}
			}
			if (editDemandData.getNr() != null) {// NR
				if (editDemandData.getNr().getV() != null) {
					if (!editDemandData.getNr().getV()
							.equals(edt_NoOfRoom.getText().toString())) {
						IsAddressChange = true;
					}
				}
			}

		}
		// ------------以上是物业地址部分

		List<PhotoOperation> photoOperationList = getPhotoOperationList();
		if (photoOperationList != null) {
			for (int i = 0; i < photoOperationList.size(); i++) {
				PhotoOperation editPhotoOperation = photoOperationList.get(i);
				// A photo counts as a key change only when both its operation and its sa value are
				// 2.
				if (editPhotoOperation.getOperation() == 2) {
					if(editPhotoOperation.getSa()==2)
					{
					IsPicChange = true;
					}
				}
			}
		}
		if (IsPicChange) {
			commitTask.getDemandData().setKeyInfoIsChanged(true);
		}
		if (IsAddressChange) {
			showStr += "修改房源地址,";
		}
		if (commitTask.needSaveCustomerInfo()) {
			showStr += "修改真房源的客人电话的信息,";
		}
		// Only address or customer-phone changes ask for confirmation. A photo change alone marks
		// the key info as changed and publishes without a prompt.
		if (IsAddressChange || commitTask.needSaveCustomerInfo()) {
			SyMessageDialog dlg = new SyMessageDialog(FangYuanRegistActivity3.this, 1);
			dlg.setTitleText(showStr+"会扣除对应的盟币，并重新提交审核！请问您是否确认更改？")
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {

				@Override
				public void onClick(SyMessageDialog dialog) {
					// Confirming marks the key info as changed even when only the customer phone
					// differed, so the commit carries the flag in both cases.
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
		} else {
			publish();
		}
		// Always returns false. Publishing happens through publish(), either right away or from
		// the dialog's confirm button, so a caller cannot use this result to tell whether a commit
		// started.
		return false;

	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, so the user sees one alert
	 * at a time. Returns true only when every check passes.
	 */
	private boolean checkDemandInfo() {
		// 1.根据租售类型，  物业类型来    判断

		boolean result = false;

		// The address configuration is looked up by city id and property category, with the
		// category starting at 1.
		List<SyAddressConfig> addressList = cad.getAddressConfig(
				Cid, last_pc);
		if (addressList == null || addressList.size() == 0) {
			showAlertDlg("当前城市没有进行物业地址的配置，请在后台进行配置!");
			result = false;
		} else {
			// && binds tighter than ||. Customers are checked on a new registration unless the
			// "don't enter customer now" switch is on, and on a modification only when
			// hasNullCustomer() is false.
			if (commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked()
					|| !commitTask.isRegist() && !hasNullCustomer()) {
				if (customerViewList != null && customerViewList.size() > 0) {
					for (CustomerInfoView civ : customerViewList) {
						if (!civ.checkContent()) {
							return false;
						}
					}
				}
			}

			int pc = ConstDefine.propertyCategoryOfDemand(commitTask
					.getDemandCategory());
			int dc = ConstDefine.dealCategoryOfDemand(commitTask
					.getDemandCategory());

			if (mWuYeType == null
					&& commitTask.getDemandData().getPt().getR() == 1) {
				showAlertDlg("请选择物业类型");
				return false;
			}
			// Shop units (pc 2) may be saved without an address configuration; every other
			// category needs one.
			if (pc != 2) {
				if (mSyAddressConfig == null) {
					showAlertDlg("当前城市没有进行物业地址的配置，请在后台进行配置!");
					return false;
				}
			}
			// 验证小区
			if (StringUtils.isEmpty(edtXiaoQu.getText().toString())
					&& commitTask.getDemandData().getPn().getR() == 1) {
				showAlertDlg("请输入小区");
				return false;
			}

			// 验证物业地址
			if (!checkWuYeDiZhi()) {
				return false;
			}

			// 验证建筑面积
			if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
				showAlertDlg("请输入建筑面积");
				return false;
			} else {
				if (StringUtils
						.strToDouble(edtMianJi.getText().toString()) == 0.0) {
					showAlertDlg("建筑面积不能为0");
					return false;
				}
			}

			// 验证价格

			if (dc == 0) {
				String strZongJia = edtZongJia.getText().toString();
				if (StringUtils.isEmpty(strZongJia)) {
					showAlertDlg("请输入总价");
					return false;
				} else {
					if (!StringUtils.isEmpty(strZongJia)) {
						// A leading "." is rejected as malformed. After that, a value that parses
						// to 0, such as "0" or "0.00", is rejected too; the rent check below
						// follows the same rule.
						if (strZongJia.startsWith(".", 0)) {
							showAlertDlg("请输入正确总价格式");
							return false;
						}
					}
					if (StringUtils.strToDouble(strZongJia) == 0.0) {
						showAlertDlg("总价不能为0");
						return false;
					}
				}
			} else if (dc == 1) {
				String strZuJin = edt_zujin.getText().toString();
				if (StringUtils.isEmpty(strZuJin)) {
					showAlertDlg("请输入租金");
					return false;
				} else {
					if (!StringUtils.isEmpty(strZuJin)) {
						if (strZuJin.startsWith(".", 0)) {
							showAlertDlg("请输入正确租金格式");
							return false;
						}

					}
					if (StringUtils.strToDouble(strZuJin) == 0.0) {
						showAlertDlg("租金不能为0");
						return false;
					}
				}
			}

			// 验证户型

			if (pc == 1) {
				// Property type key 110 skips the room-layout checks here and the usable-area and
				// building-age checks below.
				if (mWuYeType.getKey() != 110) {
					String strFang = edtFang.getText().toString();
					String strTing = edtTing.getText().toString();
					String strWei = edtWei.getText().toString();
					String strYangTai = edtYangTai.getText().toString();
					if (StringUtils.isEmpty(strFang)) {
						showAlertDlg("请输入户型-房");
						return false;
					} else {
						if (strFang.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-房");
							return false;
						}
					}
					if (StringUtils.isEmpty(strTing)) {
						showAlertDlg("请输入户型-厅");
						return false;
					} else {
						if (strTing.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-厅");
							return false;
						}
					}
					if (StringUtils.isEmpty(strWei)) {
						showAlertDlg("请输入户型-卫");
						return false;
					} else {
						if (strWei.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-卫");
							return false;
						}
					}
					if (StringUtils.isEmpty(strYangTai)) {
						showAlertDlg("请输入户型-阳台");
						return false;
					} else {
						if (strYangTai.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-阳台");
							return false;
						}
					}
				}

			} else if (pc == 2) {// 铺位
				String strHeight = edtHeight.getText().toString();
				String strWidth = edtWidth.getText().toString();
				String strDepth = edtDepth.getText().toString();
				String strLayers = edtLayers.getText().toString();
				if (StringUtils.isEmpty(strHeight)) {
					showAlertDlg("请输入铺位-高度");
					return false;
				} else {
					if (strHeight.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-高度");
						return false;
					}
				}
				if (StringUtils.isEmpty(strWidth)) {
					showAlertDlg("请输入铺位-宽度");
					return false;
				} else {
					if (strWidth.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-宽度");
						return false;
					}
				}
				if (StringUtils.isEmpty(strDepth)) {
					showAlertDlg("请输入铺位-深度");
					return false;
				} else {
					if (strDepth.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-深度");
						return false;
					}
				}
				if (StringUtils.isEmpty(strLayers)) {
					showAlertDlg("请输入铺位-层");
					return false;
				} else {
					if (strLayers.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-层");
						return false;
					}
				}
			}
			// Property fee, usable area, building age and unit price are optional. They are
			// checked only for format, and only when filled in.
			if (mWuGuanFeiView != null) {
				String strWuFuanFei = mWuGuanFeiView.getValue();
				if (!StringUtils.isEmpty(strWuFuanFei)) {
					if (strWuFuanFei.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式-物管费");
						return false;
					}
				}
			}

			if (mWuYeType.getKey() != 110) {
				if (mShiYongMainJiView != null) {
					String strShiYongMain = mShiYongMainJiView.getValue();

					if (!StringUtils.isEmpty(strShiYongMain)) {
						if (strShiYongMain.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式-使用面积");
							return false;
						}
					}
					String strJianZhuMainJi = edtMianJi.getText().toString();
					String strShiYongMainJi = mShiYongMainJiView.getValue();

					if (!StringUtils.isEmpty(strJianZhuMainJi)
							&& !StringUtils.isEmpty(strShiYongMainJi)) {
						Double douJianZhu = StringUtils
								.strToDouble(strJianZhuMainJi);
						Double douShiYong = StringUtils
								.strToDouble(strShiYongMainJi);
						// Usable area must not exceed building area. For example, 95.5 against 89
						// is rejected, while equal values pass.
						if (douShiYong > douJianZhu) {
							showAlertDlg("使用面积不能大于建筑面积");
							return false;
						}

					}
				}


				if (mLouLingView != null) {
					String strLouLing = mLouLingView.getValue();
					if (!StringUtils.isEmpty(strLouLing)) {
						if (strLouLing.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式-楼龄");
							return false;
						}
					}
				}

			}
			// Unit price format is checked only for rentals of property category 3.
			if (dc == 1 && pc == 3) {
				if (mDanJiaView != null) {
					String strDanJia = mDanJiaView.getValue();
					if (!StringUtils.isEmpty(strDanJia)) {
						if (strDanJia.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式-单价");
							return false;
						}
					}
				}
			}

			// 验证通过
			result = true;
		}

		return result;
	}
}
