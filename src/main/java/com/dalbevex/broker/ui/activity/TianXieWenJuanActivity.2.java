package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.bean.FmFinanceServiceType;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.adapter.ShowHasSelectBankAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.RadioGroup;
import com.dalbevex.broker.util.SpannableUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import java.util.List;

/**
 * 填写问卷页面
 */

public class TianXieWenJuanActivity extends BaseBackActivity implements
		View.OnClickListener,
		FinancePhotoOperationView.FinancePhotoOperationListener,
		FinanceCommitTask.GetFileTypeCallBack,
		BankSelectAdapter.SelectBankListener {
	List<FmFinance> fList = FmFinanceDict.Buyer;
	private TextView tv_financeDsc, tv_financeDsc2;
	private ShowHasSelectBankAdapter adapter;
	private BankSelectAdapter selectAdapter;
	private RadioGroup rg_applicant, rg_financeType, rg_subfinanceType,
			rg_firstStep, rg_diyadaikuan,rg_LiXi;
	private RadioButton rd1, rd2, rd3, rd4, rd5;
	private EditText edt_MonthNum, edt_DayNum;
	private TextView tv_Unit1, tv_Unit2;
	private RadioButton rb_finace1, rb_finace10, rb_finace2, rb_finace3,
			rb_finace4, rb_finace5, rb_finace6, rb_finace7, rb_finace8,
			rb_finace9, rb_subfinace1, rb_subfinace2, rb_subfinace3,
			rb_subfinace4, rb_subfinace5;
	private List<RadioButton> serviceTypeViewList;
	private List<FmFinanceServiceType> serviceTypelist;
	FinanceCommitTask FCommitTask = new FinanceCommitTask();
	/**
	 * These values go into the "Action" extra to tell a modify launch from a draft launch. A plain
	 * show call sets no Action.
	 */
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;

	@Override
	protected int getTitleResId() {
		return R.string.tianxiewenjuan;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_tianxiewenjuan;
	}

	/**
	 * "Type" is passed as a boolean. The overload below also passes "FinanceType".
	 */
	public static void show(Activity activity, boolean Type) {
		Intent intent = new Intent(activity, TianXieWenJuanActivity.class);
		intent.putExtra("Type", Type);
		activity.startActivity(intent);
	}

	public static void show(Activity activity, boolean Type, int financeType) {
		Intent intent = new Intent(activity, TianXieWenJuanActivity.class);
		intent.putExtra("Type", Type);
		intent.putExtra("FinanceType", financeType);
		activity.startActivity(intent);
	}

	public static void modify(Activity activity, String id, boolean isDroft,
			boolean IsCanChangeService) {
		Intent intent = new Intent(activity, TianXieWenJuanActivity.class);
		intent.putExtra("FinanceId", id);
		intent.putExtra("isDroft", isDroft);
		intent.putExtra("IsCanChangeService", IsCanChangeService);
		intent.putExtra("Action", ACTION_MODIFY);
		// Request code 3 lets the caller pick out this screen's result in onActivityResult.
		activity.startActivityForResult(intent, 3);
	}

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
		// Only DRAFT_KEYUAN drafts open this screen. A draft whose task comes back null starts
		// nothing.
		switch (draft.getType()) {
		case DraftItem.DRAFT_KEYUAN:
			final FinanceCommitTask task = (FinanceCommitTask) draft
					.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context,
						TianXieWenJuanActivity.class);
				intent.putExtra("Action", ACTION_DRAFT);
				// The task travels inside the Intent, so FinanceCommitTask must be Serializable or
				// Parcelable for this putExtra call to compile.
				intent.putExtra("Task", task);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * One listener serves all radio groups and dispatches by group identity, so each block runs
	 * only for its own group.
	 */
	private RadioGroup.OnCheckedChangeListener applicantlistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, final int checkedId) {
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
				// Changing the applicant reloads the service list and clears every finance and
				// subtype choice, zeroing Bt, St, Mt and MtS so no choice made under the previous
				// list is kept. This runs for any checked id, not only rb_buy.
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
				switch (checkedId) {
				case R.id.rb_finace1:
					// Button rb_finaceN reads fList.get(N-1), so fList must hold at least as many
					// entries as the highest selectable button number, or get throws.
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
				// A new finance type invalidates the chosen subtype, so St goes back to 0 and the
				// subtype buttons are unchecked.
				FCommitTask.getDemandData().setSt(0);
				rb_subfinace1.setChecked(false);
				rb_subfinace2.setChecked(false);
				rb_subfinace3.setChecked(false);
				rb_subfinace4.setChecked(false);
				rb_subfinace5.setChecked(false);
			}
			if (rg_subfinanceType == group) {
				// Position i in serviceTypelist must match position i in serviceTypeViewList, and
				// the view list must be at least as long, or get(i) throws.
				for (int i = 0; i < serviceTypelist.size(); i++) {
					RadioButton rd = serviceTypeViewList.get(i);

					if (checkedId == rd.getId()) {
						FmFinanceServiceType serviceType = serviceTypelist
								.get(i);
						if (StringUtils.isEmpty(serviceType
								.getTypeSpecification())) {
							tv_financeDsc.setText("暂无类型说明");
						} else {
							String content = serviceType.getType() + "   "
									+ serviceType.getTypeSpecification();
							// Only the type label is drawn in black: for a type "AB", characters 0
							// to 2 are black and the three spaces and the text after them keep the
							// default color.
							tv_financeDsc.setText(SpannableUtils
									.setTextForeground(content, 0, serviceType
											.getType().length(), Color.BLACK));
						}
						if (StringUtils.isEmpty(serviceType
								.getTypeSpecification2())) {
							tv_financeDsc2.setVisibility(View.GONE);
						} else {
							// With a second specification, the first view shows Name1 with the
							// first specification and the second view shows Name2 with the second.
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

						// St holds the key of the checked subtype, or 0 after a reset.
						FCommitTask.getDemandData().setSt(serviceType.getKey());
						System.out.println(serviceType.toString());
					}
				}
			}
			// rd1 to rd5 store Ct values 1 to 5.
			if (rg_firstStep == group) {
				switch (checkedId) {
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
			// Bt is 10 or 11 for the two mortgage options. An applicant change resets it to 0.
			if (rg_diyadaikuan == group) {
				switch (checkedId) {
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
			// Ir 1 shows only the day input, 2 only the month input, and 3 both. initLiXi runs
			// after the visibility change, even for an unmatched id.
			if (rg_LiXi == group) {
				switch (checkedId) {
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
				initLiXi();
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking checkBox2 unchecks every bank in selectAdapter. Unchecking it keeps the
			// selections, but the shown list is refreshed on every toggle.
			if (isChecked && buttonView.getId() == R.id.checkBox2) {
				selectAdapter.setAllUncheck();
			}
			adapter.notifyDataSetChanged();
		}
	};
}
