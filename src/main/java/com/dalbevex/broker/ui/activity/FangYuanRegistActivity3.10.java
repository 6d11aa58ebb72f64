package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.UserAutocompleteVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房源登记
 */
public class FangYuanRegistActivity3 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	private UserInfor keyUserInfor;
	private boolean Ispublish;
	private CityAddressDict cad;
	private SaleRentCommitTask commitTask;
	// 房源拍摄及上传
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	private BroadcastReceiver mReceiver;
	private HouseRowItemSelect mYaoShiRenView;
	// 房源地址类型
	private List<SyAddressConfig> list_DiZhi = new ArrayList<SyAddressConfig>();
	private TextView tvDiZhiLeiXing;
	private SyAddressConfig mSyAddressConfig;
	private String Cid;// 城市id
	private EditText edtXiaoQu;
	private EditText edt_Road;
	private EditText edt_NoOfHousing;
	private EditText edt_UnitNoOfHousing;
	private EditText edt_Floor;
	private EditText edt_NoOfRoom;
	private String mXiaoQuId;
	private SyCityVm mCity;
	private List<SyAddressFieldConfig> Af;
	private int last_pc = 1;// 默认值1

	private int takePhotoType;
	private boolean isThumb;
	private File hdFile;

	/**
	 * 校验物业地址
	 * 
	 * @return 校验通过返回true
	 */
	private boolean checkWuYeDiZhi() {
		if (mSyAddressConfig == null)
			return true;
		// Fields are read by position: 0 road, 1 building number, 2 unit number, 3 floor, 4 room
		// number. With no config or fewer than five entries, nothing is checked and the address
		// passes.
		Af = mSyAddressConfig.getAf();
		if (Af == null || Af.size() < 5)
			return true;
		SyAddressFieldConfig syRoad = Af.get(0);// 道路
		SyAddressFieldConfig syNoOfHousing = Af.get(1);// 栋号
		SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);// 单元号
		SyAddressFieldConfig syFloor = Af.get(3);// 楼层
		SyAddressFieldConfig syNoOfRoom = Af.get(4);// 房号
		// Checks stop at the first failing field, in the order road, building, unit, floor, room,
		// so only one dialog is shown.
		String rule = "";
		String errorMsg = "";
		// Only fields whose isD() is true are checked. With an empty rule the field just must not
		// be blank. Otherwise it must also pass testDiZhi, and the config's error text is appended
		// to the field label.
		if (syRoad != null && syRoad.isD()) {
			rule = syRoad.getR();
			errorMsg = syRoad.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_Road.getText().toString())) {
					showAlertDlg(syRoad.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_Road.getText().toString())) {
					showAlertDlg(syRoad.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_Road.getText().toString())) {
					showAlertDlg(syRoad.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syNoOfHousing != null && syNoOfHousing.isD()) {
			rule = syNoOfHousing.getR();
			errorMsg = syNoOfHousing.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_NoOfHousing.getText().toString())) {
					showAlertDlg(syNoOfHousing.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_NoOfHousing.getText().toString())) {
					showAlertDlg(syNoOfHousing.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_NoOfHousing.getText().toString())) {
					showAlertDlg(syNoOfHousing.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syUnitNoOfHousing != null && syUnitNoOfHousing.isD()) {
			rule = syUnitNoOfHousing.getR();
			errorMsg = syUnitNoOfHousing.getError();
			if ("".equals(rule)) {
				if (StringUtils
						.isEmpty(edt_UnitNoOfHousing.getText().toString())) {
					showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils
						.isEmpty(edt_UnitNoOfHousing.getText().toString())) {
					showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_UnitNoOfHousing.getText().toString())) {
					showAlertDlg(syUnitNoOfHousing.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syFloor != null && syFloor.isD()) {
			rule = syFloor.getR();
			errorMsg = syFloor.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_Floor.getText().toString())) {
					showAlertDlg(syFloor.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_Floor.getText().toString())) {
					showAlertDlg(syFloor.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_Floor.getText().toString())) {
					showAlertDlg(syFloor.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syNoOfRoom != null && syNoOfRoom.isD()) {
			rule = syNoOfRoom.getR();
			errorMsg = syNoOfRoom.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_NoOfRoom.getText().toString())) {
					showAlertDlg(syNoOfRoom.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_NoOfRoom.getText().toString())) {
					showAlertDlg(syNoOfRoom.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_NoOfRoom.getText().toString())) {
					showAlertDlg(syNoOfRoom.getU() + errorMsg);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 注册广播
	 */
	private void registBroadcast() {
		// The receiver is created once and reused, but it is registered again on every call.
		// unregistBroadcast clears it, so the next call builds a new one.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
						Object obj = intent.getExtras().get(
								BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof SaleRentCommitTask) {
							SaleRentCommitTask task = (SaleRentCommitTask) obj;
							// Status 1 means the commit went through and the page closes. Status 2
							// means publishing failed and the user is told why.
							if (task.getStatus() == 1) {
								FangYuanRegistActivity3.this.finish();
							}
							if (task.getStatus() == 2) {
								Ispublish = false;
								SyCheckRepeateResult crr = task.getCrr();
								// A null result, or a non-empty getC() text, gives the "check the
								// draft box later" wording. An empty getC() uses getCt() as a
								// prefix when present. This text is shown only in the final else
								// branch below.
								String msg = crr == null ? "" : crr.getC();
								if (crr != null && StringUtils.isEmpty(msg)) {
									if (!StringUtils.isEmpty(crr.getCt())) {
										msg = "\t\t\t\t" + crr.getCt()
												+ "房源发布失败,存入草稿箱!"
												+ "稍后可以在草稿箱中进行查看!";
									} else {
										msg = "\t\t\t\t房源发布失败,存入草稿箱!";
									}
								} else {
									msg = "\t\t\t\t" + msg + "\r\n"
											+ "\t\t\t\t稍后可以在草稿箱中进行查看!";
								}
								// Result codes -20, -21 and -22 get their own dialogs and skip the
								// automatic draft save. Any other failure saves a draft and closes
								// the page once the error dialog is confirmed.
								if (crr != null && crr.getRes() == -20) {
									showShareHouseDlg(crr.getCt(), crr.getC());
								} else if (crr != null && crr.getRes() == -21) {
									showSaveToDraftBox(crr.getCt(), crr.getC());
								} else if (crr != null && crr.getRes() == -22) {
									showSaveToDraftBox(crr.getCt(), crr.getC());
								} else {
									commitTask.saveToDraftBox();
									SyDialogHelper.showErrorDlg(
											FangYuanRegistActivity3.this,
											"系统提示", msg, "好的",
											new SyMessageDialog.OnClickListener() {
												@Override
												public void onClick(
														SyMessageDialog dialog) {
													FangYuanRegistActivity3.this
															.finish();
												}
											});
								}
							}
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_COMMIT_FANGYUAN },
				mReceiver);
	}

	/**
	 * 解除广播
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onPhotoChangeType(PhotoOperation po) {
		// Every view with a matching photo type gets the operation, not just the first.
		for (HousePhotoOperationView view : photoViewList) {
			if (view.getPhotoType() == po.getType()) {
				view.addPhotoOperation(po);
			}
		}
	}

	@Override
	public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
		// The camera result does not carry these values, so they are kept here for
		// onActivityResult to read.
		this.takePhotoType = photoType;
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 has two meanings. RESULT_OK carries the chosen community and city, and
		// result code 1 carries the key holder.
		if (requestCode == 0
				&& resultCode == RESULT_OK) {
			Object obj1 = data.getExtras().get("Selected");
			Object obj2 = data.getExtras().get("City");

			if (obj1 != null && obj1 instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj1;
				edtXiaoQu.setText(xq.getPn());
				mXiaoQuId = xq.getId();
			}
			if (obj2 != null && obj2 instanceof SyCityVm) {
				SyCityVm mCity = (SyCityVm) obj2;
				// The address types are reloaded only when the city id actually changes. The first
				// type in the new list becomes the selection and sets which address fields are
				// shown.
				if (!Cid.equals(mCity.getId())) {
					this.mCity = mCity;
					Cid = this.mCity.getId();
					list_DiZhi.clear();
					// 物业地址类型
					List<SyAddressConfig> list = cad
							.getAddressConfig(Cid, last_pc);
					if (list != null && list.size() > 0) {
						for (SyAddressConfig syAddressConfig : list) {
							list_DiZhi.add(syAddressConfig);
						}
						if (list_DiZhi.size() > 0)
							mSyAddressConfig = list_DiZhi.get(0);
						if (mSyAddressConfig != null) {
							tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
							showKongJian(mSyAddressConfig);
						}

					}

				}
			}

		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO
				&& resultCode == RESULT_OK) {
			Object obj = data.getExtras().get(
					ImageAddActivity.RESULT_SELECTED_IMAGES);
			int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					HousePhotoOperationView hpoView = null;
					// Only the first view whose type equals the returned code receives the
					// selected files.
					for (HousePhotoOperationView view : photoViewList) {
						if (view.getPhotoType() == extraCode) {
							hpoView = view;
							break;
						}
					}
					if (hpoView != null) {
						hpoView.setAddPhotoList(files);
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// In thumbnail mode, a file behind the returned Uri is used if it exists. Otherwise
			// the "data" bitmap is saved as "Sy" + current milliseconds + ".jpg", and that file
			// replaces hdFile.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(takePhotoType, photo);
						return;
					}
				}
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(
								FangYuanRegistActivity3.this, "Sy"
										+ System.currentTimeMillis() + ".jpg",
								bmp);
						addTakePhotoToView(takePhotoType, hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(FangYuanRegistActivity3.this, "拍照失败");
				}
			} else if (hdFile.exists()) {
				addTakePhotoToView(takePhotoType, hdFile);
				ImageUtils.scanPhoto(this, hdFile.toString());
			} else {
				UiHelper.showToast(FangYuanRegistActivity3.this, "拍照失败");
			}

		} else if (requestCode == 0
				&& resultCode == 1) {
			// 钥匙人
			if (data != null) {
				UserAutocompleteVm keyPersion = (UserAutocompleteVm) data
						.getSerializableExtra("KeyPersion");
				if (keyPersion != null) {
					// Only the id and name of the chosen key holder are copied into a new
					// UserInfor.
					keyUserInfor = new UserInfor();
					keyUserInfor.setId(keyPersion.getId());
					keyUserInfor.setName(keyPersion.getName());
					if (mYaoShiRenView != null) {
						mYaoShiRenView.setValue(keyPersion.getName());
					}
				}
			}
		}
	}
}
