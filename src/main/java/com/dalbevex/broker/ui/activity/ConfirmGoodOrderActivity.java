/*
 * Confirms an order for a points product received through the intent along with an initial
 * quantity. All quantity changes go through the TextWatcher: the +/- buttons and typing only set
 * the field's text, and the watcher clamps num between 1 and the stock, then recomputes cost. The
 * user's balance for the product's integral type is fetched into mypoint, and cardholder details
 * are fetched only when pt is 1. Submit checks the balance and address, sends the order, and opens
 * CompleteOrderActivity with the returned id. The address arrives from AddressManageActivity1 with
 * result code 1.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.Addressbean;
import com.dalbevex.broker.bean.OrderInfo;
import com.dalbevex.broker.bean.ProductsList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 确认订单
 */
public class ConfirmGoodOrderActivity extends BaseBackActivity implements View.OnClickListener {

	private TextView tv_productName;
	private TextView tv_kucun;
	private TextView tv_price;
	private TextView tv_mypoint;
	private TextView tv_PointType;
	private TextView tv_cost;
	private EditText edt_num;
	private TextView tv_address;

	private TextView tv_cardNo;
	private TextView tv_phone;
	private TextView tv_chikaren;

	private ProductsList.Product product;

	private Addressbean address;
	private int num;
	private Button btn_submit;

	/**
	 * cost is price times num, set by the watcher. mypoint is the balance from getdata. Both stay
	 * 0 until set, so a submit before the balance arrives is refused as insufficient.
	 */
	private long cost;
	private long mypoint;

	public static void show(Activity context, int num, ProductsList.Product Product) {
		Intent intent = new Intent(context, ConfirmGoodOrderActivity.class);
		intent.putExtra("num", num);
		intent.putExtra("Product", Product);
		context.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.submit_goods_order;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_confirm_good_order;
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		num = intent.getIntExtra("num", 1);
		product = (ProductsList.Product) intent.getSerializableExtra("Product");
		// pt 0 or 3 shows the delivery address section; any other value shows the card section.
		if (product.getPt() == 0 || product.getPt() == 3) {
			// 其他兑换
			this.findViewById(R.id.ll_jixiangka).setVisibility(View.GONE);
			this.findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
		} else {
			// 吉祥卡
			this.findViewById(R.id.ll_jixiangka).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_address).setVisibility(View.GONE);
		}

		edt_num = (EditText) this.findViewById(R.id.edt_num);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_kucun = (TextView) this.findViewById(R.id.tv_kucun);
		tv_PointType = (TextView) this.findViewById(R.id.tv_PointType);
		tv_PointType.setText(product.getItT());
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_mypoint = (TextView) findViewById(R.id.tv_mypoint);

		ImageView icon = (ImageView) findViewById(R.id.icon);
		if (product.getPhotoFiles() != null && product.getPhotoFiles().size() > 0) {
			UiHelper.setImage(product.getPhotoFiles().get(0), icon, null);
		}

		tv_productName.setText("" + product.getT());
		tv_price.setText("" + product.getIv());

		edt_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strNum = edt_num.getText().toString();
				if (StringUtils.isEmpty(strNum)) {
					num = 1;
					// setText re-enters this watcher, which then sees "1", takes the else branch
					// and computes cost for one item.
					edt_num.setText("1");
					edt_num.setSelection(1);
				} else {
					try {
						num = Integer.parseInt(strNum);
					} catch (NumberFormatException e) {
						// Too long to be a quantity; the check below resets it to 1.
						num = 0;
					}
					// For input "0", num becomes 1 and the text is reset. The nested watcher call
					// and this outer call both then compute cost for 1.
					if (num <= 0) {
						num = 1;
						edt_num.setText("1");
						edt_num.setSelection(1);
					}
					// Caps the quantity at stock and tells the user how much is left. With no stock
					// the quantity stays 1 (capping to 0 would fight the floor above) and the
					// server refuses the order.
					if (num > product.getINum() && product.getINum() > 0) {
						// Example: stock 5 and the user types 8. A toast appears, num becomes 5,
						// the text is rewritten, and cost is computed for 5.
						UiHelper.showToast(getApplicationContext(), "库存只有" + product.getINum() + "件！");
						num = product.getINum();
						String strnum = num + "";
						edt_num.setText(strnum);
						edt_num.setSelection(strnum.length());
					}
					// Example: price 200 and num 3 give cost 600, shown as "600盟币".
					cost = product.getIv() * num;
					tv_cost.setText(cost + "盟币");
				}
			}
		});

		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_cardNo = (TextView) findViewById(R.id.tv_cardNo);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_chikaren = (TextView) findViewById(R.id.tv_chikaren);

		tv_address.setOnClickListener(this);

		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		this.findViewById(R.id.btn_add).setOnClickListener(this);
		this.findViewById(R.id.btn_sub).setOnClickListener(this);

		// The watcher is registered above, so this first setText already clamps the quantity from
		// the intent and computes the initial cost.
		String str = num + "";
		edt_num.setText(str);
		edt_num.setSelection(str.length());
		tv_kucun.setText("(最多买" + product.getINum() + "件)");
		getdata();
		if (product.getPt() == 1) {
			getOneUserInfor();
		}
	}

	private void getOneUserInfor() {

		OpenApi.getOneUserInfor(null, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						OrderInfo.UserEntity userEntity = ret.fromExtend(OrderInfo.UserEntity.class);
						if (userEntity != null) {
							tv_cardNo.setText("" + userEntity.getCardNum());
							tv_phone.setText("" + userEntity.getTel1());
							tv_chikaren.setText("" + userEntity.getName());
						}
					}

				}
			}
		});

	}

	private void getdata() {

		// The balance is requested for the product's integral type.
		ApiInputParams params = new ApiInputParams("IntegralType", product.getIt());
		OpenApi.getInventoryNum(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					tv_mypoint.setText(ret.getExtend() + "盟币");
					// Expects the extend to be a plain decimal number. The same string is both
					// shown and parsed.
					mypoint = Long.parseLong(ret.getExtend());
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			AddressManageActivity1.show(this, true);
			break;
		case R.id.btn_sub:
			SubPnum();
			break;
		case R.id.btn_add:
			AddPnum();
			break;
		case R.id.btn_submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		// Disabled to block repeated taps. It is re-enabled after a refusal or a failed reply; on
		// success the screen finishes.
		btn_submit.setEnabled(false);
		// A zero balance is always refused, including the case where the balance reply has not
		// arrived yet.
		if (mypoint < cost || mypoint == 0) {
			UiHelper.showToast(this, "您的盟币不足！");
			btn_submit.setEnabled(true);
		} else if (product.getPt() == 0 && address == null) {
			UiHelper.showToast(this, "请选择收货地址");
			btn_submit.setEnabled(true);
		} else {
			// 提交订单
			ApiInputParams params = new ApiInputParams();
			params.put("id", product.getId());
			params.put("productnum", num);

			if (address != null)
				params.put("AddRess", address.getId());
			else
				params.put("AddRess", "00000000-0000-0000-0000-000000000000");

			OpenApi.getSubmitOrder(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "提交订单成功", R.drawable.ok);
						// The reply's extend is the new order's id, which is passed to the
						// completion screen.
						String id = ret.getExtend().toString();
						CompleteOrderActivity.show(ConfirmGoodOrderActivity.this,id);
						ConfirmGoodOrderActivity.this.finish();
					} else {
						btn_submit.setEnabled(true);
					}

				}
			});

		}

	}

	private void SubPnum() {
		// Lowers the quantity only while it is above 1. The setText then lets the watcher
		// recompute cost.
		if (num > 1) {
			num = num - 1;
			String str = num + "";
			edt_num.setText(str);
			edt_num.setSelection(str.length());
		}
	}

	private void AddPnum() {
		// There is no upper bound here. With stock 5 and num 5, num becomes 6, and the watcher
		// caps it back to 5 with a toast.
		num = num + 1;
		String str = num + "";
		edt_num.setText(str);
		edt_num.setSelection(str.length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. Any result code 1 is treated as a chosen address.
		if (resultCode == 1) {
			address = (Addressbean) data.getSerializableExtra("address");
			ShowAddress(address);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void ShowAddress(Addressbean address) {
		String tel = address.getTelephone();
		// Falls back to the mobile number when the telephone is empty. The label reads "name tel"
		// on one line and the address on the next.
		if (StringUtils.isEmpty(tel)) {
			tel = address.getMobile();
		}
		String content = address.getName() + " " + tel + "\n" + address.getAddress();
		tv_address.setText(content);
	}

}
