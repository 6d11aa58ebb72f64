package com.dalbevex.broker.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class TianXieWenJuanActivity extends BaseBackActivity implements
		View.OnClickListener, FinancePhotoOperationView.FinancePhotoOperationListener,
		FinanceCommitTask.GetFileTypeCallBack, BankSelectAdapter.SelectBankListener {

	private EditText edt_FangmenJinE, edt_dingjin, edt_DanBaoJinE,
			edt_shoufukuan, edt_nishenqingdaikuan, edt_MonthNum, edt_DayNum,
			edt_qiwangjiage, edt_FangmenJieKuan, edt_MonthNum2, edt_XinYongJieKuan,edt_shijijiage;
	private EditText Edt_TradingAddress;
	private TextView edt_ClosingDate;

	private CheckBox cb_gongjijin, cb_fangmengtuijian;

	private FinanceDemandData mdemandData;
	private int FinanceType;
	boolean IschangeBSG = false;
	private BankSelectAdapter selectAdapter;
	List<Integer> bc = new ArrayList<Integer>();
	private boolean Type;

	FinanceCommitTask FCommitTask = new FinanceCommitTask();

	/**
	 * Returns true and shows one toast at the first difference between the form and the saved
	 * snapshot mdemandData, so the user cannot switch away. Returns false only when every check
	 * matches. Questionnaire checks run first, then basic info, then attachments.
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
		// When Type is set, a non-empty second month field replaces the first one. The loan amount
		// then comes from the credit field for type 30, or the other loan field otherwise.
		if (Type) {
			if (!StringUtils.isEmpty(edt_MonthNum2.getText().toString())) {
				month = StringUtils.strToInt(edt_MonthNum2.getText().toString());
			}
			if (Type && FinanceType == 30) {
				lm = edt_XinYongJieKuan.getText().toString();
			} else {
				lm = edt_FangmenJieKuan.getText().toString();
			}
		}

		if (!StringUtils.isEmpty(edt_DayNum.getText().toString())) {
			day = StringUtils.strToInt(edt_DayNum.getText().toString());
		}

		// A missing snapshot counts as changed, and no toast is shown. The fields above are still
		// read first.
		if (mdemandData == null) {
			return true;
		}

		if (!Type) {
			List<Integer> selectedBankValues = new ArrayList<Integer>();
			if (cb_gongjijin.isChecked()) {
				// The two checkboxes add the fixed values 1 and 2 to the same list as the bank
				// values.
				selectedBankValues.add(1);
			}
			if (cb_fangmengtuijian.isChecked()) {
				selectedBankValues.add(2);
			}
			List<BankInfoVm> bankList = selectAdapter.getBankList();

			// A null bank list adds nothing, so only the checkbox values are compared.
			if (bankList != null) {
				for (int i = 0; i < bankList.size(); i++) {
					if (bankList.get(i).isIsCheck()) {
						selectedBankValues.add(bankList.get(i).getBankValue());
					}
				}
			}

			List<Integer> bc2 = mdemandData.getBc();

			// Two-way containsAll compares the lists as sets, so order and repeats are ignored:
			// [1, 5] matches [5, 1], and [1, 1] matches [1].
			if (!(selectedBankValues.containsAll(bc2) && bc2
					.containsAll(selectedBankValues))) {
				UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换");
				return true;
			}
		}
		// These codes come from FCommitTask's current data, not from the views, and are checked
		// whatever Type is.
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

		if (StringUtils.isEmpty(lm)) {
			if (!StringUtils.isEmpty(mdemandData.getLm())) {
				UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
				return true;
			}
		} else {
			String format = mdemandData.getLm();
			// For types other than 30, the stored amount is run through doubleformat and "%.2f"
			// before a plain string compare. For example, if the parsed value is 12.5, the field
			// must read "12.50". For type 30 the raw stored text is compared.
			if (FinanceType != 30 && !StringUtils.isEmpty(format)) {
				format = String.format("%.2f", StringUtils.doubleformat(StringUtils.strToDouble(mdemandData
						.getLm())));
			}

			if (!lm.equals(format)) {
				UiHelper.showToast(getApplicationContext(), "您已修改问卷内容，会影响到基础资料、附件上传填写，不允许直接切换");
				return true;
			}
		}

		// These amounts are checked only when Type is false. Text must match exactly, so "100" and
		// "100.0" count as different.
		if (!Type) {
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

		// From here on, differences are reported as basic-info changes, which use a different
		// message.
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

		if (StringUtils.isEmpty(fd)) {
			// "0001-01-01" counts as no date, so an empty field matches it as well as an empty
			// stored value.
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

		// A true flag blocks switching even if every field matches the snapshot.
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
				if (photoOperation.getOperation() == 2
						|| photoOperation.getOperation() == 1) {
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
}
