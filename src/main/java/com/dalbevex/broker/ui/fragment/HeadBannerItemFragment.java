/*
 * Shows one banner image from the "Pic_url" argument and, on tap, asks the hosting
 * SmartGoodDetailActivity to open its photo viewer at this fragment's "position".
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.SmartGoodDetailActivity;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * banner点击放大图片
 */
public class HeadBannerItemFragment extends Fragment implements View.OnClickListener {

	private String       pic_url;
	private ImageView    imageView;
	private View         layout =null;
	private int          position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout is kept in a field, so recreating the view reuses it and loads the
		// image only once.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_banner_item, container, false);
			imageView = (ImageView) layout.findViewById(R.id.img_banner_item);
			imageView.setOnClickListener(this);
			pic_url = getArguments().getString("Pic_url");
			position = getArguments().getInt("position");
			UiHelper.setImage(pic_url, imageView, null);
		}
		return layout;

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept layout so that a later onCreateView can return it to a new container.
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
		super.onDestroyView();
	}

	/**
	 * 图片的点击事件，查看更高清的图片
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(pic_url)) {
			UiHelper.showToast(getActivity(),"暂无图片");
		}else {
			// The host is cast, so this fragment must sit in a SmartGoodDetailActivity; an empty
			// URL shows a toast instead.
			SmartGoodDetailActivity activity = (SmartGoodDetailActivity) getActivity();
			activity.reviewPhoto(position);

		}
	}
}
