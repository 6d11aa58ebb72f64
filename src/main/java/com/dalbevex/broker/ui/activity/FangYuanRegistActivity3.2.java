package com.dalbevex.broker.ui.activity;

import android.widget.EditText;
import android.widget.ScrollView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Third step of listing registration. For a new listing (ACTION_NEW) it loads the demand and fills
 * the page. For re-listing (ACTION_change) it also loads customers and photos before filling. It
 * checks the address for duplicates and can share an existing listing.
 */
public class FangYuanRegistActivity3 extends BaseBackActivity
		implements HousePhotoOperationView.HousePhotoOperationListener
{

	// new:发布新的房源信息,change:重新发布房源信息
	private static int ACTION_NEW = 0, ACTION_change = 3;

	private SaleRentCommitTask commitTask;

	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();

	private SyAddressConfig mSyAddressConfig;

	private String mDemandId, mXiaoQuId, CHid;
	private int mAction;

	// 编辑框
	private EditText edt_NoOfHousing, edt_UnitNoOfHousing, edt_Road, edt_Floor, edt_NoOfRoom;

	// 物业类型
	private SyDictVm mWuYeType = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);

	// 是否注册客户
	private SlidButton mBtnNotRegistCustomer;

	private ScrollView mSvContent;

	// 划分出来房源的类型
	private int category;
	private int mScrollY = 0;

	// 从远程获取需求信息
	private void getRemoteDemandInfo()
	{
		ApiInputParams params = new ApiInputParams();
		if (!StringUtils.isEmpty(mDemandId))
			params.put("Id", mDemandId);

		ApiResponseBase cb = new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (ret != null)
				{
					SyForSaleRentDemandData demandData = ret.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null)
					{
						// 如果是把出租的房源划分到出售，或者把出售的房源划分到出租，
						// 切换下划分的类型,清空报价权限
						if (mAction == ACTION_change)
						{
							// The category is switched first, so the branches below test the new
							// category and reset only the permission fields that the new category
							// uses.
							category = ConstDefine.getNewDemandCategory(category);
							commitTask.setDemandCategory(category);
							// With the id cleared and the customer house id set, the commit builds
							// a separate demand rather than reusing the fetched one.
							demandData.setId(null);
							demandData.setCustomerHouseId(CHid);
							if (category == 3)
							{
								demandData.setPr(new SyPermissionDemandDouble());
								demandData.setPtr(new SyPermissionDemandString());
								demandData.setSh(new SyPermissionDemandBool());
								demandData.setJo(new SyPermissionDemandInt());
							} else if (category == 5)
							{
								demandData.setPr(new SyPermissionDemandDouble());
							} else if (category == 4)
							{
								demandData.setPr(new SyPermissionDemandDouble());
							} else if (category == 0)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPr(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setTa(new SyPermissionDemandInt());
							} else if (category == 2)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
								demandData.setTa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
							} else if (category == 1)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setTa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
							}

						}

						commitTask.setDemandData(demandData);
						// Each step starts the next one only on a completed response. The order is
						// demand, then customers, then photos, then updateContent().
						if (completed)
							if (mAction == ACTION_NEW)
								// 填充页面
								updateContent();
							else
								// 房源请求客户信息
								getRemoteCustomerList();
						// Returning here skips the failure dialog, which is shown only when no
						// demand data could be parsed.
						return;
					}
				}

				getRemoteDemandFail();

			}
		};

		// 发起请求
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		// A deal category other than 0 or 1 sends no request, so nothing is filled and no failure
		// dialog appears.
		if (dc == 0)
			OpenApi.getSaleDemandInfo(params, cb);
		else if (dc == 1)
			OpenApi.getRentDemandInfo(params, cb);
	}

	// 从远程获取客户信息
	private void getRemoteCustomerList()
	{
		ApiInputParams params = new ApiInputParams();
		params.put("Did", mDemandId);
		OpenApi.getCustomerInfo(params, new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (ret != null && ret.getStatusCode() == 1)
				{
					SyServiceCustomerList remoteCustomerList = ret.fromExtend(SyServiceCustomerList.class);
					// 设置房源详情接口返回的客户列表
					commitTask.setCustomerList(remoteCustomerList);
					// 把客户ID注入
					if (mAction == ACTION_change)
						if (remoteCustomerList != null && remoteCustomerList.size() > 0)
							commitTask.setCustomerId(remoteCustomerList.get(0).getId());

					// Photos are fetched only after the customer list arrives, keeping the chain
					// sequential.
					if (completed)
						// 向远程获取照片列表
						getRemoteDemandPhotoList();
				} else
					getRemoteDemandFail();

			}
		});
	}

	// 从远程获取房源照片信息
	private void getRemoteDemandPhotoList()
	{
		ApiInputParams params = new ApiInputParams();
		params.put("Id", mDemandId);
		OpenApi.getDemandImages(params, new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (ret != null && ret.getStatusCode() == 1)
				{
					SyDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(SyDemandPhotoRelatedList.class);

					List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
					if (remoteDemandPhotoList != null && remoteDemandPhotoList.size() > 0)
					{
						for (SyDemandPhotoRelatedVm dpr : remoteDemandPhotoList)
						{
							PhotoOperation po = new PhotoOperation();
							po.setId(dpr.getId());
							po.setPhoto(dpr.getPic());
							po.setType(dpr.getTy());
							po.setSa(dpr.getSa());
							poList.add(po);
						}
					}
					// The list is set even when empty, so a demand without photos clears any
					// earlier operation list.
					commitTask.setPhotoOperationList(poList);

					if (completed)
						updateContent();
				} else
					getRemoteDemandFail();

			}
		});
	}

	// 加载失败
	private void getRemoteDemandFail()
	{
		// Every failure in the loading chain ends the screen once the user taps the button.
		new SyMessageDialog(this, 4).setTitleText("从服务获取最新需求信息失败，请稍后重试!")
				.setPositiveButton("知道了", new SyMessageDialog.OnClickListener()
				{

					@Override
					public void onClick(SyMessageDialog dialog)
					{
						finish();

					}
				}).show();
	}

	private void checkRepeat()
	{
		if (BrokerApplication.checkLoginAndNetwork(true))
		{

			// 交易类型
			int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());

			// 物业分类
			int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

			// 输入参数
			ApiInputParams params = new ApiInputParams("Pc", pc);

			// 如果是注册
			if (commitTask.isRegist())
			{
				// 登记客户时需先校验客户姓名和电话
				if (!mBtnNotRegistCustomer.isChecked())
				{
					// Checking stops at the first customer with a missing name or an invalid
					// phone, and no request is sent.
					for (CustomerInfoView civ : customerViewList)
					{
						SyServiceCustomerVm sc = civ.getCustomerInfo();

						if (StringUtils.isEmpty(sc.getName().getV()))
						{
							showAlertDlg("请输入客户姓名");
							return;
						}

						String tel = sc.getTel1().getV();

						if (!StringUtils.istruePhoneNum(null, tel))
						{
							showAlertDlg("请输入客户电话");
							return;
						}
						params.put("Tel", tel);
					}

				} else
				{
					// 不登记客户时使用的空客户ID
					params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
				}
			} else
			{
				for (CustomerInfoView civ : customerViewList)
				{
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					params.put(new String("Cid"), sc.getId());
				}
			}

			// 没填小区名称
			if (StringUtils.isEmpty(mXiaoQuId))
			{
				showAlertDlg("请输入物业地址-小区");
				return;
			}

			else if (mSyAddressConfig != null)
			{
				mSyAddressConfig.getAt();
			}

			// 如果房源信息没有输入好，不能检测查重
			if (!checkWuYeDiZhi())
				return;

			// The loading dialog opens only after every check has passed, so the early returns
			// never leave it open.
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在检查,请稍候...");

			// 输入参数
			params.put("Hid", mXiaoQuId);
			params.put("Sale", (dc == 0));
			// Unlike shareHouse(), the duplicate check sends these fields even when they are
			// empty.
			params.put("Nh", edt_NoOfHousing.getText().toString());
			params.put("Uh", edt_UnitNoOfHousing.getText().toString());
			params.put("Fc", edt_Floor.getText().toString());
			params.put("Nr", edt_NoOfRoom.getText().toString());
			params.put("Road", edt_Road.getText().toString());
			params.put("Pt", mWuYeType.getKey());

			OpenApi.checkHouseRepeat(params, new ApiResponseBase()
			{

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret)
				{
					// The dialog is dismissed before any branch runs, so it closes on success,
					// failure and a null response alike.
					dlg.dismiss();

					// This text is kept when the response is null, or when status 1 carries no
					// parsable result. It is also kept for another status with an empty title.
					String msg = "查重失败";

					if (ret != null)
					{
						if (ret.getStatusCode() == 1)
						{
							SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
							if (result != null)
							{
								// K 0 means no earlier registration, 1 shows the server's alert,
								// and 100 offers sharing. For any other K nothing is shown,
								// because the return below still runs.
								if (result.getK() == 0)
									SyDialogHelper.showSuccessDlg(FangYuanRegistActivity3.this, "该房源还没有人登记!", null,
											"确定");
								else if (result.getK() == 1)
									showAlertDlg(result.getCt(), result.getC());
								else if (result.getK() == 100)
									showShareHouseDlg(result.getCt(), result.getC());

								return;
							}

						}
						else if (!StringUtils.isEmpty(ret.getTitle()))
							msg = ret.getTitle();

					}
					SyDialogHelper.showErrorDlg(FangYuanRegistActivity3.this, msg, null, "确定");

				}
			});
		}

	}

	// 共享房源
	private void shareHouse()
	{
		// 物业分类
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());

		ApiInputParams params = new ApiInputParams("Pc", pc);

		// 物业类型
		params.put("Pt", mWuYeType.getKey());

		// 如果是注册
		if (commitTask.isRegist())
		{
			if (mBtnNotRegistCustomer.isChecked())
				// 不登记客户时使用的空客户ID
				params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
			else
			{
				for (CustomerInfoView civ : customerViewList)
				{
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					params.put("Name", sc.getName().getV());
					params.put("Tel1", sc.getTel1().getV());
					params.put("Tel2", sc.getTel2().getV());
					params.put("Tel3", sc.getTel3().getV());
					params.put("Gender", sc.getGender().getV());
					params.put("Address", sc.getAddress().getV());
				}

			}

		} else
		{
			for (CustomerInfoView civ : customerViewList)
			{
				SyServiceCustomerVm sc = civ.getCustomerInfo();
				params.put(new String("Cid"), sc.getId());
			}
		}

		// 小区ID
		params.put("Hid", mXiaoQuId);

		// 楼栋号
		String nh = edt_NoOfHousing.getText().toString();

		// 单元号
		String uh = edt_UnitNoOfHousing.getText().toString();

		// 楼层
		String fc = edt_Floor.getText().toString();

		// 房号
		String nr = edt_NoOfRoom.getText().toString();

		// 现房 详细地址
		String Road = edt_Road.getText().toString();

		// The dialog is opened after all parameters except the optional address fields are read
		// from the views.
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在共享房源...");

		params.put("Hid", mXiaoQuId);
		params.put("Sale", (dc == 0));
		// Empty address fields are left out of the share request entirely.
		if (!StringUtils.isEmpty(nh))
			params.put("Nh", nh);
		if (!StringUtils.isEmpty(uh))
			params.put("Uh", uh);
		if (!StringUtils.isEmpty(fc))
			params.put("Fc", fc);
		if (!StringUtils.isEmpty(nr))
			params.put("Nr", nr);
		if (!StringUtils.isEmpty(Road))
			params.put("Road", Road);

		OpenApi.setShareHouse(params, new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				dlg.dismiss();

				String msg = "共享房源失败";

				if (ret != null)
				{
					if (ret.getStatusCode() == 1)
					{
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if (result != null)
						{
							// On success the screen closes once the user confirms.
							if (result.getK() == 0)
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity3.this, "共享房源成功!", null, "确定")
										.setPositiveButton("确定", new SyMessageDialog.OnClickListener()
										{

											@Override
											public void onClick(SyMessageDialog dialog)
											{
												finish();

											}
										});
							else if (result.getK() == 1)
								showAlertDlg(result.getCt(), result.getC());

							return;
						}
					} else if (!StringUtils.isEmpty(ret.getTitle()))
						msg = ret.getTitle();

				}
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity3.this, msg, null, "确定");

			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The scroll offset is saved here so it can be restored when the page is shown again.
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// An offset of 0 is already the top of the page, so no scroll is needed.
		if (mScrollY > 0)
			mSvContent.smoothScrollTo(0, mScrollY);
	}

	@Override
	protected void onDestroy()
	{
		// The receivers are unregistered before super.onDestroy() so none outlives the activity.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId()
	{
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId()
	{
		return R.layout.content_fangyuan_regist3;
	}

}
