/*
 * Shows one product for exchange: a photo banner and name from the product in the launching
 * intent, then fresh price, stock, listing status and an HTML description fetched by its id, plus
 * a quantity box and an order button. initView reads the intent product, wires the views and the
 * quantity watcher, and starts the first load last; the pull-to-refresh getPage hook then calls
 * getData. The fetched product is kept in product and gates every button. The quantity num is
 * shared by the text watcher, the plus and minus buttons and the order step.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.ProductsList;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.fragment.HeadBannerItemFragment;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.widget.ViewPagerIndicator;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SmartGoodDetailActivity extends BaseBackFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private PtrScrollContent mPtrContent;

	private ViewPager viewpager;
	private ViewPagerIndicator bannerIndicator;
	private boolean isDragging;
	private ImageView iv_ad;

	/**
	 * Stores the product under the "Product" key, which initView reads back with
	 * getSerializableExtra. The product must carry a photo list, since the banner sizes itself
	 * from it before any fetch.
	 */
	public static void show(Activity activity, ProductsList.Product product) {
		Intent intent = new Intent(activity, SmartGoodDetailActivity.class);
		intent.putExtra("Product", product);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.gooddetail;
	}

	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.bottom_good_detail,
				null);

		LinearLayout ll_content = (LinearLayout) view
				.findViewById(R.id.ll_content);

		// The getPage hook ignores the page index and reloads the single product, so both the
		// initial load and each pull-to-refresh go through getData; initView uses mPtrContent,
		// which is created here.
		mPtrContent = new PtrScrollContent(this,
				R.layout.content_smart_good_detail) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(refresh);
			}
		};

		ll_content.addView(mPtrContent.getView());

		return view;
	}

	// 读取数据 用id 获取当前实体
	protected void getData(boolean refresh) {

		// The buttons stay disabled until the fetch answers, so no order or quantity change acts
		// during the request; the callback enables them again whether or not the request
		// succeeded.
		findViewById(R.id.btn_sure).setEnabled(false);
		findViewById(R.id.btn_add).setEnabled(false);
		findViewById(R.id.btn_sub).setEnabled(false);
		
		// The refresh indicator is closed at once, before the request is sent, so it does not wait
		// for the network answer.
		mPtrContent.loadComplete();
		ApiInputParams params = new ApiInputParams();
		params.put("id", preProduct.getId());
		OpenApi.getProduct(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// On success the response replaces product; on failure product keeps its
					// previous value, which is null before the first success, so the buttons then
					// refuse with a toast.
					product = ret.fromExtend(ProductsList.Product.class);
					// 初始化数据
					tv_price.setText(product.getIv() + "盟币");
					tv_kucun.setText("库存: " + product.getINum() + "件");
					tv_shangjia.setText(product.isIp() ? "已上架" : "已下架");
					tv_PointType.setText(product.getItT());
					// 解析HTML格式,动态设置图片宽度
					if (!StringUtils.isEmpty(product.getDes())) {
						String productDesc = product.getDes();
						// Every img tag gets width 100% and height auto, so pictures scale to the
						// WebView width; an img with width 800 ends up with width 100%. The
						// rewritten document is serialized and loaded with an empty base URL.
						Document doc_Dis = Jsoup.parse(productDesc);
						Elements ele_Img = doc_Dis.getElementsByTag("img");
						if (ele_Img.size() != 0) {
							for (Element e_Img : ele_Img) {
								e_Img.attr("width", "100%");
								e_Img.attr("height", "auto");
							}
						}
						String newHtmlContent = doc_Dis.toString();
						webv_detail.loadDataWithBaseURL("", newHtmlContent,
								"text/html", "utf-8", "");
					}
				}

				findViewById(R.id.btn_sure).setEnabled(true);
				findViewById(R.id.btn_add).setEnabled(true);
				findViewById(R.id.btn_sub).setEnabled(true);

			}
		});
	}

	// 从上一层传递过来的数据
	private ProductsList.Product preProduct;
	// 当前转化获得的数据
	private ProductsList.Product product;

	private TextView tv_goodsName, tv_price, tv_kucun, tv_cost, tv_PointType,
			tv_shangjia;

	private WebView webv_detail;

	private EditText edt_num;
	/**
	 * Current quantity; kept at least 1 and, once product is loaded with positive stock, at most its stock.
	 */
	int num = 1;

	@Override
	protected void initView() {

		// 获得上一层传递的数据
		preProduct = (ProductsList.Product) getIntent().getSerializableExtra(
				"Product");

		// The indicator and the adapter both size from the intent product's photo list, so the dot
		// count matches the page count.
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		bannerIndicator = (ViewPagerIndicator) findViewById(R.id.bannerIndicator);
		bannerIndicator.setSize(preProduct.getPhotoFiles().size());
		FragmentManager fm = getSupportFragmentManager();
		Banneradapter adapter = new Banneradapter(fm);
		viewpager.setAdapter(adapter);

		viewpager.setOnPageChangeListener(this);

		viewpager.setCurrentItem(0);

		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_sub).setOnClickListener(this);

		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);

		tv_PointType = (TextView) findViewById(R.id.tv_PointType);
		tv_price = (TextView) findViewById(R.id.tv_price);

		tv_kucun = (TextView) findViewById(R.id.tv_kucun); // 库存
		// Stock and cost are first filled from the intent product; getData later overwrites the
		// stock text, while tv_cost is always computed from the intent product's price.
		tv_kucun.setText("库存: " + preProduct.getINum() + "件");
		tv_shangjia = (TextView) findViewById(com.xiangyufangmeng.broker.R.id.tv_shangjia);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_cost.setText(preProduct.getIv() + "盟币");
		tv_goodsName.setText(preProduct.getT());

		webv_detail = (WebView) findViewById(R.id.webv_detail);

		edt_num = (EditText) findViewById(R.id.edt_num);
		edt_num.setSelection(1);
		edt_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Each setText here fires this watcher again; the second pass sees the corrected text,
			// which passes both checks, so it stops there. With a fetched stock of 10, typing 15
			// shows a toast, sets num and the text to 10, and the cost becomes the price times 10;
			// clearing the box puts back 1.
			@Override
			public void afterTextChanged(Editable s) {
				String strNum = edt_num.getText().toString();
				if (StringUtils.isEmpty(strNum)) {
					num = 1;
					edt_num.setText("1");
					edt_num.setSelection(1);
				} else {
					try {
						num = Integer.parseInt(strNum);
					} catch (NumberFormatException e) {
						// Too long to be a quantity; the check below resets it to 1.
						num = 0;
					}
					// 不允许出现0
					if (num <= 0) {
						num = 1;
						edt_num.setText("1");
						edt_num.setSelection(1);
					}
					// 大于库存,自动更新显示
					if (product != null && product.getINum() > 0 && num > product.getINum()) {
						UiHelper.showToast(getApplicationContext(), "库存只有"
								+ product.getINum() + "件！");
						num = product.getINum();
						String strnum = "" + num;
						edt_num.setText(strnum);
						edt_num.setSelection(strnum.length());
					}
					tv_cost.setText(preProduct.getIv() * num + "盟币");
				}
			}
		});
		// 广告
		iv_ad = (ImageView) findViewById(R.id.good_detail_ad);

		// The ad spans the screen width at a 7:3 ratio: a width of 1080 px gives 1080 * 3 / 7 =
		// 462 px high after integer division.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_ad
				.getLayoutParams();
		params.width = width;
		params.height = width * 3 / 7;
		iv_ad.setLayoutParams(params);

		final AdvertisementConfig config = AdvertisementConfig.getInstance();

		// Uses the bitmap cached under entry 3 of SyConstDict.AddsType, and removes the view from
		// the layout when nothing is cached.
		Bitmap bitmap = config.getBitmapFromSharedPreferences(SyConstDict.AddsType
				.get(3).getValue());

		if (bitmap != null) {
			iv_ad.setImageBitmap(bitmap);
		} else {
			iv_ad.setVisibility(View.GONE);
		}

		// The first load starts only after every view that getData writes to has been looked up.
		mPtrContent.loadInitialPage(true);

	}

	// 轮播页面
	public void reviewPhoto(int position) {
		ArrayList<String> photoList = (ArrayList<String>) preProduct
				.getPhotoFiles();

		// The image browser opens at the tapped position only when there is at least one photo.
		if (photoList != null && photoList.size() > 0) {
			// 浏览多张图片
			ImageBrowserActivity.browseImageUrlList(this, photoList, position,
					true);
		}
	}

	/**
	 * Makes one page per photo URL of the intent product; each fragment gets the URL as Pic_url
	 * and its index as position.
	 */
	class Banneradapter extends FragmentPagerAdapter {

		public Banneradapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return preProduct.getPhotoFiles().size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new HeadBannerItemFragment();
			Bundle args = new Bundle();
			args.putString("Pic_url", preProduct.getPhotoFiles().get(position));
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// ViewPager.SCROLL_STATE_IDLE ：空闲状态
		// ViewPager.SCROLL_STATE_DRAGGING ：正在被拖动
		// ViewPager.SCROLL_STATE_SETTLING：滑动某一章节后自动滑向某一章节
		switch (state) {
		// Only state 1, a user drag, sets isDragging; idle (0) and settling (2) both clear it.
		case 0:
			isDragging = false;
			break;
		case 1:
			isDragging = true;
			break;
		case 2:
			isDragging = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// Passes the page index and the fraction moved toward the next page, so the indicator
		// follows the swipe.
		bannerIndicator.setOffset(position, positionOffset);
	}

	@Override
	public void onPageSelected(int pos) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Every button needs the fetched product with stock above zero. The order receives the
			// current quantity and the fetched product, whose stock was just checked.
			if (product != null && product.getINum() > 0) {
				ConfirmGoodOrderActivity.show(SmartGoodDetailActivity.this, num, product);
			} else {
				UiHelper.showToast(getApplicationContext(), "商品已兑换完");
			}
			break;
		case R.id.btn_sub:
			// Plus and minus are refused, like the order button, until a fetched product with
			// stock exists.
			if (product != null && product.getINum() > 0) {
				SubPnum();
			} else {
				UiHelper.showToast(getApplicationContext(), "商品已兑换完");
			}

			break;
		case R.id.btn_add:
			if (product != null && product.getINum() > 0) {
				AddPnum();
			} else {
				UiHelper.showToast(getApplicationContext(), "商品已兑换完");
			}

			break;
		}
	}

	private void SubPnum() {
		// Stops at 1, the same floor the watcher enforces; setText then triggers the watcher,
		// which updates the cost.
		if (num > 1) {
			num--;
			String str = "" + num;
			edt_num.setText(str);
			// 设置输入光标末尾
			edt_num.setSelection(str.length());
		}
	}

	private void AddPnum() {
		// There is no upper bound here: setText triggers the watcher, which caps the value at the
		// stock. At 10 with a stock of 10, a tap gives 11, then a toast and 10 again.
		num++;
		String str = "" + num;
		edt_num.setText(str);
		// 设置输入光标末尾
		edt_num.setSelection(str.length());
	}
}
