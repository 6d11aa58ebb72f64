/*
 * Shows up to nine photos as square cells whose width depends on how many photos there are.
 * setPhotoList swaps in the list, and whether its entries are file paths or plain strings, without
 * refreshing, so callers call notifyDataSetChanged themselves. getView then sizes each ImageView
 * from the parent width and loads its picture through UiHelper.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.broker.ui.UiHelper;

import java.io.File;
import java.util.List;

/**
 * 九宫格图片适配器
 */
public class GuangBoPhotoGridAdapter extends BaseAdapter {

	public static final int IMAGE_MAX_NUMBER = 9;
	
	private List<String> photoList;
	
	private boolean isFile;
	/**
	 * 初始化照片列表
	 * @param photoList
	 */
	public void setPhotoList(List<String> photoList, boolean isFile) {
		this.photoList = photoList;
		this.isFile = isFile;
	}

	@Override
	public int getCount() {
		int ret = photoList == null ? 0 : photoList.size();
		// Entries beyond IMAGE_MAX_NUMBER are never shown: twelve photos give nine cells.
		if(ret > IMAGE_MAX_NUMBER){
			ret = IMAGE_MAX_NUMBER;
		}
		return ret;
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
		// Only a recycled ImageView is reused; any other view is replaced by a new one.
		if(convertView == null || !(convertView instanceof ImageView)){
			convertView = new ImageView(parent.getContext());
		}
		
		if(convertView != null){
			ImageView iv = (ImageView)convertView;
			
			int viewWidth = parent.getWidth() - parent.getPaddingLeft();
			
			// Before the parent has been measured its width is zero or less, and the cell is
			// returned unsized and without an image.
			if(viewWidth > 0){
				int nColumns = 3;
				
				int n = getCount();
				// One photo fills one column, two or four use two columns so that four form a two
				// by two block, and any other count uses three.
				if(n == 1){
					nColumns = 1;
				}else if(n == 2 || n == 4){
					nColumns = 2;
				}
				
				// For example, 320 px usable width and 3 columns give (320 - 2*5)/3 = 103 px per
				// cell.
				viewWidth = (viewWidth - (nColumns-1)*5)/nColumns; //计算横轴大小。 5是每项的间距。
				
				int viewHeight = viewWidth/1; //计算图片的高度
				
				iv.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewHeight));
				
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				// isFile picks the File overload of UiHelper.setImage; otherwise the entry is
				// passed as a string.
				if(isFile){
					UiHelper.setImage(new File(photoList.get(position)), iv, null);
				}else{
					UiHelper.setImage(photoList.get(position), iv, null);
				}
			}
		}
		return convertView;
	}

}
