/*
 * Shows a permit application, passed in as the "FmPermit" extra, as a list of label and value
 * rows, leaving out every field that is empty. For an application whose Sta is 0, the right title
 * bar button becomes an edit button. It opens BanZhengApplyActivity with the same permit, and a
 * result code of 1 from there closes this screen.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.bean.UnCompletePermit;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 办证详情：显示传入的"FmPermit"；新建状态（Sta 0）的申请可由右按钮进入编辑。
 */
public class BanZhengDetailActivity extends BaseBackActivity {
	private UnCompletePermit.FmPermit fmPermit;
	private LinearLayout ll_rows;

	@Override
	protected int getContentResId() {
		return R.layout.content_finance_rows;
	}

	@Override
	protected void initView() {
		setTitle("办证详情");
		fmPermit = (UnCompletePermit.FmPermit) getIntent().getSerializableExtra("FmPermit");
		ll_rows = (LinearLayout) findViewById(R.id.ll_rows);
		// Without the extra, the screen keeps only its title and an empty list.
		if (fmPermit == null) {
			return;
		}
		String[] status = {"新建", "已受理", "已完成"};
		// Sta indexes the status names; for example, 1 gives 已受理. A value outside 0 to 2 gives
		// null, and that row is dropped.
		addRow("状态", fmPermit.getSta() >= 0 && fmPermit.getSta() < status.length ? status[fmPermit.getSta()] : null);
		addRow("申请单编号", fmPermit.getPNo());
		addRow("房源地址", fmPermit.getPAdd());
		addRow("业主姓名", fmPermit.getPName());
		addRow("手机", fmPermit.getPhone());
		addRow("业务人员描述", fmPermit.getPD());
		addRow("对接人", fmPermit.getFmN());
		addRow("经纪人", fmPermit.getBName());
		addRow("经纪人电话", fmPermit.getBPhone());
		addRow("公司", fmPermit.getCName());
		addRow("申请时间", fmPermit.getCT());
		// A list of 3 pictures shows as "3张"; a null or empty list gives no row.
		addRow("图片", fmPermit.getPic() == null || fmPermit.getPic().isEmpty() ? null : fmPermit.getPic().size() + "张");
		if (fmPermit.getSta() == 0 && mBtnRight != null) {
			mBtnRight.setVisibility(View.VISIBLE);
			((TextView) mBtnRight).setText("编辑");
		}
	}

	private void addRow(String label, String value) {
		if (StringUtils.isEmpty(value)) {
			return;
		}
		// Each row is inflated without attaching and then added, so rows stack in the order the
		// fields are listed above.
		View row = LayoutInflater.from(this).inflate(R.layout.item_finance_row, ll_rows, false);
		((TextView) row.findViewById(R.id.tv_name)).setText(label);
		((TextView) row.findViewById(R.id.tv_value)).setText(value);
		ll_rows.addView(row);
	}

	@Override
	protected void onRightButtonClick() {
		Intent intent = new Intent(this, BanZhengApplyActivity.class);
		intent.putExtra("FmPermit", fmPermit);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 编辑提交成功（结果1）后，详情已过期
		if (resultCode == 1) {
			finish();
		}
	}
}
