/*
 * Confirmation screen shown after an order is submitted. The order id arrives as the "OrderId"
 * extra. A stored advertisement image is sized to the screen width, or hidden when no image is
 * stored. One button opens the order's detail, the other opens IntegralSmartActivity, and both
 * finish this screen so Back does not return here.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.shengyiyun.broker.R;

/**
 * 完成
 */
public class CompleteOrderActivity extends BaseBackActivity implements
		View.OnClickListener {

	private Button btn_check;
	private Button btn_fanhui;
	private String orderId;
	private ImageView iv_ad;

	public static void show(Activity context,String orderId) {
		Intent intent = new Intent(context, CompleteOrderActivity.class);
		intent.putExtra("OrderId",orderId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		orderId = getIntent().getStringExtra("OrderId");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.finish_goods_order;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_finish_good_order;
	}

	
	@Override
	protected void initView() {
		iv_ad = (ImageView) findViewById(R.id.iv_ad);
		//设置图片
		DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
		// The cast requires the image's parent to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_ad.getLayoutParams();
		linearParams.width = width;
		// Multiplying before dividing keeps integer precision; 3/7 alone would be 0. A 1080-pixel
		// width gives 3240/7 = 462 pixels of height.
		linearParams.height = width * 3/7;
		iv_ad.setLayoutParams(linearParams);
		AdvertisementConfig ad = AdvertisementConfig.getInstance();
		// The image is looked up by the value of the AddsType entry at index 2.
		Bitmap bm = ad.getBitmapFromSharedPreferences(SyConstDict.AddsType.get(2).getValue());
		if (bm != null) {
			iv_ad.setImageBitmap(bm);
		}else{
			// INVISIBLE, unlike GONE, keeps the banner's space, so the buttons do not move up.
			iv_ad.setVisibility(View.INVISIBLE);
		}
		
		btn_check = (Button) this.findViewById(R.id.btn_chakan);
		btn_fanhui = (Button) this.findViewById(R.id.btn_back);
		btn_check.setOnClickListener(this);
		btn_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_check) {
			GoodsOrderDetailActivity.show(this,orderId);
			this.finish();
		} else if (v == btn_fanhui) {
			IntegralSmartActivity.show(this);
			this.finish();
		}
	}

}
