/*
 * Inflates one list row and fills it from a SyCustomerFollow record: publisher header, body text,
 * photo grid, attached demand, like and review block, and the like, reply and share buttons. The
 * constructor registers this object as click listener on every interactive child, bindGenJin
 * pushes a record through the private update methods, and onClick dispatches by comparing the
 * clicked view with the held fields. The bound record stays in mGenJin and is mutated in place
 * when the user likes it, after which the like icon and review block are rebuilt directly. A
 * getBs() value from 8 to 11 and the IsSameCity flag decide which sections and navigation are
 * allowed.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.share.GenJinShare;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.GenJinDetailActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GenJinItemView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {

	public boolean isIsSameCity() {
		return IsSameCity;
	}

	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	protected Activity mActivity;

	private View mView;
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private TextView mBrowseStatus;
	private TextView mFollowType;
	private TextView mAddr;
	private ReviewTextView mContent;
	private GridView mPhotoGrid;
	private LinearLayout mReviewActions;
	private LinearLayout mReviewHolder;

	private LinearLayout mDemandHolder;
	private ImageView mDemandPic;
	private TextView mDemandTitle;
	private LinearLayout mDemandTitleHolder;

	private TextView mTvZan;
	private TextView mTvPingLun;
	private TextView mTvFenXiang;

	/**
	 * Created on the first photo bind and reused for every later record shown in this row.
	 */
	private GuangBoPhotoGridAdapter mAdapter;

	/**
	 * The record currently shown; bindGenJin compares against it by reference, and decide() edits
	 * it in place.
	 */
	private SyCustomerFollow mGenJin;
	/**
	 * Set when the row attaches under a ListView and never cleared; stays null if the parent is
	 * anything else, and is handed to ReviewInputView when replying.
	 */
	private ListView mParentListView;

	/**
	 * Forwarded to every navigation, reply, like and share decision; it is only read here, so the
	 * owner must set it before clicks arrive.
	 */
	private boolean IsSameCity;
	
	public GenJinItemView(Activity act) {
		mActivity = act;

		// Inflated with a null root, so layout_ attributes on the layout's root are ignored until
		// a parent supplies its own parameters.
		mView = LayoutInflater.from(act).inflate(R.layout.item_gengjin, null);
		mView.setOnClickListener(this);

		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
		mBrowseStatus = (TextView) mView.findViewById(R.id.tv_kejian);
		mFollowType = (TextView) mView.findViewById(R.id.tv_gj_type);
		mAddr = (TextView) mView.findViewById(R.id.tv_addr);
		mContent = (ReviewTextView) mView.findViewById(R.id.tv_gengjin_content);
		mContent.setOnClickListener(this);
		mContent.setOnBrokerClickListener(this);
		mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);
		mReviewActions = (LinearLayout) mView
				.findViewById(R.id.ll_review_actions);
		mReviewHolder = (LinearLayout) mView.findViewById(R.id.ll_review_holder);

		mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout) mView
				.findViewById(R.id.ll_demand_title_holder);

		mTvZan = (TextView) mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		mTvPingLun = (TextView) mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);
		mTvFenXiang = (TextView) mView.findViewById(R.id.tv_fenxiang);
		mTvFenXiang.setOnClickListener(this);

		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View v) {
			}

			@Override
			public void onViewAttachedToWindow(View v) {
				// Runs on every attach, so a recycled row that moves into another ListView picks
				// up the new parent.
				ViewParent parent = mView.getParent();
				if (parent != null && parent instanceof ListView) {
					mParentListView = (ListView) parent;
				}
			}
		});
	}

	public View getView() {
		return mView;
	}

	public void bindGenJin(SyCustomerFollow gj) {
		// Binding the same object again is a no-op, so changes made to an already shown record are
		// not redrawn this way; decide() calls the update methods itself for that reason.
		if (gj != mGenJin) {
			mGenJin = gj;
			UiHelper.setImage(gj.getBi(), mIcon, null);
			mPublisherName.setText(gj.getBn());
			// While sending, the time line shows a fixed status string in the link colour instead
			// of the friendly time.
			if (gj.isSending()) {
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(mActivity.getResources().getColor(
						R.color.link_text_color));
			} else {
				mPublishTime
						.setText(StringUtils.friendlyTime(gj.getTm(), false));
				mPublishTime.setTextColor(mActivity.getResources().getColor(
						R.color.comment_text_color));
			}
			mBrowseStatus.setText(gj.getBsy());
			mBrowseStatus.setVisibility(StringUtils
					.isEmpty(gj.getBsy()) ? View.GONE : View.VISIBLE);
			
			mFollowType.setText(gj.getTy());
			// Follow type is shown only when getTyi() is positive and its text is non-empty.
			mFollowType
					.setVisibility(gj.getTyi() > 0 && !StringUtils.isEmpty(gj.getTy()) ? View.VISIBLE
							: View.GONE);
			if (gj.getBs() == 11) {
				mBrowseStatus.setBackgroundResource(R.drawable.round_bg5);
			} else {
				mBrowseStatus.setBackgroundResource(R.drawable.round_bg1);
			}
			String addr = gj.getAd();
			mAddr.setText(addr);
			mAddr.setVisibility(StringUtils.isEmpty(addr) ? View.GONE
					: View.VISIBLE);
			// Share is offered only for getTyi() values 1 and 2.
			mTvFenXiang.setVisibility(gj.getTyi() == 1
					|| gj.getTyi() == 2 ? View.VISIBLE : View.GONE);

			// A deleted record gets fixed body text and hides photos, demand, actions and reviews;
			// the header fields above are still filled from the record.
			if (gj.getDel() == 1) {
				updateDeleted();
			} else {
				mContent.setContent(gj.getCn());
				updatePhoto();
				updateDemand();
				updateReview();
				updateReviewActions();
			}
		}
	}

	private void updateDeleted() {
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
	}

	private void updatePhoto() {
		final ArrayList<String> photoList = (ArrayList<String>) mGenJin.getCp();
		if (photoList == null || photoList.size() == 0) {
			mPhotoGrid.setVisibility(View.GONE);
		} else {
			mPhotoGrid.setVisibility(View.VISIBLE);

			int count = photoList.size();
			// Example: 5 photos give row (5+2)/3 = 2 and, as size is neither 1, 2 nor 4, col 3; a
			// grid 300 px wide gives colWidth (300-10)/3 = 96 and height 96*2+5 = 197.
			if (count > GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER) {
				count = GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER;
			}
			final int row = (count + 2) / 3;
			final int col;
			// Columns come from the full list size, while rows use the count capped at
			// IMAGE_MAX_NUMBER.
			if (photoList.size() == 1) {
				col = 1;
			} else if (photoList.size() == 2 || photoList.size() == 4) {
				col = 2;
			} else {
				col = 3;
			}
			mPhotoGrid.setNumColumns(col);
			mPhotoGrid.setHorizontalSpacing(5);
			mPhotoGrid.setVerticalSpacing(5);
			// Before the first layout the grid may report width 0, so this first height is
			// provisional and the listener below repeats the same formula once real width is
			// known.
			int width = mPhotoGrid.getWidth();
			int colWidth = (width - (col - 1) * 5) / col;
			int colHeight = colWidth / 1;
			int height = colHeight * row + 5 * (row - 1);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid
					.getLayoutParams();
			lp.height = height;
			mPhotoGrid.setLayoutParams(lp);

			mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							int width = mPhotoGrid.getWidth();
							int colWidth = (width - (col - 1) * 5) / col;
							int colHeight = colWidth / 1;
							int height = colHeight * row + 5 * (row - 1);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid
									.getLayoutParams();
							lp.height = height;
							mPhotoGrid.setLayoutParams(lp);
							// The listener removes itself after one pass; each bind registers a
							// fresh one.
							mPhotoGrid.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});

			if (mAdapter == null) {
				mAdapter = new GuangBoPhotoGridAdapter();
			}
			mPhotoGrid.setAdapter(mAdapter);
			// The sending flag tells the adapter how to load entries, matching the click handler
			// below.
			mAdapter.setPhotoList(photoList, mGenJin.isSending());
			mAdapter.notifyDataSetChanged();

			mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// While sending, the photo entries are local file paths, so they are opened as
					// File objects; otherwise they are passed on as URLs.
					if (mGenJin.isSending()) {
						ArrayList<File> fileList = new ArrayList<File>();
						for (String pic : mGenJin.getCp()) {
							fileList.add(new File(pic));
						}
						ImageBrowserActivity.browseImageFileList(mActivity,
								fileList, position);
					} else {
						ImageBrowserActivity.browseImageUrlList(mActivity,
								mGenJin.getCp(), position, true);
					}
				}

			});
		}
	}

	private void updateDemand() {
		SySingleDemand demand = mGenJin.getSd();
		// The demand block is hidden when there is no demand or getBs() is from 8 to 11.
		if (demand == null || mGenJin.getBs() > 7 && mGenJin.getBs() < 12) {
			mDemandHolder.setVisibility(View.GONE);
		} else {
			mDemandHolder.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(demand.getPic())) {
				mDemandPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(demand.getPic(), mDemandPic, null);
			} else {
				mDemandPic.setVisibility(View.GONE);
			}
			// Clearing the holder also detaches mDemandTitle, which lets it be added back without
			// already having a parent.
			mDemandTitleHolder.removeAllViews();
			if (mGenJin.getBs() <= 7 || mGenJin.getBs() >= 12) {
				List<String> titles = demand.getTi();
				if (titles != null && !titles.isEmpty()) {
					String type = demand.getTy();
					// The demand type is prepended with no separator, so type "A" and title "B"
					// show "AB"; each further title gets its own single-line, end-ellipsized row.
					mDemandTitle.setText(type + titles.get(0));
					mDemandTitleHolder.addView(mDemandTitle);
					for (int i = 1; i < titles.size(); ++i) {
						TextView tv = new TextView(mActivity);
						tv.setText(titles.get(i));
						tv.setTextColor(mActivity.getResources().getColor(
								R.color.black9b9b9b));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
						tv.setMaxLines(1);
						tv.setEllipsize(TextUtils.TruncateAt.END);
						tv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						mDemandTitleHolder.addView(tv);
					}
				}
			}
		}
	}

	private void updateReviewActions() {
		mReviewActions.setVisibility(View.VISIBLE);
		// While sending, like and reply are disabled; share is not touched here.
		if (mGenJin.isSending()) {
			mTvZan.setEnabled(false);
			mTvPingLun.setEnabled(false);
		} else {
			mTvZan.setEnabled(true);
			mTvPingLun.setEnabled(true);
		}
		// The filled icon marks that the current broker already appears in the like list.
		if (isDecided()) {
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity
					.getResources().getDrawable(R.drawable.like_hl), null,
					null, null);
		} else {
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity
					.getResources().getDrawable(R.drawable.like), null, null,
					null);
		}
	}

	private void updateReview() {
		List<SyCustomerFollowDecide> decides = mGenJin.getDl();
		List<SyCustomerFollowReview> reviews = mGenJin.getRl();
		if ((decides == null || decides.size() == 0)
				&& (reviews == null || reviews.size() == 0)) {
			mReviewHolder.setVisibility(View.GONE);
		} else {
			mReviewHolder.setVisibility(View.VISIBLE);
			// The block is rebuilt from scratch on each call, including a freshly inflated like
			// line, so repeated calls do not stack rows.
			mReviewHolder.removeAllViews();

			View view = mActivity.getLayoutInflater().inflate(R.layout.item_zan,
					null);
			// 赞
			if (decides != null && decides.size() > 0) {
				ReviewTextView tv = (ReviewTextView) view
						.findViewById(R.id.Rtv_zan);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setTextColor(mActivity.getResources().getColor(
						R.color.content_text_color));
				tv.setOnBrokerClickListener(GenJinItemView.this);
				tv.setDecides(decides);
				mReviewHolder.addView(view);
				// A 1-pixel divider is added only when both likes and reviews are present.
				if (reviews != null && reviews.size() > 0) {
					View div = new View(mActivity);
					div.setBackgroundColor(mActivity.getResources().getColor(
							R.color.divider_line_color));
					mReviewHolder.addView(div, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				}
			}

			// 评论
			int count = reviews == null ? 0 : reviews.size();
			for (int i = 0; i < count; ++i) {
				ReviewTextView tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setTextColor(mActivity.getResources().getColor(
						R.color.content_text_color));
				tv.setPadding(8, 8, 0, 4);
				// Broker names inside reviews are clickable only outside the 8 to 11 getBs()
				// range, but the row itself is always clickable.
				if (mGenJin.getBs() <= 7 || mGenJin.getBs() >= 12) {
					tv.setOnBrokerClickListener(GenJinItemView.this);
				}
				tv.setReview(reviews.get(i));
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.review_row_bg_selector);
				// A row click reaches onClick's ReviewTextView branch, which opens a reply to that
				// review.
				tv.setOnClickListener(GenJinItemView.this);
				mReviewHolder.addView(tv);
			}

		}
	}

	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		List<SyCustomerFollowDecide> decides = mGenJin.getDl();
		if (decides != null && decides.size() > 0) {
			for (SyCustomerFollowDecide decide : decides) {
				// Matching is by broker id against BrokerConfig's last broker; with no last broker
				// the answer is always false.
				if (broker != null && decide.getId().equals(broker.getBrokerId())) {
					return true;
				}
			}
		}
		return false;
	}

	private void decide() {
		// A second tap after liking does nothing, as does a tap that fails the login and network
		// check.
		if (!isDecided() && BrokerApplication.checkLoginAndNetwork(true)) {
			AddFollowDecideTask task = new AddFollowDecideTask();
			task.setId(mGenJin.getId());
			task.setIsf(mGenJin.isIsf());
			task.setIsCity(IsSameCity);
			// The task is started in the background and the count and like list are updated at
			// once, without waiting for its result; the new entry is put at the front, so it shows
			// first in the like line.
			AddFollowDecideTask.doBackground(task);
			mGenJin.setFd(mGenJin.getFd() + 1);
			List<SyCustomerFollowDecide> decides = mGenJin.getDl();
			if (decides == null) {
				decides = new ArrayList<SyCustomerFollowDecide>();
			}
			SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
			// The local entry uses BrokerApplication.currBroker, while isDecided reads
			// BrokerConfig's last broker.
			decide.setId(BrokerApplication.currBroker.getBrokerId());
			decide.setNa(BrokerApplication.currBroker.getName());
			decides.add(0, decide);
			mGenJin.setDl(decides);
			updateReviewActions();
			updateReview();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mIcon) {
			if (mGenJin.getBs() <= 7 || mGenJin.getBs() >= 12)
				BrokerCardActivity.showIsCity(mActivity, mGenJin.getBid(),
					mGenJin.getBn(), IsSameCity);
		} else if (v == mContent || v == mView) {
			// The detail screen opens only outside the 8 to 11 getBs() range and when not in
			// same-city mode.
			if ((mGenJin.getBs() <= 7 || mGenJin.getBs() >= 12) && (!IsSameCity)) {
				GenJinDetailActivity.showGenJin(mActivity, mGenJin);
			}
		} else if (v == mTvZan) {
			decide();
		} else if (v == mTvPingLun) {
			// A null review means the reply targets the record itself rather than a specific
			// review.
			showReviewInput(v, null);
		} else if (v instanceof ReviewTextView) {
			ReviewTextView rtv = (ReviewTextView) v;
			showReviewInput(v, rtv.getReview());
		} else if (v == mDemandHolder) {
			showDemandDetail();
		} else if (v == mTvFenXiang) {
			if(mActivity != null && mGenJin != null) {
				GenJinShare.share(mActivity, mGenJin.getId(),
							mGenJin.getTyi(), mGenJin.getSharelink());
			}
		}
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		// The fourth argument is true exactly when getBs() is from 8 to 11.
		BrokerCardActivity.show(mActivity, brokerId, brokerName,
				(mGenJin.getBs() > 7 && mGenJin.getBs() < 12), IsSameCity);
	}

	private void showReviewInput(View v, SyCustomerFollowReview review) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			ReviewInputView riv = new ReviewInputView(mActivity);
			// mParentListView may still be null here if the row was never attached under a
			// ListView.
			riv.replyGenJin(mGenJin, review, v, mParentListView, IsSameCity);
		}
	}

	private void showDemandDetail() {
		SySingleDemand demand = mGenJin.getSd();
		// Without a demand the tap does nothing; otherwise the demand's type number and id choose
		// the target, through the same-city variant when IsSameCity is set.
		if (demand != null) {
			int type = demand.getTyi();
			if (IsSameCity) {
				UiHelper.jumpLinkSameCity(mActivity, type, demand.getId());
			} else {
				UiHelper.jumpLink(mActivity, type, demand.getId());
			}
		}
	}
}
