/*
 * Shows a three-column grid of device images from the media store, newest first, so the user can
 * tick photos up to an optional limit. The caller's list of already chosen files is cloned and
 * used as the starting selection. Each tap toggles a file in imageFiles and refreshes the counter
 * on the OK button. OK returns the list with the extra code, and back returns RESULT_CANCELED.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;

public class ImageAddActivity extends Activity implements AdapterView.OnItemClickListener{

	
	/**
	 * Intent extra keys shared with callers, which read EXTRA_CODE and RESULT_SELECTED_IMAGES from
	 * the result.
	 */
	public static String IMAGE_MAX_COUNT = "ImageMaxCount";
	public static String IMAGE_FILE_LIST = "ImageFileList";
	public static String EXTRA_CODE = "ExtraCode";
	public static String RESULT_SELECTED_IMAGES = "SelectedImages";
	
	private int maxCount;
	private GridView gvPhoto;
	private ArrayList<File> imageFiles;
	private Button btnSelectOk;
	private int imageWidth;
	private int extraCode;
	private boolean IsQr;
	
	public static void addPhoto(Activity act,int requestCode,int maxCount,ArrayList<File> selectedPhotoList){
	
		Intent intent = new Intent(act,ImageAddActivity.class);
		intent.putExtra(IMAGE_MAX_COUNT, maxCount);
		intent.putExtra(IMAGE_FILE_LIST, selectedPhotoList);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Same as addPhoto but sets "addQR", which lowers the minimum image size the adapter queries.
	 */
	public static void addQR(Activity act,int requestCode,int maxCount,ArrayList<File> selectedPhotoList){
		
		Intent intent = new Intent(act,ImageAddActivity.class);
		intent.putExtra(IMAGE_MAX_COUNT, maxCount);
		intent.putExtra(IMAGE_FILE_LIST, selectedPhotoList);
		intent.putExtra("addQR", true);
		act.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_add);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Subtracting 20 leaves room for the two 10-pixel gaps set below. A 1080-pixel-wide screen
		// gives (1080 - 20) / 3 = 353 pixels per cell.
		imageWidth = (dm.widthPixels - 20) / 3;
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(IMAGE_MAX_COUNT, 0);
		extraCode = intent.getIntExtra(EXTRA_CODE, 0);
		
		IsQr=intent.getBooleanExtra("addQR", false);
		
		gvPhoto = (GridView) findViewById(R.id.gv_photo);
		gvPhoto.setHorizontalSpacing(10);
		gvPhoto.setVerticalSpacing(10);
		PhotoAdapter adapter = new PhotoAdapter(this);
		gvPhoto.setAdapter(adapter);
		gvPhoto.setOnItemClickListener(this);
		
		btnSelectOk = (Button) findViewById(R.id.btn_select_ok);
		btnSelectOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(EXTRA_CODE, extraCode);
				data.putExtra(RESULT_SELECTED_IMAGES, imageFiles);
				setResult(Activity.RESULT_OK,data);
				finish();			
			}
		});
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_select_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED, null);
				finish();
			}
		});
		
		// The passed list is cloned so ticking and unticking does not change the caller's list. A
		// missing or uncastable extra starts an empty selection.
		Object obj = intent.getExtras().get(IMAGE_FILE_LIST);
		if(obj!=null){
			try{
				ArrayList<File> files = (ArrayList<File>) obj;
				imageFiles = (ArrayList<File>) files.clone();
			}catch(Exception e){
				imageFiles = new ArrayList<File>();
			}
		}else{
			imageFiles = new ArrayList<File>();
		}
		
		
		updateBtnOk();
	}
	
	/**
	 * With a limit the button reads like "(2/9)". A maxCount of 0 or less means no limit, so only
	 * the count is shown, like "(2)".
	 */
	private void updateBtnOk(){
		if(maxCount > 0){
			btnSelectOk.setText(getString(R.string.action_ok) + String.format(" (%d/%d)", imageFiles.size(),maxCount));
		}else{
			btnSelectOk.setText(getString(R.string.action_ok) + String.format(" (%d)", imageFiles.size()));
		}
	}

	@Override
	protected void onDestroy() {
		PhotoAdapter adapter = (PhotoAdapter) gvPhoto.getAdapter();
		// The cursor is opened by the adapter and closed only here.
		if(adapter != null && adapter.cursor != null){
			adapter.cursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object tag = view.getTag();
		if(tag instanceof PhotoAdapter.Holder){
			PhotoAdapter.Holder holder = (PhotoAdapter.Holder) tag;
			// The check overlay's visibility is the tile's selection state. Removing relies on
			// File equality, which compares paths.
			if(holder.rlCheck.getVisibility() == View.VISIBLE){
				holder.rlCheck.setVisibility(View.GONE);
				imageFiles.remove(holder.file);
			}else{
				// A new pick is refused once the selection has reached maxCount, and a toast shows
				// the limit.
				if(maxCount > 0 && imageFiles.size() >= maxCount){
					UiHelper.showToast(this, "最多选择" + String.valueOf(maxCount) + "张图片!");
				}else{
					holder.rlCheck.setVisibility(View.VISIBLE);
					imageFiles.add(holder.file);
				}
			}
			updateBtnOk();
		}
	}

	private class PhotoAdapter extends BaseAdapter{
		private Context context;
		private Cursor cursor;
		public PhotoAdapter(Context context){
			this.context = context;
			final String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };
			ContentResolver cr = getContentResolver();
			
			// Only images larger than 1024 bytes in QR mode, or 10240 bytes otherwise, are listed,
			// sorted by DATE_TAKEN descending. A null cursor yields an empty grid through
			// getCount.
			if(IsQr)
				cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,MediaStore.Images.Media.SIZE + " > ?", new String[]{"1024"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			else
				cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,MediaStore.Images.Media.SIZE + " > ?", new String[]{"10240"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		}
		@Override
		public int getCount() {
			return cursor == null?0:cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_seletc_photo, null);
				holder = new Holder();
				holder.flRoot = (FrameLayout) convertView.findViewById(R.id.fl_root);
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rl_check);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// The layout params are reset on every bind, so recycled views always keep the square
			// size of imageWidth.
			holder.flRoot.setLayoutParams(new AbsListView.LayoutParams(imageWidth,imageWidth));
			
			cursor.moveToPosition(position);
			// Column 1 is DATA, the file path, by the order of the projection.
			String uri = cursor.getString(1);
			File file = new File(uri);
			holder.file = file;
			Glide.with(context).load(holder.file).override(imageWidth,imageWidth).placeholder(R.drawable.imgloading).error(R.drawable.imgloading).crossFade().into(holder.ivPhoto);
			// Because tiles are recycled, the check overlay is set from imageFiles on every bind
			// rather than kept per view.
			if(imageFiles.contains(holder.file))
				holder.rlCheck.setVisibility(View.VISIBLE);
			else
				holder.rlCheck.setVisibility(View.GONE);
			
			return convertView;
		}

		/**
		 * Keeps the tile's views and the file it currently shows, so onItemClick can find the file
		 * from the clicked view's tag.
		 */
		private class Holder{
			private FrameLayout flRoot;
			private ImageView ivPhoto;
			private RelativeLayout rlCheck;
			private File file;
		}
	}
}
