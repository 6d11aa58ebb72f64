/*
 * Polls the server for reminder counts when the user is logged in and online, and stores the
 * related-to-me and points counts for the broker. It then shares the result, broadcasts it, and
 * shows or clears the related-to-me notification.
 */
package com.dalbevex.broker.service;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.db.UnReadRelatedMeDao;

/**
 * 拉取最新的消息提醒（与我相关、积分的未读数）：记下计数，通知各界面的角标；与我相关有新的未读时发通知
 */
public class MessageRemindTask {

	public static void getMessageRemind() {
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			return;
		}
		// Captured before the request, so the counts are stored for the broker who was current
		// when the request started.
		final String brokerId = BrokerApplication.currBroker.getBrokerId();
		OpenApi.getMessageRemind(new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyMessageRemindVm remind = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyMessageRemindVm.class) : null;
				if (remind == null || BrokerApplication.currBroker == null) {
					return;
				}
				UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
				// Read before setReview overwrites it, so the check below compares the new count
				// with the previous one.
				int before = dao.getReview(brokerId);
				BrokerApplication.messageRemind = remind;
				dao.setReview(brokerId, remind.getReview());
				dao.setIntegral(brokerId, remind.getIntegral());
				BrokerBroadcast.broadcastMessageRemind(remind);
				BrokerBroadcast.broadcastRelatedMeRemind(remind.getReview());
				BrokerBroadcast.broadcastIntegralRemind(remind.getIntegral());
				// With a stored 2 and a new 3 the notification shows, and a new 0 cancels it; a
				// new 1 or 2 leaves it unchanged.
				if (remind.getReview() > before) {
					NotifyManager.showRelatedMeNotify();
				} else if (remind.getReview() == 0) {
					NotifyManager.cancelRelatedMeNotify();
				}
			}
		});
	}
}
