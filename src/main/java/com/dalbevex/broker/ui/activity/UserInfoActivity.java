/*
 * Shows and edits the logged-in broker's profile: avatar, name, account, phone and password. The
 * avatar flow runs through onActivityResult. A picked or captured image is sent to cropping, and
 * the cropped bitmap is uploaded. The returned picture path is then written to BrokerConfig, two
 * local tables, the RongIM user cache and a broadcast. Phone and password changes each build a
 * SyMessageDialog held in dlg, which is reused in place from form to submitting state to result.
 * updateView re-reads the stored broker and must run after any change to it so the screen matches.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppChatImgVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.Crypto;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements TakePhotoListener so UiHelper can report the camera mode and target file before the
 * camera starts; onActivityResult needs both values later.
 */
public class UserInfoActivity extends BaseBackActivity implements
		View.OnClickListener, UiHelper.TakePhotoListener {

	private TextView mTvName, mTvAccount, mTvTel1;
	private ImageView mIcon;
	private SyMessageDialog dlg;
	/**
	 * Set by updateView(); the crop-result branch reads its certified flag, which is why initView
	 * calls updateView() before any result can arrive.
	 */
	private SyBroker broker;
	private String iconUrl;
	/**
	 * hdFile and isThumb come from onBeforeTakePhoto and go through the instance-state bundle, so
	 * they survive if the activity is recreated while the camera is in front.
	 */
	private File hdFile;
	private boolean isThumb;
	/**
	 * Countdown length in seconds before another SMS code can be requested; num counts down from
	 * it and is reset to it when a countdown starts or ends.
	 */
	private final static int time = 60;
	int num = time;
	String checknum = null;
	/**
	 * Runs the countdown ticks on the thread that created the activity; onDestroy clears it.
	 */
	Handler handler = new Handler();

	public static void show(Context context) {
		Intent i = new Intent(context, UserInfoActivity.class);
		context.startActivity(i);
	}

	@Override
	protected int getTitleResId() {
		return R.string.user_info;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_user_info;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);

		findViewById(R.id.ll_icon).setOnClickListener(this);
		mIcon = (ImageView) findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);

		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvAccount = (TextView) findViewById(R.id.tv_account);

		findViewById(R.id.ll_tel1).setOnClickListener(this);
		mTvTel1 = (TextView) findViewById(R.id.tv_tel1);

		findViewById(R.id.ll_password).setOnClickListener(this);

		// Fills the views from stored data and sets broker before any click or result can use it.
		updateView();
	}

	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none runs against the phone dialog's button after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isThumb = savedInstanceState.getBoolean("isThumb");
		hdFile = (File) savedInstanceState.getSerializable("hdFile");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery branch: only the first selected file is cropped; a wrongly typed extra throws
		// inside the try and is ignored, leaving the screen unchanged.
		if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE
				&& resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			Object obj = bundle.get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0) {
						cropPhoto(files.get(0));
					}
				} catch (Exception ex) {

				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// Thumbnail mode: first treat the result URI as a local path; if that file exists it
			// is cropped and the method returns early.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {					
					File f = new File(uri.getPath());
					if (f.exists()) {
						cropPhoto(f);
						return;
					}
				}
				
				// Fallback: the small bitmap in the "data" extra is saved to a new file named "Sy"
				// plus the current milliseconds plus ".jpg", and that file becomes hdFile before
				// cropping.
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(
								this,
								"Sy"
										+ String.valueOf(System
												.currentTimeMillis()) + ".jpg",
								bmp);
						cropPhoto(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败", R.drawable.error);
					}					
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// Full-size mode: the camera was told to write into hdFile, so a missing file
				// means the capture failed.
				if (hdFile.exists()) {
					cropPhoto(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_CROP_IMAGE
				&& resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				final Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					// A certified icon is replaced only after the user confirms; choosing cancel
					// keeps the current icon. An uncertified icon is uploaded at once.
					if (broker.isIsBrokerIconCertified()) {
						SyMessageDialog dlg = SyDialogHelper.showDlg(this,
								"头像上传提示",
								"该头像已通过星河伙伴审核，"
										+ "如果修改头像，审核不通过则会扣除相应积分，您确认要修改吗？", "确定",
								new SyMessageDialog.OnClickListener() {
									@Override
									public void onClick(SyMessageDialog dialog) {
										uploadIcon(photo);
									}
								});
						dlg.setNegativeButton("取消", null);
						dlg.setDivVisibility();
						dlg.show();		
					} else {
						uploadIcon(photo);
					}					
				}
			}
		}		
	}

	private void cropPhoto(File file) {
		UiHelper.cropPhoto(this, file);
	}

	/**
	 * Saves the cropped bitmap to a temp file, uploads it, and on a usable reply spreads the new
	 * picture path to every local copy of the broker's icon.
	 */
	private void uploadIcon(Bitmap photo) {
		File file = null;
		try {
			// The fixed name myicon.jpg means each upload overwrites the previous temp file; if
			// saving fails, file stays null and no upload is started.
			file = ImageUtils.saveImage(BrokerApplication.gApplication,
					"myicon.jpg", photo);
		} catch (IOException e) {
			e.printStackTrace();
			UiHelper.showToast(this, "上传头像失败", R.drawable.error);
		}

		if (file != null) {			
			final File temp = file;
			ApiInputParams params = new ApiInputParams();
			params.put("Token",
					BrokerConfig.getInstance().getLastBroker().getFileToken());
			params.put("Mark", 7);
			params.put("Uid", BrokerConfig.getInstance().getLastBroker()
					.getBrokerId());

			// The loading dialog is dismissed first in the callback, whatever the outcome.
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this,
					"正在上传头像");

			OpenApi.uploadIcon(params, file, new ApiResponseBase() {

				@Override
				public void onResponse(final boolean completed,
						final ApiBaseReturn ret) {
					dlg.dismiss();

					// The temp file is deleted after every response, including failures.
					temp.delete();

					if (ret != null) {
						SyAppChatImgVm icon = ret.fromExtend(SyAppChatImgVm.class);
						// Without a non-empty picture path in the reply, nothing below runs and
						// all stored icon data stays as it was.
						if (icon != null && !StringUtils.isEmpty(icon.getPic())) {
							int size = LocalDisplay.dp2px(64);							
							// ImageLoader.getCacheKey is private in the served Volley: the same key, built as it builds it
							String cacheKey = "#W" + mIcon.getWidth() + "#H" + mIcon.getHeight() + "#S"
									+ mIcon.getScaleType().ordinal() + ApiUrl.getPicUrl(icon.getPic());
							Log.e("cacheKey", "cacheKey=" + cacheKey);
							// Removes the entry keyed on this view's size and scale type, built by
							// the same rule as the key shown above.
							OpenApi.removeCache(cacheKey, null);
							
							
							// Both cache calls run before updateView(), so the reload below does
							// not start from entries keyed on this URL.
							OpenApi.delImageCache(ApiUrl.getPicUrl(icon.getPic()));
							Log.e("delImageCache()", size
									+ BrokerConfig.getInstance().getLastBroker()
											.getIconUrl());
							BrokerConfig.getInstance().getLastBroker()
									.setIconUrl(icon.getPic());
							// A new icon always loses certification; the config is saved before
							// the tables and views are touched.
							BrokerConfig.getInstance().getLastBroker()
									.setIsBrokerIconCertified(false);
							BrokerConfig.getInstance().save();
							
							// Both local tables are keyed by broker id and take the same relative
							// path.
							BrokerInfoDao biDao = new BrokerInfoDao();
							biDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());
							
							AddressBookDao abDao = new AddressBookDao();
							abDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());
							
							// Must follow the config save, since updateView() reloads broker and
							// icon from BrokerConfig.
							updateView();
							SyBroker broker = BrokerConfig.getInstance().getLastBroker();
							// RongIM gets an absolute URI: the file download server prefix joined
							// with the stored relative icon path.
							UserInfo userInfo = new UserInfo(broker.getBrokerId(), broker.getName(), Uri.parse(ApiUrl.getFILE_DOWNLOAD_SERVER_URL()+broker.getIconUrl()));
							RongIM.getInstance().refreshUserInfoCache(userInfo);
							
							BrokerBroadcast.broadcastIconChanged();
							
							// A success dialog appears only when this call succeeds and returns a
							// non-empty title; any other reply shows nothing.
							OpenApi.ProduceBrokerIconRecord(null, new ApiResponseBase() {
								@Override
								public void onResponse(boolean completed, ApiBaseReturn ret) {
									if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS && !StringUtils.isEmpty(ret.getTitle())) {
										SyDialogHelper.showSuccessDlg(UserInfoActivity.this, "设置头像成功", ret.getTitle(), "确定");
									}
								}
							});
						}
					}
				}

			});
		}
	}

	/**
	 * Copies the stored broker into broker and iconUrl and refreshes every visible field; a null
	 * broker leaves the views untouched.
	 */
	private void updateView() {
		broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null) {
			iconUrl = broker.getIconUrl();
			// The icon is set twice, first through UiHelper.setImage and then through
			// OpenApi.loadImage on the same view.
			UiHelper.setImage(iconUrl, mIcon, null);
			OpenApi.loadImage(iconUrl, mIcon, null, true);
			Log.e("userinfoactivity updateView()", broker.getIconUrl());
			mTvName.setText(broker.getName());
			mTvAccount.setText(broker.getAccount());

			BrokerInfoDao biDao = new BrokerInfoDao();
			// The phone number comes from the local BrokerInfo table, not the config; with no row
			// the view keeps its previous text.
			SyBrokerInfoVm bi = biDao.getBrokerInfo(broker.getBrokerId());
			if (bi != null) {
				mTvTel1.setText(bi.getTel1());
			}
		}
	}

	/**
	 * Builds the change-phone form with SMS-code request, password and new number, then reuses the
	 * same dialog for progress and result.
	 */
	private void showChangePhoneDlg(String phone) {
		View v = getLayoutInflater().inflate(R.layout.panel_change_phone, null);

		int px = LocalDisplay.dp2px(10);
		v.setPadding(px, px, px, px);

		final EditText edtPassword = (EditText) v.findViewById(R.id.edt_password);
		final EditText edtPhone = (EditText) v.findViewById(R.id.edt_phone);

		final CleanableEditText edt_checkCode = (CleanableEditText) v
				.findViewById(R.id.edt_checkCode);

		final Button btn_Getcheck = (Button) v.findViewById(R.id.btn_Getcheck);

		btn_Getcheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A code is requested only when istruePhoneNum accepts the number; otherwise the
				// click does nothing here.
				String phoneNum = edtPhone.getText().toString();
				if (StringUtils.istruePhoneNum(getApplicationContext(),
						phoneNum)) {
					num = time;
					getphonecheckNum(phoneNum);
					btn_Getcheck.setClickable(false);
					btn_Getcheck.setEnabled(false);
					// Clearing earlier ticks keeps two countdowns from running on the same button.
					handler.removeCallbacksAndMessages(null);
					// count down once per second before the code can be requested again
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Trace with time 60: the first tick, after 1 s, shows 60 and sets num
							// to 59; tick 60 shows 1 and sets 0; tick 61 re-enables the button,
							// about 61 s after the click.
							if (num == 0) {
								num = time;
								btn_Getcheck.setClickable(true);
								btn_Getcheck.setEnabled(true);
								btn_Getcheck.setText("获取验证码");
							} else {
								handler.postDelayed(this, 1000);
								btn_Getcheck.setText(num + "秒后重试");
								num--;
							}
						}
					}, 1000);
				}
			}
		});

		// The dlg field is reassigned on every open, and the callbacks below reach the dialog
		// through the field.
		dlg = new SyMessageDialog(this);
		dlg.setWidthRatio(0.85f);
		dlg.setTitleText(getString(R.string.change_phone))
				.setCustomView(v)
				.setColseable(false)
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						if (BrokerApplication.checkLoginAndNetwork(true)) {
							// The same dialog drops the form and both buttons and switches to its
							// submitting state before the request is sent.
							dlg.setTitleText("正在提交修改").setCustomView(null)
									.setPositiveButton(0, null)
									.setNegativeButton(0, null)
									.changeAlertType(6)
									.show();
							String pwd = edtPassword.getText().toString();
							// Only the Crypto.getMD5 digest of the typed password is sent, never
							// the text itself.
							pwd = Crypto.getMD5(pwd);
							final String Code = edt_checkCode.getText()
									.toString();
							final String phone = edtPhone.getText().toString();
							ApiInputParams params = new ApiInputParams("Pass", pwd);
							params.put("Phone", phone);
							params.put("Code", Code);

							OpenApi.editPhone(params,
									new ApiResponseBase() {
										@Override
										public void onResponse(
												boolean completed,
												ApiBaseReturn ret) {
											// Result defaults: alert type 4 with a failure title;
											// success switches to type 3, and on failure a server
											// title or content replaces the defaults when present.
											int dt = 4;
											String title = "操作失败";
											String msg = null;
											if (ret != null) {
												if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
													dt = 3;
													title = "操作成功";
													// On success the phone view and the local table are
													// updated directly, without calling updateView().
													mTvTel1.setText(phone);

													BrokerInfoDao biDao = new BrokerInfoDao();
													biDao.updateTel(BrokerConfig.getInstance().getLastBroker().getBrokerId(), phone, 1);
												} else {
													if(ret.getTitle()!=null){
														title = ret.getTitle();
													}
													if(ret.getContent()!=null){
														msg = ret.getContent();
													}
												}
											}
											dlg.setTitleText(title)
													.setMessageText(msg)
													.setPositiveButton("确定",null)
													.setNegativeButton(0, null)
													.changeAlertType(dt)
													.show();
										}
									});
						}
					}
				}).setNegativeButton("取消", null);

		dlg.show();

		// The confirm button starts disabled; one watcher on all three fields re-enables it only
		// while every field is non-empty.
		final Button btn = dlg.getPositiveButton();
		btn.setEnabled(false);
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				btn.setEnabled(!StringUtils.isEmpty(edt_checkCode.getText()
						.toString())
						&& !StringUtils.isEmpty(edtPassword.getText()
								.toString())
						&& !StringUtils.isEmpty(edtPhone.getText().toString()));
			}
		};

		edtPassword.addTextChangedListener(tw);
		edt_checkCode.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
	}

	/**
	 * Requests an SMS code; on failure the toast shows the server title, or the content when the
	 * title is null.
	 */
	private void getphonecheckNum(String phoneNum) {
		ApiInputParams params = new ApiInputParams();
		params.put("phone", phoneNum);
		OpenApi.getSendSmsCode(params, new ApiResponseBase(false) {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "获取验证码成功");
					} else {
						String msg = null;
						if(ret.getTitle()!=null){
							msg = ret.getTitle();
						}else{
							if(ret.getContent()!=null) msg = ret.getContent();
						}
						UiHelper.showToast(getApplicationContext(), msg);
					}
				}
			}
		});

	}

	/**
	 * Builds the change-password form with old, new and confirmation fields, then reuses the
	 * dialog for progress and result like the phone flow.
	 */
	private void showChangePasswordDlg() {
		View v = getLayoutInflater().inflate(R.layout.panel_change_password,
				null);

		int px = LocalDisplay.dp2px(10);
		v.setPadding(px, px, px, px);

		final EditText edtPasswordOld = (EditText) v
				.findViewById(R.id.edt_password_old);
		final EditText edtPasswordNew = (EditText) v
				.findViewById(R.id.edt_password_new);
		final EditText edtPasswordConf = (EditText) v
				.findViewById(R.id.edt_password_conf);
		final TextView tvHint = (TextView) v.findViewById(R.id.tv_hint);

		dlg = new SyMessageDialog(this, 0);
		dlg.setWidthRatio(0.85f);
		dlg.setTitleText(getString(R.string.change_password))
				.setCustomView(v)
				.setColseable(false)
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						String pwd = edtPasswordNew.getText().toString();
						if (BrokerApplication.checkLoginAndNetwork(true)) {
							// The new password is checked with istruePwd before any dialog change,
							// so a rejected password only shows a toast and leaves the form open.
							if (!StringUtils.istruePwd(pwd)) {
								UiHelper.showToast(getApplicationContext(),
										R.string.new_pwd_hint);
							} else {
								final String newp = Crypto.getMD5(pwd);

								dlg.setTitleText("正在提交修改").setCustomView(null)
										.setPositiveButton(0, null)
										.setNegativeButton(0, null)
										.changeAlertType(6)
										.show();

								// The old password is also sent as its MD5 digest, matching the
								// form kept in BrokerConfig.
								String oldp = Crypto.getMD5(edtPasswordOld
										.getText().toString());
								ApiInputParams params = new ApiInputParams("OldP", oldp);
								params.put("NewP", newp);

								OpenApi.editPassword(params,
										new ApiResponseBase(false) {
											@Override
											public void onResponse(
													boolean completed,
													ApiBaseReturn ret) {
												int dt = 4;
												String title = "操作失败";
												String msg = null;
												if (ret != null) {
													if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
														dt = 3;
														title = "操作成功";
														// The stored password is replaced by the new digest
														// and saved only when the server reports success.
														BrokerConfig
																.getInstance()
																.setPassword(
																		newp);
														BrokerConfig
																.getInstance()
																.save();
													} else {
													    if(ret.getTitle()!=null)
													    {
													    	title = ret.getTitle();													    	
													    }
													    if(ret.getContent()!=null)
													    {
													    	msg = ret.getContent();
													    }													
													}
												}
												dlg.setTitleText(title)
														.setMessageText(msg)
														.setPositiveButton("确定",
																null)
														.setNegativeButton(0,
																null)
														.changeAlertType(dt)
														.show();
											}
										});

							}
						}
					}
				}).setNegativeButton("取消", null);

		dlg.show();

		final Button btn = dlg.getPositiveButton();
		btn.setEnabled(false);
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The mismatch hint shows only when the confirmation is non-empty and differs from
				// the new password; for example, new "abc" with confirmation "ab" shows it, and
				// clearing the confirmation hides it again.
				if ((StringUtils.isEmpty(edtPasswordNew.getText().toString()) && StringUtils
						.isEmpty(edtPasswordConf.getText().toString()))
						|| edtPasswordConf.getText().toString()
								.equals(edtPasswordNew.getText().toString())
						|| (edtPasswordConf.getText().toString().length() <= 0)) {
					tvHint.setVisibility(View.GONE);
				} else {
					tvHint.setVisibility(View.VISIBLE);
				}
				// Confirm is enabled only when all three fields are non-empty and the confirmation
				// equals the new password exactly.
				btn.setEnabled(!StringUtils.isEmpty(edtPasswordOld.getText()
						.toString())
						&& !StringUtils.isEmpty(edtPasswordNew.getText()
								.toString())
						&& !StringUtils.isEmpty(edtPasswordConf.getText()
								.toString())
						&& edtPasswordConf
								.getText()
								.toString()
								.equals(edtPasswordNew.getText().toString()));
			}
		};

		edtPasswordOld.addTextChangedListener(tw);
		edtPasswordNew.addTextChangedListener(tw);
		edtPasswordConf.addTextChangedListener(tw);
	}

	/**
	 * Each of the three actions runs only after checkLoginAndNetwork(true) passes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_icon:
		case R.id.iv_icon:
			if (BrokerApplication.checkLoginAndNetwork(true)) {
				UiHelper.showPhotoActionDlg(this, mTvName,
						1, null, this);
			}
			break;
		case R.id.ll_tel1:
			if (BrokerApplication.checkLoginAndNetwork(true)) {
				showChangePhoneDlg(mTvTel1.getText().toString());
			}
			break;
		case R.id.ll_password:
			if (BrokerApplication.checkLoginAndNetwork(true)) {
				showChangePasswordDlg();
			}
			break;
		}

	}
}
