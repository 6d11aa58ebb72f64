/*
 * Shows one broadcast post with its paged comments. Loading page one also refetches the post
 * itself. Comment tasks for this post are mirrored into the list: status 0 adds a placeholder
 * keyed by the task id, status 1 replaces it with the server's comment and remembers it in
 * mPosted, and any other status removes it. mPosted is merged back into every freshly loaded first
 * page, so comments already saved by the server stay visible even if that page was produced
 * without them.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyCustomerReviewList;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.ui.adapter.ReviewListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广播详情：广播本身（点赞、评论）和它的评论列表。
 * 自己发出的评论先显示为“正在发送”，成功后换成服务器返回的评论，失败则去掉。
 */
public class GuangBoDetailActivity extends BaseBackActivity {
	/**
	 * Null when the screen is opened by id only, until getGuangBo returns.
	 */
	private SyGuangBo mGuangBo;
	private String mGuangBoId;

	private PtrlListContent mPtrlContent;
	private ReviewListAdapter mAdapter;
	/** 本界面发出并已入库的评论 */
	private final List<SyCustomerFollowReview> mPosted = new ArrayList<SyCustomerFollowReview>();
	private BroadcastReceiver mReceiver;

	public static void showGuangBo(Context context, SyGuangBo gb) {
		Intent intent = new Intent(context, GuangBoDetailActivity.class);
		intent.putExtra("GuangBo", gb);
		intent.putExtra("GuangBoId", gb.getId());
		context.startActivity(intent);
	}

	public static void showGuangBo(Context context, String id) {
		Intent intent = new Intent(context, GuangBoDetailActivity.class);
		intent.putExtra("GuangBoId", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, so they are set before any base-class setup
		// runs.
		mGuangBoId = getIntent().getStringExtra("GuangBoId");
		mGuangBo = (SyGuangBo) getIntent().getSerializableExtra("GuangBo");
		super.onCreate(savedInstanceState);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				if (obj instanceof AddFollowReviewTask)
					onReviewTask((AddFollowReviewTask) obj);
			}
		};
		// Listens only for comment tasks; onReviewTask filters them to this post.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_PINGLUN, mReceiver);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.guangbo_detail;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Page one is also a full refresh of the post itself (likes and comment count),
				// fetched alongside the comments.
				if (pageIndex == 1)
					getGuangBo(refresh);
				getReviewList(pageIndex, refresh);
			}
		};
		// No empty hint is shown when there are no comments.
		mPtrlContent.setShowEmptyHint(false);
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new ReviewListAdapter();
		mAdapter.setGuangBo(mGuangBo);
		mPtrlContent.getListView().setAdapter(mAdapter);
	}

	/**
	 * Replaces the post only on a successful, parsable reply; on failure the adapter keeps
	 * whatever it already had, possibly null.
	 */
	private void getGuangBo(boolean refresh) {
		OpenApi.getGuangBoInfo(new ApiInputParams("Id", mGuangBoId), refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyGuangBo gb = ret.fromExtend(SyGuangBo.class);
					if (gb != null) {
						mGuangBo = gb;
						mAdapter.setGuangBo(gb);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void getReviewList(final int pageIndex, boolean refresh) {
		// Unlike the list screens, no page size is sent; Fid selects this post's comments.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Fid", mGuangBoId);
		OpenApi.getFollowReviewList(params, refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerReviewList reviewList = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyCustomerReviewList.class) : null;
				if (reviewList != null) {
					// 第一页替换列表；以后的页只在网络结果到达时追加
					if (pageIndex == 1)
						mAdapter.clearReviewList();
					// Later pages are appended only on the completed reply, so a page is not
					// appended twice when onResponse runs more than once.
					if (pageIndex == 1 || completed)
						mAdapter.addReviewList(reviewList.getList());
					if (pageIndex == 1) // 评论入库前算出的首页不含本界面发出的评论，补回
						for (SyCustomerFollowReview posted : mPosted)
							putReview(posted.getId(), posted);
					mAdapter.notifyDataSetChanged();
				}
				if (completed) {
					// Passing Cp and Pc lets the content work out whether another page exists.
					if (reviewList != null)
						mPtrlContent.loadComplete(reviewList.getCp(), reviewList.getPc());
					else
						mPtrlContent.loadComplete();
				}
			}
		});
	}

	/**
	 * 0 正在发送，1 发送完成，2 发送失败；只处理这条广播的评论
	 */
	private void onReviewTask(AddFollowReviewTask task) {
		// Tasks for other posts are ignored, so a comment sent from another screen does not appear
		// here.
		if (!mGuangBoId.equals(task.getId()))
			return;
		// The task id becomes the placeholder's id, letting the status 1 and status 2 broadcasts
		// find the same row later.
		String id = task.getTaskId().toString();
		if (task.getStatus() == 0) {
			SyCustomerFollowReview review = new SyCustomerFollowReview();
			review.setId(id);
			review.setFid(mGuangBoId);
			review.setSending(true);
			review.setRc(task.getContent());
			review.setCt(new Date());
			// The placeholder is filled from the last broker's id, name and icon, so it looks like
			// a real comment while it is sending.
			review.setCid(BrokerConfig.getInstance().getLastBroker().getBrokerId());
			review.setCna(BrokerConfig.getInstance().getLastBroker().getName());
			review.setCi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
			review.setRid(task.getrId());
			review.setRnid(task.getRerId());
			review.setRn(task.getRerName());
			mAdapter.addReviewToFirst(review);
		} else if (task.getStatus() == 1) {
			// Kept for the life of the screen so each page-one reload can put the comment back.
			mPosted.add(task.getResult());
			putReview(id, task.getResult());
		} else {
			// Any status other than 0 or 1 drops the placeholder; no comment is kept.
			mAdapter.removeReview(id);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 用服务器的评论替换“正在发送”的那条或首页里已有的同一条；两者都不在时加到最前
	 */
	private void putReview(String sendingId, SyCustomerFollowReview result) {
		// Scans for the first row whose id matches either the placeholder id or the server id, and
		// replaces that row in place in the list returned by the adapter. Example: rows [A, "7",
		// B], with placeholder id "7" and result id R, become [A, R, B]. If neither id is present,
		// for instance after a reload cleared the placeholder, the result is inserted at the top.
		List<SyCustomerFollowReview> list = mAdapter.getReviewList();
		int i = 0;
		while (i < list.size() && !list.get(i).getId().equals(sendingId) && !list.get(i).getId().equals(result.getId()))
			i++;
		if (i < list.size())
			list.set(i, result);
		else
			mAdapter.addReviewToFirst(result);
	}
}
