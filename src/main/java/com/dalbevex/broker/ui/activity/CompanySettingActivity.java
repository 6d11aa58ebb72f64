/*
 * Loads the company profile from the server into editable fields, and sends the edited values back
 * when the title bar's right button is pressed. The pull-to-refresh container drives loading: its
 * getPage hook calls getData, which keeps mLoading set until the reply arrives, and saves are
 * ignored while it is set. The city code is held in a field. The loaded profile or the city
 * picker's result overwrites it, and the save sends it. Tapping a row container moves focus into
 * that row's edit field.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.CompanyInfo;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class CompanySettingActivity extends BaseBackActivity implements View.OnClickListener {

	private View mView;
	private PtrScrollContent mPtrScroll;
	private TextView tv_InviteCode;// 邀请码
	private TextView tv_city;// 城市
	/**
	 * Sent as "City" on save. It stays 1 until the loaded profile or the city picker replaces it.
	 */
	private int City = 1;// 城市编码

	private CleanableEditText edt_companyName;// 企业名称
	private CleanableEditText edt_Concat;// 联系人
	private CleanableEditText edt_Concatphone;// 电话
	private CleanableEditText edt_Bl;// 营业执照号码
	private CleanableEditText edt_Fax;// 传真
	private CleanableEditText edt_Address;// 地址
	private CleanableEditText edt_Des;// 业务描述
	private CleanableEditText edt_Post;// 邮政编码

	private CompanyInfo companyInfo;

	/**
	 * True from the getCompanyInfo request until its reply. onRightButtonClick returns early
	 * meanwhile, so a save cannot send fields that the reply has not yet filled.
	 */
	private boolean mLoading = false;// 资料加载中

	public static void show(Activity context) {
		Intent intent = new Intent(context, CompanySettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.company_setting;
	}

	@Override
	protected View getContentView() {
		// The container's getPage hook routes both the first load and pull-to-refresh into
		// getData. pageIndex is not used, since the profile is a single page.
		mPtrScroll = new PtrScrollContent(this, R.layout.content_company_setting) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(refresh);
			}
		};
		mView = mPtrScroll.getView();
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		((Button) mBtnRight).setText("保存");
		((Button) mBtnRight).setTextColor(this.getResources().getColor(R.color.white));
		tv_InviteCode = (TextView) this.findViewById(R.id.tv_InviteCode);
		tv_city = (TextView) this.findViewById(R.id.tv_city);
		edt_companyName = (CleanableEditText) this.findViewById(R.id.edt_companyName);
		edt_Concat = (CleanableEditText) this.findViewById(R.id.edt_Concat);
		edt_Concatphone = (CleanableEditText) this.findViewById(R.id.edt_Concatphone);
		edt_Bl = (CleanableEditText) this.findViewById(R.id.edt_Bl);
		edt_Fax = (CleanableEditText) this.findViewById(R.id.edt_Fax);
		edt_Address = (CleanableEditText) this.findViewById(R.id.edt_Address);
		edt_Des = (CleanableEditText) this.findViewById(R.id.edt_Des);
		edt_Post = (CleanableEditText) this.findViewById(R.id.edt_Post);
		tv_city.setOnClickListener(this);
		// Starts the first fetch. It runs after the text views are looked up, because the reply
		// callback writes into those fields.
		mPtrScroll.loadInitialPage(true);
		// Each row container forwards its clicks to onClick, which focuses the matching edit
		// field.
		this.findViewById(R.id.ll_companyName).setOnClickListener(this);
		this.findViewById(R.id.ll_Concat).setOnClickListener(this);
		this.findViewById(R.id.ll_Concatphone).setOnClickListener(this);
		this.findViewById(R.id.ll_Bl).setOnClickListener(this);
		this.findViewById(R.id.ll_Fax).setOnClickListener(this);
		this.findViewById(R.id.ll_Address).setOnClickListener(this);
		this.findViewById(R.id.ll_Des).setOnClickListener(this);
		this.findViewById(R.id.ll_Post).setOnClickListener(this);
	}

	@Override
	protected void onRightButtonClick() {
		// A save tapped while the profile is still loading does nothing and gives no feedback.
		if (mLoading) {
			return;
		}
		String companyName = edt_companyName.getText().toString();// 公司名称

		String Concat = edt_Concat.getText().toString();// 联系人

		String Concatphone = edt_Concatphone.getText().toString();// 联系人电话

		String bl = edt_Bl.getText().toString();

		String Fax = edt_Fax.getText().toString();// 传真Fax
		String Address = edt_Address.getText().toString();// 地址Address
		String Des = edt_Des.getText().toString();// 业务描述Des
		String Post = edt_Post.getText().toString();// 邮政编码Post

		// Every field is sent exactly as typed, empty ones included, so clearing a field sends an
		// empty value. "Phone" is always sent as an empty string.
		ApiInputParams params = new ApiInputParams();

		params.put("City", this.City);
		params.put("Company", companyName);
		params.put("Concat", Concat);
		params.put("Concatphone", Concatphone);
		params.put("Bl", bl);
		params.put("Phone", "");
		params.put("Fax", Fax);
		params.put("Address", Address);
		params.put("Des", Des);
		params.put("Post", Post);
		// On success a toast confirms the save. On a failure status it shows the server's title
		// followed by its content, with an error icon. A null reply shows nothing.
		OpenApi.getEditCompanyConfig(params, new ApiResponseBase(false) {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "设置成功");

					} else {
						// Each part becomes "" when empty. For example, title "X" with empty
						// content shows just "X".
						String title = (StringUtils.isEmpty(ret.getTitle())) ? "" : ret.getTitle();
						String content = (StringUtils.isEmpty(ret.getContent())) ? "" : ret.getContent();
						UiHelper.showToast(getApplicationContext(), title + content + "", R.drawable.error);
					}
				}
			}
		});
	}

	/**
	 * refresh is not read, so the first load and a pull-to-refresh perform the same fetch.
	 */
	protected void getData(boolean refresh) {

		mLoading = true;
		OpenApi.getCompanyInfo(new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mLoading = false;
				// Ends the refresh indicator and clears mLoading before anything else. This
				// happens for every reply, including null and failed ones.
				mPtrScroll.loadComplete();

				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						companyInfo = ret.fromExtend(CompanyInfo.class);
						if (companyInfo != null) {
							tv_InviteCode.setText("" + companyInfo.getCode());
							// Keeping the stored city means a save without using the picker
							// resends it. The tv_city label is not updated here.
							City = companyInfo.getCity();

							// A field is filled only when the server value is non-empty. Otherwise
							// it keeps whatever it already shows, such as text from an earlier
							// load.
							if (!StringUtils.isEmpty(companyInfo.getCompany())) {
								edt_companyName.setText(companyInfo.getCompany());
							}

							if (!StringUtils.isEmpty(companyInfo.getConcat())) {
								edt_Concat.setText("" + companyInfo.getConcat());
							}

							if (!StringUtils.isEmpty(companyInfo.getConcatphone())) {
								edt_Concatphone.setText("" + companyInfo.getConcatphone());
							}
							if (!StringUtils.isEmpty(companyInfo.getBl())) {
								edt_Bl.setText("" + companyInfo.getBl());
							}
							if (!StringUtils.isEmpty(companyInfo.getFax())) {
								edt_Fax.setText("" + companyInfo.getFax());
							}
							if (!StringUtils.isEmpty(companyInfo.getAddress())) {
								edt_Address.setText("" + companyInfo.getAddress());
							}
							if (!StringUtils.isEmpty(companyInfo.getDes())) {
								edt_Des.setText("" + companyInfo.getDes());
							}
							if (!StringUtils.isEmpty(companyInfo.getPost())) {
								edt_Post.setText("" + companyInfo.getPost());
							}

						}

					} else {
						// Same title-plus-content message as the save error, but without the error
						// icon.
						UiHelper.showToast(getApplicationContext(), (StringUtils.isEmpty(ret.getTitle()) ? "" : ret.getTitle()) + ("") + (StringUtils.isEmpty(ret.getContent()) ? "" : ret.getContent()) + "");
					}
				}

			}
		});
		// The refresh state ends in the callback, once the reply has arrived.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_city:
			showselectcity();
			break;
		case R.id.ll_companyName:
			// requestFocus does nothing on a view that is not focusable, so both focusable flags
			// are set first.
			edt_companyName.setFocusable(true);
			edt_companyName.setFocusableInTouchMode(true);
			edt_companyName.requestFocus();
			break;
		case R.id.ll_Concat:
			edt_Concat.setFocusable(true);
			edt_Concat.setFocusableInTouchMode(true);
			edt_Concat.requestFocus();

			break;
		case R.id.ll_Concatphone:
			edt_Concatphone.setFocusable(true);
			edt_Concatphone.setFocusableInTouchMode(true);
			edt_Concatphone.requestFocus();
			break;

		case R.id.ll_Bl:
			edt_Bl.setFocusable(true);
			edt_Bl.setFocusableInTouchMode(true);
			edt_Bl.requestFocus();
			break;

		case R.id.ll_Fax:
			edt_Fax.setFocusable(true);
			edt_Fax.setFocusableInTouchMode(true);
			edt_Fax.requestFocus();
			break;

		case R.id.ll_Address:
			edt_Address.setFocusable(true);
			edt_Address.setFocusableInTouchMode(true);
			edt_Address.requestFocus();
			break;

		case R.id.ll_Des:
			edt_Des.setFocusable(true);
			edt_Des.setFocusableInTouchMode(true);
			edt_Des.requestFocus();
			break;

		case R.id.ll_Post:
			edt_Post.setFocusable(true);
			edt_Post.setFocusableInTouchMode(true);
			edt_Post.requestFocus();
			break;

		default:
			break;
		}
	}

	private void showselectcity() {
		Intent intent = new Intent(this, SelectCityActivity2.class);
		// Request code 0 is not checked later. onActivityResult reacts only to result code 2.
		this.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 means a city was picked, and data then carries a SyCityVm under
		// "SyCityVm".
		if (resultCode == 2) {
			// The new city changes only the local field and its label. It reaches the server on
			// the next save.
			SyCityVm syCityVm = (SyCityVm) data.getSerializableExtra("SyCityVm");
			City = syCityVm.getValue();
			tv_city.setText(syCityVm.getName());
		}
	}
}
