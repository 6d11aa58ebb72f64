/*
 * Shows the current account's drafts from DraftBox and opens the matching edit screen on tap:
 * house drafts go to FangYuanRegistActivity3, broadcast and follow drafts to FaGuangBoActivity.
 * The list is rebuilt from local storage on every resume and on every pull; the network is not
 * used.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.ui.adapter.DraftListAdapter;
import com.dalbevex.broker.ui.view.PtrSlideListContent;
import com.shengyiyun.broker.R;

/**
 * 草稿箱：当前账号的草稿，最新的在前。点一条重新打开它的编辑界面，左滑删除。
 */
public class DraftBoxActivity extends BaseBackActivity {

	private PtrSlideListContent mPtrContent;
	private DraftListAdapter mAdapter;

	public static void showDraftBox(Activity context) {
		context.startActivity(new Intent(context, DraftBoxActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.draft_box_title;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrSlideListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// The page index is ignored; all drafts load at once.
				loadDrafts();
			}
		};
		mPtrContent.setHint(getString(R.string.draft_box_empty));
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mAdapter = new DraftListAdapter();
		final ListView listView = mPtrContent.getListView();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions that do not hold a DraftItem are ignored.
				Object obj = listView.getItemAtPosition(position);
				if (obj instanceof DraftItem)
					openDraft((DraftItem) obj);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 草稿打开后可能已发布或重新保存
		loadDrafts();
	}

	private void loadDrafts() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		mAdapter.clearDraftList();
		// When no broker is logged in, null is passed as the account.
		mAdapter.addDraftList(DraftBox.getInstance().getDraftListForAccount(broker == null ? null : broker.getAccount()));
		mAdapter.notifyDataSetChanged();
		// Ends any pull-to-refresh, then shows the empty hint if no drafts were found.
		mPtrContent.loadComplete();
		mPtrContent.showContentOrHint();
	}

	private void openDraft(DraftItem draft) {
		// Drafts of any other type do nothing on tap.
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN)
			FangYuanRegistActivity3.openDraft(this, draft);
		else if (draft.getType() == DraftItem.DRAFT_GUANGBO || draft.getType() == DraftItem.DRAFT_FOLLOW)
			FaGuangBoActivity.openDraft(this, draft);
	}
}
