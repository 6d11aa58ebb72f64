/*
 * Reads the form into a SyLoanModelVm and splits the loan into its Bus and Hou parts. Each part is
 * computed by repay at its own rate, and the first payments and interest are summed. The type
 * radio group drives updateInputs, which shows only the amount and rate fields that type uses.
 * Mode 1 is equal monthly payments and mode 2 is equal principal.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.broker.bean.SyLoanModelVm;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

/**
 * 房贷计算器：商业、公积金或组合贷款，等额本息或等额本金，算出月供、总利息和还款总额
 */
public class MorCalculatorActivity extends BaseBackActivity {
	private RadioGroup mRgType;
	private RadioGroup mRgMode;
	private EditText mEdtBusTotal;
	private EditText mEdtBusRate;
	private EditText mEdtHouTotal;
	private EditText mEdtHouRate;
	private EditText mEdtLife;
	private TextView mTvResult;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, MorCalculatorActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.home_mor_calculator;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_mor_calculator;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mRgType = (RadioGroup) findViewById(R.id.rg_loan_type);
		mRgMode = (RadioGroup) findViewById(R.id.rg_loan_mode);
		mEdtBusTotal = (EditText) findViewById(R.id.edt_bus_total);
		mEdtBusRate = (EditText) findViewById(R.id.edt_bus_rate);
		mEdtHouTotal = (EditText) findViewById(R.id.edt_hou_total);
		mEdtHouRate = (EditText) findViewById(R.id.edt_hou_rate);
		mEdtLife = (EditText) findViewById(R.id.edt_life);
		mTvResult = (TextView) findViewById(R.id.tv_result);
		mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateInputs();
			}
		});
		findViewById(R.id.btn_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
		updateInputs();
	}

	private void updateInputs() {
		int type = getType();
		// Type 1 shows only the Bus fields, type 2 only the Hou fields, type 3 both.
		int bus = type == 2 ? View.GONE : View.VISIBLE;
		int hou = type == 1 ? View.GONE : View.VISIBLE;
		mEdtBusTotal.setVisibility(bus);
		mEdtBusRate.setVisibility(bus);
		mEdtHouTotal.setVisibility(hou);
		mEdtHouRate.setVisibility(hou);
	}

	private int getType() {
		int id = mRgType.getCheckedRadioButtonId();
		// Any other id, including none checked (-1), counts as type 1.
		return id == R.id.rb_loan_hou ? 2 : id == R.id.rb_loan_mix ? 3 : 1;
	}

	private static double number(EditText edt) {
		try {
			// Blank or non-numeric text yields 0, which the total-and-term check in calculate then
			// rejects.
			return Double.parseDouble(edt.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void calculate() {
		SyLoanModelVm loan = new SyLoanModelVm();
		loan.setType(getType());
		loan.setMode(mRgMode.getCheckedRadioButtonId() == R.id.rb_mode_benjin ? 2 : 1);
		// Amounts are entered in units of 10,000, e.g. 120 becomes 1,200,000. A part the type does
		// not use is forced to 0, so repay returns zeros for it.
		loan.setBusLoanTotal(loan.getType() == 2 ? 0 : number(mEdtBusTotal) * 10000);
		loan.setHouLoanTotal(loan.getType() == 1 ? 0 : number(mEdtHouTotal) * 10000);
		loan.setLoanTotal(loan.getBusLoanTotal() + loan.getHouLoanTotal());
		loan.setBusRate(number(mEdtBusRate));
		loan.setHouRate(number(mEdtHouRate));
		// A fractional term is truncated, e.g. 20.5 years becomes 20, giving 240 months.
		loan.setLife((int) number(mEdtLife));
		if (loan.getLoanTotal() <= 0 || loan.getLife() <= 0) {
			UiHelper.showToast(this, "请输入贷款金额和贷款年限");
			return;
		}
		int months = loan.getLife() * 12;
		// 两部分各自按各自的利率算，再相加
		double[] bus = repay(loan.getBusLoanTotal(), loan.getBusRate(), months, loan.getMode());
		double[] hou = repay(loan.getHouLoanTotal(), loan.getHouRate(), months, loan.getMode());
		double first = bus[0] + hou[0];
		double interest = bus[1] + hou[1];
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("贷款总额：%.2f元\n还款月数：%d月\n", loan.getLoanTotal(), months));
		if (loan.getMode() == 1) {
			sb.append(String.format("每月月供：%.2f元\n", first));
		} else {
			// In mode 2 the payment drops each month by one month's interest on one share of
			// principal. E.g. 1,200,000 over 240 months at 4.9% drops by 5000 × 4.9 / 1200 ≈
			// 20.42.
			sb.append(String.format("首月月供：%.2f元\n每月递减：%.2f元\n", first,
					loan.getBusLoanTotal() / months * loan.getBusRate() / 1200 + loan.getHouLoanTotal() / months * loan.getHouRate() / 1200));
		}
		sb.append(String.format("支付利息：%.2f元\n还款总额：%.2f元", interest, loan.getLoanTotal() + interest));
		mTvResult.setText(sb.toString());
	}

	/**
	 * 一笔贷款的 {首月月供, 总利息}；rate 为年利率（%）
	 */
	static double[] repay(double total, double rate, int months, int mode) {
		if (total <= 0) {
			return new double[] { 0, 0 };
		}
		// Annual percent to monthly fraction, e.g. 4.9 gives about 0.0040833.
		double r = rate / 1200;
		if (mode == 2) {
			// The first payment is one principal share plus a full month's interest, and total
			// interest is an arithmetic series. E.g. 1,200,000 at 4.9% over 240 months gives 5000
			// + 4900 = 9900 first and 4900 × 241 / 2 = 590,450 interest.
			return new double[] { total / months + total * r, total * r * (months + 1) / 2 };
		}
		// The equal-payment formula divides by pow - 1, which is 0 at zero rate. That case instead
		// pays principal evenly with no interest.
		if (r == 0) {
			return new double[] { total / months, 0 };
		}
		double pow = Math.pow(1 + r, months);
		// Equal payment total·r·(1+r)^n / ((1+r)^n − 1); interest is all payments minus the
		// principal.
		double monthly = total * r * pow / (pow - 1);
		return new double[] { monthly, monthly * months - total };
	}
}
