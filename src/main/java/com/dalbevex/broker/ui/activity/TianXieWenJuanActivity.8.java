package com.dalbevex.broker.ui.activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-step order form screen; staus holds the zero-based step and every button moves it one way
 * or the other.
 */
public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener,
        FinancePhotoOperationView.FinancePhotoOperationListener, FinanceCommitTask.GetFileTypeCallBack,
        BankSelectAdapter.SelectBankListener {

	private RadioButton rd_txwj;


    private View fourth_or_fifth_step_view;
    private View first_second_step;

	private List<FinancePhotoOperationView> photoViewList = new ArrayList<FinancePhotoOperationView>();



	private int FinanceType;
	private ScrollView scrollView;

	private TextView tv_tiaoguo,tv_back,tv_next;
	private TextView tv_indicator;
	private TextView tv_HouseProperty;
	private TextView tv_ServiceType;
	/**
	 * Zero-based, so step index 2 is shown to the user as step 3. The mortgage flow never lets it
	 * go above 2.
	 */
	int staus = 0;/**第几步*/

	private RadioGroup rg_financeType;
	private RadioGroup rg_subfinanceType;
	private TextView tv_financeDsc;
	private boolean passSecondStep = false;
	private boolean passThirdStep = false;
	private FmFinance fmFinance;

	private SyDictVm mHouseProperty;
	List<Integer> bc = new ArrayList<Integer>();
	private ImageView iv_icon;
	private TextView tv_jianshu;
	private LinearLayout ll_bzxz;
	private LinearLayout ll_zaj;
	private TextView tv_financeDsc2;

	private LinearLayout ll_financeServiceType;
	private RadioGroup rg_LiXi;
	private RadioButton rb_finace1;
	private RadioButton rb_finace2;
	private RadioButton rb_finace3;
	private RadioButton rb_finace4;
	private RadioButton rb_finace5;
	private RadioButton rb_finace6;
	private LinearLayout ll_fangmengJieKuan;
	private LinearLayout ll_DanbaoJinE;
	private LinearLayout ll_BorrowTime;
	private LinearLayout ll_TongMing;

	private FinanceDemandData mdemandData;
	private int SelectTime;

	private EditText edt_shijijiage;

	private EditText edt_qiwangjiage;

	private EditText edt_dingjin;

	private EditText edt_shoufukuan;

	private EditText edt_nishenqingdaikuan;
	private EditText edt_dingjinYongtu;
	private EditText edt_shoufuYongTu;
	FinanceCommitTask FCommitTask=new FinanceCommitTask();
	private boolean Type;
	private View content_diyadaikuanView;
	private boolean IsCanChangeService;

	@Override
	public void onClick(View v) {
		 System.out.println("onClick(View v)");
		switch (v.getId()) {
		case R.id.tv_duijieren:
			FinanceDuiJieRenActivity.show(this );
			break;
			case R.id.ll_dingjinYongtu:
			case R.id.scrollInner2:
				// A view that isn't focusable ignores requestFocus, so the field is made focusable
				// first. Tapping the row or its scroll area then moves the cursor into the field.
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
			// Type true means the mortgage flow, which has its own next-step sequence. It also
			// passes 5 instead of 1 when adding a buyer.
			if (Type) {
				ShowDiYaLiuCheng();
			}else {
				showNext();
			}
			
			break;
		case R.id.ll_addBuyer:
		case R.id.ll_addBuyer2:
			if (Type) {
				// 抵押类型业务
				TianXieZiLiaoActivity.show(this, 5,mdemandData.getBt());
			}else {
				//贷款类型业务
				TianXieZiLiaoActivity.show(this, 1,mdemandData.getBt());
			}
			
			break;
		case R.id.ll_addSeller2:
		case R.id.ll_addSeller:
			 TianXieZiLiaoActivity.show(this, 2,mdemandData.getBt());
			break;
		case R.id.ll_addDanbaoren:
			 TianXieZiLiaoActivity.show(this, 3,mdemandData.getBt());
			break;
		case R.id.tv_HouseProperty:
			showSelectHouseProperty();
			break;
		case R.id.edt_ClosingDate:
			// SelectTime tells the shared dialog 0 which date field opened it: 0 closing date, 1
			// deposit time, 2 down-payment time.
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

	


	private  void showSelectHouseProperty(){
		showDialog("请选择房屋类型", FmFinanceDict.PropertyCategory, mHouseProperty,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null tag still clears the chosen property, but the shown text keeps
						// its old value.
						mHouseProperty = (SyDictVm) v.getTag();
						
						if (mHouseProperty!=null) {
							tv_HouseProperty.setText(mHouseProperty.getValue());
						}
						dismissDialog();
					}
				});
		
	}

	   private void passthisstep() {
		
		   // This check must stay ahead of the staus == 1 block. Otherwise a click at step 1 would
		   // increment to 2 and then also run this block, skipping two steps at once.
		   if (staus ==2) {//跳到第4步
			   if (mdemandData != null) {
				// Skipping is allowed only when no service type is set yet (bt 0) or the order may
				// still change service. Both paths clear the selection and reset bt to 0.
				if (mdemandData.getBt() == 0 || IsCanChangeService) {
					rb_finace1.setChecked(false);
					rb_finace2.setChecked(false);
					rb_finace3.setChecked(false);
					rb_finace4.setChecked(false);
					rb_finace5.setChecked(false);
					rb_finace6.setChecked(false);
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
				   fmFinance = null;
				   passThirdStep = true;
				   FCommitTask.getDemandData().setBt(0);
				   fourth_or_fifth_step_view.setVisibility(View.GONE);
				   tv_tiaoguo.setVisibility(View.GONE);
				   ShowTianXieZiLiao();
			   }
		}
		   if (staus == 1) {//跳到第三步
			   // An order already submitted with mlt 1 cannot drop this step unless
			   // IsCanChangeService is set.
			   if (FCommitTask.getDemandData().getMlt() == 1 && !IsCanChangeService) {
				   showAlertDlg("抱歉，您提交的订单正在审批不能更改服务类型！请选择【下一步】继续编辑订单。");
					return;
			   }
			      passSecondStep = true;
			      FCommitTask.getDemandData().setMlt(0);
			      Next2ThirdStep(false);
			      staus++;
			      // Shown number is staus + 1 after the increment. For example, leaving step 1
			      // gives staus 2 and the text "第3步 /共4步".
			      tv_indicator.setText("第" + (staus+1) + "步 /共" + 4 + "步");
 		 }
	}
	
	   /**收集所有照片控件中的照片操作*/
	   private List<PhotoOperation> getPhotoOperationList() {
			List<PhotoOperation> list = new ArrayList<PhotoOperation>();
			for (FinancePhotoOperationView hpo : photoViewList) {
				List<PhotoOperation> opList = hpo.getPhotoOperationList();
				// Views with no operations are skipped. The result is an empty list, never null.
				if (opList != null && opList.size() > 0)
					list.addAll(opList);
			}
			return list;
		}
	   /**下一步*/
	   private void ShowDiYaLiuCheng() {
		   switch (staus) {
			case 0:
				// A type must be chosen before leaving step 0.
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
				// Failed validation returns before the scroll and increment, so the user stays on
				// this step.
				if (CheckInfo()) {
				ShowUploadFile();
				}else {
					return;
				}
				break;
			case 2:

				// At step 2 staus is not incremented, so each further Next click calls publish
				// again.
				publish();
				break;
			default:
				break;
			}
			scrollView.scrollTo(0,0);
		// Caps staus at 2, the last step of the mortgage flow.
		if (staus<2) {
			staus++;
		}
	}



	 private void showback(){
		  // Going back happens only when the questionnaire option is checked and this is not the
		  // first step.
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
				
					// Keys 1, 2, 4, 5, 6, 7, 8, 9 and 20 show the interest section. Within it, 4,
					// 6, 8 and 9 show only the guarantee amount, 5 shows every row, 20 shows only
					// the same-name row, and 1, 2 and 7 show everything except the guarantee and
					// same-name rows.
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

			// The text uses staus before the decrement, so it shows the one-based number of the
			// step being returned to. For example, staus 3 shows "第3步". FinanceType 12 has 1 step
			// in total, 13 has 2, and all others have 4.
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
		
		// The superclass handler is never called. Every key, including back, is reported as
		// unhandled by returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 onLeftButtonClick();
		}
		return false;
	}

}
