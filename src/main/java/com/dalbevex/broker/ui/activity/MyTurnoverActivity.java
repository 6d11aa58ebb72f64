/*
 * Shows the broker's commission and performance figures on a pull-to-refresh scroll page.
 * getContentView wraps the layout in the scroll content, whose page requests all call getData.
 * onCreate starts the first load. Each response stores the summary, redraws the six figures and,
 * on the completed call, ends the refresh.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyAgreement;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.shengyiyun.broker.R;

import java.text.NumberFormat;

public class MyTurnoverActivity extends BaseBackActivity {
    /**
     * Assigned in getContentView; onCreate calls loadInitialPage on it after super.onCreate
     * returns.
     */
    private PtrScrollContent mPtrScroll;
    private TextView mTvTiChengConfirm;
    private TextView mTvTiChengNotConfirm;
    private TextView mTvTiChengTotal;

    private TextView mTvYeJiCurrent;
    private TextView mTvYeJiPrev;
    private TextView mTvYeJiTotal;

    private TextView mTvViewList;
    /**
     * Last successful summary; a failed reply keeps the earlier figures.
     */
    private SyMyAgreement mMyAgreement;

	public static void show(Context context){
		Intent intent = new Intent(context,MyTurnoverActivity.class);
		context.startActivity(intent);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPtrScroll.loadInitialPage(true);
    }
	@Override
	protected int getTitleResId() {
		return R.string.mine_turnover;
	}

	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this, R.layout.content_my_turnover) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // The page index is ignored: every request reloads the one summary.
                getData(refresh);
            }
        };
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
        mBtnRight.setVisibility(View.GONE);

		mTvTiChengConfirm = (TextView) findViewById(R.id.tv_ticheng_confirm);
		mTvTiChengNotConfirm = (TextView) findViewById(R.id.tv_ticheng_not_confirm);
		mTvTiChengTotal = (TextView) findViewById(R.id.tv_ticheng_total);

		mTvYeJiCurrent = (TextView) findViewById(R.id.tv_yeji_current);
		mTvYeJiPrev = (TextView) findViewById(R.id.tv_yeji_prev);
		mTvYeJiTotal = (TextView) findViewById(R.id.tv_yeji_total);

		mTvViewList = (TextView) findViewById(R.id.tv_view_list);
		mTvViewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurnoverListActivity.show(MyTurnoverActivity.this);//note点击查看分成列表
            }
        });
	}
	private void getData(boolean refresh) {
		OpenApi.getMyAgreement(refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if(ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
                {
                    mMyAgreement = ret.fromExtend(SyMyAgreement.class);
                }
                // Redrawn on every call, not only the completed one; the loading state ends only
                // when completed is set.
                updateMyAgreement();
                if(completed) {
                    mPtrScroll.loadComplete();//note当完成时调用
                }
            }
        });
	}
	/**
	 * Formats the six amounts with the default locale's grouping, or writes 0 to all of them while
	 * no summary is held.
	 */
	private void updateMyAgreement() {
		if (mMyAgreement!=null) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			mTvTiChengConfirm.setText(nf.format(mMyAgreement.getCmfAmo()));
			mTvTiChengNotConfirm.setText(nf.format(mMyAgreement.getNoCmfAmo()));
			mTvTiChengTotal.setText(nf.format(mMyAgreement.getTotAmo()));
			mTvYeJiCurrent.setText(nf.format(mMyAgreement.getCurYeJi()));
			mTvYeJiPrev.setText(nf.format(mMyAgreement.getPreYeJi()));
			mTvYeJiTotal.setText(nf.format(mMyAgreement.getTotYeJi()));
		}else {
			mTvTiChengConfirm.setText("0");
			mTvTiChengNotConfirm.setText("0");
			mTvTiChengTotal.setText("0");
			mTvYeJiCurrent.setText("0");
			mTvYeJiPrev.setText("0");
			mTvYeJiTotal.setText("0");
		}
	}
}
