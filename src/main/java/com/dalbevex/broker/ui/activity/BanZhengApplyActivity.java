/*
 * Lets the user fill in and submit a permit service application, either a new one or the edit of a
 * permit passed in the intent. Photos are kept as PhotoOperation entries. photoOperationList holds
 * everything the grid shows, and newPhotoOperationList holds the local files still to be uploaded.
 * On submit the new files are uploaded first; the ids the server returns go into photoGuids and
 * are sent with the form and the ids of kept server photos. Photos come from the camera or from
 * ImageAddActivity, and the contact is picked in DuiJieRenSearchActiivity; all three results
 * arrive in onActivityResult.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyViewPhotoVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FmDuijieren;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.bean.UnCompletePermit;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BanZhengApplyActivity extends BaseBackActivity {
	/**
	 * Permit being edited, read from the "FmPermit" intent extra in initView; null means a new
	 * application, which decides whether "Id" is sent and whether the edit or the add call is
	 * used.
	 */
	private UnCompletePermit.FmPermit fmPermit;
	private CleanableEditText edt_PN;// 申请单编号
	private CleanableEditText edt_PAdd;// 房源地址
	private CleanableEditText edt_PUN;// 用户(业主)姓名
	private CleanableEditText edt_Phone;// 手机1
	private CleanableEditText edt_Businessdescription;// 业务人员描述
	private AutoCompleteTextView edt_duijieren;
	/**
	 * Output file of the current camera shot; it is saved with isThumb in onSaveInstanceState
	 * because the activity may be recreated while the camera app is in front.
	 */
	private File hdFile;
	private int takePhotoType;
	private LinearLayout mLlContent;
	private ListView lv_duijieren;
	protected PopupWindow mPopupWindow;
	private GridView gv_pics;
	private SelectedPhotoAdapter adapter;
	/**
	 * Request codes for the picker and the camera; the contact search result is matched by the
	 * literal code 1 in onActivityResult.
	 */
	public static int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 101;
	public static int REQUEST_CODE_TAKE_PHOTO = 102;
	private int photoType;
	private List<FmDuijieren> duijierenList = new ArrayList<FmDuijieren>();
	/**
	 * Every photo shown in the grid: server photos loaded from fmPermit and local files added with
	 * OPERATION_ADD.
	 */
	private List<PhotoOperation> photoOperationList = new ArrayList<PhotoOperation>();
	/**
	 * The local additions only, holding the same objects as photoOperationList so that remove() by
	 * identity works on both lists; if it is non-empty, submit uploads before sending the form.
	 */
	private List<PhotoOperation> newPhotoOperationList = new ArrayList<PhotoOperation>();
	private List<String> cp = new ArrayList<String>();
	private List<SyViewPhotoVm> pics = new ArrayList<SyViewPhotoVm>();
	/** 是否生成缩略图片 **/
	private boolean isThumb;
	/**
	 * File ids returned by the last successful upload, read by addPermitApply.
	 */
	private String[] photoGuids;

	public BanZhengApplyActivity() {
		super();
	}

	@Override
	protected int getTitleResId() {
		return R.string.banzhengfuwushenqing;
	}

	@Override
	protected void onRightButtonClick() {
		// Either way addPermitApply is the last step, so the form is only sent once any new photos
		// have ids.
		if (newPhotoOperationList != null
				&& newPhotoOperationList.size() > 0) {
			uploadpicture();
		} else {
			addPermitApply();
		}
	}

	/**
	 * Only entries with an empty id are uploaded, so entries that already carry a server id are
	 * not sent again.
	 */
	private void uploadpicture() {
		List<File> uploadfiles = new ArrayList<File>();
		if (newPhotoOperationList != null
				&& newPhotoOperationList.size() > 0) {
			for (PhotoOperation photoOperation : newPhotoOperationList) {
				if (StringUtils.isEmpty(photoOperation.getId())) {
					uploadfiles.add(new File(photoOperation.getPhoto()));
				}
			}
		}
		ApiInputParams params = new ApiInputParams();
		params.put("Token", BrokerApplication.currBroker.getFileToken());
		params.put("Mark", 7);
		params.put("Type", 10);
		File[] files = new File[uploadfiles.size()];
		final List<File> tempFiles = new ArrayList<File>();
		for (int i = 0; i < uploadfiles.size(); i++) {
			File file = uploadfiles.get(i);
			File newFile = new File(uploadfiles.get(i).toString());
			// Only a copy at another path is a temporary file; the user's own picture is kept.
			if (!newFile.equals(file)) {
				tempFiles.add(newFile);
			}
			files[i] = newFile;
		}
		OpenApi.uploadFile(params, files, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Temporary files are deleted before the status is checked, so they are removed on
				// failure as well.
				if (tempFiles.size() > 0) {
					for (File file : tempFiles) {
						file.delete();
					}
				}
				// On success the extend payload is read as an array of file ids; on failure the
				// form is not sent and newPhotoOperationList is kept, so pressing submit again
				// retries the upload.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					photoGuids = ret.fromExtend(String[].class);
					addPermitApply();
				} else {
					UiHelper.showToast(getApplicationContext(), "文件上传失败",
							R.drawable.error);
				}
			}
		});
	}

	private void addPermitApply() {
		// Each text field is sent only when non-empty, so a field cleared during an edit adds no
		// key at all.
		String PNo = edt_PN.getText().toString();
		String PAdd = edt_PAdd.getText().toString();
		String PUN = edt_PUN.getText().toString();
		String Phone = edt_Phone.getText().toString();
		String PD = edt_Businessdescription.getText().toString();
		ApiInputParams params = new ApiInputParams();
		if (fmPermit != null) {
			params.put("Id", fmPermit.getId());
		}
		if (!StringUtils.isEmpty(PNo)) {
			params.put("PNo", PNo);
		}
		String pid = "";
		// New upload ids come first, then the ids of server photos still marked OPERATION_NONE;
		// deleted server photos were removed from photoOperationList and drop out. Example: upload
		// returns "a","b" and one kept photo has id "c": FIds is put three times and pid ends as
		// "a,b,c".
		if (photoGuids != null && photoGuids.length > 0) {
			pid = photoGuids[0];
			String key = new String("FIds");
			params.put(key, pid);
			for (int i = 1; i < photoGuids.length; i++) {
				pid += "," + photoGuids[i];
				params.put("FIds", photoGuids[i]);
			}
		}
		for (PhotoOperation photoOperation : photoOperationList) {
			if (photoOperation.getOperation() == PhotoOperation.OPERATION_NONE) {
				pid += "," + photoOperation.getId();
				params.put("FIds", photoOperation.getId());
			}
		}
		if (!StringUtils.isEmpty(PAdd)) {
			params.put("PAdd", PAdd);
		}
		if (!StringUtils.isEmpty(PUN)) {
			params.put("PUN", PUN);
		}
		if (!StringUtils.isEmpty(Phone)) {
			params.put("Phone", Phone);
		}
		if (!StringUtils.isEmpty(PD)) {
			params.put("PD", PD);
		}
		// FmUid is set from the edited permit in initView or from the contact search result.
		if (!StringUtils.isEmpty(FmUid)) {
			params.put("FmUid", FmUid);
		}
		// A permit passed in means edit; without one a new apply is added. Both paths broadcast
		// the change. On a failed status neither path shows anything, and the screen stays open.
		if (fmPermit != null) {
			OpenApi.getEditPermitApply(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(BrokerApplication.gApplication, "编辑办证申请成功", R.drawable.ok);
						setResult(1);
						finish();
						BrokerBroadcast.broadcastBanZhengApplyChanged();
					}
				}
			});
		} else {
			OpenApi.getAddPermitApply(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(BrokerApplication.gApplication, "办证申请成功", R.drawable.ok);
						setResult(1);// RESULT_OK=-1
						finish();
						BrokerBroadcast.broadcastBanZhengApplyChanged();
					}
				}
			});
		}

	}

	@Override
	protected void initView() {
		// Reads the permit before any field is filled, because the rest of initView branches on
		// it.
		fmPermit = (UnCompletePermit.FmPermit) getIntent().getSerializableExtra(
				"FmPermit");
		Button btn = (Button) mBtnRight;
		btn.setText("提交");
		btn.setTextColor(getResources().getColor(R.color.white));
		edt_PN = (CleanableEditText) findViewById(R.id.edt_PN);
		edt_PAdd = (CleanableEditText) findViewById(R.id.edt_PAdd);
		edt_PUN = (CleanableEditText) findViewById(R.id.edt_PUN);
		edt_Phone = (CleanableEditText) findViewById(R.id.edt_Phone);
		edt_Businessdescription = (CleanableEditText) findViewById(R.id.edt_Businessdescription);
		edt_duijieren = (AutoCompleteTextView) findViewById(R.id.edt_duijieren);
		// Not focusable, so the contact can't be typed; a tap opens the search screen instead.
		edt_duijieren.setFocusable(false);
		edt_duijieren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DuiJieRenSearchActiivity.search(BanZhengApplyActivity.this, 1,
						"BanZheng");
			}
		});
		if (fmPermit != null) {
			edt_PN.setText(fmPermit.getPNo());
			edt_PAdd.setText(fmPermit.getPAdd());
			edt_Phone.setText(fmPermit.getPhone());
			edt_PUN.setText(fmPermit.getPName());
			edt_duijieren.setText(fmPermit.getFmN());
			edt_Businessdescription.setText(fmPermit.getPD()); // 业务人员描述
			FmUid = fmPermit.getFmUid();
			// When the permit's Sta is 1 every text field is made unfocusable and disabled; the
			// photo grid and the submit button stay active.
			if (fmPermit.getSta() == 1) {
				edt_PN.setFocusable(false);
				edt_PAdd.setFocusable(false);
				edt_Phone.setFocusable(false);
				edt_PUN.setFocusable(false);
				edt_duijieren.setFocusable(false);
				edt_Businessdescription.setFocusable(false);
				edt_PN.setEnabled(false);
				edt_PAdd.setEnabled(false);
				edt_Phone.setEnabled(false);
				edt_PUN.setEnabled(false);
				edt_duijieren.setEnabled(false);
				edt_Businessdescription.setEnabled(false); // 业务人员描述
			}
			// Each server photo is wrapped with type 0, its URL and its server id, before the
			// adapter is built, so the first count already includes them.
			cp = fmPermit.getCP();
			pics = fmPermit.getPic();
			if (pics != null && pics.size() > 0) {
				for (SyViewPhotoVm pohotVm : pics) {
					PhotoOperation photoOperation = new PhotoOperation(
							0, pohotVm.getPic(),
							pohotVm.getId());
					photoOperationList.add(photoOperation);
				}
			}
		}
		mLlContent = (LinearLayout) findViewById(R.id.ll_content);
		gv_pics = (GridView) findViewById(R.id.gv_pics);

		// 添加图片
		gv_pics.setVerticalSpacing(10);
		gv_pics.setHorizontalSpacing(10);
		gv_pics.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gv_pics.setBackgroundResource(R.drawable.top_border_bg);
		gv_pics.setPadding(10, 10, 10, 10);
		gv_pics.setSelector(R.color.transparent);

		gv_pics.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last position is always the add tile, because the adapter count is the
				// number of visible photos plus one.
				if (position >= (adapter.getCount() - 1)) {
					showPhotoActionDlg();
				} else {
					PhotoOperation po = adapter.getPhotoOperation(position);
					if (po != null) {
						// Added entries hold a local file path, the others a URL, so each kind is
						// opened by its own browser call.
						if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
							ImageBrowserActivity.browseImageFile(
									BanZhengApplyActivity.this, new File(po.getPhoto()));
						} else {
							ImageBrowserActivity.browseImageUrl(
									BanZhengApplyActivity.this,
									po.getPhoto());
						}
					}
				}
			}
		});
		// getCount computes the count lazily, so the adapter sees the photos loaded above.
		adapter = new SelectedPhotoAdapter();
		gv_pics.setAdapter(adapter);
	}

	private void showPhotoActionDlg() {
		// A full-screen popup offering camera, album or cancel; each button dismisses it first.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.photo_action_selector, null);
		View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);
		View btnSelect = contentView.findViewById(R.id.btn_select_from_album);
		View btnCancel = contentView.findViewById(com.dalbevex.broker.R.id.btn_cancel);
		btnTakePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				takePhoto();
			}
		});
		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				addPhoto();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable, even with a null bitmap, is what lets a PopupWindow be dismissed
		// by an outside touch on older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(gv_pics, Gravity.NO_GRAVITY, 0, 0);
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String stat = Environment.getExternalStorageState();
		// With mounted storage the camera writes a full-size image to hdFile; otherwise no output
		// URI is given and the camera returns only a small bitmap, flagged by isThumb.
		if (Environment.MEDIA_MOUNTED.equals(stat)) {
			File path = ImageUtils.sdCameraPath();// SDCard路径
			File hdFile = new File(path, "Sy" + System.currentTimeMillis()
					+ ".jpg");
			Uri uri = Uri.fromFile(hdFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 拍照后图片输出路径
			isThumb = false;
			this.hdFile = hdFile;
		} else {
			UiHelper.showToast(this, "没有插入SD卡,不能发送高清图片,只能发送小图!");
			isThumb = true;
			this.hdFile = null;
		}
		startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	private void addPhoto() {
		// Passes the local files already added, including camera shots, so the picker starts from
		// them; its result replaces all added entries in setAddPhotoList.
		ArrayList<File> files = new ArrayList<File>();
		for (PhotoOperation photoOperation : photoOperationList) {
			if (photoOperation.getOperation() == PhotoOperation.OPERATION_ADD) {
				files.add(new File(photoOperation.getPhoto()));
			}
		}
		Intent intent = new Intent(this, ImageAddActivity.class);
		intent.putExtra(ImageAddActivity.IMAGE_MAX_COUNT, 0);
		intent.putExtra(ImageAddActivity.EXTRA_CODE, photoType);
		intent.putExtra(ImageAddActivity.IMAGE_FILE_LIST, files);
		startActivityForResult(intent, REQUEST_CODE_SELECTED_HOUSE_PHOTO);
	}

	private void updateSelectedHight() {
		// The grid has 4 columns, so the row count is the ceiling of count/4. Example: 6 items
		// give (6+3)/4 = 2 rows and a height of 2*mHeight + 10 + 20, one 10 px gap plus 10 px top
		// and bottom padding.
		final int count = adapter.getCount();
		final int row = (count + 4 - 1) / 4;
		// mHeight is only set once getView has measured the parent, so the height is applied after
		// a 100 ms delay.
		gv_pics.postDelayed(new Runnable() {
			@Override
			public void run() {
				gv_pics.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						adapter.mHeight * row + (row - 1) * 10 + 20));
			}
		}, 100);
	}

	/**
	 * Id of the chosen contact, sent as "FmUid".
	 */
	protected String FmUid;
	protected boolean isDuiJieRenSetValue;

	/** 状态参数 */
	protected boolean mDuiJieRenItemSelected;
	protected String mStrDuiJieRen;

	// 补全对接人
	protected void autoCompleteDuijieren(String key) {
		// An empty key just closes the dropdown; otherwise the server is queried by name or phone.
		if (StringUtils.isEmpty(key)) {
			edt_duijieren.dismissDropDown();
		} else {
			ApiInputParams params = new ApiInputParams("q", key);
			ApiResponseBase cb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						System.out.println(ret.getExtend() + "");
						FmDuijieren[] FmList = ret
								.fromExtend(FmDuijieren[].class);
						// The response replaces duijierenList and the shown names together,
						// keeping both in the same order.
						duijierenList.clear();
						ArrayList<String> names = new ArrayList<String>();
						if (FmList != null) {
							for (FmDuijieren DJR : FmList) {
								duijierenList.add(DJR);
								names.add(DJR.getName());
							}
						}
						setDuiJieRenAdapter(names); // 设置适配器
					}
				}
			};
			OpenApi.getFmNameOrTel(params, cb);
		}

	}

	protected void setDuiJieRenAdapter(final ArrayList<String> names) {
		// Posted to the view so the adapter is changed on the UI thread even when the response
		// arrives on another thread.
		edt_duijieren.post(new Runnable() {
			@Override
			public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						BanZhengApplyActivity.this,
						R.layout.xiaoqu_autocomplete_item, names);
				edt_duijieren.setAdapter(adapter);
				// After an item has been chosen the dropdown is closed; otherwise it is shown,
				// unless the text was just set from code.
				if (mDuiJieRenItemSelected) {
					if (edt_duijieren.isPopupShowing()) {
						edt_duijieren.dismissDropDown();
					}
				} else {
					if (!isDuiJieRenSetValue) {
						edt_duijieren.showDropDown();
					}
				}
				// Cleared after each use, so setting the text from code suppresses only the next
				// dropdown.
				isDuiJieRenSetValue = false;
			}
		});
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_banzhenshenqing;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("hdFile", hdFile);
		outState.putBoolean("isThumb", isThumb);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		hdFile = (File) savedInstanceState.getSerializable("hdFile");
		isThumb = savedInstanceState.getBoolean("isThumb");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker result: the whole selection comes back as a list of files.
		if (requestCode == REQUEST_CODE_SELECTED_HOUSE_PHOTO
				&& resultCode == RESULT_OK) {
			Object obj = data.getExtras().get(
					ImageAddActivity.RESULT_SELECTED_IMAGES);
			int code = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					// A failed cast is swallowed and the grid is left as it was.
					setAddPhotoList(files);
				} catch (Exception e) {
				}
			}
		} else if (requestCode == REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {// 相机拍照回调
			// Thumbnail mode first tries the URI the camera returned; if it is missing or the file
			// does not exist, the "data" bitmap extra is saved to a new file.
			if (isThumb) {// 读取缩略图
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					ArrayList<File> files = new ArrayList<File>();
					files.add(photo);
					if (photo.exists()) {
						addTakePhotoToView(photo);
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
						hdFile = ImageUtils.saveImage(this, "Sy"
								+ System.currentTimeMillis() + ".jpg", bmp);
						addTakePhotoToView(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败");
					}
				} else {
					UiHelper.showToast(this, "拍照失败");
				}
			} // 读取高清图片
			else {
				// Full-size mode relies on hdFile, set in takePhoto or restored after recreation;
				// the file's path is also passed to ImageUtils.scanPhoto.
				if (hdFile.exists()) {
					addTakePhotoToView(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败");
				}
			}
		} else if (requestCode == 1
				&& Activity.RESULT_OK == resultCode) {// 对接人
			Object obj = data.getExtras().get("FmDuijieren");
			if (obj != null && obj instanceof FmDuijieren) {
				FmDuijieren fmDuijieren = (FmDuijieren) obj;
				edt_duijieren.setText(fmDuijieren.getName());
				FmUid = fmDuijieren.getId();
			}
		}
	}

	/**
	 * 图片选择回调,刷新UI
	 */
	public void setAddPhotoList(List<File> files) {
		// 在新添加新图片列表时先移除旧的
		ArrayList<PhotoOperation> removeList = new ArrayList<PhotoOperation>();
		// The picker returns the full selection, so every added entry, camera shots included, is
		// removed from both lists before the files are added again; server photos are untouched.
		for (PhotoOperation photoOperation : photoOperationList) {
			if (photoOperation.getOperation() == PhotoOperation.OPERATION_ADD) {
				removeList.add(photoOperation);
			}
		}
		if (removeList.size() > 0) {
			photoOperationList.removeAll(removeList);
			newPhotoOperationList.removeAll(removeList);
		}
		for (File file : files) {
			PhotoOperation po = new PhotoOperation(photoType,
					PhotoOperation.OPERATION_ADD, file.toString());
			photoOperationList.add(po);
			newPhotoOperationList.add(po);
		}
		adapter.notifyDataSetChanged();
		updateSelectedHight();
	}

	/**
	 * 添加拍摄图片到View
	 * 
	 * @param photo
	 *            拍摄的图片文件
	 */
	private void addTakePhotoToView(File photo) {
		// Camera shots are appended with type 0 to both lists, so they are shown and uploaded on
		// submit.
		PhotoOperation po = new PhotoOperation();
		po.setType(0);
		po.setOperation(PhotoOperation.OPERATION_ADD);
		po.setPhoto(photo.toString());
		photoOperationList.add(po);
		newPhotoOperationList.add(po);
		adapter.notifyDataSetChanged();
		updateSelectedHight();
	}

	/**
	 * Shows the non-deleted photos followed by one add tile; count caches that total and must be
	 * refreshed by notifyDataSetChanged after any list change.
	 */
	private class SelectedPhotoAdapter extends BaseAdapter {

		private int count = 0;
		private int mHeight;

		private void calcCount() {
			// Starts at 1 for the add tile, so count is never below 1 after the first calculation.
			count = 1;
			for (PhotoOperation photoOperation : photoOperationList) {
				if (photoOperation.getOperation() != PhotoOperation.OPERATION_DELETE) {
					count++;
				}
			}
		}

		/**
		 * Maps a grid position to the n-th entry not marked OPERATION_DELETE, skipping deleted
		 * ones; it returns null for the add tile or any position past the cached count.
		 */
		private PhotoOperation getPhotoOperation(int position) {
			if (position < count - 1) {
				int index = 0;
				for (PhotoOperation photoOperation : photoOperationList) {
					if (photoOperation.getOperation() != PhotoOperation.OPERATION_DELETE) {
						if (index == position) {
							return photoOperation;
						} else {
							index++;
						}
					}
				}
			}
			return null;
		}

		@Override
		public void notifyDataSetChanged() {
			// The count is recalculated before the grid is told to redraw, so getCount never
			// returns a stale value.
			calcCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// count is only below 1 before the first calcCount.
			if (count < 1) {
				calcCount();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getPhotoOperation(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.house_photo_item, null);
				holder = new PhotoHolder();
				holder.ivPhoto = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				// 房源图片
				holder.ivPhoto.setScaleType(ScaleType.CENTER_CROP);
				holder.btnDelete = (ImageButton) convertView
						.findViewById(R.id.iv_delete);
				holder.btnChangeType = (ImageButton) convertView
						.findViewById(R.id.iv_change_type);
				convertView.setTag(holder);
			} else {
				holder = (PhotoHolder) convertView.getTag();
			}
			int width = parent.getWidth();
			if (width > 0) {
				// 50 px is two 10 px paddings plus three 10 px gaps between 4 columns. Example: a
				// 1080 px grid gives (1080-50)/4 = 257 px squares, which also sets mHeight.
				width = (width - 50) / 4;
				mHeight = width;
				holder.ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(
						width, width));
			}
			if (position < count - 1) {
				PhotoOperation po = getPhotoOperation(position);
				// Images load only once the parent width is known, so the first layout pass may
				// draw empty tiles.
				if (width > 0) {
					if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
						UiHelper.setImage(new File(po.getPhoto()),
								holder.ivPhoto, null);
					} else {
						UiHelper.setImage(po.getPhoto(), holder.ivPhoto, null);
					}
				}
				holder.btnDelete.setVisibility(View.VISIBLE);
				holder.btnDelete.setTag(po);
				holder.btnDelete.setOnClickListener(deleteClick);
				holder.btnChangeType.setVisibility(View.GONE);
			} else {
				if (width > 0) {
					UiHelper.setImage(R.drawable.addphoto, holder.ivPhoto, null);
				}
				// The add tile hides both buttons and clears their tags and listeners, so a
				// recycled view can't delete a photo from this tile.
				holder.btnDelete.setVisibility(View.GONE);
				holder.btnDelete.setTag(null);
				holder.btnDelete.setOnClickListener(null);
				holder.btnChangeType.setVisibility(View.GONE);
				holder.btnChangeType.setTag(null);
				holder.btnChangeType.setOnClickListener(null);
			}
			return convertView;

		}

		private class PhotoHolder {
			private ImageView ivPhoto;
			private ImageButton btnDelete;
			private ImageButton btnChangeType;
		}
	}

	private View.OnClickListener deleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the PhotoOperation set in getView.
			PhotoOperation po = (PhotoOperation) v.getTag();
			// A kept server photo is marked deleted and dropped from the grid list, so its id is
			// no longer sent in FIds.
			if (po.getOperation() == PhotoOperation.OPERATION_NONE) {
				po.setOperation(PhotoOperation.OPERATION_DELETE);
				photoOperationList.remove(po);
			} else if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
				// A local addition is dropped from both lists, so it is neither shown nor
				// uploaded.
				photoOperationList.remove(po);
				newPhotoOperationList.remove(po);
				int newsize = newPhotoOperationList.size();
				int newphotosize = photoOperationList.size();
				Log.i("", "");
			} else if (po.getOperation() == PhotoOperation.OPERATION_CHANGE_TYPE) {
				// A type-changed entry gets its old type back and is marked deleted; it stays in
				// the list but the adapter no longer shows it.
				po.setType(po.getChangeFromType());
				po.setOperation(PhotoOperation.OPERATION_DELETE);
			}
			// Refreshes the cached count and the grid height after every deletion.
			adapter.notifyDataSetChanged();
			updateSelectedHight();
		}
	};
}
