package com.dalbevex.broker.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.adapter.ShowHasSelectBankAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.ui.widget.InnerScrollView;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-step form screen. The three top radio buttons (rd_txwj, rd_txzl, rd_scfj) switch between
 * the questionnaire, fill-in-details and upload-attachment steps by toggling which container views
 * are visible.
 */
public class TianXieWenJuanActivity extends BaseBackActivity
        implements View.OnClickListener,
        FinancePhotoOperationView.FinancePhotoOperationListener,
        FinanceCommitTask.GetFileTypeCallBack,
        BankSelectAdapter.SelectBankListener {

    private static int ACTION_NEW = 0;
    private int mAction;

    private LinearLayout ll_bzxz;
    private LinearLayout ll_zaj;
    private LinearLayout ll_PhotoHolder;
    private LinearLayout ll_FinanceList;
    private LinearLayout ll_DanbaoJinE;
    private LinearLayout ll_TongMing;
    private LinearLayout ll_fangmengJieKuan;
    private LinearLayout ll_BorrowTime;
    private ScrollView scrollView;
    private View first_second_step;
    private View third_Step_view;
    private View fourth_or_fifth_step_view;
    private View tianxieziliaoView;
    private View content_diyadaikuanView;

    /**
     * 0 填写问卷 1 填写资料 2 上传附件
     */
    int staus = 0;
    /**
     * Id of the step tab treated as the current one. A click on any other tab is undone while
     * CheckFinanceDemandChange() reports true. It starts as rd_txwj and is set to the same id
     * again at the end of initView.
     */
    int preID = R.id.rd_txwj;

    private LinearLayout ll_financeServiceType;
    private List<RadioButton> serviceTypeViewList;

    private ListView lv_buyer;
    private ListView lv_seller;
    private ListView lv_DanBaoRen;
    private GridView lv_bank;
    private ListView lv_ShowbankAD;

    private EditText Edt_TradingAddress;
    private EditText Edt_Owner;
    private EditText Edt_Credentials;
    private EditText Edt_CoveredArea;
    private EditText Edt_HouseRepository;


    private RadioGroup rg_applicant;
    private RadioGroup rg_financeType;
    private RadioGroup rg_subfinanceType;
    private RadioGroup rg_diyadaikuan;
    private RadioGroup rg_LiXi;
    private RadioGroup rg_firstStep;

    private RadioButton rd_txwj;
    private RadioButton rd_txzl;
    private RadioButton rd_scfj;

    private RadioButton rd1;
    private RadioButton rd2;
    private RadioButton rd3;
    private RadioButton rd4;
    private RadioButton rd5;
    private RadioButton rd_XinYongDai;

    private RadioButton rb_finace1;
    private RadioButton rb_finace2;
    private RadioButton rb_finace3;
    private RadioButton rb_finace4;
    private RadioButton rb_finace5;
    private RadioButton rb_finace6;
    private RadioButton rb_finace7;
    private RadioButton rb_finace8;
    private RadioButton rb_finace9;
    private RadioButton rb_finace10;

    private RadioButton rb_subfinace1;
    private RadioButton rb_subfinace2;
    private RadioButton rb_subfinace3;
    private RadioButton rb_subfinace4;
    private RadioButton rb_subfinace5;
    private RadioButton rb_subfinace6;


    private CheckBox cb_gongjijin;
    private CheckBox cb_fangmengtuijian;
    private CheckBox chk_check3;

    private EditText edt_shijijiage;
    private EditText edt_dingjin;
    private EditText edt_shoufukuan;
    private EditText edt_nishenqingdaikuan;
    private EditText edt_qiwangjiage;
    private EditText edt_dingjinYongtu;
    private TextView edt_ClosingDate;
    private EditText edt_FangmenJinE;
    private EditText edt_MonthNum;
    private EditText edt_DayNum;
    private EditText edt_DanBaoJinE;
    private EditText edt_FangmenJieKuan;
    private EditText edt_YuanJieKuanYuE;
    private EditText edt_MonthNum2;
    private EditText edt_shoufuYongTu;
    private TextView edt_shoufuShiJian;
    private TextView edt_dingjinShijian;
    private EditText edt_XinYongJieKuan;

    private BSGadapter selleradapter;
    private BSGadapter buyeradapter;

    private BankSelectAdapter selectAdapter;

    private ShowHasSelectBankAdapter adapter;
    // 贷款担保人
    private BSGadapter DanBaoRenadapter;

    private TextView tv_indicator;
    private TextView tv_jianshu;
    private TextView tv_tiaoguo;
    private TextView tv_back;

    private TextView tv_addDanbaoren;
    private TextView tv_danbaoren;
    private TextView tv_next;

    private TextView tv_duijieren;
    private TextView tv_financeDsc;
    private TextView tv_financeDsc2;
    private TextView tv_ServiceType;

    private TextView tv_buyerInfo;
    private TextView tv_DiYaDaiKuan;
    private TextView tv_HouseProperty;
    private TextView tv_ZengXin;
    private TextView tv_Unit1;
    private TextView tv_Unit2;
    private TextView tv_LiXiResult;
    private TextView tv_LiXiResult2;

    private ImageView iv_icon;
    private boolean isDroft;

    private boolean IsFromclick;
    /**
     * The step handlers write staus only when this is true. With it false, staus stays at whatever
     * it last held.
     */
    private boolean Type;//是否处于抵押贷款状态

    @Override
    protected void initView() {
        // The right button is hidden only when this is not a draft and mAction differs from
        // ACTION_NEW (0). In every other case it is relabelled as save-draft. The cast requires
        // mBtnRight to be a TextView.
        if(!isDroft && mAction!= ACTION_NEW) {
            mBtnRight.setVisibility(View.GONE);
        }else {
            ((TextView) mBtnRight).setText(R.string.action_save_draft);
        }
        rd_txwj = (RadioButton) findViewById(R.id.rd_txwj);
        rd_txzl = (RadioButton) findViewById(R.id.rd_txzl);
        rd_scfj = (RadioButton) findViewById(R.id.rd_scfj);

        tv_addDanbaoren = (TextView) findViewById(R.id.tv_addDanbaoren);
        tv_danbaoren = (TextView) findViewById(R.id.tv_danbaoren);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        tv_duijieren = (TextView) findViewById(R.id.tv_duijieren);
        tv_duijieren.setOnClickListener(this);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_DiYaDaiKuan = (TextView) findViewById(R.id.tv_DiYaDaiKuan);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        tv_jianshu = (TextView) findViewById(R.id.tv_jianshu);
        tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_financeDsc = (TextView) findViewById(R.id.tv_financeDsc);
        tv_financeDsc2 = (TextView) findViewById(R.id.tv_financeDsc2);
        tv_ServiceType = (TextView) findViewById(R.id.tv_ServiceType);
        tv_buyerInfo = (TextView) findViewById(R.id.tv_buyerInfo);
        tv_ZengXin = (TextView) findViewById(R.id.tv_ZengXin);
        tv_Unit1 = (TextView) findViewById(R.id.tv_Unit1);
        tv_Unit2 = (TextView) findViewById(R.id.tv_Unit2);
        tv_LiXiResult = (TextView) findViewById(R.id.tv_LiXiResult);
        tv_LiXiResult2 = (TextView) findViewById(R.id.tv_LiXiResult2);
        tv_tiaoguo.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        ll_bzxz = (LinearLayout) findViewById(R.id.ll_banzhengxuanzhe);
        ll_zaj = (LinearLayout) findViewById(R.id.ll_zhuananjie);
        ll_PhotoHolder = (LinearLayout) findViewById(R.id.ll_PhotoHolder);
        ll_FinanceList = (LinearLayout) findViewById(R.id.ll_FinanceList);
        ll_DanbaoJinE = (LinearLayout) findViewById(R.id.ll_DanbaoJinE);
        ll_TongMing = (LinearLayout) findViewById(R.id.ll_TongMing);
        ll_fangmengJieKuan = (LinearLayout) findViewById(R.id.ll_fangmengJieKuan);
        ll_BorrowTime = (LinearLayout) findViewById(R.id.ll_BorrowTime);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        // Both inner scroll views are given the outer ScrollView so that nested scrolling can be
        // coordinated with it.
        InnerScrollView scrollInner = (InnerScrollView) findViewById(R.id.scrollInner);
        scrollInner.setParentScrollView(scrollView);
        InnerScrollView scrollInner2 = (InnerScrollView) findViewById(R.id.scrollInner2);
        scrollInner2.setParentScrollView(scrollView);
        first_second_step = findViewById(R.id.first_second_step);
        third_Step_view = findViewById(R.id.third_Step_view);
        tianxieziliaoView = findViewById(R.id.tianxieziliaoView);
        content_diyadaikuanView = findViewById(R.id.content_diyadaikuanView);
        // Only first_second_step and content_diyadaikuanView stay visible at start. The later step
        // containers begin hidden until a tab or "next" shows them.
        third_Step_view.setVisibility(View.GONE);
        tianxieziliaoView.setVisibility(View.GONE);
        fourth_or_fifth_step_view = findViewById(R.id.fourth_or_fifth_step_view);
        fourth_or_fifth_step_view.setVisibility(View.GONE);

        rg_firstStep = (RadioGroup) findViewById(R.id.rg_firstStep);
        rg_applicant = (RadioGroup) findViewById(R.id.rg_applicant);
        rg_financeType = (RadioGroup) findViewById(R.id.rg_financeType);
        rg_subfinanceType = (RadioGroup) findViewById(R.id.rg_subfinanceType);
        rg_diyadaikuan = (RadioGroup) findViewById(R.id.rg_diyadaikuan);
        rg_LiXi = (RadioGroup) findViewById(R.id.rg_LiXi);
        cb_fangmengtuijian = (CheckBox) findViewById(R.id.checkBox2);
        cb_gongjijin = (CheckBox) findViewById(R.id.checkBox1);
        cb_fangmengtuijian.setOnCheckedChangeListener(listener);
        cb_gongjijin.setOnCheckedChangeListener(listener);
        chk_check3 = (CheckBox) findViewById(R.id.chk_check3);
        rg_applicant.setOnCheckedChangeListener(applicantlistener);
        rg_financeType.setOnCheckedChangeListener(applicantlistener);
        rg_subfinanceType.setOnCheckedChangeListener(applicantlistener);
        rg_firstStep.setOnCheckedChangeListener(applicantlistener);
        rg_diyadaikuan.setOnCheckedChangeListener(applicantlistener);
        rg_LiXi.setOnCheckedChangeListener(applicantlistener);
        rd1 = (RadioButton) findViewById(R.id.rd1);
        rd2 = (RadioButton) findViewById(R.id.rd2);
        rd3 = (RadioButton) findViewById(R.id.rd3);
        rd4 = (RadioButton) findViewById(R.id.rd4);
        rd5 = (RadioButton) findViewById(R.id.rd5);
        rd_XinYongDai = (RadioButton) findViewById(R.id.rd_XinYongDai);
        rb_finace1 = (RadioButton) findViewById(R.id.rb_finace1);
        rb_finace2 = (RadioButton) findViewById(R.id.rb_finace2);
        rb_finace3 = (RadioButton) findViewById(R.id.rb_finace3);
        rb_finace4 = (RadioButton) findViewById(R.id.rb_finace4);
        rb_finace5 = (RadioButton) findViewById(R.id.rb_finace5);
        rb_finace6 = (RadioButton) findViewById(R.id.rb_finace6);
        rb_finace7 = (RadioButton) findViewById(R.id.rb_finace7);
        rb_finace8 = (RadioButton) findViewById(R.id.rb_finace8);
        rb_finace9 = (RadioButton) findViewById(R.id.rb_finace9);
        rb_finace10 = (RadioButton) findViewById(R.id.rb_finace10);
        // Screens narrower than 720 px get 12sp labels on the ten finance-type buttons, all others
        // get 13sp. For example, a 719 px wide screen uses 12sp and a 720 px screen uses 13sp.
        if (LocalDisplay.SCREEN_WIDTH_PIXELS < 720) {
            rb_finace1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rb_finace10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            rb_finace1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rb_finace10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        rb_subfinace1 = (RadioButton) findViewById(R.id.rb_subfinace1);
        rb_subfinace2 = (RadioButton) findViewById(R.id.rb_subfinace2);
        rb_subfinace3 = (RadioButton) findViewById(R.id.rb_subfinace3);
        rb_subfinace4 = (RadioButton) findViewById(R.id.rb_subfinace4);
        rb_subfinace5 = (RadioButton) findViewById(R.id.rb_subfinace5);
        rb_subfinace6 = (RadioButton) findViewById(R.id.rb_subfinace6);
        // List order follows rb_subfinace1..6, so index 0 is rb_subfinace1 and index 5 is
        // rb_subfinace6. Keep this order if the buttons are looked up by position.
        serviceTypeViewList = new ArrayList<>();
        serviceTypeViewList.add(rb_subfinace1);
        serviceTypeViewList.add(rb_subfinace2);
        serviceTypeViewList.add(rb_subfinace3);
        serviceTypeViewList.add(rb_subfinace4);
        serviceTypeViewList.add(rb_subfinace5);
        serviceTypeViewList.add(rb_subfinace6);

        ll_financeServiceType = (LinearLayout) findViewById(R.id.ll_financeServiceType);
        edt_shijijiage = (EditText) findViewById(R.id.edt_shijijiage);
        edt_dingjin = (EditText) findViewById(R.id.edt_dingjin);
        edt_shoufukuan = (EditText) findViewById(R.id.edt_shoufukuan);
        edt_nishenqingdaikuan = (EditText) findViewById(R.id.edt_nishenqingdaikuan);
        edt_qiwangjiage = (EditText) findViewById(R.id.edt_qiwangjiage);
        Edt_TradingAddress = (EditText) findViewById(R.id.Edt_TradingAddress);
        edt_ClosingDate = (TextView) findViewById(R.id.edt_ClosingDate);
        edt_FangmenJinE = (EditText) findViewById(R.id.edt_FangmenJinE);
        edt_MonthNum = (EditText) findViewById(R.id.edt_MonthNum);
        edt_DayNum = (EditText) findViewById(R.id.edt_DayNum);
        edt_DanBaoJinE = (EditText) findViewById(R.id.edt_DanBaoJinE);
        edt_FangmenJieKuan = (EditText) findViewById(R.id.edt_FangmenJieKuan);
        edt_YuanJieKuanYuE = (EditText) findViewById(R.id.edt_YuanJieKuanYuE);
        edt_MonthNum2 = (EditText) findViewById(R.id.edt_MonthNum2);
        edt_dingjinShijian = (TextView) findViewById(R.id.edt_dingjinShijian);
        edt_dingjinYongtu = (EditText) findViewById(R.id.edt_dingjinYongtu);
        edt_shoufuShiJian = (TextView) findViewById(R.id.edt_shoufuShiJian);
        edt_shoufuYongTu = (EditText) findViewById(R.id.edt_shoufuYongTu);
        edt_XinYongJieKuan = (EditText) findViewById(R.id.edt_XinYongJieKuan);
        Edt_Owner = (EditText) findViewById(R.id.Edt_Owner);
        Edt_Credentials = (EditText) findViewById(R.id.Edt_Credentials);
        Edt_HouseRepository = (EditText) findViewById(R.id.Edt_HouseRepository);
        Edt_CoveredArea = (EditText) findViewById(R.id.Edt_CoveredArea);
        tv_HouseProperty = (TextView) findViewById(R.id.tv_HouseProperty);
        tv_HouseProperty.setOnClickListener(this);
        edt_shoufuShiJian.setOnClickListener(this);
        edt_dingjinShijian.setOnClickListener(this);
        lv_bank = (GridView) findViewById(R.id.lv_bank);
        selectAdapter = new BankSelectAdapter();
        lv_bank.setAdapter(selectAdapter);
        // A fully transparent selector so tapping a cell draws no highlight.
        lv_bank.setSelector(new ColorDrawable(0x00000000));
        selectAdapter.setIsCanChangeService(true);
        selectAdapter.setSelectBankListener(this);
        adapter = new ShowHasSelectBankAdapter();
        lv_ShowbankAD = (ListView) findViewById(R.id.lv_ShowbankAD);
        lv_ShowbankAD.setAdapter(adapter);
        lv_ShowbankAD.setSelector(new ColorDrawable(0x00000000));

        // Tapping a selected bank shows its ad only when that bank has a non-empty poster.
        // Otherwise the tap does nothing.
        lv_ShowbankAD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankInfoVm item = adapter.getItem(position);
                if (!StringUtils.isEmpty(item.getBankPoster())) {
                    ShowBankAd(item);
                }
            }
        });

        // The buyer, seller and guarantor lists use the same adapter class and differ only by the
        // constructor argument 1, 2 or 3.
        buyeradapter = new BSGadapter(1);
        lv_buyer = (ListView) findViewById(R.id.lv_buyer);
        lv_buyer.setAdapter(buyeradapter);
        lv_buyer.setSelector(new ColorDrawable(0x00000000));

        selleradapter = new BSGadapter(2);
        lv_seller = (ListView) findViewById(R.id.lv_seller);
        lv_seller.setSelector(new ColorDrawable(0x00000000));
        lv_seller.setAdapter(selleradapter);

        DanBaoRenadapter = new BSGadapter(3);
        lv_DanBaoRen = (ListView) findViewById(R.id.lv_DanBaoRen);
        lv_DanBaoRen.setSelector(new ColorDrawable(0x00000000));
        lv_DanBaoRen.setAdapter(DanBaoRenadapter);

        // One shared watcher covers these fields. edt_FangmenJieKuan and edt_FangmenJinE also get
        // their own watchers below, so each edit of those two fields runs the shared watcher first
        // and then the field's own watcher.
        edt_MonthNum.addTextChangedListener(watcher);
        edt_DayNum.addTextChangedListener(watcher);
        edt_FangmenJinE.addTextChangedListener(watcher);
        edt_DanBaoJinE.addTextChangedListener(watcher);
        edt_FangmenJieKuan.addTextChangedListener(watcher);
        edt_MonthNum2.addTextChangedListener(watcher);
        edt_YuanJieKuanYuE.addTextChangedListener(watcher);
        edt_ClosingDate.setOnClickListener(this);
        edt_FangmenJieKuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = edt_FangmenJieKuan.getText().toString();
                if (!StringUtils.isEmpty(str)) {
                    // Values above 999999999.99 clear the field and show a notice. The clearing
                    // setText re-enters afterTextChanged with an empty string, and the isEmpty
                    // check stops that second pass.
                    if (StringUtils.strToDouble(str) > 999999999.99) {
                        edt_FangmenJieKuan.setText("");
                        // Counts the digits after the decimal point. For "12.345": length 6,
                        // indexOf(".") 2, 6 - 1 - 2 = 3, which is over 2, so the value is cut to
                        // two places.
                        SyDialogHelper.showDlg(TianXieWenJuanActivity.this, "温馨提示", "拟向示例公司借款额输入不能超过1000000000", "知道了");
                    } else if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
                        // 小数超过两位时向下取整到两位
                        String newstr = String.format("%.2f", StringUtils.doubleformatFloor(StringUtils.strToDouble(str)));
                        // setText from inside afterTextChanged runs the watchers again. The new
                        // text has exactly two decimals, so that pass changes nothing and the
                        // recursion stops. setSelection puts the cursor back at the end because
                        // setText moves it.
                        edt_FangmenJieKuan.setText(newstr);
                        edt_FangmenJieKuan.setSelection(newstr.length());
                    }
                }
            }
        });
        edt_FangmenJinE.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = edt_FangmenJinE.getText().toString();
                if (!StringUtils.isEmpty(str)) {
                    // Same cap and two-decimal cut as edt_FangmenJieKuan. Clearing the field
                    // re-enters with an empty string, which is skipped.
                    if (StringUtils.strToDouble(str) > 999999999.99) {
                        edt_FangmenJinE.setText("");
                        SyDialogHelper.showDlg(TianXieWenJuanActivity.this, "温馨提示", "拟向示例公司借款额输入不能超过1000000000万元", "知道了");

                    } else if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
                        // For example, "5.678" has 3 digits after the point, so it is rewritten to
                        // two places. The second pass through this watcher then leaves it
                        // unchanged.
                        String newstr = String.format("%.2f", StringUtils.doubleformatFloor(StringUtils.strToDouble(str)));
                        edt_FangmenJinE.setText(newstr);
                        // Moves the cursor to the end because setText resets it.
                        edt_FangmenJinE.setSelection(newstr.length());
                    }
                }
            }
        });
        // These rows and both inner scroll views route taps to onClick(View) of this activity.
        findViewById(R.id.ll_shijijige).setOnClickListener(this);
        findViewById(R.id.ll_dingjin).setOnClickListener(this);
        findViewById(R.id.ll_shoufukuan).setOnClickListener(this);
        findViewById(R.id.ll_nsqdk).setOnClickListener(this);
        findViewById(R.id.ll_qiwagnjiage).setOnClickListener(this);
        findViewById(R.id.ll_addDanbaoren).setOnClickListener(this);
        findViewById(R.id.ll_addSeller).setOnClickListener(this);
        findViewById(R.id.ll_addBuyer).setOnClickListener(this);
        findViewById(R.id.ll_addSeller2).setOnClickListener(this);
        findViewById(R.id.ll_addBuyer2).setOnClickListener(this);

        findViewById(R.id.ll_shoufuYongTu).setOnClickListener(this);
        findViewById(R.id.scrollInner).setOnClickListener(this);

        findViewById(R.id.ll_dingjinYongtu).setOnClickListener(this);
        findViewById(R.id.scrollInner2).setOnClickListener(this);
        // Shared handler for the three step tabs. If CheckFinanceDemandChange() is true, a click
        // on any tab other than preID is reverted by unchecking it, and no view is switched.
        View.OnClickListener l=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkFinanceDemandChange = CheckFinanceDemandChange();
                if (checkFinanceDemandChange) {
                    if (preID != v.getId()) {
                        // findViewById(v.getId()) returns the clicked tab itself. The cast relies
                        // on every view using this listener being a RadioButton.
                        RadioButton select = (RadioButton) findViewById(v.getId());
                        select.setChecked(false);
                    }
                } else {
                    if (v.getId() == rd_txwj.getId()) {

                        // IsFromclick is false only for the questionnaire tab. The details and
                        // upload tabs set it to true.
                        IsFromclick = false;
                        // Outside the mortgage-loan state the questionnaire view is rebuilt by
                        // showWenjuan(). Inside it, the mortgage-loan content is shown and staus
                        // returns to 0.
                        if (!Type) {
                            showWenjuan();
                        } else {
                            ShowDiYaDaiKuan();
                            staus = 0;
                        }
                    }
                    if (v.getId() == rd_txzl.getId()) {
                        IsFromclick = true;
                        first_second_step.setVisibility(View.GONE);
                        third_Step_view.setVisibility(View.GONE);
                        fourth_or_fifth_step_view.setVisibility(View.GONE);
                        // Photo views added for the upload step are dropped when moving to the
                        // details step, so the holder starts empty the next time attachments are
                        // shown.
                        ll_PhotoHolder.removeAllViews();
                        tianxieziliaoView.setVisibility(View.VISIBLE);
                        content_diyadaikuanView.setVisibility(View.GONE);
                        ShowTianXieZiLiao();
                        if (Type == true) {
                            // staus follows the field's legend (0 questionnaire, 1 details, 2
                            // upload), but only in the mortgage-loan state.
                            staus = 1;
                        }
                    }
                    if (v.getId() == rd_scfj.getId()) {
                        IsFromclick = true;
                        first_second_step.setVisibility(View.GONE);
                        third_Step_view.setVisibility(View.GONE);
                        fourth_or_fifth_step_view.setVisibility(View.GONE);
                        // Shows the photo holder and the file list header before ShowUploadFile()
                        // fills the attachment step.
                        ll_PhotoHolder.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_filesList).setVisibility(View.VISIBLE);

                        content_diyadaikuanView.setVisibility(View.GONE);
                        ShowUploadFile();//显示上传附件
                        if (Type == true) {
                            staus = 2;
                        }
                    }
                }
            }
        };
        // All three tabs share one handler, so adding a step tab means adding both its listener
        // here and an id branch in the handler.
        rd_txwj.setOnClickListener(l);
        rd_txzl.setOnClickListener(l);
        rd_scfj.setOnClickListener(l);
        // Resets the current-step marker to the questionnaire tab after the listeners are
        // attached.
        preID = rd_txwj.getId();
    }
}
