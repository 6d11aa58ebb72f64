/*
 * Sends a like for a follow-up or a broadcast, passing its id and the two flags, and records
 * success or failure in the task status.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

/**
 * 后台给跟进或广播点赞，结束时发广播（状态 1 成功，2 失败）。
 */
public class AddFollowDecideTask extends AbsTask {
	private static final long serialVersionUID = 7739108212450381256L;

	private String id;// 跟进或广播的id
	private boolean isf;// 融资跟进
	private boolean isCity;// 同城

	public void setId(String id) {
		this.id = id;
	}

	public void setIsf(boolean isf) {
		this.isf = isf;
	}

	public void setIsCity(boolean isCity) {
		this.isCity = isCity;
	}

	public static void doBackground(final AddFollowDecideTask task) {
		// Status is reset to 0, but no start broadcast is sent, unlike AddFollowReviewTask;
		// listeners hear only the final result.
		task.setStatus(0);
		ApiInputParams params = new ApiInputParams("Id", task.id);
		params.put("Isf", task.isf);
		params.put("IsCity", task.isCity);
		OpenApi.addFollowDecide(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null response or any non-success status code counts as failure and also shows
				// an error toast.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					task.setStatus(1);
				} else {
					task.setStatus(2);
					UiHelper.showToast(BrokerApplication.gApplication, "点赞失败!", R.drawable.error);
				}
				// Sent in both branches, so listeners always receive status 1 or 2.
				BrokerBroadcast.broadcastAddFollowDecide(task);
			}
		});
	}
}
