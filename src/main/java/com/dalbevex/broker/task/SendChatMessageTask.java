/*
 * Sends one private message in the background and reports progress by broadcasting the task
 * itself. It broadcasts once with status 0 before the request, then once more with status 1 or 2
 * when the reply arrives. The server's message is kept in result only on success.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;

/**
 * 后台发一条私信。开始、成功、失败时各发一次广播（状态 0、1、2）。
 */
public class SendChatMessageTask extends AbsTask {
	private static final long serialVersionUID = -6015432985326114877L;

	private String receiverId;// 接收人id
	private String content;// 内容，图片和需求卡片也编码在其中
	private SyChatMessageVm result;

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SyChatMessageVm getResult() {
		return result;
	}

	public static void doBackground(final SendChatMessageTask task) {
		task.setStatus(0);
		BrokerBroadcast.broadcastSendChatMessage(task);
		ApiInputParams params = new ApiInputParams("Re", task.receiverId);
		params.put("Con", task.content);
		OpenApi.sendChatMessage(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// result is set before status 1 is broadcast, so receivers can read it. On failure
				// it keeps its earlier value.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					task.result = ret.fromExtend(SyChatMessageVm.class);
					task.setStatus(1);
				} else {
					task.setStatus(2);
				}
				BrokerBroadcast.broadcastSendChatMessage(task);
			}
		});
	}
}
