package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播详情的头部：整条广播、点赞人和点赞、评论按钮（评论在下面逐行列出）
 */
public class GuangBoHeaderView extends ReleaseCardView {
	private SyGuangBo mGuangBo;

	public GuangBoHeaderView(Activity act) {
		super(act);
		mTvFenXiang.setVisibility(View.GONE);
		mTvKejian.setVisibility(View.GONE);
	}

	/**
	 * typeFlag 为 true 时群广播显示“群广播”标签
	 */
	public void bindGuangBo(SyGuangBo gb, boolean typeFlag) {
		mGuangBo = gb;
		bindCommon(gb.getBi(), gb.getBn(), gb.getTm(), gb.isSending(), gb.getAd(), gb.getDel(), gb.getCn(), gb.getCp(), gb.getSd());
		mTvTag.setText(R.string.qun_guangbo);
		mTvTag.setVisibility(typeFlag && "1".equals(gb.getTy()) ? View.VISIBLE : View.GONE);
		mReviewActions.setVisibility(gb.getDel() == 1 ? View.GONE : View.VISIBLE);
		bindDecides(gb.getDl(), isDecided(), gb.isSending());
	}

	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null && mGuangBo.getDl() != null) {
			for (SyCustomerFollowDecide decide : mGuangBo.getDl()) {
				if (broker.getBrokerId().equals(decide.getId()))
					return true;
			}
		}
		return false;
	}

	@Override
	protected void onPublisherClick() {
		BrokerCardActivity.showIsCity(mActivity, mGuangBo.getBid(), mGuangBo.getBn(), IsSameCity);
	}

	/**
	 * 先在界面上加上自己的赞，再在后台提交
	 */
	@Override
	protected void onZanClick() {
		if (!isDecided() && BrokerApplication.checkLoginAndNetwork(true)) {
			AddFollowDecideTask task = new AddFollowDecideTask();
			task.setId(mGuangBo.getId());
			task.setIsCity(IsSameCity);
			AddFollowDecideTask.doBackground(task);
			List<SyCustomerFollowDecide> decides = mGuangBo.getDl() == null ? new ArrayList<SyCustomerFollowDecide>() : mGuangBo.getDl();
			SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
			decide.setId(BrokerApplication.currBroker.getBrokerId());
			decide.setNa(BrokerApplication.currBroker.getName());
			decides.add(0, decide);
			mGuangBo.setDl(decides);
			mGuangBo.setPc(mGuangBo.getPc() + 1);
			bindDecides(decides, true, false);
		}
	}

	@Override
	protected void onPingLunClick(View v) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			new ReviewInputView(mActivity).replyGuangBo(mGuangBo, null, v, getParentListView(), IsSameCity);
		}
	}
}
