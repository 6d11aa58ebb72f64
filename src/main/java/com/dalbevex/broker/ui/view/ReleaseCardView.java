/*
 * Base for cards built on item_release_card: the constructor inflates the layout once, keeps its
 * child views and sends every click to onClick, which passes them to hooks that subclasses
 * override. Subclasses fill a card with bindCommon, which binds the publisher, time, address and
 * content and then hands photos to bindPhotos and the linked demand to bindDemand, and with
 * bindDecides for the like state. The photo list, its file flag and the demand stay in fields
 * after binding so onClick can later open the image browser or jump to the demand. IsSameCity
 * picks the same-city variant of the demand link and of the broker card.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 跟进和广播卡片的公共部分（布局 item_release_card）：发布人、时间、位置、内容、九宫格照片、关联的需求、
 * 点赞和评论按钮、点赞人。各种卡片只显示自己用到的部分。
 */
abstract class ReleaseCardView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {
	protected Activity mActivity;
	/**
	 * Chooses between the same-city and the ordinary targets when a demand or broker card is
	 * opened; set it through setIsSameCity before clicks arrive.
	 */
	protected boolean IsSameCity;

	protected View mView;
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	protected TextView mTvTag;// 群广播 / 跟进类型
	protected TextView mTvKejian;// 可见范围
	private TextView mAddr;
	protected ReviewTextView mContent;
	private GridLayout mPhotoGrid;
	private LinearLayout mDemandHolder;
	private ImageView mDemandPic;
	private TextView mDemandTitle;
	private LinearLayout mDemandTitleHolder;
	protected View mReviewActions;
	protected TextView mTvZan;
	protected TextView mTvPingLun;
	protected TextView mTvFenXiang;
	private ReviewTextView mZanNames;

	/**
	 * Last bound demand, photo paths or URLs, and whether those are local files; onClick reads
	 * them, so they always describe what the card currently shows.
	 */
	private SySingleDemand mDemand;
	private List<String> mPhotoList;
	private boolean mPhotoIsFile;

	ReleaseCardView(Activity act) {
		mActivity = act;
		// Inflated without a parent; the card is placed later, for example into a ListView, which
		// getParentListView depends on.
		mView = LayoutInflater.from(act).inflate(R.layout.item_release_card, null);
		// The whole card and each view given this listener below send clicks to onClick, which
		// tells them apart by identity.
		mView.setOnClickListener(this);
		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublisherName.setOnClickListener(this);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
		mTvTag = (TextView) mView.findViewById(R.id.tv_tag);
		mTvKejian = (TextView) mView.findViewById(R.id.tv_kejian);
		mAddr = (TextView) mView.findViewById(R.id.tv_addr);
		mContent = (ReviewTextView) mView.findViewById(R.id.tv_content);
		mContent.setOnClickListener(this);
		// Broker names tapped inside the content and inside the likers' line both end in
		// onBrokerClick.
		mContent.setOnBrokerClickListener(this);
		mPhotoGrid = (GridLayout) mView.findViewById(R.id.gl_photo);
		mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
		mReviewActions = mView.findViewById(R.id.ll_review_actions);
		mTvZan = (TextView) mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		mTvPingLun = (TextView) mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);
		mTvFenXiang = (TextView) mView.findViewById(R.id.tv_fenxiang);
		mTvFenXiang.setOnClickListener(this);
		mZanNames = (ReviewTextView) mView.findViewById(R.id.Rtv_zan);
		mZanNames.setOnBrokerClickListener(this);
	}

	public View getView() {
		return mView;
	}

	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	/**
	 * 公共部分；已删除的只显示“已删除”，不显示照片和需求。sending 时照片是本地文件路径
	 */
	protected void bindCommon(String bi, String bn, Date tm, boolean sending, String ad, int del, String cn,
			List<String> cp, SySingleDemand sd) {
		UiHelper.setImage(bi, mIcon, null);
		mPublisherName.setText(bn);
		// While sending, the time slot shows the sending status in link colour instead of a
		// relative time.
		if (sending) {
			mPublishTime.setText(R.string.status_sendding);
			mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
		} else {
			mPublishTime.setText(StringUtils.friendlyTime(tm, false));
			mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
		}
		mAddr.setText(ad);
		mAddr.setVisibility(StringUtils.isEmpty(ad) ? View.GONE : View.VISIBLE);
		// A deleted item (del == 1) has its photos and demand nulled before they are bound, so the
		// grid and the demand box end up hidden.
		if (del == 1) {
			mContent.setText(R.string.deleted_guangbo_content);
			cp = null;
			sd = null;
		} else {
			mContent.setContent(cn);
		}
		bindPhotos(cp, sending);
		bindDemand(sd);
	}

	private void bindPhotos(List<String> photos, boolean isFile) {
		mPhotoList = photos;
		mPhotoIsFile = isFile;
		mPhotoGrid.removeAllViews();
		// At most nine cells are built, but the full list stays in mPhotoList, so the browser
		// opened from a cell can page through every photo; a null list gives zero cells and a
		// hidden grid.
		int count = photos == null ? 0 : Math.min(photos.size(), 9);
		mPhotoGrid.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		// 1 张一列，2 或 4 张两列，其余三列；格子是正方形
		int columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
		mPhotoGrid.setColumnCount(columns);
		// Cell side is a third of the screen width minus 80dp, doubled for a single photo; with a
		// 1080 px screen and dp2px(80) giving 240, that is (1080 - 240) / 3 = 280 px per cell, and
		// a lone photo gets 560 px.
		int size = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(80)) / 3 * (columns == 1 ? 2 : 1);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(0, 0, 5, 5);
			if (isFile)
				UiHelper.setImage(new File(photos.get(i)), iv, null);
			else
				UiHelper.setImage(photos.get(i), iv, null);
			// The tag is the photo's index, read back in onClick as the browser's start position.
			iv.setTag(i);
			iv.setOnClickListener(this);
			mPhotoGrid.addView(iv, lp);
		}
	}

	private void bindDemand(SySingleDemand demand) {
		mDemand = demand;
		mDemandHolder.setVisibility(demand == null ? View.GONE : View.VISIBLE);
		if (demand == null)
			return;
		// The demand picture is shown only when the demand has a non-empty pic.
		if (!StringUtils.isEmpty(demand.getPic())) {
			mDemandPic.setVisibility(View.VISIBLE);
			UiHelper.setImage(demand.getPic(), mDemandPic, null);
		} else {
			mDemandPic.setVisibility(View.GONE);
		}
		// 第一行带类型名称，其余每个标题一行
		mDemandTitleHolder.removeAllViews();
		// Clearing the holder first keeps title lines from an earlier bind from piling up when the
		// card is reused; a null or empty title list leaves it empty.
		List<String> titles = demand.getTi();
		if (titles != null && titles.size() > 0) {
			// The type name is put directly in front of the first title, with no separator.
			mDemandTitle.setText(demand.getTy() + titles.get(0));
			mDemandTitleHolder.addView(mDemandTitle);
			for (int i = 1; i < titles.size(); i++) {
				TextView tv = new TextView(mActivity);
				tv.setText(titles.get(i));
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setMaxLines(1);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				mDemandTitleHolder.addView(tv);
			}
		}
	}

	/**
	 * 点赞按钮和点赞人；sending 时不能点赞和评论
	 */
	protected void bindDecides(List<SyCustomerFollowDecide> decides, boolean decided, boolean sending) {
		// While sending, the like and comment buttons are disabled, so onZanClick and
		// onPingLunClick can't fire for an item still being sent.
		mTvZan.setEnabled(!sending);
		mTvPingLun.setEnabled(!sending);
		mTvZan.setCompoundDrawablesWithIntrinsicBounds(decided ? R.drawable.like_hl : R.drawable.like, 0, 0, 0);
		// The likers' line is hidden for a null or empty list, but setDecides still receives the
		// list either way.
		mZanNames.setVisibility(decides == null || decides.size() == 0 ? View.GONE : View.VISIBLE);
		mZanNames.setDecides(decides);
	}

	/**
	 * 卡片所在的列表（ReviewInputView 用它把被评论的卡片滚到输入框上方），不在列表中时为 null
	 */
	protected ListView getParentListView() {
		ViewParent parent = mView.getParent();
		// Only a direct ListView parent counts; a card wrapped in another view inside the list
		// gives null.
		return parent instanceof ListView ? (ListView) parent : null;
	}

	@Override
	public void onClick(View v) {
		// Photo cells have no field of their own, so they are recognised below by their parent
		// being the grid; the other views are matched by identity.
		if (v == mIcon || v == mPublisherName) {
			onPublisherClick();
		} else if (v == mDemandHolder) {
			// Without a bound demand the tap does nothing.
			if (mDemand != null) {
				if (IsSameCity)
					UiHelper.jumpLinkSameCity(mActivity, mDemand.getTyi(), mDemand.getId());
				else
					UiHelper.jumpLink(mActivity, mDemand.getTyi(), mDemand.getId());
			}
		} else if (v.getParent() == mPhotoGrid) {
			int position = (Integer) v.getTag();
			// Local paths from a card still sending go to the file browser as File objects;
			// otherwise the strings are passed on as URLs.
			if (mPhotoIsFile) {
				ArrayList<File> files = new ArrayList<File>();
				for (String pic : mPhotoList)
					files.add(new File(pic));
				ImageBrowserActivity.browseImageFileList(mActivity, files, position);
			} else {
				ImageBrowserActivity.browseImageUrlList(mActivity, mPhotoList, position, true);
			}
		} else if (v == mTvZan) {
			onZanClick();
		} else if (v == mTvPingLun) {
			onPingLunClick(v);
		} else if (v == mTvFenXiang) {
			onShareClick();
		} else if (v == mView || v == mContent) {
			onCardClick();
		}
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		// Opens the tapped broker's card and passes the same-city flag along.
		BrokerCardActivity.showIsCity(mActivity, brokerId, brokerName, IsSameCity);
	}

	/**
	 * Each subclass must say what a tap on the avatar or name does; the other hooks below do
	 * nothing unless overridden.
	 */
	protected abstract void onPublisherClick();

	protected void onCardClick() {
	}

	protected void onZanClick() {
	}

	protected void onPingLunClick(View v) {
	}

	protected void onShareClick() {
	}
}
