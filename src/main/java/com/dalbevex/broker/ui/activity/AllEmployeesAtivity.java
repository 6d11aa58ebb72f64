/*
 * Lets the user walk a department tree one level at a time and lists the employees of the
 * department that is open. The root tree comes from OpenApi.getDepartmentTree. Tapping a
 * department pushes the old P_id, the entity and its child list onto three parallel stacks (Ids,
 * parentcach, LevelDatas) and appends its name to the slash-joined title; back pops them again.
 * Once the tree has loaded, each stack holds Level+1 entries. The list shows the current
 * departments first, then employee pages fetched by getPageData for P_id; add and edit screens
 * report back through onActivityResult, which patches the cached tree and resets to the root.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.DepartmentTree;
import com.dalbevex.api.bean.DepartmentTree.ChildEntity;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.bean.EmployeeList.EmployeeBean;
import com.dalbevex.broker.ui.adapter.DepartmentAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.SpannableUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AllEmployeesAtivity extends BaseBackActivity implements
		View.OnClickListener {
	private TextView mTvSearch;
	private PtrlListContent mPtrContent;
	private ListView mListView;
	private DepartmentAdapter adapter;
	/**
	 * Departments shown at the current level; the adapter lists them ahead of the employees.
	 */
	private List<ChildEntity> child=new ArrayList<ChildEntity>();
	/**
	 * Entry i is the department list shown at depth i; entry 0 is the root's children.
	 */
	List<List<ChildEntity>> LevelDatas = new ArrayList<List<ChildEntity>>();
	/**
	 * Each entry is the P_id that the next level replaced, so entries 0 and 1 both hold the root
	 * id.
	 */
	List<String> Ids = new ArrayList<String>();
	private ChildEntity parentEntity;
	/**
	 * Entities whose level is open; entry 0 is the root tree.
	 */
	List<ChildEntity> parentcach = new ArrayList<ChildEntity>();
	int Level = 0;
	/**
	 * Opaque ARGB colour used to highlight the parent segment of the subtitle.
	 */
	public static final int red_e34444 =0xffe34444;
	/**
	 * Path of department names from the root, such as "Root/A/B"; it is split on '/' to rebuild
	 * the subtitle and to find parent names.
	 */
	String title = "";
	/**
	 * Id of the open department, sent as DepId when employees are fetched.
	 */
	String P_id="";
	private TextView tv_addEmployee,tv_addDepartment,tv_departmentSetting,tv_subtitle;
	private ChildEntity departmentTree;
	/**
	 * Header-adjusted position of the last tapped row, reused when a transfer result comes back.
	 */
	private int pos,realPos;

	public static void show(Context context) {
		Intent intent = new Intent(context, AllEmployeesAtivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.All_employees;
	}

	@Override
	protected void onLeftButtonClick() {
		if (Level == 0) {
			super.onLeftButtonClick();
		} else {
			getbacktitle();
			if(getspantitle()!=null){
				tv_subtitle.setText(getspantitle());
			}else {
				tv_subtitle.setText(""+title);
			}
			// The reads come before the removes, and Level drops only in the last line, so Level
			// and Level-1 still index the old depth. At depth 1: child=LevelDatas[0], P_id=Ids[1]
			// (the root id), and each stack shrinks to one entry.
			child = LevelDatas.get(Level - 1);
			P_id = Ids.get(Level);
			Ids.remove(Level);
			parentEntity = parentcach.get(Level - 1);
			parentcach.remove(Level);
			LevelDatas.remove(Level--);
			IfShowDepartmentSetting();
			adapter.setChild(child);
			getPageData(1,true);
		}
	}
	
	/**
	 * Drops the last path segment, so "Root/A/B" becomes "Root/A". It expects at least two
	 * segments, which holds whenever Level > 0.
	 */
	private String getbacktitle() {
		String[] titleArray = title.split("/");
		title = "";
		for (int i = 0; i < titleArray.length-1; i++) {
			title = title+titleArray[i] + "/";
		}
		return title = title.substring(0, title.length()-1);
	}
 
	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.content_all_employee,
				null);
		tv_addEmployee = (TextView) view.findViewById(R.id.tv_addEmployee);
		tv_addDepartment = (TextView) view.findViewById(R.id.tv_addDepartment);
		tv_departmentSetting = (TextView) view.findViewById(R.id.tv_departmentSetting);
		// Runs here so the setting button starts hidden at the root level.
		IfShowDepartmentSetting();
		tv_addEmployee.setOnClickListener(this);
		tv_addDepartment.setOnClickListener(this);
		tv_departmentSetting.setOnClickListener(this);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);		
		ll.setOrientation(LinearLayout.VERTICAL);
		// Paging is routed by depth: at the root a pull reloads the whole tree, which then loads
		// the root's employees; deeper, it fetches the requested employee page. initView reads
		// mPtrContent, so this method must run before it.
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				Log.i("refresh : "+refresh);
				Log.i("refresh",String.valueOf(pageIndex));
				if(AllEmployeesAtivity.this.Level ==0){	//获取部门树
					AllEmployeesAtivity.this.updateDepartTreeData();
				}else{
					//获取员工列表
					AllEmployeesAtivity.this.getPageData(pageIndex,refresh);
				}
			}
		};		
		mPtrContent.setShowEmptyHint(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.addView(mPtrContent.getView(), lp);
		return view;
	}

	private void IfShowDepartmentSetting() {
		if(Level==0){
			tv_departmentSetting.setVisibility(View.GONE);
		}else {
			tv_departmentSetting.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_all_employees;
	}
	
	/**
	 * Highlights the parent segment (the one before the last) and returns null for a single
	 * segment, so callers then fall back to plain text.
	 */
	private SpannableString getspantitle() {
		SpannableString spannableString=null;
		String[] titleArray = title.split("/");
		if(titleArray!=null){
			if (titleArray.length>2) {
				// For "Root/A/B" (length 8): start = 8-1-1-1 = 5 and end = 8-1-1 = 6, which covers
				// "A".
				int startIndex = title.length()-titleArray[titleArray.length-1].length()-titleArray[titleArray.length-2].length()-1;
				int endIndex   = title.length()-titleArray[titleArray.length-1].length()-1;
				spannableString = SpannableUtils.setTextForeground(title,startIndex,endIndex,red_e34444);
				return spannableString;
			}else if(titleArray.length==2){
				spannableString = SpannableUtils.setTextForeground(title,0,titleArray[0].length(),red_e34444);
			}
		}
		return spannableString;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.panel_search_button_allemployee,
				null);
		mTvSearch = (TextView) v.findViewById(R.id.tv_search);
		mTvSearch.setOnClickListener(this);
		View v2 = inflater.inflate(R.layout.panel_select_department_button,
				null);
		tv_subtitle = (TextView) v2.findViewById(R.id.tv_subtitle);
		tv_subtitle.setOnClickListener(this);
		mListView = mPtrContent.getListView();
		// Both headers count as list positions, so item clicks subtract getHeaderViewsCount.
		mListView.addHeaderView(v, null, false);
		mListView.addHeaderView(v2, null, false);
		adapter = new DepartmentAdapter(this,child);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// With 2 headers and 3 departments, position 6 gives realPos 4, which is past the
				// departments and maps to employee index 1.
				realPos = position - mListView.getHeaderViewsCount();
				int size = (child == null ?0:child.size());
				if(child!=null && realPos < size && size>0){
					ChildEntity item = child.get(realPos);
					List<ChildEntity> mChild = item.getChild();
					// LevelDatas is pushed after the level switch so all three stacks grow
					// together; a department without children pushes an empty list.
					if(mChild!=null&&mChild.size()>0){
						GotoNextChild(item);
						LevelDatas.add(mChild);
					}else{
						Go2Employeelist(item);
						LevelDatas.add(new ArrayList<DepartmentTree.ChildEntity>());
					}
				}else{
					// Rows after the departments are employees, indexed by realPos minus the
					// department count; the result comes back under request code 1.
					Intent intent = new Intent(AllEmployeesAtivity.this,EmployeeActivity.class);
					EmployeeBean employeeBean = adapter.getEmployeelist().get(realPos-size);
					intent.putExtra("EmployeeInfo", employeeBean);
				    startActivityForResult(intent, 1);
				}
			}
		});
		// On first start no parent is open, so the tree is fetched; otherwise the current page is
		// reloaded.
		if (parentEntity == null) {
			updateDepartTreeData();
		} else {
			mPtrContent.loadInitialPage(true);
		}
		if (!StringUtils.isEmpty(title)) {
			if(getspantitle()!=null){
				tv_subtitle.setText(getspantitle());
			}else {
				tv_subtitle.setText(""+title);
			}
		}
	}

	/**
	 * Same push as GotoNextChild, but this shows no sub-departments and loads only the employees,
	 * without forcing a refresh.
	 */
	protected void Go2Employeelist(ChildEntity item) {
		parentEntity = item;
		if (parentEntity != null) {
			child = parentEntity.getChild();
			Level += 1;
			IfShowDepartmentSetting();
			// The outgoing P_id is saved before it is replaced so that back can restore it.
			Ids.add(P_id);
			parentcach.add(parentEntity);
			P_id = parentEntity.getId();
			title = title + "/" + parentEntity.getName();
			if (!StringUtils.isEmpty(title)) {
				if(getspantitle()!=null){
					tv_subtitle.setText(getspantitle());
				}else {
					tv_subtitle.setText(""+title);
				}
			}
			adapter.clear();
			adapter.setChild(new ArrayList<ChildEntity>());
			getPageData(1,false);
		}
	}

	/**
	 * Opens a department that has children, showing them above its employees.
	 */
	private void GotoNextChild(ChildEntity item) {
		parentEntity = item;
		if (parentEntity != null) {
			child = parentEntity.getChild();
			Level += 1;
			IfShowDepartmentSetting();
			Ids.add(P_id);
			parentcach.add(parentEntity);
			P_id = parentEntity.getId();
			title = title + "/" + parentEntity.getName();
			if (!StringUtils.isEmpty(title)) {
				if(getspantitle()!=null){
					tv_subtitle.setText(getspantitle());
				}else {
					tv_subtitle.setText(""+title);
				}
			}
			adapter.clear();
			adapter.setChild(child);
			getPageData(1,false);
		}
	}

	private void updateDepartTreeData() {
		OpenApi.getDepartmentTree(new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				System.out.println("AllEmployeesAtivity.class: initview()");
				// A failed status or an unparsable body both give null, which just ends the
				// loading state.
				ChildEntity tree = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(ChildEntity.class) : null;
				if (tree == null) {
					mPtrContent.loadComplete();
					disMissDialog();
					return;
				}
				departmentTree = tree;
				// At the root, every stack is reset to the new tree and the root's employees load.
				// Deeper, only LevelDatas[0] is replaced, so the open level stays and going back
				// shows the fresh root list.
				if (Level == 0) {
					title = departmentTree.getName();
					tv_subtitle.setText(title);
					P_id = departmentTree.getId();
					child = departmentTree.getChild();
					Ids.clear();
					Ids.add(P_id);
					adapter.setChild(child);
					if (LevelDatas != null) {
						LevelDatas.clear();
					}
					LevelDatas.add(child);
					parentcach.clear();
					parentcach.add(departmentTree);
					AllEmployeesAtivity.this.getPageData(1,true);
					mPtrContent.loadComplete();
				}else{
					LevelDatas.set(0, departmentTree.getChild());
				}
				disMissDialog();
			}
		});
	}

	@Override
	protected void onRightButtonClick() {
	}

	/**
	 * Adds a department under P_id; the parent name is the root's at Level 0, otherwise the open
	 * department's.
	 */
	private void showAddDepartment(String ParentId) {
		Intent intent = new Intent(this, AddDepartmentActivity.class);
		intent.putExtra("ParentId",""+ParentId);
		String ParentName ="";
		if(Level==0){
			ParentName =departmentTree.getName();
		}else{
			ParentName =parentEntity.getName();
		}
		intent.putExtra("ParentName",ParentName);
		startActivityForResult(intent,1);
	}

	/**
	 * Edits the given department; away from the root the parent name is the segment before the
	 * last, such as "A" for "Root/A/B".
	 */
	private void showAddDepartment(ChildEntity entity,boolean IsEdit) {
		Intent intent = new Intent(this, AddDepartmentActivity.class);
		intent.putExtra("ChildEntity",entity);
		intent.putExtra("IsEdit",IsEdit);
		String ParentName ="";
		if(Level==0){
			ParentName ="顶级部门";
		}else{
			String[] split = title.split("/");
			ParentName =split[split.length-2];
		}
		intent.putExtra("ParentName",ParentName);
		startActivityForResult(intent,2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes are checked whatever the request code was; 6 with a transfer flag removes
		// the row last tapped.
		if(resultCode == 6){
			boolean IsTransferDepartment = data.getBooleanExtra("IsTransferDepartment",false);
			if(IsTransferDepartment){
				adapter.Remove(realPos);
			}			
		}
		if(resultCode ==1){	//添加部门
			ChildEntity entity =(ChildEntity) data.getSerializableExtra("newdepartmentItem");
			tv_departmentSetting.setVisibility(View.GONE);
			AddNewEntity(entity);
		}
		if(resultCode ==2){	//部门设置
			ChildEntity entity =(ChildEntity) data.getSerializableExtra("newdepartmentItem");
			updatedata(entity);
		}
		if(requestCode==3 && Level==0){
			updateDepartTreeData();
		}
	}
	
	/**
	 * An edit is applied as a delete by id followed by a fresh insert.
	 */
	private void updatedata(ChildEntity Newentity){
		departmentTree.DeleteDepartment(Newentity.getId());
		tv_departmentSetting.setVisibility(View.GONE);
		AddNewEntity(Newentity);
	}

	/**
	 * Inserts the node, then jumps back to the root with every stack reset to its single root
	 * entry; no employee fetch is made here.
	 */
	private void AddNewEntity(ChildEntity Newentity) {
		departmentTree.insertJuniorNode(Newentity);
		Level = 0;
		title = departmentTree.getName();
		tv_subtitle.setText(title);
		P_id = departmentTree.getId();
		child = departmentTree.getChild();
		Ids.clear();
		Ids.add(P_id);
		adapter.setChild(child);
		if (LevelDatas != null) {
			LevelDatas.clear();
		}
		LevelDatas.add(child);
		parentcach.clear();
		parentcach.add(departmentTree);
	}
	
	private ApiResponseBase mLastCb;
	protected void getPageData(final int pageIndex,boolean refresh) {
		// Requests page pageIndex with 50 rows; DepId is left out when P_id is empty.
		ApiInputParams params = new ApiInputParams("Cp",pageIndex);
		if(!StringUtils.isEmpty(P_id))
		{ params.put("DepId", P_id); }
		params.put("Ps", 50);
		params.put("Hasc", 0);
		// Only the latest request's callback is kept, so responses to older requests are dropped.
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (mLastCb != this) {
					return;
				}
				EmployeeList employeeList = null;
				List<EmployeeBean> list = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					employeeList = ret.fromExtend(EmployeeList.class);
					if (employeeList != null)
						list = employeeList.getList();					
					// The list is cleared only on a successful first page, so a failed refresh
					// keeps the old rows.
					if (pageIndex == 1) {
						adapter.clear();
					}
				}
				if (employeeList != null) {
					// The callback may run before completion; the first page is shown early, later
					// pages only when complete.
					if (pageIndex == 1 || completed) {
						if (list != null && list.size() > 0) {
							adapter.AddEmployeelist(list);
							mPtrContent.showContent();
						}
					}
					// The current page and page count go to the pager, and the callback is cleared
					// so any later call is ignored.
					if (completed) {
						mPtrContent.loadComplete(
								employeeList.getCp(),
								employeeList.getPc());
						mLastCb = null;
					}
				} else if (completed) {
					mPtrContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		OpenApi.gettEmployeeList(params, refresh, mLastCb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			EmployeeSearchActivity.show(this);
			break;
		case R.id.tv_addEmployee:
			CreateEmployeeActivity.show(this);
			break;
		case R.id.tv_addDepartment:
			// Adding a department needs a parent id.
			if (!StringUtils.isEmpty(P_id))
				showAddDepartment(P_id);
			break;
		case R.id.tv_departmentSetting:
			showAddDepartment(parentEntity,true);
			break;
		// Tapping the path subtitle acts as back, popping one level.
		case R.id.tv_subtitle:
			onLeftButtonClick();
			break;
		}
	}

}
