package com.dalbevex.broker.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.bean.FmFinanceServiceType;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.adapter.ShowHasSelectBankAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The watcher below keeps LiXI and the result labels in step with the amount and term inputs.
 */
public class TianXieWenJuanActivity extends BaseBackActivity implements
        View.OnClickListener, FinancePhotoOperationView.FinancePhotoOperationListener,
        FinanceCommitTask.GetFileTypeCallBack, BankSelectAdapter.SelectBankListener {
    private static final int DATE_DIALOG = 0;
    private static final int TIME_DIALOG = 1;
    private static int ACTION_NEW = 0, ACTION_MODIFY = 1, ACTION_DRAFT = 2;
    private int mAction;
    private boolean Type;
    private int FinanceType;
    private ShowHasSelectBankAdapter adapter;
    private LinearLayout ll_FinanceList;
    private ListView lv_ShowbankAD;
    private View content_diyadaikuanView;
    private RadioButton rb_subfinace1, rb_subfinace2, rb_subfinace3,
            rb_subfinace4, rb_subfinace5, rb_subfinace6;
    private List<FmFinanceServiceType> serviceTypelist;
    private List<RadioButton> serviceTypeViewList;
    boolean IschangeBSG = false;
    List<Integer> bc = new ArrayList<Integer>();
    private LinearLayout ll_bzxz;
    private File hdFile;
    private boolean IsFromclick;
    private int SelectTime;
    /**
     * Holds the last computed fee. It is only overwritten when a formula's inputs are all present.
     */
    double LiXI = 0;
    private String financeId;
    private SyMessageDialog dlg;
    private EditText Edt_TradingAddress, Edt_HouseRepository,
            Edt_CoveredArea, Edt_Credentials, Edt_Owner;

    private com.dalbevex.api.bean.SyDictVm Applicantselected;

    FinanceCommitTask FCommitTask = new FinanceCommitTask();

    int preID = R.id.rd_txwj;

    private int takePhotoType;
    List<FmFinance> fList = FmFinanceDict.Buyer;
    private SyDictVm mHouseProperty;
    private TextView tv_HouseProperty, tv_ServiceType;
    private ListView lv_buyer;
    private ListView lv_seller;
    private BSGadapter selleradapter, buyeradapter;
    private GridView lv_bank;

    private RadioGroup rg_applicant;
    private FinanceDemandData mdemandData;

    private PopupWindow mPopupWindow;
    private BankSelectAdapter selectAdapter;

    private EditText edt_FangmenJinE, edt_DayNum, edt_MonthNum,
            edt_DanBaoJinE, edt_XinYongJieKuan,
            edt_YuanJieKuanYuE, edt_MonthNum2, edt_FangmenJieKuan;
    private RadioGroup rg_LiXi, rg_financeType, rg_subfinanceType,
            rg_diyadaikuan, rg_firstStep;
    private LinearLayout ll_fangmengJieKuan, ll_TongMing;
    private RadioButton rd_XinYongDai, rd1, rd2, rd3, rd4,
            rd5, rb_finace1, rb_finace2, rb_finace3,
            rb_finace4, rb_finace5, rb_finace6, rb_finace7,
            rb_finace8, rb_finace9, rb_finace10;
    private RadioButton rd_txwj, rd_txzl, rd_scfj;
    private CheckBox cb_gongjijin, cb_fangmengtuijian, chk_check3;
    private LinearLayout ll_DanbaoJinE;
    private TextView tv_Unit1, tv_Unit2, tv_LiXiResult, tv_LiXiResult2;

    private BSGadapter DanBaoRenadapter;
    private ListView lv_DanBaoRen;
    private TextView edt_ClosingDate, edt_dingjinShijian, edt_shoufuShiJian;
    private EditText edt_dingjin, edt_dingjinYongtu, edt_nishenqingdaikuan,
            edt_qiwangjiage, edt_shijijiage, edt_shoufuYongTu, edt_shoufukuan;
    private View first_second_step, third_Step_view, fourth_or_fifth_step_view,
            tianxieziliaoView;
    private FmFinance fmFinance;
    private boolean IsCanChangeService;
    private boolean IsWaitpulish;
    private boolean isDroft;
    private boolean isThumb;
    private boolean passSecondStep;
    private boolean passThirdStep;
    private ImageView iv_icon;
    private LinearLayout ll_BorrowTime, ll_PhotoHolder, ll_financeServiceType,
            ll_zaj;
    private ScrollView scrollView;
    private TextView tv_DiYaDaiKuan, tv_ZengXin, tv_addDanbaoren, tv_back,
            tv_buyerInfo, tv_danbaoren, tv_duijieren, tv_financeDsc,
            tv_financeDsc2, tv_indicator, tv_jianshu, tv_next, tv_tiaoguo;
    int staus = 0;
    private List<FinancePhotoOperationView> photoViewList = new ArrayList<FinancePhotoOperationView>();
    private Calendar c = null;

    // 输入金额、期限后重新计算利息/费用
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every field is re-read on each change, so this one watcher can be attached to all
            // the amount and term inputs. The computed value depends on the current fields, not on
            // which one changed.
            String FangmenJinE = edt_FangmenJinE.getText().toString();
            String MonthNum = edt_MonthNum.getText().toString();
            String DayNum = edt_DayNum.getText().toString();
            String DanBaoJinE = edt_DanBaoJinE.getText().toString();
            String YuanJieKuanYuE = edt_YuanJieKuanYuE.getText().toString();
            // When Type is set, the amount and month count come from the second set of fields and
            // the result goes to tv_LiXiResult2.
            if (Type) {
                FangmenJinE = edt_FangmenJieKuan.getText().toString();
                MonthNum = edt_MonthNum2.getText().toString();
            }
            Double jine = null;
            Double Danbao = null;
            Double YjkE = null;
            // Empty amount fields stay null, so formulas that need them are skipped. Outside the
            // Type branch the last result then stays on screen instead of being cleared.
            if (!StringUtils.isEmpty(FangmenJinE)) {
                jine = StringUtils.strToDouble(FangmenJinE);
            }
            if (!StringUtils.isEmpty(YuanJieKuanYuE)) {
                YjkE = StringUtils.strToDouble(YuanJieKuanYuE);
            }
            if (!StringUtils.isEmpty(DanBaoJinE)) {
                Danbao = StringUtils.strToDouble(DanBaoJinE);
            }
            Integer Day;
            // An empty day or month field counts as 0, so Day and Month are never null and those
            // terms simply add nothing.
            if (!StringUtils.isEmpty(DayNum)) {
                Day = StringUtils.strToInt(DayNum);
            } else {
                Day = 0;
            }
            Integer Month;
            if (!StringUtils.isEmpty(MonthNum)) {
                Month = StringUtils.strToInt(MonthNum);
            } else {
                Month = 0;
            }
            if (Type) {
                if (jine != null && Month != null) {
                    // Flat 0.0125 per month. With 50 entered and 6 months: 500000*6*0.0125 =
                    // 37500.00元. An empty amount clears the label; an empty month count gives
                    // 0.00元.
                    LiXI = jine * 10000.0 * Month.intValue() * 0.0125;
                    // The value is passed through doubleformat and then formatted to two decimals
                    // before the 元 suffix is added.
                    tv_LiXiResult2.setText(String.format("%.2f",
                            Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                } else {
                    tv_LiXiResult2.setText("");
                }
            } else {
                // Keys not listed here leave the labels and LiXI untouched. Keys 4, 6, 8 and 9
                // only charge the guarantee fee below. Key 5 adds that fee to the interest. Keys
                // 40 and 20 have their own formulas. Keys 1, 2 and 7 charge interest only.
                if (fmFinance != null && (fmFinance.getKey() == 1
                        || fmFinance.getKey() == 2
                        || fmFinance.getKey() == 4
                        || fmFinance.getKey() == 6
                        || fmFinance.getKey() == 7
                        || fmFinance.getKey() == 8
                        || fmFinance.getKey() == 5
                        || fmFinance.getKey() == 9
                        || fmFinance.getKey() == 40
                        || fmFinance.getKey() == 20)) {
                    if (fmFinance.getKey() != 4
                            && fmFinance.getKey() != 8
                            && fmFinance.getKey() != 6
                            && fmFinance.getKey() != 9) {
                        if (fmFinance.getKey() == 5) {
                            // getIr() picks which term fields count: 1 uses days, 2 uses months, 3
                            // uses both. Any other value leaves the previous result showing.
                            // getDemandData() is dereferenced without a check, so it must be
                            // non-null whenever key 5 or 1/2/7 is selected.
                            if (FCommitTask.getDemandData().getIr() == 1 && jine != null
                                    && Day != null && Danbao != null) {
                                // Daily rate 0.0008 plus the guarantee fee plus a fixed 1500. With
                                // 10 entered, 30 days and a guarantee of 10: 100000*0.0008*30 +
                                // 100000*0.007 + 1500 = 2400 + 700 + 1500 = 4600.00元.
                                LiXI = jine * 10000.0 * 0.0008 * Day.intValue()
                                        + Danbao * 10000.0 * 0.007 + 1500.0;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                            if (FCommitTask.getDemandData().getIr() == 2 && jine != null
                                    && Month != null && Danbao != null) {
                                LiXI = jine * 10000.0 * 0.016 * Month.intValue()
                                        + Danbao * 10000.0 * 0.007 + 1500.0;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                            if (FCommitTask.getDemandData().getIr() == 3 && jine != null
                                    && Day != null && Month != null && Danbao != null) {
                                // Days and months add up before scaling. With 10 entered, 15 days
                                // and 2 months: 100000*(0.012 + 0.032) = 4400, plus the guarantee
                                // fee and 1500.
                                LiXI = jine * 10000.0
                                        * (0.0008 * Day.intValue() + 0.016 * Month.intValue())
                                        + Danbao * 10000.0 * 0.007 + 1500.0;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        } else if (fmFinance.getKey() == 40) {
                            if (Danbao != null) {
                                // With a guarantee of 200 entered: 2000000*0.001 = 2000.00元.
                                LiXI = Danbao * 10000.0 * 0.001;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        } else if (fmFinance.getKey() == 20) {
                            if (YjkE != null) {
                                // Based on the existing loan balance, not the main amount. With 50
                                // entered: 500000*0.007 + 1000 = 4500.00元.
                                LiXI = YjkE * 10000.0 * 0.007 + 1000.0;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        } else {
                            if (FCommitTask.getDemandData().getIr() == 1 && jine != null
                                    && Day != null) {
                                LiXI = jine * 10000.0 * 0.0008 * Day.intValue();
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                            if (FCommitTask.getDemandData().getIr() == 2 && jine != null
                                    && Month != null) {
                                LiXI = jine * 10000.0 * 0.016 * Month.intValue();
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                            if (FCommitTask.getDemandData().getIr() == 3 && jine != null
                                    && Day != null && Month != null) {
                                LiXI = jine * 10000.0
                                        * (0.0008 * Day.intValue() + 0.016 * Month.intValue());
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        }
                    } else if (Danbao != null) {
                        // With a guarantee of 100 entered: 1000000*0.007 + 1500 = 8500.00元.
                        LiXI = Danbao * 10000.0 * 0.007 + 1500.0;
                        tv_LiXiResult.setText(String.format("%.2f",
                                Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                    }
                }
                System.out.println(StringUtils.doubleformat("" + LiXI));
            }
        }
    };

}
