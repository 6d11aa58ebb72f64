package com.dalbevex.broker.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * Reserved customer id that hasNullCustomer treats as the "customer not registered" entry. It
	 * is matched without regard to case.
	 */
	private final static String NOT_REGIST_CUSTOMER_ID = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";

	private SaleRentCommitTask commitTask;

	private ScrollView mSvContent;

	private LinearLayout mLlContent;

	private LinearLayout mLlCustomerHolder;

	private TextView mTvNoCustomerHint;

	private TextView mTvCustomerTitle;

	private TextView mTvSubTitle;

	private LinearLayout mLlNotRegistCustomerHolder;

	private SlidButton mBtnNotRegistCustomer;

	private Button mBtnCheck;
	private boolean isshow;
	private TextView tvWuYeType;
	private TextView tvWuYeDiZhiHint;
	private EditText edtXiaoQu;
	private LinearLayout llHouse;
	private LinearLayout llShop;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;
	private EditText edtHeight;
	private EditText edtWidth;
	private EditText edtDepth;
	private EditText edtLayers;
	private EditText edtMianJi;
	private LinearLayout llDanJia;
	private CleanableEditText edtDanJia;
	private CleanableEditText edtZongJia;
	private LinearLayout llZongJia;
	private EditText edt_zhi;
	private LinearLayout llZuJin;
	private EditText edtZuJin;
	private TextView tvKeTingChaoXiang;
	private TextView tvWoShiChaoXiang;
	private TextView tvDianTi;
	private TextView tvDanCenHuShu;
	private LinearLayout llYeZhuShuiFei;
	private TextView tvYeZhuShuiFei;
	private LinearLayout llShuiFeiChengDan;
	private TextView tvShuiFeiChengDan;
	private LinearLayout llFuKuanFangShi;
	private TextView tvFuKuanFangShi;
	private LinearLayout llYeZhuanXiu;
	private TextView tvZhuanXiu;
	private LinearLayout llJiaJu;
	private TextView tvJiaJu;
	private LinearLayout llJiaDian;
	private TextView tvJiaDian;
	private LinearLayout llChuZuFangShi;
	private TextView tvChuZuFangShi;
	private TextView tvKanFang;
	private TextView tvZhuangTai;
	private TextView tvPuWei;
	private TextView tvHangYe;
	private LinearLayout llKanFang;
	private LinearLayout llZhuangTai;
	private EditText edtXuQiuMiaoShu;
	private EditText edtGuangGaoYu;
	private EditText edtFangYuanNote;
	private LinearLayout ll_addressType;
	private TextView tv_Road;//路
	private EditText edt_Road;
	private TextView tv_NoOfHousing;//号
	private EditText edt_NoOfHousing;
	private TextView tv_UnitNoOfHousing;//幢
	private EditText edt_UnitNoOfHousing;
	private TextView tv_Floor;
	private EditText edt_Floor;
	private TextView tv_NoOfRoom;
	private EditText edt_NoOfRoom;

	private LinearLayout ll_holder_new_dizhi;
	
	private EditText edtWuGuangFei;
	private EditText edtLouLin;
	private LinearLayout lllouling;
	private TextView tv_address_type;
	protected TextView tv_yajin_type;
	private LinearLayout ll_yajin;
	private LinearLayout ll_jianzumianji;
	private TextView tv_zhi;

	private LinearLayout ll_xingbieyaoqiu;
	private LinearLayout ll_zhiyeyaoqiu;
	private LinearLayout ll_nianlingyaoqiu;

	private TextView tv_KeyPersion;
	private TextView tv_xingbie;
	private TextView tv_zhiye;
	private TextView tv_nianling;


	@Override
	protected void initView() {
		mTvTitle=(TextView) findViewById(R.id.tv_title);
		ll_holder_new_dizhi=(LinearLayout) findViewById(R.id.ll_holder_new_dizhi);
		edt_Road=(EditText) findViewById(R.id.edt_Road);
		edt_NoOfHousing=(EditText) findViewById(R.id.edt_NoOfHousing);
		edt_UnitNoOfHousing=(EditText) findViewById(R.id.edt_UnitNoOfHousing);
		edt_Floor=(EditText) findViewById(R.id.edt_Floor);
		edt_NoOfRoom=(EditText) findViewById(R.id.edt_NoOfRoom);
		tv_Road=(TextView)findViewById(R.id.tv_Road);
		tv_NoOfHousing=(TextView)findViewById(R.id.tv_NoOfHousing);
		tv_UnitNoOfHousing=(TextView)findViewById(R.id.tv_UnitNoOfHousing);
		tv_Floor=(TextView)findViewById(R.id.tv_Floor);
		tv_NoOfRoom=(TextView)findViewById(R.id.tv_NoOfRoom);
		tv_zhi=(TextView)findViewById(R.id.tv_zhi);
		mTvSubTitle=(TextView)findViewById(R.id.tv_sub_title);
		// The subtitle is cleared for this screen.
		mTvSubTitle.setText("");


		/**
		 * 要求人信息
		 */
		ll_xingbieyaoqiu=(LinearLayout) findViewById(R.id.ll_xingbieyaoqiu);
		ll_zhiyeyaoqiu=(LinearLayout) findViewById(R.id.ll_zhiyeyaoqiu);
		ll_nianlingyaoqiu=(LinearLayout) findViewById(R.id.ll_nianlingyaoqiu);
		tv_KeyPersion=(TextView) findViewById(R.id.tv_KeyPersion);
		tv_KeyPersion.setOnClickListener(selectorClick);
		tv_xingbie=(TextView) findViewById(R.id.tv_xingbieyaoqiu);
		tv_xingbie.setOnClickListener(selectorClick);
		tv_zhiye=(TextView) findViewById(R.id.tv_zhiyeyaoqiu);
		tv_zhiye.setOnClickListener(selectorClick);
		tv_nianling=(TextView) findViewById(R.id.tv_nianlingyaoqiu);
		tv_nianling.setOnClickListener(selectorClick);



		
		mSvContent = (ScrollView) findViewById(R.id.sv_content);
		mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);

		mLlCustomerHolder = (LinearLayout) findViewById(R.id.ll_customer_holder);
		addPicSelector();
		mTvNoCustomerHint = (TextView) findViewById(R.id.tv_no_customer_hint);
		mTvCustomerTitle = (TextView) findViewById(R.id.tv_customer_title);
		mLlNotRegistCustomerHolder = (LinearLayout) findViewById(R.id.ll_notregist_customerinfo);
		mBtnNotRegistCustomer = (SlidButton) findViewById(R.id.sbtn_notregist_customerinfo);
		

		
		mBtnNotRegistCustomer.SetOnChangedListener(new SlidButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// Keeps the slider state so other code can tell whether customer registration was
				// switched off.
				isshow = CheckState;
				// Turning the slider on hides the customer section and then shows the notice
				// dialog. Turning it off only brings the section back.
				if (CheckState) {
					// 去掉相关部分
					hideCustomerInfo();
					showNotice();
				} else {
					// 显示相关部分
					showCustomerInfo();
				}
			}
		});
		mBtnCheck = (Button) findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkRepeat();
			}

		});

		// 物业类型
		tvWuYeType = (TextView) findViewById(R.id.tv_wuye_type);
		tvWuYeType.setOnClickListener(selectorClick);
		
		//添加物业地址 tv_address_type
		tv_address_type = (TextView) findViewById(R.id.tv_address_type);
		tv_address_type.setOnClickListener(selectorClick);
		
		//添加押金 tv_yajin_type
		tv_yajin_type = (TextView) findViewById(R.id.tv_yajin_type);
		tv_yajin_type.setOnClickListener(selectorClick);

		// 小区名称
		tvWuYeDiZhiHint = (TextView) findViewById(R.id.tv_wuye_dizhi_hint);
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);
		lllouling = (LinearLayout) findViewById(R.id.lllouling);
		ll_addressType = (LinearLayout) findViewById(R.id.ll_addressType);

		// 住房
		llHouse = (LinearLayout) findViewById(R.id.ll_holder_house);

		// 店铺
		llShop = (LinearLayout) findViewById(R.id.ll_holder_shop);

		// 住房房型与房间数
		edtFang = (EditText) findViewById(R.id.edt_fang);
		edtTing = (EditText) findViewById(R.id.edt_ting);
		edtWei = (EditText) findViewById(R.id.edt_wei);
		edtYangTai = (EditText) findViewById(R.id.edt_yangtai);

		// 尺寸与面积
		edtHeight = (EditText) findViewById(R.id.edt_height);
		edtWidth = (EditText) findViewById(R.id.edt_width);
		edtDepth = (EditText) findViewById(R.id.edt_depth);
		edtLayers = (EditText) findViewById(R.id.edt_layers);
		edtMianJi = (EditText) findViewById(R.id.edt_mianji);

		edt_zhi = (EditText)findViewById(R.id.edt_zhi);
		
		// 总价与单价
		llZongJia = (LinearLayout) findViewById(R.id.ll_zongjia);
		edtZongJia = (CleanableEditText) findViewById(R.id.edt_zongjia);
		llDanJia = (LinearLayout) findViewById(R.id.ll_danjia);
		edtDanJia = (CleanableEditText) findViewById(R.id.edt_danjia);
		// A blank listener fires when the field is emptied. Which field was emptied last decides
		// the calculation direction.
		edtZongJia.setOnBlankListener(new CleanableEditText.BlankListener() {

			@Override
			public void Blank() {
				// Blanking the total hands control to it, so later edits to the total rewrite the
				// unit price.
				IsZongJiachange = true;
			}
		});

		edtDanJia.setOnBlankListener(new CleanableEditText.BlankListener() {

			@Override
			public void Blank() {
				// Blanking the unit price hands control back, so later edits to the unit price or
				// the area rewrite the total.
				IsZongJiachange = false;
			}
		});

		edtZongJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String StrMianJi = edtMianJi.getText().toString();
				if (!StringUtils.isEmpty(StrMianJi)) {
					double Dmianji = StringUtils.strToDouble(StrMianJi);
					String StrZongJia = edtZongJia.getText().toString();
					if (!StringUtils.isEmpty(StrZongJia)) {

						// Skips the division when the area parses to zero, so the unit price is
						// never filled with an infinite value.
						if (Dmianji != 0) {
							// Only this direction is allowed while the flag is set. The setText
							// below fires the unit price watcher, which then does nothing because
							// it checks the opposite flag, so the two watchers cannot loop.
							if (IsZongJiachange) {
								// Unit price equals total times 10000 divided by area. For
								// example, a total of 150 over an area of 100 gives 150 * 10000 /
								// 100 = 15000.00.
								preDanjia = StringUtils.doubleformat(StringUtils.strToDouble(StrZongJia)*10000/ Dmianji);
							
								String str=""+String.format("%.2f", preDanjia);
								edtDanJia.setText(str);
								// Putting the cursor at the end keeps typing natural after the
								// text is replaced in code.
								edtDanJia.setSelection(str.length());
							}
						}

					}
				}
			}
		});

		edtDanJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String StrMianJi = edtMianJi.getText().toString();
				if (!StringUtils.isEmpty(StrMianJi)) {
					double Dmianji = StringUtils.strToDouble(StrMianJi);
					String StrDanJia = edtDanJia.getText().toString();
					if (!StringUtils.isEmpty(StrDanJia)) {
						if (!IsZongJiachange) {
							// This is the inverse of the total-to-unit rule. For example, a unit
							// price of 15000 over an area of 100 gives 15000 * 100 / 10000 =
							// 150.0, formatted with one decimal.
							preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(StrDanJia)*Dmianji/ 10000);
							String Originalmoney=""+String.format("%.1f", preZongjia);
							edtZongJia.setText(Originalmoney);
							edtZongJia.setSelection(Originalmoney
									.length());
						}
					}
				}
			}
		});

		edtMianJi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String StrMianJi = edtMianJi.getText().toString();
				if (!StringUtils.isEmpty(StrMianJi)) {
					int indexPoint=StrMianJi.indexOf(".");
					// This is true only when more than two characters follow the first point. For
					// "12.345", the point is at index 2 and (6 - 1) - 2 = 3, so the text is
					// rewritten.
					if(StrMianJi.contains(".")&& ((StrMianJi.length()-1)-indexPoint)>2){
						// 面积最多保留两位小数
						String newstr=String.format("%.2f", StringUtils.doubleformatFloor( StringUtils.strToDouble(StrMianJi)));
						// This setText calls this watcher again. The shortened text then takes the
						// else branch, so the total is recalculated from the corrected area.
						edtMianJi.setText(newstr);
						edtMianJi.setSelection(newstr.length());
					}else {
						double Dmianji = StringUtils.strToDouble(StrMianJi);
						String StrDanJia = edtDanJia.getText().toString();
						if (!StringUtils.isEmpty(StrDanJia)) {
							// A new area updates the total only while the unit price leads. While
							// the total leads, changing the area does not recalculate the unit
							// price.
							if (!IsZongJiachange) {
								preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(StrDanJia)*Dmianji/ 10000);
								String Originalmoney=""+String.format("%.1f", preZongjia);
								edtZongJia.setText(Originalmoney);
								edtZongJia.setSelection(Originalmoney.length());
							}
						}
					}
				}
			}
			
		});
				
		llZuJin = (LinearLayout) findViewById(R.id.ll_zujin);
		ll_yajin = (LinearLayout) findViewById(R.id.ll_yajin);
		ll_jianzumianji = (LinearLayout) findViewById(R.id.ll_jianzumianji);
		edtZuJin = (EditText) findViewById(R.id.edt_zujin);

		tvKeTingChaoXiang = (TextView) findViewById(R.id.tv_ketingchaoxiang);
		tvKeTingChaoXiang.setOnClickListener(selectorClick);
		tvWoShiChaoXiang = (TextView) findViewById(R.id.tv_woshichaoxiang);
		tvWoShiChaoXiang.setOnClickListener(selectorClick);
		tvDianTi = (TextView) findViewById(R.id.tv_dianti);
		tvDianTi.setOnClickListener(selectorClick);
		tvDanCenHuShu = (TextView) findViewById(R.id.tv_dancenhushu);
		tvDanCenHuShu.setOnClickListener(selectorClick);

		edtWuGuangFei = (EditText) findViewById(R.id.edt_wuguangfui);
		edtLouLin = (EditText) findViewById(R.id.edt_louling);

		llYeZhuShuiFei = (LinearLayout) findViewById(R.id.ll_yezhushuifei);
		tvYeZhuShuiFei = (TextView) findViewById(R.id.tv_yezhushuifei);
		tvYeZhuShuiFei.setOnClickListener(selectorClick);
		llShuiFeiChengDan = (LinearLayout) findViewById(R.id.ll_shuifeichengdan);
		tvShuiFeiChengDan = (TextView) findViewById(R.id.tv_shuifeichengdan);
		tvShuiFeiChengDan.setOnClickListener(selectorClick);
		llFuKuanFangShi = (LinearLayout) findViewById(R.id.ll_fukuanfangshi);
		tvFuKuanFangShi = (TextView) findViewById(R.id.tv_fukuanfangshi);
		tvFuKuanFangShi.setOnClickListener(selectorClick);
		llYeZhuanXiu = (LinearLayout) findViewById(R.id.ll_zhuanxiu);
		tvZhuanXiu = (TextView) findViewById(R.id.tv_zhuanxiuzhuankuang);
		tvZhuanXiu.setOnClickListener(selectorClick);

		llJiaJu = (LinearLayout) findViewById(R.id.ll_jiaju);
		tvJiaJu = (TextView) findViewById(R.id.tv_jiaju);
		tvJiaJu.setOnClickListener(selectorClick);
		llJiaDian = (LinearLayout) findViewById(R.id.ll_jiadian);
		tvJiaDian = (TextView) findViewById(R.id.tv_jiadian);
		tvJiaDian.setOnClickListener(selectorClick);
		llChuZuFangShi = (LinearLayout) findViewById(R.id.ll_chuzufangshi);
		tvChuZuFangShi = (TextView) findViewById(R.id.tv_chuzufangshi);
		tvChuZuFangShi.setOnClickListener(selectorClick);
		tvKanFang = (TextView) findViewById(R.id.tv_kanfang);
		tvKanFang.setOnClickListener(selectorClick);
		llKanFang = (LinearLayout) findViewById(R.id.ll_kanfang);
		llZhuangTai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
		tvZhuangTai = (TextView) findViewById(R.id.tv_zhuangtai);
		tvZhuangTai.setOnClickListener(selectorClick);

		tvPuWei = (TextView) findViewById(R.id.tv_shop_weizhi);
		tvPuWei.setOnClickListener(selectorClick);
		tvHangYe = (TextView) findViewById(R.id.tv_shop_hangye);
		tvHangYe.setOnClickListener(selectorClick);

		edtGuangGaoYu = (EditText) findViewById(R.id.edt_guanggaoyu);
		edtFangYuanNote = (EditText) findViewById(R.id.edt_beizhu);
		edtXuQiuMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);

		// With no key listener the field cannot be typed into. The estate name can only come from
		// the search screen opened on click.
		edtXiaoQu.setKeyListener(null);
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				XiaoQuSearchActivity.searchXiaoQu(FangYuanRegistActivity2.this,0,null);
			}
		});
		
		   /**
         * 在多行文本框中滑动时，让父控件不要拦截该触摸事件，
         * 以免与外层ScrollView的滚动冲突
         */
        View.OnTouchListener l = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing ScrollView from taking over the gesture, so the multi-line
                // field can scroll its own text.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the EditText still handles taps,
                // cursor placement and its own scrolling.
                return false;
            }
        };
        
        edtFangYuanNote.setOnTouchListener(l);
        edtXuQiuMiaoShu.setOnTouchListener(l);
		

	}


	/**
	 * 显示客户信息部分
	 */
	private void showCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.VISIBLE);
		mLlCustomerHolder.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏客户信息部分
	 */
	private void hideCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.GONE);
		mLlCustomerHolder.setVisibility(View.GONE);
	}

	/**
	 * 显示不登记客户信息的提示。
	 */
	private void showNotice() {
		SyDialogHelper.showInfoDlg(this, null,
				getString(R.string.notregist_customerinfo_notice), "知道了");
	}

	/**
	 * 当前客户或客户列表中是否含有默认空客户
	 */
	private boolean hasNullCustomer() {
		boolean ret = false;
		// Calling equalsIgnoreCase on the constant lets a null customer id simply compare as
		// unequal.
		if (!NOT_REGIST_CUSTOMER_ID
				.equalsIgnoreCase(commitTask.getCustomerId())) {
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList != null && scList.size() >= 0) {
				for (SyServiceCustomerVm sc : scList) {
					if (NOT_REGIST_CUSTOMER_ID.equalsIgnoreCase(sc.getId())) {
						ret = true;
						break;
					}
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}


	/**
	 * Decides which price field drives the other: true means the total price sets the unit price,
	 * false means the unit price sets the total. It starts false, so the unit price leads until
	 * the total field is blanked.
	 */
	boolean IsZongJiachange;
	private double preZongjia;
	private double preDanjia;

}
