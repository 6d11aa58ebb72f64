package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片：已选的照片（点击可查看和取消选择）加一个添加按钮（拍照或从相册选择），最多 maxCount 张。
 * 结果由所在的 Activity 收到后交回 setSelectedPhotoList / addSelectedPhoto。
 */
public class PhotoSelectorView implements View.OnClickListener {
	public interface OnSelectedPhotoChangeListener {
		void onSelectedPhotoChange();
	}

	private static final int COLUMNS = 4;

	protected Activity mActivity;
	private int mMaxCount;
	private GridLayout mGrid;
	private ArrayList<File> mSelectedPhotoList = new ArrayList<File>();
	private OnSelectedPhotoChangeListener mChangeListener;
	private UiHelper.TakePhotoListener mTakePhotoListener;

	public PhotoSelectorView(Activity act, int maxCount) {
		mActivity = act;
		mMaxCount = maxCount;
		mGrid = new GridLayout(act);
		mGrid.setColumnCount(COLUMNS);
		int pad = LocalDisplay.dp2px(12);
		mGrid.setPadding(pad, pad, pad, pad);
		updateGrid();
	}

	public View getView() {
		return mGrid;
	}

	public void setOnSelectedPhotoChangeListener(OnSelectedPhotoChangeListener listener) {
		mChangeListener = listener;
	}

	public void setTakePhotoListener(UiHelper.TakePhotoListener listener) {
		mTakePhotoListener = listener;
	}

	public List<File> getSelectedPhotoList() {
		return mSelectedPhotoList;
	}

	/**
	 * 替换已选的照片（超过 maxCount 的不要）
	 */
	public void setSelectedPhotoList(List<File> photoList) {
		mSelectedPhotoList = new ArrayList<File>();
		for (int i = 0; photoList != null && i < photoList.size() && i < mMaxCount; i++) {
			mSelectedPhotoList.add(photoList.get(i));
		}
		onChange();
	}

	public void addSelectedPhoto(File photo) {
		if (mSelectedPhotoList.size() < mMaxCount) {
			mSelectedPhotoList.add(photo);
			onChange();
		}
	}

	private void onChange() {
		updateGrid();
		if (mChangeListener != null)
			mChangeListener.onSelectedPhotoChange();
	}

	private void updateGrid() {
		mGrid.removeAllViews();
		int gap = LocalDisplay.dp2px(6);
		int size = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(24)) / COLUMNS - gap;
		int count = mSelectedPhotoList.size() + (mSelectedPhotoList.size() < mMaxCount ? 1 : 0);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (i < mSelectedPhotoList.size()) {
				UiHelper.setImage(mSelectedPhotoList.get(i), iv, null);
			} else {
				iv.setImageResource(R.drawable.photo_add);
			}
			iv.setTag(i);
			iv.setOnClickListener(this);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(0, 0, gap, gap);
			mGrid.addView(iv, lp);
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (position < mSelectedPhotoList.size()) {
			ImageBrowserActivity.reviewPhoto(mActivity, UiHelper.REQUEST_CODE_BROWSE_IMAGE, mSelectedPhotoList, position, true);
		} else {
			UiHelper.showPhotoActionDlg(mActivity, mGrid, mMaxCount, mSelectedPhotoList, mTakePhotoListener);
		}
	}
}
