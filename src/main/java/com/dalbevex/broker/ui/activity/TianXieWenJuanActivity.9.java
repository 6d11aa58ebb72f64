package com.dalbevex.broker.ui.activity;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceServiceType;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-step order form. The rd_txwj tab walks question steps 0..3 tracked in staus, rd_txzl holds
 * the applicant and house fields, and rd_scfj uploads attachments and submits.
 */
public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener, FinancePhotoOperationView.FinancePhotoOperationListener, FinanceCommitTask.GetFileTypeCallBack, BankSelectAdapter.SelectBankListener {

    private int mAction;
    private SyMessageDialog dlg;

    int preID = R.id.rd_txwj;
    int staus = 0;

    private View tianxieziliaoView;
    private CheckBox chk_check3;
    private View first_second_step, fourth_or_fifth_step_view;
    private LinearLayout ll_PhotoHolder;
    private RadioButton rd_txwj,rd_scfj,rd_txzl;
    private EditText edt_shijijiage;
    private EditText edt_dingjin;
    private EditText edt_shoufukuan;
    private EditText edt_nishenqingdaikuan;
    private EditText edt_qiwangjiage;
    private EditText edt_FangmenJinE,edt_DanBaoJinE,   edt_MonthNum,edt_shoufuYongTu,edt_DayNum, edt_dingjinYongtu ;
    private TextView tv_tiaoguo, tv_next , tv_ZengXin, tv_indicator, tv_back, tv_ServiceType,edt_dingjinShijian,edt_shoufuShiJian ;
    private RadioGroup rg_financeType, rg_subfinanceType,rg_LiXi;
    private LinearLayout ll_financeServiceType;


    private EditText edt_FangmenJieKuan, edt_YuanJieKuanYuE, edt_MonthNum2 , edt_XinYongJieKuan;
    private EditText Edt_TradingAddress,Edt_Owner,Edt_Credentials,Edt_HouseRepository,Edt_CoveredArea;
    private TextView edt_ClosingDate ;



   private BSGadapter buyeradapter, selleradapter, DanBaoRenadapter;
    private List<FmFinanceServiceType> serviceTypelist;
    private SyDictVm Applicantselected;

    private List<FinancePhotoOperationView> photoViewList = new ArrayList<>();
    List<Integer> bc = new ArrayList<>();
    FinanceCommitTask FCommitTask = new FinanceCommitTask();

    private boolean Type;
    private boolean isDroft;
    private boolean IsCanChangeService;
    private boolean IsWaitpulish;
    private FmFinance fmFinance;
    private SyDictVm mHouseProperty;
    private int FinanceType;
    private boolean passThirdStep, passSecondStep;
    private FinanceDemandData mdemandData;

    /**
     * mAction is compared with this to tell a new order from an existing one.
     */
    private static int ACTION_NEW = 0;
    double LiXI = 0;

    /**
     * For FinanceType 13 at step 1, at least one bank must be chosen. Mlt records the outcome: 0
     * on failure, 1 on success.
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

    private void showNext() {

        if (rd_scfj.isChecked()) {
            publish();
        }
        if (rd_txzl.isChecked()) {

            // With key 20 and not Type, a list holding one row with an empty applicant name counts
            // as having no applicant.
            if ( fmFinance != null &&  !Type && fmFinance.getKey() == 20 &&  ( buyeradapter.getMdatas()==null || buyeradapter.getMdatas().size() == 0 ||
               ( buyeradapter.getMdatas().size() == 1 && StringUtils.isEmpty(buyeradapter.getMdatas().get(0).getApplicantName()) ) ) ) {
                showAlertDlg("请至少填写一位申请人");
                return ;
            }


            // The form must be copied into the demand data before ShowUploadFile commits the task.
            if (!CheckInfo()) return;

            ShowUploadFile();

        }

        if (rd_txwj.isChecked()) {

            if (staus == 0) {
                if (FinanceType != 20 && FCommitTask.getDemandData().getCt()== 0) {
                    showAlertDlg("请选择类型");
                    return;
                }

                // Types 12 and 20 skip the remaining question steps. The return also skips the
                // staus increment and the indicator update.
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
                // A zero Mlt blocks leaving step 1 when the service can no longer be changed.
                if ( FCommitTask .getDemandData().getMlt()== 0 && !IsCanChangeService  ){
                    showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【跳过此步】继续编辑订单。");
                    return;
                }

                // Cleared so CheckInfo copies the bank and price fields of this step.
                passSecondStep = false;
                if (FinanceType == 13){
                    Direct2ShowTianxieZiLiao();
                    return;
                }

                // A false result keeps staus at 1.
                if (!Next2ThirdStep(true)) return;
            }
            if (staus == 2) {

                if ( mdemandData != null &&  mdemandData .getBt()== 0 && !IsCanChangeService  ){
                    showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【跳过此步】继续编辑订单。");
                    return;
                }

                // Cleared so CheckInfo copies the interest, loan and guarantee fields of this
                // step.
                passThirdStep = false;
                if (FCommitTask.getDemandData().getBt() == 0) {
                    showAlertDlg("请选择类型");
                    return;
                }
                if (fmFinance != null){
                    // Keys 1, 2, 5 and 7 need an interest payment type before going on.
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


                // With no service type list and no guarantor, this jumps straight to the fill-in
                // view. The return leaves staus at 2 and skips the indicator update.
                if (fmFinance !=null && serviceTypelist == null  && !fmFinance.isHasguarantor() ) {
                    ShowTianXieZiLiao();
                    return;
                }

                if (fmFinance !=null && fmFinance.isHasguarantor()) {
                    findViewById(R.id.ll_dianweikuan).setVisibility( View.VISIBLE);
                }else {
                    findViewById(R.id.ll_dianweikuan).setVisibility( View.GONE);
                }

                // Keys below 7 get ZengXin at 120dp and keys 7 and 8 get ZengXin2 at 100dp. The
                // height is only forced on API 24 and up. Keys 9 and above keep the current text.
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
                // A service type is only required when a service type list exists.
                if (serviceTypelist != null && FCommitTask.getDemandData().getSt() == 0) {
                    showAlertDlg("请选择类型");
                    return;
                }
                ShowTianXieZiLiao();
            }

            // staus never goes past 3.
            if (staus < 3) staus++;




            // The text is built after the increment, so leaving step 0 shows "第2步". FinanceType 13
            // has 2 steps. Other types have 4, or 3 when the task is not registered, there is no
            // service type list and the product has no guarantor.
            if (FinanceType  == 13){
                tv_indicator.setText("第" + ( staus+1) + "步 /共2步");
            }else{
                tv_indicator.setText("第" + ( staus+1) + "步 /共4步");
                if ( !FCommitTask.isRegist() && serviceTypelist == null  && fmFinance != null && !fmFinance.isHasguarantor() ){
                    tv_indicator.setText("第" + ( staus+1) + "步 /共3步");
                }

            }


        }
    }

    /**
     * Submission waits while any attachment is still uploading. IsWaitpulish records that a submit
     * was asked for.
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
                        // Existing non-draft orders only upload files. New orders and drafts run
                        // the full commit.
                        if (mAction != ACTION_NEW  && ! isDroft){
                            FinanceCommitTask.UploadFile(FCommitTask);
                        }else {
                            FinanceCommitTask.doBackground(FCommitTask);
                        }
                        FinanceOrderList.FinanceOrderEntity orderEntity = new FinanceOrderList.FinanceOrderEntity();
                        orderEntity.setId(FCommitTask.getFinanceId());
                        FinanceOrderDetailActivity.show(TianXieWenJuanActivity.this, orderEntity);
                        // The caller receives result code 1 and this screen closes after the order
                        // detail screen opens.
                        setResult(1);
                        finish();
                    }
                }

        );
    }

    /**
     * Copies the form into the demand data and returns false only when applicant checks fail.
     * These checks only run for Type when not saving a draft, and only the first applicant's name
     * is checked.
     */
    private boolean CheckInfo() {
        FinanceDemandData demandData = FCommitTask.getDemandData();

        if (!FCommitTask.isIsSaveDroft() && (Type )) {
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

        // When step 2 was skipped, its fields are not copied and Mlt is reset to 0.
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

        // Key 20 sends the buyer rows as applicants and clears buyers and sellers. This overrides
        // the buyers set earlier in this method.
        if (Type ) {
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

        if (!passThirdStep) {
            demandData.setNg(  chk_check3.isChecked() );
            demandData.setLm (edt_FangmenJinE.getText().toString() );

            // For Bt 20, Ct and Mlt are cleared and Gm is read from the original loan balance
            // field instead of the guarantee amount.
            if (demandData.getBt() == 20){
                demandData.setCt(  0 );

                demandData.setMlt(  0 );

                demandData.setGm (edt_YuanJieKuanYuE.getText().toString() );
            }else {
                demandData.setGm (edt_DanBaoJinE.getText().toString() );
            }

            // Month and day are only set when the field is filled, so earlier values stay
            // otherwise.
            if (!StringUtils.isEmpty(edt_MonthNum.getText().toString())){
                demandData.setMonth(StringUtils.strToInt(edt_MonthNum.getText().toString()));
            }

            if (!StringUtils.isEmpty(edt_DayNum.getText().toString())){
                demandData.setDay(StringUtils.strToInt(edt_DayNum.getText().toString()));
            }

            // The double is sent as text, so 0 becomes "0.0".
            demandData.setInterest("" + LiXI);

        } else {
            // A skipped step 3 clears the interest type and the business type.
            demandData.setIr(0);
            demandData.setBt(0);
        }

        // For Type these values override Lm and month from the step-3 fields. FinanceType 30 then
        // overrides Lm again with the credit loan amount.
        if (Type ) {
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
     * The message is shown as the dialog title with no body.
     */
    private void showAlertDlg(String msg) {
        showAlertDlg(msg, null);
    }

    private void showAlertDlg(String title, String msg) {
        SyDialogHelper.showWarningDlg(this, title,
                msg, "知道了");
    }

    /**
     * Commits the task once; a task already uploading is not started again. New orders and drafts
     * are saved as drafts. Afterwards the screen switches to the rd_scfj tab.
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
        // preID is kept in step with the tab that is now checked.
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

}
