/*
 * Draft list row that formats the save time and labels the draft by its type. Only listing drafts
 * rebuild their saved task to show a category name and the estate name; the other types leave the
 * content empty.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.shengyiyun.broker.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 草稿箱的一行：草稿类型、保存时间和内容摘要（房源草稿为类别和小区）
 */
public class DraftItemView {
	/**
	 * Indexed by the task's demand category from 0 to 5, sale kinds first and rent kinds after.
	 */
	private static final String[] CATEGORY_NAMES = { "出售住宅", "出售商铺", "出售写字楼", "出租住宅", "出租商铺", "出租写字楼" };

	private View mView;
	private TextView mTvType;
	private TextView mTvTime;
	private TextView mTvContent;

	public DraftItemView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.item_draft, null);
		mTvType = (TextView) mView.findViewById(R.id.tv_draft_type);
		mTvTime = (TextView) mView.findViewById(R.id.tv_draft_time);
		mTvContent = (TextView) mView.findViewById(R.id.tv_draft_content);
	}

	public View getView() {
		return mView;
	}

	public void bindDraft(DraftItem draft) {
		// The save time is shown to the minute in year-month-day hour:minute form.
		mTvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(draft.getTime()));
		String type;
		String content = "";
		switch (draft.getType()) {
		case DraftItem.DRAFT_FANGYUAN:
			type = "房源登记";
			// The stored object is turned back into a task; anything other than a
			// SaleRentCommitTask shows only the type.
			AbsTask task = draft.taskFromObj();
			if (task instanceof SaleRentCommitTask) {
				SaleRentCommitTask t = (SaleRentCommitTask) task;
				SyForSaleRentDemandData data = t.getDemandData();
				int c = t.getDemandCategory();
				// An out-of-range category gives an empty prefix, and the estate name is appended
				// only when every link down to its value is non-null; category 3 with name X gives
				// 出租住宅 X.
				content = (c >= 0 && c < CATEGORY_NAMES.length ? CATEGORY_NAMES[c] : "");
				if (data != null && data.getPn() != null && data.getPn().getV() != null)
					content += " " + data.getPn().getV();
			}
			break;
		case DraftItem.DRAFT_KEYUAN:
			type = "客源登记";
			break;
		case DraftItem.DRAFT_FOLLOW:
			type = "跟进";
			break;
		// Every type not matched above is labelled as a broadcast.
		default:
			type = "广播";
			break;
		}
		mTvType.setText(type);
		mTvContent.setText(content);
	}
}
