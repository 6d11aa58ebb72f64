/*
 * Posts a comment on a follow-up or a broadcast, optionally as a reply to another comment, and
 * reports its progress through broadcasts that carry the task itself. The review the server
 * returns is kept in result, for listeners to read once the status is 1.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 后台评论跟进或广播，也可回复一条评论。开始、成功、失败时各发一次广播（状态 0、1、2）。
 */
public class AddFollowReviewTask extends AbsTask {
	private static final long serialVersionUID = -2981765134069221458L;

	private String id;// 跟进或广播的id
	private String content;// @编码后的内容
	private String rId;// 回复的评论id
	private String rerId;// 被回复人id
	private String rerName;// 被回复人姓名
	private boolean isf;// 融资跟进
	private boolean isCity;// 同城
	/**
	 * Filled only on success, from the extended data of the response; it stays null after a
	 * failure.
	 */
	private SyCustomerFollowReview result;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public String getRerId() {
		return rerId;
	}

	public void setRerId(String rerId) {
		this.rerId = rerId;
	}

	public String getRerName() {
		return rerName;
	}

	public void setRerName(String rerName) {
		this.rerName = rerName;
	}

	public void setIsf(boolean isf) {
		this.isf = isf;
	}

	public void setIsCity(boolean isCity) {
		this.isCity = isCity;
	}

	public SyCustomerFollowReview getResult() {
		return result;
	}

	public static void doBackground(final AddFollowReviewTask task) {
		// Empty content returns at once, with no status change, no broadcast and no request.
		if (StringUtils.isEmpty(task.content)) {
			return;
		}
		task.setStatus(0);
		// Broadcast with status 0 before the request, so listeners can show the comment as
		// sending.
		BrokerBroadcast.broadcastAddFollowReview(task);

		ApiInputParams params = new ApiInputParams("Fid", task.id);
		params.put("Rc", task.content);
		// Rid and Rnid are sent only when replying to a comment; rerName is not sent here.
		if (!StringUtils.isEmpty(task.rId)) {
			params.put("Rid", task.rId);
			params.put("Rnid", task.rerId);
		}
		params.put("Isf", task.isf);
		params.put("IsCity", task.isCity);
		OpenApi.addFollowReview(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// result is set before the status becomes 1, so whoever handles the success
					// broadcast can read it.
					task.result = ret.fromExtend(SyCustomerFollowReview.class);
					task.setStatus(1);
				} else {
					task.setStatus(2);
					UiHelper.showToast(BrokerApplication.gApplication, "评论发送失败!", R.drawable.error);
				}
				// Sent in both branches, so the start broadcast is always followed by one carrying
				// status 1 or 2.
				BrokerBroadcast.broadcastAddFollowReview(task);
			}
		});
	}
}
