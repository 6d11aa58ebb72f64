/*
 * Shows a broker's card: avatar, name, department and role, up to three phone numbers that open
 * the dialer when tapped, and email. The name passed in is shown at once, and bindBroker(null)
 * hides the other fields. Unless the person is an OA user, getBrokerInfo then asks the server for
 * the full record, and bindBroker fills it in. A private chat button is offered except for OA
 * users and the signed-in broker.
 */
package com.dalbevex.broker.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import io.rong.imkit.RongIM;

/**
 * 经纪人名片：头像、姓名、部门和角色、电话（点击拨打）、邮箱。
 * OA 人员（IsOA）不是经纪人，只显示姓名。
 */
public class BrokerCardActivity extends BaseBackActivity implements View.OnClickListener {
	private String mBrokerId;
	private String mBrokerName;
	private boolean mIsCity;
	private boolean mIsOA;

	private ImageView mIvIcon;
	private TextView mTvName;
	private TextView mTvDepRole;
	private TextView[] mTvTels;
	private TextView mTvEmail;

	/**
	 * Both shortcuts go through the full show with isOA false. Only showIsCity passes a city flag,
	 * which is sent to the server as IsCity.
	 */
	public static void show(Context context, String brokerId, String name) {
		show(context, brokerId, name, false, false);
	}

	public static void showIsCity(Context context, String brokerId, String name, boolean isCity) {
		show(context, brokerId, name, false, isCity);
	}

	public static void show(Context context, String brokerId, String name, boolean isOA, boolean isCity) {
		Intent intent = new Intent(context, BrokerCardActivity.class);
		intent.putExtra("BrokerId", brokerId);
		intent.putExtra("BrokerName", name);
		intent.putExtra("IsOA", isOA);
		intent.putExtra("IsCity", isCity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate because BaseActivity calls initView from there,
		// and initView already uses the name, id and OA flag.
		Intent intent = getIntent();
		mBrokerId = intent.getStringExtra("BrokerId");
		mBrokerName = intent.getStringExtra("BrokerName");
		mIsOA = intent.getBooleanExtra("IsOA", false);
		mIsCity = intent.getBooleanExtra("IsCity", false);
		super.onCreate(savedInstanceState);
		// The request starts only after super.onCreate, so the views exist when the reply is
		// bound.
		if (!mIsOA)
			getBrokerInfo();
	}

	@Override
	protected int getTitleResId() {
		return R.string.broker_card;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_broker_card;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvDepRole = (TextView) findViewById(R.id.tv_dep_role);
		mTvTels = new TextView[] { (TextView) findViewById(R.id.tv_tel1), (TextView) findViewById(R.id.tv_tel2),
				(TextView) findViewById(R.id.tv_tel3) };
		for (TextView tv : mTvTels) {
			tv.setOnClickListener(this);
		}
		mTvEmail = (TextView) findViewById(R.id.tv_email);
		mTvName.setText(mBrokerName);
		bindBroker(null);
		// 私信：OA 人员和自己除外
		View btnChat = findViewById(R.id.btn_chat);
		btnChat.setVisibility(mIsOA || BrokerConfig.getInstance().isSelf(mBrokerId) ? View.GONE : View.VISIBLE);
		btnChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.getInstance().startPrivateChat(BrokerCardActivity.this, mBrokerId, mTvName.getText().toString());
			}
		});
	}

	private void getBrokerInfo() {
		ApiInputParams params = new ApiInputParams("Id", mBrokerId);
		params.put("IsCity", mIsCity);
		OpenApi.getBrokerInfo(params, false, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					bindBroker(ret.fromExtend(SyBrokerInfoVm.class));
				}
			}
		});
	}

	private void bindBroker(SyBrokerInfoVm broker) {
		// With no broker, all three phone slots are null and hidden. Otherwise slot i shows phone
		// i and is hidden when that number is empty.
		String[] tels = broker == null ? new String[3] : new String[] { broker.getTel1(), broker.getTel2(), broker.getTel3() };
		for (int i = 0; i < 3; i++) {
			mTvTels[i].setText(tels[i]);
			mTvTels[i].setVisibility(StringUtils.isEmpty(tels[i]) ? View.GONE : View.VISIBLE);
		}
		if (broker == null) {
			mTvDepRole.setVisibility(View.GONE);
			mTvEmail.setVisibility(View.GONE);
			return;
		}
		UiHelper.setImage(broker.getIcon(), mIvIcon, null);
		// The server's name replaces the one passed in only when it is not empty.
		if (!StringUtils.isEmpty(broker.getNa()))
			mTvName.setText(broker.getNa());
		// Departments and roles are each joined with 、 and then put together with a space; for
		// example, departments A and B with role C give "A、B C". trim drops the joining space when
		// one side comes back empty.
		String depRole = (StringUtils.strListToStr(broker.getDep(), "、") + " " + StringUtils.strListToStr(broker.getRo(), "、")).trim();
		mTvDepRole.setText(depRole);
		mTvDepRole.setVisibility(depRole.length() == 0 ? View.GONE : View.VISIBLE);
		mTvEmail.setText(broker.getEm());
		mTvEmail.setVisibility(StringUtils.isEmpty(broker.getEm()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only the three phone views use this listener, so the view is one of them and its text is
		// the number.
		String tel = ((TextView) v).getText().toString();
		// The dialer opens with the number filled in. With no app for ACTION_DIAL, the exception
		// is swallowed and the tap does nothing.
		try {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
