package com.dalbevex.broker.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 填写问卷activity
 *
 */
public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener,FinancePhotoOperationView.FinancePhotoOperationListener,FinanceCommitTask.GetFileTypeCallBack,BankSelectAdapter.SelectBankListener {
	
	private FinanceDemandData mdemandData;
	private TextView tv_next;
	private TextView tv_tiaoguo;
	private TextView tv_indicator;
	private TextView tv_back;
	private EditText edt_dingjin;//订金
	private EditText edt_dingjinYongtu;//订金用途
	private EditText edt_shoufukuan;//首付款
	private EditText edt_shoufuYongTu;//首付款用途
	private EditText edt_nishenqingdaikuan;//拟申请贷款
	private EditText edt_qiwangjiage;//期望价格
	private EditText edt_MonthNum;
	private EditText edt_DayNum;
	private EditText edt_MonthNum2;
	private EditText Edt_TradingAddress;
	private EditText edt_shijijiage;
	private TextView edt_dingjinShijian,edt_shoufuShiJian;
	private TextView edt_ClosingDate;
	private TextView tv_duijieren;//对接人
	private EditText  edt_FangmenJieKuan;//房贷解款
	private EditText edt_FangmenJinE;//房贷解款
	private EditText edt_DanBaoJinE;//担保金额
	private EditText Edt_Owner,Edt_Credentials,Edt_HouseRepository,Edt_CoveredArea;//房屋所有权人
	
	private TextView tv_HouseProperty;
	
	private CheckBox chk_check3; // 是否生成利率维护单
	
	
	private RadioGroup rg_LiXi;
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
	
	private BSGadapter DanBaoRenadapter;
	private BSGadapter buyeradapter;
	private BSGadapter selleradapter;
	
	private RadioButton rd1;
	private RadioButton rd2;
	private RadioButton rd3;
	private RadioButton rd4;
	private RadioButton rd5;
	
	private EditText edt_XinYongJieKuan;
	
	
	private RadioButton rb_subfinace1, rb_subfinace2, rb_subfinace3, rb_subfinace4,  rb_subfinace5, rb_subfinace6;
	
	
	private TextView tv_Unit1,tv_Unit2;
	private boolean Type;//判断是否是抵押贷款
	
	private TextView tv_LiXiResult2;
	private TextView tv_LiXiResult;//利息的结果
	
	private SyDictVm mHouseProperty; // 房产性质
	
	private LinearLayout ll_fangmengJieKuan;//房贷解款
	private LinearLayout ll_DanbaoJinE;//担保金额
	private LinearLayout ll_BorrowTime;//借款时间
	
	private int FinanceType;
	
	List<FmFinance> fList = FmFinanceDict.Buyer;

	private View first_second_step;
	
	private View fourth_or_fifth_step_view;
	private EditText edt_YuanJieKuanYuE;
	
	
	List<Integer> bc = new ArrayList<Integer>();
	
	FinanceCommitTask FCommitTask = new FinanceCommitTask();
	
	/**
	 * 
	 * 更新问卷页面
	 *
	 */
	protected void updatecontent(){//更新问卷内容
		// The form is filled from the task's demand data. mdemandData is only touched at the Pt
		// override.
		FinanceDemandData data;
		data = FCommitTask.getDemandData();
		List<FmFinanceBuyerOrSeller>  Buyerlist = data.getBuyers();
		List<FmFinanceBuyerOrSeller>  Sellerlist = data.getSellers();
		List<FmFinanceBuyerOrSeller>  DanBaolist = data.getGuarantees();
		// Bt 2 forces Pt to 1 on both the task's copy and mdemandData, so it always takes the
		// buyer branch below even if the stored Pt says otherwise.
		if(data.getBt() == 2){
			data.setPt(1);
			mdemandData.setPt(1);
		}
		
		// Pt 3 or 2 sets Type, which later routes amounts to the mortgage fields and loads the
		// applicant list. Nothing here sets Type back to false, so a later call with another Pt
		// keeps the mortgage layout.
		if(data.getPt() == 3){//如果是抵押产品需要显示抵押金额
			Type = true;
			FinanceType = data.getBt();
			ShowDiYaDaiKuan();
			if(!StringUtils.isEmpty(data.getLm())) {
				edt_XinYongJieKuan.setText(data.getLm());
			}
		}
		if(data.getPt() == 2){
			Type = true;
			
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
		
		// A null list is skipped, so the adapter keeps whatever data it already had.
		if(DanBaolist != null)
			DanBaoRenadapter.setMdatas(DanBaolist);
		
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
			
			// bc now refers to the demand data's list instead of the list created at construction.
			bc = data.getBc();
			
			fList = FmFinanceDict.Buyer;
			if(data.getBt() == 20){
				// Bt 20 fills the buyer list from the applicants and leaves the seller adapter
				// untouched.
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
			
			// fList must hold at least 10 entries, because the switch below reads up to index 9.
			// Bt 7 reads index 7, bt 8 reuses index 3 like bt 4, bt 20 reads index 6, and bt 40
			// reads index 9.
			rb_finace5.setText(fList.get(4).getType());
			rb_finace6.setText(fList.get(5).getType());
			rb_finace6.setVisibility(View.VISIBLE);
			rb_finace3.setVisibility(View.VISIBLE);
			RadioButton rbbuy = (RadioButton) findViewById(R.id.rb_buy);
			rbbuy.setChecked(true);
			// Only case 20 sets FinanceType in this branch. For other Bt values it keeps its
			// earlier value, which stays 0 unless Pt was 2 or 3, and that decides the step
			// indicator at the end.
			switch (data.getBt()) {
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

			// Several St values share one button. For example 3, 8, 11 and 14 all check
			// rb_subfinace1, and only 17 checks rb_subfinace6.
			switch (data.getSt()) {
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
		
			// Ir 1 shows only the day input, 2 shows only the month input, and 3 shows both. Any
			// other value leaves the previous visibility unchanged.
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
		// The same Lm value goes to edt_FangmenJieKuan in the mortgage layout and to
		// edt_FangmenJinE otherwise. Month and interest likewise go to different fields per
		// layout.
		if(Type){
			if(!StringUtils.isEmpty(data.getLm())) {
				edt_FangmenJieKuan.setText(data.getLm());
			}
			// A month or day of 0 or less leaves the field blank instead of showing "0".
			if(data.getMonth() > 0) {
				edt_MonthNum2.setText(data.getMonth() + "");
			}
			if(!StringUtils.isEmpty(data.getInterest())) {
				tv_LiXiResult2.setText(StringUtils.doubleformat(data.getInterest()) + "元");
			}
			
		}else{
			// These Bt values show the interest section. 4, 8, 6 and 9 show only the guarantee
			// amount, 5 shows everything, and the rest show the mortgage amount and borrow time
			// without the guarantee.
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
				tv_LiXiResult.setText(StringUtils.doubleformat(data.getInterest()) + "元");
			}
			
		}
		// The label is reset here before the FinanceType checks below may change it to the submit
		// text.
		tv_next.setText("下一步");
		
		// Mortgage types load getApplicant into the buyer adapter with display type 5, replacing
		// any buyer list set earlier in this method.
		if(Type){
			List<FmFinanceBuyerOrSeller> applicants = data.getApplicant();
			if(applicants != null){
				buyeradapter.setType(5);
				buyeradapter.setMdatas(applicants);
			}
		}
		if(!StringUtils.isEmpty(data.getPa())) {
			Edt_TradingAddress.setText(data.getPa());
		}
		// "0001-01-01" is the empty-date value from the data and is treated the same as a missing
		// date.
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
		// Date-times equal to "0001-01-01 00:00:00" count as unset. Other values go through
		// yyyy-MM-dd parsing and formatting, so only a date is shown.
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
		// For Bt 20 the Gm value also fills the original loan balance field, beside the guarantee
		// field filled above.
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
		
		// If no dictionary entry matches, the property label keeps its previous text.
		mHouseProperty = SyDictVm.findDict(FmFinanceDict.PropertyCategory,data.getHouseProperty());
		if(mHouseProperty != null){
			tv_HouseProperty.setText(mHouseProperty.getValue());
		}
		
		// FinanceType 12 is a single-step form, so Mlt is cleared to 0 on the shared demand data
		// and the button submits directly.
		if(FinanceType == 12){
			tv_indicator.setText("第1步 /共1步");
			FCommitTask.getDemandData().setMlt(0);
			
			tv_next.setText("提交问卷");
			tv_back.setVisibility(View.GONE);
		}else if(FinanceType == 13){
			tv_indicator.setText("第1步 /共2步");
			tv_back.setVisibility(View.GONE);
		}else if(FinanceType == 20){
			// In adviser mode every product button except rb_finace7 and rb_finace10 is disabled,
			// so the product cannot be switched mid-form.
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
			// A FinanceType of 0 means no mortgage or adviser type was set, so rb_finace7 and the
			// back button keep their current visibility.
			if(FinanceType != 0){
				rb_finace7.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
			}
		}
	}
	
}
