package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FmEmployee;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.FinanceMembersAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the members of one order: docking employees from a first request, then operators appended
 * by a second.
 */
public class ProjectMembersFragment extends Fragment {
    private FinanceMembersAdapter adapter;
    private PtrlListContent mPtrlContent;
    private ListView mlistview;
    private FragmentActivity activity;
    private int position;
    private String OrderId;
    private BroadcastReceiver mReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Bundle bundle = getArguments();
        // Arguments are required, since a missing bundle throws here. OrderId is sent as "id" in
        // both requests.
        position = bundle.getInt("position");
        OrderId = bundle.getString("OrderId");
        // The content view is built and wired once and then reused when the view is recreated.
        // This is why onDestroyView detaches it from its old parent.
        if (mPtrlContent == null) {
            mPtrlContent = new PtrlListContent(activity) {
                @Override
                protected void getPage(int pageIndex, boolean isClear) {
                    // Only a refresh reloads. Later page requests are ignored because the list is
                    // not paged.
                    if (isClear)
                        getData();
                }
            };
            initView();
        }
        // Reloads on every view creation, including when the kept view is reused.
        getData();
        registBroadcast();
        return mPtrlContent.getView();
    }

    protected void getData() {
        ApiInputParams params = new ApiInputParams("id", OrderId);
        OpenApi.getViewDockingEmployee(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean ok, ApiBaseReturn ret) {
                // A failed or missing reply passes null to the adapter. Operators are still
                // requested afterwards.
                if (ret==null||ret.getStatusCode() != ApiBaseReturn.SC_SUCCESS)
                    adapter.AddData(null);
                else {
                    System.out.println(ret.getExtend());
                    FmEmployee fmEmployees = ret.fromExtend(FmEmployee.class);
                    adapter.AddData(fmEmployees);
                }
                mPtrlContent.loadComplete();
                // Operators are requested only after the employee reply, so they always land after
                // it in the adapter.
                getOperatorData();
            }
        });

    }

    protected void getOperatorData() {
        ApiInputParams params = new ApiInputParams("id", OrderId);
        OpenApi.getOperator(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean ok, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    System.out.println(ret.getExtend());
                    // The operator list arrives as an array and is appended. On failure, nothing
                    // is added.
                    FmEmployee[] fmEmployees = ret.fromExtend(FmEmployee[].class);
                    List<FmEmployee> employees = Arrays.asList(fmEmployees);
                    adapter.AddDatas(employees);
                }
            }
        });
    }

    protected void initView() {

        mlistview = mPtrlContent.getListView();
        adapter = new FinanceMembersAdapter();
        mlistview.setAdapter(adapter);
        mlistview.setDivider(null);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_UpdateFinanceList.equals(act)) {

                } else if (BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS.equals(act)) {

                }

            }
        };
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_UpdateFinanceList,
                BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS}, mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained view so it can be added to a new container next time.
        ViewGroup parent = (ViewGroup) mPtrlContent.getView().getParent();
        parent.removeView(mPtrlContent.getView());
        super.onDestroyView();
    }

    public void onDestroy() {

        unregistBroadcast();
        super.onDestroy();
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
