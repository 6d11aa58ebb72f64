/*
 * Computes a tax estimate locally with no network call: calculate reads the form into a
 * SyTaxResultModelVm, rejects a missing area or price, and passes the model to the static buyerTax
 * and sellerTax, whose arrays are formatted into one result text. The mode radio group chooses
 * between entering a unit price, where the total is unit price times area, and entering the total
 * directly; updateInputs shows only the matching field.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.broker.bean.SyTaxResultModelVm;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

/**
 * 税费计算器：按房屋类型、成交价、原值、持有年限、首套与唯一住房，算出买方和卖方各项税费
 */
public class TaxCalculatorActivity extends BaseBackActivity {
	private RadioGroup mRgProType;
	private RadioGroup mRgMode;
	private EditText mEdtMainJi;
	private EditText mEdtDanJia;
	private EditText mEdtZongJia;
	private EditText mEdtYuanJia;
	private EditText mEdtYear;
	private CheckBox mChkFirst;
	private CheckBox mChkOnly;
	private TextView mTvResult;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, TaxCalculatorActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.home_tax_calculator;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_tax_calculator;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mRgProType = (RadioGroup) findViewById(R.id.rg_pro_type);
		mRgMode = (RadioGroup) findViewById(R.id.rg_tax_mode);
		mEdtMainJi = (EditText) findViewById(R.id.edt_mainji);
		mEdtDanJia = (EditText) findViewById(R.id.edt_danjia);
		mEdtZongJia = (EditText) findViewById(R.id.edt_zongjia);
		mEdtYuanJia = (EditText) findViewById(R.id.edt_yuanjia);
		mEdtYear = (EditText) findViewById(R.id.edt_year);
		mChkFirst = (CheckBox) findViewById(R.id.chk_first);
		mChkOnly = (CheckBox) findViewById(R.id.chk_only);
		mTvResult = (TextView) findViewById(R.id.tv_result);
		mRgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
		// Any state other than the total-price button, including nothing checked, counts as
		// unit-price mode, which matches how setMode is chosen in calculate.
		boolean byDanJia = mRgMode.getCheckedRadioButtonId() != R.id.rb_mode_zongjia;
		mEdtDanJia.setVisibility(byDanJia ? View.VISIBLE : View.GONE);
		mEdtZongJia.setVisibility(byDanJia ? View.GONE : View.VISIBLE);
	}

	private static double number(EditText edt) {
		// Empty or non-numeric text yields 0, which calculate then treats as missing for area and
		// price.
		try {
			return Double.parseDouble(edt.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void calculate() {
		SyTaxResultModelVm tax = new SyTaxResultModelVm();
		int pro = mRgProType.getCheckedRadioButtonId();
		// Type code 2 for rb_pro_feiputong, 3 for rb_pro_feizhuzhai, and 1 otherwise, including
		// when nothing is selected.
		tax.setProType(pro == R.id.rb_pro_feiputong ? 2 : pro == R.id.rb_pro_feizhuzhai ? 3 : 1);
		tax.setMode(mRgMode.getCheckedRadioButtonId() == R.id.rb_mode_zongjia ? 2 : 1);
		tax.setMainJi(number(mEdtMainJi));
		tax.setDanJia(number(mEdtDanJia));
		// Example: unit price 30000 and area 100 give a total of 3000000; in total-price mode the
		// unit price is not used for the total.
		tax.setZongJia(tax.getMode() == 1 ? tax.getDanJia() * tax.getMainJi() : number(mEdtZongJia));
		tax.setYuanJia(number(mEdtYuanJia));
		// The year is truncated, so 4.9 becomes 4 and does not reach the 5-year branch in
		// sellerTax.
		tax.setYear((int) number(mEdtYear));
		tax.setFirst(mChkFirst.isChecked());
		tax.setOnly(mChkOnly.isChecked());
		// Area is required in both modes because buyerTax compares it with 90.
		if (tax.getMainJi() <= 0 || tax.getZongJia() <= 0) {
			UiHelper.showToast(this, "请输入面积和成交价");
			return;
		}
		double[] buyer = buyerTax(tax);
		double[] seller = sellerTax(tax);
		mTvResult.setText(String.format("成交总价：%.2f元\n买方：契税%.2f元，印花税%.2f元，合计%.2f元\n"
				+ "卖方：增值税及附加%.2f元，个人所得税%.2f元，印花税%.2f元，合计%.2f元",
				tax.getZongJia(), buyer[0], buyer[1], buyer[0] + buyer[1],
				seller[0], seller[1], seller[2], seller[0] + seller[1] + seller[2]));
	}

	/**
	 * 买方 {契税, 印花税}：住宅首套 90 平方米及以下 1%、以上 1.5%，二套 90 平方米及以下 1%、以上 2%；
	 * 非住宅契税 3%、印花税 0.05%（住宅免征印花税）
	 */
	static double[] buyerTax(SyTaxResultModelVm tax) {
		double total = tax.getZongJia();
		if (tax.getProType() == 3) {
			return new double[] { total * 0.03, total * 0.0005 };
		}
		// Example: 100 square metres, first home, total 2000000 gives the 1.5% rate, 30000; at 90
		// or less the rate is 1% whatever the other flags.
		double rate = tax.getMainJi() <= 90 ? 0.01 : tax.isFirst() ? 0.015 : 0.02;
		return new double[] { total * rate, 0 };
	}

	/**
	 * 卖方 {增值税及附加, 个人所得税, 印花税}：住宅满 2 年的普通住宅免增值税，非普通住宅按差额 5.6%，
	 * 不满 2 年按全额 5.6%；非住宅按差额 5.6%。个税：满 5 年的家庭唯一住宅免征，否则按差额 20%
	 * （没有原值时按全额 1%）。非住宅印花税 0.05%
	 */
	static double[] sellerTax(SyTaxResultModelVm tax) {
		double total = tax.getZongJia();
		// The gain is clamped at 0, so a sale below the original price gives no difference-based
		// tax.
		double diff = Math.max(0, total - tax.getYuanJia());
		double vat;
		if (tax.getProType() == 3) {
			vat = diff * 0.056;
		} else if (tax.getYear() < 2) {
			vat = total * 0.056;
		} else {
			vat = tax.getProType() == 1 ? 0 : diff * 0.056;
		}
		// Example: type 2, total 2000000, original 1500000, held 3 years, not the only home: gain
		// 500000, VAT 28000, income tax 100000. With no original price, income tax is 1% of the
		// total.
		double income;
		if (tax.getProType() != 3 && tax.getYear() >= 5 && tax.isOnly()) {
			income = 0;
		} else {
			income = tax.getYuanJia() > 0 ? diff * 0.2 : total * 0.01;
		}
		return new double[] { vat, income, tax.getProType() == 3 ? total * 0.0005 : 0 };
	}
}
