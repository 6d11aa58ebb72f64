/*
 * Settings screen with two SlidButton switches, shangban and xiaban, whose on/off state is stored
 * in BrokerKaoQinConfig and drives an alarm through AlarmManagerUtil and AlarmReceiver.
 * getContentView wraps the layout in a PtrScrollContent. initView restores both switches from the
 * saved config and then attaches their listeners. Each change shows or hides that switch's
 * explanatory views, saves the new state, and starts or stops the alarm for that switch's action
 * string. The pull-to-refresh has nothing to fetch, so it ends at once.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevex.broker.broadcast.AlarmReceiver;
import com.dalbevex.broker.config.BrokerKaoQinConfig;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.AlarmManagerUtil;
import com.shengyiyun.broker.R;

public class KaoQinSettingActivity extends BaseBackActivity{
	private PtrScrollContent mPtrScroll;
	private SlidButton slidButton_shangban,slidButton_xiaban;
	private View view_shangban,view_xiaban;
	private LinearLayout ll_shangban_text,ll_xiaban_text;
	  /**
	   * Plain start with no extras; the screen reads everything it needs from BrokerKaoQinConfig.
	   */
	  public static void show(Context context) {
	        Intent intent = new Intent(context, KaoQinSettingActivity.class);
	        context.startActivity(intent);
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // mPtrScroll is assigned only in getContentView, so this call relies on super.onCreate
		 // having built the content view first.
		 mPtrScroll.loadInitialPage(true);
	}
	@Override
	protected int getTitleResId() {
		return R.string.kaoqin_setteing;
	}

	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this, R.layout.activity_kaoqin_setting) {

	            @Override
	            protected void getPage(int page, boolean clean) {
	            	// Nothing is loaded here, so each refresh is finished straight away to clear
	            	// the loading state.
	            	mPtrScroll.loadComplete();
	            }
	        };
	        return mPtrScroll.getView();
	}

	@Override
	protected void initView() {

		 slidButton_shangban=(SlidButton)findViewById(R.id.stn_shangban);
		 view_shangban=findViewById(R.id.view_shangban);
		 ll_shangban_text=(LinearLayout)findViewById(R.id.ll_shangban_text);
		 
		 slidButton_xiaban=(SlidButton)findViewById(R.id.stn_xiaban);
		 view_xiaban=findViewById(R.id.view_xiaban);
		 ll_xiaban_text=(LinearLayout)findViewById(R.id.ll_xiaban_text);
		 
		 //按保存的设置显示两个按钮
		 final BrokerKaoQinConfig config = new BrokerKaoQinConfig(this);
		 // State is restored before any listener is attached, so these setChecked calls cannot
		 // trigger the save or alarm calls below.
		 slidButton_shangban.setChecked(config.getWorkTip());
		 slidButton_xiaban.setChecked(config.getOffTip());
		 openShangBanTip(config.getWorkTip());
		 openXiaBanTip(config.getOffTip());
		 
		 slidButton_shangban.SetOnChangedListener(new SlidButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				//不管是上班还是下班，只要该部分的按钮打开，底下的整个软件说明就显示
				openShangBanTip(CheckState);
				// The saved flag is what initView reads on the next visit. The action string
				// passed to AlarmManagerUtil is what separates this switch's alarm from the xiaban
				// one, so the start and stop calls use the same string.
				config.saveOPenWorkTip(CheckState);
				if(CheckState)
					//true开启
					AlarmManagerUtil.startWorkService(KaoQinSettingActivity.this, AlarmReceiver.class, "com.xiangyufangmeng.broker.Work");
				else
					//false关闭
					AlarmManagerUtil.stopWorkService(KaoQinSettingActivity.this, AlarmReceiver.class, "com.xiangyufangmeng.broker.Work");
				
			}
		});
		 slidButton_xiaban.SetOnChangedListener(new SlidButton.OnChangedListener() {
				
				@Override
				public void OnChanged(boolean CheckState) {
					//不管是上班还是下班，只要该部分的按钮打开，底下的整个软件说明就显示
					openXiaBanTip(CheckState);
					// Same save-then-schedule sequence as the shangban listener, but with the off
					// flag and its own action string.
					config.saveOPenOffTip(CheckState);
					if(CheckState)
						//true开启
						AlarmManagerUtil.startWorkService(KaoQinSettingActivity.this, AlarmReceiver.class, "com.xiangyufangmeng.broker.Off");
					else
						//false关闭
						AlarmManagerUtil.stopWorkService(KaoQinSettingActivity.this, AlarmReceiver.class, "com.xiangyufangmeng.broker.Off");
				}
			});
	}
		//此处传入的是按钮的开启和闭合状态
	  private void openShangBanTip(boolean CheckState){
		  // When true, both the divider view and the text block are shown; when false they become
		  // GONE rather than INVISIBLE, so their space collapses.
		  if(CheckState){
			  view_shangban.setVisibility(View.VISIBLE);
				 ll_shangban_text.setVisibility(View.VISIBLE);
		  }else{
			  view_shangban.setVisibility(View.GONE);
			  ll_shangban_text.setVisibility(View.GONE);
		  }
	  }
	  /**
	   * Same show/hide rule as openShangBanTip, applied to the xiaban views.
	   */
	  private void openXiaBanTip(boolean CheckState){
		  if(CheckState){
			  view_xiaban.setVisibility(View.VISIBLE);
				 ll_xiaban_text.setVisibility(View.VISIBLE);
		  }else{
			  view_xiaban.setVisibility(View.GONE);
			  ll_xiaban_text.setVisibility(View.GONE);
		  }
	  }
}
