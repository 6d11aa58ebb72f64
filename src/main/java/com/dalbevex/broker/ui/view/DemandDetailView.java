/*
 * Builds the scrollable detail panel for one listing or demand record by filling a vertical root
 * layout with sections. Each bind call clears the root and adds, top to bottom, a photo pager, the
 * main content, one phone button per customer, the broker row, an optional grab or follower
 * button, the description, the price chart, the map and the follow-up list. A category of 5 or
 * less (a listing) turns on the pager, price chart and map; a higher category switches labels and
 * images instead. bindDemand must come before bindDemandExtend, and setIsSameCity before either,
 * because the rebuild reads these values. The favorite icon and the phone popup change the shared
 * mDemand objects and redraw only the piece they affect.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDemandTag;
import com.dalbevex.api.bean.SyViewDemandCustomer;
import com.dalbevex.api.bean.SyViewDemandExtend;
import com.dalbevex.api.bean.SyViewDemandPhoto;
import com.dalbevex.api.bean.SyViewPhoneControl;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerListActivity;
import com.dalbevex.broker.ui.activity.FaGuangBoActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.widget.ViewPagerExtend;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DemandDetailView {
	private View mView;
	private LinearLayout mRootHolder;
	private SyDemandDetail mDemand;
	/**
	 * The threshold is 5: 0 to 5 are treated as listings, 6 and above as demands, in every branch
	 * below.
	 */
	private int mDemandCategory;
	/**
	 * Holds the most recently shown phone popup; its blank area and its follow-up button dismiss
	 * whatever popup this field holds at that moment.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Set to true by the first "我要查看" tap and never reset, so later code-2 popups for any customer
	 * of this panel show the phone number directly.
	 */
	private boolean mSubNumber;
	/**
	 * Created only by addImagePager, so it exists only when the category is 5 or less and photos
	 * are present.
	 */
	private ImageView ivFavor;
	private ViewPagerExtend mPicPager;
	/**
	 * Only stored and returned by its accessors in this class.
	 */
	private boolean IsRefreshChiPan;
	/**
	 * Read during each rebuild: it hides the favorite icon and the grab button, and it is passed
	 * on to the content and broker views.
	 */
	private boolean IsSameCity;

	protected Activity mActivity;

	/**
	 * Cached map row, kept across rebuilds so an unchanged location reuses the same map view.
	 */
	private DemandMapRowView row;

	public boolean isIsRefreshChiPan() {
		return IsRefreshChiPan;
	}

	public void setIsRefreshChiPan(boolean isRefreshChiPan) {
		IsRefreshChiPan = isRefreshChiPan;
	}

	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	/**
	 * Inflates with no parent; every section is later added to the ll_demand_root layout held in
	 * mRootHolder.
	 */
	public DemandDetailView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_demand_detail, null);
		mRootHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_root);
	}

	public View getView() {
		return mView;
	}

	// 已跟进：更新各客户的电话查看状态（3 改为 0，4 改为 2）
	public void setFollowed() {
		// Rewrites the codes in place on the bound record without rebuilding any view, so the
		// change shows the next time a phone popup is opened. For example, a customer at code 3
		// becomes 0 and then gets the phone number directly; code 4 becomes 2 and gets the message
		// with a possible reveal button.
		if (mDemand != null) {
			List<SyViewDemandCustomer> customers = mDemand.getCuer();
			if (customers != null && customers.size() > 0) {
				for (SyViewDemandCustomer customer : customers) {
					SyViewPhoneControl vcp = customer.getVcp();
					if (vcp == null) {
						continue;
					}
					if (vcp.getFvt() == 3) {
						vcp.setFvt(0);
					} else if (vcp.getFvt() == 4) {
						vcp.setFvt(2);
					}
				}
			}
		}
	}

	/**
	 * Replaces the whole record and category, then rebuilds every section.
	 */
	public void bindDemand(SyDemandDetail demand, int demandCategory) {
		mDemand = demand;
		mDemandCategory = demandCategory;
		updateDemand();
	}

	/**
	 * Copies the photos, follow-ups, price points and brokers into the record that is already
	 * bound, then rebuilds; it does nothing while no record is bound.
	 */
	public void bindDemandExtend(SyViewDemandExtend demandExtend) {
		if (mDemand != null) {
			mDemand.setPic(demandExtend.getPic());
			mDemand.setVf(demandExtend.getVf());
			mDemand.setCpi(demandExtend.getCpi());
			mDemand.setDb(demandExtend.getDb());
			updateDemand();
		}
	}

	/**
	 * Clearing first keeps repeated binds from stacking duplicate sections, and the order of the
	 * add calls below is the on-screen order.
	 */
	private void updateDemand() {
		mRootHolder.removeAllViews();
		addImagePager();
		addContent();
		addPhoneControl();

		//读取经纪人信息和是否拥有经纪人
		addBroker();
		// 抢盘和跟进人
		if (!IsSameCity) {
			// The grab or follower button appears only outside same-city mode and only when no
			// broker holds tag code 1.
			if (IsHasNotChiPan()) {
				addQiangPan();
			}
		}
		addDescription();
		addPriceChart();
		addMap();
		addFollow();
	}

	// 没有任何经纪人带有标签码 1 时返回 true
	private boolean IsHasNotChiPan() {
		// A null or empty broker list yields true. Each broker's tag list is iterated directly, so
		// it must be non-null.
		if (mDemand.getDb() != null && mDemand.getDb().size() != 0) {
			for (int i = 0; i < mDemand.getDb().size(); i++) {
				SyDemandBroker broker = mDemand.getDb().get(i);
				List<SyDemandTag> tag = broker.getTag();
				for (SyDemandTag tag2 : tag) {
					if (tag2.getCode() == 1) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * A listing shows the chipan image and passes 3 to the follow screen, while a demand shows
	 * genjinren and passes 4.
	 */
	private void addQiangPan() {
		View chipan = mActivity.getLayoutInflater().inflate(R.layout.content_chipan_or_genjinren, null);
		ImageView iv_ChiPan = (ImageView) chipan.findViewById(R.id.iv_ChiPan);
		if (mDemandCategory <= 5) {
			iv_ChiPan.setImageResource(R.drawable.chipan);
		} else {
			iv_ChiPan.setImageResource(R.drawable.genjinren);
		}
		iv_ChiPan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDemandCategory <= 5) {
					FaGuangBoActivity.ChipanfollowDemand(mActivity, mDemand.getId(), 3);
				} else {
					FaGuangBoActivity.ChipanfollowDemand(mActivity, mDemand.getId(), 4);
				}
			}
		});
		mRootHolder.addView(chipan);
		// Margins are set only after addView, because setMargin casts the layout params, and the
		// root layout assigns LinearLayout params only when the view is added.
		setMargin(chipan, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), 0);
	}

	private void addImagePager() {
		// No pager, favorite icon or photo counter is built for demands or for listings without
		// photos.
		if (mDemandCategory <= 5) {
			if (mDemand.getPic() == null || mDemand.getPic().size() == 0) {
				return;
			}
			RelativeLayout rlHolder = new RelativeLayout(mView.getContext());
			mRootHolder.addView(rlHolder);
			int width = mActivity.getResources().getDisplayMetrics().widthPixels;
			// The pager keeps a 4:3 frame, e.g. a 1080-pixel-wide screen gives an 810-pixel-high
			// pager.
			int height = (int) (width * 0.75);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			rlHolder.setLayoutParams(lp);

			mPicPager = new ViewPagerExtend(mActivity);
			mPicPager.setBackgroundColor(0xff000000);
			mPicPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
			SamplePagerAdapter adapter = new SamplePagerAdapter();
			mPicPager.setAdapter(adapter);
			rlHolder.addView(mPicPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// width and height are reused here for the 36dp square favorite icon pinned to the
			// top-right corner.
			width = LocalDisplay.dp2px(36);
			height = LocalDisplay.dp2px(36);
			RelativeLayout.LayoutParams Flp = new RelativeLayout.LayoutParams(width, height);
			Flp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			Flp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			int px = LocalDisplay.dp2px(12);
			Flp.setMargins(0, px, px, 0);
			ivFavor = new ImageView(mActivity);
			ivFavor.setLayoutParams(Flp);

			if (IsSameCity) {
				ivFavor.setVisibility(View.GONE);
			} else {
				ivFavor.setVisibility(View.VISIBLE);
			}
			rlHolder.addView(ivFavor);
			ivFavor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					guangZhu();
				}
			});

			updateIfFavor();
			final View view = mActivity.getLayoutInflater().inflate(R.layout.item_fangyuan_detail_picturtip, null);
			final LinearLayout llTag = (LinearLayout) view.findViewById(R.id.ll_tig);
			final ImageView ivTag = (ImageView) view.findViewById(R.id.iv_tag);
			final TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
			RelativeLayout.LayoutParams pTip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			pTip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			pTip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pTip.addRule(RelativeLayout.BELOW, ivFavor.getId());
			// The review-status tip sits 72dp from the top of the frame, below the favorite icon.
			int marginTop = LocalDisplay.dp2px(72);
			pTip.setMargins(0, marginTop, 0, 0);
			view.setLayoutParams(pTip);
			rlHolder.addView(view);
			// Hidden at first; updatePicturTag then decides visibility for the first photo.
			view.setVisibility(View.GONE);

			updatePicturTag(view, llTag, ivTag, tvTag, 0);

			if (mDemand.getPic() != null && mDemand.getPic().size() > 0) {
				final TextView tvIndicator = new TextView(mView.getContext());
				// The counter starts at the first photo, e.g. "1/5" for five photos.
				tvIndicator.setText(String.format("1/%d", mDemand.getPic().size()));
				tvIndicator.setBackgroundColor(tvIndicator.getResources().getColor(R.color.translucent));
				tvIndicator.setTextColor(tvIndicator.getResources().getColor(R.color.white));
				rlHolder.addView(tvIndicator);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				int margin = LocalDisplay.dp2px(12);
				rlp.setMargins(0, 0, margin, margin);
				tvIndicator.setLayoutParams(rlp);
				int pxIndicator = LocalDisplay.dp2px(6);
				tvIndicator.setPadding(pxIndicator, pxIndicator / 2, pxIndicator, pxIndicator / 2);

				// On each page change the counter and the review tip follow the selected photo,
				// e.g. selecting the third of five shows "3/5".
				mPicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						tvIndicator.setText(String.format("%d/%d", mPicPager.getCurrentItem() + 1, mDemand.getPic().size()));
						updatePicturTag(view, llTag, ivTag, tvTag, arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
			}
		}
	}

	// 显示图片审核状态
	private void updatePicturTag(final View view, final LinearLayout llTag, final ImageView ivTag, final TextView tvTag, int position) {
		// Default photos never show a tip. Of the status codes, only 2 and 3 make it visible; 0
		// and 1 still set the colors and text but keep it hidden, and unknown codes hide it.
		// position must be a valid index into the photo list.
		if (mDemand == null) {
			view.setVisibility(View.GONE);
			return;
		}
		List<SyViewDemandPhoto> Pic = mDemand.getPic();
		if (Pic == null) {
			view.setVisibility(View.GONE);
			return;
		}
		if (Pic.size() == 0) {
			view.setVisibility(View.GONE);
			return;
		}
		SyViewDemandPhoto photo = Pic.get(position);
		boolean isDefault = photo.isDefault();
		if (isDefault) {
			// 默认
			view.setVisibility(View.GONE);
		} else {
			// 0 未审核 1 审核 2 通过 3 不通过
			int sa = photo.getSa();
			if (sa == 0) {
				view.setVisibility(View.GONE);
				llTag.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_red_e34444));
				ivTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shenhe_false));
				tvTag.setText("未提交审核");
			} else if (sa == 1) {
				view.setVisibility(View.GONE);
				llTag.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_red_e34444));
				ivTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shenhe_false));
				tvTag.setText("等待审核");
			} else if (sa == 2) {
				view.setVisibility(View.VISIBLE);
				llTag.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_green1cc300));
				ivTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shenhe_true));
				tvTag.setText("通过");
			} else if (sa == 3) {
				view.setVisibility(View.VISIBLE);
				llTag.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_red_e34444));
				ivTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shenhe_false));
				tvTag.setText("不通过");
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	// 关注房源
	private void guangZhu() {

		// The local flag and the icon change only after a success response, so a failed call
		// leaves both as they were and shows no message. The request sends the record id under
		// "Id", while unfollowing sends it under "dfId".
		if (mDemand.isIf()) {
			UNguangZhu();
		} else {
			Log.d("关注房源", "guangZhu");
			ApiInputParams params = new ApiInputParams("Id", mDemand.getId());
			ApiResponseBase resp = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						mDemand.setIf(true);
						updateIfFavor();

						UiHelper.showToast(mActivity, "关注成功!", R.drawable.ok);
					}
				}
			};
			OpenApi.favoriteDemand(params, resp);
		}

	}

	// 取消关注房源
	private void UNguangZhu() {
		// Mirrors guangZhu: on success it clears the flag, switches the icon back and shows a
		// toast.
		ApiInputParams params = new ApiInputParams("dfId", mDemand.getId());
		Log.d("取消关注房源", "UNguangZhu");
		ApiResponseBase resp = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					mDemand.setIf(false);
					updateIfFavor();

					UiHelper.showToast(mActivity, "取消关注成功!", R.drawable.ok);
				}
			}
		};
		OpenApi.UNfavoriteDemand(params, resp);
	}

	/**
	 * 视图收藏标记
	 */
	private void updateIfFavor() {
		// Relies on ivFavor having been created by addImagePager.
		if (mDemand.isIf()) {
			ivFavor.setImageResource(R.drawable.yishoucan);
		} else {
			ivFavor.setImageResource(R.drawable.weishoucan);
		}

	}

	/**
	 * URLs are collected in pager order, so position opens the same photo the user tapped.
	 */
	private void reviewPhoto(int position) {
		ArrayList<String> photoList = new ArrayList<String>();
		for (SyViewDemandPhoto pic : mDemand.getPic()) {
			photoList.add(pic.getPic());
		}
		ImageBrowserActivity.browseImageUrlList(mActivity, photoList, position, true);
	}

	private void addContent() {
		// Type 1 is set for demands; listings keep the content view's own default.
		DemandContentView cv = new DemandContentView(mActivity);
		if (mDemandCategory > 5) {
			cv.setType(1);
		}
		mRootHolder.addView(cv.getView());
		cv.setIsSameCity(IsSameCity);
		cv.bindSaleDemand(mDemand);
	}

	private void addPhoneControl() {
		// Adds one full-width red button per customer. Customers with no phone control, with code
		// 1, or with an empty name get no button.
		List<SyViewDemandCustomer> customers = mDemand.getCuer();
		if (customers == null || customers.size() == 0) {
			return;
		}
		for (final SyViewDemandCustomer customer : customers) {
			SyViewPhoneControl vcp = customer.getVcp();
			if (vcp == null || vcp.getFvt() == 1 || StringUtils.isEmpty(customer.getNa())) {
				continue;
			}
			final LinearLayout ll = new LinearLayout(mView.getContext());
			mRootHolder.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(42));
			ll.setClickable(true);
			ll.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
			ll.setGravity(Gravity.CENTER);
			TextView tv = new TextView(mView.getContext());
			// Listings (categories 0-5) are labelled as the owner, demands (6 and above) as the
			// customer.
			if (mDemandCategory > 5) {
				tv.setText(String.format("%s %s", mActivity.getString(R.string.chakankeren), customer.getNa().trim()));
			} else {
				tv.setText(String.format("%s %s", mActivity.getString(R.string.chakanyezhu), customer.getNa().trim()));
			}
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.lock_w), null, null, null);
			tv.setCompoundDrawablePadding(16);
			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showYeZhuPhone(customer);
				}
			});
			ll.addView(tv);
			setMargin(ll, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), 0);
		}
	}

	private void addBroker() {
		// The cast needs getDb to return an ArrayList, which is also the type handed to the broker
		// list screen.
		final ArrayList<SyDemandBroker> brokers = (ArrayList<SyDemandBroker>) mDemand.getDb();
		if (brokers == null || brokers.size() <= 0) {
			return;
		}
		DemandBrokerRowTwoView row = new DemandBrokerRowTwoView(mActivity);
		row.setIsSameCity(IsSameCity);
		row.bindBrokers(brokers);
		row.getView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BrokerListActivity.showDemandBrokers(mActivity, brokers,IsSameCity);
			}
		});
		mRootHolder.addView(row.getView());
		setMargin(row.getView());
	}

	private void addDescription() {
		String td = mDemand.getTd();
		if (StringUtils.isEmpty(td)) {
			return;
		}

		// Collapses blank lines one pair at a time, e.g. "a\r\n\r\nb" becomes "a\r\nb", and four
		// line breaks in a row become two.
		td = td.replace("\r\n\r\n", "\r\n");
		View row = LayoutInflater.from(mActivity).inflate(R.layout.panel_demand_description, null);
		TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);

		// Only demands get the customer-description title; listings keep the layout's title.
		if (mDemandCategory >= 6) {
			tvTitle.setText(R.string.keyuan_miaoxu);
		}

		WebView wvDes = (WebView) row.findViewById(R.id.wv_miaoxu);
		wvDes.getSettings().setSupportZoom(true);
		wvDes.getSettings().setBuiltInZoomControls(false);

		// Wraps the HTML in styles that fix the font size and line height and scale images to the
		// width of the view.
		td = "<style>* {font-size:14px; line-height:1.4;}" + "p {color:#666; margin: 0;}" + "img {width: 100%; height: auto;} </style><body>" + td + "</body>";
		wvDes.loadDataWithBaseURL(null, td, "text/html", "utf-8", null);

		mRootHolder.addView(row);
		setMargin(row);
	}

	private void addPriceChart() {
		// The price chart is shown only for listings that have price points.
		if (mDemandCategory <= 5) {
			if (mDemand.getCpi() == null || mDemand.getCpi().size() == 0) {
				return;
			}
			DemandPriceChartRowView row = new DemandPriceChartRowView(mActivity);
			row.bindDemand(mDemand);
			mRootHolder.addView(row.getView());
			setMargin(row.getView());
		}
	}

	/**
	 * Location used for the cached map row; both stay null until a map is first shown.
	 */
	Double prelat;
	Double prelon;

	private void addMap() {
		if (mDemandCategory <= 5)
		{
			double lat = mDemand.getLat();
			double lon = mDemand.getLon();
			// Zero for either coordinate, or a value outside ±90 latitude or ±180 longitude, means
			// no map section.
			if (lat == 0 || lon == 0 || lat < -90 || lat > 90 || lon < -180 || lon > 180) {
				return;
			}
			// row is set only on the next line and the previous location is stored right after it,
			// so a non-null row means prelat and prelon are set. The short-circuit on row == null
			// therefore keeps the Double comparisons from unboxing null.
			if (row == null || lat != prelat || lon != prelon) {
				row = new DemandMapRowView(mActivity);
				row.bind(mDemand.getPn(), lat, lon);
			}
			prelat = lat;
			prelon = lon;
			// Adding the cached row again works because removeAllViews in updateDemand has already
			// detached it from the root.
			mRootHolder.addView(row.getView());
			setMargin(row.getView());
		}
	}

	/**
	 * Adds a related-records row for listings only, with the same top margin as the other
	 * sections.
	 */
	private void addRelatedDemand() {
		if (mDemandCategory <= 5) {
			DemandRelatedRowView row = new DemandRelatedRowView(mActivity);
			row.bindDemand(mDemand, mDemandCategory);
			mRootHolder.addView(row.getView());
			setMargin(row.getView());
		}
	}

	private void addFollow() {
		// The follow-up row is added only when there is at least one follow-up entry.
		List<SyCustomerFollow> gjs = mDemand.getVf();
		if (gjs != null && gjs.size() > 0) {
			DemandFollowRowView row = new DemandFollowRowView(mActivity);
			row.bindDemand(mDemand, mDemandCategory);
			mRootHolder.addView(row.getView());
			setMargin(row.getView());
		}
	}

	/**
	 * The default section spacing is a 12dp top margin with no side margins.
	 */
	private void setMargin(View view) {
		setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
	}

	private void setMargin(View view, int left, int top, int right, int bottom) {
		// The view must already be in a LinearLayout, or this cast and the setMargins call on its
		// params fail.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	}

	/**
	 * Builds a full-screen popup whose body depends on the customer's phone-control code. Code 0
	 * shows the number. Codes 1 and 5 show only the server message. Code 2 shows the number after
	 * a reveal, or else the message plus a reveal button when the count allows one. Codes 3 and 4
	 * show the message plus a write-follow-up button. Any other code leaves the body empty. vcp is
	 * non-null here because addPhoneControl skips customers without one.
	 */
	private void showYeZhuPhone(final SyViewDemandCustomer customer) {
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
		((TextView) contentView.findViewById(R.id.tv_dialog_title)).setText(R.string.lianxiyezhu);
		final LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		SyViewPhoneControl vcp = customer.getVcp();
		if (vcp.getFvt() == 0) {
			addPhoneView(llBody, customer);
		} else if (vcp.getFvt() == 1 || vcp.getFvt() == 5) {
			TextView tv = new TextView(mActivity);
			tv.setText(vcp.getWv());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
			int px = LocalDisplay.dp2px(12);
			tv.setPadding(px, px, px, px);
			llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else if (vcp.getFvt() == 2) {
			if (mSubNumber) {
				addPhoneView(llBody, customer);
			} else {
				TextView tv = new TextView(mActivity);
				tv.setText(vcp.getWv());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				int px = LocalDisplay.dp2px(12);
				tv.setPadding(px, px, px, px);
				llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// The reveal button appears only while the remaining count is positive; at 0 only
				// the message is shown.
				int count = vcp.getCo();
				if (count > 0) {
					TextView tv1 = new TextView(mActivity);
					tv1.setText("我要查看");
					tv1.setGravity(Gravity.CENTER);
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
					tv1.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
					tv1.setPadding(px, px, px, px);
					tv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSubNumber = true;
							// The count is lowered locally, e.g. 1 becomes 0, and the server is
							// told only when a network is available, with no callback and no
							// retry. The phone number is shown either way.
							customer.getVcp().setCo(customer.getVcp().getCo() - 1);

							if (BrokerApplication.isNetworkConnected()) {
								OpenApi.setViewPhone(new ApiInputParams("Did", mDemand.getId()), null);
							}
							addPhoneView(llBody, customer);
						}
					});
					llBody.addView(tv1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					setMargin(tv1, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), LocalDisplay.dp2px(12));
				}
			}
		} else if (vcp.getFvt() == 3 || vcp.getFvt() == 4) {
			TextView tv = new TextView(mActivity);
			tv.setText(vcp.getWv());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
			int px = LocalDisplay.dp2px(12);
			tv.setPadding(px, px, px, px);
			llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView tv1 = new TextView(mActivity);
			tv1.setText("马上写跟进");
			tv1.setGravity(Gravity.CENTER);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv1.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
			tv1.setPadding(px, px, px, px);
			tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the follow-up screen opens, so it is not left
					// on top when the user comes back.
					mPopupWindow.dismiss();
					boolean isWaiwang = mDemand.isSyncWeb();

					FaGuangBoActivity.followDemand(mActivity, mDemand.getId(), 0, isWaiwang, mDemandCategory);
				}
			});
			llBody.addView(tv1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setMargin(tv1, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), LocalDisplay.dp2px(12));
		}

		// A focusable, full-screen window, so the blank area of the dialog layout covers the rest
		// of the screen and closes the popup when tapped.
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The window gets a background drawable with no bitmap, so it draws nothing of its own
		// behind the dialog layout.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mRootHolder, Gravity.NO_GRAVITY, 0, 0);
	}

	private void addPhoneView(LinearLayout holder, SyViewDemandCustomer customer) {
		// Clearing the holder first lets a reveal replace the message and button in the open popup
		// instead of adding below them.
		holder.removeAllViews();
		CustomerPhoneView v = new CustomerPhoneView(mActivity);
		v.bindCustomer(customer.getNa(), customer.getPh());
		holder.addView(v.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setMargin(v.getView(), 0, 0, 0, LocalDisplay.dp2px(12));
	}

	/**
	 * Pager adapter that shows one page per photo of the bound record.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Reads the photo list when the adapter is created, so it sees the list that was current
		 * at the rebuild that created it.
		 */
		private List<SyViewDemandPhoto> pics = mDemand.getPic();

		public SamplePagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager instead of a failure.
			return pics == null ? 0 : pics.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			RelativeLayout rl = new RelativeLayout(container.getContext());
			final ImageView photoView = new ImageView(container.getContext());

			final ProgressBar pb = new ProgressBar(container.getContext());
			photoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reviewPhoto(position);
				}
			});

			rl.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(pb, lp);

			container.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			UiHelper.setImage(pics.get(position).getPic(), photoView, pb);
			return rl;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same frame that instantiateItem returned as the page key, which
			// isViewFromObject matches by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
