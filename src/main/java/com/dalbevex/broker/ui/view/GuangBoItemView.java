/*
 * Builds one list row for a broadcast post and binds a SyGuangBo to it. The constructor inflates
 * the layout and wires the click listeners once. bindGuangBo then fills the header: icon, name,
 * time or sending status, group tag and address. After that it shows either the deleted
 * placeholder or the content, photo grid, demand card, likes and reviews, and action buttons.
 * Clicks are routed through onClick to the profile, detail, like, reply and demand link. The
 * IsSameCity flag, set by the caller, chooses which same-city or general variant each navigation
 * and the like task use.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click and broker-name listener for every view in the row, including
 * review rows created later. It holds the post most recently bound, so it can be reused across
 * list rows.
 */
public class GuangBoItemView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {
    /**
     * Set only when the row is attached directly to a ListView. Otherwise it stays null, and that
     * value is passed on to ReviewInputView.
     */
    private ListView mParentListView;

	private GuangBoPhotoGridAdapter mAdapter;
	
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private TextView mQunGuangBo;
	private TextView mAddr;
	private ReviewTextView mContent;
	private GridView mPhotoGrid;
	private LinearLayout mReviewActions;
	private LinearLayout mReviewHolder;
	private TextView mTvZan;
	private TextView mTvPingLun;
	private LinearLayout mDemandHolder;
	private ImageView mDemandPic;
	private TextView mDemandTitle;
	private LinearLayout mDemandTitleHolder;
	
	private View mView;
	private SyGuangBo mGuangBo;
	protected Activity mActivity;
	/**
	 * Defaults to false until setIsSameCity is called. It is read on every navigation and in the
	 * like task, so it should be set before the user can click.
	 */
	private boolean IsSameCity;
	public boolean isIsSameCity() {
		return IsSameCity;
	}

	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	/**
	 * Inflates with a null root, so the layout's root layout params apply only once the view is
	 * added to a parent.
	 */
	public GuangBoItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo, null);
		mView.setOnClickListener(this);
		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this); 
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
		mQunGuangBo = (TextView) mView.findViewById(R.id.tv_qun_guangbo);
		mAddr = (TextView) mView.findViewById(R.id.tv_addr);
		mContent = (ReviewTextView) mView.findViewById(R.id.tv_guangbo_content);
		mContent.setOnClickListener(this);
		mContent.setOnBrokerClickListener(this);
		mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);
		mReviewActions = (LinearLayout) mView.findViewById(R.id.ll_review_actions);
		mReviewHolder = (LinearLayout) mView.findViewById(R.id.ll_review_holder);
		mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
		mTvZan = (TextView) mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		mTvPingLun = (TextView) mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);
		// Runs on every attach, so a row recycled into a ListView picks up its current parent
		// before any reply input needs it.
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
				ViewParent parent = mView.getParent();
				if(parent!=null&&parent instanceof ListView) {
					mParentListView = (ListView) parent;
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * Compares by reference. Binding the same object again does nothing, even if its fields
	 * changed, which is why decide() refreshes the like views itself. The group tag shows only
	 * when typeFlag is true and getTy() equals "1".
	 */
	public void bindGuangBo(SyGuangBo gb, boolean typeFlag) {
		if(gb != mGuangBo) {
			mGuangBo = gb;
			UiHelper.setImage(gb.getBi(), mIcon, null);
			mPublisherName.setText(gb.getBn());
			if(gb.isSending()) {
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
			} else {
				mPublishTime.setText(StringUtils.friendlyTime(gb.getTm(), false));
				mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
			}
			mQunGuangBo.setVisibility(typeFlag && gb.getTy().equals("1") ? View.VISIBLE : View.GONE);
			
			String addr = gb.getAd();
			if(!StringUtils.isEmpty(addr)) {
				mAddr.setText(addr);
				mAddr.setVisibility(View.VISIBLE);
			} else {
				mAddr.setVisibility(View.GONE);
			}
			// 已删除
			if(gb.getDel() == 1) {
				updateDeleted();
			} else {
				// Each update method reads mGuangBo, which was assigned above, so these calls must
				// come after that assignment.
				mContent.setContent(gb.getCn());
				updatePhoto();
				updateDemand();
				updateReview();
				updateReviewActions();
			}
		}
	}
	
	// 已删除
	private void updateDeleted() {
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the grid for a null or empty photo list. Otherwise it sizes the grid to fit its rows
	 * and attaches the adapter and click handler.
	 */
	private void updatePhoto() {
		ArrayList<String> photoList = (ArrayList<String>) mGuangBo.getCp();
		if(photoList==null||photoList.size()==0) {
			mPhotoGrid.setVisibility(View.GONE);
			return;
		}
		mPhotoGrid.setVisibility(View.VISIBLE);
		
		int count = photoList.size();
    	// Row count is based on at most IMAGE_MAX_NUMBER photos.
    	if(count>GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER) {
    		count = GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER;
    	}
    	
    	// Ceiling division into rows of three: 1–3 photos give 1 row, 4–6 give 2, and 7–9 give 3.
    	final int row = (count+2)/3;
    	Log.e("显示广播图片", "count="+count+";row="+row);
    	// Column count comes from the full list size: 1 photo gives 1 column, 2 or 4 give 2
    	// columns (so four photos form a 2x2 square), and any other count gives 3.
    	final int i= photoList.size()==1?1:(photoList.size()==2||photoList.size()==4)?2:3;
    	mPhotoGrid.setNumColumns(i);
    	mPhotoGrid.setHorizontalSpacing(5);
    	mPhotoGrid.setVerticalSpacing(5);
    	// Before the grid's first layout getWidth() returns 0, so this height is only provisional
    	// until the layout listener below runs.
    	int width = mPhotoGrid.getWidth();
    	int colWidth = (width-(i-1)*5)/i;
    	// Cells are treated as square: height is colWidth times rows plus 5 px gaps. For example,
    	// 4 photos in a 305 px grid give colWidth (305-5)/2 = 150 and height 150*2+5 = 305.
    	int height = colWidth/1*row+(row-1)*5;
    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
    	lp.height = height;
    	mPhotoGrid.setLayoutParams(lp);
    	
    	// 布局完成后按实际宽度重新计算高度
    	mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				int width = mPhotoGrid.getWidth();
		    	int colWidth = (width-(i-1)*5)/i;
		    	int height = colWidth/1*row+(row-1)*5;
		    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
		    	lp.height = height;
		    	mPhotoGrid.setLayoutParams(lp);
		    	mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
    	
		// Created lazily and then reused for every later post bound to this row.
		if(mAdapter==null)
			mAdapter = new GuangBoPhotoGridAdapter();
		mPhotoGrid.setAdapter(mAdapter);
		mAdapter.setPhotoList(photoList, mGuangBo.isSending());
		mAdapter.notifyDataSetChanged();
		// While the post is sending, getCp() entries are opened as local file paths; otherwise
		// they are opened as URLs. The position indexes the full photo list.
		mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mGuangBo.isSending()) {
					ArrayList<File> fileList = new ArrayList<File>();
					for (String pic : mGuangBo.getCp()) {
						fileList.add(new File(pic));
					}
					ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
				}
				else 
					ImageBrowserActivity.browseImageUrlList(mActivity, mGuangBo.getCp(), position, true);
			}
			
		});
	}
	
	/**
	 * Both buttons are disabled while the post is sending. The like icon is highlighted when the
	 * logged-in broker already appears in the like list.
	 */
	private void updateReviewActions() {
		mReviewActions.setVisibility(View.VISIBLE);
		if(mGuangBo.isSending()) {
			mTvZan.setEnabled(false);
			mTvPingLun.setEnabled(false);
		} else {
			mTvZan.setEnabled(true);
			mTvPingLun.setEnabled(true);
		}
		if(isDecided()) {
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.like_hl), null, null, null);
		} else {
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.like), null, null, null);
		}
	}
	
	/**
	 * Rebuilds the holder from scratch on each call. It adds one item_zan row listing all likers,
	 * then a 1 px divider only when both likes and reviews exist, then one row per review. The
	 * holder is hidden when both lists are null or empty.
	 */
	private void updateReview() {
		List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
		List<SyCustomerFollowReview> reviews = mGuangBo.getRl();
		if((decides==null||decides.size()==0)&&(reviews==null||reviews.size()==0)) {
			mReviewHolder.setVisibility(View.GONE);
		} else {
			mReviewHolder.setVisibility(View.VISIBLE);
			mReviewHolder.removeAllViews();
			
			View nameFilter = mActivity.getLayoutInflater().inflate(R.layout.item_zan, null);
			if(decides!=null&&decides.size()>0) {
				ReviewTextView tvDecides = (ReviewTextView)nameFilter.findViewById(R.id.Rtv_zan);
				tvDecides.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvDecides.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				tvDecides.setOnBrokerClickListener(this);
				tvDecides.setDecides(decides);
				mReviewHolder.addView(nameFilter);
				
				if(reviews != null && reviews.size() > 0) {
					// 分割线
					View lineView = new View(mActivity);
					lineView.setBackgroundColor(mActivity.getResources().getColor(R.color.divider_line_color));
					mReviewHolder.addView(lineView, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				}
			}
			// The count is taken once, and a null review list counts as zero.
			for(int i=0, count=(reviews==null?0:reviews.size()); i<count; i++) {
				ReviewTextView tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				// These padding values are raw pixels, not dp.
				tv.setPadding(8, 8, 0, 4);
				tv.setOnBrokerClickListener(this);
				tv.setReview(reviews.get(i));
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.review_row_bg_selector);
				// A tap here reaches onClick's ReviewTextView branch, which opens a reply to this
				// review.
				tv.setOnClickListener(this);
				mReviewHolder.addView(tv);
			}
		}
	}
	
	/**
	 * Hides the card when the post has no demand. The picture is shown only when its URL is
	 * non-empty.
	 */
	private void updateDemand() {
		SySingleDemand demand = mGuangBo.getSd();
		if(demand==null) {
			mDemandHolder.setVisibility(View.GONE);
		} else {
			mDemandHolder.setVisibility(View.VISIBLE);
			
			if(!StringUtils.isEmpty(demand.getPic())) {
				mDemandPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(demand.getPic(), mDemandPic, null);
			} else {
				mDemandPic.setVisibility(View.GONE);
			}
			
			// The layout's own mDemandTitle is detached here and re-added as the first title. An
			// empty title list shows no titles. The first title is prefixed with getTy().
			mDemandTitleHolder.removeAllViews();
			List<String> titles = demand.getTi();
			if(titles!=null && !titles.isEmpty()) {
				mDemandTitle.setText(demand.getTy()+titles.get(0));
				mDemandTitleHolder.addView(mDemandTitle);
				for(int i=1; i<titles.size(); i++) {
					TextView tvTitle = new TextView(mActivity);
					tvTitle.setText(titles.get(i));
					tvTitle.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
					tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tvTitle.setMaxLines(1);
					tvTitle.setEllipsize(TextUtils.TruncateAt.END);
					tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					mDemandTitleHolder.addView(tvTitle);
				}
			}
		}
	}
 
	/**
	 * Scans the like list for an id equal to the last broker stored in BrokerConfig. It returns
	 * false when there is no stored broker or the list is null or empty.
	 */
	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
		if(decides!=null&&decides.size()>0) {
			for (SyCustomerFollowDecide decide : decides) {
				if(broker!=null&&decide.getId().equals(broker.getBrokerId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Works optimistically: the task is started in the background, and the count and like list are
	 * updated at once without waiting for its result. The isDecided guard stops a second like from
	 * the same broker.
	 */
	private void decide() {
		if(!isDecided()&&BrokerApplication.checkLoginAndNetwork(true)) {
			// 点赞
			AddFollowDecideTask task = new AddFollowDecideTask();
			task.setId(mGuangBo.getId());
			task.setIsCity(IsSameCity);
			AddFollowDecideTask.doBackground(task);
			mGuangBo.setPc(mGuangBo.getPc() + 1);
			List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
			if(decides == null) {
				decides = new ArrayList<SyCustomerFollowDecide>();
			}
			SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
			decide.setId(BrokerApplication.currBroker.getBrokerId());
			decide.setNa(BrokerApplication.currBroker.getName());
			// Inserted at index 0 so the new liker is listed first.
			decides.add(0, decide);
			mGuangBo.setDl(decides);
			// Both calls are made directly because rebinding the same object would be skipped by
			// bindGuangBo.
			updateReviewActions();
			updateReview();
		}
	}

	/**
	 * The explicit field checks come before the instanceof test because mContent is itself a
	 * ReviewTextView. If the order were reversed, tapping the content would open a reply input
	 * instead of the detail screen.
	 */
	@Override
	public void onClick(View v) {
		if(v==mIcon) {
			BrokerCardActivity.showIsCity(mActivity, mGuangBo.getBid(), mGuangBo.getBn(), IsSameCity);
		}else if(v==mContent||v==mView) {
			// Taps on the content or the whole row open the detail screen only when not in
			// same-city mode.
			if(!IsSameCity) {
				GuangBoDetailActivity.showGuangBo(mActivity, mGuangBo);
			}
		} else if(v==mTvZan) {
			decide();
		} else if(v==mTvPingLun) {
			showReviewInput(v, null);
		} else if(v==mDemandHolder) {
			showDemandDetail();
		} else if(v instanceof ReviewTextView) {
			ReviewTextView rtv = (ReviewTextView) v;
			showReviewInput(v, rtv.getReview());
		}
	}
	
	/**
	 * Called when a broker name is tapped in the content, the like row or a review row.
	 */
	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.showIsCity(mActivity, brokerId, brokerName, IsSameCity);
	}
	
	/**
	 * tyi selects the link type and is passed with the demand id to the same-city or general jump.
	 */
	private void showDemandDetail() {
		SySingleDemand demand =	mGuangBo.getSd();
		if(demand != null) {
			int tyi = demand.getTyi();
			if(IsSameCity){
				UiHelper.jumpLinkSameCity(mActivity, tyi, demand.getId());
			}else{
				UiHelper.jumpLink(mActivity, tyi, demand.getId());
			}
		}
	}
	
	/**
	 * A null review means a reply to the post itself. Nothing opens unless the login and network
	 * check passes.
	 */
	private void showReviewInput(View v, SyCustomerFollowReview review) {
		if(BrokerApplication.checkLoginAndNetwork(true)) {
			ReviewInputView riv = new ReviewInputView(mActivity);
			riv.replyGuangBo(mGuangBo, review, v, mParentListView,IsSameCity);
		}
	}
	
}
