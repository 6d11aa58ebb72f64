/*
 * Shows one work group, identified by the GroupId extra. getGroupInfo loads the group into mGroup
 * and the member line, and the pull-to-refresh list reloads the whole broadcast list through
 * getGuangBoList. mSelfId and mGroup together decide which admin and removal actions manageMember
 * offers. Each successful member change is sent as a broadcast that this screen's own receiver
 * catches to reload the group. The invite button's picker result is posted as a join request in
 * onActivityResult.
 */
package com.dalbevex.broker.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群广播：一个群组的广播（新的在前）和它的成员。成员可发群广播、邀请同事；
 * 群主可设置、取消管理员，群主和管理员可移出成员。
 */
public class QunGuangBoActivity extends BaseBackActivity {
	/**
	 * Request code for the colleague picker, matched in onActivityResult.
	 */
	private static final int REQUEST_INVITE = 1;

	private String mGroupId;
	/**
	 * Current broker's id, or empty when no broker is saved; it is compared with the owner, admin
	 * list and member ids to pick actions.
	 */
	private String mSelfId;
	/**
	 * Null until the first successful getGroupInfo; showMembers checks it, and tag reads it only
	 * after it is set.
	 */
	private SyWorkGroupVm mGroup;

	private PtrListContent mPtrContent;
	private ReleaseListAdapter mAdapter;
	private TextView mTvMembers;
	private BroadcastReceiver mReceiver;

	public static void show(Context context, String groupId) {
		Intent intent = new Intent(context, QunGuangBoActivity.class);
		intent.putExtra("GroupId", groupId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mGroupId = getIntent().getStringExtra("GroupId");
		mSelfId = BrokerConfig.getInstance().getLastBroker() == null ? "" : BrokerConfig.getInstance().getLastBroker().getBrokerId();
		// Both ids are read before super.onCreate, so they are set before the views built there
		// can use them.
		super.onCreate(savedInstanceState);
		registBroadcast();
		BrokerBroadcast.broadcastEnterQunGuangBo(mGroupId);
		getGroupInfo();
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.qun_guangbo;
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		View header = getLayoutInflater().inflate(R.layout.header_qun_guangbo, null);
		ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// The page index is ignored; each call fetches the group's full list.
				getGuangBoList();
			}
		};
		mPtrContent.setHint("还没有群广播！");
		// Zero height with weight 1 lets the list fill whatever space the header leaves.
		ll.addView(mPtrContent.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return ll;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mTvMembers = (TextView) findViewById(R.id.tv_qun_members);
		mAdapter = new ReleaseListAdapter();
		mPtrContent.getListView().setAdapter(mAdapter);
		findViewById(R.id.btn_qun_fa_guangbo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaGuangBoActivity.faQunGuangBo(QunGuangBoActivity.this, mGroupId);
			}
		});
		findViewById(R.id.btn_qun_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsBookActivity.applyJoinQun(QunGuangBoActivity.this, mGroupId, REQUEST_INVITE);
			}
		});
		findViewById(R.id.btn_qun_members).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMembers();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancelled picks and missing results.
		if (requestCode != REQUEST_INVITE || resultCode != RESULT_OK || data == null)
			return;
		@SuppressWarnings("unchecked")
		List<SyAddressBook> selected = (List<SyAddressBook>) data.getSerializableExtra("Selected");
		ApiInputParams params = new ApiInputParams("Gid", mGroupId);
		// Each selected colleague's id is put under Bid.
		for (SyAddressBook ab : selected)
			params.put("Bid", ab.getId());
		OpenApi.applyJoinWorkGroup(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Only success is reported, using the server's title text.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
					UiHelper.showToast(QunGuangBoActivity.this, ret.getTitle(), R.drawable.ok);
			}
		});
	}

	private void getGroupInfo() {
		OpenApi.getWorkGroupInfo(new ApiInputParams("Gid", mGroupId), new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyWorkGroupVm group = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyWorkGroupVm.class) : null;
				// Skips updates once the screen is closing, and keeps the last good group on
				// failure.
				if (group == null || isFinishing())
					return;
				// Stored before the loop because tag reads mGroup.
				mGroup = group;
				setTitle(group.getTt());
				StringBuilder sb = new StringBuilder(getString(R.string.qun_members)).append("：");
				for (SyAddressBook ab : group.getMb())
					sb.append(ab.getNa()).append(tag(ab.getId())).append("  ");
				// trim drops the two spaces after the last name.
				mTvMembers.setText(sb.toString().trim());
			}
		});
	}

	private String tag(String brokerId) {
		// The owner check comes first, so an owner who is also in the admin list gets only the
		// owner label.
		if (brokerId.equals(mGroup.getOw()))
			return "(群主)";
		// A null admin list means no admin label.
		return mGroup.getAd() != null && mGroup.getAd().contains(brokerId) ? "(" + getString(R.string.qun_admin) + ")" : "";
	}

	private void getGuangBoList() {
		OpenApi.getQunGuangBoList(new ApiInputParams("Gid", mGroupId), new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyGuangBo[] list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyGuangBo[].class) : null;
				if (list != null) {
					mAdapter.clear();
					mAdapter.addGuangBoList(Arrays.asList(list));
					mAdapter.notifyDataSetChanged();
					mPtrContent.showContentOrHint();
				}
				mPtrContent.loadComplete();
			}
		});
	}

	/** 成员列表；群主、管理员点一个成员可管理他 */
	private void showMembers() {
		if (mGroup == null)
			return;
		final List<SyAddressBook> members = mGroup.getMb();
		String[] names = new String[members.size()];
		// names keeps the order of members, so the dialog's index maps straight back to the
		// member.
		for (int i = 0; i < names.length; i++)
			names[i] = members.get(i).getNa() + tag(members.get(i).getId());
		new AlertDialog.Builder(this).setTitle(R.string.qun_members).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				manageMember(members.get(which));
			}
		}).show();
	}

	private void manageMember(final SyAddressBook member) {
		// The owner may toggle admin for any other member. The owner or an admin may remove anyone
		// except the owner and themselves. E.g. an admin tapping another admin gets only removal,
		// and tapping the owner gets nothing.
		boolean owner = mSelfId.equals(mGroup.getOw());
		final boolean admin = mGroup.getAd() != null && mGroup.getAd().contains(member.getId());
		final List<Integer> actions = new ArrayList<Integer>();
		if (owner && !member.getId().equals(mSelfId))
			actions.add(admin ? R.string.qun_cancel_admin : R.string.qun_set_admin);
		if ((owner || mGroup.getAd() != null && mGroup.getAd().contains(mSelfId)) && !member.getId().equals(mGroup.getOw())
				&& !member.getId().equals(mSelfId))
			actions.add(R.string.qun_remove_member);
		// With no allowed action no dialog is shown.
		if (actions.size() == 0)
			return;
		String[] items = new String[actions.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = getString(actions.get(i));
		new AlertDialog.Builder(this).setTitle(member.getNa()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Actions are kept as string resource ids, so the same value gives both the label
				// and the request to send.
				final int action = actions.get(which);
				ApiInputParams params = new ApiInputParams("Gid", mGroupId);
				params.put("Bid", member.getId());
				ApiResponseBase cb = new ApiResponseBase() {
					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						if (ret == null || ret.getStatusCode() != ApiBaseReturn.SC_SUCCESS)
							return;
						// The broadcasts are sent only after server success. This screen's
						// receiver then reloads the group when the id matches.
						if (action == R.string.qun_remove_member)
							BrokerBroadcast.broadcastRemoveQunMember(mGroupId, member.getId());
						else if (action == R.string.qun_set_admin)
							BrokerBroadcast.broadcastSetQunAdmin(mGroupId, member.getId());
						else
							BrokerBroadcast.broadcastCancelQunAdmin(mGroupId, member.getId());
					}
				};
				if (action == R.string.qun_remove_member) {
					OpenApi.removeWorkGroupMember(params, cb);
				} else {
					// Ad 1 makes the member an admin, 0 cancels it.
					params.put("Ad", action == R.string.qun_set_admin ? 1 : 0);
					OpenApi.setWorkGroupAdmin(params, cb);
				}
			}
		}).show();
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A new broadcast from any group reloads the list, since this action is not
				// checked against the group id. The three member actions refresh the group only
				// when the id matches this group.
				if (BrokerBroadcast.ACTION_FA_GUANGBO.equals(intent.getAction()))
					mPtrContent.loadInitialPage(true);
				else if (mGroupId.equals(intent.getStringExtra(BrokerBroadcast.BUNDLE_GROUP_ID)))
					getGroupInfo();
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_FA_GUANGBO,
				BrokerBroadcast.ACTION_SET_QUN_ADMIN, BrokerBroadcast.ACTION_CANCEL_QUN_ADMIN,
				BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER }, mReceiver);
	}
}
