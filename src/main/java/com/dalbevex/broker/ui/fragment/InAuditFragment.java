/*
 * Lists pending employee join requests page by page and takes an approval through several steps. A
 * tap in InAuditAdapter opens the department picker. Its result (result code 1) stores Dep and
 * opens the role picker, whose result (code 2) stores ids and starts Agree. Agree,
 * EditEmployeeDepartment and EditEmployeeRole then run as a chain of requests, each started only
 * from the previous one's success callback; the employee id comes from adapter.getEid(), and the
 * last step reloads page 1. Dep and ids are fields, so values picked in separate activities reach
 * the later requests.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.SelectDepartmentAtivity;
import com.dalbevex.broker.ui.activity.SelectRoleActivity;
import com.dalbevex.broker.ui.adapter.InAuditAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

public class InAuditFragment extends Fragment{

	private FragmentActivity activity;
	/**
	 * Callback of the latest page request; it is cleared when a completed reply arrives.
	 */
	private ApiResponseBase mLastCb;
	private InAuditAdapter adapter;
	private ListView mlistview;
	private PtrlListContent mPtrContent;
	private String Dep,ids;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// The content and adapter are built once; later view creations reuse them without
		// reloading.
		if (mPtrContent == null) {
			 mPtrContent = new PtrlListContent(activity) {
				 @Override
				 protected void getPage(int pageIndex, boolean refresh) {
					 getData(pageIndex, refresh);
				 }
			 };
			initView();
		}
		return mPtrContent.getView();
	}


	public void showdepartment(){
		Intent intent = new Intent(activity, SelectDepartmentAtivity.class);
		startActivityForResult(intent,1);
	}


	/**
	 * 获取数据
	 *
	 * @param pageIndex 页数
	 * @param refresh   强制刷新
	 */
	protected void getData(final int pageIndex, boolean refresh) {
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				EmployeeList employeeList = null;
				List<EmployeeList.EmployeeBean> list = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					employeeList = ret.fromExtend(EmployeeList.class);
					if (employeeList != null)
						list = employeeList.getList();
					// A successful page-1 reply empties the list before adding, so a reload
					// replaces the old rows; if the new list is empty, the list stays cleared and
					// showContent is not called.
					if (pageIndex == 1) {
						adapter.clear();
					}
				}
				if (employeeList != null) {
					if ((pageIndex == 1 || completed) && list != null && list.size() > 0) {
						adapter.addAll(list);
						mPtrContent.showContent();
					}
					if (completed) {
						mPtrContent.loadComplete(employeeList.getCp(), employeeList.getPc());
						mLastCb = null;
					}
				} else {
					if (completed) {
						mPtrContent.loadComplete();
						mLastCb = null;
					}
				}
			}
		};
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		OpenApi.getEmployeeRequestList(params,refresh,mLastCb);
	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		mlistview = mPtrContent.getListView();
		adapter = new InAuditAdapter(activity,new ArrayList<EmployeeList.EmployeeBean>());
		mlistview.setAdapter(adapter);
		// The first page loads here, once, when the content is created.
		mPtrContent.loadInitialPage(true);
		adapter.setonShowSelectDepartmentlistener(new InAuditAdapter.ShowSelectDepartmentlistener() {
			@Override
			public void show(String Eid) {
				showdepartment();
			}
		});
	}

	/**
	 * @param Eid 申请人的id
	 */
	protected void Agree(String Eid){
		ApiInputParams params = new ApiInputParams("Eid",Eid);
		OpenApi.getAcceptRequestJoin(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret!=null&&ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS){
					// Department assignment runs only after the join is accepted, using the Dep
					// stored by onActivityResult.
					EditEmployeeDepartment(Dep, adapter.getEid());
				}
			}
		});
	}

	/**
	 * 分配角色
	 * @param ids 角色们id
	 */
	private void EditEmployeeRole(String ids){
		ApiInputParams params = new ApiInputParams();
		params.put("Id", adapter.getEid());
		// ids is comma-separated; "3,7" gives two values, each put under the key "Ro".
		String[] roleids  = ids.split(",");
		for (int i = 0; i < roleids.length;i++){
			params.put("Ro",roleids[i]);
		}
		OpenApi.getEditEmployeeRole(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret!=null&&ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS){
					UiHelper.showToast(BrokerApplication.gApplication, "角色分配成功！");
					// Last step of the chain: after the role is assigned, it forces a reload of
					// page 1.
					getData(1, true);
				}
			}
		});
	}


	/**
	 * 接收部门
	 * @param requestCode ：1，选择部门的请求码，0，选择角色的请求码
	 * @param resultCode  ： 1，选择部门的结果码 2，选择角色的结果码
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 1 comes from the department picker and 2 from
		// the role picker; any other result, such as a cancel, does nothing.
		if(resultCode == 1){
			Dep = data.getStringExtra("Dep");
			Intent intent = new Intent(activity, SelectRoleActivity.class);
			startActivityForResult(intent,0);
		}
		if(resultCode ==2){
			 ids = data.getStringExtra("ids");
			Agree(adapter.getEid());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 资料审核通过
	 * @param Dep
	 * @param Eid
	 */
	private void EditEmployeeDepartment(String Dep ,String Eid){
		ApiInputParams params = new ApiInputParams();
		params.put("Dep", Dep);
		params.put("Id", Eid);
		OpenApi.getEditEmployeeDepartment(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret!=null&&ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS){
					UiHelper.showToast(BrokerApplication.gApplication, "新员工部门分配成功！");
					// Role assignment uses the ids saved from the role picker's result.
					EditEmployeeRole(ids);
				}
			}
		});
	}

}
