/*
 * Header for a follow-up detail screen, built on ReleaseCardView's shared card fields and click
 * hooks. bindGenJin stores the follow and fills publisher, content, visibility scope, type tag and
 * likes; the click overrides then act on that stored follow, so bindGenJin must run before any of
 * them. Liking updates the stored follow and the view at once while the request runs in the
 * background.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.share.GenJinShare;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进详情的头部：整条跟进（可见范围、跟进类型）、点赞人和点赞、评论、分享按钮（评论在下面逐行列出）
 */
public class GenJinHeaderView extends ReleaseCardView {
	private SyCustomerFollow mGenJin;

	public GenJinHeaderView(Activity act) {
		super(act);
	}

	public void bindGenJin(SyCustomerFollow gj) {
		mGenJin = gj;
		bindCommon(gj.getBi(), gj.getBn(), gj.getTm(), gj.isSending(), gj.getAd(), gj.getDel(), gj.getCn(), gj.getCp(), gj.getSd());
		mTvKejian.setText(gj.getBsy());
		mTvKejian.setVisibility(StringUtils.isEmpty(gj.getBsy()) ? View.GONE : View.VISIBLE);
		mTvTag.setText(gj.getTy());
		// The tag shows only for a positive type id with non-empty text.
		mTvTag.setVisibility(gj.getTyi() > 0 && !StringUtils.isEmpty(gj.getTy()) ? View.VISIBLE : View.GONE);
		// 实勘(1)和带看(2)可以邀请客人评价
		mTvFenXiang.setVisibility(gj.getTyi() == 1 || gj.getTyi() == 2 ? View.VISIBLE : View.GONE);
		// The review action area is hidden when del is 1.
		mReviewActions.setVisibility(gj.getDel() == 1 ? View.GONE : View.VISIBLE);
		// isDecided tells bindDecides whether the logged-in broker already appears in the like
		// list.
		bindDecides(gj.getDl(), isDecided(), gj.isSending());
	}

	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		// Matching is by broker id against each liker's id; no logged-in broker or no list counts
		// as not liked.
		if (broker != null && mGenJin.getDl() != null) {
			for (SyCustomerFollowDecide decide : mGenJin.getDl()) {
				if (broker.getBrokerId().equals(decide.getId()))
					return true;
			}
		}
		return false;
	}

	@Override
	protected void onPublisherClick() {
		BrokerCardActivity.showIsCity(mActivity, mGenJin.getBid(), mGenJin.getBn(), IsSameCity);
	}

	/**
	 * 先在界面上加上自己的赞，再在后台提交
	 */
	@Override
	protected void onZanClick() {
		// Repeat likes are ignored, and nothing happens unless the login and network checks pass.
		if (!isDecided() && BrokerApplication.checkLoginAndNetwork(true)) {
			AddFollowDecideTask task = new AddFollowDecideTask();
			task.setId(mGenJin.getId());
			task.setIsf(mGenJin.isIsf());
			task.setIsCity(IsSameCity);
			AddFollowDecideTask.doBackground(task);
			// A missing list is replaced with a new one so the local like has somewhere to go, and
			// it is stored back on the follow.
			List<SyCustomerFollowDecide> decides = mGenJin.getDl() == null ? new ArrayList<SyCustomerFollowDecide>() : mGenJin.getDl();
			SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
			decide.setId(BrokerApplication.currBroker.getBrokerId());
			decide.setNa(BrokerApplication.currBroker.getName());
			// Inserted at index 0 so the new like is listed first.
			decides.add(0, decide);
			mGenJin.setDl(decides);
			// The like count is raised locally by one to match the added entry.
			mGenJin.setFd(mGenJin.getFd() + 1);
			bindDecides(decides, true, false);
		}
	}

	@Override
	protected void onPingLunClick(View v) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			// A new input view is made for each tap and given the tapped view and the parent list.
			new ReviewInputView(mActivity).replyGenJin(mGenJin, null, v, getParentListView(), IsSameCity);
		}
	}

	@Override
	protected void onShareClick() {
		// Sharing uses the follow's id, type id and share link.
		GenJinShare.share(mActivity, mGenJin.getId(), mGenJin.getTyi(), mGenJin.getSharelink());
	}
}
