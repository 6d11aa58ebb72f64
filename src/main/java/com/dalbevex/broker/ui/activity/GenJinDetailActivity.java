/*
 * Shows one customer follow-up record above its paged list of reviews, and keeps that list in step
 * with reviews being posted. Each page load from PtrlListContent goes through getPageData, which
 * may start the record request (getGenJin) and always starts the review request (getReviewList),
 * so the two run side by side. Their callbacks share mGenJinFlag, mReviewFlag, mCp, mPc and
 * mReviewPaged so that whichever finishes last calls loadComplete. A broadcast receiver registered
 * in onCreate and unregistered in onDestroy passes review-sending progress to onReviewTask, which
 * inserts, replaces or removes a placeholder row.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyCustomerReviewList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.ui.adapter.ReviewListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

import java.util.Date;
import java.util.List;

public class GenJinDetailActivity extends BaseBackActivity {

	/**
	 * Record shown with the reviews; it may come in through the intent, and each successful detail
	 * response replaces it.
	 */
	private SyCustomerFollow mGenJin;
	/**
	 * Key for every request and for matching review tasks; onReviewTask calls equals on it, so the
	 * intent must supply it.
	 */
	private String mGenJinId;

	private PtrlListContent mPtrlContent;
	private ReviewListAdapter mAdapter;
	private ListView mListView;

	/**
	 * True once the detail request has completed, or when getPageData skips that request because
	 * the record is already held.
	 */
	private boolean mGenJinFlag;
	/**
	 * True once the review request has completed; the detail callback reads it to decide whether
	 * it reports the load.
	 */
	private boolean mReviewFlag;
	/**
	 * Page index and page count from a review response that finished before the detail request,
	 * kept for the detail callback to pass to loadComplete.
	 */
	private int mCp, mPc;
	/**
	 * Whether mCp and mPc hold paging from the latest review response; every review callback
	 * resets it first.
	 */
	private boolean mReviewPaged;

	private BroadcastReceiver mReceiver;

	/**
	 * Passing the whole record lets a later-page load skip the detail request and lets each
	 * request send the record's Isf value.
	 */
	public static void showGenJin(Context context, SyCustomerFollow gj) {
		Intent intent = new Intent(context, GenJinDetailActivity.class);
		intent.putExtra("GenJin", gj);
		intent.putExtra("GenJinId", gj.getId());
		context.startActivity(intent);
	}

	/**
	 * Only the id is passed, so the first page load has to fetch the record.
	 */
	public static void showGenJin(Context context, String id) {
		Intent intent = new Intent(context, GenJinDetailActivity.class);
		intent.putExtra("GenJinId", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mGenJinId = intent.getStringExtra("GenJinId");
		mGenJin = (SyCustomerFollow) intent.getSerializableExtra("GenJin");

		super.onCreate(savedInstanceState);

		registBroadcast();
		// Starts page 1 as a refresh, so getPageData requests both the record and the reviews;
		// mPtrlContent must already have been built by getContentView.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setTitle(R.string.gengjin_zhewen);
		mAdapter = new ReviewListAdapter();
		mListView = mPtrlContent.getListView();

		mListView.setAdapter(mAdapter);
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setShowEmptyHint(false);
		return mPtrlContent.getView();
	}

	private void registBroadcast() {
		// The receiver is created once and reused if registration runs again.
		if (mReceiver == null)
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_PINGLUN.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof AddFollowReviewTask) {
							AddFollowReviewTask task = (AddFollowReviewTask) obj;
							onReviewTask(task);
						}
					} else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
						List<SyAddressBook> list = (List<SyAddressBook>) intent
								.getSerializableExtra("Selected");
						if (list != null && list.size() > 0) {
							for (SyAddressBook book : list) {
							}
						}
					}
				}
			};

		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_PINGLUN, BrokerBroadcast.ACTION_GUANG_BO_PING_LUN }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * Placeholder rows use the task id as their review id, which is how later updates find them.
	 * Example: status 0 inserts a row marked sending at the top, status 1 for the same task id
	 * swaps in task.getResult() at that position, and status 2 removes it. Tasks for another
	 * follow-up record are ignored.
	 */
	private void onReviewTask(AddFollowReviewTask task) {
		if (task != null && mGenJinId.equals(task.getId())) {
			// 0 正在发送，1 发送完成，2 发送失败
			if (task.getStatus() == 0) {
				SyCustomerFollowReview review = new SyCustomerFollowReview();
				review.setId(task.getTaskId().toString());
				review.setFid(mGenJinId);
				review.setSending(true);
				review.setRc(task.getContent());
				review.setCt(new Date());
				// The placeholder's author fields come from the last broker in BrokerConfig and
				// are shown until the server result replaces the row.
				review.setCid(BrokerConfig.getInstance().getLastBroker().getBrokerId());
				review.setCna(BrokerConfig.getInstance().getLastBroker().getName());
				review.setCi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
				review.setRid(task.getrId());
				review.setRnid(task.getRerId());
				review.setRn(task.getRerName());

				mAdapter.addReviewToFirst(review);
				mAdapter.notifyDataSetChanged();
			} else if (task.getStatus() == 1) {
				String id = task.getTaskId().toString();
				List<SyCustomerFollowReview> rList = mAdapter.getReviewList();
				for (int i = 0; i < rList.size(); i++) {
					SyCustomerFollowReview rev = rList.get(i);
					if (rev.getId().equals(id)) {
						rList.set(i, task.getResult());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (task.getStatus() == 2) {
				String id = task.getTaskId().toString();
				mAdapter.removeReview(id);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A refresh always reloads the record; a later page reloads it only if none is held yet,
	 * otherwise the detail side counts as done and the review callback reports the load alone.
	 */
	private void getPageData(int pageIndex, boolean refresh) {

		if (refresh) {
			getGenJin(refresh);
		} else if (mGenJin == null) {
			getGenJin(false);
		} else {
			mGenJinFlag = true;
		}

		getReviewList(pageIndex, refresh);
	}

	private void getGenJin(boolean refresh) {
		// Cleared before sending so that a review callback arriving meanwhile leaves the reporting
		// to this callback.
		mGenJinFlag = false;

		ApiInputParams params = new ApiInputParams("Id", mGenJinId);
		// Isf is sent only when a record is already known; the first load from an id alone omits
		// it.
		if (mGenJin != null)
			params.put("Isf", mGenJin.isIsf());

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mGenJinFlag = completed;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// A failed response keeps the record held before, which is still handed to the
					// adapter below.
					mGenJin = ret.fromExtend(SyCustomerFollow.class);
				}

				if (mGenJin != null) {
					boolean isf = mGenJin.isIsf();
					mGenJin.setIsf(isf);
				}

				mAdapter.setGenJin(mGenJin);
				mAdapter.notifyDataSetChanged();
				mPtrlContent.showContent();

				// The review request has already completed and, if it returned a list, left its
				// paging in mCp and mPc, so this callback reports it.
				if (mReviewFlag && completed) {
					if (mReviewPaged)
						mPtrlContent.loadComplete(mCp, mPc);
					else
						mPtrlContent.loadComplete();
				}
			}
		};
		OpenApi.getFollowInfo(params, refresh, cb);
	}

	private void getReviewList(final int pageIndex, boolean refresh) {
		// Cleared so the detail callback does not report the load until this request completes.
		mReviewFlag = false;

		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Fid", mGenJinId);

		if (mGenJin != null)
			params.put("Isf", mGenJin.isIsf());

		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mReviewFlag = completed;
				mReviewPaged = false;

				SyCustomerReviewList reviewList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					reviewList = ret.fromExtend(SyCustomerReviewList.class);

					// Only a successful page-1 answer clears the list, so a repeated page-1 answer
					// replaces rows instead of duplicating them.
					if (pageIndex == 1) {
						mAdapter.clearReviewList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (reviewList != null) {
					// Page 1 is filled from any successful answer; later pages are appended only
					// when completed is true.
					if (pageIndex == 1 || completed) {
						mAdapter.addReviewList(reviewList.getList());
					}

					// With the detail side done, this callback reports the load using the review
					// paging; otherwise the paging is stored and mReviewPaged tells the detail
					// callback to use it.
					if (mGenJinFlag) {
						mAdapter.setGenJin(mGenJin);
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();

						if (completed) {
							mPtrlContent.loadComplete(reviewList.getCp(), reviewList.getPc());
						}
					} else {
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
						mPc = reviewList.getPc();
						mCp = reviewList.getCp();
						mReviewPaged = true;
					}
				} else if (mGenJinFlag) {
					mAdapter.setGenJin(mGenJin);
					mAdapter.notifyDataSetChanged();
					mPtrlContent.showContent();

					if (completed)
						mPtrlContent.loadComplete();
				}
			}
		};
		OpenApi.getFollowReviewList(params, refresh, cb);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
			List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
			if (list != null && list.size() > 0) {
				for (SyAddressBook book : list) {

				}
			}
		}
	}

}
