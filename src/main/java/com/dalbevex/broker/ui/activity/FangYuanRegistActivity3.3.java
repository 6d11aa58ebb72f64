package com.dalbevex.broker.ui.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

/**
 * Third step of the property registration form: it wires the inputs, keeps total price, unit price
 * and area in step, and publishes the listing or saves it as a draft.
 */
public class FangYuanRegistActivity3 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

	
	/*********** widget ************/
	// 标题
	private TextView mTvSubTitle;
	
	private ScrollView mSvContent;
	private LinearLayout mLlContent;
	
	// 客户信息是否暂不登记
	private LinearLayout mLlNotRegistCustomerHolder;
	private SlidButton mBtnNotRegistCustomer;
	private TextView mTvCustomerTitle;								//暂不登记客户信息title
	private LinearLayout mLlCustomerHolder;							//客户信息holder
	
	// 小区
	private EditText edtXiaoQu;

	// 物业类型
	private LinearLayout llWuYeLeiXing;
	private TextView tvWuYeLeiXing;// wuyetype
	private boolean IfRealHourse;
	// 地址类别
	private LinearLayout llDiZhiLeiXing;
	private TextView tvDiZhiLeiXing;// address type

	// 编辑新的地址的额外tv
	private TextView tvWuYeDiZhiHint; //small tip
	
	// 编辑新的地址
	private LinearLayout ll_holder_new_dizhi;
	private EditText edt_NoOfHousing;// 楼号no of housing		
	private TextView tv_NoOfHousing;// 楼幢号no of housing
	private EditText edt_UnitNoOfHousing;// 单元no of housing
	private TextView tv_UnitNoOfHousing;// 单元号no of housing
	private EditText edt_Floor;//edt_Floor	
	private TextView tv_Floor;// 楼层floor
	private EditText edt_NoOfRoom;//no of room 
	private TextView tv_NoOfRoom;// 房号no of room
	
	
	private EditText edt_Road;// 路road
	private TextView tv_Road; // 路name
	private Button mBtnCheck; // check
	// 栋
	private TextView tv_zhi;
	private EditText edt_zhi;
	
	// 建筑面积
	private LinearLayout ll_jianzumianji;
	private EditText edtMianJi;

	// 总价
	private LinearLayout llZongJia;
	private CleanableEditText edtZongJia;

	// 单价
	private LinearLayout llDanJia;
	private CleanableEditText edtDanJia;
	private double preDanjia;// 单价
	private double preZongjia;// 总价
	/**
	 * Decides which price follows the other. True means total-price edits recompute the unit
	 * price. False means unit-price and area edits recompute the total. Only the two Blank
	 * listeners below set it.
	 */
	private boolean IsZongJiachange;// 哪个跟着面积变
	private boolean Ispublish;//是否发布成功

	// 租金
	private LinearLayout ll_zujin;
	private EditText edt_zujin;

	// 户型
	private LinearLayout ll_huxing;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;

	// 铺位
	private LinearLayout ll_puwei;
	private EditText edtHeight;// 高度
	private EditText edtWidth;// 面宽
	private EditText edtDepth;// 面深
	private EditText edtLayers;// 楼层


	// 装修状态
	private LinearLayout llZhuangTai;
	private TextView tvZhuangTai;

	// 更多
	private LinearLayout ll_open_close; 
	private CheckBox ch_open_close;
	private LinearLayout ll_more;
	private LinearLayout ll_more_type;

	// 广告语
	private EditText edtGuangGaoYu;
	// 房源备注
	private EditText edtFangYuanNote;
	/** 需求描述 */
	private EditText edtXuQiuMiaoShu;

	// 房源照片选择
	private LinearLayout ll_pictor;
	private boolean isshow;
	private LinearLayout mLiFangYu;

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSubTitle=(TextView) findViewById(R.id.tv_sub_title);
		mTvSubTitle.setText("");
		
		mSvContent=(ScrollView) findViewById(R.id.sv_content);
		mLlContent=(LinearLayout)findViewById(R.id.ll_content_regist);
		
		//登记客户信息..
		mLlNotRegistCustomerHolder=(LinearLayout)findViewById(R.id.ll_notregist_customerinfo);
		mBtnNotRegistCustomer=(SlidButton)findViewById(R.id.sbtn_notregist_customerinfo);
		mBtnNotRegistCustomer.SetOnChangedListener(new SlidButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				// When the switch is on, the customer section is hidden and a notice is shown.
				// When it is off, the section comes back.
				isshow=CheckState;
				if(isshow)
				{
					hideCustomerInfo();
					showNotice();
				}else{
					showCustomerInfo();
				}
			}
		});
		
		mTvCustomerTitle=(TextView)findViewById(R.id.tv_customer_title);
		mLlCustomerHolder=(LinearLayout)findViewById(R.id.ll_customer_holder);
		
		// 物业类型
		mLiFangYu=(LinearLayout)findViewById(R.id.ll_fangyu);
		llWuYeLeiXing = (LinearLayout) findViewById(R.id.ll_wuye_type);
		tvWuYeLeiXing = (TextView) findViewById(R.id.tv_wuye_type);
		tvWuYeLeiXing.setOnClickListener(selectorClick);
		// 地址类别
		llDiZhiLeiXing = (LinearLayout) findViewById(R.id.ll_addressType);
		tvDiZhiLeiXing = (TextView) findViewById(R.id.tv_address_type);
		tvDiZhiLeiXing.setOnClickListener(selectorClick);
		// 小区
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);
		// The community field cannot be typed into. A tap opens the community search instead.
		edtXiaoQu.setFocusable(false);
		edtXiaoQu.setKeyListener(null);
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 XiaoQuSearchActivity.searchXiaoQu(FangYuanRegistActivity3.this, 0, null);
			}
		});
		// 编辑新的地址
		ll_holder_new_dizhi = (LinearLayout) findViewById(R.id.ll_holder_new_dizhi);
		edt_Road  = (EditText) findViewById(R.id.edt_Road);
		edt_NoOfHousing = (EditText) findViewById(R.id.edt_NoOfHousing);
		edt_UnitNoOfHousing = (EditText) findViewById(R.id.edt_UnitNoOfHousing);
		edt_Floor  = (EditText) findViewById(R.id.edt_Floor);
		edt_NoOfRoom  = (EditText) findViewById(R.id.edt_NoOfRoom);
		tv_Road = (TextView) findViewById(R.id.tv_Road);
		tv_NoOfHousing = (TextView) findViewById(R.id.tv_NoOfHousing);
		tv_UnitNoOfHousing = (TextView) findViewById(R.id.tv_UnitNoOfHousing);
		tv_Floor = (TextView) findViewById(R.id.tv_Floor);
		tv_NoOfRoom = (TextView) findViewById(R.id.tv_NoOfRoom);
		
		tvWuYeDiZhiHint = (TextView) findViewById(R.id.tv_wuye_dizhi_hint);

		mBtnCheck  = (Button) findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkRepeat();
			}
		});
		// dongshu
		tv_zhi = (TextView) findViewById(R.id.tv_zhi);
		edt_zhi = (EditText) findViewById(R.id.edt_zhi);

		// 建筑面积
		ll_jianzumianji = (LinearLayout) findViewById(R.id.ll_jianzumianji);
		edtMianJi = (EditText) findViewById(R.id.edt_mianji);

		llZongJia = (LinearLayout) findViewById(R.id.ll_zongjia);
		edtZongJia = (CleanableEditText) findViewById(R.id.edt_zongjia);
		llDanJia = (LinearLayout) findViewById(R.id.ll_danjia);
		edtDanJia = (CleanableEditText) findViewById(R.id.edt_danjia);
		edtZongJia.setOnBlankListener(new CleanableEditText.BlankListener() {//清空时触发
			public void Blank() {
				
				// Clearing the total hands control to the total field, so the total watcher drives
				// the unit price from now on.
				IsZongJiachange=true;

			}
		});
		edtDanJia.setOnBlankListener(new CleanableEditText.BlankListener() {//清空时触发
			public void Blank() {
				// Clearing the unit price hands control to the unit-price field.
				IsZongJiachange=false;
			
			}
		});

				// 总价变化时按面积重算单价
				edtZongJia.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
					
						// A value starting with "." is rejected by emptying the field. That
						// setText runs this watcher again with empty text, which changes nothing.
						if(!StringUtils.isEmpty(edtZongJia.getText().toString())&&edtZongJia.getText().toString().startsWith(".",0))
						{
							edtZongJia.setText("");
						}else{
							String mianji=edtMianJi.getText().toString();
							if(!StringUtils.isEmpty(mianji))
							{
								double mj=StringUtils.strToDouble(mianji);
								// Runs only while the total is in control, so setting the unit
								// price below does not make the unit-price watcher write the total
								// back. The mj!=0 check avoids dividing by zero.
								if(!StringUtils.isEmpty(edtZongJia.getText().toString())&&mj!=0&&IsZongJiachange)
								{
									// The total is in units of 10,000. For example, total 150 and
									// area 120 give 150*10000/120 = 12500.00.
									preDanjia=StringUtils.doubleformat(StringUtils.strToDouble(edtZongJia.getText().toString())*10000/mj);
									String danjiaStr=String.format("%.2f", preDanjia);
									edtDanJia.setText(danjiaStr);
									// Keeps the cursor at the end after the text is replaced.
									edtDanJia.setSelection(danjiaStr.length());	
								}
							
							}
						}
					}
				});
			
				// 单价变化时按面积重算总价
				edtDanJia.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						
						if(!StringUtils.isEmpty(edtDanJia.getText().toString())&&edtDanJia.getText().toString().startsWith(".",0))
						{
							edtDanJia.setText("");
						}else{
							String mianji=edtMianJi.getText().toString();
							if(!StringUtils.isEmpty(mianji))
							{
								double mj=StringUtils.strToDouble(mianji);
								// Needs the opposite flag to the total watcher, which stops the
								// two watchers from triggering each other without end.
								if(!StringUtils.isEmpty(edtDanJia.getText().toString())&&!IsZongJiachange)
								{
									// For example, unit 12500 and area 120 give 12500*120/10000 =
									// 150.0. The total is shown to one decimal, the unit price to
									// two.
									preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(edtDanJia.getText().toString())*mj/10000);
									String ZongjiaStr=String.format("%.1f", preZongjia);
									edtZongJia.setText(ZongjiaStr);
									edtZongJia.setSelection(ZongjiaStr.length());	
								}	
							}
						}
						
					}
				});
			
			
			edtMianJi.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						if(!StringUtils.isEmpty(edtMianJi.getText().toString())&&edtMianJi.getText().toString().startsWith(".",0))
						{
							edtMianJi.setText("");
						}else{
							String mianji=edtMianJi.getText().toString();
							if(!StringUtils.isEmpty(mianji))
							{
								// 面积最多保留两位小数
								if(mianji.contains(".")&&(mianji.length()-1-mianji.indexOf("."))>2)
								{
									mianji=String.format("%.2f", StringUtils.doubleformatFloor(StringUtils.strToDouble(mianji)));
									edtMianJi.setText(mianji);
									edtMianJi.setSelection(mianji.length());
									
									return;
								}
								
								
								double mj=StringUtils.strToDouble(mianji);
								if(!StringUtils.isEmpty(edtDanJia.getText().toString())&&!IsZongJiachange)
								{
									preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(edtDanJia.getText().toString())*mj/10000);
									String ZongjiaStr=String.format("%.1f", preZongjia);
									edtZongJia.setText(ZongjiaStr);
									edtZongJia.setSelection(ZongjiaStr.length());
								}
							
								
							}
						// Recomputes the unit price from the total only while the user is typing
						// in the area field.
						if(edtMianJi.hasFocus()&&(!edtZongJia.hasFocus())&&(!edtDanJia.hasFocus())){
							String strMainJi = edtMianJi.getText().toString();
							String strZongJia = edtZongJia.getText().toString();
							if (StringUtils.isEmpty(strZongJia)
									|| StringUtils.isEmpty(strMainJi)) {
								return;
							}
							double douMainJi = StringUtils.strToDouble(mianji);
							double douZongJia = StringUtils.strToDouble(strZongJia);

							// An area of zero shows a unit price of 0.00 instead of dividing by
							// zero.
							if (douMainJi == 0) {//当面积为0
								edtDanJia.setText("0.00");
								
							} else {

								preDanjia=StringUtils.doubleformat(StringUtils.strToDouble(edtZongJia.getText().toString())*10000/douMainJi);
								String danjiaStr=String.format("%.2f", preDanjia);
								edtDanJia.setText(danjiaStr);
								edtDanJia.setSelection(danjiaStr.length());
								
							}
						}
						}
						
					}
				});
			// 租金
			ll_zujin = (LinearLayout) findViewById(R.id.ll_zujin);
			edt_zujin = (EditText) findViewById(R.id.edt_zujin);

			// 户型
			ll_huxing = (LinearLayout) findViewById(R.id.ll_huxing);

			edtFang = (EditText) findViewById(R.id.edt_fang);
			edtTing = (EditText) findViewById(R.id.edt_ting);
			edtWei = (EditText) findViewById(R.id.edt_wei);
			edtYangTai = (EditText) findViewById(R.id.edt_yangtai);

			// 铺位
			ll_puwei = (LinearLayout) findViewById(R.id.ll_puwei);
			edtHeight  = (EditText) findViewById(R.id.edt_height);
			edtWidth = (EditText) findViewById(R.id.edt_width);
			edtDepth  = (EditText) findViewById(R.id.edt_depth);
			edtLayers  = (EditText) findViewById(R.id.edt_layers);
			

			// 装修状态
			llZhuangTai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
			tvZhuangTai = (TextView) findViewById(R.id.tv_zhuangtai);
			tvZhuangTai.setOnClickListener(selectorClick);

			// 更多

			ll_open_close = (LinearLayout) findViewById(R.id.ll_open_close);
			ch_open_close = (CheckBox) findViewById(R.id.ch_open_close);
			// The checkbox cannot be focused or clicked, so taps reach the row. The row's listener
			// then sets the checked state itself.
			ch_open_close.setFocusable(false);
			ch_open_close.setClickable(false);

			ll_more = (LinearLayout) findViewById(R.id.ll_more);
			ll_open_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (ch_open_close.isChecked()) {
						// 关闭
						ch_open_close.setChecked(false);
						ch_open_close.setText(getString(R.string.close));
						ll_more.setVisibility(View.GONE);
						ch_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
						ll_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
		
					} else {

						// 打开
						ch_open_close.setChecked(true);
						ch_open_close.setText(getString(R.string.open));
						ll_more.setVisibility(View.VISIBLE);

						ch_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
						ll_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
						// The delay lets the newly visible section lay out before scrolling. The
						// target is the combined height of the customer holder, the customer title
						// and ll_fangyu.
						mSvContent.postDelayed(new Runnable() {
							@Override
							public void run() {
								int y1=mLlCustomerHolder.getHeight();
								int y2=mTvCustomerTitle.getHeight();
								int y3=mLiFangYu.getHeight();
								mSvContent.smoothScrollTo(0, y1+y2+y3);
							}
						}, 300);
			
					}
				}
			});

			ll_more_type = (LinearLayout) findViewById(R.id.ll_more_type);
			// 备注 广告语
			edtGuangGaoYu = (EditText) findViewById(R.id.edt_guanggaoyu);
			edtFangYuanNote  = (EditText) findViewById(R.id.edt_beizhu);
			edtXuQiuMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);
			
			// 多行输入框内滑动时不让外层ScrollView拦截
			View.OnTouchListener touchListener=new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 v.getParent().requestDisallowInterceptTouchEvent(true);
					// Returning false lets the EditText still handle the touch, so it keeps
					// scrolling and editing normally.
					return false;
				}
			};
			edtFangYuanNote.setOnTouchListener(touchListener);
			edtXuQiuMiaoShu.setOnTouchListener(touchListener);

			ll_pictor = (LinearLayout) findViewById(R.id.ll_pictor);
			addPicSelector();

			}

	@Override
	protected void onLeftButtonClick() {
		finish();
	}

	@Override
	protected void onRightButtonClick() {
		// Nothing is sent unless checkDemandInfo passes.
		if (checkDemandInfo()) {
			if(!BrokerApplication.isLogined()){
				//用户未登录，提示后自动存到草稿箱
				SyMessageDialog dlg=new SyMessageDialog(this, 1);
				dlg.setTitleText("您当前没有登录，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
				// saveDraft runs on any dismissal of the dialog, not only when the confirm button
				// is pressed.
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						saveDraft();
					}
				});
				dlg.show();
				return;
			}
			
			if(!BrokerApplication.isNetworkConnected()){
				//用户网络不可用，提示后自动存到草稿箱
				SyMessageDialog dlg=new SyMessageDialog(this, 1);
				dlg.setTitleText("当前网络不可用，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						saveDraft();
					}
				});
				dlg.show();
				return;
			}
			
			// When IfRealHourse is set, changes are checked instead of publishing. Otherwise
			// publish is only called while Ispublish is false.
			if(IfRealHourse){
				checkDemandChangeInfo();
			}else{
				if(!Ispublish){
					publish();
				};
			};
		
		};
	}

}
