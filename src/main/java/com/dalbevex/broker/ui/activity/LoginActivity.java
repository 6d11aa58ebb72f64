/*
 * Login screen that takes a company id, a phone-number account and a password, passes the
 * password's MD5 to BrokerApplication.login, and learns the outcome from an ACTION_LOGIN broadcast
 * rather than a return value. login locks the inputs and shows a loading hint. The receiver
 * registered in onCreate then either unlocks them and shows the failure message, or opens
 * MainActivity and finishes. The company and account fields are prefilled from the last company
 * and broker that BrokerConfig holds.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCompanyAppVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.Crypto;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

public class LoginActivity extends Activity {

	private Button mBtnLogin;
	private Button mBtnOffline;
	private CleanableEditText mEdtCompanyId;
	private CleanableEditText mEdtAccount;
	private EditText mEdtPwd;
	private LinearLayout mLlHint;
	private ProgressBar mPbLoading;
	/**
	 * Created in registBroadcast and set back to null once unregistered, so unregistBroadcast can
	 * run from both onDestroy and the back-key exit without unregistering twice.
	 */
	private BroadcastReceiver mReceiver;
	private TextView btn_register;
	public static void showLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Opened with FLAG_ACTIVITY_NEW_TASK, so it can be started from a non-Activity context. The
	 * IsChangePwd extra makes onCreate show the password-changed warning.
	 */
	public static void showLoginActivitychangepws(final Context context)
	{
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("IsChangePwd", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		hideHint();
		// Registered after initView, because the receiver touches the view fields that initView
		// assigns.
		registBroadcast();
		
		boolean IsChangePwd = getIntent().getBooleanExtra("IsChangePwd", false);
		if(IsChangePwd)//密码变更
		{
           SyDialogHelper.showWarningDlg(this, "密码变更退出", "您的密码已在其他端修改，若不是您自己修改的，您可以通过'忘记密码'找回自己的密码！", "知道了");
		}
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {

		SyCompanyAppVm lastCompany = BrokerConfig.getInstance().getLastCompany();
		if (lastCompany != null) {
		}
		mEdtCompanyId = (CleanableEditText) findViewById(R.id.edt_company_id);
		mEdtAccount = (CleanableEditText) findViewById(R.id.edt_username);
		mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mLlHint = (LinearLayout) findViewById(R.id.ll_hint);
		mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		mBtnOffline = (Button) findViewById(R.id.btn_offline);
		btn_register = (TextView) findViewById(R.id.btn_register);
		Spannable span = new SpannableString(btn_register.getText());
		// Colours characters 7 through 10 of the register label, so the label text needs at least
		// 11 characters or setSpan throws.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		btn_register.setText(span);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewRegisterActivity.show(LoginActivity.this,false);
			}
		});
       
		findViewById(R.id.btn_JoinCompany).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewRegisterActivity.show(LoginActivity.this,true);
			}
		});
		findViewById(R.id.btn_forgetpassword).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String companyId = mEdtCompanyId.getText().toString();
				final String account = mEdtAccount.getText().toString();
				String pwd = mEdtPwd.getText().toString();
				// The phone check runs before the empty-password check, so a bad account is
				// reported first even when the password is also blank.
				if (!StringUtils.istruePhoneNum(null, account)) {
					UiHelper.showToast(getApplicationContext(), "请输入正确的手机号");
				} else if (StringUtils.isEmpty(pwd)) {
					UiHelper.showToast(getApplicationContext(), "请输入密码");
				} else {
					// Cleared before the request is sent.
					BrokerApplication.IsDoLogout = false;
					login(companyId, account, pwd);
				}
			}
		});

		mBtnOffline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoMainActivity();
			}
		});

		mEdtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					// Only fires while the button is enabled. This keeps the Go key from sending a
					// second request while one is in flight.
					if (mBtnLogin.isEnabled()) {
						mBtnLogin.performClick();
					}
				}
				// Returning false lets the default editor-action handling go ahead as well.
				return false;
			}
		});
		// Prefill happens last, after all listeners are attached. If nothing is stored, the fields
		// are left as the layout defines them.
		SyCompanyAppVm company = BrokerConfig.getInstance().getLastCompany();
		if (company != null) {
			mEdtCompanyId.setText(company.getId());
		}
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null) {
			mEdtAccount.setText(broker.getAccount());
		}
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
				// On failure the inputs locked by login are unlocked. The message is shown only
				// when BUNDLE_AUTO is false; otherwise the loading hint stays visible.
				if (success == null || !success) {
					mEdtCompanyId.setEnabled(true);
					mEdtAccount.setEnabled(true);
					mEdtPwd.setEnabled(true);
					mBtnLogin.setEnabled(true);
					boolean auto = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_AUTO);
					String msg = intent.getExtras().getString(BrokerBroadcast.BUNDLE_MESSAGE);
					if (!auto) {
						showHint(msg);
					}
				} else {
					gotoMainActivity();
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private void gotoMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing keeps the login screen from staying under MainActivity. The offline button
		// also reaches MainActivity this way, without logging in.
		finish();

	}

	private void login(String companyId, String account, String pwd) {
		// Only the MD5 of the password is passed on. An empty company id is replaced by the fixed
		// default id.
		String pwdMd5 = Crypto.getMD5(pwd);
		BrokerApplication.login(StringUtils.isEmpty(companyId) ? "1005" : companyId, account, pwdMd5, false);

		// The inputs stay disabled until the login broadcast reports a failure.
		mEdtCompanyId.setEnabled(false);
		mEdtAccount.setEnabled(false);
		mEdtPwd.setEnabled(false);
		mBtnLogin.setEnabled(false);
		showLoading();
	}

	private void showLoading() {
		mLlHint.setVisibility(View.VISIBLE);
		mPbLoading.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_hint)).setText(R.string.login_loading);
	}

	private void showHint(String hint) {
		mLlHint.setVisibility(View.VISIBLE);
		mPbLoading.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_hint)).setText(hint);
	}

	private void hideHint() {
		// INVISIBLE rather than GONE, so the hint area keeps its space and the layout does not
		// shift when it appears.
		mLlHint.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long exitTime = 0;//退出重置时间

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms exit. For example, a press at time t stores t; a
			// second press at t+1500 gives a gap of 1500, which is not over 2000, so the app
			// exits. A second press at t+2500 only shows the toast again and stores the new time.
			if((System.currentTimeMillis()-exitTime) > 2000){
				UiHelper.showToast(LoginActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			}else{
				// Unregistered here because System.exit ends the process, so onDestroy may never
				// run.
				unregistBroadcast();
				finish();
				System.exit(0);// 终止Java虚拟机
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
