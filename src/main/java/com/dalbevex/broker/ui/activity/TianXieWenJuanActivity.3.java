package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FinancialFilesRelatedVm;
import com.dalbevex.broker.bean.FmDemandPhotoRelatedList;
import com.dalbevex.broker.bean.FmEmployee;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写问卷、抵押贷款业务
 */

public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener, FinancePhotoOperationView.FinancePhotoOperationListener,FinanceCommitTask.GetFileTypeCallBack, BankSelectAdapter.SelectBankListener {

	private  LinearLayout ll_PhotoHolder;

	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;

	private int mAction;
	private String financeId;
	private View first_second_step;
	private View third_Step_view;
	private View fourth_or_fifth_step_view;
	

	/**表示当前第几步 */
	int staus = 0;
	/**第3、4、5步的数据 、 图片、bean */
	FinanceCommitTask FCommitTask = new FinanceCommitTask();
	private boolean IsFromclick;
	private View content_diyadaikuanView;
	private FinanceDemandData mdemandData;
	private int FinanceType;
	private TextView tv_duijieren;
	private BSGadapter buyeradapter;
	private TextView tv_buyerInfo;
	private View tianxieziliaoView;
	private TextView tv_DiYaDaiKuan;
	private boolean Type=false;
	private RadioButton rd_XinYongDai;
	private RadioButton rd_txwj, rd_txzl, rd_scfj;
	private TextView tv_back;
	private TextView tv_next;
	private TextView tv_tiaoguo;
	private TextView tv_indicator;
	private boolean isDroft;
	int preID = R.id.rd_txwj;


	private boolean IsCanChangeService;

	/**
	 * 后退：按当前所在步骤返回上一步
	 */
	@Override
	protected void onLeftButtonClick() {
		// A back press that follows a step-label click returns to a whole page instead of stepping
		// back through the questionnaire. With Type set, the page is chosen from whichever label
		// is checked.
		if (IsFromclick) {
			IsFromclick = false;
			if (Type) {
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
			if (rd_txwj.isChecked()) {
				if (staus == 0) {
					// Only on the questionnaire's first step (staus 0) does back leave the
					// activity. Later steps go back through showback().
					super.onLeftButtonClick();
				} else {
					 showback();
				}

			}
			if (rd_txzl.isChecked()) {
				rd_txwj.setChecked(true);
				rd_txzl.setChecked(false);
				rd_scfj.setChecked(false);

				// preID is set to the upload label's id here, while the questionnaire label is the
				// one checked.
				preID = rd_scfj.getId();
				/* 第一步底贷页面 */
				if (Type) {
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
					// FinanceType 12 and 13 show the first questionnaire view ready to submit. 12
					// shows the skip button and hides back, and 13 does the reverse. 20 goes
					// straight to the final view with neither button.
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
			if (Type&&staus>0){
				staus--;
			}

		}

	}

	/**
	 * 保存草稿
	 */
	@Override
	protected void onRightButtonClick() {
		// Drafts are saved only for new records or records opened as drafts. In modify mode this
		// button does nothing.
		if (isDroft || mAction == ACTION_NEW) {

			// An empty draft is refused. The Type path needs a non-zero Bt. The questionnaire path
			// needs a non-zero Ct, except for FinanceType 20, which is never blocked here.
			if ((Type && FCommitTask.getDemandData().getBt() == 0)||
					(!Type &&  FinanceType != 20 && FCommitTask.getDemandData().getCt() == 0)) {
				showAlertDlg("没有做出选择，不能保存空草稿");
			} else {
				FCommitTask.setIsSaveDroft(true);
				if (CheckInfo()) {
					FCommitTask.setPoList(getPhotoOperationList());
					// The commit runs in the background and the activity finishes right away,
					// without waiting for the result.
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
		// The extras are read before super.onCreate, so Type, FinanceType and the flags are
		// already set when it runs. The view calls below come after it.
		FCommitTask.setActivity(this);
		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		FinanceType = intent.getIntExtra("FinanceType", 0);
		Type = intent.getBooleanExtra("Type", false);
		isDroft = intent.getBooleanExtra("isDroft", false);
		IsCanChangeService = intent.getBooleanExtra("IsCanChangeService", true);

		super.onCreate(savedInstanceState);
		if (Type) {
			FCommitTask.getDemandData().setMlt(0);
			tv_buyerInfo.setText("申请人个人信息");
			buyeradapter.setType(5);
			ShowDiYaDaiKuan();

		}
		if (mAction == ACTION_NEW) {
			FCommitTask.setRegist(true);
			// For FinanceType 12 and 13, Bt is left unset. Every other type, including 0, becomes
			// the business type.
			if (FinanceType != 12 
					&& FinanceType != 13 ) {
				FCommitTask.getDemandData().setBt(FinanceType);
			}
			// Step labels start disabled for a new record. In modify mode they are enabled once
			// the order loads, unless it is a draft.
			LabelEnable(false);
			mdemandData = FCommitTask.getDemandData();
			// A FinanceType of 0 is the default when the extra is missing, so there is no content
			// to fill in.
			if (FinanceType!=0) {
				updatecontent();
			}
			getdefaultDockingEmployee();
		}else if (mAction == ACTION_MODIFY) {
			financeId=intent.getStringExtra("FinanceId");
			FCommitTask.setFinanceId(financeId);
			getDemandInfo();
		}else if (mAction == ACTION_DRAFT) {
		}
		FCommitTask.setCallBack(this);
	}

	/**默认对接人 */
	private void getdefaultDockingEmployee(){
		OpenApi.ViewDefaultDockingEmployee(null, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Only a status code of 1 is used. Any other reply, or a null one, leaves the
				// contact and EmployeeId unchanged.
				if (ret != null && ret.getStatusCode()==1) {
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
		// staus runs from 0 to 3. Step 3 hides skip and submits, and any other value changes
		// nothing.
		switch (staus) {
		case 0:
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
				// On step 0 the skip button is labelled as the required service rather than as a
				// skip.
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
		// Every photo view in the holder is removed. The task's photo list is not touched here.
		ll_PhotoHolder.removeAllViews();
		tv_indicator.setText("第1步/共1步");
		tv_next.setText("下一步");
		// FinanceType 30 is the credit loan, with Pt 3 and Bt set to the type. Every other type is
		// a mortgage with Pt 2 and keeps its Bt.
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

		ApiInputParams params = new ApiInputParams("Id", financeId);
		OpenApi.getFinancialOrder(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode()==1) {
					System.out.println(""+ret.getExtend());
					mdemandData =ret.fromExtend(FinanceDemandData.class);
					FinanceDemandData demandData =ret.fromExtend(FinanceDemandData.class);
					FCommitTask.setDemandData(demandData);
					updatecontent();
					// Labels are enabled after loading unless the record was opened as a draft.
					LabelEnable(!isDroft);
					// Banks are loaded only on the questionnaire path (Type false).
					if (!Type) {				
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
				if (ret != null && ret.getStatusCode() == 1) {
					FmDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(FmDemandPhotoRelatedList.class);
					List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
					// A null or empty reply still sets an empty list on the task, which replaces
					// any earlier photos.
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
					// poList is never null at this point, so this check only skips an empty list.
					if (poList != null && poList.size() > 0) {
						for (PhotoOperation po : poList) {
							addPhotoOperationToView(po);
						}
					}
				}
				
			}
		});
		
	}
	
}
