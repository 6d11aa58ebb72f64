/*
 * Form for registering a new buy or rent demand or editing an existing one, with one or more
 * customer sub-forms. Without a DemandId it starts from an empty demand, optionally prefilled from
 * a delegation, and fills the form at once. With a DemandId it fetches the demand, then its
 * customers, and only then fills the form. Publishing validates the fields, copies them into
 * demandData and hands a BuyRentCommitTask to the background. The commit broadcast then closes the
 * screen on success or allows another try on failure.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyForBuyRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.DelegateForSaleRentVm;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客源（求购/求租）登记和编辑。类别 6 到 11：求购住宅、商铺、写字楼，求租住宅、商铺、写字楼。
 * 右上按钮发布，经 BuyRentCommitTask 在后台提交，发布成功后关闭。
 */
public class KeYuanRegistActivity2 extends BaseBackActivity {
	/**
	 * Indexed by category - 6; for example, category 10 uses index 4.
	 */
	private static final String[] CATEGORY_NAMES = { "求购住宅", "求购商铺", "求购写字楼", "求租住宅", "求租商铺", "求租写字楼" };

	private int category;
	private String mDemandId;
	/**
	 * Null while an edit is still loading or after its load failed; publishing is refused while it
	 * is null.
	 */
	private SyForBuyRentDemandData demandData;
	private List<SyServiceCustomerVm> customerList;
	/**
	 * One view per entry of customerList, rebuilt together in updateContent.
	 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	/**
	 * True from the moment a commit is started until a failure broadcast arrives, which blocks
	 * duplicate submissions.
	 */
	private boolean Ispublish;
	private BroadcastReceiver mReceiver;

	private LinearLayout mLlCustomerHolder;
	private EditText edtQuYu, edtXiaoQu, edtPriceFrom, edtPriceTo, edtAreaFrom, edtAreaTo, edtRoomFrom, edtRoomTo,
			edtMiaoShu;

	public static void modifyKeYuan(Activity context, String demandId, int demandCategory) {
		Intent intent = new Intent(context, KeYuanRegistActivity2.class);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}

	/**
	 * 登记新客源；从委托导入时 vm 和 delegateId 不为 null，用委托内容预先填好
	 */
	public static void newKeYuan(Activity context, int demandCategory, DelegateForSaleRentVm vm, String delegateId) {
		Intent intent = new Intent(context, KeYuanRegistActivity2.class);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("ForBuyRentVm", vm);
		intent.putExtra("DelegateId", delegateId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Category and id are read before super.onCreate, so they are set before any base-class
		// setup runs.
		category = intent.getIntExtra("DemandCategory", 6);
		mDemandId = intent.getStringExtra("DemandId");
		super.onCreate(savedInstanceState);
		// Registered before any loading, so a commit result can always close the screen.
		registBroadcast();
		if (StringUtils.isEmpty(mDemandId)) {
			mTvTitle.setText(R.string.regist_keyuan);
			demandData = new SyForBuyRentDemandData();
			DelegateForSaleRentVm vm = (DelegateForSaleRentVm) intent.getSerializableExtra("ForBuyRentVm");
			// Prefill happens only when the caller passed a delegation.
			if (vm != null)
				initDemandData(vm, intent.getStringExtra("DelegateId"));
			updateContent();
		} else {
			mTvTitle.setText(R.string.modify_keyuan);
			// The form stays empty until getRemoteDemandInfo and getRemoteCustomerList both
			// succeed.
			getRemoteDemandInfo();
		}
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_keyuan_regist;
	}

	@Override
	protected void initView() {
		((TextView) mBtnRight).setText(R.string.regist_publish);
		((TextView) findViewById(R.id.tv_category)).setText(CATEGORY_NAMES[category - 6]);
		mLlCustomerHolder = (LinearLayout) findViewById(R.id.ll_customer_holder);
		edtQuYu = (EditText) findViewById(R.id.edt_quyu);
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);
		edtPriceFrom = (EditText) findViewById(R.id.edt_price_from);
		edtPriceTo = (EditText) findViewById(R.id.edt_price_to);
		edtAreaFrom = (EditText) findViewById(R.id.edt_area_from);
		edtAreaTo = (EditText) findViewById(R.id.edt_area_to);
		edtRoomFrom = (EditText) findViewById(R.id.edt_room_from);
		edtRoomTo = (EditText) findViewById(R.id.edt_room_to);
		edtMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);
		// 求购价格为总价（万元），求租为租金（元/月）
		boolean toBuy = ConstDefine.dealCategoryOfDemand(category) == 2;
		((TextView) findViewById(R.id.tv_price_name)).setText(toBuy ? "总价" : "租金");
		((TextView) findViewById(R.id.tv_price_unit)).setText(toBuy ? "万元" : "元/月");
		// 卧室数量只有住宅有
		findViewById(R.id.ll_room).setVisibility(
				ConstDefine.propertyCategoryOfDemand(category) == 1 ? View.VISIBLE : View.GONE);
		// 小区不能直接输入，点击打开小区搜索
		edtXiaoQu.setFocusable(false);
		// With no key listener and no focus, the field can't be typed into. Its value comes only
		// from the search result handled in onActivityResult with request code 0.
		edtXiaoQu.setKeyListener(null);
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XiaoQuSearchActivity.searchXiaoQu(KeYuanRegistActivity2.this, 0, null);
			}
		});
	}

	// 用委托的意向区域、小区、价格、卧室数量和联系人初始化
	private void initDemandData(DelegateForSaleRentVm vm, String delegateId) {
		demandData.setDelegateId(delegateId);
		// The delegation's area list is stored as one space-separated string, which the area field
		// shows as is.
		demandData.setArs(StringUtils.strListToStr(vm.getAreas(), " "));
		demandData.setHid(vm.getCantavilId());
		demandData.setPn(vm.getCantavil());
		demandData.setLp(StringUtils.strToDouble(vm.getLowerOfPrice()));
		demandData.setUp(StringUtils.strToDouble(vm.getUpperOfPrice()));
		demandData.setLr(vm.getLowerOfBedroom());
		demandData.setUr(vm.getUpperOfBedroom());
		// The delegation's contact becomes the single customer, with name and first phone filled
		// in.
		SyServiceCustomerVm sc = newCustomer();
		sc.getName().setV(vm.getUserName());
		sc.getTel1().setV(vm.getUserPhone());
		customerList = new ArrayList<SyServiceCustomerVm>();
		customerList.add(sc);
	}

	/**
	 * Creates every field object up front so the customer view can bind to a complete customer.
	 * Tel2, tel3 and address have R set to 0, while name, gender and tel1 keep their default R.
	 */
	private SyServiceCustomerVm newCustomer() {
		SyServiceCustomerVm sc = new SyServiceCustomerVm();
		sc.setName(new SyPermissionDemandString());
		sc.setGender(new SyPermissionDemandBool());
		sc.setTel1(new SyPermissionDemandString());
		sc.setTel2(new SyPermissionDemandString());
		sc.getTel2().setR(0);
		sc.setTel3(new SyPermissionDemandString());
		sc.getTel3().setR(0);
		sc.setAddress(new SyPermissionDemandString());
		sc.getAddress().setR(0);
		return sc;
	}

	// 编辑时从服务器取需求，再取客户信息
	private void getRemoteDemandInfo() {
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Assigned even on failure, so demandData becomes null and publishing stays
				// blocked while the failure dialog is shown.
				demandData = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyForBuyRentDemandData.class) : null;
				if (demandData == null)
					getRemoteDemandFail();
				else
					getRemoteCustomerList();
			}
		};
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		// Buy demands and rent demands are read from different endpoints.
		if (ConstDefine.dealCategoryOfDemand(category) == 2)
			OpenApi.getToBuyDemandInfo(params, cb);
		else
			OpenApi.getToRentDemandInfo(params, cb);
	}

	private void getRemoteCustomerList() {
		// Runs only after the demand itself loaded, so updateContent always sees a non-null
		// demandData.
		OpenApi.getCustomerInfo(new ApiInputParams("Did", mDemandId), new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					customerList = ret.fromExtend(SyServiceCustomerList.class);
					updateContent();
				} else {
					getRemoteDemandFail();
				}
			}
		});
	}

	private void getRemoteDemandFail() {
		// The only choice, the dialog button, closes the screen, so a failed load never leaves an
		// editable but empty form.
		new SyMessageDialog(this, 4).setTitleText("从服务获取最新需求信息失败，请稍后重试!")
				.setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						finish();
					}
				}).show();
	}

	private void updateContent() {
		// Guarantees at least one customer sub-form, covering a new demand and an edit whose
		// customer list is empty or null.
		if (customerList == null || customerList.size() == 0) {
			customerList = new ArrayList<SyServiceCustomerVm>();
			customerList.add(newCustomer());
		}
		// Clearing both views and holder first lets updateContent run again without duplicating
		// customer forms.
		customerViewList.clear();
		mLlCustomerHolder.removeAllViews();
		for (SyServiceCustomerVm sc : customerList) {
			CustomerInfoView civ = new CustomerInfoView(this);
			mLlCustomerHolder.addView(civ.getView());
			civ.bindCustomer(sc);
			customerViewList.add(civ);
		}
		edtQuYu.setText(demandData.getArs());
		edtXiaoQu.setText(demandData.getPn());
		edtPriceFrom.setText(numStr(demandData.getLp()));
		edtPriceTo.setText(numStr(demandData.getUp()));
		edtAreaFrom.setText(numStr(demandData.getLa()));
		edtAreaTo.setText(numStr(demandData.getUa()));
		edtRoomFrom.setText(numStr(demandData.getLr()));
		edtRoomTo.setText(numStr(demandData.getUr()));
		// Reverses the newline to <br> conversion done when publishing.
		if (demandData.getPd() != null)
			edtMiaoShu.setText(demandData.getPd().replace("<br>", "\n"));
	}

	// 0 表示没有填写，显示为空
	private static String numStr(double d) {
		// 0 becomes "", a whole number drops its decimal part, and other values keep it: 0 gives
		// "", 120.0 gives "120", 1.5 gives "1.5".
		return d == 0 ? "" : (d == (long) d ? String.valueOf((long) d) : String.valueOf(d));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			// Only a project result is accepted; its id and name replace the demand's current
			// project.
			if (obj instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				edtXiaoQu.setText(xq.getPn());
				demandData.setHid(xq.getId());
				demandData.setPn(xq.getPn());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 下限大于上限时提示
	private boolean checkRange(EditText from, EditText to, String name) {
		double lower = StringUtils.strToDouble(from.getText().toString());
		double upper = StringUtils.strToDouble(to.getText().toString());
		// The check applies only when both bounds are positive, since an empty or zero bound
		// counts as not filled. Example: 200 to 100 warns and blocks publishing; 200 to empty
		// passes.
		if (lower > 0 && upper > 0 && lower > upper) {
			SyDialogHelper.showWarningDlg(this, name + "的下限不能大于上限", null, "知道了");
			return false;
		}
		return true;
	}

	@Override
	protected void onRightButtonClick() {
		// Ignored while a commit is in flight or before the demand has loaded.
		if (Ispublish || demandData == null)
			return;
		// Stops at the first customer view whose content check fails.
		for (CustomerInfoView civ : customerViewList) {
			if (!civ.checkContent())
				return;
		}
		// Checked in order (price, area, rooms); the first failing range shows its own warning and
		// the rest are skipped.
		if (!checkRange(edtPriceFrom, edtPriceTo, "价格") || !checkRange(edtAreaFrom, edtAreaTo, "面积")
				|| !checkRange(edtRoomFrom, edtRoomTo, "卧室数量"))
			return;
		if (!BrokerApplication.checkLoginAndNetwork(true))
			return;
		demandData.setArs(edtQuYu.getText().toString().trim());
		demandData.setLp(StringUtils.strToDouble(edtPriceFrom.getText().toString()));
		demandData.setUp(StringUtils.strToDouble(edtPriceTo.getText().toString()));
		demandData.setLa(StringUtils.strToDouble(edtAreaFrom.getText().toString()));
		demandData.setUa(StringUtils.strToDouble(edtAreaTo.getText().toString()));
		// Room bounds are parsed as integers, unlike the other ranges.
		demandData.setLr(StringUtils.strToInt(edtRoomFrom.getText().toString()));
		demandData.setUr(StringUtils.strToInt(edtRoomTo.getText().toString()));
		// 将换行替换为相应的html行换行符
		demandData.setPd(edtMiaoShu.getText().toString().replace("\n", "<br>"));
		for (CustomerInfoView civ : customerViewList)
			civ.getCustomerInfo();

		BuyRentCommitTask task = new BuyRentCommitTask();
		task.setDemandCategory(category);
		task.setDemandData(demandData);
		task.setCustomerList(customerList);
		// Set just before the background commit starts; only a failure broadcast (status 2) clears
		// it again.
		Ispublish = true;
		BuyRentCommitTask.doBackground(task);
	}

	// 发布成功关闭界面，失败可以再次发布
	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				if (obj instanceof BuyRentCommitTask) {
					int status = ((BuyRentCommitTask) obj).getStatus();
					// Status 1 closes the form. Status 2 re-enables the publish button. Status 0
					// changes nothing.
					if (status == 1)
						finish();
					else if (status == 2)
						Ispublish = false;
				}
			}
		};
		// The same action that KeYuanActivity listens on, so a successful commit also reloads that
		// list.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_COMMIT_KEYUAN, mReceiver);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}
}
