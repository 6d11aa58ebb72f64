/*
 * Shows a company address book of departments and contacts, loaded page by page from the server,
 * and reuses one screen for browsing (Action 0), picking a contact (Action 1) and inviting group
 * members (Action 2). The static launchers only differ in the extras they set, and onCreate reads
 * those extras into fields before anything else. Clicking a department opens a new instance scoped
 * to that department's id, so several instances can be stacked. A pick is sent out as a broadcast,
 * and every stacked instance's receiver finishes on it, closing the whole chain at once. Only one
 * server request is kept live: each new one cancels the last.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyDepartmentAdressBook;
import com.dalbevex.broker.bean.SyDepartmentVm;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.ui.adapter.ContactsBookAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlExpandableListContent;
import com.shengyiyun.broker.R;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 * 
 */
public class ContactsBookActivity extends BaseBackActivity implements OnClickListener 
{	
	
	/**
	 * Departments and contacts from the most recent page response, kept so online status can be
	 * refreshed for the same contacts.
	 */
	private List<SyDepartmentVm> Dep;
	private List<SyAddressBook> List;
	private ContactsBookAdapter adapter;
	/**
	 * Did is the department id sent to the server, with "" meaning the top level; Key is the
	 * current search text sent with each request.
	 */
	private String Did, Key, title;
	/**
	 * When true, a pick is returned as the activity result and broadcast; when false, a pick opens
	 * a private chat with that contact instead.
	 */
	private boolean ExcludeSelf;
	private BroadcastReceiver mReceiver;
	/**
	 * Mode taken from the "Action" extra: 0 browses and opens contact cards, 1 picks a contact, 2
	 * invites group members.
	 */
	private int Acton=0;
	/**
	 * Request currently in flight, held so getPageData can cancel it before starting another.
	 */
	private ApiResponseBase apiResponseBase;

	private PtrlExpandableListContent mPtrlContent;
	private ExpandableListView eListView;
	private CleanableEditText etSearch;
	private TextView mTvSearch;
	private Button btnCancle;
	
	private LinearLayout mLlIndexHolder;
	
	private AddressBookDao abDao;
	

	/** 显示通讯录 */
	public static void show(Context context) 
	{
		Intent intent = new Intent(context, ContactsBookActivity.class);
		intent.putExtra("Action", 0);
		intent.putExtra("ExcludeSelf", false);
		intent.putExtra("Did", "");
		intent.putExtra("Key", "");
		intent.putExtra("Title", "通讯录");
		context.startActivity(intent);
	}
	/**
	 * Opens one department, passing the caller's Action and ExcludeSelf on so a pick made deeper
	 * in the tree behaves like one made at the top.
	 */
	public static void show(Context context, String Id, int Action, boolean ExcludeSelf, String title)
	{
		Intent intent = new Intent(context, ContactsBookActivity.class);
		intent.putExtra("Action", Action);
		intent.putExtra("ExcludeSelf", ExcludeSelf);
		intent.putExtra("Did", Id);
		intent.putExtra("Key", "");
		intent.putExtra("Title", title);
		context.startActivity(intent);
	}

	/**
	 * Opens in pick mode for a result; multi is stored as ExcludeSelf, so true returns the pick to
	 * requestCode and false starts a chat.
	 */
	public static void select(Fragment frag, int requestCode, boolean multi) 
	{
		Intent intent = new Intent(frag.getActivity(), ContactsBookActivity.class);
		intent.putExtra("Action", 1);
		intent.putExtra("ExcludeSelf", multi);
		intent.putExtra("Did", "");
		intent.putExtra("Key", "");
		intent.putExtra("Title", "通讯录");
		frag.startActivityForResult(intent, requestCode);
	}
	public static void select(Activity act, int requestCode, boolean multi) 
	{
		Intent intent = new Intent(act, ContactsBookActivity.class);
		intent.putExtra("Action", 1);
		intent.putExtra("ExcludeSelf", multi);
		intent.putExtra("Did", "");
		intent.putExtra("Key", "");
		intent.putExtra("Title", "通讯录");
		act.startActivityForResult(intent, requestCode);
	}
	public static void applyJoinQun(Activity act, String groupId, int requestCode) 
	{
		Intent intent = new Intent(act, ContactsBookActivity.class);
		intent.putExtra("Action", 2);
		intent.putExtra("Id", groupId);
		intent.putExtra("ExcludeSelf", true);
		intent.putExtra("Did", "");
		intent.putExtra("Key", "");
		intent.putExtra("Title", "邀请新成员");
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
		Acton = intent.getIntExtra("Action", 0);
		Did = intent.getStringExtra("Did");
		Key = intent.getStringExtra("Key");
		ExcludeSelf = intent.getBooleanExtra("ExcludeSelf", false);
		title = intent.getStringExtra("Title");
		
		super.onCreate(savedInstanceState);
		registBroadcast();
		
		abDao = new AddressBookDao();
		// mPtrlContent is only created in getContentView, so it must exist by the time
		// super.onCreate returns; this first load goes through getPage.
		mPtrlContent.loadInitialPage(true);
	}
	@Override
	protected void onDestroy() 
	{
		unregistBroadcast();
		super.onDestroy();
	}
	@Override
	protected void initView() 
	{
		setTitle(title);
		llSearch = (LinearLayout)shaixuan.findViewById(R.id.ll_header);
		reSearch = (LinearLayout)shaixuan.findViewById(R.id.title_search);
		mTvSearch = (TextView)shaixuan.findViewById(R.id.tv_search);
		etSearch = (CleanableEditText)shaixuan.findViewById(R.id.edt_search);
		btnCancle = (Button)shaixuan.findViewById(R.id.btn_titlebar_right);
		
		mTvSearch.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		
		mPtrlContent.setHint("暂时没有联系人信息！");
		adapter = new ContactsBookAdapter(this);
		eListView = mPtrlContent.getListView();
		eListView.setAdapter(adapter);
		
		eListView.setOnChildClickListener(new OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) 
			{
				//跳转页面
				
				//进入部门页面
				Object obj = adapter.getChildList().get(groupPosition).get(childPosition);
				if(obj != null && obj instanceof SyDepartmentVm)
				{
					SyDepartmentVm de = (SyDepartmentVm)obj;
					String Id = de.getId();
					// Drills into the department by stacking a new instance with the same mode.
					show(ContactsBookActivity.this, Id, Acton, ExcludeSelf, de.getName());
				}
				//打开中介信息页面
				else if(obj != null && obj instanceof SyAddressBook)
				{
					SyAddressBook ab = (SyAddressBook)obj;
					// Stores the tapped contact in the local database under the current broker's
					// company id, but only when a last broker is known.
					if(BrokerConfig.getInstance() != null && BrokerConfig.getInstance().getLastBroker() != null)
					{
						ab.setCompanyId(BrokerConfig.getInstance().getLastBroker().getCompanyId());
						abDao.saveOrUpdate(ab);
					}
					
					if(Acton == 0)
					{
						BrokerCardActivity.show(ContactsBookActivity.this, ab.getId(), ab.getNa());
					}
					//选择联系人
					else if(Acton == 1 || Acton == 2)
					{
						// Even a single pick is wrapped in a list, because finishOnSelected and
						// the result extra work on lists.
						List<SyAddressBook> l_ab = new ArrayList<SyAddressBook>();
						l_ab.add(ab);
						finishOnSelected(l_ab);
					}
				}
				return true;
			}
		});
		eListView.setOnGroupClickListener(new OnGroupClickListener() 
		{	
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) 
			{
				Object obj = adapter.getGroupList().get(groupPosition);
				
				//点击部门group
				if(obj != null && obj instanceof String)
				{
					String groupName = (String)obj;
					// The department group toggles its own expanded flag and shows the letter
					// index only while it is open; returning false below lets the list expand or
					// collapse it as usual.
					if("部门".equals(groupName))
					{
						if(expandDe)
						{
							expandDe = false;
							mLlIndexHolder.setVisibility(View.GONE);
						}
						else
						{
							expandDe = true;
							mLlIndexHolder.setVisibility(View.VISIBLE);
						}
					}
					//点击联系人group
					else if("联系人".equals(groupName) || "最近联系人".equals(groupName))
					{
						// Both contact groups return true, which consumes the click so they never
						// collapse; only expandSy is flipped.
						if(expandSy){
							expandSy = false;
							return true;
						}else{
							expandSy = true;
							return true;
						}
					}
				}
				return false;
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Every edit restarts from page 1 with the new key, and getPageData cancels the
				// request for the previous text.
				Key = etSearch.getText().toString();
				getPageData(1,true);
			}
		});
		
		// The index starts hidden to match expandDe being false.
		mLlIndexHolder.setVisibility(View.GONE);
	}
	
	@Override
	protected View getContentView()
	{
		// Vertical layout with the inflated search header on top and, below it, a frame holding
		// the list with the letter index overlaid on its right edge.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		shaixuan = getLayoutInflater().inflate(R.layout.newadressactivity_content,
				null);
		linearLayout.addView(shaixuan, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		FrameLayout frame = new FrameLayout(this);
		mPtrlContent = new PtrlExpandableListContent(this)
		{
			
			@Override
			protected void getPage(int pageIndex, boolean refresh)
			{
				//第一次进入最近联系人
				if(Acton == 1
				 && etSearch.getText().toString().equals("") 
				 && Did.equals(""))
				{
					getLocalData();
				}
				else
				{
					getPageData(pageIndex, refresh);
				}
			}
		};
		frame.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.addView(frame,lp);
		
		//添加首字母索引
		View view = getLayoutInflater().inflate(R.layout.index_holder, null);
		mLlIndexHolder = (LinearLayout)view.findViewById(R.id.ll_index_holder);
		LayoutParams lp1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.MATCH_PARENT,
				Gravity.RIGHT);
		frame.addView(view, lp1);
		return linearLayout;
	}
	private LinearLayout llSearch;
	private LinearLayout reSearch;
	private View shaixuan;
	private boolean expandDe = false;
	private boolean expandSy = true;
	/**
	 * Fills the adapter from the stored recent contacts in action type 1 and opens the first
	 * group; with none stored it only ends the load and shows the hint.
	 */
	protected void getLocalData() 
	{
		List<SyAddressBook> abs = RecentData.getInstance().getRecentContacts();
		adapter.clearCountList();
		
		if(abs != null && abs.size() > 0)
		{
			adapter.setActionType(1);
			adapter.addSelecteList(abs);
			adapter.notifyDataSetChanged();
			eListView.expandGroup(0);
			
			mPtrlContent.loadComplete();
			mPtrlContent.setHint("没有最近联系人信息");
		}
		else
		{
			mPtrlContent.loadComplete();
			mPtrlContent.setHint("没有最近联系人信息");
		}
	}
	protected void getPageData(final int pageIndex, boolean refresh)
	{
		ApiInputParams apiInputParams = new ApiInputParams();
		// Cancels the earlier request first, so typing "a" then "ab" quickly leaves only the "ab"
		// request running.
		if (apiResponseBase != null){
			apiResponseBase.cancel();
		}
		apiResponseBase = new ApiResponseBase()
		{
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) 
			{
				if(ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
				{
					
					SyDepartmentAdressBook syDepartmentAdressBook = ret.fromExtend(SyDepartmentAdressBook.class);
					
					// Page 1 clears the adapter, so a refresh or a new search replaces the list
					// while later pages add to it.
					if(pageIndex == 1){
						adapter.clearCountList();
						adapter.setActionType(0);
						adapter.notifyDataSetChanged();
					}
					
					
					if(syDepartmentAdressBook != null)
					{
						// Data is added to the adapter for page 1, or for other pages only once
						// the response is completed.
						if(pageIndex == 1||completed){
							Dep = syDepartmentAdressBook.getDep();
							List = syDepartmentAdressBook.getList();
							adapter.addDepartmentList(Dep);
							adapter.addContactsList(List);
							adapter.setActionType(0);
							adapter.notifyDataSetChanged();
							// With both departments and contacts present, group 0 is collapsed
							// unless the user opened it, keeping the contacts in view.
							if (null != Dep && Dep.size()>0 && null != List && List.size()>0) {

								if (!expandDe) {
									eListView.collapseGroup(0);
								}
							}
							
							if (null != Dep && Dep.size()>0  || null != List && List.size()>0) {
								// Opens the last group; with two groups, for example, count is 1
								// and the second group is expanded.
								int count = adapter.getGroupCount()-1;
								eListView.expandGroup(count);
							}
							// Rebuilt after every load because letter positions shift as rows are
							// added.
							initLetterIndex();
							
							
							mPtrlContent.showContentOrHint();
						}
						if(completed){
						// Hands the response's Cp and Pc to the pager only once the response is
						// completed.
						mPtrlContent.loadComplete(syDepartmentAdressBook.getCp(), syDepartmentAdressBook.getPc());
						}
					}
					//初次进入没有数据加载
					else if(completed)
					{
						mPtrlContent.loadComplete();
						apiResponseBase = null;
					}
					
					// Asks for online status of the contacts held in List, which holds the last
					// page loaded.
					if(List != null && List.size() > 0)
						updateOnlineStatus(List);
				}
			}
		};
		apiInputParams.put("Did", Did);
		apiInputParams.put("Key", Key);
		apiInputParams.put("Cp", pageIndex);
		OpenApi.getDepartmentAddressBook(apiInputParams, refresh, apiResponseBase);
	}
	
	/**
	 * 更新通讯录在线状态
	 */
	private void updateOnlineStatus(List<SyAddressBook> abList)
	{
		// Falls back to the List field when the argument is null or empty.
		List<SyAddressBook> list = abList == null || abList.size() == 0 ? List : abList;
		
		ApiInputParams params = new ApiInputParams();
		for(SyAddressBook book : list)
			params.put("Ids", book.getId());
		
		OpenApi.getBrokerOnline(params, new ApiResponseBase(){
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) 
			{
				if(ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
				{
					SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
					adapter.updateOnlineStatus(boList);
					adapter.notifyDataSetChanged();
					mPtrlContent.loadComplete();
				}
			}});
	}
	
	
	/**
	 * 选中联系人结束activity,返回联系人信息
	 * 
	 * @param selected
	 *            选中联系人的list
	 */
	private void finishOnSelected(List<SyAddressBook> selected) {

		if (selected != null && selected.size() > 0
				&& (Acton == 1 || Acton == 2)) {
			if (selected != null && selected.size() > 0) {

				// 最近联系人
				RecentData.getInstance().addRecentContacts(selected);
				RecentData.getInstance().save();

				Intent data = new Intent();
				// The intent's action depends on the mode, and the same intent is both this
				// activity's result and a broadcast; the receiver in every stacked instance copies
				// it as its result and finishes, so the first screen opened hands the pick back to
				// its caller.
				if (ExcludeSelf) {
					if (Acton == 1) {
						data.setAction(BrokerBroadcast.ACTION_GUANG_BO_PING_LUN);
					} else if (Acton == 2) {
						data.setAction(BrokerBroadcast.ACTION_JOIN_QUNZU);
					}
					data.putExtra("Selected", (Serializable) selected);
					setResult(RESULT_OK, data);
					sendBroadcast(data);
				} else {
					// 进入聊天状态
					SyAddressBook ab = selected.get(0);
					// 进入聊天状态
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startPrivateChat(this, ab.getId(),
								ab.getNa());
						data.setAction(BrokerBroadcast.ACTION_GET_INTO_CHAT);
						sendBroadcast(data);
					}
				}
			}
			
		}
	}
	
	/**
	 * Builds one clickable letter per map entry, in the map's order, tagging each with the Integer
	 * list position onClick scrolls to; old letters are removed first so reloads don't duplicate
	 * them.
	 */
	private void initLetterIndex()
	{
		mLlIndexHolder.removeAllViews();
		
		LinkedHashMap<String, Integer> ids = adapter.getLetterIndexMap();
		for(Map.Entry<String, Integer> entry : ids.entrySet())
		{
			TextView tv = new TextView(this);
			tv.setText(entry.getKey());
			tv.setTextColor(getResources().getColorStateList(R.color.letter_index_text_color_selector));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(20, 5, 20, 5);
			tv.setTag(entry.getValue());
			tv.setOnClickListener(this);
			
			mLlIndexHolder.addView(tv);
		}
	}
	
	/**
	 * 显示选择的字母
	 * @param letter
	 */
	private void showLetter(String letter)
	{
		final TextView tv = new TextView(this);
		tv.setText(letter);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.letter_index_pop_bg);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		tv.setTextColor(getResources().getColor(R.color.white));
		
		final PopupWindow pw = new PopupWindow(tv,120,120,true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// A background drawable is set so the popup can be dismissed by an outside touch, which on
		// older Android needs one.
		BitmapDrawable bDrawable = new BitmapDrawable();
		pw.setBackgroundDrawable(bDrawable);
		pw.showAtLocation(eListView, Gravity.CENTER, 0, 0);
		
		tv.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				// Checked because an outside touch may already have dismissed the popup.
				if(pw != null && pw.isShowing())
					pw.dismiss();
			}
		}, 1000);
	}
	

	@Override
	public void onClick(View v) 
	{
		// The search label swaps the header for the search bar; cancel swaps back, clears the key
		// and reloads page 1.
		if(v==mTvSearch){
			llSearch.setVisibility(View.GONE);
			reSearch.setVisibility(View.VISIBLE);
		}else if(v==btnCancle){
			llSearch.setVisibility(View.VISIBLE);
			reSearch.setVisibility(View.GONE);
			// Clearing the text also fires afterTextChanged, which starts its own page 1 request;
			// the call below then cancels that one and reloads.
			etSearch.setText("");
			Key = "";
			getPageData(1,true);
		}
		
		Object tag = v.getTag();
		// Letter index views are known by their Integer tag, not by identity, so any TextView
		// carrying an Integer tag scrolls the list.
		if(tag != null && tag instanceof Integer && (v instanceof TextView))
		{
			TextView tv = (TextView)v;
			showLetter(tv.getText().toString());
			
			int pos = ((Integer)tag).intValue();
			// Puts the tagged flat position at the very top of the list.
			eListView.setSelectionFromTop(pos, 0);
		}
	
	}
	
	private void registBroadcast()
	{
		// The receiver is built only once, so a repeat call registers the same object.
		if(mReceiver == null)
		{
			mReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) 
				{
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_GET_INTO_CHAT.equals(action)) {
						// Entering a chat closes the screen with no result; the two pick actions
						// pass the received intent, with its "Selected" list, on as the result.
						finish();
					}else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(action)) {
						ContactsBookActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
					else if (BrokerBroadcast.ACTION_JOIN_QUNZU.equals(action)) {
						ContactsBookActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
					
				}
			};
		}
		
		BrokerBroadcast.registBroadcastReceiver(new String[]{
				BrokerBroadcast.ACTION_GET_INTO_CHAT,
				BrokerBroadcast.ACTION_GUANG_BO_PING_LUN,
				BrokerBroadcast.ACTION_JOIN_QUNZU
					
				}, mReceiver);
		
	}
	private void unregistBroadcast()
	{
		// Nulled after unregistering so a later registBroadcast builds a new receiver.
		if(mReceiver != null)
		{
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
