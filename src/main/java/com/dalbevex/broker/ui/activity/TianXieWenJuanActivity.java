/*
 * Drives a financing-order form through three pages picked by the step labels rd_txwj, rd_txzl and
 * rd_scfj: a questionnaire of up to four steps (or a single mortgage or credit-loan page when
 * isDiYa is set), a basic-information page, and an attachment page. Radio-group listeners, text
 * watchers and CheckInfo write the user's choices into FCommitTask's FinanceDemandData, while
 * mdemandData holds the data the screen was opened with, and CheckFinanceDemandChange compares the
 * form against it before a label click may switch pages. The staus counter records the current
 * step. Next goes to showNext or ShowDiYaLiuCheng, back goes to onLeftButtonClick or showback, and
 * publish hands FCommitTask to FinanceCommitTask for upload. Opening the attachment page starts
 * the background task, whose FileList callback builds one photo picker per file type and then
 * loads the server's existing files, while buyers, sellers, guarantors and the contact person come
 * back from child activities through onActivityResult.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.bean.FinancialFilesRelatedVm;
import com.dalbevex.broker.bean.FmBankData;
import com.dalbevex.broker.bean.FmDemandPhotoRelatedList;
import com.dalbevex.broker.bean.FmEmployee;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.bean.FmFinanceServiceType;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.bean.SingleFinanceOrderFileType;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.adapter.ShowHasSelectBankAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.ui.widget.InnerScrollView;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.SpannableUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click listener for the form rows and buttons, the listener for every
 * FinancePhotoOperationView it creates, the file-type callback of FinanceCommitTask (FileList and
 * Fail), and the bank grid's listener (HasSelect and UpdateBank), so all of these report back into
 * the fields below.
 */
public class TianXieWenJuanActivity extends BaseBackActivity implements
        View.OnClickListener, FinancePhotoOperationView.FinancePhotoOperationListener,
        FinanceCommitTask.GetFileTypeCallBack, BankSelectAdapter.SelectBankListener {
    /**
     * Matches the id that onClick passes to showDialog(0); onCreateDialog builds a date picker for
     * it.
     */
    private static final int DATE_DIALOG = 0;
    /**
     * Matches case 1 in onCreateDialog, which builds a time picker that writes into the
     * closing-date field.
     */
    private static final int TIME_DIALOG = 1;
    /**
     * These values go into the "Action" extra to tell a modify launch from a draft launch. A plain
     * show call sets no Action; mAction is compared with ACTION_NEW to tell a new order from an
     * existing one.
     */
    private static int ACTION_NEW = 0, ACTION_MODIFY = 1, ACTION_DRAFT = 2;
    /**
     * Read from the "Action" extra with ACTION_NEW as default, so both show methods land here as
     * new orders. It decides whether the save-draft button is shown, which load path onCreate
     * takes, and whether publish only uploads files or runs the full background commit.
     */
    private int mAction;
    /**
     * 判断是否是抵押贷款 (mortgage or credit loan flow). The step handlers write staus only when
     * this is true.
     */
    private boolean isDiYa;
    /**
     * Comes from the "FinanceType" extra, or is copied from the loaded Bt when Pt is 2 or 3 or the
     * saved product is 20. The values 12, 13, 20 and 30 pick special layouts and step counts
     * throughout this class; 0 means no preset product.
     */
    private int FinanceType;
    /**
     * Lists just the banks currently checked in the grid; LoadBank and UpdateBank replace its
     * contents, and the checkbox listener refreshes it.
     */
    private ShowHasSelectBankAdapter adapter;
    /**
     * Holds one text row per product of fList, rebuilt by updateFinanceServiceList as a summary of
     * the available products.
     */
    private LinearLayout ll_FinanceList;
    /**
     * Shows the selected banks; tapping a row opens the bank's poster in a popup when it has one.
     */
    private ListView lv_ShowbankAD;
    /**
     * The mortgage or credit-loan page shown instead of the questionnaire steps when isDiYa is
     * set.
     */
    private View content_diyadaikuanView;
    private RadioButton rb_subfinace1, rb_subfinace2, rb_subfinace3,
            rb_subfinace4, rb_subfinace5, rb_subfinace6;
    /**
     * Sub-services of the product in fmFinance, replaced by updatefinanceServiceType; null when
     * the product has none, which shortens the questionnaire to three steps.
     */
    private List<FmFinanceServiceType> serviceTypelist;
    /**
     * The six sub-service buttons in list order; entry i of serviceTypelist is shown on button i,
     * and entries past the sixth get no button.
     */
    private List<RadioButton> serviceTypeViewList;
    /**
     * Turns true once a buyer, seller or guarantor is added, deleted or reported changed by the
     * child form; nothing in this class sets it back, so from then on CheckFinanceDemandChange
     * blocks every label switch.
     */
    boolean IschangeBSG = false;
    // bank values already chosen
    List<Integer> bc = new ArrayList<Integer>();
    /**
     * The step-1 block; showback shows it and Next2SecondStep swaps it for ll_zaj, so both
     * questionnaire steps share first_second_step.
     */
    private LinearLayout ll_bzxz;
    private File hdFile;
    /**
     * True after the info or attachment label was clicked directly; onLeftButtonClick then returns
     * to a whole page instead of stepping back through the questionnaire.
     */
    private boolean IsFromclick;
    /**
     * Chooses which text view the shared date dialog fills: 0 closing date, 1 deposit time, 2
     * down-payment time. It is set just before each showDialog(0) call.
     */
    private int SelectTime;
    /**
     * Last computed interest or fee. CheckInfo stores it as the Interest string, initLiXi resets
     * it, and the watcher leaves it unchanged when no formula applies.
     */
    double LiXI = 0;
    private String financeId;
    /**
     * Loading dialog opened by ShowUploadFile; addPicSelector and Fail dismiss it 1.5 seconds
     * after the background task reports back.
     */
    private SyMessageDialog dlg;
    private EditText Edt_TradingAddress, Edt_HouseRepository,
            Edt_CoveredArea, Edt_Credentials, Edt_Owner;

    private com.dalbevex.api.bean.SyDictVm Applicantselected;

    /**第3、4、5步的数据 、 图片、bean */
    FinanceCommitTask FCommitTask = new FinanceCommitTask();

    /**
     * Id of the label whose page is on screen. The label click handler re-checks this label when
     * pending changes forbid switching, so every method that shows a page also updates it.
     */
    int preID = R.id.rd_txwj;

    /**
     * Saved with isThumb and hdFile by onTakePhoto and kept across recreation in
     * onSaveInstanceState, so the camera result in onActivityResult can be filed under the right
     * attachment type.
     */
    private int takePhotoType;
    /**
     * Product list for the rg_financeType buttons: rb_finace1 to rb_finace10 map to indexes 0 to
     * 9, so the list needs ten entries for every button to work.
     */
    List<FmFinance> fList = FmFinanceDict.Buyer;
    /**
     * House type chosen in the dictionary popup; CheckInfo copies its key to the demand data when
     * it is set.
     */
    private SyDictVm mHouseProperty;
    private TextView tv_HouseProperty, tv_ServiceType;
    private ListView lv_buyer;
    private ListView lv_seller;
    /**
     * Adapters for buyers and sellers; when isDiYa is set or the product is 20, buyeradapter holds
     * applicants instead.
     */
    private BSGadapter selleradapter, buyeradapter;
    private GridView lv_bank;

    private RadioGroup rg_applicant;
    /**
     * Reference data for change detection. For a new order or a draft it is the same object as
     * FCommitTask's data; after a server load it is a separately parsed copy. It stays null while
     * the modify load is pending.
     */
    private FinanceDemandData mdemandData;

    // 银行广告和字典选择共用的popupwindow
    private PopupWindow mPopupWindow;
    /**
     * Grid of all banks from LoadBank; the isCheck flags on its list are what getbank and
     * CheckFinanceDemandChange read as the user's bank choice.
     */
    private BankSelectAdapter selectAdapter;

    /**
     * Step-3 amount and term fields; edt_FangmenJieKuan and edt_MonthNum2 are the mortgage-page
     * counterparts, and edt_YuanJieKuanYuE is the balance field of product 20.
     */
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
    /**
     * first_second_step holds questionnaire steps 1 and 2, fourth_or_fifth_step_view holds product
     * and sub-service steps 3 and 4, and tianxieziliaoView is the basic-information page.
     */
    private View first_second_step, third_Step_view, fourth_or_fifth_step_view,
            tianxieziliaoView;
    /**
     * Product chosen on step 3, set by updatefinanceServiceType and cleared to null when step 3 is
     * skipped. Its key picks the fee formula, the amount layout and the people sections on the
     * info page.
     */
    private FmFinance fmFinance;
    /**
     * From the extra of the same name, true when absent. When false, Next and skip refuse some
     * step changes with a warning that the order is under review.
     */
    private boolean IsCanChangeService;
    /**
     * Set when publish finds an upload still running; onFinishUploadImg calls publish again once
     * no photo view is uploading.
     */
    private boolean IsWaitpulish;
    private boolean isDroft;
    private boolean isThumb;
    /**
     * Set when step 2 is skipped. CheckInfo then leaves the bank and price fields out of the
     * demand data and sets Mlt to 0.
     */
    private boolean passSecondStep;
    /**
     * Set when step 3 is skipped. CheckInfo then clears Ir and Bt instead of copying the amounts.
     */
    private boolean passThirdStep;
    private ImageView iv_icon;
    private LinearLayout ll_BorrowTime, ll_PhotoHolder, ll_financeServiceType,
            ll_zaj;
    private ScrollView scrollView;
    private TextView tv_DiYaDaiKuan, tv_ZengXin, tv_addDanbaoren, tv_back,
            tv_buyerInfo, tv_danbaoren, tv_duijieren, tv_financeDsc,
            tv_financeDsc2, tv_indicator, tv_jianshu, tv_next, tv_tiaoguo;
    /**
     * 表示当前第几步, zero-based (the indicator shows it plus one): the questionnaire step 0-3, or
     * in the mortgage flow 0 填写问卷 1 填写资料 2 上传附件 (never above 2).
     */
    int staus = 0;
    /**
     * One photo view per attachment type, in the order of the file-type list; addPicSelector
     * rebuilds it, and the photo callbacks find a view by matching its photo type.
     */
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

        // Runs after any of the seven watched fields changes. Amounts are entered in units of ten
        // thousand yuan, so each formula multiplies by 10000.0 and the result is shown with two
        // decimals plus the yuan sign.
        @Override
        public void afterTextChanged(Editable s) {
            // All five fields are read on every change, because one edit can feed several
            // formulas.
            String FangmenJinE = edt_FangmenJinE.getText().toString();
            String MonthNum = edt_MonthNum.getText().toString();
            String DayNum = edt_DayNum.getText().toString();
            String DanBaoJinE = edt_DanBaoJinE.getText().toString();
            String YuanJieKuanYuE = edt_YuanJieKuanYuE.getText().toString();
            // When isDiYa is set, the amount and month count come from the second set of fields and
            // the result goes to tv_LiXiResult2.
            if (isDiYa) {
                FangmenJinE = edt_FangmenJieKuan.getText().toString();
                MonthNum = edt_MonthNum2.getText().toString();
            }
            // An amount left empty stays null, and the formula that needs it is skipped.
            Double jine = null;
            Double Danbao = null;
            Double YjkE = null;
            // Empty amount fields stay null, so formulas that need them are skipped. Outside the
            // isDiYa branch the last result then stays on screen instead of being cleared.
            if (!StringUtils.isEmpty(FangmenJinE)) {
                jine = StringUtils.strToDouble(FangmenJinE);
            }
            if (!StringUtils.isEmpty(YuanJieKuanYuE)) {
                YjkE = StringUtils.strToDouble(YuanJieKuanYuE);
            }
            if (!StringUtils.isEmpty(DanBaoJinE)) {
                Danbao = StringUtils.strToDouble(DanBaoJinE);
            }
            // An empty day or month field becomes 0 instead of null, so a formula still runs with
            // a zero term.
            Integer Day;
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
            // Mortgage interest is amount × 10000 × months × 0.0125. For example, 50 and 6 months
            // give 50 × 10000 × 6 × 0.0125 = 37500.00元. With no amount, the result text is
            // cleared.
            if (isDiYa) {
                if (jine != null && Month != null) {
                    LiXI = jine * 10000.0 * Month.intValue() * 0.0125;
                    tv_LiXiResult2.setText(String.format("%.2f",
                            Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                } else {
                    tv_LiXiResult2.setText("");
                }
            } else {
                // Only these product keys show a preview; for any other key, or no product, the
                // display is left as it was.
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
                    // Keys 4, 6, 8 and 9 skip interest and use the guarantee-only fee at the end
                    // of this chain.
                    if (fmFinance.getKey() != 4
                            && fmFinance.getKey() != 8
                            && fmFinance.getKey() != 6
                            && fmFinance.getKey() != 9) {
                        // Key 5 adds a guarantee fee of guaranteed amount × 10000 × 0.007 plus
                        // 1500 to the interest chosen by Ir. For example, Ir 2 with 100, 3 months
                        // and 50 gives 48000 + 3500 + 1500 = 53000.00元.
                        if (fmFinance.getKey() == 5) {
                            if (FCommitTask.getDemandData().getIr() == 1 && jine != null
                                    && Day != null && Danbao != null) {
                                // Ir 1 charges 0.0008 per day, so 100 for 10 days adds 100 × 10000
                                // × 0.0008 × 10 = 8000.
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
                            // Ir 3 combines the day and month rates; with Day 0 the result equals
                            // the monthly result.
                            if (FCommitTask.getDemandData().getIr() == 3 && jine != null
                                    && Day != null && Month != null && Danbao != null) {
                                LiXI = jine * 10000.0
                                        * (0.0008 * Day.intValue() + 0.016 * Month.intValue())
                                        + Danbao * 10000.0 * 0.007 + 1500.0;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        } else if (fmFinance.getKey() == 40) {
                            // Key 40 is a flat 0.001 of the guaranteed amount: 200 gives 2000.00元.
                            if (Danbao != null) {
                                LiXI = Danbao * 10000.0 * 0.001;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        } else if (fmFinance.getKey() == 20) {
                            // Key 20 uses the original loan balance: 30 gives 30 × 10000 × 0.007 +
                            // 1000 = 3100.00元.
                            if (YjkE != null) {
                                LiXI = YjkE * 10000.0 * 0.007 + 1000.0;
                                tv_LiXiResult.setText(String.format("%.2f",
                                        Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                            }
                        } else {
                            // Keys 1, 2 and 7 use interest only; with Ir still 0 (no payment
                            // method chosen) none of the three branches runs.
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
                        // Guarantee-only fee for keys 4, 6, 8 and 9: 80 gives 80 × 10000 × 0.007 +
                        // 1500 = 7100.00元.
                        LiXI = Danbao * 10000.0 * 0.007 + 1500.0;
                        tv_LiXiResult.setText(String.format("%.2f",
                                Double.valueOf(StringUtils.doubleformat(LiXI))) + "元");
                    }
                }
                System.out.println(StringUtils.doubleformat("" + LiXI));
            }
        }
    };

	@Override
	protected int getTitleResId() {
		return R.string.tianxiewenjuan;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_tianxiewenjuan;
	}

	/**
	 * Opens a new order; with no "Action" extra, onCreate treats it as ACTION_NEW and FinanceType
	 * stays 0, so updatecontent is not called.
	 */
	public static void show(Activity activity, boolean isDiYa) {
		Intent intent = new Intent(activity, TianXieWenJuanActivity.class);
		intent.putExtra("Type", isDiYa);
		activity.startActivity(intent);
	}

	/**
	 * Opens a new order preset to financeType; onCreate writes it to Bt unless it is 12 or 13 and
	 * then fills the form for it.
	 */
	public static void show(Activity activity, boolean isDiYa, int financeType) {
		Intent intent = new Intent(activity, TianXieWenJuanActivity.class);
		intent.putExtra("Type", isDiYa);
		intent.putExtra("FinanceType", financeType);
		activity.startActivity(intent);
	}

	/**
	 * Opens an existing order for editing with request code 3; publish answers with result 1
	 * before finishing.
	 */
	public static void modify(Activity activity, String id, boolean isDroft,
			boolean IsCanChangeService) {
		Intent intent = new Intent(activity, TianXieWenJuanActivity.class);
		intent.putExtra("FinanceId", id);
		intent.putExtra("isDroft", isDroft);
		intent.putExtra("IsCanChangeService", IsCanChangeService);
		intent.putExtra("Action", ACTION_MODIFY);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * Same as the Activity variant, but the fragment receives the result.
	 */
	public static void modify(Fragment activity, String id, boolean isDroft,
			boolean IsCanChangeService) {
		Intent intent = new Intent(activity.getActivity(),
				TianXieWenJuanActivity.class);
		intent.putExtra("FinanceId", id);
		intent.putExtra("isDroft", isDroft);
		intent.putExtra("IsCanChangeService", IsCanChangeService);
		intent.putExtra("Action", ACTION_MODIFY);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * 打开草稿
	 */
	public static void openDraft(Context context, DraftItem draft) {
		// Only DRAFT_KEYUAN drafts open here; other draft types, and a draft whose task cannot be
		// rebuilt, start nothing.
		switch (draft.getType()) {
		case DraftItem.DRAFT_KEYUAN:
			final FinanceCommitTask task = (FinanceCommitTask) draft
					.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context,
						TianXieWenJuanActivity.class);
				intent.putExtra("Action", ACTION_DRAFT);
				// The whole serialized task is passed, and onCreate's ACTION_DRAFT branch uses it
				// in place of the task this activity builds.
				intent.putExtra("Task", task);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * One listener serves six radio groups and tells them apart by identity. It also fires when
	 * code calls setChecked, as updatecontent does while restoring an order.
	 */
	private RadioGroup.OnCheckedChangeListener applicantlistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, final int checkedId) {
			// Picking the buyer side resets the product and sub-service buttons and zeroes Bt, St,
			// Mt and MtS, so a side change needs the product chosen again.
			if (group == rg_applicant) {
				switch (checkedId) {
				case R.id.rb_buy:
					fList = FmFinanceDict.Buyer;
					System.out.println("买方");
					FCommitTask.getDemandData().setAt(1);
					break;
				default:
					break;
				}
				// The product summary is rebuilt from fList whichever button was checked.
				updateFinanceServiceList(fList);
				rb_finace1.setChecked(false);
				rb_finace2.setChecked(false);
				rb_finace3.setChecked(false);
				rb_finace4.setChecked(false);
				rb_finace5.setChecked(false);
				rb_finace6.setChecked(false);
				rb_subfinace1.setChecked(false);
				rb_subfinace2.setChecked(false);
				rb_subfinace3.setChecked(false);
				rb_subfinace4.setChecked(false);
				rb_subfinace5.setChecked(false);
				FCommitTask.getDemandData().setBt(0);
				FCommitTask.getDemandData().setSt(0);
				FCommitTask.getDemandData().setMt(0);
				FCommitTask.getDemandData().setMtS(0);
			}
			if (group == rg_financeType) {
				// rb_finaceN shows and selects fList entry N-1; updatefinanceServiceType then sets
				// fmFinance, Bt and the sub-service list.
				switch (checkedId) {
				case R.id.rb_finace1:
					tv_financeDsc.setText(fList.get(0).getTypeSpecification());
					updatefinanceServiceType(fList.get(0));
					break;
				case R.id.rb_finace2:
					tv_financeDsc.setText(fList.get(1).getTypeSpecification());
					updatefinanceServiceType(fList.get(1));
					break;
				case R.id.rb_finace3:
					tv_financeDsc.setText(fList.get(2).getTypeSpecification());
					updatefinanceServiceType(fList.get(2));
					break;
				case R.id.rb_finace4:
					tv_financeDsc.setText(fList.get(3).getTypeSpecification());
					updatefinanceServiceType(fList.get(3));
					break;
				case R.id.rb_finace5:
					tv_financeDsc.setText(fList.get(4).getTypeSpecification());
					updatefinanceServiceType(fList.get(4));
					break;
				case R.id.rb_finace6:
					tv_financeDsc.setText(fList.get(5).getTypeSpecification());
					updatefinanceServiceType(fList.get(5));
					break;
				case R.id.rb_finace7:
					tv_financeDsc.setText(fList.get(6).getTypeSpecification());
					updatefinanceServiceType(fList.get(6));
					break;
				case R.id.rb_finace8:
					tv_financeDsc.setText(fList.get(7).getTypeSpecification());
					updatefinanceServiceType(fList.get(7));
					break;
				case R.id.rb_finace9:
					tv_financeDsc.setText(fList.get(8).getTypeSpecification());
					updatefinanceServiceType(fList.get(8));
					break;
				case R.id.rb_finace10:
					tv_financeDsc.setText(fList.get(9).getTypeSpecification());
					updatefinanceServiceType(fList.get(9));
					break;
				default:
					break;
				}
				// A new product invalidates the old sub-service, so St is zeroed and its buttons
				// cleared.
				FCommitTask.getDemandData().setSt(0);
				rb_subfinace6.setChecked(false);
				rb_subfinace1.setChecked(false);
				rb_subfinace2.setChecked(false);
				rb_subfinace3.setChecked(false);
				rb_subfinace4.setChecked(false);
				rb_subfinace5.setChecked(false);
			}
			if (rg_subfinanceType == group) {
				// The checked button is matched to serviceTypelist by position, so the list order
				// must follow serviceTypeViewList.
				for (int i = 0; i < serviceTypelist.size(); i++) {
					RadioButton rd = serviceTypeViewList.get(i);

					if (checkedId == rd.getId()) {
						FmFinanceServiceType serviceType = serviceTypelist
								.get(i);
						// The description shows the type name in black followed by its text. When
						// a second text exists, it shows name1 with the first text and name2 with
						// the second text on two lines.
						if (StringUtils.isEmpty(serviceType
								.getTypeSpecification())) {
							tv_financeDsc.setText("暂无类型说明");
						} else {
							String content = serviceType.getType() + "   "
									+ serviceType.getTypeSpecification();
							tv_financeDsc.setText(SpannableUtils
									.setTextForeground(content, 0, serviceType
											.getType().length(), Color.BLACK));
						}
						if (StringUtils.isEmpty(serviceType
								.getTypeSpecification2())) {
							tv_financeDsc2.setVisibility(View.GONE);
						} else {
							String content = serviceType.getName1() + "   "
									+ serviceType.getTypeSpecification();
							tv_financeDsc.setVisibility(View.VISIBLE);
							tv_financeDsc.setText(SpannableUtils
									.setTextForeground(content, 0, serviceType
											.getName1().length(), Color.BLACK));
							content = serviceType.getName2() + "   "
									+ serviceType.getTypeSpecification2();
							tv_financeDsc2.setVisibility(View.VISIBLE);
							tv_financeDsc2.setText(SpannableUtils
									.setTextForeground(content, 0, serviceType
											.getName2().length(), Color.BLACK));
						}

						// St takes the key of the matched list entry, not a fixed number per
						// button.
						FCommitTask.getDemandData().setSt(serviceType.getKey());
						System.out.println(serviceType.toString());
					}
				}
			}
			if (rg_firstStep == group) {
				switch (checkedId) {
				// Ct codes 1 to 5 follow rd1 to rd5; CheckFinanceDemandChange compares the saved
				// Ct, and showNext needs a non-zero Ct to leave step 0 unless FinanceType is 20.
				case R.id.rd1:
					FCommitTask.getDemandData().setCt(1);
					break;
				case R.id.rd2:
					FCommitTask.getDemandData().setCt(2);
					break;
				case R.id.rd3:
					FCommitTask.getDemandData().setCt(3);
					break;
				case R.id.rd4:
					FCommitTask.getDemandData().setCt(4);
					break;
				case R.id.rd5:
					FCommitTask.getDemandData().setCt(5);
					break;
				default:
					break;
				}
			}
			if (rg_diyadaikuan == group) {
				switch (checkedId) {
				// Bt 10 and 11 are the two mortgage options; ShowDiYaLiuCheng refuses to go on
				// while Bt is still 0.
				case R.id.rd_diyasongjian:
					FCommitTask.getDemandData().setBt(10);
					break;
				case R.id.rd_diyaqukuanfangjian:
					FCommitTask.getDemandData().setBt(11);
					break;
				default:
					break;
				}
			}
			if (rg_LiXi == group) {
				switch (checkedId) {
				// Ir 1 shows only the day field, Ir 2 only the month field and Ir 3 both, and the
				// watcher picks its formula by the same code.
				case R.id.rb_LiXiRi:
					FCommitTask.getDemandData().setIr(1);
					edt_MonthNum.setVisibility(View.GONE);
					tv_Unit1.setVisibility(View.GONE);
					edt_DayNum.setVisibility(View.VISIBLE);
					tv_Unit2.setVisibility(View.VISIBLE);
					break;
				case R.id.rb_LiXiYue:
					FCommitTask.getDemandData().setIr(2);
					edt_MonthNum.setVisibility(View.VISIBLE);
					tv_Unit1.setVisibility(View.VISIBLE);
					edt_DayNum.setVisibility(View.GONE);
					tv_Unit2.setVisibility(View.GONE);
					break;
				case R.id.rb_LiXiZuHe:
					FCommitTask.getDemandData().setIr(3);
					edt_MonthNum.setVisibility(View.VISIBLE);
					tv_Unit1.setVisibility(View.VISIBLE);
					edt_DayNum.setVisibility(View.VISIBLE);
					tv_Unit2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				// Switching the payment method clears the amount fields and LiXI, so a result from
				// the old method does not remain.
				initLiXi();
			}
		}
	};
	/**
	 * Checking checkBox2 unchecks every bank in the grid; HasSelect unchecks checkBox2 when a bank
	 * is picked, so the two choices exclude each other. Any change of either checkbox redraws the
	 * selected-bank list.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked && buttonView.getId() == R.id.checkBox2) {
				selectAdapter.setAllUncheck();
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * 后退：按当前所在步骤返回上一步
	 */
	@Override
	protected void onLeftButtonClick() {
		// A back press that follows a step-label click returns to a whole page instead of stepping
		// back through the questionnaire. With isDiYa set, the page is chosen from whichever label
		// is checked.
		if (IsFromclick) {
			// The flag is used once; the next back press steps normally again.
			IsFromclick = false;
			if (isDiYa) {
				if (rd_txzl.isChecked()) {
					ShowDiYaDaiKuan();
					staus = 0;
				}
				if (rd_scfj.isChecked()) {
					staus = 1;
					ShowTianXieZiLiao();
				}
			} else {

				showWenjuan();
			}

		} else {
			// On the questionnaire page, step 0 leaves the activity and later steps go back one
			// through showback.
			if (rd_txwj.isChecked()) {
				if (staus == 0) {
					super.onLeftButtonClick();
				} else {
					 showback();
				}

			}
			// From the info page back to the questionnaire or mortgage page; for 12, 13 and 20 the
			// single questionnaire page ends in submit, and otherwise staus picks the page to
			// show.
			if (rd_txzl.isChecked()) {
				rd_txwj.setChecked(true);
				rd_txzl.setChecked(false);
				rd_scfj.setChecked(false);

				// preID is set to the questionnaire label's id here, matching the label that is
				// checked.
				preID = rd_txwj.getId();
				/* 第一步底贷页面 */
				if (isDiYa) {
					content_diyadaikuanView.setVisibility(View.VISIBLE);
					tianxieziliaoView.setVisibility(View.GONE);
					tv_next.setText("下一步");

				} else {
					/* 填写问卷页面 */
					tv_indicator.setVisibility(View.VISIBLE);
					tv_back.setVisibility(View.VISIBLE);
					ll_PhotoHolder.setVisibility(View.GONE);
					findViewById(R.id.tv_filesList).setVisibility(View.GONE);
					tianxieziliaoView.setVisibility(View.GONE);
					if (FinanceType == 12) {
						tv_tiaoguo.setVisibility(View.VISIBLE);
						tv_back.setVisibility(View.GONE);
						first_second_step.setVisibility(View.VISIBLE);
						tv_next.setText("提交问卷");
					} else if (FinanceType == 13) {
						tv_tiaoguo.setVisibility(View.GONE);
						tv_back.setVisibility(View.VISIBLE);
						first_second_step.setVisibility(View.VISIBLE);
						tv_next.setText("提交问卷");
					}else if(FinanceType == 20){
						tv_tiaoguo.setVisibility(View.GONE);
						tv_back.setVisibility(View.GONE);
						fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
						tv_next.setText("提交问卷");
					} else {
						if (staus == 1) {
							first_second_step.setVisibility(View.VISIBLE);
							tv_tiaoguo.setVisibility(View.VISIBLE);
							tv_next.setText("下一步");
						} else if (staus == 2) {
							fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
							tv_tiaoguo.setVisibility(View.VISIBLE);
							tv_next.setText("下一步");
						} else {
							tv_next.setText("提交问卷");
							fourth_or_fifth_step_view
									.setVisibility(View.VISIBLE);
						}

					}

				}

			}
			// This check comes after the info-page branch, which unchecks rd_scfj, so one press
			// moves back one page only. Photo operations are stored in the task before
			// ShowTianXieZiLiao clears the photo holder.
			if (rd_scfj.isChecked()) {
				/* 返回填写资料页面 */
				FCommitTask.setPoList(getPhotoOperationList());
				tianxieziliaoView.setVisibility(View.VISIBLE);
				ll_PhotoHolder.setVisibility(View.GONE);
				findViewById(R.id.tv_filesList).setVisibility(View.GONE);

				rd_txzl.setChecked(true);
				rd_scfj.setChecked(false);
				rd_txwj.setChecked(false);

				ShowTianXieZiLiao();
			}
			/*当按钮点击后退按钮时，相应的提示也会后退*/
			if (isDiYa&&staus>0){
				staus--;
			}

		}

	}

	/**
	 * 保存草稿
	 */
	@Override
	protected void onRightButtonClick() {
		// Drafts can be saved only for a draft or a new order; initView hides the button
		// otherwise.
		if (isDroft || mAction == ACTION_NEW) {

			// An empty draft is refused. The isDiYa path needs a non-zero Bt. The questionnaire path
			// needs a non-zero Ct, except for FinanceType 20, which is never blocked here.
			if ((isDiYa && FCommitTask.getDemandData().getBt() == 0)||
					(!isDiYa &&  FinanceType != 20 && FCommitTask.getDemandData().getCt() == 0)) {
				showAlertDlg("没有做出选择，不能保存空草稿");
			} else {
				// The flag is set before CheckInfo so that the applicant checks for isDiYa are
				// skipped when saving a draft.
				FCommitTask.setIsSaveDroft(true);
				if (CheckInfo()) {
					FCommitTask.setPoList(getPhotoOperationList());
					// The task is saved in the background and the activity closes without waiting
					// for it.
					FinanceCommitTask.doBackground(FCommitTask);
					finish();
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*清空图片的统计数*/
		FinancePhotoOperationView.AddCount=0;
		// The extras are read before super.onCreate, so isDiYa, FinanceType and the flags are
		// already set when it runs. The view calls below come after it.
		FCommitTask.setActivity(this);
		// Reading the extras before super.onCreate matters because initView, which reads isDroft
		// and mAction, runs within it.
		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		FinanceType = intent.getIntExtra("FinanceType", 0);
		isDiYa = intent.getBooleanExtra("Type", false);
		isDroft = intent.getBooleanExtra("isDroft", false);
		IsCanChangeService = intent.getBooleanExtra("IsCanChangeService", true);

		super.onCreate(savedInstanceState);
		// The views used from here on are assigned in initView, which must have run by now.
		if (isDiYa) {
			FCommitTask.getDemandData().setMlt(0);
			tv_buyerInfo.setText("申请人个人信息");
			buyeradapter.setType(TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN);
			ShowDiYaDaiKuan();

		}
		// A new order: Regist is set, Bt is preset from FinanceType except 12 and 13, and the
		// labels are disabled so the pages must be reached through Next.
		if (mAction == ACTION_NEW) {
			FCommitTask.setRegist(true);
			if (FinanceType != 12 
					&& FinanceType != 13 ) {
				FCommitTask.getDemandData().setBt(FinanceType);
			}
			LabelEnable(false);
			// Here mdemandData is the task's own data object, so the code checks in
			// CheckFinanceDemandChange compare the data with itself.
			mdemandData = FCommitTask.getDemandData();
			if (FinanceType!=0) {
				updatecontent();
			}
			getdefaultDockingEmployee();
		}else if (mAction == ACTION_MODIFY) {
			// The order loads asynchronously; until getDemandInfo returns, mdemandData is null and
			// any label switch is refused.
			financeId=intent.getStringExtra("FinanceId");
			FCommitTask.setFinanceId(financeId);
			getDemandInfo();
		}else if (mAction == ACTION_DRAFT) {
			// 本地草稿：接着填写保存的任务（openDraft放在"Task"里）
			FCommitTask = (FinanceCommitTask) intent.getSerializableExtra("Task");
			FCommitTask.setActivity(this);
			LabelEnable(false);
			mdemandData = FCommitTask.getDemandData();
			updatecontent();
		}
		// The callback is set last so that it goes to whichever task the branches left in
		// FCommitTask.
		FCommitTask.setCallBack(this);
	}

	/**默认对接人 */
	private void getdefaultDockingEmployee(){
		// Fills the default contact person for a new order; a failed or empty answer leaves the
		// contact unset.
		OpenApi.ViewDefaultDockingEmployee(null, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
					FmEmployee employee = ret.fromExtend(FmEmployee.class);
					if (employee!=null) {
						FCommitTask.getDemandData().setEmployeeId(employee.getEmployeeId());
						tv_duijieren.setText(""+employee.getEmployeeName());
					}
				}
			}
		});
		
	}
	/**
	 * 设置各步骤标签是否可用
	 */
	private void LabelEnable(boolean b) {
		// The step labels stay disabled for new orders and drafts and are enabled after a server
		// load unless the order is a draft.
		Log.e("LabelEnable(boolean b)", b+"");
		rd_txwj.setEnabled(b);
		rd_txzl.setEnabled(b);
		rd_scfj.setEnabled(b);
	}

	/**
	 * 页面上 显示 问卷控件（本方法） 、提交资料控件（ShowTianXieZiLiao）
	 **/
	protected void showWenjuan() {
		rd_txwj.setChecked(true);
		rd_txzl.setChecked(false);
		rd_scfj.setChecked(false);
		preID = rd_txwj.getId();
		tv_indicator.setVisibility(View.VISIBLE);
		switch (staus) {
		case 0:
			// FinanceType 20 has no bank steps, so step 0 goes straight to the product view with a
			// submit button.
			if (FinanceType == 20) {
				tv_tiaoguo.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
				fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
				tianxieziliaoView.setVisibility(View.GONE);
				tv_next.setText("提交问卷");
			}else{
				first_second_step.setVisibility(View.VISIBLE);
				third_Step_view.setVisibility(View.GONE);
				fourth_or_fifth_step_view.setVisibility(View.GONE);
				tianxieziliaoView.setVisibility(View.GONE);
				ll_PhotoHolder.setVisibility(View.GONE);
				findViewById(R.id.tv_filesList).setVisibility(View.GONE);
				tv_next.setVisibility(View.VISIBLE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				// At step 0 the skip label reads as a required-service note; tapping it calls
				// passthisstep, which acts only at steps 1 and 2.
				tv_tiaoguo.setText("必选服务");
				tv_back.setVisibility(View.GONE);
				tv_next.setText("下一步");
			}
			break;
		case 1:
			first_second_step.setVisibility(View.VISIBLE);
			third_Step_view.setVisibility(View.GONE);
			fourth_or_fifth_step_view.setVisibility(View.GONE);
			tianxieziliaoView.setVisibility(View.GONE);
			ll_PhotoHolder.setVisibility(View.GONE);
			findViewById(R.id.tv_filesList).setVisibility(View.GONE);
			tv_next.setVisibility(View.VISIBLE);
			tv_tiaoguo.setVisibility(View.VISIBLE);
			tv_tiaoguo.setText("跳过此步");
			tv_back.setVisibility(View.VISIBLE);
			tv_next.setText("下一步");
			break;
		case 2:
			first_second_step.setVisibility(View.GONE);
			third_Step_view.setVisibility(View.GONE);
			fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
			tianxieziliaoView.setVisibility(View.GONE);
			ll_PhotoHolder.setVisibility(View.GONE);
			findViewById(R.id.tv_filesList).setVisibility(View.GONE);
			tv_next.setVisibility(View.VISIBLE);
			tv_tiaoguo.setVisibility(View.VISIBLE);
			tv_tiaoguo.setText("跳过此步");
			tv_back.setVisibility(View.VISIBLE);
			tv_next.setText("下一步");
			break;
		case 3:
			first_second_step.setVisibility(View.GONE);
			third_Step_view.setVisibility(View.GONE);
			fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
			tianxieziliaoView.setVisibility(View.GONE);
			ll_PhotoHolder.setVisibility(View.GONE);
			findViewById(R.id.tv_filesList).setVisibility(View.GONE);
			tv_next.setVisibility(View.VISIBLE);
			tv_tiaoguo.setVisibility(View.GONE);
			tv_back.setVisibility(View.VISIBLE);
			tv_next.setText("提交问卷");
			break;
		default:
			break;
		}
	}

	/**
	 * 抵押贷款 / 信用贷页面显示
	 */
	private void ShowDiYaDaiKuan() {

		rd_scfj.setChecked(false);
		rd_txzl.setChecked(false);
		rd_txwj.setChecked(true);

		preID = rd_txwj.getId();
		first_second_step.setVisibility(View.GONE);
		content_diyadaikuanView.setVisibility(View.VISIBLE);
		tv_tiaoguo.setVisibility(View.GONE);
		tv_indicator.setVisibility(View.VISIBLE);
		tianxieziliaoView.setVisibility(View.GONE);
		ll_PhotoHolder.removeAllViews();
		tv_indicator.setText("第1步/共1步");
		tv_next.setText("下一步");
		// FinanceType 30 is the credit-loan form: Pt 3 and Bt 30 are written here, and the
		// mortgage choices are hidden. Otherwise Pt is 2 and Bt waits for a mortgage option.
		if (FinanceType == 30) {
			mTvTitle.setText("信用贷业务");
			FCommitTask.getDemandData().setPt(3);
			FCommitTask.getDemandData().setBt(FinanceType);
			
			tv_DiYaDaiKuan.setText(R.string.XinYongDaiMiaoshu);
			rd_XinYongDai.setChecked(true);
			findViewById(R.id.ll_diYaSelect).setVisibility(View.GONE);
			findViewById(R.id.tv_DiYaDsc).setVisibility(View.GONE);
			findViewById(R.id.ll_Jiekuan).setVisibility(View.GONE);
			findViewById(R.id.ll_DiYaDsc).setVisibility(View.GONE);
			findViewById(R.id.ll_xinyongDai).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_XinYongJieKuan).setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("抵押借款");
			findViewById(R.id.ll_diYaSelect).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_xinyongDai).setVisibility(View.GONE);
			FCommitTask.getDemandData().setPt(2);
		}
	}


	/**
	 * 获取服务信息
	 */
	private void getDemandInfo() {

		// The reply is parsed twice so that mdemandData and the task's data are separate objects;
		// later edits to the task's data then show up as differences.
		ApiInputParams params = new ApiInputParams("Id", financeId);
		OpenApi.getFinancialOrder(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
					System.out.println(""+ret.getExtend());
					mdemandData =ret.fromExtend(FinanceDemandData.class);
					FinanceDemandData demandData =ret.fromExtend(FinanceDemandData.class);
					// The task's data must be replaced before updatecontent, which reads
					// FCommitTask's data.
					FCommitTask.setDemandData(demandData);
					updatecontent();
					LabelEnable(!isDroft);
					// Banks are loaded only on the questionnaire path (isDiYa false).
					if (!isDiYa) {				
						LoadBank();
					}

				}
			}
		});

	}
	
	/**
	 * 从远程获取抵押照片列表并添加到控件里
	 */
	private void getRemoteDemandPhotoList(){
		
		
		ApiInputParams params = new ApiInputParams();
		params.put("Id", FCommitTask.getFinanceId());
		OpenApi.getFinancialFiles(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					FmDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(FmDemandPhotoRelatedList.class);
					List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
					if (remoteDemandPhotoList != null && remoteDemandPhotoList.size() > 0) {
						for (FinancialFilesRelatedVm dpr : remoteDemandPhotoList) {
							PhotoOperation po = new PhotoOperation();
							po.setId(dpr.getId());
							po.setPhoto(dpr.getFl());
							po.setType(dpr.getTy());
							po.setFn(dpr.getFn());
							poList.add(po);
						}
					}
					FCommitTask.setPoList(poList);
					if (poList != null && poList.size() > 0) {
						for (PhotoOperation po : poList) {
							addPhotoOperationToView(po);
						}
					}
				}
				
			}
		});
		
	}
	
	/**
	 * 
	 * 更新问卷页面
	 *
	 */
	protected void updatecontent(){//更新问卷内容
		FinanceDemandData data;
		data = FCommitTask.getDemandData();
		List<FmFinanceBuyerOrSeller>  Buyerlist = data.getBuyers();
		List<FmFinanceBuyerOrSeller>  Sellerlist = data.getSellers();
		List<FmFinanceBuyerOrSeller>  DanBaolist = data.getGuarantees();
		if(data.getBt() == 2){
			data.setPt(1);
			mdemandData.setPt(1);
		}
		
		// Pt 3 or 2 sets isDiYa, which later routes amounts to the mortgage fields and loads the
		// applicant list. Nothing here sets isDiYa back to false, so a later call with another Pt
		// keeps the mortgage layout.
		if(data.getPt() == 3){//如果是抵押产品需要显示抵押金额
			isDiYa = true;
			FinanceType = data.getBt();
			ShowDiYaDaiKuan();
			if(!StringUtils.isEmpty(data.getLm())) {
				edt_XinYongJieKuan.setText(data.getLm());
			}
		}
		if(data.getPt() == 2){
			isDiYa = true;
			
			FinanceType = data.getBt();
			ShowDiYaDaiKuan();
			if(FinanceType == 30 ){
				if(!StringUtils.isEmpty(data.getLm())) {
					edt_XinYongJieKuan.setText(data.getLm());
				}
			}
			if(data.getBt() == 10){
				((RadioButton) findViewById(R.id.rd_diyasongjian)).setChecked(true);
			}
			if(data.getBt() == 11){
				((RadioButton) findViewById(R.id.rd_diyaqukuanfangjian)).setChecked(true);
			}

		}
		
		if(DanBaolist != null)
			DanBaoRenadapter.setMdatas(DanBaolist);
		
		// Pt 1 is the questionnaire flow; Ct selects rd1 to rd5, which fires the listener and
		// writes the same Ct back.
		if(data.getPt() == 1){
			if(data.getCt()== 1){
				rd1.setChecked(true);
			}
			if(data.getCt() == 2){
				rd2.setChecked(true);
			}
			if(data.getCt() == 3){
				rd3.setChecked(true);
			}
			if(data.getCt() == 4){
				rd4.setChecked(true);
			}
			if(data.getCt() == 5){
				rd5.setChecked(true);
			}
			
			// Kept for LoadBank, which marks these banks once the list arrives.
			bc = data.getBc();
			
			fList = FmFinanceDict.Buyer;
			// Product 20 keeps applicants in the buyer list; other products restore buyers and
			// sellers separately.
			if(data.getBt() == 20){
				List<FmFinanceBuyerOrSeller> ApprenticeList = data.getApplicants();
				if(ApprenticeList != null){
					buyeradapter.setMdatas(ApprenticeList);
				}
			}else{
				if(Buyerlist != null)
					buyeradapter.setMdatas(Buyerlist);
				if(Sellerlist != null)
					selleradapter.setMdatas(Sellerlist);
			}
			findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_line1).setVisibility(View.VISIBLE);
			
			// Button texts for products 5 and 6 come from fList, so they follow the dictionary.
			rb_finace5.setText(fList.get(4).getType());
			rb_finace6.setText(fList.get(5).getType());
			rb_finace6.setVisibility(View.VISIBLE);
			rb_finace3.setVisibility(View.VISIBLE);
			// The saved product and sub-service are read first: each setChecked below runs
			// applicantlistener, which clears Bt and St in this same data object.
			int savedBt = data.getBt(), savedSt = data.getSt();
			RadioButton rbbuy = (RadioButton) findViewById(R.id.rb_buy);
			rbbuy.setChecked(true);
			// Each saved Bt checks its product button, and updatefinanceServiceType sets fmFinance
			// and Bt again; its initLiXi clears the amounts, which is why the amounts are filled
			// only further down. Products 1, 2 and 7 also restore the checkbox from Ag 1.
			switch (savedBt) {
			case 2://卖房期房帮
				rb_finace7.setVisibility(View.GONE);
				rb_finace2.setChecked(true);
				updatefinanceServiceType(fList.get(1));
				if(data.getAg() == 1){   // 是否生成利率维护单
					chk_check3.setChecked(true);
				}
				break;
			case 1://买房通
				rb_finace7.setVisibility(View.GONE);
				rb_finace1.setChecked(true);
				updatefinanceServiceType(fList.get(0));
				if(data.getAg() == 1){   // 是否生成利率维护单
					chk_check3.setChecked(true);
				}
				break;
			case 3://二抵
				rb_finace7.setVisibility(View.GONE);
				rb_finace3.setChecked(true);
				updatefinanceServiceType(fList.get(2));
				break;
			case 4://公积金帮
				rb_finace7.setVisibility(View.GONE);
				rb_finace4.setChecked(true);
				updatefinanceServiceType(fList.get(3));
				break;
			case 5://无忧赎楼
				rb_finace7.setVisibility(View.GONE);
				rb_finace5.setChecked(true);
				updatefinanceServiceType(fList.get(4));
				break;
			case 6://快赎帮
				rb_finace7.setVisibility(View.GONE);
				rb_finace6.setChecked(true);
				updatefinanceServiceType(fList.get(5));
				break;
			case 7://法拍宝
				rb_finace7.setVisibility(View.GONE);
				rb_finace8.setChecked(true);
				updatefinanceServiceType(fList.get(7));
				if(data.getAg() == 1){   // 是否生成利率维护单
					chk_check3.setChecked(true);
				}
				break;
			case 8://快过帮
				rb_finace7.setVisibility(View.GONE);
				rb_finace4.setChecked(true);
				updatefinanceServiceType(fList.get(3));
				break;
			case 9://正式签约借款
				rb_finace7.setVisibility(View.GONE);
				rb_finace9.setChecked(true);
				updatefinanceServiceType(fList.get(8));
				break;
				//顾问
				case 20:
					// Product 20 is the only case that shows rb_finace7, and it sets FinanceType
					// so the later layout code treats the order as type 20.
					rb_finace7.setVisibility(View.VISIBLE);
					rb_finace7.setChecked(true);
					updatefinanceServiceType(fList.get(6));
					FinanceType = data.getBt();
					break;
				case 40:
					rb_finace7.setVisibility(View.GONE);
					rb_finace10.setChecked(true);
					updatefinanceServiceType(fList.get(9));
					break;
				default:
				break;
			}

			// Several St values share a button: 3, 8, 11 and 14 check rb_subfinace1, for example.
			// The listener then writes St as the key of the list entry at that button's position.
			switch (savedSt) {
			case 1://商品房
				rb_subfinace1.setChecked(true);
				break;
			case 2://二手房
				rb_subfinace2.setChecked(true);
				break;
			case 3://写字楼
				rb_subfinace1.setChecked(true);//默认为商品房
				break;
			case 4://住宅
				rb_subfinace2.setChecked(true);//默认为二手房
				break;
			case 5://商住两用
				rb_subfinace3.setChecked(true);
				break;
			case 6://商铺
				rb_subfinace4.setChecked(true);
				break;
			case 7://民宿
				rb_subfinace5.setChecked(true);
				break;
			case 8://写字楼
				rb_subfinace1.setChecked(true);//默认为商品房
				break;
			case 9://住宅
				rb_subfinace2.setChecked(true);//默认为二手房
				break;
			case 10://商住两用
				rb_subfinace3.setChecked(true);
				break;
			case 11://写字楼
				rb_subfinace1.setChecked(true);//默认为商品房
				break;
			case 12://住宅
				rb_subfinace2.setChecked(true);//默认为二手房
				break;
			case 13://商住两用
				rb_subfinace3.setChecked(true);
				break;
			case 14://写字楼
				rb_subfinace1.setChecked(true);//默认为商品房
				break;
			case 15://住宅
				rb_subfinace2.setChecked(true);//默认为二手房
				break;
			case 16://商住两用
				rb_subfinace3.setChecked(true);
				break;
			case 17://民宿
				rb_subfinace6.setChecked(true);
				break;
			default:
				break;
			}
		}
		RadioButton rb_LiXiRi = (RadioButton) findViewById(R.id.rb_LiXiRi);
		RadioButton rb_LiXiYue = (RadioButton)findViewById(R.id.rb_LiXiYue);
		RadioButton rb_LiXiZuHe = (RadioButton) findViewById(R.id.rb_LiXiZuHe);
		
			// The saved payment method picks the radio button and shows the matching day or month
			// field; 0 leaves the group untouched.
			switch (data.getIr()) {
				case 1:
					rb_LiXiRi.setChecked(true);
					rb_LiXiYue.setChecked(false);
					rb_LiXiZuHe.setChecked(false);
					tv_Unit1.setVisibility(View.GONE);
					edt_MonthNum.setVisibility(View.GONE);
					edt_DayNum.setVisibility(View.VISIBLE);
					tv_Unit2.setVisibility(View.VISIBLE);
					break;
				case 2:
					rb_LiXiRi.setChecked(false);
					rb_LiXiYue.setChecked(true);
					rb_LiXiZuHe.setChecked(false);
					tv_Unit1.setVisibility(View.VISIBLE);
					edt_MonthNum.setVisibility(View.VISIBLE);
					edt_DayNum.setVisibility(View.GONE);
					tv_Unit2.setVisibility(View.GONE);
					break;
				case 3:
					rb_LiXiRi.setChecked(false);
					rb_LiXiYue.setChecked(false);
					rb_LiXiZuHe.setChecked(true);
					tv_Unit1.setVisibility(View.VISIBLE);
					edt_MonthNum.setVisibility(View.VISIBLE);
					edt_DayNum.setVisibility(View.VISIBLE);
					tv_Unit2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		// The mortgage amount, month and interest go into the mortgage-page fields. Setting them
		// fires the watcher, which recomputes tv_LiXiResult2 before the saved interest is written
		// over it.
		if(isDiYa){
			if(!StringUtils.isEmpty(data.getLm())) {
				edt_FangmenJieKuan.setText(data.getLm());
			}
			if(data.getMonth() > 0) {
				edt_MonthNum2.setText(data.getMonth() + "");
			}
			if(!StringUtils.isEmpty(data.getInterest())) {
				tv_LiXiResult2.setText(String.format("%.2f", StringUtils.doubleformat(data.getInterest())) + "元");
			}
			
		}else{
			// The amount layout follows the product, with the same key groups the watcher uses for
			// its formulas.
			if(data.getBt() == 1 || data.getBt() == 2 || data.getBt() == 4 || data.getBt() == 6  
					|| data.getBt() == 7 || data.getBt() == 8 ||  data.getBt() == 5 || data.getBt() == 9 ){
				findViewById(R.id.ll_LiXi).setVisibility(View.VISIBLE);
				rg_LiXi.setVisibility(View.VISIBLE);
				if(data.getBt() == 4 || data.getBt() == 8 || data.getBt() == 6 || data.getBt() == 9){
					rg_LiXi.setVisibility(View.GONE);
					ll_fangmengJieKuan.setVisibility(View.GONE);
					ll_DanbaoJinE.setVisibility(View.VISIBLE);
					ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
					ll_BorrowTime.setVisibility(View.GONE);
				}else if(data.getBt() == 5){
					rg_LiXi.setVisibility(View.VISIBLE);
					ll_fangmengJieKuan.setVisibility(View.VISIBLE);
					ll_DanbaoJinE.setVisibility(View.VISIBLE);
					ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_bottom);
					ll_BorrowTime.setVisibility(View.VISIBLE);
				}else{
					rg_LiXi.setVisibility(View.VISIBLE);
					ll_fangmengJieKuan.setVisibility(View.VISIBLE);
					ll_DanbaoJinE.setVisibility(View.GONE);
					ll_BorrowTime.setVisibility(View.VISIBLE);
				}
			}
			if(!StringUtils.isEmpty(data.getLm())) {
				edt_FangmenJinE.setText(data.getLm());
			}
			if(!StringUtils.isEmpty(data.getEmployeeName())) {
				tv_duijieren.setText(data.getEmployeeName());
			}
			if(!StringUtils.isEmpty(data.getGm())) {
				edt_DanBaoJinE.setText(data.getGm());
			}
			if(data.getMonth() > 0) {
				edt_MonthNum.setText(data.getMonth() + "");
			}
			if(data.getDay() > 0) {
				edt_DayNum.setText(data.getDay() + "");
			}
			if(!StringUtils.isEmpty(data.getInterest())) {
				tv_LiXiResult.setText(String.format("%.2f", StringUtils.doubleformat(data.getInterest())) + "元");
			}
			
		}
		tv_next.setText("下一步");
		
		if(isDiYa){
			List<FmFinanceBuyerOrSeller> applicants = data.getApplicant();
			if(applicants != null){
				buyeradapter.setType(TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN);
				buyeradapter.setMdatas(applicants);
			}
		}
		if(!StringUtils.isEmpty(data.getPa())) {
			Edt_TradingAddress.setText(data.getPa());
		}
		// A date of 0001-01-01 is treated as empty and not shown.
		if(!StringUtils.isEmpty(data.getFd()) && !"0001-01-01".equals(data.getFd())) {
			edt_ClosingDate.setText(data.getFd());
		}
		if(!StringUtils.isEmpty(data.getFm())) {
			edt_shijijiage.setText(data.getFm());
		}
		if(!StringUtils.isEmpty(data.getFrm())) {
			edt_dingjin.setText(data.getFrm());
		}
		if(!StringUtils.isEmpty(data.getPm())) {
			edt_shoufukuan.setText(data.getPm());
		}
		if(!StringUtils.isEmpty(data.getAm())) {
			edt_nishenqingdaikuan.setText(data.getAm());
		}
		if(!StringUtils.isEmpty(data.getTm())) {
			edt_qiwangjiage.setText(data.getTm());
		}
		// The deposit and down-payment times arrive with a time part; they are parsed with the
		// date pattern and shown as yyyy-MM-dd.
		if(!StringUtils.isEmpty(data.getDepositPaymentTime()) && !"0001-01-01 00:00:00".equals(data.getDepositPaymentTime())) {
			edt_dingjinShijian.setText(StringUtils.dateToString(StringUtils.strToDate(data.getDepositPaymentTime(),"yyyy-MM-dd"),"yyyy-MM-dd"));
		}
		if(!StringUtils.isEmpty(data.getDepositPurpose())) {
			edt_dingjinYongtu.setText(data.getDepositPurpose());
		}
		if(!StringUtils.isEmpty(data.getPaymentTime()) && !"0001-01-01 00:00:00".equals(data.getPaymentTime())) {
			edt_shoufuShiJian.setText(StringUtils.dateToString(StringUtils.strToDate(data.getPaymentTime(),"yyyy-MM-dd"),"yyyy-MM-dd"));
		}
		if(!StringUtils.isEmpty(data.getSimpleContent())) {
			edt_shoufuYongTu.setText(data.getSimpleContent());
		}
		if(data.getBt() == 20){
			if(!StringUtils.isEmpty(data.getGm())) {
				edt_YuanJieKuanYuE.setText(data.getGm());
			}
		}
		if(!StringUtils.isEmpty(data.getOwner())) {
			Edt_Owner.setText(data.getOwner());
		}
		if(!StringUtils.isEmpty(data.getCredentials())) {
			Edt_Credentials.setText(data.getCredentials());
		}
		if(!StringUtils.isEmpty(data.getHouseRepository())) {
			Edt_HouseRepository.setText(data.getHouseRepository());
		}
		if(!StringUtils.isEmpty(data.getCoveredArea())) {
			Edt_CoveredArea.setText( data.getCoveredArea());
		}
		
		// The saved house-property key is looked up in the dictionary; an unknown key leaves the
		// field blank.
		mHouseProperty = SyDictVm.findDict(FmFinanceDict.PropertyCategory,data.getHouseProperty());
		if(mHouseProperty != null){
			tv_HouseProperty.setText(mHouseProperty.getValue());
		}
		
		// FinanceType 12 is a one-step questionnaire, 13 two steps, and 20 a single product page
		// with every other product button disabled except 10.
		if(FinanceType == 12){
			tv_indicator.setText("第1步 /共1步");
			FCommitTask.getDemandData().setMlt(0);
			
			tv_next.setText("提交问卷");
			tv_back.setVisibility(View.GONE);
		}else if(FinanceType == 13){
			tv_indicator.setText("第1步 /共2步");
			tv_back.setVisibility(View.GONE);
		}else if(FinanceType == 20){
			rb_finace1.setEnabled(false);
			rb_finace2.setEnabled(false);
			rb_finace3.setEnabled(false);
			rb_finace4.setEnabled(false);
			rb_finace5.setEnabled(false);
			rb_finace6.setEnabled(false);
			
			rb_finace8.setEnabled(false);
			rb_finace9.setEnabled(false);
			tv_indicator.setText("第1步 /共1步");
			FCommitTask.getDemandData().setMlt(0);
			first_second_step.setVisibility(View.GONE);
			fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
			tv_tiaoguo.setVisibility(View.GONE);
			tv_back.setVisibility(View.GONE);
			tv_next.setText("提交问卷");
			rb_finace7.setVisibility(View.VISIBLE);
		}else{
			if(FinanceType != 0){
				rb_finace7.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
			}
		}
	}//是否处于抵押贷款状态

    @Override
    protected void initView() {
        // The right title button becomes save-draft only for drafts and new orders, matching the
        // check in onRightButtonClick.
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
        // The two inner scroll views get the outer ScrollView as parent so they can scroll inside
        // it.
        InnerScrollView scrollInner = (InnerScrollView) findViewById(R.id.scrollInner);
        scrollInner.setParentScrollView(scrollView);
        InnerScrollView scrollInner2 = (InnerScrollView) findViewById(R.id.scrollInner2);
        scrollInner2.setParentScrollView(scrollView);
        first_second_step = findViewById(R.id.first_second_step);
        third_Step_view = findViewById(R.id.third_Step_view);
        tianxieziliaoView = findViewById(R.id.tianxieziliaoView);
        content_diyadaikuanView = findViewById(R.id.content_diyadaikuanView);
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
        // The same listener is attached to all six groups; it tells them apart by group.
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
        // Screens narrower than 720 pixels get 12sp product labels instead of 13sp.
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
        // List order here fixes which sub-service entry each button shows.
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
        // Transparent selectors leave the row backgrounds alone when rows are pressed.
        lv_bank.setSelector(new ColorDrawable(0x00000000));
        selectAdapter.setIsCanChangeService(true);
        selectAdapter.setSelectBankListener(this);
        adapter = new ShowHasSelectBankAdapter();
        lv_ShowbankAD = (ListView) findViewById(R.id.lv_ShowbankAD);
        lv_ShowbankAD.setAdapter(adapter);
        lv_ShowbankAD.setSelector(new ColorDrawable(0x00000000));

        lv_ShowbankAD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankInfoVm item = adapter.getItem(position);
                if (!StringUtils.isEmpty(item.getBankPoster())) {
                    ShowBankAd(item);
                }
            }
        });

        buyeradapter = new BSGadapter(BSGadapter.Buyer);
        lv_buyer = (ListView) findViewById(R.id.lv_buyer);
        lv_buyer.setAdapter(buyeradapter);
        lv_buyer.setSelector(new ColorDrawable(0x00000000));

        selleradapter = new BSGadapter(BSGadapter.Seller);
        lv_seller = (ListView) findViewById(R.id.lv_seller);
        lv_seller.setSelector(new ColorDrawable(0x00000000));
        lv_seller.setAdapter(selleradapter);

        DanBaoRenadapter = new BSGadapter(BSGadapter.Guarantor);
        lv_DanBaoRen = (ListView) findViewById(R.id.lv_DanBaoRen);
        lv_DanBaoRen.setSelector(new ColorDrawable(0x00000000));
        lv_DanBaoRen.setAdapter(DanBaoRenadapter);

        // The fee watcher is registered before the limit watchers on the two amount fields, so
        // when a limit watcher rewrites the text, the nested change computes the fee again from
        // the trimmed value.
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
                    // Amounts above 999999999.99 are erased with a warning. A value with more than
                    // two decimals, such as 12.345, is floored to 12.34 and the cursor moved to
                    // the end; setText re-runs this watcher, which then stops because two decimals
                    // remain.
                    if (StringUtils.strToDouble(str) > 999999999.99) {
                        edt_FangmenJieKuan.setText("");
                        SyDialogHelper.showDlg(TianXieWenJuanActivity.this, "温馨提示", "拟向示例公司借款额输入不能超过1000000000", "知道了");
                    } else if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
                        // 小数超过两位时向下取整到两位
                        String newstr = String.format("%.2f", StringUtils.doubleformatFloor(StringUtils.strToDouble(str)));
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
                    // Same limit and flooring as the mortgage amount field, applied to the step-3
                    // amount.
                    if (StringUtils.strToDouble(str) > 999999999.99) {
                        edt_FangmenJinE.setText("");
                        SyDialogHelper.showDlg(TianXieWenJuanActivity.this, "温馨提示", "拟向示例公司借款额输入不能超过1000000000万元", "知道了");

                    } else if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
                        String newstr = String.format("%.2f", StringUtils.doubleformatFloor(StringUtils.strToDouble(str)));
                        edt_FangmenJinE.setText(newstr);
                        edt_FangmenJinE.setSelection(newstr.length());
                    }
                }
            }
        });
        // Tapping a row moves focus into its edit field, so the whole row works as the tap target.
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
        // on any tab other than preID is reverted to preID's tab, and no view is switched.
        View.OnClickListener l=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkFinanceDemandChange = CheckFinanceDemandChange();
                if (checkFinanceDemandChange) {
                    if (preID != v.getId()) {
                        RadioButton select = (RadioButton) findViewById(v.getId());
                        select.setChecked(false);
                        // The current step's tab is checked again, so Next keeps working on it.
                        ((RadioButton) findViewById(preID)).setChecked(true);
                    }
                } else {
                    // The questionnaire label shows the questionnaire, or the mortgage page with
                    // staus reset to 0 when isDiYa is set.
                    if (v.getId() == rd_txwj.getId()) {

                        IsFromclick = false;
                        if (!isDiYa) {
                            showWenjuan();
                        } else {
                            ShowDiYaDaiKuan();
                            staus = 0;
                        }
                    }
                    // The info label hides the step views and photo pickers; staus is set only for
                    // isDiYa, where staus numbers the pages.
                    if (v.getId() == rd_txzl.getId()) {
                        IsFromclick = true;
                        first_second_step.setVisibility(View.GONE);
                        third_Step_view.setVisibility(View.GONE);
                        fourth_or_fifth_step_view.setVisibility(View.GONE);
                        ll_PhotoHolder.removeAllViews();
                        tianxieziliaoView.setVisibility(View.VISIBLE);
                        content_diyadaikuanView.setVisibility(View.GONE);
                        ShowTianXieZiLiao();
                        if (isDiYa == true) {
                            staus = 1;
                        }
                    }
                    // The attachment label goes through ShowUploadFile, which starts the
                    // background task if it is not yet running.
                    if (v.getId() == rd_scfj.getId()) {
                        IsFromclick = true;
                        first_second_step.setVisibility(View.GONE);
                        third_Step_view.setVisibility(View.GONE);
                        fourth_or_fifth_step_view.setVisibility(View.GONE);
                        ll_PhotoHolder.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_filesList).setVisibility(View.VISIBLE);

                        content_diyadaikuanView.setVisibility(View.GONE);
                        ShowUploadFile();//显示上传附件
                        if (isDiYa == true) {
                            staus = 2;
                        }
                    }
                }
            }
        };
        rd_txwj.setOnClickListener(l);
        rd_txzl.setOnClickListener(l);
        rd_scfj.setOnClickListener(l);
        // The questionnaire label is the starting page until some method switches pages.
        preID = rd_txwj.getId();
    }

    /**
     * Loads all banks, removes the first entry with value 1 and the first with value 2 because the
     * two checkboxes stand for those values, then marks the banks listed in bc and fills both
     * adapters.
     */
    public void LoadBank() {
        OpenApi.getAllBank(new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    FmBankData fmBankData = ret.fromExtend(FmBankData.class);
                    if (fmBankData != null && fmBankData.getBankList() != null) {

                        int i = 0;
                        for (i = 0; i < fmBankData.getBankList().size(); i++) {
                            if (fmBankData.getBankList().get(i).getBankValue() == 1) {
                                fmBankData.getBankList().remove(i);
                                break;
                            }
                        }
                        for (i = 0; i < fmBankData.getBankList().size(); i++) {
                            if (fmBankData.getBankList().get(i).getBankValue() == 2) {
                                fmBankData.getBankList().remove(i);
                                break;
                            }
                        }

                        List<BankInfoVm> bankList2 = new ArrayList<>();
                        // With bc empty or null nothing is pre-checked and the selected list stays
                        // empty.
                        if (bc != null && bc.size() > 0) {
                            if (bc.contains(1)) {
                                cb_gongjijin.setChecked(true);
                            }
                            if (bc.contains(2)) {
                                cb_fangmengtuijian.setChecked(true);
                            }
                            List<BankInfoVm> bankList = fmBankData.getBankList();
                            for (i = 0; i < bankList.size(); i++) {
                                if (bc.contains(bankList.get(i).getBankValue())) {
                                    bankList.get(i).setIsCheck(true);
                                    bankList2.add(bankList.get(i));
                                }
                            }
                        }


                        adapter.setBankList(bankList2);
                        selectAdapter.setBankList(fmBankData.getBankList());

                    }
                }
            }
        });
    }

    /**
     * Shows a full-screen popup with the bank's poster; a tap on the blank area or the delete icon
     * closes it, and a tap on the image opens the full picture. It uses the mPopupWindow field
     * that the dictionary popup also uses.
     */
    protected void ShowBankAd(final BankInfoVm item) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog_bank_ad, null);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        ImageView ic_add = ((ImageView) contentView.findViewById(R.id.ic_add));

        ViewGroup.LayoutParams lp = ic_add.getLayoutParams();
        // The poster is screen width minus 50dp wide with a 4:3 height, for example 930 pixels
        // wide and 1240 high when the width is 1080 pixels and 50dp is 150 pixels.
        lp.width = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(50.0F);
        lp.height = lp.width * 4 / 3;

        System.out.println("高：" + lp.height);
        System.out.println("宽：" + lp.width);

        ic_add.setLayoutParams(lp);

        UiHelper.setAdImage(item.getBankPoster(), ic_add, null);


        ic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowserActivity.reviewIcon(TianXieWenJuanActivity.this, item.getBankPoster());
            }
        });

        contentView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
    }

	/**
	 * Returns true, after a toast, when the form differs from mdemandData in banks, codes,
	 * amounts, terms, prices, address, closing date, people or attachments. The first difference
	 * found ends the check. The label click handler uses it to stay on the current page.
	 */
	protected boolean CheckFinanceDemandChange() {
		final FinanceDemandData demandData = FCommitTask.getDemandData();

		String fm = edt_shijijiage.getText().toString();
		String frm = edt_dingjin.getText().toString();
		String pm = edt_shoufukuan.getText().toString();
		String am = edt_nishenqingdaikuan.getText().toString();
		String tm = edt_qiwangjiage.getText().toString();
		String fd = edt_ClosingDate.getText().toString();
		String pa = Edt_TradingAddress.getText().toString();
		String lm = edt_FangmenJinE.getText().toString();
		String gm = edt_DanBaoJinE.getText().toString();
		int month = 0;
		int day = 0;
		if (!StringUtils.isEmpty(edt_MonthNum.getText().toString())) {
			month = StringUtils.strToInt(edt_MonthNum.getText().toString());
		}
		// When isDiYa is set, a non-empty second month field replaces the first one. The loan amount
		// then comes from the credit field for type 30, or the other loan field otherwise.
		if (isDiYa) {
			if (!StringUtils.isEmpty(edt_MonthNum2.getText().toString())) {
				month = StringUtils.strToInt(edt_MonthNum2.getText().toString());
			}
			if (isDiYa && FinanceType == 30) {
				lm = edt_XinYongJieKuan.getText().toString();
			} else {
				lm = edt_FangmenJieKuan.getText().toString();
			}
		}

		if (!StringUtils.isEmpty(edt_DayNum.getText().toString())) {
			day = StringUtils.strToInt(edt_DayNum.getText().toString());
		}

		// The field values are read first, but a null reference always counts as changed, which
		// blocks switching while a modify load is pending.
		if (mdemandData == null) {
			return true;
		}

		// The saved bank values and those shown on screen must match as sets; order and duplicates
		// do not count.
		if (!isDiYa) {
			List<Integer> selectedBankValues = new ArrayList<Integer>();
			if (cb_gongjijin.isChecked()) {
				selectedBankValues.add(1);
			}
			if (cb_fangmengtuijian.isChecked()) {
				selectedBankValues.add(2);
			}
			List<BankInfoVm> bankList = selectAdapter.getBankList();

			if (bankList != null) {
				for (int i = 0; i < bankList.size(); i++) {
					if (bankList.get(i).isIsCheck()) {
						selectedBankValues.add(bankList.get(i).getBankValue());
					}
				}
			}

			List<Integer> bc2 = mdemandData.getBc();

			if (!(selectedBankValues.containsAll(bc2) && bc2
					.containsAll(selectedBankValues))) {
				UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
				return true;
			}
		}
		// These codes come from FCommitTask's current data, not from the views, and are checked
		// whatever isDiYa is.
		if (demandData.getMlt() != mdemandData.getMlt()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getCt() != mdemandData.getCt()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getAt() != mdemandData.getAt()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getMt() != mdemandData.getMt()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getMtS() != mdemandData.getMtS()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getBt() != mdemandData.getBt()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getSt() != mdemandData.getSt()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getAg() != mdemandData.getAg()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (demandData.getIr() != mdemandData.getIr()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (month != mdemandData.getMonth()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		} else if (day != mdemandData.getDay()) {
			UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
			return true;
		}

		// An emptied loan amount counts as a change when a value was saved.
		if (StringUtils.isEmpty(lm)) {
			if (!StringUtils.isEmpty(mdemandData.getLm())) {
				UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
				return true;
			}
		} else {
			// Except for type 30, the saved amount is formatted to two decimals before comparing,
			// so a saved 100 compares as 100.00 and a field holding 100 counts as changed.
			String format = mdemandData.getLm();
			if (FinanceType != 30 && !StringUtils.isEmpty(format)) {
				format = String.format("%.2f", StringUtils.doubleformat(StringUtils.strToDouble(mdemandData
						.getLm())));
			}

			if (!lm.equals(format)) {
				UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
				return true;
			}
		}

		// These amounts are checked only when isDiYa is false. Text must match exactly, so "100" and
		// "100.0" count as different.
		if (!isDiYa) {
			if (StringUtils.isEmpty(fm)) {
				if (!StringUtils.isEmpty(mdemandData.getFm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			} else {
				if (!fm.equals(mdemandData.getFm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			}

			if (StringUtils.isEmpty(frm)) {
				if (!StringUtils.isEmpty(mdemandData.getFrm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			} else {
				if (!frm.equals(mdemandData.getFrm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			}

			if (StringUtils.isEmpty(pm)) {
				if (!StringUtils.isEmpty(mdemandData.getPm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			} else {
				if (!pm.equals(mdemandData.getPm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			}

			if (StringUtils.isEmpty(am)) {
				if (!StringUtils.isEmpty(mdemandData.getAm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			} else {
				if (!am.equals(mdemandData.getAm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			}

			if (StringUtils.isEmpty(tm)) {
				if (!StringUtils.isEmpty(mdemandData.getTm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			} else {
				if (!tm.equals(mdemandData.getTm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			}
			if (StringUtils.isEmpty(gm)) {
				if (!StringUtils.isEmpty(mdemandData.getGm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			} else {
				if (!gm.equals(mdemandData.getGm())) {
					UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
					return true;
				}
			}
		}

		if (StringUtils.isEmpty(pa)) {
			if (!StringUtils.isEmpty(mdemandData.getPa())) {
				UiHelper.showToast(getApplicationContext(), "您已修改基础资料，会影响到附件上传填写，不允许直接切换");
				return true;
			}
		} else {
			if (!pa.equals(mdemandData.getPa())) {
				UiHelper.showToast(getApplicationContext(), "您已修改基础资料，会影响到附件上传填写，不允许直接切换");
				return true;
			}
		}

		// An empty closing date matches a saved date that is empty or 0001-01-01.
		if (StringUtils.isEmpty(fd)) {
			if (!"0001-01-01".equals(mdemandData.getFd())
					&& !StringUtils.isEmpty(mdemandData.getFd())) {
				UiHelper.showToast(getApplicationContext(), "您已修改基础资料，会影响到附件上传填写，不允许直接切换");
				return true;
			}
		} else {
			if (!fd.equals(mdemandData.getFd())) {
				UiHelper.showToast(getApplicationContext(), "您已修改基础资料，会影响到附件上传填写，不允许直接切换");
				return true;
			}
		}

		if (IschangeBSG) {
			UiHelper.showToast(getApplicationContext(), "您已修改基础资料，会影响到附件上传填写，不允许直接切换");
			return true;
		}

		// Operations 1 and 2 mark attachments that were added or removed
		boolean Isradio = false;
		List<PhotoOperation> photoOperationList = getPhotoOperationList();

		if (photoOperationList != null) {
			for (int i = 0; i < photoOperationList.size(); i++) {
				PhotoOperation photoOperation = photoOperationList.get(i);
				if (photoOperation.getOperation() == PhotoOperation.OPERATION_DELETE
						|| photoOperation.getOperation() == PhotoOperation.OPERATION_ADD) {
					Isradio = true;
				}
			}
		}

		if (Isradio) {
			UiHelper.showToast(getApplicationContext(), "您已修改附件资料，不允许直接切换");
			return true;
		}
		return false;
	}

	/**
	 * Routes taps on rows, labels and buttons of every page; row taps only move focus into their
	 * edit field.
	 */
	@Override
	public void onClick(View v) {
		 System.out.println("onClick(View v)");
		switch (v.getId()) {
		case R.id.tv_duijieren:
			FinanceDuiJieRenActivity.show(this );
			break;
			case R.id.ll_dingjinYongtu:
			case R.id.scrollInner2:
				edt_dingjinYongtu.setFocusable(true);
				edt_dingjinYongtu.setFocusableInTouchMode(true);
				edt_dingjinYongtu.requestFocus();
				break;
		case R.id.ll_shoufuYongTu:
		case R.id.scrollInner:
			edt_shoufuYongTu.setFocusable(true);
			edt_shoufuYongTu.setFocusableInTouchMode(true);
			edt_shoufuYongTu.requestFocus();
			break;
		
		case R.id.tv_tiaoguo:
			passthisstep();
			break;
		case R.id.tv_back:
			showback();
			break;
		case R.id.tv_next:
			// isDiYa true means the mortgage flow, which has its own next-step sequence. It also
			// passes 5 instead of 1 when adding a buyer.
			if (isDiYa) {
				ShowDiYaLiuCheng();
			}else {
				showNext();
			}
			
			break;
		case R.id.ll_addBuyer:
		case R.id.ll_addBuyer2:
			// Mortgage orders open the applicant form; others open the buyer form. Both pass the
			// current Bt.
			if (isDiYa) {
				// 抵押类型业务
				TianXieZiLiaoActivity.show(this, TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN,FCommitTask.getDemandData().getBt());
			}else {
				//贷款类型业务
				TianXieZiLiaoActivity.show(this, TianXieZiLiaoActivity.Add_buyer,FCommitTask.getDemandData().getBt());
			}
			
			break;
		case R.id.ll_addSeller2:
		case R.id.ll_addSeller:
			 TianXieZiLiaoActivity.show(this, TianXieZiLiaoActivity.Add_seller,FCommitTask.getDemandData().getBt());
			break;
		case R.id.ll_addDanbaoren:
			 TianXieZiLiaoActivity.show(this, TianXieZiLiaoActivity.Add_guarantor,FCommitTask.getDemandData().getBt());
			break;
		case R.id.tv_HouseProperty:
			showSelectHouseProperty();
			break;
		// The three date fields share one dialog id; SelectTime chooses which field the picked
		// date goes into.
		case R.id.edt_ClosingDate:
			SelectTime = 0;
			showDialog(0);
			break;
		case R.id.ll_shijijige:
			edt_shijijiage.setFocusable(true);
			edt_shijijiage.setFocusableInTouchMode(true);
			edt_shijijiage.requestFocus();
			break;
		case R.id.ll_shoufukuan:
			edt_shoufukuan.setFocusable(true);
			edt_shoufukuan.setFocusableInTouchMode(true);
			edt_shoufukuan.requestFocus();
			break;
		case R.id.edt_shoufuShiJian:
			SelectTime = 2;
			showDialog(0);
			break;
		case R.id.ll_dingjin:
			edt_dingjin.setFocusable(true);
			edt_dingjin.setFocusableInTouchMode(true);
			edt_dingjin.requestFocus();
			break;
		case R.id.edt_dingjinShijian:
			SelectTime = 1;
			showDialog(0);
			break;
		case R.id.ll_nsqdk:
			edt_nishenqingdaikuan.setFocusable(true);
			edt_nishenqingdaikuan.setFocusableInTouchMode(true);
			edt_nishenqingdaikuan.requestFocus();
			break;
		case R.id.ll_qiwagnjiage:
			edt_qiwangjiage.setFocusable(true);
			edt_qiwangjiage.setFocusableInTouchMode(true);
			edt_qiwangjiage.requestFocus();
			break;
		}
	}

	


	/**
	 * Opens the house-type popup with the current choice ticked; a pick sets mHouseProperty and
	 * the field text, then closes the popup.
	 */
	private  void showSelectHouseProperty(){
		showDialog("请选择房屋类型", FmFinanceDict.PropertyCategory, mHouseProperty,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mHouseProperty = (SyDictVm) v.getTag();
						
						if (mHouseProperty!=null) {
							tv_HouseProperty.setText(mHouseProperty.getValue());
						}
						dismissDialog();
					}
				});
		
	}

	   /**
	    * Skips the current questionnaire step: at step 2 the product choice is dropped and the
	    * info page opens, and at step 1 the bank step is skipped and the product step opens.
	    */
	   private void passthisstep() {
		
		   if (staus ==2) {//跳到第4步
			   if (mdemandData != null) {
				// At step 2, skipping is allowed when the reference data has no product or when
				// the service may be changed.
				if (mdemandData.getBt() == 0 || IsCanChangeService) {
					rb_finace1.setChecked(false);
					rb_finace2.setChecked(false);
					rb_finace3.setChecked(false);
					rb_finace4.setChecked(false);
					rb_finace5.setChecked(false);
					rb_finace6.setChecked(false);
					rb_finace7.setChecked(false);
					rb_finace8.setChecked(false);
					rb_finace9.setChecked(false);
					rb_finace10.setChecked(false);
					// Clearing fmFinance and Bt, and setting passThirdStep, makes CheckInfo leave
					// out the step-3 amounts.
					fmFinance = null;
					passThirdStep = true;
					FCommitTask.getDemandData().setBt(0);
					fourth_or_fifth_step_view.setVisibility(View.GONE);
					tv_tiaoguo.setVisibility(View.GONE);
					ShowTianXieZiLiao();
				}else{
				   showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【下一步】继续编辑订单。");
			   }
			   }else{
				   rb_finace1.setChecked(false);
				   rb_finace2.setChecked(false);
				   rb_finace3.setChecked(false);
				   rb_finace4.setChecked(false);
				   rb_finace5.setChecked(false);
				   rb_finace6.setChecked(false);
				   rb_finace7.setChecked(false);
				   rb_finace8.setChecked(false);
				   rb_finace9.setChecked(false);
				   rb_finace10.setChecked(false);
				   fmFinance = null;
				   passThirdStep = true;
				   FCommitTask.getDemandData().setBt(0);
				   fourth_or_fifth_step_view.setVisibility(View.GONE);
				   tv_tiaoguo.setVisibility(View.GONE);
				   ShowTianXieZiLiao();
			   }
		}
		   if (staus == 1) {//跳到第三步
			   // An order under review that already chose banks (Mlt 1) may not skip them.
			   if (FCommitTask.getDemandData().getMlt() == 1 && !IsCanChangeService) {
				   showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【下一步】继续编辑订单。");
					return;
			   }
			      passSecondStep = true;
			      FCommitTask.getDemandData().setMlt(0);
			      Next2ThirdStep(false);
			      staus++;
			      // After moving from step 1 the indicator reads step 3 of 4.
			      tv_indicator.setText("第" + (staus+1) + "步 /共" + 4 + "步");
 		 }
	}
	
	   /**收集所有照片控件中的照片操作*/
	   private List<PhotoOperation> getPhotoOperationList() {
			List<PhotoOperation> list = new ArrayList<PhotoOperation>();
			for (FinancePhotoOperationView hpo : photoViewList) {
				List<PhotoOperation> opList = hpo.getPhotoOperationList();
				if (opList != null && opList.size() > 0)
					list.addAll(opList);
			}
			return list;
		}
	   /**下一步*/
	   private void ShowDiYaLiuCheng() {
		   switch (staus) {
			case 0:
				if (FCommitTask.getDemandData().getBt() == 0) {
					showAlertDlg("请选择类型");
					return ;
				}
				content_diyadaikuanView.setVisibility(View.GONE);
				first_second_step.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.GONE);
				ShowTianXieZiLiao();
				break;
			case 1:
				if (CheckInfo()) {
				ShowUploadFile();
				}else {
					return;
				}
				break;
			case 2:

				publish();
				break;
			default:
				break;
			}
			scrollView.scrollTo(0,0);
		// staus stops at 2, the last mortgage page.
		if (staus<2) {
			staus++;
		}
	}



	 /**
	  * Goes back one questionnaire step when the questionnaire label is checked and staus is above
	  * 0. The indicator shows staus before it is decremented, which equals the new step number:
	  * from staus 3 it reads step 3 of 4, then staus becomes 2.
	  */
	 private void showback(){
		  if (rd_txwj.isChecked() && staus != 0) {
			if (staus == 1) {//第二步
				//第二步返回到第一步
				iv_icon.setImageResource(R.drawable.banzheng);
				tv_jianshu.setText(R.string.banzhengjianshu);
				tv_tiaoguo.setText("必选服务");
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_next.setText("下一步");
				tv_back.setVisibility(View.GONE);
				ll_bzxz.setVisibility(View.VISIBLE);
				ll_zaj.setVisibility(View.GONE);
				tv_tiaoguo.setTextColor(getResources().getColor(R.color.black666666));
				// Returning to step 1 copies the current bank choice into bc so LoadBank can
				// restore it later.
				bc = getbank();
			
			}else if (staus == 2) {//第3步
				
			
				//第三步返回到第2步
				fourth_or_fifth_step_view.setVisibility(View.GONE);
				first_second_step.setVisibility(View.VISIBLE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				tv_next.setText("下一步");
				
			}else if (staus == 3) {//第四步 到第三步
				
				//第四步 返回到第3步
				
				tv_financeDsc2.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				  rg_subfinanceType.setVisibility(View.GONE);
					findViewById(R.id.ll_dianweikuan).setVisibility(View.GONE);
					rg_financeType.setVisibility(View.VISIBLE);
					ll_financeServiceType.setVisibility(View.VISIBLE);
					tv_ServiceType.setVisibility(View.VISIBLE);
					tv_next.setText("下一步");
			if (fmFinance != null ) {
				tv_financeDsc.setText(fmFinance.getTypeSpecification());
			}
				
					if (fmFinance !=null && (fmFinance.getKey() == 1
							|| fmFinance.getKey() == 2 || fmFinance.getKey() == 4
							|| fmFinance.getKey() == 6
							|| fmFinance.getKey() == 7 || fmFinance.getKey() == 8 || fmFinance.getKey() == 5
							|| fmFinance.getKey() == 9 || fmFinance.getKey() == 20)) {
						findViewById(R.id.ll_LiXi).setVisibility(View.VISIBLE);
						rg_LiXi.setVisibility(View.VISIBLE);
				if (fmFinance.getKey() == 4 || fmFinance.getKey() == 8
							|| fmFinance.getKey() == 6 || fmFinance.getKey() == 9) {

						rg_LiXi.setVisibility(View.GONE);
						ll_fangmengJieKuan.setVisibility(View.GONE);
						ll_TongMing.setVisibility(View.GONE);
						ll_DanbaoJinE.setVisibility(View.VISIBLE);
						ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
						ll_BorrowTime.setVisibility(View.GONE);
			    		}else if (fmFinance.getKey() == 5) {
					    	       rg_LiXi.setVisibility(View.VISIBLE);
					    	       ll_fangmengJieKuan.setVisibility(View.VISIBLE);
					    	       ll_DanbaoJinE.setVisibility(View.VISIBLE);
					    	       ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_bottom);
					    	       ll_BorrowTime.setVisibility(View.VISIBLE);
					    	       ll_TongMing.setVisibility(View.GONE);
				    		}else if (fmFinance.getKey() == 20) {//同名
				    			rg_LiXi.setVisibility(View.GONE);
						       ll_fangmengJieKuan.setVisibility(View.GONE);
						       ll_DanbaoJinE.setVisibility(View.GONE);
						       ll_TongMing.setVisibility(View.VISIBLE);
						       ll_TongMing.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
						       ll_BorrowTime.setVisibility(View.GONE);
					     }else {
					  		     rg_LiXi.setVisibility(View.VISIBLE);
						        ll_fangmengJieKuan.setVisibility(View.VISIBLE);
						       ll_DanbaoJinE.setVisibility(View.GONE);
						       ll_BorrowTime.setVisibility(View.VISIBLE);
						       ll_TongMing.setVisibility(View.GONE);
			    	}
					}else {
						findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
						rg_LiXi.setVisibility(View.GONE);
					}
				}

			if (FinanceType == 12) {
				tv_indicator.setText("第"+(staus)+"步 /共1步");
			}else if (FinanceType == 13) {
				tv_indicator.setText("第"+(staus)+"步 /共2步");
			}else {
				if (staus<=4) {
					tv_indicator.setText("第"+(staus)+"步 /共4步");
				}
			}
			
			 staus--;//减去一步
		 }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The hardware back key follows the same step logic as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 onLeftButtonClick();
		}
		return false;
	}

    /**
     * Jumps from the questionnaire straight to the info page. For type 13 at step 1 a bank is
     * required, and Mlt records that one was chosen.
     */
    private void Direct2ShowTianxieZiLiao() {
        if (FinanceType  == 13 && staus == 1) {
            List<Integer> selectedBankValues = getbank();
            if (selectedBankValues == null ||selectedBankValues.size() <= 0) {
                FCommitTask.getDemandData().setMlt(0);
                showAlertDlg("请选择按揭银行");
                return;
            }
            FCommitTask.getDemandData().setMlt(1);
        }

        first_second_step.setVisibility(View.GONE);
        fourth_or_fifth_step_view.setVisibility(View.GONE);

        ShowTianXieZiLiao();
    }

    /**
     * Handles Next for the questionnaire flow. The checks run attachments, then info, then
     * questionnaire, because each page switch changes the checked label; a questionnaire step that
     * opens the info page does not fall into the info branch on the same press.
     */
    private void showNext() {

        if (rd_scfj.isChecked()) {
            publish();
        }
        if (rd_txzl.isChecked()) {

            // With key 20 and not isDiYa, a list holding one row with an empty applicant name counts
            // as having no applicant.
            if ( fmFinance != null &&  !isDiYa && fmFinance.getKey() == 20 &&  ( buyeradapter.getMdatas()==null || buyeradapter.getMdatas().size() == 0 ||
               ( buyeradapter.getMdatas().size() == 1 && StringUtils.isEmpty(buyeradapter.getMdatas().get(0).getApplicantName()) ) ) ) {
                showAlertDlg("请至少填写一位申请人");
                return ;
            }


            if (!CheckInfo()) return;

            ShowUploadFile();

        }

        if (rd_txwj.isChecked()) {

            if (staus == 0) {
                // Step 0 needs a type unless FinanceType is 20; types 12 and 20 go straight to the
                // info page, and 20 also needs a non-zero original balance.
                if (FinanceType != 20 && FCommitTask.getDemandData().getCt()== 0) {
                    showAlertDlg("请选择类型");
                    return;
                }

                if (FinanceType == 12 || FinanceType == 20){
                    if (FinanceType == 20 ){
                        if (StringUtils.isEmpty( edt_YuanJieKuanYuE.getText().toString()  )){
                            showAlertDlg("请填写原贷款余额");
                            return;
                        }

                        if(StringUtils.strToDouble( edt_YuanJieKuanYuE.getText().toString()) == 0){
                            showAlertDlg("\"原贷款余额\"不能为0");
                            return;
                        }
                    }


                    Direct2ShowTianxieZiLiao();
                    return;
                }


                Next2SecondStep();

            }

            if (staus == 1) {
                // An order under review with no banks selected cannot change step 2 with Next;
                // skip must be used instead.
                if ( FCommitTask .getDemandData().getMlt()== 0 && !IsCanChangeService  ){
                    showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【跳过此步】继续编辑订单。");
                    return;
                }

                passSecondStep = false;
                if (FinanceType == 13){
                    Direct2ShowTianxieZiLiao();
                    return;
                }

                if (!Next2ThirdStep(true)) return;
            }
            if (staus == 2) {

                // An order under review without a saved product may not pick one here.
                if ( mdemandData != null &&  mdemandData .getBt()== 0 && !IsCanChangeService  ){
                    showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【跳过此步】继续编辑订单。");
                    return;
                }

                passThirdStep = false;
                if (FCommitTask.getDemandData().getBt() == 0) {
                    showAlertDlg("请选择类型");
                    return;
                }
                if (fmFinance != null){
                    // Products 1, 2, 5 and 7 need a payment method before the fee can be computed.
                    if ((fmFinance.getKey() == 1 || fmFinance.getKey() == 2 || fmFinance.getKey() == 5  || fmFinance.getKey() == 7)  && FCommitTask.getDemandData().getIr() == 0){
                        showAlertDlg("请选择利息支付方式！");
                        return;
                    }

                    if ( fmFinance.getKey() == 20 ){
                        if (StringUtils.isEmpty( edt_YuanJieKuanYuE.getText().toString()  )){
                            showAlertDlg("请填写原贷款余额");
                            return;
                        }

                        if(StringUtils.strToDouble( edt_YuanJieKuanYuE.getText().toString()) == 0){
                            showAlertDlg("\"原贷款余额\"不能为0");
                            return;
                        }
                    }
                }


                // A product with no sub-services and no guarantor ends the questionnaire here and
                // goes to the info page.
                if (fmFinance !=null && serviceTypelist == null  && !fmFinance.isHasguarantor() ) {
                    ShowTianXieZiLiao();
                    return;
                }

                if (fmFinance !=null && fmFinance.isHasguarantor()) {
                    findViewById(R.id.ll_dianweikuan).setVisibility( View.VISIBLE);
                }else {
                    findViewById(R.id.ll_dianweikuan).setVisibility( View.GONE);
                }

                // Keys below 7 and keys 7 to 8 get different credit-enhancement texts; on API 24
                // and above the text view also gets a fixed height.
                if(fmFinance.getKey() < 7){
                    tv_ZengXin.setText(R.string.ZengXin);
                    if (Build.VERSION.SDK_INT >= 24){
                        tv_ZengXin.setHeight(LocalDisplay.dp2px(120));
                    }
                }else  if(  fmFinance.getKey() < 9){
                    tv_ZengXin.setText(R.string.ZengXin2);
                    if (Build.VERSION.SDK_INT >= 24){
                        tv_ZengXin.setHeight(LocalDisplay.dp2px(100));
                    }
                }

                // Step 4 swaps the product buttons for the sub-service buttons and turns Next into
                // submit.
                rg_subfinanceType.setVisibility(View.VISIBLE);
                rg_financeType.setVisibility(View.GONE);
                ll_financeServiceType.setVisibility(View.GONE);
                tv_ServiceType.setVisibility(View.GONE);
                updatesubfinanceTypeSelect();
                tv_next.setText("提交问卷");

                tv_tiaoguo.setVisibility(View.GONE);
                findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
                rg_LiXi.setVisibility(View.GONE);
            }
            if (staus == 3) {
                // When the product has sub-services, one must be chosen.
                if (serviceTypelist != null && FCommitTask.getDemandData().getSt() == 0) {
                    showAlertDlg("请选择类型");
                    return;
                }
                ShowTianXieZiLiao();
            }

            // staus stops at 3, the last questionnaire step.
            if (staus < 3) staus++;




            if (FinanceType  == 13){
                tv_indicator.setText("第" + ( staus+1) + "步 /共2步");
            }else{
                tv_indicator.setText("第" + ( staus+1) + "步 /共4步");
                // Existing orders whose product has no sub-service and no guarantor show three
                // steps instead of four.
                if ( !FCommitTask.isRegist() && serviceTypelist == null  && fmFinance != null && !fmFinance.isHasguarantor() ){
                    tv_indicator.setText("第" + ( staus+1) + "步 /共3步");
                }

            }


        }
    }

    /**
     * Waits while any picker is still uploading; otherwise it shows the success dialog, whose
     * button submits the task, opens the order detail and closes this screen.
     */
    private void publish() {
        if (photoViewList != null && photoViewList.size() > 0) {

            for (int i = 0; i < photoViewList.size(); i++) {
                if (photoViewList.get(i).isUploading()) {
                    showAlertDlg("附件上传中，请稍后...");
                    IsWaitpulish = true;
                    return;
                }
            }
        }
        IsWaitpulish = false;
        SyMessageDialog dlg = SyDialogHelper.showDlg(this,
                new StringBuilder().append("恭喜您，业务申请已提交成功").toString(),
                new StringBuilder().append("我们承诺：有问必答，客户材料齐全，\n").append("24小时批复！").toString(),
                "确定");
        dlg.setPositiveButton("确定",
                new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        FCommitTask.setIsUploading(true);
                        FCommitTask.setPoList(getPhotoOperationList() );
                        FCommitTask.setIsSaveDroft(false);
                        // An existing non-draft order only uploads its files; new orders and
                        // drafts run the full background commit.
                        if (mAction != ACTION_NEW  && ! isDroft){
                            FinanceCommitTask.UploadFile(FCommitTask);
                        }else {
                            FinanceCommitTask.doBackground(FCommitTask);
                        }
                        FinanceOrderList.FinanceOrderEntity orderEntity = new FinanceOrderList.FinanceOrderEntity();
                        orderEntity.setId(FCommitTask.getFinanceId());
                        FinanceOrderDetailActivity.show(TianXieWenJuanActivity.this, orderEntity);
                        // Result 1 tells the caller of modify that the order was submitted.
                        setResult(1);
                        finish();
                    }
                }

        );
    }

    /**
     * Copies the form into the demand data and returns false only when applicant checks fail.
     * These checks only run for isDiYa when not saving a draft, and only the first applicant's name
     * is checked.
     */
    private boolean CheckInfo() {
        FinanceDemandData demandData = FCommitTask.getDemandData();

        if (!FCommitTask.isIsSaveDroft() && (isDiYa )) {
            if ( buyeradapter.getMdatas() == null || buyeradapter.getMdatas().size() == 0){
                showAlertDlg("请至少填写一位申请人");
                return false;
            }
            FmFinanceBuyerOrSeller fmFinanceBuyerOrSeller = buyeradapter.getMdatas().get(0);
            if (StringUtils.isEmpty(fmFinanceBuyerOrSeller.getApplicantName() )){
                showAlertDlg("请编辑申请人的必要信息");
                return false;
            }

        }


        // Buyers are set here and may be replaced further down, depending on the flow and product.
        demandData.setBuyers(buyeradapter.getMdatas());

        if ( fmFinance != null && fmFinance.isHasguarantor() && chk_check3.isChecked() ) {

          if ( DanBaoRenadapter.getMdatas() == null
                  || DanBaoRenadapter.getMdatas().size() == 0   ){
              demandData.setGuarantees(null);
          }

            demandData.setGuarantees(DanBaoRenadapter.getMdatas());
        } else {
            demandData.setGuarantees(DanBaoRenadapter.getMdatas());
        }

        // The bank and price fields are copied only when step 2 was not skipped.
        if (!passSecondStep) {

            demandData.setBc(getbank());
            demandData.setFm (edt_shijijiage.getText().toString() );
            demandData.setFrm(edt_dingjin.getText().toString() );
            demandData.setPm(edt_shoufukuan.getText().toString()  );
            demandData.setAm(edt_nishenqingdaikuan.getText().toString() );
            demandData.setTm(edt_qiwangjiage.getText().toString() );

            demandData.setDepositPaymentTime(edt_dingjinShijian.getText().toString());
            demandData.setDepositPurpose(edt_dingjinYongtu .getText().toString() );
            demandData.setPaymentTime(  edt_shoufuShiJian.getText().toString() );
            demandData.setSimpleContent(edt_shoufuYongTu.getText().toString() );

        }else {
            demandData.setMlt(0);
        }

        if (Applicantselected != null ) {
            demandData.setAt(Applicantselected.getKey());
        }

        if (isDiYa ) {
            demandData.setApplicant(buyeradapter.getMdatas());
        } else {
            if (fmFinance != null && fmFinance.getKey() == 20){
                demandData.setApplicant(buyeradapter.getMdatas());
                demandData.setBuyers(null);
                demandData.setSellers(null);

            }else{
                demandData.setBuyers(buyeradapter.getMdatas());
                demandData.setSellers(selleradapter.getMdatas());
            }
        }

        // With step 3 kept, the amounts go in; product 20 stores the original balance as Gm and
        // zeroes Ct and Mlt. Month and day are written only when filled, so earlier values remain
        // otherwise.
        if (!passThirdStep) {
            demandData.setNg(  chk_check3.isChecked() );
            demandData.setLm (edt_FangmenJinE.getText().toString() );

            if (demandData.getBt() == 20){
                demandData.setCt(  0 );

                demandData.setMlt(  0 );

                demandData.setGm (edt_YuanJieKuanYuE.getText().toString() );
            }else {
                demandData.setGm (edt_DanBaoJinE.getText().toString() );
            }

            if (!StringUtils.isEmpty(edt_MonthNum.getText().toString())){
                demandData.setMonth(StringUtils.strToInt(edt_MonthNum.getText().toString()));
            }

            if (!StringUtils.isEmpty(edt_DayNum.getText().toString())){
                demandData.setDay(StringUtils.strToInt(edt_DayNum.getText().toString()));
            }

            // The interest is stored as the plain text of LiXI, for example 53000.0.
            demandData.setInterest("" + LiXI);

        } else {
            demandData.setIr(0);
            demandData.setBt(0);
        }

        // For isDiYa these values override Lm and month from the step-3 fields. FinanceType 30 then
        // overrides Lm again with the credit loan amount.
        if (isDiYa ) {
            demandData.setLm(edt_FangmenJieKuan.getText().toString());
            if (!StringUtils.isEmpty(edt_MonthNum2.getText().toString())){
                demandData.setMonth(StringUtils.strToInt(edt_MonthNum2.getText().toString()));
            }

            if (FinanceType == 30){
                demandData.setLm (edt_XinYongJieKuan.getText().toString() );
            }
        }

        if (mHouseProperty != null){
            demandData.setHouseProperty(mHouseProperty.getKey());
        }
        // The closing date is stored as shown, which may be empty.
        demandData.setFd(edt_ClosingDate.getText().toString());


        demandData.setPa(Edt_TradingAddress.getText().toString());
        demandData.setOwner(Edt_Owner.getText().toString());
        demandData.setCredentials(Edt_Credentials.getText().toString());
        demandData.setHouseRepository(Edt_HouseRepository.getText().toString());
        demandData.setCoveredArea(Edt_CoveredArea.getText().toString());

        System.out.println(demandData.toString());
        return true;
    }

    /**
     * The message is passed as the dialog title, and the message line is left null.
     */
    private void showAlertDlg(String msg) {
        showAlertDlg(msg, null);
    }

    private void showAlertDlg(String title, String msg) {
        SyDialogHelper.showWarningDlg(this, title,
                msg, "知道了");
    }

    /**
     * Opens the attachment page. The background task starts only once, guarded by the task's
     * uploading flag, and saves as a draft for drafts and new orders; its FileList or Fail
     * callback ends the loading dialog.
     */
    private void ShowUploadFile() {

        dlg = SyDialogHelper.showLoadingDlg(TianXieWenJuanActivity.this, "获取配置附件类型");

        if (!FCommitTask.isIsUploading()) {
            FCommitTask.setIsUploading(true);

            if (isDroft || mAction == ACTION_NEW ){
                FCommitTask.setIsSaveDroft(true);
                FinanceCommitTask.doBackground(FCommitTask);
            }else {
                FCommitTask.setIsSaveDroft(false);
                FinanceCommitTask.doBackground(FCommitTask);

            }
        }

        rd_txzl.setChecked(false);
        rd_txwj.setChecked(false);
        rd_scfj.setChecked(true);
        preID = rd_scfj.getId();
        tv_indicator.setVisibility(View.GONE);
        tv_back.setVisibility(View.GONE);
        tv_tiaoguo.setVisibility(View.GONE);
        tv_indicator.setVisibility(View.GONE);
        tianxieziliaoView.setVisibility(View.GONE);
        ll_PhotoHolder.setVisibility(View.VISIBLE);
        findViewById(R.id. tv_filesList).setVisibility(View.VISIBLE);
        tv_next.setText("提交申请");
        mTvTitle.setText("上传附件");

    }

	/**
	 * Rebuilds the attachment area from the server's file types: a title, a picker and an optional
	 * hint per type. The types are also registered in SingleFinanceOrderFileType.
	 */
	private void addPicSelector(List<FmDictVm> fileTypelist) {
		int pd = LocalDisplay.dp2px(10);
		photoViewList.clear();
		this.ll_PhotoHolder.removeAllViews();
		SingleFinanceOrderFileType.init(fileTypelist);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (FmDictVm hpt : fileTypelist) {
			TextView tv = new TextView(this, null,
					R.style.FangYuanFieldStyle);
			TextView tv2 = new TextView(this, null,
					R.style.FangYuanFieldStyle);
			tv.setText(hpt.getValue());
			tv.setPadding(pd, pd, pd, pd);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setBackgroundResource(R.drawable.top_border_bg);
			tv.setTextColor(getResources().getColor(R.color.comment_text_color));
			tv.setPadding(pd, pd, pd, pd);
			
			
			ll_PhotoHolder.addView(tv);
			FinancePhotoOperationView hpoView = new FinancePhotoOperationView(
					this, hpt.getKey(), false);
			hpoView.setListener(this);
			photoViewList.add(hpoView);
			
			ll_PhotoHolder.addView(hpoView.getView(), lp);
			if(!StringUtils.isEmpty(hpt.getHint())){
				tv2.setText(hpt.getHint());
				tv2.setPadding(pd, pd, pd, pd);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv2.setBackgroundColor(getResources().getColor(R.color.white));
				tv2.setTextColor(getResources().getColor(R.color.black666666));
				tv2.setGravity(Gravity.TOP);
				tv2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group), null, null, null);
				tv2.setCompoundDrawablePadding(pd);
				ll_PhotoHolder.addView(tv2);
			}

		}
		// close the loading dialog shortly after the picker list is built
		if (dlg != null)
			ll_PhotoHolder.postDelayed(new Runnable() {

				@Override
				public void run() {

					dlg.dismiss();
				}

			}, 1500);

	}

	/**
	 * Opens the basic-information page. Bt 0 sets Ag 2 and hides guarantors; any product sets Ag 1
	 * and Ng on both the task data and mdemandData, so mdemandData must not be null then.
	 */
	private void ShowTianXieZiLiao() {
		System.out.println(FCommitTask.getDemandData().toString());
		rd_txzl.setChecked(true);
		rd_txwj.setChecked(false);
		rd_scfj.setChecked(false);
		preID = rd_txzl.getId();
		tv_back.setVisibility(View.GONE);
		tv_next.setText("下一步");
		tv_indicator.setVisibility(View.GONE);
		fourth_or_fifth_step_view.setVisibility(View.GONE);
		tianxieziliaoView.setVisibility(View.VISIBLE);
		ll_PhotoHolder.removeAllViews();
		tv_tiaoguo.setVisibility(View.GONE);
		mTvTitle.setText("填写基础资料");
		if (FCommitTask.getDemandData().getBt() == 0) {
			FCommitTask.getDemandData().setAg(2);
			findViewById(R.id.tv_danbaoren).setVisibility(View.GONE);
			findViewById(R.id.ll_danbaoren).setVisibility(View.GONE);
		} else {
			FCommitTask.getDemandData().setAg(1);
			findViewById(R.id.tv_danbaoren).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_danbaoren).setVisibility(View.VISIBLE);
			FCommitTask.getDemandData().setNg(true);
			mdemandData.setNg(true);
		}
		
		// Mortgage orders show only applicants and guarantors; the buyer adapter type was set in
		// onCreate.
		if(isDiYa){
			findViewById(R.id.ll_sell).setVisibility(View.GONE);
			findViewById(R.id.ll_seller).setVisibility(View.GONE);
			
			findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv_addBuyer)).setText("新增申请人");
			tv_danbaoren.setText("担保人信息填写");
			tv_buyerInfo.setText("申请人信息填写");
			tv_addDanbaoren.setText(R.string.XinZengDanBaoRen);
			
		}else{
			// Key 20 has applicants and counter-guarantors instead of buyers and sellers, and the
			// buyer adapter switches to type 5. The default branch uses type 1. When isDiYa is true,
			// the adapter type is left as it was.
			if(fmFinance != null && fmFinance.getKey()==20){
				findViewById(R.id.ll_sell).setVisibility(View.GONE);
				findViewById(R.id.ll_seller).setVisibility(View.GONE);
				
				findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
				
				((TextView)findViewById(R.id.tv_addBuyer)).setText("新增申请人");
				tv_danbaoren.setText("反担保人信息填写");
				tv_addDanbaoren.setText("新增反担保人");
				tv_buyerInfo.setText("申请人信息填写");
				
				buyeradapter.setType(TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN);
				
			}else{
				buyeradapter.setType(BSGadapter.Buyer);
				findViewById(R.id.ll_sell).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_seller).setVisibility(View.VISIBLE);
				
				findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
				findViewById(R.id.ll_addBuyer2).setVisibility(View.GONE);
				((TextView)findViewById(R.id.tv_addBuyer)).setText(R.string.add_buyer);
				tv_buyerInfo.setText("买卖方信息填写");
				tv_danbaoren.setText("担保人信息填写");
				tv_addDanbaoren.setText(R.string.XinZengDanBaoRen);
			}
			
		}
		
		// The people adapters get the current Bt so they can adapt their rows to the product.
		DanBaoRenadapter.setFinancetype(FCommitTask.getDemandData().getBt());
		buyeradapter.setFinancetype(FCommitTask.getDemandData().getBt());
		selleradapter.setFinancetype(FCommitTask.getDemandData().getBt());

	}

	/**
	 * Shows the sub-service buttons for the current list, hiding the unused ones, and describes
	 * the entry whose key equals St, or the first entry when none matches. A non-null list must
	 * have at least one entry.
	 */
	private void updatesubfinanceTypeSelect() {
		if (serviceTypelist != null) {

			FmFinanceServiceType serviceType2 = serviceTypelist.get(0);
			for (int i = 0; i < serviceTypeViewList.size(); i++) {
				RadioButton rd = serviceTypeViewList.get(i);
				if (i < serviceTypelist.size()) {
					rd.setVisibility(View.VISIBLE);
					FmFinanceServiceType serviceType = serviceTypelist.get(i);
					if(serviceType.getKey()==FCommitTask.getDemandData().getSt()){
						serviceType2 = serviceType;
					}
					rd.setText(serviceType.getType());
					// Type names longer than 20 characters use a 12sp font instead of 13sp.
					if (serviceType.getType().length() > 20)
						rd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					else
						rd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				} else {
					rd.setVisibility(View.GONE);
				}

			}
			this.rg_subfinanceType.setVisibility(View.VISIBLE);
			

			if (StringUtils.isEmpty(serviceType2.getTypeSpecification()))
				this.tv_financeDsc.setText("暂无类型说明");
			else {
				String content = serviceType2.getType() + "   " + serviceType2.getTypeSpecification();
				this.tv_financeDsc.setText(SpannableUtils.setTextForeground(content, 0,
						serviceType2.getType().length(), Color.BLACK));
			}
			
			if (StringUtils.isEmpty(serviceType2.getTypeSpecification2()))
				this.tv_financeDsc2.setVisibility(View.GONE);
			else {
				String content = serviceType2.getName1() + "   " + serviceType2.getTypeSpecification();
				this.tv_financeDsc.setVisibility(View.VISIBLE);
				this.tv_financeDsc.setText(SpannableUtils.setTextForeground(content, 0,
						serviceType2.getName1().length(), Color.BLACK));
				
				 content = serviceType2.getName2() + "   " + serviceType2.getTypeSpecification2();
				this.tv_financeDsc2.setVisibility(View.VISIBLE);
				this.tv_financeDsc2.setText(SpannableUtils.setTextForeground(content, 0,
						serviceType2.getName2().length(), Color.BLACK));
			}
		} else {
			this.rg_subfinanceType.setVisibility(View.GONE);
			this.tv_financeDsc.setText("暂无说明");
		}
	}

	/**
	 * Closes the shared popup and drops the reference so a later check sees none showing.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	

	/**
	 * Builds a full-screen list popup from the dictionary; the entry equal to selected is shown in
	 * red with a tick. An empty or null list shows nothing.
	 */
	private void showDialog(String title, List<SyDictVm> dicts,
			SyDictVm selected, View.OnClickListener click) {
		if (dicts == null || dicts.size() == 0)
			return;
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == dicts.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);

			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(mTvTitle, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Hides the keyboard of the focused view, if any, so it does not cover the popup.
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Makes fmFinance the chosen product: writes its key to Bt, lists its sub-services, sets the
	 * step count and picks the amount layout. For example, at staus 2 a product with no
	 * sub-services and no guarantor shows step 3 of 3 and a submit button.
	 */
	private void updatefinanceServiceType(FmFinance fmFinance) {
		this.fmFinance = fmFinance;
		FCommitTask.getDemandData().setBt(fmFinance.getKey());
		serviceTypelist = fmFinance.getSubService();
		
		this.ll_financeServiceType.removeAllViews();
		this.tv_financeDsc.setText(fmFinance.getTypeSpecification());

		if (serviceTypelist != null) {
			Log.e("updatefinanceServiceType", serviceTypelist.size()+"");
			for (int i = 0; i < serviceTypelist.size(); i++) {

				FmFinanceServiceType serviceType = serviceTypelist.get(i);
				TextView tv = new TextView(this);
				tv.setText(serviceType.getType());
				tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				tv.setCompoundDrawablePadding(LocalDisplay.dp2px(5));
				tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.design_red_circle), null, null, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				this.ll_financeServiceType.addView(tv,lp);
			}
		}

		if(serviceTypelist == null && !fmFinance.isHasguarantor()){
			tv_indicator.setText("第" + (staus + 1) + "步 /共3步");
			tv_next.setText("提交问卷");
		} else {
			tv_indicator.setText("第" + (staus + 1) + "步 /共4步");
			tv_next.setText("下一步");
		}
		
		
		if (serviceTypelist == null) {
			TextView tv = new TextView(this);
			tv.setText("暂无服务分类");
			tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 10, 0, 0);
			this.ll_financeServiceType.addView(tv,lp);
		}

	

		// Product keys pick the amount rows: guarantee-only keys hide the payment method, 5 shows
		// everything, and 20 shows only the original-balance row and hides skip and back.
		if (fmFinance != null
				&& (fmFinance.getKey() == 1
						|| fmFinance.getKey() == 2 ||
						fmFinance.getKey() == 4 || 
						fmFinance.getKey() == 6 || fmFinance.getKey() == 7 ||
						fmFinance.getKey() == 8 || fmFinance.getKey() == 5 ||
						fmFinance.getKey() == 9 || fmFinance.getKey() == 40 || fmFinance.getKey() == 20  )) {
			findViewById(R.id.ll_LiXi).setVisibility(View.VISIBLE);
			this.rg_LiXi.setVisibility(View.VISIBLE);
			if (fmFinance.getKey() == 4 || fmFinance.getKey() == 40 || fmFinance.getKey() == 8
					|| fmFinance.getKey() == 6 || fmFinance.getKey() == 9) {

				rg_LiXi.setVisibility(View.GONE);
				this.ll_fangmengJieKuan.setVisibility(View.GONE);
				
				ll_DanbaoJinE.setVisibility(View.VISIBLE);
				ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
				ll_BorrowTime.setVisibility(View.GONE);
				ll_TongMing.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				
			}
			else if(fmFinance.getKey() == 5){
				this.rg_LiXi.setVisibility(View.VISIBLE);
				this.ll_fangmengJieKuan.setVisibility(View.VISIBLE);
				this.ll_DanbaoJinE.setVisibility(View.VISIBLE);
				ll_TongMing.setVisibility(View.GONE);
				ll_DanbaoJinE.setBackgroundResource(R.drawable.finance_radio_bg_bottom);
				ll_BorrowTime.setVisibility(View.VISIBLE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				
			}
			else if(fmFinance.getKey() == 20){
				this.rg_LiXi.setVisibility(View.GONE);
				this.ll_fangmengJieKuan.setVisibility(View.GONE);
				this.ll_DanbaoJinE.setVisibility(View.GONE);
				ll_TongMing.setVisibility(View.VISIBLE);
				ll_TongMing.setBackgroundResource(R.drawable.finance_radio_bg_unchecked);
				ll_BorrowTime.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
				
			}
			
			else {
				this.rg_LiXi.setVisibility(View.VISIBLE);
				this.ll_fangmengJieKuan.setVisibility(View.VISIBLE);
				ll_DanbaoJinE.setVisibility(View.GONE);
				ll_BorrowTime.setVisibility(View.VISIBLE);
				ll_TongMing.setVisibility(View.GONE);
				tv_tiaoguo.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				
			}
			
			// The amount fields are cleared so that values typed for the old product do not feed
			// the new formula.
			initLiXi();
		} else {
			findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
			this.rg_LiXi.setVisibility(View.GONE);
		}

	}


	/**
	 * Clears the step-3 amount and term fields and the step-3 result; the mortgage fields and the
	 * balance field are left as they are.
	 */
	private void initLiXi() {
		this.edt_MonthNum.setText("");
		this.edt_DayNum.setText("");
		this.edt_DanBaoJinE.setText("");
		this.edt_FangmenJinE.setText("");
		tv_LiXiResult.setText("");
		// The watcher keeps the last fee while an input is empty, so the old product's fee is
		// dropped here.
		LiXI = 0;
	} //是否待等待发布
	 
	/**
	 * Leaves step 2. With Ischeck set, any filled price field requires a bank or checkbox. Mlt
	 * records whether banks were chosen, and the product step is shown with a fresh product
	 * summary.
	 */
	private boolean Next2ThirdStep(boolean Ischeck)
	{
		List<Integer> SelectedBankValues = getbank();
		if(Ischeck)
		{
			if((!StringUtils.isEmpty(edt_shijijiage.getText().toString()) 
					|| !StringUtils.isEmpty(edt_shijijiage.getText().toString()) 
					|| !StringUtils.isEmpty(edt_dingjin.getText().toString())
					|| !StringUtils.isEmpty(edt_shoufukuan.getText().toString()) 
					|| !StringUtils.isEmpty(edt_nishenqingdaikuan.getText().toString())
					|| !StringUtils.isEmpty(edt_qiwangjiage.getText().toString())))
			{
				if(SelectedBankValues.size() == 0)
				{
					showAlertDlg("请至少选择一家银行或含公积金组合贷手续，或者您也可以选择跳过此步");
					return false ;
				}
			}
		}
		
		if(SelectedBankValues != null && SelectedBankValues.size()  > 0)
		{
			FCommitTask.getDemandData().setMlt(1) ;
		}else{
			FCommitTask.getDemandData().setMlt(0 );
		}
		System.out.println( FCommitTask.getDemandData().toString());
		
		first_second_step.setVisibility(View.GONE);
		tv_tiaoguo.setVisibility(View.VISIBLE);
		third_Step_view.setVisibility(View.GONE);
		fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
		
		updateFinanceServiceList(fList );
		
		return true ;
	}
	
	/**
	 * Returns 1 for the first checkbox, 2 for the second, then the value of each checked bank in
	 * list order. For example, the first checkbox plus banks 5 and 7 gives 1, 5, 7.
	 */
	private List<Integer> getbank() {
		List<Integer> SelectedBankValue = new ArrayList<Integer>();
		SelectedBankValue.clear() ;
		if(cb_gongjijin.isChecked())
		{
			SelectedBankValue.add(1);
		}
		if(cb_fangmengtuijian.isChecked())
		{
			SelectedBankValue.add(2);
		}
		
		List<BankInfoVm> SelectedBankList =  selectAdapter.getBankList();
		if(SelectedBankList == null)
			return SelectedBankValue ;
		for(int i = 0; i<SelectedBankList.size();i++)
		{
			if(SelectedBankList.get(i).isIsCheck())
				SelectedBankValue.add(SelectedBankList.get(i).getBankValue() );
		}
		return SelectedBankValue;
	}

	/**
	 * Shows step 2: reloads the banks asynchronously, clears focus from the price fields and swaps
	 * the step-1 block for the bank block. Type 13 ends here, so skip is hidden and Next submits.
	 */
	private void Next2SecondStep()
	{
		LoadBank();
		adapter.notifyDataSetChanged();
		edt_shijijiage.clearFocus();
		edt_dingjin.clearFocus();
		edt_shoufukuan.clearFocus();
		edt_nishenqingdaikuan.clearFocus();
		edt_qiwangjiage.clearFocus();
		iv_icon.setImageResource(R.drawable.zhuananjie);
		tv_jianshu.setText(R.string.zhuananjiejianshu);
		
		if(FinanceType == 13)
		{
			tv_tiaoguo.setVisibility(View.GONE);
			tv_next.setText("提交问卷");
		}else{
			tv_tiaoguo.setVisibility(View.VISIBLE);
			tv_tiaoguo.setText("跳过此步");
		}
		
		tv_back.setVisibility(View.VISIBLE);
		
		ll_bzxz.setVisibility(View.GONE);
		ll_zaj.setVisibility(View.VISIBLE);
		tv_tiaoguo.setTextColor(getResources().getColor(R.color.blue51A5EC));
	}
	
	/**
	 * Rebuilds the product summary rows; a null list leaves the area empty.
	 */
	protected void updateFinanceServiceList(List<FmFinance> fList2) {
		ll_FinanceList.removeAllViews();
		if (fList2 != null)
		{
			for (int i = 0; i < fList2.size(); i++) {
				FmFinance fmFinance2 = fList2.get(i);
				TextView tv = new TextView(this);
				tv.setText(fmFinance2.getType());
				tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP , 13);
				tv.setCompoundDrawablePadding(LocalDisplay.dp2px(5.0f));
				tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.design_red_circle), null, null, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				ll_FinanceList.addView(tv,lp );
			}
		}
	}
	
	/**
	 * Hands the operation to the first picker whose type matches; with no match the operation is
	 * dropped.
	 */
	private void addPhotoOperationToView(PhotoOperation po) {
		
		for (FinancePhotoOperationView hpov : photoViewList) {
			if (hpov.getPhotoType() == po.getType()) {
				hpov.addPhotoOperation(po , FCommitTask.getFinanceId());
				break;
			}
		}
	}

	/**
	 * Wraps a captured photo as an add operation and counts it in the static AddCount, which
	 * onCreate resets.
	 */
	private void addTakePhotoToView(int photoType, File photo) {
		PhotoOperation po = new PhotoOperation();
		po.setType(photoType);
		po.setOperation(PhotoOperation.OPERATION_ADD);
		po.setPhoto(photo.toString());
		
		addPhotoOperationToView(po);
		FinancePhotoOperationView.AddCount++;
	}

	/**
	 * Unlike addPhotoOperationToView, this adds the operation to every picker of the matching
	 * type.
	 */
	@Override
	public void onPhotoChangeType(PhotoOperation po) {
		for (FinancePhotoOperationView hpov : photoViewList) {
			if (hpov.getPhotoType() == po.getType()) {
				hpov.addPhotoOperation(po);
			}
		}
	}
	
	/**
	 * Called when a picker finishes an upload; publish runs again only when a publish is waiting
	 * and no picker is still uploading.
	 */
	@Override
	public void onFinishUploadImg() {
		// 先判断是否已经上传完，有一张没传，return;
		boolean isUploading = false;
		if (photoViewList != null && photoViewList.size() > 0) {
			for (int i = 0; i < photoViewList.size(); i++) {
				if (photoViewList.get(i).isUploading()) {
					isUploading = true;
					break;
				}
			}
		}
		
		
		if (isUploading)
			return;
			 if(IsWaitpulish )
				 publish();
	}
	
	@Override
	public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
		takePhotoType = photoType;
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}
	
	/**
	 * The camera target survives the activity being recreated while the camera app is open.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("hdFile", hdFile);
		outState.putBoolean("isThumb", isThumb);
		outState.putInt("takePhotoType", takePhotoType);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		hdFile = (File) savedInstanceState.getSerializable("hdFile");
		isThumb = savedInstanceState.getBoolean("isThumb");
		takePhotoType = savedInstanceState.getInt("takePhotoType");
	}

	/**
	 * Photo results are matched by request code; the buyer, seller, guarantor and contact results
	 * are matched by result code alone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO
				&& resultCode == RESULT_OK)
		{
			Object object = data.getExtras().get(
					ImageAddActivity.RESULT_SELECTED_IMAGES);
			int type = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			
			// The picked files go to the first picker of the returned type; an exception while
			// doing so is ignored.
			if (object != null)
			{
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> fileList = (ArrayList<File>) object;
					for (FinancePhotoOperationView hpov : photoViewList)
					{
						if (hpov.getPhotoType() == type)
						{
							hpov.setAddPhotoList(fileList, FCommitTask.getFinanceId() );
							break;
						}
					}
				} catch (Exception e) {}
			}
		}else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// For a thumbnail capture, the file at the returned Uri is used if it exists;
			// otherwise the bitmap in the "data" extra is saved under a time-stamped name.
			if (isThumb) {
				Uri uri = data.getData();
				
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(takePhotoType, photo);
						return;
					}
				}
				
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy"
								+ String.valueOf(System.currentTimeMillis())
								 + ".jpg", bmp);
						addTakePhotoToView(takePhotoType, hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败");
					}
				} else
					UiHelper.showToast(this, "拍照失败");
			} else {
				// For a full-size capture the camera wrote hdFile; it is added and then scanned
				// into the media store.
				if (hdFile.exists()) {
					addTakePhotoToView(takePhotoType, hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else
					UiHelper.showToast(this, "拍照失败");
			}
		}else if (resultCode == TianXieZiLiaoActivity.Add_buyer || resultCode == TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN ) // 买房人
		{
			FmFinanceBuyerOrSeller buyer = (FmFinanceBuyerOrSeller) data .getSerializableExtra("FmFinanceBuyerOrSeller");
			List<FmFinanceBuyerOrSeller> buyers = buyeradapter.getMdatas();
			boolean isEdit = data.getBooleanExtra("Edit", false);
			boolean isDelete = data.getBooleanExtra("Delete", false);
			boolean IsChange = data.getBooleanExtra("IschangeBSG", false);
			if(IsChange)
				IschangeBSG = true ;
			int position = data.getIntExtra("position", 0);
			// An edit removes the entry at position and puts the returned one in its place, unless
			// the edit was a delete; a new entry is appended.
			if (isEdit) {
				buyers.remove(position);
				if(!isDelete)
					buyers.add(position, buyer);
				else 
					IschangeBSG = true ;
			} else {
				if(buyers == null)
					buyers = new ArrayList<FmFinanceBuyerOrSeller>();
				IschangeBSG = true ;
				buyers.add(buyer);
			}
			buyeradapter.notifyDataSetChanged();
			// When At is 2, a returned buyer makes sure the buyer section is visible.
			if(FCommitTask.getDemandData().getAt() == 2 )
			{
				if(buyer != null )
				{
					findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_buyer).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
					findViewById(R.id.ll_addBuyer2).setVisibility(View.GONE);
				}
			}
		}
		
		
		else if (resultCode == TianXieZiLiaoActivity.Add_seller ) // 卖 房人
		{
			FmFinanceBuyerOrSeller sellder = (FmFinanceBuyerOrSeller) data .getSerializableExtra("FmFinanceBuyerOrSeller");
			List<FmFinanceBuyerOrSeller> sellders = selleradapter.getMdatas();
			boolean isEdit = data.getBooleanExtra("Edit", false);
			boolean isDelete = data.getBooleanExtra("Delete", false);
			boolean IsChange = data.getBooleanExtra("IschangeBSG", false);
			if(IsChange)
				IschangeBSG = true ;
			int position = data.getIntExtra("position", 0);
			if (isEdit) {
				sellders.remove(position);
				if(!isDelete)
					sellders.add(position, sellder);
				else 
					IschangeBSG = true ;
			} else {
				if(sellders == null)
					sellders = new ArrayList<FmFinanceBuyerOrSeller>();
				IschangeBSG = true ;
				sellders.add(sellder);
			}
			selleradapter.notifyDataSetChanged();
			// When At is 1, a returned seller makes sure the seller section is visible.
			if(FCommitTask.getDemandData().getAt() == 1 )
			{
				if(sellder != null )
				{
					findViewById(R.id.ll_sell).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_seller).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_addSeller2).setVisibility(View.GONE);
					findViewById(R.id.ll_addBuyer2 ).setVisibility(View.GONE);
				}
			}
		}else if (resultCode == TianXieZiLiaoActivity.Add_guarantor ) // 担保人
		{
			FmFinanceBuyerOrSeller guarantee = (FmFinanceBuyerOrSeller) data .getSerializableExtra("FmFinanceBuyerOrSeller");
			List<FmFinanceBuyerOrSeller> guarantees = DanBaoRenadapter.getMdatas();
			boolean isEdit = data.getBooleanExtra("Edit", false);
			boolean isDelete = data.getBooleanExtra("Delete", false);
			boolean IsChange = data.getBooleanExtra("IschangeBSG", false);
			if(IsChange)
				IschangeBSG = true ;
			int position = data.getIntExtra("position", 0);
			if (isEdit) {
				guarantees.remove(position);
				if(!isDelete)
					guarantees.add(position, guarantee);
				else 
					IschangeBSG = true ;
			} else {
				if(guarantees == null)
					guarantees = new ArrayList<FmFinanceBuyerOrSeller>();
				IschangeBSG = true ;
				guarantees.add(guarantee);
			}
			DanBaoRenadapter.notifyDataSetChanged();
		}else if (resultCode == 7 && data != null) //最终选定对接人
		{
			FmEmployee fmEmployee = (FmEmployee) data.getSerializableExtra("FmDuijie");
			if(fmEmployee != null)
			{
				FCommitTask.getDemandData().setEmployeeId(fmEmployee.getEmployeeId());
				tv_duijieren.setText("" + fmEmployee.getEmployeeName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * Dialog 0 is the date picker shared by the three date fields, and dialog 1 a time picker.
	 * Calendar months start at 0, so month index 2 and day 7 become 03-07.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id) {
		case 0:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker dp ,int year, int month, int dayOfMonth) {
					if(SelectTime == 0)
						edt_ClosingDate.setText(year +"-"+String.format("%02d", (month + 1))+"-"+String.format("%02d", dayOfMonth));
					if(SelectTime ==1 )
						edt_dingjinShijian.setText(year +"-"+String.format("%02d", (month + 1))+"-"+String.format("%02d", dayOfMonth));
					if(SelectTime ==2 )
						edt_shoufuShiJian.setText(year +"-"+String.format("%02d", (month + 1))+"-"+String.format("%02d", dayOfMonth));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		case 1:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					edt_ClosingDate.setText(hourOfDay+"时"+minute+"分");
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Callback from the background task with the attachment types: the pickers must be built
	 * before the existing files are loaded into them.
	 */
	@Override
	public void FileList(
			List<FmDictVm> fileTypelist) {
		addPicSelector(fileTypelist);
		getRemoteDemandPhotoList();
	}

	/**
	 * On failure the loading dialog is closed after the same 1.5 second delay as on success.
	 */
	@Override
	public void Fail() {
		if(dlg != null)
			ll_PhotoHolder.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dlg.dismiss();
				}
			} , 1500);
	}

	/**
	 * The grid reports that a bank was picked, so checkBox2 is unchecked to keep the two choices
	 * apart.
	 */
	@Override
	public void HasSelect() {
		cb_fangmengtuijian.setChecked(false);
	}

	/**
	 * Rebuilds the selected-bank list from the grid's checked entries.
	 */
	@Override
	public void UpdateBank() {
		List<BankInfoVm> BankVmList = new ArrayList<BankInfoVm>();
		if(selectAdapter.getBankList() != null)
		{
			for(int i = 0 ;i < selectAdapter.getBankList().size();i++)
			{
				if(selectAdapter.getBankList().get(i).isIsCheck())
					BankVmList.add(selectAdapter.getBankList().get(i));
			}
		}
		adapter.setBankList(BankVmList);
	}

}
