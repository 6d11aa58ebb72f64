/*
 * Static helpers for the broker screens. They cover one shared popup (a list selector or a photo
 * action sheet), custom-styled toasts, the camera, crop and album intents with their request
 * codes, default ListView styling, image loading handed to OpenApi, and routing of a link type
 * plus id to detail activities. Both popups are stored in the single static mPopupWindow, so
 * dismissPopupDlg closes whichever was shown last. The photo flow runs from showPhotoActionDlg to
 * either takePhoto or ImageAddActivity.addPhoto. Results come back to the caller's
 * onActivityResult under the codes below, and cropPhoto is a separate later call that reports with
 * its own code.
 */
package com.dalbevex.broker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Browser;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.GenJinDetailActivity;
import com.dalbevex.broker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.broker.ui.activity.HelpDetailActivity;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.TurnoverDetailActivity;
import com.dalbevex.broker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.broker.ui.activity.XinFangDetailActivity;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * UI统一风格
 */
public class UiHelper {
	/**
	 * 对 html 进行 css 处理
	 */
	public static final String WEB_STYLE = "<style>* {font-size:14px; line-height:1.4;}p {color:#666; margin: 0;}img {width: 100%; height: auto;} </style>";

	/** Activity 请求码 */
	public static int REQUEST_CODE_BROWSE_IMAGE = 100;
	/**
	 * The codes are computed once, when the class initializes, from the base 100: selected is 101,
	 * take photo is 102 and crop is 103. The fields are not final, so reassigning
	 * REQUEST_CODE_BROWSE_IMAGE later does not shift these three.
	 */
	public static int REQUEST_CODE_SELECTED_IMAGE = REQUEST_CODE_BROWSE_IMAGE + 1;
	public static int REQUEST_CODE_TAKE_PHOTO = REQUEST_CODE_BROWSE_IMAGE + 2;
	public static int REQUEST_CODE_CROP_IMAGE = REQUEST_CODE_BROWSE_IMAGE + 3;

	/**
	 * Callback for showSelectorDlg. The index is the item's position in the list passed in, and
	 * the text is the row's displayed string.
	 */
	public interface DlgItemSelectedListener {
		/**
		 * 
		 * @param index
		 *            被选的index
		 * @param selectedItemText
		 *            被选的text
		 */
		void OnDlgItemSelected(int index, String selectedItemText);
	}

	/**
	 * Called by takePhoto just before the camera launches, so the caller can remember where the
	 * full-size image will be written.
	 */
	public interface TakePhotoListener {
		/**
		 * 拍照之前
		 * 
		 * @param thumbnailOnly
		 *            是否只能拍摄小图(没有SD卡时为 true)
		 * @param photoFile
		 *            如果能拍摄高清图片, 保存拍照的图片的地址, 否则为 null
		 */
		void onBeforeTakePhoto(boolean thumbnailOnly, File photoFile);
	}

	/**
	 * Shared by both popup builders. Each show overwrites it, so an earlier popup still on screen
	 * is no longer reachable through this field.
	 */
	private static PopupWindow mPopupWindow;

	/**
	 * Does nothing if no popup was ever created or it is already hidden. Exceptions from dismiss
	 * are printed and swallowed.
	 */
	public static void dismissPopupDlg() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 显示选择对话框
	 * 
	 * @param parent
	 * @param title
	 * @param items
	 * @param selectedIndex
	 * @param listener
	 */
	public static void showSelectorDlg(View parent, String title, List<String> items, int selectedIndex,
			final DlgItemSelectedListener listener) {
		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		// The popup fills the whole window, so this blank area takes the place of an outside touch
		// and closes the dialog.
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupDlg();
			}
		});

		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);
		// Builds one row per item. The tag carries the row index, so the shared click handler can
		// report the position without capturing the loop variable.
		for (int i = 0; i < items.size(); i++) {
			TextView tv = new TextView(parent.getContext());
			tv.setText(items.get(i));
			tv.setTag(i);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the listener runs, so a listener that opens
					// another popup is not closed by this call.
					dismissPopupDlg();
					TextView tv = (TextView) v;
					if (listener != null)
						listener.OnDlgItemSelected((Integer) tv.getTag(), tv.getText().toString());
				}
			});

			// The last row uses clickable_row_bg_selector and every other row uses
			// bottom_border_bg_selector.
			if (i == items.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}

			// Only the row equal to selectedIndex is drawn in app_red. An out-of-range value such
			// as -1 leaves every row in the normal content color.
			if (i == selectedIndex) {
				tv.setTextColor(parent.getResources().getColor(R.color.app_red));
			} else {
				tv.setTextColor(parent.getResources().getColor(R.color.content_text_color));
			}
			// px is 12dp, so each row gets 24dp horizontal and 12dp vertical padding.
			tv.setPadding(px * 2, px, px * 2, px);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// The final true makes the popup focusable, so it receives key events such as back.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background is set so that outside touches and back can dismiss the popup on
		// older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(parent.getResources(), (Bitmap) null));
		// NO_GRAVITY at offset 0,0 places the full-screen popup at the window's top-left.
		mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 显示吐丝
	 * 
	 * @param context
	 * @param msgResId
	 *            要显示的消息
	 */
	public static void showToast(Context context, int msgResId) {
		// Resolves the string resource, then uses the centered toast style with no icon.
		String msg = context.getString(msgResId);
		showToast(context, msg);
	}

	/**
	 * 显示吐丝
	 * 
	 * @param context
	 * @param msg
	 *            要显示的消息
	 */
	public static void showToast(Context context, String msg) {
		// Delegates with icon 0, which means no left-side drawable.
		showToast(context, msg, 0);
	}

	/**
	 * 显示吐丝
	 * 
	 * @param context
	 * @param msg
	 *            要显示的消息
	 */
	public static void showDefaultToast(Context context, String msg) {
		// Same as showToast, but positioned near the bottom of the screen.
		showDefaultToast(context, msg, 0);
	}

	/**
	 * 显示吐丝
	 * 
	 * @param context
	 * @param msg
	 *            要显示的消息
	 * @param drawableResId
	 *            显示在文字左侧的图标, 0 表示不显示
	 */
	public static void showDefaultToast(Context context, String msg, int drawableResId) {
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// Padding and drawable padding are raw pixels, not dp, so they look smaller on dense
		// screens.
		tv.setPadding(24, 24, 24, 24);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));

		tv.setText(msg);
		if (drawableResId != 0) {
			tv.setCompoundDrawablePadding(20);
			tv.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
		}
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);// 2s
		// The toast sits at the bottom, lifted 70dp above the edge, unlike showToast, which
		// centers it.
		toast.setGravity(Gravity.BOTTOM, 0, LocalDisplay.dp2px(70));
		toast.setView(tv);
		toast.show();
	}

	/**
	 * 显示吐丝
	 * 
	 * @param context
	 * @param msg
	 *            要显示的消息
	 * @param drawableResId
	 *            显示在文字左侧的图标, 0 表示不显示
	 */
	public static void showToast(Context context, String msg, int drawableResId) {
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(24, 24, 24, 24);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));

		tv.setText(msg);
		if (drawableResId != 0) {
			tv.setCompoundDrawablePadding(20);
			tv.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
		}
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);// 2s
		// Centered vertically with no offset. This is the only difference from showDefaultToast.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(tv);
		toast.show();
	}

	/**
	 * 显示吐丝
	 * 
	 * @param context
	 * @param msg
	 *            要显示的消息
	 * @param drawableResId
	 *            显示在文字左侧的图标, 0 表示不显示
	 */
	public static void showToastlongTime(Context context, String msg, int drawableResId) {
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(24, 24, 24, 24);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));

		tv.setText(msg);
		if (drawableResId != 0) {
			tv.setCompoundDrawablePadding(20);
			tv.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
		}
		Toast toast = new Toast(context);
		// Identical to showToast except for the long duration.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(tv);
		toast.show();
	}

	/**
	 * Shows a bottom sheet with take-photo, pick-from-album and cancel actions. maxCount and
	 * selectedPhotoList are passed through to the album picker.
	 */
	public static void showPhotoActionDlg(final Activity act, View parent, final int maxCount, final ArrayList<File> selectedPhotoList, final TakePhotoListener listener) {

		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_action_selector, null);
		View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);
		View btnSelect = contentView.findViewById(R.id.btn_select_from_album);
		View btnCancel = contentView.findViewById(com.dalbevex.broker.R.id.btn_cancel);

		btnTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the sheet, then launches the camera, which reports under
				// REQUEST_CODE_TAKE_PHOTO (102).
				mPopupWindow.dismiss();
				takePhoto(act, listener);
			}
		});
		btnSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Opens the album picker, which reports under REQUEST_CODE_SELECTED_IMAGE (101)
				// and receives the limit and the photos already chosen.
				ImageAddActivity.addPhoto(act, REQUEST_CODE_SELECTED_IMAGE, maxCount, selectedPhotoList);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupDlg();
			}
		});

		// Full width, with height wrapping the buttons, and anchored to the bottom of the parent's
		// window.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(parent.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public static void takePhoto(Activity act, TakePhotoListener listener) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// With mounted external storage, the camera writes a full-size JPEG to a file named Sy
		// plus the current millis in sdCameraPath. Otherwise no EXTRA_OUTPUT is set, and the
		// camera returns only a small thumbnail in the result data.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File path = ImageUtils.sdCameraPath();
			// 以系统时间来命名
			File hdFile = new File(path, "Sy" + System.currentTimeMillis() + ".jpg");
			Uri uri = Uri.fromFile(hdFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			if (listener != null) {
				// The listener gets hdFile here because the result intent does not say where an
				// EXTRA_OUTPUT image was written.
				listener.onBeforeTakePhoto(false, hdFile);
			}
		} else {
			showToast(act, "没有插入SD卡,不能拍摄高清图片,只能拍摄小图!");
			if (listener != null) {
				listener.onBeforeTakePhoto(true, null);
			}
		}

		// The camera is launched in both branches, reporting under code 102.
		act.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param act
	 * @param photo
	 *            被裁剪的图片
	 */
	public static void cropPhoto(Activity act, File photo) {
		Uri uri = Uri.fromFile(photo);
		// Asks a crop activity for a 1:1 square scaled to 300x300 JPEG. return-data true makes the
		// cropped bitmap come back in the result extras under REQUEST_CODE_CROP_IMAGE (103).
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 比例x和y
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);// 输出 300*300
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);// 若为false则表示不返回数据
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		act.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * 设置默认的ListView样式 <br/>
	 * 1. 背景: content_bg <br/>
	 * 2. 分隔线: 1dp list_item_divider_color <br/>
	 * 3. 列表项点击特效 <br/>
	 * 4. 不显示顶部和底部的分隔线<br/>
	 * 5. 边缘渐变和越界滚动 : disabled <br/>
	 * 
	 * @param listview
	 */
	public static void setDefaultListviewStyle(Context context, ListView listview) {
		listview.setBackgroundResource(R.color.content_bg);
		listview.setSelector(R.drawable.list_item_bg_selector);
		// The color resource serves as the divider drawable, and its thickness is fixed at 1dp by
		// the next line.
		listview.setDivider(context.getResources().getDrawable(R.color.list_item_divider_color));
		listview.setDividerHeight(LocalDisplay.dp2px(1));
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		// A transparent cache color hint keeps the list background from being painted over while
		// the list scrolls.
		listview.setCacheColorHint(context.getResources().getColor(R.color.transparent));
		listview.setFadingEdgeLength(0);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setScrollingCacheEnabled(false);
	}

	/**
	 * Loads the icon without a progress bar and dims it to 30% opacity when offline.
	 */
	public static void setIcon(String url, ImageView view, boolean online) {
		setImage(url, view, null);
		view.setAlpha(online ? 1f : 0.3f);
	}

	public static void setImage(String url, ImageView view, ProgressBar progress) {
		// Loading is done entirely by OpenApi, and the progress bar, if given, is handed to it.
		OpenApi.loadImage(url, view, progress);
	}

	public static void setAdImage(String url, ImageView view, ProgressBar progress) {
		OpenApi.loadAdImage(url, view, progress);
	}

	public static void setImage(File file, ImageView view, ProgressBar progress) {
		OpenApi.loadImage(file, view, progress);
	}

	public static void setImage(File file, ImageView view, int w, int h, ProgressBar progress) {
		OpenApi.loadImage(file, view, w, h, progress);
	}

	/**
	 * A resource image is set at once, so the progress bar is shown and hidden within the same
	 * call. The tag records the resource id on the view.
	 */
	public static void setImage(int resid, ImageView view, ProgressBar progress) {
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		view.setTag(resid);
		view.setImageResource(resid);

		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty id aborts. Types 0 to 3 all open DemandDetailActivity with sub-types 0, 3, 6 and 9
	 * (linkType times 3), types 4 to 9 each open their own detail screen, and any other type is
	 * ignored.
	 */
	public static void jumpLink(Activity act, int linkType, String id) {
		if (StringUtils.isEmpty(id))
			return;
		switch (linkType) {
		case 0:
			DemandDetailActivity.showDemandDetail(act, id, 0);
			break;
		case 1:
			DemandDetailActivity.showDemandDetail(act, id, 3);
			break;
		case 2:
			DemandDetailActivity.showDemandDetail(act, id, 6);
			break;
		case 3:
			DemandDetailActivity.showDemandDetail(act, id, 9);
			break;
		case 4:
			XinFangBaoBeiDetailActivity.showDemandDetail(act, id);
			break;
		case 5:
			TurnoverDetailActivity.show(act, id);
			break;
		case 6:
			GuangBoDetailActivity.showGuangBo(act, id);
			break;
		case 7:
			GenJinDetailActivity.showGenJin(act, id);
			break;
		case 8:
			XinFangDetailActivity.showDemandDetail(act, id);
			break;
		case 9:
			HelpDetailActivity.show(act, id);
			break;
		default:
			break;
		}
	}

	/**
	 * Same routing as jumpLink, except that types 0 and 1 go through showDemandSameCity with the
	 * flag true, keeping sub-types 0 and 3.
	 */
	public static void jumpLinkSameCity(Activity act, int linkType, String id) {
		if (StringUtils.isEmpty(id))
			return;
		switch (linkType) {
		case 0:
			DemandDetailActivity.showDemandSameCity(act, id, 0, true);
			break;
		case 1:
			DemandDetailActivity.showDemandSameCity(act, id, 3, true);
			break;
		case 2:
			DemandDetailActivity.showDemandDetail(act, id, 6);
			break;
		case 3:
			DemandDetailActivity.showDemandDetail(act, id, 9);
			break;
		case 4:
			XinFangBaoBeiDetailActivity.showDemandDetail(act, id);
			break;
		case 5:
			TurnoverDetailActivity.show(act, id);
			break;
		case 6:
			GuangBoDetailActivity.showGuangBo(act, id);
			break;
		case 7:
			GenJinDetailActivity.showGenJin(act, id);
			break;
		case 8:
			XinFangDetailActivity.showDemandDetail(act, id);
			break;
		case 9:
			HelpDetailActivity.show(act, id);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the app's package as the browser application id, which browsers use to reuse one window
	 * for links from the same app. If no activity can handle the URI, the failure is swallowed and
	 * nothing happens.
	 */
	public static void openBrowser(Context context, Uri uri) {

		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
